/*
 * Looks up each required view of the login layout in source and stores it in the matching
 * LoginActivity field. For the clickable views it installs a DebouncingOnClickListener that calls
 * back into the activity. Each clickable view is also kept in a private field so unbind can detach
 * its listener. The constructor must run after the layout is inflated, and unbind may run only
 * once: a second call throws because target is already cleared.
 */
package com.cysavan.kanshijie.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Binds LoginActivity's views. Back, title, WeChat row, WeChat text and phone row share
 * onViewClicked(View); back also runs the no-argument onViewClicked().
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private LoginActivity target;

  /**
   * This and the next four view fields exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View viewBackImg;

  private View viewWXImg;

  private View viewTelephoneLinear;

  private View viewTitleImg;

  private View viewWxLay;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source lacks the id, and the description string names the field
    // and methods in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and methods 'onViewClicked' and 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    viewBackImg = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // released, so a double tap runs the handlers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both overloads run, in this order: first the one taking the view, then the one with no
        // arguments.
        target.onViewClicked(v);
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.WX_img, "field 'WXImg' and method 'onViewClicked'");
    target.WXImg = Utils.castView(view, R.id.WX_img, "field 'WXImg'", TextView.class);
    viewWXImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // agreement is bound for display only and gets no listener.
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.telephone_linear, "field 'telephoneLinear' and method 'onViewClicked'");
    target.telephoneLinear = Utils.castView(view, R.id.telephone_linear, "field 'telephoneLinear'", LinearLayout.class);
    viewTelephoneLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_img, "field 'titleImg' and method 'onViewClicked'");
    target.titleImg = Utils.castView(view, R.id.title_img, "field 'titleImg'", ImageView.class);
    viewTitleImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_lay, "field 'wxlay' and method 'onViewClicked'");
    target.wxlay = Utils.castView(view, R.id.wx_lay, "field 'wxlay'", AutoRelativeLayout.class);
    viewWxLay = view;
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
    LoginActivity target = this.target;
    // Fails fast on a second unbind instead of dereferencing the view fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches every later call.
    this.target = null;

    target.backImg = null;
    target.WXImg = null;
    target.agreement = null;
    target.telephoneLinear = null;
    target.titleImg = null;
    target.wxlay = null;

    // The listeners are removed so the views no longer reach the activity through the anonymous
    // listener classes.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewWXImg.setOnClickListener(null);
    viewWXImg = null;
    viewTelephoneLinear.setOnClickListener(null);
    viewTelephoneLinear = null;
    viewTitleImg.setOnClickListener(null);
    viewTitleImg = null;
    viewWxLay.setOnClickListener(null);
    viewWxLay = null;
  }
}
