/*
 * Calls StartPresenter directly under Robolectric, against a stub server started before each test.
 * Settings come back as an MvpMessage collected in answers, while channels and the user land in
 * KSJApp statics, which the tests poll. After each test the presenter is detached before the
 * server is stopped.
 */
package com.cysavan.kanshijie.activity.start;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.TestServer;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.SettingBean;
import com.cysavan.kanshijie.bean.WeChatBean;
import com.cysavan.kanshijie.util.codec.Base64Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The splash screen's requests (settings, channels, the signed-in user) through the app's own
 * ApiClient, answered by the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPresenterTest {

    private StubServer server;
    /**
     * Collects every message the presenter sends back through the callback passed to obtain.
     */
    private final List<MvpMessage> answers = new ArrayList<>();
    private final StartPresenter presenter = new StartPresenter();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        presenter.detach();
        server.stop();
    }

    @Test
    public void settingsAndChannelsReachTheSplash() throws Exception {
        presenter.loadSettingsWithBuild(MvpMessage.obtain(answers::add));
        // Channels are stored in KSJApp rather than sent back, so null is passed and the tab list
        // is polled instead.
        presenter.loadChannels(null);
        TestLooper.runUntil("settings and channels", () -> !answers.isEmpty()
                && KSJApp.getVideoTabList() != null);

        // what 0 marks the settings answer, and obj carries the SettingBean.
        assertEquals(0, answers.get(0).what);
        assertEquals("v01,v02", ((SettingBean) answers.get(0).obj).getClockedVideoSids());
        assertEquals("推荐", KSJApp.getVideoTabList().get(0).getName());
    }

    @Test
    public void theSignedInUserIsRefreshedAndAnExpiredLoginDropped() throws Exception {
        // Logs in through the API with seed_01's code, getting a real token and user sid without
        // any screen.
        WeChatBean login = ApiClient.getInstance().create(UserApi.class).loginWithCode(
                RequestBody.create(MediaType.parse("application/json"), "{\"code\":\"seed_01\"}"))
                .blockingFirst().getData();
        String sid = login.getUser().getSid();
        // The stored token is Base64 of "sid:access token", built from the login answer.
        KSJApp.setToken(Base64Utils.encode(sid + ":" + login.getToken().getAccess_tokenX()));

        presenter.loadUserInfo(sid);
        TestLooper.runUntil("the user", () -> KSJApp.getUserInfo() != null);
        assertEquals("小林", KSJApp.getUserInfo().getNickname());

        // Same sid with a token the server refuses. The presenter must then clear both the user
        // and the authorization.
        KSJApp.setToken(Base64Utils.encode(sid + ":expired"));
        presenter.loadUserInfo(sid);
        TestLooper.runUntil("the login to be dropped", () -> KSJApp.getUserInfo() == null);
        assertNull(KSJApp.getUserInfo());
        assertEquals("", KSJApp.getUserAuthorization());
    }
}
