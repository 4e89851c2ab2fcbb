/*
 * Lets the user switch the Wi-Fi tip and autoplay on or off, clear the cache, open the about page
 * or the store listing, and sign out. Settings are kept as a SettingBean serialized with Gson
 * under the preference key "KSJ_SETTING_LOCAL". initView reads that entry to set the switches, and
 * each toggle in onViewClicked updates the bean and writes it back. A switch's selected state is
 * the shown value, and each toggle computes the new value as the inverse of that state before
 * flipping the view. Sign-out clears the stored user data and opens MainActivity.
 */
package com.cysavan.kanshijie.activity.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;
import cn.jzvd.JZVideoPlayer;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.about.AboutUsActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.SettingBean;
import com.cysavan.kanshijie.util.CacheUtil;
import com.cysavan.kanshijie.util.DialogUtil;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements ScreenAutoTracker {
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.wifi_show)
    ImageView wifiShow;
    @BindView(R.id.auto_video)
    ImageView autoVideo;
    @BindView(R.id.clean)
    AutoLinearLayout clean;
    @BindView(R.id.about)
    AutoLinearLayout about;
    @BindView(R.id.score)
    AutoLinearLayout score;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Null until stored settings are read or the first toggle creates a bean. A toggle on a fresh
     * bean leaves the other field at the bean's default.
     */
    private SettingBean setting;
    private ImmersionBar immersionBar;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, SettingActivity.class);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();
        // The cache size is measured once, when the screen opens, and the label changes again only
        // when the cache is cleared.
        String cacheSizeString = CacheUtil.getCacheSize();
        cacheSize.setText(cacheSizeString);

        String ksjSettingLocal = (String) PrefsUtil.get(this, "KSJ_SETTING_LOCAL", "");
        // With nothing stored, the Wi-Fi tip switch shows on and autoplay shows off. These
        // defaults are written only once a switch is toggled.
        if (!"".equals(ksjSettingLocal)) {
            setting = new Gson().fromJson(ksjSettingLocal, SettingBean.class);
            wifiShow.setSelected(setting.isWifi());
            autoVideo.setSelected(setting.isAutoVideo());
        } else {
            wifiShow.setSelected(true);
            autoVideo.setSelected(false);
        }

    }

    protected SettingPresenter newPresenter() {
        return new SettingPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * 缓存弹窗dialog
     */


    private void showClearCacheDialog() {
        DialogUtil.showDialog(this, "确认要清除缓存吗?", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Each dialog button reports the click to Sensors Data before it acts.
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        CacheUtil.clearCache();
                        // The label is set to a fixed zero value rather than measured again after
                        // clearing.
                        cacheSize.setText("0.00M");
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        dialogInterface.dismiss();
                    }
                });

    }

    @OnClick({R.id.imv_back, R.id.wifi_show, R.id.auto_video, R.id.clean, R.id.about, R.id.score,R.id.login_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.wifi_show:
                if (setting != null) {
                    setting.setWifi(!wifiShow.isSelected());
                } else {
                    setting = new SettingBean();
                    setting.setWifi(!wifiShow.isSelected());
                }
                // The player flag takes the switch's old state. Turning the tip off from selected
                // sets it to true, and turning it on sets it to false.
                JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = wifiShow.isSelected();
                wifiShow.setSelected(wifiShow.isSelected() ? false : true);
                PrefsUtil.put(this, "KSJ_SETTING_LOCAL", new Gson().toJson(setting));
                break;
            case R.id.auto_video:
                if (setting != null) {
                    setting.setAutoVideo(!autoVideo.isSelected());
                } else {
                    setting = new SettingBean();
                    setting.setAutoVideo(!autoVideo.isSelected());
                }
                // Applied right away to the app-wide flags the screens read, as well as to the
                // stored settings.
                KSJApp.autoPlay = KSJApp.autoVideoEnabled = KSJApp.autoPlayEnabled = KSJApp.isAutoPlay = !autoVideo.isSelected();
                // Example: with autoVideo unselected, all four flags above become true, the bean
                // stores true and the view becomes selected.
                autoVideo.setSelected(autoVideo.isSelected() ? false : true);
                PrefsUtil.put(this, "KSJ_SETTING_LOCAL", new Gson().toJson(setting));
                break;
            case R.id.clean:
                showClearCacheDialog();
                break;
            case R.id.about:
                AboutUsActivity.start(this, null);
                break;
            case R.id.score://应用市场
                openMarket();
                break;
            case R.id.login_bottom:
                // Sign-out removes both stored user entries and the in-memory user, then posts an
                // Event with code 8452 on the default bus. It then starts MainActivity with
                // isLogin set to "canGo", and this screen is not finished here.
                PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                KSJApp.userInfo = null;
                EventBus.getDefault().post(new Event(8452));

                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("isLogin","canGo");
                startActivity(intent);
                break;

        }
    }


    private void openMarket() {
        // A toast shows when no activity handles a market URI.
        boolean marketInstalled = isMarketInstalled(this);
        if (!marketInstalled) {
            Toast.makeText(SettingActivity.this, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();

        } else {
            try {
                // The URI names this app's own package and the intent gets FLAG_ACTIVITY_NEW_TASK.
                // If nothing resolves the intent, nothing happens, and an exception shows the same
                // toast as a missing store.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                    startActivity(intent);
                }

            } catch (Exception e) {
                Toast.makeText(SettingActivity.this, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * 检测手机是否安装应用市场
     */
    public static boolean isMarketInstalled(Context context) {
        // Probes with a market details URI for a fixed package; any activity matching it by
        // default counts as an installed store.
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) { //不能接收
            return false;
        }
        return true;
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Tracking properties for this screen are the base page properties for the "设置页面" name.
        JSONObject jsonObject = EventTracker.getPageProperties("设置页面");   //获取基础属性
        return jsonObject;
    }
}
