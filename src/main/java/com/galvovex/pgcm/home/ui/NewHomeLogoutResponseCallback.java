/*
 * Handles the logout reply for the request sent by NewHomeLogoutSuccessListener, with the same
 * steps used for HomeActivity. The body is decrypted with the request's nonce and deviceID and
 * parsed as JSON. The code acts only when success and msg are both present. A failure carrying a
 * token error clears the cached app_token and calls the activity's logout method with the stored
 * reason. A success may toast msg. Empty, unsuccessful or unreadable replies go to onFailure.
 */
package com.galvovex.pgcm.home.ui;

import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NewHomeLogoutResponseCallback implements Callback {
    final NewHomeLogoutSuccessListener listener;
    final String nonce;
    final String deviceId;

    NewHomeLogoutResponseCallback(NewHomeLogoutSuccessListener listener,
                                  String nonce, String deviceId) {
        this.listener = listener;
        this.nonce = nonce;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Handling stops once the activity is finishing or destroyed, since the branches below use
        // its cache and show UI.
        if (listener.activity.isFinishing() || listener.activity.isDestroyed()) return;
        if (response != null && response.isSuccessful()) {
            final String result = response.body().toString();
            if (!StringUtils.isEmpty(result)) {
                try {
                    // The nonce and deviceID must be the ones sent with this request. Decryption
                    // or JSON errors are caught below and passed to onFailure.
                    String res = StringUtils.decryptResponse(nonce,
                            deviceId, result);
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.has("success") && jsonObject.has("msg")) {
                        if (!jsonObject.optBoolean("success")) {
                            // Only a msg that ApiUrls.containsTokenKey accepts clears the token
                            // and logs the user out; other failure messages go to onFailure.
                            if (ApiUrls.containsTokenKey(jsonObject.optString("msg"))) {
                                //清除登陆信息，退出登陆
                                ((BaseAppCompatActivity) listener.activity).mCache.remove("app_token");
                                listener.activity.loginOutMethod(listener.reason);
                            } else {
                                onFailure(null, null);
                            }
                        } else {
                            try {
                                String msg = jsonObject.optString("msg", "退出成功");
                                //被其他设备登录时不弹出提示
                                boolean isloginByRemote = listener.reason.contains("其他设备");
                                if (!isloginByRemote) ToastUtils.show(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    onFailure(null, null);
                    e.printStackTrace();
                }
            } else {
                onFailure(null, null);
            }
        } else {
            onFailure(null, null);
        }
        // The call is cancelled after handling unless it already was.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Left empty, so each failure path in onResponse ends with no further action.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
