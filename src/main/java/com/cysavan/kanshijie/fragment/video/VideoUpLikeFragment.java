/*
 * Shows uploaders to follow: a horizontal strip holding one chosen group of topics, placed in a
 * header above a vertical list of the remaining groups, each with a follow-all button. initData
 * builds the header and both adapters, wires the click listeners and asks TopicPresenter for the
 * topic list. handleMessage takes the reply as what = 5, picks the strip's group, sets the strip's
 * follow-all label and fills both adapters. Clicks change each TopicsBean's is_followed flag in
 * place and send subscribeUploader or unsubscribeUploader without waiting for a reply; the strip's
 * label is then recomputed from those flags.
 */
package com.cysavan.kanshijie.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.adapter.FirstPushUperAdapter;
import com.cysavan.kanshijie.adapter.videohome.VideoContentLikeAdapter;
import com.cysavan.kanshijie.adapter.videohome.VideoTopAllLikeAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 视频置顶博主关注推荐 + 全部内容博主推荐（带分类）
 */

public class VideoUpLikeFragment extends BaseFragment<TopicPresenter> implements MessageHandler {

    /**
     * topUper and allLike sit in the header inflated in initData, not in the fragment layout, so
     * they are found by hand there instead of being bound; both stay null until initData runs.
     */
    RecyclerView topUper;
    TextView allLike;
    /**
     * Strip adapter; its data list holds the TopicsBean objects whose is_followed flags the
     * strip's buttons and its follow-all change in place.
     */
    VideoTopAllLikeAdapter videoTopAllLikeAdapter;
    /**
     * Vertical list adapter, one row per remaining group; the header added to it takes adapter
     * position 0, which shifts every group row down by one.
     */
    VideoContentLikeAdapter videoContentLikeAdapter;

    @BindView(R.id.other_likeUp_recyclerView)
    RecyclerView otherLikeUpRecyclerView;

    public VideoUpLikeFragment() {
    }

