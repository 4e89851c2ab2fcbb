/*
 * Tests the KSJ tab of the main screen. After the tab radio is tapped, the test waits for the tab
 * fragment and its three pager pages, each filled from the server. It then compares the area
 * titles and each page's video sids, and uses the first video row of page 0 to open the up-loader
 * page and to follow him. Finally, tapping a title moves the pager. page and videos read the
 * pager's child fragments by their FragmentPagerAdapter tags.
 */
package com.cysavan.kanshijie.fragment.ksj;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.activity.upcenter.UpCenterActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.bean.KSJTabListMultipleItem;
import com.cysavan.kanshijie.bean.area.AreaListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Job 21: the KSJ tab shows the server's areas, each with its own videos; a row's up-loader header
 * opens his page and its "+ 关注" follows him on the server.
 */
public class KSJMainFragmentTest extends ScreenTestBase {

    @Test
    public void ksjTabShowsTheServersAreasEachWithItsOwnVideosAndARowFollowsItsUpLoader() throws Exception {
        login("seed_01");
        final MainActivity main = open(MainActivity.class, null).get();
        // Switches the main screen to the KSJ tab, whose fragment is added asynchronously and
        // found by its tag.
        click(main.findViewById(R.id.rd_ksj));
        TestLooper.runUntil("the KSJ tab", () -> main.getSupportFragmentManager().findFragmentByTag("ksjMainFragment") != null);
        final Fragment ksj = main.getSupportFragmentManager().findFragmentByTag("ksjMainFragment");
        // Waits until all three pages exist and each lists at least one video, so the exact lists
        // below are final.
        TestLooper.runUntil("areas and their lists", () -> ksj.getChildFragmentManager().getFragments().size() == 3
                && !videos(ksj, 0).isEmpty() && !videos(ksj, 1).isEmpty() && !videos(ksj, 2).isEmpty());

        RecyclerView titles = (RecyclerView) ksj.getView().findViewById(R.id.title_recyclerView);
        List<String> areas = new ArrayList<>();
        // The title adapter's items are AreaListBean.ItemsBean, and only their names are compared.
        for (Object area : ((BaseQuickAdapter<?, ?>) titles.getAdapter()).getData()) {
            areas.add(((AreaListBean.ItemsBean) area).getName());
        }
        // The area order and each page's sid list must match the server's seeded data exactly.
        assertEquals(Arrays.asList("美国", "英国", "澳洲"), areas);
        assertEquals(Arrays.asList("v01", "v02", "v05", "v07", "v08", "v12"), videos(ksj, 0));
        assertEquals(Arrays.asList("v03", "v04", "v09", "v11"), videos(ksj, 1));
        assertEquals(Arrays.asList("v06", "v10"), videos(ksj, 2));

        // Laying out the window gives the list its child views, which findViewByPosition needs.
        layout(main.getWindow().getDecorView());
        RecyclerView list = (RecyclerView) page(ksj, 0).getView().findViewById(R.id.recyclerView);
        // Date rows carry no video bean, so the loop skips them to reach the first video row.
        int first = 0; // v01 of u01, after its date row
        while (((KSJTabListMultipleItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(first)).getItemsBean() == null) {
            first++;
        }
        View row = list.getLayoutManager().findViewByPosition(first);
        click(row.findViewById(R.id.uper_content));
        // The up-loader page's intent is read straight after the click, with no polling.
        Intent up = nextStarted();
        assertEquals(UpCenterActivity.class.getName(), up.getComponent().getClassName());
        // The started intent carries its extras in a bundle named "bundle", holding the up-loader
        // id.
        assertEquals("u01", up.getBundleExtra("bundle").getString("uniqueId"));
        click(row.findViewById(R.id.like_uper));
        // The follow is applied on the server asynchronously, so the test polls follow_state.
        TestLooper.runUntil("the follow on the server", () -> ApiClient.getInstance().create(UserService.class)
                .postUpUserInfo("u01").blockingFirst().getData().getFollow_state() == 1);

        // Tapping the second title moves the pager to item 1.
        click(titles.getLayoutManager().findViewByPosition(1));
        assertEquals(1, ((ViewPager) ksj.getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Finds a pager page by its FragmentPagerAdapter tag. It returns null while that page has not
     * been created.
     */
    private static Fragment page(Fragment ksj, int position) {
        return ksj.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** The video sids the page at this position lists (date rows carry none). */
    private static List<String> videos(Fragment ksj, int position) {
        List<String> sids = new ArrayList<>();
        Fragment page = page(ksj, position);
        // An empty list while the page or its view is missing keeps the polling condition false
        // instead of throwing.
        if (page == null || page.getView() == null) {
            return sids;
        }
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Only rows with a video bean contribute a sid, so date rows are skipped.
            if (((KSJTabListMultipleItem) row).getItemsBean() != null) {
                sids.add(((KSJTabListMultipleItem) row).getItemsBean().getSid());
            }
        }
        return sids;
    }
}
