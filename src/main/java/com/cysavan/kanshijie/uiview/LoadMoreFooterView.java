package com.cysavan.kanshijie.uiview;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.cysavan.kanshijie.R;

/**
 * Load-more footer of the video lists: a spinner while the next page loads, a tap-to-retry
 * text when it failed and a "no more" text at the end.
 */
public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
