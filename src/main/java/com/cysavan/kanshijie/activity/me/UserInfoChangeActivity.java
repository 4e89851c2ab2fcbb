/*
 * Shows the signed-in user's profile and saves each change. initView fills the views from
 * KSJApp.getUserInfo and downloads the avatar. Picking a new avatar follows a chain: the
 * permission request, the camera or album picker, setting avatarPath, the bucket token request,
 * the upload, and then notifyUploadComplete. The bucket token and the other presenter replies
 * return through onResult by code. Sex and birthday are collected in personalInfo and posted at
 * once through saveInfo(true). The nickname, description and address are edited on other screens
 * whose results arrive in onActivityResult under request codes 10003, 10004 and 10005. handleEvent
 * updates the phone number shown on the screen.
 */
package com.cysavan.kanshijie.activity.me;

import android.app.Activity;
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
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.address.PersonChoiceActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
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
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 用户信息页
 */
public class UserInfoChangeActivity extends BaseActivity implements MvpView, ScreenAutoTracker {

    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.telephone)
    TextView telephone;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.des)
    TextView des;

    /**
     * The index order is the stored sex code. showOptionsDialog saves the index, and initView
     * shows "女" for 0 and "男" for anything else, so reordering flips saved values.
     */
    private static final String[] sexOptions = {"女", "男"};
    /**
     * The index order must match the cases in showAvatarDialog: 0 opens the camera and 1 opens the
     * album.
     */
    private static final String[] photoOptions = {"拍照", "从手机相册选择"};

    private ImmersionBar immersionBar;
    /**
     * The local file of the last picked avatar. It is set in each picker callback and read by
     * onResult when the bucket token arrives.
     */
    private String avatarPath;

    /**
     * Collects the sex and birthday choices. Each immediate save posts the whole object, so
     * earlier choices are sent again with later ones.
     */
    private JSONObject personalInfo = new JSONObject();

    /**
     * Set true each time the date dialog opens and cleared by its first onDateSet. This way one
     * dialog stores and posts at most one date.
     */
    private boolean datePicking;

    /**
     * Each call builds a new AvatarUploadPresenter. The casts in this class assume the inherited
     * presenter is of this type.
     */
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UserInfoChangeActivity.class);
        intent.putExtra("bundle", bundle);
        // Started without a request code, so this screen returns no result to its caller.
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void handleEvent(Event event) {
        switch (event.getCode()) {
            case 73729:
                // The event data for this code is cast to String and shown as the phone number.
                // The null check skips the update when the view is not bound.
                String phone = (String) event.getData();
                if (telephone != null) {
                    telephone.setText(phone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();

        UserInfoBean infoBean = KSJApp.getUserInfo();
        // With no cached user info, every view keeps its layout default and no avatar download
        // starts.
        if (infoBean != null) {

            String mNickName = infoBean.getNickname();
            String sid = infoBean.getUser_sid();
            String mBirthday = infoBean.getBirthday();
            String phone = infoBean.getMobilephone();
            String sexName = infoBean.getSex();
            String introduction = infoBean.getIntro();
            String province = infoBean.getProvince();
            String city = infoBean.getCity();


            nickName.setText(mNickName);
            // Province and city are joined with one space. onActivityResult splits the address
            // result on spaces in the same way.
            address.setText(province + " " + city);
            des.setText(introduction);
            birthday.setText(mBirthday);

            try {
                // The stored code is parsed as a number. For example, "0" shows 女 and "1" shows 男.
                // A null or non-numeric value makes parseInt throw, and the catch also shows 男.
                int sex = Integer.parseInt(sexName);
                if (sex == 0) {
                    this.sex.setText("女");
                } else {
                    this.sex.setText("男");
                }

            } catch (Exception e) {
                this.sex.setText("男");
            }

            telephone.setText(phone);
            id.setText(sid);

            String key = infoBean.getAvatar_file_key();
            String bucketId = infoBean.getAvatar_bucket_sid();


            // On success, the downloaded local file is loaded into the avatar view with the app
            // icon as placeholder and error image. On failure, the view is left as it is.
            FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess(String filePath, String imageUrl) {
                    Glide.with(KSJApp.getAppContext())
                            .load(filePath)
                            .error(R.mipmap.app_login_icon)
                            .placeholder(R.mipmap.app_login_icon)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(userIcon);
                }

                @Override
                public void onFailure(String filePath, String imageUrl) {

                }
            });


            try {
                // The avatar is fetched by its file key and bucket id. Any exception here is
                // printed and the rest of the screen still shows.
                fileDownloader.download(key, bucketId, "icon");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private void showAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The chosen item index selects the source: 0 is the camera and 1 is the album. Other
        // indexes do nothing.
        builder.setItems(photoOptions, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                switch (i) {
                    case 0:
                        requestPermissionAndPick(true, userIcon);
                        break;
                    case 1:
                        requestPermissionAndPick(false, userIcon);
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 动态获取权限
     *
     * @param isCamera  是否相机
     * @param imageView 图片容器
     */
    private void requestPermissionAndPick(final boolean isCamera, final ImageView imageView) {
        // Storage and camera permissions are requested together for both sources. If they are
        // refused with a rationale, the library's rationale dialog is shown first.
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(100)
                .permission(com.yanzhenjie.permission.Permission.STORAGE, com.yanzhenjie.permission.Permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int i, Rationale rationale) {
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(UserInfoChangeActivity.this, rationale).show();
                    }
                })
                .callback(new com.yanzhenjie.permission.PermissionListener() {
                    @Override
                    public void onSucceed(int i, @NonNull List<String> list) {
                        // Both callbacks check the permissions again and act the same way. The
                        // picker opens only when all the listed permissions are held. Otherwise
                        // the settings dialog is shown with request code 400.
                        if (com.yanzhenjie.permission.AndPermission.hasPermission(UserInfoChangeActivity.this, list)) {
                            pickImage(isCamera, imageView);
                        } else {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(UserInfoChangeActivity.this, 400).show();
                        }
                    }

                    @Override
                    public void onFailed(int i, @NonNull List<String> list) {
                        if (com.yanzhenjie.permission.AndPermission.hasPermission(UserInfoChangeActivity.this, list)) {
                            pickImage(isCamera, imageView);
                        } else {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(UserInfoChangeActivity.this, 400).show();
                        }
                    }
                })
                .start();
    }

    private void pickImage(boolean isCamera, final ImageView imageView) {
        // One set of options serves both sources, with cropping and compression turned on.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(1)
                .setCropMode(11)
                .setCompress(true)
                .setSelectMode(2)
                .setEnableCrop(true)
                .create();
        if (isCamera) {// 拍照
            PictureConfig.getInstance().init(options)
                    .startOpenCamera(this, new PictureConfig.OnSelectResultCallback() {
                        @Override
                        public void onSelectSuccess(List<LocalMedia> resultList) {

                        }

                        @Override
                        public void onSelectSuccess(LocalMedia media) {
                            // The compressed file is preferred when the picker produced one. The
                            // image shows in the avatar view at once, before any upload.
                            if (media.isCompressed()) {
                                avatarPath = media.getCompressPath();
                            } else {
                                avatarPath = media.getPath();
                            }
                            Glide.with(KSJApp.getAppContext())
                                    .load(avatarPath)
                                    .error(R.mipmap.app_login_icon)
                                    .placeholder(R.mipmap.app_login_icon)
                                    .dontAnimate()
                                    .into(imageView);

                            // avatarPath must be set before the token request, because the code 0
                            // result in onResult uploads whatever path it holds then.
                            if (presenter != null) {
                                ((AvatarUploadPresenter) presenter).fetchBucketToken(ResultData.from(UserInfoChangeActivity.this));
                            }
                        }
                    });
        } else {// 从相册选取
            PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
                @Override
                public void onSelectSuccess(List<LocalMedia> resultList) {
                    // Only the first picked item is used. A null or empty list leaves avatarPath
                    // and the view unchanged and requests no token.
                    if (resultList != null && resultList.size() > 0) {
                        if (resultList.get(0).isCompressed()) {
                            avatarPath = resultList.get(0).getCompressPath();
                        } else {
                            avatarPath = resultList.get(0).getPath();
                        }
                        Glide.with(KSJApp.getAppContext())
                                .load(avatarPath)
                                .error(R.mipmap.app_login_icon)
                                .placeholder(R.mipmap.app_login_icon)
                                .dontAnimate()
                                .into(imageView);
                        // As with the camera, the token request comes after avatarPath is set, so
                        // onResult uploads the image just picked.
                        if (presenter != null) {
                            ((AvatarUploadPresenter) presenter).fetchBucketToken(ResultData.from(UserInfoChangeActivity.this));
                        }
                    }
                }

                @Override
                public void onSelectSuccess(LocalMedia media) {
                    if (media.isCompressed()) {
                        avatarPath = media.getCompressPath();
                    } else {
                        avatarPath = media.getPath();
                    }
                    Glide.with(KSJApp.getAppContext())
                            .load(avatarPath)
                            .error(R.mipmap.app_login_icon)
                            .placeholder(R.mipmap.app_login_icon)
                            .dontAnimate()
                            .into(imageView);
                    if (presenter != null) {
                        ((AvatarUploadPresenter) presenter).fetchBucketToken(ResultData.from(UserInfoChangeActivity.this));
                    }
                }
            });
        }
    }

    /**
     * Sends the local file to cloud storage with the token and key from the bucket token reply.
     * When the upload completes with HTTP 200, the presenter is told the bucket sid and the key
     * the server reports.
     */
    public void uploadAvatar(String path, final BucketTokenBean bucketTokenBean) {
        UploadManager uploadManager = new UploadManager();
        String uploadToken = "";
        String fileKey = "";
        try {
            // If reading the token or key throws, both stay empty strings and the upload is still
            // tried.
            uploadToken = bucketTokenBean.getUpload_token();
            fileKey = bucketTokenBean.getFile_key();
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadManager.put(path, fileKey, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.statusCode == 200) {
                    if (presenter != null) {
                        ((AvatarUploadPresenter) presenter).notifyUploadComplete(ResultData.from(UserInfoChangeActivity.this),
                                bucketTokenBean.getBucket().getSid(), key);
                    }

                } else {
                    // Any other status code only shows a failure toast. The preview already shown
                    // in the avatar view is not reverted.
                    Toast.makeText(UserInfoChangeActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }

    protected AvatarUploadPresenter createPresenter() {
        return new AvatarUploadPresenter();
    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.imv_back, R.id.tv_save, R.id.user_icon, R.id.nick_name_lay, R.id.address_lay, R.id.sex_lay,
            R.id.birthday_lay, R.id.telephone_lay, R.id.des_lay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_save:
                if (presenter != null) {
                    ((AvatarUploadPresenter) presenter).postUserInfo(ResultData.from(this), personalInfo);
                }
                saveInfo(false);
                break;
            case R.id.user_icon:
                showAvatarDialog();
                break;
            case R.id.nick_name_lay:
                String nick = nickName.getText().toString();
                Bundle bundle = new Bundle();
                // EditNameActivity reads this value with getString under the same key and returns
                // the edited name under request code 10003.
                bundle.putSerializable("nickName", nick);
                EditNameActivity.start(this, bundle);
                break;
            case R.id.address_lay:
                // The address screen's result is handled in onActivityResult under request code
                // 10005.
                PersonChoiceActivity.start(this, null);
                break;
            case R.id.sex_lay:
                showOptionsDialog(sex, sexOptions);
                break;
            case R.id.birthday_lay:
                showDatePicker(birthday);
                break;
            case R.id.telephone_lay:
                bundle = new Bundle();
                // The "bind" type is passed to the phone screen in its bundle.
                bundle.putString("type", "bind");
                ChangeTelephoneActivity.start(this, bundle);
                break;
            case R.id.des_lay:
                EditDesActivity.start(this, null);
                break;
            default:
                break;
        }
    }

    private void saveInfo(boolean isImmediate) {
        // Only immediate saves record the "saveMessage" tracking event, carrying personalInfo as a
        // string. Each immediate save then posts the whole object.
        if (isImmediate) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("personal_information", personalInfo.toString());
                EventTracker.track("saveMessage", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (presenter != null) {
                ((AvatarUploadPresenter) presenter).postUserInfo(ResultData.from(this), personalInfo);
            }
        }
    }

    /**
     * The dialog opens on today's date. The text view and personalInfo change only once the user
     * confirms a date.
     */
    private void showDatePicker(final TextView textView) {
        //获取日历对象
        Calendar c = Calendar.getInstance();

        //获取年月日
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        datePicking = true;
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                if (datePicking) {
                    datePicking = false;
                    // The month from the picker starts at 0, so 1 is added. The month and day are
                    // padded to two digits. For example, y=1990, m=0, d=5 gives "1990-01-05".
                    String time = String.valueOf(y) + "-" +
                            ((m + 1) < 10 ? ("0" + (m + 1)) : (m + 1)) +
                            "-" + (d < 10 ? ("0" + d) : d);
                    textView.setText(time);
                    try {
                        personalInfo.put("birthday", time);
                        saveInfo(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, year, month, day).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including a cancelled sub-screen, leave every view
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String stringExtra;
            switch (requestCode) {
                case 10003:
                    // Only the displayed name is updated here. The name itself was already posted
                    // by EditNameActivity before it returned.
                    stringExtra = data.getStringExtra("content");
                    nickName.setText(stringExtra);
                    break;
                case 10004:
                    stringExtra = data.getStringExtra("content");
                    // The description is shown without being posted from this screen.
                    des.setText(stringExtra);
                    break;
                case 10005:
                    stringExtra = data.getStringExtra("content");
                    address.setText(stringExtra);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Expects "province city" split on spaces, the same shape initView
                        // displays. Province and city are sent at once in their own object, not
                        // through personalInfo.
                        jsonObject.put("province", stringExtra.split(" ")[0]);
                        // Index 1 requires at least one space in the returned text.
                        jsonObject.put("city", stringExtra.split(" ")[1]);
                        if (presenter != null) {
                            ((AvatarUploadPresenter) presenter).postUserInfo(ResultData.from(this), jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void showOptionsDialog(final TextView view, final String[] options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                view.setText(options[i]);
                try {
                    // The chosen index is stored under "sex", whatever view and options are passed
                    // in, and is then posted at once through saveInfo(true).
                    personalInfo.put("sex", i);
                    saveInfo(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onResult(ResultData data) {
        // Code 0 carries the bucket token, and avatarPath is uploaded with it. Code 1 sends the
        // user to login, and code 2 confirms a save. Other codes are ignored.
        switch (data.code) {
            case 0:
                uploadAvatar(avatarPath, (BucketTokenBean) data.data);
                break;
            case 1:// 登录失效
                ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                Bundle bundle = new Bundle();
                bundle.putString("original_page", "登录失效");
                LoginActivity.start(this, bundle);
                break;
            case 2:
                ToastUtils.show(this, "修改成功");
                break;
            default:
                break;
        }
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is supplied to the automatic screen tracking.
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Names this page in the properties sent with automatic screen tracking.
        return EventTracker.getPageProperties("用户信息页");
    }
}
