/*
 * Looks up thirty-five views of a FreeVideoActivity layout by resource id and writes each into a
 * field of the activity. Fourteen of them also get a debouncing click listener, and every one of
 * those listeners forwards to the activity's single onViewClicked method. The constructor does all
 * the binding at once, and unbind undoes it by nulling the activity's view fields and detaching
 * the fourteen listeners, using view references this class keeps for that purpose. Unbind may run
 * only once, since a second call throws.
 */
package com.cysavan.kanshijie.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.view.PlayerContainer;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class FreeVideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. The constructor sets it and unbind clears it first, so a null here means
   * the bindings were already released.
   */
  private FreeVideoActivity target;

  /**
   * Each clickable view is also kept in a field of this class, so that unbind can still reach it
   * to remove its listener after the activity's own field has been nulled.
   */
  private View commentClickView;

  private View freeLikeClickView;

  private View lookContentView;

  private View freeTalkClickView;

  private View freeVideoShareClickView;

  private View commentToInfoView;

  private View commentView;

  private View addLikeView;

  private View addMoreView;

  private View llAudioInformationView;

  private View writeCommentsView;

  private View videoDownloadView;

  private View userContentLayView;

  private View buttonView;

  /**
   * Runs on the main thread because it reads views and changes their listeners. Each required
   * lookup throws IllegalStateException naming the field when the id is absent from source. A
   * layout missing any of these views therefore fails here, and the activity fields assigned
   * before that point stay bound.
   */
  @UiThread
  public FreeVideoActivity_ViewBinding(final FreeVideoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message if the lookup or the type cast fails; it
    // has no effect on a successful bind.
    target.commentsRecycler = Utils.findRequiredViewAsType(source, R.id.comments_recycler, "field 'commentsRecycler'", RecyclerView.class);
    target.titleCh = Utils.findRequiredViewAsType(source, R.id.title_ch, "field 'titleCh'", TextView.class);
    target.titleEn = Utils.findRequiredViewAsType(source, R.id.title_en, "field 'titleEn'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    target.mayLikeRecycler = Utils.findRequiredViewAsType(source, R.id.maylike_recycler, "field 'mayLikeRecycler'", RecyclerView.class);
    // For clickable views the lookup and the cast are split, so the raw View can be kept in
    // commentClickView and given a listener. The description names both the field and the handler
    // method for the failure message.
    view = Utils.findRequiredView(source, R.id.comment_click, "field 'commentClick' and method 'onViewClicked'");
    target.commentClick = Utils.castView(view, R.id.comment_click, "field 'commentClick'", TextView.class);
    commentClickView = view;
    // The listener captures the constructor's target parameter directly rather than reading
    // this.target, so it keeps the activity reachable until unbind removes the listener.
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fourteen listeners call the same method with the clicked view, so telling the
        // sources apart is left to onViewClicked.
        target.onViewClicked(v);
      }
    });
    // Plain lookup with no listener; findRequiredViewAsType combines the required lookup and the
    // cast in one call.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", AutoFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.free_like_click, "field 'freeLikeClick' and method 'onViewClicked'");
    target.freeLikeClick = Utils.castView(view, R.id.free_like_click, "field 'freeLikeClick'", TextView.class);
    freeLikeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_content, "field 'lookContent' and method 'onViewClicked'");
    target.lookContent = Utils.castView(view, R.id.look_content, "field 'lookContent'", TextView.class);
    lookContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_talk_click, "field 'freeTalkClick' and method 'onViewClicked'");
    target.freeTalkClick = Utils.castView(view, R.id.free_talk_click, "field 'freeTalkClick'", TextView.class);
    freeTalkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cast to ImageView, unlike the TextView buttons before it. castView throws if the layout
    // declares this id with an incompatible type.
    view = Utils.findRequiredView(source, R.id.free_video_share_click, "field 'freeVideoShareClick' and method 'onViewClicked'");
    target.freeVideoShareClick = Utils.castView(view, R.id.free_video_share_click, "field 'freeVideoShareClick'", ImageView.class);
    freeVideoShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_to_info, "field 'commentToInfo' and method 'onViewClicked'");
    target.commentToInfo = Utils.castView(view, R.id.comment_to_info, "field 'commentToInfo'", TextView.class);
    commentToInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, while commentToInfo just above forwards its clicks to the
    // activity.
    target.commentTo = Utils.findRequiredViewAsType(source, R.id.comment_to, "field 'commentTo'", AutoLinearLayout.class);
    target.etWriteTips = Utils.findRequiredViewAsType(source, R.id.et_write_tips, "field 'etWriteTips'", EditText.class);
    target.commentSize = Utils.findRequiredViewAsType(source, R.id.comment_size, "field 'commentSize'", TextView.class);
    // The id here is the bare name comment, which is distinct from comment_click and
    // comment_to_info. Each of these three feeds the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onViewClicked'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userContent = Utils.findRequiredViewAsType(source, R.id.user_content, "field 'userContent'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_like, "field 'addLike' and method 'onViewClicked'");
    target.addLike = Utils.castView(view, R.id.add_like, "field 'addLike'", TextView.class);
    addLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.showSize = Utils.findRequiredViewAsType(source, R.id.show_size, "field 'showSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_more, "field 'addMore' and method 'onViewClicked'");
    target.addMore = Utils.castView(view, R.id.add_more, "field 'addMore'", TextView.class);
    addMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Kept on the activity with its NestedScrollView type, so that type must match the layout for
    // the cast to succeed.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_audio_information, "field 'llAudioInformation' and method 'onViewClicked'");
    // A layout container used as a click target. Android's setOnClickListener also marks a view
    // clickable, so this container receives taps even if the layout did not declare it clickable.
    target.llAudioInformation = Utils.castView(view, R.id.ll_audio_information, "field 'llAudioInformation'", AutoLinearLayout.class);
    llAudioInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textContentLay = Utils.findRequiredViewAsType(source, R.id.text_content_lay, "field 'textContentLay'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.write_comments, "field 'writeComments' and method 'onViewClicked'");
    target.writeComments = Utils.castView(view, R.id.write_comments, "field 'writeComments'", AutoLinearLayout.class);
    writeCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The player view must be a JZVideoPlayerStandard or a subclass in the layout, or the typed
    // lookup throws.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoPlayer'", JZVideoPlayerStandard.class);
    view = Utils.findRequiredView(source, R.id.video_download, "field 'videoDownload' and method 'onViewClicked'");
    target.videoDownload = Utils.castView(view, R.id.video_download, "field 'videoDownload'", ImageView.class);
    videoDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like videoPlayer, this custom PlayerContainer type must match what the layout inflates for
    // this id.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", PlayerContainer.class);
    // Another container made clickable by the listener below; its clicks arrive at onViewClicked
    // with this layout as the view argument.
    view = Utils.findRequiredView(source, R.id.user_content_lay, "field 'userContentLay' and method 'onViewClicked'");
    target.userContentLay = Utils.castView(view, R.id.user_content_lay, "field 'userContentLay'", AutoLinearLayout.class);
    userContentLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; once this line completes, every one of the thirty-five activity fields is
    // non-null.
    target.noNet = Utils.findRequiredViewAsType(source, R.id.no_net, "field 'noNet'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeVideoActivity target = this.target;
    // Clearing this.target before anything else makes unbind one-shot. A second call finds null
    // and throws instead of calling setOnClickListener on the views that the first call already
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are cleared here; the views themselves and their state are
    // left as they are.
    target.commentsRecycler = null;
    target.titleCh = null;
    target.titleEn = null;
    target.userIcon = null;
    target.mayLikeRecycler = null;
    target.commentClick = null;
    target.rootView = null;
    target.freeLikeClick = null;
    target.lookContent = null;
    target.freeTalkClick = null;
    target.freeVideoShareClick = null;
    target.bottomLayout = null;
    target.commentToInfo = null;
    target.commentTo = null;
    target.etWriteTips = null;
    target.commentSize = null;
    target.comment = null;
    target.userContent = null;
    target.userName = null;
    target.textContent = null;
    target.addLike = null;
    target.showSize = null;
    target.addMore = null;
    target.nestedScrollView = null;
    target.llAudioInformation = null;
    target.textContentLay = null;
    target.writeComments = null;
    target.videoPlayer = null;
    target.videoDownload = null;
    target.container = null;
    target.userContentLay = null;
    target.emptyImg = null;
    target.emptyText = null;
    target.button = null;
    target.noNet = null;

    // Passing null removes the listener, which drops the activity reference the listener captured.
    // The saved view is then nulled, so this object holds no views.
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    freeLikeClickView.setOnClickListener(null);
    freeLikeClickView = null;
    lookContentView.setOnClickListener(null);
    lookContentView = null;
    freeTalkClickView.setOnClickListener(null);
    freeTalkClickView = null;
    freeVideoShareClickView.setOnClickListener(null);
    freeVideoShareClickView = null;
    commentToInfoView.setOnClickListener(null);
    commentToInfoView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    addLikeView.setOnClickListener(null);
    addLikeView = null;
    addMoreView.setOnClickListener(null);
    addMoreView = null;
    llAudioInformationView.setOnClickListener(null);
    llAudioInformationView = null;
    writeCommentsView.setOnClickListener(null);
    writeCommentsView = null;
    videoDownloadView.setOnClickListener(null);
    videoDownloadView = null;
    userContentLayView.setOnClickListener(null);
    userContentLayView = null;
    // buttonView is the last of the fourteen, so after this line every field of this object is
    // null.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
