/*
 * Declares only the callback through which a full-screen player hands its AliyunVodPlayerView back
 * to its caller.
 */
package com.galvovex.pgcm.widget;

import com.bravizo.model.widget.AliyunVodPlayerView;

/**
 * 列表里的视频转全屏播放：全屏页用完播放器后把它交还列表。
 */
public class FullScreenHelper {

    public interface FullScreenCallback {
        /** 全屏结束，播放器交还调用方（可能为 null） */
        void onPlayerViewReturned(AliyunVodPlayerView view);
    }
}
