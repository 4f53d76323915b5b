/*
 * Stand-in for the SensorsData analytics SDK's SensorsDataAPI (com.sensorsdata.analytics.android.sdk):
 * the served SensorsAnalyticsSDK has none of the members the app calls. It takes the app's events and
 * sends them nowhere.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static void initSDK(String serverKey, Context context, String channel, String userId, String appVersion,
                               boolean debug, boolean autoTrack) {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventName, JSONObject properties, String userId) {
    }

    public void trackEventAndFlush(String eventName, JSONObject properties, String userId) {
    }
}
