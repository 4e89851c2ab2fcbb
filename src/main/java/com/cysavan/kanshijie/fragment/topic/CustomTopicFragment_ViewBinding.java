/*
 * Connects CustomTopicFragment to its layout. The constructor finds each required view by id,
 * casts it and assigns it to the fragment's fields. It also wires open_app's debounced click to
 * onViewClicked. A required view that is missing or of the wrong type makes the lookup throw.
 * unbind reverses all of this by clearing the fields and the listener; it may run only once, and a
 * second call throws IllegalStateException.
 */
package com.cysavan.kanshijie.fragment.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class CustomTopicFragment_ViewBinding implements Unbinder {
  private CustomTopicFragment target;

  /**
   * Kept so that unbind can remove the click listener after the fragment's field has been cleared.
   */
  private View openAppView;

  @UiThread
  public CustomTopicFragment_ViewBinding(final CustomTopicFragment target, View source) {
    this.target = target;

    View view;
    target.titleTypeList = Utils.findRequiredViewAsType(source, R.id.title_type_list, "field 'titleTypeList'", RecyclerView.class);
    target.topicList = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'topicList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.open_app, "field 'openApp' and method 'onViewClicked'");
    target.openApp = Utils.castView(view, R.id.open_app, "field 'openApp'", TextView.class);
    openAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call fails the null check above.
    this.target = null;

    target.titleTypeList = null;
    target.topicList = null;
    target.openApp = null;

    openAppView.setOnClickListener(null);
    openAppView = null;
  }
}
