package com.galvovex.pgcm.discuss.view;

import java.util.LinkedHashMap;

/**
 * Progress of compressing the picked pictures; the result maps each original path to the
 * compressed file.
 */
public interface CompressCallback {
    void onStartCompressImages();

    void onCompressImagesProgress(int progress);

    void onEndCompressImages(LinkedHashMap<String, String> compressedImages);
}
