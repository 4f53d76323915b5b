/*
 * Stand-in for the Youzan shop SDK's YouzanSDK (com.youzan.androidsdk), which no registry serves.
 * It keeps the shop's client id and the synced login, and sends nothing anywhere.
 */
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class YouzanSDK {
    private static String clientId;
    private static YouzanToken token;

    public static void init(Context context, String id, YouZanSDKX5Adapter adapter) {
        clientId = id;
    }

    public static void isDebug(boolean debug) {
    }

    public static void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
    }

    public static void userLogout(Context context) {
        token = null;
    }
}
