/*
 * Two static screen checks. The full-screen check looks only at the SDK level and is true from API
 * 19. The navigation-bar check compares the display's real size with the size the app window may
 * use.
 */
package com.galvovex.common.util;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 屏幕相关的设备判断：能否用全屏标志、是否有虚拟导航栏。
 */
public class DeviceUtil {

    public static boolean supportsFullScreenFlag(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** 屏幕实际高度大于可用高度时有导航栏 */
    public static boolean hasNavigationBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Width is compared too, which covers a bar at the side in landscape, e.g. a real width of
        // 2340 against a usable width of 2210.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
