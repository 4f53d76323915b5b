/*
 * Stand-in for XRecyclerView's ArrowRefreshHeader (com.jcodecraeer.xrecyclerview), which no registry serves:
 * the pull-to-refresh header. XRecyclerView's header here is its own; of this class the app uses only
 * friendlyTime, the "how long ago" text of a time.
 */
package com.jcodecraeer.xrecyclerview;

import java.util.Date;

public class ArrowRefreshHeader {

    public static String friendlyTime(Date time) {
        long seconds = (System.currentTimeMillis() - time.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        if (days < 365) {
            return days / 30 + "个月前";
        }
        return days / 365 + "年前";
    }
}
