/*
 * Fills DownloadingFreeFragment's eight bound view fields from the inflated layout and nulls them
 * again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws an
 * exception naming the field if the id is absent or the view has another type. allPresenter and
 * allDownload are not among the bound fields.
 */
package com.cysavan.kanshijie.fragment.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class DownloadingFreeFragment_ViewBinding implements Unbinder {
  private DownloadingFreeFragment fragment;

  @UiThread
  public DownloadingFreeFragment_ViewBinding(DownloadingFreeFragment target, View source) {
    this.fragment = target;

    target.downloadingRecyclerView = Utils.findRequiredViewAsType(source, R.id.downloading_recyclerView, "field 'downloadingRecyclerView'", RecyclerView.class);
    target.sdSize = Utils.findRequiredViewAsType(source, R.id.sd_size, "field 'sdSize'", TextView.class);
    target.sdRe = Utils.findRequiredViewAsType(source, R.id.sd_re, "field 'sdRe'", AutoRelativeLayout.class);
    target.checkAll = Utils.findRequiredViewAsType(source, R.id.check_all, "field 'checkAll'", ImageView.class);
    target.checkAllText = Utils.findRequiredViewAsType(source, R.id.check_all_text, "field 'checkAllText'", TextView.class);
    target.cleanButton = Utils.findRequiredViewAsType(source, R.id.clean_button, "field 'cleanButton'", TextView.class);
    target.cleanAll = Utils.findRequiredViewAsType(source, R.id.clean_all, "field 'cleanAll'", AutoRelativeLayout.class);
    // allSet is bound last, though it is declared earlier; the order does not matter because each
    // lookup is independent.
    target.allSet = Utils.findRequiredViewAsType(source, R.id.all_set, "field 'allSet'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadingFreeFragment target = this.fragment;
    // The stored fragment also acts as a guard: the first unbind nulls it, so a second call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.downloadingRecyclerView = null;
    target.sdSize = null;
    target.sdRe = null;
    target.checkAll = null;
    target.checkAllText = null;
    target.cleanButton = null;
    target.cleanAll = null;
    target.allSet = null;
  }
}
