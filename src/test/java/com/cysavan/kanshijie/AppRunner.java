/*
 * Drives the app's activities under Robolectric, for a test or for a manual run. run opens the
 * launch intent, then keeps idling and opening each activity the app has started until the time is
 * up, recording each one in opened. At the end, print writes the texts of those still not
 * finishing, gathered by collect, which texts also offers for assertions.
 */
package com.cysavan.kanshijie;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric from its launcher: each activity that the app starts is built
 * and shown in turn, and what reaches its screen is printed.
 */
public class AppRunner {

    private final PrintStream out;
    /**
     * Every activity opened, in opening order, including ones later finished; opened returns this
     * list itself.
     */
    private final List<Activity> opened = new ArrayList<>();

    public AppRunner(PrintStream out) {
        this.out = out;
    }

    public List<Activity> opened() {
        return opened;
    }

    /** Shows the activity of the intent, then every activity started from it, for a while. */
    public void run(Intent launch, long millis) throws Exception {
        open(launch);
        long end = System.currentTimeMillis() + millis;
        // A millis of zero or less skips the loop, so only the launch activity is opened.
        while (System.currentTimeMillis() < end) {
            TestLooper.idleFor(100);
            // Robolectric hands the started activities back newest first.
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component, such as implicit ones, are skipped, since open
                // needs a class name.
                if (next.getComponent() != null) {
                    // Adding at the front reverses the queue, so activities open in the order they
                    // were started.
                    started.add(0, next);
                }
            }
            for (Intent intent : started) {
                open(intent);
            }
        }
        for (Activity activity : opened) {
            if (!activity.isFinishing()) {
                print(activity);
            }
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        out.println("== opens " + type.getSimpleName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when they are collected.
        opened.add(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** The activity's visible texts, in the order of its views. */
    public void print(Activity activity) {
        out.println("== " + activity.getClass().getSimpleName() + " shows:");
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            out.println("   " + text);
        }
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides all its children too, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels count as texts; whitespace-only
        // texts are dropped.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
