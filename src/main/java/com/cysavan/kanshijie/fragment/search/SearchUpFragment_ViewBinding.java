/*
 * Connects SearchUpFragment's recyclerView field to the R.id.recyclerView view found in a source
 * view hierarchy, and clears it again on unbind. The constructor must run before the fragment
 * touches recyclerView.
 */
package com.cysavan.kanshijie.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class SearchUpFragment_ViewBinding implements Unbinder {
  private SearchUpFragment target;

  @UiThread
  public SearchUpFragment_ViewBinding(SearchUpFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUpFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
