/*
 * Opens three small screens with the extras their callers pass and checks how each reacts. The web
 * page must show the given title and load the given URL. The feedback page must stay open when
 * given the me tab's user extras. The customer-service icon must report by toast that WeChat is
 * absent.
 */
package com.cysavan.kanshijie.activity.about;

import android.os.Bundle;
import android.webkit.WebView;

import com.cysavan.kanshijie.AppRunner;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.activity.costum.CustomerActivity;
import com.cysavan.kanshijie.activity.tucao.TenCentTuCaoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small pages of settings and the me tab: web page, feedback, customer service. */
public class AboutUsInfoActivityTest extends ScreenTestBase {

    @Test
    public void theWebFeedbackAndCustomerServicePagesOpenWithTheirCallersExtras() throws Exception {
        Bundle page = new Bundle();
        page.putString("url", "https://example.org/agreement");
        page.putString("title", "用户协议");
        AboutUsInfoActivity web = open(AboutUsInfoActivity.class, page).get();
        assertTrue(AppRunner.texts(web.getWindow().getDecorView()).contains("用户协议"));
        // Robolectric's shadow WebView records the last URL passed to it, so this checks that the
        // extra reached the load call without any network.
        assertEquals("https://example.org/agreement",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // What the me tab hands the feedback page.
        Bundle user = new Bundle();
        user.putString("userIcon", "http://example.org/icon.png");
        user.putString("userName", "小林");
        user.putString("userId", "s01");
        // The feedback page passes this check if it has not finished itself during setup with
        // these extras.
        assertFalse(open(TenCentTuCaoActivity.class, user).get().isFinishing());

        CustomerActivity service = open(CustomerActivity.class, null).get();
        // The test environment has no WeChat installed, so the tap takes the not-installed branch,
        // and the toast is the only visible result.
        click(service.findViewById(R.id.xiaoou_icon));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
