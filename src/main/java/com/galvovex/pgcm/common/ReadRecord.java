package com.galvovex.pgcm.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.pgcm.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The articles the user has read (their ids, in the preferences "read_record"), so lists can
 * show them as read and reading points are given once.
 */
public class ReadRecord {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("read_record", Context.MODE_PRIVATE);
    }

    public static synchronized boolean hasRecord(Context context, int articleId) {
        return prefs(context).getStringSet("ids", new HashSet<String>()).contains(String.valueOf(articleId));
    }

    public static synchronized void addRecord(Context context, int articleId) {
        Set<String> ids = new HashSet<>(prefs(context).getStringSet("ids", new HashSet<String>()));
        if (ids.add(String.valueOf(articleId))) {
            prefs(context).edit().putStringSet("ids", ids).apply();
        }
    }

    /** A valid article id that is not yet read. */
    public static boolean canMarkRead(Context context, String articleId) {
        return StringUtils.isNumeric(articleId) && !hasRecord(context, StringUtils.toInt(articleId));
    }
}
