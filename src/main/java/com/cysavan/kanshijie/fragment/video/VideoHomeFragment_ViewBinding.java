/*
 * Binds VideoHomeFragment's tab strip, pager, message icon and search button from the inflated
 * layout into the fragment's fields. Taps on the two icons go to the fragment's onViewClicked.
 * unbind clears those fields, detaches both listeners through the saved views, and throws if the
 * binding was already cleared.
 */
package com.cysavan.kanshijie.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoHomeFragment_ViewBinding implements Unbinder {
  private VideoHomeFragment target;

  private View viewMessage;

  private View viewHomeSearchButton;

  @UiThread
  public VideoHomeFragment_ViewBinding(final VideoHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once, naming the quoted field, when the layout lacks the id or
    // holds another view class.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onViewClicked'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", ImageView.class);
    viewMessage = view;
    // Both icons share onViewClicked, which switches on their ids; the debouncing wrapper drops a
    // repeat tap that lands before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_button, "field 'homeSearchButton' and method 'onViewClicked'");
    target.homeSearchButton = Utils.castView(view, R.id.home_search_button, "field 'homeSearchButton'", ImageView.class);
    viewHomeSearchButton = view;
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
    VideoHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.message = null;
    target.homeSearchButton = null;

    // With message nulled, the fragment's onMessageNotice skips marking the icon, which is why
    // that method checks for null.
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewHomeSearchButton.setOnClickListener(null);
    viewHomeSearchButton = null;
  }
}
