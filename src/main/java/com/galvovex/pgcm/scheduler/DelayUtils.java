package com.galvovex.pgcm.scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after a delay.
 */
public class DelayUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
