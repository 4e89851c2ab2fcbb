/*
 * Connects the user-info editing activity to its layout: eleven views are assigned to fields of
 * the target, and nine views get a debounced click listener that calls target.onViewClicked. Six
 * of the clickable views are row containers that have no field on the target; they are kept only
 * here. unbind clears the target's fields, then detaches all nine listeners, and it may run only
 * once.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoChangeActivity_ViewBinding implements Unbinder {
  /**
   * This field is non-null until unbind runs, and unbind uses it to detect a second call.
   */
  private UserInfoChangeActivity target;

  /**
   * These nine fields hold every view that got a listener, so unbind can detach each one.
   */
  private View viewImvBack;

  private View viewUserIcon;

  private View viewTvSave;

  private View viewDesLay;

  private View viewAddressLay;

  private View viewNickNameLay;

  private View viewSexLay;

  private View viewBirthdayLay;

  private View viewTelephoneLay;

  @UiThread
  public UserInfoChangeActivity_ViewBinding(final UserInfoChangeActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if imv_back is absent, and castView throws if it is not an ImageView, so a
    // layout change fails here rather than later.
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    viewImvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onViewClicked'");
    // The avatar is bound as a CircleImageView, so the layout must use that class at user_icon.
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These seven text views only display values and receive no listener.
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.telephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    // A description with only the method means this container is clicked but never stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.des_lay, "method 'onViewClicked'");
    viewDesLay = view;
    // Every listener calls the same onViewClicked, so the activity separates the nine sources by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_lay, "method 'onViewClicked'");
    viewAddressLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nick_name_lay, "method 'onViewClicked'");
    viewNickNameLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_lay, "method 'onViewClicked'");
    viewSexLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_lay, "method 'onViewClicked'");
    viewBirthdayLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.telephone_lay, "method 'onViewClicked'");
    viewTelephoneLay = view;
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
    UserInfoChangeActivity target = this.target;
    // A second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eleven target fields are nulled. The six containers were never assigned to the
    // target.
    target.imvBack = null;
    target.userIcon = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.id = null;
    target.nickName = null;
    target.des = null;
    target.sex = null;
    target.address = null;
    target.telephone = null;
    target.birthday = null;

    // After each listener is detached, a click that arrives after unbind no longer reaches the
    // activity.
    viewImvBack.setOnClickListener(null);
    viewImvBack = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewDesLay.setOnClickListener(null);
    viewDesLay = null;
    viewAddressLay.setOnClickListener(null);
    viewAddressLay = null;
    viewNickNameLay.setOnClickListener(null);
    viewNickNameLay = null;
    viewSexLay.setOnClickListener(null);
    viewSexLay = null;
    viewBirthdayLay.setOnClickListener(null);
    viewBirthdayLay = null;
    viewTelephoneLay.setOnClickListener(null);
    viewTelephoneLay = null;
  }
}
