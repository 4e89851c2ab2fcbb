/*
 * Connects MainActivity's home icon, its bottom RadioGroup and the group's three tab buttons to
 * the views in its layout, and clears them again on unbind. findRequiredViewAsType throws if an id
 * is missing or has the wrong type, and the quoted field name goes into that error.
 */
package com.cysavan.kanshijie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the home icon and the bottom tab group of MainActivity. The activity sets its own
 * listeners in initView(), so no clicks are bound here.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The view fields must not be private in MainActivity, because they are assigned from here.
    this.target = target;

    target.imgHomeIcon = Utils.findRequiredViewAsType(source, R.id.img_home_icon, "field 'imgHomeIcon'", ImageView.class);
    target.rgOper = Utils.findRequiredViewAsType(source, R.id.rg_oper, "field 'rgOper'", RadioGroup.class);
    target.rdHome = Utils.findRequiredViewAsType(source, R.id.rd_home, "field 'rdHome'", RadioButton.class);
    target.rdKsj = Utils.findRequiredViewAsType(source, R.id.rd_ksj, "field 'rdKsj'", RadioButton.class);
    target.rdMe = Utils.findRequiredViewAsType(source, R.id.rd_me, "field 'rdMe'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding no longer holds the activity.
    this.target = null;

    target.imgHomeIcon = null;
    target.rgOper = null;
    target.rdHome = null;
    target.rdKsj = null;
    target.rdMe = null;
  }
}
