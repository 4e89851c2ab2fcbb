/*
 * Binds VideoInfoListFragment's list, comment container, back and voice buttons, root layout and
 * mask view from the source layout. Taps on back, voice_change and top are sent to the fragment's
 * one onViewClicked handler. Those three tapped views are also kept here so that unbind, after
 * nulling the fragment's fields, can still remove their listeners. unbind throws if the binding
 * was already cleared.
 */
package com.cysavan.kanshijie.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.uiview.MaskView;
import com.zhy.autolayout.AutoRelativeLayout;

public class VideoInfoListFragment_ViewBinding implements Unbinder {
  private VideoInfoListFragment target;

  private View viewBack;

  private View viewVoiceChange;

  private View viewTop;

  @UiThread
  public VideoInfoListFragment_ViewBinding(final VideoInfoListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time with the quoted description if the id is absent or
    // the view has another class, for example if recycler were not a RecyclerView.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // Debounced so a second tap landing before the first is handled is dropped; because three
    // views share onViewClicked, it must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_change, "field 'voiceChange' and method 'onViewClicked'");
    target.voiceChange = Utils.castView(view, R.id.voice_change, "field 'voiceChange'", ImageView.class);
    viewVoiceChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", AutoRelativeLayout.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", MaskView.class);
    // top has no fragment field, so viewTop is the only reference that lets unbind clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.top, "method 'onViewClicked'");
    viewTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for clearing while this.target is nulled to mark
    // the binding as spent; a second unbind finds null and throws.
    VideoInfoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.commentContainer = null;
    target.back = null;
    target.voiceChange = null;
    target.root = null;
    target.mask = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVoiceChange.setOnClickListener(null);
    viewVoiceChange = null;
    viewTop.setOnClickListener(null);
    viewTop = null;
  }
}
