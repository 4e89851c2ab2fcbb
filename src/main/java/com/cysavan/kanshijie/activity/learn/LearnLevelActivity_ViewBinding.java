/*
 * Butter Knife view binding for LearnLevelActivity: the constructor looks up each view by id in
 * the source layout, casts it to the field's type and stores it on the activity, and unbind clears
 * all of it again. The back, title name and nick name views all send clicks to the single
 * target.onViewClicked, which therefore has to tell them apart by the view passed in. Views that
 * get a listener are also kept in this object's fields so unbind can detach them. Bind once, then
 * unbind once; a second unbind throws.
 */
package com.cysavan.kanshijie.activity.learn;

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

public class LearnLevelActivity_ViewBinding implements Unbinder {
  private LearnLevelActivity target;

  /**
   * Kept only so unbind can remove the click listener; views without a listener are not stored
   * here.
   */
  private View backView;

  private View titleNameView;

  private View nickNameView;

  @UiThread
  public LearnLevelActivity_ViewBinding(final LearnLevelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_name, "field 'titleName' and method 'onViewClicked'");
    target.titleName = Utils.castView(view, R.id.title_name, "field 'titleName'", TextView.class);
    titleNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nick_name, "field 'nickName' and method 'onViewClicked'");
    target.nickName = Utils.castView(view, R.id.nick_name, "field 'nickName'", TextView.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views are bound without a click handler, so only the activity field is set and
    // nothing is kept for unbind.
    target.englishLevel = Utils.findRequiredViewAsType(source, R.id.english_level, "field 'englishLevel'", RecyclerView.class);
    target.ou = Utils.findRequiredViewAsType(source, R.id.ou, "field 'ou'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnLevelActivity target = this.target;
    // The null target marks an already-unbound binding, so a second unbind fails instead of
    // silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleName = null;
    target.nickName = null;
    target.englishLevel = null;
    target.ou = null;

    // Detaching the listeners drops the anonymous classes that still reference the activity.
    backView.setOnClickListener(null);
    backView = null;
    titleNameView.setOnClickListener(null);
    titleNameView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
  }
}
