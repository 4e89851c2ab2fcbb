/*
 * Holds the app-wide state that screens share. onCreate first sets the static instance, then
 * registers a lifecycle callback that keeps activityStack equal to the live activities, loads the
 * playback flags from the saved settings, and starts the DAO manager. The user, channel tabs and
 * file buckets are stored as JSON strings in the prefs and parsed with Gson only when asked for.
 * Each getter compares the stored text with the text it last parsed and parses again only when
 * they differ, so a value that another class writes through the same prefs file shows up on the
 * next read. Every static prefs helper goes through instance, so none of them can run before
 * onCreate.
 */
package com.cysavan.kanshijie;

import cn.jzvd.JZVideoPlayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.cysavan.kanshijie.bean.FileSidBean;
import com.cysavan.kanshijie.bean.SettingBean;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.bean.goods.GoodsListBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.dao.DaoManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The application. It holds the app context, the signed-in user and token (kept in the shared
 * preferences file "ksj_prefs", the same file util.PrefsUtil uses), the channel tab list, the goods
 * list, the file bucket cache, the app-wide playback flags, the open activities, the WeChat API and
 * the greenDAO session.
 */
public class KSJApp extends Application {

    /**
     * Shared preferences file; util.PrefsUtil uses the same name, so its put/remove on
     * these keys is seen here.
     */
    public static final String PREFS_NAME = "ksj_prefs";

    /**
     * Keys inside PREFS_NAME. MainPresenter removes the user and authorization entries by the same
     * literal strings, so renaming a key here without changing it there would leave logout
     * removing the wrong entry.
     */
    private static final String KEY_USER_INFO = "USER_INFO_BY_ID";
    private static final String KEY_AUTHORIZATION = "USERID_AUTHORIZATION";
    private static final String KEY_VIDEO_TAB_LIST = "VIDEO_TAB_LIST";
    private static final String KEY_FILE_SID = "FILE_SID_BEAN";
    private static final String KEY_SETTING_LOCAL = "KSJ_SETTING_LOCAL";

    /**
     * WeChat app id; the WX entry activities name the same placeholder.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set in onCreate. prefs() dereferences it, so any static helper called before
     * Application.onCreate throws NullPointerException.
     */
    private static KSJApp instance;

    /**
     * Cached current user. Logout sets it to null; the next getUserInfo() then reads the prefs
     * again.
     */
    public static UserInfoBean userInfo;
    /** The USER_INFO_BY_ID text that userInfo was parsed from. */
    private static String userInfoJson;

    /**
     * The parsed channel list and the JSON text it came from. getVideoTabList uses the text as its
     * cache key.
     */
    private static List<ChannelListBean.ItemsBean> videoTabList;
    private static String videoTabJson;
    /** Names of the channel tabs, in the order of getVideoTabList(). */
    public static String[] videoTabNames;

    /**
     * Kept only in memory and never written to prefs, so it is empty again after the process
     * restarts.
     */
    private static ArrayList<GoodsListBean.ItemsBean> goodsList = new ArrayList<>();

    /**
     * The parsed bucket bean and its source text, cached the same way as the channel list.
     */
    private static FileSidBean fileSidBean;
    private static String fileSidJson;

    /** Autoplay setting, changed by the settings screen. */
    public static boolean autoPlay;
    /** True while a user is signed in (set by the video home page). */
    public static boolean autoPlayFlag;
    /**
     * Together with autoPlay and isAutoPlay, this is given the one stored autoVideo value in
     * loadPlaySetting.
     */
    public static boolean autoPlayEnabled;
    public static boolean autoVideoEnabled;
    public static boolean isAutoPlay;

    /** Wi-Fi state as last reported to MainActivity's network receiver. */
    public static boolean isNetworkConnected = true;
    /** Sids of the videos of the clock-in course, from the server settings. */
    public static String[] clockedVideoSids;
    /** Activities that are created and not yet destroyed, the newest on top. */
    public static Stack<Activity> activityStack = new Stack<>();

