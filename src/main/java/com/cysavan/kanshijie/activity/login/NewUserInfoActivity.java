/*
 * Lets the signed-in user view and edit their profile. initView fills the nickname, intro,
 * birthday and sex labels from KSJApp's cached user info and fetches the avatar through
 * FileDownloader. Sex and birthday choices are written into the shared updateParams object, which
 * the confirm button posts through the presenter before closing; the skip button only records an
 * analytics event and closes. A new avatar goes through the option dialog, a permission request
 * and the image picker into selectedImagePath, then a token fetch whose reply reaches onResult and
 * starts a Qiniu upload. Text returned under request codes 10003 and 10004 updates the nickname
 * and intro labels.
 */
package com.cysavan.kanshijie.activity.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.bumptech.glide.Glide;
import com.gcssloop.widget.RCRelativeLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.me.EditDesActivity;
import com.cysavan.kanshijie.activity.me.EditNameActivity;
import com.cysavan.kanshijie.activity.me.AvatarUploadPresenter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.BucketTokenBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile editing screen. Picked sex and birthday are kept in updateParams and saved on 确定. The
 * avatar goes pick image, then request an upload token, then onResult, then uploadAvatar, then
 * notifyUploadComplete on the presenter.
 */
public class NewUserInfoActivity extends BaseActivity implements MvpView {

    /**
     * Order matters. The selected index is stored as the "sex" value, and initView maps 0 to the
     * first entry and any other number to the second.
     */
    private static final String[] SEX_ITEMS = {"女", "男"};
    /**
     * Index 0 opens the camera and index 1 the gallery, matching the switch in showAvatarDialog,
     * so the two entries must not be reordered.
     */
    private static final String[] PHOTO_OPTIONS = {"拍照", "从手机相册选择"};

