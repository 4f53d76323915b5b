/*
 * Fetches one post by id with a GET built from the common sid and uid, maps the whole reply body
 * onto a DynamicSocialListBean with Gson and passes onStart, the bean or a null failure straight
 * on to the caller's callback.
 */
package com.galvovex.pgcm.socialHub.repository;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Loads one post (动态) of the social circle.
 */
public class DynamicSocialRepository {

    public DynamicSocialRepository(Context context) {
    }

    /**
     * isPrev "" loads the post itself; the callback gets null when the request fails.
     */
    public void getDynamicDetail(String id, String isPrev, final ResultCallback<DynamicSocialListBean> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.getPostInfoUrl(params.get("sid"), id, isPrev, params.get("uid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // The body is the post itself, not a "list" array as in the feed replies; fields
                // missing from it stay null or 0 in the bean.
                callback.onSuccess(new Gson().fromJson(result, DynamicSocialListBean.class));
            }

            @Override
            public void onFail(String msg) {
                // The transport message is dropped, so callers learn only that the request failed.
                callback.onFail(null);
            }
        });
    }
}
