/*
 * Binds a TenCentTuCaoActivity to its layout. The constructor fills the webView, imvBack, tvTitle
 * and tvType fields from source, failing if any id is missing or of the wrong type. It makes a
 * back-button click call the activity's parameterless onViewClicked. unbind clears those fields
 * and the one listener, and throws if the bindings were already cleared.
 */
package com.cysavan.kanshijie.activity.tucao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class TenCentTuCaoActivity_ViewBinding implements Unbinder {
  private TenCentTuCaoActivity target;

  private View viewImvBack;

  @UiThread
  public TenCentTuCaoActivity_ViewBinding(TenCentTuCaoActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // imvBack is the only clickable view, so its listener is the only one that unbind must detach
    // through viewImvBack.
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    viewImvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenCentTuCaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw above.
    this.target = null;

    target.webView = null;
    target.imvBack = null;
    target.tvTitle = null;
    target.tvType = null;

    viewImvBack.setOnClickListener(null);
    viewImvBack = null;
  }
}
