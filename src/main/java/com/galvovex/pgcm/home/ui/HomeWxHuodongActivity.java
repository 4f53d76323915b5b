/*
 * Hosts a web campaign page in a WebView and connects it to the WeChat subscribe-message flow.
 * initData builds the page URL from the passed entity's URL plus uid, device id and theme query
 * parameters, then loads it. CustomWebViewClient intercepts every link and routes login checks,
 * subscribe requests, invite links and exit links. A subscribe link calls pullWxAuth, which sends
 * a SubscribeMessage request and sets subscribePending. The sticky WxSubscribeMsgEvent then
 * supplies openId, templateId and scene to requestSubscribeMessage, which posts a signed request
 * through BottomNavPresenter, and sendWxSubMsgResult reports the outcome to the page through
 * notifyWXSubMsgSended.
 */
package com.galvovex.pgcm.home.ui;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.BottomNavPresenter;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.core.view.WxSubMsgListener;
import com.galvovex.pgcm.home.model.HomeWxResponse;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.ShareInviteUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeWxHuodongActivity extends WebViewBaseActivity implements
        WxSubMsgListener {
    @BindView(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;


    @BindView(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.error_iv)
    ImageView errorIv;
    @BindView(R.id.fl_web_view)
    FrameLayout flWebView;

    /**
     * Read from the "wx_activity_key" extra in readArguments. It stays null if the extra is
     * missing, the bundle is null or the value is another type, and then no page is loaded and the
     * title is empty.
     */
    private HomeWxResponse.WxListEntity wxListEntity;

    /**
     * pageFinished turns true on the first finished load unless loadFailed was set first. Neither
     * flag is ever reset, so if loadFailed comes before any finish, every later onPageFinished
     * keeps showing the error layout.
     */
    private boolean pageFinished = false;
    private boolean loadFailed = false;

    private String webUrl;
    /**
     * Set when the page asks for a login check. onResume then puts the logged-in uid into webUrl,
     * reloads, posts user info to the page and clears the flag.
     */
    private boolean needUserInfoRefresh = false;
    /**
     * True from pullWxAuth until the sticky subscribe event arrives or onResume reports code 2 to
     * the page.
     */
    private boolean subscribePending = false;
    private BottomNavPresenter presenter;

    /**
     * Filled from the sticky WxSubscribeMsgEvent just before requestSubscribeMessage reads openId,
     * templateId and scene.
     */
    private String openId;
    private String templateId;
    private String extraData;
    private String scene;
    @BindView(R.id.img_right_submit)
    ImageView imgRightSubmit;
    private IWXAPI wxApi;
    /**
     * Captured when initData builds the URL; the uid query value comes from it, or is 0 when there
     * is no account.
     */
    private Account account;

    /**
     * Calls the page's notifyWXSubMsgSended JavaScript with a result code: 1 when the server
     * reports success, 0 when it reports failure, 2 when onResume finds the request still pending.
     * Nothing is sent when getAccountInfo returns null. The WebView call is posted to the UI
     * thread so callers on other threads can use this.
     */
    private void notifySubmitResult(int result) {
        Account userInfo = getAccountInfo();
        if (userInfo != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    needUserInfoRefresh = false;
                    // For result 1 the script is javascript: notifyWXSubMsgSended('1'), with the
                    // code passed as a string.
                    String log = "javascript: notifyWXSubMsgSended('" + result + "')";
                    Logger2.debug(TAG, TAG + ",wxNotifyH5:" + log);
                    webView.loadUrl(log, WebViewUtils.getRefererHeaders(webView.getUrl()));
                }
            });
        }
    }

    /**
     * Uses the entity's page title, or an empty string when the entity or its title is missing.
     */
    @Override
    protected String getTitleText() {
        if (wxListEntity != null) {
            if (!StringUtils.isEmpty(wxListEntity.getWxMsgPageTitle())) {
                return wxListEntity.getWxMsgPageTitle();
            }
        }
        return "";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        try {
            wxListEntity = (HomeWxResponse.WxListEntity) bundle
                    .getSerializable("wx_activity_key");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        setSwipeBackEnable(false);
        // Adding and then clearing FLAG_TRANSLUCENT_STATUS leaves it cleared. With
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, the window paints the status bar background
        // itself.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        imgRightSubmit.setImageDrawable(getResources().getDrawable(R.drawable.icon_close));
        imgRightSubmit.setVisibility(View.VISIBLE);

        // dialogColor comes from the base class and is applied to both toolbar buttons and the
        // toolbar so they match.
        imgRightSubmit.setBackgroundColor(dialogColor);
        imgLeftNavagationBack.setBackgroundColor(dialogColor);
        this.mToolbar.setBackgroundColor(dialogColor);
        initWebView();
        flWebView.addView(webView);

        presenter = new BottomNavPresenter(this, this);
        // The isRegistered check keeps a repeated call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Because the event is sticky, one posted before this activity registered is still delivered.
     * Clearing subscribePending stops onResume from also reporting code 2 for this request.
     * Removing the sticky event keeps a later registration from sending the request again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWxSubmsg(EventMessages.WxSubscribeMsgEvent messageEvent) {
        if (messageEvent != null) {
            subscribePending = false;
            openId = messageEvent.openId;// openid
            templateId = messageEvent.templateId;// templateId
            extraData = messageEvent.extraData;     // extraData
            scene = messageEvent.scene; // scene
            requestSubscribeMessage();
            EventBus.getDefault().removeStickyEvent(messageEvent);
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_huodong;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Registers the WeChat API first so pullWxAuth has wxApi, and installs both clients before the
     * first load.
     */
    @Override
    protected void initData() {
        registerWxApi();
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        if (wxListEntity != null) {
            if (!StringUtils.isEmpty(wxListEntity.getWxMsgUrl())) {
                webUrl = wxListEntity.getWxMsgUrl();
                account = getAccountInfo();
                String linkChar = webUrl.contains("?") ? "&" : "?";
                if (account != null) {
                    webUrl = webUrl + linkChar + "uid=" + account.getUid();
                } else {
                    webUrl = webUrl + linkChar + "uid=0";
                }
                webUrl += "&deviceid=" + ApiUrls.getDeviceId();
                // substring drops the first character of themeColor, so #FF0000 is sent as FF0000;
                // an empty themeColor would throw here.
                webUrl += "&themeColor=" + themeData.themeColor.substring(1, themeData.themeColor.length());
                webUrl += "&themeGray=" + themeData.themeGray;

                webView.getSettings().setAppCacheEnabled(false);
                webView.getSettings().setUserAgentString(WebViewUtils.buildUserAgent());
                webView.loadUrl(webUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        }
    }

    private void registerWxApi() {
        // The app id from the config is used both to create the API and to register it; the true
        // flag makes the SDK check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, readApp.configBean.thirdParam.wechat.appId, true);
        wxApi.registerApp(readApp.configBean.thirdParam.wechat.appId);
    }

    /**
     * The back arrow steps back in the WebView history when it can and otherwise leaves through
     * onBackPressed. The close icon always calls onBackPressed.
     */
    @OnClick({R.id.img_left_navagation_back, R.id.img_right_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_navagation_back:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    // When the URL after stepping back contains the start webUrl, that page is
                    // reloaded.
                    if (webView.getUrl().contains(webUrl)) {
                        webView.reload();
                    }
                } else {
                    onBackPressed();
                }
                break;
            case R.id.img_right_submit:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean canBackFinish() {
        return false;
    }

    @Override
    protected void onDestroy() {
        onDestroyWebView(flWebView, webView);
        super.onDestroy();
        // Unregistering pairs with the register call in initViews, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    private void pullWxAuth() {
        // Set before sending, so it stays true even if building or sending the request throws,
        // since the catch below ignores the exception.
        subscribePending = true;
        try {
            SubscribeMessage.Req req = new SubscribeMessage.Req();
            // scene is a random integer from 0 to 9999, and reserved is a URL-encoded random
            // 5-character string.
            req.scene = (int) (Math.random() * 10000);
            req.templateID = readApp.configBean.thirdParam.wechat.wxAppTemplateId;
            req.reserved = URLEncoder.encode(StringUtils.randomString(5), "UTF-8");
            // The result of sendReq is only logged; it does not change subscribePending.
            boolean result = wxApi.sendReq(req);
            Logger2.debug(TAG, TAG + ",pullWXAuth-result:" + result);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the form for BottomNavPresenter.sendWxSubMsg, with uid falling back to "0" when there
     * is no account. If a step throws, the exception is logged and the request is still sent with
     * the params added so far. For example, a null wxListEntity leaves only sid and uid.
     */
    private void requestSubscribeMessage() {
        Map<String, String> params = new HashMap<String, String>();
        String uid = "0";
        Account userInfo = getAccountInfo();
        if (userInfo != null) {
            uid = String.valueOf(userInfo.getUid());
        }
        try {
            params.put("sid", "xpg");
            params.put("uid", uid);
            params.put("wxMsgID", String.valueOf(wxListEntity.getWxMsgID()));
            params.put("openid", openId);
            params.put("template_id", templateId);
            params.put("scene", scene);

            params.put("wx_appid", readApp.configBean.thirdParam.wechat.appId);
            params.put("wx_appsecret", readApp.configBean.thirdParam.wechat.wxAppSecret);
            params.put("deviceid", ApiUrls.getDeviceId());
            String netSign = "YOUR_SIGN_KEY";
            // The sign covers only sid, uid and wxMsgID, concatenated in that order. For example
            // "xpg" + 42 + 7 gives "xpg427", which is digested and then signed with netSign. The
            // leading "xpg" must stay equal to the sid value.
            StringBuilder paramSb = new StringBuilder();
            paramSb.append("xpg");
            paramSb.append(uid);
            paramSb.append(wxListEntity.getWxMsgID());

            String str = SignUtils.sign(netSign, StringUtils.digest(paramSb.toString()));
            params.put("sign", str);
        } catch (Exception e) {
            Logger2.debug(TAG, TAG + e.getMessage());
        }
        presenter.sendWxSubMsg(params);
    }

    /**
     * After a login check, webUrl gets the logged-in uid from the common params. It is appended
     * when the URL has no uid= at all, or replaces uid=0; a URL that already holds a non-zero uid
     * is left alone. Example: …?uid=0&deviceid=d becomes …?uid=42&deviceid=d and is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新用户信息
        if (needUserInfoRefresh) {
            if (!StringUtils.isBlank(webUrl)) {
                if (LoginState.isLogin) {
                    // The cast expects the common params to store uid as a String; a blank uid is
                    // sent as empty.
                    String uid = (String) ApiUrls.getCommonParams().get("uid");
                    if (StringUtils.isBlank(uid)) {
                        uid = "";
                    }
                    if (!webUrl.contains("uid=")) {
                        webUrl = webUrl + "&uid=" + uid;
                        webView.loadUrl(webUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
                    } else {
                        if (webUrl.contains("uid=0")) {
                            webUrl = webUrl.replace("uid=0", "uid=" + uid);
                            webView.loadUrl(webUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
                        }
                    }
                }
            }
            postUserInfoToHtml();
            needUserInfoRefresh = false;
        }

        webView.onResume();
        webView.resumeTimers();
        // If no result event has cleared subscribePending by the time the activity resumes, and
        // wxSubscribeFlag is off, the page is told code 2.
        if (!ColumnManager.getInstance().wxSubscribeFlag) {
            if (subscribePending) {
                notifySubmitResult(2);
                subscribePending = false;
            }
        }
    }

    /**
     * Posts user info to the page through JsBridgeHelper only for a logged-in user, and clears the
     * refresh flag either way.
     */
    private void postUserInfoToHtml() {
        needUserInfoRefresh = false;
        if (LoginState.isLogin) {
            JsBridgeHelper.getInstance().postUserInfo(this, null, webView, null, false);
        }
    }

    private class CustomWebViewClient extends com.galvovex.pgcm.common.CustomWebViewClient {
        private CustomWebViewClient() {
            super(ReaderApplication.getInstace().getApplicationContext(), HomeWxHuodongActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The first finish counts as success only if no load error was recorded before it.
            if (pageFinished == false && loadFailed == false) {
                pageFinished = true;
            }
            if (pageFinished) {
                showError(false);
            } else {
                showError(true);
            }
            boolean canGoBack = webView.canGoBack();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every error shows the error layout at once. Only codes -6, -8 and -2 set loadFailed,
            // which keeps later finishes showing that layout when no finish has yet succeeded.
            showError(true);
            if (errorCode == -6 || errorCode == -8 || errorCode == -2) {
                loadFailed = true;
            }
            Logger2.e("onReceivedError1 ", errorCode + " : " + failingUrl);
        }

        /**
         * Always returns true, so the WebView never follows a link by itself. External-scheme
         * links go to an ACTION_VIEW intent and then still fall through to the checks below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            Logger2.debug(TAG, TAG + ",url:" + url);
            if (!StringUtils.isEmpty(url)) {
                if (UrlUtils.isExternalScheme(UrlUtils.getScheme(url))) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
            // Since http(s) links are handled first, with the referer header added, the keyword
            // branches below see only other schemes.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
            } else if (url.toLowerCase().contains("checkuserlogin") && (StringUtils.isLocalUrl(webView.getUrl()) || StringUtils.isAppLink(webView.getUrl()))) { //只为本站及商城页面校验登录
                //判断是否登录
                if (getAccountInfo() == null) {
                    // Set in both branches so that onResume refreshes the uid and posts user info
                    // once the user comes back.
                    needUserInfoRefresh = true;

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(HomeWxHuodongActivity.this, mContext, bundle);
                } else {
                    needUserInfoRefresh = true;
                    postUserInfoToHtml();
                }
                return true;
            } else if (url.toLowerCase().contains("sendwxsubmsg")) {
                //js请求订阅消息
                pullWxAuth();
            } else if (url.toLowerCase().contains("goshareinvitecode")) {
                // Loads the invite-code page from ShareInviteUtils in this WebView.
                webView.loadUrl(ShareInviteUtils.getInviteCodeUrl(), WebViewUtils.getRefererHeaders(webView.getUrl()));
            } else if (url.toLowerCase().contains("gohomenews")) {
                // A gohomenews link closes this screen.
                finish();
            }

            return true;
        }

    }

    private class ProgressWebChromeClient extends BaseWebChromeClient {

        private ProgressWebChromeClient() {
            super(HomeWxHuodongActivity.this);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The indicator hides only at 100; any lower value shows it tinted with dialogColor.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setIndicatorColor(dialogColor);
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }


    /**
     * Parses the server reply as JSON. When success is true it shows a fixed toast and reports 1;
     * otherwise it shows the reply's msg and reports 0. A reply that is not JSON is ignored, and
     * the page gets no result.
     */
    @Override
    public void sendWxSubMsgResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Logger2.debug(TAG, TAG + ",onSuccess-result:" + jsonObject.toString());
            if (jsonObject.optBoolean("success")) {
                ToastUtils.show("发送成功");
                notifySubmitResult(1);
            } else {
                ToastUtils.show(jsonObject.optString("msg"));
                notifySubmitResult(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Makes exactly one of the error layout and the WebView container visible. When themeGray is 1
     * the error image is desaturated, and the filter stays on the image after that.
     */
    public void showError(boolean isShow) {
        if (isShow) {
            layoutError.setVisibility(View.VISIBLE);
            if (themeData.themeGray == 1) {
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                errorIv.setColorFilter(colorMatrixColorFilter);
            }
            flWebView.setVisibility(View.GONE);
        } else {
            layoutError.setVisibility(View.GONE);
            flWebView.setVisibility(View.VISIBLE);
        }
    }


}
