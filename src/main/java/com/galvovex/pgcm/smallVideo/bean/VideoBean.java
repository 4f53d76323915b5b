/*
 * One video of a short-video article, with its address and cover image. Gson reads it from a JSON
 * array.
 */
package com.galvovex.pgcm.smallVideo.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 短视频稿件的一个视频（"videos"）：地址和封面。
 */
public class VideoBean implements Serializable {

    private String videoUrl;
    private String videoImgUrl;

    public static List<VideoBean> arrayRecSubsBeanFromData(String str) {
        List<VideoBean> list = new Gson().fromJson(str, new TypeToken<List<VideoBean>>() {
        }.getType());
        // Gson returns null for a null or empty string, so an empty list is returned instead.
        return list == null ? new ArrayList<VideoBean>() : list;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }
}
