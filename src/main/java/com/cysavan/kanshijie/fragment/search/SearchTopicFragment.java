/*
 * Shows topic search results for one keyword and lets the user follow or unfollow a topic from the
 * list. newInstance puts the keyword in the arguments, and initData builds the adapter, its
 * child-click handling and its empty view, then requests the first page from the presenter.
 * handleMessage replaces the list with the returned items. A child click either opens the topic's
 * page in IpCenterActivity or flips the follow state, updating the row and the item data at once
 * before telling the presenter, and each path also sends a tracking event.
 */
package com.cysavan.kanshijie.fragment.search;

import android.graphics.Color;
import android.os.Bundle;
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
import com.cysavan.kanshijie.adapter.search.SearchTopicAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.topic.TopicSearchBean;
import com.cysavan.kanshijie.util.EventTracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTopicFragment extends BaseFragment<SearchTopicModel> implements MessageHandler {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SearchTopicAdapter searchUperAdapter;
    /**
     * Used only in the click-through tracking event. initData reads the keyword into a local
     * variable and does not assign this field, so it changes only through setKeyword.
     */
    private String keyword;

    public static SearchTopicFragment newInstance(String search) {
        Bundle args = new Bundle();
        SearchTopicFragment fragment = new SearchTopicFragment();
        args.putString("search", search);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_all, container, false);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Stays an empty string when there are no arguments. If arguments lack the key, null is
        // used instead.
        String search = "";
        if (arguments != null) {
            search = arguments.getString("search");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        searchUperAdapter = new SearchTopicAdapter(R.layout.item_like_up_recycler, new ArrayList<TopicSearchBean.ItemsBean>());
        // The adapter gets the keyword from the arguments, not from the keyword field.
        searchUperAdapter.setKeyword(search);
        // The listener reacts to child clicks, not row clicks. The id of the tapped child view
        // inside the row picks the action, and ids not listed below do nothing.
        searchUperAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fetched before the switch because the follow branches read and update this same
                // object.
                TopicSearchBean.ItemsBean itemsBean = searchUperAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.imv_head:
                    // The head image and the info area both open the topic page, keyed by the
                    // topic sid under "uniqueId".
                    case R.id.ll_info:
                        String sid = searchUperAdapter.getData().get(position).getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", sid);
                        bundle.putString("from", "我搜索的作者列表");
                        IpCenterActivity.start(getActivity(), bundle);
                        // Navigation has already started, so a failure while building or sending
                        // the event is only printed.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("keyword", keyword);
                            object.put("ResultType", "话题");
                            object.put("ClickNumber", position);
                            object.put("topic_id", sid);
                            object.put("topic_name", searchUperAdapter.getData().get(position).getName());
                            EventTracker.track("searchResult", object);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.likeLayOut:
                        // Without a logged-in user, the tap opens the login screen and returns
                        // before anything changes, so the row, the item and the presenter are left
                        // untouched.
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle2);
                            return;
                        }
                        // The selected state of the follow layout stands for the current follow
                        // state, and the tap flips it.
                        if (view.isSelected()) {
                            //取消关注
                            view.setSelected(false);
                            // Updating the item keeps the data in step with the view. The add icon
                            // is shown only while the topic is not followed.
                            itemsBean.setIs_followed(false);
                            view.findViewById(R.id.add).setVisibility(View.VISIBLE);
                            // The row is updated before the presenter is told, so the tap shows
                            // its effect at once without waiting for the request.
                            mPresenter.unfollow(MvpMessage.of(SearchTopicFragment.this), itemsBean.getSid(), 0);
                            try {

                                JSONObject object = new JSONObject();
                                object.put("topic_id", itemsBean.getSid());
                                object.put("topic_name", itemsBean.getName());
                                object.put("topic_fans_count", itemsBean.getFollow_count());
                                object.put("topic_video_count", itemsBean.getVideo_count());
                                object.put("topic_recommendation", itemsBean.isIs_recommended());
                                object.put("current_page", "搜索页");
                                object.put("follow_type", "取消关注");
                                // Both branches send the same topic fields, and only the follow
                                // type label differs.
                                EventTracker.track("follow_topic", object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //添加关注
                            view.setSelected(true);
                            itemsBean.setIs_followed(true);
                            // Mirrors the unfollow branch: the layout becomes selected, the item
                            // is marked as followed, the add icon is hidden, and then the follow
                            // request goes out.
                            view.findViewById(R.id.add).setVisibility(View.GONE);
                            mPresenter.follow(MvpMessage.of(SearchTopicFragment.this), itemsBean.getSid(), 0);
                            try {
                                JSONObject object = new JSONObject();
                                object.put("topic_id", itemsBean.getSid());
                                object.put("topic_name", itemsBean.getName());
                                object.put("topic_fans_count", itemsBean.getFollow_count());
                                object.put("topic_video_count", itemsBean.getVideo_count());
                                object.put("topic_recommendation", itemsBean.isIs_recommended());
                                object.put("current_page", "搜索页");
                                object.put("follow_type", "关注");
                                EventTracker.track("follow_topic", object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_open_video_empty, null);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        emptyView.findViewById(R.id.topView);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        TextView emptyButton = (TextView) emptyView.findViewById(R.id.button);
        emptyText.setTextColor(Color.parseColor("#FF878D92"));
        // Shown while the adapter has no data, both before the response arrives and after an empty
        // one.
        searchUperAdapter.setEmptyView(emptyView);
        searchUperAdapter.bindToRecyclerView(recyclerView);
        // Requests page 1 with 20 results per page.
        this.mPresenter.searchTopic(MvpMessage.of(this), 1, 20, search);
    }

    @Override
    protected SearchTopicModel getPresenter() {
        return new SearchTopicModel();
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    @Override
    public void handleMessage(MvpMessage message) {
        // Only type 4 is handled, and other types are ignored.
        if (message.type == 4) {
            TopicSearchBean topicSearchBean = (TopicSearchBean) message.data;
            if (topicSearchBean != null) {
                // A null bean changes nothing. Otherwise its items replace the whole list, so a
                // repeated response does not duplicate rows.
                searchUperAdapter.setNewData(topicSearchBean.getItems());
            }
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
