/*
 * Tests the home tab of the main screen. It finds the recommended page fragment inside
 * VideoHomeFragment's pager, waits for the adapter's data from the server, and taps the first
 * video to open the overlay fragment tagged "acg". The like made there is checked on the server
 * through TopicApi, on the overlay's count, and on the adapter's own bean.
 */
package com.cysavan.kanshijie.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.adapter.videohome.RecommendedHomeAdapter;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: the main screen's home tab shows the server's recommended videos; a tapped video opens
 * over the list, and its like reaches the server and the list.
 */
public class RecommendedHomeFragmentTest extends ScreenTestBase {

    /**
     * The first recommended video as the server lists it for an empty query.
     */
    private static VideoListAllBean.ItemsBean firstOnServer() {
        return ApiClient.getInstance().create(TopicApi.class)
                .getTopicVideos(new HashMap<String, Object>()).blockingFirst().getData().getItems().get(0);
    }

    @Test
    public void homeTabListsRecommendedVideosAndALikeReachesTheServer() throws Exception {
        login("seed_01");
        final MainActivity main = open(MainActivity.class, null).get();
        VideoHomeFragment home = (VideoHomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("videoHomeFragment");
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives the fragment at
        // position 0.
        Fragment recommended = home.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + home.getViewPager().getId() + ":0");
        final RecyclerView list = recommended.getView().findViewById(R.id.recyclerView);
        final RecommendedHomeAdapter adapter = (RecommendedHomeAdapter) list.getAdapter();
        // The list loads asynchronously, so the test polls until the adapter holds data.
        TestLooper.runUntil("recommended videos", () -> !adapter.getData().isEmpty());
        layout(recommended.getView());
        // The server's first item is v01.
        assertEquals("v01", adapter.getData().get(0).getSid());
        assertTrue(AppRunner.texts(recommended.getView()).contains("如何克服紧张"));

        // Tapping the first row opens the video over the list in a fragment tagged "acg", which
        // the test waits for.
        click(list.getChildAt(0));
        TestLooper.runUntil("video opened over the list",
                () -> main.getSupportFragmentManager().findFragmentByTag("acg") != null);
        View overlay = main.getSupportFragmentManager().findFragmentByTag("acg").getView();
        layout(overlay);
        View like = overlay.findViewById(R.id.video_like_lay);
        // The like count reads "0" before the tap.
        assertEquals("0", ((TextView) like.findViewById(R.id.comment_like)).getText().toString());
        click(like);

        // Polls the server until the like has landed, then checks the server count and the
        // overlay's label.
        TestLooper.runUntil("like on the server", () -> firstOnServer().getIs_liked() == 1);
        assertEquals("1", firstOnServer().getLike_count());
        assertEquals("1", ((TextView) like.findViewById(R.id.comment_like)).getText().toString());
        // The adapter's bean is also updated, so the list behind the overlay agrees with the
        // server.
        assertEquals(1, adapter.getData().get(0).getIs_liked());
    }
}
