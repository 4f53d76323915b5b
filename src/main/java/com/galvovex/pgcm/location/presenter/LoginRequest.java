/*
 * Each request is a GET whose parameters are appended to the URL as given, and the raw reply body
 * goes to the LoginCallback method that matches the request. The two requests share no state, so
 * they may run in any order or together. The callback must treat an empty string as no token,
 * since the failure message itself is not passed on.
 */
package com.galvovex.pgcm.location.presenter;

import android.content.Context;

import com.galvovex.pgcm.account.callback.LoginCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.youzan.androidsdk.event.AbsAuthEvent;

/**
 * Asks the app's server for the online shop's login token: the logged-in user's (onUserToken) or
 * an anonymous one (onAnonymousToken); the reply (YouZanBean JSON) goes to the callback, "" on failure.
 */
public class LoginRequest {

    public static final String USER_TOKEN_URL = ColumnApi.BASE_URL + "youzan/login";
    public static final String ANONYMOUS_TOKEN_URL = ColumnApi.BASE_URL + "youzan/initToken";

    private final Context context;
    private final AbsAuthEvent event;
    private final LoginCallback callback;

    public LoginRequest(Context context, AbsAuthEvent event, LoginCallback callback) {
        this.context = context;
        this.event = event;
        this.callback = callback;
    }

    public void requestUserToken(String sid, String uid, String deviceId) {
        // The user token needs uid as well as sid and deviceID.
        ColumnApi.getInstance().requestGet(USER_TOKEN_URL + "?sid=" + sid + "&uid=" + uid + "&deviceID=" + deviceId,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        callback.onUserToken(result);
                    }

                    @Override
                    public void onFail(String message) {
                        // onUserToken receives "" here, the same value an empty reply body would
                        // give.
                        callback.onUserToken("");
                    }
                });
    }

    public void requestAnonymousToken(String sid, String deviceId) {
        // Same shape as requestUserToken, but without uid, and the result goes to
        // onAnonymousToken.
        ColumnApi.getInstance().requestGet(ANONYMOUS_TOKEN_URL + "?sid=" + sid + "&deviceID=" + deviceId,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        callback.onAnonymousToken(result);
                    }

                    @Override
                    public void onFail(String message) {
                        callback.onAnonymousToken("");
                    }
                });
    }
}
