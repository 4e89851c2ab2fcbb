/*
 * Shared setup for screen tests. Before each test it starts a fresh server through TestServer,
 * skips the player's Wi-Fi prompt, re-enables ButterKnife clicks and drops EventBus's default
 * instance; after each test the server stops. Subclasses then sign in with login, open screens
 * with open, tap with click and read started screens with nextStarted.
 */
package com.cysavan.kanshijie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.bean.WeChatBean;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.google.gson.Gson;

import cn.jzvd.JZVideoPlayer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screen tests: the server replacement runs for each test, screens open as the app opens them,
 * and a user signs in the way the login screens do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        // No Wi-Fi prompt before the players start.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        enableClicks();
        // Screens of earlier tests stay registered on the default bus; each test starts a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling the static field makes the next EventBus.getDefault() build a fresh bus.
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A WeChat login with this code (one user per code; "seed_01" is the seeded 小林). */
    protected static String login(String code) throws Exception {
        // blockingFirst waits on the test thread for the response, so the sid and token are known
        // before the next step.
        WeChatBean login = ApiClient.getInstance().create(UserApi.class).loginWithCode(
                json("{\"code\":\"" + code + "\"}")).blockingFirst().getData();
        String sid = login.getUser().getSid();
        // The stored token is the URL-safe Base64 of "sid:accessToken", and MainActivityTest
        // forges an expired one in the same shape.
        KSJApp.setToken(Base64Utils.encode(sid + ":" + login.getToken().getAccess_tokenX()));
        Object user = ApiClient.getInstance().create(UserService.class).getUserInfo(sid)
                .blockingFirst().getData();
        // The user object is turned back into JSON, the form that setUserInfo takes.
        KSJApp.setUserInfo(new Gson().toJson(user));
        return sid;
    }

    protected static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    /** Opens a screen with the "bundle" extra its start methods put, and lets its requests answer. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Bundle bundle)
            throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // setup() runs create, start, post-create and resume, and makes the window visible, all
        // before the 300 ms idle.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        TestLooper.idleFor(300);
        return controller;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        // Each call removes the intent it returns from Robolectric's queue, so every intent is
        // seen once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A tap: ButterKnife ignores taps that follow another within the same frame. */
    protected static void click(View view) {
        enableClicks();
        view.performClick();
    }

    /** Lays the views out at a phone's size, so that lists bind their rows. */
    protected static void layout(View root) {
        // EXACTLY specs force a size of 1080 by 1920 pixels, whatever the views' own layout
        // parameters ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void enableClicks() {
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // Setting the static flag to true lets the next tap through even if an earlier tap
            // just cleared it.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown unchecked, so the test stops at once rather than
            // running with taps ignored.
            throw new IllegalStateException(e);
        }
    }
}
