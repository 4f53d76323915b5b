/*
 * Forwards a video-play report to the StatisticsLogger singleton, then returns that logger's last
 * status string.
 */
package com.example.sdk2.statisticssdk;

/**
 * 点播（视频）播放的静态入口，转给 StatisticsLogger，返回上报后的状态（"" 表示已发出）
 */
public class StatisticsAgent {

    public static String newsVideoPlay(String userId, String sourceId, String sourceName, int timeLength, boolean isComplete) {
        StatisticsLogger.getInstance().reportNewsPlay(userId, sourceId, sourceName, timeLength, isComplete);
        return StatisticsLogger.getInstance().getLastStatus();
    }
}
