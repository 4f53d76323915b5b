/*
 * Object the captcha page reaches as TTJsBridge. The page reads the options as JSON through
 * getOption and reports outcomes through onSuccess, onError and onFailed, which go to the callback
 * set by setOptions; before that call they do nothing. WebView runs these annotated methods on its
 * own background thread rather than the UI thread, so the listener calls they lead to run there
 * too.
 */
package com.aliyun.TigerTally.captcha.core;

import android.webkit.JavascriptInterface;

import com.aliyun.TigerTally.captcha.api.TTCaptcha;

import org.json.JSONException;
import org.json.JSONObject;

public class TTJsBridge {

    private TTCaptcha.TTOption option;
    private TTCallback callback;

    private String getOptionString() {
        // Null strings become empty ones so every key is present for the page, and the two flags
        // are sent as booleans.
        JSONObject res = new JSONObject();
        try {
            res.put("hideError", option.hideError);
            res.put("traceId", option.traceId == null ? "" : option.traceId);
            res.put("language", option.language == null ? "" : option.language);
            res.put("titleText", option.titleText == null ? "" : option.titleText);
            res.put("descText", option.descText == null ? "" : option.descText);
            res.put("slideColor", option.slideColor == null ? "" : option.slideColor);
            res.put("hideTraceId", option.hideTraceId);
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
        return res.toString();
    }

    public void setOptions(TTCaptcha.TTOption option, TTCallback callback) {
        this.option = option;
        this.callback = callback;
    }

    @JavascriptInterface
    public String getOption() {
        return this.getOptionString();
    }

    @JavascriptInterface
    public void onError(String message) {
        if (callback != null) {
            // The page's text replaces the message on TTErrorCaptcha, so the listener gets code
            // 1005 with that text.
            TTErrorCode error = TTErrorCode.TTErrorCaptcha;
            error.message = message;
            callback.error(error);
        }
    }

    @JavascriptInterface
    public void onFailed(String message) {
        if (callback != null) {
            callback.failed(message);
        }
    }

    @JavascriptInterface
    public void onSuccess(String sessionId, String nc, String token) {
        if (callback != null) {
            callback.success(sessionId, nc, token);
        }
    }

    /**
     * The JSON is passed as a quoted, escaped string literal, so an option value holding a quote or
     * backslash reaches ttSetOption unchanged.
     */
    public String getOptionJsCode() {
        return "javascript:ttSetOption(" + JSONObject.quote(getOptionString()) + ")";
    }
}
