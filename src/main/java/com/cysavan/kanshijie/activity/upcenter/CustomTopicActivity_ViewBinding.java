/*
 * Wires CustomTopicActivity's views from the inflated source view. The constructor looks up the
 * frame container and the back image, stores both in the activity's fields, and sends back-image
 * clicks to target.onViewClicked through a debouncing listener. unbind must run after the
 * constructor and at most once. It clears the activity fields and detaches the click listener, so
 * the view no longer holds the activity.
 */
package com.cysavan.kanshijie.activity.upcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;

public class CustomTopicActivity_ViewBinding implements Unbinder {
  private CustomTopicActivity target;

  private View backImgView;

  @UiThread
  public CustomTopicActivity_ViewBinding(final CustomTopicActivity target, View source) {
    this.target = target;

    View view;
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", AutoFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    // The raw view is kept so unbind can still reach it to remove its listener after the
    // activity's fields are cleared.
    backImgView = view;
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
    CustomTopicActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment = null;
    target.backImg = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
