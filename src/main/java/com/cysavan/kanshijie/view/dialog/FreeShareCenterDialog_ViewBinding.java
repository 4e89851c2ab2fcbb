/*
 * Binds FreeShareCenterDialog's annotated view fields and its click handler to a content view. The
 * constructor finds each required view by id, casts it to the field's type and stores it on the
 * target. The close view and the two share rows get debounced listeners that all call
 * onViewClicked. Those three views are kept so that unbind can remove their listeners. unbind then
 * nulls the target's fields and may run only once.
 */
package com.cysavan.kanshijie.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class FreeShareCenterDialog_ViewBinding implements Unbinder {
  /**
   * This becomes null in unbind, which marks the bindings as cleared.
   */
  private FreeShareCenterDialog target;

  private View closeView;

  private View share2peopleView;

  private View share2pengyouquanView;

  @UiThread
  public FreeShareCenterDialog_ViewBinding(final FreeShareCenterDialog target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, this fails with the given description; castView then
    // checks that the view has the field's type.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // The listener is debounced, so a quick repeat tap is dropped instead of calling onViewClicked
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The image and frame views are bound as fields only and get no listener.
    target.share2peopleImg = Utils.findRequiredViewAsType(source, R.id.share2people_img, "field 'share2peopleImg'", ImageView.class);
    target.share2peopleFl = Utils.findRequiredViewAsType(source, R.id.share2people_fl, "field 'share2peopleFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.share2people, "field 'share2people' and method 'onViewClicked'");
    target.share2people = Utils.castView(view, R.id.share2people, "field 'share2people'", AutoRelativeLayout.class);
    share2peopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.share2pengyouquanImg = Utils.findRequiredViewAsType(source, R.id.share2pengyouquan_img, "field 'share2pengyouquanImg'", ImageView.class);
    target.share2pengyouquanFl = Utils.findRequiredViewAsType(source, R.id.share2pengyouquan_fl, "field 'share2pengyouquanFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.share2pengyouquan, "field 'share2pengyouquan' and method 'onViewClicked'");
    target.share2pengyouquan = Utils.castView(view, R.id.share2pengyouquan, "field 'share2pengyouquan'", AutoRelativeLayout.class);
    share2pengyouquanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeShareCenterDialog target = this.target;
    // A second call finds target null and throws. Nulling the field first is what marks the
    // bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.share2peopleImg = null;
    target.share2peopleFl = null;
    target.share2people = null;
    target.share2pengyouquanImg = null;
    target.share2pengyouquanFl = null;
    target.share2pengyouquan = null;

    // The listeners are removed so that the views no longer hold the dialog through their
    // anonymous classes.
    closeView.setOnClickListener(null);
    closeView = null;
    share2peopleView.setOnClickListener(null);
    share2peopleView = null;
    share2pengyouquanView.setOnClickListener(null);
    share2pengyouquanView = null;
  }
}
