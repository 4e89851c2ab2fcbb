// Small replacement, written from the app's calls, for cn.jzvd.JZMediaSystem of the customised
// JiaoZiVideoPlayer 6.2.x fork: the media backend over android.media.MediaPlayer. The player is
// created on the main thread, so its callbacks arrive there and are handed to the current player.
package cn.jzvd;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

public class JZMediaSystem extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    public MediaPlayer mediaPlayer;
    private Surface surface;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void prepare() {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (dataSourceObjects != null && dataSourceObjects.length > 1 && dataSourceObjects[1] instanceof Boolean) {
                mediaPlayer.setLooping((Boolean) dataSourceObjects[1]);
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // Only the url is passed in this stub, unlike JiaoZiVideoPlayer's JZMediaSystem, which
            // also passes the headers map in dataSourceObjects[2].
            mediaPlayer.setDataSource(String.valueOf(currentDataSource));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failed setup is reported to the player as an error here, unlike
            // JiaoZiVideoPlayer's JZMediaSystem, which only prints the exception.
            Log.e(JZMediaManager.TAG, "prepare failed: " + currentDataSource, e);
            final MediaPlayer failed = mediaPlayer;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            old.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
        }
    }

    /** Callbacks of a player that has since been released or replaced are dropped. */
    private JZVideoPlayer target(MediaPlayer mp) {
        // Callbacks are delivered here without a post and are checked against the live
        // MediaPlayer, unlike JiaoZiVideoPlayer's JZMediaSystem, which posts each one to the main
        // thread and does not compare players.
        return mp == mediaPlayer ? JZVideoPlayerManager.getCurrentJzvd() : null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        JZVideoPlayer player = target(mp);
        if (player == null) {
            return;
        }
        mp.start();
        player.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JZVideoPlayer player = target(mp);
        if (player != null) {
            player.onAutoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        JZVideoPlayer player = target(mp);
        if (player != null) {
            player.setBufferProgress(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        JZVideoPlayer player = target(mp);
        if (player != null) {
            player.onSeekComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JZVideoPlayer player = target(mp);
        if (player != null) {
            player.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        JZVideoPlayer player = target(mp);
        if (player != null) {
            player.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != mediaPlayer) {
            return;
        }
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        if (player != null) {
            player.onVideoSizeChanged();
        }
    }
}
