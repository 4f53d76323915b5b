package com.galvovex.pgcm.welcome.presenter;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.util.HashMap;

/**
 * 埋点：sends one usage event (app_launch, news_page_view, click_event, login_app ...) with its JSON
 * content and the common request parameters to the app server. Callers send only when
 * MaidianSDK.isOpenForce is on.
 */
public class MaidianPresenter {
    private static final String TAG = "MaidianPresenter";

    public void reportEvent(String eventName, String content) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("eventName", eventName);
        params.put("content", content);
        ColumnApi.getInstance().post("https://h5.newsapp.example/api/maidianEvent", params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                Logger2.debug(TAG, eventName + " sent");
            }

            @Override
            public void onFail(String result) {
                Logger2.debug(TAG, eventName + " failed: " + result);
            }
        });
    }
}
