/*
 * Binds myCareRv to the R.id.my_care_rv view under the given root, failing if it is missing or is
 * not a RecyclerView, and clears it again in unbind. A second unbind throws IllegalStateException
 * because target has already been set to null.
 */
package com.cysavan.kanshijie.fragment.like;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class MyLikeFragment_ViewBinding implements Unbinder {
  private MyLikeFragment target;

  @UiThread
  public MyLikeFragment_ViewBinding(MyLikeFragment target, View source) {
    this.target = target;

    target.myCareRv = Utils.findRequiredViewAsType(source, R.id.my_care_rv, "field 'myCareRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCareRv = null;
  }
}
