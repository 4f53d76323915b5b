/*
 * Static helpers that read device and network facts, show the app-key failure toast and turn event
 * maps into a JSON tree. getUId and showVerifyFailed take their Context from the shared Tracker,
 * so MdStream's build() must have run before either is called.
 */
package com.dm.mdstream.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.dm.mdstream.internal.MediumReporter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

/**
 * 设备、网络和日志的辅助方法
 */
public class MediumUtils {

    /**
     * 操作日志的上报体：事件的数组
     */
    public static JsonElement appendLogs(Gson gson, List<? extends Map<String, ?>> events) {
        // Yields a JSON array with one object per map, in list order.
        return gson.toJsonTree(events);
    }

    /**
     * 未登录时的用户标识：设备的 ANDROID_ID
     */
    public static String getUId() {
        Context context = MediumReporter.getInstance().getTracker().getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showVerifyFailed() {
        Context context = MediumReporter.getInstance().getTracker().getContext();
        Toast.makeText(context, "App key验证失败", Toast.LENGTH_SHORT).show();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both end as "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, ethernet for example, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
