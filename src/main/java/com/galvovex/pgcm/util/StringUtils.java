package com.galvovex.pgcm.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.newsdetail.LinkWebViewActivity;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串、链接与接口报文的工具方法
 */
public class StringUtils {

    /** Scheme of the app's own links, e.g. xkyapp://appShare?... */
    public static final String APP_SCHEME = "xkyapp://";

    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]+>");
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNumeric(String str) {
        return !isBlank(str) && NUMERIC.matcher(str.trim()).matches();
    }

    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in str, or 0. */
    public static double toDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String safe(String str) {
        return str == null ? "" : str;
    }

    /**
     * 数量显示：小于一万原样显示，一万及以上显示为 x.x万
     */
    public static String formatCount(float count) {
        if (count < 10000) {
            return String.valueOf((long) count);
        }
        float wan = count / 10000f;
        String text = String.format(Locale.CHINA, "%.1f", wan);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }

    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        return HTML_TAG.matcher(html).replaceAll("").replace("&nbsp;", " ").trim();
    }

    /**
     * Plain text of an abstract or description: tags removed, entities decoded and blank lines
     * dropped. The result is "" when nothing readable is left.
     */
    public static String formatText(String text, Context context) {
        if (isBlank(text)) {
            return "";
        }
        String plain = Html.fromHtml(text).toString().replace('\u00a0', ' ');
        StringBuilder sb = new StringBuilder();
        for (String line : plain.split("\n")) {
            if (line.trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line.trim());
            }
        }
        return sb.toString();
    }

    /**
     * Title for display: plain text on one line.
     */
    public static String formatTitle(String title, Context context) {
        return formatText(title, context).replace('\n', ' ');
    }

    public static String formatTopic(String topic) {
        if (isBlank(topic)) {
            return "";
        }
        String t = topic.trim();
        if (t.startsWith("#") && t.endsWith("#") && t.length() > 1) {
            return t;
        }
        return "#" + t + "#";
    }

    public static String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\s+", " ").trim();
    }

    /**
     * Shows the text as HTML in the view; blank text hides nothing and sets "".
     */
    public static void setTextView(Context context, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(isBlank(text) ? "" : Html.fromHtml(text));
    }

    public static List<String> splitParagraphs(String text, String separator) {
        List<String> paragraphs = new ArrayList<>();
        if (text == null) {
            return paragraphs;
        }
        for (String p : text.split(separator == null ? "\n" : Pattern.quote(separator))) {
            if (p.trim().length() > 0) {
                paragraphs.add(p.trim());
            }
        }
        return paragraphs;
    }

    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return safe(mobile);
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * 6 to 20 characters holding at least one letter and one digit.
     */
    public static boolean isValidPassword(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[A-Za-z])(?=.*\\d).{6,20}$");
    }

    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String encode(String str) {
        try {
            return URLEncoder.encode(safe(str), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return safe(str);
        }
    }

    /**
     * MD5 of the text as 32 lower-case hex digits.
     */
    public static String digest(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(safe(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", safe(text)));
        }
    }

    // ---------------------------------------------------------------- urls

    /**
     * Query parameters of a url (or of a bare query string) as a map, decoded.
     */
    public static HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (isEmpty(url)) {
            return params;
        }
        String query = url;
        int q = url.indexOf('?');
        if (q >= 0) {
            query = url.substring(q + 1);
        } else if (url.contains("://")) {
            return params;
        }
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                params.put(key, value);
            }
        }
        return params;
    }

    public static String getQueryParam(String url, String key) {
        return parseUrlParams(url).get(key);
    }

    /**
     * The query string of url (the part after '?'), followed by the given params as k=v pairs,
     * joined with '&'. Either argument may be null.
     */
    public static String buildQueryString(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (url != null) {
            int q = url.indexOf('?');
            sb.append(q >= 0 ? url.substring(q + 1) : "");
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * The signing key of a request: the app token followed by the request path.
     */
    public static String buildSignKey(String token, String path) {
        return safe(token) + safe(path);
    }

    /**
     * Decrypts a reply of the signed API: Base64 of AES/CBC/PKCS5Padding, with the key the first 16
     * bytes of MD5(nonce + deviceID) and the IV the last 16 hex digits of that MD5 read as text. A
     * reply that is not so encrypted (plain JSON) is returned as it is.
     */
    public static String decryptResponse(String nonce, String deviceId, String data) {
        if (isEmpty(data) || data.trim().startsWith("{") || data.trim().startsWith("[")) {
            return data;
        }
        try {
            String md5 = digest(safe(nonce) + safe(deviceId));
            SecretKeySpec key = new SecretKeySpec(md5.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec iv = new IvParameterSpec(md5.substring(16).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] plain = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return data;
        }
    }

    public static String buildShareNotifyJson(int result, String shareUrl, String callbackId) {
        try {
            JSONObject json = new JSONObject();
            json.put("result", result);
            json.put("url", safe(shareUrl));
            json.put("callbackId", safe(callbackId));
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Ratio of the share picture that pages use to lay out the shared image (width / height of the
     * screen, two decimals).
     */
    public static String getRelPicRatio() {
        ReaderApplication app = ReaderApplication.getInstace();
        if (app == null || app.screenHeight == 0) {
            return "1";
        }
        return String.format(Locale.US, "%.2f", (float) app.screenWidth / app.screenHeight);
    }

    public static boolean isValidUrl(String url) {
        return !isBlank(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isImageUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        String path = url.toLowerCase(Locale.ROOT);
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".gif")
                || path.endsWith(".webp") || path.endsWith(".bmp");
    }

    /** Pages of the app's own H5 hosts. */
    public static boolean isLocalUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return url.startsWith("file://") || (host != null && host.endsWith(".example") && host.startsWith("h5."));
    }

    /** A web page that is not one of the app's own H5 pages. */
    public static boolean isRemoteUrl(String url) {
        return isValidUrl(url) && !isLocalUrl(url);
    }

    /** A link that opens in a new page rather than in the current web view. */
    public static boolean isLinkUrl(String url) {
        return isValidUrl(url) && !url.contains("xky_newpage=0");
    }

    /** A page that carries the user's identity (uid or token), so it is reloaded on login and logout. */
    public static boolean isSignedUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        HashMap<String, String> params = parseUrlParams(url);
        return params.containsKey("uid") || params.containsKey("token") || params.containsKey("sign");
    }

    /** Pages that must be opened with the user's cookies. */
    public static boolean isSyncCookieUrl(String url) {
        return isSignedUrl(url) || isMallUrl(url);
    }

    /** Pages whose share button stays hidden: shop, mall and login pages. */
    public static boolean isNoShareUrl(String url) {
        return isMallUrl(url) || isValvoZaTongUrl(url, null, false) || (url != null && url.contains("login"));
    }

    /** Pages that are the end of their own navigation, so the back button is hidden. */
    public static boolean isHideBackUrl(String url) {
        return url != null && url.contains("hideBack=1");
    }

    /** A column link that opens as a home web page rather than as a link page. */
    public static boolean isHomeWebViewUrl(String url) {
        return isLocalUrl(url) || isMallUrl(url);
    }

    public static boolean isSportUrl(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).contains("sport");
    }

    public static boolean isThirdPartyScheme(String url) {
        if (isBlank(url)) {
            return false;
        }
        return UrlUtils.isExternalScheme(UrlUtils.getScheme(url));
    }

    /** Hosts of the points mall, from the configuration (jifenMaileHostMatch). */
    public static boolean isMallUrl(String url) {
        ReaderApplication app = ReaderApplication.getInstace();
        return app instanceof ThemeData && hostMatches(url, ((ThemeData) app).jifenMaileHostMatch);
    }

    /** Hosts of the electronic book shelf, from the configuration (fxElecBookHostMatch). */
    public static boolean isElecBookUrl(String url) {
        ReaderApplication app = ReaderApplication.getInstace();
        return app instanceof ThemeData && hostMatches(url, ((ThemeData) app).fxElecBookHostMatch);
    }

    /** The configured shop home (valvoza.app_home_url) or a page under its host. */
    public static boolean isValvoZaTongUrl(String url, Context context, boolean newTask) {
        ReaderApplication app = ReaderApplication.getInstace();
        if (isBlank(url) || app == null || app.configresponse == null || app.configresponse.getValvoza() == null) {
            return false;
        }
        String home = app.configresponse.getValvoza().getApp_home_url();
        if (isBlank(home)) {
            return false;
        }
        String host = Uri.parse(home).getHost();
        return url.startsWith(home) || (host != null && host.equals(Uri.parse(url).getHost()));
    }

    private static boolean hostMatches(String url, List<String> hosts) {
        if (isBlank(url) || hosts == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String h : hosts) {
            if (!isBlank(h) && (host.equals(h) || host.endsWith("." + h) || url.contains(h))) {
                return true;
            }
        }
        return false;
    }

    /** Links that the app opens itself: its own scheme, the mall and the shop. */
    public static boolean isAppLink(String url) {
        return !isBlank(url) && (url.startsWith(APP_SCHEME) || isMallUrl(url) || isValvoZaTongUrl(url, null, false));
    }

    /**
     * Opens an app link in the app's web page. Mall and shop pages need a login: without one the
     * callback's onStart runs and the login page opens instead. Returns false, and does nothing,
     * when url is not an app link.
     */
    public static boolean openAppLink(String url, Context context, boolean newTask, ResultCallback<String> callback) {
        if (!isAppLink(url) || context == null) {
            return false;
        }
        if (callback != null) {
            callback.onStart();
        }
        Intent intent = new Intent();
        if ((isMallUrl(url) || isValvoZaTongUrl(url, context, newTask)) && !LoginState.isLogin) {
            intent.setClass(context, NewLoginActivity.class);
            intent.putExtra("isRedirectLogin", true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtras(bundle);
            intent.setClass(context, LinkWebViewActivity.class);
            if (callback != null) {
                callback.onSuccess(url);
            }
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean handleInnerUrl(String url, Context context, boolean newTask) {
        return openAppLink(url, context, newTask, null);
    }

    /**
     * Shares a link through the system share sheet.
     */
    public static void shareByUrl(Context context, String title, String url, WebView webView) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, safe(title));
        send.putExtra(Intent.EXTRA_TEXT, safe(url));
        Intent chooser = Intent.createChooser(send, safe(title));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    // ---------------------------------------------------------------- paged lists

    /**
     * Items of newItems whose "fileID" is not yet in oldItems, at most max of them (max <= 0: no
     * limit).
     */
    public static ArrayList<HashMap<String, String>> filterNewItems(ArrayList<HashMap<String, String>> oldItems,
                                                                    ArrayList<HashMap<String, String>> newItems, int max) {
        ArrayList<HashMap<String, String>> result = new ArrayList<>();
        if (newItems == null) {
            return result;
        }
        HashSet<String> ids = new HashSet<>();
        if (oldItems != null) {
            for (HashMap<String, String> item : oldItems) {
                ids.add(item.get("fileID"));
            }
        }
        for (HashMap<String, String> item : newItems) {
            String id = item.get("fileID");
            if (id == null || ids.add(id)) {
                result.add(item);
                if (max > 0 && result.size() >= max) {
                    break;
                }
            }
        }
        return result;
    }
}
