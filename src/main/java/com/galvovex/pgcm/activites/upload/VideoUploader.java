package com.galvovex.pgcm.activites.upload;

import android.content.Context;

import com.galvovex.pgcm.common.AppConfigManager;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video and uploads it, as one job: unless isSkipCompression(), the video is first written to
 * outputPath (the app has no transcoder: the file is copied, with progress), then the file is uploaded
 * (AppConfigManager.uploadFile). start(), compress() and upload() each begin that job (the first call does, later
 * ones until prepare() do nothing), so the callers' orders (start; compress / compress; upload / prepare; start) all
 * run it once. The listeners are told on the main thread: compress progress, upload progress, then onComplete(success, url).
 */
public class VideoUploader {
    /** file type of a video for AppConfigManager.uploadFile */
    private static final int TYPE_VIDEO = AppConfigManager.TYPE_VIDEO;

    public interface OnCompressProgressListener {
        void onProgress(int percent);
    }

    public interface OnUploadProgressListener {
        void onProgress(long percent);
    }

    public interface OnCompleteListener {
        void onComplete(boolean success, String url);
    }

    private final String sourcePath;
    private final String outputPath;
    private OnCompressProgressListener compressListener;
    private OnUploadProgressListener uploadListener;
    private OnCompleteListener completeListener;
    private volatile boolean cancelled;
    private boolean begun;

    public VideoUploader(Context context, String sourcePath, String outputPath, String cachePrefix) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    public void setOnCompressProgressListener(OnCompressProgressListener listener) {
        this.compressListener = listener;
    }

    public void setOnUploadProgressListener(OnUploadProgressListener listener) {
        this.uploadListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    /** Overridden to upload the picked file as it is. */
    public boolean isSkipCompression() {
        return false;
    }

    public boolean isNeedCompress() {
        return !isSkipCompression();
    }

    /** Overridden to pad the video onto a background colour when compressing (no effect: the file is copied). */
    public boolean compressWithBgColor() {
        return false;
    }

    /** Makes the uploader ready for a (new) job. */
    public synchronized void prepare() {
        cancelled = false;
        begun = false;
    }

    /** Begins the job (compress when needed, then upload). */
    public void start() {
        begin();
    }

    /** Begins the job (compress when needed, then upload). */
    public void compress() {
        begin();
    }

    /** Begins the job (compress when needed, then upload). */
    public void upload() {
        begin();
    }

    private void begin() {
        synchronized (this) {
            if (begun) {
                return;
            }
            begun = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = sourcePath;
                if (isNeedCompress() && !StringUtils.isEmpty(outputPath) && !new File(outputPath).getAbsolutePath().equals(new File(sourcePath).getAbsolutePath())) {
                    if (!copy(sourcePath, outputPath)) {
                        complete(false, "");
                        return;
                    }
                    path = outputPath;
                }
                if (!cancelled) {
                    uploadFile(path);
                }
            }
        }, "VideoUploader").start();
    }

    /** Writes source to target, reporting the share written; false when it fails or is cancelled. */
    private boolean copy(String source, String target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            long total = Math.max(1, new File(source).length());
            long written = 0;
            int last = -1;
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (!cancelled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                written += n;
                final int percent = (int) Math.min(100, written * 100 / total);
                if (percent != last) {
                    last = percent;
                    HttpClient.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (compressListener != null) {
                                compressListener.onProgress(percent);
                            }
                        }
                    });
                }
            }
            return !cancelled;
        } catch (IOException e) {
            return false;
        }
    }

    private void uploadFile(final String path) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                AppConfigManager.getInstance().uploadFile(TYPE_VIDEO, path, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        if (uploadListener != null) {
                            uploadListener.onProgress(0);
                        }
                    }

                    @Override
                    public void onSuccess(String url) {
                        if (uploadListener != null) {
                            uploadListener.onProgress(100);
                        }
                        complete(!StringUtils.isEmpty(url), url);
                    }

                    @Override
                    public void onFail(String message) {
                        complete(false, "");
                    }
                });
            }
        });
    }

    private void complete(final boolean success, final String url) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && completeListener != null) {
                    completeListener.onComplete(success, url);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        cancelled = true;
        compressListener = null;
        uploadListener = null;
        completeListener = null;
    }
}
