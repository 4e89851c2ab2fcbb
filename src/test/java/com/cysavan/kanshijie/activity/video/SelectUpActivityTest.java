/*
 * Tests the recommended up-loaders screen. Rows come from ChannelApi's recommend list. Each follow
 * button changes its label at once and reports to the server, and the learn button's label counts
 * follows out of two. Tapping learn finishes the activity only when both follows are made.
 */
package com.cysavan.kanshijie.activity.video;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.content.ChannelApi;
import com.cysavan.kanshijie.bean.video.ManageRecommendBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: the recommended up-loaders come from the server, follows reach it, and the learn button
 * lets the user through only after two follows.
 */
public class SelectUpActivityTest extends ScreenTestBase {

    /**
     * Reads the recommended up-loaders from the server, blocking until the reply arrives.
     */
    private static List<ManageRecommendBean> onServer() {
        return ApiClient.getInstance().create(ChannelApi.class).getRecommendManages().blockingFirst().getData();
    }

    @Test
    public void followsReachServerAndLearnOpensAfterTwo() throws Exception {
        login("seed_01");
        SelectUpActivity select = open(SelectUpActivity.class, null).get();
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        layout(select.getWindow().getDecorView());
        assertTrue(AppRunner.texts(rows).containsAll(Arrays.asList("Daily English", "Kitchen Talk")));
        TextView learn = select.findViewById(R.id.learn);
        // With no follows the learn label shows the counter at 0/2.
        assertEquals("立即体验（0/2）", learn.getText().toString());

        click(rows.getChildAt(0).findViewById(R.id.like));
        // The label and counter update right after the tap, without waiting for the server.
        assertEquals("已关注", ((TextView) rows.getChildAt(0).findViewById(R.id.like)).getText().toString());
        assertEquals("立即体验（1/2）", learn.getText().toString());
        click(learn);
        // One follow out of two is not enough, so the tap on learn leaves the activity open.
        assertFalse(select.isFinishing());

        click(rows.getChildAt(1).findViewById(R.id.like));
        // Polls until the server marks both of the first two up-loaders as liked. The order
        // matches the rows tapped.
        TestLooper.runUntil("both follows on the server",
                () -> onServer().get(0).getIs_like() == 1 && onServer().get(1).getIs_like() == 1);
        // With two follows the counter disappears from the label, and the next tap finishes the
        // screen.
        assertEquals("立即体验", learn.getText().toString());
        click(learn);
        assertTrue(select.isFinishing());
    }
}
