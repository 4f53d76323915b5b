/*
 * Checks whether a package is present by asking the PackageManager for its info; a missing package
 * throws NameNotFoundException, which becomes false.
 */
package com.galvovex.pgcm.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether other apps (WeChat, QQ, Weibo, Alipay, map apps) are installed.
 */
public class AppInstallUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty package name answers false without querying.
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        // Delegates with a fixed package name, so it shares the null and empty handling above.
        return isAppInstalled(context, "com.eg.android.AlipayGphone");
    }
}
