/*
 * Supplies one KSJMainListFragment page per area item, built from that item's sid and name, to a
 * ViewPager through FragmentPagerAdapter.
 */
package com.cysavan.kanshijie.adapter.ksj;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.bean.area.AreaListBean;
import com.cysavan.kanshijie.fragment.ksj.KSJMainListFragment;

import java.util.ArrayList;
import java.util.List;

public class KSJListPageAdapter extends FragmentPagerAdapter {

    private List<AreaListBean.ItemsBean> items = new ArrayList<>();

    public KSJListPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        AreaListBean.ItemsBean item = items.get(position);
        return KSJMainListFragment.newInstance(item.getSid(), item.getName());
    }

    @Override
    public int getCount() {
        // Guards against setItems(null), so the page count reads zero instead of throwing.
        return items != null ? items.size() : 0;
    }

    public List<AreaListBean.ItemsBean> getItems() {
        return items;
    }

    /**
     * Stores the given list reference without copying it, so later edits to that list appear after
     * the next notifyDataSetChanged.
     */
    public void setItems(List<AreaListBean.ItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
