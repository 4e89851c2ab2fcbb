/*
 * Shows a course's preview page: the video card, the sentences for one learning step, and a
 * comment panel, with every server action routed through the presenter. initView reads the bundle
 * and sets up the sentence and comment lists. It also fills the card from the passed item, picks
 * the starting step, and requests the course. onResult dispatches on the reply code: it fills the
 * sentences, refreshes or extends comments, and mirrors the video like state. It also opens the
 * clock-in dialog. step and sentences are shared by showStep and onResult, and itemsBean is handed
 * on to the course player and updated by handleEvent.
 */
package com.cysavan.kanshijie.activity.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.adapter.comment.VideoCommentAdapter;
import com.cysavan.kanshijie.adapter.learn.PreviewLearnAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.bean.learn.CourseInfoBean;
import com.cysavan.kanshijie.bean.learn.LearnPreviewBean;
import com.cysavan.kanshijie.uiview.LearnCourseClockInDialog;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.view.dialog.FreeShareBottomDialog;
import com.gcssloop.widget.RCRelativeLayout;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Course preview: the video's card, the course's sentences by learning step (line1..line3), its
 * comments (list, post, like), like, share, clock-in, and the start of the course player.
 * Extras (in the "bundle" extra): "courseSid", "itemsBean" (VideoListAllBean.ItemsBean), "from"
 * and "original_page" (the page that opened it). Presenter replies come through
 * LearnActionPresenter's what codes (0 course, 1 comment posted, 2 liked, 4 unliked, 5 comment
 * page, 6/7 comment (un)liked, 8 punched).
 */
