/*
 * Forwards page shows and hides to SensorsData's shared instance through a lazily built,
 * process-wide instance.
 */
package com.cysavan.kanshijie.util;

import android.app.Activity;
import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Reports each showing of a page to SensorsData as a screen view (the SDK reads the page's
 * ScreenAutoTracker properties, e.g. its "$title"); when a page is hidden the queued events are
 * sent.
 */
public class PageVisibilityTracker {

    private static PageVisibilityTracker instance;

    private PageVisibilityTracker() {
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance; the context
     * argument is not stored.
     */
    public static synchronized PageVisibilityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new PageVisibilityTracker();
        }
        return instance;
    }

    public void onPageShown(Activity page) {
        if (page == null) {
            return;
        }
        SensorsDataAPI.sharedInstance().trackViewScreen(page);
    }

    public void onPageHidden() {
        // flush asks the SDK to send what it has queued.
        SensorsDataAPI.sharedInstance().flush();
    }
}
