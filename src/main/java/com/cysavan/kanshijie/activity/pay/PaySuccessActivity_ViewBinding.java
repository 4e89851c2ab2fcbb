/*
 * Connects a PaySuccessActivity to its layout. Three views (back, xiaoouIcon and userSid) are
 * looked up by id, cast, stored in the activity's fields, and given debouncing click listeners
 * that all call the activity's onViewClicked(View). The same three views are kept here so unbind()
 * can remove their listeners after nulling the activity's fields. unbind() may run only once, and
 * a second call throws IllegalStateException.
 */
package com.cysavan.kanshijie.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View viewBack;

  private View viewXiaoouIcon;

  private View viewUserSid;

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately with the quoted description if the id is missing or the widget
    // is of another type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // Rapid repeat clicks are dropped by the debouncing wrapper, and the activity distinguishes
    // the three views by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaoou_icon, "field 'xiaoouIcon' and method 'onViewClicked'");
    target.xiaoouIcon = Utils.castView(view, R.id.xiaoou_icon, "field 'xiaoouIcon'", ImageView.class);
    viewXiaoouIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sid, "field 'userSid' and method 'onViewClicked'");
    target.userSid = Utils.castView(view, R.id.user_sid, "field 'userSid'", TextView.class);
    viewUserSid = view;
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
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.xiaoouIcon = null;
    target.userSid = null;

    // The listeners are detached through this object's saved references, because the activity's
    // fields were nulled just above.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewXiaoouIcon.setOnClickListener(null);
    viewXiaoouIcon = null;
    viewUserSid.setOnClickListener(null);
    viewUserSid = null;
  }
}
