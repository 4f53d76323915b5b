/*
 * Loads the downloaded poster into the poster dialog on the UI thread, skipping it if that dialog
 * was closed meanwhile.
 */
package com.galvovex.pgcm.widget;

class PosterRunnable implements Runnable{
    final PosterShareCallback callback;

    PosterRunnable(PosterShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.posterDialog != null && callback.posterDialog.isShowing()) {
            callback.posterDialog.loadPoster(callback.posterPath, callback.posterUrl);
        }
    }
}
