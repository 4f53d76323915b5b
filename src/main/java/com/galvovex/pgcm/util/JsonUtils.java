package com.galvovex.pgcm.util;

import com.google.gson.Gson;

/**
 * JSON text of beans and back (Gson).
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /** null when the text is not such JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
