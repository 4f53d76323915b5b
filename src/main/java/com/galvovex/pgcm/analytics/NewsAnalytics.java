/*
 * Sends news events (come in, leave, comment, forward, video play, praise) through the
 * com.shuwen.analytics classes k and l, from one lazily created instance per process. The
 * constructor sets up that library once, but only when the user has agreed to privacy,
 * ReaderApplication reports isInitedSDK and the config turns use_news_analytics on. The shared
 * params map holds the event fields: the set*Info methods clear and refill it, and each report
 * method sends whatever it holds at that moment. Callers must therefore set the matching info
 * before they report.
 */
package com.galvovex.pgcm.analytics;

import android.content.Context;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.util.StringUtils;
import com.shuwen.analytics.k;
import com.shuwen.analytics.l;

public class NewsAnalytics {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of getInstance also
     * sees a fully built object.
     */
    private static volatile NewsAnalytics instance = null;
    private Context context;
    /**
     * 日志标签
     */
    private String TAG = "NewsAnalyticsUtils";

    /**
     * 打点参数
     */
    androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户性别
     */
    private String sex;
    /**
     * 用户职业
     */
    private String profession;
    /**
     * 用户年龄
     */
    private String age;
    /**
     * 固定用户ip
     */
    private String ip = "";
    /**
     * 文档id
     */
    private String targetId;
    /**
     * 文章URL
     */
    private String url;
    /**
     * 站点名称
     */
    private String siteId;
    /**
     * 第一次评论URL
     */
    private String targetUrl;
    /**
     * 第一次评论内容
     */
    private String comment;
    /**
     * 视频URL
     */
    private String videoUrl;

    /**
     * Guards the library setup in initSdk; it becomes true only after k.j has been called.
     */
    private boolean initialized = false;

    private NewsAnalytics() {}

    /**
     * 私有化构造函数
     *
     * @param context
     */
    private NewsAnalytics(Context context) {
        // The context comes from whichever caller first reaches getInstance; later calls pass a
        // context that is ignored.
        this.context = context;
        // initSdk is called only here, so setup is tried once per process; if its conditions are
        // false at that moment, this class does not try again when they become true later.
        initSdk();
    }

