/*
 * Shows a splash layout, sends start-up requests through StartPresenter, and later routes to
 * MainActivity; on the first open it also shows the push-like picker. Presenter results come back
 * through onResult. It stores the clocked video ids on KSJApp and the upgrade download details in
 * static fields. navigateToMain reads those static fields when the delayed handler message fires,
 * so only results that arrived before then affect the launch. onDestroy drops pending messages, so
 * the route does not run after the screen is destroyed.
 */
package com.cysavan.kanshijie.activity.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.pushlike.FirstPushLikeActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.SettingBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. It sends the user sync, preload and settings requests, then moves on to
 * the main screen after one second. Analytics records it under the page name given below.
 */
public class StartPageActivity extends BaseActivity implements MvpView, ScreenAutoTracker {

    private static String pendingSplash = null;
    private ImmersionBar immersionBar;
    private StartHandler startHandler;

    private static int launchCount = 0;
    private static String cachedSid;
    private static String cachedToken;
    private static String downloadUrl;
    private static String appName;
    private static String appDescription;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createStartPresenter, which builds a StartPresenter, so the later casts of
        // presenter to StartPresenter hold.
        return createStartPresenter();
    }

    @Override
    public String getScreenUrl() {
        //屏幕界面的url，也可以是设置的一个值
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        //设置一些属性
        return EventTracker.getPageProperties("启动页");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_page;
    }

    @Override
    protected void handleEvent(Event event) {
    }

    @Override
    protected void initView() {

        // 初始化沉浸式状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();

        // The handler keeps only a weak reference to this activity, so the delayed message below
        // does not keep a finished splash screen alive.
        startHandler = new StartHandler(this);

        // No launch request of its own: the requests below are the start-up work.

        if (KSJApp.getUserInfo() != null) {
            ((StartPresenter) presenter).loadUserInfo(KSJApp.getUserInfo().getUser_sid());
        }
        ((StartPresenter) presenter).loadChannels(ResultData.obtain());
        ((StartPresenter) presenter).loadSettingsWithBuild(ResultData.obtain(this));
        // What=1 is the only case StartHandler acts on. After 1000 ms it calls navigateToMain
        // whether or not the requests have answered.
        startHandler.sendEmptyMessageDelayed(1, 1000);

    }

    protected StartPresenter createStartPresenter() {
        return new StartPresenter();
    }

    @Override
    public void onResult(ResultData result) {
        // The result code picks the branch: 0 carries the build-based settings and 1 the download
        // details. Any other code is ignored.
        switch (result.code) {
            case 0:
                //版本更新信息
                SettingBean versionInfo = (SettingBean) result.data;
                // A null data object throws inside this try and is only logged, so the stored ids
                // stay unchanged.
                try {
                    //判断是不是需要升级APP
                    if ("1".equals(versionInfo.get$requireUpgrade())) {
                        ((StartPresenter) presenter).loadSettings(ResultData.obtain(this));
                    }
                    // A comma list such as "12,34" becomes {"12","34"} on KSJApp.clockedVideoSids.
                    // A null or empty value keeps whatever array was there before.
                    String sids = versionInfo.getClockedVideoSids();
                    if (sids != null && sids.length() > 0) {
                        KSJApp.clockedVideoSids = sids.split(",");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                //版本更新信息
                SettingBean downloadUrlInfo = (SettingBean) result.data;
                try {
                    // These are held in static fields so the static navigateToMain can read them.
                    // They are passed on only if all three are non-null when it runs.
                    downloadUrl = downloadUrlInfo.getDownload_url();
                    appName = downloadUrlInfo.getName();
                    appDescription = downloadUrlInfo.getDescription();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private static void navigateToMain(Activity activity) {
        // The preference defaults to true, so on a fresh install the first-open branch runs.
        Object is_First_Open = PrefsUtil.get(activity, "IS_FIRST_OPEN", true);
        if (!(boolean) is_First_Open) {
            Intent intent = new Intent(activity, MainActivity.class);
            if (appName != null && downloadUrl != null && appDescription != null) {
                intent.putExtra("name", appName);
                intent.putExtra("downloadUrl", downloadUrl);
                intent.putExtra("description", appDescription);
            }
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            if (appName != null && downloadUrl != null && appDescription != null) {
                intent.putExtra("name", appName);
                intent.putExtra("downloadUrl", downloadUrl);
                intent.putExtra("description", appDescription);
            }
            activity.startActivity(intent);
            // This starts after MainActivity, so on first open the push-like screen sits on top of
            // the main screen.
            FirstPushLikeActivity.start(activity, null);
        }
        //结束启动页
        activity.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (startHandler != null) {
            // Passing null drops every pending message, including the delayed navigation, so it
            // cannot start MainActivity after the splash screen is gone.
            startHandler.removeCallbacksAndMessages(null);
        }
        pendingSplash = null;
        cachedSid = null;
        cachedToken = null;
        super.onDestroy();
    }

    private static class StartHandler extends Handler {
        WeakReference<Activity> activityRef;

        private StartHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // The activity may already have been collected; in that case the message is dropped.
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    navigateToMain(activity);
                    break;
            }
        }
    }
}
