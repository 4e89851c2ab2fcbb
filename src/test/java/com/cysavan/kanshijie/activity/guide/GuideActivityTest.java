/*
 * Opens the guide screen and checks its headline. Tapping its button must start the main screen,
 * store false under IS_FIRST_OPEN and finish the guide.
 */
package com.cysavan.kanshijie.activity.guide;

import android.content.Intent;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.util.PrefsUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuideActivityTest extends ScreenTestBase {

    @Test
    public void theButtonOpensTheMainScreenAndEndsTheFirstOpen() throws Exception {
        GuideActivity guide = open(GuideActivity.class, null).get();
        assertTrue(AppRunner.texts(guide.getWindow().getDecorView()).contains("海量英文短视频"));

        click(guide.findViewById(R.id.click));

        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default true would come back if nothing were stored, so reading false shows that the
        // tap wrote the flag.
        assertEquals(false, PrefsUtil.get(guide, "IS_FIRST_OPEN", true));
        assertTrue(guide.isFinishing());
    }
}
