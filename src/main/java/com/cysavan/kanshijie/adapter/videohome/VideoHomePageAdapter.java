/*
 * Supplies the pages of the video home pager, each a VideoListHomeFragment built from a tab id and
 * a tag name. Two fixed pages come first, then one per channel in the app's video tab list.
 * Without a tab list, the page count and names come from VideoListHomeFragment.tags.
 */
package com.cysavan.kanshijie.adapter.videohome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.fragment.video.VideoListHomeFragment;

import java.util.List;

public class VideoHomePageAdapter extends FragmentPagerAdapter {
    private int pageCount = 0;

    public VideoHomePageAdapter(FragmentManager fm) {
        super(fm);
        // The count is fixed when the adapter is built: five channels give seven pages.
        pageCount = KSJApp.getVideoTabList() != null ? KSJApp.getVideoTabList().size() + 2 : VideoListHomeFragment.tags.length;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Defaults: if a lookup below throws, the page gets an empty tag and its position as its
        // id.
        String tag = "", tabId = position + "";
        try {
            if (position == 0) {
                tabId = VideoListHomeFragment.tags[position];
                tag = tabId;
            } else if (position == 1) {
                tabId = VideoListHomeFragment.tags[position];
                tag = tabId;
            } else {
                if (KSJApp.getVideoTabList() != null) {// the first two pages come before the channel list
                    // The two fixed pages shift channel indexes, so position 3 maps to channel
                    // index 1.
                    tag = KSJApp.getVideoTabList().get(position - 2).getName();
                } else {
                    tag = VideoListHomeFragment.tags[position];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first channel whose name equals the tag supplies the id. Positions 0 and 1 also
        // switch to a channel's sid when a channel shares their tag.
        List<ChannelListBean.ItemsBean> tabList = KSJApp.getVideoTabList();
        if (tabList != null) {
            for (ChannelListBean.ItemsBean item : tabList) {
                if (item != null) {
                    if (item.getName() != null) {
                        if (tag != null) {
                            if (tag.equals(item.getName())) {
                                tabId = item.getSid();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return VideoListHomeFragment.newInstance(tabId, tag);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
