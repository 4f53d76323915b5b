/*
 * Runs one delayed callback on the main thread for the audio sleep timer, with a public flag that
 * tells whether it is pending. start cancels any earlier timer first, so at most one is pending at
 * a time.
 */
package com.galvovex.pgcm.audioplay.timing.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * 音频定时关闭：到时执行一次回调。
 */
public class SleepTimer {

    public static boolean timerRunning;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable task;

    public static void start(long millis, final Runnable onFinish) {
        reset();
        task = new Runnable() {
            @Override
            public void run() {
                // State is cleared before onFinish runs, so the callback may start a new timer.
                timerRunning = false;
                task = null;
                onFinish.run();
            }
        };
        timerRunning = true;
        handler.postDelayed(task, millis);
    }

    public static void reset() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
        timerRunning = false;
    }
}
