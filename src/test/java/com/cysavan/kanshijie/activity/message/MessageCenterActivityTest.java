/*
 * Checks the message center against the server. One user acts on another so that messages exist,
 * and the second user then opens the center. The test waits for the system list, then for the
 * server's unread count to reach zero, and, after switching tabs, for the talk list. shows lays
 * out the window before reading its texts, so it works as a polling condition.
 */
package com.cysavan.kanshijie.activity.message;

import android.os.Bundle;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.comment.CommentApi;
import com.cysavan.kanshijie.api.service.message.MessageApi;
import com.cysavan.kanshijie.api.service.user.UserApi2;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 14: the message center lists the server's system and talk messages and marks them read on
 * the server.
 */
public class MessageCenterActivityTest extends ScreenTestBase {

    /**
     * Counts the signed-in user's unread messages. It asks for is_read false and takes the
     * server's total_count, not the length of one page.
     */
    private static int unread() {
        Map<String, Object> query = new HashMap<>();
        query.put("is_read", false);
        return ApiClient.getInstance().create(MessageApi.class).getMessages(query).blockingFirst().getData().getTotal_count();
    }

    private static boolean shows(View root, String text) {
        layout(root);
        return AppRunner.texts(root).contains(text);
    }

    @Test
    public void listsSystemAndTalkMessagesAndMarksThemRead() throws Exception {
        login("seed_02"); // Amy follows 小林 and answers his comment
        ApiClient.getInstance().create(UserApi2.class).follow(json("{\"user_sid\":\"s01\"}")).blockingFirst();
        ApiClient.getInstance().create(CommentApi.class).postComment(json("{\"comment_sid\":\"cm01\",\"content\":\"me too\"}")).blockingFirst();
        // From here on, API calls run as seed_01, so unread counts his messages. The 3 matches the
        // counts passed below: 2 talk messages and 1 system one.
        login("seed_01");
        assertEquals(3, unread());

        Bundle counts = new Bundle(); // as the me tab passes them
        counts.putInt("feedSize", 2);
        counts.putInt("systemSize", 1);
        MessageCenterActivity center = open(MessageCenterActivity.class, counts).get();
        View root = center.getWindow().getDecorView();
        TestLooper.runUntil("system list", () -> shows(root, "欢迎来到看世界"));
        // Opening the center alone marks everything read on the server. The test waits for that
        // without touching any row.
        TestLooper.runUntil("all read on the server", () -> unread() == 0);

        click(center.findViewById(R.id.talk_title));
        TestLooper.runUntil("talk list", () -> shows(root, "关注了你"));
        List<String> shown = AppRunner.texts(root);
        assertTrue(shown.toString(), shown.contains("me too")); // the reply, not his own comment
        assertTrue(shown.toString(), shown.contains("Amy"));
    }

    @Test
    public void openedWithoutCountsItShowsTheSystemList() throws Exception {
        login("seed_01"); // as the user center opens it
        MessageCenterActivity center = open(MessageCenterActivity.class, null).get();
        TestLooper.runUntil("system list", () -> shows(center.getWindow().getDecorView(), "欢迎来到看世界"));
    }
}
