/*
 * Turns a millisecond count into clock text, dropping leftover milliseconds.
 */
package com.bravizo.model.utils;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class TimeFormater {

    /**
     * 毫秒转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatMs(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // 3,725,000 ms is 3725 s: 1 hour, 2 minutes, 5 seconds, printed "01:02:05"; 125,000 ms
            // prints "02:05".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
