/*
 * Runs picture compression, picture upload and video-discussion posting as tasks on one
 * single-thread executor, so the tasks queue and never overlap. Start, percentage progress and end
 * are reported to an ImageUploadCallback through HttpClient.runOnMain. Each entry point resets the
 * shared cancelled flag and stores its task in running, which cancel targets. Compression writes
 * scaled JPEGs into the cache directory and falls back to the source path. Uploads go through
 * AppConfigManager.uploadFileSync, and submitVideoDiscuss uploads the files, posts a form and
 * reports through finishDiscuss. release cancels and shuts the executor down.
 */
package com.galvovex.pgcm.upload.presenter;

import com.galvovex.pgcm.common.AppConfigManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;


import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;


/**
 * Compresses pictures (at most 1280 px, JPEG) and uploads them to the app server
 * (common_h5/upload_file, multipart field "file"; the reply's "url" is the picture's address).
 * Work runs on a background thread; the callbacks run on the main thread. The ResultCallback
 * hears onSuccess(true) when every picture was uploaded, onFail(false) otherwise.
 */
public class ImageUploader {

    public static final String UPLOAD_URL = AppConfigManager.UPLOAD_URL;
    /**
     * The longest side a decoded bitmap may have; the sample size doubles until the picture fits.
     */
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final ImageUploadCallback callback;
    private final ResultCallback<Boolean> resultCallback;
    /**
     * One worker thread, so a second call waits for the first task to finish, and running holds
     * only the latest Future.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<?> running;
    /**
     * Volatile so the worker sees a cancel made on another thread. All tasks share this flag, and
     * each entry point sets it back to false.
     */
    private volatile boolean cancelled;

