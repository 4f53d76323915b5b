/*
 * Performs the SDK's HTTP calls with one shared OkHttp client and Gson instance: fetching hot
 * data, fetching recommendation content, verifying the app key and posting operation logs. Every
 * request is enqueued asynchronously, and results for caller-supplied StCallbacks are posted to
 * the main thread through uiHandler, so callers may touch views directly. streamingListData
 * refuses to run until verifyAppKey has set the verified flag on MediumReporter, and after a
 * successful fetch it builds log events from Tracker.getContextInfo and sends them through
 * postOpLog. postOpLog and verifyAppKey take no callback; their failures only reach the log.
 */
package com.dm.mdstream.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dm.logger.Logger;
import com.dm.mdstream.internal.models.AppVerify;
import com.dm.mdstream.internal.models.Article;
import com.dm.mdstream.internal.models.HitStream;
import com.dm.mdstream.internal.models.TopStream;
import com.dm.mdstream.utils.MediumUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServiceProvider {
    public final OkHttpClient httpClient;
    public final Gson gson;
    /**
     * Used both as the Content-Type header and as the media type of every JSON request body.
     */
    public final static String MEDIA_TYPE = "application/json; charset=utf-8";
    /**
     * Bound to the main looper, so callback work posted here runs on the UI thread rather than on
     * OkHttp's worker threads.
     */
    public final Handler uiHandler;

    public ServiceProvider() {
        gson = new Gson();
        uiHandler = new Handler(Looper.getMainLooper());
        // The call timeout caps a whole request at 30 s; connecting is limited to 15 s and each
        // read or write to 20 s.
        httpClient = new OkHttpClient.Builder()
                .callTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * GET with no parameters; on errCode 0 the callback receives data.hotData with an offset value
     * of 0, otherwise an IOException carrying errMsg.
     */
    public void getTop10reamingData(final StCallback<List<Article>> callback) {
        Request request = new Request.Builder()
                .addHeader("Content-Type", MEDIA_TYPE)
                .url("https://api.media-stream.example/search/hotdata")
                .get()
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The callback may be null; the request still runs and its result is dropped.
                if (callback != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String result = response.body().string();
                        // Parsing happens on the worker thread; only the callback invocation is
                        // moved to the main thread.
                        final TopStream hitStream = gson.fromJson(result, TopStream.class);
                        if (callback != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (hitStream.errCode == 0) {
                                        callback.onResponse(hitStream.data.hotData, 0);
                                    } else {
                                        callback.onFailure(new IOException(hitStream.errMsg));
                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    Logger.e("error: %s", e.getMessage());
                }
            }
        });
    }

    /**
     * Fire-and-forget: the body is sent exactly as given, and success or failure is only logged.
     */
    public void postOpLog(String body) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse(MEDIA_TYPE), body);

        Request request = new Request.Builder()
                .addHeader("Content-Type", MEDIA_TYPE)
                .url("https://api.media-stream.example/op_log")
                .post(requestBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("error: %s", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String result = response.body().string();
                        Logger.d("The result of [%s]: {%s}", response.request().toString(), result);
                    }
                } catch (IOException e) {
                    Logger.e("error: %s", e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches a page of recommended content for recKey and hands the raw JSON string plus the
     * server's offsetPlusValue to the callback, then reports log events for the returned items.
     */
    public void streamingListData(final String recKey, final int action,
                                  int pageSize, int offset,
                                  final StCallback<String> callback) {

        // The verified flag is set asynchronously by verifyAppKey, so every call fails here until
        // it is true; this failure reaches the callback on the caller's thread, not through
        // uiHandler.
        if (!MediumReporter.getInstance().isAppVerified()) {
            MediumUtils.showVerifyFailed();
            if (callback != null) {
                callback.onFailure(new IOException("App key验证失败"));
            }
            return;
        }
        // Page size is capped at 20: a request for 50 sends limit 20, while a request for 10 sends
        // 10.
        pageSize = Math.min(20, pageSize);
        // Action 0 always starts from the first item, discarding the given offset.
        if (action == 0) {
            offset = 0;
        }
        JsonObject object = new JsonObject();
        object.addProperty("appKey", MediumReporter.getInstance().getAppKey());
        object.addProperty("userId", MediumUtils.getUId());
        object.addProperty("rpKey", recKey);
        object.addProperty("action", action);
        object.addProperty("limit", pageSize);
        object.addProperty("offset", offset);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse(MEDIA_TYPE), object.toString());

        Request request = new Request.Builder()
                .addHeader("Content-Type", MEDIA_TYPE)
                .url("https://api.media-stream.example/get_contents")
                .post(requestBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The raw text is kept because the callback receives the whole JSON
                        // string, not the parsed object.
                        final String result = response.body().string();
                        final HitStream hitStream = gson.fromJson(result, HitStream.class);
                        if (callback != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (hitStream.errCode == 0) {
                                        callback.onResponse(result, hitStream.offsetPlusValue);
                                    } else {
                                        callback.onFailure(new IOException(hitStream.errMsg));
                                    }
                                }
                            });
                        }

                        // The logging below runs on the worker thread whether or not a callback
                        // was given, and only when errCode is 0.
                        Logger.d("The result of [%s]: {%s}", response.request().toString(), hitStream.errMsg);
                        if (hitStream.errCode != 0) {
                            return;
                        }

                        // Requires a Tracker on MediumReporter; each event below copies this map,
                        // so keys added to one event never leak into another.
                        Map<String, Object> contextInfo =
                                MediumReporter.getInstance().getTracker().getContextInfo();
                        // Action 0 additionally sends a single event 100002 tagged with recKey, in
                        // its own request ahead of the per-item events.
                        if (action == 0) {
                            List<Map<String, Object>> eventList0 = new ArrayList<>();
                            Map<String, Object> clickEvent = new HashMap<>(contextInfo);
                            clickEvent.put("recommend", recKey);
                            clickEvent.put("event_id", "100002");
                            eventList0.add(clickEvent);
                            JsonElement arrayLog0 = MediumUtils.appendLogs(gson, eventList0);
                            Logger.d("send rec click log: %s", arrayLog0.toString());
                            MediumReporter.getInstance().getServiceProvider().postOpLog(arrayLog0.toString());
                        }

                        // One event 100004 per topData article carrying its top and item ids; all
                        // of them go out in a single postOpLog request.
                        List<Map<String, Object>> eventListUp = new ArrayList<>();
                        for (Article article : hitStream.topData) {
                            Map<String, Object> upEvent = new HashMap<>(contextInfo);
                            upEvent.put("recommend", recKey);
                            upEvent.put("top", article.topId);
                            upEvent.put("item", article.trueId);
                            upEvent.put("event_id", "100004");
                            eventListUp.add(upEvent);
                        }

                        JsonElement arrayLogUp = MediumUtils.appendLogs(gson, eventListUp);
                        MediumReporter.getInstance().getServiceProvider().postOpLog(arrayLogUp.toString());

                        // The same event id for the regular data list, one per article, sent as a
                        // third separate request.
                        List<Map<String, Object>> eventListData = new ArrayList<>();
                        for (Article article : hitStream.data) {
                            Map<String, Object> dataEvent = new HashMap<>(contextInfo);
                            dataEvent.put("recommend", recKey);
                            dataEvent.put("item", article.trueId);
                            // interfere is added only when interruptId differs from "0"; a null
                            // interruptId also differs and stores a null value.
                            if (!TextUtils.equals(article.interruptId, "0")) {
                                dataEvent.put("interfere", article.interruptId);
                            }
                            dataEvent.put("event_id", "100004");
                            eventListData.add(dataEvent);
                        }

                        JsonElement arrayLogData = MediumUtils.appendLogs(gson, eventListData);
                        MediumReporter.getInstance().getServiceProvider().postOpLog(arrayLogData.toString());
                    }
                } catch (IOException e) {
                    Logger.e("error: %s", e.getMessage());
                }
            }
        });
    }

    /**
     * Posts the current app key and marks the app verified only when errCode is 0 and the returned
     * package name matches this app's package name.
     */
    public void verifyAppKey() {
        JsonObject object = new JsonObject();
        object.addProperty("appKey", MediumReporter.getInstance().getAppKey());
        RequestBody requestBody =
                RequestBody.create(MediaType.parse(MEDIA_TYPE), object.toString());

        Request request = new Request.Builder()
                .addHeader("Content-Type", MEDIA_TYPE)
                .url("https://api.media-stream.example/get_app")
                .post(requestBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            // A network failure leaves the verified flag as it was.
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("error: %s", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String result = response.body().string();
                        AppVerify appInfo = gson.fromJson(result, AppVerify.class);
                        // Requires a Tracker; the comparison uses the host Context's package name.
                        String packageName = MediumReporter.getInstance().getTracker().getMdPackageName();
                        MediumReporter.getInstance().setAppVerified(appInfo.errCode == 0 &&
                                TextUtils.equals(packageName, appInfo.packageName));
                        Logger.d("The result of [%s]: {%s}", response.request().toString(), appInfo.errMsg);
                    }
                } catch (IOException e) {
                    Logger.e("error: %s", e.getMessage());
                }
            }
        });
    }
}
