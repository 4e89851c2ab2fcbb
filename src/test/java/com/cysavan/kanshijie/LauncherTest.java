/*
 * Runs the app from its launcher for four seconds with the runner's output thrown away, then
 * checks which screens opened and what the main screen shows.
 */
package com.cysavan.kanshijie;

import android.app.Activity;
import android.content.Intent;

import com.cysavan.kanshijie.activity.pushlike.FirstPushLikeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * From the launcher to the main screen's first list, against the server replacement.
 */
public class LauncherTest extends ScreenTestBase {

    @Test
    public void splashOpensTheMainScreenWithTheServersVideosAndThePickerOnFirstOpen() throws Exception {
        AppRunner runner = new AppRunner(new PrintStream(new ByteArrayOutputStream()));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        runner.run(launch, 4000);

        List<String> names = new ArrayList<>();
        for (Activity activity : runner.opened()) {
            names.add(activity.getClass().getSimpleName());
        }
        // Each assertion's message is the list of opened screens, so a failure shows what did
        // open.
        assertTrue(names.toString(), names.contains("MainActivity"));
        assertTrue(names.toString(), names.contains(FirstPushLikeActivity.class.getSimpleName()));
        // indexOf picks the first MainActivity opened, and its window is searched for the title.
        Activity main = runner.opened().get(names.indexOf("MainActivity"));
        List<String> shown = AppRunner.texts(main.getWindow().getDecorView());
        // This title is one of the server's videos and must appear in the main screen's list.
        assertTrue(shown.toString(), shown.contains("如何克服紧张"));
    }
}
