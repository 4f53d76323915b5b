package com.galvovex.pgcm.videoPlayer.ui;

/**
 * Which page a video column shows as: the new style (videoType 1: a player over the column's list, as a TV column)
 * or the plain list of videos.
 */
public class VideoStyleManager {

    private static VideoStyleManager instance;

    public static synchronized VideoStyleManager getInstance() {
        if (instance == null) {
            instance = new VideoStyleManager();
        }
        return instance;
    }

    public boolean isNewVideoStyle(int videoType) {
        return videoType == 1;
    }
}
