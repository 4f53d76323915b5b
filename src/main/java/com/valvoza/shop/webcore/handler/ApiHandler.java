/*
 * Defines the contract every bridge handler fulfils: it handles one page call and names its route.
 */
package com.valvoza.shop.webcore.handler;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

public interface ApiHandler {

    void handle(String jsonData, CallBackFunction callback);

    String getHandlerName();
}
