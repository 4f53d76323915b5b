/*
 * Collects app usage events and sends each one as a single request through HttpManager under the
 * Statistics2Method key. The events are launch, exit, login, search, playback heartbeats, page
 * visits, shares, news playback, comments, favorites, likes and tip-offs. init must run first: it
 * stores the area, device, version, network and channel values that every report copies into its
 * payload, and each report checks the first three before sending. Each report builds a detail map,
 * wraps it with a numeric type code under logDetail, converts that into a RequestBody and hands it
 * to HttpManager along with a callback. All report methods and their callbacks write the shared
 * lastStatus field, which getLastStatus returns as the outcome of the most recent report.
 */
package com.example.sdk2.statisticssdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.log.StatisticsResult;
import app.net.callback.HttpManager;
import app.net.callback.ResponseCallback;
import app.toggle.FeatureToggle;
import common.stats.core.util.RequestBodyBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 统计模块
 */

public class StatisticsLogger {

    /**
     * Holds the object returned by getInstance, which creates it on the first call while this
     * field is still null.
     */
    public static StatisticsLogger instance;
    /**
     * Area ID, device ID and app version are the three values checkInitialized requires; all three
     * stay null until init sets them.
     */
    private String areaId;
    private String deviceId;
    private String appVersion;
    /**
     * Launch number set once per init call. Only reportAppLaunch and reportAppExit send it, so
     * both carry the same value until init runs again.
     */
    private String startNo;
    /**
     * Device brand and OS release, both read from Build in init; only reportAppLaunch sends them.
     */
    private String phoneType;
    /**
     * Outcome of the latest report call. It holds the checkInitialized message when the check
     * fails, or "" once a request has been handed off. The request's callback replaces it with a
     * success or failure text if it runs.
     */
    private String lastStatus;
    private String systemVersion;
    /**
     * The channel name and the network type both come from init. checkInitialized does not test
     * them, so either may be null when a report is sent.
     */
    private String channelName;
    private String netType;
    /**
     * Sent as channelType in every payload; nothing in this class changes it from 1.
     */
    private int channelType = 1;
    /**
     * Sent as systemCode in every payload; it is never reassigned in this class.
     */
    private String systemCode = "Android";

    /**
     * Registers the Statistics2Method key with FeatureToggle; every report passes this same key to
     * HttpManager.request. The registration runs on each construction, so creating another
     * instance with new registers the key again.
     */
    public StatisticsLogger() {
        FeatureToggle.register("Statistics2Method", 2);
    }

    /**
     * Returns the stored logger and constructs it only while the field is null. Values set through
     * init on that object are then visible to every later caller of getInstance.
     */
    public static StatisticsLogger getInstance() {
        if (instance == null) {
            instance = new StatisticsLogger();
        }
        return instance;
    }

    /**
     * Returns "" only when areaId, deviceId and appVersion are all non-empty; otherwise it returns
     * the same not-initialized message whichever one is missing. TextUtils.isEmpty treats null and
     * "" alike, so any report made before init fails here. Each report stores the result in
     * lastStatus and sends only when it is empty.
     */
    private String checkInitialized() {
        if (TextUtils.isEmpty(areaId)) {
            return "SDK 未初始化成功";
        }
        if (TextUtils.isEmpty(deviceId)) {
            return "SDK 未初始化成功";
        }
        if (TextUtils.isEmpty(appVersion)) {
            return "SDK 未初始化成功";
        }
        return "";
    }

    /**
     * 最近一次上报的状态："" 表示已发出，其余为原因或回调的结果
     */
    public String getLastStatus() {
        // Returns null if no report method has run yet, because lastStatus has no initial value.
        // Read right after a report call, it shows "" until that request's callback replaces it.
        return lastStatus;
    }

    /**
     * @param vareaId     当前区域ID
     * @param version     app版本
     * @param network     网络类型
     * @param channel     渠道名称
     */
    public void init(Context context, String vareaId, String version, String network, String channel) {
        // Overwrites every field that init provides. Calling init again therefore replaces the
        // values used by later reports and produces a new startNo.
        areaId = vareaId;
        // DeviceUtils supplies the device ID from the context. If that ID comes back empty,
        // checkInitialized rejects every report.
        deviceId = DeviceUtils.getDeviceId(context);//获取设备ID
        appVersion = version;//程序版本
        netType = network;//网络类型
        channelName = channel;//渠道名称
        // Current time in milliseconds, an underscore, then the device ID; for example 12345 and
        // dev1 give "12345_dev1". A null device ID becomes the text "null" here rather than
        // throwing.
        startNo = System.currentTimeMillis() + "_" + String.valueOf(deviceId);//程序启动编号
        // Build.BRAND and Build.VERSION.RELEASE are read once here, and later reports send these
        // stored copies.
        phoneType = android.os.Build.BRAND;//手机类型
        systemVersion = Build.VERSION.RELEASE;//系统版本
    }