    public ImageUploader(Context context, ImageUploadCallback callback, ResultCallback<Boolean> resultCallback) {
        // Holding the application context keeps the cache directory and toasts usable without
        // keeping the caller's activity alive.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    /** key -> local path; ends with onEndCompressImages(key -> compressed path). */
    public void compressImages(final Map<String, String> images) {
        cancelled = false;
        // The start callback is posted before the task is queued.
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStartCompressImages();
            }
        });
        running = executor.submit(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, String> result = new LinkedHashMap<>();
                int done = 0;
                // The caller's map is iterated on the worker, so it must not change until the task
                // ends. result keeps the same iteration order.
                for (Map.Entry<String, String> e : images.entrySet()) {
                    // A cancel stops the work between pictures, and onEndCompressImages is then
                    // never called.
                    if (cancelled) {
                        return;
                    }
                    result.put(e.getKey(), compress(e.getValue()));
                    // Integer percent of pictures done. With 3 pictures the steps are 33, 66 and
                    // 100. An empty map sends no progress and ends with an empty result.
                    final int progress = ++done * 100 / Math.max(1, images.size());
                    HttpClient.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompressImagesProgress(progress);
                        }
                    });
                }
                HttpClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEndCompressImages(result);
                    }
                });
            }
        });
    }

    /**
     * Returns the path to upload: a new JPEG, or the original path when the file can't be read as
     * an image, the decode fails or writing the file throws.
     */
    private String compress(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads the dimensions without allocating pixels. A width of 0 or
        // less means the file could not be decoded as an image.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: for a 4000x3000 picture, 4000/1 and 4000/2 are both over 1280 but 4000/4 is
        // 1000, so inSampleSize is 4 and the decode is about 1000x750. A picture already at most
        // 1280 px keeps a sample size of 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The nanoTime suffix gives each compressed output its own file name in the cache
        // directory.
        File out = new File(context.getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * Uploads the pictures (key -> path) for a module ("topic", "activity", "creation", "report")
     * and type ("pic"); ends with onEndUploadedImages(key -> url, in the order of images).
     */
    public void uploadImages(final String module, final String type, final LinkedHashMap<String, String> images) {
        cancelled = false;
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStartUploadedImages();
            }
        });
        running = executor.submit(new Runnable() {
            @Override
            public void run() {
                // Declared as a HashMap but built as a LinkedHashMap, so onEndUploadedImages sees
                // the keys in the order of images.
                final HashMap<String, String> urls = new LinkedHashMap<>();
                int done = 0;
                for (Map.Entry<String, String> e : images.entrySet()) {
                    if (cancelled) {
                        return;
                    }
                    String url = upload(module, type, e.getValue());
                    // A failed upload (null URL) leaves its key out of urls but still counts
                    // toward progress.
                    if (url != null) {
                        urls.put(e.getKey(), url);
                    }
                    final int progress = ++done * 100 / Math.max(1, images.size());
                    HttpClient.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadImagesProgress(progress);
                        }
                    });
                }
                // Success needs one URL for every input. An empty map gives 0 == 0 and reports
                // onSuccess(true).
                final boolean all = urls.size() == images.size();
                HttpClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // onEndUploadedImages runs before the result callback even when some
                        // uploads failed, so the caller still gets the URLs that did upload.
                        callback.onEndUploadedImages(urls);
                        if (resultCallback != null) {
                            if (all) {
                                resultCallback.onSuccess(true);
                            } else {
                                resultCallback.onFail(false);
                            }
                        }
                    }
                });
            }
        });
    }

    private String upload(String module, String type, String path) {
        // the server takes every upload at one address (AppConfigManager.UPLOAD_URL)
        return AppConfigManager.getInstance().uploadFileSync(AppConfigManager.TYPE_IMAGE, new File(path));
    }

    /** The discussion being edited by submitVideoDiscuss ("" = a new one). */
    public String discussId = "";

    /**
     * Posts a topic discussion with a video: uploads the files of paths (the video, then its
     * thumbnails) with the upload callbacks, then form-POSTs topicApi/insertDiscussDy (or
     * modifyDiscussDy when discussId is set: sid, topicID, discussID, uid, content, type, attUrls
     * comma-separated). Success: toast successMsg, EventMessages.TopicDiscussChangedEvent(true, topicId),
     * the ResultCallback's onSuccess(true); failure: onFail(false).
     */
    public void submitVideoDiscuss(final String successMsg, final String topicId, final String uid, final String content,
                                   final String type, final java.util.ArrayList<String> paths) {
        cancelled = false;
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStartUploadedImages();
            }
        });
        running = executor.submit(new Runnable() {
            @Override
            public void run() {
                StringBuilder urls = new StringBuilder();
                boolean all = true;
                int done = 0;
                // A null paths list uploads nothing and posts the form with an empty attUrls.
                int total = paths == null ? 0 : paths.size();
                if (paths != null) {
                    for (String path : paths) {
                        if (cancelled) {
                            return;
                        }
                        // Entries that are null or contain camera_default or video_default are not
                        // uploaded, but they still count in done, so the next progress value
                        // includes them.
                        if (path == null || path.contains("camera_default") || path.contains("video_default")) {
                            done++;
                            continue;
                        }
                        // The extension decides the upload kind: .mp4, .mov and .3gp in any letter
                        // case go as video, and everything else goes as an image.
                        String lower = path.toLowerCase();
                        int kind = lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".3gp")
                                ? AppConfigManager.TYPE_VIDEO : AppConfigManager.TYPE_IMAGE;
                        String url = AppConfigManager.getInstance().uploadFileSync(kind, new File(path));
                        // One failed file makes the whole post fail, but the loop still uploads
                        // the remaining files before it stops.
                        if (url == null) {
                            all = false;
                        } else {
                            if (urls.length() > 0) {
                                urls.append(',');
                            }
                            urls.append(url);
                        }
                        // Example: four paths whose first is a skipped placeholder give progress
                        // 50, 75 and 100 for the other three.
                        final int progress = ++done * 100 / Math.max(1, total);
                        HttpClient.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onUploadImagesProgress(progress);
                            }
                        });
                    }
                }
                // If any file failed, no form is posted, and finishDiscuss reports failure without
                // a toast or an event.
                if (!all) {
                    finishDiscuss(false, null, topicId);
                    return;
                }
                java.util.HashMap<String, String> form = new java.util.HashMap<>();
                // If reading the common parameters throws, the form is sent without a sid field.
                try {
                    form.put("sid", com.galvovex.pgcm.common.ApiUrls.getCommonParams().get("sid"));
                } catch (Exception ignored) {
                    // no application yet
                }
                form.put("topicID", topicId == null ? "" : topicId);
                form.put("uid", uid == null ? "" : uid);
                form.put("content", content == null ? "" : content);
                // Missing text fields are sent as empty strings, and a missing type is sent as
                // "0".
                form.put("type", type == null ? "0" : type);
                form.put("attUrls", urls.toString());
                // A non-empty discussId switches to the modify endpoint and adds discussID to the
                // form; a null or empty one inserts a new discussion.
                boolean edit = discussId != null && !discussId.isEmpty();
                if (edit) {
                    form.put("discussID", discussId);
                }
                String url = edit ? com.galvovex.pgcm.common.ApiUrls.modifyDiscussUrl() : com.galvovex.pgcm.common.ApiUrls.insertDiscussUrl();
                boolean ok = false;
                try {
                    okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
                    for (java.util.Map.Entry<String, String> e : form.entrySet()) {
                        body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                    // A synchronous call on the worker thread; try-with-resources closes the
                    // response.
                    try (okhttp3.Response response = HttpClient.getOkHttpClient().newCall(
                            new okhttp3.Request.Builder().url(url).post(body.build()).build()).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            org.json.JSONObject json = new org.json.JSONObject(response.body().string());
                            // Only an HTTP success whose JSON body has success true counts. A
                            // missing field, a body that is not JSON or a network error counts as
                            // failure.
                            ok = json.optBoolean("success", false);
                        }
                    }
                } catch (Exception e) {
                    ok = false;
                }
                finishDiscuss(ok, successMsg, topicId);
            }
        });
    }

    /**
     * Always runs on the main thread. It finishes ReminderManager2's instance, then on success
     * shows the toast and posts TopicDiscussChangedEvent before it calls the result callback.
     */
    private void finishDiscuss(final boolean ok, final String successMsg, final String topicId) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                com.galvovex.pgcm.common.reminder.ReminderManager2.getInstance().finish();
                if (ok) {
                    // A null or empty message skips the toast, but the event is still posted.
                    if (successMsg != null && !successMsg.isEmpty()) {
                        com.galvovex.pgcmCommon.util.ToastUtils.show(context, successMsg);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                            new com.galvovex.pgcm.common.EventMessages.TopicDiscussChangedEvent(true, topicId));
                }
                if (resultCallback != null) {
                    if (ok) {
                        resultCallback.onSuccess(true);
                    } else {
                        resultCallback.onFail(false);
                    }
                }
            }
        });
    }

    /** Stops the work in progress; no more callbacks come. */
    public void cancel() {
        cancelled = true;
        if (running != null) {
            // cancel(true) may interrupt the running task, and the cancelled flag stops each loop
            // before its next file.
            running.cancel(true);
        }
    }

    public void release() {
        cancel();
        // After shutdownNow the executor rejects new tasks, so this uploader can't run another
        // job.
        executor.shutdownNow();
    }
}
