// Stands in for PictureSelector 1.x's com.luck.picture.lib.model.PictureConfig: a small
// replacement written from the app's calls. The picker screens, cropping and compression are not
// rebuilt: the device's own camera (ACTION_IMAGE_CAPTURE) and gallery (ACTION_PICK) are asked,
// and the callback hears only of a picture that actually comes back.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * PictureConfig.getInstance().init(options).startOpenCamera(activity, callback) or
 * .openPhoto(activity, callback).
 */
public class PictureConfig {

    private static final String TAG = "PictureConfig";
    private static final String FRAGMENT_TAG = "com.luck.picture.lib.request";

    private static final PictureConfig INSTANCE = new PictureConfig();

    private FunctionOptions options = new FunctionOptions.Builder().create();
    private OnSelectResultCallback resultCallback;

    public static PictureConfig getInstance() {
        return INSTANCE;
    }

    public PictureConfig init(FunctionOptions options) {
        this.options = options == null ? new FunctionOptions.Builder().create() : options;
        return this;
    }

    /**
     * Asks the device camera for a picture.
     */
    public void startOpenCamera(Context context, OnSelectResultCallback resultCallback) {
        // No EXTRA_OUTPUT is given, so the camera app returns only a small thumbnail Bitmap in the
        // data extra, which onResult saves as a JPEG, whereas PictureSelector takes the full-size
        // photo.
        start(context, resultCallback, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /**
     * Asks the device gallery for a picture.
     */
    public void openPhoto(Context context, OnSelectResultCallback resultCallback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(context, resultCallback, intent);
    }

    private void start(Context context, OnSelectResultCallback callback, Intent intent) {
        this.resultCallback = callback;
        // On this path the callback stays stored but is never called, unlike PictureSelector,
        // whose picker delivers results when it is started from any Context.
        if (!(context instanceof FragmentActivity)) {
            // Without an activity to hear the result the intent is only started.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app for " + intent.getAction());
            }
            return;
        }
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            manager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putParcelable(RequestFragment.ARG_INTENT, intent);
        fragment.setArguments(args);
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /**
     * Turns an activity result into the picture file and tells the callback.
     */
    void onResult(Context context, int resultCode, @Nullable Intent data) {
        OnSelectResultCallback callback = resultCallback;
        resultCallback = null;
        if (callback == null || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = null;
        try {
            if (data.getData() != null) {
                path = copyToCache(context, data.getData());
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                path = saveToCache(context, (Bitmap) data.getExtras().get("data"));
            }
        } catch (IOException e) {
            Log.w(TAG, "picture not readable", e);
        }
        if (path == null) {
            return;
        }
        LocalMedia media = new LocalMedia(path);
        if (options.getSelectMode() == FunctionOptions.MODE_SINGLE) {
            callback.onSelectSuccess(media);
        } else {
            // The system gallery and camera return one picture, so multiple select mode still
            // yields a one-item list, unlike PictureSelector's own grid, which allows several.
            List<LocalMedia> list = new ArrayList<>();
            list.add(media);
            callback.onSelectSuccess(list);
        }
    }

    private static File newCacheFile(Context context) {
        return new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
    }

    private static String copyToCache(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        File file = newCacheFile(context);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    private static String saveToCache(Context context, Bitmap bitmap) throws IOException {
        File file = newCacheFile(context);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    public interface OnSelectResultCallback {
        /** several pictures were chosen */
        void onSelectSuccess(List<LocalMedia> resultList);

        /** one picture was chosen (single select mode) */
        void onSelectSuccess(LocalMedia media);
    }

    /**
     * A view-less fragment that starts the camera/gallery intent and hears its result.
     */
    public static class RequestFragment extends Fragment {
        static final String ARG_INTENT = "intent";
        private static final int REQUEST_CODE = 0x2b1;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                return;
            }
            Intent intent = getArguments() == null ? null : (Intent) getArguments().getParcelable(ARG_INTENT);
            if (intent == null) {
                return;
            }
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app for " + intent.getAction());
                getInstance().resultCallback = null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Context context = getActivity() != null ? getActivity() : getContext();
            if (context != null) {
                getInstance().onResult(context, resultCode, data);
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
