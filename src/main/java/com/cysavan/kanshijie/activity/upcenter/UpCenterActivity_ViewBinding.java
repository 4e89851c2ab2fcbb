/*
 * Connects UpCenterActivity to its inflated layout. Fifteen activity fields are filled from
 * required views, each checked against its expected widget type. The back image, title text, share
 * image and add-like bottom views also get debouncing click listeners, and all four call the same
 * onViewClicked. The four clickable views are held in this object's own fields so unbind can
 * detach them. unbind nulls every activity field, then removes those listeners, and throws if the
 * bindings were already cleared.
 */
package com.cysavan.kanshijie.activity.upcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UpCenterActivity_ViewBinding implements Unbinder {
  private UpCenterActivity target;

  /**
   * These four fields exist only so unbind can reach the clickable views. The activity's fields
   * are nulled first, so they cannot be used to find the views.
   */
  private View backImgView;

  private View titleTextView;

  private View shareImgView;

  private View addLikeBottomView;

  @UiThread
  public UpCenterActivity_ViewBinding(final UpCenterActivity target, View source) {
    this.target = target;

    // One local variable is reused for every clickable lookup. Each result is copied into its own
    // view field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'onViewClicked'");
    target.titleText = Utils.castView(view, R.id.title_text, "field 'titleText'", TextView.class);
    titleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fansSize = Utils.findRequiredViewAsType(source, R.id.fans_size, "field 'fansSize'", TextView.class);
    // The description field reads from the user_info id, not an id named after the field, so any
    // layout change must keep user_info as a TextView.
    target.description = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onViewClicked'");
    target.shareImg = Utils.castView(view, R.id.share_img, "field 'shareImg'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.allowSize = Utils.findRequiredViewAsType(source, R.id.allow_size, "field 'allowSize'", TextView.class);
    target.albumCourseList = Utils.findRequiredViewAsType(source, R.id.album_course_list, "field 'albumCourseList'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // addLikeBottom is cast to RCRelativeLayout. A layout that puts any other view type at
    // add_like_bottom fails the cast while binding.
    view = Utils.findRequiredView(source, R.id.add_like_bottom, "field 'addLikeBottom' and method 'onViewClicked'");
    target.addLikeBottom = Utils.castView(view, R.id.add_like_bottom, "field 'addLikeBottom'", RCRelativeLayout.class);
    addLikeBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.name, "field 'userName'", TextView.class);
    // add is kept as a plain View, with no cast and no click handler.
    target.add = Utils.findRequiredView(source, R.id.add, "field 'add'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.titleText = null;
    target.fansSize = null;
    target.description = null;
    target.shareImg = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.allowSize = null;
    target.albumCourseList = null;
    target.swipeLayout = null;
    target.userIcon = null;
    target.coordinatorLayout = null;
    target.addLikeBottom = null;
    target.userName = null;
    target.add = null;

    // Each listener's callback captures the constructor's target parameter, not this.target.
    // Removing the listeners is therefore what stops these views from keeping the activity
    // reachable.
    backImgView.setOnClickListener(null);
    backImgView = null;
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    addLikeBottomView.setOnClickListener(null);
    addLikeBottomView = null;
  }
}
