/*
 * Checks the local collection screen against the liked-video database. keep writes entries
 * straight through the DAO. The test first checks that the profile screen's collection entry
 * starts UserCollectionActivity, then builds that screen itself. It verifies the count text and
 * the newest-first order, switches to batch mode, checks the newest row and confirms the deletion.
 * Finally it checks both the screen and the database.
 */
package com.cysavan.kanshijie.activity.collection;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.me.MeActivity;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.dao.VideoLikeDataDaoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: the local collection, opened from the profile screen, lists the liked videos kept in the database, newest first, and
 * deletes the checked ones in batch mode.
 */
public class UserCollectionActivityTest extends ScreenTestBase {

    /**
     * The time passed to setTimeSingle decides the order. With 1000 and 2000, v03 (2000) is listed
     * above v01 (1000).
     */
    private static void keep(String sid, String name, long time) {
        VideoLikeDataBean video = new VideoLikeDataBean();
        video.setUnique_id(sid);
        video.setVideo_name_zh(name);
        video.setTimeSingle(time);
        VideoLikeDataDaoUtil.INSTANCE.add(video);
    }

    @Test
    public void listsTheKeptVideosAndBatchDeletesTheCheckedOnes() throws Exception {
        login("seed_01");
        // Clearing first makes the expected count exactly the two entries kept below.
        VideoLikeDataDaoUtil.INSTANCE.deleteAll();
        keep("v01", "如何克服紧张", 1000L);
        keep("v03", "五分钟番茄炒蛋", 2000L);

        // The profile screen's collection entry opens it.
        MeActivity me = open(MeActivity.class, null).get();
        click(me.findViewById(R.id.collection));
        // The started intent is only inspected. The collection screen is then built directly with
        // open rather than from that intent.
        assertEquals(UserCollectionActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserCollectionActivity page = open(UserCollectionActivity.class, null).get();
        View root = page.getWindow().getDecorView();
        layout(root);
        List<String> shown = AppRunner.texts(root);
        assertTrue(shown.toString(), shown.contains("共2个视频"));
        // indexOf compares positions in the collected texts, so the later-kept video must come
        // first.
        assertTrue(shown.toString(), shown.indexOf("五分钟番茄炒蛋") < shown.indexOf("如何克服紧张"));

        click(page.findViewById(R.id.cleaning_setting));
        layout(root);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Row 1 is the newest video, v03, so v03 is the one checked.
        click(rows.getChildAt(1).findViewById(R.id.content_lay)); // row 0 is the header
        click(page.findViewById(R.id.clean_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        // Gives the deletion and the list refresh time to run before the screen is laid out again.
        TestLooper.idleFor(50);

        layout(root);
        shown = AppRunner.texts(root);
        assertTrue(shown.toString(), shown.contains("共1个视频"));
        List<VideoLikeDataBean> left = VideoLikeDataDaoUtil.INSTANCE.queryAll();
        // Only v01 is left, which proves the checked row was v03 and that only checked rows are
        // removed.
        assertEquals(1, left.size());
        assertEquals("v01", left.get(0).getUnique_id());
    }
}
