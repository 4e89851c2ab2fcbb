/*
 * Binds the views of a FollowedHomeFragment layout to its fields and clears them again, in the
 * Butter Knife pattern. The constructor looks up the list, the refresh layout, the empty-video
 * view and the frame container, and unbind nulls the same four fields.
 */
package com.cysavan.kanshijie.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class FollowedHomeFragment_ViewBinding implements Unbinder {
  private FollowedHomeFragment target;

  @UiThread
  public FollowedHomeFragment_ViewBinding(FollowedHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyVideo = Utils.findRequiredView(source, R.id.empty_video, "field 'emptyVideo'");
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowedHomeFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyVideo = null;
    target.fragment = null;
  }
}
