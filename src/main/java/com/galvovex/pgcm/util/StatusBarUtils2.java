/*
 * Window-level status bar control: colouring the bar darkened toward black, making it transparent
 * over the content, switching icon contrast, hiding or showing the system bars, and reading
 * display and bar sizes. These methods share the decor view's system UI flags. setLightMode adds
 * its flag to those already set, while applyImmersive, resetStatusBar, hideSystemUI and
 * showSystemUI replace the whole set, so setLightMode must run after them to keep dark icons.
 */
package com.galvovex.pgcm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色、沉浸式与系统栏显示
 */
public class StatusBarUtils2 {

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, 0);
    }

    /**
     * Colours the status bar; alpha 0..255 darkens the colour toward black (0 = the colour as it
     * is, 255 = black).
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The window only paints the status bar colour when it draws the bar backgrounds itself
        // and the translucent status flag is off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Scale factor for each channel: alpha 128 gives about 0.498, so a red of 200 becomes
        // (int)(99.6 + 0.5) = 100, with the + 0.5 rounding to nearest. The input colour's own
        // alpha is dropped, because Color.rgb returns an opaque colour.
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5)));
    }

    public static void setStatusBarColorRes(Activity activity, int colorRes) {
        // Goes through the two-argument overload, so the resource colour is used without
        // darkening.
        setStatusBarColor(activity, activity.getResources().getColor(colorRes));
    }

    /**
     * Transparent status bar with the content drawn under it.
     */
    public static void setImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        applyImmersive(window.getDecorView());
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void applyImmersive(View decorView) {
        // This replaces every other visibility flag, the light status bar flag included.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status bar icons on a light bar. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Back to the plain status bar after full screen or immersive mode. */
    public static void resetStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every visibility flag, including dark status
        // bar icons.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Hides the status and navigation bars (full screen video). */
    public static void hideSystemUI(View decorView) {
        // The layout flags keep the content sized as if the bars were shown, so it does not jump
        // when they hide. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
        // again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemUI(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the whole display, system bars included. */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        // getIdentifier returns 0 when the platform defines no such dimension, and the method then
        // returns 0 instead of throwing.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
