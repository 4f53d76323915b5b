/*
 * Runs when an alarm set by ReminderHelper fires: it reads the broadcast's ids and title from the
 * extras, deletes the stored reminder, and posts a notification that opens the live detail page.
 * The ids arrive as strings written with String.valueOf, and sameAs compares ids as text, so they
 * still match the stored Integer ids; a null id arrives as "null".
 */
package com.galvovex.pgcm.common.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galvovex.pgcm.newsdetail.LivingListItemDetailActivity;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;

/** A live broadcast is about to start: a notification that opens it; the reminder is done. */
public class ReminderReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.galvovex.pgcm.LIVE_REMINDER";
    public static final String EXTRA_FILE_ID = "fileId";
    public static final String EXTRA_LINK_ID = "linkID";
    public static final String EXTRA_TITLE = "title";
    public static final String CHANNEL_ID = "live_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        String fileId = intent.getStringExtra(EXTRA_FILE_ID);
        String linkId = intent.getStringExtra(EXTRA_LINK_ID);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // Deleting the stored reminder makes hasReminder false for this broadcast from now on.
        ReminderBean bean = ReminderManager.getInstance().findReminder(fileId, linkId);
        if (bean != null) {
            ReminderManager.getInstance().deleteReminder(bean);
        }
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.fileId = fileId;
        seeLiving.linkID = linkId;
        seeLiving.title = title;
        Intent open = new Intent(context, LivingListItemDetailActivity.class);
        open.putExtra("seeLiving", seeLiving);
        open.putExtra("aid", fileId);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Both the notification id and the request code come from the id pair, for example
        // "12/3".hashCode(), so each broadcast gets its own notification and a repeat replaces it.
        // This differs from ReminderBean.requestCode, which the alarm uses.
        int id = (String.valueOf(fileId) + "/" + linkId).hashCode();
        PendingIntent pi = PendingIntent.getActivity(context, id, open, flags);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // Channels exist only from API 26; the channel is created once, and later checks find it.
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "直播提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Falls back to a system reminder icon when the app info has no icon; auto-cancel removes
        // the notification once it is tapped.
        nm.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_popup_reminder)
                .setContentTitle("直播即将开始")
                .setContentText(title == null ? "" : title)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
    }
}
