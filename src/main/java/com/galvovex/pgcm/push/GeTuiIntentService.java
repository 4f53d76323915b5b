/*
 * Receives push callbacks, turns a transparent message's JSON payload into a system notification,
 * and prompts the user when notifications are turned off. onReceiveMessageData parses the title,
 * ID, target user and image URL into fields and packs them into a Bundle. It then either downloads
 * the image first or goes straight to showNotification. showNotification builds the channel, tap
 * intent, icons and alert defaults, posts the notification, and may post an EventBus event. The
 * other callbacks only log.
 */
package com.galvovex.pgcm.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galvovex.pgcm.base.ActivityStackManager;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiIntentService extends GTIntentService {
    /**
     * Becomes true on the first non-empty payload and is never reset; it is copied into the Bundle
     * as isFromGeTui.
     */
    private boolean fromGeTui = false;

    public GeTuiIntentService() {
    }

    private Drawable drawable = null;
    private Bitmap bitmap = null;
    String title = null;
    /**
     * Stays -1 until a payload parses. optInt returns 0 for a missing "id", so a parsed payload
     * without one still passes the -1 check, with ID 0.
     */
    int notifyId = -1;
    String imageUrl = null;
    int uid = 0;
    /**
     * Holds the text of the latest payload, which CommitDialogListener reads for its event.
     */
    String payload = null;

    private Bundle pushBundle = null;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger2.verbose("GeTuiIntentService", "GeTuiIntentService--pid-->" + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger2.debug("GeTuiIntentService", "GeTuiIntentService-onReceiveClientId -> clientid = " + clientid);
    }

    /**
     * 收到透传消息时回调，解析后按需下载图片并显示通知
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkgName = gtTransmitMessage.getPkgName();
        String clientId = gtTransmitMessage.getClientId();
        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            this.payload = new String(payload);
            Logger2.verbose("GeTuiIntentService", "有消息推送===" + this.payload);
            Logger2.info("GexinSdkDemo", "Got Payload:" + this.payload);
            if (StringUtils.isEmpty(this.payload)) {
                return;
            }
            fromGeTui = true;
            try {
                // On a JSONException the assignments are skipped, so the fields keep the values
                // from an earlier message or their initial values.
                JSONObject object = new JSONObject(this.payload);

                // optString gives an empty string for a missing key, which the blank check below
                // catches.
                title = object.optString("ti");
                notifyId = object.optInt("id");
                uid = object.optInt("uid", 0);
                imageUrl = object.optString("img");
                Logger2.debug("====GeTui====", "" + imageUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A blank or missing title is replaced by a fixed display title.
            if (title == null || title.trim().equals("")) {
                title = "示例资讯";
            }
            Account accountInfo = ReaderApplication.getInstace().getAccountInfo();
            int myUserId = -1;
            if (accountInfo != null) {
                myUserId = accountInfo.getUid();
            }

            boolean isFromThisUser = true;//推送指定了用户时，只有该用户本人才显示
            // A uid of 0 or less targets everyone. A positive uid must match the logged-in
            // account. Logged out, myUserId is -1 and never matches. Example: uid 42 with account
            // 42 is shown; uid 42 while logged out is dropped.
            if (uid > 0) {
                isFromThisUser = (uid == myUserId);
            }

            if (notifyId != -1 && isFromThisUser) {
                pushBundle = new Bundle();
                pushBundle.putBoolean("isFromGeTui", fromGeTui);
                pushBundle.putInt("id", notifyId);
                pushBundle.putString("ti", title);
                pushBundle.putInt("uid", uid);
                pushBundle.putString("getuiData", this.payload);
                if (!StringUtils.isEmpty(imageUrl)) {
                    // An earlier image for the same notification ID is removed before downloading,
                    // so the file used later is the new one.
                    if (new File(AppPaths.rootPath + "/getui_img_" + notifyId + ".png").exists()) {
                        new File(AppPaths.rootPath + "/getui_img_" + notifyId + ".png").delete();
                    }

                    // The second argument is the target file name, passed into the parameter
                    // called title.
                    downloadImage(imageUrl, "/getui_img_" + notifyId + ".png", pushBundle);
                } else {
                    // Without an image the notification is shown at once with the default large
                    // icon.
                    showNotification("", pushBundle);
                }

            }
        }
    }

    /**
     * 接收 cid 的在线状态
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger2.info("GeTuiIntentService", "GeTuiIntentService-onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    /**
     * 通知消息到达时记录日志
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

        String appid = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkgName = gtNotificationMessage.getPkgName();
        String clientId = gtNotificationMessage.getClientId();
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();
        Logger2.info("GeTuiIntentService", "onNotificationMessageArrived -> "
                + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName
                + "\ncid = " + clientId + "\ntitle = " + title + "\ncontent = " + content);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        String appid = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkgName = gtNotificationMessage.getPkgName();
        String clientId = gtNotificationMessage.getClientId();
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();
        Logger2.info("GeTuiIntentService", "onNotificationMessageClicked -> "
                + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName
                + "\ncid = " + clientId + "\ntitle = " + title + "\ncontent = " + content);
    }


    /**
     * Returns false when the user has turned off this app's notifications.
     */
    private boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * 判断当前时间是否在0-6点之间
     */
    public static boolean isNightTime() {
        // The current local time is formatted as HH:mm and the fields are parsed back. Tracing the
        // branches, the result is true for 00:00, any minute from 01:00 to 05:59, and 06:00.
        // Examples: 03:15 gives true, 00:30 gives false, 06:01 gives false. A parse failure also
        // gives false.
        try {
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
            Date dt = new Date();
            String nowTime = sdf3.format(dt);
            System.out.println("当前时间为：" + nowTime);
            int hours = Integer.parseInt(nowTime.substring(0, 2));
            int minutes = Integer.parseInt(nowTime.substring(3, 5));
            if (hours >= 0 && hours <= 6) {
                if (hours > 0 && hours < 6) {
                    return true;
                } else if (hours == 0 && minutes >= 0 && minutes <= 0) {
                    return true;
                } else if (hours == 0 && minutes == 0) {
                    return true;
                } else if (hours >= 0 && hours == 6 && minutes <= 0) {
                    return true;
                } else if (hours >= 0 && hours == 6 && minutes == 0) {
                    return true;
                }
            }
        }catch (Exception e){

        }
        return false;
    }


    /**
     * Downloads the image to the given file name through ColumnApi and shows the notification from
     * onSuccess. On failure only a log line is written and no notification appears.
     */
    private void downloadImage(String imageUrl,  String title, Bundle bundle) {
        if (!StringUtils.isEmpty(imageUrl)) {

            ColumnApi.getInstance().downloadFile(imageUrl, title, new ResultCallback<String>() {
                @Override
                public void onFail(String msg) {
                    Logger2.verbose("GeTuiIntentService", "GeTuiIntentService-downLoadBitmap-onFail:" + msg);

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String imagePath) {
                    Logger2.verbose("GeTuiIntentService", "GeTuiIntentService-downLoadBitmap-onSuccess:" + imagePath);
                    // When the reported file is missing, the path is cleared so showNotification
                    // uses the default icon.
                    if (!new File(imagePath).exists()) {
                        imagePath = "";
                    }
                    showNotification(imagePath, bundle);

                }
            });


        }

    }

    /**
     * 打开本应用的通知设置页，失败时打开应用详情页
     */
    final void openNotificationSettings(final Activity activity) {
        // The settings screen is launched only from an activity that is neither finishing nor
        // destroyed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                Intent intent = new Intent();
                // This opens the app's own notification settings. The extra keys add the package
                // and uid under more names. If starting it throws, the catch opens the app details
                // page instead.
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);

                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                activity.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                activity.startActivity(intent);
            }
        }
    }

    private void showNotification(String imagePath, Bundle bundle) {
        // The cast requires the top activity to be a BaseActivity. The permission prompt runs on
        // its own thread, and the notification below is built and posted whether or not it was
        // shown.
        BaseActivity currentActivity = (BaseActivity) ActivityStackManager.getInstance().currentActivity();
        if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            if (!areNotificationsEnabled()) {
                CommitDialogThread thread = new CommitDialogThread(this, currentActivity);
                thread.start();
            }
        }


        // id is used both as the notification ID and as the PendingIntent request code. A later
        // push with the same id replaces the notification, and FLAG_CANCEL_CURRENT cancels the
        // earlier intent.
        int id = bundle.getInt("id");
        String ti = bundle.getString("ti");

        String channel_id = "xpg";
        String channel_name = "示例资讯";

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (DeviceUtils.isOreoOrAbove()) {
            // Android O and above needs a channel before it will post. Repeating the call with the
            // same ID keeps the existing channel.
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }

        // A tap starts ReceiveGeTuiData as a service, because PendingIntent.getService is used,
        // and delivers the whole push bundle to it.
        Intent push_intent = new Intent(getApplicationContext(), ReceiveGeTuiData.class);
        push_intent.putExtras(bundle);
        push_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), id, push_intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channel_id)
                .setContentTitle(channel_name)
                .setContentText(ti)
                ;
        // The image is decoded into the builder first, so its file can be deleted right away.
        if (!StringUtils.isEmpty(imagePath)) {
            notificationBuilder.setLargeIcon(BitmapUtils.decodeFile(imagePath));
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        } else {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notifi));
        }

        if (DeviceUtils.isLollipopOrAbove()) {
            // Every push goes into one group keyed by the package name, and none is marked as the
            // group summary.
            notificationBuilder.setGroupSummary(false);
            notificationBuilder.setGroup(getPackageName() + "notification_type");
        }
        if (DeviceUtils.isLollipopOrAbove()) {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_notifi);
        }

        notificationBuilder.setTicker(channel_name);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        // In the expanded view the full ti text appears under the fixed channel name.
        NotificationCompat.BigTextStyle bigPictureStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(channel_name)
                .bigText(ti);

        notificationBuilder.setStyle(bigPictureStyle);
        bigPictureStyle.setBuilder(notificationBuilder);

        if (DeviceUtils.needsPriorityNotification()) {
            // Priority 2 is PRIORITY_MAX in NotificationCompat, and an empty vibrate pattern is
            // set.
            notificationBuilder.setPriority(2);

            notificationBuilder.setVibrate(new long[0]);

        }

        //夜间免打扰开启时只亮灯，否则声音、震动、灯光全开
        String quitePush = CacheManager.get(ReaderApplication.getInstace()).getAsString("quitepush_cache_");
        // Quiet mode needs both the night check and the cached string "true". Any other cache
        // value, including null, gives sound, vibration and lights.
        if (isNightTime() && "true".equals(quitePush)) {
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        } else {

            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        }

        // Because the same id is reused, a second push with that id updates the visible
        // notification in place.
        manager.notify(id, notificationBuilder.build());

        //添加打赏的通知
        if (ReaderApplication.getInstace().configBean.FenceSetting.open_remuneration) {
            // The event carries the raw payload text saved in the bundle.
            EventBus.getDefault().post(new EventMessages.RemunerationEvent(true, bundle.getString("getuiData")));
        }
    }
}
