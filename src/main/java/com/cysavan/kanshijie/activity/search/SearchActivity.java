/*
 * Runs the search screen: a term typed into the box or picked from history is saved to the local
 * history table, and the presenter is asked for page 1 (20 rows) of up-loaders, users and videos,
 * while a SearchMainFragment for the same term is placed in the frame. Answers come back through
 * onResult, keyed by an integer type, and fill the three adapters, build the banner or open a
 * video. The fields keyword, pageNum and loadingMore are shared by search(), the scroll listener
 * that requests further video pages, and onResult, which reads loadingMore to decide between
 * appending and replacing. handleEvent keeps the follow and like flags in the adapters in step
 * with events posted from other screens, and the cancel button or back press clears the results
 * before the screen is left.
 */
package com.cysavan.kanshijie.activity.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;
import cn.jzvd.JZVideoPlayer;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.upcenter.UpCenterActivity;
import com.cysavan.kanshijie.activity.user.UserCenterActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.search.SearchHistoryAdapter;
import com.cysavan.kanshijie.adapter.search.SearchUperAdapter;
import com.cysavan.kanshijie.adapter.search.SearchUserAdapter;
import com.cysavan.kanshijie.adapter.search.SearchVideoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.bean.EventFreshBean;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.banner.BannerListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.bean.search.SearchUserBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.dao.SearchHistoryBean;
import com.cysavan.kanshijie.dao.SearchHistoryDaoUtil;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.dao.VideoLikeDataDaoUtil;
import com.cysavan.kanshijie.fragment.search.SearchMainFragment;
import com.cysavan.kanshijie.uiview.CustomLoadMoreView;
import com.cysavan.kanshijie.util.DialogUtil;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.EventTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页
 */

