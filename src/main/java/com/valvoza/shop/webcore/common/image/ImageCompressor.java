/*
 * Configured through chained setters and started by launch. launch calls onStart on the caller's
 * thread, runs compress on a new thread, and posts onSuccess or onError to the main thread.
 * compress checks the filter, decodes the source into a Bitmap and writes it as a JPEG at the set
 * quality into the cache directory under a time-stamped name. Rejection by the filter, an
 * undecodable file and write errors are all thrown as IOException and reach onError.
 */
package com.valvoza.shop.webcore.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传前压缩图片：在后台把图片按给定质量写成缓存目录下的 JPEG；过滤器不接受的文件报错而不压缩
 */
public class ImageCompressor {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File source;
    /**
     * This is the JPEG quality handed to Bitmap.compress, from 0 to 100. The default is 80.
     */
    private int quality = 80;
    private ImageFilter filter;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File source) {
        this.source = source;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setFilter(ImageFilter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // launch needs load and setCompressListener called first. onStart runs synchronously on
        // whatever thread calls launch.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only IOException is turned into onError.
                    final File result = compress();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        // With no filter every file is compressed.
        if (filter != null && !filter.accept(source.getPath())) {
            throw new IOException("not compressed: " + source.getPath());
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            throw new IOException("not an image: " + source.getPath());
        }
        // Each result is a new file in the app's cache directory, named by the current time in
        // milliseconds.
        File target = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return target;
    }
}
