/*
 * Shows the interaction message tab: items tagged feed, whose actions include comment.replied,
 * comment.liked and fans.followed, and opens the matching screen when one is tapped. initData sets
 * up the adapter and its empty-state view, asks MessageTalkPresenter for messages and installs the
 * click handler. handleMessage then fills the list on what 0 or opens VideoInfoActivity on what
 * 10. Comment actions open a video in two steps: loadVideo fetches it by video_sid, and the what
 * 10 reply starts the activity.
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
import com.cysavan.kanshijie.activity.fans.MyFansActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.message.MessageCenterTalkAdapter;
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

public class MessageCenterTalkFragment extends BaseFragment<MessageTalkPresenter> implements MessageHandler {


    /**
     * MessageCenterTalkFragment_ViewBinding assigns this field. It is null before binding and
     * after unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Initial, empty backing list. Server data replaces it through setNewData.
     */
    List<MessageBean.ItemsBean> data = new ArrayList<>();
    MessageCenterTalkAdapter messageCenterTalkAdapter;

    public MessageCenterTalkFragment() {
    }

    public static MessageCenterTalkFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageCenterTalkFragment messageTalkFragment = new MessageCenterTalkFragment();
        messageTalkFragment.setArguments(bundle);
        return messageTalkFragment;
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_message_talk, container, false
        );
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created after the layout manager is set and is bound to recyclerView
        // right away, so recyclerView must already be bound.
        messageCenterTalkAdapter = new MessageCenterTalkAdapter(R.layout.item_message_talk, data);
        messageCenterTalkAdapter.bindToRecyclerView(recyclerView);
        // Same empty-state view and text as the system tab.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty_message, null, false);
        messageCenterTalkAdapter.setEmptyView(emptyView);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.image);
        TextView textView = (TextView) emptyView.findViewById(R.id.text_content);
        imageView.setImageResource(R.mipmap.default_message_empty);
        textView.setText("还没有收到消息哦～");
        textView.setAlpha(1);

        HashMap<String, Object> map = new HashMap<>();
        // tag feed selects this tab's messages. The system tab sends system instead.
        map.put("tag", "feed");
        mPresenter.loadMessages(MvpMessage.obtain(MessageCenterTalkFragment.this), map);

        messageCenterTalkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, which is the list last passed to
                // setNewData.
                MessageBean.ItemsBean itemsBean = messageCenterTalkAdapter.getData().get(position);
                //	comment.replied / comment.liked 打开视频 url.internal.redirect 内部重定向 url.external.redirect 外部重定向  fans.followed 粉丝列表
                String action = itemsBean.getAction();
                // A reply or a like both resolve to the video named by the metadata's video_sid.
                // The video opens once handleMessage receives what 10.
                if ("comment.replied".equals(action) || "comment.liked".equals(action)) {
                    mPresenter.loadVideo(MvpMessage.obtain(MessageCenterTalkFragment.this), itemsBean.getMetadata().getVideo_sid());
                } else if ("url.external.redirect".equals(action)) {
                    // Any exception while parsing the URL or starting the VIEW intent is
                    // swallowed, and the tap then does nothing.
                    try{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(itemsBean.getMetadata().getRedirect_url());
                        intent.setData(content_url);
                        startActivity(intent);

                    }catch (Exception e){
                    }
                } else if ("url.internal.redirect".equals(action)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", itemsBean.getMetadata().getRedirect_url());
                    bundle.putString("title", itemsBean.getMetadata().getTitle());
                    AboutUsInfoActivity.start(getActivity(), bundle);
                } else if ("fans.followed".equals(action)) {
                    // The fans list is started with null as its Bundle.
                    MyFansActivity.start(getActivity(),null);
                }  else {
                    // Any action not matched above only shows a toast.
                    ToastUtils.show(KSJApp.getAppContext(),"此类型暂不支持跳转");
                }
            }
        });
    }

    @Override
    protected MessageTalkPresenter getPresenter() {
        return new MessageTalkPresenter();
    }

    @Override
    public void handleMessage(MvpMessage msg) {
        switch (msg.what) {
            case 0:
                MessageBean messageBean = (MessageBean) msg.obj;
                // There is no null or empty check here: obj is cast straight to MessageBean and
                // its items go to setNewData, so an empty list clears the current rows.
                List<MessageBean.ItemsBean> items = messageBean.getItems();
                messageCenterTalkAdapter.setNewData(items);
                break;
            case 10:
                VideoListAllBean.ItemsBean itemsBean = (VideoListAllBean.ItemsBean) msg.obj;
                Bundle bundle = new Bundle();
                // Same extras as the system tab: a blank ViewAttr, the video under VideoListBean,
                // and comment set to false.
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
