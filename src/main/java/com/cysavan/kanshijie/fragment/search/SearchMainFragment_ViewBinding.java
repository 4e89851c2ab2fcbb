/*
 * Connects SearchMainFragment to its inflated layout: it finds the pager, the four tab headers and
 * the search view, checks their types, and wires click handling. Each of the four headers gets a
 * debouncing listener that passes the clicked view to onViewClicked, where the view id decides the
 * tab. The header views are also kept in this object's own fields, so unbind can detach their
 * listeners after the fragment's references have been cleared.
 */
package com.cysavan.kanshijie.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SearchMainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  private SearchMainFragment target;

  /**
   * Held apart from the fragment field so the listener can still be removed in unbind.
   */
  private View searchItemUserView;

  private View searchItemUpView;

  private View searchItemVideoView;

  private View searchItemAlbumView;

  @UiThread
  public SearchMainFragment_ViewBinding(final SearchMainFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The lookup fails with the given description if the view is missing, and castView fails if
    // the view is not an AutoLinearLayout.
    view = Utils.findRequiredView(source, R.id.search_item_user, "field 'searchItemUser' and method 'onViewClicked'");
    target.searchItemUser = Utils.castView(view, R.id.search_item_user, "field 'searchItemUser'", AutoLinearLayout.class);
    searchItemUserView = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so a quick double tap
    // switches the tab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_item_up, "field 'searchItemUp' and method 'onViewClicked'");
    target.searchItemUp = Utils.castView(view, R.id.search_item_up, "field 'searchItemUp'", AutoLinearLayout.class);
    searchItemUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_item_video, "field 'searchItemVideo' and method 'onViewClicked'");
    target.searchItemVideo = Utils.castView(view, R.id.search_item_video, "field 'searchItemVideo'", AutoLinearLayout.class);
    searchItemVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_item_album, "field 'searchItemAlbum' and method 'onViewClicked'");
    target.searchItemAlbum = Utils.castView(view, R.id.search_item_album, "field 'searchItemAlbum'", AutoLinearLayout.class);
    searchItemAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The search view is bound but gets no listener here, so unbind has nothing to detach for it.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMainFragment target = this.target;
    // A second unbind call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.searchItemUser = null;
    target.searchItemUp = null;
    target.searchItemVideo = null;
    target.searchItemAlbum = null;
    target.searchView = null;

    // The listeners are removed after the fragment fields are nulled, through the references kept
    // in this object.
    searchItemUserView.setOnClickListener(null);
    searchItemUserView = null;
    searchItemUpView.setOnClickListener(null);
    searchItemUpView = null;
    searchItemVideoView.setOnClickListener(null);
    searchItemVideoView = null;
    searchItemAlbumView.setOnClickListener(null);
    searchItemAlbumView = null;
  }
}
