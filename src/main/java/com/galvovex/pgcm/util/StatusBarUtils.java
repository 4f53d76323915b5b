/*
 * Status bar colouring for plain activities and drawer layouts, plus screen and status bar sizes,
 * all handed on to StatusBarUtils2. The drawer variant first colours the window, then gives the
 * drawer a colour for the strip it draws behind the status bar.
 */
package com.galvovex.pgcm.util;

import android.app.Activity;
import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 状态栏着色（含抽屉布局）与屏幕尺寸
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        StatusBarUtils2.setStatusBarColor(activity, color, alpha);
    }

    /**
     * A drawer layout draws the status bar itself: its scrim takes the colour.
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        setStatusBarColor(activity, color, alpha);
        if (drawerLayout != null) {
            // The drawer gets color as given, without the alpha darkening that the window colour
            // receives.
            drawerLayout.setStatusBarBackgroundColor(color);
        }
    }

    public static int getScreenWidth(Context context) {
        return StatusBarUtils2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return StatusBarUtils2.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils2.getStatusBarHeight(context);
    }
}
