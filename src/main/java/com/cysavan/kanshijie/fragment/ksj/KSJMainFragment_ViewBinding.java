/*
 * Connects KSJMainFragment's seven view fields to views found by id under the given root view, and
 * fails on a view that is missing or has the wrong type. It routes clicks on the search button to
 * onViewClicked through a debouncing listener. unbind reverses the binding: it nulls those fields
 * and detaches the click listener, and it throws IllegalStateException if it is called a second
 * time.
 */
package com.cysavan.kanshijie.fragment.ksj;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;

public class KSJMainFragment_ViewBinding implements Unbinder {
  private KSJMainFragment target;

  /**
   * Holds the search button so that unbind can detach its click listener.
   */
  private View view2131231032;

  @UiThread
  public KSJMainFragment_ViewBinding(final KSJMainFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.titleRecyclerView = Utils.findRequiredViewAsType(source, R.id.title_recyclerView, "field 'titleRecyclerView'", RecyclerView.class);
    // The search button is found first as a plain View, because the same view is both cast into
    // the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.ksj_search_button, "field 'ksjSearchButton' and method 'onViewClicked'");
    target.ksjSearchButton = Utils.castView(view, R.id.ksj_search_button, "field 'ksjSearchButton'", ImageView.class);
    view2131231032 = view;
    // A debouncing listener ignores clicks that arrive in quick succession before it forwards one
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topSearch = Utils.findRequiredViewAsType(source, R.id.topSearch, "field 'topSearch'", AutoFrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KSJMainFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any second call fails at the check
    // above.
    this.target = null;

    target.toolbarLayout = null;
    target.appBar = null;
    target.viewPager = null;
    target.titleRecyclerView = null;
    target.ksjSearchButton = null;
    target.topSearch = null;
    target.swipeRefreshLayout = null;

    view2131231032.setOnClickListener(null);
    view2131231032 = null;
  }
}
