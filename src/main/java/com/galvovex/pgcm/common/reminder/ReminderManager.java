/*
 * Keeps all live-broadcast reminders as one JSON list under a single preference key, and gives the
 * shared upload behaviour its own notification id. Each change reads the whole list, removes
 * entries for the same file id and link id, then writes the list back, so addReminder keeps one
 * reminder per broadcast. The methods are synchronized on the singleton so these read-modify-write
 * steps don't interleave.
 */
package com.galvovex.pgcm.common.reminder;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.pgcm.ReaderApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload of a tip-off (see UploadProgressManager), and the live-broadcast reminders the user
 * set (kept in the preferences "live_reminders", so they survive a restart; ReminderHelper sets
 * their alarms).
 */
public class ReminderManager extends UploadProgressManager {

    private static final String PREFS = "live_reminders";
    private static final String KEY = "reminders";

    private static ReminderManager instance;

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    @Override
    protected int notificationId() {
        // Differs from ReminderManager2's 0x7002, so the two uploads' progress notifications don't
        // replace each other.
        return 0x7001;
    }

    /** The reminders set, oldest first. */
    public synchronized List<ReminderBean> getReminders() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return new ArrayList<>();
        }
        try {
            // A missing key reads as an empty JSON list, and a corrupt value is caught below and
            // also yields an empty list, so callers never get null.
            List<ReminderBean> list = new Gson().fromJson(sp.getString(KEY, "[]"), new TypeToken<List<ReminderBean>>() {
            }.getType());
            return list == null ? new ArrayList<ReminderBean>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** Adds a reminder (replacing one for the same broadcast). */
    public synchronized void addReminder(ReminderBean bean) {
        if (bean == null) {
            return;
        }
        List<ReminderBean> list = getReminders();
        // Removing the old entry first makes a re-add replace it and move the reminder to the end
        // of the list.
        removeSame(list, bean);
        list.add(bean);
        save(list);
    }

    public synchronized void deleteReminder(ReminderBean bean) {
        if (bean == null) {
            return;
        }
        List<ReminderBean> list = getReminders();
        removeSame(list, bean);
        save(list);
    }

    /** The reminder of a broadcast, or null. */
    public synchronized ReminderBean findReminder(Object fileId, Object linkID) {
        for (ReminderBean b : getReminders()) {
            if (b.sameAs(fileId, linkID)) {
                return b;
            }
        }
        return null;
    }

    private static void removeSame(List<ReminderBean> list, ReminderBean bean) {
        // Walking backwards means removing an index doesn't shift entries not yet checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).sameAs(bean.getFileId(), bean.getLinkID())) {
                list.remove(i);
            }
        }
    }

    private void save(List<ReminderBean> list) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply() writes to disk in the background, but the preferences in memory already hold
            // the new value for the next getReminders.
            sp.edit().putString(KEY, new Gson().toJson(list)).apply();
        }
    }

    private static SharedPreferences prefs() {
        // Without an application context, reads return an empty list and saves are skipped.
        Context context = ReaderApplication.applicationContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
