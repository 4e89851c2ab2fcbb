/*
 * Signs in as seed_02 to follow s01, then switches to seed_01 so that account has a fan. It then
 * checks the fans screen against the server. followingAmy asks the server whether the signed-in
 * user follows s02. The test polls it after each tap because the follow and unfollow requests
 * finish asynchronously.
 */
package com.cysavan.kanshijie.activity.fans;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: the fans list shows who follows the user, and a row's button follows that fan back on
 * the server (and unfollows again).
 */
public class MyFansActivityTest extends ScreenTestBase {

    private static boolean followingAmy() {
        // Blocks on the first reply and reads the follow flag from its data.
        return ApiClient.getInstance().create(UserApi2.class).getUserInfo("s02").blockingFirst().getData().isIs_followed();
    }

    @Test
    public void listsTheFansAndFollowsOneBack() throws Exception {
        login("seed_02");
        ApiClient.getInstance().create(UserApi2.class).follow(json("{\"user_sid\":\"s01\"}")).blockingFirst();
        // Signing in again replaces the stored token, so every later request is made as seed_01.
        login("seed_01");

        MyFansActivity page = open(MyFansActivity.class, null).get();
        View root = page.getWindow().getDecorView();
        TestLooper.runUntil("the fans", () -> {
            layout(root);
            return AppRunner.texts(root).contains("Amy");
        });
        List<String> shown = AppRunner.texts(root);
        // A user who does not follow seed_01 must not be listed.
        assertFalse(shown.toString(), shown.contains("老王"));

        RecyclerView list = page.findViewById(R.id.my_fans);
        click(list.getChildAt(0).findViewById(R.id.likeLayOut));
        TestLooper.runUntil("following Amy on the server", MyFansActivityTest::followingAmy);
        // A rebound row keeps the follow state, and its next tap unfollows.
        list.getAdapter().notifyDataSetChanged();
        layout(root);
        // The child view is looked up again because rebinding may have changed what it holds.
        View followBack = list.getChildAt(0).findViewById(R.id.likeLayOut);
        assertTrue(followBack.isSelected());
        click(followBack);
        TestLooper.runUntil("no longer following Amy", () -> !followingAmy());
        // The same button is checked after the unfollow, so the tap must clear its selected state
        // directly.
        assertFalse(followBack.isSelected());
    }
}
