/*
 * Lists the text options of a first-run question and highlights the one at selectedPosition by
 * marking its text view selected. With -1, no row is highlighted.
 */
package com.cysavan.kanshijie.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.R;

import java.util.List;

public class FirstPushUserAdapter extends BaseQuickAdapter {

    public int selectedPosition = -1;

    public FirstPushUserAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        convertItem(baseViewHolder, (String) item);
    }

    protected void convertItem(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.text_content,s);
        baseViewHolder.getView(R.id.text_content).setSelected(selectedPosition == baseViewHolder.getAdapterPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }
}
