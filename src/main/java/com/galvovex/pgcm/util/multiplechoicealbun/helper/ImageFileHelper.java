/*
 * Decodes a picture file in two passes. The first pass reads only the bounds, which are used to
 * choose a power-of-two sample size; the second decodes the pixels at that sample. The result is
 * then rotated by its EXIF orientation tag. The class cannot be instantiated and exposes a single
 * static method.
 */
package com.galvovex.pgcm.util.multiplechoicealbun.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/** Reads picture files for the post pickers. */
public class ImageFileHelper {

    private ImageFileHelper() {
    }

    /**
     * The picture at path, scaled down (by powers of two) to about reqWidth x reqHeight and turned
     * upright by its EXIF orientation; null when it cannot be read.
     */
    public static Bitmap decodeBitmap(Context context, String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass reads only the size and allocates no pixels; a missing or undecodable file
        // leaves the size non-positive, which is then rejected.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image still covers both requested sizes. Example:
        // 4000x3000 with a request of 1000x1000 goes 1→2 (2000x1500 fits), then stops because 750
        // < 1000, so the file is decoded at 2000x1500.
        while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; mirrored or unknown orientation values
            // leave the bitmap unrotated.
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception ignored) {
            // no EXIF
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // createBitmap can return the source itself, so the source is recycled only when a new
            // bitmap was made.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }
}
