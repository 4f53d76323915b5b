/*
 * Watches connectivity broadcasts between startWatch and stopWatch and passes each change to two
 * optional listeners. NetStateCallback gets every change, plus onNetLost when there is no network.
 * PlayerListener hears only while a network is up, and is told whether it is Wi-Fi or mobile data.
 * The watching flag makes repeated start or stop calls do nothing, so the receiver is registered
 * at most once and is unregistered only while registered.
 */
package com.galvovex.pgcm.smallVideo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galvovex.pgcm.util.NetworkUtils;

/**
 * 短视频页的网络监听：网络变化时告诉 NetStateCallback，并按 Wi-Fi / 移动网络告诉 PlayerListener。
 */
public class NetworkMonitor {

    public interface PlayerListener {
        /** 切到了移动网络 */
        void onMobileDataUse();

        /** 连上了 Wi-Fi */
        void onWifiReady();

        /** 播放结束 */
        void onPlayEnded();
    }

    public interface NetStateCallback {
        void onNetStateChanged(boolean hasNetwork);

        void onNetLost();
    }

    private final Context context;
    private PlayerListener playerListener;
    private NetStateCallback netStateCallback;
    private boolean watching;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Availability is checked again through the application context instead of being read
            // from the broadcast's extras.
            boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);
            if (netStateCallback != null) {
                netStateCallback.onNetStateChanged(hasNetwork);
                // When the network is lost, onNetStateChanged(false) comes first and onNetLost
                // second.
                if (!hasNetwork) {
                    netStateCallback.onNetLost();
                }
            }
            // With no network, PlayerListener is not told anything.
            if (playerListener != null && hasNetwork) {
                if (NetworkUtils.isWifiConnected(context)) {
                    playerListener.onWifiReady();
                } else {
                    playerListener.onMobileDataUse();
                }
            }
        }
    };

    public NetworkMonitor(Context context) {
        // Only the application context is kept, so registering and unregistering use the same
        // context and no activity is held.
        this.context = context.getApplicationContext();
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setNetStateCallback(NetStateCallback callback) {
        netStateCallback = callback;
    }

    public void startWatch() {
        // Must be paired with stopWatch while the context is alive. A second startWatch before
        // stopWatch is ignored.
        if (!watching) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }
}
