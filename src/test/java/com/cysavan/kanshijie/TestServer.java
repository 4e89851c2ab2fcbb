/*
 * Starts the server replacement on a port the system picks (port 0), stores its base URL in the
 * ksj.api.base system property, and re-initialises both API singletons so that their next requests
 * go to it.
 */
package com.cysavan.kanshijie;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.ApiManager;

import stubserver.StubServer;

/**
 * Starts the server replacement on a free port and points the app's clients at it, the way the
 * ksj.api.base setting does for a run.
 */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() throws java.io.IOException {
        StubServer server = StubServer.start(0);
        System.setProperty("ksj.api.base", server.baseUrl());
        // The clients read the setting when they build their Retrofit instance.
        ApiClient.getInstance().init();
        ApiManager.getInstance().init();
        return server;
    }
}
