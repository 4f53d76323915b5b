package com.galvovex.pgcm.util;

import android.content.Context;

import com.galvovex.pgcm.ReaderApplication;

/**
 * Reads small settings kept on the device.
 */
public class ConfigUtils {

    /**
     * The country of the login form as "name,code" from the "user_info" preferences, or the given
     * default when none is saved.
     */
    public static String getSavedCountry(String defaultCountry) {
        return ReaderApplication.getInstace().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("country", defaultCountry);
    }
}
