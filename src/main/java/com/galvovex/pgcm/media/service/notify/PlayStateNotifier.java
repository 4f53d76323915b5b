/*
 * Set isPlaying first, then call updateState, which redraws the audio notification from that
 * shared static flag.
 */
package com.galvovex.pgcm.media.service.notify;

import com.galvovex.pgcm.audio.manager.AudioNotificationHelper;

/**
 * 把音频的播放状态推到通知栏。
 */
public class PlayStateNotifier {

    public static boolean isPlaying;

    public static void updateState() {
        AudioNotificationHelper.getInstance().showNotification(isPlaying);
    }
}
