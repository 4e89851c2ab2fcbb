/*
 * Passes event names and JSON properties to SensorsData's shared instance through thin static
 * wrappers, plus a helper that builds the screen-title properties for page events.
 */
package com.cysavan.kanshijie.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events, handed on to the SensorsData SDK. Before the SDK is initialised its shared
 * instance drops the events, so tracking never fails the caller.
 */
public class EventTracker {

    public static void track(String event) {
        SensorsDataAPI.sharedInstance().track(event);
    }

    public static void track(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static void logEvent(String event, JSONObject properties) {
        // Same as track(event, properties); both names reach the same SDK call.
        track(event, properties);
    }

    /**
     * Page properties for a screen view: the page name under "$title", the key SensorsData reads
     * for a screen's title.
     */
    public static JSONObject getPageProperties(String pageName) {
        JSONObject properties = new JSONObject();
        try {
            // A null pageName leaves the object empty, since put with a null value removes the
            // key.
            properties.put("$title", pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
