/*
 * Binds topic groups, each with a title, a description, a follow-all button and a nested
 * four-column grid of uploaders filled by FirstPushUperAdapter. The button's selection and text
 * show whether any uploader in the group is still unfollowed. Tapping an uploader cell, or its
 * follow button, sends its sid to the FollowListener, marks it followed locally, hides that follow
 * button and refreshes the group button. None of this happens while no listener is set. The group
 * button itself only goes out through the outer child-click listener.
 */
package com.cysavan.kanshijie.adapter.videohome;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.FirstPushUperAdapter;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;

import java.util.List;

public class VideoContentLikeAdapter extends BaseQuickAdapter {
    /**
     * Set by setFollowListener; while null, taps on uploaders change nothing.
     */
    private FollowListener followListener;

    public VideoContentLikeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        // Field initializers run before the constructor body, so the pool already exists here;
        // view type 0 may keep up to 40 spare views.
        recycledViewPool.setMaxRecycledViews(0, 40);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertTopic(helper, (TopicAllListBean.ItemsBean) item);
    }

    /**
     * One pool is shared by every nested grid, so uploader cells scrolled away in one group can be
     * reused by another.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool =
            new RecyclerView.RecycledViewPool();

    protected void convertTopic(final BaseViewHolder helper, TopicAllListBean.ItemsBean item) {
        RecyclerView recyclerView = helper.getView(R.id.all_uper);
        // A row layout without the nested list is left unbound.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setItemViewCacheSize(20);
        // A new layout manager is set on each bind, four uploaders per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        helper.setText(R.id.item_title, item.getName());
        helper.setText(R.id.item_des, item.getDesc());
        helper.addOnClickListener(R.id.all_like);
        // isAll ends true when at least one topic is not followed. Three followed and one not
        // gives true; all four followed gives false, and an empty list also gives false.
        boolean isAll = false;
        List<TopicAllListBean.ItemsBean.TopicsBean> beans = item.getTopics();
        for (TopicAllListBean.ItemsBean.TopicsBean bean : beans) {
            if (!bean.isIs_followed()) {
                isAll = true;
            }
        }
        // The button is selected and reads "一键关注" while something is left to follow, and
        // unselected with "已关注" once everything is followed.
        helper.getView(R.id.all_like).setSelected(isAll);
        if (!isAll) {
            ((TextView) helper.getView(R.id.all_like)).setText("已关注");
        } else {
            ((TextView) helper.getView(R.id.all_like)).setText("一键关注");
        }
        // A fresh nested adapter per bind works on the item's own topic list, so follow flags set
        // below change the item and survive rebinds.
        final FirstPushUperAdapter adapter = new FirstPushUperAdapter(R.layout.item_uper_first_push, item.getTopics());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.like_uper:
                        if (followListener != null) {
                            // Here adapter is the nested one passed to the callback, and position
                            // indexes its data.
                            TopicAllListBean.ItemsBean.TopicsBean uper = (TopicAllListBean.ItemsBean.TopicsBean) adapter.getData().get(position);
                            followListener.follow(uper.getSid());
                            // The flag is set locally right after the listener call, without
                            // waiting for the follow to succeed.
                            uper.setIs_followed(true);
                            view.setVisibility(View.GONE);
                            // The bind-time rule is recomputed over the nested list, so the group
                            // button updates at once.
                            boolean isAll = false;
                            List<TopicAllListBean.ItemsBean.TopicsBean> beans = adapter.getData();
                            for (TopicAllListBean.ItemsBean.TopicsBean bean : beans) {
                                if (!bean.isIs_followed()) {
                                    isAll = true;
                                }
                            }
                            helper.getView(R.id.all_like).setSelected(isAll);
                            if (!isAll) {
                                ((TextView) helper.getView(R.id.all_like)).setText("已关注");
                            } else {
                                ((TextView) helper.getView(R.id.all_like)).setText("一键关注");
                            }
                        }
                        break;
                }
            }
        });
        // A tap anywhere on an uploader cell also follows it, then hides the follow button found
        // inside that cell.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (followListener != null) {
                    TopicAllListBean.ItemsBean.TopicsBean uper = (TopicAllListBean.ItemsBean.TopicsBean) adapter.getData().get(position);
                    followListener.follow(uper.getSid());
                    uper.setIs_followed(true);
                    view.findViewById(R.id.like_uper).setVisibility(View.GONE);
                    boolean isAll = false;
                    List<TopicAllListBean.ItemsBean.TopicsBean> beans = adapter.getData();
                    for (TopicAllListBean.ItemsBean.TopicsBean bean : beans) {
                        if (!bean.isIs_followed()) {
                            isAll = true;
                        }
                    }
                    helper.getView(R.id.all_like).setSelected(isAll);
                    if (!isAll) {
                        ((TextView) helper.getView(R.id.all_like)).setText("已关注");
                    } else {
                        ((TextView) helper.getView(R.id.all_like)).setText("一键关注");
                    }
                }
            }
        });
    }

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    /**
     * Receives the sid of each uploader to follow; only taps in the nested grids call it.
     */
    public interface FollowListener {
        void follow(String uperSid);
    }
}
