/*
 * Binds AllChannelActivity's close icon and recyclerView fields from a source view with
 * ButterKnife and sends taps on the close icon to the activity's onViewClicked. The constructor
 * does all the binding at once, and unbind reverses it and can run only once per instance.
 */
package com.cysavan.kanshijie.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class AllChannelActivity_ViewBinding implements Unbinder {
  private AllChannelActivity target;

  /**
   * Kept so unbind can still detach the click listener after the activity reference has been
   * released.
   */
  private View closeView;

  @UiThread
  public AllChannelActivity_ViewBinding(final AllChannelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllChannelActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.recyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
