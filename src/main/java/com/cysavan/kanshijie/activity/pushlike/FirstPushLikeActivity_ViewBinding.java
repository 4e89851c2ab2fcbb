/*
 * Connects a FirstPushLikeActivity to its layout. Nine views are looked up by id and stored in the
 * activity's fields. Three of them (pass, wxLay and telephoneLinear) also get debouncing click
 * listeners that call the activity's onViewClicked(View), and they are kept here so unbind() can
 * detach those listeners. The rest, including the talk RecyclerView and the loginLay container,
 * are bound for display only. unbind() nulls all nine fields and the three listeners, and a repeat
 * call throws IllegalStateException.
 */
package com.cysavan.kanshijie.activity.pushlike;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class FirstPushLikeActivity_ViewBinding implements Unbinder {
  private FirstPushLikeActivity target;

  private View viewPass;

  private View viewWxLay;

  private View viewTelephoneLinear;

  @UiThread
  public FirstPushLikeActivity_ViewBinding(final FirstPushLikeActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first and then cast, so the plain View can be saved for
    // listener removal. A missing id or a wrong widget type fails here with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.pass, "field 'pass' and method 'onViewClicked'");
    target.pass = Utils.castView(view, R.id.pass, "field 'pass'", TextView.class);
    viewPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.welcome = Utils.findRequiredViewAsType(source, R.id.welcome, "field 'welcome'", TextView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", ImageView.class);
    // WXImg is bound as a TextView, not an ImageView, so the layout must declare a TextView under
    // this id.
    target.WXImg = Utils.findRequiredViewAsType(source, R.id.WX_img, "field 'WXImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wx_lay, "field 'wxLay' and method 'onViewClicked'");
    target.wxLay = Utils.castView(view, R.id.wx_lay, "field 'wxLay'", AutoRelativeLayout.class);
    viewWxLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.telephone_linear, "field 'telephoneLinear' and method 'onViewClicked'");
    target.telephoneLinear = Utils.castView(view, R.id.telephone_linear, "field 'telephoneLinear'", AutoLinearLayout.class);
    viewTelephoneLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    // loginLay must be the RCRelativeLayout type from the gcssloop widget library, and any other
    // view type with this id fails the cast.
    target.loginLay = Utils.findRequiredViewAsType(source, R.id.login_lay, "field 'loginLay'", RCRelativeLayout.class);
    target.talk = Utils.findRequiredViewAsType(source, R.id.talk, "field 'talk'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstPushLikeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pass = null;
    target.welcome = null;
    target.appName = null;
    target.WXImg = null;
    target.wxLay = null;
    target.telephoneLinear = null;
    target.agreement = null;
    target.loginLay = null;
    target.talk = null;

    // Listeners are removed through the saved views, because the activity fields were cleared
    // above.
    viewPass.setOnClickListener(null);
    viewPass = null;
    viewWxLay.setOnClickListener(null);
    viewWxLay = null;
    viewTelephoneLinear.setOnClickListener(null);
    viewTelephoneLinear = null;
  }
}
