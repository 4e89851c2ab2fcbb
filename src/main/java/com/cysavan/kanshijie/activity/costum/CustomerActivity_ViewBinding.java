/*
 * Binds CustomerActivity's back and xiaoouIcon image views from a source view with ButterKnife and
 * points both at the activity's onViewClicked through debounced listeners. The constructor
 * requires both ids to exist as ImageViews. unbind releases the activity and the listeners and
 * throws on a repeat call.
 */
package com.cysavan.kanshijie.activity.costum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class CustomerActivity_ViewBinding implements Unbinder {
  private CustomerActivity target;

  private View backView;

  private View xiaoouIconView;

  @UiThread
  public CustomerActivity_ViewBinding(final CustomerActivity target, View source) {
    this.target = target;

    View view;
    // Binding stops at the first missing id with an exception naming that field, which leaves the
    // later views unbound.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaoou_icon, "field 'xiaoouIcon' and method 'onViewClicked'");
    target.xiaoouIcon = Utils.castView(view, R.id.xiaoou_icon, "field 'xiaoouIcon'", ImageView.class);
    xiaoouIconView = view;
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
    CustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.xiaoouIcon = null;

    // Detaching the listeners stops further taps on these views from reaching the released
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    xiaoouIconView.setOnClickListener(null);
    xiaoouIconView = null;
  }
}
