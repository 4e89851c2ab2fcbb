/*
 * Drives sign-in through the login screen: by a WeChat code that succeeds, by one that fails, by a
 * code for a new user, and by phone number with an SMS code. signOut clears the stored token and
 * user info and registers this instance on the EventBus, so onEvent collects the data of every
 * event with code 8449. closeScreens unregisters it and tears down every controller kept in
 * opened. A WeChat login is simulated by posting an Event with code 69633 carrying the auth code.
 */
package com.cysavan.kanshijie.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.me.ChangeTelephoneActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.util.PrefsUtil;

import cn.jzvd.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: signing in from the login screen, by WeChat and by phone number with an SMS code.
 */
public class LoginActivityTest extends ScreenTestBase {

    /** The sids that Event 8449 ("signed in") carried. */
    private final List<Object> signedIn = new ArrayList<>();

    /**
     * Receives events only while registered, from signOut until closeScreens. Events with any
     * other code are ignored.
     */
    @Subscribe
    public void onEvent(Event event) {
        if (event.getCode() == 8449) {
            signedIn.add(event.getData());
        }
    }

    /**
     * Every controller built here is kept so that closeScreens can tear each one down after the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signOut() throws Exception {
        // With both keys gone the app starts signed out, so a token left by an earlier test cannot
        // change the result.
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "USERID_AUTHORIZATION");
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "USER_INFO_BY_ID");
        // Registration happens before any screen opens, so no sign-in event is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() {
        // Unregistering stops this instance from collecting events after its own test ends.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            // Runs the activity lifecycle backwards in the order Android uses: pause, stop,
            // destroy.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Opens the login screen with the given extras and records its controller for teardown.
     */
    private LoginActivity openLogin(Bundle bundle) throws Exception {
        ActivityController<LoginActivity> controller = open(LoginActivity.class, bundle);
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void weChatCodeSignsTheUserInAndClosesTheScreen() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("original_page", "我的");
        LoginActivity login = openLogin(bundle);

        // WXEntryActivity's answer to an authorised login.
        EventBus.getDefault().post(new Event(69633, "seed_01"));
        // Polls until the screen finishes, since the code exchange runs on the io scheduler.
        TestLooper.runUntil("login screen closes", login::isFinishing);

        // The list printing as "[s01]" means exactly one sign-in event was posted, and it carried
        // s01.
        assertEquals("[s01]", signedIn.toString());
        assertNull("a known user gets no new-user page", nextStarted());
        // The stored token is the user's: only the user himself sees his phone number.
        assertEquals("13800000001", ApiClient.getInstance().create(UserService.class)
                .getUserInfo("s01").blockingFirst().getData().getMobilephone());
    }

    @Test
    public void aWeChatCodeTheServerRefusesIsReportedAndNobodySignsIn() throws Exception {
        LoginActivity login = openLogin(new Bundle());

        EventBus.getDefault().post(new Event(69633, "")); // an empty code: auth/wechat-login refuses it
        TestLooper.runUntil("the failure toast", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed exchange posts no sign-in event and leaves the login screen open.
        assertTrue(signedIn.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNewWeChatUserIsSentToTheNewUserPageWhichSavesThePickedSex() throws Exception {
        LoginActivity login = openLogin(new Bundle());

        // nanoTime makes a code unseen in earlier runs, so the server creates a new account.
        EventBus.getDefault().post(new Event(69633, "new_" + System.nanoTime()));
        TestLooper.runUntil("login screen closes", login::isFinishing);

        assertEquals(1, signedIn.size());
        // A non-empty stored authorization shows the new user's token was saved.
        assertTrue(KSJApp.getUserAuthorization().length() > 0);
        Intent next = nextStarted();
        assertEquals(NewUserInfoActivity.class.getName(), next.getComponent().getClassName());
        // Built from the exact started intent, so any extras it carries reach the new-user page.
        ActivityController<NewUserInfoActivity> profile = Robolectric.buildActivity(NewUserInfoActivity.class, next).setup();
        opened.add(profile);
        click(profile.get().findViewById(R.id.sex_lay));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 男
        click(profile.get().findViewById(R.id.yes));
        // The page finishes as soon as yes is tapped. The save is checked afterwards by polling
        // the server.
        assertTrue(profile.get().isFinishing());
        // The new user's sid is only known from the sign-in event.
        final String sid = (String) signedIn.get(0);
        TestLooper.runUntil("the sex on the server", () -> "1".equals(ApiClient.getInstance()
                .create(UserService.class).getUserInfo(sid).blockingFirst().getData().getSex()));
    }

    @Test
    public void phoneNumberAndSmsCodeSignTheUserInAndCloseBothScreens() throws Exception {
        LoginActivity login = openLogin(new Bundle());
        // The phone entry starts ChangeTelephoneActivity with type "login" inside the "bundle"
        // extra.
        click(login.findViewById(R.id.telephone_linear));
        Intent next = nextStarted();
        assertEquals("login", next.getBundleExtra("bundle").getString("type"));
        ActivityController<ChangeTelephoneActivity> phoneScreen =
                Robolectric.buildActivity(ChangeTelephoneActivity.class, next).setup();
        opened.add(phoneScreen);
        ChangeTelephoneActivity phone = phoneScreen.get();

        ((EditText) phone.findViewById(R.id.et_telephone)).setText("13800000001");
        click(phone.findViewById(R.id.tv_code));
        TestLooper.idleFor(500); // the server sends the code
        ((EditText) phone.findViewById(R.id.et_password)).setText("123456");
        click(phone.findViewById(R.id.tv_login));
        TestLooper.runUntil("phone screen closes", phone::isFinishing);
        // Gives the login screen time to react to the sign-in after the phone screen has closed.
        TestLooper.idleFor(50);

        assertTrue("the login screen closes too", login.isFinishing());
        assertEquals("[s01]", signedIn.toString());
        assertEquals("13800000001", ApiClient.getInstance().create(UserService.class)
                .getUserInfo("s01").blockingFirst().getData().getMobilephone());
    }
}
