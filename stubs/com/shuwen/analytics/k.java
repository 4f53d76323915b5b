/*
 * Stand-in for the Shuwen news analytics SDK's entry point (com.shuwen.analytics.k, a minified name whose
 * real one is not known), which no registry serves: i and j start it (j with a configuration), s queues an
 * event and v reports one at once. It keeps the configuration and sends the events nowhere.
 */
package com.shuwen.analytics;

import android.content.Context;

import java.util.Map;

public class k {
    private static l config;

    public static void i(Context context) {
    }

    public static void j(Context context, l configuration) {
        config = configuration;
    }

    public static void s(String event, Map<String, String> params) {
    }

    public static void v(String event, Map<String, String> params, boolean immediately) {
    }
}
