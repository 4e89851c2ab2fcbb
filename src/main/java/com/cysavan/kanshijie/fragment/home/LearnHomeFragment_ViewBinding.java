/*
 * Binds and releases the single frame container of LearnHomeFragment in the Butter Knife pattern.
 * The constructor finds R.id.fragment and throws if it is missing or not a FrameLayout, and unbind
 * sets the field back to null.
 */
package com.cysavan.kanshijie.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class LearnHomeFragment_ViewBinding implements Unbinder {
  private LearnHomeFragment target;

  @UiThread
  public LearnHomeFragment_ViewBinding(LearnHomeFragment target, View source) {
    this.target = target;

    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnHomeFragment target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment = null;
  }
}
