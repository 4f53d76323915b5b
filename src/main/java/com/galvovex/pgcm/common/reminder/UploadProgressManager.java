package com.galvovex.pgcm.common.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.galvovex.pgcm.ReaderApplication;

/**
 * The state of one background upload (a tip-off, a topic post): the progress dialog the page
 * shows, the page's handler that finishes the submit, and a progress notification once the user
 * leaves the page. isUploading() is true while the dialog shows or the notification is up.
 */
public abstract class UploadProgressManager {

    public static final String CHANNEL_ID = "upload_progress";

    /** The page's progress dialog (set by the page). */
    public AlertDialog dialog;
    /** The page's handler that goes on with the submit (set by the page; may be null). */
    public Handler handler;
    /** An upload was started and not yet finished or cancelled. */
    public boolean uploading;

    private boolean notificationShown;
    private String title = "";
    private String text = "";
    private int progress;

    protected abstract int notificationId();

    public int getNotificationId() {
        return notificationId();
    }

    public boolean isUploading() {
        if (!uploading) {
            return false;
        }
        if (notificationShown || (dialog != null && dialog.isShowing())) {
            return true;
        }
        uploading = false;
        return false;
    }

    /** Moves the upload's progress to a notification (the page is left). */
    public void showNotification(int id, String title, String text) {
        this.title = title == null ? "" : title;
        this.text = text == null ? "" : text;
        uploading = true;
        notificationShown = true;
        notifyProgress();
    }

    /** The status text (dialog title and notification text). */
    public void setProgressText(String text) {
        uploading = true;
        this.text = text == null ? "" : text;
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(this.text);
        }
        if (notificationShown) {
            notifyProgress();
        }
    }

    /** Progress in percent (0..100) with its status text; at 100 the notification goes. */
    public void updateProgress(String text, float percent) {
        this.text = text == null ? "" : text;
        this.progress = Math.max(0, Math.min(100, Math.round(percent)));
        if (progress >= 100) {
            cancelNotification();
            return;
        }
        if (notificationShown) {
            notifyProgress();
        }
    }

    /** The upload ended (sent or failed): no more notification, no dialog, not uploading. */
    public void finish() {
        uploading = false;
        cancelNotification();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public int getProgress() {
        return progress;
    }

    private void cancelNotification() {
        notificationShown = false;
        NotificationManager nm = manager();
        if (nm != null) {
            nm.cancel(notificationId());
        }
    }

    private void notifyProgress() {
        Context context = ReaderApplication.applicationContext;
        NotificationManager nm = manager();
        if (context == null || nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "上传", NotificationManager.IMPORTANCE_LOW));
        }
        Notification n = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_sys_upload)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(100, progress, progress == 0)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        nm.notify(notificationId(), n);
    }

    private static NotificationManager manager() {
        Context context = ReaderApplication.applicationContext;
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
