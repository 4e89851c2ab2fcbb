/*
 * Opens the album page for one album id and waits for its list adapter to fill from the server. It
 * then checks that the rows are exactly that album's video sids, in order, and that the album name
 * appears on screen.
 */
package com.cysavan.kanshijie.activity.album;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AlbumVideoListActivityTest extends ScreenTestBase {

    @Test
    public void albumPageListsOnlyThatAlbumsVideos() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("albumSid", "al2");
        bundle.putString("albumName", "厨房英语");
        AlbumVideoListActivity activity = open(AlbumVideoListActivity.class, bundle).get();
        // The adapter is fetched once, before the data arrives, and then polled through getData,
        // so the wait sees whatever rows the page later puts into it.
        final BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>)
                ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        TestLooper.runUntil("album videos", () -> !rows.getData().isEmpty());

        List<String> sids = new ArrayList<>();
        for (Object row : rows.getData()) {
            sids.add(((VideoListAllBean.ItemsBean) row).getSid());
        }
        // Comparing the whole list checks the order too, and shows that no other album's videos
        // are mixed in.
        assertEquals(Arrays.asList("v03", "v04", "v10"), sids);
        assertTrue(AppRunner.texts(activity.getWindow().getDecorView()).contains("厨房英语"));
    }
}
