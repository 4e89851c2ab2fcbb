/*
 * Hosts the video home screen: a ViewPager of tabs fed by NewHomeMainViewPagerAdapter, a
 * MagicIndicator tab strip, and message and search icons. initData asks the presenter to load
 * channels, builds the pager and strip through initAdapter, and starts an avatar download for a
 * logged-in user. The page listener forwards scrolling to the strip and sends a logged-out user to
 * login instead of tab 1. For every other selection it posts an Event with code 3354897 carrying a
 * boolean. receiveEvent and EventBus notices switch tabs or mark the message icon, and presenter
 * replies arrive through handleMessage.
 */
package com.cysavan.kanshijie.fragment.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;
import cn.jzvd.JZMediaKsyunplayer;
import cn.jzvd.JZVideoPlayer;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.message.MessageCenterActivity;
import com.cysavan.kanshijie.activity.search.SearchActivity;
import com.cysavan.kanshijie.activity.video.SelectUpActivity;
import com.cysavan.kanshijie.adapter.videohome.NewHomeMainViewPagerAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.PageVisibilityTracker;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoHomeFragment extends BaseFragment<VideoChannelPresenter> implements MessageHandler {

    /**
     * Static, so one value is shared by every instance; while it is true, scroll-state changes in
     * the tab strip do not release video players.
     */
    public static boolean isClickShare;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.home_search_button)
    ImageView homeSearchButton;
    /**
     * Both start at -1 and are forwarded in the message-icon bundle to MessageCenterActivity.
     */
    private int feedSize = -1;
    private int systemSize = -1;

    /**
     * An empty arguments bundle is still attached, so getArguments returns a bundle rather than
     * null for this fragment.
     */
    public static VideoHomeFragment newInstance() {
        Bundle args = new Bundle();
        VideoHomeFragment fragment = new VideoHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void receiveEvent(Event event) {
        // Both codes return the pager to the first tab without animation; 8449 first waits 1000 ms
        // on the pager's message queue, while 8452 switches at once.
        switch (event.getCode()) {
            case 8449:
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0, false);
                    }
                }, 1000);

                break;
            case 8452:
                viewPager.setCurrentItem(0, false);
                break;

        }
    }

    /**
     * A pushed message-center notice (TalkReceiver posts this String) marks the message icon; a
     * tap on it clears the mark again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotice(String notice) {
        // message is null once the view binding has been cleared, so a notice arriving then is
        // ignored rather than dereferencing a cleared view.
        if ("MESSAGE_CENTER_VISIBLE".equals(notice) && message != null) {
            message.setSelected(true);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_home, container, false);
    }

    @Override
    protected void initData() {
        // This fragment is passed as the message target; presenter results come back through
        // handleMessage.
        mPresenter.loadChannels(MvpMessage.create(this));
        // A static player setting: any player entering fullscreen after this uses landscape
        // orientation.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        final NewHomeMainViewPagerAdapter adapter = new NewHomeMainViewPagerAdapter(getChildFragmentManager());
        initAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive; from tab 0, for example,
        // tabs 1 and 2 stay attached instead of being rebuilt on each switch.
        viewPager.setOffscreenPageLimit(2);

        VideoDownloader downloader = new VideoDownloader(
                new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onImageUrlReady(String file_key,
                                                String bucket_sid) {
                    }

                    @Override
                    public void onUrlReady(String file_key, String bucket_sid) {
                    }
                });

        // autoPlayFlag follows login state. It is true for a logged-in user, whose avatar is then
        // fetched under the "icon" tag, and false otherwise. Any exception here is printed and
        // swallowed so data setup still finishes.
        try {
            UserInfoBean userInfoBean = KSJApp.getUserInfo();
            if (userInfoBean != null) {
                KSJApp.autoPlayFlag = true;
                downloader.download(userInfoBean.getAvatar_file_key(), userInfoBean.getAvatar_bucket_sid(), "icon");
            } else {
                KSJApp.autoPlayFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Jumps to the first tab without a scroll animation; initAdapter uses it to start a logged-out
     * user on tab 0.
     */
    public void setOne() {
        viewPager.setCurrentItem(0, false);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Needs the adapter already built. The strip's count reads adapter.getCount(), and the page
     * listener added here is the only link from pager movement to the strip.
     */
    private void initAdapter(final NewHomeMainViewPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        VideoCommonNavigator commonNavigator = new VideoCommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FFB3B3C1"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFEB445A"));
                //加粗字体
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setTextSize(15);
                // Labels depend only on position: 0 and 1 have fixed titles, and every index from
                // 2 upward shows "学习".
                if (index == 0) {
                    //首页推荐
                    simplePagerTitleView.setText("推荐");
                } else if (index == 1) {
                    simplePagerTitleView.setText("关注");
                } else {
                    simplePagerTitleView.setText("学习");
                }

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics title for tabs 0 and 1 comes from
                        // VideoListHomeFragment.tags. From index 2 on it comes from the channel
                        // list offset by 2, so index 3 reads videoTabList.get(1), falling back to
                        // tags when that list is null. Tapping tab 1 with no user opens login and
                        // returns before switching or tracking. The outer catch swallows any
                        // failure, such as an out-of-range index, so such a tap does nothing.
                        try {
                            String tabTitle;
                            if (index == 0 || index == 1) {//首页推荐
                                tabTitle = VideoListHomeFragment.tags[index];
                                if (index == 1 && KSJApp.getUserInfo() == null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("original_page", "关注");
                                    LoginActivity.start(getActivity(), bundle);
                                    return;
                                }
                            } else {
                                List<ChannelListBean.ItemsBean> videoTabList = KSJApp.getVideoTabList();
                                if (videoTabList != null) {
                                    tabTitle = videoTabList.get(index - 2).getName();
                                } else {
                                    tabTitle = VideoListHomeFragment.tags[index];
                                }
                            }
                            // The switch happens before tracking, so a failure while building the
                            // JSON payload loses only the analytics event.
                            viewPager.setCurrentItem(index, false);
                            try {
                                JSONObject object = new JSONObject();
                                object.put("buttonType", "普通按钮");
                                object.put("moduleTitle", "首页");
                                object.put("tabTitle", tabTitle);
                                object.put("buttonName", tabTitle);
                                EventTracker.track("buttonClick", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#FFEB445A"));
                // Sizes are given in dp and converted per device: a 2 dp high, 10 dp wide line
                // with a 7 dp offset.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));

                indicator.setYOffset(UIUtil.dip2px(context, 7));
                return indicator;

            }
        });
        // Clipping is turned off so the strip's children may draw outside their bounds.
        commonNavigator.setClipChildren(false);
        commonNavigator.setClipToPadding(false);
        magicIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // On tab 1 with no user, the pager snaps back to 0 and login opens. The nested
                // setCurrentItem re-enters this listener with position 0, which posts the true
                // event and updates the strip, so the early return leaves the strip unaware of
                // position 1.
                if (position == 1 && KSJApp.getUserInfo() == null) {
                    VideoHomeFragment.this.viewPager.setCurrentItem(0, false);
                    Bundle bundle = new Bundle();
                    bundle.putString("original_page", "关注");
                    LoginActivity.start(getActivity(), bundle);
                    return;
                } else if (position == 2) {
                    UserInfoBean userInfoBean = KSJApp.getUserInfo();
                    if (userInfoBean != null) {
                        UserInfoBean.VipBean vip = userInfoBean.getVip();
                        // Tab 2 posts true only for a logged-in user with a VIP record whose
                        // end_time times 1000 is later than the current milliseconds, or whose
                        // is_expired is 0. For example, end_time 10 gives 10,000 ms, already past,
                        // so only is_expired == 0 could make it true. A missing user or VIP record
                        // posts false, and every other tab posts true.
                        if ((vip != null && vip.getEnd_time() * 1000l > System.currentTimeMillis()) || (vip != null && vip.getIs_expired() == 0)) {
                            EventBus.getDefault().post(new Event(3354897, true));
                        } else {
                            EventBus.getDefault().post(new Event(3354897, false));
                        }
                    } else {
                        EventBus.getDefault().post(new Event(3354897, false));
                    }
                } else {
                    EventBus.getDefault().post(new Event(3354897, true));
                }
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // A logged-out user always starts on tab 0.
        if (KSJApp.getUserInfo() == null) {
            setOne();
        }

        if (getActivity() != null) {
            // The player's media interface is set globally only while an activity is attached,
            // since the interface is built from it.
            JZVideoPlayer.setMediaInterface(new JZMediaKsyunplayer(getActivity()));
        }
    }

    @Override
    protected VideoChannelPresenter getPresenter() {
        return new VideoChannelPresenter();
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String mes) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown is reported after super.onResume and hidden before super.onPause, so the tracked
        // interval lies inside the fragment's resumed state.
        PageVisibilityTracker.getInstance(getActivity()).onPageShown(getActivity());
    }

    @Override
    public void onPause() {
        PageVisibilityTracker.getInstance(getActivity()).onPageHidden();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void handleMessage(MvpMessage msg) {
        // Case 1 acts only when obj is an HttpRequestBean. Case 2 opens SelectUpActivity only when
        // obj is a List, while case 3 opens it unconditionally. Other codes are ignored.
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof HttpRequestBean) {
                    HttpRequestBean httpRequestBean = (HttpRequestBean) msg.obj;
                    httpRequestBean.getData();
                }
                break;
            case 2:
                if (msg.obj instanceof List) {
                    SelectUpActivity.start(getContext(), null);
                }
                break;

            case 3:
                SelectUpActivity.start(getContext(), null);
                break;
            default:
                break;
        }
    }

    /**
     * A CommonNavigator whose scroll and selection callbacks just delegate, while scroll-state
     * changes can also stop playback.
     */
    private class VideoCommonNavigator extends CommonNavigator {

        public VideoCommonNavigator(Context context) {
            super(context);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (!isClickShare) {
                // The cast requires a MainActivity host; when the fragment is detached,
                // getActivity gives null and no release happens.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    if (!activity.isShared) {
                        // Every scroll-state change releases all players unless isClickShare or
                        // the activity's isShared (a share from the video overlay) is set.
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        }
    }

    /**
     * A message tap from a logged-out user opens login and is not tracked. Otherwise the mark set
     * by onMessageNotice is cleared and the message center opens with feedSize and systemSize. A
     * search tap opens SearchActivity with no arguments.
     */
    @OnClick({R.id.message, R.id.home_search_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message:
                UserInfoBean userInfo = KSJApp.getUserInfo();
                if (KSJApp.getUserInfo() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("original_page", "关注");
                    LoginActivity.start(getActivity(), bundle);
                    return;
                } else if (userInfo != null) {
                    message.setSelected(false);
                    Bundle bundle = new Bundle();
                    bundle.putInt("feedSize", feedSize);
                    bundle.putInt("systemSize", systemSize);
                    MessageCenterActivity.start(getActivity(), bundle);
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("buttonType", "普通按钮");
                    object.put("moduleTitle", "首页");
                    object.put("tabTitle", "消息");
                    object.put("buttonName", "消息");
                    EventTracker.track("buttonClick", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.home_search_button:
                SearchActivity.start(getActivity(), null);
                break;
        }
    }
}
