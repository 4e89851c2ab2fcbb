/*
 * Signs in, then follows one topic and one up-loader directly through the API, and opens the
 * followed list. Both names must show, with the first row's follow button selected. Tapping that
 * button must deselect it at once. After the request lands, only the topic may remain on the
 * server, which followedOnServer reads back as a semicolon-joined string of names.
 */
package com.cysavan.kanshijie.activity.careup;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: the followed list shows what the user follows on the server; unfollowing from it reaches
 * the server.
 */
public class CareUpUserCenterActivityTest extends ScreenTestBase {

    /**
     * Calls the followed-topics API with an empty parameter map and blocks for the first response,
     * so it runs on the test thread and does not depend on the looper.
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
    public void listsFollowedAndUnfollowReachesServer() throws Exception {
        login("seed_01");
        ApiClient.getInstance().create(TopicApi.class).followTopic("t01").blockingFirst();
        ApiClient.getInstance().create(UserService.class).postLikeUper(json("{\"uper_sid\":\"u02\"}")).blockingFirst();
        CareUpUserCenterActivity care = open(CareUpUserCenterActivity.class, null).get();
        // Laying out the window makes the RecyclerView bind its rows, which the text reads and
        // getChildAt below depend on.
        layout(care.getWindow().getDecorView());
        RecyclerView rows = care.findViewById(R.id.my_care_rv);
        List<String> texts = AppRunner.texts(rows);
        assertTrue(texts.contains("TED精选"));
        assertTrue(texts.contains("Kitchen Talk"));
        // Row 0 must be the up-loader, because after this button is tapped only the topic's name
        // may remain on the server.
        View follow = rows.getChildAt(0).findViewById(R.id.likeLayOut);
        assertTrue(follow.isSelected());

        click(follow);

        assertFalse(follow.isSelected());
        TestLooper.runUntil("unfollow on the server", () -> "TED精选;".equals(followedOnServer()));
    }
}
