/*
 * Shows topics in two grids, loaded once through TopicListPresenter: a 4-column grid of categories
 * and a 3-column grid of the selected category's topics. initData sets up both adapters and asks
 * the presenter for all topics. The reply arrives in handleMessage, which drops empty categories
 * and shows the first category that remains. Tapping a category swaps the topic grid to that
 * category's list. Tapping a topic's follow button flips its follow state locally, tells the
 * presenter, posts an EventBus event with the topic sid and logs a tracking event; tapping its
 * icon opens IpCenterActivity.
 */
package com.cysavan.kanshijie.fragment.topic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.adapter.topic.CustomTopicItemAdapter;
import com.cysavan.kanshijie.adapter.topic.CustomTopicTypeAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.util.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomTopicFragment extends BaseFragment<TopicListPresenter> implements MessageHandler {

    @BindView(R.id.title_type_list)
    RecyclerView titleTypeList;
    @BindView(R.id.topic_list)
    RecyclerView topicList;
    /**
     * Category adapter; each of its items holds a topics list, and that list is what
     * customTopicItemAdapter shows.
     */
    private CustomTopicTypeAdapter topicTypeAdapter;
    private CustomTopicItemAdapter customTopicItemAdapter;
    @BindView(R.id.open_app)
    TextView openApp;

    /**
     * The isShowBottom flag is read in initData to decide whether the open_app button is shown.
     */
    public static CustomTopicFragment newInstance(boolean isShowBottom) {
        Bundle args = new Bundle();
        CustomTopicFragment fragment = new CustomTopicFragment();
        args.putBoolean("isShowBottom", isShowBottom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_custom_topic, container, false);
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments the button keeps the visibility set in the layout.
        if (null != bundle) {
            boolean isShowBottom = bundle.getBoolean("isShowBottom");
            openApp.setVisibility(isShowBottom ? View.VISIBLE : View.GONE);
        }
        // The request goes out before the adapters below exist, and handleMessage writes into both
        // of them, so this code relies on the reply arriving after initData returns.
        mPresenter.loadAllTopics(MvpMessage.obtain(this));
        topicTypeAdapter = new CustomTopicTypeAdapter(R.layout.item_custom_topic_type, new ArrayList<>());
        customTopicItemAdapter = new CustomTopicItemAdapter(R.layout.item_custom_topic, new ArrayList<>());
        titleTypeList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        topicTypeAdapter.bindToRecyclerView(titleTypeList);
        topicTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Replaces the topic grid with the tapped category's topics, then records the
                // tapped index in the category adapter.
                customTopicItemAdapter.setNewData(topicTypeAdapter.getData().get(position).getTopics());
                topicTypeAdapter.setSelectedIndex(position);
            }
        });
        customTopicItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.small_like:
                        //关注话题
                        if (KSJApp.getLoginUser() == null) {
                            //未登录
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        //已登录
                        if (view.isSelected()) {
                            //已关注，点击取消关注
                            view.setSelected(false);
                            String sid = customTopicItemAdapter.getData().get(position).getSid();
                            customTopicItemAdapter.getData().get(position).setIs_followed(false);
                            // The presenter's reply comes back to handleMessage, which acts only
                            // on what 5 and ignores any other value.
                            mPresenter.loadTopicReplies(MvpMessage.obtain(CustomTopicFragment.this), sid);
                            // Other EventBus subscribers receive this code with the sid; the
                            // follow branch below posts a different code with the same sid.
                            EventBus.getDefault().post(new Event(1376262, sid));
                            // A JSONException while building the properties only skips tracking;
                            // the follow change above has already been made.
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("topic_id", customTopicItemAdapter.getData().get(position).getSid());
                                properties.put("topic_name", customTopicItemAdapter.getData().get(position).getName());
                                properties.put("topic_recommendation", true);
                                properties.put("current_page", "发现");
                                properties.put("follow_type", "取消关注");
                                EventTracker.track("follow_topic", properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //未关注，点击关注
                            view.setSelected(true);
                            String sid = customTopicItemAdapter.getData().get(position).getSid();
                            customTopicItemAdapter.getData().get(position).setIs_followed(true);
                            EventBus.getDefault().post(new Event(1376261, sid));
                            mPresenter.loadTopicDetail(MvpMessage.obtain(CustomTopicFragment.this), sid);
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("topic_id", customTopicItemAdapter.getData().get(position).getSid());
                                properties.put("topic_name", customTopicItemAdapter.getData().get(position).getName());
                                properties.put("topic_recommendation", true);
                                properties.put("current_page", "发现");
                                properties.put("follow_type", "关注");
                                EventTracker.track("follow_topic", properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // The topic's sid is passed to IpCenterActivity as uniqueId, with "from"
                    // naming this page.
                    case R.id.uper_icon:
                        //跳往IP详情
                        bundle.putString("uniqueId", customTopicItemAdapter.getData().get(position).getSid());
                        bundle.putString("from", "发现页面");
                        IpCenterActivity.start(getActivity(), bundle);
                        break;
                }
            }
        });
        topicList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        customTopicItemAdapter.bindToRecyclerView(topicList);
    }

    @Override
    protected TopicListPresenter getPresenter() {
        return new TopicListPresenter();
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    @Override
    public void handleMessage(MvpMessage message) {
        // Only what 5 is handled, and its obj is cast to TopicAllListBean; any other message is
        // ignored.
        switch (message.what) {
            case 5:
                TopicAllListBean data = (TopicAllListBean) message.obj;
                List<TopicAllListBean.ItemsBean> list = data.getItems();
                // Categories whose topics list is empty are removed in place through the iterator,
                // while categories with a null list are kept. For example, [A with 3 topics, B
                // with 0, C with null] becomes [A, C], and A's topics fill the grid.
                if (null != list && list.size() > 0) {
                    Iterator<TopicAllListBean.ItemsBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        List<TopicAllListBean.ItemsBean.TopicsBean> typelist = iterator.next().getTopics();

                        if (null != typelist) {
                            if (typelist.size() <= 0) {
                                iterator.remove();
                            }
                        }
                    }
                    // If every category was removed, both adapters keep their previous data.
                    if (list.size() > 0) {
                        topicTypeAdapter.setNewData(list);
                        customTopicItemAdapter.setNewData(list.get(0).getTopics());
                    }
                }
                break;
        }
    }

    @OnClick({R.id.open_app})
    public void onViewClicked() {
        // Closes the host activity; once the fragment is detached, getActivity returns null and
        // nothing happens.
        FragmentActivity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }
}
