/*
 * Binds four views of SelectUpActivity by id. The pass and learn text views and the back image
 * each get a debouncing click listener that forwards to the activity's onViewClicked, while the
 * recycler view is only stored. unbind clears these fields and listeners once, and a second call
 * throws IllegalStateException.
 */
package com.cysavan.kanshijie.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class SelectUpActivity_ViewBinding implements Unbinder {
  private SelectUpActivity target;

  /**
   * Kept so unbind can detach this view's listener after the activity's field is nulled.
   */
  private View passView;

  private View learnView;

  private View imgBackView;

  @UiThread
  public SelectUpActivity_ViewBinding(final SelectUpActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.pass, "field 'pass' and method 'onViewClicked'");
    target.pass = Utils.castView(view, R.id.pass, "field 'pass'", TextView.class);
    passView = view;
    // Captures the target parameter, so the activity stays referenced until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.learn, "field 'learn' and method 'onViewClicked'");
    target.learn = Utils.castView(view, R.id.learn, "field 'learn'", TextView.class);
    learnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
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
    SelectUpActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pass = null;
    target.recyclerView = null;
    target.learn = null;
    target.imgBack = null;

    passView.setOnClickListener(null);
    passView = null;
    learnView.setOnClickListener(null);
    learnView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
