/*
 * Collects app, device and user parameters into maps at construction and merges them into every
 * operation log it sends through ServiceProvider.postOpLog. The inner ActivityTracker, once
 * registered with MediumReporter, counts started activities to detect a return from background and
 * decides whether the session has expired. An expiry is stored as a flag that the next send call
 * consumes to tag its event, and send with "&t" set to "start" also replaces the session id.
 * getContextInfo exposes the same parameters for ServiceProvider's recommendation logs.
 */
package com.dm.mdstream.internal;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dm.logger.Logger;
import com.dm.mdstream.utils.MediumUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public Context context;

    public final Map<String, String> appBaseParams = new HashMap<>();
    public final Map<String, String> deviceParams = new HashMap<>();
    /**
     * Holds session_id, client_id (the app key) and user_id, plus anything added through set.
     */
    public final Map<String, String> userParams = new HashMap<>();
    public Gson gson;
    public ActivityTracker activityTracker;

    public Tracker(Context context) {
        this.context = context;
        gson = new Gson();
        activityTracker = new ActivityTracker();
        // Needs a non-null context, since the app and device params read its package name and
        // network type.
        appendAppParams();
        appendUserParams();
        appendDeviceParams();
    }

    private void appendAppParams() {
        appBaseParams.put("ai", getMdPackageName());
    }

    private void appendDeviceParams() {
        deviceParams.put("os", "android");
        deviceParams.put("device_model", MediumUtils.getDeviceModel());
        deviceParams.put("device_brand", MediumUtils.getDeviceBrand());
        deviceParams.put("sdk", "0.9.4");
        deviceParams.put("net", MediumUtils.getNetworkType(context));
    }

    private void appendUserParams() {
        userParams.put("client_type", "app");
        userParams.put("session_id", String.valueOf(System.currentTimeMillis()));
    }

    public void enableAutoActivityTracking(boolean enabled) {
        activityTracker.enableAutoActivityTracking(enabled);
    }

    public String getAppKey() {
        // Null until setAppKey has stored client_id.
        return userParams.get("client_id");
    }

    public Context getContext() {
        return context;
    }

    /**
     * The merge order user, device, app means app params win on a shared key, the reverse of send;
     * app_key_checked is read live from MediumReporter.
     */
    public Map<String, Object> getContextInfo() {
        Map<String, Object> contextInfo = new HashMap<>();
        contextInfo.putAll(userParams);
        contextInfo.putAll(deviceParams);
        contextInfo.putAll(appBaseParams);
        contextInfo.put("app_key_checked", MediumReporter.getInstance().isAppKeyChecked());
        return contextInfo;
    }

    public String getMdPackageName() {
        return context.getPackageName();
    }

    public void send(Map<String, String> params) {
        // The start marker resets the session id and is removed, so it never appears in the posted
        // event.
        if ("start".equalsIgnoreCase(params.get("&t"))) {
            String sessionId = String.valueOf(System.currentTimeMillis());
            userParams.put("session_id", sessionId);
            params.remove("&t");
            Logger.d("Start new session : %s", sessionId);
        }
        // Reading the flag clears it, so only the first send after an expiry gets event 100001.
        if (activityTracker.needStartNewSession()) {
            params.put("event_id", "100001");
        }

        // Later maps override earlier ones: caller params win over user params, which win over
        // device and app params.
        Map<String, String> paramsAll = new HashMap<>();
        paramsAll.putAll(appBaseParams);
        paramsAll.putAll(deviceParams);
        paramsAll.putAll(userParams);
        paramsAll.putAll(params);

        List<Map<String, String>> eventList = new ArrayList<>();
        eventList.add(paramsAll);
        JsonElement arrayLog = MediumUtils.appendLogs(gson, eventList);

        Logger.d("send op log: %s", arrayLog.toString());
        MediumReporter.getInstance().getServiceProvider().postOpLog(arrayLog.toString());
    }

    public void set(String key, String value) {
        // Empty or null keys are ignored; a null value is stored as is.
        if (!TextUtils.isEmpty(key)) {
            userParams.put(key, value);
        }
    }

    public void setAppKey(String appKey) {
        set("client_id", appKey);
    }

    public void setSessionTimeout(long seconds) {
        // Converts seconds to milliseconds, so 30 becomes 30000.
        activityTracker.setSessionTimeout(seconds * 1000);
    }

    public void setUserId(String uid) {
        // Falls back to MediumUtils.getUId when no uid is given.
        if (TextUtils.isEmpty(uid)) {
            set("user_id", MediumUtils.getUId());
        } else {
            set("user_id", uid);
        }
    }

    public void updateSessionId(String sessionId) {
        set("session_id", sessionId);
    }

    /**
     * lifecycleCount tracks activities started but not yet stopped; zero means the app is in the
     * background.
     */
    public class ActivityTracker implements ActivityTrackListener {
        public long activityStoppedTime;
        public int lifecycleCount;
        public boolean isSessionExpired;
        public boolean enabled;
        /**
         * Negative means unset, in which case isSessionExpired uses the 1000 ms floor.
         */
        public long sessionTimeout = -1;

        private ActivityTracker() {
        }

        private boolean isSessionExpired() {
            //  如果关闭应用间隔的时间大于设置的最小时间间隔，开始一个新的session
            long minTimeStamp = Math.max(1000, sessionTimeout);
            // Example: with a timeout of 30000 and the last stop at elapsed 10000 ms, a start at
            // 39999 keeps the session and one at 40000 expires it. While activityStoppedTime is
            // still 0, the first start counts as expired once the device has been up for at least
            // the minimum interval.
            long currTimeStamp = SystemClock.elapsedRealtime();
            return currTimeStamp >= activityStoppedTime + minTimeStamp;
        }

        private void trackListener() {
            // Stays registered unless tracking is disabled and no timeout was set; a timeout of 0
            // keeps it registered.
            if (sessionTimeout < 0 && !enabled) {
                MediumReporter.getInstance().removeActivityTrackListener(this);
            } else {
                MediumReporter.getInstance().addActivityTrackListener(this);
            }
        }

        public void enableAutoActivityTracking(boolean enabled) {
            this.enabled = enabled;
            trackListener();
        }

        public boolean needStartNewSession() {
            boolean status = isSessionExpired;
            isSessionExpired = false;
            return status;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            //  只有当lifecycleCount为0时，表示Foreground，
            // 然后检查是否过期才能做出重置session的行为。
            // 否则，可能在Activity未切到background时，启动第二个以上的Activity时，
            // 出现session被重置的问题。
            if (lifecycleCount == 0 && isSessionExpired()) {
                isSessionExpired = true;
            }
            lifecycleCount++;

            // Requires the stream builder to be set; activities are matched by simple class name
            // only, so same-named classes in different packages also match.
            boolean found = false;
            List<Class<? extends Activity>> classList =
                    MediumReporter.getInstance().getStreamBuilder().getNativeStreamActivityClasses();
            if (classList != null) {
                for (Class<? extends Activity> clazz : classList) {
                    if (TextUtils.equals(clazz.getSimpleName(), activity.getClass().getSimpleName())) {
                        found = true;
                        break;
                    }
                }
            }
            // 当SessionExpired时，需要计数新的session和切换时间
            if (isSessionExpired && found) {
                // send resets the session id, then consumes the flag and tags this event 100001.
                // If the started activity is not a stream activity, the flag stays set and the
                // next send of any event carries 100001 without a new session id.
                Map<String, String> paramsNew = new HashMap<>();
                paramsNew.put("&t", "start");
                Tracker.this.send(paramsNew);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped at zero so an unmatched stop cannot push the count negative.
            lifecycleCount = Math.max(0, --lifecycleCount);
            // The timestamp is taken only when the last visible activity stops, marking the move
            // to the background.
            if (lifecycleCount == 0) {
                activityStoppedTime = SystemClock.elapsedRealtime();
            }
            Logger.d("Activity is in background [%s]", activity.getClass().getSimpleName());
        }

        public void setSessionTimeout(long timeout) {
            this.sessionTimeout = timeout;
            trackListener();
        }
    }
}
