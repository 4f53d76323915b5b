/*
 * Wraps two reporter requests around ColumnApi: fetching a reporter's profile by GET, and
 * following or unfollowing by POST. Both requests are built from the common session parameters.
 * Each method forwards onStart and turns the raw string result into what the caller's callback
 * expects. The constructor keeps no state.
 */
package com.galvovex.pgcm.home.ui.presenter;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A reporter's profile and following him.
 */
public class ReporterPresenter {

    public ReporterPresenter(Context context, BaseView view) {
    }

    public void getReporterDetail(String reporterId, final ResultCallback<BaoLiaoReporterBean> callback) {
        // The sid and uid from the common parameters go into the profile URL together with the
        // reporter id.
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.getUserReporterInfoUrl(params.get("sid"), reporterId, params.get("uid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // The raw response is parsed into the bean before delivery.
                callback.onSuccess(BaoLiaoReporterBean.objectFromData(result));
            }

            @Override
            public void onFail(String msg) {
                // Failures reach the caller with a null message, whatever text the network layer
                // gave.
                callback.onFail(null);
            }
        });
    }

    /**
     * action is "follow" or "unfollow"; the callback gets the server's message.
     */
    public void followReporter(String action, String reporterId, final ResultCallback<String> callback) {
        // Builds a new parameter map holding only the four fields the follow call sends; sid and
        // uid come from the common parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", ApiUrls.getCommonParams().get("sid"));
        params.put("uid", ApiUrls.getCommonParams().get("uid"));
        params.put("reporterID", reporterId);
        params.put("type", action);
        ColumnApi.getInstance().post(ApiUrls.userReporterFollowUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // The server's success flag decides between onSuccess and onFail, and both carry
                // its msg field. A missing flag counts as false. A body that is not JSON leads to
                // onFail with an empty message.
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optBoolean("success")) {
                        callback.onSuccess(json.optString("msg"));
                    } else {
                        callback.onFail(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    callback.onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
