/*
 * Opens the topic and up-loader page with the bundle that the video lists pass, once for a topic
 * id and once for an up-loader id. Each test polls until the name and the video list arrive, then
 * checks the counts. A signed-in follow must update the button, the fan count and the server. A
 * signed-out follow must open the login screen instead and leave the button unfollowed.
 */
package com.cysavan.kanshijie.activity.ip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IpCenterActivityTest extends ScreenTestBase {

    @Test
    public void topicPageShowsItsInfoAndVideosAndFollowReachesTheServer() throws Exception {
        login("seed_01");
        final IpCenterActivity activity = open(IpCenterActivity.class, from("t01")).get();
        final BaseQuickAdapter<?, ?> videos = (BaseQuickAdapter<?, ?>)
                ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter();
        // Waiting on both the name and the list means the counts and the first video below are
        // checked only after each has loaded.
        TestLooper.runUntil("topic and videos", () -> "TED精选".equals(text(activity, R.id.ip_name))
                && !videos.getData().isEmpty());
        assertEquals("1 视频", text(activity, R.id.video_size));
        assertEquals("v01", ((VideoListAllBean.ItemsBean) videos.getData().get(0)).getSid());
        // The topic starts with zero followers, so the follow below must raise the count to
        // exactly one.
        assertEquals("0 关注", text(activity, R.id.fans_size));

        click(activity.findViewById(R.id.likeLayOut));
        TestLooper.runUntil("followed", () -> "已关注".equals(text(activity, R.id.add)));
        assertEquals("1 关注", text(activity, R.id.fans_size));
        assertTrue(ApiClient.getInstance().create(TopicApi.class).getTopicInfo("t01")
                .blockingFirst().getData().isIs_followed());
    }

    @Test
    public void upLoaderIdShowsTheUpLoaderAndHisVideosAndFollowWhenSignedOutOpensLogin() throws Exception {
        // Removing both stored keys signs the user out, and that is what sends the follow tap to
        // the login screen.
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "USER_INFO_BY_ID");
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "USERID_AUTHORIZATION");
        final IpCenterActivity activity = open(IpCenterActivity.class, from("u02")).get();
        final BaseQuickAdapter<?, ?> videos = (BaseQuickAdapter<?, ?>)
                ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter();
        TestLooper.runUntil("up-loader info and his videos", () -> "Kitchen Talk".equals(text(activity, R.id.ip_name))
                && videos.getData().size() == 3);
        assertEquals("3 视频", text(activity, R.id.video_size));

        click(activity.findViewById(R.id.likeLayOut));
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen learns through original_page, in the nested bundle extra, that it was
        // opened from the follow button.
        assertEquals("关注", next.getBundleExtra("bundle").getString("original_page"));
        // Gives any late follow result time to show before checking that the button did not switch
        // to followed.
        TestLooper.idleFor(200);
        assertFalse("已关注".equals(text(activity, R.id.add)));
    }

    /** The bundle the video lists put: the topic's (or up-loader's) id and where the tap came from. */
    private static Bundle from(String uniqueId) {
        Bundle bundle = new Bundle();
        bundle.putString("uniqueId", uniqueId);
        bundle.putString("from", "视频列表");
        return bundle;
    }

    /**
     * Called on every poll, so it returns the text as it stands at that moment, including text set
     * after loading.
     */
    private static String text(IpCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
