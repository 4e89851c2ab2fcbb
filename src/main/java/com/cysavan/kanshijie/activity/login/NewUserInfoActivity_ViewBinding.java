/*
 * Finds the required views of the new user info layout in source and assigns them to
 * NewUserInfoActivity's fields. It attaches a debouncing click listener to the seven clickable
 * ones: yes, the nick name, description, birthday and sex rows, the user icon and the save text.
 * Every listener forwards the tapped view to onViewClicked(View), so the activity tells them apart
 * by id. The text views shown inside the rows are bound without listeners. unbind clears every
 * field and may be called only once.
 */
package com.cysavan.kanshijie.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.gcssloop.widget.RCRelativeLayout;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds NewUserInfoActivity's views. Every clickable row and button goes to onViewClicked(View),
 * which branches on the view id.
 */
public class NewUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null marks the bindings as already cleared.
   */
  private NewUserInfoActivity target;

  /**
   * This and the next six view fields exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View viewYes;

  private View viewNickNameLay;

  private View viewUserIcon;

  private View viewDesLay;

  private View viewBirthdayLay;

  private View viewSexLay;

  private View viewTvSave;

  @UiThread
  public NewUserInfoActivity_ViewBinding(final NewUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, and castView throws unless the view is
    // an RCRelativeLayout.
    view = Utils.findRequiredView(source, R.id.yes, "field 'yes' and method 'onViewClicked'");
    target.yes = Utils.castView(view, R.id.yes, "field 'yes'", RCRelativeLayout.class);
    viewYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nick name text has no listener of its own; taps on it are caught by nickNameLay, which
    // is bound next.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nick_name_lay, "field 'nickNameLay' and method 'onViewClicked'");
    target.nickNameLay = Utils.castView(view, R.id.nick_name_lay, "field 'nickNameLay'", AutoLinearLayout.class);
    viewNickNameLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onViewClicked'");
    // castView fails unless the layout declares this view as a CircleImageView.
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like nickName, des, birthday and sex are plain text views; their surrounding rows take the
    // clicks.
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.des_lay, "field 'desLay' and method 'onViewClicked'");
    target.desLay = Utils.castView(view, R.id.des_lay, "field 'desLay'", AutoLinearLayout.class);
    viewDesLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthday_lay, "field 'birthdayLay' and method 'onViewClicked'");
    target.birthdayLay = Utils.castView(view, R.id.birthday_lay, "field 'birthdayLay'", AutoLinearLayout.class);
    viewBirthdayLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sex_lay, "field 'sexLay' and method 'onViewClicked'");
    target.sexLay = Utils.castView(view, R.id.sex_lay, "field 'sexLay'", AutoLinearLayout.class);
    viewSexLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvTitle is bound for display only.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserInfoActivity target = this.target;
    // A second unbind fails here instead of reaching the view fields below, which would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's references are dropped first; the listeners are detached below through this
    // class's own copies of the views.
    target.yes = null;
    target.nickName = null;
    target.nickNameLay = null;
    target.userIcon = null;
    target.des = null;
    target.desLay = null;
    target.birthday = null;
    target.birthdayLay = null;
    target.sex = null;
    target.sexLay = null;
    target.tvTitle = null;
    target.tvSave = null;

    // Each listener is detached before its reference is dropped, so the views stop calling into
    // the activity.
    viewYes.setOnClickListener(null);
    viewYes = null;
    viewNickNameLay.setOnClickListener(null);
    viewNickNameLay = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewDesLay.setOnClickListener(null);
    viewDesLay = null;
    viewBirthdayLay.setOnClickListener(null);
    viewBirthdayLay = null;
    viewSexLay.setOnClickListener(null);
    viewSexLay = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
