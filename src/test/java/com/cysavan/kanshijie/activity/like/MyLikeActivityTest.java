/*
 * Likes one video on the server as seed_01, then opens the likes screen. It waits for the video
 * and the album to show, checks that unliked videos are absent, and taps the first row's follow
 * button. Finally it signs in as a fresh user and checks that the album tab shows its empty text.
 */
package com.cysavan.kanshijie.activity.like;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: "my likes" shows the videos and albums the user liked on the server, and a video row's
 * "+ 关注" follows its up-loader; a new user has no liked album.
 */
public class MyLikeActivityTest extends ScreenTestBase {

    @Test
    public void tabsListTheLikedVideosAndAlbums() throws Exception {
        login("seed_01");
        // The like is sent before the screen opens, so the screen's first request already sees it.
        ApiClient.getInstance().create(VideoApi.class).likeVideo(json("{\"video_sid\":\"v03\"}")).blockingFirst();

        View root = open(MyLikeActivity.class, null).get().getWindow().getDecorView();
        // Polls because the liked video and the album arrive asynchronously. layout runs before
        // each read so new rows are drawn.
        TestLooper.runUntil("the liked video", () -> {
            layout(root);
            return AppRunner.texts(root).contains("五分钟番茄炒蛋") && AppRunner.texts(root).contains("演讲合集");
        });
        List<String> shown = AppRunner.texts(root);
        assertTrue(shown.toString(), shown.contains("视频") && shown.contains("银幕台词"));
        // Videos seed_01 did not like here must not appear in either tab.
        assertFalse(shown.toString(), shown.contains("给毕业生的建议") || shown.contains("厨房英语"));

        // The first row's "+ 关注" follows its up-loader on the server.
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The up-loader sid comes from the adapter's first item, so the server check targets the
        // same row that is clicked.
        final String uper = ((VideoListAllBean.ItemsBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getTopic().getSid();
        click(list.getChildAt(0).findViewById(R.id.likeLayOut));
        // follow_state 1 on the up-loader's info means the follow landed.
        TestLooper.runUntil("the follow on the server", () -> ApiClient.getInstance().create(UserService.class)
                .postUpUserInfo(uper).blockingFirst().getData().getFollow_state() == 1);

        // A user with no likes. The screen is read right after layout, with no polling.
        login("new_reader");
        View fresh = open(MyLikeActivity.class, null).get().getWindow().getDecorView();
        layout(fresh);
        shown = AppRunner.texts(fresh);
        assertTrue(shown.toString(), shown.contains("暂无喜欢的专辑"));
        assertFalse(shown.toString(), shown.contains("演讲合集"));
    }
}
