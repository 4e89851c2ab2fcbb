/*
 * Reads and writes single settings in the shared preferences file named by KSJApp.PREFS_NAME,
 * opened through the application context so that all callers share one file. put chooses the typed
 * setter from the runtime class of the value, and get chooses the typed getter from the runtime
 * class of the default. A key must therefore be read with a default of the class it was written
 * with.
 */
package com.cysavan.kanshijie.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysavan.kanshijie.KSJApp;

/**
 * Key-value settings kept in the app's shared preferences file "ksj_prefs" (the same file KSJApp
 * uses). Values are stored under the type of the value given: String, Integer, Boolean, Float or
 * Long; any other object is stored as its toString().
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(KSJApp.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            // A null value deletes the key, so a later get returns its default.
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value under key with the type of defaultValue, e.g. get(ctx, "IS_FIRST_OPEN", true)
     * gives a Boolean. A missing key gives defaultValue.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any other default is read as a String: a Double default of 1.5 calls getString(key,
        // "1.5") and returns a String, not a Double. A null default gives null for a missing key.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
