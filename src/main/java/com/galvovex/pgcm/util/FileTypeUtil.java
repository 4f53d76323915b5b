/*
 * Supplies PictureSelector with three engines. One handles a refused permission by showing a toast
 * and answering false. One re-encodes large pictures into the cache directory. One centre-crops to
 * a fixed ratio and writes the result to the destination uri. Compression and cropping run on one
 * shared background thread and post their answers back to the main thread. Both start from decode,
 * which subsamples by a power of two.
 */
package com.galvovex.pgcm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcmCommon.util.ToastUtils;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The helpers handed to PictureSelector (v3) by the pickers of the app: what happens when the
 * user refuses the storage/camera permission, how picked pictures are compressed, and how an
 * avatar or cover is cropped to a ratio.
 */
public class FileTypeUtil {

    /** Pictures larger than this (bytes) are re-encoded by ImageFilter. */
    public static final long COMPRESS_ABOVE_BYTES = 200 * 1024;
    /** Longest side of a compressed picture, px. */
    public static final int MAX_SIDE = 1920;

    /**
     * A single worker thread, so compress and crop jobs never overlap and finish in the order they
     * were submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Permission refused: tells the user and ends the pick. */
    public static class PickCancelCallback implements OnPermissionDeniedListener {
        @Override
        public void onDenied(Fragment fragment, String[] permissions, int requestCode, OnCallbackListener<Boolean> call) {
            // A missing fragment or context only skips the toast; the picker is still answered
            // with false.
            Context context = fragment == null ? null : fragment.getContext();
            if (context != null) {
                ToastUtils.show(context, "未获得所需权限，无法继续选择");
            }
            if (call != null) {
                call.onCall(false);
            }
        }
    }

