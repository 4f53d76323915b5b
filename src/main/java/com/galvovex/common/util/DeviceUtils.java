package com.galvovex.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;

/**
 * 系统版本、机型与存储目录
 */
public class DeviceUtils {

    /** Android 4.1 (16): system UI layout flags. */
    public static boolean isJellyBeanOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Android 4.2 (17): Activity.isDestroyed, WebSettings media gesture and default user agent. */
    public static boolean isJellyBeanMr1OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** Android 4.4 (19): WebView.evaluateJavascript, web contents debugging. */
    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Android 5.0 (21): status bar colour, translucent bars, mixed content mode. */
    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Android 6.0 (23): light status bar, runtime permissions. */
    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Android 7.0 (24): Map.getOrDefault. */
    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Android 8.0 (26): notification channels, picture-in-picture parameters, foreground services. */
    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Android 10 (29): scoped storage. */
    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Android 9 (28): display cutouts; an activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. */
    public static boolean isPieOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** Before Android 8 a heads-up notification needs a high priority instead of a channel. */
    public static boolean needsPriorityNotification() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /** Android 8.0 alone refuses a fixed orientation on translucent activities. */
    public static boolean isOrientationAdjustable() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
    }

    /** True when the caller is not on the main thread and must post to it. */
    public static boolean needRunOnUiThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    /** Focus and the soft keyboard are requested after layout, in a posted runnable. */
    public static boolean needDelayFocus() {
        return true;
    }

    /** No custom placeholder image is configured: the built-in one is used. */
    public static boolean isDefaultPlaceholder() {
        return true;
    }

    public static boolean isFastDevice() {
        return Runtime.getRuntime().availableProcessors() >= 4;
    }

    public static boolean isTablet() {
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** ROMs whose status bar needs the translucent flag kept (MIUI, Flyme). */
    public static boolean isSpecialRom() {
        return isMiui() || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Cache folder of the app (external when mounted, else internal). */
    public static String getCacheDirPath(Context context) {
        File dir = isStorageWritable() ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** Folder for camera captures and picked images. */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Folder for generated share posters. */
    public static String getPosterDir(Context context) {
        File dir = new File(getCacheDirPath(context), "poster");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Style of the picture selector pages. */
    public static PictureSelectorStyle getSelectorStyle(Context context) {
        return new PictureSelectorStyle();
    }
}
