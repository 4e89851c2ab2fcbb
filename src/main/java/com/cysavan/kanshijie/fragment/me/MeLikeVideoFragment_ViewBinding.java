/*
 * Binds the fragment's recyclerView field to the R.id.recyclerView view inside source, and unbind
 * sets it back to null. Because the first unbind clears target, a second unbind throws
 * IllegalStateException.
 */
package com.cysavan.kanshijie.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class MeLikeVideoFragment_ViewBinding implements Unbinder {
  private MeLikeVideoFragment target;

  @UiThread
  public MeLikeVideoFragment_ViewBinding(MeLikeVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no such view or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeLikeVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
