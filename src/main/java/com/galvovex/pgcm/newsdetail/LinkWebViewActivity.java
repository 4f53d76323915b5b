/*
 * Shows a web page passed in the launch bundle inside a WebView, with back, close and share
 * buttons, a progress indicator and a tap-to-retry error panel. readArguments fills the url, title
 * and share fields. initViews puts the base class's webView into the container, adjusts the url
 * and installs the two inner clients. initData, which the retry tap also calls, loads the url. The
 * pageFinished and loadFailed flags, shared by onPageFinished and onReceivedError, decide whether
 * the error panel or the page is shown. pendingUserInfoPost carries a login request across the
 * login screen so that onResume can send the user's details to the page afterwards.
 */
package com.galvovex.pgcm.newsdetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.pgcm.pay.callback.PayCallback;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.util.StatusBarUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.util.AppInstallUtils;
import com.galvovex.pgcm.widget.NewShareAlertDialog;
import com.galvovex.pgcm.wxapi.AppreciateHelper;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcmCommon.util.LogUtils;
import com.galvovex.pgcmCommon.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class LinkWebViewActivity extends WebViewBaseActivity implements PayCallback, LoadView {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_share)
    ImageView imgShare;

    @BindView(R.id.fl_web_view)
    FrameLayout flWebView;

    @BindView(R.id.ContentInitProgressbar)
    AVLoadingIndicatorView contentInitProgressbar;

    @BindView(R.id.layout_error)
    LinearLayout layoutError;

    @BindView(R.id.iv_error)
    ImageView errorIv;

    private String shareEnabled;
    private String url;
    private String title;

    private String imageUrl;
    private String newsAbstract;
    /**
     * Comes from the bundle key fileId (0 when absent). It is used as the news id in the share
     * link and as both id arguments of the share dialog.
     */
    private int fileId;

    private String logTag = "LinkWebViewActivity";

    /**
     * Turns true on the first onPageFinished that follows no connection failure. The retry tap
     * resets it together with loadFailed so the next load is judged afresh.
     */
    private boolean pageFinished = false;
    private boolean loadFailed = false;
    /**
     * The default is overwritten in readArguments by getBoolean, which yields false when the key
     * is missing, so the share button is hidden unless the caller passes true.
     */
    private boolean isShowShare = true;
    /**
     * Set to true just before the login screen opens or user info is sent. The runnable in
     * postUserInfoToWeb clears it, and onResume resends while it is still set.
     */
    private boolean pendingUserInfoPost = false;
    /**
     * Reads theme settings from the application object; themeGray == 1 switches the progress
     * indicator and the error image to gray styling.
     */
    private ThemeData themeData = ((ThemeData) ReaderApplication.applicationContext);

    /**
     * 已登录时用 postUserInfo() 向 web 发送用户信息；
     * 未登录时 shouldOverrideUrlLoading 中弹登录并把 pendingUserInfoPost 置 true，
     * onResume 中登录返回后补发。
     */
    private void postUserInfoToWeb() {
        // A null account means nobody is logged in; nothing is posted and the flag keeps its
        // value.
        final Account account = getAccountInfo();
        if (null != account) {
            // WebView calls belong on the UI thread, so posting here keeps this method callable
            // from the client callbacks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingUserInfoPost = false;
                    SharedPreferences settings = getSharedPreferences("user_info", 0);
                    // The stored password is read from the user_info preferences, defaulting to
                    // "0" when none was saved, and handed to Account.getPostUserInfo with the
                    // account.
                    String password = settings.getString("password", "0");
                    // The payload sits inside single quotes of a javascript: url, so the page's
                    // postUserInfo function receives it as one string argument.
                    String js = "javascript: postUserInfo('" + Account.getPostUserInfo(account, password) + "')";
                    LogUtils.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + ",postUserInfo");
                    webView.loadUrl(js, WebViewUtils.getRefererHeaders(webView.getUrl()));
                }
            });
        }
    }

    @Override
    protected void initData() {
        LogUtils.info(logTag, logTag + "-url-:" + url);
        // The Referer headers are built from whatever the webView currently shows, which may be
        // nothing on the first load.
        webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
    }

    @OnClick({R.id.img_back, R.id.img_close, R.id.img_share, R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Back steps through the page history first and closes the screen only when there
                // is none; close always finishes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.img_share:

                shareShow();
                break;
            case R.id.layout_error:
                // Rapid repeat taps are ignored. Resetting both flags lets onPageFinished mark
                // success again; otherwise a previous loadFailed would keep the error panel
                // showing.
                if (ClickGuard.isFastClick()) return;
                loadFailed = false;
                pageFinished = false;
                initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The container is emptied first so the webView leaves the view tree before its state is
        // cleared; super.onDestroy runs only after that.
        if (flWebView != null) {
            flWebView.removeAllViews();
            flWebView.destroyDrawingCache();
        }

        if (webView != null) {
            webView.removeAllViews();
            // Clear WebView state
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearSslPreferences();
            webView.clearDisappearingChildren();
            webView.clearHistory();
            webView.clearAnimation();
            webView.freeMemory();
            webView.clearMatches();
        }

        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as img_back: go back in the page history,
        // otherwise finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }else if ((keyCode == KeyEvent.KEYCODE_BACK) && !webView.canGoBack()) {
            finish();
        }

        return false;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Paired with webView.onResume in onResume, so the page's work is paused while the screen
        // is hidden.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**  登录返回后补发 postUserInfo  **/
        if (pendingUserInfoPost) {
            postUserInfoToWeb();
            pendingUserInfoPost = false;
        }

        // The share button is made clickable again each time the screen comes back.
        imgShare.setClickable(true);
        webView.onResume();
    }

    /**
     * On success, passes the order number to the page's appreciateResult function; for example,
     * orderNo "A1" runs javascript: appreciateResult('A1'). Failures and a null webView send
     * nothing.
     */
    public void payCallback(final boolean isSuccess, final String orderNo){
        LogUtils.debug("newsdetail onWxPayResult:",orderNo);
        if (webView != null && isSuccess) {
            String js = "javascript: appreciateResult('" + orderNo +"')";
            webView.loadUrl(js, WebViewUtils.getRefererHeaders(webView.getUrl()));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 设置状态栏颜色
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.theme_color), 0xFF);
        }
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    public void shareShow() {

        // Without both a title and a url, no share dialog is shown.
        if (title == null || title.equals("") || url == null || url.equals("")) {
            return;
        }
        String flag = "3";
        ShareHelper shareHelper = ShareHelper.getInstance(LinkWebViewActivity.this);
        shareHelper.setShareInfo("", "", "0", flag);
        // Builds the share link from the server base url, the file id and the post_sid string; for
        // example, fileId 42 and post_sid "s" give base + "/link_detail?newsid=42_s".
        String shareUrl = ServerConfig.getInstance().getBaseUrl() + "/link_detail?newsid=" + fileId + "_" + getResources().getString(R.string.post_sid);
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)) {
            NewShareAlertDialog newShareAlertDialog = new NewShareAlertDialog(mContext, "", LinkWebViewActivity.this,
                    title, newsAbstract, "0", "-1", "" + fileId, "" + fileId, imageUrl, null,
                    shareUrl, null);
            // The poster option is switched off, so the dialog offers only the link share.
            newShareAlertDialog.setShowPoster(false);
            newShareAlertDialog.show();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.link_webview_activity;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Missing string keys come back null, a missing boolean as false and a missing int as 0.
        url = bundle.getString("url");
        title = bundle.getString("title");
        isShowShare = bundle.getBoolean("isShowShare");
        fileId = bundle.getInt("fileId");
        imageUrl = bundle.getString("imageUrl");
        newsAbstract = bundle.getString("newsAbstract");
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isSwipeBackEnabledByDefault() {
        return true;
    }

    protected boolean isLoadingCacheEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSwipeBackEnable(false);

        if (null != shareEnabled && shareEnabled.equals("false")) {
            imgShare.setVisibility(View.GONE);
        } else {
            imgShare.setVisibility(View.VISIBLE);
        }
        // This last assignment decides the share button's visibility from the bundle's isShowShare
        // flag.
        imgShare.setVisibility(isShowShare ? View.VISIBLE : View.GONE);

        // webView belongs to the base class; it is added into this container, which is why
        // onDestroy removes all views from both.
        flWebView.addView(webView);
        // App cache is turned off only for urls that lack "newaircloud"; urls containing it keep
        // the base class's setting.
        if (null != url && !url.contains("newaircloud")) {
            webView.getSettings().setAppCacheEnabled(false);
        }

        // Vote pages get the device id and uid appended with '&', which assumes the url already
        // has a query. For example, ".../voteTopicDetail?id=5" becomes
        // "...?id=5&xky_deviceid=D&uid=U". Because url is changed here, initData must load it
        // afterwards for the parameters to take effect.
        if (null != url && url.contains("voteTopicDetail")) {
            HashMap<String, String> m = ApiUrls.getCommonParams();
            url += "&xky_deviceid=" + m.get("deviceID") + "&uid=" + m.get("uid");
        }
        webView.setWebViewClient(new WebPageViewClient());
        webView.setWebChromeClient(new WebProgressChromeClient());
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    /**
     * Shows either the error panel or the web container, never both.
     */
    public void showError(boolean isError){
        if (isError){
            layoutError.setVisibility(View.VISIBLE);
            if (themeData.themeGray == 1){
                //设置饱和度为0
                ColorMatrix cm = new ColorMatrix();
                // A saturation of 0 turns the error image to grayscale under the gray theme; the
                // filter is not removed again once set.
                cm.setSaturation(0);
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
                errorIv.setColorFilter(colorMatrixColorFilter);
            }
            flWebView.setVisibility(View.GONE);
        }else{
            layoutError.setVisibility(View.GONE);
            flWebView.setVisibility(View.VISIBLE);
        }
    }

    private class WebPageViewClient extends CustomWebViewClient {

        private WebPageViewClient() {
            // Passes the application context together with this activity to CustomWebViewClient.
            super(ReaderApplication.getInstace().getApplicationContext(), LinkWebViewActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // pageFinished is set only when no connection failure is recorded, and it stays true
            // until a retry. For example, after ERROR_TIMEOUT sets loadFailed, the next
            // onPageFinished leaves pageFinished false and keeps the error panel up.
            if (!pageFinished && !loadFailed) {
                pageFinished = true;
            }
            if (pageFinished) {
                showError(false);
            } else {
                showError(true);
            }

            if (webView.canGoBack()) {
            } else {
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Any error shows the panel, but only host-lookup, timeout and connect errors set
            // loadFailed. For other codes, a following onPageFinished hides the panel again.
            showError(true);
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_TIMEOUT
                    || errorCode == WebViewClient.ERROR_CONNECT) {
                loadFailed = true;
            }
            LogUtils.debug("onReceivedError1 ", errorCode + " : " + failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The base class's return value is ignored; this method makes its own decision below.
            super.shouldOverrideUrlLoading(view, url);
            LogUtils.info("=========shouldOverrideUrlLoading======",
                    BaseAppCompatActivity.TAG + "-shouldOverrideUrlLoading-url-" + url);

            /**  需由系统处理的链接交给外部应用打开  **/
            if (!StringUtils.isEmpty(url)) {
                // Urls whose scheme UrlUtils treats as external are handed to the system with
                // ACTION_VIEW. The checks below still run on the same url.
                if (UrlUtils.isExternalScheme(UrlUtils.getScheme(url))) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }

            /**  微信支付  **/
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("weixin") || url.startsWith("wechat")) {
                try {

                    if (AppInstallUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // Adds FLAG_ACTIVITY_NEW_TASK on Pie or above.
                        if (DeviceUtils.isPieOrAbove()) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                    } else {
                        ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), "未检测到微信客户端，请安装后重试。");
                    }

                } catch (Exception e) {
                    ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), "未检测到微信客户端，请安装后重试。");
                }
                return true;
            }else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    if (Build.VERSION.SDK_INT>=28)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("未检测到支付宝客户端，请安装后重试。");
                    builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("https://d.alipay.com");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (Build.VERSION.SDK_INT>=28)
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
               return true;
            }else if ((url.startsWith("http://") || url.startsWith("https://"))) {
                webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                return true;
            }else if ((url.startsWith("http://") || url.startsWith("https://"))) {
                return true;
            } else {
                /**  只为本站及商城页面校验登录  **/
                if (url.toLowerCase().contains("checkuserlogin") && (StringUtils.isLocalUrl(webView.getUrl()) || StringUtils.isAppLink(webView.getUrl()))) {
                    if (getAccountInfo() == null) {
                        /**  需要登录，登录返回后补发 postUserInfo  **/
                        pendingUserInfoPost = true;
                        Intent intent = new Intent();
                        intent.setClass(LinkWebViewActivity.this, NewLoginActivity.class);
                        Bundle args = new Bundle();
                        args.putBoolean("isdetail", true);
                        intent.putExtras(args);
                        startActivity(intent);
                        return true;
                    }
                    /**  手机注册界面  **/
                    else if (getAccountInfo() != null && getAccountInfo().getuType() > 0
                            && StringUtils.isEmpty(getAccountInfo().getMobile())) {
                        if(getResources().getString(R.string.isMustBingPhone).equals("1")){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBingPhone", true);
                            bundle.putBoolean("isChangePhone", false);
                            intent.putExtras(bundle);
                            intent.setClass(mContext, NewRegisterActivity2.class);
                            startActivity(intent);
                            ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(),getResources().getString(R.string.please_bing_phone_msg));
                        }
                    }
                    /**  已登录，向 web 发送用户信息  **/
                    pendingUserInfoPost = true;
                    postUserInfoToWeb();
                    return true;
                }
            }

            if (url.contains("goappreciate://")) {
                // 防连点
                if (ClickGuard.isFastClick()) {
                    return true;
                }
                AppreciateHelper wxPayHelper = new AppreciateHelper(LinkWebViewActivity.this, findViewById(R.id.linkandadvdetail_ll), LinkWebViewActivity.this);
                wxPayHelper.handleUrl(url);
                return true;
            }
            // Every path returns true, so the WebView never loads a url by itself and unmatched
            // urls are dropped.
            return true;
        }
    }

    private class WebProgressChromeClient extends BaseWebChromeClient {

        private WebProgressChromeClient() {
            super(LinkWebViewActivity.this);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {

            // Progress 100 hides the indicator. Any lower value recolors it from the current
            // theme, gray or the parsed themeColor, and shows it again.
            if (progress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                if (themeData.themeGray == 1){

                    contentInitProgressbar.setIndicatorColor(getResources().getColor(
                            R.color.one_key_grey));
                }else {

                    contentInitProgressbar.setIndicatorColor(Color.parseColor(
                            themeData.themeColor));
                }
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }


}
