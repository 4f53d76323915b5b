/*
 * Creating an instance makes the video_save_cache folder, with any missing parents, under the
 * app's cache directory.
 */
package com.bravizo.model.utils;

import android.content.Context;

import java.io.File;

/**
 * 准备播放器用的资源：视频缓存目录
 */
public class PlayerResourceInit {

    public PlayerResourceInit(Context context) {
        File cacheDir = new File(context.getCacheDir(), "video_save_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
