/*
 * Reads the running package's own versionCode through PackageManager.
 */
package com.cysavan.kanshijie.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The installed app's versionCode, or 0 if the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for the basic package info only; the package name comes from the context
            // itself.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
