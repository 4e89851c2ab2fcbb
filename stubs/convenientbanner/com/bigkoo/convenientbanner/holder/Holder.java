// Stands in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner.holder.Holder): a small
// replacement written from the app's calls.
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One banner page: initView finds the page's views once, updateUI shows an item in them.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
