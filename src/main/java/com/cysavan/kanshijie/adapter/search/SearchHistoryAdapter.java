/*
 * Shows the stored search history as text rows, each with a clear button whose taps go to the
 * adapter's child-click listener. The list is capped at three rows.
 */
package com.cysavan.kanshijie.adapter.search;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.dao.SearchHistoryBean;

import java.util.List;

/**
 * 搜索首页的历史记录Adapter  界面上只显示3条数据
 */

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryBean, BaseViewHolder> {


    public SearchHistoryAdapter(int layoutResId, @Nullable List<SearchHistoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryBean bean) {
        helper.setText(R.id.history_content, bean.getHistory());
        helper.addOnClickListener(R.id.clear);
    }

    @Override
    public int getItemCount() {
        // Reporting at most 3 rows means only the first three entries are bound; for example, 5
        // entries show entries 0 to 2. The data list itself keeps all entries.
        if (super.getItemCount() > 3){
            return 3;
        }else {
            return super.getItemCount();
        }
    }
}
