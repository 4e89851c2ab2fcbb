// Small replacement, written from the app's calls, for com.lzy.okgo.callback.FileCallback (OkGo
// 2.x): saves the response body as destFileDir/destFileName, reports progress while writing and
// hands the file over on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unlike OkGo's FileCallback, which extends AbsCallback, this class has no onBefore or onAfter
 * hooks, so nothing runs before the request starts or after the result is delivered.
 */
public abstract class FileCallback {

    private static final long REFRESH_INTERVAL = 200;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** The downloaded file. Subclasses override this one or the Object form below. */
    public void onSuccess(File file, Call call, Response response) {
    }

    /** The same result seen through OkGo's generic callback type (AbsCallback&lt;File&gt;). */
    public void onSuccess(Object file, Call call, Response response) {
        onSuccess((File) file, call, response);
    }

    public void onError(Call call, Response response, Exception e) {
    }

    /** progress is 0..1, networkSpeed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Writes the body to the target file on the calling (background) thread. */
    public File convertSuccess(Response response) throws IOException {
        String dir = destFileDir;
        if (TextUtils.isEmpty(dir)) {
            dir = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        }
        String name = destFileName;
        // Only the URL's last path segment is tried here, whereas OkGo first looks for a file name
        // in the Content-Disposition response header.
        if (TextUtils.isEmpty(name)) {
            name = response.request().url().pathSegments().isEmpty() ? "nofilename"
                    : response.request().url().pathSegments().get(response.request().url().pathSegments().size() - 1);
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("cannot create " + folder);
        }
        File file = new File(folder, name);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        final long total = body.contentLength();
        long current = 0;
        long lastRefresh = SystemClock.elapsedRealtime();
        long bytesSinceRefresh = 0;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                bytesSinceRefresh += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastRefresh >= REFRESH_INTERVAL || current == total) {
                    long speed = bytesSinceRefresh * 1000 / Math.max(1, now - lastRefresh);
                    postProgress(current, total, speed);
                    lastRefresh = now;
                    bytesSinceRefresh = 0;
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(final long current, final long total, final long speed) {
        final float progress = total > 0 ? current * 1.0f / total : 0;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }

    public void postSuccess(final File file, final Call call, final Response response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                onSuccess((Object) file, call, response);
            }
        });
    }

    public void postError(final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                onError(call, response, e);
            }
        });
    }
}
