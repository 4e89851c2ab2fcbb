/*
 * Binds the one @BindView field of VideoUpLikeFragment, otherLikeUpRecyclerView, and clears it on
 * unbind. The strip and follow-all button live in a header the fragment inflates itself, so they
 * are not bound here.
 */
package com.cysavan.kanshijie.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class VideoUpLikeFragment_ViewBinding implements Unbinder {
  private VideoUpLikeFragment target;

  @UiThread
  public VideoUpLikeFragment_ViewBinding(VideoUpLikeFragment target, View source) {
    this.target = target;

    target.otherLikeUpRecyclerView = Utils.findRequiredViewAsType(source, R.id.other_likeUp_recyclerView, "field 'otherLikeUpRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoUpLikeFragment target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherLikeUpRecyclerView = null;
  }
}
