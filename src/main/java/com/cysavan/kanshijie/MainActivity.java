/*
 * Hosts the three bottom tabs (home videos, KSJ, me) in one container and swaps them by hide and
 * show, releasing all video playback on every switch. A broadcast receiver, registered in onResume
 * and removed in onStop, tracks Wi-Fi connection changes and audio becoming noisy. It pauses the
 * current JZ player, or resumes it and reloads the visible home page. A back press goes first to
 * the player, then to the "acg" video overlay and the current home ViewPager page, and only then
 * to a two-press exit. At start the activity asks MainPresenter for data, whose onResult codes
 * drive navigation, and it may download and offer an update APK named in the launching intent.
 */
package com.cysavan.kanshijie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import cn.jzvd.Event;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.pushlike.FirstPushLikeActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.core.init.AppInitializer;
import com.cysavan.kanshijie.util.DialogUtil;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.fragment.home.FollowedHomeFragment;
import com.cysavan.kanshijie.fragment.home.RecommendedHomeFragment;
import com.cysavan.kanshijie.fragment.ksj.KSJMainFragment;
import com.cysavan.kanshijie.fragment.me.HomeMeFragment;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.fragment.video.VideoInfoListFragment;
import com.cysavan.kanshijie.fragment.video.VideoListHomeFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the MvpView that receives MainPresenter's onResult. It is also the OnPageEventListener
 * of VideoInfoListFragment, whose pressBack is sent through the same back logic as the hardware
 * key.
 */
public class MainActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        MvpView, VideoInfoListFragment.OnPageEventListener, ScreenAutoTracker{

    /**
     * The selected state of the home icon mirrors whether the home tab is shown, and onClick reads
     * it to decide whether to check rdHome again.
     */
    @BindView(R.id.img_home_icon)
    ImageView imgHomeIcon;
    @BindView(R.id.rg_oper)
    RadioGroup rgOper;
    @BindView(R.id.rd_home)
    RadioButton rdHome;
    @BindView(R.id.rd_ksj)
    RadioButton rdKsj;
    @BindView(R.id.rd_me)
    RadioButton rdMe;

    /**
     * Each tab fragment is created on its first selection and then kept, so later switches only
     * hide and show it. Only homeFragment is created in initView, and the receiver and back
     * handling use it without null checks.
     */
    private VideoHomeFragment homeFragment;
    private KSJMainFragment ksjFragment;
    private HomeMeFragment meFragment;

    // Set by the home list pages while their video overlay ("acg") is open.
    public boolean isVideoListOpen;
    /**
     * onBackPressed treats this flag the same as isVideoListOpen: either one sends the back key to
     * the overlay instead of the exit logic.
     */
    public boolean isVideoInfoShowing;
    // Set by the overlay when it shares, so leaving for WeChat pauses the video instead of
    // releasing it.
    public boolean isShared;

    /**
     * The last tab shown: 0 is KSJ, 1 is home and 2 is me. It starts at 1 because initView shows
     * home, and it is used to restore the radio selection when a logged-out user is refused the me
     * tab.
     */
    private int currentTab = 1;
    /**
     * Time of the first press of an exit pair. It starts at 0, so the first back press always
     * shows the toast.
     */
    private long lastBackPressTime;
    private ImmersionBar immersionBar;

