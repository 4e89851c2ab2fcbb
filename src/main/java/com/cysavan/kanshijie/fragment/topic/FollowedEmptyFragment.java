/*
 * Shows a horizontal strip of recommended topics with follow buttons, plus an entry into topic
 * customization, loaded through TopicDetailPresenter. initData sets up the strip and its click
 * handling, then requests all topic categories. handleMessage picks one category from the reply
 * and fills the strip with that category's topics. A follow tap flips the topic's state locally,
 * tells the presenter and posts an EventBus event with the sid, and only new follows are tracked.
 * An icon tap opens IpCenterActivity, and the custom_topic_click area opens CustomTopicActivity.
 */
package com.cysavan.kanshijie.fragment.topic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.upcenter.CustomTopicActivity;
import com.cysavan.kanshijie.adapter.videohome.VideoTopAllLikeAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowedEmptyFragment extends BaseFragment<TopicDetailPresenter> implements MessageHandler {

    @BindView(R.id.topView)
    View topView;
    @BindView(R.id.other_likeUp_recyclerView)
    RecyclerView otherLikeUpRecyclerView;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.empty_text)
    TextView emptyText;
    /**
     * Not bound from the layout; it is created in initData before the topics request is sent, so
     * handleMessage can fill it.
     */
    VideoTopAllLikeAdapter videoTopAllLikeAdapter;
    @BindView(R.id.empty_video)
    AutoRelativeLayout emptyVideo;
    @BindView(R.id.custom_topic_click)
    RCRelativeLayout customTopicClick;

    public static FollowedEmptyFragment newInstance() {
        Bundle args = new Bundle();
        FollowedEmptyFragment fragment = new FollowedEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_uplike, container, false);
    }

    @Override
    protected void receiveEvent(Event event) {
    }

    @Override
    protected void initData() {
        otherLikeUpRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A dedicated pool keeps up to 40 recycled holders of view type 0, and the list also
        // caches 20 off-screen item views, so scrolling back and forth reuses holders instead of
        // inflating new ones.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 40);
        // Lays the topics out in one horizontal row.
        otherLikeUpRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoTopAllLikeAdapter = new VideoTopAllLikeAdapter(R.layout.item_home_top_uper, new ArrayList<TopicAllListBean.ItemsBean.TopicsBean>());
        otherLikeUpRecyclerView.setItemViewCacheSize(20);
        otherLikeUpRecyclerView.setRecycledViewPool(pool);
        videoTopAllLikeAdapter.bindToRecyclerView(otherLikeUpRecyclerView);
        videoTopAllLikeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.small_like:
                        // A logged-out user is sent to login with the origin page, and the button
                        // and the item keep their current state.
                        if (KSJApp.getLoginUser() == null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        // The selected state mirrors is_followed. Both are flipped together so
                        // that the row stays consistent when it is rebound.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            String sid = videoTopAllLikeAdapter.getData().get(position).getSid();
                            videoTopAllLikeAdapter.getData().get(position).setIs_followed(false);
                            mPresenter.loadTopicReplies(MvpMessage.obtain(FollowedEmptyFragment.this), sid);
                            // Posts the sid with a code that differs from the one used in the
                            // follow branch.
                            EventBus.getDefault().post(new Event(1376262, sid));
                        } else {
                            view.setSelected(true);
                            String sid = videoTopAllLikeAdapter.getData().get(position).getSid();
                            videoTopAllLikeAdapter.getData().get(position).setIs_followed(true);
                            EventBus.getDefault().post(new Event(1376261, sid));
                            mPresenter.loadTopicDetail(MvpMessage.obtain(FollowedEmptyFragment.this), sid);
                            // Tracking is sent only in this branch; a JSONException just skips it.
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("topic_id", videoTopAllLikeAdapter.getData().get(position).getSid());
                                properties.put("topic_name", videoTopAllLikeAdapter.getData().get(position).getName());
                                properties.put("topic_recommendation", true);
                                properties.put("current_page", "话题推荐");
                                properties.put("follow_type", "关注");
                                EventTracker.track("follow_topic", properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    case R.id.uper_icon:
                        Bundle bundle = new Bundle();
                        // The topic's sid is passed as uniqueId, with "from" marking this page as
                        // the origin.
                        bundle.putString("uniqueId", videoTopAllLikeAdapter.getData().get(position).getSid());
                        bundle.putString("from", "关注");
                        IpCenterActivity.start(getActivity(), bundle);
                        break;
                }

            }
        });
        // Sent last, after the adapter exists, because handleMessage writes into it.
        mPresenter.loadAllTopics(MvpMessage.obtain(this));
    }

    @Override
    protected TopicDetailPresenter getPresenter() {
        return new TopicDetailPresenter();
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what) {
            case 5:
                TopicAllListBean data = (TopicAllListBean) message.obj;
                // Null data or an empty item list leaves the strip unchanged.
                if (null != data) {
                    List<TopicAllListBean.ItemsBean> list = data.getItems();
                    if (null != list && list.size() > 0) {
                        // Defaults to the first category; the loop switches to the first category
                        // that matches either the fixed name or the fixed sid. For example, with
                        // categories [X, Y] where Y has that sid, Y's topics are shown; with no
                        // match, X's topics are shown.
                        TopicAllListBean.ItemsBean item = list.get(0);
                        for (TopicAllListBean.ItemsBean i : list) {
                            if ("大家都在关注".equals(i.getName()) || "7920793".equals(i.getSid())) {
                                item = i;
                                break;
                            }
                        }
                        List<TopicAllListBean.ItemsBean.TopicsBean> likeUp = item.getTopics();
                        videoTopAllLikeAdapter.setNewData(likeUp);
                    }
                }
                break;
        }
    }

    /**
     * Reached through the binding's debounced click listener; the activity is started with an
     * empty bundle.
     */
    @OnClick(R.id.custom_topic_click)
    public void onViewClicked() {
        //进去个性化话题定制
        CustomTopicActivity.start(getActivity(), new Bundle());
    }
}
