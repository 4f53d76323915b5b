/*
 * Holds a process-wide static map from handler name to ApiHandler. Handlers are registered first;
 * registerAll then binds each current entry on a WebViewJavascriptBridge through a JsBridgeHandler
 * wrapper that forwards the payload and the callback unchanged. Entries added after registerAll
 * are not bound on that bridge.
 */
package com.valvoza.shop.webcore.handler;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.bridge.JsBridgeHandler;
import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandlerRegistry {

    private static final ConcurrentHashMap<String, ApiHandler> handlers = new ConcurrentHashMap<>();

    public static void register(ApiHandler handler) {
        // The first handler registered under a name wins. A later handler with the same name is
        // ignored, not swapped in.
        handlers.putIfAbsent(handler.getHandlerName(), handler);
    }

    public static ApiHandler getHandler(String actionName) {
        return handlers.get(actionName);
    }

    public static void registerAll(final WebViewJavascriptBridge bridge) {
        for (Map.Entry<String, ApiHandler> entry : handlers.entrySet()) {
            final String name = entry.getKey();
            final ApiHandler handler = entry.getValue();

            // The wrapper captures the handler itself, not the map entry, so later map changes do
            // not affect what is bound.
            bridge.registerHandler(name, new JsBridgeHandler() {

                @Override
                public void handler(String jsonData, CallBackFunction callback) {
                    handler.handle(jsonData, callback);
                }
            });
        }
    }

    public static void clear() {
        // This empties only the map. Wrappers already bound on a bridge keep their own handler
        // reference.
        handlers.clear();
    }
}
