/*
 * Keeps local favourites in the private SharedPreferences file collect_store, one entry per
 * article id whose value is a JSON string. isCollected only checks that the key exists, addCollect
 * writes or replaces the entry, and removeCollect deletes it. Each call fetches the preferences
 * through the application instance, so the class keeps no state of its own.
 */
package com.galvovex.pgcm.newsdetail.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.pgcm.ReaderApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地收藏记录：每条收藏以稿件 id 为键，保存标题、栏目、图片、类型和地址（JSON）。
 */
public class CollectStore {

    private static final String PREFS = "collect_store";
    private static CollectStore instance;

    public static CollectStore getInstance() {
        if (instance == null) {
            instance = new CollectStore();
        }
        return instance;
    }

    /**
     * Any stored value counts; the JSON itself is not read.
     */
    public boolean isCollected(String newsId) {
        return prefs().contains(newsId);
    }

    public void addCollect(String title, int columnId, String imageUrl, String newsId, String type, String url) {
        JSONObject item = new JSONObject();
        try {
            item.put("title", title);
            item.put("columnId", columnId);
            item.put("imageUrl", imageUrl);
            item.put("fileId", newsId);
            item.put("type", type);
            item.put("url", url);
            // The save time in epoch milliseconds; adding the same newsId again replaces the whole
            // entry, time included.
            item.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // isCollected right after sees the new entry. A JSONException above returns early and
        // nothing is stored.
        prefs().edit().putString(newsId, item.toString()).apply();
    }

    public void removeCollect(String newsId) {
        prefs().edit().remove(newsId).apply();
    }

    private static SharedPreferences prefs() {
        return ReaderApplication.getInstace().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
