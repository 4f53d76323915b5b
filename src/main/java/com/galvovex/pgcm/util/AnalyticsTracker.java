/*
 * Sends user-behaviour analytics events to two SDKs: GsManager events built as JSON with an event
 * code, a name and page fields, and StatisticsSdk calls that take the user's mobile number and
 * return a string that is then logged. A single lazily created instance initializes both SDKs in
 * initSdks. Each track method checks the matching switch (isGetuiEnabled or isTrackerEnabled, both
 * of which require privacy consent) and calls initSdks again while no SDK has come up. Start times
 * and the last visited page are kept in fields, so that a later stop or leave call can report a
 * duration and the page being left. The methods at the end only forward to the track methods under
 * other names.
 */
package com.galvovex.pgcm.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.getui.gs.sdk.GsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点工具类
 */
public class AnalyticsTracker {
    /**
     * Used both as the log tag and as the prefix of each debug message, so changing it changes
     * those log lines too.
     */
    protected static String TAG = "com.galvovex.pgcm.util.o";
    /**
     * Volatile, so that the double-checked locking in getInstance does not hand another thread a
     * reference before the constructor's writes are visible.
     */
    private static volatile AnalyticsTracker instance;
    //GS初始化
    private boolean sdkInitialized = false;
    /**
     * Chooses between sending each GsManager event with its JSON properties and sending only the
     * bare event code; it starts true and nothing in this class assigns it.
     */
    private boolean jsonEventEnabled = true;
    /**
     * Reads the UMENG_CHANNEL meta-data value of the app's own package on every call. A missing
     * key gives the empty string, while any exception, such as a package without a meta-data
     * bundle, gives the fixed fallback value instead.
     */
    private String getUmengChannel() {
        String UMENG_CHANNEL = "";
        try {
            ApplicationInfo appInfo = ReaderApplication.applicationContext.getPackageManager().getApplicationInfo(
                    ReaderApplication.applicationContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL", "");
        } catch (Exception e) {
            e.printStackTrace();
            UMENG_CHANNEL = "AppChina";
        }
        return UMENG_CHANNEL;
    }

    /**
     * Initializing here means the first getInstance call already brings up whichever SDKs are
     * enabled at that moment. If consent or config only arrives later, the per-event checks call
     * initSdks again while the initialized flag is still false.
     */
    private AnalyticsTracker() {
        initSdks();
    }

    /**
     * The outer null check avoids locking once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Wall-clock milliseconds set by trackAppStart and read by trackAppStop; it stays 0 if stop is
     * reported without an earlier start in this process.
     */
    private long appStartTime = 0;
    /**
     * Set when a page is entered by either trackPageInfoVisit or trackPageInfoVisitSecondary, and
     * read when it is left; both share this one field, so entering a page in one flow restarts the
     * timer of the other.
     */
    private long pageStartTime = 0;
    private long lastEventTime = 0;
    /**
     * Public and mutable; it is passed unchanged as the interval argument of every
     * StatisticsSdk.tvPlay call, so any caller that changes it affects all later reports.
     */
    public static int tvPlayInterval = 60;
    /**
     * Public and mutable; it is passed unchanged as the interval argument of every
     * StatisticsSdk.livePlay call.
     */
    public static int livePlayInterval = 60;
    /**
     * Channel name, id and category of the last page passed to trackPageInfoVisit; a leave call
     * reports these instead of its own arguments.
     */
    private String lastPageName, lastPageId, lastPageCategory;
    /**
     * Title, url and type saved by trackPageInfoVisitSecondary for its next leave call; the url
     * holds whatever was passed as mChannelId, and the type holds channelName.
     */
    private String lastPageType, lastPageTitle, lastPageUrl;

    /**
     * 广西云埋点开关
     */
    private boolean guangxiyunEnabled ;
    /**
     * 应用启动事件
     */
    public void trackAppStart() {
        //个推
        if (isGetuiEnabled()) {
            // With JSON enabled, the event carries its code and name as properties; otherwise only
            // the code is sent, and the same pattern repeats in every GsManager branch below.
            if (jsonEventEnabled) {
                try {
                    JSONObject json= new JSONObject();
                    json.put("EventCode", "AS0000");
                    json.put("EventName", "客户端启动");
                    GsManager.getInstance().onEvent("AS0000", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("AS0000");
            }
        }
        //四川麦点
        if (isTrackerEnabled()) {
            try {
                // initSdks is retried before each StatisticsSdk call for as long as no SDK has set
                // the initialized flag.
                if (!sdkInitialized)
                    initSdks();
                // Recorded only when the statistics tracker is enabled, so the duration in
                // trackAppStop is measured from here.
                appStartTime = System.currentTimeMillis();
                String backevent = com.example.sdk2.statisticssdk.StatisticsSdk.appStart(getUmengChannel());
                Logger2.info("sichuanmaidian", "appStart埋点，返回值：" + backevent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 应用停止事件
     */
    public void trackAppStop() {
        if (isTrackerEnabled()) {
            try {
                if (!sdkInitialized)
                    initSdks();
                // Duration computed by DateUtils from the recorded start to now; if appStartTime
                // is still 0, the helper receives 0 as the start.
                int appRunTime = DateUtils.getDurationBetween(appStartTime, System.currentTimeMillis());
                // The start is passed as whole seconds, because integer division drops the
                // milliseconds: for example, 12345 ms becomes 12.
                String backtimes = com.example.sdk2.statisticssdk.StatisticsSdk.appStop((int) (appStartTime / 1000), appRunTime);
                Logger2.info("sichuanmaidian", "appStop埋点，返回值：" + backtimes + " 启动时长：" + appRunTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用登录
     */
    public void trackLogin(int loginType) {
        if (isTrackerEnabled()) {
            try {
                if (!sdkInitialized)
                    initSdks();

                // The mobile is empty when no account is logged in; loginType is passed through as
                // given.
                String loginvalue = com.example.sdk2.statisticssdk.StatisticsSdk.appLogin(getUserMobile(), loginType);
                Logger2.info("sichuanmaidian", "appLogin埋点，返回值：" + loginvalue);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 频道切换点击事件
     *
     * @param channelName
     * @param lastChannelName
     */
    public void trackChannelSwitch(String channelName, String lastChannelName) {
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "20001");
                    json.put("EventName", "频道切换");
                    // PageType is 首页 when switching to the 资讯 channel and is otherwise the channel
                    // being left; channelName must not be null because equals is called on it.
                    json.put("PageType", channelName.equals("资讯") ? "首页" : lastChannelName);
                    json.put("EventAction", channelName);
                    GsManager.getInstance().onEvent("20001", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("20001");
            }
            Logger2.debug(TAG, TAG + "-app channelSwichClickEvent-");
        }
    }

    /**
     * 导航栏点击
     */
    public void trackNavClick(String navType) {
        //个推
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "10001");
                    json.put("EventName", "导航栏点击");
                    json.put("EventAction", navType);
                    // Same mapping applied to the tapped tab itself: 资讯 reports 首页, and any other
                    // tab reports its own name; navType must not be null.
                    json.put("PageType", navType.equals("资讯")?"首页":navType);
                    GsManager.getInstance().onEvent("10001", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("10001");
            }
            Logger2.debug(TAG, TAG + "-app navClickEvent-");
        }


    }

    /**
     * 文章点击事件事件
     *
     * @param mNewsId      当前文章id
     * @param mNewsColumn
     * @param mChannelName
     * @param mNewsTitle
     */

    public void trackArticleClick(String mNewsId, String mNewsColumn,
                                  String mChannelName, String mNewsTitle) {
        //个推
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "20002");
                    json.put("EventName", "新闻列表点击");
                    // Always reported from the home page; the four arguments fill the object id,
                    // the column id, the channel name and the title.
                    json.put("PageType", "首页");
                    json.put("SelfObjectId", mNewsId);
                    json.put("EventChannelClassId", mNewsColumn);
                    json.put("EventChannelClassName", mChannelName);
                    json.put("EventObjectName", mNewsTitle);
                    json.put("EventObjectType", "C01");
                    GsManager.getInstance().onEvent("20002", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("20002");
            }
            Logger2.debug(TAG, TAG + "-app articleClickEvent-");
        }

    }

    /**
     * 文章点击事件事件
     *
     * @param mNewsId      当前文章id
     * @param mNewsColumn
     * @param mChannelName
     * @param mNewsTitle
     * @param pageType
     */

    public void trackArticleClickWithType(String mNewsId, String mNewsColumn,
                                  String mChannelName, String mNewsTitle,String pageType) {
        //个推
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "20002");
                    json.put("EventName", "新闻列表点击");
                    // Both a type containing 资讯 and an empty type map to 首页, so 资讯频道 and "" both
                    // report 首页 while 视频 stays 视频; pageType must not be null.
                    json.put("PageType", (pageType.contains("资讯") || pageType.equals("") ) ? "首页" : pageType);
                    json.put("SelfObjectId", mNewsId);
                    json.put("EventChannelClassId", mNewsColumn);
                    json.put("EventChannelClassName", mChannelName);
                    json.put("EventObjectName", mNewsTitle);
                    json.put("EventObjectType", "C01");
                    GsManager.getInstance().onEvent("20002", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("20002");
            }
            Logger2.debug(TAG, TAG + "-app articleClickEvent-");
        }

    }

    /**
     * 文章点赞事件
     *
     * @param mNewsId
     * @param mNewsColumn
     * @param mChannelName
     * @param mNewsTitle
     * @param ding
     */

    public void trackArticleLike(String mNewsId, String mNewsColumn,
                                 String mChannelName, String mNewsTitle, String url, int ding) {
        //个推
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();

            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "A0021");
                    json.put("EventName", "点击点赞");
                    json.put("PageType", "新闻详情页" );
                    json.put("SelfObjectId", mNewsId);
                    json.put("EventChannelClassId", mNewsColumn);
                    json.put("EventChannelClassName", mChannelName);
                    json.put("EventObjectName", mNewsTitle);
                    json.put("EventLinkUrl", url);
                    json.put("EventObjectType", "C01");
                    GsManager.getInstance().onEvent("A0021", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                GsManager.getInstance().onEvent("A0021");
            }
            Logger2.debug(TAG, TAG + "-app articleLikeClickEvent-");

        }
        // The StatisticsSdk like report runs independently of the GsManager branch above; it
        // passes a literal 1 and the ding count turned into a string.
        if (isTrackerEnabled()) {
            if (!sdkInitialized)
                initSdks();
            try {
                String likeback = com.example.sdk2.statisticssdk.StatisticsSdk.thumbsUpLog(getUserMobile(), "" + mNewsId, mNewsTitle, 1, "" + ding);
                Logger2.info("sichuanmaidian", "thumbsUpLog埋点，返回值：" + likeback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 收藏点击事件事件
     *
     * @param mNewsId
     * @param mNewsColumn
     * @param mChannelName
     * @param mNewsTitle
     */

    public void trackArticleCollect(boolean iscollect,String mNewsId, String mNewsColumn,
                                    String mChannelName, String mNewsTitle, String url, int ding) {
        // Cancelling a collection is also reported through the common-package tracker when the
        // flag read in initSdks allows it; collecting is not reported there.
        if (!iscollect&&guangxiyunEnabled) {
            com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleCancelCollected(mNewsTitle, mChannelName, url,  mNewsId);
        }
        //个推
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    // The collected flag picks both the code and the name, and the same choice is
                    // repeated in the onEvent call below, so the two must be changed together.
                    json.put("EventCode", iscollect ? "A0021" : "A0124");
                    json.put("EventName", iscollect ? "点击收藏" : "取消收藏");
                    json.put("PageType", "新闻详情页");
                    json.put("SelfObjectId", mNewsId);
                    json.put("EventChannelClassId", mNewsColumn);
                    json.put("EventChannelClassName", mChannelName);
                    json.put("EventObjectName", mNewsTitle);
                    json.put("EventLinkUrl", url);
                    json.put("EventObjectType", "C01");

                    GsManager.getInstance().onEvent(iscollect ? "A0021" : "A0124", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                GsManager.getInstance().onEvent(iscollect ? "A0021" : "A0124");
            }

            Logger2.debug(TAG, TAG + "-app articleLikeClickEvent-" + "isCollect:" + iscollect);

        }
        if (isTrackerEnabled()) {
            try {
                if (!sdkInitialized)
                    initSdks();
                // Here iscollect is passed as is, so the statistics side receives both collect and
                // cancel actions.
                String collect = com.example.sdk2.statisticssdk.StatisticsSdk.newsInfoCollect(getUserMobile(), mNewsId, mNewsTitle, "" + ding, iscollect);
                Logger2.info("sichuanmaidian", "newsInfoCollect埋点，返回值：" + collect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面停留时长事件
     *
     * @param mNewsId
     * @param mNewsColumn
     * @param mChannelName
     * @param mNewsTitle
     * @param url
     * @param infoPer
     */
    public void trackPageRemainTime(String mNewsId, String mNewsColumn,
                                    String mChannelName, String mNewsTitle, String url, float infoPer) {
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "APS0010");
                    json.put("EventName", "页面停留时长");
                    json.put("PageType", "新闻详情页");
                    json.put("SelfObjectId", mNewsId);
                    json.put("EventChannelClassId", mNewsColumn);
                    json.put("EventChannelClassName", mChannelName);
                    json.put("EventObjectName", mNewsTitle);
                    json.put("EventLinkUrl", url);
                    json.put("EventObjectType", "C01");
                    // Stored as a float property, exactly as the caller supplies it.
                    json.put("EventPagePercent", infoPer);
                    GsManager.getInstance().onEvent("APS0010", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("APS0010");
            }
            Logger2.debug(TAG, TAG + "-app pageRemainTimeEvent-");

        }
    }

    /**
     * 频道停留时长事件
     *
     * @param mChannelName
     * @param pageType
     * @param isTrack      是否是跟踪点
     */
    public void trackChannelRemainTime(String mChannelName, String pageType, boolean isTrack) {

        // The common-package tracker gets the inverted flag, so a begin call here (isTrack true)
        // reaches trackDuration with false, and an end call reaches it with true.
        if (guangxiyunEnabled) {
            com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackDuration(mChannelName, !isTrack);
        }
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "APS0021");
                    json.put("EventName", "频道停留时长");
                    json.put("PageType", pageType.equals("资讯")?"首页":pageType);
                    json.put("EventAction", mChannelName);
                    json.put("EventObjectType", "C90");
                    // Both the JSON branch and the bare branch choose begin or end the same way:
                    // true opens the timed APS0021 event and false closes it.
                    if (isTrack) {
                        GsManager.getInstance().onBeginEvent("APS0021", json);
                    } else {
                        GsManager.getInstance().onEndEvent("APS0021", json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                if (isTrack) {
                    GsManager.getInstance().onBeginEvent("APS0021");
                } else {
                    GsManager.getInstance().onEndEvent("APS0021");
                }
            }
            Logger2.debug(TAG, TAG + "-app channelRemainEvent-");

        }
    }

    /**
     * 搜索点击事件
     *
     * @param searchKey
     */
    public void trackSearchClick(String searchKey) {
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "A0013");
                    json.put("EventName", "点击搜索");
                    json.put("PageType", "首页");
                    // The raw search text goes into the properties; the StatisticsSdk call below
                    // sends the same text.
                    json.put("EventSearchWord", searchKey);
                    GsManager.getInstance().onEvent("A0013", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("A0013");
            }
            Logger2.debug(TAG, TAG + "-app searchClickEvent-");
        }
        //麦点
        if (isTrackerEnabled()) {
            if (!sdkInitialized)
                initSdks();
            try {
                String searchback = com.example.sdk2.statisticssdk.StatisticsSdk.searchLog(getUserMobile(), searchKey);
                Logger2.info("sichuanmaidian", "searchLog埋点，返回值：" + searchback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 第三方分享成功事件
     *
     * @param shareSource 为-1时不上报麦点
     * @param shareType
     * @param newsId
     * @param channelId
     * @param channelName
     * @param newsTitle
     * @param newsUrl
     */
    public void trackShareSuccess(int shareSource, String shareType, String newsId, String channelId, String channelName,
                                  String newsTitle, String newsUrl) {
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "A0022");
                    // 复制链接 gets its own event name; any other type becomes 分享到<type>成功, so 微信
                    // gives 分享到微信成功.
                    if (shareType.equals("复制链接")) {
                        json.put("EventName", "复制链接");
                    } else {
                        json.put("EventName", "分享到" + shareType + "成功");
                    }
                    json.put("EventAction", shareType);
                    json.put("PageType", "新闻详情页");
                    json.put("SelfObjectId", newsId);
                    json.put("EventChannelClassId", channelId);
                    json.put("EventChannelClassName", channelName);
                    json.put("EventObjectName", newsTitle);
                    json.put("EventLinkUrl", newsUrl);
                    json.put("EventObjectType", "C01");

                    GsManager.getInstance().onEvent("A0022", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                GsManager.getInstance().onEvent("A0022");
            }
            Logger2.debug(TAG, TAG + "-app thridShareSuccessEvent-");

        }
        if (isTrackerEnabled()) {
            if (!sdkInitialized)
                initSdks();
            // A source of -1 skips only the StatisticsSdk report; by this point the GsManager
            // event above has already been sent and initSdks has already run.
            if (shareSource == -1)
                return;
            // The share type is mapped to a code by substring, and the first match wins: 微信朋友圈
            // gives 0, 新浪微博 gives 1, QQ空间 gives 2, and 复制链接 falls through to 3.
            int type = 3;
            if (shareType.contains("微信")) {
                type = 0;
            } else if (shareType.contains("微博")) {
                type = 1;
            } else if (shareType.contains("QQ")) {
                type = 2;
            }

            // Unlike the other StatisticsSdk calls, this one has no try block, so an exception
            // from it propagates to the caller.
            String shareback = com.example.sdk2.statisticssdk.StatisticsSdk.shareLog(getUserMobile(), newsId, newsTitle, type, "" + shareSource);
            Logger2.info("sichuanmaidian", "shareLog埋点，返回值：" + shareback);
        }
    }

    /**
     * 评论发表事件事件
     *
     * @param contentLength 评论内容
     * @param commentType
     * @param isArticleComment
     * @param mNewsId      当前文章Id
     * @param mNewsColumn
     * @param mChannelName
     * @param mNewsTitle
     * @param url
     */
    public void trackCommentPublish(String contentLength, String commentType, boolean isArticleComment, String mNewsId,
                                    String mNewsColumn, String mChannelName, String mNewsTitle, String url) {
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "A0023");
                    // isArticleComment picks both the event name and the page type; only article
                    // comments add the title, the link and the object type.
                    json.put("EventName",  isArticleComment ? "文章评论成功" : "发表评论成功");
                    json.put("PageType", isArticleComment ? "新闻详情页" : "评论页");
                    json.put("SelfObjectId", mNewsId);
                    json.put("EventChannelClassId", mNewsColumn);
                    json.put("EventChannelClassName", mChannelName);

                    if (isArticleComment) {
                        json.put("EventObjectName", mNewsTitle);
                        json.put("EventLinkUrl", url);
                        json.put("EventObjectType", "C01");
                    }

                    GsManager.getInstance().onEvent("A0023", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                GsManager.getInstance().onEvent("A0023");
            }
            Logger2.debug(TAG, TAG + "-app channelRemainEvent-");

        }

        if (isTrackerEnabled()) {
            if (!sdkInitialized)
                initSdks();
            try {
                String publishback = "";
                // Normalized only for the statistics report; the JSON event above never sends the
                // comment content.
                contentLength = StringUtils.normalizeText(contentLength);
                publishback = com.example.sdk2.statisticssdk.StatisticsSdk.commentaryLog(getUserMobile(), mNewsId, mNewsTitle, contentLength, commentType);

                Logger2.info("sichuanmaidian", "commentaryLog埋点，返回值：" + publishback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 评论点赞事件事件
     */
    public void trackCommentLike() {
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();

            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EventCode", "A0021");
                    // Reuses the code A0021 with its own name and the 评论页 page type, and sends no
                    // article fields.
                    json.put("EventName", "评论点赞");
                    json.put("PageType", "评论页");
                    GsManager.getInstance().onEvent("A0021", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("A0021");
            }
            Logger2.debug(TAG, TAG + "-app commentLikeEvent-");

        }
    }

    /**
     * 评论删除事件
     */
    public void trackCommentDelete() {
        if (isGetuiEnabled()) {
            if (!sdkInitialized)
                initSdks();
            if (jsonEventEnabled) {
                try {
                    JSONObject json = new JSONObject();
                    // Sent with only the code, the name and the page type, and there is no
                    // StatisticsSdk counterpart.
                    json.put("EventCode", "A0123");
                    json.put("EventName", "删除评论");
                    json.put("PageType", "评论页");
                    GsManager.getInstance().onEvent("A0123", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                GsManager.getInstance().onEvent("A0123");
            }
            Logger2.debug(TAG, TAG + "-app commentDeleteEvent-");

        }
    }

    public void trackTvPlay(String tvId, String tvName, int position) {
        // The whole body is inside the try, so a failure in the switch check, the init or the call
        // itself is only printed.
        try {
            if (isTrackerEnabled()) {
                if (!sdkInitialized)
                    initSdks();
                String tvback = com.example.sdk2.statisticssdk.StatisticsSdk.tvPlay(getUserMobile(), tvId, tvName, tvPlayInterval, position);
                Logger2.info("sichuanmaidian", "tvPlay埋点，返回值：" + tvback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void trackLivePlay(String liveId, String liveName, int position, int TrackType, boolean isLivePause) {

        try {
            if (isTrackerEnabled()) {
                if (!sdkInitialized)
                    initSdks();
                // The timestamp token is attached only when isLivePause is true; otherwise an
                // empty string is sent in its place.
                String liveback = com.example.sdk2.statisticssdk.StatisticsSdk.livePlay(getUserMobile(), liveId, liveName, livePlayInterval, position, TrackType, isLivePause ? this.getTimestampToken() : "");
                Logger2.info("sichuanmaidian", "livePlay埋点，返回值：" + liveback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 信息流页面停留时长
     */
    public void trackPageInfoVisit(String mChannelId, String mChannelName, String channelName, boolean isSwitcher) {
        if (isTrackerEnabled()) {
            if (!sdkInitialized)
                initSdks();
            try {
                // pageType becomes "1" when leaving (isSwitcher true) and "0" when entering;
                // runTime stays 0 on entry.
                int pageType = isSwitcher ? 1 : 0;
                int runTime = 0, columnId = 0;
                if (!isSwitcher) {
                    // Entering restarts the shared page timer and codes the category passed in,
                    // for example 广播 gives 5.
                    pageStartTime = System.currentTimeMillis();
                    columnId = getChannelCode(mChannelName);
                    Logger2.verbose("test55","");
                } else {
                    // Leaving ignores the channel arguments and reports the saved page, timed from
                    // the last entry; for example, after entering with category 电视, leaving
                    // reports column code 3 together with the elapsed time.
                    runTime = DateUtils.getDurationBetween(pageStartTime, System.currentTimeMillis());
                    channelName = lastPageName;
                    mChannelId = lastPageId;
                    mChannelName = lastPageCategory;
                    columnId = getChannelCode(mChannelName);
                }
                // The second-to-last argument is the previously saved page name: on entry it is
                // the page before this one, and on leave it equals channelName.
                String infoback = com.example.sdk2.statisticssdk.StatisticsSdk.pageInfoVisit(getUserMobile(), channelName, mChannelId, runTime, "" + pageType, "" + columnId, "" + lastPageName, channelName);
                Logger2.info("sichuanmaidian", "pageInfoVisit埋点，返回值：" + infoback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Saved after the report whether or not the tracker is enabled, so the next leave call
        // reports the page passed in here.
        lastPageName = channelName;
        lastPageId = mChannelId;
        lastPageCategory = mChannelName;
    }

    /**
     * 信息流页面停留时长
     */
    public void trackPageInfoVisitSecondary(String mChannelId, String channelName, String contentTitle, boolean isSwitcher) {
        if (isTrackerEnabled()) {
            if (!sdkInitialized)
                initSdks();
            try {
                // Same flow as trackPageInfoVisit but with its own saved fields: contentTitle acts
                // as the page name, mChannelId as the url, and channelName as the category coded
                // by getChannelCode.
                int pageType = isSwitcher ? 1 : 0;
                int runTime = 0, columnId = 0;
                if (!isSwitcher) {
                    pageStartTime = System.currentTimeMillis();
                    columnId = getChannelCode(channelName);
                    Logger2.verbose("test55","");
                } else {
                    // Leaving restores the saved title, url and type; pageStartTime is the same
                    // field that trackPageInfoVisit also writes.
                    runTime = DateUtils.getDurationBetween(pageStartTime, System.currentTimeMillis());
                    contentTitle = lastPageTitle;
                    mChannelId = lastPageUrl;
                    channelName = lastPageType;
                    columnId = getChannelCode(channelName);
                }
                String infoback = com.example.sdk2.statisticssdk.StatisticsSdk.pageInfoVisit(getUserMobile(), contentTitle, mChannelId, runTime, "" + pageType, "" + columnId, "" + lastPageTitle, contentTitle);
                Logger2.info("sichuanmaidian", "pageInfoVisit埋点，返回值：" + infoback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Saved whether or not the tracker is enabled, ready for the next leave call of this flow.
        lastPageTitle = contentTitle;
        lastPageUrl = mChannelId;
        lastPageType = channelName;
    }


    /**
     * 新闻信息评分
     *
     * @param infoId
     * @param channelId
     * @param channelName
     * @param rate
     * @param timeLength
     * @param infoName
     * @param infoCount
     * @param pageType
     * @param isJpush
     */
    public void trackNewsInfoVisit(String infoId, String channelId, String channelName, int rate, long timeLength, String infoName, int infoCount, String pageType, String isJpush) {
        if (isTrackerEnabled()) {
            try {
                if (!sdkInitialized)
                    initSdks();
                // A rate of 1 adds the timestamp token; timeLength is narrowed to int, so values
                // above Integer.MAX_VALUE wrap, and rate and infoCount are sent as strings.
                String infoback = com.example.sdk2.statisticssdk.StatisticsSdk.newsInfoVisit(getUserMobile(), infoId, channelId, infoName, "" + rate, channelName, (int) timeLength, "" + infoCount, rate == 1 ? this.getTimestampToken() : "", pageType, isJpush);
                Logger2.info("sichuanmaidian", "newsInfoVisit埋点，返回值：" + infoback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the current millisecond time as a decimal string to DateUtils.convertTimestamp; any
     * exception yields an empty string, which is the same value sent when no token is wanted.
     */
    private String getTimestampToken() {
        try {
            return DateUtils.convertTimestamp("" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 新闻举报
     *
     * @param mNewsTitle
     * @param mNewsId
     * @param reason
     */
    public void trackReport(String mNewsTitle, String mNewsId, int reason) {
        if (isTrackerEnabled()) {
            try {
                if (!sdkInitialized)
                    initSdks();

                // The second argument is always sent empty, and reason is sent as its decimal
                // string, so 2 becomes "2".
                String reportback = com.example.sdk2.statisticssdk.StatisticsSdk.reportLog(getUserMobile(), "", mNewsId, mNewsTitle, "" + reason);
                Logger2.info("sichuanmaidian", "reportLog埋点，返回值：" + reportback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //判断是否可用
    public boolean isTrackerEnabled() {
        // Requires both the config switch and privacy consent; a missing config, OverallSetting or
        // MaidianSDK throws inside the try and reads as disabled.
        try {
            return ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.fc_tracker_sdk_init_switch && ReaderApplication.getInstace().isAgreePrivacy;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only an exact match counts: 社圈 and 会员投稿 both give 10, while null, an empty name or 电视台 fall
     * through to 4.
     */
    public int getChannelCode(String channelName) {
        if ("电视".equals(channelName)) {
            return 3;
        } else if ("广播".equals(channelName)) {
            return 5;
        } else if ("报料".equals(channelName)) {
            return 6;
        } else if ("问政".equals(channelName)) {
            return 7;
        } else if ("社圈".equals(channelName) || "会员投稿".equals(channelName)) {
            return 10;
        } else {
            return 4;
        }
    }

    //将底栏类型转换为栏目类型编码
    public int convertNavCode(int code) {
        // Codes without a case keep the default 4, so 3 gives 4; 4, 5, 10, 11 and 13 all give 10,
        // 0 gives 4, 1 gives 2, and 9 gives 7.
        int _code = 4;
        switch (code) {
            case 0:
                _code =4;
                break;
            case 1:
                _code =2;
                break;
            case 4:
            case 5:
            case 13:
                _code =10;
                break;
            case 9:
                _code =7;
                break;
            case 10:
            case 11:
                _code =10;
                break;
        }
        return _code;
    }

    /**
     * 获取用户手机号码
     */
    public String getUserMobile() {
        // With no logged-in account this returns an empty string, which every StatisticsSdk call
        // then receives as the user.
        Account user = ReaderApplication.getInstace().getAccountInfo();
        if (user != null) {
            return user.getMobile() + "";
        } else {
            return "";
        }
    }

    public boolean isGetuiEnabled() {
        try {
            // Same pattern as isTrackerEnabled, with the GsManager switch in place of the
            // statistics switch.
            return ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.getui_gs_point && ReaderApplication.getInstace().isAgreePrivacy;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void initSdks() {
        // The guangxiyun flag is refreshed on each call when the fence settings exist, and
        // otherwise keeps its previous value, which is false before the first successful read.
        ConfigBean configBean = ReaderApplication.getInstace().configBean;
        if (configBean!=null &&configBean.FenceSetting!=null){
            guangxiyunEnabled = configBean.FenceSetting.open_guangxiyun_maidian;
        }
        //个推
        if (isGetuiEnabled()) {
            // Either SDK coming up sets the single shared flag, so once GsManager has initialized,
            // the per-event checks stop calling initSdks for StatisticsSdk as well.
            GsManager.getInstance().init(ReaderApplication.applicationContext);
            sdkInitialized = true;
        }
        //麦点
        if (isTrackerEnabled()) {
            try {
                // "1" on Wi-Fi and "2" otherwise, sampled only at init time.
                String netType = (NetworkUtils.isWifiConnected(ReaderApplication.applicationContext) ? "1" : "2");
                String areaid = ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.fc_areaId;
                // Prefers the runtime version name and falls back to the configured engineer
                // version when that name is empty.
                String appversion = (StringUtils.isEmpty(ReaderApplication.getInstace().appVersionName) ? ReaderApplication.getInstace().configBean.EngineerSetting.appVersion : ReaderApplication.getInstace().appVersionName);
                com.example.sdk2.statisticssdk.StatisticsSdk.init(ReaderApplication.applicationContext, areaid, appversion, netType, getUmengChannel());
                // Stays false if StatisticsSdk init throws, unless GsManager already set it above.
                sdkInitialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Other names that the callers use for the events above.

    public void init() {
        initSdks();
    }

    public boolean isEnabled() {
        return isTrackerEnabled();
    }

    /**
     * Forwards duration into the TrackType slot and isEnd as isLivePause, so an end call attaches
     * the timestamp token.
     */
    public void reportPlay(String liveId, String liveName, int position, int duration, boolean isEnd) {
        trackLivePlay(liveId, liveName, position, duration, isEnd);
    }

    /**
     * onCollect and trackCollect are identical forwarders; all of their behaviour lives in
     * trackArticleCollect.
     */
    public void onCollect(boolean iscollect, String mNewsId, String mNewsColumn, String mChannelName, String mNewsTitle, String url, int ding) {
        trackArticleCollect(iscollect, mNewsId, mNewsColumn, mChannelName, mNewsTitle, url, ding);
    }

    public void trackCollect(boolean iscollect, String mNewsId, String mNewsColumn, String mChannelName, String mNewsTitle, String url, int ding) {
        trackArticleCollect(iscollect, mNewsId, mNewsColumn, mChannelName, mNewsTitle, url, ding);
    }

    /**
     * onPraise and trackPraise both reach trackArticleLike unchanged.
     */
    public void onPraise(String mNewsId, String mNewsColumn, String mChannelName, String mNewsTitle, String url, int ding) {
        trackArticleLike(mNewsId, mNewsColumn, mChannelName, mNewsTitle, url, ding);
    }

    public void trackPraise(String mNewsId, String mNewsColumn, String mChannelName, String mNewsTitle, String url, int ding) {
        trackArticleLike(mNewsId, mNewsColumn, mChannelName, mNewsTitle, url, ding);
    }

    /**
     * onPageExit and recordPageLeave both reach trackPageRemainTime unchanged.
     */
    public void onPageExit(String mNewsId, String mNewsColumn, String mChannelName, String mNewsTitle, String url, float infoPer) {
        trackPageRemainTime(mNewsId, mNewsColumn, mChannelName, mNewsTitle, url, infoPer);
    }

    public void recordPageLeave(String mNewsId, String mNewsColumn, String mChannelName, String mNewsTitle, String url, float infoPer) {
        trackPageRemainTime(mNewsId, mNewsColumn, mChannelName, mNewsTitle, url, infoPer);
    }

    public void onSearch(String searchKey) {
        trackSearchClick(searchKey);
    }

    /**
     * An article shown in a list; the link and position are not reported.
     */
    public void trackArticle(String mNewsId, String mNewsColumn, String mChannelName, String mNewsTitle, String url, int position) {
        // Sent as event 20002 with PageType 首页, exactly like trackArticleClick.
        trackArticleClick(mNewsId, mNewsColumn, mChannelName, mNewsTitle);
    }

    /**
     * A column opened from a service grid, reported like an article click.
     */
    public void trackColumnClick(String columnId, String parentColumnId, String parentColumnName, String columnName) {
        // The column id fills the article id slot, the parent column id and name fill the column
        // fields, and the column name fills the title.
        trackArticleClick(columnId, parentColumnId, parentColumnName, columnName);
    }

    /**
     * Entering (isSwitcher false) or leaving (true) a column page; the column style is the
     * category that trackPageInfoVisit maps to a column code.
     */
    public void trackPageVisit(String columnName, String columnStyle, String columnId, boolean isSwitcher) {
        // columnId becomes the channel id, columnStyle the category, and columnName the page name
        // that is saved for the matching leave call.
        trackPageInfoVisit(columnId, columnStyle, columnName, isSwitcher);
    }

    /**
     * The same -1 rule applies: a source of -1 still sends the GsManager share event and skips
     * only the StatisticsSdk report.
     */
    public void trackShare(int shareSource, String shareType, String newsId, String channelId, String channelName, String newsTitle, String newsUrl) {
        trackShareSuccess(shareSource, shareType, newsId, channelId, channelName, newsTitle, newsUrl);
    }
}
