package com.valvoza.shop.webcore.core.bridge;

/**
 * A native action that the page calls by name through WebViewJavascriptBridge.
 */
public interface JsBridgeHandler {

    void handler(String data, CallBackFunction function);
}
