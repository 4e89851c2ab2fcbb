/*
 * Checks that the share button of the first player in the home tab's recommended list opens the
 * centre share dialog. Picking WeChat there must send one chat request with that video's link. The
 * test reuses the recorder and dialog helper from FreeShareBottomDialogTest, but this dialog is
 * found in the activity's own fragment manager.
 */
package com.cysavan.kanshijie.view.dialog;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.adapter.videohome.RecommendedHomeAdapter;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a video to a WeChat chat from the centre share dialog of a home list's player.
 */
public class FreeShareCenterDialogTest extends ScreenTestBase {

    @Test
    public void pickingWeChatFromTheListPlayerSendsThatVideosLinkToWeChat() throws Exception {
        String sid = login("seed_01");
        List<BaseReq> sent = FreeShareBottomDialogTest.recordWeChatRequests();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoHomeFragment home = (VideoHomeFragment) main.getSupportFragmentManager().findFragmentByTag("videoHomeFragment");
        // The recommended list is the home tab's first page.
        final String page = "android:switcher:" + home.getViewPager().getId() + ":0";
        TestLooper.runUntil("recommended list", () -> home.getChildFragmentManager().findFragmentByTag(page) != null
                && ((RecyclerView) home.getChildFragmentManager().findFragmentByTag(page).getView()
                .findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        Fragment recommended = home.getChildFragmentManager().findFragmentByTag(page);
        layout(recommended.getView());
        RecyclerView rows = recommended.getView().findViewById(R.id.recyclerView);
        // The expected sid is read from the adapter's first item, whichever video the server put
        // there.
        String videoSid = ((RecommendedHomeAdapter) rows.getAdapter()).getData().get(0).getSid();

        AutoCompleteAfterFullscreen player = rows.getChildAt(0).findViewById(R.id.videoplayer);
        click(player.shareButton);
        FreeShareBottomDialogTest.pickWeChat(main.getSupportFragmentManager(), "freeShareCenterDialog");

        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The link's host differs from the bottom dialog's; both links end with the video sid and
        // the sharing user's sid.
        assertEquals("https://wx.share.example/web/index.html#/video?video_sid=" + videoSid + "&from_user_sid=" + sid,
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.checkArgs());
    }
}