    /**
     * Per application instance rather than static, and created by getWxApi on the first call.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A push on create and a remove on destroy keep the stack matched to the live activities.
        // Activity does not override equals, so remove takes out that exact activity wherever it
        // sits, not only the top one.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
        loadPlaySetting();
        DaoManager.getDaoManager().init(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static KSJApp getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored autoplay setting (false when none was saved, as on the settings screen) into
     * the playback flags, and the stored Wi-Fi tip switch into the player.
     */
    private void loadPlaySetting() {
        boolean autoVideo = false;
        // An absent value ("") or JSON that fails to parse leaves setting null. Autoplay is then
        // off and the player's Wi-Fi tip flag is left as it was.
        String json = prefs().getString(KEY_SETTING_LOCAL, "");
        SettingBean setting = "".equals(json) ? null : parse(json, SettingBean.class);
        if (setting != null) {
            autoVideo = setting.isAutoVideo();
            // The Wi-Fi tip switch, as the settings screen applies it.
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = !setting.isWifi();
        }
        // All four flags start with the same value; the settings screen may later change them one
        // by one.
        autoPlay = autoVideo;
        autoPlayEnabled = autoVideo;
        autoVideoEnabled = autoVideo;
        isAutoPlay = autoVideo;
    }

    // ---------------------------------------------------------------- user

    /**
     * The signed-in user, parsed from the USER_INFO_BY_ID pref; null when none is stored. The
     * parsed bean is reused while the stored text stays the same.
     */
    public static synchronized UserInfoBean getUserInfo() {
        // Example: the stored text is "A" and nothing is cached, so the bean is parsed and
        // userInfoJson becomes "A". A second call with "A" returns the same bean. If another
        // writer stores "B", the texts differ and it is parsed again. If a parse fails, userInfo
        // stays null, so the userInfo == null test parses the same text again on the next call.
        String json = prefs().getString(KEY_USER_INFO, null);
        if (json == null) {
            userInfo = null;
            userInfoJson = null;
        } else if (userInfo == null || !json.equals(userInfoJson)) {
            userInfo = parse(json, UserInfoBean.class);
            userInfoJson = json;
        }
        return userInfo;
    }

    /**
     * Same as getUserInfo(). (A static getUser() can't be declared here: ContextWrapper has an
     * instance getUser().)
     */
    public static UserInfoBean getLoginUser() {
        return getUserInfo();
    }

    /**
     * Stores the user JSON under USER_INFO_BY_ID; getUserInfo() parses it on its next call.
     */
    public static synchronized void setUserInfo(String json) {
        // apply writes to disk later but updates the in-memory prefs at once, so the next
        // getUserInfo already reads the new text. Clearing the cache forces a fresh parse even
        // when the new text equals the old one.
        prefs().edit().putString(KEY_USER_INFO, json).apply();
        userInfo = null;
        userInfoJson = null;
    }

    public static void saveUserInfo(String json) {
        setUserInfo(json);
    }

    // ---------------------------------------------------------------- token

    public static void setUserAuthorization(String authorization) {
        // Nothing is cached here; getUserAuthorization reads the prefs on every call.
        prefs().edit().putString(KEY_AUTHORIZATION, authorization).apply();
    }

    public static void setToken(String token) {
        setUserAuthorization(token);
    }

    public static void setAccessToken(String token) {
        setUserAuthorization(token);
    }

    /**
     * The stored authorization ("" when signed out), sent as "Bearer ..." by the API clients.
     */
    public static String getUserAuthorization() {
        // Also "" after MainPresenter's loginExpired removes this key.
        return prefs().getString(KEY_AUTHORIZATION, "");
    }

