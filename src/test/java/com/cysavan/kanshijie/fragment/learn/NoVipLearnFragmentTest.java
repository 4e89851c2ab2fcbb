/*
 * Checks the learn tab of a user without VIP against the server's own free-course page. The first
 * test fetches that page directly, hosts LearnHomeFragment in a bare activity, taps every row and
 * checks each started preview intent, then runs row 0's preview and clocks in. The second opens
 * the all-videos screen for an unknown course and waits for its loading layer to go.
 */
package com.cysavan.kanshijie.fragment.learn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.learn.LearnVideoAllActivity;
import com.cysavan.kanshijie.activity.learn.LearnVideoPreviewActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.fragment.home.LearnHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 26: the learn tab of a user without VIP lists the server's free courses; each row opens its
 * course preview, whose clock-in is kept by the server.
 */
public class NoVipLearnFragmentTest extends ScreenTestBase {

    @Test
    public void everyFreeCourseOpensItsPreviewAndClockInReachesTheServer() throws Exception {
        login("seed_01");
        // The query asks for page 1, at most 10 items, free only. The list's row count is later
        // compared with this page's size, so the screen must show exactly this page.
        Map<String, Object> query = new HashMap<>();
        query.put("page", 1);
        query.put("limit", 10);
        query.put("is_free", 1);
        List<VideoListAllBean.ItemsBean> free = ApiClient.getInstance().create(VideoApi.class)
                .getVideoList(query).blockingFirst().getData().getItems();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LearnHomeFragment home = LearnHomeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // commitNow has already attached the fragment. Outside a pager nothing sets the visibility
        // hint, so it is set by hand.
        home.setUserVisibleHint(true);
        TestLooper.runUntil("free videos", () -> host.findViewById(R.id.test_recyclerView) != null
                && ((RecyclerView) host.findViewById(R.id.test_recyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView list = host.findViewById(R.id.test_recyclerView);
        assertEquals(free.size(), list.getAdapter().getItemCount());
        layout(list);
        assertTrue(AppRunner.texts(list.getChildAt(0)).contains(free.get(0).getZh_name()));

        Intent preview = null;
        // Rows run last to first, and each is scrolled to and laid out first, since
        // findViewByPosition gives null for a row not laid out. With 3 rows the taps go 2, 1, 0,
        // so preview ends as row 0's intent.
        for (int row = free.size() - 1; row >= 0; row--) {
            list.scrollToPosition(row);
            layout(list);
            click(list.getLayoutManager().findViewByPosition(row));
            preview = nextStarted();
            assertEquals(LearnVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(free.get(row).getCourse().getSid(), preview.getBundleExtra("bundle").getString("courseSid"));
        }
        LearnVideoPreviewActivity course = Robolectric.buildActivity(LearnVideoPreviewActivity.class, preview).setup().get();
        // The count is zero before the tap, so a count of 1 can only come from this clock-in.
        assertEquals(0, KSJApp.getUserInfo().getPunch_day_count());
        click(course.findViewById(R.id.clockIn));
        // the preview reloads the user after the punch: the server now counts the day
        TestLooper.runUntil("punch counted", () -> KSJApp.getUserInfo().getPunch_day_count() == 1);
        assertNotNull(course.getSupportFragmentManager().findFragmentByTag("learnCourseClockInDialog"));
    }

    @Test
    public void aCourseTheServerCannotFindStillDropsTheLoadingLayer() throws Exception {
        login("seed_01");
        Bundle bundle = new Bundle();
        bundle.putString("courseSid", "no-such-course");
        final LearnVideoAllActivity all = open(LearnVideoAllActivity.class, bundle).get();
        // loading_lay must reach GONE even though the server has no course for this sid.
        TestLooper.runUntil("the loading layer gone", () -> all.findViewById(R.id.loading_lay).getVisibility() == View.GONE);
    }
}
