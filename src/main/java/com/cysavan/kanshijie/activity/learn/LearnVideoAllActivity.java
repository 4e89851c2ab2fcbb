/*
 * Plays a course video while the learner steps through the course's sentences, then advances the
 * course stage when a step ends. initView reads the bundle, clamps the learning step, starts
 * loadVideo, and asks the presenter for course info. The code-0 reply fills the sentences and
 * shows the first one. Playback and sentence navigation are independent: the MediaPlayer follows
 * the downloader's url, while index and stage move only through the buttons and finishStep. The
 * prepared flag is shared between the player callbacks and the click handlers, and the player is
 * only touched after it turns true.
 */
package com.cysavan.kanshijie.activity.learn;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.learn.CourseInfoBean;
import com.cysavan.kanshijie.uiview.FlowLayout;
import com.cysavan.kanshijie.uiview.LearnCourseLevelDialog;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.ksyun.media.player.KSYTextureView;

import java.util.List;

/**
 * Course player: the course video plays on the texture view while the course's sentences are gone
 * through one by one (Chinese and English subtitle, explanation). Finishing the last sentence
 * finishes the current learning step: the course moves to the next stage (CourseInfoPresenter) and
 * LearnCourseLevelDialog offers the next step or a rest. Extras (in the "bundle" extra):
 * "courseSid" and "itemsBean" (VideoListAllBean.ItemsBean, for the video and its stage).
 */
public class LearnVideoAllActivity extends BaseActivity<CourseInfoPresenter> implements MvpView {

