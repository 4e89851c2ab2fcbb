/*
 * Shows one comment together with its replies. It reads the parent comment, its id and a reply
 * count from the launching bundle, fills a header with that comment's avatar, name, time, text and
 * like count, and asks a CommentPresenter for the reply list. Like buttons on the header and on
 * each reply flip their selected state and adjust the shown count on the spot, then tell the
 * presenter. The reply-row click, the send button and the keyboard listener share replyTarget and
 * sending, which decide where a post goes and whether a second post is blocked. Presenter results
 * arrive in onResult, which fills or reloads the list.
 */
package com.cysavan.kanshijie.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.adapter.comment.AllCommentAdapter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.util.DateFormatter;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.uiview.SoftKeyboardWatcher;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AllCommentActivity extends BaseActivity implements MvpView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.comment_write)
    AutoLinearLayout commentWrite;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.comment_click)
    RCRelativeLayout commentClick;
    @BindView(R.id.root)
    AutoLinearLayout root;
    @BindView(R.id.comment)
    AutoFrameLayout comment;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.push_time)
    TextView pushTime;
    @BindView(R.id.comment_content)
    TextView commentContent;
    @BindView(R.id.push_content)
    TextView pushContent;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.like)
    TextView like;
    /**
     * Id of the parent comment, used both to load the reply list and as the parent when a post has
     * no reply target.
     */
    private String commentSid;
    private SoftKeyboardWatcher keyboardWatcher;
    AllCommentAdapter adapter;
    /**
     * Parent comment taken from the bundle; it fills the header, and its sid is what the header
     * like button likes or unlikes.
     */
    private VideoCommentBean.ItemsBean commentData;
    ImmersionBar immersionBar;

    @Override
    protected BasePresenter createPresenter() {
        // The activity casts presenter to CommentPresenter everywhere, so this factory must keep
        // returning that type.
        return createCommentPresenter();
    }

    /**
     * The bundle must be non-null and hold "commentSid", "size" and "commentData", because
     * initView reads all three from it directly.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AllCommentActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_comment;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
        back.setSelected(true);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        commentSid = bundle.getString("commentSid");
        int size = bundle.getInt("size");
        commentData = (VideoCommentBean.ItemsBean) bundle.getSerializable("commentData");
        // The count comes from the caller's "size", not from the loaded list, e.g. size 5 gives
        // "全部5条回复" even if fewer replies are shown.
        title.setText(String.format("全部%d条回复", size));
        // Starts empty; rows appear only once onResult receives result 0.
        adapter = new AllCommentAdapter(R.layout.item_comment_replay, new ArrayList<VideoCommentBean.ItemsBean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.replay:
                        // Remembers the tapped reply so the send button posts against it; the
                        // keyboard-hidden branch below sets it back to null.
                        replyTarget = AllCommentActivity.this.adapter.getData().get(position);
                        ((InputMethodManager) AllCommentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        AllCommentActivity.this.editText.requestFocus();
                        // The hint becomes "@ " plus the target's nickname, e.g. "@ Tom", until
                        // the keyboard hides and the default hint returns.
                        AllCommentActivity.this.editText.setHint("@ " + AllCommentActivity.this.replyTarget.getNickname());
                        break;
                    case R.id.like:
                        // Without a logged-in user the login screen opens and neither the view nor
                        // the server state changes.
                        if (KSJApp.getUserInfo() == null) {
                            LoginActivity.start(AllCommentActivity.this, null);
                        } else {
                            final TextView commentCount = (TextView) view;
                            CharSequence charSequence = commentCount.getText();
                            // Selected means already liked, so this is an unlike: "5" becomes "4",
                            // "1" becomes "" because zero is shown blank, and text that fails to
                            // parse is left as it was. The presenter call is made either way.
                            if (view.isSelected()) {
                                view.setSelected(false);
                                if ("".equals(charSequence.toString())) {
                                    commentCount.setText("");
                                } else {
                                    try {
                                        commentCount.setText(((Integer.parseInt(charSequence.toString()) - 1) > 0 ? (Integer.parseInt(charSequence.toString()) - 1) : "") + "");
                                    } catch (Exception e) {
                                    }
                                }
                                ((CommentPresenter) AllCommentActivity.this.presenter).unlikeReply(ResultData.obtain(AllCommentActivity.this), AllCommentActivity.this.adapter.getData().get(position).getSid());
                            } else {
                                view.setSelected(true);
                                // Liking from a blank count shows "1"; from "3" it shows "4".
                                if ("".equals(charSequence.toString())) {
                                    commentCount.setText("1");
                                } else {
                                    try {
                                        commentCount.setText((Integer.parseInt(charSequence.toString()) + 1) + "");
                                    } catch (Exception e) {
                                    }
                                }
                                ((CommentPresenter) presenter).likeReply(ResultData.obtain(AllCommentActivity.this), AllCommentActivity.this.adapter.getData().get(position).getSid());
                            }
                        }
                        break;
                }
            }
        });
        ((CommentPresenter) presenter).loadComments(ResultData.obtain(this), commentSid, 1, 20);

        // 监听软键盘变化
        keyboardWatcher = new SoftKeyboardWatcher(root);
        keyboardWatcher.setOnKeyboardChangeListener(new SoftKeyboardWatcher.OnKeyboardChangeListener() {

            @Override
            public void onKeyboardChanged(boolean isKeyBoardVisible, int keyBoardHeight) {
                // The input bar is only swapped in when it is hidden, so repeated visible reports
                // do nothing.
                if (isKeyBoardVisible) { // 弹起
                    if (commentWrite.getVisibility() == View.GONE) {
                        commentWrite.setVisibility(View.VISIBLE);
                        commentClick.setVisibility(View.GONE);
                    }
                } else { // 收起
                    // When the keyboard closes, the bar, hint and state are reset: replyTarget
                    // null makes the next post go to the parent comment, and sending false lets a
                    // new post through.
                    commentWrite.setVisibility(View.GONE);
                    commentClick.setVisibility(View.VISIBLE);
                    editText.setHint("So，你怎么看？一起来评论吧");
                    replyTarget = null;
                    sending = false;
                }
            }

        });
        // The header avatar is fetched through this downloader; when it finishes, bucket_sid is
        // handed to Glide as the image source, with the default user icon shown while loading and
        // on error.
        FileDownloader downoader = new FileDownloader(new FileDownloader.DownloadListener() {
            @Override
            public void onStart(String bucket_sid, String file_key) {

            }

            @Override
            public void onComplete(String bucket_sid, String file_key) {
                Glide.with(KSJApp.getContext()).load(bucket_sid).placeholder(R.mipmap.default_user_icon).error(R.mipmap.default_user_icon).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(userIcon);
            }
        });
        // A null commentData or any failure while filling the header is only printed, and header
        // fields after the failing step keep their layout defaults.
        try {
            downoader.download(commentData.getAvatar_file_key(), commentData.getAvatar_bucket_sid(), "userIcon");
            userName.setText(commentData.getNickname());
            int commentTime = commentData.getCreate_time();
            // create_time is in seconds; multiplying by 1000L keeps the math in long, since e.g.
            // 1,600,000,000 × 1000 would overflow an int.
            String time = DateFormatter.format(new Date(commentTime * 1000L));
            pushTime.setText(time);
            String data = commentData.getContent();
            commentContent.setText(data);
            // A zero count is shown as an empty string, which is the form the like toggles treat
            // as zero.
            like.setText(commentData.getLike_count() > 0 ? ("" + commentData.getLike_count()) : "");
            like.setSelected(commentData.isIs_liked());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected CommentPresenter createCommentPresenter() {
        return new CommentPresenter();
    }

    /**
     * Reply row chosen by the user; null means a post goes straight under the parent comment.
     */
    VideoCommentBean.ItemsBean replyTarget;

    /**
     * Blocks a second post while true; only the keyboard listener clears it, when the keyboard is
     * reported hidden.
     */
    private boolean sending;
    /**
     * Copy of the text, stored only when posting against a reply target.
     */
    private String pendingContent;

    /**
     * Clicks on textView, user_icon, user_name and push_time are bound here but match no case
     * below, so they do nothing.
     */
    @OnClick({R.id.back, R.id.comment_click, R.id.like, R.id.push_content, R.id.textView, R.id.user_icon, R.id.user_name, R.id.push_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.comment_click:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Toggling shows the keyboard, and the keyboard listener then swaps the input
                    // bar in for commentClick.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                editText.requestFocus();
                break;
            case R.id.like:
                if (KSJApp.getUserInfo() == null) {
                    LoginActivity.start(AllCommentActivity.this, null);
                } else {
                    final TextView commentCount = (TextView) view;
                    CharSequence charSequence = commentCount.getText();
                    // Same count handling as the reply rows, plus a "likeComment" tracking event
                    // naming this page and whether it was a like or an unlike.
                    if (view.isSelected()) {
                        view.setSelected(false);
                        if ("".equals(charSequence.toString())) {
                            commentCount.setText("");
                        } else {
                            try {
                                commentCount.setText(((Integer.parseInt(charSequence.toString()) - 1) > 0 ? (Integer.parseInt(charSequence.toString()) - 1) : "") + "");
                            } catch (Exception e) {
                            }
                        }
                        ((CommentPresenter) AllCommentActivity.this.presenter).unlikeComment(ResultData.obtain(AllCommentActivity.this), commentData.getSid());
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Video and uploader ids come from the chosen reply target, so they
                            // are left out when no reply is selected.
                            if (replyTarget != null) {
                                jsonObject.put("video_id", replyTarget.getVideo_sid());
                                jsonObject.put("uper_id", replyTarget.getUper_sid());
                            }
                            jsonObject.put("comment_id", commentData.getSid());
                            jsonObject.put("current_page", "评论回复详情页");
                            jsonObject.put("operation_type", "取消点赞");
                            EventTracker.track("likeComment", jsonObject);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        view.setSelected(true);
                        if ("".equals(charSequence.toString())) {
                            commentCount.setText("1");
                        } else {
                            try {
                                commentCount.setText(((Integer.parseInt(charSequence.toString()) + 1) > 0 ? (Integer.parseInt(charSequence.toString()) + 1) : "") + "");
                            } catch (Exception e) {
                            }
                        }
                        ((CommentPresenter) presenter).likeComment(ResultData.obtain(AllCommentActivity.this), commentData.getSid());
                        try {
                            JSONObject jsonObject = new JSONObject();
                            if (replyTarget != null) {
                                jsonObject.put("video_id", replyTarget.getVideo_sid());
                                jsonObject.put("uper_id", replyTarget.getUper_sid());
                            }
                            jsonObject.put("comment_id", commentData.getSid());
                            jsonObject.put("current_page", "评论回复详情页");
                            jsonObject.put("operation_type", "点赞");
                            EventTracker.track("likeComment", jsonObject);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.push_content:
                // Guests go to login, with "发布评论" passed as the page they came from.
                if (KSJApp.getUserInfo() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("original_page", "发布评论");
                    LoginActivity.start(this, bundle);
                } else {
                    // Text that is empty after trimming is cleared and the keyboard closed,
                    // without any post.
                    if (this.editText.getText().toString().trim().length() == 0) {
                        this.editText.setText("");
                        hideKeyboard();
                    } else {
                        // 发表评论后就立即收起并清空输入框
                        if (!this.sending) {
                            // A reply to a reply is posted under that reply's comment_sid with its
                            // own sid as target; otherwise it goes under commentSid with a null
                            // target.
                            if (replyTarget != null) {
                                String to_comment_sid = replyTarget.getSid();
                                this.pendingContent = this.editText.getText().toString();
                                ((CommentPresenter) this.presenter).postComment(ResultData.obtain(this), this.editText.getText().toString(), replyTarget.getComment_sid(), to_comment_sid);
                            } else {
                                ((CommentPresenter) this.presenter).postComment(ResultData.obtain(this), this.editText.getText().toString(), commentSid, null);
                            }
                            // Set after the call; the keyboard being hidden just below leads the
                            // listener to reset it once the watcher reports the change.
                            this.sending = true;
                        }
                        // The input is cleared and the keyboard closed even when sending blocked
                        // the post, so text typed then is dropped.
                        this.editText.setText("");
                        hideKeyboard();
                    }
                }
                break;
        }
    }

    private void hideKeyboard() {
        // Uses the application context; only the editText's window token decides which keyboard is
        // closed.
        InputMethodManager imm = (InputMethodManager) KSJApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onResult(ResultData data) {
        // Result 0 carries a VideoCommentBean whose items replace the list; result 4 reloads it;
        // any other code is ignored.
        switch (data.what) {
            case 0:// 默认评论列表
                VideoCommentBean videoCommentBeans = (VideoCommentBean) data.obj;
                final List<VideoCommentBean.ItemsBean> itemList = videoCommentBeans.getItems();
                // setNewData replaces the whole list rather than appending.
                adapter.setNewData(itemList);
                break;
            case 4:// 评论
                ((CommentPresenter) presenter).loadComments(ResultData.obtain(this), commentSid, 1, 20);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The status-bar helper and the keyboard watcher are released only if initView created
        // them.
        super.onDestroy();
        if (immersionBar != null)
            immersionBar.destroy();
        if (keyboardWatcher != null)
            keyboardWatcher.release();
    }
}
