/*
 * Starts the stub server and hands its base URL to the app through the ksj.api.base system
 * property. It then runs the app for ksj.millis milliseconds (5000 by default) and stops the
 * server.
 */
package com.cysavan.kanshijie;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The README's start command: the server replacement on 127.0.0.1 and the app under Robolectric,
 * from its launcher, printing each screen that opens and the text it shows. Not part of the test
 * run (no "Test" in its name); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from -Dksj.port, and without it 0 is passed.
        StubServer server = StubServer.start(Integer.getInteger("ksj.port", 0));
        System.setProperty("ksj.api.base", server.baseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            new AppRunner(System.out).run(launch, Long.getLong("ksj.millis", 5000));
        } finally {
            // The server is stopped even when a screen fails to open.
            server.stop();
        }
    }
}
