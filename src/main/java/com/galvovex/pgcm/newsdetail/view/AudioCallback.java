package com.galvovex.pgcm.newsdetail.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 音频播放回调：AudioService 把播放进度和状态报告给注册的页面。
 */
public interface AudioCallback {

    void setAudioProgressBarMax(int max);

    void setAudioProgressBar(int progress);

    /** Playback of the given title and url has begun. */
    void showAudio(String title, String mediaUrl);

    /** true while playing, false once paused or stopped. */
    void setPlayerPause(boolean isPlaying);

    void stopandKillAudio();

    void initAudioList(boolean flag, ArrayList<HashMap<String, String>> audioList);
}
