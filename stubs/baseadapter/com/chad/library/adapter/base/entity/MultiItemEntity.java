// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity):
// a small replacement written from the app's calls.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; its item type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
