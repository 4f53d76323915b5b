package com.valvoza.shop.webcore.core.bridge;

/**
 * Receives the answer of a bridge call: the handler's response to the page, or the page's response to native.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
