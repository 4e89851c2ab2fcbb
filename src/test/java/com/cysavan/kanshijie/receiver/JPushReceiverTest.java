/*
 * Drives the push receiver with the NOTIFICATION_OPENED broadcast the push SDK sends on a tap, and
 * checks which screen each action starts: the video page, the fans list, the in-app web page or
 * the browser. A bare notification with no screen open starts the start page. Each broadcast is
 * followed by next(), which waits for the started intent.
 */
package com.cysavan.kanshijie.receiver;

import android.content.Intent;
import android.os.Bundle;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.activity.fans.MyFansActivity;
import com.cysavan.kanshijie.activity.start.StartPageActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class JPushReceiverTest extends ScreenTestBase {

    @Test
    public void anOpenedNotificationOpensTheVideoTheFansTheWebPageOrTheBrowser() throws Exception {
        // metadata is itself a JSON string, stored as a string value inside the action object.
        opened("video.recommended", "{\"video_sid\":\"v01\"}");
        Intent video = next();
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        VideoListAllBean.ItemsBean bean = video.getBundleExtra("bundle").getParcelable("VideoListBean");
        assertEquals("v01", bean.getSid());
        // The metadata held only the sid, so the name did not come from the notification.
        assertEquals("如何克服紧张", bean.getZh_name());

        opened("fans.followed", "{}");
        assertEquals(MyFansActivity.class.getName(), next().getComponent().getClassName());

        opened("url.internal.redirect", "{\"title\":\"活动\",\"redirect_url\":\"https://example.org/a\"}");
        Intent page = next();
        assertEquals(AboutUsInfoActivity.class.getName(), page.getComponent().getClassName());
        Bundle extras = page.getBundleExtra("bundle");
        assertEquals("活动", extras.getString("title"));
        assertEquals("https://example.org/a", extras.getString("url"));

        opened("url.external.redirect", "{\"redirect_url\":\"https://example.org/b\"}");
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/b", browser.getDataString());

        // a notification without extras starts the app when no screen of it is open
        KSJApp.activityStack.clear();
        Intent plain = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The broadcast carries ALERT only and no EXTRA, so there is no action to route.
        plain.putExtra("cn.jpush.android.ALERT", "hello");
        RuntimeEnvironment.getApplication().sendBroadcast(plain);
        assertEquals(StartPageActivity.class.getName(), next().getComponent().getClassName());
    }

    /** The push SDK's broadcast when the user taps a notification. */
    private static void opened(String action, String metadata) throws Exception {
        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The action and metadata go into EXTRA as one JSON object's text.
        tap.putExtra("cn.jpush.android.EXTRA", new JSONObject().put("action", action)
                .put("metadata", metadata).toString());
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
    }

    private static Intent next() throws Exception {
        // A one-element array lets the lambda keep the first non-null intent polled, which is then
        // returned.
        Intent[] got = new Intent[1];
        TestLooper.runUntil("an activity", () -> (got[0] = nextStarted()) != null);
        return got[0];
    }
}
