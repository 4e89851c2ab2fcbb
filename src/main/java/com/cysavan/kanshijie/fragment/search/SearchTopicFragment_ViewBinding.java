/*
 * Binds the fragment's recycler view from the inflated layout and releases it on unbind. The
 * constructor fails if the view is missing or is not a RecyclerView. unbind throws when called a
 * second time because the target reference is already gone.
 */
package com.cysavan.kanshijie.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class SearchTopicFragment_ViewBinding implements Unbinder {
  private SearchTopicFragment target;

  @UiThread
  public SearchTopicFragment_ViewBinding(SearchTopicFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
