package com.galvovex.pgcm.video.presenter;

import android.content.Context;

import com.galvovex.pgcm.activites.upload.VideoUploader;
import com.galvovex.pgcm.video.view.VideoUploadView;

/**
 * Uploads the video of a creation article; the view gets the progress and the uploaded file's
 * address ("" when the upload failed).
 */
public class VideoUploadPresenter {
    private final Context context;
    private final VideoUploadView view;

    public VideoUploadPresenter(Context context, VideoUploadView view) {
        this.context = context;
        this.view = view;
    }

    /** The server gives no file id before the upload, so there is none to reuse. */
    public void init() {
        view.onFileIdChecked(true);
    }

    public void uploadVideo(String path, int type) {
        view.showLoading();
        VideoUploader uploader = new VideoUploader(context, path, path, "creation_cache_") {
            @Override
            public boolean isSkipCompression() {
                return true;
            }
        };
        uploader.setOnUploadProgressListener(new VideoUploader.OnUploadProgressListener() {
            @Override
            public void onProgress(long percent) {
                view.onUploadProgress(percent, (int) percent);
            }
        });
        uploader.setOnCompleteListener(new VideoUploader.OnCompleteListener() {
            @Override
            public void onComplete(boolean success, String url) {
                view.hideLoading();
                view.onVideoUploaded(success ? url : "");
            }
        });
        uploader.prepare();
        uploader.start();
    }

    public void handleUploadFailure() {
        view.hideLoading();
        view.showError("视频上传失败");
    }
}
