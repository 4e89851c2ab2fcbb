/*
 * Hosts a collapsing header that holds a horizontal strip of channel titles above a ViewPager of
 * per-channel list pages, with pull-to-refresh around them. The presenter's loadAreaList answers
 * through handleMessage with what 0, and that one item list feeds both the pager adapter and the
 * title adapter. Title taps, the strip settling on a snapped title and page swipes all write
 * selectPosition, which keeps the highlighted title and the visible page in step. The app bar
 * offset listener turns the collapse amount into lastPosition, a fraction from 0 to 1. From it the
 * listener resizes the strip, switches the title adapter's edit mode, shows or hides the top
 * search bar and sets isToRefresh, which gates the pull-to-refresh gesture.
 */
package com.cysavan.kanshijie.fragment.ksj;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;
import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.search.SearchActivity;
import com.cysavan.kanshijie.adapter.ksj.KSJListPageAdapter;
import com.cysavan.kanshijie.adapter.ksj.KSJTitleAdapter;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.bean.area.AreaListBean;
import com.cysavan.kanshijie.util.DisplayUtil;
import com.cysavan.kanshijie.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class KSJMainFragment extends BaseFragment<ChannelPresenter> implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, MessageHandler {

    /**
     * These view fields are assigned by KSJMainFragment_ViewBinding and set back to null by its
     * unbind, so a listener that may run after unbind has to null-check them, as the offset
     * listener does for topSearch.
     */
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.title_recyclerView)
    RecyclerView titleRecyclerView;
    @BindView(R.id.ksj_search_button)
    ImageView ksjSearchButton;
    @BindView(R.id.topSearch)
    AutoFrameLayout topSearch;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept in a field so that onDestroy can release the bar set up in initData.
     */
    private ImmersionBar immersionBar;
    /**
     * The last app bar collapse fraction seen, 0 when fully expanded and 1 when collapsed. It
     * starts at -1 so the first offset callback is never skipped as a repeat. The snap listener
     * also reads it and only changes the page while it is below 0.1.
     */
    private float lastPosition = -1;
    private KSJListPageAdapter ksjListPageAdapter;
    private KSJTitleAdapter ksjTitleAdapter;
    /**
     * The shared index of the chosen channel. Title taps, snap settling and onPageSelected write
     * it; the offset listener reads it to re-scroll the strip, and handleMessage reads it to
     * restore the page after a refresh.
     */
    private int selectPosition = 0;
    /**
     * This empty list is handed to the title adapter when it is built; the real data arrives later
     * through setNewData.
     */
    List<AreaListBean.ItemsBean> items = new ArrayList<>();
    /**
     * Set by onRefresh so that handleMessage stops the spinner and puts the pager back on
     * selectPosition.
     */
    private boolean isRefresh = false;
    /**
     * True only while the collapse fraction is under 0.05. The swipe-refresh callback reports the
     * child as able to scroll up whenever this is false, and that blocks the pull.
     */
    private boolean isToRefresh = true;
    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static KSJMainFragment newInstance() {
        Bundle args = new Bundle();

        KSJMainFragment fragment = new KSJMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ksj_main, container, false);
    }

    public void refresh(){
        // Builds the tag that the support FragmentPagerAdapter gives the page at the current
        // index. If the fragment under that tag is a KSJMainListFragment, its handler is sent
        // message 0.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
        if (fragment instanceof KSJMainListFragment){

            KSJMainListFragment fragment1= (KSJMainListFragment) fragment;
            // Removing any pending message 0 before posting a new one with a 300 ms delay merges
            // calls that arrive within that window into a single message.
            fragment1.handler.removeMessages(0);
            fragment1.handler.sendEmptyMessageDelayed(0, 300);

        }
    }

    @Override
    protected void initData() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
        ksjListPageAdapter = new KSJListPageAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(this);
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // channels does not rebuild their list fragments.
        viewPager.setOffscreenPageLimit(5);
        ksjTitleAdapter = new KSJTitleAdapter(R.layout.item_ksj_title_image, items);
        LinearLayoutManager linearLayoutManager;
        // A horizontal layout manager that lays out 10 px beyond the visible area and prefetches
        // 10 items at first layout.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 10;
            }
        };
        linearLayoutManager.setInitialPrefetchItemCount(10);
        titleRecyclerView.setLayoutManager(linearLayoutManager);
        ksjTitleAdapter.bindToRecyclerView(titleRecyclerView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Returning true tells SwipeRefreshLayout that the child can still scroll up, which stops
        // the pull gesture. Refresh is therefore possible only while the header is almost fully
        // expanded.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return !isToRefresh;
            }
        });
        // Raises the pool for view type 0 to 20 holders and keeps 20 cached views, so scrolling
        // the strip back and forth reuses title views instead of inflating new ones.
        final RecyclerView.RecycledViewPool recycledViewPool = titleRecyclerView.getRecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 20);
        titleRecyclerView.setItemViewCacheSize(20);
        titleRecyclerView.setRecycledViewPool(recycledViewPool);

        // The snap helper settles the strip with one title centred; the scroll listener below
        // reads that centred view.
        final SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(titleRecyclerView);

        titleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the snapped title becomes the selection, but only while
                // lastPosition is under 0.1. Any exception, such as a failed lookup, is swallowed
                // and leaves the selection unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动
                    //找到当前位置
                    try {
                        View centerView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        int pos = titleRecyclerView.getChildAdapterPosition(centerView);
                        // A view with no adapter position gives -1, and the pos >= 0 test skips
                        // it.
                        if (pos >= 0 && lastPosition < 0.1){
                            selectPosition = pos;
                            ksjTitleAdapter.setSelectedPosition(selectPosition);
                            viewPager.setCurrentItem(selectPosition, false);
                        }
                    }catch (Exception e){

                    }
                }
            }
        });
        // A tap updates the highlight, the shared index and the strip scroll, and switches the
        // page without animation. It then sends a buttonClick tracking event with the tapped
        // title's name; a failure while building or sending that event is only logged.
        ksjTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ksjTitleAdapter.setSelectedPosition(position);
                selectPosition = position;
                titleRecyclerView.smoothScrollToPosition(selectPosition);
                viewPager.setCurrentItem(selectPosition, false);
                try {
                    String buttonName = ((AreaListBean.ItemsBean) ksjTitleAdapter.getData().get(position)).getName();
                    JSONObject properties = new JSONObject();
                    properties.put("buttonType","普通按钮");
                    properties.put("moduleTitle","看世界");
                    properties.put("tabTitle","频道");
                    properties.put("buttonName",buttonName);
                    EventTracker.track("buttonClick",properties);//埋点
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Nested scrolling is turned off for the app bar, the collapsing toolbar and the title
        // strip. The version check is needed because setNestedScrollingEnabled and
        // setTouchscreenBlocksFocus exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBar.setNestedScrollingEnabled(false);
            toolbarLayout.setNestedScrollingEnabled(false);
            toolbarLayout.setEnabled(false);
            toolbarLayout.setFocusableInTouchMode(false);
            toolbarLayout.setTouchscreenBlocksFocus(false);
            toolbarLayout.setFilterTouchesWhenObscured(false);
            titleRecyclerView.setNestedScrollingEnabled(false);


        }
        // Drives the header layout: it converts the app bar offset into a collapse fraction and
        // derives the strip size, margins, visibility and refresh gating from it.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // topSearch is null after unbind, and a late offset callback would otherwise fail
                // on it.
                if (topSearch == null){
                    return;
                }
                // The fraction is |offset| / total scroll range. For example, an offset of -150
                // with a range of 300 gives 0.5.
                float alpha = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                // Skipping a repeated fraction avoids laying out the strip again when nothing has
                // changed.
                if (lastPosition == alpha){
                    return;
                }
                lastPosition = alpha;
                // Below 0.9 the adapter is put into edit mode and the top search is shown; at 0.9
                // or more both are reversed. Checking isEditMode first avoids calling the setter
                // on every frame.
                if (alpha < 0.9d) {
                    if (!ksjTitleAdapter.isEditMode()){
                        ksjTitleAdapter.setEditMode(true);
                    }
                    topSearch.setVisibility(View.VISIBLE);
                } else {
                    if (ksjTitleAdapter.isEditMode()){
                        ksjTitleAdapter.setEditMode(false);
                    }
                    topSearch.setVisibility(View.GONE);
                }
                if (alpha < 0.05d){
                    ksjTitleAdapter.setMarginAppliedCount(0);
                    isToRefresh = true;
                }else {
                    isToRefresh = false;
                }

                ViewGroup.LayoutParams layoutParams = titleRecyclerView.getLayoutParams();
                // Strip height = (screenWidth - 300) * (0.4 + 0.6 * (1 - alpha)). On a 1080 px
                // screen this gives 780 when expanded, 546 at alpha 0.5 and 312 when collapsed.
                // The value is written into the strip's existing layout params in place.
                int maxWidth = (int) ((DisplayUtil.getScreenWidth(appBar.getContext()) - 300) * (0.4f + 3 * (1 - alpha) / 5));
                layoutParams.height = maxWidth;
                // The loop runs up to the adapter's item count, but getChildAt only covers
                // attached children, so the indices past the child count return null and are
                // skipped.
                for (int i=0; i< titleRecyclerView.getAdapter().getItemCount(); i++){//遍历RecyclerView子条
                    View view = titleRecyclerView.getChildAt(i);
                    if (view != null) {
                        try {
                            // The first title's line gets a left margin of 50dp * (1 - alpha), and
                            // the last title's line1 gets a right margin of the same size: 25dp at
                            // alpha 0.5 and 0 when collapsed. A lookup or cast failure is only
                            // logged, and the view is still re-laid out.
                            if (titleRecyclerView.getChildAdapterPosition(view) == 0) {//第一个设置线的左边距

                                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.findViewById(R.id.line).getLayoutParams();
                                layoutParams1.leftMargin = (int) (DisplayUtil.dpToPx(50) * (1 - alpha));
                                view.findViewById(R.id.line).setLayoutParams(layoutParams1);
                                view.findViewById(R.id.line).invalidate();
                            } else {
                                if (titleRecyclerView.getAdapter().getItemCount() == titleRecyclerView.getChildAdapterPosition(view) + 1) {//最后一个设置线的右边距

                                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.findViewById(R.id.line1).getLayoutParams();
                                    layoutParams1.rightMargin = (int) (DisplayUtil.dpToPx(50) * (1 - alpha));
                                    view.findViewById(R.id.line1).setLayoutParams(layoutParams1);
                                    view.findViewById(R.id.line1).invalidate();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        view.requestLayout();
                    }
                }

                // Below 0.1 the strip animates back to the selected title; otherwise each of the
                // remaining branches jumps to it with scrollToPosition.
                if (alpha < 0.1f) {
                    titleRecyclerView.smoothScrollToPosition(selectPosition);

                } else {
                    RecyclerView.ViewHolder viewHolder = titleRecyclerView.findViewHolderForLayoutPosition(selectPosition);
                    if (viewHolder != null) {
                        View view = viewHolder.itemView;
                        int left = view.getLeft();
                        if (view.getY() == 0 && left > 0) {
                            titleRecyclerView.scrollToPosition(selectPosition);
                        }else {
                            titleRecyclerView.scrollToPosition(selectPosition);
                        }
                    }else {
                        titleRecyclerView.scrollToPosition(selectPosition);
                    }
                }
            }
        });
        // The first load of the channel list; the result comes back through handleMessage as what
        // 0.
        mPresenter.loadAreaList(MvpMessage.obtain(this));
    }

    @Override
    protected ChannelPresenter getPresenter() {
        return new ChannelPresenter();
    }


    @OnClick(R.id.ksj_search_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ksj_search_button:
                SearchActivity.start(getActivity(), null);
                break;
        }
    }
    /**
     * showLoading, hideLoading, receiveEvent and showMessage do nothing in this class.
     */
    public void showLoading() {
    }

    public void hideLoading() {

    }

    @Override
    protected void receiveEvent(Event event) {

    }

    public void showMessage(String message) {

    }

    /**
     * Releases the immersion bar after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ksjTitleAdapter.setSelectedPosition(position);
        selectPosition = position;
        titleRecyclerView.smoothScrollToPosition(selectPosition);
        JZVideoPlayer.releaseAllVideos();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        mPresenter.loadAreaList(MvpMessage.obtain(this));
    }

    @Override
    public void handleMessage(MvpMessage msg) {
        // Only what 0 is handled, and it carries an AreaListBean. Setting the adapter again
        // rebuilds the pages and puts the pager back to its first page, so a refresh restores
        // selectPosition afterwards without animation. The local items shadows the field of the
        // same name.
        switch (msg.what) {
            case 0: {

                AreaListBean areaListBean = (AreaListBean) msg.obj;
                List<AreaListBean.ItemsBean> items = areaListBean.getItems();
                ksjListPageAdapter.setItems(items);
                viewPager.setAdapter(ksjListPageAdapter);
                ksjTitleAdapter.setNewData(items);
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    viewPager.setCurrentItem(selectPosition, false);
                }
            }
            break;
        }
    }


}
