/*
 * Binds AllPeopleActivity's views from an already inflated source view: a back image and a title
 * text, both routing clicks to onViewClicked, plus the allPeople RecyclerView. The constructor
 * fills the activity's fields and attaches the listeners. unbind undoes both and can run only
 * once; after it, the activity's bound fields read as null.
 */
package com.cysavan.kanshijie.activity.search;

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

public class AllPeopleActivity_ViewBinding implements Unbinder {
  private AllPeopleActivity target;

  /**
   * Held so unbind can detach the listener from this exact view, since the activity's own field is
   * nulled before that step.
   */
  private View imvBackView;

  private View tvTitleView;

  @UiThread
  public AllPeopleActivity_ViewBinding(final AllPeopleActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no imv_back, with a message naming the field and method that needed
    // it; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    imvBackView = view;
    // The listener captures target, so this view keeps the activity reachable until unbind removes
    // the listener.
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
    target.allPeople = Utils.findRequiredViewAsType(source, R.id.all_people, "field 'allPeople'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPeopleActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBack = null;
    target.tvTitle = null;
    target.allPeople = null;

    imvBackView.setOnClickListener(null);
    imvBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
