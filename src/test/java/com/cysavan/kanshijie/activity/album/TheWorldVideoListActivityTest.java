/*
 * Opens the world list and waits for rows from the server. The rows are multi-type items in which
 * date rows carry no items bean, so only rows that have one are collected as videos. The test
 * checks that v01 leads, that twelve videos appear in all and that a date row comes first.
 */
package com.cysavan.kanshijie.activity.album;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.bean.KSJTabListMultipleItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TheWorldVideoListActivityTest extends ScreenTestBase {

    @Test
    public void worldListsAllVideosNewestFirstUnderTheirDates() throws Exception {
        TheWorldVideoListActivity activity = open(TheWorldVideoListActivity.class, null).get();
        final BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>)
                ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        TestLooper.runUntil("world videos", () -> !rows.getData().isEmpty());

        List<String> sids = new ArrayList<>();
        for (Object row : rows.getData()) {
            // Date rows return null here, and skipping them keeps the count to videos only.
            if (((KSJTabListMultipleItem) row).getItemsBean() != null) {
                sids.add(((KSJTabListMultipleItem) row).getItemsBean().getSid());
            }
        }
        assertEquals("v01", sids.get(0));
        assertEquals(12, sids.size());
        // A date row leads the list, before the first video of that day.
        assertNull(((KSJTabListMultipleItem) rows.getData().get(0)).getItemsBean());
    }
}
