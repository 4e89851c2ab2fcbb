/*
 * Multi-type adapter for downloading entries, created with no initial data.
 */
package com.cysavan.kanshijie.adapter.download;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.fragment.download.DownloadingFreeFragment;

public class FreeDownloadingAdapter extends BaseMultiItemQuickAdapter<DownloadingFreeFragment.ItemEntry, BaseViewHolder> {

    protected FreeDownloadingAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadingFreeFragment.ItemEntry item) {
        bindDownloadingItem(helper, item);
    }

    /**
     * Binds nothing as shown; being protected, it can be overridden.
     */
    protected void bindDownloadingItem(BaseViewHolder helper, DownloadingFreeFragment.ItemEntry item) {

    }
}
