/*
 * Checks the me tab of MainActivity. Signed in, it shows the nickname the server holds rather than
 * the cached one and lists this device's play history newest first, each row opening its video.
 * Signed out, the tab itself and its like and setting entries start LoginActivity. openMeTab and
 * watch prepare the screen and the history that the tests read.
 */
package com.cysavan.kanshijie.fragment.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.dao.VideoLocalDataDaoUtil;
import com.cysavan.kanshijie.util.PlayHistoryRecorder;
import com.cysavan.kanshijie.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 12: the me tab of the main screen shows the user's info as the server has it and the videos
 * last watched on this device; signed out, its entries lead to the login screen.
 */
public class HomeMeFragmentTest extends ScreenTestBase {

    /**
     * Opens MainActivity, drains every intent it started on its own, taps the me tab and lets 300
     * ms of tasks run before the fragment is looked up by tag. The returned fragment's view is
     * laid out, so its children can be found and clicked.
     */
    private static HomeMeFragment openMeTab() throws Exception {
        MainActivity main = open(MainActivity.class, null).get();
        while (nextStarted() != null) {
            // the main screen's own start-up screens are not under test here
        }
        click(main.findViewById(R.id.rd_me));
        TestLooper.idleFor(300);
        HomeMeFragment me = (HomeMeFragment) main.getSupportFragmentManager().findFragmentByTag("homeMeFragment");
        layout(me.getView());
        return me;
    }

    private static void watch(String videoSid) throws Exception {
        // Records the server's copy of the video with PlayHistoryRecorder, so the history holds a
        // real row for the sid.
        PlayHistoryRecorder.record(ApiClient.getInstance().create(VideoApi.class).getVideoItem(videoSid)
                .blockingFirst().getData());
        Thread.sleep(5); // the rows are ordered by their time
    }

    @Test
    public void showsTheServersProfileAndTheLastWatchedVideosWhichOpenOnTap() throws Exception {
        login("seed_01");
        // Changed on the server only: the cached user still says 小林.
        ApiClient.getInstance().create(UserApi2.class).postUserInfo(json("{\"nickname\":\"大林\"}")).blockingFirst();
        // History is emptied first, so the list holds exactly the two videos watched below.
        VideoLocalDataDaoUtil.INSTANCE.deleteAll();
        watch("v01");
        watch("v02");

        HomeMeFragment me = openMeTab();
        TextView name = me.getView().findViewById(R.id.my_name);
        // The cache still says the old name, so seeing 大林 shows the tab asked the server.
        TestLooper.runUntil("server's nickname", () -> "大林".equals(name.getText().toString()));
        RecyclerView history = me.getView().findViewById(R.id.recyclerView);
        List<?> rows = ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData();
        assertEquals(2, rows.size());
        assertEquals("v02", ((VideoLocalDataBean) rows.get(0)).getUnique_id()); // newest first

        // The view is laid out again once the rows are in, so getChildAt(0) is the v02 row.
        layout(me.getView());
        click(history.getChildAt(0));
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] started = new Intent[1];
        TestLooper.runUntil("video page", () -> (started[0] = nextStarted()) != null);
        assertEquals(VideoInfoActivity.class.getName(), started[0].getComponent().getClassName());
        VideoListAllBean.ItemsBean video = started[0].getBundleExtra("bundle").getParcelable("VideoListBean");
        assertEquals("v02", video.getSid());
    }

    @Test
    public void signedOutTheTabAndItsEntriesOpenLogin() throws Exception {
        // Without stored user info the app counts as signed out.
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "USER_INFO_BY_ID");
        MainActivity main = open(MainActivity.class, null).get();
        while (nextStarted() != null) {
            // the main screen's own start-up screens
        }
        click(main.findViewById(R.id.rd_me));
        Intent started = nextStarted();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("我的页面", started.getBundleExtra("bundle").getString("original_page"));
        // The login screen opens instead of the tab, so no me fragment is ever added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("homeMeFragment"));

        // Signed in when the tab opened, signed out since (e.g. the login was dropped).
        login("seed_01");
        HomeMeFragment me = openMeTab();
        // The user info is removed after the tab opened, so the fragment's view stays while the
        // stored user is gone.
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "USER_INFO_BY_ID");
        click(me.getView().findViewById(R.id.like_ip));
        started = nextStarted();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("点击登录", started.getBundleExtra("bundle").getString("original_page"));
        click(me.getView().findViewById(R.id.setting));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Nothing beyond the two login screens was started.
        assertNull(nextStarted());
    }
}
