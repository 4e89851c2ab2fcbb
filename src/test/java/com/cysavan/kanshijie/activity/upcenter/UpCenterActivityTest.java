/*
 * Screen tests for the up-loader page. Each test opens UpCenterActivity through ScreenTestBase
 * with an id bundle, taps the follow button, and checks both the button's selected state and the
 * follow_state the server reports through UserService. The signed-in test calls login before open.
 * The signed-out test first removes the two stored preference entries, so the tap must start the
 * login page instead of following.
 */
package com.cysavan.kanshijie.activity.upcenter;

import android.os.Bundle;
import android.view.View;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.bean.video.UpUserInfoBean;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.util.PrefsUtil;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: an up-loader's page shows him and his videos; follow and unfollow reach the server.
 */
public class UpCenterActivityTest extends ScreenTestBase {

    /**
     * Builds the extras that open hands to the page: the up-loader id under "uniqueId" plus a
     * fixed "from" label. Both tests pass "u01".
     */
    private static Bundle upLoader(String sid) {
        Bundle bundle = new Bundle();
        bundle.putString("uniqueId", sid);
        bundle.putString("from", "视频列表");
        return bundle;
    }

    /**
     * Reads the up-loader straight from the server. blockingFirst waits for the reply, so
     * assertions see server state rather than what the page has drawn.
     */
    private static UpUserInfoBean onServer(String sid) {
        return ApiClient.getInstance().create(UserService.class).postUpUserInfo(sid).blockingFirst().getData();
    }

    @Test
    public void pageShowsUpLoaderAndVideosAndFollowReachesServer() throws Exception {
        login("seed_01");
        UpCenterActivity page = open(UpCenterActivity.class, upLoader("u01")).get();
        View root = page.getWindow().getDecorView();
        layout(root);
        List<String> texts = AppRunner.texts(root);
        assertTrue(texts.contains("Daily English"));
        assertTrue(texts.contains("如何克服紧张"));
        final View follow = page.findViewById(R.id.add_like_bottom);
        assertFalse(follow.isSelected());

        click(follow);
        // The follow request finishes asynchronously after the click, so the test polls the server
        // until follow_state turns 1.
        TestLooper.runUntil("follow on the server", () -> onServer("u01").getFollow_state() == 1);
        assertEquals(1, onServer("u01").getFollow_state());
        // A freshly opened page must show the button selected, which proves the state comes back
        // from the server and is not just left on the old view.
        assertTrue(open(UpCenterActivity.class, upLoader("u01")).get()
                .findViewById(R.id.add_like_bottom).isSelected());

        click(follow);
        TestLooper.runUntil("unfollow on the server", () -> onServer("u01").getFollow_state() == 0);
        assertFalse(follow.isSelected());
    }

    @Test
    public void signedOutFollowTapOpensLogin() throws Exception {
        // Removing both entries leaves no signed-in user before the page opens.
        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
        UpCenterActivity page = open(UpCenterActivity.class, upLoader("u01")).get();

        click(page.findViewById(R.id.add_like_bottom));

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The tap only led to login, so the button must stay unselected.
        assertFalse(page.findViewById(R.id.add_like_bottom).isSelected());
    }
}
