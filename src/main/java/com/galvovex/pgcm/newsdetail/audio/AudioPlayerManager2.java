/*
 * Keeps one shared holder for the article audio. A caller stores the AudioService binder and a
 * context on it, and the static stopPlay and the instance methods then forward stop and refresh
 * requests to that service and call FloatingView. A local playing flag mirrors the play state:
 * setPause writes it, while onAudioStopped and stopPlay without keepState clear it.
 */
package com.galvovex.pgcm.newsdetail.audio;

import android.content.Context;

import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.imuxuan.floatingview.FloatingView;

/**
 * 文章音频（AudioService）的悬浮播放条：列表页把服务的 binder 交给它，它显示/隐藏悬浮条并刷新进度。
 */
public class AudioPlayerManager2 {

    private static AudioPlayerManager2 instance;

    public AudioService.AudioBinder binder;
    public Context context;
    /** 正在播放音频的稿件 */
    public String selectedAudioURL = "";
    private boolean playing;

    /**
     * Creates the shared instance on the first call; binder and context stay null until a caller
     * assigns them.
     */
    public static AudioPlayerManager2 getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager2();
        }
        return instance;
    }

    /** Stops the article audio; hideFloat also removes the floating bar, keepState keeps the play state. */
    public static void stopPlay(boolean hideFloat, boolean keepState) {
        AudioPlayerManager2 manager = getInstance();
        // Without a bound service, only the local flag and the FloatingView call take effect.
        if (manager.binder != null) {
            manager.binder.getService().stopPlay(hideFloat);
        }
        if (!keepState) {
            manager.playing = false;
        }
        if (hideFloat) {
            FloatingView.get().p();
        }
    }

    public void showFloatingView() {
        if (context != null) {
            FloatingView.get().e(context);
        }
    }

    /** Asks the service to report its progress and state again. */
    public void refresh() {
        if (binder != null) {
            binder.getService().refreshProgress();
        }
    }

    public void setPause(boolean isPlaying) {
        playing = isPlaying;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onAudioShown() {
        showFloatingView();
    }

    public void onAudioStopped() {
        playing = false;
        FloatingView.get().p();
    }
}
