/*
 * Checks the custom topic screen with seed_01 signed in. The screen lists topic types and the
 * first type's topics, and clicking another type swaps the topic list. A topic's subscribe button
 * toggles its own state at once, while the change reaches the server later, which the test polls
 * through followedOnServer.
 */
package com.cysavan.kanshijie.activity.upcenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 22: custom topics show the server's topic types and each type's topics; subscribing and
 * unsubscribing a topic reaches the server.
 */
public class CustomTopicActivityTest extends ScreenTestBase {

    /**
     * Joins the names of the followed topics with a trailing ';' each, so "" means none and "家常菜;"
     * means exactly that one topic.
     */
    private static String followedOnServer() {
        StringBuilder names = new StringBuilder();
        for (TopicFollowedBean.ItemsBean item : ApiClient.getInstance().create(TopicApi.class)
                .getTopicFollowed(new HashMap<String, String>()).blockingFirst().getData().getItems()) {
            names.append(item.getName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void typeShowsItsTopicsAndSubscribeReachesServer() throws Exception {
        login("seed_01");
        CustomTopicActivity custom = open(CustomTopicActivity.class, new Bundle()).get();
        View root = custom.getWindow().getDecorView();
        // Rows exist only after layout, so the window is laid out before any texts are read, and
        // again after the type changes.
        layout(root);
        RecyclerView types = root.findViewById(R.id.title_type_list);
        RecyclerView topics = root.findViewById(R.id.topic_list);
        assertTrue(AppRunner.texts(types).contains("美食"));
        assertTrue(AppRunner.texts(topics).contains("TED精选"));

        // Clicks the second type's row. Its list must hold 家常菜 and no longer TED精选.
        click(types.getChildAt(1));
        layout(root);
        assertTrue(AppRunner.texts(topics).contains("家常菜"));
        assertFalse(AppRunner.texts(topics).contains("TED精选"));
        View subscribe = topics.getChildAt(0).findViewById(R.id.small_like);
        click(subscribe);
        // The button is selected before the server answers, so the poll below checks the server on
        // its own.
        assertTrue(subscribe.isSelected());
        TestLooper.runUntil("subscribed on the server", () -> "家常菜;".equals(followedOnServer()));

        click(subscribe);
        assertFalse(subscribe.isSelected());
        TestLooper.runUntil("unsubscribed on the server", () -> "".equals(followedOnServer()));
    }
}
