/*
 * Holds audio playback state and turns it into a Gson JSON object whose keys are the field names
 * flag, isCurPlaying and duration.
 */
package com.galvovex.pgcm.newsdetail.model;

import com.google.gson.Gson;

/**
 * 音频播放状态，以 JSON 交给详情页 H5 的 audioContrl()：flag、是否当前文章在播放、时长。
 */
public class AudioDurationEvent {

    public int flag;
    public boolean isCurPlaying;
    public String duration;

    public static String objectToString(AudioDurationEvent event) {
        return new Gson().toJson(event);
    }
}
