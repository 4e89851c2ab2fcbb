/*
 * Looks up each required view in source and stores it in a SearchActivity field. For the clickable
 * views it also keeps a private reference and attaches a debounced listener. Lookups run in a
 * fixed order, and the first missing or wrongly typed view throws, leaving the fields after it
 * unset. unbind reverses the work once: it nulls every field and then detaches the listeners
 * through the kept references.
 */
package com.cysavan.kanshijie.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Binds the search screen: keyword box, history and hot lists, banner, the result lists and the
 * fragment container, plus five clickable views (cancel, clear history, close, all up-loaders, all
 * users) that all call onViewClicked.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and so also serves as the flag that unbind has already run.
   */
  private SearchActivity target;

  /**
   * This field and the four View fields below exist only so unbind can detach listeners after the
   * activity's matching fields are cleared.
   */
  private View tvCancelView;

  private View clearAllHistoryView;

  private View closeView;

  private View lookAllUperView;

  private View lookAllUserView;

  /**
   * Must run on the UI thread with source holding the inflated layout. Every lookup is required,
   * so when the constructor returns no bound field is null.
   */
  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for the views
    // that have no click handler.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    // Views with a handler are first found as plain Views, so the same object can be cast into the
    // activity field and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debounced listener drops a click that arrives while an earlier debounced click is still
    // being handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.history_recycler, "field 'historyRecycler'", RecyclerView.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", AutoLinearLayout.class);
    target.hotRecycler = Utils.findRequiredViewAsType(source, R.id.hot_recycler, "field 'hotRecycler'", RecyclerView.class);
    target.searchHot = Utils.findRequiredViewAsType(source, R.id.search_hot, "field 'searchHot'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_all_history, "field 'clearAllHistory' and method 'onViewClicked'");
    target.clearAllHistory = Utils.castView(view, R.id.clear_all_history, "field 'clearAllHistory'", TextView.class);
    clearAllHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // Close is wired like cancel and clear history, so onViewClicked has to tell them apart
    // by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", NestedScrollView.class);
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.videoRecyclerView, "field 'videoRecyclerView'", RecyclerView.class);
    // emptyLay is stored as a plain View, so no type check is made on it.
    target.emptyLay = Utils.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
    target.uperRecyclerView = Utils.findRequiredViewAsType(source, R.id.uperRecyclerView, "field 'uperRecyclerView'", RecyclerView.class);
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.userRecyclerView, "field 'userRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.look_all_uper, "field 'lookAllUper' and method 'onViewClicked'");
    target.lookAllUper = Utils.castView(view, R.id.look_all_uper, "field 'lookAllUper'", TextView.class);
    lookAllUperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_all_user, "field 'lookAllUser' and method 'onViewClicked'");
    target.lookAllUser = Utils.castView(view, R.id.look_all_user, "field 'lookAllUser'", TextView.class);
    lookAllUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Call once, on the UI thread; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call stops at the check above instead of running
    // the clearing steps again.
    this.target = null;

    // From here on, any code in the activity that reads these fields gets null.
    target.etKeyword = null;
    target.tvCancel = null;
    target.historyRecycler = null;
    target.searchHistory = null;
    target.hotRecycler = null;
    target.searchHot = null;
    target.clearAllHistory = null;
    target.convenientBanner = null;
    target.close = null;
    target.fragment = null;
    target.searchView = null;
    target.videoRecyclerView = null;
    target.emptyLay = null;
    target.uperRecyclerView = null;
    target.userRecyclerView = null;
    target.lookAllUper = null;
    target.lookAllUser = null;

    // Only the five clickable views carry listeners; the rest only need their fields nulled.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    clearAllHistoryView.setOnClickListener(null);
    clearAllHistoryView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    lookAllUperView.setOnClickListener(null);
    lookAllUperView = null;
    lookAllUserView.setOnClickListener(null);
    lookAllUserView = null;
  }
}
