/*
 * Connects NoVipLearnFragment's annotated view fields and its click handler to an inflated layout.
 * The constructor looks up each view by id, assigns it to the fragment, and routes clicks on
 * buy_mou, buy_year and pay_now_lay to onViewClicked through debouncing listeners. unbind reverses
 * this by nulling the fields and removing the listeners.
 */
package com.cysavan.kanshijie.fragment.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;

public class NoVipLearnFragment_ViewBinding implements Unbinder {
  private NoVipLearnFragment target;

  /**
   * Clickable views are kept here so that unbind can remove their listeners.
   */
  private View buyMouView;

  private View buyYearView;

  private View payNowLayView;

  @UiThread public NoVipLearnFragment_ViewBinding(final NoVipLearnFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail with the quoted description when the id is absent or the view
    // has the wrong type.
    target.testRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.test_recyclerView, "field 'testRecyclerView'",
            RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buy_mou, "field 'buyMou' and method 'onViewClicked'");
    target.buyMou =
        Utils.castView(view, R.id.buy_mou, "field 'buyMou'", AutoFrameLayout.class);
    buyMouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_year, "field 'buyYear' and method 'onViewClicked'");
    target.buyYear =
        Utils.castView(view, R.id.buy_year, "field 'buyYear'", AutoFrameLayout.class);
    buyYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.open =
        Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.oldPrice =
        Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", TextView.class);
    // pay_now_lay has no field, so only its click is bound.
    view = Utils.findRequiredView(source, R.id.pay_now_lay, "method 'onViewClicked'");
    payNowLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    NoVipLearnFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment keeps no references to the views after unbinding.
    target.testRecyclerView = null;
    target.buyMou = null;
    target.buyYear = null;
    target.open = null;
    target.price = null;
    target.oldPrice = null;

    buyMouView.setOnClickListener(null);
    buyMouView = null;
    buyYearView.setOnClickListener(null);
    buyYearView = null;
    payNowLayView.setOnClickListener(null);
    payNowLayView = null;
  }
}
