/*
 * Connects a BuyPayActivity to its inflated layout. The constructor looks up sixteen views by id
 * and stores them in the activity's fields. Seven of them (back, share, wx, kefu, payClick,
 * buyMou, buyYear) also get a debouncing click listener that forwards to the activity's single
 * onViewClicked(View). Those seven are kept in this object's own fields so that unbind() can
 * detach their listeners. The layout must already exist under source when the constructor runs.
 * unbind() nulls every field and listener it set, and a second call throws.
 */
package com.cysavan.kanshijie.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class BuyPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() sets it to null, and that is how a repeated unbind() call is
   * detected.
   */
  private BuyPayActivity target;

  /**
   * Each clickable view is kept here, separately from the activity's field, so unbind() can still
   * reach it to remove the listener after that field has been nulled.
   */
  private View viewBack;

  private View viewShare;

  private View viewWx;

  private View viewKefu;

  private View viewPayClick;

  private View viewBuyMou;

  private View viewBuyYear;

  @UiThread
  public BuyPayActivity_ViewBinding(final BuyPayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // All clicks funnel into one onViewClicked(v), and the activity tells the buttons apart by v's
    // id. The debouncing wrapper drops further clicks, on this or any other debounced view, until
    // a runnable posted by the first click has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener, so unbind() only
    // nulls their fields.
    target.wxIcon = Utils.findRequiredViewAsType(source, R.id.wx_icon, "field 'wxIcon'", ImageView.class);
    target.wxPayChoose = Utils.findRequiredViewAsType(source, R.id.wx_pay_choose, "field 'wxPayChoose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wx, "field 'wx' and method 'onViewClicked'");
    target.wx = Utils.castView(view, R.id.wx, "field 'wx'", AutoLinearLayout.class);
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kefuIcon = Utils.findRequiredViewAsType(source, R.id.kefu_icon, "field 'kefuIcon'", ImageView.class);
    target.kefuPayChoose = Utils.findRequiredViewAsType(source, R.id.kefu_pay_choose, "field 'kefuPayChoose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'onViewClicked'");
    target.kefu = Utils.castView(view, R.id.kefu, "field 'kefu'", AutoLinearLayout.class);
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_click, "field 'payClick' and method 'onViewClicked'");
    target.payClick = Utils.castView(view, R.id.pay_click, "field 'payClick'", TextView.class);
    viewPayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mouthPrice = Utils.findRequiredViewAsType(source, R.id.mouth_price, "field 'mouthPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_mou, "field 'buyMou' and method 'onViewClicked'");
    target.buyMou = Utils.castView(view, R.id.buy_mou, "field 'buyMou'", AutoFrameLayout.class);
    viewBuyMou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.yearPrice = Utils.findRequiredViewAsType(source, R.id.year_price, "field 'yearPrice'", TextView.class);
    target.buyType = Utils.findRequiredViewAsType(source, R.id.buy_type, "field 'buyType'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_year, "field 'buyYear' and method 'onViewClicked'");
    target.buyYear = Utils.castView(view, R.id.buy_year, "field 'buyYear'", AutoFrameLayout.class);
    viewBuyYear = view;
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
    BuyPayActivity target = this.target;
    // A second unbind() finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields keeps the activity from holding on to the view tree after
    // teardown.
    target.back = null;
    target.share = null;
    target.wxIcon = null;
    target.wxPayChoose = null;
    target.wx = null;
    target.kefuIcon = null;
    target.kefuPayChoose = null;
    target.kefu = null;
    target.money = null;
    target.payClick = null;
    target.mouthPrice = null;
    target.buyMou = null;
    target.yearPrice = null;
    target.buyType = null;
    target.oldPrice = null;
    target.buyYear = null;

    // Listeners are removed through the saved views, because the activity's fields were cleared
    // just above. Each saved view is then dropped too.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;
    viewPayClick.setOnClickListener(null);
    viewPayClick = null;
    viewBuyMou.setOnClickListener(null);
    viewBuyMou = null;
    viewBuyYear.setOnClickListener(null);
    viewBuyYear = null;
  }
}
