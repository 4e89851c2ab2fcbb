package com.cysavan.kanshijie.activity.comment;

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
 * Job 15: "my comments" lists the signed-in user's videos as the server gives them, and a row's
 * "+ 关注" follows its up-loader. Its page asks the server for the user's liked videos (the
 * request its presenter sends).
 */
public class MyCommentActivityTest extends ScreenTestBase {

    @Test
    public void listsTheUsersVideosFromTheServer() throws Exception {
        login("seed_01");
        ApiClient.getInstance().create(VideoApi.class).likeVideo(json("{\"video_sid\":\"v02\"}")).blockingFirst();
        ApiClient.getInstance().create(VideoApi.class).likeVideo(json("{\"video_sid\":\"v04\"}")).blockingFirst();

        View root = open(MyCommentActivity.class, null).get().getWindow().getDecorView();
        TestLooper.runUntil("the list", () -> {
            layout(root);
            return AppRunner.texts(root).contains("给毕业生的建议");
        });
        List<String> shown = AppRunner.texts(root);
        assertTrue(shown.toString(), shown.contains("英式下午茶"));
        assertFalse(shown.toString(), shown.contains("如何克服紧张"));

        // The first row's "+ 关注" follows its up-loader on the server.
        RecyclerView list = root.findViewById(R.id.my_comment_content).findViewById(R.id.recyclerView);
        final String uper = ((VideoListAllBean.ItemsBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getTopic().getSid();
        click(list.getChildAt(0).findViewById(R.id.likeLayOut));
        TestLooper.runUntil("the follow on the server", () -> ApiClient.getInstance().create(UserService.class)
                .postUpUserInfo(uper).blockingFirst().getData().getFollow_state() == 1);
    }
}
