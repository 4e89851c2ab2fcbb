/*
 * Pixel helpers that read the screen width from a context and convert dp using the system display
 * density.
 */
package com.cysavan.kanshijie.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(float dp) {
        DisplayMetrics displaymetrics = Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before truncating rounds a positive dp to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * displaymetrics.density + 0.5f);
    }
}