public class LearnVideoPreviewActivity extends BaseActivity<LearnActionPresenter> implements MvpView {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.share) ImageView share;
    @BindView(R.id.uper_icon) CircleImageView uperIcon;
    @BindView(R.id.userp_nickName) TextView userpNickName;
    @BindView(R.id.uper_content) AutoLinearLayout uperContent;
    @BindView(R.id.comment_list) AutoFrameLayout comment_list;
    @BindView(R.id.comment_this) TextView commentThis;
    @BindView(R.id.comment_size_lay) AutoLinearLayout commentSizeLay;
    @BindView(R.id.comment_like) TextView commentLike;
    @BindView(R.id.video_like_lay) AutoLinearLayout videoLikeLay;
    @BindView(R.id.video_name) TextView videoName;
    @BindView(R.id.bottom_layout) AutoLinearLayout bottomLayout;
    @BindView(R.id.video_image) ImageView videoImage;
    @BindView(R.id.video_duration) TextView videoDuration;
    @BindView(R.id.learn_title) TextView learnTitle;
    @BindView(R.id.line1) ImageView line1;
    @BindView(R.id.line2) ImageView line2;
    @BindView(R.id.loading) ImageView loading;
    @BindView(R.id.line3) ImageView line3;
    @BindView(R.id.learn_recyclerView) RecyclerView learnRecyclerView;
    @BindView(R.id.learn_start) TextView learnStart;
    @BindView(R.id.clockIn) View clockIn;
    @BindView(R.id.line_1) View line_1;
    @BindView(R.id.line_2) View line_2;
    @BindView(R.id.video_image_lay) View video_image_lay;
    @BindView(R.id.comment_size) TextView commentSize;
    @BindView(R.id.close) ImageView close;
    @BindView(R.id.close_top) AutoFrameLayout closeTop;
    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.textView) TextView textView;
    @BindView(R.id.comment_click) RCRelativeLayout commentClick;
    @BindView(R.id.editText) EditText editText;
    @BindView(R.id.push_content) TextView pushContent;
    @BindView(R.id.comment_write) AutoLinearLayout commentWrite;
    @BindView(R.id.comment) AutoFrameLayout comment;
    @BindView(R.id.loading_lay) AutoFrameLayout loadingLay;
    @BindView(R.id.root) AutoLinearLayout root;

    /**
     * Required for loading the course, clocking in, and opening the player; when absent those
     * actions are skipped.
     */
    private String courseSid;
    private String from;
    /**
     * Supplies the card's content and the sid for comments, likes and sharing. The player also
     * receives it, so changes to its like flag and learn stage carry over.
     */
    private VideoListAllBean.ItemsBean itemsBean;
    private List<CourseInfoBean.SentencesBean> sentences;
    private PreviewLearnAdapter previewAdapter;
    private VideoCommentAdapter commentAdapter;
    /**
     * One-based page of 20 comments. It resets to 1 when the panel opens or after posting, and
     * grows by one on each load-more.
     */
    private int commentPage = 1;
    // the learning step whose sentences are shown: 0, 1 or 2 (line1..line3)
    private int step = 0;

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, LearnVideoPreviewActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected LearnActionPresenter createPresenter() {
        return new LearnActionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_video_preview;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            courseSid = bundle.getString("courseSid");
            from = bundle.getString("from");
            itemsBean = bundle.getParcelable("itemsBean");
        }
        learnRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        previewAdapter = new PreviewLearnAdapter(new ArrayList<LearnPreviewBean>());
        previewAdapter.bindToRecyclerView(learnRecyclerView);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new VideoCommentAdapter(R.layout.item_video_comment, new ArrayList<VideoCommentBean.ItemsBean>());
        commentAdapter.bindToRecyclerView(recycler);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() != R.id.adapter_comment_like_size) {
                    return;
                }
                // getData positions exclude headers, while notifyItemChanged takes adapter
                // positions, so the header count is added back below.
                VideoCommentBean.ItemsBean bean = commentAdapter.getData().get(position);
                if (bean.isIs_liked()) {
                    presenter.unlikeComment(ResultData.obtain(LearnVideoPreviewActivity.this), bean.getSid());
                    // The comment's count and flag change locally right away, without waiting for
                    // the reply. The count never drops below 0.
                    bean.setLike_count(Math.max(0, bean.getLike_count() - 1));
                } else {
                    presenter.likeComment(ResultData.obtain(LearnVideoPreviewActivity.this), bean.getSid());
                    bean.setLike_count(bean.getLike_count() + 1);
                }
                bean.setIs_liked(!bean.isIs_liked());
                commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
            }
        });
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before loading. The code-5 reply then appends rather than
                // replaces, because the page is no longer 1.
                commentPage++;
                loadComments();
            }
        }, recycler);
        // The comment panel and writer start hidden and open only on the comment-count and
        // comment-input taps.
        comment.setVisibility(View.GONE);
        commentWrite.setVisibility(View.GONE);

        if (itemsBean != null) {
            showVideo(itemsBean);
            if (itemsBean.getCourse() != null) {
                // Capped at 2 so a course past its last step opens on the third line.
                step = Math.min(2, itemsBean.getCourse().getLearn_stage());
            }
        }
        // Before the course arrives this only marks the line. The code-0 reply calls showStep
        // again to fill the rows.
        showStep(step);
        if (courseSid != null) {
            loadingLay.setVisibility(View.VISIBLE);
            presenter.loadCourseInfo(ResultData.obtain(this), courseSid);
        }
    }

    private void showVideo(VideoListAllBean.ItemsBean bean) {
        videoName.setText(bean.getZh_name());
        commentLike.setText(bean.getLike_count());
        commentSize.setText(bean.getComment_count());
        // The item's like flag is an int, with 1 meaning liked.
        videoLikeLay.setSelected(bean.getIs_liked() == 1);
        VideoListAllBean.ItemsBean.VideoFileBean.VideoInfoBean info = VideoDownloader.getVideoInfo(bean.getVideo_file());
        if (info != null) {
            videoDuration.setText(DurationFormatter.format(info.getDuration()));
        }
        if (bean.getTopic() != null) {
            userpNickName.setText(bean.getTopic().getName());
        }
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String output) {
            }

            @Override
            public void onImageUrlReady(String url, String output) {
                // the third download argument tells which image arrived
                Glide.with(KSJApp.getAppContext()).load(url).dontAnimate()
                        .into("topicIcon".equals(output) ? uperIcon : videoImage);
            }
        });
        // Both downloads share one try, so an exception on the thumbnail also skips the topic
        // icon.
        try {
            downloader.download(bean.getThumb_file_key(), bean.getThumb_bucket_sid(), "icon");
            if (bean.getTopic() != null) {
                downloader.download(bean.getTopic().getIcon_file_key(), bean.getTopic().getIcon_bucket_sid(), "topicIcon");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the step's line and lists the sentences in the step's row type (PreviewLearnAdapter
     * types 0..2).
     */
    private void showStep(int step) {
        this.step = step;
        line1.setSelected(step == 0);
        line2.setSelected(step == 1);
        line3.setSelected(step == 2);
        if (sentences == null) {
            return;
        }
        // Every row carries the same step, so the adapter renders the whole list in that step's
        // row type.
        List<LearnPreviewBean> rows = new ArrayList<>();
        for (CourseInfoBean.SentencesBean sentence : sentences) {
            rows.add(new LearnPreviewBean(step, sentence));
        }
        previewAdapter.setNewData(rows);
        learnTitle.setText("共" + sentences.size() + "个句子");
    }

    private void loadComments() {
        if (itemsBean != null) {
            // Page and size are sent as strings. The size 20 must match the threshold in the
            // code-5 reply.
            presenter.loadComments(ResultData.obtain(this), commentPage + "", "20", itemsBean.getSid());
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                if (itemsBean != null) {
                    FreeShareBottomDialog dialog = FreeShareBottomDialog.newInstance();
                    dialog.setType("Video");
                    dialog.setId(itemsBean.getSid());
                    dialog.setTitle(itemsBean.getZh_name());
                    dialog.show(getSupportFragmentManager(), "freeShareBottomDialog");
                }
                break;
            case R.id.uper_content:
                if (itemsBean != null && itemsBean.getTopic() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uniqueId", itemsBean.getTopic().getSid());
                    bundle.putString("from", "视频列表");
                    IpCenterActivity.start(this, bundle);
                }
                break;
            case R.id.comment_size_lay:
                // Opening the panel always restarts from page 1.
                comment.setVisibility(View.VISIBLE);
                commentPage = 1;
                loadComments();
                break;
            case R.id.close:
                comment.setVisibility(View.GONE);
                commentWrite.setVisibility(View.GONE);
                break;
            case R.id.comment_click:
                commentWrite.setVisibility(View.VISIBLE);
                editText.requestFocus();
                break;
            case R.id.push_content:
                // The text is trimmed, so whitespace-only input sends nothing.
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && itemsBean != null) {
                    presenter.postComment(ResultData.obtain(this), content, itemsBean.getSid());
                }
                break;
            case R.id.video_like_lay:
                if (itemsBean == null) {
                    return;
                }
                // The current selection decides like or unlike. Unlike comment likes, the heart
                // changes only when the code-2 or code-4 reply arrives.
                if (videoLikeLay.isSelected()) {
                    presenter.unlikeVideo(ResultData.obtain(this), itemsBean.getSid());
                } else {
                    presenter.likeVideo(ResultData.obtain(this), itemsBean.getSid());
                }
                break;
            case R.id.line1:
                showStep(0);
                break;
            case R.id.line2:
                showStep(1);
                break;
            case R.id.line3:
                showStep(2);
                break;
            case R.id.learn_start:
                if (courseSid != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("courseSid", courseSid);
                    // The player reads the course stage from this item to choose its starting
                    // step.
                    bundle.putParcelable("itemsBean", itemsBean);
                    LearnVideoAllActivity.start(this, bundle);
                }
                break;
            case R.id.clockIn:
                if (courseSid != null) {
                    presenter.punchIn(ResultData.obtain(this), courseSid);
                }
                break;
            case R.id.loading_lay:
                // the overlay only swallows touches while the course loads
                break;
        }
    }

    @Override
    public void onResult(ResultData result) {
        switch (result.code) {
            case 0:
                loadingLay.setVisibility(View.GONE);
                CourseInfoBean courseInfo = (CourseInfoBean) result.obj;
                if (courseInfo != null) {
                    sentences = courseInfo.getSentences();
                    showStep(step);
                }
                break;
            case 1:
                // After posting, the input is cleared, the writer is closed, and page 1 is
                // reloaded so the new comment appears.
                editText.setText("");
                commentWrite.setVisibility(View.GONE);
                commentPage = 1;
                loadComments();
                break;
            case 2:
            case 4:
                boolean liked = result.code == 2;
                videoLikeLay.setSelected(liked);
                // The flag is mirrored into the item, so the bean handed to the player reflects
                // the latest state.
                itemsBean.setIs_liked(liked ? 1 : 0);
                break;
            case 5:
                VideoCommentBean comments = (VideoCommentBean) result.obj;
                List<VideoCommentBean.ItemsBean> items = comments == null ? null : comments.getItems();
                if (commentPage == 1) {
                    // Page 1 replaces the list, and an empty list stands in when nothing came
                    // back. Later pages append, and null items leave the list as it is.
                    commentAdapter.setNewData(items == null ? new ArrayList<VideoCommentBean.ItemsBean>() : items);
                } else if (items != null) {
                    commentAdapter.addData(items);
                }
                // A short page ends paging. For example, 13 items on page 2 stop load-more, while
                // exactly 20 lets the next scroll request page 3.
                if (items == null || items.size() < 20) {
                    commentAdapter.loadMoreEnd();
                } else {
                    commentAdapter.loadMoreComplete();
                }
                break;
            case 8:
                LearnCourseClockInDialog dialog = new LearnCourseClockInDialog();
                // The dialog gets the loaded sentences; it gets null if clocking in finishes
                // before the course loads.
                dialog.setData(sentences);
                dialog.setOnClickListener(new LearnCourseClockInDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the yes and close buttons dismiss the dialog; other clicks inside
                        // it leave it open.
                        if (view.getId() == R.id.yes || view.getId() == R.id.close) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "learnCourseClockInDialog");
                break;
        }
    }

    @Override
    protected void handleEvent(Event event) {
        // the course player moved this course to another stage
        if (event.getCode() == 1572865 && itemsBean != null && itemsBean.getCourse() != null) {
            // optInt yields 0 when "stage" is missing. Only the stored course stage changes, not
            // the line currently shown, so the new stage takes effect the next time the player
            // opens.
            itemsBean.getCourse().setLearn_stage(((org.json.JSONObject) event.getData()).optInt("stage"));
        }
    }
}
