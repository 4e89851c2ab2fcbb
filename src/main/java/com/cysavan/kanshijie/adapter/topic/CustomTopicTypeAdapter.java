/*
 * Shows topic category names as a list in which the row at selectedIndex is marked selected.
 * setSelectedIndex moves the mark and rebinds every row.
 */
package com.cysavan.kanshijie.adapter.topic;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;

import java.util.List;

public class CustomTopicTypeAdapter extends BaseQuickAdapter<TopicAllListBean.ItemsBean, BaseViewHolder> {

    /**
     * A data index, not an adapter position; the default 0 selects the first category.
     */
    private int selectedIndex = 0;

    public CustomTopicTypeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicAllListBean.ItemsBean item) {
        bindTypeItem(helper, item);
    }

    protected void bindTypeItem(BaseViewHolder holder, TopicAllListBean.ItemsBean item) {
        holder.setText(R.id.topic_type, item.getName());
        // Subtracting the header count turns the adapter position into a data index: with one
        // header, adapter position 3 is data index 2.
        holder.getView(R.id.topic_type).setSelected(selectedIndex == holder.getAdapterPosition() - getHeaderLayoutCount());
    }
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // A full refresh, so the previously selected row is rebound and loses its selected state
        // too.
        this.notifyDataSetChanged();
    }
}
