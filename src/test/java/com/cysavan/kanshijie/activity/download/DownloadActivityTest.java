/*
 * Runs a whole download through the real task manager. It fetches video info with the video page's
 * presenter, builds the same extra the video page stores, adds the task and waits while it runs.
 * It then pauses through the list's toggle, checks that progress stays put, resumes, and tracks
 * the lowest progress seen, which must not drop below the paused value. Finally, a fresh page must
 * show the task as finished, and deleting it there must remove it from the manager and the
 * database.
 */
package com.cysavan.kanshijie.activity.download;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.video.VideoDetailPresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.DownloadExtraBean;
import com.cysavan.kanshijie.bean.video.FreeVideoInfoBean;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.dao.MoreDownloadDaoUtil;
import com.cysavan.kanshijie.download.DownloadListManager;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 18: a video added to the download list the way the video page adds it is fetched from the
 * server; 全部暂停 stops it and 全部开始 goes on from the bytes already saved; it then shows in the
 * finished list of my downloads, and deleting it there drops the task.
 */
public class DownloadActivityTest extends ScreenTestBase {

    @Test
    public void downloadPausesResumesToTheEndIsListedAsFinishedAndDeleteRemovesIt() throws Exception {
        login("seed_01");
        final DownloadListManager manager = DownloadListManager.getInstance();
        // Removing first means the state and progress checks start from a new task, not one left
        // over in a finished state.
        manager.removeTask(0, true, "v01"); // tasks outlive a test in this JVM
        final List<Object> got = new ArrayList<>();
        // The presenter replies through the callback given to MvpMessage.obtain; its obj is
        // collected into got, which the next line polls.
        new VideoDetailPresenter().loadVideoInfo(MvpMessage.obtain(msg -> got.add(msg.obj)), "v01");
        TestLooper.runUntil("video info", () -> !got.isEmpty());
        FreeVideoInfoBean info = (FreeVideoInfoBean) got.get(0);
        // the extra FreeVideoActivity.downloadVideo() stores with the task
        DownloadExtraBean extra = new DownloadExtraBean();
        DownloadExtraBean.AlbumBean album = new DownloadExtraBean.AlbumBean();
        album.setName(info.getVideo_name_zh());
        extra.setAlbum(album);
        extra.setDurationFormat(info.getVideo_size());
        extra.setVideoId(info.getUnique_id());
        extra.setName(info.getVideo_name());
        extra.setImgUrl(info.getThumb_file_key());
        extra.setImgSid(info.getThumb_bucket_sid());
        // findBean is later asked with the same leading 0 and the video id, so those two values
        // must match what is passed here.
        manager.addMediaTask(0, info.getVideo_file_key(), info.getVideo_bucket_sid(),
                new Gson().toJson(extra), null, 0, 2, info.getUnique_id());
        // The polls below read this same bean over and over, so they rely on the manager updating
        // it in place.
        final MoreDownloadBean bean = manager.findBean(0, "v01");
        DownloadActivity downloading = open(DownloadActivity.class, null).get();
        // Waiting for state 2 with more than a tenth of the file done makes the pause below land
        // mid-download.
        TestLooper.runUntil("download under way", () -> bean.getState() == 2 && bean.getProgress() > 0.1f);

        // Fragment 1 holds the running tasks and fragment 0 the finished ones, matching the lookup
        // of fragment 0 further down.
        RecyclerView tasks = downloading.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        layout(tasks);
        View toggle = tasks.findViewById(R.id.all_pause);
        click(toggle); // 全部暂停
        TestLooper.runUntil("download paused", () -> bean.getState() == 3);
        // The paused value is read after a short settle and must be unchanged half a second later,
        // with the state still 3, so no bytes arrive while paused.
        TestLooper.idleFor(100);
        final float paused = bean.getProgress();
        TestLooper.idleFor(500);
        assertTrue("paused at " + paused, paused < 1f && bean.getProgress() == paused && bean.getState() == 3);
        click(toggle); // 全部开始
        // A one-element array lets the lambda keep the minimum across polls. It starts at 1, the
        // full progress, so any real reading replaces it.
        final float[] lowest = {1f};
        TestLooper.runUntil("download finished", () -> {
            lowest[0] = Math.min(lowest[0], bean.getProgress());
            return bean.getState() == 4;
        });
        // Had resuming restarted from zero, the minimum would fall below the paused value, so this
        // shows that the saved bytes were kept.
        assertTrue("went on from " + paused + ", fell to " + lowest[0], lowest[0] >= paused);
        // 4 * 1024 * 1024 is 4194304 bytes, the total size the finished task must report.
        assertEquals(4 * 1024 * 1024, bean.getTotalSize());

        // A second, fresh page is opened so that its finished fragment builds its list from the
        // task's final state.
        DownloadActivity downloads = open(DownloadActivity.class, null).get();
        Fragment finished = downloads.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = finished.getView().findViewById(R.id.recyclerView);
        layout(rows);
        List<String> shown = AppRunner.texts(rows);
        assertTrue(shown.toString(), shown.contains("共1个视频") && shown.contains("如何克服紧张"));

        click(rows.getChildAt(1).findViewById(R.id.right));
        layout(rows);
        assertFalse(AppRunner.texts(rows).contains("如何克服紧张"));
        // The deletion must reach both the in-memory manager and the stored table, and each is
        // checked by video id.
        assertNull(manager.findBean(0, "v01"));
        for (MoreDownloadBean saved : MoreDownloadDaoUtil.INSTANCE.queryAll()) {
            assertFalse("v01".equals(saved.getVideoId()));
        }
    }
}
