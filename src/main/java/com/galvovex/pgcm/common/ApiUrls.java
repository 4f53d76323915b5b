/*
 * Builds request URLs and common request parameters for a news app's HTTP API, and works out a
 * per-device identifier. Almost every method joins a fixed host with a path and query string. Some
 * use the "/api/" base as is, some remove "api/" (or swap it for "ossApi/") to reach paths at the
 * host root, and a few start from the application's UC url. Argument values are joined as-is, with
 * no URL encoding, so callers must pass values that are already valid in a query string. All state
 * is read at call time: from the ReaderApplication singleton's config and account, from
 * LoginState.isLogin, and from the "device_id.xml" preferences. Most methods take a precomputed
 * sign, but inviteCodeUrl and removeInteractionStatusUrl sign their own values through SignUtils.
 */
package com.galvovex.pgcm.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.NonceUtils;
import com.galvovex.pgcm.util.RandomUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.igexin.sdk.PushManager;

import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ApiUrls {

    /**
     * Case-sensitive substring test on the whole URL, so it also matches query values and paths.
     * For example, "…?accessToken=1" matches through "Token", while "…?TOKEN=1" does not. Input
     * that StringUtils.isEmpty reports as empty returns false before any scan.
     */
    public static boolean containsTokenKey(String url) {
        return !StringUtils.isEmpty(url) && (url.contains("token") || url.contains("appToken") || url.contains("Token"));
    }

    /**
     * Device id for request parameters. The result depends on privacy consent. With consent, a
     * stored "device_id" wins; otherwise the push SDK client id is used, and DeviceIdHelper is the
     * last resort. Without consent, the stored "device_id" is ignored and the id comes from the
     * separately cached "device_id_unicode" value.
     */
    public static String getDeviceId() {
        SharedPreferences prefs = ReaderApplication.getInstace().getApplicationContext().getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        String deviceID = prefs.getString("device_id", null);
        // Before consent, the push SDK client id is never queried, and neither key is read from
        // the push path.
        if (ReaderApplication.getInstace().isAgreePrivacy) {
            if (StringUtils.isBlank(deviceID)) {
                // Only reached when no usable id is stored, so after one successful push id is
                // saved, later calls skip the SDK entirely.
                deviceID = PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext());
                if (StringUtils.isBlank(deviceID)) {
                    DeviceIdHelper mDeviceIdHelper = new DeviceIdHelper(ReaderApplication.getInstace().getApplicationContext());
                    // This fallback id is returned but not written to preferences. Each call that
                    // gets here asks DeviceIdHelper again until a push id becomes available and is
                    // stored.
                    deviceID = mDeviceIdHelper.getDeviceId2();
                } else {
                    // apply() writes asynchronously. A call made right after this one still sees
                    // the value, because SharedPreferences updates its in-memory copy at once.
                    prefs.edit().putString("device_id", deviceID).apply();
                }
            }
        } else {
            // getOrCreateDeviceUnicode creates and stores an id on first use, so pre-consent calls
            // return a stable value.
            deviceID = getOrCreateDeviceUnicode();
        }
        return deviceID;
    }
    /**
     * Same consent-gated lookup as getDeviceId, but it starts from the "device_id_unicode" key.
     * The tag-related URL builders below use it for logged-out users.
     */
    public static String getDeviceUnicode() {
        SharedPreferences prefs = ReaderApplication.getInstace().getApplicationContext().getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        String deviceIDUnicode = prefs.getString("device_id_unicode", null);
        // With consent and a non-blank stored unicode id, that stored value is returned unchanged.
        if (ReaderApplication.getInstace().isAgreePrivacy) {
            if (StringUtils.isBlank(deviceIDUnicode)) {
                deviceIDUnicode = PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext());
                if (StringUtils.isBlank(deviceIDUnicode)) {
                    DeviceIdHelper mDeviceIdHelper = new DeviceIdHelper(ReaderApplication.getInstace().getApplicationContext());
                    deviceIDUnicode = mDeviceIdHelper.getDeviceId2();
                } else {
                    prefs.edit().putString("device_id", deviceIDUnicode).apply();
                }
            }
        } else {
            // Without consent this returns exactly what getOrCreateDeviceUnicode returns.
            deviceIDUnicode = getOrCreateDeviceUnicode();
        }
        return deviceIDUnicode;
    }

    /**
     * Lazily creates and caches the unicode device id. The first call with nothing stored asks
     * DeviceIdHelper and saves the result under "device_id_unicode". Later calls return the saved
     * string, so the id stays stable across launches.
     */
    public static String getOrCreateDeviceUnicode() {
        String deviceIDUnicode;
        SharedPreferences prefs = ReaderApplication.getInstace().getApplicationContext().getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        deviceIDUnicode = prefs.getString("device_id_unicode", null);
        if (StringUtils.isBlank(deviceIDUnicode)) {
            DeviceIdHelper mDeviceIdHelper = new DeviceIdHelper(ReaderApplication.getInstace().getApplicationContext());
            deviceIDUnicode = mDeviceIdHelper.getDeviceId2();
            // The value is saved whatever DeviceIdHelper returned. A blank result would be stored,
            // and the next call would try again because of the isBlank check above.
            prefs.edit().putString("device_id_unicode", deviceIDUnicode).apply();
        }
        return deviceIDUnicode;
    }

    /**
     * System-message unread count. The six values are placed in a fixed order, with sign last;
     * nothing here checks or signs them.
     */
    public static String getAppSysMsgUnReadUrl(String sid, String userID, String deviceID, String source, String sign) {
        return "https://h5.newsapp.example/api/" + "getAppSysMsgUnRead?sid=" + sid + "&userID=" + userID + "&deviceID="
                + deviceID + "&source=" + source + "&sign=" + sign;
    }

    /**
     * rowNumber and lastFileID are written as plain ints. No default or range check is applied, so
     * 0 or negative values reach the server unchanged.
     */
    public static String getAppSysMsgListUrl(String sid, int rowNumber, int lastFileID, String userID, String deviceID, String source, String sign) {
        return "https://h5.newsapp.example/api/" + "getAppSysMsgList?userID=" + userID + "&deviceID=" + deviceID + "&rowNumber="
                + rowNumber + "&lastFileID=" + lastFileID + "&source=" + source + "&sid=" + sid
                + "&sign=" + sign;
    }

    /**
     * Message detail by msgID and msgType. This one carries no userID, unlike readAppSysMsgUrl
     * below.
     */
    public static String getAppSysMsgInfoUrl(String sid, String msgID, String deviceID, String source, String msgType, String sign) {
        return "https://h5.newsapp.example/api/" + "getAppSysMsgInfo?sid=" + sid + "&msgID=" + msgID + "&deviceID="
                + deviceID + "&source=" + source + "&msgType=" + msgType + "&sign=" + sign;
    }

    /**
     * Marks a message as read. It sends the same fields as getAppSysMsgInfoUrl plus userID.
     */
    public static String readAppSysMsgUrl(String sid, String userID, String msgID, String deviceID, String source, String msgType, String sign) {
        return "https://h5.newsapp.example/api/" + "readAppSysMsg?sid=" + sid + "&userID=" + userID + "&msgID=" + msgID + "&deviceID="
                + deviceID + "&source=" + source + "&msgType=" + msgType + "&sign=" + sign;
    }

    public static String getMyDiscussCommentsListUrl(String sid, String uid, int rowNumber, int lastFileID) {
        return "https://h5.newsapp.example/api/".replace("api/", "") + "topicApi/getMyDiscussCommentsList?"
                + "sid=" + sid
                + "&rowNumber=" + rowNumber
                + "&lastFileID=" + lastFileID
                + "&uid=" + uid;
    }

    /**
     * Same host-root form and paging fields as the comment list above, for the praise list.
     */
    public static String getMyDiscussCommentPraiseListUrl(String sid, String uid, int rowNumber, int lastFileID) {
        return "https://h5.newsapp.example/api/".replace("api/", "") + "topicApi/getMyDiscussCommentPraiseList?"
                + "sid=" + sid
                + "&rowNumber=" + rowNumber
                + "&lastFileID=" + lastFileID
                + "&uid=" + uid;
    }

    /**
     * User report list. Paging and flags are sent as given, and isTipoff is passed through as a
     * string.
     */
    public static String getUserReportListUrl(String sid, String uid, int lastFileID, int rowNumber, String isTipoff, String deviceID, String source, String sign) {
        return "https://h5.newsapp.example/api/".replace("api/", "") + "userReport/getUserReportList?&sid=" + sid + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "&isTipoff="
                + isTipoff + "&deviceID=" + deviceID + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
    }
    /**
     * The query string depends on a remote config flag that is read on every call, so the same
     * arguments can yield different URLs once config changes.
     */
    public static String getMyArticlesStatUrl(String sid, int cid, int lastFileID, int rowNumber, String deviceID, String historyType, String reqType, int newsTotal, String uid, String source, String sign, String dataVersion) {
        String requestUrl;
        // When the jrnsh config is open, historyType is added to the query. Otherwise it is left
        // out and the historyType argument is ignored.
        if (ReaderApplication.getInstace().configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
            requestUrl = "https://h5.newsapp.example/api/" + "getMyArticlesStat?sid=" + sid + "&cid=" + cid + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber
                    + "&deviceID=" + deviceID + "&historyType=" + historyType + "&reqType=" + reqType + "&dataVersion=" + dataVersion +
                    "&uid=" + uid + "&source=" + source + "&sign=" + sign;
        } else {
            requestUrl = "https://h5.newsapp.example/api/" + "getMyArticlesStat?sid=" + sid + "&cid=" + cid + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber
                    + "&deviceID=" + deviceID + "&reqType=" + reqType + "&dataVersion=" + dataVersion
                    + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
        }
        return requestUrl;
    }

    /**
     * Articles for one reporter, built on the host-root base like the other userReport endpoints.
     */
    public static String getUserReportArticleListUrl(String reporterID, String sid, int lastFileID, int rowNumber, String deviceID, String version, String uid, String source, String sign) {
        return "https://h5.newsapp.example/api/".replace("api/", "") + "userReport/getUserReportArticleList?reporterID=" + reporterID + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "&deviceID=" + deviceID
                + "&version=" + version + "&uid=" + uid + "&sid=" + sid + "&source=" + source + "&sign=" + sign;
    }

    /**
     * Reporter info needs only sid, reporterID and uid, with no device or sign fields.
     */
    public static String getUserReporterInfoUrl(String sid, String reporterID, String uid) {
        return "https://h5.newsapp.example/api/".replace("api/", "") + "userReport/getUserReporterInfo?sid=" + sid + "&reporterID=" + reporterID + "&uid=" + uid;
    }

    /**
     * Bare endpoint with no query string, on the host root.
     */
    public static String userReporterFollowUrl() {
        return "https://h5.newsapp.example/api/".replace("api/", "") + "userReport/userReporterFollow";
    }

    /**
     * Builds an ISO-8601-style UTC timestamp from the device clock. The calendar starts in the
     * default time zone and is shifted back by that zone's total offset.
     */
    public static String getTimeStamp() {
        Calendar rightNow = Calendar.getInstance(Locale.CHINA);
        // shift local time to UTC
        int offset = rightNow.get(Calendar.ZONE_OFFSET) + rightNow.get(Calendar.DST_OFFSET);
        // Subtracting the offset moves the calendar's fields to UTC wall-clock values. For
        // example, local 10:30:15 at UTC+8 (offset 28800000 ms) becomes 02:30:15. Without this
        // step the string would carry local time while still ending in Z.
        rightNow.add(Calendar.MILLISECOND, -offset);
        // The quoted characters -, T, : and Z are literals, so the output has the shape
        // yyyy-MM-ddTkk:mm:ssZ. The Z is fixed text, not computed from any zone.
        String nowStr = DateFormat.format("yyyy'-'MM'-'dd'T'kk':'mm':'ss'Z'", rightNow).toString();
        return nowStr;
    }

    /**
     * 获取网络请求地址部分通用头信息参数
     */
    public static HashMap<String, String> getCommonParams() {
        // Gathers the values sent as common request headers. A new map is built on each call, so
        // timeStamp and nonce are fresh per request.
        String userAgent = WebViewUtils.buildUserAgent();
        String sid = "YOUR_SITE_ID";
        // tenant is sid passed through RandomUtils.encode twice. The second encode works on the
        // output of the first, so the two calls cannot be merged into one.
        String tenant = RandomUtils.encode(RandomUtils.encode(sid));
        String timeStamp = getTimeStamp();
        // The nonce is generated again on every call, so two maps built back to back carry
        // different nonces.
        String nonce = NonceUtils.generate(false);
        String version = ReaderApplication.getInstace().configBean.EngineerSetting.app_token_version;
        String appVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
        String source = ReaderApplication.getInstace().configBean.EngineerSetting.app_source;
        // Goes through the full consent-gated device id lookup, which may touch preferences or the
        // push SDK each time.
        String deviceID = ApiUrls.getDeviceId();
        String resVersion = "1";
        // Stays "0" when no account is loaded. When an account exists, its uid is turned into its
        // decimal string.
        String uid = "0";
        Account accountInfo = ReaderApplication.getInstace().getAccountInfo();
        if (accountInfo != null) {
            uid = String.valueOf(accountInfo.getUid());
        }
        // A HashMap gives no iteration order. Code that builds a signature from these entries must
        // sort or pick keys explicitly.
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("UserAgent", userAgent);
        commonParams.put("sid", sid);
        commonParams.put("tenant", tenant);
        commonParams.put("timeStamp", timeStamp);
        commonParams.put("nonce", nonce);
        commonParams.put("version", version);
        commonParams.put("source", source);
        commonParams.put("resVersion", resVersion);
        commonParams.put("deviceID", deviceID);
        commonParams.put("uid", uid);
        commonParams.put("appVersion", appVersion);
        return commonParams;
    }

    /**
     * 获取网络请求地址部分通用头信息参数
     */
    public static HashMap<String, String> getCommonParamsWithAid(String aid) {
        // Builds the same values and keys as getCommonParams, plus an "aid" entry. Changes to one
        // builder have to be copied to the other by hand.
        String userAgent = WebViewUtils.buildUserAgent();
        String sid = "YOUR_SITE_ID";
        String tenant = RandomUtils.encode(RandomUtils.encode(sid));
        String timeStamp = getTimeStamp();
        String nonce = NonceUtils.generate(false);
        String version = ReaderApplication.getInstace().configBean.EngineerSetting.app_token_version;
        String appVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
        String source = ReaderApplication.getInstace().configBean.EngineerSetting.app_source;
        String deviceID = ApiUrls.getDeviceId();
        String resVersion = "1";
        String uid = "0";
        Account accountInfo = ReaderApplication.getInstace().getAccountInfo();
        if (accountInfo != null) {
            uid = String.valueOf(accountInfo.getUid());
        }
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("UserAgent", userAgent);
        commonParams.put("sid", sid);
        // aid is stored as given. A null argument puts a null value under "aid" rather than
        // leaving the key out.
        commonParams.put("aid", aid);
        commonParams.put("tenant", tenant);
        commonParams.put("timeStamp", timeStamp);
        commonParams.put("nonce", nonce);
        commonParams.put("version", version);
        commonParams.put("source", source);
        commonParams.put("resVersion", resVersion);
        commonParams.put("deviceID", deviceID);
        commonParams.put("uid", uid);
        commonParams.put("appVersion", appVersion);
        return commonParams;
    }

    public static String getArticlesUrl(int lastIDRec, String sid, int cid, int lastFileID, int rowNumber, int isRecommend, String deviceID, String version, int adLastID, String uid, boolean isRefresh, String source, String sign) {
        // sortRule comes from the remote config at call time. The boolean isRefresh is sent under
        // the name isRec, and Java string conversion renders it as "true" or "false".
        String requestUrl = "https://h5.newsapp.example/api/" + "getArticlesDy?sid=" + sid + "&cid=" + cid + "&sortRule=" + ReaderApplication.getInstace().configBean.OverallSetting.sortRule + "&recLastID=" + lastIDRec + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber
                + "&deviceID=" + deviceID + "&version=" + version + "&adLastID=" + adLastID + "&uid=" + uid + "&isRec=" + isRefresh + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    /**
     * Article list with a sort mode. It hits the same getArticlesDy endpoint as getArticlesUrl,
     * with an articleCountSort field added.
     */
    public static String getSortedArticlesUrl(int articleCountSort, int lastIDRec, String sid, String cid, int lastFileID, int rowNumber, String deviceID,
                                              String uid, String source, String sign) {
        // Remaps the caller's sort code before sending. Any value of 1 or less becomes 0, and 2
        // becomes 1; everything else passes through. For example, 0 sends 0, 1 sends 0, 2 sends 1,
        // and 3 sends 3.
        int countSort = articleCountSort;
        if (articleCountSort <= 1) {
            countSort = 0;
        } else if (articleCountSort == 2) {
            countSort = 1;
        }
        String requestUrl = "https://h5.newsapp.example/api/" + "getArticlesDy?sid=" + sid + "&cid=" + cid + "&sortRule="
                + ReaderApplication.getInstace().configBean.OverallSetting.sortRule + "&articleCountSort=" + countSort + "&recLastID=" + lastIDRec + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "&deviceID=" + deviceID +
                "&uid=" + uid + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getArticleUrl(int aid, int cid, String sid) {
        String requestUrl;
        // A cid of 0 or below leaves the cid field out of the query entirely, instead of sending
        // it.
        if (cid > 0) {
            requestUrl = "https://h5.newsapp.example/api/" + "getArticle?aid=" + aid + "&cid=" + cid + "&sid=" + sid;
        } else {
            requestUrl = "https://h5.newsapp.example/api/" + "getArticle?aid=" + aid + "&sid=" + sid;
        }
        return requestUrl;
    }

    /**
     * Paper list, keyed only by sid.
     */
    public static String getPapersUrl(String sid) {
        String requestUrl = "https://h5.newsapp.example/api/" + "getPapersDy?sid=" + sid;
        return requestUrl;
    }

    /**
     * Column list. getColumnsByVersionUrl hits the same endpoint with a version field added.
     */
    public static String getColumnsUrl(String sid, String cid, String deviceID, String uid, String source, String sign) {
        String requestUrl = "https://h5.newsapp.example/api/" + "getColumnsDy?sid=" + sid + "&cid=" + cid + "&deviceID=" + deviceID
                + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getSunColumnsUrl(String sid, String cid, String deviceID, String uid, String source, String sign) {
        // apiVersion is always 2 here. The int is joined into the string as "2".
        String requestUrl = "https://h5.newsapp.example/api/" + "getSunColumnsDy?sid=" + sid + "&cid=" + cid + "&apiVersion=" + 2 + "&deviceID=" + deviceID
                + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    /**
     * Same getColumnsDy endpoint and fields as getColumnsUrl, plus version.
     */
    public static String getColumnsByVersionUrl(String sid, String cid, String deviceID, String version, String uid, String source, String sign) {
        String requestUrl = "https://h5.newsapp.example/api/" + "getColumnsDy?sid=" + sid + "&cid=" + cid + "&deviceID=" + deviceID + "&version=" + version
                + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    /**
     * Single column by int cid, without device or sign fields.
     */
    public static String getColumnUrl(String sid, int cid, String uid) {
        String requestUrl = "https://h5.newsapp.example/api/" + "getColumnDy?&sid=" + sid + "&cid=" + cid + "&uid=" + uid;
        return requestUrl;
    }

    public static String getLiveListUrl(String cid, int lastIDFile, int rowNumber, String aid, int isAsc, int isRelTime, String deviceID, String source, String sign) {
        // The column id argument cid is sent under the name "id". sid, isFormatAbstract=0 and
        // ctype=1 are fixed in the string, not taken from arguments.
        String requestUrl = "https://h5.newsapp.example/api/" + "getLiveListDy?sid=YOUR_SITE_ID&id=" + cid + "&lastFileID=" + lastIDFile + "&rowNumber=" + rowNumber + "&aid=" + aid + "&isAsc=" + isAsc
                + "&deviceID=" + deviceID + "&source=" + source + "&isRelTime=" + isRelTime + "&isFormatAbstract=0&ctype=1&sign=" + sign;
        return requestUrl;
    }

    public static String getContributeArticleListUrl(String sid, String uid, String cid, int rowNumber, int lastFileID) {
        String requestUrl = "https://h5.newsapp.example/api/" + "getContributeArticle?sid=" + sid + "&rowNumber=" + rowNumber + "&cid=" + cid + "&lastFileID=" + lastFileID
                + "&uid=" + uid;
        return requestUrl;
    }

    public static String getAudioListUrl(int rowNumber, String sid, String cid, int isAsc, int lastFileID, int isPagingAll, String deviceID, String source, String sign) {
        // The rowNumber argument is sent under the name perPageNumber.
        String requestUrl = "https://h5.newsapp.example/api/" + "audio/getAudoList?perPageNumber=" + rowNumber + "&sid=" + sid + "&cid=" + cid + "&lastFileID=" + lastFileID
                + "&rowNumber=" + isPagingAll + "&isAsc=" + isAsc + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getAudiosUrl(String sid, String cid, int pageSize, int lastFileID, int rowNumber, String deviceID, String source, String sign) {
        // pageSize and rowNumber are separate fields here, and both are sent as given.
        String requestUrl = "https://h5.newsapp.example/api/" + "audio/getAudios?sid=" + sid + "&cid=" + cid + "&lastFileID=" + lastFileID + "&pageSize=" + pageSize
                + "&rowNumber=" + rowNumber + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String operateUserContributeUrl() {
        // Bare endpoint with no query string on the /api/ base.
        String requestUrl = "https://h5.newsapp.example/api/" + "operateUserContribute";
        return requestUrl;
    }

    /**
     * Contribution detail by aid, with uid and sid.
     */
    public static String getContributeArticleInfoUrl(String uid, String sid, String aid) {
        String requestUrl = "https://h5.newsapp.example/api/" + "getContributeArticleInfo?uid=" + uid + "&aid=" + aid + "&sid=" + sid;
        return requestUrl;
    }

    /**
     * Contribution statistics for one uid.
     */
    public static String getUserContributeStatUrl(String uid, String sid) {
        String requestUrl = "https://h5.newsapp.example/api/" + "getUserContributeStat?uid=" + uid + "&sid=" + sid;
        return requestUrl;
    }

    /**
     * Bare endpoint with no query string on the /api/ base.
     */
    public static String submitContributeArticleUrl() {
        String requestUrl = "https://h5.newsapp.example/api/" + "submitContributeArticle";
        return requestUrl;
    }

    public static String eventProUrl() {
        // The base comes from the application's UC url, not the fixed host. The path is appended
        // directly, so that url must end with a separator.
        String requestUrl = ReaderApplication.getInstace().getUcUrl() + "eventPro";
        return requestUrl;
    }

    public static String scoreEventProUrl() {
        // Same UC-url base as eventProUrl, with a different path.
        String requestUrl = ReaderApplication.getInstace().getUcUrl() + "scoreEventPro";
        return requestUrl;
    }

    public static String getUserContributeArticleListUrl(String sid, String uid, String to_uid, String status, int rowNumber, int lastFileID, String articleChannel) {
        // Sends both uid and to_uid, so callers must pass both. The two are kept apart and never
        // merged.
        String requestUrl = "https://h5.newsapp.example/api/" + "getUserContributeArticleList?sid=" + sid + "&status=" + status + "&rowNumber=" + rowNumber +
                "&lastFileID=" + lastFileID + "&articleChannel=" + articleChannel + "&uid=" + uid + "&to_uid=" + to_uid;
        return requestUrl;
    }

    /**
     * Contribution config for uid and sid, with no paging fields.
     */
    public static String getContributeConfigUrl(String uid, String sid) {
        String requestUrl = "https://h5.newsapp.example/api/" + "getContributeConfig?uid=" + uid + "&sid=" + sid;
        return requestUrl;
    }

    /**
     * 邀请码
     */
    public static String inviteCodeUrl(String registerCode, int inviteNum) {
        // Takes sid and uid from a full common-params map; the other entries are built but unused
        // here. Building that map also runs the consent-gated device id lookup once, even on the
        // logged-out path.
        HashMap<String, String> commonParams = getCommonParams();
        String sid = commonParams.get("sid");
        String uid = commonParams.get("uid");
        String deviceID;
        // Logged-in users send the same device id the common params carry. Logged-out users send
        // the stable cached unicode id, so the value signed and the value sent always match within
        // this call.
        if (LoginState.isLogin) {
            deviceID = commonParams.get("deviceID");
        } else {
            deviceID = getOrCreateDeviceUnicode();
        }
        String inviteCodeSigned = "";
        try {
            // The signed string is the plain concatenation sid+uid+code+inviteNum+deviceID with no
            // separators. For example, sid "S", uid "0", code "AB12", inviteNum 3 and deviceID "D"
            // give "S0AB123D". Changing the order or any field changes the signature.
            inviteCodeSigned = SignUtils.sign("YOUR_SIGN_KEY", sid + uid + registerCode + inviteNum + deviceID);
        } catch (GeneralSecurityException e) {
            // If signing throws, the stack trace is printed and sign stays the empty string, so
            // the URL is still returned with "&sign=".
            e.printStackTrace();
        }
        // Removing "/api/" leaves the host with no trailing slash, which is why the appended path
        // starts with "/".
        String requestUrl = "https://h5.newsapp.example/api/".replace("/api/", "") + "/invitecodeDy?sid=" + sid + "&uid=" +
                uid + "&code=" + registerCode + "&inviteNum=" + inviteNum + "&deviceID=" + deviceID + "&sign=" + inviteCodeSigned;
        return requestUrl;
    }

    public static String getTopicAdvUrl(String uid, String sid, String cid) {
        // Topic advert lookup on the host root, keyed by uid, cid and sid.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "topicApi/getTopicAdv?uid=" + uid + "&cid=" + cid + "&sid=" + sid;
        return requestUrl;
    }

    public static String modifyDiscussUrl() {
        // Bare host-root endpoint with no query string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "topicApi/modifyDiscussDy";
        return requestUrl;
    }

    public static String discussPraiseUrl() {
        // Bare host-root endpoint with no query string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "topicApi/discussPraiseDy";
        return requestUrl;
    }

    public static String insertDiscussUrl() {
        // Bare host-root endpoint with no query string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "topicApi/insertDiscussDy";
        return requestUrl;
    }

    public static String getColumnsInfoUrl(String sid) {
        // Politics column info, keyed only by sid.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/getColumnsInfo?sid=" + sid;
        return requestUrl;
    }

    public static String getCatalogListUrl(String sid, String deviceID, String source, String sign) {
        // Politics catalog list, signed by the caller-supplied sign.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/getCatalogList?sid=" + sid + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getPoliticalListUrl(String mine, String sid, String uid, int lastFileID,
                                             int rowNumber, String deviceID, String source, String sign) {
        // The mine flag is passed as a string and written as given.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/getPoliticalList?" +
                "sid=" + sid +
                "&rowNumber=" + rowNumber +
                "&lastFileID=" + lastFileID +
                "&mine=" + mine +
                "&uid=" + uid +
                "&deviceID=" + deviceID +
                "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getPoliticalColumnsAllUrl(String sid, String deviceID, String source, int cid, String uid, String type, String sign) {
        // The int cid and the string type are written as given, on the /api/ base rather than the
        // host root.
        String requestUrl = "https://h5.newsapp.example/api/" + "getPoliticalColumnsAllDy?sid=" + sid + "&cid=" + cid + "&deviceID=" + deviceID
                + "&source=" + source + "&uid=" + uid + "&type=" + type + "&sign=" + sign;
        return requestUrl;
    }

    public static String getPoliticsInfoUrl(String sid, String aid, String deviceID, String source, String sign) {
        // Politics detail by aid, on the host-root politics path.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/getPoliticsInfo?sid=" + sid + "&aid=" + aid + "&deviceID=" + deviceID + "&source=" + source
                + "&sign=" + sign;
        return requestUrl;
    }

    public static String getPoliticalStatUrl(String sid, String aid, String deviceID, String uid, String source, String sign) {
        // Same fields as getPoliticsInfoUrl plus uid, on a separate stat endpoint.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/getPoliticalStatDy?sid=" + sid + "&aid=" + aid + "&deviceID=" + deviceID + "&uid=" + uid
                + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String operateSocialCircleNoticeUrl() {
        // Removes "api/" from the UC url, not from the fixed host. The result depends on what
        // getUcUrl returns at call time.
        String requestUrl = ReaderApplication.getInstace().getUcUrl().replace("api/", "") + "socialCircle/operateSocialCircleNotice";
        return requestUrl;
    }

    public static String submitPoliticalUrl() {
        // Bare host-root endpoint with no query string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/submitPolitical";
        return requestUrl;
    }

    public static String creatSocialPostUrl() {
        // Same UC-url stripping as operateSocialCircleNoticeUrl.
        String requestUrl = ReaderApplication.getInstace().getUcUrl().replace("api/", "") + "socialCircle/creatSocialPost";
        return requestUrl;
    }

    public static String getGroupUrl(String deviceID, String source, String sid, String sign) {
        // Activity groups, signed by the caller-supplied sign.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "activity/getGroup?deviceID=" + deviceID + "&source=" + source + "&sid=" + sid + "&sign=" + sign;
        return requestUrl;
    }

    public static String getActiveListUrl(String sid, int rowNumber, int mine, String uid, int columnID, int lastFileID, String deviceID, String source, String sign) {
        String url;
        // A negative columnID leaves columnID out of the query. Zero and positive values are sent,
        // so 0 is a real column filter here, not "none".
        if (columnID < 0) {
            url = "https://h5.newsapp.example/api/".replace("api/", "") + "activity/getActiveList?" +
                    "rowNumber=" + rowNumber +
                    "&mine=" + mine +
                    "&userID=" + uid +
                    "&lastFileID=" + lastFileID +
                    "&deviceID=" + deviceID +
                    "&source=" + source +
                    "&sid=" + sid + "&sign=" + sign;
        } else {
            url = "https://h5.newsapp.example/api/".replace("api/", "") + "activity/getActiveList?" +
                    "rowNumber=" + rowNumber +
                    "&mine=" + mine +
                    "&userID=" + uid +
                    "&columnID=" + columnID +
                    "&lastFileID=" + lastFileID +
                    "&deviceID=" + deviceID +
                    "&source=" + source +
                    "&sid=" + sid + "&sign=" + sign;
        }
        return url;
    }

    public static String getActiveInfoUrl(String sid, String aid, String userID, String deviceID, String source, String sign) {
        // Activity detail. It shares the same field set with the stats and cancel URLs below.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "activity/getActiveInfo?sid=" + sid + "&aid=" + aid
                + "&userID=" + userID + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getActiveSataUrl(String sid, String aid, String userID, String deviceID, String source, String sign) {
        // Same fields as getActiveInfoUrl, on the stats endpoint.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "activity/getActiveSata?sid=" + sid + "&aid=" + aid
                + "&userID=" + userID + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String cancelActiveUrl(String sid, String aid, String userID, String deviceID, String source, String sign) {
        // Same fields as getActiveInfoUrl. The path spelling "cancleActive" is what gets
        // requested.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "activity/cancleActive?sid=" + sid + "&aid=" + aid
                + "&userID=" + userID + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    /**
     * Two query shapes are chosen by mine; the isMine argument is not read in either branch.
     */
    public static String getPostListUrl(String sid, String uid, String to_uid, String aid, int rowNumber,
                                         int lastFileID, int type, int isMine, int mine, int isFollow, int caregoryID) {
        String url;
        // When mine is 0, the list is filtered by to_uid and isMyFollow and never sends isMine.
        if (mine == 0) {
            url = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getPostList?" +
                    "sid=" + sid +
                    "&to_uid=" + to_uid +
                    "&uid=" + uid +
                    "&aid=" + aid +
                    "&rowNumber=" + rowNumber +
                    "&lastFileID=" + lastFileID +
                    "&type=" + type +
                    "&categoryID=" + caregoryID +
                    "&isMyFollow=" + isFollow;
        } else {
            url = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getPostList?" +
                    "sid=" + sid +
                    "&uid=" + uid +
                    "&to_uid=&isMyFollow=" + "&aid=" + aid +
                    "&rowNumber=" + rowNumber +
                    "&lastFileID=" + lastFileID +
                    "&type=" + type +
                    "&isMine=" + 1 +
                    "&categoryID=" + caregoryID;
        }
        return url;
    }

    public static String getPostInfoUrl(String sid, String postID, String isPrev, String uid) {
        // The postID argument is sent under the name "id".
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getPostInfo?sid=" + sid + "&uid=" + uid + "&id=" + postID;
        // isPrev is appended only when non-empty. A null or empty value leaves the field out
        // rather than sending "isPrev=".
        if (!StringUtils.isEmpty(isPrev)) {
            requestUrl = requestUrl + "&isPrev=" + isPrev;
        }
        return requestUrl;
    }

    public static String creatSocialCircleUrl() {
        // Same UC-url stripping as the other socialCircle write endpoints.
        String requestUrl = ReaderApplication.getInstace().getUcUrl().replace("api/", "") + "socialCircle/creatSocialCircle";
        return requestUrl;
    }

    public static String getSocialInfoUrl(String sid, String aid, String to_uid) {
        // The to_uid argument is sent under the name "uid".
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getSocialInfo?sid=" + sid + "&aid=" + aid + "&uid=" + to_uid;
        return requestUrl;
    }

    public static String getMyFollowTagArticlesUrl(String sid, int cid, int labelID, int currentFollowRowNumber, int lastFileID, int rowNumber, String deviceID,
                                                   String version, String uid, String source, String sign) {

        // Logged-in users send an empty deviceUnicode field. Logged-out users send the
        // consent-gated unicode id, so the server can tell anonymous follows apart by device.
        String deviceUnicode = "";
        if (!LoginState.isLogin) {
            deviceUnicode = getDeviceUnicode();
        }
        String requestUrl = "https://h5.newsapp.example/api/" + "getMyFollowTagArticles?" +
                "sid=" + sid +
                "&cid=" + cid +
                (labelID > 0 ? "&labelID=" + labelID : "") +
                "&currentFollowRowNumber=" + currentFollowRowNumber +
                "&deviceUnicode=" + deviceUnicode +
                "&lastFileID=" + lastFileID +
                "&rowNumber=" + rowNumber +
                "&deviceID=" + deviceID +
                "&version=" + version +
                "&uid=" + uid +
                "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getCategoryUrl(String sid, String aid, int showPosition) {
        // Circle categories for aid and showPosition, on the host root.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getCategory?aid=" + aid + "&showPosition=" + showPosition + "&sid=" + sid;
        return requestUrl;
    }

    public static String getAreaListUrl(String sid, String aid) {
        // Area list for aid, on the host root.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getAreaList?aid=" + aid + "&sid=" + sid;
        return requestUrl;
    }

    public static String getRecommendCircleUrl(String sid, String uid) {
        // Recommended circles for uid, on the host root.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getRecommendCircle?sid=" + sid + "&uid=" + uid;
        return requestUrl;
    }

    public static String deleteSocialCircleUrl(String sid, String aid, String uid) {
        // Deletes a circle by aid for uid.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/deleteSocialCircle?sid=" + sid + "&aid=" + aid + "&uid=" + uid;
        return requestUrl;
    }

    public static String deleteSocialCirclePostUrl(String sid, String aid, String uid) {
        // The aid argument is sent under the name "id", unlike deleteSocialCircleUrl, which sends
        // it as aid.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/deleteSocialCirclePost?sid=" + sid + "&id=" + aid + "&uid=" + uid;
        return requestUrl;
    }

    public static String politicsSearchUrl() {
        // Bare host-root endpoint with no query string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/search";
        return requestUrl;
    }

    public static String getHotSearchUrl(String sid, String deviceID, String appVersion, String source, String sign) {
        // Hot search terms; the query carries sid, deviceID, source and sign.
        String requestUrl = "https://h5.newsapp.example/api/" + "getHotSearch?" +
                "sid=" + sid +
                "&deviceID=" + deviceID +
                "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getCollectListUrl(String sid, int rowNumber, int lastFileID, String userID, String deviceID, String source, String sign) {
        // The userID value is written first, and sid just before sign. Field order does not depend
        // on the arguments.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "activity/getCollectList?" +
                "userID=" + userID +
                "&deviceID=" + deviceID +
                "&rowNumber=" + rowNumber +
                "&lastFileID=" + lastFileID +
                "&source=" + source +
                "&sid=" + sid + "&sign=" + sign;
        return requestUrl;
    }

    public static String getSocialCircleNoticeInfoUrl(String sid, String noticeID, String uid) {
        // Notice detail by noticeID for uid.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getSocialCircleNoticeInfo?" +
                "sid=" + sid +
                "&noticeID=" + noticeID +
                "&uid=" + uid;
        return requestUrl;
    }

    public static String getSocialCircleNoticeListUrl(String sid, String aid, String type, String uid, int rowNumber,
                                                      int lastFileID, int pageSize) {
        // rowNumber, lastFileID and pageSize are all sent as given, with no defaults.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getSocialCircleNoticeList?" +
                "sid=" + sid +
                "&aid=" + aid +
                "&rowNumber=" + rowNumber +
                "&lastFileID=" + lastFileID +
                "&pageSize=" + pageSize +
                "&type=" + type +
                "&uid=" + uid;
        return requestUrl;
    }

    public static String getCircleSettingUrl(String sid, String uid) {
        // Circle settings for uid, on the host root.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getCircleSetting?sid=" + sid + "&uid=" + uid;
        return requestUrl;
    }

    public static String getMyColumnTagsUrl(String uid, String sid, int cid) {

        // Same logged-out deviceUnicode rule as getMyFollowTagArticlesUrl: empty for logged-in
        // users, the unicode id otherwise.
        String deviceUnicode = "";
        if (!LoginState.isLogin) {
            deviceUnicode = getDeviceUnicode();
        }
        String requestUrl = "https://h5.newsapp.example/api/" + "getMyColumnTags?uid=" + uid + "&sid=" + sid + "&deviceUnicode=" + deviceUnicode + "&cid=" + cid;
        return requestUrl;
    }

    public static String getAllColumnTagUrl(String uid, String sid, int cid) {
        // Same deviceUnicode rule, so anonymous users' tag lists are keyed by device.
        String deviceUnicode = "";
        if (!LoginState.isLogin) {
            deviceUnicode = getDeviceUnicode();
        }
        String requestUrl = "https://h5.newsapp.example/api/" + "getAllColumnTag?uid=" + uid + "&sid=" + sid + "&deviceUnicode=" + deviceUnicode + "&cid=" + cid;
        return requestUrl;
    }

    /**
     * Saves the chosen tags under the same deviceUnicode rule, so an anonymous save and later
     * anonymous reads use the same id.
     */
    public static String setMyColumnTagUrl(String uid, String sid, int cid, String tagIds) {

        String deviceUnicode = "";
        if (!LoginState.isLogin) {
            deviceUnicode = getDeviceUnicode();
        }
        // tagIds is sent as one raw value under "tags". Any list separator must already be in the
        // string.
        String requestUrl = "https://h5.newsapp.example/api/" + "setMyColumnTag?uid=" + uid + "&sid=" + sid + "&tags=" + tagIds + "&deviceUnicode=" + deviceUnicode + "&cid=" + cid;
        return requestUrl;
    }


    public static String getRecSubRankListUrl(String sid, int cid, String uid, String subRecType, String deviceID, String source, String sign) {
        // The string-concatenation break before "subRecType" leaves a plain "&" between uid and
        // subRecType, so the query stays well formed.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "subscribe/getRecSubRankList?sid=" + sid + "&cid=" + cid + "&uid=" + uid + "&" +
                "subRecType=" + subRecType + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getSubRankPhaseListUrl(String sid, String uid, String rankRange, String appVersion, String deviceID, String source, String sign) {
        // Ranking phases, on the host-root subscribe path. The query carries rankRange, uid and
        // device fields.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "subscribe/getSubRankPhaseList?sid=" + sid + "&uid=" + uid + "&rankRange=" + rankRange + "&deviceID=" + deviceID
                + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String getSubRankListUrl(String sid, String rankType, String rankID, String uid, String deviceID, String source, String sign) {
        // Ranking list by rankID and rankType.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "subscribe/getSubRankList?sid=" + sid + "&rankID=" + rankID
                + "&rankType=" + rankType + "&uid=" + uid + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
        return requestUrl;
    }

    public static String followSocialCircleUrl(String sid, String categoryID, String status, String uid) {
        // The categoryID argument is sent under the name "aid". status is passed through as a
        // string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/follow?sid=" + sid + "&status=" + status + "&uid="
                + uid + "&aid=" + categoryID;
        return requestUrl;
    }

    public static String getPushHistoryListUrl(String sid, int rowNumber, int lastFileID, String uid, String deviceID, String source, String sign) {
        // Push history. uid comes first, and sid just before sign.
        String requestUrl = "https://h5.newsapp.example/api/" + "getPushHistoryList?" +
                "uid=" + uid +
                "&rowNumber=" + rowNumber +
                "&lastFileID=" + lastFileID +
                "&deviceID=" + deviceID +
                "&source=" + source +
                "&sid=" + sid + "&sign=" + sign;
        return requestUrl;
    }

    public static String getMyTipOffsUrl(String sid, String uid, int lastFileID, int rowNumber,
                                          String deviceID, String source, String sign, int replyType) {
        // replyType is an int, sent between uid and the paging fields.
        String url = "https://h5.newsapp.example/api/" + "getMyTipOffsDy?sid=" + sid + "&uid="
                + uid + "&replyType=" + replyType + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "&deviceID=" + deviceID
                + "&source=" + source + "&sign=" + sign;
        return url;
    }

    public static String getOssAccessTokenUrl(String sid, String uid) {
        // Here "api/" is replaced with "ossApi/", so the path moves to a sibling prefix instead of
        // the host root.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "ossApi/") + "getOssAccessTokenInfoDy?sid=" + sid + "&uid=" + uid;
        return requestUrl;
    }

    public static String logoutUrl() {
        // Bare endpoint on the /api/ base.
        String requestUrl = "https://h5.newsapp.example/api/" + "logout";
        return requestUrl;
    }

    public static String columnStatEventUrl() {
        // Bare host-root endpoint with no query string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "audio/columnStatEvent";
        return requestUrl;
    }

    public static String getSharePosterUrl(String sid, String toUid, String articleId, String articleType, String layoutIndex, String paperId, String paperDate) {
        // The articleId argument is sent as aid. paperId and paperDate are always present, even
        // when empty.
        String requestUrl = "https://h5.newsapp.example/api/" + "sharePoster?sid=" + sid + "&aid=" + articleId + "&articleType=" + articleType
                + "&layoutIndex=" + layoutIndex + "&paperId=" + paperId + "&paperDate=" + paperDate;
        // to_uid is appended only when toUid is non-empty.
        if (!StringUtils.isEmpty(toUid)) {
            requestUrl = requestUrl + "&to_uid=" + toUid;
        }
        return requestUrl;
    }

    public static String checkQRCodeUrl(String sid, String image, String imageType) {
        // image is joined without encoding, so any image data passed here must already be
        // query-safe. imageType is sent as image_type.
        String requestUrl = "https://h5.newsapp.example/api/" + "checkQRCodeDy?sid=" + sid + "&image=" + image + "&image_type=" + imageType;
        return requestUrl;
    }

    public static String getTipOffMsgUrl(String uid, String sid) {
        // Tip-off messages for uid and sid.
        String requestUrl = "https://h5.newsapp.example/api/" + "getTipOffMsgDy?uid=" + uid + "&sid=" + sid;
        return requestUrl;
    }

    public static String valvozaLoginUrl() {
        // Bare host-root endpoint with no query string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "valvoza/valvozaLogin";
        return requestUrl;
    }

    public static String valvozaLogoutUrl() {
        // Bare host-root endpoint with no query string.
        String requestUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "valvoza/valvozaLogout";
        return requestUrl;
    }

    public static String getPoliticalListByColumnUrl(String columnID, String uid, String mine, String replyType, String sid, int lastFileID, int rowNumber,
                                                     String deviceID, String source, String sign) {
        String url;
        // A blank columnID sends replyType and leaves out columnID. A non-blank columnID sends
        // columnID and leaves out replyType, so replyType is ignored in that case.
        if (StringUtils.isBlank(columnID)) {
            url = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/" +
                    "getPoliticalList?sid=" + sid +
                    "&replyType=" + replyType +
                    "&lastFileID=" + lastFileID +
                    "&rowNumber=" + rowNumber +
                    "&uid=" + uid +
                    "&mine=" + mine +
                    "&deviceID=" + deviceID +
                    "&source=" + source +
                    "&sign=" + sign;
        } else {
            url = "https://h5.newsapp.example/api/".replace("api/", "") + "politics/" +
                    "getPoliticalList?sid=" + sid +
                    "&uid=" + uid +
                    "&rowNumber=" + rowNumber +
                    "&lastFileID=" + lastFileID +
                    "&mine=" + mine +
                    "&columnID=" + columnID +
                    "&deviceID=" + deviceID +
                    "&source=" + source +
                    "&sign=" + sign;
        }
        return url;
    }

    public static String userBlockUrl() {
        // Bare endpoint on the /api/ base.
        String url = "https://h5.newsapp.example/api/" + "userBlock";
        return url;
    }

    public static String getUserBlockListUrl(String sid, String uid, int lastFileID, int rowNumber, String deviceId, String source, String sign) {
        // The deviceId argument is sent under the name deviceID.
        String url = "https://h5.newsapp.example/api/" + "getUserBlockList?&sid=" + sid + "&lastFileID=" + lastFileID
                + "&rowNumber=" + rowNumber + "&deviceID=" + deviceId + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
        return url;
    }

    public static String getSocialCircleListUrl(String sid, String uid, int rowNumber, int lastFileID, int pageSize, int isMine, int isMyFollow) {
        // isMine and isMyFollow are both sent as ints, unchanged.
        String url = "https://h5.newsapp.example/api/".replace("api/", "") + "socialCircle/getSocialCircleList?sid=" + sid
                + "&uid=" + uid
                + "&rowNumber=" + rowNumber
                + "&lastFileID=" + lastFileID
                + "&pageSize=" + pageSize
                + "&isMine=" + isMine
                + "&isMyFollow=" + isMyFollow;
        return url;
    }

    public static String userFollowUrl() {
        // Bare endpoint on the /api/ base.
        String url = "https://h5.newsapp.example/api/" + "userFollow";
        return url;
    }

    public static String getUserRelationListUrl(String sid, String uid, String userType, String type, int rowNumber, int lastFileID, int pageSize) {
        // userType is added only when non-empty. Every other field is always present.
        String url = "https://h5.newsapp.example/api/" + "getUserRelationList?sid=" + sid + "&type=" + type + "&uid=" + uid +
                (!StringUtils.isEmpty(userType) ? ("&userType=" + userType) : "")
                + "&rowNumber=" + rowNumber + "&lastFileID=" + lastFileID + "&pageSize=" + pageSize;
        return url;
    }

    public static String removeInteractionStatusUrl(String keyID, String uid) {
        // Signs uid+keyID joined with no separator. For example, uid "7" and keyID "42" are signed
        // as "742", while uid "74" and keyID "2" give the same input.
        try {
            String signature = SignUtils.sign("YOUR_SIGN_KEY", uid + keyID);
            String url = "https://h5.newsapp.example/api/" + "removeInteractionStatus?uid=" + uid + "&key=" + keyID + "&sign=" + signature;
            return url;
        } catch (Exception e) {
            return null;
        }
    }


}
