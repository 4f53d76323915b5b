package com.galvovex.pgcm.common;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's settings for user uploads (tip-offs, topics, social posts, avatars): the largest
 * picture and video a picker may select (kb, as PictureSelector's setSelectMaxFileSize takes it),
 * the longest text, the tip-off page's title and hint, and the upload itself: a multipart POST of
 * the file to the app server (UPLOAD_URL), through the app's OkHttp client; the reply
 * {"success":true,"url":"..."} gives the file's address.
 */
public class AppConfigManager {

    public static final String UPLOAD_URL = ColumnApi.BASE_URL + "uploadFileDy";

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /** 10 MB per picture */
    public static final long DEFAULT_IMAGE_MAX_KB = 10L * 1024;
    /** 500 MB per video */
    public static final long DEFAULT_VIDEO_MAX_KB = 500L * 1024;
    public static final int DEFAULT_MAX_CONTENT_LENGTH = 2000;

    private static AppConfigManager instance;

    private volatile boolean prepared;

    private AppConfigManager() {
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    /** Largest picture a picker may select, kb. */
    public long getImageSelectorStyle() {
        return DEFAULT_IMAGE_MAX_KB;
    }

    /** Largest video a picker may select, kb. */
    public long getVideoSelectorStyle() {
        return DEFAULT_VIDEO_MAX_KB;
    }

    /** Longest text of a post or tip-off (DetailsSetting.baoliao_input_text_length, else 2000). */
    public int getMaxContentLength() {
        ConfigBean config = config();
        if (config != null && config.DetailsSetting != null && config.DetailsSetting.baoliao_input_text_length > 0) {
            return config.DetailsSetting.baoliao_input_text_length;
        }
        return DEFAULT_MAX_CONTENT_LENGTH;
    }

    /** Title of the tip-off page (DetailsSetting.baoliao_activity_title, else "爆料"). */
    public String getBaoliaoTitle() {
        ConfigBean config = config();
        if (config != null && config.DetailsSetting != null && !StringUtils.isBlank(config.DetailsSetting.baoliao_activity_title)) {
            return config.DetailsSetting.baoliao_activity_title;
        }
        return "爆料";
    }

    /** Hint under the tip-off input: the longest text allowed. */
    public String getBaoliaoHint() {
        ConfigBean config = config();
        if (config != null && config.DetailsSetting != null && !StringUtils.isBlank(config.DetailsSetting.baoliao_input_font_length)) {
            return config.DetailsSetting.baoliao_input_font_length;
        }
        return "内容不超过" + getMaxContentLength() + "字";
    }

    /**
     * Gets the uploader ready (the app token the upload is made under). onSuccess(true) when ready,
     * onFail(false) when the server cannot be reached. callback may be null.
     */
    public void initOss(final ResultCallback<Boolean> callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (prepared) {
            if (callback != null) {
                callback.onSuccess(true);
            }
            return;
        }
        ColumnApi.getInstance().getToken(new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String token) {
                prepared = true;
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFail(String message) {
                if (callback != null) {
                    callback.onFail(false);
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Uploads one file (type TYPE_IMAGE, TYPE_VIDEO, TYPE_AUDIO); onSuccess(url) or onFail(message),
     * on the main thread.
     */
    public void uploadFile(int type, String path, final ResultCallback<String> callback) {
        if (callback != null) {
            callback.onStart();
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            if (callback != null) {
                callback.onFail("file not found: " + path);
            }
            return;
        }
        HttpClient.getOkHttpClient().newCall(buildUploadRequest(type, file)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(callback, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String url = null;
                String error = "HTTP " + response.code();
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String body = response.body().string();
                        url = parseUrl(body);
                        if (url == null) {
                            error = body;
                        }
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                } finally {
                    response.close();
                }
                deliver(callback, url, error);
            }
        });
    }

    /** Uploads one file on the calling (worker) thread; the file's url, or null. */
    public String uploadFileSync(int type, File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (Response response = HttpClient.getOkHttpClient().newCall(buildUploadRequest(type, file)).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return parseUrl(response.body().string());
        } catch (Exception e) {
            return null;
        }
    }

    static Request buildUploadRequest(int type, File file) {
        String mime = type == TYPE_VIDEO ? "video/mp4" : type == TYPE_AUDIO ? "audio/mpeg" : "image/jpeg";
        String sid = "";
        try {
            sid = ApiUrls.getCommonParams().get("sid");
        } catch (Exception ignored) {
            // no application yet
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sid", StringUtils.safe(sid))
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), file))
                .build();
        return new Request.Builder().url(UPLOAD_URL).post(body).build();
    }

    /** The url of an upload reply: "url", else the first of "urls", else data.url. */
    static String parseUrl(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("success") && !json.optBoolean("success")) {
                return null;
            }
            String url = json.optString("url", "");
            if (url.isEmpty()) {
                JSONArray urls = json.optJSONArray("urls");
                if (urls != null && urls.length() > 0) {
                    url = urls.optString(0, "");
                }
            }
            if (url.isEmpty() && json.optJSONObject("data") != null) {
                url = json.optJSONObject("data").optString("url", "");
            }
            return url.isEmpty() ? null : url;
        } catch (Exception e) {
            return null;
        }
    }

    private static void deliver(final ResultCallback<String> callback, final String url, final String error) {
        if (callback == null) {
            return;
        }
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (url != null) {
                    callback.onSuccess(url);
                } else {
                    callback.onFail(error);
                }
            }
        });
    }

    private static ConfigBean config() {
        ReaderApplication app = ReaderApplication.getInstace();
        return app == null ? null : app.configBean;
    }
}
