/*
 * Returns the device's ANDROID_ID secure setting as its identifier, read through the given
 * context's content resolver.
 */
package com.example.sdk2.statisticssdk;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备ID：系统的 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
