/*
 * Posts and removes the status-bar notification for the audio player. showNotification reads the
 * current item from AudioPlayerManager and creates the notification channel on Android O and later
 * when it is missing. It then builds a notification whose icon, text and ongoing flag follow the
 * isPlaying argument, and tapping it opens AudioDialogActivity. The player posts under
 * AudioPlayerManager.notificationId and passes that same id when cancelling, so each update
 * replaces the previous notification instead of adding another.
 */
package com.galvovex.pgcm.audio.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;

/**
 * 音频播放的通知栏：当前音频的标题和播放状态，点击回到播放页。
 */
public class AudioNotificationHelper {

    private static final String CHANNEL_ID = "audio_player";
    private static AudioNotificationHelper instance;

    /**
     * Created on first use and then shared by every caller.
     */
    public static AudioNotificationHelper getInstance() {
        if (instance == null) {
            instance = new AudioNotificationHelper();
        }
        return instance;
    }

    /**
     * Returns without posting when the manager has no current item, for example an empty playlist
     * or an index outside it.
     */
    public void showNotification(boolean isPlaying) {
        AudioColumnsBean.ColumnBean.ListBean audio = AudioPlayerManager.getInstance().getCurrentAudio();
        if (audio == null) {
            return;
        }
        Context context = ReaderApplication.getInstace();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. The lookup keeps the channel from being recreated on
        // every play or pause, and IMPORTANCE_LOW shows updates without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(context, AudioDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one reusable PendingIntent. FLAG_IMMUTABLE
        // is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // While playing, the notification is ongoing and cannot be swiped away. When paused it can
        // be dismissed, and setOnlyAlertOnce stops repeated updates from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(isPlaying ? R.drawable.audio_pause_icon : R.drawable.audio_play_icon)
                .setContentTitle(audio.getTitle())
                .setContentText(isPlaying ? "正在播放" : "已暂停")
                .setContentIntent(pendingIntent)
                .setOngoing(isPlaying)
                .setOnlyAlertOnce(true);
        // Nothing is posted if the user has turned off notifications for the app.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            manager.notify(AudioPlayerManager.notificationId, builder.build());
        }
    }

    public void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
