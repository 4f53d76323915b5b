/*
 * Stand-in for Aliyun number authentication's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth), the
 * one-key phone login SDK that no registry serves. One-key login needs the carrier's gateway, which is
 * not there: getLoginToken and the pre-login answer, on the main thread, onTokenFailed with a failure code
 * (600009) and the message that one-key login is not available, so the app's own login screens take over.
 * No login page is shown, so its settings are taken and not kept, and nothing is sent.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static final String CODE_UNAVAILABLE = "600009";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Reporter reporter = new Reporter();
    private TokenResultListener authListener;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void checkEnvAvailable() {
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("", unavailable());
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (authListener != null) {
                    authListener.onTokenFailed(unavailable());
                }
            }
        });
    }

    public boolean queryCheckBoxIsChecked() {
        return false;
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void closeAuthPageReturnBack(boolean closeAuthPageReturnBack) {
    }

    private static String unavailable() {
        try {
            return new JSONObject().put("code", CODE_UNAVAILABLE).put("msg", "one-key login is not available").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SDK's log switch. */
    public static class Reporter {
        private boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }
}
