/*
 * Sends a user action on a piece of content (reading, praising, collecting and so on) to the
 * eventPro endpoint and reports the parsed reply to a ResultCallback. Both public methods start
 * from the common request parameters, add their own keys and pass the map to send. send calls
 * onStart at once, posts the form, and maps the HTTP result onto onSuccess or onFail. The shared
 * instance keeps no per-request state; each call builds its own map and HTTP callback.
 */
package com.galvovex.pgcm.newsdetail.model;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 用户行为事件（阅读、点赞、收藏、分享等）提交到服务端 eventPro：
 * id 为稿件（评论、动态）id，type 为内容类型，eventType 为行为（0 阅读、2 点赞、6/7 收藏/取消收藏 ...）。
 */
public class ActivityEventModel {

    private static final String TAG = "ActivityEventModel";
    private static ActivityEventModel instance;

    public static ActivityEventModel getInstance() {
        if (instance == null) {
            instance = new ActivityEventModel();
        }
        return instance;
    }

    public void submitEvent(String id, String type, String eventType, String shareType,
                            final ResultCallback<EventResponse> callback) {
        // The common parameters are loaded first and the event keys are put on top, so a common
        // key with the same name as id, type, eventType or shareType would be overwritten here.
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("id", id);
        params.put("type", type);
        params.put("eventType", eventType);
        params.put("shareType", shareType);
        send(params, callback);
    }

    /** Like submitEvent, with the article's column and title (analytics reports). */
    public void reportEvent(String id, String type, String eventType, String shareType, String columnId,
                            String title, final ResultCallback<EventResponse> callback) {
        // Same keys as submitEvent plus columnID (capital ID as sent) and title, so the two
        // methods differ only in these two extra form fields.
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("id", id);
        params.put("type", type);
        params.put("eventType", eventType);
        params.put("shareType", shareType);
        params.put("columnID", columnId);
        params.put("title", title);
        send(params, callback);
    }

    private void send(HashMap<String, String> params, final ResultCallback<EventResponse> callback) {
        // onStart fires before the request is even handed to the client, so a view showing
        // progress on onStart always gets it, even when the post fails at once.
        if (callback != null) {
            callback.onStart();
        }
        HttpClient.getInstance().post(ApiUrls.eventProUrl(), params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                EventResponse response = null;
                try {
                    // A body that is not JSON of this shape makes Gson throw, which is logged
                    // here; response then stays null and the caller gets onFail(null). An empty
                    // body makes Gson return null, with the same result.
                    response = new Gson().fromJson(result, EventResponse.class);
                } catch (RuntimeException e) {
                    Logger2.e(TAG, "eventPro: " + e.getMessage());
                }
                // Parsing runs even without a callback so that a malformed reply is still logged.
                if (callback == null) {
                    return;
                }
                // Success needs both a parsed body and isSuccess(); a parsed body whose flag is
                // false goes to onFail with that body, so the caller can still read the server's
                // reply.
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(response);
                }
            }

            @Override
            public void onFail(String error) {
                // A transport failure reaches the caller as onFail(null); the error text is only
                // logged, so callers must accept a null argument.
                Logger2.e(TAG, "eventPro: " + error);
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }
}
