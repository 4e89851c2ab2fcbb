/*
 * Binds a MyFansActivity's back icon, title text and fans RecyclerView from the source hierarchy,
 * and routes clicks on the icon and the title to the activity's one onViewClicked(View). Each
 * lookup is required, so a missing id throws during construction. unbind may run only once, and it
 * clears the fields and both listeners.
 */
package com.cysavan.kanshijie.activity.fans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  private View viewImvBack;

  private View viewTvTitle;

  @UiThread
  public MyFansActivity_ViewBinding(final MyFansActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    viewImvBack = view;
    // The listener is debounced, so a second tap that lands before the first tap's reset is
    // dropped. The closure holds target until unbind removes the listener.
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
    target.myFans = Utils.findRequiredViewAsType(source, R.id.my_fans, "field 'myFans'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansActivity target = this.target;
    // The target is read and nulled before anything else, so a repeated call fails here instead of
    // touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBack = null;
    target.tvTitle = null;
    target.myFans = null;

    viewImvBack.setOnClickListener(null);
    viewImvBack = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
  }
}
