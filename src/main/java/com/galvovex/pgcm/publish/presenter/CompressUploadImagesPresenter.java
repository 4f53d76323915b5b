/*
 * Hands picked pictures to an ImageUploader and relays its compression and upload progress to a
 * view. The presenter itself is the uploader's ImageUploadCallback. Each callback is forwarded
 * only while a view is attached, so once detachView cancels the uploader, any late callback is
 * dropped. The steps run in order: compressImages, then uploadImages with the map the view
 * received in onEndCompressImages.
 */
package com.galvovex.pgcm.publish.presenter;

import android.content.Context;

import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.publish.view.CompressImagesView;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Compresses the pictures picked for a post, then uploads them (the shared ImageUploader, module "topic", type
 * "pic"), telling the {@link CompressImagesView} each step: compressImages(key -> path) ends with
 * onEndCompressImages(key -> compressed path); uploadImages(that map) ends with onEndUploadedImages(key -> URL).
 */
public class CompressUploadImagesPresenter implements ImageUploadCallback {
    private CompressImagesView view;
    private final ImageUploader uploader;

    public CompressUploadImagesPresenter(Context context, CompressImagesView view) {
        this.view = view;
        // The uploader's ResultCallback does nothing; all progress reaches the view through this
        // class's ImageUploadCallback methods.
        this.uploader = new ImageUploader(context, this, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean done) {
            }

            @Override
            public void onFail(Boolean done) {
            }
        });
    }

    public void compressImages(Map<String, String> images) {
        // A null map is sent as an empty one.
        uploader.compressImages(images != null ? images : new HashMap<String, String>());
    }

    public void uploadImages(Map<String, String> images) {
        // The map is copied into a LinkedHashMap, which keeps the order in which the given map
        // iterates; null becomes an empty map.
        uploader.uploadImages("topic", "pic", images != null ? new LinkedHashMap<>(images) : new LinkedHashMap<String, String>());
    }

    /** Stops the work in progress and forgets the view. */
    public void detachView() {
        // Cancelling comes before dropping the view; any callback that still arrives finds view
        // null and stops there.
        uploader.cancel();
        view = null;
    }

    @Override
    public void onStartCompressImages() {
        if (view != null) {
            view.onStartCompressImages();
        }
    }

    @Override
    public void onCompressImagesProgress(int progress) {
        if (view != null) {
            view.onCompressImagesProgress(progress);
        }
    }

    @Override
    public void onEndCompressImages(LinkedHashMap<String, String> compressed) {
        if (view != null) {
            // The compressed map is a LinkedHashMap, and so also a HashMap, so it goes to the view
            // unchanged.
            view.onEndCompressImages(compressed);
        }
    }

    @Override
    public void onStartUploadedImages() {
        if (view != null) {
            view.onStartUploadedImages();
        }
    }

    @Override
    public void onUploadImagesProgress(int progress) {
        if (view != null) {
            view.onUploadImagesProgress(progress);
        }
    }

    @Override
    public void onEndUploadedImages(HashMap<String, String> uploaded) {
        if (view != null) {
            view.onEndUploadedImages(uploaded);
        }
    }
}
