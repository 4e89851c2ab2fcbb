/*
 * Butter Knife view binding for LearnVideoPreviewActivity: the constructor resolves each required
 * view by id in the source layout, casts it to the activity field's type and assigns it, and gives
 * fourteen of them a debouncing listener. All fourteen listeners call the same
 * target.onViewClicked, which must decide by the clicked view what to do. Those fourteen views are
 * stored in this object as well, because unbind first nulls every field on the activity and then
 * needs its own handles to detach the listeners. A binding supports a single unbind; a repeated
 * call throws IllegalStateException.
 */
package com.cysavan.kanshijie.activity.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class LearnVideoPreviewActivity_ViewBinding implements Unbinder {
  private LearnVideoPreviewActivity target;

  /**
   * Each of the fourteen fields below holds a view that received a click listener, kept so unbind
   * can remove it; plain display views have no field here.
   */
  private View backView;

  private View shareView;

  private View uperContentView;

  private View commentSizeLayView;

  private View line1View;

  private View line2View;

  private View line3View;

  private View learnStartView;

  private View clockInView;

  private View closeView;

  private View commentClickView;

  private View videoLikeLayView;

  private View pushContentView;

  private View loadingLayView;

  @UiThread
  public LearnVideoPreviewActivity_ViewBinding(final LearnVideoPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws at once with a message naming the field and the onViewClicked method, so
    // layout and activity must stay in step.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops taps that arrive before the main thread re-enables clicks, so
    // fast repeated taps on back reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // uperIcon and userpNickName are used as-is by name; they are display-only, with no listener.
    target.uperIcon = Utils.findRequiredViewAsType(source, R.id.uper_icon, "field 'uperIcon'", CircleImageView.class);
    target.userpNickName = Utils.findRequiredViewAsType(source, R.id.userp_nickName, "field 'userpNickName'", TextView.class);
    // The whole uperContent container is clickable, so a tap anywhere inside it not consumed by a
    // child reaches onViewClicked with this container as the view.
    view = Utils.findRequiredView(source, R.id.uper_content, "field 'uperContent' and method 'onViewClicked'");
    target.uperContent = Utils.castView(view, R.id.uper_content, "field 'uperContent'", AutoLinearLayout.class);
    uperContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field names with underscores, such as comment_list, must match the activity's declarations
    // exactly since they are assigned directly.
    target.comment_list = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'comment_list'", AutoFrameLayout.class);
    target.commentThis = Utils.findRequiredViewAsType(source, R.id.comment_this, "field 'commentThis'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_size_lay, "field 'commentSizeLay' and method 'onViewClicked'");
    target.commentSizeLay = Utils.castView(view, R.id.comment_size_lay, "field 'commentSizeLay'", AutoLinearLayout.class);
    commentSizeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commentLike = Utils.findRequiredViewAsType(source, R.id.comment_like, "field 'commentLike'", TextView.class);
    // videoLikeLay is bound here but its holder field is declared after commentClick; declaration
    // order has no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.video_like_lay, "field 'videoLikeLay' and method 'onViewClicked'");
    target.videoLikeLay = Utils.castView(view, R.id.video_like_lay, "field 'videoLikeLay'", AutoLinearLayout.class);
    videoLikeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", AutoLinearLayout.class);
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", ImageView.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
    target.learnTitle = Utils.findRequiredViewAsType(source, R.id.learn_title, "field 'learnTitle'", TextView.class);
    // line1, line2 and line3 are clickable ImageViews, distinct from the plain line_1 and line_2
    // views bound further down without listeners.
    view = Utils.findRequiredView(source, R.id.line1, "field 'line1' and method 'onViewClicked'");
    target.line1 = Utils.castView(view, R.id.line1, "field 'line1'", ImageView.class);
    line1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line2, "field 'line2' and method 'onViewClicked'");
    target.line2 = Utils.castView(view, R.id.line2, "field 'line2'", ImageView.class);
    line2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // loading sits between line2 and line3 and gets no listener.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.line3, "field 'line3' and method 'onViewClicked'");
    target.line3 = Utils.castView(view, R.id.line3, "field 'line3'", ImageView.class);
    line3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.learnRecyclerView = Utils.findRequiredViewAsType(source, R.id.learn_recyclerView, "field 'learnRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.learn_start, "field 'learnStart' and method 'onViewClicked'");
    target.learnStart = Utils.castView(view, R.id.learn_start, "field 'learnStart'", TextView.class);
    learnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // clockIn is stored uncast as a plain View, so the activity can use only View methods on it
    // without its own cast.
    view = Utils.findRequiredView(source, R.id.clockIn, "field 'clockIn' and method 'onViewClicked'");
    target.clockIn = view;
    clockInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three are plain Views with no cast and no listener, so unbind only nulls them.
    target.line_1 = Utils.findRequiredView(source, R.id.line_1, "field 'line_1'");
    target.line_2 = Utils.findRequiredView(source, R.id.line_2, "field 'line_2'");
    target.video_image_lay = Utils.findRequiredView(source, R.id.video_image_lay, "field 'video_image_lay'");
    target.commentSize = Utils.findRequiredViewAsType(source, R.id.comment_size, "field 'commentSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.closeTop = Utils.findRequiredViewAsType(source, R.id.close_top, "field 'closeTop'", AutoFrameLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_click, "field 'commentClick' and method 'onViewClicked'");
    // commentClick is cast to RCRelativeLayout from a third-party library; a layout using another
    // class for this id fails the cast here.
    target.commentClick = Utils.castView(view, R.id.comment_click, "field 'commentClick'", RCRelativeLayout.class);
    commentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The EditText gets no listener from this binding; any text or focus handling has to be added
    // by the activity.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // pushContent and the other clickable views all end in onViewClicked, so a new clickable id
    // needs a matching branch there.
    view = Utils.findRequiredView(source, R.id.push_content, "field 'pushContent' and method 'onViewClicked'");
    target.pushContent = Utils.castView(view, R.id.push_content, "field 'pushContent'", TextView.class);
    pushContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commentWrite = Utils.findRequiredViewAsType(source, R.id.comment_write, "field 'commentWrite'", AutoLinearLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", AutoFrameLayout.class);
    // loadingLay is cast to AutoFrameLayout and made clickable, so taps on the loading overlay
    // also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.loading_lay, "field 'loadingLay' and method 'onViewClicked'");
    target.loadingLay = Utils.castView(view, R.id.loading_lay, "field 'loadingLay'", AutoFrameLayout.class);
    loadingLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // root is the last lookup and only assigned, never given a listener.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnVideoPreviewActivity target = this.target;
    // A second unbind finds target already null and throws, instead of dereferencing view fields
    // that were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is cleared here, including display-only views; a
    // new field bound above needs a matching line here.
    target.back = null;
    target.share = null;
    target.uperIcon = null;
    target.userpNickName = null;
    target.uperContent = null;
    target.comment_list = null;
    target.commentThis = null;
    target.commentSizeLay = null;
    target.commentLike = null;
    target.videoLikeLay = null;
    target.videoName = null;
    target.bottomLayout = null;
    target.videoImage = null;
    target.videoDuration = null;
    target.learnTitle = null;
    target.line1 = null;
    target.line2 = null;
    target.loading = null;
    target.line3 = null;
    target.learnRecyclerView = null;
    target.learnStart = null;
    target.clockIn = null;
    target.line_1 = null;
    target.line_2 = null;
    target.video_image_lay = null;
    target.commentSize = null;
    target.close = null;
    target.closeTop = null;
    target.recycler = null;
    target.textView = null;
    target.commentClick = null;
    target.editText = null;
    target.pushContent = null;
    target.commentWrite = null;
    target.comment = null;
    target.loadingLay = null;
    target.root = null;

    // Listeners are removed through this binding's own view fields, because the activity's
    // references were nulled just above.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    uperContentView.setOnClickListener(null);
    uperContentView = null;
    commentSizeLayView.setOnClickListener(null);
    commentSizeLayView = null;
    videoLikeLayView.setOnClickListener(null);
    videoLikeLayView = null;
    line1View.setOnClickListener(null);
    line1View = null;
    line2View.setOnClickListener(null);
    line2View = null;
    line3View.setOnClickListener(null);
    line3View = null;
    learnStartView.setOnClickListener(null);
    learnStartView = null;
    clockInView.setOnClickListener(null);
    clockInView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    pushContentView.setOnClickListener(null);
    pushContentView = null;
    // The loading overlay is detached last, leaving all fourteen stored fields null and no
    // listener pointing back at the activity.
    loadingLayView.setOnClickListener(null);
    loadingLayView = null;
  }
}
