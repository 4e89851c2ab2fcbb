/*
 * Binds a GuideActivity's ConvenientBanner and its click button, and sends button taps through a
 * debounced listener to the activity's no-argument onViewClicked(). unbind is allowed only once,
 * and it nulls both fields and removes the listener.
 */
package com.cysavan.kanshijie.activity.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cysavan.kanshijie.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View viewClick;

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // The banner is required but gets no listener, so unbind only has to clear its field.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.click, "field 'click' and method 'onViewClicked'");
    target.click = Utils.castView(view, R.id.click, "field 'click'", Button.class);
    viewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because this onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.click = null;

    viewClick.setOnClickListener(null);
    viewClick = null;
  }
}
