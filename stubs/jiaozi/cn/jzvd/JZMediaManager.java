// Small replacement, written from the app's calls, for cn.jzvd.JZMediaManager of the customised
// JiaoZiVideoPlayer 6.2.x fork: the one media session shared by all players (singleton around a
// JZMediaInterface, the shared texture view and the global voice flag).
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class JZMediaManager implements TextureView.SurfaceTextureListener {

    public static final String TAG = "JiaoZiVideoPlayer";

    public static JZResizeTextureView textureView;
    public static SurfaceTexture savedSurfaceTexture;
    public static Surface surface;
    public static JZMediaManager jzMediaManager;
    /** The fork's global sound switch: false plays every video muted. */
    public static boolean isOpenVoice = true;

    public int positionInList = -1;
    public JZMediaInterface jzMediaInterface;
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    public JZMediaManager() {
        jzMediaInterface = new JZMediaSystem();
    }

    public static JZMediaManager instance() {
        if (jzMediaManager == null) {
            jzMediaManager = new JZMediaManager();
        }
        return jzMediaManager;
    }

    public static void setDataSource(Object[] dataSourceObjects) {
        instance().jzMediaInterface.dataSourceObjects = dataSourceObjects;
    }

    public static Object getCurrentDataSource() {
        return instance().jzMediaInterface.currentDataSource;
    }

    public static void setCurrentDataSource(Object currentDataSource) {
        instance().jzMediaInterface.currentDataSource = currentDataSource;
    }

    public static long getCurrentPosition() {
        return instance().jzMediaInterface.getCurrentPosition();
    }

    public static long getDuration() {
        return instance().jzMediaInterface.getDuration();
    }

    public static void seekTo(long time) {
        instance().jzMediaInterface.seekTo(time);
    }

    public static void pause() {
        instance().jzMediaInterface.pause();
    }

    public static void start() {
        instance().jzMediaInterface.start();
    }

    public static boolean isPlaying() {
        return instance().jzMediaInterface.isPlaying();
    }

    /** Applies the global voice flag to the running media. */
    public static void applyVoice() {
        float volume = isOpenVoice ? 1f : 0f;
        instance().jzMediaInterface.setVolume(volume, volume);
    }

    public void releaseMediaPlayer() {
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        jzMediaInterface.release();
    }

    /** Opens the current data source. The surface is handed over whenever it becomes available. */
    public void prepare() {
        // The release and prepare run at once on the calling thread in this stub, unlike
        // JiaoZiVideoPlayer's manager, which posts both as messages to its own media handler
        // thread.
        releaseMediaPlayer();
        jzMediaInterface.setSurface(surface);
        jzMediaInterface.prepare();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            // Only the new surface is handed over here, unlike JiaoZiVideoPlayer's manager, which
            // calls prepare() when the first texture arrives.
            jzMediaInterface.setSurface(surface);
        } else if (textureView != null) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Kept while the texture view moves between players (list -> fullscreen and back).
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
