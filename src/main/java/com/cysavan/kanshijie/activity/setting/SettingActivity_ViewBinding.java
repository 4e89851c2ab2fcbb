/*
 * Connects a SettingActivity to the views of its inflated layout, and later disconnects it. The
 * constructor looks up each view by resource id in source and stores most of them into the
 * activity's fields. It gives seven of them one click handler that forwards to
 * target.onViewClicked(v). The view fields here keep references to the clickable views so unbind
 * can detach their listeners, including login_bottom, which has no field on the activity. unbind
 * must run at most once, after the activity no longer needs its views.
 */
package com.cysavan.kanshijie.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private SettingActivity target;

  private View viewImvBack;

  private View viewWifiShow;

  private View viewAutoVideo;

  private View viewScore;

  private View viewClean;

  private View viewAbout;

  private View viewLoginBottom;

  /**
   * Must run on the main thread. A missing id makes findRequiredView throw an
   * IllegalStateException, and a view of the wrong class makes castView throw, so the layout ids
   * and the field types must stay in step.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
    target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
    viewImvBack = view;
    // Every click listener here calls the same onViewClicked(v), so the activity must tell the
    // sources apart by v's id. The debouncing base class ignores a click that arrives before an
    // earlier one has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_show, "field 'wifiShow' and method 'onViewClicked'");
    target.wifiShow = Utils.castView(view, R.id.wifi_show, "field 'wifiShow'", ImageView.class);
    viewWifiShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_video, "field 'autoVideo' and method 'onViewClicked'");
    target.autoVideo = Utils.castView(view, R.id.auto_video, "field 'autoVideo'", ImageView.class);
    viewAutoVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three text views get no listeners, so they need no stored reference for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.score, "field 'score' and method 'onViewClicked'");
    target.score = Utils.castView(view, R.id.score, "field 'score'", AutoLinearLayout.class);
    viewScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", AutoLinearLayout.class);
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", AutoLinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // login_bottom is bound only for its click and is not stored in the activity, so
    // viewLoginBottom is the only reference unbind can use to clear its listener.
    view = Utils.findRequiredView(source, R.id.login_bottom, "method 'onViewClicked'");
    viewLoginBottom = view;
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
    SettingActivity target = this.target;
    // A second call throws here instead of dereferencing listener views that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBack = null;
    target.wifiShow = null;
    target.autoVideo = null;
    target.tvTitle = null;
    target.tvType = null;
    target.cacheSize = null;
    target.score = null;
    target.clean = null;
    target.about = null;

    // Clearing each listener drops the anonymous handler that captured target, so the view no
    // longer reaches the activity through it.
    viewImvBack.setOnClickListener(null);
    viewImvBack = null;
    viewWifiShow.setOnClickListener(null);
    viewWifiShow = null;
    viewAutoVideo.setOnClickListener(null);
    viewAutoVideo = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLoginBottom.setOnClickListener(null);
    viewLoginBottom = null;
  }
}
