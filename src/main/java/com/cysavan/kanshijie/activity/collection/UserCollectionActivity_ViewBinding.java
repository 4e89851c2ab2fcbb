/*
 * Binds seven views of UserCollectionActivity from a source view with ButterKnife: imvBack,
 * tvTitle, recyclerView, checkAll, checkAllText, cleanButton and cleanAll. Six of them also
 * forward taps to the activity's single onViewClicked(View), so that method must tell them apart
 * by view id. The constructor binds everything, and unbind clears the fields and listeners and may
 * run only once.
 */
package com.cysavan.kanshijie.activity.collection;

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
import com.zhy.autolayout.AutoRelativeLayout;

public class UserCollectionActivity_ViewBinding implements Unbinder {
  private UserCollectionActivity target;

  /**
   * One saved reference per clickable view, so unbind can remove each listener after the target
   * has been released.
   */
  private View imvBackView;

  private View tvTitleView;

  private View checkAllView;

  private View checkAllTextView;

  private View cleanButtonView;

  private View cleanAllView;

  @UiThread
  public UserCollectionActivity_ViewBinding(final UserCollectionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout, and castView fails the same way on a wrong type.
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    imvBackView = view;
    // The debounced listener ignores clicks that arrive before its posted re-enable runs, which
    // guards onViewClicked against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // recyclerView has no click handler, so it gets no saved view and no listener to clear.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.check_all, "field 'checkAll' and method 'onViewClicked'");
    target.checkAll = Utils.castView(view, R.id.check_all, "field 'checkAll'", ImageView.class);
    checkAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_all_text, "field 'checkAllText' and method 'onViewClicked'");
    target.checkAllText = Utils.castView(view, R.id.check_all_text, "field 'checkAllText'", TextView.class);
    checkAllTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_button, "field 'cleanButton' and method 'onViewClicked'");
    target.cleanButton = Utils.castView(view, R.id.clean_button, "field 'cleanButton'", TextView.class);
    cleanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_all, "field 'cleanAll' and method 'onViewClicked'");
    // cleanAll is cast to AutoRelativeLayout, so the layout must declare that type at this id.
    target.cleanAll = Utils.castView(view, R.id.clean_all, "field 'cleanAll'", AutoRelativeLayout.class);
    cleanAllView = view;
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
    UserCollectionActivity target = this.target;
    // Calling unbind twice throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.checkAll = null;
    target.checkAllText = null;
    target.cleanButton = null;
    target.cleanAll = null;

    // Listeners are removed after the fields are nulled. Each saved view is non-null here because
    // the constructor either set all six or threw.
    imvBackView.setOnClickListener(null);
    imvBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
    checkAllTextView.setOnClickListener(null);
    checkAllTextView = null;
    cleanButtonView.setOnClickListener(null);
    cleanButtonView = null;
    cleanAllView.setOnClickListener(null);
    cleanAllView = null;
  }
}
