/*
 * Static helpers for the app's WebViews: building the user agent, Referer headers, host
 * extraction, syncing the login H5 cookie, and returning signed user data to pages.
 * evaluateUserInfoCallback collects common request parameters and profile fields into a key-sorted
 * map, signs it with buildSign, and passes Base64 JSON to a page function. syncUserCookies picks
 * the cookie value from LoginState, fetching it from the server when a logged-in user has none,
 * and syncCookies writes it for the page host or clears cookies when it is empty. Everything reads
 * shared global state from ReaderApplication and LoginState.
 */
package com.galvovex.pgcm.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WebViewUtils {
    /**
     * The returned value is placed in the signed user-data map under "appID".
     */
    public static String getAppId() {
        return "";
    }
    /**
     * Appended after the sorted parameters in buildSign, so changing it changes every signature
     * that pages receive.
     */
    public static String getSignSecret() {
        return "YOUR_SIGN_SECRET";
    }
    /**
     * The returned value is placed in the signed user-data map under "siteID".
     */
    public static String getSiteId() {
        return "";
    }

    public static String extractHost(String url) {
        String domain = "";
        Pattern regx = Pattern.compile("^http[s]?:\\/\\/(.*?)([:\\/]|$)");
        Matcher matcher = regx.matcher(url);
        if (matcher.find()) {
            domain = matcher.group(1);
        }
        return domain;
    }

    public static Map<String, String> getRefererHeaders(String referer) {
        // Returns null when the config flag is off, and callers pass that null straight to loadUrl
        // as its header map.
        if (!ReaderApplication.getInstace().configBean.EngineerSetting.addWebviewRefererHeader) return null;
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", referer);//加上请求头
        return headers;
    }

    public static String digest(String str) {
        return StringUtils.digest(str);
    }

    public static String getUserAgent() {
        return buildUserAgent();
    }

    public static String buildUserAgent() {
        String defaultUserAgent = null;
        // On older APIs, or if the WebView default throws, the JVM "http.agent" property is used
        // instead.
        if (DeviceUtils.isJellyBeanMr1OrAbove()) {
            try {
                defaultUserAgent = WebSettings.getDefaultUserAgent(ReaderApplication.getInstace().getApplicationContext());
            } catch (Exception e) {
                defaultUserAgent = System.getProperty("http.agent");
            }
        } else {
            defaultUserAgent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = defaultUserAgent.length(); i < length; i++) {
            char c = defaultUserAgent.charAt(i);
            if (c <= 0x1f || c >= 0x7f) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        String userAgent = sb.toString()
                + " DeviceBrand/" + (ReaderApplication.getInstace().isAgreePrivacy ? Build.BRAND : "UNKNOW")
                + " VersionName/" + getAppVersionName()
                + " okhttp/3.12.6"
                + " sid/xpg"
                + " xkyApp";
        Logger2.debug("ua:", userAgent);
        return userAgent;
    }

    private static String getAppVersionName() {
        String versionName = "";
        PackageManager pm = ReaderApplication.getInstace().getApplicationContext().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ReaderApplication.getInstace().getApplicationContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // A package that cannot be found reports version "0.0.0".
            versionName = "0.0.0";
        }

        return versionName;
    }


    /**
     * Joins the sorted entries as "k=v" with "&", appends the secret, URL-encodes the result as
     * UTF-8, and digests it. For example, {a=1, b=2} gives "a=1&b=2" followed by the secret. An
     * empty map makes substring(1, 0) throw, so the method returns an empty string, as it does for
     * any exception.
     */
    private static String buildSign(SortedMap<String, String> map) {
        try {

            String paramSignStr = "";
            String paraStr = "";
            Set es = map.entrySet();
            Iterator it3 = es.iterator();
            while (it3.hasNext()) {
                Map.Entry entry = (Map.Entry) it3.next();
                String k = (String) entry.getKey();
                String v = (String) entry.getValue();
                paramSignStr += "&" + k + "=" + v;
            }
            paraStr = paramSignStr.substring(1, paramSignStr.length());
            paraStr = paraStr + getSignSecret();

            String digest = "";
            String shaYanStr = paraStr;
            String result = URLEncoder.encode(shaYanStr, "UTF-8");
            digest = digest(result.replaceAll(":", "%3A"));
            return digest;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The X5 WebView is preferred and nativeWv is used only when it is null. In either case the
     * page's current URL, when present, replaces the url argument.
     */
    private static void syncCookies(String url, WebView webView, android.webkit.WebView nativeWv, String mC) {
        if (webView != null) {
            Context cx = webView.getContext();
            if (cx != null) {
                String u = webView.getUrl();
                if (!StringUtils.isEmpty(u)) {
                    url = u;
                }
                if (!StringUtils.isEmpty(url)) {
                    String dm = WebViewUtils.extractHost(url);
                    CookieSyncManager.createInstance(cx);
                    CookieManager cm = CookieManager.getInstance();
                    cm.setAcceptCookie(true);
                    // An empty cookie value clears every cookie. When logged out and the host
                    // contains "hylt", all web storage is also deleted.
                    if (StringUtils.isEmpty(mC)) {
                        cm.removeAllCookies(new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean aBoolean) {

                                Logger2.debug("test55", aBoolean + "");
                            }
                        });

                        if(!LoginState.isLogin && dm.contains("hylt")){
                            WebStorage.getInstance().deleteAllData();
                        }
                    } else {
                        cm.setCookie(dm, "nac_h5_cookie=" + mC);
                        // Below API 21, CookieSyncManager.sync persists cookies; from API 21 on,
                        // CookieManager.flush does.
                        if (android.os.Build.VERSION.SDK_INT < 21) {
                            CookieSyncManager.getInstance().sync();
                        } else {
                            cm.flush();
                        }
                    }
                }
            }
        } else if (nativeWv != null) {
            Context cx = nativeWv.getContext();
            if (cx != null) {
                String u = nativeWv.getUrl();
                if (!StringUtils.isEmpty(u)) {
                    url = u;
                }
                if (!StringUtils.isEmpty(url)) {
                    String dm = WebViewUtils.extractHost(url);
                    android.webkit.CookieSyncManager.createInstance(cx);
                    CookieManager cm = CookieManager.getInstance();
                    cm.setAcceptCookie(true);
                    // Unlike the X5 branch, this branch always sets the cookie, even when mC is
                    // empty.
                    cm.setCookie(dm, "nac_h5_cookie=" + mC);
                    if (android.os.Build.VERSION.SDK_INT < 21) {
                        android.webkit.CookieSyncManager.getInstance().sync();
                    } else {
                        cm.flush();
                    }
                }
            }
        }
    }

    //	同步cookie
    public static void syncUserCookies(String url, WebView webView, android.webkit.WebView nativeWv) {
        try {
            String mC = LoginState.getInstance().getH5Cookie();
            // When logged out the value is forced to empty, so syncCookies clears cookies rather
            // than setting one.
            if (LoginState.isLogin) {
                //如果cookies为空,自动请求user/baseInfo接口
                if (StringUtils.isEmpty(mC)) {
                    // With no stored cookie, the user base info is requested. On success it is
                    // stored in LoginState.baseInfo, and its nac_h5_cookie is synced once the
                    // reply arrives.
                    HashMap<String, String> map = ApiUrls.getCommonParams();
                    String url1 = "/api/getUserBaseInfoDy";
                    String uid = map.get("uid");
                    ColumnApi.getInstance().requestSigned(url1, StatisticsManager.buildUserInfoParams(uid, "", false), uid, new ResultCallback<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFail(String msg) {
                            Logger2.debug("WebViewUtils", "请求getUserBaseInfo接口失败：" + msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            LoginState.baseInfo = AccountBaseInfo.objectFromData(data);
                            if (LoginState.baseInfo != null) {
                                syncCookies(url, webView, nativeWv, LoginState.baseInfo.getNac_h5_cookie());
                            }
                        }
                    });
                } else {
                    syncCookies(url, webView, nativeWv, mC);
                }
            } else {
                mC = "";
            }
            // Runs on every path after the branch above. When logged in with no stored cookie,
            // this call clears cookies first and the async reply sets the cookie afterwards.
            syncCookies(url, webView, nativeWv, mC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向H5回传签名后的用户数据
     *
     * @param isBase    true时带上已登录用户的积分、手机号、昵称、登录时间
     * @param cbName    包含callbackfunction=的字符串，其后为回调函数名称
     */
    public static void evaluateUserInfoCallback(boolean isBase, String cbName, ScrollWebViewX5 webView, WebView nativeWv) {
        // Unknown or missing profile fields are sent as "unKnown". That happens when isBase is
        // false or baseInfo is null, and in those cases the mobile number is not read at all.
        try {
            String gold = "";
            String mobile = "";
            String nickName = "";
            String loginTime = "";
            String signStr = "";//返回的签名
            HashMap<String, String> map = ApiUrls.getCommonParams();
            String uid = map.get("uid");
            String sid = map.get("sid");
            // The timestamp is in milliseconds since the epoch.
            String timeStamp = System.currentTimeMillis() + "";
            String nonce = map.get("nonce");
            if (isBase) {
                if (LoginState.baseInfo != null) {
                    gold = LoginState.baseInfo.getScores() + "";
                    mobile = ReaderApplication.getInstace().getAccountInfo().getMobile();
                    nickName = LoginState.baseInfo.getNickName();
                    loginTime = LoginState.baseInfo.getLoginTime();
                }
            }
            String deviceID = map.get("deviceID");
            if (StringUtils.isEmpty(gold)) gold = "unKnown";
            if (StringUtils.isEmpty(mobile)) mobile = "unKnown";
            if (StringUtils.isEmpty(nickName)) nickName = "unKnown";
            if (StringUtils.isEmpty(loginTime)) loginTime = "unKnown";
            SortedMap<String, String> jsonResultMap = new TreeMap<String, String>();
            jsonResultMap.put("appID", getAppId());// appID-表示应用。（String）
            jsonResultMap.put("deviceID", deviceID);//deviceID-设备ID。（String）
            jsonResultMap.put("sid", sid);// sid-站点编号。（String）
            jsonResultMap.put("uid", uid);// uid-用户ID。（String）
            jsonResultMap.put("siteID", getSiteId());// siteID-报社站点编号。（String）
            jsonResultMap.put("timestamp", timeStamp);// timestamp-用户本次请求时间戳。
            jsonResultMap.put("nonce", nonce);// nonce-H5 请求唯一值。（String）
            jsonResultMap.put("scores", gold);// scores-积分,登录之后可获取该值
            jsonResultMap.put("loginTime", loginTime);// loginTime-登录时间,登录之后可获取该值（String）
            jsonResultMap.put("mobile", mobile);// mobile-手机号,登录之后可获取该值（String）
            jsonResultMap.put("nickName", nickName);// 昵称
            // The signature is computed before "sign" is added, so it covers only the other eleven
            // entries.
            signStr = WebViewUtils.buildSign(jsonResultMap);

            jsonResultMap.put("sign", signStr);// 签名

            JSONObject jsonResult = new JSONObject();
            Set entrySet = jsonResultMap.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object k = entry.getKey();
                String v = (String) entry.getValue();
                jsonResult.put((String) k, v);
            }
            String paras = jsonResult.toString();
            // The function name is the text after the last "callbackfunction=". For example,
            // "a?callbackfunction=onUser" gives "onUser". If the marker is absent, the whole
            // cbName is used. Only a cbName of exactly "callbackfunction=" yields an empty array
            // and falls back to "envCheckResult".
            String[] functionNames = cbName.split("callbackfunction=");
            String functionName = (functionNames == null || functionNames.length <= 0) ? "envCheckResult"
                    : functionNames[functionNames.length - 1];
            paras = Base64.encodeToString(paras.getBytes(), Base64.NO_WRAP);
            // Mapping "+" to "-" and "/" to "_" gives the URL-safe Base64 alphabet. The "="
            // padding is kept, and NO_WRAP keeps the result on one line inside the JavaScript
            // string.
            paras = paras.replaceAll("\\+", "-").replaceAll("/", "_");
            String jsStr = "javascript: " + functionName + "('" + paras + "')";
            // The ScrollWebViewX5 is used when present; otherwise the native WebView is used, and
            // nothing runs if both are null.
            if (webView != null) {
                webView.evaluateJavascript(jsStr, null);
            } else if (nativeWv != null) {
                nativeWv.evaluateJavascript(jsStr, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
