/*
 * Checks that a reply posted on one comment's replies screen shows there and is stored on the
 * server. The test finds the seeded comment by Amy on video v01 through the comment API, opens the
 * replies screen with the extras the video page uses, and types and sends a reply. It then polls
 * the screen's texts and finally reads the replies back from the server.
 */
package com.cysavan.kanshijie.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.comment.CommentApi;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * One comment's replies, opened from a video's comment list: a reply posted here shows.
 */
public class AllCommentActivityTest extends ScreenTestBase {

    /**
     * Builds the query for the first page of up to 20 items. key names what the list belongs to:
     * video_sid for a video's comments, comment_sid for a comment's replies.
     */
    private static Map<String, Object> firstPage(String key, String sid) {
        Map<String, Object> query = new HashMap<>();
        query.put(key, sid);
        query.put("page", 1);
        query.put("limit", 20);
        return query;
    }

    @Test
    public void replyPostedToTheCommentShowsInItsReplies() throws Exception {
        login("seed_01");
        VideoCommentBean.ItemsBean amys = null;
        CommentApi api = ApiClient.getInstance().create(CommentApi.class);
        // If several comments are by Amy, the last one on the first page wins. If none is, amys
        // stays null and the test fails when the bundle is filled.
        for (VideoCommentBean.ItemsBean comment : api.getComments(firstPage("video_sid", "v01"))
                .blockingFirst().getData().getItems()) {
            if ("Amy".equals(comment.getNickname())) {
                amys = comment;
            }
        }
        // The extras the video page's comment list puts for a tapped comment.
        Bundle bundle = new Bundle();
        bundle.putString("commentSid", amys.getSid());
        bundle.putInt("size", amys.getReply_count());
        bundle.putSerializable("commentData", amys);
        AllCommentActivity activity = open(AllCommentActivity.class, bundle).get();
        final View decor = activity.getWindow().getDecorView();

        click(activity.findViewById(R.id.comment_click));
        ((EditText) activity.findViewById(R.id.editText)).setText("my reply");
        click(activity.findViewById(R.id.push_content));
        // Rows bind after the server answers, so each poll lays out the window again before
        // reading its texts.
        TestLooper.runUntil("reply shown", () -> {
            layout(decor);
            return AppRunner.texts(decor).contains("回复了@Amy my reply");
        });

        List<VideoCommentBean.ItemsBean> replies = api.loadComments(firstPage("comment_sid", amys.getSid()))
                .blockingFirst().getData().getItems();
        // Expecting exactly one reply relies on the seeded comment having no replies before this
        // test posts one.
        assertEquals(1, replies.size());
        assertEquals("my reply", replies.get(0).getContent());
    }
}