public class SearchActivity extends BaseActivity
        implements TextWatcher, TextView.OnEditorActionListener, BaseQuickAdapter.RequestLoadMoreListener, MvpView {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.history_recycler)
    RecyclerView historyRecycler;
    @BindView(R.id.hot_recycler)
    RecyclerView hotRecycler;
    @BindView(R.id.search_history)
    AutoLinearLayout searchHistory;
    @BindView(R.id.search_hot)
    AutoLinearLayout searchHot;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.clear_all_history)
    TextView clearAllHistory;
    @BindView(R.id.videoRecyclerView)
    RecyclerView videoRecyclerView;
    @BindView(R.id.emptyLay)
    View emptyLay;
    @BindView(R.id.uperRecyclerView)
    RecyclerView uperRecyclerView;
    @BindView(R.id.search_view)
    NestedScrollView searchView;
    @BindView(R.id.look_all_uper)
    TextView lookAllUper;
    @BindView(R.id.look_all_user)
    TextView lookAllUser;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.userRecyclerView)
    RecyclerView userRecyclerView;
    /**
     * Holds SearchMainFragment, the tabbed results (up-loaders, videos, albums, users, topics) of
     * the current search.
     */
    @BindView(R.id.fragment)
    FrameLayout fragment;
    /**
     * Holds the history rows from loadHistory, newest update time first; search() and the clear
     * button replace or shrink its list.
     */
    private SearchHistoryAdapter historyAdapter;
    private SearchUperAdapter uperAdapter;
    private SearchVideoAdapter videoAdapter;
    private SearchUserAdapter userAdapter;

    /**
     * Last submitted term. It is null until the first search and again after cancel; the scroll
     * listener requests more video pages only while it is non-null.
     */
    private String keyword;
    /**
     * Page number of the video results last requested. search() resets it to 1 and the scroll
     * listener increments it before asking for the next page.
     */
    private int pageNum = 1;
    /**
     * True from the moment a scroll near the bottom starts a page request until onResult handles
     * the answer. It blocks further scroll requests meanwhile and tells onResult to append rather
     * than replace.
     */
    private boolean loadingMore;
    /**
     * Kept so that onDestroy can destroy the bar it configured.
     */
    private ImmersionBar immersionBar;

    /**
     * The base class stores this as presenter, and every call in this class casts it to
     * SearchPresenter, so an override of newPresenter must return that type or those casts throw
     * ClassCastException.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Wraps the caller's bundle under the "bundle" extra and records the "searchClick" event
     * before launching.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("bundle", bundle);
        EventTracker.track("searchClick");
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Event data of type Integer is a row index into the up-loader or user adapter; any other data
     * goes to the second switch. The index must be within the adapter's list, or get() throws.
     */
    @Override
    protected void handleEvent(Event event) {

        if (event.getData() instanceof Integer) {
            int index = (int) event.getData();
            switch (event.getCode()) {
                case 1376259:
                    // These two codes set follow_state to 1 or 2 on the up-loader row at that
                    // index, then redraw the list.
                    SearchUperBean.ItemsBean uperBean = uperAdapter.getData().get(index);
                    uperBean.setFollow_state(1);
                    uperAdapter.notifyDataSetChanged();
                    break;
                case 1376260:
                    SearchUperBean.ItemsBean uperBean1 = uperAdapter.getData().get(index);
                    uperBean1.setFollow_state(2);
                    uperAdapter.notifyDataSetChanged();
                    break;
                case 1376257:
                    // These two codes set is_followed to true or false on the user row at that
                    // index.
                    SearchUserBean.ItemsBean userBean = userAdapter.getData().get(index);
                    userBean.setIs_followed(true);
                    userAdapter.notifyDataSetChanged();
                    break;
                case 1376258:
                    SearchUserBean.ItemsBean userBean1 = userAdapter.getData().get(index);
                    userBean1.setIs_followed(false);
                    userAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else {
            // Here the data is a String or an EventFreshBean, not an index, so rows are found by
            // matching ids.
            switch (event.getCode()) {
                // The String is an up-loader sid; every video row from that up-loader gets
                // is_uper_followed 1, and the next code sets it back to 0. A row whose
                // getUper_sid() is null would throw here.
                case 1376261:
                    if (event.getData() instanceof String) {
                        String uid = (String) event.getData();
                        List<VideoListAllBean.ItemsBean> data = videoAdapter.getData();
                        for (VideoListAllBean.ItemsBean bean : data) {
                            if (bean.getUper_sid().equals(uid))
                                bean.setIs_uper_followed(1);
                        }
                        videoAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1376262:
                    if (event.getData() instanceof String) {
                        String uid = (String) event.getData();
                        List<VideoListAllBean.ItemsBean> data = videoAdapter.getData();
                        for (VideoListAllBean.ItemsBean bean : data) {
                            if (bean.getUper_sid().equals(uid))
                                bean.setIs_uper_followed(0);
                        }
                        videoAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1376263:
                    try {
                        // getType() carries a video sid. Only the first row with that sid gets the
                        // new like state and count because of the break; any exception is only
                        // logged.
                        if (event.getData() instanceof EventFreshBean) {
                            EventFreshBean freshBean = (EventFreshBean) event.getData();
                            String type = freshBean.getType();
                            List<VideoListAllBean.ItemsBean> data = videoAdapter.getData();
                            for (VideoListAllBean.ItemsBean bean : data) {
                                if (bean != null && type.equals(bean.getSid())) {
                                    bean.setIs_liked(freshBean.getLikeState());
                                    bean.setLike_count(freshBean.getLikeCount());
                                    break;
                                }
                            }
                            videoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    protected void initView() {
        // Configures the status bar; the settings take effect on init().
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();
        etKeyword.addTextChangedListener(this);
        etKeyword.setOnEditorActionListener(this);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        uperRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The up-loader and user adapters share one row layout, so both click listeners below
        // react to the same child ids (ll_info, imv_head, likeLayOut).
        uperAdapter = new SearchUperAdapter(R.layout.item_like_up_recycler, new ArrayList<SearchUperBean.ItemsBean>());
        userAdapter = new SearchUserAdapter(R.layout.item_like_up_recycler, new ArrayList<SearchUserBean.ItemsBean>());
        videoAdapter = new SearchVideoAdapter(R.layout.item_video_home_recycler, new ArrayList<VideoListAllBean.ItemsBean>());
        // The video adapter is bound to its RecyclerView before the load-more calls, because
        // disableLoadMoreIfNotFullPage and setOnLoadMoreListener work on the bound RecyclerView.
        videoAdapter.bindToRecyclerView(videoRecyclerView);
        videoAdapter.disableLoadMoreIfNotFullPage();
        // Lets the adapter start fetching when the user is two rows from an edge, as configured in
        // the library.
        videoAdapter.setStartUpFetchPosition(2);
        videoAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter's own load-more stays off. Paging is driven by the NestedScrollView listener
        // below, and onLoadMoreRequested does nothing; load-more is switched on only to show the
        // footer while a page loads.
        videoAdapter.setEnableLoadMore(false);
        videoAdapter.setOnLoadMoreListener(this, videoRecyclerView);
        userAdapter.bindToRecyclerView(userRecyclerView);
        uperAdapter.bindToRecyclerView(uperRecyclerView);
        // Tapping a video row opens the detail screen with an empty ViewAttr and comment false, so
        // no start geometry is passed.
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                ViewAttr attr = new ViewAttr();
                bundle.putParcelable("attr", attr);
                bundle.putParcelable("VideoListBean", videoAdapter.getData().get(position));
                bundle.putBoolean("comment", false);
                VideoInfoActivity.start(SearchActivity.this, bundle);
            }
        });

        // The adapter's position callback opens the same screen with the same bundle as a row tap.
        videoAdapter.setOnPositionClickListener(new SearchVideoAdapter.PositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                Bundle bundle = new Bundle();
                ViewAttr attr = new ViewAttr();
                bundle.putParcelable("attr", attr);
                bundle.putParcelable("VideoListBean", videoAdapter.getData().get(position));
                bundle.putBoolean("comment", false);
                VideoInfoActivity.start(SearchActivity.this, bundle);
            }
        });
        /** 播放视频点击喜欢/评论事件 */
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Handles the like counter, the comment button, the follow button and the
                // up-loader avatar inside a video row.
                switch (view.getId()) {
                    case R.id.comment_like:
                        // A guest is sent to login and nothing is changed or requested.
                        if (KSJApp.getUserInfo() == null) {
                            LoginActivity.start(SearchActivity.this, null);
                            return;
                        }
                        // The selected state of the counter view stands for "liked", so a second
                        // tap unlikes.
                        if (view.isSelected()) {
                            TextView textView = (TextView) view;
                            String string = textView.getText().toString();
                            // Text that already carries a "k" suffix cannot be parsed as an int,
                            // so it is left as shown; only plain counts are adjusted. Any other
                            // non-numeric text would throw NumberFormatException here.
                            if (!string.contains("k")) {
                                int number = Integer.parseInt(string);
                                number = number - 1;
                                if (number <= 999) {
                                    // A count that would drop below zero is shown as "0".
                                    if (number < 0) {
                                        textView.setText("0");
                                    } else {
                                        textView.setText(number + "");
                                    }

                                } else {
                                    // A plain count above 999 is shown in thousands with at most
                                    // one decimal, e.g. text "1001" becomes 1000, which formats as
                                    // "1" and shows "1k".
                                    DecimalFormat df = new DecimalFormat("#0.#");
                                    String format = df.format(number * 1.0 / 1000);
                                    textView.setText(format + "k");
                                }
                            }
                            // The view flips to unliked before the request is sent, so the UI does
                            // not wait for the server.
                            view.setSelected(false);
                            VideoListAllBean.ItemsBean itemsBean = videoAdapter.getData().get(position);
                            ((SearchPresenter) presenter).unlikeVideo(ResultData.obtain(SearchActivity.this), itemsBean.getSid());
                            try {
                                // Local like records for this video sid are removed as well; a
                                // failure there is only logged and does not undo the unlike.
                                List<VideoLikeDataBean> courseBeans = VideoLikeDataDaoUtil.INSTANCE.queryByCourseIdList(itemsBean.getSid());
                                if (courseBeans != null && courseBeans.size() > 0) {
                                    for (int i = 0; i < courseBeans.size(); i++) {
                                        VideoLikeDataDaoUtil.INSTANCE.delete(courseBeans.get(i));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The like request is sent before the text changes. No local like
                            // record is written on this path.
                            VideoListAllBean.ItemsBean itemsBean = videoAdapter.getData().get(position);
                            ((SearchPresenter) presenter).likeVideo(ResultData.obtain(SearchActivity.this), itemsBean.getSid());
                            TextView textView = (TextView) view;
                            String string = textView.getText().toString();
                            if (!string.contains("k")) {
                                int number = Integer.parseInt(string);
                                number = number + 1;
                                // Same formatting as the unlike path, e.g. text "999" becomes 1000
                                // and shows "1k".
                                if (number <= 999) {
                                    if (number < 0) {
                                        textView.setText("0");
                                    } else {
                                        textView.setText(number + "");
                                    }

                                } else {
                                    DecimalFormat df = new DecimalFormat("#0.#");
                                    String format = df.format(number * 1.0 / 1000);
                                    textView.setText(format + "k");
                                }
                            }
                            view.setSelected(true);
                        }
                        break;
                    // Opens the detail screen in comment mode and passes the on-screen position
                    // and size of the row's video container in ViewAttr.
                    case R.id.comment_this:
                        int[] location = new int[2];
                        View containerView = adapter.getViewByPosition(position, R.id.adapter_video_container);
                        // getLocationOnScreen fills location with the x and y of the container on
                        // the whole screen.
                        containerView.getLocationOnScreen(location);
                        ViewAttr attr = new ViewAttr();
                        attr.setX(location[0]);
                        attr.setY(location[1]);
                        attr.setWidth(containerView.getWidth());
                        attr.setHeight(containerView.getHeight());

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("attr", attr);
                        bundle.putParcelable("VideoListBean", videoAdapter.getData().get(position));
                        bundle.putBoolean("comment", true);
                        VideoInfoActivity.start(SearchActivity.this, bundle);

                        try {
                            // Records a "searchResult" event for the tapped video; the up-loader
                            // sid is written under both uper_id and uper_uuid.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("keyword", etKeyword.getText().toString());
                            jsonObject.put("ResultType", "UP主");
                            jsonObject.put("ClickNumber", position);
                            jsonObject.put("uper_id", videoAdapter.getData().get(position).getUper_sid());
                            jsonObject.put("uper_uuid", videoAdapter.getData().get(position).getUper_sid());
                            jsonObject.put("uper_name", videoAdapter.getData().get(position).getUper_nickename());
                            jsonObject.put("video_id", videoAdapter.getData().get(position).getSid());
                            jsonObject.put("video_name", videoAdapter.getData().get(position).getZh_name());
                            EventTracker.track("searchResult", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.like_uper:
                        // Guests go to login with original_page set; signed-in users follow with
                        // type argument 0, the same value the up-loader list passes.
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("original_page", "关注");
                            LoginActivity.start(SearchActivity.this, bundle2);
                            return;
                        }
                        VideoListAllBean.ItemsBean itemsBean2 = videoAdapter.getData().get(position);
                        ((SearchPresenter) presenter).follow(ResultData.obtain(SearchActivity.this), itemsBean2.getUper_sid(), 0);
                        // The follow button is hidden at once, before any reply; nothing in this
                        // branch shows it again.
                        view.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("uper_id", itemsBean2.getUper_sid());
                            jsonObject2.put("uper_uuid", itemsBean2.getUper_sid());
                            jsonObject2.put("uper_name", itemsBean2.getUper_nickename());
                            jsonObject2.put("current_page", "搜索页");
                            jsonObject2.put("follow_type", "关注");
                            EventTracker.track("likeuper", jsonObject2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Opens the up-loader's page for the video's uper sid, with "from" naming the
                    // video list.
                    case R.id.user_center:
                        String uuId = videoAdapter.getData().get(position).getUper_sid();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("uniqueId", uuId);
                        bundle2.putString("from", "视频列表");
                        UpCenterActivity.start(SearchActivity.this, bundle2);
                        break;
                    default:
                        break;
                }
            }
        });

        // Row clicks in the up-loader results: the info area or avatar opens the up-loader page,
        // and the like area toggles following.
        uperAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Read before the switch so both follow branches change the same row object the
                // adapter draws from.
                final SearchUperBean.ItemsBean likeUPerListBean = uperAdapter.getData().get(position);
                switch (view.getId()) {
                    // Both ids open the same page and record a "searchResult" event with the
                    // up-loader sid and nickname.
                    case R.id.ll_info:
                    case R.id.imv_head:
                        String uuId = uperAdapter.getData().get(position).getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", uuId);
                        bundle.putString("from", "我搜索的作者列表");
                        UpCenterActivity.start(SearchActivity.this, bundle);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("keyword", etKeyword.getText().toString());
                            jsonObject.put("ResultType", "UP主");
                            jsonObject.put("ClickNumber", position);
                            jsonObject.put("uper_id", uuId);
                            jsonObject.put("uper_uuid", uuId);
                            jsonObject.put("uper_name", uperAdapter.getData().get(position).getNickname());
                            EventTracker.track("searchResult", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.likeLayOut:
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("original_page", "关注");
                            LoginActivity.start(SearchActivity.this, bundle2);
                            return;
                        }
                        // Selected means followed. The view, the bean's follow_state (0 or 1) and
                        // the "add" icon are changed before the request, so the row stays right if
                        // it is redrawn.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            likeUPerListBean.setFollow_state(0);
                            view.findViewById(R.id.add).setVisibility(View.VISIBLE);
                            ((SearchPresenter) presenter).unfollow(ResultData.obtain(SearchActivity.this), likeUPerListBean.getSid(), 0);
                            try {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("uper_id", likeUPerListBean.getSid());
                                jsonObject2.put("uper_uuid", likeUPerListBean.getSid());
                                jsonObject2.put("uper_name", likeUPerListBean.getNickname());
                                jsonObject2.put("follow_type", "取消关注");
                                EventTracker.track("likeuper", jsonObject2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Follow path mirrors the unfollow path: state 1, icon hidden, request
                            // with type argument 0, then a "likeuper" event.
                            view.setSelected(true);
                            likeUPerListBean.setFollow_state(1);
                            view.findViewById(R.id.add).setVisibility(View.GONE);
                            ((SearchPresenter) presenter).follow(ResultData.obtain(SearchActivity.this), likeUPerListBean.getSid(), 0);
                            try {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("uper_id", likeUPerListBean.getSid());
                                jsonObject2.put("uper_uuid", likeUPerListBean.getSid());
                                jsonObject2.put("uper_name", likeUPerListBean.getNickname());
                                jsonObject2.put("follow_type", "关注");
                                EventTracker.track("likeuper", jsonObject2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        // Row clicks in the user results: same layout ids as the up-loader list, but it opens the
        // user page and follows with type argument 1.
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Fetched before the switch so both branches below update the same row object the
                // adapter draws from.
                SearchUserBean.ItemsBean likeUPerListBean = userAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_info:
                    case R.id.imv_head:
                        // Opens the user page by user sid; the tracking event here carries only
                        // the term, the result type and the position.
                        String uuId = userAdapter.getData().get(position).getUser_sid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", uuId);
                        UserCenterActivity.start(SearchActivity.this, bundle);
                        try {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("keyword", etKeyword.getText().toString());
                            jsonObject.put("ResultType", "普通用户");
                            jsonObject.put("ClickNumber", position);
                            EventTracker.track("searchResult", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.likeLayOut:
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("original_page", "点赞");
                            LoginActivity.start(SearchActivity.this, bundle2);
                            return;
                        }
                        // Selected means followed. is_followed and the "add" icon are flipped
                        // before the request, and a "follow_user" event records the change.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            likeUPerListBean.setIs_followed(false);
                            view.findViewById(R.id.add).setVisibility(View.VISIBLE);
                            ((SearchPresenter) presenter).unfollow(ResultData.obtain(SearchActivity.this), likeUPerListBean.getUser_sid(), 1);
                            try {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("user_from", "主动搜索");
                                jsonObject2.put("follower_user_id", likeUPerListBean.getUser_sid());
                                jsonObject2.put("follower_user_name", likeUPerListBean.getNickname());
                                jsonObject2.put("follow_type", "取消关注");
                                EventTracker.track("follow_user", jsonObject2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            view.setSelected(true);
                            likeUPerListBean.setIs_followed(true);
                            view.findViewById(R.id.add).setVisibility(View.GONE);
                            ((SearchPresenter) presenter).follow(ResultData.obtain(SearchActivity.this), likeUPerListBean.getUser_sid(), 1);
                            try {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("user_from", "主动搜索");
                                jsonObject2.put("follower_user_id", likeUPerListBean.getUser_sid());
                                jsonObject2.put("follower_user_name", likeUPerListBean.getNickname());
                                jsonObject2.put("follow_type", "关注");
                                EventTracker.track("follow_user", jsonObject2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        // loadHistory also shows or hides the history section, so this must run after the views
        // are bound.
        List<SearchHistoryBean> list = loadHistory();
        historyAdapter = new SearchHistoryAdapter(R.layout.item_search_history, list);
        historyAdapter.bindToRecyclerView(historyRecycler);
        // Tapping a history term puts it back in the box and runs the search directly, without
        // waiting for the keyboard action.
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setText triggers afterTextChanged, which shows the close button for the now
                // non-empty box.
                etKeyword.setText(historyAdapter.getData().get(position).getHistory());
                search(historyAdapter.getData().get(position).getHistory());

                hideKeyboard();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("keyword", historyAdapter.getData().get(position).getHistory());
                    // The event marks the term as taken from history, not from a recommendation.
                    jsonObject.put("isHistoryWordUsed", true);
                    jsonObject.put("isRecommendWordUsed", false);
                    EventTracker.track("search", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Deletes the row from the database first and then from the adapter's list;
                    // the section is hidden once the list is empty.
                    case R.id.clear:
                        SearchHistoryBean historyBean = historyAdapter.getData().get(position);
                        SearchHistoryDaoUtil.INSTANCE.delete(historyBean);
                        historyAdapter.getData().remove(position);
                        if (historyAdapter.getData() == null || historyAdapter.getData().size() == 0) {
                            searchHistory.setVisibility(View.GONE);
                        } else {
                            searchHistory.setVisibility(View.VISIBLE);
                        }
                        historyAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        ((SearchPresenter) presenter).loadBanners(ResultData.obtain(SearchActivity.this));

        // Loads the next page of videos when the results scroll near their bottom, since the video
        // list sits inside this NestedScrollView.
        searchView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final NestedScrollView v, final int scrollX, final int scrollY, int oldScrollX, int oldScrollY) {
                View nestedScrollContent = v.getChildAt(0); //这里只关注y轴的变化，只对y处理，这里的0表明第一个
                // Example: content 2000 px tall, view 800 px, scrollY 950 gives 2000 - 800 - 950 =
                // 250, under 300, so a page is requested.
                if (nestedScrollContent != null) {
                    //底部差：内容高度 - ScrollView高度 - 向下滚动的距离
                    int difference = nestedScrollContent.getMeasuredHeight() - v.getMeasuredHeight() - scrollY;
                    if (difference < 300) { //这里的判断体现了，如何ScrollView滑到底部
                        // loadingMore is set before the keyword and list checks, so when there is
                        // no term or no video yet it stays true and blocks requests until search,
                        // cancel or the editor action resets it.
                        if (!loadingMore) {
                            loadingMore = true;
                            if (keyword != null && videoAdapter.getData().size() > 0) {
                                // pageNum rises before the request, so the first scroll after a
                                // search asks for page 2 with 20 rows.
                                pageNum++;
                                ((SearchPresenter) presenter).searchVideo(ResultData.obtain(SearchActivity.this), pageNum, 20, keyword);
                                // Turns on load-more only so the adapter shows its footer while
                                // the page loads; onResult turns it off again.
                                videoAdapter.setEnableLoadMore(true);
                            }
                        }
                    }
                }
            }
        });

        // The 200 ms delay lets the window finish laying out before the keyboard is toggled and
        // the box takes focus.
        if (etKeyword != null) {
            etKeyword.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    etKeyword.requestFocus();
                }
            }, 200);
        }
    }

    /**
     * Fills the banner with the given items, adds the two-drawable page indicator, handles clicks
     * by redirect type, and starts auto-turning every 5000 ms.
     */
    private void initBanner(final List<BannerListBean.ItemsBean> items) {
        convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public BannerViewHolder createHolder(View itemView) {
                return new BannerViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.banner_imageview;
            }
        }, items).setPageIndicator(new int[]{R.drawable.banner_oval, R.drawable.banner_check}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // items is the same list passed to setPages, so the clicked position maps to the
                // item shown on that page.
                BannerListBean.ItemsBean itemsBean = items.get(position);
                // Items without a redirect type do nothing when tapped.
                if (itemsBean.getRedirect_type() != null) {
                    switch (itemsBean.getRedirect_type()) {
                        // Asks the presenter for the video with the redirect arguments; a
                        // VideoListAllBean.ItemsBean that comes back as type 10 in onResult opens
                        // the detail screen.
                        case "video":
                            ((SearchPresenter) presenter).loadVideo(ResultData.obtain(SearchActivity.this), itemsBean.getRedirect_args());
                            break;
                        // Internal links open in the in-app page with the item name as its title.
                        case "internal_url":
                            Bundle bundle = new Bundle();
                            bundle.putString("url", itemsBean.getRedirect_args());
                            bundle.putString("title", itemsBean.getName());
                            AboutUsInfoActivity.start(SearchActivity.this, bundle);
                            break;
                        // External links go to whichever app handles ACTION_VIEW; if none can, the
                        // exception is swallowed and the tap does nothing.
                        case "external_url":
                            try {
                                Intent action = new Intent()
                                        .setAction(Intent.ACTION_VIEW);
                                action.setData(Uri.parse(itemsBean.getRedirect_args()));
                                startActivity(action);
                            } catch (Exception e) {

                            }
                            break;
                        default:
                            // Any other redirect type shows a toast saying the jump is not
                            // supported.
                            ToastUtils.show(SearchActivity.this, "此类型暂不支持跳转");
                            break;
                    }
                }
            }
        }).startTurning(5000L);

        // The banner layout has a separator line that is only shown once the banner is filled.
        convenientBanner.findViewById(R.id.line).setVisibility(View.VISIBLE);
    }

    /**
     * Page holder for the banner; the library calls initView once per page view and updateUI for
     * each bound item.
     */
    public class BannerViewHolder extends com.bigkoo.convenientbanner.holder.Holder<BannerListBean.ItemsBean> {
        private ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        @Override
        public void updateUI(BannerListBean.ItemsBean bean) {
            String bucketName = bean.getImage_bucket_sid();
            String fileKey = bean.getImage_file_key();
            FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadListener() {
                @Override
                public void onFailure(String path, String bucketName) {
                }

                @Override
                public void onSuccess(String path, String bucketName) {
                    // The application context is used, so the image load is not tied to this
                    // activity's lifecycle.
                    Glide.with(KSJApp.getAppContext()).load(path).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(imageView);
                }
            });
            try {
                // The third argument is passed as an empty string; a throw from download is only
                // logged.
                fileDownloader.download(fileKey, bucketName, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first button only dismisses. The second deletes every history row and re-runs
     * loadHistory, which hides the history section once the table is empty. Both buttons report
     * the dialog click to SensorsData.
     */
    private void showClearHistoryDialog() {
        DialogUtil.showDialog(this, "是否确认清空搜索历史?", "保留", "删除", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                dialog.dismiss();
                SearchHistoryDaoUtil.INSTANCE.deleteAll();
                loadHistory();
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {

    }

    @NonNull
    private List<SearchHistoryBean> loadHistory() {
        List<SearchHistoryBean> list = SearchHistoryDaoUtil.INSTANCE.queryAll();

        // Sorts in descending update time: a row updated at 200 comes before one updated at 100,
        // because compare returns 1 when the first is older.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                SearchHistoryBean e1 = (SearchHistoryBean) o;
                SearchHistoryBean e2 = (SearchHistoryBean) t1;
                if (e1.getUpdateTime() < e2.getUpdateTime()) {
                    return 1;
                } else if (e1.getUpdateTime() == e2.getUpdateTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        if (list == null || list.size() == 0) {
            searchHistory.setVisibility(View.GONE);
        } else {
            searchHistory.setVisibility(View.VISIBLE);
        }

        return list;
    }

    /**
     * Override point for the presenter; every cast in this class expects a SearchPresenter.
     */
    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (etKeyword != null) {
            etKeyword.removeTextChangedListener(this);
        }
        if (immersionBar != null)
            immersionBar.destroy();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Uses the application context for the input method service and the box's window token to
        // close the keyboard.
        InputMethodManager mInputMethodManager = (InputMethodManager) KSJApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
    }

    @OnClick({R.id.clear_all_history, R.id.close, R.id.look_all_uper, R.id.look_all_user, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_all_history:
                showClearHistoryDialog();
                break;
            case R.id.close:
                // Clearing the text also reaches afterTextChanged, which hides the close button as
                // well.
                close.setVisibility(View.GONE);
                etKeyword.setText("");
                break;
            // Passes the term as "trim" and the current up-loader rows to the full list screen.
            // The cast needs the adapter's list to be an ArrayList. The link is only enabled when
            // more than 3 rows came back.
            case R.id.look_all_uper:
                Bundle bundle = new Bundle();
                bundle.putString("type", "uper");
                bundle.putString("trim", keyword);
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) uperAdapter.getData());
                AllPeopleActivity.start(SearchActivity.this, bundle);
                break;
            case R.id.look_all_user:
                // Same as the up-loader link but with type "user" and the user rows.
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "user");
                bundle1.putString("trim", keyword);
                bundle1.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) userAdapter.getData());
                AllPeopleActivity.start(SearchActivity.this, bundle1);
                break;
            case R.id.tv_cancel:
                // Paging state is reset first so no later scroll can request pages for the old
                // term.
                keyword = null;
                pageNum = 1;
                loadingMore = false;
                hideKeyboard();
                // With text in the box or results on screen, the first tap clears the box, empties
                // all three adapters, hides the results and the fragment, and stops all video
                // players; only a tap with nothing showing closes the screen.
                if (etKeyword!=null&&(etKeyword.getText().toString().length() > 0 || searchView.getVisibility() == View.VISIBLE)) {
                    etKeyword.setText("");
                    searchView.setVisibility(View.GONE);
                    uperAdapter.setNewData(new ArrayList<SearchUperBean.ItemsBean>());
                    userAdapter.setNewData(new ArrayList<SearchUserBean.ItemsBean>());
                    videoAdapter.setNewData(new ArrayList<VideoListAllBean.ItemsBean>());
                    fragment.setVisibility(View.GONE);
                    JZVideoPlayer.releaseAllVideos();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        if (etKeyword!=null&&(etKeyword.getText().toString().length() > 0 || searchView.getVisibility() == View.VISIBLE)) {
            etKeyword.setText("");
            searchView.setVisibility(View.GONE);
            fragment.setVisibility(View.GONE);
            JZVideoPlayer.releaseAllVideos();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

        // 3 is EditorInfo.IME_ACTION_SEARCH and 0 is IME_ACTION_UNSPECIFIED, which hardware enter
        // keys report, so both start a search.
        if (actionId == 3 || actionId == 0) {
            // The term is trimmed, so "  cat " is searched as "cat" and a box of spaces counts as
            // empty.
            String editable = etKeyword.getText().toString().trim();
            if (!TextUtils.isEmpty(editable)) {
                if (editable.length() > 0) {
                    search(editable);
                    hideKeyboard();
                }
            } else {
                Toast.makeText(this, "请填写要搜索的关键词", Toast.LENGTH_SHORT).show();
            }
            // loadingMore is cleared whether or not a search ran, and returning true keeps the
            // keyboard action from being handled again.
            loadingMore = false;
            return true;
        }
        return false;
    }

    /**
     * Starts a new search: resets paging, moves the term to the top of history, sends the three
     * page-1 requests of 20 rows, and swaps in a fresh results fragment.
     */
    private void search(String editable) {
        // keyword must be set here because the scroll listener pages with it.
        keyword = editable;
        // 新的搜索从第一页开始分页
        pageNum = 1;
        loadingMore = false;
        // Keeps one history row per term: if 3 rows match, the ones at index 1 and 2 are deleted
        // and the first gets the current time, so it sorts to the top.
        List<SearchHistoryBean> list = SearchHistoryDaoUtil.INSTANCE.queryByCourseIdList(editable);
        if (list.size() > 0) {
            for (int i = 1; i < list.size(); i++) {
                SearchHistoryDaoUtil.INSTANCE.delete(list.get(i));
            }
            SearchHistoryBean bean = list.get(0);
            bean.setUpdateTime(System.currentTimeMillis());
            SearchHistoryDaoUtil.INSTANCE.update(bean);
        } else {
            // A new term gets equal create and update times.
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setHistory(editable);
            bean.setCreatTime(System.currentTimeMillis());
            bean.setUpdateTime(System.currentTimeMillis());
            SearchHistoryDaoUtil.INSTANCE.add(bean);
        }
        // Re-reading history also updates the section's visibility.
        historyAdapter.setNewData(loadHistory());
        ((SearchPresenter) presenter).searchUper(ResultData.obtain(this), 1, 20, editable);
        ((SearchPresenter) presenter).searchUser(ResultData.obtain(this), 1, 20, editable);
        ((SearchPresenter) presenter).searchVideo(ResultData.obtain(this), 1, 20, editable);
        // The tabbed results of the same term replace those of the previous search.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, SearchMainFragment.newInstance(editable)).commitAllowingStateLoss();
        // The empty view is shown first; onResult hides it when any of the three result lists
        // comes back non-empty, so it stays up only if all are empty.
        fragment.setVisibility(View.VISIBLE);
        emptyLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onResult(ResultData mResultData) {
        switch (mResultData.type) {
            // Type 0 carries a VideoListAllBean page; the results area is made visible before the
            // rows are handled.
            case 0:
                if (searchView.getVisibility() == View.GONE)
                    searchView.setVisibility(View.VISIBLE);
                VideoListAllBean dataBean = (VideoListAllBean) mResultData.data;
                // A page asked for by the scroll listener is appended; otherwise the list is
                // replaced.
                if (loadingMore) {
                    loadingMore = false;
                    // A missing page shows the end footer and sets loadingMore back to true, so
                    // later scrolls send no more requests until a new search or cancel resets it.
                    if (dataBean == null || dataBean.getItems() == null) {
                        videoAdapter.setEnableLoadMore(true);
                        videoAdapter.loadMoreEnd();
                        loadingMore = true;
                        return;
                    }
                    try {
                        // A non-empty page hides the empty view and turns load-more off again,
                        // which removes the footer. An empty page shows the end footer, but
                        // loadingMore is already false, so the next scroll near the bottom asks
                        // for another page.
                        videoAdapter.addData(dataBean.getItems());
                        if (dataBean.getItems().size() > 0) {
                            emptyLay.setVisibility(View.GONE);
                            videoAdapter.setEnableLoadMore(false);
                            videoAdapter.loadMoreComplete();
                        } else {
                            videoAdapter.setEnableLoadMore(true);
                            videoAdapter.loadMoreEnd();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // A fresh result replaces the rows; if the item list is null, size() throws
                    // inside the try and the empty view stays.
                    if (dataBean != null) {
                        videoAdapter.setNewData(dataBean.getItems());
                        try {
                            if (dataBean.getItems().size() > 0) {
                                emptyLay.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }

                    }
                    videoAdapter.setEnableLoadMore(false);
                    loadingMore = false;
                }
                break;
            // Type 2 carries a SearchUserBean; the signed-in user's own row is removed before the
            // list is shown.
            case 2:
                if (searchView.getVisibility() == View.GONE)
                    searchView.setVisibility(View.VISIBLE);
                SearchUserBean dataBean1 = (SearchUserBean) mResultData.data;
                if (dataBean1 != null) {
                    List<SearchUserBean.ItemsBean> items = dataBean1.getItems();
                    if (items != null) {
                        // Without a signed-in user the list is left unfiltered.
                        UserInfoBean userInfo = KSJApp.getUserInfo();
                        if (userInfo != null){
                            String user_sid = userInfo.getUser_sid();
                            Iterator<com.cysavan.kanshijie.bean.search.SearchUserBean.ItemsBean> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                com.cysavan.kanshijie.bean.search.SearchUserBean.ItemsBean next = iterator.next();
                                if (user_sid.equals(next.getUser_sid())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    if (items != null && items.size() > 0) {
                        // More than 3 users shows an enabled "view all" link with an arrow; 1 to 3
                        // shows a disabled count, e.g. 2 gives the text with 2 and no arrow; none
                        // hides the link.
                        if (items.size() > 3) {
                            lookAllUser.setText("查看全部用户");
                            Drawable drawable = getResources().getDrawable(R.mipmap.change_item_next);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            lookAllUser.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                            lookAllUser.setEnabled(true);
                        } else {
                            lookAllUser.setText(String.format("共%s个相关用户", items.size()));
                            lookAllUser.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            lookAllUser.setEnabled(false);
                        }
                        lookAllUser.setVisibility(View.VISIBLE);
                    } else {
                        lookAllUser.setVisibility(View.GONE);
                    }
                    // The filtered list replaces the rows; a null list throws inside the try and
                    // leaves the empty view as it is.
                    userAdapter.setNewData(items);
                    try {
                        if (items.size() > 0) {
                            emptyLay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            // Type 4 carries a SearchUperBean and follows the same rules as users, but without
            // removing the signed-in user.
            case 4:
                if (searchView.getVisibility() == View.GONE)
                    searchView.setVisibility(View.VISIBLE);
                SearchUperBean dataBean2 = (SearchUperBean) mResultData.data;
                if (dataBean2 != null) {
                    if (dataBean2.getItems() != null && dataBean2.getItems().size() > 0) {
                        lookAllUper.setVisibility(View.VISIBLE);
                        if (dataBean2.getItems().size() > 3) {
                            lookAllUper.setText("查看全部up主");
                            Drawable drawable = getResources().getDrawable(R.mipmap.change_item_next);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            lookAllUper.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                            lookAllUper.setEnabled(true);
                        } else {
                            lookAllUper.setText(String.format("共%s个相关up主", dataBean2.getItems().size()));
                            lookAllUper.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            lookAllUper.setEnabled(false);
                        }

                    } else {
                        lookAllUper.setVisibility(View.GONE);
                    }
                    uperAdapter.setNewData(dataBean2.getItems());
                    try {
                        if (dataBean2.getItems().size() > 0) {
                            emptyLay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            // Type 6 carries the banner list; a null bean hides the banner, otherwise it is built
            // and shown.
            case 6:
                BannerListBean bannerListBean = (BannerListBean) mResultData.data;
                if (bannerListBean != null) {
                    initBanner(bannerListBean.getItems());
                    convenientBanner.setVisibility(View.VISIBLE);
                } else {
                    convenientBanner.setVisibility(View.GONE);
                }
                break;
            // Type 10 carries a single video, which is opened in the detail screen without start
            // geometry and not in comment mode.
            case 10:
                VideoListAllBean.ItemsBean itemsBean = (VideoListAllBean.ItemsBean) mResultData.data;
                Bundle bundle = new Bundle();
                ViewAttr attr = new ViewAttr();
                bundle.putParcelable("attr", attr);
                bundle.putParcelable("VideoListBean", itemsBean);
                bundle.putBoolean("comment", false);
                VideoInfoActivity.start(SearchActivity.this, bundle);
                break;
            default:
                break;
        }
    }
}
