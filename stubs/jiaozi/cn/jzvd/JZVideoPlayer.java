// Small replacement, written from the app's calls, for cn.jzvd.JZVideoPlayer of the customised
// JiaoZiVideoPlayer 6.2.x fork: the player view and its state machine (normal -> preparing ->
// playing <-> pause -> auto complete / error) over the shared JZMediaManager, with the fork's
// listeners, voice switch, in-player wifi tip and fullscreen by moving the player into the
// activity's content view. The views are built in code.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.LinkedHashMap;

/**
 * The library's player also implements View.OnTouchListener, for swipe seeking and for volume and
 * brightness gestures. This stub reacts only to clicks and to the seek bar, so dragging across the
 * surface does nothing here.
 */
public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "JiaoZiVideoPlayer";
    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";

    public static final int FULL_SCREEN_NORMAL_DELAY = 300;
    public static final int PROGRESS_INTERVAL = 300;

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PREPARING_CHANGING_URL = 2;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADJUST = 0;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP = 2;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL = 3;
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;

    public static boolean ACTION_BAR_EXIST = true;
    public static boolean TOOL_BAR_EXIST = true;
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static boolean SAVE_PROGRESS = true;
    /** True once the user accepted playing over mobile data (or the app's setting allows it). */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;

    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                releaseAllVideos();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                if (player != null && player.currentState == CURRENT_STATE_PLAYING) {
                    JZMediaManager.pause();
                    player.onStatePause();
                }
            }
        }
    };

    public int currentState = -1;
    public int currentScreen = -1;
    public Object[] dataSourceObjects;
    /** The fork's name for setUp's extra objects: [0] title, [1] List of subtitle labels. */
    public Object[] subtitleObjects;
    public int currentUrlMapIndex = 0;
    public long seekToInAdvance = 0;
    public int positionInList = -1;
    public boolean isVideoList;

    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    /** Selected while the sound is off. */
    public ImageView voiceChangeButton;
    /** The in-player tip shown when playing would use mobile data. */
    public TextView wifiShow;
    /** The tip's "play anyway" button. */
    public TextView wifiTo;

    protected OnBackPressClick onBackPressClick;
    protected OnMediaChangeListener onMediaChangeListener;
    protected OnUserChangeMediaPlayer onUserChangeMediaPlayer;
    protected OnChangeListener onChangeListener;
    protected OnVideoContainerClickListener onVideoContainerClickListener;
    protected OnMediaVoiceChangeListener onMediaVoiceChangeListener;
    protected ViewGroup playerContainer;

    protected boolean touchingProgressBar;
    /** Where the player sat before fullscreen, to put it back. */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;
    private int normalScreen;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
                setProgressAndText(progress, position, duration);
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Builds the surface, the start button, the top and bottom bars and the wifi tip. */
    public void init(Context context) {
        setBackgroundColor(Color.BLACK);
        textureViewContainer = new FrameLayout(context);
        textureViewContainer.setOnClickListener(this);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x66000000);
        topContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        bottomContainer = bottom;
        currentTimeTextView = newText(context, 12);
        currentTimeTextView.setText(JZUtils.stringForTime(0));
        bottom.addView(currentTimeTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTimeTextView = newText(context, 12);
        totalTimeTextView.setText(JZUtils.stringForTime(0));
        bottom.addView(totalTimeTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        voiceChangeButton = new ImageView(context);
        StateListDrawable voiceIcon = new StateListDrawable();
        voiceIcon.addState(new int[]{android.R.attr.state_selected},
                context.getResources().getDrawable(android.R.drawable.ic_lock_silent_mode));
        voiceIcon.addState(new int[0], context.getResources().getDrawable(android.R.drawable.ic_lock_silent_mode_off));
        voiceChangeButton.setImageDrawable(voiceIcon);
        voiceChangeButton.setOnClickListener(this);
        voiceChangeButton.setSelected(!JZMediaManager.isOpenVoice);
        bottom.addView(voiceChangeButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(this);
        bottom.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        LinearLayout wifiLayout = new LinearLayout(context);
        wifiLayout.setOrientation(LinearLayout.VERTICAL);
        wifiLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        wifiShow = newText(context, 14);
        wifiShow.setText("正在使用非WiFi网络，播放将产生流量费用");
        wifiShow.setVisibility(View.GONE);
        wifiLayout.addView(wifiShow);
        wifiTo = newText(context, 14);
        wifiTo.setText("继续播放");
        wifiTo.setPadding(dp(16), dp(6), dp(16), dp(6));
        wifiTo.setOnClickListener(this);
        wifiTo.setVisibility(View.GONE);
        wifiLayout.addView(wifiTo);
        addView(wifiLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected TextView newText(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setPadding(dp(6), 0, dp(6), 0);
        return textView;
    }

    protected int dp(float value) {
        return JZUtils.dip2px(getContext(), value);
    }

    // ---------------------------------------------------------------- set up

    public void setUp(String url, int screen, Object... objects) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(URL_KEY_DEFAULT, url);
        setUp(new Object[]{map}, 0, screen, objects);
    }

    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        Object newUrl = JZUtils.getCurrentFromDataSource(dataSourceObjects, defaultUrlMapIndex);
        if (this.dataSourceObjects != null && newUrl != null
                && newUrl.equals(JZUtils.getCurrentFromDataSource(this.dataSourceObjects, currentUrlMapIndex))) {
            return;
        }
        if (isCurrentJZVD() && currentScreen != SCREEN_WINDOW_FULLSCREEN
                && !JZUtils.dataSourceObjectsContainsUri(dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
            // a recycled row that still holds the playing video gives it up
            JZVideoPlayerManager.completeAll();
            JZMediaManager.instance().positionInList = -1;
            JZMediaManager.instance().releaseMediaPlayer();
        }
        this.dataSourceObjects = dataSourceObjects;
        this.currentUrlMapIndex = defaultUrlMapIndex;
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            normalScreen = screen; // applies once the player leaves fullscreen
        } else {
            this.currentScreen = screen;
        }
        this.subtitleObjects = objects;
        onStateNormal();
    }

    /** Plays another url in this same player (the next video of a list, kept in fullscreen). */
    public void changeUrl(String url, Object... objects) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(URL_KEY_DEFAULT, url);
        this.subtitleObjects = objects;
        changeUrl(new Object[]{map}, 0, 0);
    }

    public void changeUrl(Object[] dataSourceObjects, int defaultUrlMapIndex, long seekToInAdvance) {
        this.dataSourceObjects = dataSourceObjects;
        if (JZVideoPlayerManager.getCurrentJzvd() != this) {
            this.currentUrlMapIndex = defaultUrlMapIndex;
            this.seekToInAdvance = seekToInAdvance;
            startVideo();
            return;
        }
        onStatePreparingChangingUrl(defaultUrlMapIndex, seekToInAdvance);
    }

    // ---------------------------------------------------------------- clicks

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            onStartButtonClick();
        } else if (v == fullscreenButton) {
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                return;
            }
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                backPress();
            } else {
                startWindowFullscreen();
            }
        } else if (v == voiceChangeButton) {
            JZMediaManager.isOpenVoice = !JZMediaManager.isOpenVoice;
            voiceChangeButton.setSelected(!JZMediaManager.isOpenVoice);
            if (isCurrentPlay()) {
                JZMediaManager.applyVoice();
            }
            if (onMediaVoiceChangeListener != null) {
                onMediaVoiceChangeListener.onChange(JZMediaManager.isOpenVoice);
            }
        } else if (v == wifiTo) {
            WIFI_TIP_DIALOG_SHOWED = true;
            dismissWifiDialog();
            if (currentState == CURRENT_STATE_PAUSE && isCurrentPlay()) {
                JZMediaManager.start();
                onStatePlaying();
            } else {
                startVideo();
            }
        } else if (v == textureViewContainer) {
            onVideoContainerClick();
        }
    }

    protected void onStartButtonClick() {
        Object url = JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex);
        if (url == null || "".equals(url.toString())) {
            // the fork asks its owner for the url instead of complaining
            if (onMediaChangeListener != null) {
                onMediaChangeListener.onClickNull();
            }
            return;
        }
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
            String path = url.toString();
            if (!path.startsWith("file") && !path.startsWith("/") && !JZUtils.isWifiConnected(getContext())
                    && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            startVideo();
            if (onUserChangeMediaPlayer != null) {
                onUserChangeMediaPlayer.onPlayStart();
            }
        } else if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.pause();
            onStatePause();
            if (onUserChangeMediaPlayer != null) {
                onUserChangeMediaPlayer.onPlayPause();
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.start();
            onStatePlaying();
            if (onUserChangeMediaPlayer != null) {
                onUserChangeMediaPlayer.onPlayStart();
            }
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startVideo();
            if (onUserChangeMediaPlayer != null) {
                onUserChangeMediaPlayer.onPlayStart();
            }
        }
    }

    protected void onVideoContainerClick() {
        if (onVideoContainerClickListener != null) {
            onVideoContainerClickListener.videoContainerClick();
        }
    }

    /** The back button: leaves fullscreen, otherwise the owner decides. */
    protected void onBackButtonClick() {
        if (onUserChangeMediaPlayer != null) {
            onUserChangeMediaPlayer.onBack();
        }
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            backPress();
        } else if (onBackPressClick != null) {
            onBackPressClick.onBack();
        }
    }

    // ---------------------------------------------------------------- playback

    public void startVideo() {
        if (JZVideoPlayerManager.getCurrentJzvd() == this) {
            // replaying in place (for example in fullscreen): only the old media goes
            JZMediaManager.instance().releaseMediaPlayer();
            cancelProgressTimer();
        } else {
            JZVideoPlayerManager.completeAll();
        }
        initTextureView();
        addTextureView();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        Window window = JZUtils.getWindow(getContext());
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        JZMediaManager.setDataSource(dataSourceObjects);
        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
        JZMediaManager.instance().positionInList = positionInList;
        JZVideoPlayerManager.setFirstFloor(this);
        onStatePreparing();
        JZMediaManager.instance().prepare();
    }

    /** Called by the media backend once the media started. */
    public void onPrepared() {
        onStatePrepared();
        onStatePlaying();
    }

    public void setState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onStateNormal();
                break;
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PREPARING_CHANGING_URL:
                onStatePreparingChangingUrl(currentUrlMapIndex, seekToInAdvance);
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            default:
                break;
        }
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        resetProgressAndTime();
    }

    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        currentState = CURRENT_STATE_PREPARING_CHANGING_URL;
        this.currentUrlMapIndex = urlMapIndex;
        this.seekToInAdvance = seekToInAdvance;
        resetProgressAndTime();
        JZMediaManager.setDataSource(dataSourceObjects);
        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
        JZMediaManager.instance().prepare();
    }

    /** Restores the saved (or requested) position and the global voice setting. */
    public void onStatePrepared() {
        JZMediaManager.applyVoice();
        voiceChangeButton.setSelected(!JZMediaManager.isOpenVoice);
        if (seekToInAdvance != 0) {
            JZMediaManager.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        } else {
            long position = JZUtils.getSavedProgress(getContext(),
                    JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            if (position != 0) {
                JZMediaManager.seekTo(position);
            }
        }
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        startProgressTimer();
        if (onMediaChangeListener != null) {
            onMediaChangeListener.onStart();
        }
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        startProgressTimer();
        if (onMediaChangeListener != null) {
            onMediaChangeListener.onPause();
        }
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        cancelProgressTimer();
        if (onMediaChangeListener != null) {
            onMediaChangeListener.onError();
        }
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
        if (onMediaChangeListener != null) {
            onMediaChangeListener.onEnd();
        }
    }

    public void onInfo(int what, int extra) {
    }

    public void onError(int what, int extra) {
        if (what != 38 && extra != -38 && what != -38 && extra != 38 && extra != -19) {
            onStateError();
            if (isCurrentPlay()) {
                JZMediaManager.instance().releaseMediaPlayer();
            }
        }
    }

    /** The media reached its end. */
    public void onAutoCompletion() {
        // The library's onAutoCompletion first calls backPress when the player is in fullscreen or
        // a tiny window, so a finished video leaves fullscreen. This stub stays in fullscreen and
        // shows the completed state there.
        onStateAutoComplete();
        JZMediaManager.instance().releaseMediaPlayer();
        JZUtils.saveProgress(getContext(), JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex), 0);
    }

    /** This player stops being the playing one (another video starts, or all are released). */
    public void onCompletion() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            JZUtils.saveProgress(getContext(), JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex), position);
        }
        cancelProgressTimer();
        onStateNormal();
        if (JZMediaManager.textureView != null) {
            textureViewContainer.removeView(JZMediaManager.textureView);
        }
        JZMediaManager.instance().currentVideoWidth = 0;
        JZMediaManager.instance().currentVideoHeight = 0;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        Window window = JZUtils.getWindow(getContext());
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        clearFullscreenLayout();
        if (JZMediaManager.surface != null) {
            JZMediaManager.surface.release();
        }
        if (JZMediaManager.savedSurfaceTexture != null) {
            JZMediaManager.savedSurfaceTexture.release();
        }
        JZMediaManager.surface = null;
        JZMediaManager.textureView = null;
        JZMediaManager.savedSurfaceTexture = null;
    }

    public void onSeekComplete() {
    }

    public void onVideoSizeChanged() {
        if (JZMediaManager.textureView != null) {
            JZMediaManager.textureView.setVideoSize(JZMediaManager.instance().currentVideoWidth,
                    JZMediaManager.instance().currentVideoHeight);
        }
    }

    public void initTextureView() {
        removeTextureView();
        JZMediaManager.textureView = new JZResizeTextureView(getContext());
        JZMediaManager.textureView.setSurfaceTextureListener(JZMediaManager.instance());
    }

    public void addTextureView() {
        if (JZMediaManager.textureView == null) {
            return;
        }
        if (JZMediaManager.textureView.getParent() != null) {
            ((ViewGroup) JZMediaManager.textureView.getParent()).removeView(JZMediaManager.textureView);
        }
        textureViewContainer.addView(JZMediaManager.textureView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void removeTextureView() {
        JZMediaManager.savedSurfaceTexture = null;
        if (JZMediaManager.surface != null) {
            JZMediaManager.surface.release();
            JZMediaManager.surface = null;
        }
        if (JZMediaManager.textureView != null && JZMediaManager.textureView.getParent() != null) {
            ((ViewGroup) JZMediaManager.textureView.getParent()).removeView(JZMediaManager.textureView);
        }
    }

    public boolean isCurrentPlay() {
        return isCurrentJZVD()
                && JZUtils.dataSourceObjectsContainsUri(dataSourceObjects, JZMediaManager.getCurrentDataSource());
    }

    public boolean isCurrentJZVD() {
        return JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd() == this;
    }

    public long getCurrentPositionWhenPlaying() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            try {
                return JZMediaManager.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public long getDuration() {
        try {
            return JZMediaManager.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- progress

    public void startProgressTimer() {
        cancelProgressTimer();
        post(progressTask);
    }

    public void cancelProgressTimer() {
        removeCallbacks(progressTask);
    }

    public void setProgressAndText(int progress, long position, long duration) {
        if (!touchingProgressBar && progress != 0) {
            progressBar.setProgress(progress);
        }
        if (position != 0) {
            currentTimeTextView.setText(JZUtils.stringForTime(position));
        }
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
    }

    public void setBufferProgress(int bufferProgress) {
        if (bufferProgress != 0) {
            progressBar.setSecondaryProgress(bufferProgress);
        }
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(JZUtils.stringForTime(0));
        totalTimeTextView.setText(JZUtils.stringForTime(0));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = getDuration();
            currentTimeTextView.setText(JZUtils.stringForTime(progress * duration / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = true;
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = false;
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) {
            return;
        }
        long time = seekBar.getProgress() * getDuration() / 100;
        JZMediaManager.seekTo(time);
        startProgressTimer();
    }

    // ---------------------------------------------------------------- wifi tip

    /** Shows the in-player tip that asks before playing over mobile data. */
    public void showWifiDialog() {
        wifiShow.setVisibility(View.VISIBLE);
        wifiTo.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.INVISIBLE);
    }

    public void dismissWifiDialog() {
        wifiShow.setVisibility(View.GONE);
        wifiTo.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- containers and fullscreen

    /** Moves this player (with its surface) into the given container. */
    public void attachToContainer(ViewGroup container) {
        if (container == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != container) {
            if (parent != null) {
                parent.removeView(this);
            }
            container.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        playerContainer = container;
    }

    public void setPlayerContainer(ViewGroup container) {
        playerContainer = container;
    }

    public void setVideoList(boolean isVideoList) {
        this.isVideoList = isVideoList;
    }

    public void startWindowFullscreen() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null || currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        normalParent = (ViewGroup) getParent();
        if (normalParent != null) {
            normalIndex = normalParent.indexOfChild(this);
            normalLayoutParams = getLayoutParams();
            normalParent.removeView(this);
        }
        normalScreen = currentScreen;
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
        CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        onScreenChanged();
        if (onUserChangeMediaPlayer != null) {
            onUserChangeMediaPlayer.onOpenWindow();
        }
    }

    /** Puts a fullscreen player back where it was. */
    public void clearFullscreenLayout() {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        ViewGroup target = normalParent != null ? normalParent : playerContainer;
        if (target != null) {
            int index = Math.min(normalIndex, target.getChildCount());
            if (normalLayoutParams != null) {
                target.addView(this, index, normalLayoutParams);
            } else {
                target.addView(this, index);
            }
        }
        normalParent = null;
        normalLayoutParams = null;
        currentScreen = normalScreen;
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        onScreenChanged();
        if (onUserChangeMediaPlayer != null) {
            onUserChangeMediaPlayer.onCloseWindow();
        }
    }

    /** Called after entering or leaving fullscreen. */
    public void onScreenChanged() {
    }

    public static boolean backPress() {
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) < FULL_SCREEN_NORMAL_DELAY) {
            return false;
        }
        // The library's backPress also quits a tiny window. For fullscreen it works on a second,
        // separate player instance and hands playback back to the list player. This stub has no
        // tiny window, so it only puts this same player back.
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        if (player != null && player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            player.clearFullscreenLayout();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) > FULL_SCREEN_NORMAL_DELAY) {
            JZVideoPlayerManager.completeAll();
            JZMediaManager.instance().positionInList = -1;
            JZMediaManager.instance().releaseMediaPlayer();
        }
    }

    public static void goOnPlayOnResume() {
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        if (player != null && player.currentState == CURRENT_STATE_PAUSE) {
            player.onStatePlaying();
            JZMediaManager.start();
        }
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZMediaInterface old = JZMediaManager.instance().jzMediaInterface;
        if (old == mediaInterface) {
            return;
        }
        if (old != null) {
            mediaInterface.dataSourceObjects = old.dataSourceObjects;
            mediaInterface.currentDataSource = old.currentDataSource;
        }
        JZMediaManager.instance().jzMediaInterface = mediaInterface;
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (JZMediaManager.textureView != null) {
            JZMediaManager.textureView.requestLayout();
        }
    }

    // ---------------------------------------------------------------- the fork's listeners

    public void setOnBackPressClick(OnBackPressClick onBackPressClick) {
        this.onBackPressClick = onBackPressClick;
    }

    public void setOnMediaChangeListener(OnMediaChangeListener onMediaChangeListener) {
        this.onMediaChangeListener = onMediaChangeListener;
    }

    public void setOnUserChangeMediaPlayer(OnUserChangeMediaPlayer onUserChangeMediaPlayer) {
        this.onUserChangeMediaPlayer = onUserChangeMediaPlayer;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnVideoContainerClickListener(OnVideoContainerClickListener onVideoContainerClickListener) {
        this.onVideoContainerClickListener = onVideoContainerClickListener;
    }

    public void setOnMediaVoiceChangeListener(OnMediaVoiceChangeListener onMediaVoiceChangeListener) {
        this.onMediaVoiceChangeListener = onMediaVoiceChangeListener;
    }

    public void clearListener() {
        onBackPressClick = null;
        onMediaChangeListener = null;
        onUserChangeMediaPlayer = null;
        onChangeListener = null;
        onVideoContainerClickListener = null;
        onMediaVoiceChangeListener = null;
    }

    /** Loads (path of an .srt file) or clears (empty path) the subtitles; the standard UI shows them. */
    public void setSubTitle(String path) {
    }

    /** Back button and share button of the player. */
    public interface OnBackPressClick {
        void onBack();

        void onShare(boolean isFullScreen);
    }

    /** Playback state changes; onClickNull when start is pressed before a url is set. */
    public interface OnMediaChangeListener {
        void onStart();

        void onPause();

        void onEnd();

        void onError();

        void onClickNull();
    }

    /** What the user did in the player; onShare gets the chosen share target ("wx_wechat", "wx_moment"). */
    public interface OnUserChangeMediaPlayer {
        void onBack();

        void onOpenWindow();

        void onCloseWindow();

        void onPlayStart();

        void onPlayPause();

        void onShare(String type);
    }

    /** Speed and subtitle choices made in the player. */
    public interface OnChangeListener {
        void onChangeSpeed();

        void onChangeSubtitle(String name);
    }

    public interface OnVideoContainerClickListener {
        void videoContainerClick();
    }

    /** The voice button; isSound is true when the sound is now on. */
    public interface OnMediaVoiceChangeListener {
        void onChange(boolean isSound);
    }
}
