package com.galvovex.pgcm.network.api.service;

import android.app.Activity;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.ConfigCallBackBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.core.network.StringCallback;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's JSON API (https://h5.newsapp.example/api/...), over Retrofit and the app's OkHttp
 * client. Requests run on OkHttp's threads; every ResultCallback runs on the main thread: onStart
 * first, then onSuccess with the reply text or onFail with an error text.
 * <p>
 * Signed requests: the app token (GET getAppToken, kept in the cache as "app_token") keys an
 * HMAC over tenant + nonce + timeStamp + version + appVersion + resVersion + the request's own
 * values + deviceID + source (SignUtils.sign(token + path, ...)); the sign goes into the query,
 * the common values into the headers. A signed reply may be encrypted for the request's nonce and
 * device id (StringUtils.decryptResponse); a reply {"success":false,"msg":"...token..."} drops
 * the token and the request is tried again with a new one, at most three times.
 */
public class ColumnApi {

    public static final String BASE_URL = "https://h5.newsapp.example/api/";
    private static final String TOKEN_KEY = "app_token";
    private static final int MAX_RETRY = 3;

    private static ColumnApi instance;

    /** Retries of the current signed request after a token error; a signed reply that is not one resets it to 0. */
    public int retryCount = 0;

    private final Service service;
    private final List<Call<?>> running = new ArrayList<>();

