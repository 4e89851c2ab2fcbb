/*
 * Binds the comment overlay's views into a VideoCommentFragment. The constructor looks up each
 * view under the source root and stores it in the fragment's package-visible fields. It also wires
 * close, comment_list, root, comment_click and push_content to the fragment's single onViewClicked
 * handler. Those five clickable views are kept in this object's own fields so that unbind can
 * detach their listeners after the fragment's fields are cleared. unbind may run only once per
 * binding; a second call throws.
 */
package com.cysavan.kanshijie.fragment.video;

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
import com.cysavan.kanshijie.view.PlayerContainer;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class VideoCommentFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private VideoCommentFragment target;

  private View viewClose;

  private View viewCommentList;

  private View viewRoot;

  private View viewCommentClick;

  private View viewPushContent;

  /**
   * Every lookup is required: a missing id, or a view of another class, fails here with the quoted
   * field/method description in the error, so layout ids and field types must match the fragment's
   * declarations.
   */
  @UiThread
  public VideoCommentFragment_ViewBinding(final VideoCommentFragment target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", PlayerContainer.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    // The debouncing wrapper drops a second click that lands before the first has been handled.
    // All five clickable views share onViewClicked, so that handler must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.closeTop = Utils.findRequiredViewAsType(source, R.id.close_top, "field 'closeTop'", AutoFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_list, "field 'commentList' and method 'onViewClicked'");
    target.commentList = Utils.castView(view, R.id.comment_list, "field 'commentList'", AutoRelativeLayout.class);
    viewCommentList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", AutoLinearLayout.class);
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.commentSize = Utils.findRequiredViewAsType(source, R.id.comment_size, "field 'commentSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_click, "field 'commentClick' and method 'onViewClicked'");
    target.commentClick = Utils.castView(view, R.id.comment_click, "field 'commentClick'", RCRelativeLayout.class);
    viewCommentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commentWrite = Utils.findRequiredViewAsType(source, R.id.comment_write, "field 'commentWrite'", AutoLinearLayout.class);
    target.loadingLay = Utils.findRequiredViewAsType(source, R.id.loading_lay, "field 'loadingLay'", AutoFrameLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    // push_content is wired only to the click handler and has no fragment field, so this saved
    // reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.push_content, "method 'onViewClicked'");
    viewPushContent = view;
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
    // Copying target into a local first lets the fragment's fields still be cleared after
    // this.target is nulled to mark the binding as spent.
    VideoCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.close = null;
    target.closeTop = null;
    target.commentList = null;
    target.recycler = null;
    target.root = null;
    target.editText = null;
    target.commentSize = null;
    target.commentClick = null;
    target.commentWrite = null;
    target.loadingLay = null;
    target.loading = null;

    // Listeners are removed through the saved views, not the fragment's fields, because those
    // fields were just nulled and push_content never had one.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewCommentList.setOnClickListener(null);
    viewCommentList = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewCommentClick.setOnClickListener(null);
    viewCommentClick = null;
    viewPushContent.setOnClickListener(null);
    viewPushContent = null;
  }
}
