/*
 * Turns system volume-change broadcasts into calls carrying the current music-stream volume:
 * register starts listening, unregister stops, and a flag makes repeated calls to either harmless
 * so they can be paired with lifecycle callbacks.
 */
package com.galvovex.pgcm.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * 监听媒体音量变化（系统音量键），把新音量告诉 VolumeChangeListener。
 */
public class VolumeObserver {

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private static final String ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private final Context context;
    private VolumeChangeListener listener;
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Broadcasts for other streams, or without the stream-type extra (read as -1), are
            // dropped; the reported level is read fresh from AudioManager rather than from the
            // intent.
            if (listener != null && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                listener.onVolumeChanged(manager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    };

    public VolumeObserver(Context context) {
        // Keeping the application context means the observer does not hold an activity alive while
        // registered.
        this.context = context.getApplicationContext();
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public void register() {
        // The flag prevents a second registration and, in unregister, the exception Android throws
        // when unregistering a receiver that is not registered.
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