    /**
     * Each *_lay row is a click target handled in onViewClicked, and the TextView beside it shows
     * the current value; yes is the confirm button that posts updateParams.
     */
    @BindView(R.id.yes)
    RCRelativeLayout yes;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.nick_name_lay)
    AutoLinearLayout nickNameLay;
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.des_lay)
    AutoLinearLayout desLay;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.birthday_lay)
    AutoLinearLayout birthdayLay;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.sex_lay)
    AutoLinearLayout sexLay;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Bound to R.id.tv_save, which onViewClicked treats as the skip action.
     */
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Kept as a field so onDestroy can release the same instance that initView configured.
     */
    private ImmersionBar statusBar;
    /**
     * Holds only the fields changed on this visit: "sex" as an integer index and "birthday" as a
     * yyyy-MM-dd string. Nickname and intro edits are never added here, and if the user changes
     * nothing an empty object is posted.
     */
    private JSONObject updateParams = new JSONObject();
    /**
     * Set just before the birthday dialog opens and cleared by its first date callback.
     */
    private boolean birthdayPicking;
    /**
     * Written by the picker callbacks before the token fetch starts and read back in onResult, so
     * the upload sends whatever image was picked most recently.
     */
    private String selectedImagePath;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so the presenter type is chosen in one overridable place.
        return newPresenter();
    }

    /**
     * The caller's bundle is carried as a single extra under the key "bundle".
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, NewUserInfoActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newuserinfo;
    }

    /**
     * Events from the base class are ignored on this screen.
     */
    @Override
    protected void handleEvent(Event e) {

    }

    @Override
    protected void initView() {
        // Configures the status bar before init applies it; the same object is destroyed in
        // onDestroy.
        statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(false, 0.3f);
        statusBar.init();

        UserInfoBean user = KSJApp.getUserInfo();
        // With no cached user, every label keeps its layout default and no avatar download is
        // attempted.
        if (user != null) {
            String nickname = user.getNickname();
            String userSid = user.getUser_sid();
            String birthday = user.getBirthday();
            String mobilephone = user.getMobilephone();
            String sex = user.getSex();
            String intro = user.getIntro();
            String province = user.getProvince();
            String city = user.getCity();

            nickName.setText(nickname);
            des.setText(intro);
            this.birthday.setText(birthday);
            // Maps the stored sex string to a label: "0" shows 女 and any other integer, such as
            // "1" or "2", shows 男. A null or non-numeric value like "" makes parseInt throw, and
            // the catch also shows 男.
            try {
                int i = Integer.parseInt(sex);
                if (i == 0) {
                    this.sex.setText("女");
                } else {
                    this.sex.setText("男");
                }
            } catch (Exception e) {
                this.sex.setText("男");
            }

            final String avatar_file_key = user.getAvatar_file_key();
            String avatar_bucket_sid = user.getAvatar_bucket_sid();
            // onFailed does nothing, so the layout's default avatar stays. onSuccess loads the
            // downloaded local path into userIcon, with app_login_icon used both while loading and
            // on error.
            FileDownloader downloader = new FileDownloader(new FileDownloader.DownloadListener() {
                @Override
                public void onFailed(String bucketSid, String fileKey) {

                }

                @Override
                public void onSuccess(String path, String fileKey) {
                    Glide.with(KSJApp.getContext()).load(path)
                            .error(R.mipmap.app_login_icon)//加载中的图片
                            .placeholder(R.mipmap.app_login_icon)//失败图片
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate()
                            .into(userIcon);
                }
            });
            try {
                // The download is keyed by the avatar file key and bucket sid, tagged "icon"; an
                // exception is only printed and leaves the default image.
                downloader.download(avatar_file_key, avatar_bucket_sid, "icon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The presenter is cast to AvatarUploadPresenter elsewhere in this class, so this must return one.
     */
    protected AvatarUploadPresenter newPresenter() {
        return new AvatarUploadPresenter();
    }


    @OnClick({R.id.nick_name_lay, R.id.user_icon, R.id.des_lay, R.id.sex_lay, R.id.birthday_lay, R.id.yes, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nick_name_lay:
                // The current label text, not the cached user value, is passed to the name editor
                // under "nickName", so an unsaved edit carries over.
                String nickName = this.nickName.getText().toString();
                Bundle bundle_0 = new Bundle();
                bundle_0.putSerializable("nickName", nickName);
                EditNameActivity.start(this, bundle_0);
                break;
            case R.id.user_icon:
                showAvatarDialog();
                break;
            case R.id.des_lay:
                // The intro editor is opened without a bundle.
                EditDesActivity.start(NewUserInfoActivity.this, null);
                break;
            case R.id.sex_lay:
                // The chosen index, not the label, is what ends up in updateParams.
                showSexPicker(sex, SEX_ITEMS);
                break;
            case R.id.birthday_lay:
                showBirthdayPicker(birthday);
                break;
            case R.id.tv_save:
                // The analytics payload marks this as the 跳过 button in the 个人中心 module. A tracking
                // failure is caught, so finish still runs, and nothing in updateParams is posted.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonType", "普通按钮");
                    jsonObject.put("moduleTitle", "个人中心");
                    jsonObject.put("tabTitle", "我的");
                    jsonObject.put("buttonName", "跳过");
                    EventTracker.track("buttonClick", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.yes:
                ((AvatarUploadPresenter) presenter).postUserInfo(ResultData.obtain(), updateParams);
                finish();
                break;

        }
    }

    private void pickImage(boolean isCamera, final ImageView imageView) {
        // One option set, with cropping and compression enabled, serves both the camera and
        // gallery paths.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(1)
                .setCropMode(11)
                .setCompress(true)
                .setSelectMode(2)
                .setEnableCrop(true)
                .create();
        if (isCamera) {
            // The camera path reports a single LocalMedia, so the list callback here is left
            // empty.
            PictureConfig.getInstance().init(options).startOpenCamera(this, new PictureConfig.OnSelectResultCallback() {
                @Override
                public void onSelectSuccess(List<LocalMedia> resultList) {

                }

                @Override
                public void onSelectSuccess(LocalMedia media) {
                    // The compressed file is preferred when the picker produced one; otherwise the
                    // original path is used. The preview is shown before any upload, and the token
                    // fetch that follows starts the upload chain.
                    if (media.isCompressed()) {
                        selectedImagePath = media.getCompressPath();
                    } else {
                        selectedImagePath = media.getPath();
                    }
                    Glide.with(KSJApp.getContext()).load(selectedImagePath)
                            .error(R.mipmap.app_login_icon)//加载中的图片
                            .placeholder(R.mipmap.app_login_icon)//失败图片
                            .dontAnimate()
                            .into(imageView);

                    ((AvatarUploadPresenter) presenter).fetchBucketToken(ResultData.obtain(NewUserInfoActivity.this));
                }
            });
        } else {
            PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
                @Override
                public void onSelectSuccess(List<LocalMedia> resultList) {
                    // Only the first selected item is used. A null or empty list does nothing, and
                    // no token is fetched.
                    if (resultList != null && resultList.size() > 0) {
                        if (resultList.get(0).isCompressed()) {
                            selectedImagePath = resultList.get(0).getCompressPath();
                        } else {
                            selectedImagePath = resultList.get(0).getPath();
                        }
                        Glide.with(KSJApp.getContext()).load(selectedImagePath)
                                .error(R.mipmap.app_login_icon)//加载中的图片
                                .placeholder(R.mipmap.app_login_icon)//失败图片
                                .dontAnimate()
                                .into(imageView);

                        ((AvatarUploadPresenter) presenter).fetchBucketToken(ResultData.obtain(NewUserInfoActivity.this));
                    }
                }

                @Override
                public void onSelectSuccess(LocalMedia media) {
                    // Same handling as the camera path: take the compressed path if there is one,
                    // show the preview, then request an upload token.
                    if (media.isCompressed()) {
                        selectedImagePath = media.getCompressPath();
                    } else {
                        selectedImagePath = media.getPath();
                    }
                    Glide.with(KSJApp.getContext()).load(selectedImagePath)
                            .error(R.mipmap.app_login_icon)//加载中的图片
                            .placeholder(R.mipmap.app_login_icon)//失败图片
                            .dontAnimate()
                            .into(imageView);

                    ((AvatarUploadPresenter) presenter).fetchBucketToken(ResultData.obtain(NewUserInfoActivity.this));
                }
            });
        }
    }

    private void requestPermissionsAndPick(final boolean isCamera, final ImageView imageView) {
        // Storage and camera are requested together under request code 100, for the gallery as
        // well as the camera.
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(100)
                .permission(com.yanzhenjie.permission.Permission.STORAGE, com.yanzhenjie.permission.Permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Shows the permission library's own rationale dialog, so the user can
                        // continue or cancel the request.
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(NewUserInfoActivity.this, rationale).show();
                    }
                })
                .callback(new com.yanzhenjie.permission.PermissionListener() {
                    // Both callbacks decide the same way. If hasPermission reports the given list
                    // as held, picking goes ahead; otherwise the library's settings dialog opens
                    // with request code 400.
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        if (com.yanzhenjie.permission.AndPermission.hasPermission(NewUserInfoActivity.this, grantedPermissions)) {
                            pickImage(isCamera, imageView);
                        } else {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(NewUserInfoActivity.this, 400).show();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (com.yanzhenjie.permission.AndPermission.hasPermission(NewUserInfoActivity.this, deniedPermissions)) {
                            pickImage(isCamera, imageView);
                        } else {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(NewUserInfoActivity.this, 400).show();
                        }
                    }
                })
                .start();
    }

    private void showAvatarDialog() {
        // The list items come from PHOTO_OPTIONS. Both choices target userIcon, so the picked
        // preview replaces the avatar shown on this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(PHOTO_OPTIONS, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Reports the tapped dialog item to Sensors analytics before acting on it.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                switch (which) {
                    case 0:
                        requestPermissionsAndPick(true, userIcon);
                        break;
                    case 1:
                        requestPermissionsAndPick(false, userIcon);
                        break;
                    default:
                        break;
                }
            }
        });
        final AlertDialog build = builder.create();
        // Tapping outside dismisses the dialog without picking anything.
        build.setCanceledOnTouchOutside(true);
        build.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because statusBar is only set in initView.
        if (statusBar != null) {
            statusBar.destroy();
        }
    }

    /**
     * Called from onResult once a token has arrived. If tokenBean is null or a getter throws, the
     * token and key stay as empty strings and the upload is still attempted with them.
     */
    public void uploadAvatar(String filePath, final BucketTokenBean tokenBean) {
        String upload_token = "";
        String file_key = "";
        try {
            upload_token = tokenBean.getUpload_token();
            file_key = tokenBean.getFile_key();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh UploadManager is created for each upload; the final null passes no extra upload
        // options.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(filePath, file_key, upload_token, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                // Only HTTP status 200 counts as success. The returned key s and the bucket sid
                // from the token are then handed to notifyUploadComplete.
                if (responseInfo.statusCode == 200) {
                    ((AvatarUploadPresenter) presenter).notifyUploadComplete(ResultData.obtain(), tokenBean.getBucket().getSid(), s);
                    // The success toast is shown right after the presenter is notified, not after
                    // it replies.
                    ToastUtils.show(NewUserInfoActivity.this, "修改成功");
                } else {
                    Toast.makeText(NewUserInfoActivity.this, "上传图片失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, null);
    }

    private void showBirthdayPicker(final TextView birthday) {
        // The dialog opens at today's date, taken from the device calendar.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // only the first date callback of this dialog is handled
        birthdayPicking = true;
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Clearing the flag before anything else means a repeat callback from the same
                // dialog cannot overwrite the label or updateParams.
                if (birthdayPicking) {
                    birthdayPicking = false;
                    // DatePicker months start at zero, hence month + 1, and month and day are
                    // padded to two digits. For example, year 1995, month 2 and day 7 give
                    // "1995-03-07", while month 10 and day 21 give "1995-11-21".
                    String date = String.valueOf(year) + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                    birthday.setText(date);
                    try {
                        updateParams.put("birthday", date);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, year, monthOfYear, dayOfMonth)
                .show();
    }

    /**
     * Used for the sex row with SEX_ITEMS. Picking again overwrites the "sex" key, so only the
     * last choice is sent.
     */
    private void showSexPicker(final TextView tv, final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewUserInfoActivity.this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                // Example: tapping 女 (index 0) shows 女 and stores "sex": 0; tapping 男 stores 1.
                String content = items[which];
                tv.setText(content);
                try {
                    updateParams.put("sex", which);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        final AlertDialog build = builder.create();
        build.setCanceledOnTouchOutside(true);
        build.show();
    }

    @Override
    public void onResult(ResultData result) {
        // Only code 0 is acted on: its data is treated as a BucketTokenBean and uploaded together
        // with selectedImagePath. Every other code is ignored without any message to the user.
        switch (result.code) {
            case 0:
                BucketTokenBean tokenBean = (BucketTokenBean) result.data;
                uploadAvatar(selectedImagePath, tokenBean);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are skipped. For RESULT_OK the returned intent is expected to carry a
        // "content" string extra.
        if (resultCode == RESULT_OK) {
            String content;
            switch (requestCode) {
                // Request code 10003 updates only the nickname label and 10004 only the intro
                // label; neither one touches updateParams.
                case 10003:
                    content = data.getStringExtra("content");
                    nickName.setText(content);
                    break;
                case 10004:
                    content = data.getStringExtra("content");
                    des.setText(content);
                    break;
                default:
                    break;
            }
        }
    }
}
