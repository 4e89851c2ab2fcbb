/*
 * Reaches FreeVideoActivity the way a user does, through the watch history. intentFromHistory
 * records one video as the only history entry, taps it and captures the intent the history page
 * starts. openFrom builds the page from that intent and waits for its comments. serverComments
 * reads the same comment request directly, so tests can compare the screen with the server. The
 * tests cover a comment posted then deleted across a reopen, a comment like surviving a rebind,
 * the player's URL, and a like while signed out.
 */
package com.cysavan.kanshijie.activity.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.user.LookHistoryActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.bean.video.FreeVideoCommentBean;
import com.cysavan.kanshijie.dao.VideoLocalDataDaoUtil;
import com.cysavan.kanshijie.util.PlayHistoryRecorder;
import com.cysavan.kanshijie.util.PrefsUtil;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The free video page opened from the watch history: comments posted and deleted, and a like
 * while signed out.
 */
public class FreeVideoActivityTest extends ScreenTestBase {

    /** The intent the watch history page starts once the tapped video's files have resolved. */
    public static Intent intentFromHistory(String videoSid) throws Exception {
        // Clearing the history first leaves the recorded video as the only row after the header.
        VideoLocalDataDaoUtil.INSTANCE.deleteAll();
        // Records the server's own item data, so the history row carries what the page needs to
        // resolve the video's files.
        PlayHistoryRecorder.record(ApiClient.getInstance().create(VideoApi.class).getVideoItem(videoSid)
                .blockingFirst().getData());
        LookHistoryActivity history = open(LookHistoryActivity.class, null).get();
        layout(history.getWindow().getDecorView());
        // Row 0 is the list header.
        click(((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.content_lay));
        final Intent[] started = new Intent[1];
        // Intents for other screens are passed over and polling goes on until FreeVideoActivity is
        // started.
        TestLooper.runUntil("free video started", () -> {
            Intent next = nextStarted();
            if (next != null && next.getComponent().getClassName().equals(FreeVideoActivity.class.getName())) {
                // An array holder is used because the lambda cannot assign a local variable.
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Opens the page with the history's intent and waits until its comment list has answered. */
    public static FreeVideoActivity openFrom(Intent intent) throws Exception {
        // setup runs the full create, start and resume path, which sends the comment request.
        final FreeVideoActivity activity = Robolectric.buildActivity(FreeVideoActivity.class, intent).setup().get();
        final RecyclerView comments = activity.findViewById(R.id.comments_recycler);
        // Waits for at least one comment, so a video with no comments would never satisfy this
        // condition.
        TestLooper.runUntil("comments listed", () -> comments.getAdapter().getItemCount() > 0);
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** The comment texts as the page's own comment request reads them. */
    private static List<String> serverComments(String videoSid) {
        List<String> texts = new ArrayList<>();
        // For v01 the request body is {"video_unique_id":"v01"}. Only each comment's text is kept.
        for (FreeVideoCommentBean comment : ApiClient.getInstance().create(VideoApi.class)
                .getComments(json("{\"video_unique_id\":\"" + videoSid + "\"}")).blockingFirst().getData()) {
            texts.add(comment.getComment());
        }
        return texts;
    }

    @Test
    public void postedCommentThenDeletedStaysDeletedWhenThePageOpensAgain() throws Exception {
        login("seed_01");
        Intent intent = intentFromHistory("v01");
        FreeVideoActivity activity = openFrom(intent);
        final View decor = activity.getWindow().getDecorView();
        final RecyclerView comments = activity.findViewById(R.id.comments_recycler);

        click(activity.findViewById(R.id.comment_click));
        ((EditText) activity.findViewById(R.id.et_write_tips)).setText("free comment");
        click(activity.findViewById(R.id.comment));
        TestLooper.runUntil("comment shown", () -> {
            layout(decor);
            return AppRunner.texts(comments).contains("free comment");
        });

        // The own comment is the newest, in row 0; its delete asks first.
        click(comments.getChildAt(0).findViewById(R.id.clean_text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // v01 has two other comments, so a count of 2 means the posted one is gone on the server.
        TestLooper.runUntil("deleted on the server", () -> serverComments("v01").size() == 2);
        layout(decor);
        assertFalse(AppRunner.texts(comments).contains("free comment"));

        // A new page built from the same intent lists comments from the server again, not from the
        // old page's state.
        FreeVideoActivity again = openFrom(intent);
        final RecyclerView listed = again.findViewById(R.id.comments_recycler);
        TestLooper.runUntil("the two other comments", () -> listed.getAdapter().getItemCount() == 2);
        assertFalse(AppRunner.texts(listed).contains("free comment"));
    }

    @Test
    public void likedCommentStaysLikedAfterItsRowIsRebound() throws Exception {
        login("seed_01");
        FreeVideoActivity activity = openFrom(intentFromHistory("v01"));
        final View decor = activity.getWindow().getDecorView();
        final RecyclerView comments = activity.findViewById(R.id.comments_recycler);

        final TextView like = comments.getChildAt(0).findViewById(R.id.comment_like);
        // The first comment starts with zero likes, so a landed like shows "1".
        assertEquals("0", like.getText().toString());
        click(like);
        TestLooper.runUntil("like landed", like::isSelected);

        // Rebinding redraws the row from its bean, so the like state and count must have been
        // written into it.
        comments.getAdapter().notifyDataSetChanged();
        layout(decor);
        TextView rebound = comments.getChildAt(0).findViewById(R.id.comment_like);
        assertTrue(rebound.isSelected());
        assertEquals("1", rebound.getText().toString());
    }

    @Test
    public void theHistorysVideoLinkIsReadyInThePlayer() throws Exception {
        JZVideoPlayer player = openFrom(intentFromHistory("v01")).findViewById(R.id.videoplayer);
        // Reads the URL at the player's current index in its data sources. It must point to the
        // video file with a token query parameter.
        Object url = JZUtils.getCurrentFromDataSource(player.dataSourceObjects, player.currentUrlMapIndex);
        assertTrue(String.valueOf(url), String.valueOf(url).contains("/files/video/v01.mp4?token="));
    }

    @Test
    public void signedOutLikeOpensLoginAndSendsNoLike() throws Exception {
        // Removing both keys signs the user out before the page opens.
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "USER_INFO_BY_ID");
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "USERID_AUTHORIZATION");
        FreeVideoActivity activity = openFrom(intentFromHistory("v01"));

        View like = activity.findViewById(R.id.free_like_click);
        click(like);
        // Gives any like request time to be sent before the server count is read.
        TestLooper.idleFor(300);

        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(like.isSelected());
        // The server still counts zero likes, so nothing was sent.
        assertEquals("0", ApiClient.getInstance().create(VideoApi.class).getVideoItem("v01")
                .blockingFirst().getData().getLike_count());
    }
}
