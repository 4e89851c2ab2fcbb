// Small replacement, written from the app's calls, for cn.jzvd.JZVideoPlayerStandard of the
// customised JiaoZiVideoPlayer 6.2.x fork: the standard player UI (thumbnail, title, back and
// share buttons, loading and bottom progress, replay, retry, duration and size labels, .srt
// subtitles with a subtitle chooser, speed button and the end-of-video share panel), built in code.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the standard player's views in code during init, adding them to the containers the base
 * class supplies, and switches their visibility in the state callbacks. While playing, a posted
 * task hides the top and bottom bars 2500 ms after they appear and leaves the thin bottom progress
 * bar. Clicks on the video area toggle those bars. setSubTitle parses an .srt file into parallel
 * time and text lists, and each progress update shows the first cue whose range holds the
 * position. Clicks are routed by comparing the view with each field.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    public static final int DISMISS_CONTROL_VIEW_DELAY = 2500;
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 0.75f};
    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    public ImageView backButton;
    public ImageView shareButton;
    public TextView titleTextView;
    public ImageView thumbImageView;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public TextView replayTextView;
    /** The video length shown on an unstarted list item. */
    public TextView videoDuration;
    /** A free label the app fills (size or play count). */
    public TextView videoShowSize;
    public TextView subtitleTextView;
    public TextView subtitleButton;
    public TextView speedButton;
    public LinearLayout sharePanel;
    public LinearLayout mRetryLayout;
    public TextView mRetryBtn;

    protected OnVideoPlayerContainerClickListener onVideoPlayerContainerClickListener;

    /** Parsed subtitle cues: start and end in ms, and their text. */
    private List<long[]> cueTimes;
    private List<String> cueTexts;
    private int speedIndex;

    private Runnable dismissControlTask;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        cueTimes = new ArrayList<>();
        cueTexts = new ArrayList<>();
        dismissControlTask = new Runnable() {
            @Override
            public void run() {
                if (currentState == CURRENT_STATE_PLAYING) {
                    topContainer.setVisibility(View.INVISIBLE);
                    bottomContainer.setVisibility(View.INVISIBLE);
                    startButton.setVisibility(View.INVISIBLE);
                    bottomProgressBar.setVisibility(View.VISIBLE);
                }
            }
        };

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setOnClickListener(this);
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        subtitleTextView = newText(context, 14);
        subtitleTextView.setGravity(Gravity.CENTER);
        subtitleTextView.setShadowLayer(2, 1, 1, Color.BLACK);
        subtitleTextView.setVisibility(View.GONE);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        subtitleParams.bottomMargin = dp(44);
        addView(subtitleTextView, 2, subtitleParams);

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(this);
        topContainer.addView(backButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        titleTextView = newText(context, 16);
        titleTextView.setSingleLine(true);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        shareButton = new ImageView(context);
        shareButton.setImageResource(android.R.drawable.ic_menu_share);
        shareButton.setOnClickListener(this);
        topContainer.addView(shareButton, new LinearLayout.LayoutParams(dp(40), dp(40)));

        LinearLayout bottomBar = (LinearLayout) bottomContainer;
        speedButton = newText(context, 12);
        speedButton.setText("1.0X");
        speedButton.setOnClickListener(this);
        speedButton.setVisibility(View.GONE);
        bottomBar.addView(speedButton, bottomBar.getChildCount() - 2);
        subtitleButton = newText(context, 12);
        subtitleButton.setText("字幕");
        subtitleButton.setOnClickListener(this);
        subtitleButton.setVisibility(View.GONE);
        bottomBar.addView(subtitleButton, bottomBar.getChildCount() - 2);

        videoDuration = newText(context, 12);
        LayoutParams durationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        durationParams.setMargins(0, 0, dp(8), dp(8));
        addView(videoDuration, durationParams);
        videoShowSize = newText(context, 12);
        LayoutParams sizeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        sizeParams.setMargins(dp(8), 0, 0, dp(8));
        addView(videoShowSize, sizeParams);

        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        bottomProgressBar.setVisibility(View.GONE);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(View.GONE);
        addView(loadingProgressBar, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        replayTextView = newText(context, 14);
        replayTextView.setText("重播");
        replayTextView.setOnClickListener(this);
        replayTextView.setVisibility(View.GONE);
        LayoutParams replayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        replayParams.topMargin = dp(64);
        addView(replayTextView, replayParams);

        sharePanel = new LinearLayout(context);
        sharePanel.setOrientation(LinearLayout.HORIZONTAL);
        sharePanel.setVisibility(View.GONE);
        sharePanel.addView(newShareItem(context, "微信", "wx_wechat"));
        sharePanel.addView(newShareItem(context, "朋友圈", "wx_moment"));
        LayoutParams shareParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        shareParams.bottomMargin = dp(96);
        addView(sharePanel, shareParams);

        mRetryLayout = new LinearLayout(context);
        mRetryLayout.setOrientation(LinearLayout.VERTICAL);
        mRetryLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mRetryLayout.setVisibility(View.GONE);
        TextView errorText = newText(context, 14);
        errorText.setText("视频加载失败");
        mRetryLayout.addView(errorText);
        mRetryBtn = newText(context, 14);
        mRetryBtn.setText("点击重试");
        mRetryBtn.setPadding(dp(16), dp(6), dp(16), dp(6));
        mRetryBtn.setOnClickListener(this);
        mRetryLayout.addView(mRetryBtn);
        addView(mRetryLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView newShareItem(Context context, String label, final String type) {
        TextView item = newText(context, 14);
        item.setText(label);
        item.setPadding(dp(12), dp(6), dp(12), dp(6));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserChangeMediaPlayer != null) {
                    onUserChangeMediaPlayer.onShare(type);
                }
            }
        });
        return item;
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        titleTextView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        onScreenChanged();
    }

    @Override
    public void changeUrl(String url, Object... objects) {
        titleTextView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        setSubTitle("");
        super.changeUrl(url, objects);
    }

    @Override
    public void onScreenChanged() {
        boolean fullscreen = currentScreen == SCREEN_WINDOW_FULLSCREEN;
        backButton.setVisibility(fullscreen || currentScreen == SCREEN_WINDOW_NORMAL ? View.VISIBLE : View.GONE);
        speedButton.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        subtitleButton.setVisibility(fullscreen && getSubtitleLabels() != null ? View.VISIBLE : View.GONE);
    }

    /** The subtitle labels handed to setUp as its second extra object. */
    @SuppressWarnings("unchecked")
    public List<Object> getSubtitleLabels() {
        if (subtitleObjects != null && subtitleObjects.length > 1 && subtitleObjects[1] instanceof List) {
            return (List<Object>) subtitleObjects[1];
        }
        return null;
    }

    // ---------------------------------------------------------------- clicks

    @Override
    public void onClick(View v) {
        if (v == thumbImageView) {
            onVideoContainerClick();
        } else if (v == backButton) {
            onBackButtonClick();
        } else if (v == shareButton) {
            if (onBackPressClick != null) {
                onBackPressClick.onShare(currentScreen == SCREEN_WINDOW_FULLSCREEN);
            }
        } else if (v == replayTextView) {
            onStartButtonClick();
        } else if (v == mRetryBtn) {
            mRetryLayout.setVisibility(View.GONE);
            startVideo();
        } else if (v == speedButton) {
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            speedButton.setText(SPEEDS[speedIndex] + "X");
            if (isCurrentPlay()) {
                JZMediaManager.instance().jzMediaInterface.setSpeed(SPEEDS[speedIndex]);
            }
            if (onChangeListener != null) {
                onChangeListener.onChangeSpeed();
            }
        } else if (v == subtitleButton) {
            showSubtitleChooser();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onVideoContainerClick() {
        super.onVideoContainerClick();
        if (onVideoPlayerContainerClickListener != null) {
            onVideoPlayerContainerClickListener.videoPlayerContainerClick();
        }
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            boolean shown = bottomContainer.getVisibility() == View.VISIBLE;
            if (shown) {
                dismissControlTask.run();
                removeCallbacks(dismissControlTask);
            } else {
                showControls();
                startDismissControlViewTimer();
            }
        }
    }

    private void showSubtitleChooser() {
        List<Object> labels = getSubtitleLabels();
        if (labels == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), subtitleButton);
        for (int i = 0; i < labels.size(); i++) {
            menu.getMenu().add(Menu.NONE, i, i, String.valueOf(labels.get(i)));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                subtitleButton.setText(item.getTitle());
                if (onChangeListener != null) {
                    onChangeListener.onChangeSubtitle(item.getTitle().toString());
                }
                return true;
            }
        });
        menu.show();
    }

    public void setOnVideoPlayerContainerClickListener(OnVideoPlayerContainerClickListener listener) {
        this.onVideoPlayerContainerClickListener = listener;
    }

    @Override
    public void clearListener() {
        super.clearListener();
        onVideoPlayerContainerClickListener = null;
    }

    // ---------------------------------------------------------------- states and their UI

    private void showControls() {
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.GONE);
    }

    public void startDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
        postDelayed(dismissControlTask, DISMISS_CONTROL_VIEW_DELAY);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        removeCallbacks(dismissControlTask);
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        thumbImageView.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        replayTextView.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
        videoDuration.setVisibility(View.VISIBLE);
        videoShowSize.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        removeCallbacks(dismissControlTask);
        startButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        replayTextView.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
        videoDuration.setVisibility(View.GONE);
        videoShowSize.setVisibility(View.GONE);
        wifiShow.setVisibility(View.GONE);
        wifiTo.setVisibility(View.GONE);
        bottomProgressBar.setProgress(0);
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        startButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        replayTextView.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        thumbImageView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        replayTextView.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
        videoDuration.setVisibility(View.GONE);
        videoShowSize.setVisibility(View.GONE);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        showControls();
        startDismissControlViewTimer();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        removeCallbacks(dismissControlTask);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        loadingProgressBar.setVisibility(View.GONE);
        showControls();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        removeCallbacks(dismissControlTask);
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        removeCallbacks(dismissControlTask);
        thumbImageView.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.GONE);
        bottomProgressBar.setProgress(100);
        startButton.setVisibility(View.VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        replayTextView.setVisibility(View.VISIBLE);
        sharePanel.setVisibility(View.VISIBLE);
        subtitleTextView.setVisibility(View.GONE);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
        thumbImageView.setVisibility(View.VISIBLE);
        videoDuration.setVisibility(View.GONE);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        if (progress != 0) {
            bottomProgressBar.setProgress(progress);
        }
        showSubtitleAt(position);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        if (bufferProgress != 0) {
            bottomProgressBar.setSecondaryProgress(bufferProgress);
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
    }

    // ---------------------------------------------------------------- subtitles

    /** Loads the cues of an .srt file; an empty or unreadable path clears them. */
    @Override
    public void setSubTitle(String path) {
        cueTimes.clear();
        cueTexts.clear();
        subtitleTextView.setText("");
        subtitleTextView.setVisibility(View.GONE);
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            long[] times = null;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                Matcher m = SRT_TIME.matcher(line);
                if (m.find()) {
                    addCue(times, text);
                    times = new long[]{toMs(m, 1), toMs(m, 5)};
                    text.setLength(0);
                } else if (line.isEmpty()) {
                    addCue(times, text);
                    times = null;
                    text.setLength(0);
                } else if (times != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
            }
            addCue(times, text);
        } catch (IOException e) {
            Log.e(TAG, "cannot read subtitles " + path, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            showSubtitleAt(getCurrentPositionWhenPlaying());
        }
    }

    private void addCue(long[] times, StringBuilder text) {
        if (times != null && text.length() > 0) {
            cueTimes.add(times);
            cueTexts.add(text.toString());
        }
    }

    private static long toMs(Matcher m, int group) {
        return Long.parseLong(m.group(group)) * 3600000L + Long.parseLong(m.group(group + 1)) * 60000L
                + Long.parseLong(m.group(group + 2)) * 1000L + Long.parseLong(m.group(group + 3));
    }

    private void showSubtitleAt(long position) {
        String text = null;
        for (int i = 0; i < cueTimes.size(); i++) {
            long[] times = cueTimes.get(i);
            if (position >= times[0] && position <= times[1]) {
                text = cueTexts.get(i);
                break;
            }
        }
        if (text == null) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setText(text);
            subtitleTextView.setVisibility(View.VISIBLE);
        }
    }

    /** A click on the video area of the standard player. */
    public interface OnVideoPlayerContainerClickListener {
        void videoPlayerContainerClick();
    }
}
