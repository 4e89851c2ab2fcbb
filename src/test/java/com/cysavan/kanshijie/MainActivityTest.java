/*
 * Screen tests of MainActivity against the server replacement. The first covers the me tab for a
 * signed-in user and the two-step back exit. The second covers how signed-out, guide-pending and
 * expired-token users are sent on to the login or picker screen.
 */
package com.cysavan.kanshijie;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.pushlike.FirstPushLikeActivity;
import com.cysavan.kanshijie.util.codec.Base64Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void theMeTabShowsTheSignedInUserAndBackTwiceLeaves() throws Exception {
        login("seed_01");
        MainActivity main = open(MainActivity.class, null).get();

        click(main.findViewById(R.id.rd_me));
        // The wait lasts until the fragment exists, has a view and shows the seeded user's
        // nickname.
        TestLooper.runUntil("the me tab", () -> {
            Fragment me = main.getSupportFragmentManager().findFragmentByTag("homeMeFragment");
            return me != null && me.getView() != null && AppRunner.texts(me.getView()).contains("小林");
        });

        main.onBackPressed();
        // The first back press only shows a toast, and the second one right after it finishes the
        // activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedOutNewOrExpiredUsersAreSentOnByTheirLoginState() throws Exception {
        MainActivity guest = open(MainActivity.class, null).get();
        click(guest.findViewById(R.id.rd_me));
        // The tap must start the login screen before any other activity, while the home tab stays
        // checked and no me fragment is added.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(((RadioButton) guest.findViewById(R.id.rd_home)).isChecked());
        assertNull(guest.getSupportFragmentManager().findFragmentByTag("homeMeFragment"));

        // 老王 has not passed the interest guide.
        String sid = login("seed_03");
        open(MainActivity.class, null);
        TestLooper.runUntil("the picker", () -> startedNext(FirstPushLikeActivity.class));

        // The token keeps login's Base64 sid:token shape, with "expired" as its token part.
        KSJApp.setToken(Base64Utils.encode(sid + ":expired"));
        open(MainActivity.class, null);
        TestLooper.runUntil("the login", () -> startedNext(LoginActivity.class));
        assertEquals("登录失效 请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(KSJApp.getUserInfo());
    }

    /** Whether the app has started an activity of this type since the last look. */
    private static boolean startedNext(Class<?> type) {
        // Each nextStarted call removes an intent, so the search consumes non-matching ones and
        // stops at the first match, leaving later ones queued.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (type.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }
}
