/*
 * Stand-in for the GeTui "GS" analytics SDK's GsManager (com.getui.gs.sdk), which no registry serves.
 * It takes the app's events and sends them nowhere.
 */
package com.getui.gs.sdk;

import android.content.Context;

import org.json.JSONObject;

public class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void onEvent(String eventId) {
    }

    public void onEvent(String eventId, JSONObject properties) {
    }

    public void onBeginEvent(String eventId) {
    }

    public void onBeginEvent(String eventId, JSONObject properties) {
    }

    public void onEndEvent(String eventId) {
    }

    public void onEndEvent(String eventId, JSONObject properties) {
    }
}
