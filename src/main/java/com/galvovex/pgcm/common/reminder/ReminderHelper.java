package com.galvovex.pgcm.common.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Alarms of the live-broadcast reminders: at the alarm time ReminderReceiver shows a notification
 * that opens the broadcast. Reminders are kept by ReminderManager.
 */
public class ReminderHelper {

    /** How long before the start the user is reminded, ms. */
    public static final long REMIND_BEFORE_MS = 2 * 60 * 1000L;

    private ReminderHelper() {
    }

    /** Whether a reminder is set for this broadcast (ids as numbers or text). */
    public static boolean hasReminder(Context context, Object fileId, Object linkID) {
        return ReminderManager.getInstance().findReminder(fileId, linkID) != null;
    }

    /** Sets the alarm of a reminder for triggerAtMillis. */
    public static void addAlarm(Context context, ReminderBean bean, long triggerAtMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null || bean == null) {
            return;
        }
        PendingIntent pi = pendingIntent(context, bean);
        if (Build.VERSION.SDK_INT >= 23) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        }
    }

    public static void cancelAlarm(Context context, ReminderBean bean) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null || bean == null) {
            return;
        }
        am.cancel(pendingIntent(context, bean));
    }

    /**
     * Sets a stored reminder's alarm again (after a restart): REMIND_BEFORE_MS before its start; a
     * broadcast that has started is dropped.
     */
    public static void setReminder(Context context, ReminderBean bean) {
        if (bean == null) {
            return;
        }
        long at = bean.getAlarm() - REMIND_BEFORE_MS;
        long now = System.currentTimeMillis();
        if (bean.getAlarm() <= now) {
            ReminderManager.getInstance().deleteReminder(bean);
            return;
        }
        addAlarm(context, bean, Math.max(at, now + 1000));
    }

    static PendingIntent pendingIntent(Context context, ReminderBean bean) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction(ReminderReceiver.ACTION);
        intent.putExtra(ReminderReceiver.EXTRA_FILE_ID, String.valueOf(bean.getFileId()));
        intent.putExtra(ReminderReceiver.EXTRA_LINK_ID, String.valueOf(bean.getLinkID()));
        intent.putExtra(ReminderReceiver.EXTRA_TITLE, bean.getTitle());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, bean.requestCode(), intent, flags);
    }
}
