/*
 * Reads and writes string and int values in one private SharedPreferences file, always reached
 * through the application context.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in the SharedPreferences file "pgcm_preferences".
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("pgcm_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string rather than null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
