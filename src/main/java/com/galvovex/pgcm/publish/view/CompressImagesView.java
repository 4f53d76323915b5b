package com.galvovex.pgcm.publish.view;

import java.util.HashMap;

/**
 * Progress of compressing the picked pictures and then uploading them; each map goes from the
 * original path to the compressed file, or to the uploaded file's name.
 */
public interface CompressImagesView {
    void onStartCompressImages();

    void onCompressImagesProgress(int progress);

    void onEndCompressImages(HashMap<String, String> compressedImages);

    void onStartUploadedImages();

    void onUploadImagesProgress(int progress);

    void onEndUploadedImages(HashMap<String, String> uploadedImages);
}