    /**
     * Changes of connection state are de-duplicated through KSJApp.isNetworkConnected, so repeated
     * broadcasts of the same state act only once.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        // 网络不可用
                        if (KSJApp.isNetworkConnected){
                            KSJApp.isNetworkConnected = false;
                            // Nothing is paused when JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED is
                            // already set.
                            if (!JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED){
                                if (JZVideoPlayerManager.getCurrentJzvd() != null){
                                    // 播放中或正在准备
                                    if (JZVideoPlayerManager.getCurrentJzvd().currentState == 3 ||
                                            JZVideoPlayerManager.getCurrentJzvd().currentState == 1 ||
                                            JZVideoPlayerManager.getCurrentJzvd().currentState == 2) {
                                        // Pauses the media engine first, then moves the player
                                        // view into its pause state, and only then shows the
                                        // player's wifi dialog.
                                        JZMediaManager.instance().jzMediaInterface.pause();
                                        JZVideoPlayerManager.getCurrentJzvd().onStatePause();
                                        JZVideoPlayerManager.getCurrentJzvd().showWifiDialog();
                                    }
                                }
                            }
                        }
                    } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        // 网络可用
                        if (!KSJApp.isNetworkConnected){
                            KSJApp.isNetworkConnected = true;
                            // If a current player is in state 5, playback resumes and its two wifi
                            // hint views are hidden. If there is no current player, the visible
                            // home page is asked to reload instead.
                            if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                                // 暂停状态下恢复播放
                                if (JZVideoPlayerManager.getCurrentJzvd().currentState == 5) {
                                    JZVideoPlayer.goOnPlayOnResume();
                                    JZVideoPlayerManager.getCurrentJzvd().wifiShow.setVisibility(View.GONE);
                                    JZVideoPlayerManager.getCurrentJzvd().wifiTo.setVisibility(View.GONE);
                                }
                            } else {
                                //重新加载页面
                                Fragment fragment = homeFragment.getChildFragmentManager()
                                        .findFragmentByTag("android:switcher:" + homeFragment.getViewPager().getId() + ":"
                                                + homeFragment.getViewPager().getCurrentItem());
                                if (fragment instanceof VideoListHomeFragment) {//视频列表页
                                    VideoListHomeFragment listFragment = (VideoListHomeFragment) fragment;
                                    // The resume is posted 500 ms later on the list's
                                    // RecyclerView, so it runs on the main thread after that delay
                                    // and not inside the broadcast.
                                    listFragment.recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listFragment.resumePlay();
                                        }
                                    }, 500);

                                } else if (fragment instanceof RecommendedHomeFragment) {
                                    ((RecommendedHomeFragment) fragment).getRecyclerPosition();
                                } else if (fragment instanceof FollowedHomeFragment) {
                                    ((FollowedHomeFragment) fragment).getRecyclerPosition();
                                }
                            }
                        }
                    }
                }
            } else if (intent != null && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // 耳机或蓝牙断开时暂停播放
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    // Only states 1, 2 and 3 are paused; a player in any other state is left
                    // untouched.
                    if (JZVideoPlayerManager.getCurrentJzvd().currentState == 3 ||
                            JZVideoPlayerManager.getCurrentJzvd().currentState == 1 ||
                            JZVideoPlayerManager.getCurrentJzvd().currentState == 2) {
                        JZMediaManager.instance().jzMediaInterface.pause();
                        JZVideoPlayerManager.getCurrentJzvd().onStatePause();
                    }
                }
            }
        }
    };

    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply its own presenter there.
        // handleEvent, initView and onResult all cast presenter to MainPresenter, so whatever is
        // returned must be one.
        return newPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //判断是否是调用的Intent
        String isLogin = intent.getStringExtra("isLogin");
        // Any non-null isLogin extra, whatever its value, switches back to the home tab through
        // onCheckedChanged.
        if (isLogin != null)
        rdHome.setChecked(true);
    }

    public void installApk(Context context, String filePath) {
        try {
            String command = "chmod 644" + " " + filePath;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            File file = new File(filePath);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets the start work with any Context passed in, not only an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT>=24) {// Android 7.0 及以上通过 FileProvider 提供文件 Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uriForFile = FileProvider.getUriForFile(context, "com.cysavan.kanshijie.provider", file);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            }else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the APK with OkGo and, on success, asks through a dialog whether to install it.
     * Only the last path segment of versionString goes into the file name: for "1/2.3", new
     * File(...).getName() gives "2.3", so the file is saved as ylyk2.3.apk.
     */
    private void downloadUpdate(String versionString, String downloadUrl, final String description) {
        final String fileName = "ylyk"+new File(versionString).getName()+".apk";
        // This path is used only when both cache directories fail and external storage is not
        // mounted.
        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";//默认下载路径
        String path;
        // The external cache directory is tried first. getExternalCacheDir returns null when that
        // storage is unavailable, and the resulting NullPointerException falls back to the
        // internal cache directory.
        try {
            path = KSJApp.getInstance().getExternalCacheDir().getAbsolutePath() + "/";
        } catch (NullPointerException e) {
            try {
                path = KSJApp.getInstance().getCacheDir().getAbsolutePath() + "/";
            } catch (Exception ee) {
                // 判断SD卡是否可用
                path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/" : defaultPath;
            }
        }
        GetRequest getRequest = OkGo.get(downloadUrl)
                .tag(this);
        getRequest
                .execute(new FileCallback(path, fileName) {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // A successful download goes straight to the confirm dialog, and the
                        // file's absolute path is captured for the install click.
                        showUpdate(file, call, response);
                    }

                    // 创建对话框
                    public void showUpdate(File file, Call call, Response response) {
                        String absolutePath = file.getAbsolutePath();
                        DialogUtil.showTitledDialog(MainActivity.this, "更新提醒", description, "确定", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        // Confirm installs the file at the captured path. Cancel
                                        // only dismisses the dialog, and the file stays on disk.
                                        installApk(MainActivity.this, absolutePath);
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        dialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void handleEvent(Event event) {
        // Only event code 8449 is handled. Its data is cast to String and passed as the action to
        // the presenter's sendBehavior, together with a ResultData for this view.
        switch (event.getCode()) {
            case 8449: {
                String action = (String) event.getData();
                ((MainPresenter) presenter).sendBehavior(ResultData.of(this), action);
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void initView() {

        // AppInitializer.init runs only when isInitialized reports false; onDestroy releases it
        // again.
        if (!AppInitializer.isInitialized()) {
            AppInitializer.init();
        }

        immersionBar = ImmersionBar.with(this);
        // 是否让应用主题的状态栏颜色和透明度的属性产生作用
        immersionBar.fitsSystemWindows(true);
        // 状态栏字体和图标颜色是否为深色
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();

        // Home is put in with replace and committed allowing state loss, and then rdHome is
        // checked. The change listener is attached only afterwards, so this check does not run
        // onCheckedChanged and add home a second time.
        homeFragment = VideoHomeFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, homeFragment, "videoHomeFragment");
        transaction.commitAllowingStateLoss();
        rdHome.setChecked(true);
        imgHomeIcon.setSelected(true);
        ((MainPresenter) presenter).request(ResultData.of(this), "1", "100");

        imgHomeIcon.setOnClickListener(this);
        rgOper.setOnCheckedChangeListener(this);
        messageHandler.sendEmptyMessageDelayed(0, 5000);



        // The update download starts only when all three extras, name, downloadUrl and
        // description, are present.
        Intent intent = getIntent();
        if (intent != null) {
            String versionString = intent.getStringExtra("name");
            String downloadUrl = intent.getStringExtra("downloadUrl");
            String description = intent.getStringExtra("description");
            if (versionString != null && downloadUrl != null && description != null) {
                downloadUpdate(versionString, downloadUrl, description);
            }
        }

    }

    protected MainPresenter newPresenter() {
        return new MainPresenter();
    }


    @Override
    protected void onDestroy() {
        // Tears down the immersion bar and releases AppInitializer before the superclass does its
        // own teardown.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        AppInitializer.release();//释放资源
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isShared is consumed here: the paused video continues and the flag resets, so the next
        // ordinary pause releases videos again.
        if (isShared) {
            JZVideoPlayer.goOnPlayOnResume();
            isShared = false;
        }
        //注册网络状态及音频输出变化广播
        IntentFilter filter = new IntentFilter();
        // Wi-Fi network changes, Wi-Fi state changes and noisy-audio broadcasts all go to
        // networkReceiver. WIFI_STATE_CHANGED_ACTION matches neither branch of onReceive, so it
        // produces no action there.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While sharing, only the current player is paused, so onResume can continue it. Otherwise
        // every video is released.
        if (isShared) {
            if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                JZMediaManager.instance().jzMediaInterface.pause();
                JZVideoPlayerManager.getCurrentJzvd().onStatePause();
            }
        } else {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //注销系统广播
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and the catch absorbs that.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置返回键监听，点击物理返回键，退出程序
     */
    @Override
    public void onBackPressed() {
        // The order matters: the player gets the key first, then the overlay, then the current
        // home page, and the two-press exit comes last. When JZVideoPlayer.backPress consumes the
        // key, nothing after this block runs.
        if (JZVideoPlayer.backPress()) {
            // With the overlay open, the overlay is sent player event 9 for the current player 350
            // ms later. The delay is posted on the current home page's view.
            if (isVideoListOpen || isVideoInfoShowing) {
                Fragment fragment = homeFragment.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + homeFragment.getViewPager().getId() + ":" + homeFragment.getViewPager().getCurrentItem());
                // Every home list page hosts the overlay, so the delay runs on the page's view.
                if (fragment != null && fragment.getView() != null) {
                    fragment.getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The "acg" fragment is looked up in the activity's own fragment
                            // manager, not in the home fragment's child manager.
                            VideoInfoListFragment videoInfoListFragment = (VideoInfoListFragment) getSupportFragmentManager().findFragmentByTag("acg");
                            videoInfoListFragment.onPlayerEvent(JZVideoPlayerManager.getCurrentJzvd(), 9);
                        }
                    }, 350);

                } else {
                    Log.i("MainActivity","isVideoListOpen" + " fragment" + " has no view");
                }

            }
            return;
        }
        // With the overlay open, the first back hides a shown video. A further back closes the
        // list through the current home page's own method, which differs by page type.
        if (isVideoListOpen || isVideoInfoShowing) {
            VideoInfoListFragment videoInfoListFragment = (VideoInfoListFragment) getSupportFragmentManager().findFragmentByTag("acg");
            if (videoInfoListFragment.isVideoShowing()) {
                videoInfoListFragment.hideVideo();
            } else {
                Fragment fragment = homeFragment.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + homeFragment.getViewPager().getId() + ":" + homeFragment.getViewPager().getCurrentItem());
                if (fragment instanceof VideoListHomeFragment) {
                    VideoListHomeFragment listFragment = (VideoListHomeFragment) fragment;
                    listFragment.handleBack();
                } else if (fragment instanceof RecommendedHomeFragment) {
                    ((RecommendedHomeFragment) fragment).closeVideoListFragment();
                } else if (fragment instanceof FollowedHomeFragment) {
                    ((FollowedHomeFragment) fragment).closeVideoListFragment();
                } else {
                    Log.i("MainActivity","fragment" + " is no home list page");
                }

            }

        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Two presses within 2000 ms exit. A press at t=10000 shows the toast and stores
            // 10000. A press at 11500 gives a gap of 1500, which is not above 2000, so
            // super.onBackPressed runs. A press at 12500 instead gives 2500 and shows the toast
            // again.
            if (currentTimeMillis - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = currentTimeMillis;
            } else {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void pressBack() {
        // Lets the overlay trigger the same back sequence as the hardware key.
        onBackPressed();
    }

    @Override
    public void onResult(ResultData resultData) {
        // Codes come from MainPresenter. Code 0 moves the home pager to its first page without
        // animation. Code 1 carries a UserInfoBean and opens FirstPushLikeActivity unless
        // getIs_guidance_passed is 1. Code 2 shows a re-login toast and opens LoginActivity.
        switch (resultData.code) {
            case 0:
                // The tag lookup may find nothing, and any exception from the cast or the pager
                // call is swallowed.
                try {
                    ((VideoHomeFragment) getSupportFragmentManager().findFragmentByTag("videoHomeFragment")).getViewPager().setCurrentItem(0,false);
                } catch (Exception e) {
                    // 忽略切换失败
                }
                break;
            case 1:
                UserInfoBean info = (UserInfoBean) resultData.data;
                if (info.getIs_guidance_passed() != 1) {//跳转到首次推荐的推荐页
                    FirstPushLikeActivity.start(this,null);
                }
                break;
            case 2:
                //token失效
                ToastUtils.show(KSJApp.getInstance(), "登录失效 请重新登录");
                Bundle bundle = new Bundle();
                // The bundle is passed under original_page, the same key the me tab uses when it
                // sends a logged-out user to login.
                bundle.putString("original_page", "登录失效");
                LoginActivity.start(this, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is reported; the page properties below identify this screen to the
        // analytics SDK.
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.getPageProperties("APP主页");
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides every tab created so far, then shows or adds the chosen one in the same
        // transaction. All videos are released before the commit, so nothing keeps playing behind
        // a hidden tab.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(homeFragment != null){
            transaction.hide(homeFragment);
        }
        if(ksjFragment != null){
            transaction.hide(ksjFragment);
        }
        if(meFragment!=null) {
            transaction.hide(meFragment);
        }
        switch (checkedId){
            case R.id.rd_home:
                if(homeFragment == null){
                    homeFragment = VideoHomeFragment.newInstance();
                    transaction.add(R.id.fragment,homeFragment,"videoHomeFragment");
                } else {
                    transaction.show(homeFragment);
                }
                imgHomeIcon.setSelected(true);
                currentTab = 1;
                break;
            case R.id.rd_ksj:
                if(ksjFragment == null){
                    ksjFragment = KSJMainFragment.newInstance();
                    transaction.add(R.id.fragment,ksjFragment,"ksjMainFragment");
                } else {
                    transaction.show(ksjFragment);
                    // refresh is called only when an existing fragment is shown again, not when it
                    // is first added.
                    ksjFragment.refresh();
                }
                imgHomeIcon.setSelected(false);
                currentTab = 0;
                break;
            case R.id.rd_me://个人中心
                // A logged-out user is sent to login, and the radio goes back to the tab stored in
                // currentTab; for example, currentTab 0 checks rdKsj. That check runs this method
                // again for the old tab, while this return leaves the first transaction
                // uncommitted and the tracking event unsent.
                if (KSJApp.getUserInfo() == null) {//用户没有登录
                    Bundle bundle = new Bundle();
                    bundle.putString("original_page", "我的页面");
                    LoginActivity.start(this, bundle);
                    switch (currentTab){
                        case 0:
                            rdKsj.setChecked(true);
                            break;
                        case 1:
                            rdHome.setChecked(true);
                            break;
                        default:
                            break;
                    }
                    return;
                } else {
                    if(meFragment == null){
                        meFragment = HomeMeFragment.newInstance();
                        transaction.add(R.id.fragment,meFragment,"homeMeFragment");
                    } else {
                        transaction.show(meFragment);
                        meFragment.refresh();
                    }
                    imgHomeIcon.setSelected(false);
                    currentTab = 2;
                }
                // TabClick is tracked only for the me tab, and only when a user is logged in.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tab_name","个人中心");
                    EventTracker.track("TabClick",jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        JZVideoPlayer.releaseAllVideos();
        transaction.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing either volume key unmutes the current player. Its voice button is deselected,
        // volume is set to 1 on both channels and JZMediaManager.isOpenVoice is set. Any exception
        // is ignored, and the key still reaches the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                try {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null){
                        JZVideoPlayerManager.getCurrentJzvd().voiceChangeButton.setSelected(false);
                        JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f);
                        JZMediaManager.isOpenVoice = true;
                    }
                } catch (Exception e) {
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.img_home_icon:{
                // Tapping the home icon while it is not selected checks rdHome, which switches
                // tabs through onCheckedChanged. When home is already shown, the tap does nothing.
                if (!imgHomeIcon.isSelected()) {
                    rdHome.setChecked(true);
                }
                break;
            }
            default:
                break;
        }
    }
}
