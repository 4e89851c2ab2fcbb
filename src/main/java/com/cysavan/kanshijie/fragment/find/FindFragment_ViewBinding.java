/*
 * Binds FindFragment's annotated fields to views found in the inflated layout by id. Clicks on the
 * search box and the refresh label are both forwarded to onViewClicked. The constructor must run
 * on an inflated layout that contains every id. unbind clears the fields and detaches both click
 * listeners, and it may be called only once.
 */
package com.cysavan.kanshijie.fragment.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

public class FindFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private FindFragment target;

    /**
     * The two views that got click listeners are kept so unbind can detach them.
     */
    private View viewSearchLay;
    private View viewLoadRefresh;

    @UiThread
    public FindFragment_ViewBinding(final FindFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from the layout, so a
        // renamed id fails at bind time, not later.
        view = Utils.findRequiredView(source, R.id.search_lay, "field 'searchLay' and method 'onViewClicked'");
        target.searchLay = Utils.castView(view, R.id.search_lay, "field 'searchLay'", RCRelativeLayout.class);
        viewSearchLay = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
        target.todayHot = Utils.findRequiredViewAsType(source, R.id.today_hot, "field 'todayHot'", TextView.class);
        view = Utils.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onViewClicked'");
        target.loadRefresh = Utils.castView(view, R.id.load_refresh, "field 'loadRefresh'", TextView.class);
        viewLoadRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view is bound as a plain View, so no cast is needed.
        target.convenientBanner_lay = Utils.findRequiredView(source, R.id.convenientBanner_lay, "field 'convenientBanner_lay'");
        target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", AutoLinearLayout.class);
        target.hotRecycler = Utils.findRequiredViewAsType(source, R.id.hot_recycler, "field 'hotRecycler'", RecyclerView.class);
        target.allAlbumTitle = Utils.findRequiredViewAsType(source, R.id.all_album_title, "field 'allAlbumTitle'", TextView.class);
        target.allAlbumRecycler = Utils.findRequiredViewAsType(source, R.id.all_album_recycler, "field 'allAlbumRecycler'", RecyclerView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind( ) {
        FindFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLay = null;
        target.convenientBanner = null;
        target.todayHot = null;
        target.loadRefresh = null;
        target.convenientBanner_lay = null;
        target.today = null;
        target.hotRecycler = null;
        target.allAlbumTitle = null;
        target.allAlbumRecycler = null;
        target.nestedScrollView = null;

        // Detaching the listeners stops the views from holding the fragment through its
        // onViewClicked callbacks.
        viewSearchLay.setOnClickListener(null);
        viewSearchLay = null;
        viewLoadRefresh.setOnClickListener(null);
        viewLoadRefresh = null;
    }
}
