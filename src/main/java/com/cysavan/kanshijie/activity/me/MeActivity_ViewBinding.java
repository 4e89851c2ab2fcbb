/*
 * Connects MeActivity's bound fields and its click handler to views in the inflated layout. The
 * constructor finds each view by id, assigns it to the activity, and gives each of the eight
 * clickable views a listener that forwards to onViewClicked. It keeps its own references to those
 * clickable views so that unbind can remove their listeners after clearing the activity's fields.
 * unbind works once; a second call throws.
 */
package com.cysavan.kanshijie.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it the flag that blocks a second unbind.
   */
  private MeActivity target;

  /**
   * These are held apart from the activity fields because unbind clears those fields first but
   * still needs the views to remove their listeners.
   */
  private View viewBackImg;
  private View viewUser;
  private View viewHistory;
  private View viewCollection;
  private View viewDownload;
  private View viewSetting;
  private View viewTeasing;
  private View viewLikeUp;

  @UiThread
  public MeActivity_ViewBinding(MeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error message.
    target.iconBg = Utils.findRequiredViewAsType(source, R.id.icon_bg, "field 'iconBg'", ImageView.class);
    View view;
    // findRequiredView and castView are split because the view is needed both as a field and as
    // the holder of the listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    viewBackImg = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method, which picks its action by the id of the clicked
        // view.
        target.onViewClicked(v);
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user, "field 'user' and method 'onViewClicked'");
    target.user = Utils.castView(view, R.id.user, "field 'user'", AutoLinearLayout.class);
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userHistory = Utils.findRequiredViewAsType(source, R.id.user_history, "field 'userHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'onViewClicked'");
    target.history = Utils.castView(view, R.id.history, "field 'history'", AutoLinearLayout.class);
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userCollection = Utils.findRequiredViewAsType(source, R.id.user_collection, "field 'userCollection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'onViewClicked'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", AutoLinearLayout.class);
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userDownload = Utils.findRequiredViewAsType(source, R.id.user_download, "field 'userDownload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onViewClicked'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", AutoLinearLayout.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userSetting = Utils.findRequiredViewAsType(source, R.id.user_setting, "field 'userSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", AutoLinearLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userTeasing = Utils.findRequiredViewAsType(source, R.id.user_teasing, "field 'userTeasing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.teasing, "field 'teasing' and method 'onViewClicked'");
    target.teasing = Utils.castView(view, R.id.teasing, "field 'teasing'", AutoLinearLayout.class);
    viewTeasing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.likeUpText = Utils.findRequiredViewAsType(source, R.id.like_up_text, "field 'likeUpText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_up, "field 'likeUp' and method 'onViewClicked'");
    target.likeUp = Utils.castView(view, R.id.like_up, "field 'likeUp'", AutoLinearLayout.class);
    viewLikeUp = view;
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
    MeActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    // After these fields are cleared, showUserInfo's null check on userName makes a late download
    // result return early.
    target.iconBg = null;
    target.backImg = null;
    target.icon = null;
    target.userName = null;
    target.user = null;
    target.userHistory = null;
    target.history = null;
    target.userCollection = null;
    target.collection = null;
    target.userDownload = null;
    target.download = null;
    target.userSetting = null;
    target.setting = null;
    target.userTeasing = null;
    target.teasing = null;
    target.likeUpText = null;
    target.likeUp = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewTeasing.setOnClickListener(null);
    viewTeasing = null;
    viewLikeUp.setOnClickListener(null);
    viewLikeUp = null;
  }
}
