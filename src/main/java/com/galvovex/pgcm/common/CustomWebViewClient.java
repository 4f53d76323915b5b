/*
 * Turns URLs that H5 pages try to open in an X5 WebView into native actions: sharing, location,
 * storing invite codes, points pages, a signed token reply, map app launches, dialing and
 * payment-app hand-offs. shouldOverrideUrlLoading runs the URL through an ordered series of
 * substring and prefix tests; the first match wins and usually returns true so the WebView does
 * not load it, while unmatched URLs go to the superclass. Results reach the page by loading
 * "javascript:" URLs that call page functions such as getAccountTokenSign, initH5Location and
 * startH5Location. The activity field is used for dialogs and BaseActivity casts, and the context
 * for resources and starting intents.
 */
package com.galvovex.pgcm.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.AppInstallUtils;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class CustomWebViewClient extends WebViewClient {
    private Activity activity;
    private Context context;
    private boolean loaded = false;
    /**
     * Passed unchanged to StringUtils.shareByUrl by both share branches; "0" unless the
     * three-argument constructor sets it.
     */
    private String origin = "0";

    public CustomWebViewClient(Context context, Activity activity) {
        this.context = context;
        this.setActivity(activity);
    }

    public CustomWebViewClient(Context context, Activity activity, String origin) {
        this.context = context;
        this.origin = origin;
        this.setActivity(activity);
    }

    /**
     * Several branches cast this activity to BaseActivity without checking, namely userShare,
     * sendCode, activateInvite and the location dialog, so those branches need a BaseActivity
     * here.
     */
    public void setActivity(Activity the){this.activity=the;}

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
        // Checked before every other rule, so a share URL that also contains another keyword is
        // always treated as a share.
        if(!StringUtils.isEmpty(url) && url.contains("xkyapp://appShare?")){
            //原生分享调用
            if(!ReaderApplication.getInstace().isAgreePrivacy
                    && activity instanceof BaseActivity){
                ((BaseActivity) activity).showPrivacyDialog();
                ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                    @Override
                    public void onPrivacyClick(boolean bAgree) {
                        ((BaseActivity) activity).materialPrivacyDialog = null;
                        if (bAgree) {
                            // 若用户同意了隐私政策，则进行SDK的初始化
                            ((BaseActivity) activity).initSDKMethod();
                            ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                        }
                    }
                });
            }else {
                StringUtils.shareByUrl(context,origin,url,webView);
            }
            return true;
        }
        // Case-insensitive match anywhere in the URL. For example, "...?action=GETLOCATIONINFO"
        // also matches.
        if (!StringUtils.isEmpty(url) && url.toLowerCase().contains("getLocationInfo".toLowerCase())){
             if(!ReaderApplication.getInstace().isAgreePrivacy){
                 if(activity instanceof BaseActivity){
                     ((BaseActivity) activity).showPrivacyDialog();
                     ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                         @Override
                         public void onPrivacyClick(boolean bAgree) {
                             ((BaseActivity) activity).materialPrivacyDialog = null;
                             if (bAgree) {
                                 // 若用户同意了隐私政策，则进行SDK的初始化
                                 ((BaseActivity) activity).initSDKMethod();
                                 ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                             }
                         }
                     });
                 }
             }else {
                 //原生定位信息H5调用
                 if(ReaderApplication.getInstace().configBean.OverallSetting.open_location_permission){
                     // A result of 0 is PackageManager.PERMISSION_GRANTED. The dialog appears only
                     // when both location permissions are missing.
                     int checkCallPhonePermission = activity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,activity.getPackageName());
                     int checkCallPhonePermission2 = activity.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,activity.getPackageName());
                     if (checkCallPhonePermission != 0 && checkCallPhonePermission2 != 0) {
                         String tips=context.getResources().getString(R.string.home_location);
                         ((BaseActivity)(activity)).showPermissionDialog(tips, new ResultCallback<Boolean>() {
                             @Override
                             public void onSuccess(Boolean data) {
                                 // requestLocationPermission checks both permissions again, so the
                                 // page gets a location only after both are actually granted.
                                 requestLocationPermission(webView);
                             }
                             @Override
                             public void onFail(Boolean data) {
                                 Logger2.debug("shouldOverrideUrlLoading","H5获取APP的定位信息，用户拒绝了定位权限权限");
                             }
                             @Override
                             public void onStart() {

                             }
                         }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                     } else {
                         //获取定位信息
                         if(ReaderApplication.getInstace().configBean.OverallSetting.open_location_permission)
                             requestLocationPermission(webView);
                     }
                 }else {
                     Logger2.debug("shouldOverrideUrlLoading","H5获取APP的定位信息，用户拒绝了定位权限权限2");
                 }
             }
            return true;
        }
        // Expects query keys type, code and imgUrl. The code is stored on the saved account even
        // when no share follows.
        if (url.contains("userShare")) {
            // userShare?type=${shareType}&code=${发送方id}&imgUrl=${图片链接}
               HashMap<String, String> params = StringUtils.parseUrlParams(url);
               String shareType = MapUtils.getString(params, "type");
               String inviteCode = MapUtils.getString(params, "code");
               String inviteImgUrl = MapUtils.getString(params, "imgUrl");
               Account account = ((BaseActivity)activity).getAccountInfo();
               if (account != null) {
                   account.inviteCode = inviteCode;
                   ((BaseActivity)activity).updateAccountInfo(new Gson().toJson(account));
               }
               Logger2.debug("contains-inviteImgUrl", inviteImgUrl);
               Logger2.debug("contains", url + shareType);
               // A share runs only for a real type value. An empty type and the literal text
               // "null" are both skipped.
               if (shareType != null && !"".equals(shareType) && !shareType.equalsIgnoreCase("null")) {
                   String.format(ReaderApplication.getInstace().getResources().getString(R.string.share_code_desc), "示例应用", inviteCode);
                   // The shared link is a server invite page built from the invite code. imgUrl is
                   // only logged.
                   String sUrl = ServerConfig.getInstance().getBaseUrl() + "/invitecode_share?code=" + inviteCode + "&sid=xpg&sc=xpg&app=1";
                   StringUtils.shareByUrl(context, origin + "", sUrl, webView);
               }
               return true;

        }else if(url.contains("webjifen")){
            Intent intent = new Intent();
            intent.setClass(activity, CreditActivity.class);
            activity.startActivity(intent);
            return true;
        }else if(url.contains("jifenrule")){

            Bundle bundle = new Bundle();
            // Opens the points-rule page in the app's own web page screen, titled from a string
            // resource.
            bundle.putString("url", ServerConfig.getInstance().getBaseUrl() + "/uc/ruleDefine?sc=xpg");
            bundle.putString("columnName", context.getString(R.string.home_jifen_rule_tips));
            ColumnNavigator.openWebPage(context, bundle);

            return true;
        }else if (url.contains("sendCode")) {
            HashMap<String, String> params = StringUtils.parseUrlParams(url);
            String inviteCode = MapUtils.getString(params, "code");
            // An empty or absent code leaves the stored account untouched, but the URL is still
            // consumed.
            if(inviteCode != null && inviteCode.length() > 0){
                Account account = ((BaseActivity)activity).getAccountInfo();
                if(account != null){
                    account.inviteCode = inviteCode;
                    ((BaseActivity)activity).updateAccountInfo(new Gson().toJson(account));
                }
            }

            return true;
        }else if (url.contains("activateInvite"))  {
            Account account = ((BaseActivity)activity).getAccountInfo();
            if(account != null){
                StatisticsManager.getInstance().activateInvite(account.getUid() + "");
            }
            return true;
        } else if (url.toLowerCase().contains("getaccounttokensign") && LoginState.isLogin) {
            //getAccountTokenSign(str)：安卓APP通过str做签名并传回token给h5
            try {
                String url2 = URLDecoder.decode(url, "UTF-8");
                String[] urlPart = url2.split("//\\?");
                String params = urlPart.length > 1 ? urlPart[1] : "";
                String signKey = StringUtils.getQueryParam(params, "str");


                // The token is fetched asynchronously, so this branch returns true at once. The
                // page receives its reply later in onSuccess, and gets none if onFail runs.
                ColumnApi.getInstance().getToken(new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String token) {

                        try {
                            String sign = SignUtils.sign(token, signKey);
                            JSONObject json = new JSONObject();
                            json.put("sign", sign);
                            json.put("token", token);

                            // The JSON holding sign and token is placed inside a single-quoted
                            // JavaScript string and passed to the page's getAccountTokenSign
                            // function.
                            String json2 = "javascript: getAccountTokenSign('" + json.toString() + "')";
                            Logger2.debug("WebViewCustomClient", "getAccountTokenSign");
                            webView.loadUrl(json2, WebViewUtils.getRefererHeaders(webView.getUrl()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(webView, url);
            }
            return true;
        }
        else if (!StringUtils.isEmpty(url) && (url.contains("baidumap://") || url.contains("androidamap://"))) {
            String map = "";
            String queryStr = "";//查询关键词
            // The "androidamap" test comes first, so a URL containing both scheme names is handled
            // as "gaode".
            if (url.contains("androidamap")) map = "gaode";
            else if (url.contains("baidumap")) map = "baidu";
            int indexStart = -1, indexEnd = -1;
            try {
                String url2;
                String targetUrl;
                if (map.equalsIgnoreCase("baidu")) {
                    // Takes the text from "query=" up to the first "&" in the whole URL. If there
                    // is no "&", or the "&" comes before "query=", substring throws and the catch
                    // hands the URL to the superclass.
                    url2 = url.substring(url.indexOf("query="), url.indexOf("&"));
                    // Any "%" not followed by two hex digits is turned into "%25" so URLDecoder
                    // does not throw. For example, "50%off" becomes "50%25off", which decodes back
                    // to "50%off".
                    queryStr = URLDecoder.decode(url2.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");//链接加密后的地址解码
                    // The raw query text is swapped for its decoded form, and the app package name
                    // is appended to the end of the URL.
                    targetUrl = url.replace(url2, queryStr) + context.getPackageName();
                } else {
                    indexStart = url.indexOf("&keywords=");
                    url.indexOf("amap&keywords=");
                    url.indexOf("keywords=");
                    // The keyword segment runs from "&keywords=" up to "&dev". Both must be
                    // present, in that order, or substring throws and the catch falls back to the
                    // superclass.
                    indexEnd = url.indexOf("&dev");
                    url2 = url.substring(indexStart, indexEnd);
                    queryStr = URLDecoder.decode(url2.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");//链接加密后的地址解码
                    targetUrl = url.replace(url2, queryStr);
                }
                // If the map app is not installed or cannot be started, the page is asked to use
                // its own H5 location through startH5Location.
                if (!startMapNavigation(targetUrl, queryStr, map, 0, 0, "我的位置", "目的地")) {
                    if (webView != null) {
                        webView.loadUrl("javascript: startH5Location()", WebViewUtils.getRefererHeaders(webView.getUrl()));
                    } else {
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(webView, url);
            }
            return true;
        }else{
            if (!StringUtils.isEmpty(url)) {
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                    if (Build.VERSION.SDK_INT >= 28) {
                        // NEW_TASK is added on API 28 and above because the context may not be an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return true;
                }
            }
            // Every URL starting with "weixin" or "wechat" is consumed: it is either handed to the
            // installed package com.tencent.mm, or a toast is shown when the package is missing or
            // the launch throws.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("weixin") || url.startsWith("wechat")) {
                try {
                    if (AppInstallUtils.isAppInstalled(context, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (DeviceUtils.isPieOrAbove()) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } else {
                       com.hjq.toast.ToastUtils.show("未检测到微信客户端，请安装后重试。");
                    }
                } catch (Exception e) {
                    com.hjq.toast.ToastUtils.show("未检测到微信客户端，请安装后重试。");
                }
                return true;
            }
            // Same handling as the branch above for "alipay" prefixes: the URL is always consumed
            // and a toast is shown if the app is missing or cannot be opened.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    if (AppInstallUtils.isAlipayInstalled(context)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        if (DeviceUtils.isPieOrAbove()) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } else {
                        com.hjq.toast.ToastUtils.show("未检测到支付宝客户端，请安装后重试。");
                    }
                } catch (Exception e) {
                   com.hjq.toast.ToastUtils.show("未检测到支付宝客户端，请安装后重试。");
                }
                return true;
            }

            // Other schemes that StringUtils recognises are opened externally. If no app can
            // handle them, the WebView loads them itself through the superclass.
            if (StringUtils.isThirdPartyScheme(url)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    if (DeviceUtils.isPieOrAbove()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }


    /**
     * Returns true only when the chosen map package is installed and startActivity succeeds. Only
     * url, queryStr and map affect the result; the coordinates and names are not read.
     */
    private boolean startMapNavigation(String url, String queryStr, String map, double lat, double lng,
                                       String mStartName, String mEndName) {
        String mapPkgName = "com.autonavi.minimap";
        // Any map value containing "baidu" picks that package; every other value, including
        // "gaode", keeps the default package.
        if (map.contains("baidu")) mapPkgName = "com.baidu.BaiduMap";
        if (AppInstallUtils.isAppInstalled(context, mapPkgName)) {
            try {
                Intent intent = new Intent();
                String url2 = url;
                // Only an empty url builds a fallback link from queryStr. In that case the
                // non-baidu path also adds the VIEW action and targets the map package explicitly.
                if (StringUtils.isEmpty(url)) {
                    if (map.contains("baidu")) {
                        url2 = "baidumap://map/place/nearby?" + queryStr + "&src=" + context.getPackageName();
                    } else {
                        url2 = "androidamap://poi?sourceApplication=softname" + queryStr + "&dev=0";
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setPackage("com.autonavi.minimap");
                    }
                }
                intent.setData(Uri.parse(url2));
                if (Build.VERSION.SDK_INT >= 28) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 已有定位权限时开始定位
    private void requestLocationPermission(WebView webView) {
        try {
            if (!PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    || !PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
                return;
            }
            if(webView==null)return;
            // A new CityUtils is created on every call, so each intercepted request registers its
            // own callback.
            CityUtils utils = new CityUtils(ReaderApplication.getInstace());
            if (!utils.isStarted()) {
                utils.startLocation();
            }
            utils.setLocationCallback(new CityUtils.LocationCallback() {
                @Override
                public void onLocation(String latitude, String longitude, AMapLocation locationInfo) {
                    StringBuilder paramsBuilder = new StringBuilder();
                    // The page receives "latitude|longitude", for example "30.25|120.16", through
                    // initH5Location.
                    paramsBuilder.append(latitude).append("|").append(longitude);
                    webView.loadUrl("javascript: initH5Location('" + paramsBuilder.toString() + "')",WebViewUtils.getRefererHeaders(webView.getUrl()));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
