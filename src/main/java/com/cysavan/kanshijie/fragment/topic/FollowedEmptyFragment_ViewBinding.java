/*
 * Connects FollowedEmptyFragment to its layout. The constructor finds six views by id, casts the
 * typed ones and stores them in the fragment's fields. It also debounces clicks on
 * custom_topic_click into onViewClicked. A missing view or a wrong type makes the lookup throw,
 * and the message names the field. unbind clears every field and the click listener; a second call
 * throws IllegalStateException because target is already null.
 */
package com.cysavan.kanshijie.fragment.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class FollowedEmptyFragment_ViewBinding implements Unbinder {
  private FollowedEmptyFragment target;

  /**
   * Holds the clicked view so that unbind can detach its listener after the fragment's field has
   * been cleared.
   */
  private View customTopicClickView;

  @UiThread
  public FollowedEmptyFragment_ViewBinding(final FollowedEmptyFragment target, View source) {
    this.target = target;

    View view;
    target.otherLikeUpRecyclerView = Utils.findRequiredViewAsType(source, R.id.other_likeUp_recyclerView, "field 'otherLikeUpRecyclerView'", RecyclerView.class);
    // topView only needs to be a plain View, so no cast type is given.
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.custom_topic_click, "field 'customTopicClick' and method 'onViewClicked'");
    target.customTopicClick = Utils.castView(view, R.id.custom_topic_click, "field 'customTopicClick'", RCRelativeLayout.class);
    customTopicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.emptyVideo = Utils.findRequiredViewAsType(source, R.id.empty_video, "field 'emptyVideo'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowedEmptyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call fails the null check above.
    this.target = null;

    target.otherLikeUpRecyclerView = null;
    target.topView = null;
    target.emptyImg = null;
    target.emptyText = null;
    target.customTopicClick = null;
    target.emptyVideo = null;

    // Detaches the debounced listener so that the view no longer calls into the fragment.
    customTopicClickView.setOnClickListener(null);
    customTopicClickView = null;
  }
}
