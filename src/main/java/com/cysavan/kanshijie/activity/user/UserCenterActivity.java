/*
 * Shows another user's profile: counts, avatar, a follow button and a pager of that user's videos.
 * initView reads a uniqueId from the launch bundle and asks UserInfoPresenter to load the profile;
 * the result comes back through onResult, and bindUserInfo fills the views, attaches the pager
 * adapter and starts the avatar download. Before bindUserInfo has run, userBean is null and the
 * pager has no adapter, so follow taps do nothing. Every click goes through a login check; a
 * signed-out user is sent to LoginActivity instead. Follow and unfollow flip the button state
 * right away and then call the presenter.
 */
package com.cysavan.kanshijie.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gcssloop.widget.RCRelativeLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.me.UserInfoChangeActivity;
import com.cysavan.kanshijie.activity.message.MessageCenterActivity;
import com.cysavan.kanshijie.activity.setting.SettingActivity;
import com.cysavan.kanshijie.adapter.me.UserVideoAdapter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity implements MvpView {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.name)
    TextView userName;
    @BindView(R.id.allow_size)
    TextView allowSize;
    @BindView(R.id.like_size)
    TextView likeSize;
    @BindView(R.id.comment_size)
    TextView commentSize;
    @BindView(R.id.fans_size)
    TextView fansSize;
    @BindView(R.id.user_info)
    TextView userInfo;
    @BindView(R.id.like_lay)
    AutoLinearLayout like_lay;
    @BindView(R.id.comment_lay)
    AutoLinearLayout comment_lay;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.add_like_bottom)
    RCRelativeLayout addLikeBottom;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.add)
    View add;
    private ImmersionBar immersionBar;
    private UserVideoAdapter pagerAdapter;
    private UserInfoBean userBean;
    private String avatarUrl, nickname;//头像图片路径，昵称
    private String unionId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Callers must put a "uniqueId" string into the bundle, because initView reads it from the
     * "bundle" extra without a null check.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center_info;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        // The info request starts before any view setup. Its result arrives through
        // onResult.
        String uniqueId = getIntent().getBundleExtra("bundle").getString("uniqueId");
        requestUserInfo(uniqueId);
        backImg.setSelected(true);
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();

        // The first tab starts selected; the page listener below keeps the two tab headers in step
        // with the pager.
        like_lay.setSelected(true);
        comment_lay.setSelected(false);
        pagerAdapter = new UserVideoAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 selects the first tab header and page 1 the second, so exactly one is
                // selected for either page.
                like_lay.setSelected(position == 0);
                comment_lay.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * createPresenter returns this instance, which requestUserInfo and the follow handlers later
     * cast back to UserInfoPresenter.
     */
    protected UserInfoPresenter newPresenter() {
        return new UserInfoPresenter();
    }


    @Override
    public void onResult(ResultData result) {
        // Code 0 carries a UserInfoBean to display; code 1 means the session has expired, so the
        // user is sent to log in; other codes are ignored.
        switch (result.code) {
            case 0:
                //获取用户信息
                UserInfoBean userInfoBean = (UserInfoBean) result.data;
                bindUserInfo(userInfoBean);
                break;
            case 1:
                ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                LoginActivity.start(this, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    public void requestUserInfo(String uuid) {
        // The cast holds because newPresenter always creates a UserInfoPresenter.
        UserInfoPresenter presenter = ((UserInfoPresenter) this.presenter);
        // The user id is passed as given; a null id from the bundle is forwarded unchanged.
        presenter.loadUserInfo(ResultData.from(this), uuid);
    }

    @OnClick({2131231319, 2131230781, 2131230791, 2131230923, 2131231059, 2131231004, 2131230866, 2131230764})
    public void onViewClicked(View view) {
        if (isLoggedIn()) {
            switch (view.getId()) {
                case R.id.like_lay:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.comment_lay:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.back_img:
                    finish();
                    break;
                case R.id.message:
                    MessageCenterActivity.start(this, null);
                    break;
                case R.id.user_icon:
                    UserInfoChangeActivity.start(this, null);
                    break;
                case R.id.add_like_bottom:
                    //关注
                    if (!isFollowPending() && userBean != null) {
                        if (!addLikeBottom.isSelected()) {
                            // The button's selected state is the follow state: it is flipped
                            // before the presenter call, and the "+" icon is hidden or shown to
                            // match.
                            addLikeBottom.setSelected(true);
                            UserInfoPresenter presenter = ((UserInfoPresenter) this.presenter);
                            presenter.follow(ResultData.from(this), userBean.getUser_sid(), 1);
                            addLikeBottom.findViewById(R.id.add).setVisibility(View.GONE);
                            try {
                                JSONObject object = new JSONObject();
                                object.put("user_from", "用户详情页");
                                object.put("follower_user_id", userBean.getUser_sid());
                                object.put("follower_user_name", userBean.getNickname());
                                object.put("follow_type", "关注");
                                EventTracker.track("follow_user", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            addLikeBottom.setSelected(false);
                            UserInfoPresenter presenter = ((UserInfoPresenter) this.presenter);
                            presenter.unfollow(ResultData.from(this), userBean.getUser_sid(), 1);
                            addLikeBottom.findViewById(R.id.add).setVisibility(View.VISIBLE);
                            try {
                                JSONObject object = new JSONObject();
                                object.put("user_from", "用户详情页");
                                object.put("follower_user_id", userBean.getUser_sid());
                                object.put("follower_user_name", userBean.getNickname());
                                object.put("follow_type", "取消关注");
                                EventTracker.track("follow_user", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case R.id.setting:
                    SettingActivity.start(this, null);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("buttonType", "普通按钮");
                        object.put("tabTitle", "我的");
                        object.put("buttonName", "设置");
                        EventTracker.track("buttonClick", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("buttonType", "普通按钮");
                object.put("tabTitle", "我的");
                object.put("buttonName", "点击登录");
                EventTracker.track("buttonClick", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("original_page", "点击登录");
            LoginActivity.start(UserCenterActivity.this, bundle);
        }

    }

    /**
     * Always returns false, so it never blocks a follow or unfollow tap.
     */
    private boolean isFollowPending() {
        return false;
    }

    /**
     * Returns early if the bean is null or the bound views are not present. Otherwise it stores
     * the bean for the follow handlers and gives it to the pager adapter before setting the
     * adapter.
     */
    private void bindUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null || userName == null) {
            return;
        }
        userBean = userInfoBean;
        pagerAdapter.setUserInfoBean(userInfoBean);
        viewPager.setAdapter(pagerAdapter);
        nickname = userInfoBean.getNickname();
        unionId = userInfoBean.getUnion_id();
        int fansCount = userInfoBean.getFans_count();
        // The followed count combines both follow counters: for example, 3 followed uploaders plus
        // 4 followed users shows 7.
        int follow_user_count = userInfoBean.getFollow_uper_count() + userInfoBean.getFollow_user_count();
        String avatar_file_key = userInfoBean.getAvatar_file_key();
        String avatar_bucket_sid = userInfoBean.getAvatar_bucket_sid();
        // The liked-video count goes to likeSize and the commented-video count to commentSize,
        // despite the local names.
        int allow = userInfoBean.getLike_video_count();
        int like = userInfoBean.getComment_video_count();
        // The follow button starts from the server's followed flag, the same selected/icon pairing
        // that the click handler later toggles.
        if (userInfoBean.isIs_followed()) {
            addLikeBottom.setSelected(true);
            add.setVisibility(View.GONE);
        } else {
            addLikeBottom.setSelected(false);
            add.setVisibility(View.VISIBLE);
        }
        likeSize.setText(allow + "");
        commentSize.setText(like + "");
        allowSize.setText(follow_user_count + "");
        fansSize.setText(fansCount + "");
        userName.setText(nickname);
        try {
            FileDownloader downloader = new FileDownloader(new FileDownloader.DownloadListener() {
                @Override
                public void onVideoReady(String s, String object_key) {
                }

                @Override
                public void onImageReady(String s, String object_key) {
                    // The resolved avatar address is kept in avatarUrl, and Glide shows the
                    // default icon while loading and on failure.
                    avatarUrl = s;
                    Glide.with(KSJApp.getAppContext())
                            .load(s)
                            .placeholder(R.mipmap.default_user_icon)
                            .error(R.mipmap.default_user_icon)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(userIcon);
                }
            });
            // Only the "icon" download is requested, so onVideoReady is not expected to do
            // anything here.
            downloader.download(avatar_file_key, avatar_bucket_sid, "icon");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Login state is taken from whether the app holds user info; a null value counts as logged
     * out.
     */
    public boolean isLoggedIn() {
        return KSJApp.getUserInfo() != null;
    }
}
