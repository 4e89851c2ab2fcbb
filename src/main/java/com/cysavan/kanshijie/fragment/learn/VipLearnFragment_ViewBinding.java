/*
 * Looks up the six views VipLearnFragment needs in its inflated layout and stores them in the
 * fragment's fields, then clears those fields again on unbind so the fragment holds no views after
 * they are destroyed.
 */
package com.cysavan.kanshijie.fragment.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cysavan.kanshijie.R;

public class VipLearnFragment_ViewBinding implements Unbinder {
  private VipLearnFragment target;

  /**
   * Each lookup throws if the layout lacks the id or the view has another type, so a layout change
   * fails here instead of later.
   */
  @UiThread
  public VipLearnFragment_ViewBinding(VipLearnFragment target, View source) {
    this.target = target;

    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.newText = Utils.findRequiredViewAsType(source, R.id.new_text, "field 'newText'", TextView.class);
    target.freeCourseList = Utils.findRequiredViewAsType(source, R.id.free_course_list, "field 'freeCourseList'", RecyclerView.class);
    target.newCourseList = Utils.findRequiredViewAsType(source, R.id.new_course_list, "field 'newCourseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipLearnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released so that a repeated call is caught by the
    // check above.
    this.target = null;

    target.convenientBanner = null;
    target.swipeRefreshLayout = null;
    target.nestedScrollView = null;
    target.newText = null;
    target.freeCourseList = null;
    target.newCourseList = null;
  }
}
