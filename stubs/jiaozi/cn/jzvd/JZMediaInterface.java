// Small replacement, written from the app's calls, for cn.jzvd.JZMediaInterface of the customised
// JiaoZiVideoPlayer 6.2.x fork: the media backend that JZMediaManager drives.
package cn.jzvd;

import android.view.Surface;

public abstract class JZMediaInterface {

    /** The url being played (one value of the LinkedHashMap in dataSourceObjects[0]). */
    public Object currentDataSource;
    /** [0] LinkedHashMap of urls, [1] optional Boolean looping. */
    public Object[] dataSourceObjects;

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setSpeed(float speed);
}