    /**
     * app退出
     *
     * @param startTime 启动时间
     * @param timeLength  时长
     */
    public boolean reportAppExit(int startTime, int timeLength) {
        // Runs the init check and stores its message first. A failed check therefore leaves
        // lastStatus describing the missing setup and returns false without making a request.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            // Exit detail: the shared identity fields, the startNo that reportAppLaunch also sends
            // for this init, and the caller's startTime and timeLength as given.
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("startNo", startNo);
            map.put("channelName", channelName);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("startTime", startTime);
            map.put("timeLength", timeLength);

            // Outer body with two keys: type 11 is this report's code and logDetail carries the
            // detail map. Every report method uses this same two-key shape with its own type code,
            // each a different value from 1 to 14.
            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 11);
            httpMap.put("logDetail", map);

            // RequestBodyBuilder turns the nested map into the OkHttp RequestBody that HttpManager
            // receives.
            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // Sent under the same key the constructor registered. The anonymous callback writes
            // lastStatus on this logger, so a later report can overwrite the outcome of an earlier
            // one.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                // Runs the base error handling first, then stores the failure text with the result
                // string appended; a null result appears as "null".
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "APP退出日志发送失败:" + result;
                }

                // Only delegates to the base class, so completion leaves lastStatus unchanged.
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                // On success, lastStatus becomes the exit-report success text.
                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "APP退出日志发送成功";
                }
            });
            // true only means the request was passed to HttpManager; delivery is reflected only
            // through lastStatus, set by the callback.
            return true;
        }

        // Reached only when checkInitialized returned a message, which lastStatus now holds.
        return false;
    }

    /**
     * 登录
     *
     * @param userId 用户ID
     * @param type 操作类型
     */
    public boolean reportLogin(String userId, int type) {
        // Same check-then-send flow as reportAppExit, using type 7 and login-specific status
        // texts.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("channelName", channelName);
            // The caller's type argument is sent under the key operateType.
            map.put("operateType", type);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            // userId goes in exactly as given, so it may be null. Every other report that has a
            // userId sends "" in place of a null or empty one.
            map.put("userId", userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 7);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the login success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "APP登录日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "APP登录日志发送成功";
                }
            });

            // Returns true once the request has been handed off, and false when the init check
            // fails.
            return true;
        }

        return false;
    }

    /**
     * 搜索
     *
     * @param userId 用户ID
     * @param content 搜索关键字
     */
    public boolean reportSearch(String userId, String content) {
        // Type 8 search report; content is sent unchanged, including when it is empty or null.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("channelName", channelName);
            map.put("content", content);
            // A null or empty userId becomes "", so this key always has a non-null value. The same
            // rule holds in every report except reportLogin and the two reports that carry no
            // userId.
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 8);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the search success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "搜索日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "搜索日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 频道播放心跳日志
     *
     * @param userId 用户ID
     * @param sourceId 频道ID
     * @param sourceName 频道名称
     * @param heartbeatLength 心跳时长
     * @param liveType 频道类型
     */
    public boolean reportChannelPlayHeartbeat(String userId, String sourceId, String sourceName, int heartbeatLength, int liveType) {
        // Type 6 playback heartbeat for a channel. sourceId, sourceName, heartbeatLength and
        // liveType are passed through unchanged.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("sourceId", sourceId);
            map.put("sourceName", sourceName);
            map.put("heartbeatLength", heartbeatLength);
            map.put("channelName", channelName);
            map.put("liveType", liveType);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 6);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the channel heartbeat success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "频道播放心跳日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "频道播放心跳日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 活动直播播放心跳日志
     *
     * @param userId 用户ID
     * @param sourceId 频道ID
     * @param sourceName 频道名称
     * @param heartbeatLength 心跳时长
     * @param liveType 频道类型
     */
    public boolean reportLivePlayHeartbeat(String userId, String sourceId, String sourceName, int heartbeatLength, int liveType, int totalTime, String offTime) {
        // Type 13 heartbeat for live events. It sends the same fields as
        // reportChannelPlayHeartbeat and adds totalTime and offTime.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("channelName", channelName);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("liveType", liveType);
            map.put("sourceId", sourceId);
            map.put("sourceName", sourceName);
            map.put("heartbeatLength", heartbeatLength);
            map.put("totalTime", totalTime);
            // The payload key is spelled offtime in lowercase, while the parameter is offTime;
            // reportFeaturePageVisit uses the same key spelling.
            map.put("offtime", offTime);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 13);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the live heartbeat success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "活动直播播放心跳日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "活动直播播放心跳日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 页面访问数据
     *
     * @param userId 用户ID
     * @param sourceId 栏目ID
     * @param sourceName 栏目名称
     * @param timeLength 访问时长
     * @param operateType 操作类型
     * @param isHome 是否是首页
     * @param action 动作
     * @param sourceType 页面类型
     * @param sourcePage 页面名称
     * @param pChannel 频道
     */
    public boolean reportPageVisit(String userId, String sourceId, String sourceName, int timeLength, int operateType, int isHome, String action, String sourceType, String sourcePage, String pChannel) {
        // Type 14 page-visit report. All ten caller values are copied into the detail map, and
        // only userId is normalized.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("action", action);
            map.put("systemCode", systemCode);
            map.put("channelName", channelName);
            map.put("sourceId", sourceId);
            map.put("sourceName", sourceName);
            map.put("timeLength", timeLength);
            // isHome and operateType are ints passed straight through; no range is checked here.
            map.put("isHome", isHome);
            map.put("operateType", operateType);
            map.put("sourceType", sourceType);
            map.put("sourcePage", sourcePage);
            // pChannel is the caller's value and is separate from the channelName stored by init,
            // which is also sent.
            map.put("pChannel", pChannel);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 14);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the page-visit success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "页面访问数据发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "页面访问数据发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 分享日志
     *
     * @param userId 用户ID
     * @param sourceId 内容ID
     * @param sourceName   内容名称
     * @param channelId 渠道编号
     * @param sourceType   栏目类型
     */
    public boolean reportShare(String userId, String sourceId, String sourceName, int channelId, String sourceType) {
        // Type 4 share report. channelId here is an int from the caller, separate from the stored
        // channelName and the fixed channelType.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("sourceId", sourceId);
            map.put("channelName", channelName);
            map.put("sourceType", sourceType);
            map.put("sourceName", sourceName);
            map.put("channelId", channelId);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 4);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the share success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "分享日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "分享日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 新闻点播（视频）播放日志
     *
     * @param userId 用户ID
     * @param sourceId 稿件ID
     * @param sourceName 稿件名称
     * @param timeLength 内容时长
     * @param isComplete 是否播放完成
     */
    public boolean reportNewsPlay(String userId, String sourceId, String sourceName, int timeLength, boolean isComplete) {
        // Type 9 news video playback report.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("sourceId", sourceId);
            map.put("sourceName", sourceName);
            map.put("channelName", channelName);
            // The timeLength argument is sent under the key contentLength rather than timeLength.
            map.put("contentLength", timeLength);
            // isComplete goes into the map as a Boolean, while most other flags in these reports
            // are ints.
            map.put("isComplete", isComplete);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 9);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the news playback success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "新闻点播（视频）播放日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "新闻点播（视频）播放日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 评论日志
     *
     * @param userId 用户ID
     * @param sourceId 评论源对象ID
     * @param sourceName 评论名称
     * @param commentDetail 评论内容
     * @param sourceType 栏目类型
     */
    public boolean reportComment(String userId, String sourceId, String sourceName, String commentDetail, String sourceType) {
        // Type 3 comment report; commentDetail is sent as given, with no length or emptiness
        // check.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("sourceId", sourceId);
            map.put("sourceName", sourceName);
            map.put("sourceType", sourceType);
            map.put("channelName", channelName);
            map.put("commentDetail", commentDetail);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 3);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the comment success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "评论日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "评论日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 功能页面访问日志
     *
     * @param userId 用户ID
     * @param sourceId 栏目ID
     * @param sourceName 栏目名称
     * @param sourceTag 访问类型
     * @param action 动作
     * @param channelId 渠道编号
     * @param timeLength 访问时长
     * @param sourceType 功能类型
     * @param offTime 离开时间
     * @param path 路径
     * @param summary 访问记录分类
     */
    public boolean reportFeaturePageVisit(String userId, String sourceId, String sourceName, String sourceTag, String action, String channelId, int timeLength, String sourceType, String offTime, String path, String summary) {
        // Type 1 feature-page visit report. Here channelId is a String, unlike reportShare where
        // it is an int.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("sourceType", sourceType);
            map.put("sourceId", sourceId);
            map.put("sourceName", sourceName);
            map.put("channelName", channelName);
            map.put("sourceTag", sourceTag);
            map.put("action", action);
            map.put("channelId", channelId);
            map.put("timeLength", timeLength);
            // Uses the lowercase offtime key, as reportLivePlayHeartbeat does.
            map.put("offtime", offTime);
            // path and summary are sent unchanged, and null values stay null in the map.
            map.put("path", path);
            map.put("summary", summary);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 1);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the feature-page visit success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "功能页面访问日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "功能页面访问日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 收藏日志
     *
     * @param userId 用户ID
     * @param sourceId 栏目ID
     * @param sourceName 栏目名称
     * @param sourceType 栏目类型
     * @param operationType 是否收藏
     */
    public boolean reportFavorite(String userId, String sourceId, String sourceName, String sourceType, boolean operationType) {
        // Type 2 favorite report. operationType is a boolean here, whereas reportLike sends an int
        // under the same key.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("operationType", operationType);
            map.put("channelName", channelName);
            map.put("sourceId", sourceId);
            map.put("sourceName", sourceName);
            map.put("sourceType", sourceType);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 2);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the favorite success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "新闻、直播等页面收藏日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "新闻、直播等页面收藏日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * APP启动日志
     *
     * @param channel 渠道名称
     */
    public boolean reportAppLaunch(String channel) {
        // Type 10 launch report, the only payload that carries phoneType and systemVersion.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            // Sends the startNo created by init, the same one reportAppExit sends for this run.
            map.put("startNo", startNo);
            // channelName here comes from the channel argument, not from the value stored by init,
            // so the two can differ.
            map.put("channelName", channel);
            map.put("phoneType", phoneType);
            map.put("systemVersion", systemVersion);
            map.put("netType", netType);
            map.put("systemCode", systemCode);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 10);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the launch success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "APP启动日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "APP启动日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 点赞日志
     *
     * @param userId 用户ID
     * @param sourceId 点赞源对象ID
     * @param sourceName 点赞名称
     * @param operationType 操作类型
     * @param sourceType 栏目类型
     */
    public boolean reportLike(String userId, String sourceId, String sourceName, int operationType, String sourceType) {
        // Type 5 like report. operationType is an int here, unlike the boolean used by
        // reportFavorite.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelType", channelType);
            map.put("channelName", channelName);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("sourceId", sourceId);
            map.put("sourceName", sourceName);
            map.put("operationType", operationType);
            map.put("sourceType", sourceType);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 5);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the like success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "点赞日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "点赞日志发送成功";
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 爆料日志
     */
    public boolean reportTipOff(String userId, String sourceId, String sourceContent, String blTitle, String sourceType) {
        // Type 12 tip-off report. It sends blTitle and sourceContent, and carries no sourceName.
        lastStatus = checkInitialized();
        if (TextUtils.isEmpty(lastStatus)) {
            Map<String, Object> map = new HashMap<>();
            map.put("areaId", areaId);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("channelName", channelName);
            map.put("channelType", channelType);
            map.put("netType", netType);
            map.put("systemCode", systemCode);
            map.put("blTitle", blTitle);
            map.put("sourceId", sourceId);
            map.put("sourceContent", sourceContent);
            map.put("sourceType", sourceType);
            map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);

            Map<String, Object> httpMap = new HashMap<>();
            httpMap.put("type", 12);
            httpMap.put("logDetail", map);

            RequestBody requestBody = RequestBodyBuilder.build(httpMap);

            // The callback sets the tip-off success or failure text in lastStatus.
            HttpManager.getInstance().request("Statistics2Method", requestBody, new ResponseCallback<StatisticsResult>(StatisticsResult.class) {
                @Override
                public void onError(Throwable throwable, String result, int statusCode) {
                    super.onError(throwable, result, statusCode);
                    lastStatus = "爆料日志发送失败:" + result;
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void handleSuccess(StatisticsResult data) {
                    lastStatus = "爆料日志发送成功";
                }
            });
            // Returns true once the request has been handed off, and false when the init check
            // fails.
            return true;
        }

        return false;
    }
}
