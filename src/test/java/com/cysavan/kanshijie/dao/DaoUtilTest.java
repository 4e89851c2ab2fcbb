/*
 * Exercises the search history and watch history utilities directly. Each test empties its table
 * first, so its counts depend only on its own rows. It then goes through add, the query methods,
 * update or re-add, and delete, checking the table's contents after each step.
 */
package com.cysavan.kanshijie.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The search history and watch history tables, through the utils the screens call.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoUtilTest {

    @Test
    public void searchHistoryAddsFindsUpdatesDeletesAndClears() {
        SearchHistoryDaoUtil history = SearchHistoryDaoUtil.INSTANCE;
        // Starting empty makes the later size checks exact.
        history.deleteAll();
        history.add(new SearchHistoryBean(null, "英语", 1L, 1L));
        history.add(new SearchHistoryBean(null, "旅行", 2L, 2L));

        // Here queryByCourseId finds a row by its history text.
        SearchHistoryBean english = history.queryByCourseId("英语");
        english.setUpdateTime(9L);
        history.update(english);
        // The list lookup must return the updated time, showing that update wrote the row back.
        assertEquals(9L, history.queryByCourseIdList("英语").get(0).getUpdateTime());
        assertEquals(2, history.queryAll().size());

        // Deleting the fetched bean removes only that row.
        history.delete(english);
        List<SearchHistoryBean> left = history.queryAll();
        assertEquals(1, left.size());
        assertEquals("旅行", left.get(0).getHistory());

        history.deleteAll();
        assertTrue(history.queryAll().isEmpty());
    }

    @Test
    public void watchHistoryKeepsOneRowPerIdAndFindsByVideo() {
        VideoLocalDataDaoUtil watched = VideoLocalDataDaoUtil.INSTANCE;
        watched.deleteAll();
        VideoLocalDataBean video = new VideoLocalDataBean();
        video.setUnique_id("v-1");
        video.setVideo_name_zh("第一集");
        watched.add(video);
        // Adding the same row again replaces it.
        video.setVideo_name_zh("第一集 (新)");
        // The same bean is added again after a change. Only one row must remain, holding the new
        // name.
        watched.add(video);

        assertEquals(1, watched.queryAll().size());
        assertEquals("第一集 (新)", watched.queryByCourseId("v-1").getVideo_name_zh());
        // A sid that was never added yields null rather than an exception.
        assertNull(watched.queryByCourseId("v-2"));

        watched.delete(video);
        assertTrue(watched.queryAll().isEmpty());
    }
}
