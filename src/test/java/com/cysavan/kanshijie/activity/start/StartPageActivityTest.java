/*
 * Checks the splash screen when the first-open flag is false. It must finish and start only the
 * main screen. If it is destroyed before moving on, it must start nothing.
 */
package com.cysavan.kanshijie.activity.start;

import android.content.Intent;

import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash screen on a later open (the first open is LauncherTest's). */
public class StartPageActivityTest extends ScreenTestBase {

    @Test
    public void aLaterOpenGoesToTheMainScreenOnlyWithoutThePicker() throws Exception {
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "IS_FIRST_OPEN", false);
        StartPageActivity splash = open(StartPageActivity.class, null).get();
        TestLooper.runUntil("the splash to move on", splash::isFinishing);

        List<String> started = new ArrayList<>();
        // Drains all started intents, so any extra screen, such as the picker, would show up in
        // the count.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            started.add(i.getComponent().getClassName());
        }
        assertEquals(1, started.size());
        assertTrue(started.toString(), started.contains(MainActivity.class.getName()));
    }

    @Test
    public void leavingTheSplashBeforeItMovesOnOpensNothing() throws Exception {
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "IS_FIRST_OPEN", false);
        open(StartPageActivity.class, null).pause().stop().destroy();
        // Idle time for any start still queued to fire. nextStarted must stay null after it.
        TestLooper.idleFor(1500);
        assertNull(nextStarted());
    }
}
