/*
 * Tests another user's page, opened with the user id "s02". After the page's info request shows
 * the name, each tap on the follow button is confirmed against the server's is_followed and
 * fans_count, read through UserApi2. The follow must finish before the unfollow tap, which is why
 * each step polls.
 */
package com.cysavan.kanshijie.activity.user;

import android.os.Bundle;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.bean.video.UserInfoBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 13: another user's page shows their info, and its follow button follows and unfollows them
 * on the server.
 */
public class UserCenterActivityTest extends ScreenTestBase {

    /**
     * Fetches user s02 directly from the server, blocking until it answers.
     */
    private static UserInfoBean amy() {
        return ApiClient.getInstance().create(UserApi2.class).getUserInfo("s02").blockingFirst().getData();
    }

    @Test
    public void followButtonFollowsAndUnfollowsOnTheServer() throws Exception {
        login("seed_01");
        Bundle bundle = new Bundle();
        bundle.putString("uniqueId", "s02");
        UserCenterActivity page = open(UserCenterActivity.class, bundle).get();
        View root = page.getWindow().getDecorView();
        // The page's info request is asynchronous. Waiting for the name means the button's initial
        // state has been set before it is checked.
        TestLooper.runUntil("Amy's info", () -> AppRunner.texts(root).contains("Amy"));
        View follow = page.findViewById(R.id.add_like_bottom);
        assertFalse(follow.isSelected());

        click(follow);
        // Polls the server, since the follow call completes after the click returns.
        TestLooper.runUntil("followed on the server", () -> amy().isIs_followed());
        assertTrue(follow.isSelected());
        // Expects exactly one fan, so the seeded user must start with none and the test user's
        // follow is the only one.
        assertEquals(1, amy().getFans_count());

        click(follow);
        TestLooper.runUntil("unfollowed on the server", () -> !amy().isIs_followed());
        assertFalse(follow.isSelected());
        // The unfollow brings the count back to zero.
        assertEquals(0, amy().getFans_count());
    }
}
