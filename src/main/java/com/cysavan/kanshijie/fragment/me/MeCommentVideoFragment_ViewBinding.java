/*
 * Binds the single RecyclerView of MeCommentVideoFragment's layout into the fragment and clears it
 * again on unbind. The lookup throws at bind time if the id is missing or is not a RecyclerView.
 */
package com.cysavan.kanshijie.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class MeCommentVideoFragment_ViewBinding implements Unbinder {
  private MeCommentVideoFragment target;

  @UiThread
  public MeCommentVideoFragment_ViewBinding(MeCommentVideoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeCommentVideoFragment target = this.target;
    // Nulling target before clearing the field makes a second unbind throw here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
