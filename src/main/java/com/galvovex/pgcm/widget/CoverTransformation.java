/*
 * Glide bitmap transformation that shrinks the picture by the sampling factor, blurs it with a
 * square box average and darkens it by a percentage. The result is an opaque bitmap at the reduced
 * size.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs a cover picture so text stays readable on it: the picture is scaled down by sampling,
 * box-blurred with radius and darkened by alpha percent.
 */
public class CoverTransformation extends BitmapTransformation {
    private final int alpha;
    private final int radius;
    private final int sampling;

    public CoverTransformation(Context context, int alpha, int radius, int sampling) {
        this.alpha = alpha;
        this.radius = radius;
        // At least 1, so the size division in transform never divides by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is at least 1 pixel: a 100×60 picture with sampling 4 becomes 25×15.
        int w = Math.max(1, toTransform.getWidth() / sampling);
        int h = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    // Coordinates are clamped, so border pixels repeat and every window counts
                    // (2·radius+1)² samples, e.g. 25 for radius 2.
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int c = pixels[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                // alpha is the percent of brightness removed: alpha 30 keeps 70, so an average of
                // 200 becomes 140; each channel is averaged before it is scaled.
                int keep = 100 - alpha;
                out[y * w + x] = Color.rgb(r / n * keep / 100, g / n * keep / 100, b / n * keep / 100);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The settings are part of the key, so results with different settings are cached apart.
        messageDigest.update(("CoverTransformation" + alpha + radius + sampling).getBytes());
    }
}
