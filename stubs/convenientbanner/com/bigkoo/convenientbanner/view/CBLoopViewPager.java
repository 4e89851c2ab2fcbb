// Stands in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner.view.CBLoopViewPager): a small
// replacement written from the app's calls.
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The banner's horizontally paging list of pages.
 */
public class CBLoopViewPager extends RecyclerView {

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CBLoopViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
