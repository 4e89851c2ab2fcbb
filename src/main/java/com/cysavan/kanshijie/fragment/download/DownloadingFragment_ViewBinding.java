/*
 * Copies three views from the inflated layout into DownloadingFragment's bound fields and clears
 * them again on unbind. The constructor fails if any of the ids is missing or has another type.
 * unbind throws IllegalStateException if it is called a second time, because the first call nulls
 * the stored fragment.
 */
package com.cysavan.kanshijie.fragment.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class DownloadingFragment_ViewBinding implements Unbinder {
  private DownloadingFragment fragment;

  @UiThread
  public DownloadingFragment_ViewBinding(DownloadingFragment target, View source) {
    this.fragment = target;

    // The header buttons are not set here; the fragment finds them itself.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sdSize = Utils.findRequiredViewAsType(source, R.id.sd_size, "field 'sdSize'", TextView.class);
    target.sdRe = Utils.findRequiredViewAsType(source, R.id.sd_re, "field 'sdRe'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadingFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.recyclerView = null;
    target.sdSize = null;
    target.sdRe = null;
  }
}
