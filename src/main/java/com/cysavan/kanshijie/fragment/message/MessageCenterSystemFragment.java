/*
 * Shows the system message tab: a list of notifications where tapping an item opens a video, a
 * browser page or an in-app web page, depending on the item's action. initData builds the adapter
 * and its empty-state view, asks MessageCenterPresenter for messages tagged system, and installs
 * the click handler. Results come back through handleMessage, where what 0 replaces the list and
 * what 10 opens VideoInfoActivity. A tap on a video.recommended item therefore takes two steps:
 * loadVideo fetches the video, then handleMessage starts the activity.
 */
package com.cysavan.kanshijie.fragment.message;

import android.content.Intent;
import android.net.Uri;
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
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.message.MessageCenterSystemAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.message.MessageBean;
import com.cysavan.kanshijie.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterSystemFragment extends BaseFragment<MessageCenterPresenter> implements MessageHandler {


    /**
     * MessageCenterSystemFragment_ViewBinding assigns this field. It is null before binding and
     * after unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Initial, empty backing list for the adapter. Server data arrives later through setNewData.
     */
    ArrayList<MessageBean.ItemsBean> itemBeans = new ArrayList<>();
    MessageCenterSystemAdapter messageCenterSystemAdapter;

    public MessageCenterSystemFragment() {
    }

    /**
     * Creates the fragment with an empty argument Bundle. This fragment reads no arguments.
     */
    public static MessageCenterSystemFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageCenterSystemFragment messageSystemFragment = new MessageCenterSystemFragment();
        messageSystemFragment.setArguments(bundle);
        return messageSystemFragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_message_system, container, false
        );
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    protected void initData() {
        // recyclerView must already be bound here, because it is used right away.
        messageCenterSystemAdapter = new MessageCenterSystemAdapter(R.layout.item_message_system, itemBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageCenterSystemAdapter.bindToRecyclerView(recyclerView);
        // The empty-state view is inflated with no parent and handed to the adapter, which shows
        // it while the list has no rows.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty_message, null, false);
        messageCenterSystemAdapter.setEmptyView(emptyView);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.image);
        TextView textView = (TextView) emptyView.findViewById(R.id.text_content);
        imageView.setImageResource(R.mipmap.default_message_empty);
        textView.setText("还没有收到消息哦～");
        textView.setAlpha(1);

        HashMap<String, Object> map = new HashMap<>();
        // tag system selects this tab's messages. The talk tab sends feed instead.
        map.put("tag", "system");
        // Each request gets its own MvpMessage bound to this fragment, and the reply arrives in
        // handleMessage.
        mPresenter.loadMessages(MvpMessage.obtain(MessageCenterSystemFragment.this), map);

        messageCenterSystemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, which is the list last passed to
                // setNewData.
                MessageBean.ItemsBean itemsBean = messageCenterSystemAdapter.getData().get(position);
                //	url.internal.redirect 内部重定向 url.external.redirect 外部重定向  video.recommended 视频推荐
                String action = itemsBean.getAction();
                // The action string selects the target. video.recommended fetches the video first,
                // both redirect kinds use the metadata's redirect_url, and any other action only
                // shows a toast.
                if ("video.recommended".equals(action)) {
                    mPresenter.loadVideo(MvpMessage.obtain(MessageCenterSystemFragment.this), itemsBean.getMetadata().getVideo_sid());
                } else if ("url.external.redirect".equals(action)) {
                    // Any exception while building or starting the VIEW intent, such as no
                    // installed app able to handle the URL, is swallowed, and the tap does
                    // nothing.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(itemsBean.getMetadata().getRedirect_url());
                        intent.setData(content_url);
                        startActivity(intent);

                    } catch (Exception e) {
                    }
                } else if ("url.internal.redirect".equals(action)) {
                    Bundle bundle = new Bundle();
                    // The in-app page receives its address and heading under the keys url and
                    // title.
                    bundle.putString("url", itemsBean.getMetadata().getRedirect_url());
                    bundle.putString("title", itemsBean.getMetadata().getTitle());
                    AboutUsInfoActivity.start(getActivity(), bundle);
                } else {
                    ToastUtils.show(KSJApp.getAppContext(), "此类型暂不支持跳转");
                }

            }
        });


    }

    @Override
    protected MessageCenterPresenter getPresenter() {
        return new MessageCenterPresenter();
    }

    @Override
    public void handleMessage(MvpMessage msg) {
        // The what codes match MessageCenterPresenter: 0 carries a MessageBean, 10 carries a
        // fetched video.
        switch (msg.what) {
            case 0:
                MessageBean messageBean = (MessageBean) msg.obj;
                List<MessageBean.ItemsBean> items = messageBean == null ? null : messageBean.getItems();
                // A null bean, a null list or an empty list returns early and keeps the current
                // rows, so an empty refresh does not clear the list.
                if (items == null || items.size() == 0) {
                    return;
                }
                for (MessageBean.ItemsBean itemsBean : items) {
                    boolean is_read = itemsBean.isIs_read();
                }
                messageCenterSystemAdapter.setNewData(items);
                break;
            case 10:
                // load video 跳转
                VideoListAllBean.ItemsBean itemsBean = (VideoListAllBean.ItemsBean) msg.obj;
                Bundle bundle = new Bundle();
                // VideoInfoActivity receives a blank ViewAttr under attr, the video under
                // VideoListBean, and comment set to false.
                bundle.putParcelable("attr", new ViewAttr());
                bundle.putParcelable("VideoListBean", itemsBean);
                bundle.putBoolean("comment", false);
                VideoInfoActivity.start(getActivity(), bundle);
                break;
        }
    }

    /**
     * This stub and the two that follow are empty, so this fragment shows no loading state or
     * message text.
     */
    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }
}
