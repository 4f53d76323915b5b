package com.galvovex.pgcm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.galvovex.pgcm.ReaderApplication;

import java.util.UUID;

/**
 * Device codes that need no privacy consent: 32 hex digits made from an id generated once per
 * install (kept in device_id.xml) and, for the machine code, the device's build fields.
 */
public class DeviceCodeUtil {

    /** installOnly: from the install id alone; else also from the build fields. */
    public static String getDeviceCode(boolean installOnly) {
        String installId = installId();
        if (installOnly) {
            return StringUtils.digest(installId);
        }
        return StringUtils.digest(Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + installId);
    }

    private static synchronized String installId() {
        Context context = ReaderApplication.applicationContext;
        if (context == null) {
            return "pgcm";
        }
        SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        String id = prefs.getString("device_install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_install_id", id).apply();
        }
        return id;
    }
}
