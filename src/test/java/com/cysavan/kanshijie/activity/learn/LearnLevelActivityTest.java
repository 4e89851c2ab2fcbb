/*
 * Signs in, opens the level page with the user's cached level as its position, and checks that it
 * offers six choices. The test taps the fifth choice, waits for the page to finish, then reads the
 * level back from the server.
 */
package com.cysavan.kanshijie.activity.learn;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 26: the English level picked on the level page (opened from the me tab with the user's
 * level) is saved on the server and the page closes.
 */
public class LearnLevelActivityTest extends ScreenTestBase {

    @Test
    public void tappedLevelIsSavedOnTheServer() throws Exception {
        String sid = login("seed_01");
        Bundle bundle = new Bundle();
        bundle.putInt("position", KSJApp.getUserInfo().getEnglish_level());
        LearnLevelActivity levels = open(LearnLevelActivity.class, bundle).get();
        RecyclerView rows = levels.findViewById(R.id.english_level);
        layout(rows);
        assertEquals(6, rows.getAdapter().getItemCount());

        // Child index 4 is the fifth row, and the server must then hold 5, so row positions map to
        // levels counted from 1.
        click(rows.getChildAt(4)); // 托福备考, level 5
        // The wait relies on the page closing once the level is saved, so the server is read only
        // after that.
        TestLooper.runUntil("page closes once saved", levels::isFinishing);
        assertEquals(5, ApiClient.getInstance().create(UserService.class).getUserInfo(sid)
                .blockingFirst().getData().getEnglish_level());
    }
}
