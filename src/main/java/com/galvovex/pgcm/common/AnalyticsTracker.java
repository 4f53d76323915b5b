/*
 * Reports user and app events to SensorsDataAPI through a lazily built singleton whose switches
 * come from cached and application config. Each public track method returns early unless the user
 * has agreed to the privacy policy and trackingEnabled is true, runs initTracker() while
 * dataInitialized is still false, then builds a JSONObject on a new background thread and passes
 * it to sendSensorsEvent. When guangxiyunMaidian is true, most methods build a different property
 * set and do not call sendSensorsEvent. Media and article-view calls also feed a second statistics
 * path gated by isTrackerEnabled(), and the viewStartTime and mediaStartTime fields carry state
 * from an enter call to the matching leave call.
 */
package com.galvovex.pgcm.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AnalyticsTracker {

    /**
     * Prefix used in every debug log line written by this class and its background threads.
     */
    protected static String logTag = "com.galvovex.pgcm.common.e";
    /**
     * Gate read by every track method; the constructor sets it from FenceSetting, and each
     * initTracker call can then overwrite it from founderNewBDStatus.
     */
    private boolean trackingEnabled = false;
    /**
     * Copied once from FenceSetting in the constructor; when true, initTracker forces
     * trackingEnabled to true and the Sensors send is skipped in the paths that check it.
     */
    private boolean guangxiyunMaidian =false;
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread never sees a
     * reference to a partly constructed tracker.
     */
    private static volatile AnalyticsTracker instance = null;
    private String appVersion;
    private String versionName;
    private String userId;
    /**
     * 0 makes sendSensorsEvent flush each event at once; any other value only queues it. It is
     * assigned only inside initTracker after privacy consent.
     */
    private Integer uploadType; //上传类型
    /**
     * Falls back to "0", with founderBdUrl null, when the cached config is missing or has an empty
     * app id.
     */
    private String founderBdAppId;//采集点ID
    private String founderBdUrl;  //采集点数据请求地址
    private CacheManager cacheManager;
    /**
     * Read from configresponse in initTracker and handed to initFounderSDK.
     */
    private String newBdUrl;// 采集点url
    /** 分割符 */
    private String separator = "~";

    private String extraInfo = "";

    /**
     * 标识数据初始化是否已经成功
     */
    private boolean dataInitialized = false;

    /**
     * A single shared field, so only one article view is timed at a time; trackArticleDetail sets
     * it on enter and resets it to 0 on leave.
     */
    private long viewStartTime = 0l;//浏览开始时间
    private long mediaStartTime = 0l;//音视频开始播放时间

    /**
     * The first call runs the constructor, which reads the cache and config; later calls return
     * the same instance without locking.
     */
    public static AnalyticsTracker getInstance() {
        if (null == instance) {
            synchronized (AnalyticsTracker.class) {
                if (null == instance) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception while reading config is swallowed, so the singleton still exists, keeping
     * whatever fields were set before the failure, with trackingEnabled still false if the failure
     * came first.
     */
    private AnalyticsTracker() {
        try {
            cacheManager = CacheManager.get(ReaderApplication.getInstace());
            // Parses the config JSON cached under "cache_config"; a missing or unparsable entry is
            // handled as null by the check below.
            ConfigResponse configresponse = ConfigResponse.objectFromData(cacheManager.getAsString("cache_config"));
            if (null == configresponse || StringUtils.isEmpty(configresponse.getFounderBDAppID())) {
                founderBdAppId = "0";
                founderBdUrl = null;
            } else {
                founderBdAppId = configresponse.getFounderBDAppID();
                founderBdUrl = configresponse.getFounderBDUrl();
            }
            ConfigBean configBean = ReaderApplication.getInstace().configBean;
            // Whenever FenceSetting exists, both branches leave trackingEnabled true here; the
            // initTracker call that follows may replace it.
            if (configBean != null && configBean.FenceSetting != null) {
                guangxiyunMaidian = configBean.FenceSetting.open_guangxiyun_maidian;
                trackingEnabled = true;
                if (guangxiyunMaidian) {
                    trackingEnabled = ReaderApplication.getInstace().configBean.FenceSetting.open_guangxiyun_maidian;//开启广西云
                }
            }
            // Runs the same refresh that track methods run lazily, so a tracker created after
            // consent is ready at once.
            initTracker();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: first recomputes the switches, then, only with privacy consent,
     * starts the SDK and caches version, user id and upload type, marking dataInitialized.
     */
    public void initTracker() {
        if (ReaderApplication.getInstace().configresponse != null) {
            // Only the exact string "1" enables tracking; "0", another value or null disables it,
            // unless the guangxiyun switch below forces it back on.
            trackingEnabled = "1".equals(ReaderApplication.getInstace().configresponse.founderNewBDStatus);
            newBdUrl = ReaderApplication.getInstace().configresponse.founderNewBDUrl;
            if (ReaderApplication.getInstace().configBean.FenceSetting.open_guangxiyun_maidian) {
                trackingEnabled = true;
            }
        }

        // Before consent it returns with dataInitialized still false, so every later track call
        // retries initialization.
        if (!ReaderApplication.getInstace().isAgreePrivacy) {
            return;
        }
        if (trackingEnabled || ReaderApplication.getInstace().configBean.FenceSetting.open_guangxiyun_maidian) {
            // Set before initFounderSDK, so a throw from the SDK start does not lead to another
            // attempt on later calls.
            dataInitialized = true;
            //初始化采集点SDK
            ReaderApplication.getInstace().initFounderSDK(newBdUrl);
            // Both version fields receive the same versionName string.
            versionName = appVersion = getVersionName(ReaderApplication.getInstace().getApplicationContext());
            userId = getUserId();
            uploadType = ReaderApplication.getInstace().configBean.OverallSetting.founder_upload_type;
            Logger2.debug(logTag, logTag + "-" + "DataAnalysisService" + "-" + "data-init-");
        }
    }

    /**
     * 埋点sdk开关已开启且用户已同意隐私协议时才上报
     */
    private boolean isTrackerEnabled() {
        // A null anywhere in the config chain throws and is caught, which yields false, so the
        // second statistics path stays off.
        try {
            return ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.fc_tracker_sdk_init_switch && ReaderApplication.getInstace().isAgreePrivacy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;//不开启
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        // Re-read from the shared request parameters on every call, so a login or logout is picked
        // up without re-initializing.
        userId= (String) ApiUrls.getCommonParams().get("uid");
        return userId;
    }


    /**
     * 发送事件
     *
     * @param type 事件类型
     */
    public void sendSensorsEvent(String type, JSONObject data) {
        // With uploadType 0, the event is sent straight away; otherwise the SDK queues it. The
        // current uid is attached to every event.
        if (uploadType == 0) {
            SensorsDataAPI.sharedInstance().trackEventAndFlush(type, data, getUserId());
        } else {
            SensorsDataAPI.sharedInstance().trackEvent(type, data, getUserId());
        }
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    private String getVersionName(Context context) {
        // If the package lookup throws, the localized "can not find version name" string is
        // returned instead of null.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getString(R.string.can_not_find_version_name);
    }


    /**
     * 统计App自动安装上报
     * @param downloadChannel  安装渠道
     */
    public void trackAppInstall(String downloadChannel) {
        // The install event is sent only after consent with tracking on, and only for a non-blank
        // channel.
        if(!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled){
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        if(!StringUtils.isBlank(downloadChannel)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("download_channel", downloadChannel);//安装渠道
                        sendSensorsEvent("AppInstall", properties);

                        //                记录渠道来源上传成功
                        CacheManager cacheManager = CacheManager.get(ReaderApplication.applicationContext);
                        // The flag is written only if sendSensorsEvent returned without throwing;
                        // otherwise the catch just logs.
                        cacheManager.put("cache_install_channel_flag", "true");

                    } catch (Exception e) {
                        Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "AppInstallEvent" + "-" + e);
                    }
                }
            }).start();
        }
    }

    /**
     * 启动应用统计
     */
    public void trackAppStart() {
        // The background thread calls trackFounderEvent, which starts a second thread to send, so
        // AppStart is sent two threads away from the caller; it is skipped in guangxiyun mode.
        if(!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled){
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-AppStart-");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(!guangxiyunMaidian) {
                        trackFounderEvent("AppStart", null);
                    }
                }catch (Exception e){
                    Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "AppStart" + "-" + e);
                }
            }
        }).start();
    }


    /**
     * 统计元素点击事件
     *
     * @param element_name          元素名称
     * @param referrer_element_name 元素位置
     */
    public void trackColumnClick(String element_name, String referrer_element_name) {
        // Sent as an "ElementClick" event with the element and its location; trackReserved and
        // trackReservedEvent route here as well.
        if (!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled) {
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("referrer_element_name", referrer_element_name);
                    properties.put("element_name", element_name);
                    sendSensorsEvent("ElementClick", properties);
                } catch (Exception e) {
                    Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "DMColumnClickEvent" + "-" + e);
                }
            }
        }).start();

    }


    /**
     * 新闻点赞事件
     */
    public void trackArticleLike(String name, String sort_name, String article_id) {
        // Without guangxiyun mode it sends "ArticleLike" with the article id under "aid"; in that
        // mode it fills sort_name, name and article_id but does not call sendSensorsEvent.
        if (!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled) {
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    if (guangxiyunMaidian) {
                        properties.put("sort_name", sort_name);
                        properties.put("name", name);
                        properties.put("article_id", article_id);
                    } else {
                        properties.put("aid", article_id);//新闻ID
                        sendSensorsEvent("ArticleLike", properties);
                    }
                } catch (Exception e) {
                    Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "ArticlelikeEvent" + "-" + e);
                }
            }
        }).start();
    }


    public void trackArticleCommentLike(String commentId, String articleId) {
        if (!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled) {
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    public void trackArticleDetailBack(String articleId, String sortName) {
        if (!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled) {
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Unlike AppStart, this calls trackFounderEvent directly on the caller's thread; the send
     * itself still happens on the thread that method starts.
     */
    public void trackAppEnd() {
        if(!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled){
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        if(!guangxiyunMaidian){
            trackFounderEvent("AppEnd", null);
        }

    }

    /**
     * Sends the named event with the given properties, or null, on a background thread, when the
     * name is not blank and consent and tracking are on.
     */
    public void trackFounderEvent(String eventName, JSONObject properties){
        if(!StringUtils.isBlank(eventName) && ReaderApplication.getInstace().isAgreePrivacy &&
                trackingEnabled) {
            if (!dataInitialized) {
                this.initTracker();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(!guangxiyunMaidian) {
                            sendSensorsEvent(eventName, properties);
                        }
                    } catch (Exception e) {
                        Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "FounderTrackEvent" + "-" + e);
                    }
                }
            }).start();

        }

        // This check sits outside the gate above, so a "UserLogin" event is forwarded to the util
        // tracker's trackLogin(1) even when consent or tracking is off.
        if(eventName.equals("UserLogin")){
            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackLogin(1);
        }

    }

    /**
     * Sends "UserRegister" with an empty property object; the catch logs under the
     * "ArticalDetailBackEvent" tag.
     */
    public void trackUserRegister() {
        if(!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled){
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    sendSensorsEvent("UserRegister", properties);
                } catch (Exception e) {
                    Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag +
                            "-" + "ArticalDetailBackEvent" + "-" + e);
                }
            }
        }).start();
    }


    /**
     * Acts only in guangxiyun mode; type 1 adds the publish time and the "pic1" thumbnail to the
     * properties built from the map.
     */
    public void putArticleInfo( int type, HashMap newsHashMap) {
        if(guangxiyunMaidian) {
            try {
                JSONObject properties = new JSONObject();
                // The string concatenation turns a missing "fileID" into the text "null" instead
                // of leaving the value out.
                properties.put("article_id", "" + newsHashMap.get("fileID"));
                properties.put("title", newsHashMap.get("title"));
                properties.put("sort_name", newsHashMap.get("columnName"));

                if (type == 1) {
                    String publishTime = (String) newsHashMap.get("publishTime");
                    if (!StringUtils.isBlank(publishTime)) {
                        // publishTime must match yyyy-MM-dd HH:mm:ss; a parse failure only prints
                        // a stack trace and leaves publish_date out, which is stored as epoch
                        // milliseconds.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date = dateFormat.parse(publishTime);
                            properties.put("publish_date", date.getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    properties.put("thumbnail", newsHashMap.get("pic1"));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Without guangxiyun mode it sends "ArticleShare" with "aid" and "share_channel"; in that mode
     * it fills sort_name, name, platform and article_id but does not send.
     */
    public void trackArticleShare(String name,String sort_name,String articleId,String shareChannel,int platform) {
        if(!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled){
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    if(guangxiyunMaidian){
                        properties.put("sort_name", sort_name);
                        properties.put("name", name);
                        properties.put("platform", platform);
                        properties.put("article_id", articleId);
                    }else {
                        properties.put("aid", articleId);//新闻ID
                        properties.put("share_channel", shareChannel);
                        sendSensorsEvent("ArticleShare", properties);
                    }
                } catch (Exception e) {
                    Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "ArticalShareEvent" + "-" + e);
                }
            }
        }).start();
    }


    /**
     * Without guangxiyun mode it sends "ArticleComment" with "aid"; the guangxiyun branch also
     * records the current uid.
     */
    public void trackArticleComment( String name, String sort_name, String articleId) {
        if(!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled){
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    if(guangxiyunMaidian){
                        properties.put("name", name);
                        properties.put("sort_name", sort_name);
                        properties.put("article_id", articleId);
                        properties.put("uid", getUserId());
                    }else {
                        properties.put("aid", articleId);//新闻ID
                        sendSensorsEvent("ArticleComment", properties);
                    }
                } catch (Exception e) {
                    Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "ArticalCommentEvent" + "-" + e);
                }
            }
        }).start();
    }


    /**
     * Without guangxiyun mode it sends "ArticleFavorite" with the article id as "aid"; onCollect
     * and trackCollect route here.
     */
    public void trackArticleCollected(String name, String sort_name, String link, String article_id) {
        if (!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled) {
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    if (guangxiyunMaidian) {
                        properties.put("link", link);
                        properties.put("sort_name", sort_name);
                        properties.put("name", name);
                        properties.put("article_id", article_id);
                    }else{
                        properties.put("aid", article_id);//新闻文章ID
                        sendSensorsEvent("ArticleFavorite", properties);
                    }
                } catch (Exception e) {
                    Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "ArticalCollectedEvent" + "-" + e);
                }
            }
        }).start();
    }


    public void trackArticleCancelCollected( String name, String sort_name, String link, String article_id) {
        if (!ReaderApplication.getInstace().isAgreePrivacy || !trackingEnabled) {
            return;
        }
        if (!dataInitialized) {
            this.initTracker();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    if (guangxiyunMaidian) {
                        properties.put("link", link);
                        properties.put("sort_name", sort_name);
                        properties.put("name", name);
                        properties.put("article_id", article_id);
                    }
                } catch (Exception e) {
                    Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "ArticleCancelCollectedEvent" + "-" + e);
                }
            }
        }).start();
    }

    /**
     * Sends a media event whose name comes from playType, then separately reports playback through
     * the statistics agent when isTrackerEnabled() allows it.
     */
    public void trackMediaPlay(final String sort_name, final String name, final String article_id, final String url, final String duration, final String path, final String createTime, final String playType, final String playDuration, final String videoDuration) {
        if (ReaderApplication.getInstace().isAgreePrivacy && trackingEnabled) {
            if (!dataInitialized) {
                this.initTracker();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("aid", article_id);//视频id
                        properties.put("file_title", name);//视频标题
                        properties.put("file_url", url);//视频地址
                        properties.put("file_format", duration);//视频格式
                        properties.put("file_coverimg", path);//封面图片地址
                        properties.put("file_createtime", createTime);//视频发布时间
                        properties.put("file_progress", playDuration);//播放时长
                        properties.put("file_duration", videoDuration);//视频播放总时长

                        // The first match wins, in this order; for example "PauseAtEnd" becomes
                        // "MediaEnded", because "end" is tested before "pause". The
                        // "MediaBuffered" test is case-sensitive, and anything unmatched, such as
                        // "start", stays "MediaPlay".
                        String type = "MediaPlay";
                        if (playType.toLowerCase().contains("end")) {
                            type = "MediaEnded";
                        } else if (playType.toLowerCase().contains("error")) {
                            type = "MediaError";
                        } else if (playType.toLowerCase().contains("pause")) {
                            type = "MediaPause";
                        } else if (playType.toLowerCase().contains("full")) {
                            type = "MediaFullscreen";
                        } else if (playType.contains("MediaBuffered")) {
                            type = "MediaBuffered";
                        }
                        sendSensorsEvent(type, properties);

                    } catch (Exception e) {
                        Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "MediaPlayDateAnalyEvent" + "-" + e);
                    }
                }
            }).start();
        }

        // Independent of trackingEnabled: this path needs only the SDK init switch and privacy
        // consent.
        try {
            if (isTrackerEnabled()) {
                // A plain string comparison, so "120" and "120" count as ended, while "120" and
                // "120.0" do not.
                boolean isPlayEnd = playDuration.equals(videoDuration);

                int newsId = 0;
                // newsId receives videoDuration parsed as an int when it is numeric, otherwise 0,
                // and is passed as the fourth argument.
                if (StringUtils.isNumeric(videoDuration)) {
                    newsId = Integer.valueOf(videoDuration);
                }
                String url2=com.example.sdk2.statisticssdk.StatisticsAgent.newsVideoPlay(com.galvovex.pgcm.util.AnalyticsTracker.getInstance().getUserMobile(),article_id,name,newsId,isPlayEnd);
                Logger2.info("sichuanmaidian", "newsVideoPlay埋点，返回值：" + url2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 浏览文章详情埋点
     */
    public void trackArticleDetail(String articleTitle,String columnId,String articleId,boolean state,String sort_name,int article_source) {
        // state false means entering the article and sends "ArticleView"; true means leaving and
        // sends "ArticleViewEnd", skipped in guangxiyun mode.
        if (ReaderApplication.getInstace().isAgreePrivacy && trackingEnabled) {
            if (!dataInitialized) {
                this.initTracker();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("aid", articleId);
                        String type = "ArticleView";
                        if (state) {
                            type = "ArticleViewEnd";
                        }
                        if(!guangxiyunMaidian) {
                            sendSensorsEvent(type, properties);
                        }
                    } catch (Exception e) {
                        Logger2.debug(com.galvovex.pgcm.common.AnalyticsTracker.logTag, com.galvovex.pgcm.common.AnalyticsTracker.logTag + "-" + "ArticalDetailShowEvent" + "-" + e);
                    }
                }
            }).start();
        }
        // Entering stores the start time; leaving measures from it and resets it to 0. A leave
        // without a prior enter measures from 0.
        if(isTrackerEnabled()) {
            try {
                int duration = 0;
                if (!state) {//进入
                    viewStartTime = System.currentTimeMillis();
                } else {
                    duration = DateUtils.getDurationBetween(viewStartTime, System.currentTimeMillis());
                    viewStartTime = 0;
                }
                // The state is passed as 1 for leave and 0 for enter, along with the computed
                // duration, which is 0 on enter.
                com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackNewsInfoVisit(articleId, sort_name, columnId, state ? 1 : 0, duration, "", article_source, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entering stores mediaStartTime and leaving resets it to 0.
     */
    public void trackDuration(String sort_name,boolean state) {
        try {
            if (!state) {//进入
                mediaStartTime = System.currentTimeMillis();
            } else {
                DateUtils.getDurationBetween(mediaStartTime, System.currentTimeMillis());
                mediaStartTime = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Runs the model's reportEvent on a new thread with the fixed arguments "0" and "12", and a
     * flag of "1" only when eventType equals "smallvideo". A null eventType throws on that thread.
     */
    public void reportEvent(String eventType, String articleId, String columeId, String articleTitle, ResultCallback<EventResponse> callback) {
    new Thread(new Runnable() {
        @Override
        public void run() {
            ActivityEventModel.getInstance().reportEvent(articleId, "0", "12", eventType.equals("smallvideo") ? "1" : "0", columeId, articleTitle, new ResultCallback<EventResponse>() {
                @Override
                public void onStart() {

                }
                @Override
                public void onSuccess(EventResponse response) {
                    // A null response reaches neither onSuccess nor onFail of the caller's
                    // callback.
                    if (response != null) {
                        Logger2.verbose("maidian", "埋点事件：" + response.toString());
                        if (callback != null) callback.onSuccess(response);
                    }
                }

                @Override
                public void onFail(EventResponse eventResponse) {
                    if (callback != null) callback.onFail(eventResponse);
                }
            });
        }
    }).start();
}

    // Other names that the callers use for the events above.

    public void init() {
        initTracker();
    }

    public void onCollect(String name, String sort_name, String link, String article_id) {
        trackArticleCollected(name, sort_name, link, article_id);
    }

    public void trackCollect(String name, String sort_name, String link, String article_id) {
        trackArticleCollected(name, sort_name, link, article_id);
    }

    public void onPraise(String name, String sort_name, String article_id) {
        trackArticleLike(name, sort_name, article_id);
    }

    public void trackPraise(String name, String sort_name, String article_id) {
        trackArticleLike(name, sort_name, article_id);
    }

    public void onVideoEvent(String sort_name, String name, String article_id, String url, String format, String coverImg, String createTime, String playType, String playDuration, String videoDuration) {
        trackMediaPlay(sort_name, name, article_id, url, format, coverImg, createTime, playType, playDuration, videoDuration);
    }

    public void trackVideoEvent(String sort_name, String name, String article_id, String url, String format, String coverImg, String createTime, String playType, String playDuration, String videoDuration) {
        trackMediaPlay(sort_name, name, article_id, url, format, coverImg, createTime, playType, playDuration, videoDuration);
    }

    public void trackEvent(String eventName, JSONObject properties) {
        trackFounderEvent(eventName, properties);
    }

    /**
     * Goes through trackFounderEvent, so logout is sent only with consent and tracking on.
     */
    public void onLogout() {
        trackFounderEvent("UserLogout", null);
    }

    /**
     * A reserved item (bookcase entry, subscription) opened, reported as an element click.
     */
    public void trackReserved(String element_name, String referrer_element_name) {
        trackColumnClick(element_name, referrer_element_name);
    }

    public void trackReservedEvent(String element_name, String referrer_element_name) {
        trackColumnClick(element_name, referrer_element_name);
    }
}
