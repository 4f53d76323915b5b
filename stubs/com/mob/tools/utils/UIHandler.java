/*
 * Stand-in for MobTech's UIHandler (com.mob.tools.utils), which no registry serves: it hands a message
 * to the given callback on the main thread, now or after a delay.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return sendMessageDelayed(msg, 0, callback);
    }

    public static boolean sendMessageDelayed(final Message msg, long delayMillis, final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        }, delayMillis);
    }
}
