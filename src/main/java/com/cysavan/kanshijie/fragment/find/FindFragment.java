/*
 * Builds the discovery screen: a rotating banner, a horizontal row of at most eight shuffled hot
 * topics with follow toggles, and a paged album list, all inside one NestedScrollView. initData
 * wires the adapters and listeners, then asks the presenter for banners, the first album page and
 * the topics. Replies arrive later through handleMessage, which switches on msg.what. Album paging
 * is driven by the scroll listener, which shares the flags isLoadMore and isCloseLoad and the
 * counter pageSize with the album branch of handleMessage. A banner of type video asks the
 * presenter for the video, and that reply also comes back through handleMessage.
 */
package com.cysavan.kanshijie.fragment.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.activity.album.AlbumVideoListActivity;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.search.SearchActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.album.VideoAlbumListAdapter;
import com.cysavan.kanshijie.adapter.find.FindTopicAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.album.AlbumListBean;
import com.cysavan.kanshijie.bean.banner.BannerListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every presenter reply as an MvpMessage through MessageHandler, so requests made with
 * MvpMessage.obtain(this) are answered in handleMessage.
 */
public class FindFragment extends BaseFragment<FindPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {
    @BindView(R.id.search_lay)
    RCRelativeLayout searchLay;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.today_hot)
    TextView todayHot;
    @BindView(R.id.load_refresh)
    TextView loadRefresh;
    @BindView(R.id.convenientBanner_lay)
    View convenientBanner_lay;
    @BindView(R.id.today)
    AutoLinearLayout today;
    @BindView(R.id.hot_recycler)
    RecyclerView hotRecycler;
    @BindView(R.id.all_album_title)
    TextView allAlbumTitle;
    @BindView(R.id.all_album_recycler)
    RecyclerView allAlbumRecycler;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    private VideoAlbumListAdapter videoAlbumListAdapter;
    private FindTopicAdapter findTopicAdapter;
    /**
     * True while a scroll-triggered page request is pending, so the scroll listener sends no
     * second request until handleMessage clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Set once a page reply is short, empty or null; while it is true, scrolling to the bottom
     * requests nothing more.
     */
    private boolean isCloseLoad = false;
    /**
     * Page index passed as the first argument of loadAlbums, with 20 items per page. It is 1 for
     * the initial load, and each scroll-triggered request increments it first, so the next request
     * asks for page 2.
     */
    private int pageSize = 1;

    /**
     * The argument Bundle is empty, and the shown code reads nothing from it.
     */
    public static FindFragment newInstance( ) {
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_find_main, container, false);
    }

    @Override
    protected void initData() {
        // Starts with an empty list; the topics reply in handleMessage fills it.
        findTopicAdapter = new FindTopicAdapter(R.layout.item_home_top_uper, new ArrayList<>());
        hotRecycler.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        findTopicAdapter.bindToRecyclerView(hotRecycler);

        videoAlbumListAdapter = new VideoAlbumListAdapter(R.layout.item_album_list_video, new ArrayList<>());
        allAlbumRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoAlbumListAdapter.bindToRecyclerView(allAlbumRecycler);
        videoAlbumListAdapter.disableLoadMoreIfNotFullPage();
        videoAlbumListAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Registers the adapter's load-more hook, but onLoadMoreRequested has an empty body; the
        // scroll listener below requests the next pages.
        videoAlbumListAdapter.setOnLoadMoreListener(this, allAlbumRecycler);

        videoAlbumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes the adapter's current data, so appended pages resolve to
                // the right album; its sid and name are the extras AlbumVideoListActivity
                // receives.
                AlbumListBean.ItemsBean itemsBean = (AlbumListBean.ItemsBean)videoAlbumListAdapter.getData().get(position);
                bundle.putString("albumSid",itemsBean.getSid());
                bundle.putString("albumName",itemsBean.getName());
                AlbumVideoListActivity.start(getActivity(),bundle);
            }
        });

        // A tap on a topic's icon opens that topic's IpCenterActivity by sid. A tap on its follow
        // button toggles following.
        findTopicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                switch (view.getId()){
                    case R.id.uper_icon:
                        bundle.putString("uniqueId",findTopicAdapter.getData().get(position).getSid());
                        bundle.putString("from","发现页面");
                        IpCenterActivity.start(getActivity(),bundle);
                        break;
                    case R.id.small_like:
                        // With no signed-in user, the tap only opens login. The button's selected
                        // state and the topic bean stay unchanged.
                        if (KSJApp.getUserInfo() == null) {
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }

                        // The button's selected state stands for "followed". Both branches flip
                        // the view, write the new state into the bean so a rebound row shows it,
                        // call the presenter, post an EventBus Event carrying the topic sid, and
                        // send a follow_topic tracking event.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            String topicId = findTopicAdapter.getData()
                                    .get(position).getSid();
                            findTopicAdapter.getData().
                                    get(position).setIs_followed(false);

                            mPresenter.unsubscribeUploader(MvpMessage.obtain(FindFragment.this), topicId);
                            EventBus.getDefault().post(new Event(1376262, topicId));

                            // Both branches build the same tracking payload except for
                            // follow_type; a JSONException only prints its stack trace and does
                            // not undo the follow change.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("topic_id", findTopicAdapter.getData()
                                        .get(position).getSid());
                                jsonObject.put("topic_name", findTopicAdapter.getData()
                                        .get(position).getName());
                                jsonObject.put("topic_recommendation", true);
                                jsonObject.put("current_page", "发现");
                                jsonObject.put("follow_type", "取消关注");
                                EventTracker.track("follow_topic", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            view.setSelected(true);
                            String topicId = findTopicAdapter.getData()
                                    .get(position).getSid();
                            findTopicAdapter.getData().
                                    get(position).setIs_followed(true);

                            EventBus.getDefault().post(new Event(1376261, topicId));
                            mPresenter.subscribeUploader(MvpMessage.obtain(FindFragment.this), topicId);

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("topic_id", findTopicAdapter.getData()
                                        .get(position).getSid());
                                jsonObject.put("topic_name", findTopicAdapter.getData()
                                        .get(position).getName());
                                jsonObject.put("topic_recommendation", true);
                                jsonObject.put("current_page", "发现");
                                jsonObject.put("follow_type", "关注");
                                EventTracker.track("follow_topic", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });

        // Paging is driven by how close the scroll is to the bottom of the scroll view's single
        // child.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View child = v.getChildAt(0);
                if (child != null) {
                    int childHeight = child.getMeasuredHeight();
                    int scrollHeight = v.getMeasuredHeight();
                    // Remaining distance below the viewport is child height minus viewport height
                    // minus scrollY; for example, 3000 - 1800 - 950 = 250, which is under 300 and
                    // triggers a load.
                    if (childHeight - scrollHeight - scrollY < 300) {
                        if (!isLoadMore && !isCloseLoad) {
                            isLoadMore = true;
                            // The next page is requested only once more than 9 albums are shown.
                            // Otherwise the end footer is shown, and isLoadMore stays true, so
                            // this listener never requests again.
                            if (videoAlbumListAdapter.getData().size() > 9) {
                                pageSize++;
                                mPresenter.loadAlbums(MvpMessage.obtain(FindFragment.this), pageSize, 20);
                                videoAlbumListAdapter.setEnableLoadMore(true);
                            }else {
                                videoAlbumListAdapter.loadMoreEnd();
                            }
                        }
                    }
                }
            }
        });
        // The three requests are independent, so their replies may reach handleMessage in any
        // order.
        mPresenter.loadBanners(MvpMessage.obtain(this));
        mPresenter.loadAlbums(MvpMessage.obtain(this), pageSize, 20);
        mPresenter.loadTopics(MvpMessage.obtain(this));
    }

    @Override
    protected FindPresenter getPresenter() {
        return new FindPresenter();
    }

    /**
     * A search tap opens SearchActivity with no extras. A refresh tap only re-requests topics,
     * which are reshuffled when they arrive.
     */
    @OnClick({R.id.search_lay, R.id.load_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_lay:
                SearchActivity.start(getActivity(), null);
                break;
            case R.id.load_refresh:
                mPresenter.loadTopics(MvpMessage.obtain(this));
                break;
        }
    }

    /**
     * Builds one BannerImageHolder page per item with two-state indicator dots centred
     * horizontally. Taps are routed by redirect_type, and pages auto-advance every 5000 ms.
     */
    private void initBanner(final List<BannerListBean.ItemsBean> banners) {
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.banner_imageview;
            }
        }, banners).setPageIndicator(new int[]{ R.drawable.banner_oval, R.drawable.banner_check }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BannerListBean.ItemsBean itemsBean = banners.get(position);
                Log.e("FindFragment",String.valueOf(itemsBean.getRedirect_type()));
                // A null redirect type makes the tap do nothing, and it also keeps the switch on a
                // null String from throwing.
                if (itemsBean.getRedirect_type() == null){
                    return;
                }
                switch (itemsBean.getRedirect_type()){
                    case "video":
                        // Only requests the video. The reply comes back as message 10, which opens
                        // VideoInfoActivity.
                        mPresenter.loadVideos(MvpMessage.obtain(FindFragment.this), itemsBean.getRedirect_args());
                        break;
                    case "internal_url":
                        Bundle bundle = new Bundle();
                        // redirect_args is the URL opened inside the app, and the banner name
                        // becomes the page title.
                        bundle.putString("url", itemsBean.getRedirect_args());
                        bundle.putString("title", itemsBean.getName());
                        AboutUsInfoActivity.start(getContext(), bundle);
                        break;
                    case "external_url":
                        try {
                            Intent intent = new Intent();
                            // The action string is the same value as Intent.ACTION_VIEW, so the
                            // system picks an app for the URI.
                            intent.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(itemsBean.getRedirect_args());
                            intent.setData(url);
                            startActivity(intent);
                        } catch (Exception e) {
                            // links that cannot be opened are ignored
                        }
                        break;
                    default:
                        ToastUtils.show(getContext(), "此类型暂不支持跳转");
                        break;
                }
            }
        }).startTurning(5000L);
    }

    @Override
    public void handleMessage(MvpMessage msg) {
        // Codes: 6 is the banner list, 1 an album page, 10 a single video for a banner tap, and 3
        // the topic groups.
        switch (msg.what) {
            case 6:{
                BannerListBean bannerListBean = (BannerListBean) msg.obj;
                // The whole banner block is hidden when the reply or its item list is null or
                // empty.
                if (bannerListBean != null && bannerListBean.getItems() != null && bannerListBean.getItems().size() > 0) {
                    initBanner(bannerListBean.getItems());
                    convenientBanner_lay.setVisibility(View.VISIBLE);
                } else {
                    convenientBanner_lay.setVisibility(View.GONE);
                }
                break;
            }
            case 1:{
                AlbumListBean albumListBean = (AlbumListBean) msg.obj;
                // isLoadMore tells a scroll-triggered page apart from the initial page.
                if (isLoadMore) {
                    isLoadMore = false;
                    // A null page counts as the end. isLoadMore is set back to true along with
                    // isCloseLoad, so the scroll listener stays blocked.
                    if (albumListBean == null || albumListBean.getItems() == null) {
                        videoAlbumListAdapter.setEnableLoadMore(true);
                        videoAlbumListAdapter.loadMoreEnd();
                        isCloseLoad = true;
                        isLoadMore = true;
                        break;
                    }
                    try {
                        if (albumListBean.getItems().size() > 0) {
                            videoAlbumListAdapter.addData(albumListBean.getItems());
                            // A full page of 20 leaves paging open, so the next scroll asks for
                            // pageSize + 1. A page of, say, 13 marks the end and sets isCloseLoad.
                            if (albumListBean.getItems().size() < 20) {
                                videoAlbumListAdapter.setEnableLoadMore(true);
                                videoAlbumListAdapter.loadMoreEnd();
                                isCloseLoad = true;
                            } else {
                                videoAlbumListAdapter.setEnableLoadMore(false);
                                videoAlbumListAdapter.loadMoreComplete();
                                isCloseLoad = false;
                            }
                        } else {
                            videoAlbumListAdapter.setEnableLoadMore(true);
                            videoAlbumListAdapter.loadMoreEnd();
                            isCloseLoad = true;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // The initial page replaces the list. If the reply has null items or fewer
                    // than 20, load-more is ended. If the reply is null, the list is left as it
                    // was.
                    if (albumListBean != null) {
                        List<AlbumListBean.ItemsBean> ItemsBeanList = albumListBean.getItems();
                        videoAlbumListAdapter.setNewData(albumListBean.getItems());
                        if (ItemsBeanList == null || ItemsBeanList.size() < 20) {
                            videoAlbumListAdapter.loadMoreEnd(true);
                            videoAlbumListAdapter.loadMoreComplete();
                        } else {
                            videoAlbumListAdapter.setEnableLoadMore(false);
                        }
                    }
                    // Clearing the flag here lets the scroll listener request page 2.
                    isLoadMore = false;
                    break;
                }
                break;
            }
            case 10:{
                // Reply to a banner video tap. The video opens with a default ViewAttr and comment
                // set to false.
                VideoListAllBean.ItemsBean VideoListBean = (VideoListAllBean.ItemsBean) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putParcelable("attr", new ViewAttr());
                bundle.putParcelable("VideoListBean", VideoListBean);
                bundle.putBoolean("comment", false);
                VideoInfoActivity.start(getContext(), bundle);
                break;
            }
            case 3:{
                // Flattens the topics of every group, skipping null groups and null topics, and
                // keeps only the first topic per sid. For example, groups [a,b] and [b,c] give
                // [a,b,c].
                TopicAllListBean allListBean = (TopicAllListBean) msg.obj;
                List<TopicAllListBean.ItemsBean> all = allListBean == null ? null : allListBean.getItems();
                List<TopicAllListBean.ItemsBean.TopicsBean> listPrev = new ArrayList<>();
                List<TopicAllListBean.ItemsBean.TopicsBean> list ;
                if (all != null && all.size() > 0) {
                    today.setVisibility(View.VISIBLE);
                    hotRecycler.setVisibility(View.VISIBLE);
                    // Only the keys are checked; a Map is used here as a set of seen sids.
                    Map<String, Object> map = new HashMap<>();
                    for (TopicAllListBean.ItemsBean item : all) {
                        List<TopicAllListBean.ItemsBean.TopicsBean> topicsBeanList = item.getTopics();
                        if (topicsBeanList == null) {
                            continue;
                        }
                        for (TopicAllListBean.ItemsBean.TopicsBean topicsBean : topicsBeanList) {
                            if (topicsBean == null || map.containsKey(topicsBean.getSid())) {
                                continue;
                            }
                            map.put(topicsBean.getSid(), topicsBean.getSid());
                            listPrev.add(topicsBean);
                        }
                    }
                    // Shuffling before the cut makes each refresh show a random subset, which is
                    // why the refresh label re-requests topics.
                    Collections.shuffle(listPrev);
                    // Shows min(count, 8) topics: 5 unique topics show all 5, and 12 show a random
                    // 8. The sublist is a view backed by listPrev.
                    if (listPrev.size() < 8){
                        list = listPrev.subList(0, listPrev.size());
                        findTopicAdapter.setNewData(list);
                        break;
                    }else {
                        list = listPrev.subList(0, 8);
                        findTopicAdapter.setNewData(list);
                        break;
                    }
                } else {
                    // Hides the section only when there are no groups. If groups exist but none
                    // has topics, the section stays visible with an empty row.
                    today.setVisibility(View.GONE);
                    hotRecycler.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    public void onLoadMoreRequested( ) {

    }

    public void showMessage(String message) {

    }

    public void showLoading( ) {

    }

    public void hideLoading( ) {

    }

    /**
     * ConvenientBanner creates one holder per page from the layout given in initBanner and calls
     * updateUI with that page's item.
     */
    public class BannerImageHolder extends Holder<BannerListBean.ItemsBean> {

        private ImageView imageView;

        public BannerImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        @Override
        public void updateUI(BannerListBean.ItemsBean data) {
            // The banner image is addressed by bucket sid and file key. VideoDownloader resolves
            // the URL and hands it back in onImageUrlReady, where Glide loads it into this page's
            // ImageView.
            String bucketid = data.getImage_bucket_sid();
            String filekey = data.getImage_file_key();

            VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onImageUrlReady(String imageUrl, String  key) {
                    // Glide is given the application context, so the load is not tied to the
                    // fragment's lifecycle; only the image callback is used, and onUrlReady
                    // ignores its result.
                    Glide.with(KSJApp.getAppContext())
                            .load(imageUrl)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }
                @Override
                public void onUrlReady(String url,String key) {
                }
            });

            try{
                // An exception thrown by download only prints its stack trace, so that page shows
                // no image.
                downloader.download(filekey, bucketid, "");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
