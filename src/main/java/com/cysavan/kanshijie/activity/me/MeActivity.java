/*
 * Shows the user's profile screen: the nickname, a round avatar with a blurred copy behind it, and
 * a row of entries that open other screens. initView fills the header from the user info cached in
 * KSJApp, and onResume asks the presenter for fresh info. That info returns through
 * onUserInfoEvent and is drawn by the same showUserInfo path. The avatar is fetched through
 * FileDownloader by file key and bucket, and its URL is kept for the teasing entry. onViewClicked
 * sends every entry except back to login when no user is cached, and the download and teasing
 * entries also ask for storage permission before opening.
 */
package com.cysavan.kanshijie.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.careup.CareUpUserCenterActivity;
import com.cysavan.kanshijie.activity.collection.UserCollectionActivity;
import com.cysavan.kanshijie.activity.download.DownloadActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.setting.SettingActivity;
import com.cysavan.kanshijie.activity.tucao.TenCentTuCaoActivity;
import com.cysavan.kanshijie.activity.user.LookHistoryActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MeView;
import com.cysavan.kanshijie.basemvp.mvp.UserInfoEvent;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.FileDownloader;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MeActivity extends BaseActivity implements MeView {

    /**
     * Created in initView and released in onDestroy; it stays null until initView runs.
     */
    private ImmersionBar immersionBar;

    @BindView(R.id.icon_bg)
    ImageView iconBg;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.icon)
    CircleImageView icon;
    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.user)
    AutoLinearLayout user;

    @BindView(R.id.user_history)
    TextView userHistory;
    @BindView(R.id.history)
    AutoLinearLayout history;

    @BindView(R.id.user_collection)
    TextView userCollection;
    @BindView(R.id.collection)
    AutoLinearLayout collection;

    @BindView(R.id.user_download)
    TextView userDownload;
    @BindView(R.id.download)
    AutoLinearLayout download;

    @BindView(R.id.user_setting)
    TextView userSetting;
    @BindView(R.id.setting)
    AutoLinearLayout setting;

    @BindView(R.id.user_teasing)
    TextView userTeasing;
    @BindView(R.id.teasing)
    AutoLinearLayout teasing;

    @BindView(R.id.like_up_text)
    TextView likeUpText;

    @BindView(R.id.like_up)
    AutoLinearLayout likeUp;

    /**
     * Set only when the avatar download succeeds, so it is still null if no download has finished.
     */
    private String avatarUrl;
    /**
     * nickname and unionId are written by showUserInfo, and only their non-null values are passed
     * to the teasing screen.
     */
    private String nickname;
    private String unionId;


    /**
     * Returns a new MeBasePresenter on each call instead of caching one.
     */
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me;
    }

    /**
     * Left empty, so this screen ignores video status events.
     */
    @Override
    protected void handleEvent(cn.jzvd.Event videoStatus) {

    }

    /**
     * The caller's bundle travels as one extra under the key "bundle" instead of being merged into
     * the intent's extras.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MeActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Asks for fresh user info every time the screen returns to the front, so edits made in other
     * screens show up. The cast relies on createPresenter returning a MeBasePresenter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MeBasePresenter) presenter).requestUserInfo(UserInfoEvent.obtain(this));
    }

    @Override
    protected void initView() {
        // The instance is kept so that onDestroy can destroy what init set up.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Shows the cached info at once; the request made in onResume may replace it later.
        UserInfoBean userInfoBean = KSJApp.getUserInfo();
        showUserInfo(userInfoBean);
    }

    /**
     * Returns without doing anything when the info is null or when userName is null, as happens
     * once unbind has cleared the bound fields. Otherwise it writes the nickname at once and fills
     * the images only when the download reports success.
     */
    private void showUserInfo(UserInfoBean userInfoBean) {

        if (userInfoBean == null) {
            return;
        }

        if (userName == null) {
            return;
        }

        nickname = userInfoBean.getNickname();
        unionId = userInfoBean.getUnion_id();
        String avatar_file_key = userInfoBean.getAvatar_file_key();
        userName.setText(nickname);
        final String avatar_bucket_sid = userInfoBean.getAvatar_bucket_sid();

        try {
            // onFailure is empty, so a failed download leaves the current images and the previous
            // avatarUrl (null on the first load) in place.
            FileDownloader fetcher = new FileDownloader(new FileDownloader.DownloadListener() {
                @Override
                public void onFailure(String url, String appMes) {

                }

                @Override
                public void onSuccess(String url, String appMes) {
                    avatarUrl = url;
                    // The same URL is loaded twice: sharp into the round icon and blurred into
                    // iconBg. With DiskCacheStrategy.ALL the second load can reuse the source data
                    // cached by the first.
                    Glide.with(MeActivity.this)
                            .load(url)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(icon);
                    // blurred copy of the avatar as header background
                    Glide.with(MeActivity.this)
                            .load(url)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(KSJApp.getContext(), Glide.get(KSJApp.getContext()).getBitmapPool(), 14)})
                            .into(iconBg);
                }
            });
            // The file key and bucket id come from the user info; the final URL arrives only
            // through the listener.
            fetcher.download(avatar_file_key, avatar_bucket_sid, "icon");
        } catch (Exception e) {
            // Any exception from creating or starting the download is only logged, and by then the
            // nickname is already shown.
            e.printStackTrace();
        }
    }

    /**
     * onResume casts presenter to MeBasePresenter, so this must keep returning that type or a
     * subclass of it.
     */
    protected MeBasePresenter createPresenter() {
        return new MeBasePresenter();
    }


    @OnClick({R.id.back_img, R.id.user, R.id.setting, R.id.download, R.id.history, R.id.teasing, R.id.like_up, R.id.collection})
    public void onViewClicked(View view) {
        // every entry except "back" needs a logged-in user
        if (view.getId() != R.id.back_img) {
            // Without cached user info the login screen opens and the tapped entry is dropped; it
            // does not reopen after login.
            if (!isLoggedIn()) {
                LoginActivity.start(this, null);
                return;
            }

        }
        // For example, a logged-in tap on R.id.history passes the guard and opens
        // LookHistoryActivity with no arguments.
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.user:
                UserInfoChangeActivity.start(this, null);
                break;
            case R.id.history:
                LookHistoryActivity.start(this, null);
                break;
            case R.id.download:
                // Storage permission is requested with code 100, and the callback below decides
                // whether the download screen opens.
                com.yanzhenjie.permission.AndPermission.with(this)
                        .requestCode(100)
                        .permission(com.yanzhenjie.permission.Permission.STORAGE)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                // Shown when the library reports that an explanation should come
                                // before asking again.
                                com.yanzhenjie.permission.AndPermission.rationaleDialog(MeActivity.this, rationale).show();
                            }
                        })
                        .callback(new com.yanzhenjie.permission.PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                // The grant is checked again with hasPermission. If it holds, the
                                // download screen opens; if not, a dialog leading to app settings
                                // is shown with code 400.
                                if (com.yanzhenjie.permission.AndPermission.hasPermission(MeActivity.this, grantPermissions)) {
                                    DownloadActivity.launch(MeActivity.this, null);
                                } else {
                                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(MeActivity.this, 400)
                                            .show();
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                // This repeats the check on the denied list, so the outcome
                                // depends on hasPermission and not on which callback ran.
                                if (com.yanzhenjie.permission.AndPermission.hasPermission(MeActivity.this, deniedPermissions)) {
                                    DownloadActivity.launch(MeActivity.this, null);
                                } else {
                                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(MeActivity.this, 400)
                                            .show();
                                }
                            }
                        })
                        .start();
                break;
            case R.id.setting:
                SettingActivity.start(this, null);
                break;
            case R.id.teasing:
                // Declared final so the permission callbacks can read it. Only non-null values are
                // added, so the teasing screen sees missing keys rather than null strings.
                final Bundle args = new Bundle();
                if (avatarUrl != null) {
                    args.putString("userIcon", avatarUrl);
                }
                if (nickname != null) {
                    args.putString("userName", nickname);
                }
                if (unionId != null) {
                    args.putString("userId", unionId);
                }

                // Same permission flow as the download entry, but on success it opens the teasing
                // screen with args.
                com.yanzhenjie.permission.AndPermission.with(this)
                        .requestCode(100)
                        .permission(com.yanzhenjie.permission.Permission.STORAGE)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                com.yanzhenjie.permission.AndPermission.rationaleDialog(MeActivity.this, rationale).show();
                            }
                        })
                        .callback(new com.yanzhenjie.permission.PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                if (com.yanzhenjie.permission.AndPermission.hasPermission(MeActivity.this, grantPermissions)) {
                                    TenCentTuCaoActivity.start(MeActivity.this, args);
                                } else {
                                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(MeActivity.this, 400)
                                            .show();
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                if (com.yanzhenjie.permission.AndPermission.hasPermission(MeActivity.this, deniedPermissions)) {
                                    TenCentTuCaoActivity.start(MeActivity.this, args);
                                } else {
                                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(MeActivity.this, 400)
                                            .show();
                                }
                            }
                        })
                        .start();
                break;
            case R.id.like_up:
                CareUpUserCenterActivity.start(this, null);
                break;
            case R.id.collection:
                // Opened with a plain intent, while the other entries go through their start or
                // launch helpers.
                startActivity(new Intent(this, UserCollectionActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // immersionBar stays null if initView never ran.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Being logged in means only that KSJApp holds non-null user info.
     */
    public boolean isLoggedIn() {

        if (KSJApp.getUserInfo() == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onUserInfoEvent(UserInfoEvent event) {
        // Only events whose what is 0 are treated as user info. Their obj is cast to UserInfoBean,
        // and a null obj leaves the screen unchanged.
        if (event.what == 0) {
            UserInfoBean userInfoBean = (UserInfoBean) event.obj;
            showUserInfo(userInfoBean);
        }
    }
}
