/*
 * Checks the watch history screen against rows kept on the device. watch fetches each video from
 * the server and stores it through PlayHistoryRecorder. The page is then opened and its count
 * header and row order are read from the laid-out views. A tapped row's intent is captured, and
 * batch mode removes checked rows, which is verified both on screen and in VideoLocalDataDaoUtil.
 */
package com.cysavan.kanshijie.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.video.FreeVideoActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.dao.VideoLocalDataDaoUtil;
import com.cysavan.kanshijie.util.PlayHistoryRecorder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 19: watch history lists the watched videos kept on the device, newest first; a row opens the
 * free video page with the video's file, and batch mode deletes the checked rows.
 */
public class LookHistoryActivityTest extends ScreenTestBase {

    /**
     * Records one watch from the server's bean for that sid. The short sleep gives each recorded
     * row a later time than the one before, so newest-first ordering is deterministic.
     */
    private static void watch(String videoSid) throws Exception {
        PlayHistoryRecorder.record(ApiClient.getInstance().create(VideoApi.class).getVideoItem(videoSid)
                .blockingFirst().getData());
        Thread.sleep(5); // the rows are ordered by their time
    }

    @Test
    public void listsWatchedVideosOpensOneAndBatchDeletes() throws Exception {
        login("seed_01");
        // Clearing the table first makes the header read exactly three videos.
        VideoLocalDataDaoUtil.INSTANCE.deleteAll();
        watch("v01");
        watch("v02");
        watch("v03");

        LookHistoryActivity page = open(LookHistoryActivity.class, null).get();
        View root = page.getWindow().getDecorView();
        layout(root);
        List<String> shown = AppRunner.texts(root);
        assertTrue(shown.toString(), shown.contains("共3个视频"));
        // Order check: the title of a video watched later must appear earlier in the text list
        // than the title of one watched before it.
        assertTrue(shown.toString(), shown.indexOf("五分钟番茄炒蛋") < shown.indexOf("如何克服紧张"));

        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Newest first means the first video row, child 1, is v03.
        click(rows.getChildAt(1).findViewById(R.id.content_lay)); // row 0 is the header
        Intent[] started = new Intent[1];
        // The free video page starts only after the row's files resolve, so the test polls. The
        // one-element array lets the lambda hand the captured intent out.
        TestLooper.runUntil("free video page", () -> (started[0] = nextStarted()) != null);
        assertEquals(FreeVideoActivity.class.getName(), started[0].getComponent().getClassName());
        Bundle video = started[0].getBundleExtra("bundle");
        assertEquals("v03", video.getString("unique_id"));
        assertTrue(video.getString("download"), video.getString("download").contains("v03.mp4"));

        // Enters batch mode. The next two taps check rows 1 and 2, which are v03 and v02, leaving
        // only v01.
        click(page.findViewById(R.id.cleaning_setting));
        layout(root);
        click(rows.getChildAt(1).findViewById(R.id.content_lay));
        click(rows.getChildAt(2).findViewById(R.id.content_lay));
        click(page.findViewById(R.id.clean_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        // Lets the confirmed deletion and the list refresh run before the header is read again.
        TestLooper.idleFor(50);

        layout(root);
        assertTrue(AppRunner.texts(root).toString(), AppRunner.texts(root).contains("共1个视频"));
        List<VideoLocalDataBean> left = VideoLocalDataDaoUtil.INSTANCE.queryAll();
        assertEquals(1, left.size());
        // v01 was the oldest watch and the only row left unchecked.
        assertEquals("v01", left.get(0).getUnique_id());
    }
}
