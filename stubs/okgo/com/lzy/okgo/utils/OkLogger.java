// Small replacement, written from the app's calls, for com.lzy.okgo.utils.OkLogger (OkGo 2.x):
// logging under the "OkGo" tag.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {

    private static final String TAG = "OkGo";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
