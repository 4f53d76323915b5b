package com.galvovex.pgcm.media.download;

/**
 * Told when an audio download starts, moves on and ends.
 */
public interface DownloadListener {
    void onStarted(DownloadTask info);

    void onProgress(DownloadTask info);

    void onFinished(boolean success, DownloadTask info);
}
