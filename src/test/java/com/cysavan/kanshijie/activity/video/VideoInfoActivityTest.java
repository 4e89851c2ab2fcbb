/*
 * Tests the video info page as the lists open it. openVideo puts a server-fetched bean into the
 * bundle, and the test likes the video through the first row of the recycler. It then opens the
 * comment child fragment, posts a comment, and checks the new count on screen and the first
 * comment on the server via CommentApi.
 */
package com.cysavan.kanshijie.activity.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.comment.CommentApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The video info page opened from a list: liking the video and posting a comment.
 */
public class VideoInfoActivityTest extends ScreenTestBase {

    /** Opens the page the way the lists do: the row's bean, a fresh ViewAttr, comments closed. */
    public static VideoInfoActivity openVideo(String videoSid) throws Exception {
        // The bundle carries a new ViewAttr, the video bean fetched from the server, and
        // comment=false so the page starts with comments closed.
        Bundle bundle = new Bundle();
        bundle.putParcelable("attr", new ViewAttr());
        bundle.putParcelable("VideoListBean", ApiClient.getInstance().create(VideoApi.class)
                .getVideoItem(videoSid).blockingFirst().getData());
        bundle.putBoolean("comment", false);
        VideoInfoActivity activity = open(VideoInfoActivity.class, bundle).get();
        layout(activity.getWindow().getDecorView());
        // A fixed idle lets the page's start-up work run before tests touch the rows.
        TestLooper.idleFor(300);
        return activity;
    }

    @Test
    public void likeReachesTheServerAndPostedCommentShowsInTheList() throws Exception {
        login("seed_01");
        VideoInfoActivity activity = openVideo("v01");
        final View decor = activity.getWindow().getDecorView();
        // Row 0 of the page's recycler holds the opened video.
        View row = ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0);

        click(row.findViewById(R.id.video_like_lay));
        // The like is answered asynchronously, so the test polls for the selected state.
        TestLooper.runUntil("like answered", () -> row.findViewById(R.id.video_like_lay).isSelected());
        // The shown count moves from the seeded zero to "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.comment_like)).getText().toString());
        assertEquals(1, ApiClient.getInstance().create(VideoApi.class).getVideoItem("v01")
                .blockingFirst().getData().getIs_liked());

        // Opening comments adds, under the list fragment, a child fragment tagged "ff". The test
        // waits for that child, then takes its view.
        click(row.findViewById(R.id.comment_size_lay));
        final Fragment list = activity.getSupportFragmentManager().findFragmentByTag("videoInfoListFragment");
        TestLooper.runUntil("comments open", () -> list.getChildFragmentManager().findFragmentByTag("ff") != null);
        final View comments = list.getChildFragmentManager().findFragmentByTag("ff").getView();
        TestLooper.runUntil("comments listed", () -> {
            layout(decor);
            // The counter header shows the two seeded comments once the list has loaded.
            return AppRunner.texts(comments).contains("评论2条");
        });
        ((EditText) comments.findViewById(R.id.editText)).setText("my new comment");
        click(comments.findViewById(R.id.push_content));
        TestLooper.runUntil("comment shown", () -> {
            layout(decor);
            return AppRunner.texts(comments).contains("my new comment");
        });
        // After posting, the counter reads three.
        assertTrue(AppRunner.texts(comments).toString(), AppRunner.texts(comments).contains("评论3条"));

        // Requests the first page of up to 20 comments for v01. The newest comment is expected at
        // index 0.
        Map<String, Object> query = new HashMap<>();
        query.put("video_sid", "v01");
        query.put("page", 1);
        query.put("limit", 20);
        VideoCommentBean.ItemsBean first = ApiClient.getInstance().create(CommentApi.class).getComments(query)
                .blockingFirst().getData().getItems().get(0);
        assertEquals("my new comment", first.getContent());
    }
}
