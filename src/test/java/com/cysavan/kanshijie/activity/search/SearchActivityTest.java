/*
 * Checks the search screen and its stored history against the test server and the local history
 * table. search types a keyword and fires the keyboard's search action, and data reads a result
 * list straight from its adapter. shown and history give the history as listed on screen and as
 * stored in the table, so the tests can compare the two.
 */
package com.cysavan.kanshijie.activity.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.dao.SearchHistoryBean;
import com.cysavan.kanshijie.dao.SearchHistoryDaoUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends ScreenTestBase {

    /**
     * The history table outlives screens and tests, so it is emptied first and each test starts
     * with no history.
     */
    @Before
    public void noHistory() {
        SearchHistoryDaoUtil.INSTANCE.deleteAll();
    }

    @Test
    public void keywordShowsTheServersUploadersAndVideosAndIsKeptInHistory() throws Exception {
        final SearchActivity activity = open(SearchActivity.class, null).get();
        search(activity, "minute");
        TestLooper.runUntil("results", () -> !data(activity, R.id.uperRecyclerView).isEmpty()
                && !data(activity, R.id.videoRecyclerView).isEmpty());

        SearchUperBean.ItemsBean uper = (SearchUperBean.ItemsBean) data(activity, R.id.uperRecyclerView).get(0);
        assertEquals("Tech Minute", uper.getNickname());
        // The count line reports the total of matching up-loaders, one for "minute".
        assertEquals("共1个相关up主", ((TextView) activity.findViewById(R.id.look_all_uper)).getText().toString());
        List<String> videos = new ArrayList<>();
        for (Object video : data(activity, R.id.videoRecyclerView)) {
            videos.add(((VideoListAllBean.ItemsBean) video).getSid());
        }
        // Only v03 and v11 match, in the order the server returns them.
        assertEquals(Arrays.asList("v03", "v11"), videos);
        assertEquals(Arrays.asList("minute"), history());
        assertTrue(AppRunner.texts(activity.findViewById(R.id.history_recycler)).contains("minute"));
    }

    @Test
    public void historyIsListedNewestFirstOnNextOpenAndCanBeDeletedOneByOneOrCleared() throws Exception {
        SearchActivity first = open(SearchActivity.class, null).get();
        search(first, "Daily");
        search(first, "Kitchen");
        // Searching Daily again adds no second row. The table keeps one entry per word, so three
        // searches leave 2.
        search(first, "Daily");
        first.finish();
        assertEquals(2, history().size());

        SearchActivity activity = open(SearchActivity.class, null).get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.history_recycler);
        layout(activity.getWindow().getDecorView());
        // Each history row shows its word followed by the delete label, newest first, so Daily,
        // searched last, leads.
        assertEquals(Arrays.asList("Daily", "删除", "Kitchen", "删除"), AppRunner.texts(rows));

        // The first row's clear button removes Daily from both the table and the listed rows.
        click(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.clear));
        assertEquals(Arrays.asList("Kitchen"), history());
        assertEquals(Arrays.asList("Kitchen"), shown(activity));

        click(activity.findViewById(R.id.clear_all_history));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button is the one that confirms the clear, as the empty
        // table after it shows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestLooper.idleFor(50);
        assertTrue(history().isEmpty());
        // With no history left, the whole history block is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.search_history).getVisibility());
    }

    private static void search(SearchActivity activity, String keyword) throws Exception {
        EditText input = (EditText) activity.findViewById(R.id.et_keyword);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results load asynchronously, so each search idles the looper for 300 ms before callers
        // read them.
        TestLooper.idleFor(300);
    }

    /**
     * Every list on this screen uses a BaseQuickAdapter, whose getData gives the bound items
     * without laying out rows.
     */
    private static List<?> data(SearchActivity activity, int recycler) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(recycler)).getAdapter()).getData();
    }

    private static List<String> shown(SearchActivity activity) {
        List<String> words = new ArrayList<>();
        for (Object row : data(activity, R.id.history_recycler)) {
            words.add(((SearchHistoryBean) row).getHistory());
        }
        return words;
    }

    private static List<String> history() {
        List<String> words = new ArrayList<>();
        for (SearchHistoryBean row : SearchHistoryDaoUtil.INSTANCE.queryAll()) {
            words.add(row.getHistory());
        }
        return words;
    }
}
