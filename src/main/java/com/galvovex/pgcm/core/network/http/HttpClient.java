/*
 * Lazily builds one shared OkHttpClient with fixed timeouts and the server-redirect interceptor,
 * and offers a singleton that sends form POSTs and file downloads through it. Each request first
 * calls the callback's onStart on the main thread, then enqueues the call so it runs on OkHttp's
 * worker threads. Every onSuccess and onFail is moved back to the main thread through runOnMain. A
 * failure is reported as text: the IOException message, or "HTTP <code>" for a non-2xx reply.
 */
package com.galvovex.pgcm.core.network.http;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.digital.HttpCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's OkHttp client (with the server setting) and plain form posts and file downloads.
 * Requests run on OkHttp's threads; callbacks run on the main thread.
 */
public class HttpClient {

    /**
     * Bound to the main looper; posting to it is how results from OkHttp's worker threads reach UI
     * code.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient okHttpClient;
    private static HttpClient instance;

    /** The one OkHttp client of the app: every request goes through ServerRedirectInterceptor. */
    public static synchronized OkHttpClient getOkHttpClient() {
        // Created on first use under the class lock, so concurrent first callers get the same
        // instance and share its connection pool and dispatcher.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new ServerRedirectInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /** Runs on the main thread (at once when already there). */
    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before this method returns; from any
        // other thread it is queued and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Lazy singleton under the class lock; the instance has no fields, since all shared state is
     * static.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Form POST of params; the callback gets the reply body, or the error text.
     */
    public void post(String url, HashMap<String, String> params, final HttpCallback<String> callback) {
        // A null params map sends an empty form body.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field instead of being handed to the builder.
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // onStart is run or posted before the call is enqueued, and main-queue posts run in order,
        // so onStart reaches the callback before any result.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // No Call is kept, so a request started here cannot be cancelled from this class.
        getOkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage() may be null; String.valueOf turns that into the text "null" instead
                // of throwing.
                fail(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return for
                // an error status.
                try (ResponseBody responseBody = response.body()) {
                    // The whole body is read into memory on the worker thread, even when the
                    // status turns out to be an error and the text is discarded.
                    final String text = responseBody != null ? responseBody.string() : "";
                    if (!response.isSuccessful()) {
                        fail(callback, "HTTP " + response.code());
                        return;
                    }
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * Downloads url to a file: savePath is a path, or a file name in AppPaths.downloadDir. The
     * callback gets the file's path.
     */
    public void download(String url, String savePath, final HttpCallback<String> callback) {
        // A leading "/" marks an absolute path; otherwise, for example, "a.pdf" becomes
        // downloadDir/a.pdf.
        final File target = savePath.startsWith("/") ? new File(savePath) : new File(AppPaths.downloadDir, savePath);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body both end as "HTTP <code>".
                    if (!response.isSuccessful() || body == null) {
                        fail(callback, "HTTP " + response.code());
                        return;
                    }
                    // Runs on the worker thread; an IOException while writing goes to the catch
                    // below and becomes a failure carrying its message.
                    writeTo(body.byteStream(), target);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(target.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    fail(callback, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Copies the stream into the file (its folder is created). */
    public static void writeTo(InputStream in, File target) throws IOException {
        // The parent folder is created first, so a target in a new subfolder of downloadDir can
        // still be opened.
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream overwrites any existing file at the target.
        try (FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // With a non-empty buffer, read blocks until at least one byte arrives or returns -1
            // at end of stream, so the loop stops only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Every failure path goes through here, so onFail always runs on the main thread.
     */
    private static void fail(final HttpCallback<String> callback, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFail(message);
            }
        });
    }
}