    /**
     * 单例
     *
     * @param context
     * @return
     */
    public static NewsAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsAnalytics.class) {
                // The second null check inside the lock stops two racing threads from each
                // building an instance.
                if (instance == null) {
                    instance = new NewsAnalytics(context);
                }
            }
        }
        return instance;
    }

    /**
     * 数文SDK初始化
     */
    private void initSdk() {
        if (!initialized
                && ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            // 获取数文配置
            String logServer = ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_organization_logServer;
            // Any value StringUtils.isEmpty reports as empty is replaced by "" before it goes into
            // the config and into params.
            if (StringUtils.isEmpty(logServer)) {
                logServer = "";
            }
            l maidianConfig = new l.b_2()
                    .c(logServer) // 设置日志服务URL
                    .d(ReaderApplication.getInstace().configBean.FenceSetting.openCrash) // 开启 APP 内部实时抛出异常功能
                    .a(); // 生成配置类

            // The built config is passed to k.j together with the application object, not the
            // stored context.
            k.j(ReaderApplication.getInstace(), maidianConfig);

            // Until the first set*Info call clears params, any report sends this single logServer
            // entry.
            params.put("logServer", logServer);
            initialized = true;
        }

        // Runs even when setup is skipped, so ip is read exactly once; every later set*Info call
        // copies this value, and a change to ReaderApplication's ip afterwards is not seen.
        ip = ReaderApplication.getInstace().ip;
    }

    /**
     * 进入 <br/>
     */
    public void reportComeIn() {
        // Each report method repeats these three checks on every call, so a config change can turn
        // reporting off at run time.
        if (ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            // The news_analytics_upload_immediately flag picks the call: k.v with true when it is
            // set, k.s otherwise. Both get the same event name and params.
            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_upload_immediately) {
                k.v("comeIn", params, true);
            } else {
                k.s("comeIn", params);
            }
        }
    }

    /**
     * 进入 <br/>
     */
    public void reportComeInWithTarget(String targetId, String targetUrl) {
        if (ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            // The uid is taken from ApiUrls' common parameters and cast to String.
            String uid = (String) ApiUrls.getCommonParams().get("uid");
            // Rebuilds params before sending. Sex, profession and age go out as empty strings,
            // siteId is the configured organization id, and an empty targetUrl becomes "". For
            // targetId "42" and a null url, params holds userid, sex "", profession "", age "",
            // ip, targetId "42", url "" and siteId.
            setBaseInfo(uid, "", "", "", targetId, StringUtils.isEmpty(targetUrl) ? "" : targetUrl, ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_upload_immediately) {
                k.v("comeIn", params, true);
            } else {
                k.s("comeIn", params);
            }
        }
    }

    /**
     * 评论<br/>
     */
    public void reportComment() {
        // Sends params as last filled, so setCommentInfo must be called first for the comment
        // fields to be included.
        if (ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_upload_immediately) {
                k.v("comment", params, true);
            } else {
                k.s("comment", params);
            }
        }
    }

    /**
     * 转发<br/>
     */

    public void reportForward() {
        if (ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_upload_immediately) {
                k.v("forward", params, true);
            } else {
                k.s("forward", params);
            }
        }
    }

    /**
     * 离开<br/>
     */
    public void reportLeave() {
        if (ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_upload_immediately) {
                k.v("leave", params, true);
            } else {
                k.s("leave", params);
            }
        }
    }

    /**
     * 离开<br/>
     */
    public void reportLeaveWithTarget(String targetId, String targetUrl) {
        if (ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            String uid = (String) ApiUrls.getCommonParams().get("uid");

            // Same rebuild as in reportComeInWithTarget, so a leave event carries the same field
            // layout as the matching come-in.
            setBaseInfo(uid, "", "", "", targetId, StringUtils.isEmpty(targetUrl) ? "" : targetUrl, ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_upload_immediately) {
                k.v("leave", params, true);
            } else {
                k.s("leave", params);
            }
        }
    }


    /**
     * 视频点击播放
     */
    public void reportPlayVideo() {
        // Sends params as last filled; setVideoInfo should be called first so that videoUrl is
        // present.
        if (ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_upload_immediately) {
                k.v("playVideo", params, true);
            } else {
                k.s("playVideo", params);
            }
        }
    }

    /**
     * 点赞
     */
    public void reportPraise() {
        if (ReaderApplication.getInstace().isAgreePrivacy
                && ReaderApplication.getInstace().isInitedSDK
                && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_upload_immediately) {
                k.v("praise", params, true);
            } else {
                k.s("praise", params);
            }
        }
    }

    /**
     * 设置评论基础信息，用于统计用户评论 <br/>
     * 用户id <br/>
     * 性别 <br/>
     * 职业 <br/>
     * 年龄 <br/>
     * targetId 文档id <br/>
     * url 文章URL<br/>
     * siteId 来源栏目 <br/>
     * targetURL 第一次评论URL <br/>
     * comment 第一次评论内容
     */
    public void setCommentInfo(String userid, String sex, String profession, String age, String targetId, String url, String siteId, String targetURL, String comment) {
        this.userId = userid;
        this.sex = sex;
        this.profession = profession;
        this.age = age;
        this.targetId = targetId;
        this.url = url;
        this.siteId = siteId;
        this.targetUrl = targetURL;
        this.comment = comment;

        // Clearing drops every key from an earlier call, including logServer and videoUrl, so only
        // the fields set here are sent.
        params.clear();
        params.put("userid", this.userId);
        params.put("sex", this.sex);
        params.put("profession", this.profession);
        params.put("age", this.age);
        params.put("ip", this.ip);
        params.put("targetId", this.targetId);
        params.put("url", this.url);
        params.put("siteId", this.siteId);
        if (!StringUtils.isEmpty(targetUrl)) {
            params.put("targetURL", targetURL);
        }
        params.put("comment", this.comment);
    }

    /**
     * 设置用户基础信息<br/>
     */
    public void setBaseInfo(String userid, String sex, String profession, String age, String targetId, String url, String siteId) {
        this.userId = userid;
        this.sex = sex;
        this.profession = profession;
        this.age = age;
        this.targetId = targetId;
        this.url = url;
        this.siteId = siteId;

        // The targetUrl, comment and videoUrl fields keep their old values, but the cleared map no
        // longer carries them.
        params.clear();
        params.put("userid", this.userId);
        params.put("sex", this.sex);
        params.put("profession", this.profession);
        params.put("age", this.age);
        params.put("ip", this.ip);
        params.put("targetId", this.targetId);
        params.put("url", this.url);
        params.put("siteId", this.siteId);
    }


    /**
     * 视频播放信息（用户id、视频id、频道id、终端类型、视频路径） <br/>
     * 用户id <br/>
     * 性别 <br/>
     * 职业 <br/>
     * 年龄 <br/>
     * targetId 视频id <br/>
     * url 频道id<br/>
     * siteId 站点 <br/>
     * videoUrl 视频路径
     */
    public void setVideoInfo(String userid, String sex, String profession, String age, String targetId, String url, String siteId, String videoUrl) {
        this.userId = userid;
        this.sex = sex;
        this.profession = profession;
        this.age = age;
        this.targetId = targetId;
        this.url = url;
        this.siteId = siteId;
        this.videoUrl = videoUrl;

        // Same eight base keys as setBaseInfo, plus videoUrl, which is always put even when null.
        params.clear();
        params.put("userid", this.userId);
        params.put("sex", this.sex);
        params.put("profession", this.profession);
        params.put("age", this.age);
        params.put("ip", this.ip);
        params.put("targetId", this.targetId);
        params.put("url", this.url);
        params.put("siteId", this.siteId);
        params.put("videoUrl", this.videoUrl);
    }

}
