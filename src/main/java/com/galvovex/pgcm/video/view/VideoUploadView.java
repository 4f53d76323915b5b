package com.galvovex.pgcm.video.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * Progress of a video upload: the server's file id for it, whether one was already there, the
 * bytes sent, and the address of the uploaded file (empty when the upload failed).
 */
public interface VideoUploadView extends BaseView {
    void onFileId(String fileId);

    void onFileIdChecked(boolean noFileId);

    void onUploadProgress(long uploaded, int progress);

    void onVideoUploaded(String filePath);
}
