/*
 * Three requests for the circle screens that keep no state, each handing its result to the
 * caller's ResultCallback: a GET of a circle's detail mapped whole onto SocialDetailBean, a form
 * POST that follows or unfollows a user, and a GET of the circle settings of which only
 * socialModuleName is read. As nothing is stored between calls, one instance can serve any number
 * of calls in any order.
 */
package com.galvovex.pgcm.socialHub.request;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.bean.SocialDetailBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Requests of the social circle screens: a circle's detail, following a user, and the name the
 * site gives its social module.
 */
public class SocialDetailRequest {

    public SocialDetailRequest(Context context) {
    }

    public void getSocialDetail(String aid, final ResultCallback<SocialDetailBean> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.getSocialInfoUrl(params.get("sid"), aid, params.get("uid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // The reply is the detail object itself; a field missing from it leaves its member
                // null, e.g. no noticeList gives null rather than an empty list.
                callback.onSuccess(new Gson().fromJson(result, SocialDetailBean.class));
            }

            @Override
            public void onFail(String msg) {
                // Failure reaches the caller as onFail(null), without the transport message.
                callback.onFail(null);
            }
        });
    }

    /**
     * Follows (followType "1") or unfollows ("0") user toUid; the callback gets the server's reply.
     */
    public void followUser(String uid, String toUid, String followType, ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", ApiUrls.getCommonParams().get("sid"));
        // uid comes from the caller here rather than from the common params; the reply string goes
        // to the callback unparsed.
        params.put("uid", uid);
        params.put("toUid", toUid);
        params.put("type", followType);
        ColumnApi.getInstance().post(ApiUrls.userFollowUrl(), params, callback);
    }

    public void getSocialModuleName(final ResultCallback<String> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.getCircleSettingUrl(params.get("sid"), params.get("uid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // optString returns an empty string when the key is absent, so such a reply
                    // still succeeds with an empty name; only a body that is not a JSON object
                    // fails, and then the raw body goes to onFail.
                    callback.onSuccess(new JSONObject(result).optString("socialModuleName"));
                } catch (JSONException e) {
                    callback.onFail(result);
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
