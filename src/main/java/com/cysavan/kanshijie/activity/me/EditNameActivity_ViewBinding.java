/*
 * Connects the name-editing activity's fields to its layout: it assigns five views to the target
 * and routes clicks on the back icon and on the save text to target.onViewClicked. The two
 * clickable views are kept here so unbind can remove their listeners after clearing the target's
 * fields. unbind may be called only once; a second call throws.
 */
package com.cysavan.kanshijie.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  private View viewImvBack;

  /**
   * Held only so unbind can detach the listener.
   */
  private View viewTvSave;

  @UiThread
  public EditNameActivity_ViewBinding(final EditNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    viewImvBack = view;
    // The debounced listener ignores a repeat click that arrives before the first one has been
    // handled, and both views share the same target method.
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
    // The layout id here is "et" while the field is editText; the description string uses the
    // field name.
    target.editText = Utils.findRequiredViewAsType(source, R.id.et, "field 'editText'", EditText.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNameActivity target = this.target;
    // this.target is used as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.editText = null;
    target.tvTotal = null;

    // Listeners are removed last, after the target's fields have been nulled.
    viewImvBack.setOnClickListener(null);
    viewImvBack = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
