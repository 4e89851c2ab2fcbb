/*
 * Walks the first-run picker from guest to the main app, on a screen tall enough that every chat
 * row stays bound. A posted login event signs the guest in. Each answer (English level, interests,
 * up-loaders) then adds the next row to the picker's adapter, which is why the test waits on the
 * adapter's size. The server then has to hold the level, the guidance flag and exactly the shown
 * up-loaders as followed. The last button closes the picker and clears the first-open flag.
 */
package com.cysavan.kanshijie.activity.pushlike;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.PrefsUtil;

import cn.jzvd.Event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FirstPushLikeActivityTest extends ScreenTestBase {

    /** A tall screen, so that every row of the chat is bound at once. */
    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    public void aGuestLogsInPicksLevelAndInterestsFollowsUpLoadersAndEnters() throws Exception {
        FirstPushLikeActivity picker = open(FirstPushLikeActivity.class, null).get();
        // WeChat's answer, as WXEntryActivity posts it.
        EventBus.getDefault().post(new Event(69633, "seed_03"));
        // The second row, the level question, is added only once the posted login has been handled
        // and the user loaded.
        TestLooper.runUntil("the level question", () -> picker.adapter.getData().size() >= 2);
        assertEquals("老王", KSJApp.getUserInfo().getNickname());
        assertFalse("signed in: no login entries", picker.findViewById(R.id.wx_lay).isShown());

        // Row 1 holds its options in a nested RecyclerView. Clicking the option at position 2
        // makes the server store level 3, as asserted below.
        RecyclerView levels = (RecyclerView) picker.adapter.getViewByPosition(1, R.id.item_check);
        levels.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestLooper.runUntil("the interests", () -> picker.adapter.getData().size() >= 4);
        // A short idle lets the new interest row finish binding before its checkboxes are looked
        // up.
        TestLooper.idleFor(300);
        ((CheckBox) picker.adapter.getViewByPosition(3, R.id.checkbox1)).performClick();
        ((CheckBox) picker.adapter.getViewByPosition(3, R.id.checkbox3)).performClick();
        // yes sends the two picked interests and leads to row 4, the up-loaders.
        picker.adapter.getViewByPosition(3, R.id.yes).performClick();
        TestLooper.runUntil("the up-loaders", () -> picker.adapter.getData().size() >= 5);
        TestLooper.idleFor(300);

        String sid = KSJApp.getUserInfo().getUser_sid();
        UserInfoBean me = ApiClient.getInstance().create(UserApi2.class).getUserInfo(sid).blockingFirst().getData();
        assertEquals(3, me.getEnglish_level());
        assertEquals(1, me.getIs_guidance_passed());

        Set<String> shown = new HashSet<>();
        // Collects the sid of every up-loader offered in row 4, the set that all_like should
        // follow.
        for (Object o : picker.adapter.getUperAdapter().getData()) {
            shown.add(((TopicAllListBean.ItemsBean.TopicsBean) o).getSid());
        }
        assertFalse(shown.isEmpty());
        picker.adapter.getViewByPosition(4, R.id.all_like).performClick();
        // Follows are sent asynchronously, so the server's set is polled until it equals the shown
        // set exactly, with none missing or extra.
        TestLooper.runUntil("the follows", () -> shown.equals(followedOnTheServer()));

        picker.adapter.getViewByPosition(4, R.id.go).performClick();
        assertTrue(picker.isFinishing());
        // The stored false, not the true default, is read back, so a later start skips the picker.
        assertEquals(false, PrefsUtil.get(picker, "IS_FIRST_OPEN", true));
    }

    /** The up-loaders the server says the user follows, as the picker's topic list reads them. */
    private static Set<String> followedOnTheServer() {
        Set<String> followed = new HashSet<>();
        TopicAllListBean tree = ApiClient.getInstance().create(TopicApi.class).getTopicList().blockingFirst().getData();
        // Walks every tag's topics in the server's tree and keeps the sids flagged as followed.
        for (TopicAllListBean.ItemsBean tag : tree.getItems()) {
            for (TopicAllListBean.ItemsBean.TopicsBean t : tag.getTopics()) {
                if (t.isIs_followed()) followed.add(t.getSid());
            }
        }
        return followed;
    }
}
