/*
 * Drives Robolectric's paused main looper for tests that wait on work done off the main thread.
 * runUntil polls its condition after each 20 ms step of idleFor, and fails the test once 15
 * seconds of wall-clock time pass without the condition turning true.
 */
package com.cysavan.kanshijie;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper while time passes: requests go out on RxJava's io threads and answer on
 * the main thread, which Robolectric only runs when asked.
 */
public final class TestLooper {

    private TestLooper() {
    }

    public static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idleFor(20);
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets real time pass, running the main looper's due messages meanwhile. */
    public static void idleFor(long millis) throws InterruptedException {
        // Advancing the looper's clock first lets delayed messages come due. The sleep then gives
        // background threads real time to post their results, and the final idle runs whatever
        // they posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
