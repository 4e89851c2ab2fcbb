/*
 * Binds the views of the "me" fragment's layout to the fields of HomeMeFragment and routes their
 * clicks back to it. The constructor looks up each required view in the given root, casts it,
 * stores it in the fragment, and attaches a debounced click listener to twelve of them. Every
 * listener forwards to the same target.onViewClicked, passing the clicked view. unbind reverses
 * this: it nulls the fragment's fields and detaches each listener. It may run only once per
 * binding.
 */
package com.cysavan.kanshijie.fragment.me;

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

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeMeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is what lets unbind detect a
   * second call.
   */
  private HomeMeFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind can remove
   * their listeners. look_ou and allowLay exist only in these fields, because the fragment has no
   * field for them.
   */
  private View levelImageView;

  private View commentVideoView;

  private View lookHistoryView;

  private View likeIpView;

  private View joinUsView;

  private View editLevelView;

  private View userIconView;

  private View settingView;

  private View pushMessageView;

  private View vipLayView;

  private View allowLayView;

  private View lookOuView;

  @UiThread
  public HomeMeFragment_ViewBinding(final HomeMeFragment target, View source) {
    this.target = target;

    // A reused temporary. It holds each clickable view between the lookup, the cast into the
    // fragment field and the listener registration.
    View view;
    // For clickable views the untyped view is fetched first and cast in a separate step. This
    // keeps the raw View reference for the listener and for the field that unbind uses.
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ImageView.class);
    settingView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been reset,
    // so a rapid double tap reaches onViewClicked once. The anonymous class captures the final
    // target parameter, so the view keeps the fragment reachable until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only displayed get a single typed lookup and no listener or stored reference.
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onViewClicked'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.followSize = Utils.findRequiredViewAsType(source, R.id.follow_size, "field 'followSize'", TextView.class);
    // size is bound as a layout container, not as a text view, even though the name suggests a
    // number.
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", AutoLinearLayout.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.level_image, "field 'levelImage' and method 'onViewClicked'");
    target.levelImage = Utils.castView(view, R.id.level_image, "field 'levelImage'", TextView.class);
    levelImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userDes = Utils.findRequiredViewAsType(source, R.id.user_des, "field 'userDes'", TextView.class);
    target.vipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevel'", TextView.class);
    target.vipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vipTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_lay, "field 'vipLay' and method 'onViewClicked'");
    target.vipLay = Utils.castView(view, R.id.vip_lay, "field 'vipLay'", AutoLinearLayout.class);
    vipLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_history, "field 'lookHistory' and method 'onViewClicked'");
    target.lookHistory = Utils.castView(view, R.id.look_history, "field 'lookHistory'", AutoFrameLayout.class);
    lookHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.likeIpText = Utils.findRequiredViewAsType(source, R.id.like_ip_text, "field 'likeIpText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_ip, "field 'likeIp' and method 'onViewClicked'");
    target.likeIp = Utils.castView(view, R.id.like_ip, "field 'likeIp'", AutoLinearLayout.class);
    likeIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentVideoText = Utils.findRequiredViewAsType(source, R.id.comment_video_text, "field 'commentVideoText'", TextView.class);
    target.clockInDays = Utils.findRequiredViewAsType(source, R.id.clockInDays, "field 'clockInDays'", TextView.class);
    target.clockInType = Utils.findRequiredViewAsType(source, R.id.clockInType, "field 'clockInType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_video, "field 'commentVideo' and method 'onViewClicked'");
    target.commentVideo = Utils.castView(view, R.id.comment_video, "field 'commentVideo'", AutoLinearLayout.class);
    commentVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.joinUsText = Utils.findRequiredViewAsType(source, R.id.join_us_text, "field 'joinUsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.join_us, "field 'joinUs' and method 'onViewClicked'");
    target.joinUs = Utils.castView(view, R.id.join_us, "field 'joinUs'", AutoLinearLayout.class);
    joinUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pushMessageText = Utils.findRequiredViewAsType(source, R.id.push_message_text, "field 'pushMessageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_level, "field 'editLevel' and method 'onViewClicked'");
    target.editLevel = Utils.castView(view, R.id.edit_level, "field 'editLevel'", TextView.class);
    editLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_message, "field 'pushMessage' and method 'onViewClicked'");
    target.pushMessage = Utils.castView(view, R.id.push_message, "field 'pushMessage'", AutoLinearLayout.class);
    pushMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // These three are bound as plain View, with no cast. The fragment can toggle or measure them
    // but cannot read typed widget state.
    target.lineGone = Utils.findRequiredView(source, R.id.line_gone, "field 'lineGone'");
    target.clockInDaysLay = Utils.findRequiredView(source, R.id.clockInDaysLay, "field 'clockInDaysLay'");
    target.lineVip = Utils.findRequiredView(source, R.id.line_vip, "field 'lineVip'");
    // look_ou and allowLay are bound for their click only. Their description mentions just the
    // method, and the view is kept only in this class.
    view = Utils.findRequiredView(source, R.id.look_ou, "method 'onViewClicked'");
    lookOuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allowLay, "method 'onViewClicked'");
    allowLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every fragment field stops the fragment from holding views of a destroyed layout.
    // Any code that runs after unbind and reads one of them will see null.
    target.setting = null;
    target.vipIcon = null;
    target.userIcon = null;
    target.followSize = null;
    target.size = null;
    target.myName = null;
    target.levelImage = null;
    target.userDes = null;
    target.vipLevel = null;
    target.vipTime = null;
    target.vipLay = null;
    target.lookHistory = null;
    target.recyclerView = null;
    target.likeIpText = null;
    target.likeIp = null;
    target.commentVideoText = null;
    target.clockInDays = null;
    target.clockInType = null;
    target.commentVideo = null;
    target.joinUsText = null;
    target.joinUs = null;
    target.pushMessageText = null;
    target.editLevel = null;
    target.pushMessage = null;
    target.nestedScrollView = null;
    target.lineGone = null;
    target.clockInDaysLay = null;
    target.lineVip = null;

    // Setting each listener to null removes the views' reference to the fragment through the
    // captured target. Each stored view field is then nulled so this object holds no views either.
    settingView.setOnClickListener(null);
    settingView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    levelImageView.setOnClickListener(null);
    levelImageView = null;
    vipLayView.setOnClickListener(null);
    vipLayView = null;
    lookHistoryView.setOnClickListener(null);
    lookHistoryView = null;
    likeIpView.setOnClickListener(null);
    likeIpView = null;
    commentVideoView.setOnClickListener(null);
    commentVideoView = null;
    joinUsView.setOnClickListener(null);
    joinUsView = null;
    editLevelView.setOnClickListener(null);
    editLevelView = null;
    pushMessageView.setOnClickListener(null);
    pushMessageView = null;
    lookOuView.setOnClickListener(null);
    lookOuView = null;
    allowLayView.setOnClickListener(null);
    allowLayView = null;
  }
}
