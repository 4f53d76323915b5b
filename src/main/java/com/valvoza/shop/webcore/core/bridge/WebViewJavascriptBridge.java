/*
 * Registers itself with the WebView as ValvoZaBridge, and each incoming message is posted to the
 * main thread before handleMessage parses it. A message carrying a responseId settles an earlier
 * callHandler by taking its callback out of responseCallbacks. Any other message is a page call:
 * its handler, found by name, gets a respond callback that sends back responseId and responseData.
 * Outgoing messages of both kinds go through dispatch, which quotes the JSON into a script call
 * run on the main thread.
 */
package com.valvoza.shop.webcore.core.bridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galvovex.pgcm.util.StringUtils;
import com.valvoza.shop.webcore.common.api.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The message channel between a WebView page and native handlers.
 * Page to native: {@code ValvoZaBridge.postMessage(json)} with {handlerName, data, callbackId} (a call) or
 * {responseId, responseData} (an answer to callHandler). Native to page:
 * {@code ValvoZaJSBridge._handleMessageFromNative(json)} with the same fields.
 * Messages are handled on the main thread; only a page of the configured shop (StringUtils.isValvoZaTongUrl) reaches
 * a handler, and a call's page origin becomes the ApiConfig base URL.
 */
public class WebViewJavascriptBridge {

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JsBridgeHandler> handlers = new HashMap<>();
    /**
     * An entry is added per callHandler with a callback and removed when the page's answer
     * arrives. A call the page never answers stays here.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * The counter gives ids native_cb_1, native_cb_2 and so on, unique for the life of this
     * bridge.
     */
    private long uniqueId;

    public WebViewJavascriptBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, "ValvoZaBridge");
    }

    public void registerHandler(String handlerName, JsBridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler; its answer, if the page sends one, goes to callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "native_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        dispatch(message);
    }

    @JavascriptInterface
    public void postMessage(final String json) {
        // JavascriptInterface methods run on a WebView background thread, so the work moves to the
        // main thread, where the WebView and handlers may be used.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMessage(json);
            }
        });
    }

    private void handleMessage(String json) {
        final JSONObject message;
        try {
            // Text that is not valid JSON is dropped without any answer to the page.
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId");
        // optString gives "" for a missing key, so only a message with a non-empty responseId is
        // treated as an answer.
        if (!responseId.isEmpty()) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        CallBackFunction respond = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // A page call sent without a callbackId expects no answer, so the response is
                // dropped.
                if (callbackId.isEmpty()) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                dispatch(response);
            }
        };
        // The handler is looked up only while the WebView shows a shop page. Any other page gets
        // the same error answer as an unknown handler name.
        JsBridgeHandler handler = StringUtils.isValvoZaTongUrl(webView.getUrl(), null, false)
                ? handlers.get(message.optString("handlerName")) : null;
        if (handler == null) {
            respond.onCallBack("{\"code\":-1,\"msg\":\"no handler: " + message.optString("handlerName") + "\"}");
            return;
        }
        Uri page = webView.getUrl() == null ? null : Uri.parse(webView.getUrl());
        if (page != null && page.getScheme() != null && page.getScheme().startsWith("http")) {
            ApiConfig.getInstance().setBaseUrl(page.getScheme() + "://" + page.getEncodedAuthority());
        }
        handler.handler(message.optString("data"), respond);
    }

    private void dispatch(final JSONObject message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote turns the JSON into a JavaScript string literal, so the page
                // receives text to parse. evaluateJavascript has to be called on the main thread,
                // hence the post.
                webView.evaluateJavascript("javascript:ValvoZaJSBridge._handleMessageFromNative("
                        + JSONObject.quote(message.toString()) + ");", null);
            }
        });
    }
}
