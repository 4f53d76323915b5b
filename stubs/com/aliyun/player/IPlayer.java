/*
 * Stand-in for the Aliyun player SDK's IPlayer (com.aliyun.player), which no registry serves:
 * the player's states, scale modes and listener types.
 */
package com.aliyun.player;

import android.graphics.Bitmap;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {
    /**
     * The real IPlayer also defines other states, such as completion and error; this stub has none
     * of them.
     */
    int idle = 0;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;

    enum ScaleMode {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnSnapShotListener {
        void onSnapShot(Bitmap bm, int with, int height);
    }
}