    /**
     * User-Agent header for the API clients, e.g. "KanShiJie/1.0 (Android 9; Pixel 3)". Characters
     * that an HTTP header can't carry are replaced by '?'.
     */
    public static String getUserAgent() {
        // If the package lookup fails or versionName is null, version stays "", giving "KanShiJie/
        // (Android ...)".
        String version = "";
        try {
            PackageInfo info = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String agent = "KanShiJie/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        StringBuilder builder = new StringBuilder(agent.length());
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            // Only printable ASCII 0x20 to 0x7E is kept. For example, a model "Café" becomes
            // "Caf?". One character always replaces one character, so the builder's initial
            // capacity is exact.
            builder.append(c >= 0x20 && c < 0x7f ? c : '?');
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------- WeChat

    /**
     * The WeChat API, created and registered under WX_APP_ID on first use.
     */
    public IWXAPI getWxApi() {
        // Later calls return the same instance, which is already registered.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    // ---------------------------------------------------------------- channels

    /**
     * Stores the channel items JSON (a JSON array) and refreshes videoTabNames.
     */
    public static synchronized void setVideoTabList(String json) {
        prefs().edit().putString(KEY_VIDEO_TAB_LIST, json).apply();
        // Parsing straight after the put means videoTabNames already matches the new list when
        // this method returns.
        getVideoTabList();
    }

    /**
     * The stored channel items; null when none are stored.
     */
    public static synchronized List<ChannelListBean.ItemsBean> getVideoTabList() {
        // Unlike getUserInfo, a failed parse is not retried. videoTabJson still records the text,
        // so the same text keeps returning null, and videoTabNames stays null, until different
        // text is stored.
        String json = prefs().getString(KEY_VIDEO_TAB_LIST, null);
        if (json == null) {
            videoTabList = null;
            videoTabJson = null;
            videoTabNames = null;
        } else if (!json.equals(videoTabJson)) {
            List<ChannelListBean.ItemsBean> list = null;
            try {
                list = new Gson().fromJson(json, new TypeToken<List<ChannelListBean.ItemsBean>>() {
                }.getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            videoTabList = list;
            videoTabJson = json;
            if (list == null) {
                videoTabNames = null;
            } else {
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    // A null item or a null name becomes "". names therefore always has the list's
                    // size, and names[i] belongs to item i.
                    String name = list.get(i) == null ? null : list.get(i).getName();
                    names[i] = name == null ? "" : name;
                }
                videoTabNames = names;
            }
        }
        return videoTabList;
    }

    public static List<ChannelListBean.ItemsBean> getChannelList() {
        return getVideoTabList();
    }

    // ---------------------------------------------------------------- goods / VIP

    /**
     * The goods last loaded by the learn page (empty until then).
     */
    public static synchronized ArrayList<GoodsListBean.ItemsBean> getGoodsList() {
        // Returns the live list, not a copy. setGoodsList swaps in a new list, so a caller holding
        // the old reference keeps the old contents.
        return goodsList;
    }

    public static synchronized void setGoodsList(List<GoodsListBean.ItemsBean> items) {
        // Copying keeps later changes to the caller's list out of here. Null becomes an empty
        // list, so getGoodsList never returns null.
        goodsList = items == null ? new ArrayList<GoodsListBean.ItemsBean>() : new ArrayList<>(items);
    }

    /**
     * Same rule as the learn and me pages: a VIP whose end time (seconds) is still ahead, or whose
     * is_expired flag is 0.
     */
    public static boolean isVip() {
        UserInfoBean user = getUserInfo();
        if (user == null || user.getVip() == null) {
            return false;
        }
        UserInfoBean.VipBean vip = user.getVip();
        // end_time is in seconds; multiplying by 1000L in long arithmetic compares it with
        // milliseconds. For example, 1700000000 becomes 1700000000000 ms. Either test is enough,
        // so is_expired 0 counts as VIP even after the end time has passed.
        return vip.getEnd_time() * 1000L > System.currentTimeMillis() || vip.getIs_expired() == 0;
    }

    // ---------------------------------------------------------------- file buckets

    public static synchronized void setFileSidBean(String json) {
        prefs().edit().putString(KEY_FILE_SID, json).apply();
        // Parses the new text at once, just as setVideoTabList does.
        getFileSidBean();
    }

    /**
     * The stored bucket list; null when none is stored.
     */
    public static synchronized FileSidBean getFileSidBean() {
        // The cache key is only the text. A failed parse leaves null cached until different text
        // is stored.
        String json = prefs().getString(KEY_FILE_SID, null);
        if (json == null) {
            fileSidBean = null;
            fileSidJson = null;
        } else if (!json.equals(fileSidJson)) {
            fileSidBean = parse(json, FileSidBean.class);
            fileSidJson = json;
        }
        return fileSidBean;
    }

    /**
     * Returns null instead of throwing on malformed JSON; the getters treat that the same as
     * nothing stored.
     */
    private static <T> T parse(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
