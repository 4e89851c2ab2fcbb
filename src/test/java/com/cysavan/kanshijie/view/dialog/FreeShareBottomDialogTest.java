/*
 * Checks that the share dialog under a video info page's row sends WeChat one chat request
 * carrying the page's video link. recordWeChatRequests and pickWeChat are shared helpers. The
 * first must run before the share, since it swaps KSJApp's WeChat API for a recorder whose list
 * fills as requests arrive. The second drives the dialog found by tag.
 */
package com.cysavan.kanshijie.view.dialog;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a video page to a WeChat chat from the video info page's bottom share dialog.
 */
public class FreeShareBottomDialogTest extends ScreenTestBase {

    /**
     * Puts a recorder in place of the WeChat API KSJApp.getWxApi() hands out (no WeChat app runs
     * here) and returns the list the requests sent to it land in.
     */
    public static List<BaseReq> recordWeChatRequests() throws Exception {
        final List<BaseReq> sent = new ArrayList<>();
        // The private field is read from KSJApp and written on the running application, which must
        // therefore be a KSJApp.
        Field api = KSJApp.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        api.set(RuntimeEnvironment.getApplication(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    // Every boolean method answers true, so checks made before sending pass. Any
                    // other method answers null, which fits only object or void returns.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        return sent;
    }

    /** Picks "WeChat friend" in the share dialog shown under this tag and lets it close. */
    public static void pickWeChat(final FragmentManager fragments, String tag) throws Exception {
        TestLooper.runUntil("share dialog", () -> fragments.findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
        click(dialog.findViewById(R.id.share2people));
        // 300 ms of tasks run after the tap, and by then the dialog must have closed itself.
        TestLooper.idleFor(300);
        assertNull(fragments.findFragmentByTag(tag));
    }

    @Test
    public void pickingWeChatSendsThePagesVideoLinkToWeChat() throws Exception {
        String sid = login("seed_01");
        List<BaseReq> sent = recordWeChatRequests();
        VideoInfoActivity activity = VideoInfoActivityTest.openVideo("v01");
        RecyclerView rows = activity.findViewById(R.id.recycler);

        click(rows.getChildAt(0).findViewById(R.id.shareLay));
        // The bottom dialog is added to the videoInfoListFragment's child manager, so it is looked
        // up there.
        pickWeChat(activity.getSupportFragmentManager().findFragmentByTag("videoInfoListFragment")
                .getChildFragmentManager(), "freeShareBottomDialog");

        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // WXSceneSession is a one-to-one chat, not moments or favourites.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // from_user_sid is the sid that login returned for the sharing user.
        assertEquals("https://app.example/web/index.html#/video?video_sid=v01&from_user_sid=" + sid,
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("如何克服紧张", req.message.title);
        // What the WeChat SDK checks before it hands a request on (thumbnail size, link, title).
        assertTrue(req.checkArgs());
        assertTrue(activity.isShared);
    }
}
