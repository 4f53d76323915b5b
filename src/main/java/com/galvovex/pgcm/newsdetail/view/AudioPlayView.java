/*
 * Implemented by screens that show an article's audio list and stop audio playback on request.
 */
package com.galvovex.pgcm.newsdetail.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章内音频的视图：音频列表和停止播放。
 */
public interface AudioPlayView {

    void initAudioList(boolean flag, ArrayList<HashMap<String, String>> audioList);

    void stopandKillAudio();
}
