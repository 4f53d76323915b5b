/*
 * Runs file downloads and form uploads over one shared OkHttp client and hands every outcome to a
 * DownloadCallback on the main thread. Both download and upload enqueue an asynchronous call.
 * OkHttp invokes its Callback on a background thread, and each progress tick, result or failure is
 * re-posted through mainHandler. download streams the body into a target file and reports progress
 * per chunk, while upload builds either a multipart or a url-encoded body and returns the response
 * text. Network errors, non-2xx statuses and IOExceptions all end in fail.
 */
package com.valvoza.shop.webcore.jsapi.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件下载与上传（OkHttp），结果在主线程回调
 */
public class DownloadManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares one client and one handler.
     */
    private static final DownloadManager instance = new DownloadManager();

    /**
     * A single client for all calls, so downloads and uploads share its connection pool and
     * dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Returns at once while the transfer runs on an OkHttp thread. On success the callback gets
     * the file and its parent directory as data, and the url is passed as the progress tag.
     */
    public void download(final String url, final File target, final DownloadCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is reported as code plus message, e.g. "404 Not Found", and
                    // nothing is written to target.
                    if (!response.isSuccessful()) {
                        fail(callback, response.code() + " " + response.message());
                        return;
                    }
                    // OkHttp returns -1 when the server sends no length, so onProgress may receive
                    // a total of -1.
                    final long total = response.body().contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    // try-with-resources closes both streams before onSuccess is posted, so the
                    // file is complete when the callback reads it.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // current changes on every pass, so its value is copied into a final
                            // local that the posted Runnable can capture.
                            final long done = current;
                            // One progress post per read. With an 8192-byte buffer, a 1 MB body
                            // yields at least 1048576 / 8192 = 128 posts, and more if reads return
                            // fewer bytes.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(total, done, url);
                                }
                            });
                        }
                    }
                    // Posted after every progress post, and the handler runs posts in order, so
                    // onSuccess comes last.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(target, target.getParent());
                        }
                    });
                } catch (IOException e) {
                    fail(callback, e.toString());
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for a bad status.
                    response.close();
                }
            }
        });
    }

    /**
     * @param multipart true: multipart/form-data, a File value becomes a file part; false: a url-encoded form
     */
    public void upload(boolean multipart, String url, HashMap<String, Object> params, HashMap<String, String> headers, final DownloadCallback callback) {
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    // The file is sent as application/octet-stream with its own name as the part's
                    // filename. OkHttp reads its bytes when the request body is written.
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    // Values that are not a File become plain text fields through String.valueOf.
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null", which is then sent as a
                // form field.
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = builder.build();
        }
        Request.Builder request = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Headers with a null value are skipped, and header() replaces any earlier value under
            // the same name.
            if (header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, response.code() + " " + response.message());
                        return;
                    }
                    // string() reads the whole body into memory. It runs here, off the main thread
                    // and before the response is closed in finally.
                    final String data = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uploads pass null as the file and the response text as data.
                            callback.onSuccess(null, data);
                        }
                    });
                } catch (IOException e) {
                    fail(callback, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Every onFailure in this class goes through this post, so callers receive it on the main
     * thread and not on an OkHttp thread.
     */
    private void fail(final DownloadCallback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }
}
