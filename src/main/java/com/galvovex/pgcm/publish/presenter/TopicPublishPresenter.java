/*
 * Builds the form for one discussion post from the common request parameters, sends it through
 * ColumnApi and relays the outcome to the caller's callback. The latest request is kept so that
 * detachView can cancel it. After detaching, failures still reach the callback but no longer reach
 * the view.
 */
package com.galvovex.pgcm.publish.presenter;

import android.text.TextUtils;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.publish.view.TopicPublishView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * Publishes a discussion in a topic: form POST topicApi/insertDiscussDy (sid, topicID, uid, content, publishStatus,
 * attUrls = the pictures' URLs, comma-separated); the callback gets the reply text (onSuccess) or the error
 * (onFail).
 */
public class TopicPublishPresenter {
    private TopicPublishView view;
    /**
     * Holds only the most recent request, so detachView cancels that one alone.
     */
    private Call<String> call;

    public TopicPublishPresenter(TopicPublishView view) {
        this.view = view;
    }

    public void publishDiscuss(String topicID, String uid, String content, String publishStatus, ArrayList<String> imageUrls,
                               final HttpCallback<String> callback) {
        // Starts from the shared request parameters, then adds this post's fields on top.
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("topicID", topicID);
        params.put("uid", uid);
        params.put("content", content);
        params.put("publishStatus", publishStatus);
        // Pictures are joined in list order, e.g. ["a.jpg","b.jpg"] gives "a.jpg,b.jpg"; a null
        // list sends an empty value.
        params.put("attUrls", imageUrls != null ? TextUtils.join(",", imageUrls) : "");
        call = ColumnApi.getInstance().post(ApiUrls.insertDiscussUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                // The callback is used without a null check, so callers must pass one.
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                // A failure shows on the view when one is attached and always goes to the
                // callback; a success goes only to the callback.
                if (view != null) {
                    view.showError(error);
                }
                callback.onFail(error);
            }
        });
    }

    public void detachView() {
        if (call != null) {
            call.cancel();
        }
        view = null;
    }
}
