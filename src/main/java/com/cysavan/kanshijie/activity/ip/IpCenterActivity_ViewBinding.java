/*
 * Binds the IP center screen's views into an IpCenterActivity: images, texts, containers, a
 * NestedScrollView and the video RecyclerView. Five of them (likeLayOut, back, open, share and
 * loading_lay) also get debounced click listeners, and each listener calls the activity's single
 * onViewClicked(View) with the clicked view. Every lookup is required, so the constructor throws
 * if the source hierarchy lacks any id. unbind reverses the work once, nulling all eighteen fields
 * and detaching the five listeners.
 */
package com.cysavan.kanshijie.activity.ip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

public class IpCenterActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value means the bindings are gone.
   */
  private IpCenterActivity target;

  /**
   * Views with listeners are kept in their own fields because unbind nulls the target fields
   * before it detaches the listeners.
   */
  private View viewLikeLayOut;

  private View viewBack;

  private View viewOpen;

  private View viewShare;

  private View viewLoadingLay;

  @UiThread
  public IpCenterActivity_ViewBinding(final IpCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with this description if the id is missing or the view is not
    // an ImageView. A layout that drops or retypes the id therefore fails here rather than later.
    target.ipBg = Utils.findRequiredViewAsType(source, R.id.ip_bg, "field 'ipBg'", ImageView.class);
    target.ipIcon = Utils.findRequiredViewAsType(source, R.id.ip_icon, "field 'ipIcon'", ImageView.class);
    target.fansSize = Utils.findRequiredViewAsType(source, R.id.fans_size, "field 'fansSize'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", TextView.class);
    view = Utils.findRequiredView(source, R.id.likeLayOut, "field 'likeLayOut' and method 'onViewClicked'");
    target.likeLayOut = Utils.castView(view, R.id.likeLayOut, "field 'likeLayOut'", RCRelativeLayout.class);
    viewLikeLayOut = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run, so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The closure captures target, so the view keeps the activity reachable until unbind
        // removes the listener.
        target.onViewClicked(v);
      }
    });
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", AutoLinearLayout.class);
    target.ipDes = Utils.findRequiredViewAsType(source, R.id.ip_des, "field 'ipDes'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.videoList = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'videoList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.ipDesMore = Utils.findRequiredViewAsType(source, R.id.ip_des_more, "field 'ipDesMore'", TextView.class);
    target.ipName = Utils.findRequiredViewAsType(source, R.id.ip_name, "field 'ipName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open, "field 'open' and method 'onViewClicked'");
    target.open = Utils.castView(view, R.id.open, "field 'open'", TextView.class);
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field 'videoSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    // loading_lay is stored as a plain View with no cast, so any view type with this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.loading_lay, "field 'loading_lay' and method 'onViewClicked'");
    target.loading_lay = view;
    viewLoadingLay = view;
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
    IpCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later unbind fail the null check above.
    this.target = null;

    target.ipBg = null;
    target.ipIcon = null;
    target.fansSize = null;
    target.add = null;
    target.likeLayOut = null;
    target.size = null;
    target.ipDes = null;
    target.nestedScrollView = null;
    target.videoList = null;
    target.back = null;
    target.titleName = null;
    target.ipDesMore = null;
    target.ipName = null;
    target.open = null;
    target.videoSize = null;
    target.share = null;
    target.loading = null;
    target.loading_lay = null;

    // Detaching the listeners drops the closures that hold target. After that, the view fields are
    // cleared as well.
    viewLikeLayOut.setOnClickListener(null);
    viewLikeLayOut = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewLoadingLay.setOnClickListener(null);
    viewLoadingLay = null;
  }
}
