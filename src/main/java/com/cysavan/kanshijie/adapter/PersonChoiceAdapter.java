/*
 * Shows a two-level city choice list built from one list of top-level beans. At level 0 each row
 * is a top-level entry; at any other level the rows are the children of the entry at
 * selectedParent. setSelectedParent does not refresh, so callers set the parent first and then
 * call setLevel, whose notifyDataSetChanged rebinds with the new count.
 */
package com.cysavan.kanshijie.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.CityBean;

import java.util.List;

public class PersonChoiceAdapter extends BaseQuickAdapter {

    /**
     * Starts at -1, which takes the child branch, so selectedParent must be a valid index whenever
     * level is not 0, or getItemCount throws.
     */
    private int level = -1;

    private int selectedParent = -1;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindCityItem(baseViewHolder, (CityBean.ProArrBean) o);
    }

    public PersonChoiceAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindCityItem(BaseViewHolder holder, CityBean.ProArrBean bean) {
        switch (level) {
            case 0:
                holder.setText(R.id.tv, bean.getValue());
                break;
            default:
                CityBean.ProArrBean proArrBean = (CityBean.ProArrBean) getData().get(selectedParent);
                // Child rows ignore the bean passed in and read the child at the holder's position
                // among the selected parent's children.
                CityBean.ProArrBean.ChildrenBean childrenBean = proArrBean.getChildren().get(holder.getAdapterPosition());
                String text = childrenBean.getText();

                holder.setText(R.id.tv, text);
                break;
        }
    }

    public int getSelectedParent() {
        return selectedParent;
    }

    public void setSelectedParent(int selectedParent) {
        this.selectedParent = selectedParent;
    }

    @Override
    public int getItemCount() {
        if (level == 0) {
            return super.getItemCount();
        }

        return ((CityBean.ProArrBean)getData().get(selectedParent)).getChildren().size();
    }

    public void setLevel(int level) {
        this.level = level;
        notifyDataSetChanged();
    }
}