    /**
     * Indexed by stage, so stage must stay within 0..2 whenever showSentence runs.
     */
    private static final String[] STEP_NAMES = {"第一步", "第二步", "第三步"};

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.title_name) TextView titleName;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.ksy_textureview) KSYTextureView ksyTextureview;
    @BindView(R.id.play_position) TextView playPosition;
    @BindView(R.id.subtitle_cn) TextView subtitleCn;
    @BindView(R.id.subtitle_en) TextView subtitleEn;
    @BindView(R.id.learn_icon) TextView learnIcon;
    @BindView(R.id.video_learn_des) TextView videoLearnDes;
    @BindView(R.id.mTv) TextView mTv;
    @BindView(R.id.mFlow) FlowLayout mFlow;
    @BindView(R.id.play_sub_check) ImageView playSubCheck;
    @BindView(R.id.loading) ImageView loading;
    @BindView(R.id.back_play) ImageView backPlay;
    @BindView(R.id.button_start) ImageView buttonStart;
    @BindView(R.id.next_play) ImageView nextPlay;
    @BindView(R.id.play_replay) ImageView playReplay;
    @BindView(R.id.learn_pass) View learnPass;
    @BindView(R.id.loading_lay) View loadingLay;
    @BindView(R.id.play_change) View playChange;

    private String courseSid;
    private VideoListAllBean.ItemsBean itemsBean;
    private List<CourseInfoBean.SentencesBean> sentences;
    // current sentence and learning step (0..2, the course's learn stage)
    private int index = 0;
    private int stage = 0;

    /**
     * Created in loadVideo and released and nulled in onDestroy; the async callbacks check for
     * null because of that.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared. Until then, button_start, play_replay and onPause leave the player
     * alone.
     */
    private boolean prepared = false;

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, LearnVideoAllActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected CourseInfoPresenter createPresenter() {
        return new CourseInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_video_all;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            courseSid = bundle.getString("courseSid");
            itemsBean = bundle.getParcelable("itemsBean");
        }
        if (itemsBean != null) {
            titleName.setText(itemsBean.getZh_name());
            if (itemsBean.getCourse() != null) {
                // The upper bound keeps STEP_NAMES in range. A course already past its third step
                // (learn_stage 3) reopens on step index 2.
                stage = Math.min(2, itemsBean.getCourse().getLearn_stage());
            }
            VideoListAllBean.ItemsBean.VideoFileBean.VideoInfoBean info = VideoDownloader.getVideoInfo(itemsBean.getVideo_file());
            if (info != null) {
                time.setText(DurationFormatter.format(info.getDuration()));
            }
            // The player is built only when a video item was passed; without one, the buttons
            // guarded by prepared stay inert.
            loadVideo();
        }
        learnPass.setVisibility(View.GONE);
        // The subtitle toggle starts selected, matching the English subtitle being visible at
        // launch.
        playSubCheck.setSelected(true);
        if (courseSid != null) {
            // The loading overlay stays up until the code-0 reply hides it.
            loadingLay.setVisibility(View.VISIBLE);
            presenter.loadCourseInfo(ResultData.obtain(this), courseSid);
        }
    }

    /**
     * Resolves the video's url and plays it on the texture view once both are ready.
     */
    private void loadVideo() {
        mediaPlayer = new MediaPlayer();
        // Preparation is asynchronous. This listener starts playback at once and marks the play
        // button as playing.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                buttonStart.setSelected(true);
            }
        });
        ksyTextureview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface can become available before or after the url arrives; the player
                // takes it whenever it comes.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String output) {
                // onDestroy nulls the player, so a url resolved after the page closed is dropped.
                if (mediaPlayer == null) {
                    return;
                }
                try {
                    mediaPlayer.setDataSource(url);
                    // prepareAsync returns at once; playback begins in onPrepared.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // The url is resolved from the video file's "key" value. "video" labels the request,
            // and onUrlReady here ignores that label.
            downloader.download(VideoDownloader.getVideoFileValue(itemsBean.getVideo_file(), "key"),
                    VideoDownloader.getVideoFileValue(itemsBean.getVideo_file(), ""), "video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSentence(int i) {
        if (sentences == null || sentences.isEmpty()) {
            return;
        }
        // The target is clamped into 0..size-1. Pressing back on sentence 0 asks for -1 and stays
        // at 0, and a jump past the end lands on the last sentence. A null or empty list returns
        // earlier without moving index.
        index = Math.max(0, Math.min(i, sentences.size() - 1));
        CourseInfoBean.SentencesBean sentence = sentences.get(index);
        subtitleCn.setText(sentence.getSubtitle_zh());
        subtitleEn.setText(sentence.getSubtitle_en());
        videoLearnDes.setText(sentence.getExplain());
        learnIcon.setText(STEP_NAMES[stage]);
        // With 10 sentences and index 3, this reads "4/10" and the bar is filled to 4 of 10.
        playPosition.setText((index + 1) + "/" + sentences.size());
        progressBar.setMax(sentences.size());
        progressBar.setProgress(index + 1);
    }

    /**
     * The last sentence of the step is done: the course moves on a stage and the dialog offers
     * the next step (or closes the course after the third).
     */
    private void finishStep() {
        // The pass banner stays visible until the next step starts or the page closes.
        learnPass.setVisibility(View.VISIBLE);
        // The stage is sent one higher than the finished step before the dialog appears, whatever
        // the user then picks. After the third step (stage 2) the value sent is 3.
        presenter.updateCourseStage(ResultData.obtain(this), courseSid, stage + 1);
        final LearnCourseLevelDialog dialog = new LearnCourseLevelDialog();
        dialog.setData(sentences);
        // The dialog is told which step was just finished, 0..2.
        dialog.setType(stage);
        // the course data sets no time limit, so a finished third step is always in time
        dialog.setIsOnTime(true);
        dialog.setOnClickListener(new LearnCourseLevelDialog.OnDialogClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only "yes" before the third step continues: stage moves up one and the sentences
                // restart at the first. Any other button, or any button after the third step,
                // closes the page.
                if (view.getId() == R.id.yes && stage < 2) {
                    stage++;
                    learnPass.setVisibility(View.GONE);
                    showSentence(0);
                } else {
                    finish();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "learnCourseLevelDialog");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.back_play:
                showSentence(index - 1);
                break;
            case R.id.next_play:
                // Tapping next on the last sentence ends the step instead of moving on. With no
                // sentences loaded, showSentence simply returns.
                if (sentences != null && index >= sentences.size() - 1) {
                    finishStep();
                } else {
                    showSentence(index + 1);
                }
                break;
            case R.id.play_sub_check:
                // shows or hides the English subtitle
                boolean show = !playSubCheck.isSelected();
                playSubCheck.setSelected(show);
                // INVISIBLE keeps the subtitle's space in the layout, so the surrounding views
                // don't shift.
                subtitleEn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.button_start:
                if (prepared) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                    // The button state is read back from the player after the toggle, so it always
                    // matches actual playback.
                    buttonStart.setSelected(mediaPlayer.isPlaying());
                }
                break;
            case R.id.play_replay:
                if (prepared) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    buttonStart.setSelected(true);
                }
                // The sentence list goes back to its first sentence even when the video isn't
                // prepared yet and cannot rewind.
                showSentence(0);
                break;
            case R.id.play_position:
            case R.id.loading_lay:
                break;
        }
    }

    @Override
    public void onResult(ResultData result) {
        // 0: course info; 2: the stage update was taken
        if (result.code == 0) {
            loadingLay.setVisibility(View.GONE);
            CourseInfoBean courseInfo = (CourseInfoBean) result.obj;
            if (courseInfo != null) {
                sentences = courseInfo.getSentences();
                showSentence(0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The button is cleared so that it shows paused while the page is in the background.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            buttonStart.setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down. Nulling it makes any late url
        // callback return early.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void handleEvent(Event event) {
    }
}
