/*
 * Every method has an empty default body, so an implementer overrides only the events it needs,
 * such as the first frame, progress, buffering, completion, pause or start, and previous or next.
 */
package com.galvovex.pgcm.tvplayer.listener;

/**
 * 电视/广播播放器的状态回调（TvPlayerListenerManager 登记）。
 */
public interface TvPlayerListener {

    default void firstFrameStart(int duration) {
    }

    default void playInfoListener(long position) {
    }

    default void bufferListener(long position) {
    }

    default void onCompletion() {
    }

    default void loadingStart() {
    }

    default void loadingEnd() {
    }

    default void destory() {
    }

    default void noMediaSource() {
    }

    default void pause() {
    }

    default void start() {
    }

    default void playLast() {
    }

    default void playNext() {
    }

    /** 从列表点选后开始播放 */
    default void fromListClickPlay() {
    }
}