    interface Service {
        @GET
        Call<String> get(@Url String url, @HeaderMap Map<String, String> headers);

        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    private ColumnApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(HttpClient.getOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        HttpClient.runOnMain(command);
                    }
                })
                .build();
        service = retrofit.create(Service.class);
    }

    public static synchronized ColumnApi getInstance() {
        if (instance == null) {
            instance = new ColumnApi();
        }
        return instance;
    }

    // ------------------------------------------------------------------ plain requests

    /** GET url; the reply text goes to onSuccess. */
    public Call<String> requestGet(String url, final ResultCallback<String> callback) {
        Call<String> call = service.get(absolute(url), new HashMap<String, String>());
        enqueue(call, callback, null);
        return call;
    }

    /** GET url for a StringCallback (onBefore, onResponse(text), onError(call, exception)). */
    public void requestGet(String url, final StringCallback callback) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore();
            }
        });
        final Call<String> call = service.get(absolute(url), new HashMap<String, String>());
        track(call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> response) {
                untrack(c);
                if (response.isSuccessful()) {
                    callback.onResponse(response.body());
                } else {
                    callback.onError(null, new Exception("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                untrack(c);
                callback.onError(null, t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    /** Form POST of params; the reply text goes to onSuccess. */
    public Call<String> post(String url, HashMap<String, String> params, final ResultCallback<String> callback) {
        Call<String> call = service.post(absolute(url), params == null ? new HashMap<String, String>() : params,
                new HashMap<String, String>());
        enqueue(call, callback, null);
        return call;
    }

    /**
     * Form POST that the caller signed itself: headers are the common params (getCommonParams),
     * token the app token. The reply (maybe encrypted for nonce) goes to onSuccess as it came.
     */
    public Call<String> postSigned(String url, HashMap<String, String> params, HashMap<String, String> headers, String nonce,
                                   String token, final ResultCallback<String> callback) {
        Call<String> call = service.post(absolute(url), params == null ? new HashMap<String, String>() : params,
                headers(headers, token));
        enqueue(call, callback, null);
        return call;
    }

    /**
     * Downloads url into AppPaths.downloadDir/fileName; onSuccess gets the file's path.
     */
    public void downloadFile(String url, final String fileName, final ResultCallback<String> callback) {
        start(callback);
        final Call<ResponseBody> call = service.download(absolute(url));
        track(call);
        final File target = new File(AppPaths.downloadDir, fileName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> c, final Response<ResponseBody> response) {
                untrack(c);
                if (!response.isSuccessful() || response.body() == null) {
                    fail(callback, "HTTP " + response.code());
                    return;
                }
                // The body is read off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (ResponseBody body = response.body()) {
                            HttpClient.writeTo(body.byteStream(), target);
                            HttpClient.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(target.getAbsolutePath());
                                }
                            });
                        } catch (Exception e) {
                            HttpClient.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    fail(callback, String.valueOf(e.getMessage()));
                                }
                            });
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                untrack(c);
                fail(callback, String.valueOf(t.getMessage()));
            }
        });
    }

    // ------------------------------------------------------------------ token and signed requests

    /**
     * The app token: the cached one, else a new one from getAppToken (which is then cached).
     */
    public void getToken(final ResultCallback<String> callback) {
        start(callback);
        final CacheManager cache = CacheManager.getInstance();
        String cached = cache.getAsString(TOKEN_KEY);
        if (!StringUtils.isBlank(cached)) {
            callback.onSuccess(cached);
            return;
        }
        HashMap<String, String> common = ApiUrls.getCommonParams();
        String url = BASE_URL + "getAppToken?sid=" + common.get("sid") + "&deviceID=" + encode(common.get("deviceID"))
                + "&source=" + encode(common.get("source"));
        Call<String> call = service.get(url, new HashMap<String, String>());
        track(call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> response) {
                untrack(c);
                String token = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        token = new JSONObject(response.body()).optString("token", null);
                    }
                } catch (Exception e) {
                    token = null;
                }
                if (StringUtils.isBlank(token)) {
                    callback.onFail("token: HTTP " + response.code());
                } else {
                    cache.put(TOKEN_KEY, token);
                    callback.onSuccess(token);
                }
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                untrack(c);
                callback.onFail(String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Signed GET: path is the API path ("/api/getXxxDy"), url the request (absolute, or relative to
     * the API root), signParams the request's own values in the order the server signs them. The
     * decrypted reply goes to onSuccess. The last good reply of each request is kept, and a request
     * that cannot reach the server gets it instead.
     */
    public Call[] requestSigned(final String path, final String url, final String signParams, final ResultCallback<String> callback) {
        final Call[] calls = new Call[2];
        final String cacheKey = "api_cache_" + path + signParams;
        getToken(new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String token) {
                HashMap<String, String> common = ApiUrls.getCommonParams();
                String sign;
                try {
                    sign = SignUtils.sign(StringUtils.buildSignKey(token, path), common.get("tenant") + common.get("nonce")
                            + common.get("timeStamp") + common.get("version") + common.get("appVersion") + common.get("resVersion")
                            + signParams + common.get("deviceID") + common.get("source"));
                } catch (Exception e) {
                    callback.onFail(String.valueOf(e.getMessage()));
                    return;
                }
                String full = absolute(url);
                full += (full.contains("?") ? "&" : "?") + "sign=" + encode(sign);
                Call<String> call = service.get(full, headers(common, token));
                calls[1] = call;
                enqueue(call, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String text) {
                        CacheManager.getInstance().put(cacheKey, text);
                        callback.onSuccess(text);
                    }

                    @Override
                    public void onFail(String message) {
                        if (TOKEN_RETRY.equals(message)) {
                            requestSigned(path, url, signParams, callback);
                            return;
                        }
                        String cached = CacheManager.getInstance().getAsString(cacheKey);
                        if (cached != null) {
                            callback.onSuccess(cached);
                        } else {
                            callback.onFail(message);
                        }
                    }
                }, common);
            }

            @Override
            public void onFail(String message) {
                String cached = CacheManager.getInstance().getAsString(cacheKey);
                if (cached != null) {
                    callback.onSuccess(cached);
                } else {
                    callback.onFail(message);
                }
            }
        });
        return calls;
    }

    /**
     * Signed GET of an API path ("/api/getXxxDy") with the params as its query; signParams as in
     * requestSigned(path, url, signParams, callback).
     */
    public Call[] requestSigned(String path, HashMap<String, String> params, String signParams, ResultCallback<String> callback) {
        String relative = path.startsWith("/api/") ? path.substring("/api/".length()) : path;
        return requestSigned(path, relative + "?" + StringUtils.buildQueryString(null, params), signParams, callback);
    }

    /** The columns under a column (getColumnsDy); version "" for the current one. */
    public Call[] getColumns(String columnId, String version, ResultCallback<String> callback) {
        HashMap<String, String> common = ApiUrls.getCommonParams();
        String url = StringUtils.isEmpty(version)
                ? ApiUrls.getColumnsUrl(common.get("sid"), columnId, common.get("deviceID"), common.get("uid"), common.get("source"), "")
                : ApiUrls.getColumnsByVersionUrl(common.get("sid"), columnId, common.get("deviceID"), version, common.get("uid"), common.get("source"), "");
        return requestSigned("/api/getColumnsDy", stripSign(url), columnId + StringUtils.safe(version) + common.get("uid"), callback);
    }

    /** A page of a column's articles (getArticlesDy). */
    public Call[] getColumnArticles(Activity activity, int articleCountSort, int lastIDRec, String columnId, int lastFileID, int rowNumber,
                                    ResultCallback<String> callback) {
        HashMap<String, String> common = ApiUrls.getCommonParams();
        String url = ApiUrls.getSortedArticlesUrl(articleCountSort, lastIDRec, common.get("sid"), columnId, lastFileID, rowNumber,
                common.get("deviceID"), common.get("uid"), common.get("source"), "");
        return requestSigned("/api/getArticlesDy", stripSign(url), columnId + lastIDRec + lastFileID + rowNumber + common.get("uid"), callback);
    }

    /** The app configuration (its JSON is kept as "cache_config"); code "404"/"405" when the site has expired. */
    public void loadConfig(final ResultCallback<ConfigCallBackBean> callback) {
        HashMap<String, String> common = ApiUrls.getCommonParams();
        String url = BASE_URL + "getConfigDy?sid=" + common.get("sid") + "&source=" + encode(common.get("source"));
        Call<String> call = service.get(url, new HashMap<String, String>());
        callback.onStart();
        track(call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> response) {
                untrack(c);
                ConfigCallBackBean bean = new ConfigCallBackBean();
                if (!response.isSuccessful()) {
                    bean.code = String.valueOf(response.code());
                    if (response.code() == 404 || response.code() == 405) {
                        callback.onSuccess(bean);
                    } else {
                        callback.onFail(bean);
                    }
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.body());
                    bean.code = json.optString("code", "200");
                    bean.configResponse = ConfigResponse.objectFromData(response.body());
                    CacheManager.getInstance().put("cache_config", response.body());
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    bean.code = "500";
                    callback.onFail(bean);
                }
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                untrack(c);
                callback.onFail(null);
            }
        });
    }

    /** Cancels every request in flight (the home screen closes). */
    public void reset() {
        List<Call<?>> calls;
        synchronized (running) {
            calls = new ArrayList<>(running);
            running.clear();
        }
        for (Call<?> call : calls) {
            call.cancel();
        }
        retryCount = 0;
    }

    // ------------------------------------------------------------------ helpers

    private static final String TOKEN_RETRY = "\u0000token-retry";

    private static String absolute(String url) {
        if (url == null) {
            return BASE_URL;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static String stripSign(String url) {
        return url.endsWith("&sign=") ? url.substring(0, url.length() - "&sign=".length()) : url;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Request headers from the common params (ASCII values only) and the token. */
    private static HashMap<String, String> headers(Map<String, String> common, String token) {
        HashMap<String, String> headers = new HashMap<>();
        if (common != null) {
            for (Map.Entry<String, String> e : common.entrySet()) {
                if (e.getValue() != null && e.getValue().matches("[\\x20-\\x7e]*")) {
                    headers.put("UserAgent".equals(e.getKey()) ? "User-Agent" : e.getKey(), e.getValue());
                }
            }
        }
        if (token != null) {
            headers.put("token", token);
        }
        return headers;
    }

    private void track(Call<?> call) {
        synchronized (running) {
            running.add(call);
        }
    }

    private void untrack(Call<?> call) {
        synchronized (running) {
            running.remove(call);
        }
    }

    private static void start(ResultCallback<String> callback) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    private static void fail(ResultCallback<String> callback, String message) {
        callback.onFail(message);
    }

    /**
     * Runs the call; a signed call (common != null) has its reply decrypted and checked for a
     * token error.
     */
    private void enqueue(Call<String> call, final ResultCallback<String> callback, final Map<String, String> common) {
        start(callback);
        track(call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> response) {
                untrack(c);
                if (!response.isSuccessful()) {
                    callback.onFail("HTTP " + response.code());
                    return;
                }
                String text = response.body() == null ? "" : response.body();
                if (common != null) {
                    text = StringUtils.decryptResponse(common.get("nonce"), common.get("deviceID"), text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (!json.optBoolean("success", true) && ApiUrls.containsTokenKey(json.optString("msg"))) {
                            CacheManager.getInstance().remove(TOKEN_KEY);
                            if (retryCount < MAX_RETRY) {
                                retryCount++;
                                callback.onFail(TOKEN_RETRY);
                            } else {
                                callback.onFail(json.optString("msg"));
                            }
                            return;
                        }
                    } catch (Exception ignored) {
                        // not a JSON object: handed on as it is
                    }
                    retryCount = 0;
                }
                callback.onSuccess(text);
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                untrack(c);
                if (!c.isCanceled()) {
                    callback.onFail(String.valueOf(t.getMessage()));
                }
            }
        });
    }
}
