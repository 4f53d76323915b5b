/*
 * Static facade over the singleton StatisticsLogger. init hands the logger the context and the
 * area, version, network and channel values. Every other method calls one report method of the
 * logger and then returns the logger's getLastStatus string. No state is kept here: each call
 * fetches the singleton again, so the returned status is whatever the logger holds once its report
 * method has returned.
 */
package com.example.sdk2.statisticssdk;

import android.content.Context;

/**
 * 统计模块的静态入口：每个方法转给 StatisticsLogger 的同名上报，返回上报后的状态（"" 表示已发出）
 */
public class StatisticsSdk {

    /**
     * The five values go to the logger's init unchanged and in the same order.
     */
    public static void init(Context context, String areaId, String version, String network, String channel) {
        StatisticsLogger.getInstance().init(context, areaId, version, network, channel);
    }

    public static String appStart(String channel) {
        StatisticsLogger.getInstance().reportAppLaunch(channel);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    /**
     * startTime and timeLength are passed through as given ints; no unit conversion happens here.
     */
    public static String appStop(int startTime, int timeLength) {
        StatisticsLogger.getInstance().reportAppExit(startTime, timeLength);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    public static String appLogin(String userId, int type) {
        StatisticsLogger.getInstance().reportLogin(userId, type);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    public static String searchLog(String userId, String content) {
        StatisticsLogger.getInstance().reportSearch(userId, content);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    public static String tvPlay(String userId, String sourceId, String sourceName, int heartbeatLength, int liveType) {
        StatisticsLogger.getInstance().reportChannelPlayHeartbeat(userId, sourceId, sourceName, heartbeatLength, liveType);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    /**
     * Shares its first five arguments with tvPlay, adds totalTime and offTime, and goes to a
     * separate report method.
     */
    public static String livePlay(String userId, String sourceId, String sourceName, int heartbeatLength, int liveType, int totalTime, String offTime) {
        StatisticsLogger.getInstance().reportLivePlayHeartbeat(userId, sourceId, sourceName, heartbeatLength, liveType, totalTime, offTime);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    /**
     * @param operateType 0 进入页面，1 离开页面
     */
    public static String pageInfoVisit(String userId, String sourceName, String sourceId, int timeLength, String operateType, String sourceType, String sourcePage, String pChannel) {
        // operateType arrives as a string and is parsed here, so "0" becomes 0 and "1" becomes 1;
        // null or non-numeric text throws NumberFormatException before anything is reported. This
        // method takes sourceName before sourceId, but the logger takes sourceId first, so the
        // call swaps them into the logger's order. The fixed 0 and "" fill two logger parameters
        // this facade does not expose.
        StatisticsLogger.getInstance().reportPageVisit(userId, sourceId, sourceName, timeLength, Integer.parseInt(operateType), 0, "", sourceType, sourcePage, pChannel);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    public static String shareLog(String userId, String sourceId, String sourceName, int channelId, String sourceType) {
        StatisticsLogger.getInstance().reportShare(userId, sourceId, sourceName, channelId, sourceType);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    public static String commentaryLog(String userId, String sourceId, String sourceName, String commentDetail, String sourceType) {
        StatisticsLogger.getInstance().reportComment(userId, sourceId, sourceName, commentDetail, sourceType);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    public static String newsInfoVisit(String userId, String sourceId, String sourceName, String sourceTag, String action, String channelId, int timeLength, String sourceType, String offTime, String path, String summary) {
        StatisticsLogger.getInstance().reportFeaturePageVisit(userId, sourceId, sourceName, sourceTag, action, channelId, timeLength, sourceType, offTime, path, summary);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    /**
     * operationType is a boolean here, unlike thumbsUpLog's int, and goes through unconverted.
     */
    public static String newsInfoCollect(String userId, String sourceId, String sourceName, String sourceType, boolean operationType) {
        StatisticsLogger.getInstance().reportFavorite(userId, sourceId, sourceName, sourceType, operationType);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    public static String thumbsUpLog(String userId, String sourceId, String sourceName, int operationType, String sourceType) {
        StatisticsLogger.getInstance().reportLike(userId, sourceId, sourceName, operationType, sourceType);
        return StatisticsLogger.getInstance().getLastStatus();
    }

    /**
     * sourceContent and blTitle go to the logger in this same order, unchanged.
     */
    public static String reportLog(String userId, String sourceId, String sourceContent, String blTitle, String sourceType) {
        StatisticsLogger.getInstance().reportTipOff(userId, sourceId, sourceContent, blTitle, sourceType);
        return StatisticsLogger.getInstance().getLastStatus();
    }
}
