/*
 * A JZVideoPlayerStandard subclass that holds one start listener. The owner registers it with
 * setOnStartClickVideoPlay, onStartButtonClick fires it before handing the click to the base
 * player, and clearListener drops it along with the base class's listeners.
 */
package com.cysavan.kanshijie.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * The list video player: the standard player that also tells its owner when the start button is
 * pressed to begin (or replay) a video, so that the owner can note the item's position and record
 * the play before it starts. A video that ends in fullscreen shows its end state there.
 */
public class AutoCompleteAfterFullscreen extends JZVideoPlayerStandard {

    private OnStartClickListener onStartClickListener;

    public AutoCompleteAfterFullscreen(Context context) {
        super(context);
    }

    public AutoCompleteAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStartClickVideoPlay(OnStartClickListener onStartClickListener) {
        this.onStartClickListener = onStartClickListener;
    }

    @Override
    protected void onStartButtonClick() {
        // Only a click that starts playback is reported (not pause or resume), and before the
        // video starts, so a position the listener sets reaches the media manager.
        Object url = JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex);
        // NORMAL, ERROR and AUTO_COMPLETE are the states from which a click begins or replays the
        // video; in every other state only the base player handles the click.
        boolean starts = currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
                || currentState == CURRENT_STATE_AUTO_COMPLETE;
        // A missing or empty data source is not reported, and neither is a click with no listener
        // set.
        if (starts && url != null && !"".equals(url.toString()) && onStartClickListener != null) {
            onStartClickListener.onStartClick();
        }
        // The base handler runs in every case, after the listener.
        super.onStartButtonClick();
    }

    @Override
    public void clearListener() {
        super.clearListener();
        onStartClickListener = null;
    }

    /**
     * Hears a press of the start button that begins a video.
     */
    public interface OnStartClickListener {
        void onStartClick();
    }
}
