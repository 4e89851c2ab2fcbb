/*
 * Checks that the user info and token KSJApp stores survive a cleared static cache, and that
 * removing their preference keys signs the user out.
 */
package com.cysavan.kanshijie;

import com.cysavan.kanshijie.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class KSJAppTest {

    @Test
    public void userAndTokenOutliveARestartAndGoWithTheLoginKeys() {
        KSJApp.setUserInfo("{\"user_sid\":\"u-42\",\"nickname\":\"小明\"}");
        KSJApp.setToken("dTQyOnRva2Vu");
        // A restart loses the static cache; the preferences stay.
        KSJApp.userInfo = null;

        // The user is rebuilt from the stored JSON, so its sid matches what setUserInfo was given.
        assertEquals("u-42", KSJApp.getUserInfo().getUser_sid());
        assertEquals("dTQyOnRva2Vu", KSJApp.getUserAuthorization());

        // What logout and the 40102 answers do.
        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
        assertNull(KSJApp.getUserInfo());
        // A missing token reads as an empty string, not null.
        assertEquals("", KSJApp.getUserAuthorization());
    }
}
