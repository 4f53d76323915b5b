package com.galvovex.pgcm.login;

import android.app.Activity;
import android.content.Context;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.tencent.smtt.sdk.WebView;

/**
 * Hands the logged-in user to H5 pages: the page's postUserInfo(json) is called with the account
 * (empty after logout), and the login cookies can be synced with it. Third-party login ids are
 * kept in the "user_info" preferences.
 */
public class JsBridgeHelper {
    private static JsBridgeHelper instance;
    private String userInfo = "";

    public static JsBridgeHelper getInstance() {
        if (instance == null) {
            instance = new JsBridgeHelper();
        }
        return instance;
    }

    /**
     * Posts the account to the page in webView or x5WebView (whichever is given) and in
     * nativeWebView; with syncCookies the login cookies of the page are synced too.
     */
    public void postUserInfo(Activity activity, final WebView webView, final WebView x5WebView, final android.webkit.WebView nativeWebView, final boolean syncCookies) {
        Account account = ReaderApplication.getInstace().getAccountInfo();
        if (activity == null || account == null) {
            return;
        }
        updateUserInfo(Account.getPostUserInfo(account, getPassword()));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView page = webView != null ? webView : x5WebView;
                if (page != null) {
                    page.loadUrl(buildScript(userInfo));
                }
                if (nativeWebView != null) {
                    nativeWebView.loadUrl(buildScript(userInfo));
                }
                if (syncCookies) {
                    WebViewUtils.syncUserCookies(page != null ? page.getUrl() : nativeWebView.getUrl(), page, nativeWebView);
                }
            }
        });
    }

    public void updateUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Posts the given user info to every web page the app keeps open.
     */
    public void notifyUserInfo(Activity activity, final String userInfo) {
        final ReaderApplication app = ReaderApplication.getInstace();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (WebView page : app.mapFragments.values()) {
                    if (page != null) {
                        page.loadUrl(buildScript(userInfo));
                    }
                }
                if (app.mWebView != null) {
                    app.mWebView.loadUrl(buildScript(userInfo));
                }
            }
        });
    }

    public String getPassword() {
        return ReaderApplication.getInstace().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("password", "");
    }

    public void saveUserId(String userId) {
        ReaderApplication.getInstace().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("userId", userId).apply();
    }

    public void saveUnionId(Context context, String unionId) {
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("unionId", unionId).apply();
    }

    private String buildScript(String userInfo) {
        return "javascript: postUserInfo('" + userInfo + "')";
    }
}
