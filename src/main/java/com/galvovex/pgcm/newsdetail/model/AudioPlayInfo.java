/*
 * Describes one audio item to play: article id, title, audio address and cover image, all fixed by
 * the constructor and read through getters. It implements Serializable, so it can be put into an
 * Intent or Bundle as a serializable extra.
 */
package com.galvovex.pgcm.newsdetail.model;

import java.io.Serializable;

/**
 * 一条待播放的音频：所属稿件、标题、音频地址和封面图。
 */
public class AudioPlayInfo implements Serializable {

    private String fileId;
    private String title;
    private String audioUrl;
    private String imageUrl;

    public AudioPlayInfo(String fileId, String title, String audioUrl, String imageUrl) {
        this.fileId = fileId;
        this.title = title;
        this.audioUrl = audioUrl;
        this.imageUrl = imageUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
