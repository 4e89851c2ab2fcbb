// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseItemDraggableAdapter):
// a small replacement written from the app's calls. The app switches neither drag nor swipe on,
// so only the adapter itself is kept.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;

import java.util.List;

/**
 * A BaseQuickAdapter whose rows could be dragged or swiped.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
