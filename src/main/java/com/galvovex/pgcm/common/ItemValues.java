package com.galvovex.pgcm.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the values of an article row (a string map): a missing key gives "" or 0.
 */
public class ItemValues {

    public static String getString(HashMap<String, String> item, String key) {
        String value = item == null ? null : item.get(key);
        return value == null ? "" : value;
    }

    public static int getInt(HashMap<String, String> item, String key) {
        try {
            return Integer.parseInt(getString(item, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The rows of the JSON array under key of a reply, each object as a string map; a reply
     * without that array gives no rows.
     */
    public static ArrayList<HashMap<String, String>> parseList(String json, String key) throws JSONException {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        JSONArray list = new JSONObject(json).optJSONArray(key);
        if (list == null) {
            return rows;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            HashMap<String, String> row = new HashMap<>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                row.put(name, item.optString(name));
            }
            rows.add(row);
        }
        return rows;
    }
}
