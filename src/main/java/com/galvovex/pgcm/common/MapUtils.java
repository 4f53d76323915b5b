package com.galvovex.pgcm.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Reading list items (article maps) and turning beans into such maps.
 */
public class MapUtils {

    /** The value as text, "" when missing (a null value or the text "null" count as missing). */
    public static String getString(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value == null || "null".equals(String.valueOf(value))) {
            return "";
        }
        return String.valueOf(value);
    }

    /** The value as a whole number, 0 when missing or not a number ("12.0" gives 12). */
    public static int getInt(Map<String, ?> map, String key) {
        String value = getString(map, key);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** A bean's fields as a map of texts (nested values as JSON text). */
    public static HashMap<String, String> objectToMap(Object bean) {
        HashMap<String, String> map = new HashMap<>();
        if (bean == null) {
            return map;
        }
        Gson gson = new Gson();
        Map<String, Object> fields = gson.fromJson(gson.toJson(bean), new TypeToken<Map<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
                map.put(e.getKey(), String.valueOf(((Double) v).longValue()));
            } else if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                map.put(e.getKey(), String.valueOf(v));
            } else if (v != null) {
                map.put(e.getKey(), gson.toJson(v));
            }
        }
        return map;
    }
}
