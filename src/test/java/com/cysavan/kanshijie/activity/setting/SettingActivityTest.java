/*
 * Checks the settings screen. Two switches change process-wide flags at once, and a newly opened
 * screen shows the new state. Logout clears the user and token and sends the main screen back to
 * its home tab.
 */
package com.cysavan.kanshijie.activity.setting;

import android.content.Intent;
import android.widget.RadioButton;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;

import cn.jzvd.JZVideoPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends ScreenTestBase {

    @Test
    public void theSwitchesApplyAtOnceAndAreKeptForTheNextVisit() throws Exception {
        // The screen reads these statics when it opens, so they are set first to a known start.
        // wifi_show is selected while the tip flag is false.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        KSJApp.autoPlay = false;
        SettingActivity settings = open(SettingActivity.class, null).get();
        assertTrue(settings.findViewById(R.id.wifi_show).isSelected());
        assertFalse(settings.findViewById(R.id.auto_video).isSelected());

        click(settings.findViewById(R.id.wifi_show));
        click(settings.findViewById(R.id.auto_video));
        // Turning wifi_show off sets the flag that makes the player treat its Wi-Fi tip as already
        // shown.
        assertTrue("no Wi-Fi prompt any more", JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED);
        assertTrue(KSJApp.autoPlay);

        // A fresh screen reads the same statics, so it shows both switches flipped.
        SettingActivity again = open(SettingActivity.class, null).get();
        assertFalse(again.findViewById(R.id.wifi_show).isSelected());
        assertTrue(again.findViewById(R.id.auto_video).isSelected());
    }

    @Test
    public void logoutDropsTheUserAndTakesTheMainScreenBackToHome() throws Exception {
        login("seed_01");
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        click(main.get().findViewById(R.id.rd_me));
        TestLooper.idleFor(300);
        SettingActivity settings = open(SettingActivity.class, null).get();
        // Drains every pending started intent, so the next one read is the one logout starts.
        while (nextStarted() != null) { }

        click(settings.findViewById(R.id.login_bottom));

        assertNull(KSJApp.getUserInfo());
        assertEquals("", KSJApp.getUserAuthorization());
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("canGo", back.getStringExtra("isLogin"));
        // Hands the intent to the open main screen, which on "canGo" checks the home tab.
        main.newIntent(back);
        assertTrue(((RadioButton) main.get().findViewById(R.id.rd_home)).isChecked());
    }
}
