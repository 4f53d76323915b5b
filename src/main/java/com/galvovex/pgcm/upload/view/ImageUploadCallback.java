package com.galvovex.pgcm.upload.view;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Progress of ImageUploader: compressing the pictures, then uploading them.
 */
public interface ImageUploadCallback {

    void onStartCompressImages();

    void onCompressImagesProgress(int progress);

    /** key -> path of the compressed picture. */
    void onEndCompressImages(LinkedHashMap<String, String> compressed);

    void onStartUploadedImages();

    void onUploadImagesProgress(int progress);

    /** key -> url of the uploaded picture (pictures that failed are missing). */
    void onEndUploadedImages(HashMap<String, String> uploaded);
}