    /**
     * Compresses the picked pictures larger than COMPRESS_ABOVE_BYTES to JPEG (longest side at most
     * MAX_SIDE) in the app's cache; each source is answered with its compressed path (null = keep the
     * original), on the main thread.
     */
    public static class ImageFilter implements CompressFileEngine {
        @Override
        public void onStartCompress(final Context context, final ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    for (final Uri uri : source) {
                        final String key = keyOf(uri);
                        // compress catches its own exceptions, so an unreadable picture yields
                        // null for its key and the loop goes on to the next source.
                        final String out = compress(context, uri);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (call != null) {
                                    call.onCallback(key, out);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /** Crops the picked picture to ratioX:ratioY (centre), then answers the picker as a crop screen does. */
    public static class ImageSizeFilter implements CropFileEngine {
        private final int ratioX;
        private final int ratioY;

        public ImageSizeFilter(int ratioX, int ratioY) {
            // Non-positive ratios fall back to 1, so the float divisions in the crop math and the
            // aspect-ratio extra never divide by zero.
            this.ratioX = ratioX <= 0 ? 1 : ratioX;
            this.ratioY = ratioY <= 0 ? 1 : ratioY;
        }

        @Override
        public void onStartCrop(final Fragment fragment, final Uri srcUri, final Uri destinationUri,
                                ArrayList<String> dataSource, final int requestCode) {
            // The application context is taken now, while the fragment must still be attached
            // (requireContext throws otherwise), so the worker never needs the fragment's own
            // context.
            final Context context = fragment.requireContext().getApplicationContext();
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    int[] size = crop(context, srcUri, destinationUri, ratioX, ratioY);
                    final Intent data = new Intent();
                    final int result;
                    // Both the plain output key and the uCrop output key point at the destination,
                    // next to the cropped pixel size and ratio X/Y (16:9 gives about 1.78).
                    if (size != null) {
                        data.putExtra("output", destinationUri);
                        data.putExtra("com.yalantis.ucrop.OutputUri", destinationUri);
                        data.putExtra("com.yalantis.ucrop.ImageWidth", size[0]);
                        data.putExtra("com.yalantis.ucrop.ImageHeight", size[1]);
                        data.putExtra("com.yalantis.ucrop.CropAspectRatio", ratioX / (float) ratioY);
                        result = Activity.RESULT_OK;
                    } else {
                        data.putExtra("com.yalantis.ucrop.Error", new RuntimeException("crop failed"));
                        result = 96; // Crop.RESULT_CROP_ERROR
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result reaches the fragment's onActivityResult only if the
                            // fragment is still added; one removed while the worker ran gets
                            // nothing.
                            if (fragment.isAdded()) {
                                fragment.onActivityResult(requestCode, result, data);
                            }
                        }
                    });
                }
            });
        }
    }

    /** The picker's key of a source: the text of a content uri, the path of a file uri. */
    static String keyOf(Uri uri) {
        return "content".equals(uri.getScheme()) ? uri.toString() : uri.getPath();
    }

    /**
     * Reads the picture twice, because the first pass consumes its stream. The bounds-only pass
     * gets the size; the real decode doubles inSampleSize until the longest side divided by it is
     * at most 2 × maxSide. With an 8000 px side and maxSide 1920 the limit is 3840: sample 2 gives
     * 4000, still too big, and sample 4 gives 2000. Any exception returns null.
     */
    static Bitmap decode(Context context, Uri uri, int maxSide) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(context, uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide * 2) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            try (InputStream in = open(context, uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static InputStream open(Context context, Uri uri) throws java.io.IOException {
        // content and android.resource uris go through the content resolver; every other scheme is
        // opened as a filesystem path.
        if ("content".equals(uri.getScheme()) || "android.resource".equals(uri.getScheme())) {
            return context.getContentResolver().openInputStream(uri);
        }
        return new java.io.FileInputStream(uri.getPath());
    }

    /** Path of the compressed copy, or null when the picture is small or cannot be read. */
    static String compress(Context context, Uri uri) {
        try {
            // -1 marks an unknown size, for example when the resolver returns no descriptor; such
            // a picture skips the size check and is decoded and re-encoded.
            long length = -1;
            // GIFs return null and stay as they are, since a JPEG re-encode would drop their
            // frames: checked by extension for paths and by MIME type for content uris.
            if (!"content".equals(uri.getScheme())) {
                File f = new File(uri.getPath());
                length = f.length();
                String name = f.getName().toLowerCase();
                if (name.endsWith(".gif")) {
                    return null;
                }
            } else {
                if ("image/gif".equals(context.getContentResolver().getType(uri))) {
                    return null;
                }
                try (AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                    if (afd != null) {
                        length = afd.getLength();
                    }
                }
            }
            // A picture of at most 204,800 bytes is kept; one of 204,801 bytes goes on to be
            // re-encoded.
            if (length >= 0 && length <= COMPRESS_ABOVE_BYTES) {
                return null;
            }
            Bitmap bitmap = decode(context, uri, MAX_SIDE);
            if (bitmap == null) {
                return null;
            }
            // Scale is capped at 1, so only bitmaps still longer than MAX_SIDE after subsampling
            // shrink: 2000 × 1500 gets 0.96 and becomes 1920 × 1440.
            float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                // createScaledBitmap may return the same instance, so the source is recycled only
                // when a new bitmap was made.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            File dir = new File(context.getCacheDir(), "compress");
            dir.mkdirs();
            // Millisecond time plus the uri's hash separates files of one batch written in the
            // same millisecond.
            File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }
            bitmap.recycle();
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Centre crop of src to ratioX:ratioY written to dest as JPEG; {width, height}, or null. */
    static int[] crop(Context context, Uri src, Uri dest, int ratioX, int ratioY) {
        // Uses the same subsampling as compress, so the crop is cut from a bitmap whose longest
        // side can be up to about 2 × MAX_SIDE.
        Bitmap bitmap = decode(context, src, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        // Takes full width and derives the height from the ratio; if that is taller than the
        // picture, it takes full height and derives the width. At 1:1, a 1000 × 800 picture gives
        // 800 × 800 with a 100 px left offset. At 16:9 it gives 1000 × 563 with a 118 px top
        // offset.
        int ch = Math.round(w * ratioY / (float) ratioX);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratioX / (float) ratioY);
        }
        // Sizes are kept at least 1 because createBitmap rejects zero, which rounding could yield
        // for a very thin picture.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        try {
            OutputStream os = "file".equals(dest.getScheme()) || dest.getScheme() == null
                    ? new FileOutputStream(dest.getPath())
                    : context.getContentResolver().openOutputStream(dest);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                // The stream is closed even if encoding fails; any exception makes the result
                // null, which the caller turns into the crop-error result.
                os.close();
            }
            return new int[]{cropped.getWidth(), cropped.getHeight()};
        } catch (Exception e) {
            return null;
        }
    }
}
