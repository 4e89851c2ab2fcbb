/*
 * Shows a learning screen with a banner carousel, a horizontal strip of recommended courses and a
 * paged vertical list of courses, all filled by presenter requests whose results come back through
 * handleMessage, keyed on msg.arg1. initData sends the first requests, wires both adapters and
 * installs the listeners. Later pages are requested by the nested scroll listener, guarded by
 * isLoadMore (a request is pending) and isCloseLoad (no more pages); onRefresh resets both flags
 * together with pageSize. Course rows open a preview screen, topic controls follow a topic or open
 * its page, and banner taps are routed by redirect type. When the course list stops scrolling,
 * each visible row is reported to EventTracker on a background thread, and an incoming event
 * updates the learn stage of matching courses in both lists.
 */
package com.cysavan.kanshijie.fragment.learn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.learn.LearnVideoPreviewActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.learn.CourseVideoAdapter;
import com.cysavan.kanshijie.adapter.learn.FreeCourseVideoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.banner.BannerListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.VideoDownloader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VipLearnFragment
        extends BaseFragment<LearnRecommendPresenter>
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        MessageHandler {

    @BindView(R.id.convenientBanner) ConvenientBanner convenientBanner;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.nestedScrollView) NestedScrollView nestedScrollView;
    @BindView(R.id.new_text) TextView newText;
    @BindView(R.id.free_course_list) RecyclerView freeCourseList;
    @BindView(R.id.new_course_list) RecyclerView newCourseList;

    CourseVideoAdapter courseVideoAdapter;
    FreeCourseVideoAdapter freeCourseVideoAdapter;
    /**
     * True from the moment a scroll-triggered page request is sent until its response is handled
     * in handleMessage, so the scroll listener cannot send a second request meanwhile; it also
     * tells handleMessage whether to append or to replace.
     */
    private boolean isLoadMore = false;
    /**
     * Set once a response shows there are no more pages (fewer than 20 items, an empty list or no
     * list); blocks scroll-triggered requests until onRefresh clears it.
     */
    private boolean isCloseLoad = false;
    /**
     * Page number passed to loadVideoList, starting at 1; the scroll listener increments it before
     * each extra request, so the first extra request asks for page 2, the next for page 3.
     */
    private int pageSize = 1;

    /**
     * The arguments Bundle is empty; the fragment reads nothing from it.
     */
    public static VipLearnFragment newInstance() {
        Bundle args = new Bundle();
        VipLearnFragment fragment = new VipLearnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies a learn-stage change to the cached course items of both lists, matching on course
     * sid, so rows bound afterwards show the new stage.
     */
    @Override
    protected void receiveEvent(Event event) {
        // Only this one event code is handled; its payload must be a JSONObject carrying "stage"
        // and "courseId".
        if (event.getCode() == 1572865){
            JSONObject obj = (JSONObject) event.getData();
            try {
                // Both keys are read before either loop runs, so a missing key throws here and no
                // item is changed.
                int stage = obj.getInt("stage");
                String courseId = obj.getString("courseId");
                if (courseVideoAdapter != null && courseVideoAdapter.getData() != null){
                    for (VideoListAllBean.ItemsBean itemsBean: courseVideoAdapter.getData()){
                        // Every item with a matching course sid is updated, so a course shown
                        // twice, or in both lists, changes in each place.
                        if (courseId.equals(itemsBean.getCourse().getSid())){
                            itemsBean.getCourse().setLearn_stage(stage);
                        }
                    }
                }
                if (freeCourseVideoAdapter != null && freeCourseVideoAdapter.getData() != null){
                    for (VideoListAllBean.ItemsBean itemsBean: freeCourseVideoAdapter.getData()){
                        if (courseId.equals(itemsBean.getCourse().getSid())){
                            itemsBean.getCourse().setLearn_stage(stage);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false: container only supplies layout parameters, and the fragment
        // machinery adds the returned view itself.
        return inflater.inflate(R.layout.fragment_vip_learn, container, false);
    }

    @Override
    protected void initData() {
        // Requests page pageSize (1 at this point) of 20 main-list courses and the first 20
        // recommendations; the results arrive later in handleMessage.
        mPresenter.loadVideoList(MvpMessage.obtain(this), pageSize, 20);
        mPresenter.loadRecommendedVideos(MvpMessage.obtain(this), 1, 20);
        newCourseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list; handleMessage fills it with setNewData on the first response
        // and appends with addData on later pages.
        courseVideoAdapter = new CourseVideoAdapter(R.layout.item_video_learn_vip_recycler,new ArrayList<VideoListAllBean.ItemsBean>());
        courseVideoAdapter.bindToRecyclerView(newCourseList);
        courseVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.likeLayOut: {
                        // Following needs a signed-in user, so a guest is sent to login and
                        // nothing is followed.
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        VideoListAllBean.ItemsBean contentBean = courseVideoAdapter.getData().get(position);
                        // Sends the follow request, tells other screens which topic was followed,
                        // then marks the item followed locally and hides the tapped control so the
                        // row cannot be followed twice.
                        mPresenter.fetchUserInfo(MvpMessage.obtain(VipLearnFragment.this), contentBean.getTopic().getSid());
                        EventBus.getDefault().post(new Event(1376261,contentBean.getTopic().getSid()));
                        contentBean.getTopic().setIs_followed(1);
                        view.setVisibility(View.GONE);
                        try {
                            JSONObject attrParams = new JSONObject();
                            attrParams.put("topic_id", contentBean.getTopic().getSid());
                            attrParams.put("topic_name", contentBean.getTopic().getName());
                            // These tracking attributes describe a manual follow from a list row,
                            // not from a recommendation.
                            attrParams.put("topic_recommendation", false);
                            attrParams.put("current_page", "关注");
                            attrParams.put("follow_type", "关注");
                            EventTracker.track("follow_topic", attrParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Tapping the uploader area opens that row's topic page, passing the topic sid
                    // as uniqueId.
                    case R.id.uper_content: {
                        String uniqueId = courseVideoAdapter.getData().get(position).getTopic().getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", uniqueId);
                        bundle.putString("from", "视频列表");
                        IpCenterActivity.start(getActivity(), bundle);
                        break;
                    }
                }
            }
        });
        courseVideoAdapter.disableLoadMoreIfNotFullPage();
        courseVideoAdapter.setLoadMoreView(new LoadMoreFooterView());
        // onLoadMoreRequested is empty, so the adapter's own load-more trigger fetches nothing;
        // pages are requested by the NestedScrollView listener below, and this footer only
        // reflects the loadMoreEnd and loadMoreComplete calls.
        courseVideoAdapter.setOnLoadMoreListener(this, newCourseList);
        courseVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the preview screen with the course sid and the whole item as a Parcelable,
                // so that screen can draw without fetching it again.
                String courseSid = courseVideoAdapter.getData().get(position).getCourse().getSid();
                VideoListAllBean.ItemsBean itemsBean = courseVideoAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("courseSid", courseSid);
                bundle.putString("from", "视频列表");
                bundle.putParcelable("itemsBean", itemsBean);
                LearnVideoPreviewActivity.start(getActivity(), bundle);
            }
        });
        // Horizontal strip for recommended courses; a tap opens the same preview screen as the
        // main list, with the same extras.
        freeCourseList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        freeCourseVideoAdapter = new FreeCourseVideoAdapter(R.layout.item_test_learn, new ArrayList<VideoListAllBean.ItemsBean>());
        freeCourseVideoAdapter.bindToRecyclerView(freeCourseList);
        freeCourseVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String courseSid = freeCourseVideoAdapter.getData().get(position).getCourse().getSid();
                VideoListAllBean.ItemsBean itemsBean = freeCourseVideoAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("courseSid", courseSid);
                bundle.putString("from", "视频列表");
                bundle.putParcelable("itemsBean", itemsBean);
                LearnVideoPreviewActivity.start(getActivity(), bundle);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is enabled only at the very top; otherwise dragging down in
                // scrolled content would start a refresh instead of scrolling back.
                if (scrollY == 0){
                    swipeRefreshLayout.setEnabled(true);
                }else {
                    swipeRefreshLayout.setEnabled(false);
                    View contentView = v.getChildAt(0);
                    // load the next page when the content is scrolled to within 300px of its end
                    if (contentView != null && contentView.getMeasuredHeight() - v.getMeasuredHeight() - scrollY < 300
                            && !isLoadMore && !isCloseLoad) {
                        // Set before the size check so that repeated scroll events near the end
                        // cannot queue more requests before the response arrives.
                        isLoadMore = true;
                        // With more than 5 rows loaded, the next page is requested; with 5 or
                        // fewer, the footer shows the end and isLoadMore stays true, so later
                        // scrolls send nothing until onRefresh clears it.
                        if (courseVideoAdapter.getData().size() > 5){
                            pageSize++;
                            mPresenter.loadVideoList(MvpMessage.obtain(VipLearnFragment.this), pageSize, 20);
                            courseVideoAdapter.setEnableLoadMore(true);
                        }else {
                            courseVideoAdapter.loadMoreEnd();
                        }
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posts an event with this fixed code and a true payload once the listeners are in place.
        EventBus.getDefault().post(new Event(3354897,Boolean.valueOf(true)));
        newCourseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Reports only after scrolling has settled, so rows that merely fly past during a
                // fling are not counted.
                if (layoutManager instanceof LinearLayoutManager && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The range is taken when the list goes idle and is not read again after the
                    // 1000 ms delay, so rows scrolled in during that second are not counted.
                    final int[] range = findRangeLinear((LinearLayoutManager) layoutManager);
                    // report the courses shown once scrolling has stopped
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Because of subscribeOn(Schedulers.io()) this loop runs on an io
                            // thread, keeping the tracking work off the main thread.
                            Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                    // Runs from the first visible position up to and including
                                    // the last. On an empty list both positions are -1, and the
                                    // single failed read is caught below.
                                    for (int i = range[0]; i <= range[1]; i++) {
                                        // Each row has its own try, so a row whose data or video
                                        // info cannot be read is logged and skipped while the rest
                                        // are still reported.
                                        try {
                                            VideoListAllBean.ItemsBean bean = courseVideoAdapter.getData().get(i);
                                            JSONObject attrParams = new JSONObject();
                                            attrParams.put("video_name", bean.getZh_name());
                                            attrParams.put("video_id", bean.getSid());
                                            attrParams.put("uper_name", bean.getUper_nickename());
                                            attrParams.put("uper_id", bean.getUper_sid());
                                            attrParams.put("course_id", bean.getCourse().getSid());
                                            attrParams.put("course_name", bean.getZh_name());
                                            // total_duration is looked up from the row's video
                                            // file through VideoDownloader.getVideoInfo.
                                            attrParams.put("total_duration", VideoDownloader.getVideoInfo(bean.getVideo_file()).getDuration());
                                            attrParams.put("current_page", "学习");
                                            attrParams.put("video_classification_first","学习");
                                            attrParams.put("scene_id","homeRecommend");
                                            attrParams.put("exp_id","sensors_rec");
                                            attrParams.put("log_id",bean.getLog_id());
                                            attrParams.put("retrieve_id",bean.getRetrieve_id());
                                            attrParams.put("strategy_id",bean.getStrategy_id());
                                            attrParams.put("topic_id",bean.getTopic().getSid());
                                            attrParams.put("topic_name",bean.getTopic().getName());
                                            // The adapter position is the sort value; a row at
                                            // position 7 is reported as 7.
                                            attrParams.put("current_module_sort",i);
                                            attrParams.put("video_recommendation",true);
                                            EventTracker.track("display_course", attrParams);

                                            // A second event per row reports the topic behind the
                                            // course, with the same page and recommendation ids as
                                            // the course event.
                                            JSONObject topicExposeJson = new JSONObject();
                                            topicExposeJson.put("topic_id", bean.getTopic().getSid());
                                            topicExposeJson.put("topic_name", bean.getTopic().getName());
                                            topicExposeJson.put("current_page", "学习");
                                            topicExposeJson.put("video_classification_first", "学习");
                                            topicExposeJson.put("scene_id","homeRecommend");
                                            topicExposeJson.put("exp_id","sensors_rec");
                                            topicExposeJson.put("log_id", bean.getLog_id());
                                            topicExposeJson.put("retrieve_id",bean.getRetrieve_id());
                                            topicExposeJson.put("strategy_id",bean.getStrategy_id());
                                            EventTracker.track("display_topic", topicExposeJson);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Observer<Object>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Object value) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Both values come from LinearLayoutManager and are -1 when nothing is shown, which the
     * reporting loop above relies on.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        return new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
    }

    @Override
    protected LearnRecommendPresenter getPresenter() {
        return new LearnRecommendPresenter();
    }

    /**
     * Installs the banner pages, the two-state indicator and tap routing, then starts
     * auto-advancing every 5000 ms.
     */
    private void initBanner(final List<BannerListBean.ItemsBean> banners) {
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.banner_imageview;
            }
                               }, banners)
                .setPageIndicator(new int[]{R.drawable.banner_oval,R.drawable.banner_check})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the same banners list passed to setPages.
                        BannerListBean.ItemsBean itemsBean =  banners.get(position);
                        // A banner with no redirect type does nothing when tapped.
                        if (itemsBean.getRedirect_type() != null) {
                            switch (itemsBean.getRedirect_type()) {
                                case "video":
                                    // A video banner first loads the full video item;
                                    // handleMessage case 10 then opens it.
                                    mPresenter.loadVideoItem(MvpMessage.obtain(VipLearnFragment.this), itemsBean.getRedirect_args());
                                    break;
                                case "internal_url":
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("url", itemsBean.getRedirect_args());
                                    bundle1.putString("title", itemsBean.getName());
                                    AboutUsInfoActivity.start(getContext(), bundle1);
                                    break;
                                case "external_url":
                                    // Any failure opening the link, such as no installed app able
                                    // to handle the URI, is ignored, so the tap has no effect.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(itemsBean.getRedirect_args());
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                    break;
                                // Unknown redirect types only show a toast.
                                default:
                                    ToastUtils.show(getContext(), "此类型暂不支持跳转");
                            }
                        }
                    }
                })
                .startTurning(5000);
    }

    @Override
    public void handleMessage(MvpMessage msg) {
        switch (msg.arg1) {
            case 10:
                VideoListAllBean.ItemsBean itemsBean = (VideoListAllBean.ItemsBean) msg.obj;
                Bundle bundle = new Bundle();
                // Opens the video screen with a default ViewAttr and the comment flag off.
                bundle.putParcelable("attr", new ViewAttr());
                bundle.putParcelable("VideoListBean", itemsBean);
                bundle.putBoolean("comment", false);
                VideoInfoActivity.start(getContext(), bundle);
                break;
            case 6:
                BannerListBean bannerListBean = (BannerListBean) msg.obj;
                // A null result hides the banner area rather than showing an empty carousel.
                if (bannerListBean != null) {
                    initBanner(bannerListBean.getItems());
                    convenientBanner.setVisibility(View.VISIBLE);
                } else {
                    convenientBanner.setVisibility(View.GONE);
                }
                break;
            case 11:
                VideoListAllBean recVideos = (VideoListAllBean) msg.obj;
                List<VideoListAllBean.ItemsBean> itemsBeans = recVideos.getItems();
                // Replaces the strip's contents on every response, so a refresh never duplicates
                // recommendations.
                freeCourseVideoAdapter.setNewData(itemsBeans);
                break;
            case 12:
                VideoListAllBean videoListAllBean = (VideoListAllBean) msg.obj;
                // A true isLoadMore means this response answers a scroll-triggered page request,
                // so items are appended; otherwise it is a first load or a refresh and the list is
                // replaced.
                if (isLoadMore) {
                    isLoadMore = false;
                    if (videoListAllBean != null && videoListAllBean.getItems() != null){
                        try {
                            if (videoListAllBean.getItems().size() > 0) {
                                courseVideoAdapter.addData(videoListAllBean.getItems());
                                // Fewer than the 20 requested marks the last page: with 13 items
                                // the rows are appended, the footer shows the end and isCloseLoad
                                // stops further scroll requests.
                                if (videoListAllBean.getItems().size() < 20) {
                                    courseVideoAdapter.loadMoreEnd();
                                    isCloseLoad = true;
                                } else {
                                    // A full page of 20 leaves paging open, so the next scroll
                                    // near the bottom requests the following page.
                                    courseVideoAdapter.setEnableLoadMore(true);
                                    courseVideoAdapter.loadMoreComplete();
                                    isCloseLoad = false;
                                }
                            }else {
                                courseVideoAdapter.loadMoreEnd();
                                isCloseLoad = true;
                            }
                        }catch (Exception e){
                        }
                    }else {
                        // With no item list, paging ends and isLoadMore is set back to true, so
                        // both flags stop scroll requests until onRefresh resets them.
                        courseVideoAdapter.loadMoreEnd();
                        isCloseLoad = true;
                        isLoadMore = true;
                    }
                } else {
                    if (videoListAllBean != null) {
                        List<VideoListAllBean.ItemsBean> items = videoListAllBean.getItems();
                        // First page or refresh: the whole list is replaced, and the same 20-item
                        // rule decides whether the footer shows the end.
                        courseVideoAdapter.setNewData(videoListAllBean.getItems());
                        if (items.size() < 20) {
                            courseVideoAdapter.loadMoreEnd();
                        } else {
                            courseVideoAdapter.setEnableLoadMore(true);
                            courseVideoAdapter.loadMoreComplete();
                        }
                    }
                    isLoadMore = false;
                }
                // After any main-list response the refresh spinner is stopped 500 ms later; only
                // this case stops it, so a refresh keeps spinning until the course list answers.
                freeCourseList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
        }
    }

    public void showMessage(String msg) {

    }

    @Override
    public void onRefresh() {
        pageSize = 1;
        isLoadMore = false;
        isCloseLoad = false;
        mPresenter.loadVideoList(MvpMessage.obtain(VipLearnFragment.this), pageSize, 20);
        mPresenter.loadRecommendedVideos(MvpMessage.obtain(this), 1, 20);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Draws one banner page: the image address is resolved asynchronously from the item's bucket
     * and file key, then loaded with Glide.
     */
    public class BannerHolder extends Holder<BannerListBean.ItemsBean> {
        private ImageView image;

        public BannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void updateUI(final BannerListBean.ItemsBean bannerItemsBean) {
            // The image is stored by bucket sid and file key; the display URL is not known until
            // VideoDownloader reports it.
            String bucket = bannerItemsBean.getImage_bucket_sid();
            String key = bannerItemsBean.getImage_file_key();
            VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(String fileKey, String itemUrl) {

                }

                @Override
                public void onImageUrlReady(String fileKey, String imageUrl) {
                    // Uses the application context, so the load is not bound to this fragment's
                    // lifecycle; the cached image is reused on later pages and visits.
                    Glide.with(KSJApp.getAppContext()).load(imageUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
                }
            });
            try {
                // A failed download is only logged, leaving whatever image the view already shows.
                videoDownloader.download(key, bucket,"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void initView(View itemView) {
            // image is assigned here; updateUI writes into it, so this must run before any page is
            // drawn.
            image = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
