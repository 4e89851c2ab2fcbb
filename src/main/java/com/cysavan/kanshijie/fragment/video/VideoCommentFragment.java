/*
 * Shows the comment panel for one video. It slides the current video player from the screen
 * position held in the ViewAttr into its own container and fades in a dark background. It then
 * loads the first page of comments through the presenter and lists them in a RecyclerView. The
 * host must supply the video through setItemsBean and the player geometry through setAttr before
 * the view is built. Results return through handleMessage, which refills the shared list and the
 * header count; sending a comment or reply ends in a reload through the same path. Row taps for
 * like, reply and view-all arrive through the adapter's child-click listener, and keyboard show or
 * hide swaps the tap-to-comment bar for the input bar.
 */
package com.cysavan.kanshijie.fragment.video;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;
import cn.jzvd.JZVideoPlayerManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.message.AllCommentActivity;
import com.cysavan.kanshijie.adapter.comment.VideoCommentAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.uiview.KeyboardChangeListener;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.view.PlayerContainer;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentFragment extends BaseFragment<VideoCommentModel> implements MessageHandler {

    private static final String TAG = "MeCommentVideoFragment";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.comment_size)
    TextView commentSize;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.close_top)
    AutoFrameLayout closeTop;
    @BindView(R.id.loading)
    ImageView loading;
    @BindView(R.id.loading_lay)
    AutoFrameLayout loadingLay;
    @BindView(R.id.comment_list)
    AutoRelativeLayout commentList;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.container)
    PlayerContainer container;
    @BindView(R.id.root)
    AutoLinearLayout root;
    /**
     * Callback the close button forwards to; while it is null, the close button only hides the
     * keyboard.
     */
    private CloseClickListener onCloseClickListener;
    /**
     * Player geometry given by setAttr; its Y is the screen position the container slides from on
     * open and back to on close.
     */
    private ViewAttr mAttr;
    /**
     * Written once by the pre-draw listener in animate; closeCommentFragment reuses location[1],
     * so closing relies on that listener having run.
     */
    private int[] location; // 初始化播放器位置
    @BindView(R.id.comment_write)
    AutoLinearLayout commentWrite;
    @BindView(R.id.comment_click)
    RCRelativeLayout commentClick;

    /**
     * Reports keyboard show and hide on root; it is destroyed in closeCommentFragment.
     */
    private KeyboardChangeListener keyboardChangeListener;

    /**
     * Handed to the adapter by reference, so handleMessage updates the rows by mutating this list
     * and calling notifyDataSetChanged.
     */
    private List<VideoCommentBean.ItemsBean> mList = new ArrayList<>();
    private VideoCommentAdapter videoCommentAdapter;
    private VideoListAllBean.ItemsBean itemsBean;
    /**
     * Kept so closeCommentFragment can play the background fade in reverse.
     */
    private ObjectAnimator animator;

    /**
     * Set true once a comment or reply is sent and cleared when result code 1 or 4 arrives; while
     * it is true, pressing send clears the text without sending again.
     */
    private boolean isComment = false;
    /**
     * Text of the last reply sent; together with isReplay it selects the reply branch in
     * handleMessage.
     */
    private String replay;
    /**
     * Comment being replied to; while it is non-null, the send button posts a reply instead of a
     * top-level comment. It is cleared whenever the keyboard hides.
     */
    private VideoCommentBean.ItemsBean replyBean;

    private boolean isReplay = false;

    private int position = -1;

    /**
     * Arguments stay empty; the video and the player geometry are passed afterwards through
     * setItemsBean and setAttr.
     */
    public static VideoCommentFragment newInstance() {
        Bundle bundle = new Bundle();
        VideoCommentFragment fragment = new VideoCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater mInflater, ViewGroup mContainer) {
        return mInflater.inflate(R.layout.fragment_me_comment_video, mContainer, false);

    }

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    protected void initData() {
        initViewData(); // 数据初始化
        animate(); // 执行动画
        initRecyclerView(); // RecyclerView初始化
        keyboardChangeListener = new KeyboardChangeListener(root);
        keyboardChangeListener.setKeyboardStateCallback(new KeyboardChangeListener.KeyboardStateCallback() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    // 键盘弹出
                    if (commentWrite.getVisibility() == View.GONE) {
                        commentWrite.setVisibility(View.VISIBLE);
                        commentClick.setVisibility(View.GONE);
                    }
                } else {
                    // Hiding the keyboard drops the reply target and restores the default hint, so
                    // the next send is a top-level comment unless a reply is started again.
                    replyBean = null;
                    commentWrite.setVisibility(View.GONE);
                    commentClick.setVisibility(View.VISIBLE);
                    editText.setHint("So，你怎么看？一起来评论吧");
                }
            }
        });
        // The loading GIF stays visible until handleMessage hides loadingLay after the first
        // result.
        Glide.with(this).load(R.mipmap.loadinggif).asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(loading);
    }

    /**
     * 数据初始化
     */
    private void initViewData() {
        // Allocated here and filled later by animate's pre-draw listener.
        location = new int[2];
        if (itemsBean != null) {
            String comment_count = itemsBean.getComment_count();
            // comment_count is a string: "0" or "" shows the no-comments text, otherwise "12"
            // gives "评论12条". handleMessage overwrites this once the list arrives.
            if ("0".equals(comment_count) || "".equals(comment_count)) {
                this.commentSize.setText("暂无评论");
            } else {
                String s = String.format("评论%s条", comment_count);
                this.commentSize.setText(s);
            }
            // Requests page "1" with "20" items for this video's sid; when itemsBean is null,
            // nothing is loaded and the loading layer stays up.
            mPresenter.loadVideoComments(MvpMessage.obtain(this), "1", "20",
                    itemsBean.getSid());
        }
    }

    private void animate() {
        // ArgbEvaluator is needed because ofInt would otherwise interpolate the packed int
        // numerically and pass through unrelated colors; here alpha and color go from transparent
        // to opaque over 350 ms.
        animator = ObjectAnimator.ofInt(root, "backgroundColor", 0x00000000, 0xFF101720);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(350);
        animator.start();

        container.getViewTreeObserver().addOnPreDrawListener((new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this setup run on the first frame only, not on
                // every redraw.
                container.getViewTreeObserver().removeOnPreDrawListener(this); // 移除绘制监听
                container.getLocationOnScreen(location); // 获取播放器位置

                // Puts the container at the player's old screen Y; for example mAttr Y 300 and
                // location[1] 900 give -600, so it is drawn 600 px higher and then slides to 0.
                container.setTranslationY(mAttr.getY() - location[1]);

                container.animate().translationY(0).setDuration(350); // 执行动画

                // Moves the current player into the container so the player follows its
                // translation.
                JZVideoPlayerManager.getCurrentJzvd().attachToContainer(container); // 设置播放器跟随父容器移动

                // The 350 ms delay matches the slide, so the close row and the list appear after
                // the player lands; the null checks skip the update if those bound views are null
                // by then.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (closeTop != null) {
                            closeTop.setVisibility(View.VISIBLE);
                        }
                        if (commentList != null) {
                            commentList.setVisibility(View.VISIBLE);
                        }
                    }
                }, 350);

                return true;
            }
        }));
    }

    private void initRecyclerView() {
        // Adapter
        videoCommentAdapter = new VideoCommentAdapter(R.layout.item_video_comment, mList);

        recycler.setLayoutManager(new LinearLayoutManager(getContext())); // 垂直布局
        // 设置空页面
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_open_video_empty, null);
        ImageView emptyImage = view.findViewById(R.id.empty_img);
        View topView = view.findViewById(R.id.topView);
        TextView emptyText = view.findViewById(R.id.empty_text);
        TextView button = view.findViewById(R.id.button);
        emptyText.setText("暂无评论");
        emptyImage.setImageResource(R.mipmap.default_message_empty);
        videoCommentAdapter.setEmptyView(view);
        recycler.setAdapter(videoCommentAdapter); // 设置适配器

        videoCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,
                                         View view,
                                         int position) {
                switch (view.getId()) {
                    case R.id.adapter_comment_like_size:  // 视频评论点赞
                        // Liking requires a logged-in user; otherwise the login screen opens with
                        // no extras.
                        if (KSJApp.getUserInfo() == null) {
                            LoginActivity.start(getActivity(), null);
                        } else {
                            final VideoCommentBean.ItemsBean bean = videoCommentAdapter.getData().get(position);
                            // The count view's selected state marks a comment already liked, so a
                            // tap toggles between unlike and like.
                            if (view.isSelected()) {  // 取消点赞
                                TextView textview = (TextView) view;
                                String text = textview.getText().toString();
                                // Counts already shown with "k" are not parsed; only the selection
                                // and the liked flag change. Under 1000 the plain number is shown,
                                // for example "998" becomes "997".
                                if (!text.contains("k")) {
                                    int size = Integer.parseInt(text);
                                    size = size - 1;
                                    bean.setLike_count(size);
                                    // Negative values show as "0", while the bean still receives
                                    // the decremented value.
                                    if (size <= 999) {
                                        if (size < 0) {
                                            textview.setText("0");
                                        } else {
                                            textview.setText(size + "");
                                        }
                                    } else {
                                        // Values above 999 are shown in thousands with at most one
                                        // decimal, for example 1500 gives "1.5k".
                                        textview.setText(new DecimalFormat("#0.#").format((size * 1.0) / 1000) + "k");
                                    }
                                }
                                view.setSelected(false);
                                bean.setIs_liked(false);
                                mPresenter.unlikeComment(MvpMessage.obtain(VideoCommentFragment.this), bean.getSid()); // 取消点赞

                                // Any exception while building the payload, for example from
                                // getVideoInfo, is caught and tracking is skipped for this tap;
                                // the unlike request has already been issued.
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    if (null != itemsBean) { // 视频评论
                                        jsonObject.put("video_name", itemsBean.getZh_name());
                                        jsonObject.put("video_id", itemsBean.getSid());
                                        jsonObject.put("uper_name", itemsBean.getUper_nickename());
                                        jsonObject.put("uper_id", itemsBean.getUper_sid());
                                    }
                                    jsonObject.put("comment_id", bean.getSid());
                                    jsonObject.put("total_duration", VideoDownloader.getVideoInfo(itemsBean.getVideo_file()).getDuration());
                                    jsonObject.put("current_page", "视频详情页");
                                    jsonObject.put("operation_type", "取消点赞");
                                    EventTracker.track("likeComment", jsonObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {  // 点赞
                                mPresenter.likeComment(MvpMessage.obtain(VideoCommentFragment.this), bean.getSid()); // 开启点赞
                                TextView textview = (TextView) view;
                                String text = textview.getText().toString();
                                // Same rules as the unlike branch: "999" becomes 1000 and is shown
                                // as "1k", and "k" values are left unchanged.
                                if (!text.contains("k")) {
                                    int size = Integer.parseInt(text);
                                    size = size + 1;
                                    bean.setLike_count(size);
                                    if (size <= 999) {
                                        if (size < 0) {
                                            textview.setText("0");
                                        } else {
                                            textview.setText(size + "");
                                        }
                                    } else {
                                        textview.setText(new DecimalFormat("#0.#").format((size * 1.0) / 1000) + "k");
                                    }
                                }
                                bean.setIs_liked(true);
                                view.setSelected(true);
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    if (null != itemsBean) { // 视频评论
                                        jsonObject.put("video_name", itemsBean.getZh_name());
                                        jsonObject.put("video_id", itemsBean.getSid());
                                        jsonObject.put("uper_name", itemsBean.getUper_nickename());
                                        jsonObject.put("uper_id", itemsBean.getUper_sid());
                                    }
                                    jsonObject.put("comment_id", bean.getSid());
                                    jsonObject.put("total_duration", VideoDownloader.getVideoInfo(itemsBean.getVideo_file()).getDuration());
                                    jsonObject.put("current_page", "视频详情页");
                                    jsonObject.put("operation_type", "点赞");
                                    EventTracker.track("likeComment", jsonObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case R.id.adapter_comment_talk_size:  // 回复对话
                        // Stores the row index and the target comment; isReplay marks that the
                        // next load may follow a reply.
                        VideoCommentFragment.this.position = position;
                        replyBean = videoCommentAdapter.getData().get(position);
                        isReplay = true;
                        if (getActivity() != null) {

                            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Called with HIDE_NOT_ALWAYS, this shows the keyboard when it is
                            // hidden; the keyboard callback then swaps in the input bar.
                            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            editText.requestFocus(); // 获取焦点

                            editText.setHint("@ " + replyBean.getNickname());
                            // track is called after the try, so if a put fails part way, the
                            // payload is still sent with the keys added before the failure.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("video_name", itemsBean.getZh_name());
                                jsonObject.put("video_id", itemsBean.getSid());
                                jsonObject.put("uper_name", itemsBean.getUper_nickename());
                                jsonObject.put("uper_id", itemsBean.getUper_sid());
                                jsonObject.put("total_duration", VideoDownloader.getVideoInfo(itemsBean.getVideo_file()).getDuration());
                                jsonObject.put("current_page", "视频详情页");
                                jsonObject.put("operation_type", "点击评价");
                                jsonObject.put("comment_id", replyBean.getSid());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventTracker.track("comment_comment", jsonObject);
                        }
                        break;
                    case R.id.adapter_comment_parent_content_lay:  // 查看全部评论
                    case R.id.replay_next:
                        // Both the parent-content area and the more-replies link open the full
                        // thread, passing the sid, reply_count as "size", and the whole bean
                        // serialized.
                        String commentSid = videoCommentAdapter.getData().get(position).getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("commentSid", commentSid);
                        bundle.putInt("size", videoCommentAdapter.getData().get(position).getReply_count());
                        bundle.putSerializable("commentData", (Serializable) videoCommentAdapter.getData().get(position));
                        AllCommentActivity.start(getActivity(), bundle);
                        break;
                }
            }
        });
    }

    /**
     * 对关闭事件进行处理
     */
    public void closeCommentFragment() {
        // Reverses the opening: it fades the list and the close row, slides the container back to
        // mAttr.getY() minus location[1] and reverses the background, all over 350 ms so they end
        // together.
        hideInputMethod();
        commentList.animate().alpha(0.0f).setDuration(350);
        closeTop.animate().alpha(0.0f).setDuration(350);
        container.animate().translationY(mAttr.getY() - location[1]).setDuration(350);
        animator.reverse();
        // Destroying the listener stops keyboard events from reaching the closing views.
        if (keyboardChangeListener != null) {
            keyboardChangeListener.destroy();
        }
    }

    @Override
    protected VideoCommentModel getPresenter() {
        return new VideoCommentModel();
    }

    @Override
    public void handleMessage(MvpMessage mvpMessage) {
        switch (mvpMessage.what) {
            case 0: // 视频评论展示
                VideoCommentBean bean = (VideoCommentBean) mvpMessage.obj;
                List<VideoCommentBean.ItemsBean> items = bean.getItems();
                // Both branches replace the list in the same way; the reply branch also resets
                // isReplay and, when items arrive, replay, so the next ordinary reload takes the
                // other path.
                if (isReplay && replay != null) {
                    isReplay = false;
                    if (items != null && items.size() > 0) {
                        mList.clear();
                        mList.addAll(items);
                        replay = null;
                        videoCommentAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null or empty result leaves the previous rows in place, although the
                    // header below switches to no comments.
                    if (items != null && items.size() > 0) {
                        mList.clear();
                        mList.addAll(items);
                        videoCommentAdapter.notifyDataSetChanged();
                    }
                }
                loadingLay.setVisibility(View.GONE);

                // The header shows the server's total_count, or the page size when that is missing.
                if (items != null && items.size() > 0) {
                    // Shows the larger of the page size and total_count: 20 items with a total of
                    // 57 give "评论57条", and with a total of 0 they give "评论20条".
                    String s = String.format("评论%s条", Math.max(items.size(), bean.getTotal_count()));
                    commentSize.setText(s);
                } else {
                    commentSize.setText("暂无评论");
                }
                break;
            case 1: // 发布评论后刷新列表
                // Codes 1 and 4 both clear isComment so sending works again, and both reload page
                // one so the new entry appears.
                isComment = false;
                if (itemsBean != null) {
                    mPresenter.loadVideoComments(MvpMessage.obtain(VideoCommentFragment.this),
                            "1", "20", itemsBean.getSid());
                }

                break;
            case 4: // 发布评论后刷新列表
                isComment = false;
                if (itemsBean != null) {
                    mPresenter.loadVideoComments(MvpMessage.obtain(VideoCommentFragment.this),
                            "1", "20", itemsBean.getSid());
                }
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideInputMethod() {
        // Uses the application context and editText's window token, so it does not depend on the
        // activity still being attached.
        InputMethodManager im = (InputMethodManager) KSJApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String s) {

    }

    /**
     * Implemented by the host; the fragment calls it from the close button and the host decides
     * how the panel is closed.
     */
    interface CloseClickListener {
        void closeCommentFragment();
    }

    public void setOnCloseClickListener(CloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public VideoListAllBean.ItemsBean getItemsBean() {
        return itemsBean;
    }

    /**
     * Should be set before initData, which loads comments only when this is non-null; the tracking
     * blocks also read it.
     */
    public void setItemsBean(VideoListAllBean.ItemsBean itemsBean) {
        this.itemsBean = itemsBean;
    }

    /**
     * Must be set before the container's first pre-draw, which reads getY from it.
     */
    public void setAttr(ViewAttr mAttr) {
        this.mAttr = mAttr;
    }

    /**
     * comment_write is bound here too but falls to the default case, so taps on the input bar do
     * nothing.
     */
    @OnClick({R.id.close, R.id.comment_list, R.id.push_content, R.id.comment_click, R.id.comment_write})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                if (onCloseClickListener != null) {
                    onCloseClickListener.closeCommentFragment();
                }
                hideInputMethod();
                break;
            case R.id.comment_click:
                if (getActivity() != null) {
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Shows the keyboard without setting replyBean, so a send from here posts a
                    // top-level comment.
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    editText.requestFocus(); // 获取焦点

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("video_name", itemsBean.getZh_name());
                        jsonObject.put("video_id", itemsBean.getSid());
                        jsonObject.put("uper_name", itemsBean.getUper_nickename());
                        jsonObject.put("uper_id", itemsBean.getUper_sid());
                        jsonObject.put("current_page", "视频详情页");
                        jsonObject.put("operation_type", "点击评论");
                        EventTracker.track("video_comment", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.comment_list:
                // Hiding the keyboard here also clears replyBean through the keyboard callback.
                hideInputMethod();
                break;
            case R.id.push_content:
                if (KSJApp.getUserInfo() == null) {
                    Bundle bundle = new Bundle();
                    // Tells the login screen that sending a comment started it.
                    bundle.putString("original_page", "发布评论");
                    LoginActivity.start(getActivity(), bundle);
                } else {
                    // Whitespace-only input clears the field and hides the keyboard without
                    // sending.
                    if (editText.getText().toString().trim().length() == 0) {
                        editText.setText("");
                        hideInputMethod();
                    } else {
                        if (!isComment) {
                            if (replyBean != null) {
                                String mSid = replyBean.getSid();
                                // Records the text so that handleMessage, with isReplay set, takes
                                // its reply branch.
                                replay = editText.getText().toString();
                                mPresenter.sendReplyComment(MvpMessage.obtain(this), editText.getText().toString(), mSid, null);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("video_name", itemsBean.getZh_name());
                                    jsonObject.put("video_id", itemsBean.getSid());
                                    jsonObject.put("uper_name", itemsBean.getUper_nickename());
                                    jsonObject.put("uper_id", itemsBean.getUper_sid());
                                    jsonObject.put("total_duration", VideoDownloader.getVideoInfo(itemsBean.getVideo_file()).getDuration());
                                    jsonObject.put("current_page", "视频详情页");
                                    jsonObject.put("operation_type", "发布评价");
                                    jsonObject.put("comment_id", mSid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                EventTracker.track("comment_comment", jsonObject);

                            } else {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("video_name", itemsBean.getZh_name());
                                    jsonObject.put("video_id", itemsBean.getSid());
                                    jsonObject.put("uper_name", itemsBean.getUper_nickename());
                                    jsonObject.put("uper_id", itemsBean.getUper_sid());
                                    jsonObject.put("current_page", "视频详情页");
                                    jsonObject.put("operation_type", "发布评价");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                EventTracker.track("video_comment", jsonObject);
                                mPresenter.sendVideoComment(MvpMessage.obtain(this), editText.getText().toString(), itemsBean.getSid());
                            }
                            isComment = true;
                        }
                        // The field is cleared and the keyboard hidden after any non-blank send,
                        // including when the isComment guard skipped sending.
                        editText.setText("");

                        hideInputMethod();
                    }
                }
                break;
            default:
                break;
        }
    }
}
