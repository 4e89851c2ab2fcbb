/*
 * Butter Knife view binding for LearnVideoAllActivity: the constructor finds every required view
 * in the source layout by id, assigns it to the activity's fields, and attaches a debouncing click
 * listener to eight of them. Every listener forwards to the same target.onViewClicked, so that
 * method must branch on the clicked view. The eight clickable views are also held here so that
 * unbind, which nulls every activity field and detaches those listeners, can reach them after the
 * activity's own references are gone. unbind is valid exactly once per binding.
 */
package com.cysavan.kanshijie.activity.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.uiview.FlowLayout;
import com.ksyun.media.player.KSYTextureView;

public class LearnVideoAllActivity_ViewBinding implements Unbinder {
  private LearnVideoAllActivity target;

  /**
   * The eight fields below mirror the views given click listeners; they exist only for unbind.
   */
  private View backView;

  private View playPositionView;

  private View playSubCheckView;

  private View backPlayView;

  private View buttonStartView;

  private View nextPlayView;

  private View playReplayView;

  private View loadingLayView;

  @UiThread
  public LearnVideoAllActivity_ViewBinding(final LearnVideoAllActivity target, View source) {
    this.target = target;

    View view;
    // Missing ids or a view of the wrong class fail here with an error naming the field, rather
    // than later as a null or cast failure in the activity.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are fetched and cast in one step and never stored in this binding.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The video surface from the KSY player library is bound like any other view; this binding
    // does not start or stop playback.
    target.ksyTextureview = Utils.findRequiredViewAsType(source, R.id.ksy_textureview, "field 'ksyTextureview'", KSYTextureView.class);
    view = Utils.findRequiredView(source, R.id.play_position, "field 'playPosition' and method 'onViewClicked'");
    target.playPosition = Utils.castView(view, R.id.play_position, "field 'playPosition'", TextView.class);
    playPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.subtitleCn = Utils.findRequiredViewAsType(source, R.id.subtitle_cn, "field 'subtitleCn'", TextView.class);
    target.subtitleEn = Utils.findRequiredViewAsType(source, R.id.subtitle_en, "field 'subtitleEn'", TextView.class);
    target.learnIcon = Utils.findRequiredViewAsType(source, R.id.learn_icon, "field 'learnIcon'", TextView.class);
    target.videoLearnDes = Utils.findRequiredViewAsType(source, R.id.video_learn_des, "field 'videoLearnDes'", TextView.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.mTv, "field 'mTv'", TextView.class);
    target.mFlow = Utils.findRequiredViewAsType(source, R.id.mFlow, "field 'mFlow'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.play_sub_check, "field 'playSubCheck' and method 'onViewClicked'");
    target.playSubCheck = Utils.castView(view, R.id.play_sub_check, "field 'playSubCheck'", ImageView.class);
    playSubCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Order of binding follows the layout declarations, not click status; loading has no listener
    // while the neighbouring playback controls do.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_play, "field 'backPlay' and method 'onViewClicked'");
    target.backPlay = Utils.castView(view, R.id.back_play, "field 'backPlay'", ImageView.class);
    backPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_start, "field 'buttonStart' and method 'onViewClicked'");
    target.buttonStart = Utils.castView(view, R.id.button_start, "field 'buttonStart'", ImageView.class);
    buttonStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_play, "field 'nextPlay' and method 'onViewClicked'");
    target.nextPlay = Utils.castView(view, R.id.next_play, "field 'nextPlay'", ImageView.class);
    nextPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_replay, "field 'playReplay' and method 'onViewClicked'");
    target.playReplay = Utils.castView(view, R.id.play_replay, "field 'playReplay'", ImageView.class);
    playReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no cast, so the activity field must be typed View or a supertype
    // that accepts it.
    target.learnPass = Utils.findRequiredView(source, R.id.learn_pass, "field 'learnPass'");
    // loadingLay is also stored uncast, yet it still gets a click listener, so taps on it also go
    // to onViewClicked.
    view = Utils.findRequiredView(source, R.id.loading_lay, "field 'loadingLay' and method 'onViewClicked'");
    target.loadingLay = view;
    loadingLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // playChange is looked up last and has no listener, so unbind only nulls it.
    target.playChange = Utils.findRequiredView(source, R.id.play_change, "field 'playChange'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnVideoAllActivity target = this.target;
    // Guard against a repeated unbind; target is cleared right after so the next call hits it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every activity field, clickable or not, leaves the activity holding no references
    // into the layout.
    target.back = null;
    target.titleName = null;
    target.time = null;
    target.progressBar = null;
    target.ksyTextureview = null;
    target.playPosition = null;
    target.subtitleCn = null;
    target.subtitleEn = null;
    target.learnIcon = null;
    target.videoLearnDes = null;
    target.mTv = null;
    target.mFlow = null;
    target.playSubCheck = null;
    target.loading = null;
    target.backPlay = null;
    target.buttonStart = null;
    target.nextPlay = null;
    target.playReplay = null;
    target.learnPass = null;
    target.loadingLay = null;
    target.playChange = null;

    // Each stored view loses its listener before the field is cleared; the views themselves stay
    // in the layout.
    backView.setOnClickListener(null);
    backView = null;
    playPositionView.setOnClickListener(null);
    playPositionView = null;
    playSubCheckView.setOnClickListener(null);
    playSubCheckView = null;
    backPlayView.setOnClickListener(null);
    backPlayView = null;
    buttonStartView.setOnClickListener(null);
    buttonStartView = null;
    nextPlayView.setOnClickListener(null);
    nextPlayView = null;
    playReplayView.setOnClickListener(null);
    playReplayView = null;
    loadingLayView.setOnClickListener(null);
    loadingLayView = null;
  }
}
