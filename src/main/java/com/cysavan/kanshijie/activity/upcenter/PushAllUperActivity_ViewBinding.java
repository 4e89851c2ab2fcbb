/*
 * Binds PushAllUperActivity's title text, a close image found under the search_button id, a frame
 * container and the back image. Clicks on the title, close and back views all go to the one
 * onViewClicked handler, which must tell them apart by the clicked view's id. Each clickable view
 * is kept in its own field so unbind can strip its listener. unbind clears the three activity
 * fields, detaches all three listeners, and throws if it is called twice.
 */
package com.cysavan.kanshijie.activity.upcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;

public class PushAllUperActivity_ViewBinding implements Unbinder {
  private PushAllUperActivity target;

  private View titleView;

  private View closeView;

  private View backImgView;

  @UiThread
  public PushAllUperActivity_ViewBinding(final PushAllUperActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.search_button, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", AutoFrameLayout.class);
    // The back image gets only a click handler and fills no activity field, so backImgView is the
    // only reference unbind has for detaching it.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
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
    PushAllUperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field is touched, so a repeat call hits the exception above
    // instead of clearing fields again.
    this.target = null;

    target.title = null;
    target.close = null;
    target.fragment = null;

    titleView.setOnClickListener(null);
    titleView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
