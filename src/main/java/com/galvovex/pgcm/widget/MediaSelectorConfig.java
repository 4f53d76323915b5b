/*
 * Supplies the picture selector with an image engine that sends each load, album cover, grid cell
 * and pause or resume call to Glide for the caller's context.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Picture selector settings: pictures in the album and preview pages are loaded with Glide.
 */
public class MediaSelectorConfig {

    public static ImageEngine createImageEngine() {
        return new GlideEngine();
    }

    /**
     * Holds no state; each method builds its request from the Glide instance for the context it is
     * given.
     */
    private static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // override limits the decoded image to maxWidth by maxHeight pixels, so a large
            // original is not decoded at full size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            // centerCrop fills the whole view and trims the overflow, unlike the plain loads,
            // which keep the view's own scale type.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Requests started while paused wait until resumeRequests is called for the same
            // context.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }
}
