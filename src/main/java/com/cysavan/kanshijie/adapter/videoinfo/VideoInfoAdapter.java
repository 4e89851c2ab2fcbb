/*
 * A RecyclerView adapter built on BaseQuickAdapter; its convert and onBindViewHolder bodies are
 * empty, so binding a row sets none of its views.
 */
package com.cysavan.kanshijie.adapter.videoinfo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoInfoAdapter extends BaseQuickAdapter {
    protected VideoInfoAdapter() {
        // Hands layout resource id 0 to the base adapter.
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
}
