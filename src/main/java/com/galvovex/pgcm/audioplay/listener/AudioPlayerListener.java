/*
 * Declares the callbacks the audio player sends to each registered page through AudioEventCenter.
 * They cover track changes and whether a next or previous track exists, progress and buffering in
 * milliseconds, start, pause and stop, completion, release, the sleep timer closing, loading, and
 * the details of the playing article. Implementers must supply every method, since none has a
 * default.
 */
package com.galvovex.pgcm.audioplay.listener;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;

/**
 * 音频播放器（AudioPlayerManager）的状态回调，经 AudioEventCenter 分发给各页面。
 */
public interface AudioPlayerListener {

    /** 切到下一首 */
    void playNext();

    /** 切到上一首 */
    void playLast();

    /** 是否还有下一首 */
    void CanPlayNext(boolean canPlay);

    /** 是否还有上一首 */
    void CanPlayLast(boolean canPlay);

    /** 播放进度（毫秒） */
    void playInfoListener(long progress);

    /** 缓冲进度（毫秒） */
    void bufferListener(long cacheProgress);

    /** 播放完成 */
    void onCompletion();

    /** 播放器已释放 */
    void destory();

    /** 定时关闭到时 */
    void onTimingClosed();

    void start();

    void stop();

    void pause();

    /** 准备好，开始播放，duration 为总时长（毫秒） */
    void firstFrameStart(int duration);

    /** 稿件已下架 */
    void articleRecall(int position, String fileId);

    /** 没有音频地址 */
    void noMediaSource();

    void loadingStart();

    void loadingEnd();

    /** 当前播放的稿件详情 */
    void playingArticleData(AudioArticleBean articleBean);
}
