/*
 * Shows a short toast from any thread, posting it to the main looper when called from another
 * thread; showToast forwards to show.
 */
package com.cysavan.kanshijie.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. Callers on a background thread are handed to the main thread; empty text shows
 * nothing.
 */
public class ToastUtils {

    public static void show(final Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context outlives the caller, so a toast posted for later does not hold
        // on to an activity. The given context is used when it has no application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }
}
