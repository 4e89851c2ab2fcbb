/*
 * Connects the change-telephone activity's fields to the views in its layout and sends clicks to
 * the activity. The constructor looks up ten views by id, assigns each one to a field of the
 * target, and gives seven of them a debounced click listener that calls target.onViewClicked. The
 * views that received listeners are kept in fields here. Later, unbind uses them to remove those
 * listeners after clearing the target's fields. The constructor must run on the UI thread after
 * the layout has been inflated, and unbind may be called only once.
 */
package com.cysavan.kanshijie.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class ChangeTelephoneActivity_ViewBinding implements Unbinder {
  /**
   * This field stays non-null until unbind runs, and unbind uses it to detect a second call.
   */
  private ChangeTelephoneActivity target;

  /**
   * These seven fields hold the views that got listeners, kept only so unbind can detach those
   * listeners.
   */
  private View viewWindow;

  private View viewTvCode;

  private View viewTextView2;

  private View viewTvLogin;

  private View viewTvProtol;

  private View viewOtherPass;

  private View viewImvClose;

  @UiThread
  public ChangeTelephoneActivity_ViewBinding(final ChangeTelephoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or if the view is not an
    // EditText. The quoted description names the field in the error message.
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'etTelephone'", EditText.class);
    // The lookup and the cast are done separately so that the same View object is stored in the
    // field, kept in viewWindow, and given the listener.
    view = Utils.findRequiredView(source, R.id.window, "field 'window' and method 'onViewClicked'");
    target.window = Utils.castView(view, R.id.window, "field 'window'", LinearLayout.class);
    viewWindow = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners forward to the same onViewClicked and pass the clicked view. The
        // activity tells the sources apart only by that view.
        target.onViewClicked(v);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView2, "field 'textView2' and method 'onViewClicked'");
    target.textView2 = Utils.castView(view, R.id.textView2, "field 'textView2'", TextView.class);
    viewTextView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protol, "field 'tvProtol' and method 'onViewClicked'");
    target.tvProtol = Utils.castView(view, R.id.tv_protol, "field 'tvProtol'", TextView.class);
    viewTvProtol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_pass, "field 'otherPass' and method 'onViewClicked'");
    target.otherPass = Utils.castView(view, R.id.other_pass, "field 'otherPass'", TextView.class);
    viewOtherPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // title, etTelephone and etPassword are bound without listeners.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imv_close, "field 'imv_close' and method 'onViewClicked'");
    target.imv_close = Utils.castView(view, R.id.imv_close, "field 'imv_close'", ImageView.class);
    viewImvClose = view;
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
    ChangeTelephoneActivity target = this.target;
    // A second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a later unbind fails at the check above even
    // if the cleanup below is interrupted.
    this.target = null;

    // Dropping these references keeps the activity from holding views it no longer uses.
    target.etTelephone = null;
    target.window = null;
    target.etPassword = null;
    target.tvCode = null;
    target.textView2 = null;
    target.tvLogin = null;
    target.tvProtol = null;
    target.otherPass = null;
    target.title = null;
    target.imv_close = null;

    // After the listeners are removed, a click that arrives after unbind no longer reaches
    // onViewClicked.
    viewWindow.setOnClickListener(null);
    viewWindow = null;
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTextView2.setOnClickListener(null);
    viewTextView2 = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvProtol.setOnClickListener(null);
    viewTvProtol = null;
    viewOtherPass.setOnClickListener(null);
    viewOtherPass = null;
    viewImvClose.setOnClickListener(null);
    viewImvClose = null;
  }
}
