package com.galvovex.pgcm.audio.download;

/**
 * Answer of the "download on mobile data?" dialog: true when the user agreed.
 */
public interface DownloadCallback {
    void onResult(boolean isDialogResultOk);
}
