/*
 * Shows video search results for a keyword in a list and reacts to taps on its rows. newInstance
 * stores the keyword in the arguments, and initData reads it back, configures the adapter and its
 * listeners, and requests the first page of 20 items from SearchVideoModel. The presenter answers
 * through handleMessage, where what 0 carries a VideoListAllBean that either replaces or extends
 * the list depending on isLoadMore. Row taps open the video detail screen and record a
 * searchResult event. Child taps toggle a like, follow an uploader, or open the uploader's page.
 */
package com.cysavan.kanshijie.fragment.search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.search.SearchVideoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.dao.VideoLikeDataDaoUtil;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.cysavan.kanshijie.util.EventTracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchVideoFragment extends BaseFragment<SearchVideoModel> implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SearchVideoAdapter searchVideoAdapter;
    /**
     * Decides in handleMessage whether a reply is appended or replaces the list; it starts false,
     * so the first reply is treated as a fresh page.
     */
    private boolean isLoadMore = false;
    /**
     * Filled from the "search" argument; it is also sent with every searchResult event and can be
     * replaced through setKeyword.
     */
    private String keyword;

    /**
     * The keyword is kept only in the arguments bundle until initData copies it into the field.
     */
    public static SearchVideoFragment newInstance(String key) {
        Bundle args = new Bundle();
        SearchVideoFragment fragment = new SearchVideoFragment();
        args.putString("search", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_search_all, viewGroup, false);
    }

    @Override
    protected void initData() {
        //设置 recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchVideoAdapter = new SearchVideoAdapter(R.layout.item_album_video_content, new ArrayList<VideoListAllBean.ItemsBean>());
        searchVideoAdapter.bindToRecyclerView(recyclerView);
        searchVideoAdapter.disableLoadMoreIfNotFullPage();
        searchVideoAdapter.setStartUpFetchPosition(2);
        searchVideoAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Load more begins disabled and is turned on again only inside the load-more branch of
        // handleMessage.
        searchVideoAdapter.setEnableLoadMore(false);
        searchVideoAdapter.setOnLoadMoreListener(this, recyclerView);

        // Without arguments keyword stays null, and the initial search below is sent with a null
        // keyword.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("search");
        }

        //emptyView
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_open_video_empty, null);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_img);
        View topView = emptyView.findViewById(R.id.topView);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        TextView button = (TextView) emptyView.findViewById(R.id.button);

        // The layout is inflated without a parent and handed to the adapter as its empty view,
        // with only its text tinted grey.
        emptyText.setTextColor(Color.parseColor("#FF878D92"));
        searchVideoAdapter.setEmptyView(emptyView);

        searchVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain row tap opens the detail screen with a default ViewAttr and comment
                // false; navigation runs before tracking, so a failure while building the event
                // cannot stop it.
                Bundle bundle = new Bundle();
                bundle.putParcelable("attr", new ViewAttr());
                bundle.putParcelable("VideoListBean", (Parcelable) searchVideoAdapter.getData().get(position));
                bundle.putBoolean("comment", false);
                VideoInfoActivity.start(getActivity(), bundle);
                try {
                    // The event records the keyword, the result type, the row position given by
                    // the adapter and the video's id and name; any exception, JSON errors
                    // included, is printed and ignored.
                    JSONObject job = new JSONObject();
                    job.put("keyword", keyword);
                    job.put("ResultType", "视频");
                    job.put("ClickNumber", position);
                    job.put("video_id", searchVideoAdapter.getData().get(position).getSid());
                    job.put("video_name", searchVideoAdapter.getData().get(position).getZh_name());
                    EventTracker.track("searchResult", job);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        searchVideoAdapter.setOnPositionClickListener(new SearchVideoAdapter.PositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                // Performs the same navigation and event as a row tap, raised by the adapter's own
                // position callback.
                Bundle bundle = new Bundle();
                bundle.putParcelable("attr", new ViewAttr());
                bundle.putParcelable("VideoListBean", (Parcelable) searchVideoAdapter.getData().get(position));
                bundle.putBoolean("comment", false);
                VideoInfoActivity.start(getActivity(), bundle);
                try {
                    JSONObject job = new JSONObject();
                    job.put("keyword", keyword);
                    job.put("ResultType", "视频");
                    job.put("ClickNumber", position);
                    job.put("video_id", searchVideoAdapter.getData().get(position).getSid());
                    job.put("video_name", searchVideoAdapter.getData().get(position).getZh_name());
                    EventTracker.track("searchResult", job);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Like toggle: a selected view means the video is already liked, and users
                    // without login info are sent to the login screen with nothing else changed.
                    case R.id.comment_like: {
                        if (KSJApp.getUserInfo() == null) {
                            LoginActivity.start(getActivity(), null);

                        } else {
                            if (view.isSelected()) {
                                TextView textView = (TextView) view;
                                String likeCommentNum = textView.getText().toString();
                                // Counts already shown in k form cannot be parsed back, so they
                                // stay as they are and only the selected state and the request
                                // change.
                                if (!likeCommentNum.contains("k")) {
                                    // Unliking lowers the shown count by one: "5" becomes "4", "0"
                                    // would become -1 and is shown as "0", and "1001" becomes
                                    // 1000, shown as "1k".
                                    int comment_num = Integer.parseInt(likeCommentNum) - 1;
                                    if (comment_num <= 999) {
                                        if (comment_num < 0) {
                                            textView.setText("0");
                                        } else {
                                            textView.setText(comment_num + "");
                                        }
                                    } else {
                                        // Counts above 999 are shown in thousands with at most one
                                        // decimal; 1250 gives 1.25, shown as "1.2k" under the
                                        // default half-even rounding.
                                        DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                                        textView.setText(decimalFormat.format(comment_num * 1.0 / 1000) + "k");
                                    }
                                }
                                view.setSelected(false);
                                VideoListAllBean.ItemsBean listBean = searchVideoAdapter.getData().get(position);
                                // The unlike goes through requestVideoStatus, and the local like
                                // records for this video id are deleted so the stored state
                                // matches the unselected view.
                                mPresenter.requestVideoStatus(MvpMessage.obtain(SearchVideoFragment.this), listBean.getSid());
                                try {
                                    // 删除记录
                                    List<VideoLikeDataBean> videoLikeDataBeans = VideoLikeDataDaoUtil.INSTANCE.queryByCourseIdList(listBean.getSid());

                                    if (videoLikeDataBeans != null && videoLikeDataBeans.size() > 0) {
                                        for (int i = 0; i < videoLikeDataBeans.size(); i++) {
                                            VideoLikeDataDaoUtil.INSTANCE.delete(videoLikeDataBeans.get(i));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Liking calls requestVideoInfo and raises the shown count by one,
                                // so "999" becomes 1000 and is shown as "1k"; no local record is
                                // written here.
                                VideoListAllBean.ItemsBean listBean = searchVideoAdapter.getData().get(position);
                                mPresenter.requestVideoInfo(MvpMessage.obtain(SearchVideoFragment.this), listBean.getSid());
                                TextView textView = (TextView) view;
                                String likeCommentNum = textView.getText().toString();
                                if (!likeCommentNum.contains("k")) {
                                    int comment_num = Integer.parseInt(likeCommentNum) + 1;
                                    if (comment_num <= 999) {
                                        if (comment_num < 0) {
                                            textView.setText("0");
                                        } else {
                                            textView.setText(comment_num + "");
                                        }
                                    } else {
                                        DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                                        textView.setText(decimalFormat.format(comment_num * 1.0 / 1000) + "k");
                                    }
                                }
                                view.setSelected(true);

                            }

                        }

                        break;
                    }

                    case R.id.comment_this: {
                        // The row container's screen position and size go to the detail screen as
                        // a ViewAttr, together with comment true; the container is looked up
                        // through the adapter, so the row must currently be laid out.
                        int[] location = new int[2];
                        View viewByPosition = adapter.getViewByPosition(position, R.id.adapter_video_container);
                        viewByPosition.getLocationOnScreen(location);
                        ViewAttr attr = new ViewAttr();
                        attr.setX(location[0]);
                        attr.setY(location[1]);
                        attr.setWidth(viewByPosition.getWidth());
                        attr.setHeight(viewByPosition.getHeight());

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("attr", attr);
                        bundle.putParcelable("VideoListBean", (Parcelable) searchVideoAdapter.getData().get(position));
                        bundle.putBoolean("comment", true);
                        VideoInfoActivity.start(getActivity(), bundle);
                        try {
                            JSONObject job = new JSONObject();
                            job.put("keyword", keyword);
                            job.put("ResultType", "视频");
                            job.put("ClickNumber", position);
                            job.put("video_id", searchVideoAdapter.getData().get(position).getSid());
                            job.put("video_name", searchVideoAdapter.getData().get(position).getZh_name());
                            EventTracker.track("searchResult", job);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }


                    case R.id.likeLayOut: {
                        // Users without login info go to the login screen with an original_page
                        // marker; otherwise the uploader request is sent with the topic's sid and
                        // the button is hidden at once, without waiting for the reply.
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                        } else {
                            final VideoListAllBean.ItemsBean listBean = searchVideoAdapter.getData().get(position);
                            mPresenter.requestUperInfo(MvpMessage.obtain(SearchVideoFragment.this), listBean.getTopic().getSid());
                            view.setVisibility(View.GONE);
                            try {
                                // The follow_topic event names the topic, marks it as not
                                // recommended and records the search page as the current page.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("topic_id", listBean.getTopic().getSid());
                                jsonObject.put("topic_name", listBean.getTopic().getName());
                                jsonObject.put("topic_recommendation", false);
                                jsonObject.put("current_page", "搜索页");
                                jsonObject.put("follow_type", "取消关注");
                                EventTracker.track("follow_topic", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    }

                    case R.id.uper_content: {
                        // The uploader's page is opened with the sid of the video's topic, the
                        // same id that the follow request above uses.
                        String uper_sid = searchVideoAdapter.getData().get(position).getTopic().getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", uper_sid);
                        bundle.putString("from", "视频列表");
                        IpCenterActivity.start(getActivity(), bundle);
                        break;
                    }


                }
            }
        });

        // The first search always asks for page 1 with 20 items; its reply arrives in
        // handleMessage.
        mPresenter.searchVideos(MvpMessage.obtain(this), 1, 20, keyword);
    }

    @Override
    protected SearchVideoModel getPresenter() {
        return new SearchVideoModel();
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    @Override
    public void handleMessage(MvpMessage msg) {
        // Only what 0 is handled; any other code is ignored.
        if (msg.what == 0) {
            VideoListAllBean videoListAllBean = (VideoListAllBean) msg.obj;
            // In load-more mode a non-empty reply is appended and the footer marked complete,
            // while an empty reply ends loading; a null reply or null item list also ends loading
            // and keeps load-more mode on for the next reply.
            if (isLoadMore) {
                isLoadMore = false;
                if (videoListAllBean != null && videoListAllBean.getItems() != null) {
                    try {
                        // Exceptions while adding data are swallowed, so the screen keeps whatever
                        // state the adapter had reached.
                        searchVideoAdapter.addData(videoListAllBean.getItems());
                        if (videoListAllBean.getItems().size() > 0) {
                            searchVideoAdapter.setEnableLoadMore(false);
                            searchVideoAdapter.loadMoreComplete();
                        } else {
                            searchVideoAdapter.setEnableLoadMore(true);
                            searchVideoAdapter.loadMoreEnd();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    searchVideoAdapter.setEnableLoadMore(true);
                    searchVideoAdapter.loadMoreEnd();
                    isLoadMore = true;
                }
            } else {
                // A normal reply replaces the whole list, a null reply keeps the old rows, and
                // load more is switched off either way.
                if (videoListAllBean != null) {
                    searchVideoAdapter.setNewData(videoListAllBean.getItems());
                }
                searchVideoAdapter.setEnableLoadMore(false);
                isLoadMore = false;
            }
        }
    }


    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    /**
     * The keyword is read at click time, so setting it changes what later searchResult events
     * report but does not rerun the search.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