    /**
     * Attaches an empty argument Bundle; no arguments are read in this class.
     */
    public static VideoUpLikeFragment newInstance() {
        Bundle args = new Bundle();
        VideoUpLikeFragment fragment = new VideoUpLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_video_uplike, viewGroup, false);
    }

    @Override
    protected void initData() {
        // Requires otherLikeUpRecyclerView to be bound already; it is the only view here that
        // comes from the binding.
        otherLikeUpRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header carries the strip and its follow-all button and becomes the first row of the
        // vertical list once addHeaderView runs below.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_top_video_up_like, null);
        // This pool is set on the top strip below, before the adapters are bound; the category
        // list gets a pool of its own.
        // It keeps up to 40 spare views of view type 0.
        RecyclerView.RecycledViewPool recyclerViewPool = new RecyclerView.RecycledViewPool();
        recyclerViewPool.setMaxRecycledViews(0, 40);
        topUper = head.findViewById(R.id.topUper);
        this.allLike = head.findViewById(R.id.all_like);

        head.findViewById(R.id.all_like).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Strip follow-all: each topic still unfollowed is marked followed and gets its
                // own subscribeUploader request, so five unfollowed topics mean five requests and
                // an all-followed strip means none. The label turns to "已关注" (followed) at once,
                // without waiting for any reply.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (topUper != null) {
                    // videoTopAllLikeAdapter is assigned later in initData, but this runs only on
                    // a click, by which time it is set.
                    List<TopicAllListBean.ItemsBean.TopicsBean> data = videoTopAllLikeAdapter.getData();
                    for (TopicAllListBean.ItemsBean.TopicsBean topic : data) {
                        if (topic.isIs_followed()) {
                            continue;
                        }
                        topic.setIs_followed(true);
                        mPresenter.subscribeUploader(MvpMessage.obtain(VideoUpLikeFragment.this), topic.getSid());
                    }
                    videoTopAllLikeAdapter.notifyDataSetChanged();
                    // Unselected means nothing is left to follow, the same state the strip's item
                    // listener sets when its recount finds no unfollowed topic.
                    allLike.setSelected(false);
                    allLike.setText("已关注");

                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("buttonType","普通按钮");
                        jsonObject.put("moduleTitle","爱豆推荐");
                        jsonObject.put("tabTitle","大家都在关注");
                        jsonObject.put("buttonName","一键关注");
                        // The tracking call sits in a try block, so a failure to build or send the
                        // event is only logged and does not undo the follows.
                        EventTracker.track("buttonClick", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Item view caches of 20 keep up to that many off-screen items per list ready for reuse
        // without rebinding.
        topUper.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoTopAllLikeAdapter = new VideoTopAllLikeAdapter(R.layout.item_home_top_uper, new ArrayList<>());
        videoContentLikeAdapter = new VideoContentLikeAdapter(R.layout.item_video_allcontent, new ArrayList<>());
        videoContentLikeAdapter.addHeaderView(head);
        topUper.setItemViewCacheSize(20);
        otherLikeUpRecyclerView.setItemViewCacheSize(20);
        topUper.setRecycledViewPool(recyclerViewPool);
        otherLikeUpRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        videoTopAllLikeAdapter.bindToRecyclerView(topUper);

        // Bound after addHeaderView, so the header is already row 0 of this list.
        videoContentLikeAdapter.bindToRecyclerView(otherLikeUpRecyclerView);

        videoContentLikeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Category follow-all: BaseQuickAdapter passes a position counted among data rows,
                // so the first category row arrives as 0 and becomes adapter position 1 after the
                // +1. The >= 1 test then holds for any position from 0 up. The button is
                // relabelled before the lookup, so it reads "已关注" even when no follow is sent.
                switch (view.getId()) {
                    case R.id.all_like:
                        // offset by the header view
                        position = position + 1;
                        if (position >= 1) {
                            view.setSelected(false);
                            ((TextView) view).setText("已关注");
                            // getViewByPosition returns null when the row's nested all_uper list
                            // is not found; then no follow requests are sent, although the label
                            // has changed and the event is still tracked.
                            RecyclerView v = (RecyclerView) videoContentLikeAdapter.getViewByPosition(position, R.id.all_uper);
                            if (v != null) {
                                // The nested list's adapter must be a FirstPushUperAdapter; its
                                // topics are marked followed in place, with one subscribeUploader
                                // request per unfollowed topic, as in the strip's follow-all.
                                FirstPushUperAdapter adapter1 = (FirstPushUperAdapter) v.getAdapter();
                                List<TopicAllListBean.ItemsBean.TopicsBean> data = adapter1.getData();
                                for (TopicAllListBean.ItemsBean.TopicsBean topic : data) {
                                    if (topic.isIs_followed()) {
                                        continue;
                                    }
                                    topic.setIs_followed(true);
                                    mPresenter.subscribeUploader(MvpMessage.obtain(VideoUpLikeFragment.this), topic.getSid());
                                }
                                adapter1.notifyDataSetChanged();
                            }

                            try {

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("buttonType","普通按钮");
                                jsonObject.put("moduleTitle","爱豆推荐");
                                jsonObject.put("tabTitle","分类推荐");
                                jsonObject.put("buttonName","一键关注");
                                EventTracker.track("buttonClick", jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });
        videoContentLikeAdapter.setFollowListener(new VideoContentLikeAdapter.FollowListener() {
            @Override
            public void follow(String sid) {
                // Follow from inside a category row: the adapter hands over only the sid, and this
                // listener sends the request without touching any flag or label.
                mPresenter.subscribeUploader(MvpMessage.obtain(VideoUpLikeFragment.this), sid);
            }
        });

        videoTopAllLikeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.small_like:
                    case R.id.uper_icon:
                        // The small follow button and the avatar both toggle the follow; with no
                        // logged-in user, LoginActivity opens with original_page set and nothing
                        // changes.
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                        } else {
                            // The clicked view's selected state is the follow state: selected
                            // means followed, so clicking it unfollows. Both branches flip the
                            // item's is_followed flag, send the matching request and post an
                            // EventBus Event carrying the sid, with a different code for each
                            // direction.
                            if (view.isSelected()) {
                                view.setSelected(false);
                                String sid = videoTopAllLikeAdapter.getData().get(position).getSid();
                                videoTopAllLikeAdapter.getData().get(position).setIs_followed(false);
                                mPresenter.unsubscribeUploader(MvpMessage.obtain(VideoUpLikeFragment.this), sid);
                                EventBus.getDefault().post(new Event(1376262, sid));
                            } else {
                                view.setSelected(true);
                                String sid = videoTopAllLikeAdapter.getData().get(position).getSid();
                                videoTopAllLikeAdapter.getData().get(position).setIs_followed(true);
                                EventBus.getDefault().post(new Event(1376261, sid));
                                mPresenter.subscribeUploader(MvpMessage.obtain(VideoUpLikeFragment.this), sid);
                                try {
                                    // Only a follow is tracked as follow_topic; an unfollow
                                    // records no event.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("topic_id", videoTopAllLikeAdapter.getData().get(position).getSid());
                                    jsonObject.put("topic_name", videoTopAllLikeAdapter.getData().get(position).getName());
                                    jsonObject.put("topic_recommendation", true);
                                    jsonObject.put("current_page", "话题推荐");
                                    jsonObject.put("follow_type", "关注");
                                    EventTracker.track("follow_topic", jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Recount after either toggle: enable is true when at least one strip
                            // topic is unfollowed. For example, three topics with one unfollowed
                            // give a selected button labelled "一键关注" (follow all); all three
                            // followed, or an empty list, give an unselected "已关注".
                            List<TopicAllListBean.ItemsBean.TopicsBean> data = videoTopAllLikeAdapter.getData();
                            boolean enable = false;
                            for (TopicAllListBean.ItemsBean.TopicsBean topic : data) {
                                if (!topic.isIs_followed()) {
                                    enable = true;
                                }
                            }
                            allLike.setSelected(enable);
                            if (!enable) {
                                allLike.setText("已关注");
                            } else {
                                allLike.setText("一键关注");
                            }
                        }
                        break;
                }

            }
        });
        // The adapters stay empty until handleMessage receives the topic list as what = 5.
        mPresenter.fetchTopicList(MvpMessage.obtain(this));
    }

    @Override
    protected TopicPresenter getPresenter() {
        return new TopicPresenter();
    }

    /**
     * 响应eventbus event
     */
    @Override
    protected void receiveEvent(Event event) {

    }


    /**
     * showMessage, showLoading and hideLoading do nothing.
     */
    public void showMessage(String message) {

    }

    @Override
    public void handleMessage(MvpMessage message) {
        // Only what = 5 is acted on; other codes, including any results of the follow requests
        // sent with MvpMessage.obtain(this), fall to default.
        switch (message.what) {

            case 5:
                TopicAllListBean bean = (TopicAllListBean) message.obj;
                // A null bean, null items or an empty list leave both adapters and the label as
                // they were.
                if (bean != null) {
                    List<TopicAllListBean.ItemsBean> items = bean.getItems();

                    if (items != null && items.size() > 0) {
                        // The strip defaults to the first item and is replaced by the first item
                        // whose name or sid matches below; items A, B, C with only C named
                        // "大家都在关注" put C in the strip, and with no match A stays.
                        TopicAllListBean.ItemsBean topTopicAllListBean = items.get(0);
                        for (TopicAllListBean.ItemsBean itemsBean : items) {
                            if ("大家都在关注".equals(itemsBean.getName()) || "7920793".equals(itemsBean.getSid())) {
                                topTopicAllListBean = itemsBean;
                                break;
                            }
                        }

                        // When the strip group's topics are null, enable stays false, so the
                        // button shows "已关注", and null is passed to setNewData.
                        List<TopicAllListBean.ItemsBean.TopicsBean> topics = topTopicAllListBean.getTopics();
                        boolean enable = false;
                        if (topics != null) {
                            for (TopicAllListBean.ItemsBean.TopicsBean topic : topics) {
                                if (!topic.isIs_followed()) {
                                    enable = true;
                                }
                            }
                        }
                        allLike.setSelected(enable);
                        if (!enable) {
                            allLike.setText("已关注");
                        } else {
                            allLike.setText("一键关注");
                        }
                        videoTopAllLikeAdapter.setNewData(topics);
                        // The remaining rows are all items except the strip's, skipping items with no
                        // topics. Chosen items come first, then the rest, each group keeping
                        // server order. For example, items 1 to 4 with 2 and 4 chosen give the
                        // order 2, 4, 1, 3.
                        List<TopicAllListBean.ItemsBean> itemsBeans = new ArrayList<>();
                        ArrayList<Integer> chosens = new ArrayList<>();
                        ArrayList<Integer> normals = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            // Identity comparison skips only the strip's own group object, so
                            // another item with the same name still gets a row.
                            if (items.get(i) == topTopicAllListBean) {
                                continue;
                            }
                            TopicAllListBean.ItemsBean itemsBean = items.get(i);
                            if (itemsBean.getTopics() != null && itemsBean.getTopics().size() > 0) {
                                if (itemsBean.isIs_chosen()) {
                                    chosens.add(i);
                                } else {
                                    normals.add(i);
                                }
                            }
                        }

                        for (Integer integer : chosens) {
                            itemsBeans.add(items.get(integer));
                        }

                        for (Integer integer : normals) {
                            itemsBeans.add(items.get(integer));
                        }
                        videoContentLikeAdapter.setNewData(itemsBeans);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }


}
