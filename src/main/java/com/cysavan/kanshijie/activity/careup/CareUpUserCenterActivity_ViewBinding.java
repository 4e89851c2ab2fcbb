/*
 * Binds CareUpUserCenterActivity's view fields from a layout by id and routes clicks on the back
 * image and the title text to the activity's one onViewClicked handler; unbind reverses every
 * assignment and listener so the activity holds no views after teardown.
 */
package com.cysavan.kanshijie.activity.careup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CareUpUserCenterActivity_ViewBinding implements Unbinder {
  private CareUpUserCenterActivity target;

  private View viewImvBack;

  private View viewTvTitle;

  @UiThread
  public CareUpUserCenterActivity_ViewBinding(final CareUpUserCenterActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    // Kept so unbind can remove the listener from the same view after target's fields are cleared.
    viewImvBack = view;
    // Both listeners call the same onViewClicked, so the activity must branch on v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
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
    CareUpUserCenterActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.magicIndicator = null;
    target.imvBack = null;
    target.tvTitle = null;

    viewImvBack.setOnClickListener(null);
    viewImvBack = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
  }
}
