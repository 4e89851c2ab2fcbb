/*
 * Fills DownloadActivity's tabLayout, viewPager and imvBack fields from a source view with
 * ButterKnife and routes imvBack taps to onViewClicked, which finishes the activity. unbind nulls
 * the fields, drops the listener and throws if it is called again.
 */
package com.cysavan.kanshijie.activity.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.uiview.NoScrollViewPager;

public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  private View imvBackView;

  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    this.target = target;

    View view;
    // tabLayout and viewPager are looked up first. A missing id at any step throws before the
    // later fields are set.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    imvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.imvBack = null;

    // imvBackView is the only saved view because imvBack is the only clickable binding.
    imvBackView.setOnClickListener(null);
    imvBackView = null;
  }
}
