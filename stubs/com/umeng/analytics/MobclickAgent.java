/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics); see UMConfigure's stand-in for why
 * the served SDK is not used. Page and event reports go nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        LEGACY_AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
