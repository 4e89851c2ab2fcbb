/*
 * Binds four views from VideoListHomeFragment's layout to the fragment's fields and clears them
 * again. The constructor looks each one up by id under the given root view through Butter Knife's
 * findRequired helpers, which throw when a view is absent or of the wrong class. unbind nulls the
 * four fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.cysavan.kanshijie.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class VideoListHomeFragment_ViewBinding implements Unbinder {
  private VideoListHomeFragment target;

  @UiThread
  public VideoListHomeFragment_ViewBinding(VideoListHomeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // emptyVideo is looked up as a plain View, with no class check.
    target.emptyVideo = Utils.findRequiredView(source, R.id.empty_video, "field 'emptyVideo'");
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyVideo = null;
    target.fragment = null;
  }
}
