/*
 * Connects AlbumMainFragment's annotated fields and click handler to views in the inflated layout.
 * The constructor looks up each view in source, assigns it to the target's field and wires the
 * search button to onViewClicked through a debouncing listener. unbind reverses this once, nulling
 * the fields and removing the listener.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AlbumMainFragment_ViewBinding implements Unbinder {
  private AlbumMainFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View searchButtonView;

  @UiThread
  public AlbumMainFragment_ViewBinding(final AlbumMainFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or the view has a different
    // type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ksj_search_button, "field 'ksjSearchButton' and method 'onViewClicked'");
    target.ksjSearchButton = Utils.castView(view, R.id.ksj_search_button, "field 'ksjSearchButton'", ImageView.class);
    searchButtonView = view;
    // The debouncing listener drops a second click that arrives too soon after the first, so the
    // search screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumMainFragment target = this.target;
    // A second unbind throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.magicIndicator = null;
    target.top = null;
    target.ksjSearchButton = null;

    // Removing the listener drops its reference to the fragment.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
