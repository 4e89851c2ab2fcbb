/*
 * Assigns MyLikeAlbumListFragment's RecyclerView field from the inflated layout and clears it
 * again in unbind, which may be called only once.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class MyLikeAlbumListFragment_ViewBinding implements Unbinder {
  private MyLikeAlbumListFragment target;

  @UiThread
  public MyLikeAlbumListFragment_ViewBinding(MyLikeAlbumListFragment target, View source) {
    this.target = target;

    // The lookup throws if album_like_recyclerView is missing from the layout or is not a
    // RecyclerView.
    target.albumLikeRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_like_recyclerView, "field 'albumLikeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikeAlbumListFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumLikeRecyclerView = null;
  }
}
