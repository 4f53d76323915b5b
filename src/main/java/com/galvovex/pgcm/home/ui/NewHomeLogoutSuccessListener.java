/*
 * Sends the logout request for HomeActivityNew once the string t arrives, with the same steps used
 * for HomeActivity. Shared parameters come from ApiUrls, and a sign key built from t and the
 * logout path signs a fixed concatenation of parameters. The code posts sid, deviceID, source and
 * sign as a query-string body and as a parameter map. The nonce and deviceID are passed to
 * NewHomeLogoutResponseCallback so it can decrypt the reply.
 */
package com.galvovex.pgcm.home.ui;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.http.core.api.ApiFactory;
import com.galvovex.pgcm.http.core.api.ApiService;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class NewHomeLogoutSuccessListener implements ResultCallback<String> {
    final HomeActivityNew activity;
    final String reason;

    NewHomeLogoutSuccessListener(HomeActivityNew activity, String reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String t) {
        HashMap<String, String> commonParams = ApiUrls.getCommonParams();
        HashMap<String, String> urlParams = new HashMap<>();
        // These start empty and are filled from commonParams inside the try. nonceStr and devideId
        // are later handed to the reply callback.
        String nonceStr = "";
        String devideId = "";
        String resVersion = "";
        try {
            nonceStr = commonParams.get("nonce");
            devideId = commonParams.get("deviceID");
            resVersion = commonParams.get("resVersion");
            String signUrl = StringUtils.buildSignKey(t, "/api/logout");
            // The joined order is tenant, nonce, timeStamp, version, appVersion, resVersion,
            // deviceID, source. Changing it changes the signed string and the resulting sign.
            String sign = SignUtils.sign(signUrl,
                    commonParams.get("tenant") +
                            nonceStr +
                            commonParams.get("timeStamp") +
                            commonParams.get("version") +
                            commonParams.get("appVersion") +
                            resVersion +
                            commonParams.get("deviceID") +
                            commonParams.get("source"));//sign有顺序
            ApiService api = ApiFactory.create(ApiService.class);
            urlParams.put("sid", commonParams.get("sid"));
            urlParams.put("deviceID", commonParams.get("deviceID"));
            urlParams.put("source", commonParams.get("source"));
            urlParams.put("sign", sign);
            // urlParams, including sign, is used both to build this body string and as the post's
            // parameter map.
            String bodyMsg = StringUtils.buildQueryString(null, urlParams);

            api.post(bodyMsg, ApiUrls.logoutUrl(), urlParams, commonParams.get("tenant"),
                    t, commonParams.get("timeStamp"), nonceStr, commonParams.get("version"),
                    commonParams.get("UserAgent")).enqueue(new NewHomeLogoutResponseCallback(this,
                    nonceStr, devideId));
        } catch (GeneralSecurityException e) {
            // If a GeneralSecurityException is thrown, the post is never enqueued, so no reply is
            // handled.
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so failing to get t sends no logout request.
     */
    @Override
    public void onFail(String msg) {
    }
}
