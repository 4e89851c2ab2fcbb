package com.cysavan.kanshijie.activity.like;

import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.video.VideoApi;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: "my likes" shows the videos the user liked on the server.
 */
public class MyLikeActivityTest extends ScreenTestBase {

    @Test
    public void videoTabListsTheLikedVideos() throws Exception {
        login("seed_01");
        ApiClient.getInstance().create(VideoApi.class).likeVideo(json("{\"video_sid\":\"v03\"}")).blockingFirst();

        View root = open(MyLikeActivity.class, null).get().getWindow().getDecorView();
        TestLooper.runUntil("the liked video", () -> {
            layout(root);
            return AppRunner.texts(root).contains("五分钟番茄炒蛋");
        });
        List<String> shown = AppRunner.texts(root);
        assertTrue(shown.toString(), shown.contains("视频"));
        assertFalse(shown.toString(), shown.contains("给毕业生的建议"));
    }
}
