/*
 * Keeps every praised id in one string-set entry, praised_ids, of the private SharedPreferences
 * file praise_store. isPraised reads the set through the application instance, and savePraise adds
 * one id through the given context's application context, so both reach the same file.
 */
package com.galvovex.pgcm.newsdetail.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.pgcm.ReaderApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地点赞记录：已点赞的稿件（评论、动态）id，存在 SharedPreferences 里，用来显示已赞状态、避免重复点赞。
 */
public class PraiseStore {

    private static final String PREFS = "praise_store";
    private static final String KEY = "praised_ids";
    private static PraiseStore instance;

    public static PraiseStore getInstance() {
        if (instance == null) {
            instance = new PraiseStore();
        }
        return instance;
    }

    public boolean isPraised(String id) {
        return prefs(ReaderApplication.getInstace()).getStringSet(KEY, new HashSet<String>()).contains(id);
    }

    /** Records id as praised; true once it is recorded. */
    public boolean savePraise(Context context, String id) {
        SharedPreferences prefs = prefs(context);
        // The set from getStringSet must not be changed in place, and writing back that same
        // instance may not be saved, so a new HashSet is built, extended and stored.
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY, new HashSet<String>()));
        ids.add(id);
        // commit writes synchronously and returns whether the write succeeded; saving an id
        // already in the set writes the same set again and still returns true on success.
        return prefs.edit().putStringSet(KEY, ids).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
