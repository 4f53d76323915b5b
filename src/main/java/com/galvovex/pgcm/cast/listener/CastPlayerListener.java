/*
 * Adds onPrepared with an empty default body, so implementers override it only when needed.
 */
package com.galvovex.pgcm.cast.listener;

import com.galvovex.pgcm.tvplayer.listener.TvPlayerListener;

/**
 * 广播/电视音频播放面板（CastDialogActivity）的回调：播放器状态，外加准备完成。
 */
public interface CastPlayerListener extends TvPlayerListener {

    default void onPrepared() {
    }
}
