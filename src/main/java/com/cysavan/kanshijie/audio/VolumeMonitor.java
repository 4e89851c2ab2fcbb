/*
 * Reports media-volume changes to one listener by registering a broadcast receiver for the system
 * volume-changed action. register() must run before any callback can arrive, and unregister()
 * detaches the receiver and drops the listener. The receiver reaches this monitor only through a
 * weak reference, reads the current STREAM_MUSIC level from AudioManager and passes it on.
 */
package com.cysavan.kanshijie.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeMonitor {
    private Context context;
    private AudioManager audioManager;
    private VolumeListener listener;
    private VolumeReceiver receiver;
    /**
     * register() sets this, and unregister() acts only while it is true, so calling unregister()
     * before register() does nothing; it is cleared only after unregisterReceiver succeeds.
     */
    private boolean registered = false;

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    private static class VolumeReceiver extends BroadcastReceiver {
        /**
         * Weak, so the registered receiver does not keep the monitor reachable; once the monitor
         * is collected, later broadcasts are ignored.
         */
        private WeakReference<VolumeMonitor> monitor;

        public VolumeReceiver(VolumeMonitor monitor) {
            this.monitor = new WeakReference<>(monitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断是否为音量变化Intent
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                // The -1 default means a broadcast without the stream-type extra never matches
                // STREAM_MUSIC and is dropped.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) { // 拦截非媒体音量变化
                    VolumeMonitor monitor = this.monitor.get();
                    if (monitor == null) return;

                    VolumeListener listener = monitor.getListener();
                    if (listener == null) return;

                    // The level is read fresh from AudioManager rather than from the intent; -1
                    // means there is no AudioManager, so no callback is made.
                    int volume = monitor.getVolume();
                    if (volume < 0) return;

                    listener.onVolumeChanged(volume);
                }
            }
        }
    }

    public VolumeMonitor(Context context) {
        this.context = context;
        // The AudioManager comes from the application context, while register and unregister use
        // the context exactly as it was passed in.
        this.audioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return -1;
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void register() {
        receiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
