package com.galvovex.pgcm.activites.helper;

import android.app.Activity;
import android.content.Context;

import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.tencent.smtt.sdk.WebView;

/**
 * The web client of the event pages (活动详情, 举报): the app's own links as {@link CustomWebViewClient}, and once a
 * page has loaded, the signed-in user is posted to it.
 */
public class ActivitesWebViewClient extends CustomWebViewClient {
    private final Activity activity;
    private final WebView webView;
    private final Account account;
    private final String fileId;

    public ActivitesWebViewClient(Activity activity, WebView webView, Context context, Account account, String fileId) {
        super(context, activity);
        this.activity = activity;
        this.webView = webView;
        this.account = account;
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (LoginState.isLogin && account != null && activity != null && !activity.isFinishing()) {
            JsBridgeHelper.getInstance().postUserInfo(activity, view != null ? view : webView, null, null, false);
        }
    }
}
