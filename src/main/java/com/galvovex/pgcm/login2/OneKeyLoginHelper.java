/*
 * Runs the one-key phone-number login or bind flow through PhoneNumberAuthHelper, and falls back
 * to the regular login or register screen whenever that flow cannot be used. Each constructor
 * reads routing flags from the extras bundle and calls startOneKeyAuth. That method checks privacy
 * consent and the SDK key and status in ReaderApplication, configures the auth page and calls
 * requestLoginToken. The token listener there trades the SDK token, through a signed
 * getAppDypnsUserInfo request, for account data, stores it in CacheManager and LoginState, then
 * routes the user by the flags and posts EventBus events. The progress dialog, token and listener
 * are instance state shared by these callbacks.
 */
package com.galvovex.pgcm.login2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class OneKeyLoginHelper {
    public static String TAG = "OneKeyLoginCommon";
    /**
     * Assigned in startOneKeyAuth from PhoneNumberAuthHelper.getInstance, and the token listeners
     * call it, so requestLoginToken must not run before startOneKeyAuth has assigned it.
     */
    private PhoneNumberAuthHelper authHelper;
    private boolean enabled = true;
    private CacheManager cacheManager = null;
    /**
     * Toasted when one-key login fails, before the fallback page opens; an empty value suppresses
     * the toast.
     */
    private String loginFailedTip = "一键登录失败,为您切换到其他登录方式";
    /**
     * Toasted by startLoginPage in bind mode, after it has opened NewRegisterActivity2.
     */
    private String bindFailedTip = "一键绑定失败,为您切换到其他绑定方式";
    /**
     * Taken from the context in the three-argument constructor when none is given; it is needed
     * for startActivityForResult, setResult, finish and the progress dialog.
     */
    private Activity activity = null;
    private Context context = null;
    /**
     * Created on each startOneKeyAuth call from this helper, the activity and the bind flag;
     * configAuthPage on it runs before every token request.
     */
    private AuthPageBase authPageController;
    /**
     * Routing flags filled by readExtras. After a successful login, the first matching branch
     * decides where the user goes, checked in this order: needLoginIntoApp, the Youzan flags,
     * ask-bar/topic/redirect, then mall/detail.
     */
    public boolean isMallCredit;
    public boolean isYouzanLogin;
    public boolean isYouzanFrom;
    public boolean isAskBarLogin;
    public boolean isTopicLogin;
    public boolean isRedirectLogin;
    public boolean isDetail;
    private String redirect;
    /**
     * When true, a successful login opens the home screen, and this check comes before every other
     * routing flag.
     */
    public boolean needLoginIntoApp = false;
    /**
     * Switches the flow to binding: the fallback opens NewRegisterActivity2, and the request uses
     * user_type bind or singlebind and sends the stored password.
     */
    private boolean isBind = false;
    /**
     * With needLoginIntoApp set, this stops the home screen from opening and also leaves the login
     * pages open, because finishLoginPages sits inside the same check.
     */
    public boolean skipHome = false;
    private boolean isNewLogin;
    public Bundle extras;
    /**
     * Optional; after each parsed server result it receives the success flag and the message,
     * before the auth page is quit.
     */
    public LoginCallback callback;

    /**
     * Read from extras: when set and an activity exists, the fallback login page starts for
     * result, with needForResultFlag as the request code.
     */
    private boolean needForResult;
    private int needForResultFlag;
    /**
     * Created lazily by the first showProgress and then reused, so one dialog serves every step of
     * the flow.
     */
    private ProgressDialog progressDialog;
    /**
     * Last token from the SDK; it goes into both the sign string and the request URL.
     */
    private String token;
    /**
     * Reassigned by startOneKeyAuth and again by requestLoginToken; the second one is the listener
     * registered through setAuthListener before getLoginToken.
     */
    private TokenResultListener tokenListener;


    /**
     * Uses the context as the activity when none is given. Only with both an activity and a
     * context does it read extras and try one-key auth; otherwise it opens the login page with the
     * flags unread, so needForResult is false and the page starts through the context.
     */
    public OneKeyLoginHelper(Activity activity, Context context, Bundle extras) {
        this.activity = activity;
        if (activity == null) {
            this.activity = (Activity) context;
        }
        this.context = context;
        this.extras = extras;
        if (this.activity != null && context != null) {
            readExtras();
            startOneKeyAuth();
            return;
        }
        startLoginPage();
    }

    /**
     * Unlike the first constructor, this one takes the activity as given and always reads extras
     * and starts one-key auth; the callback and skipHome let a caller stay on its own screen after
     * login.
     */
    public OneKeyLoginHelper(Activity activity, Context context, Bundle extras, LoginCallback callback, boolean skipHome) {
        this.activity = activity;
        this.context = context;
        this.extras = extras;
        this.callback = callback;
        this.skipHome = skipHome;
        readExtras();
        startOneKeyAuth();
    }

    /**
     * Entry point for bind mode. isBind is set before readExtras and startOneKeyAuth, so the auth
     * page, the request and the fallback all use the bind variant.
     */
    public OneKeyLoginHelper(Activity activity, Context context, Bundle extras, boolean isBind) {
        this.activity = activity;
        this.context = context;
        this.extras = extras;
        this.isBind = isBind;
        readExtras();
        startOneKeyAuth();
    }

    /**
     * 预加载页面
     *
     * @param context
     */
    public static void preloadLoginPage(Context context) {
        // Only logs; the results of the accelerate call arrive in the PreLoginResultListener
        // below.
        TokenResultListener accelerateLoginPageListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                Logger2.e(TAG, "号码认证首次初始化2 onTokenSuccess：" + ret);
            }

            @Override
            public void onTokenFailed(String ret) {
                Logger2.e(TAG, "号码认证首次初始化2 onTokenSuccess：" + ret);
            }
        };
        String pnvsAndroidEncryptNew = ReaderApplication.getInstace().pnvsAndroidEncryptNew;


        // Same gate as startOneKeyAuth: a non-blank SDK key and pnvsStatus equal to "1"; when
        // either fails, nothing is preloaded.
        if (!StringUtils.isBlank(pnvsAndroidEncryptNew) && "1".equals(ReaderApplication.getInstace().pnvsStatus)) {
            PhoneNumberAuthHelper phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, accelerateLoginPageListener);
            if (phoneNumberAuthHelper != null) {
                phoneNumberAuthHelper.getReporter().setLoggerEnable(false);
                phoneNumberAuthHelper.setAuthSDKInfo(pnvsAndroidEncryptNew);
                // Asks the SDK to prepare the auth page ahead of time, with a 3000 ms timeout; the
                // results are only logged.
                phoneNumberAuthHelper.accelerateLoginPage(3000, new PreLoginResultListener() {
                    @Override
                    public void onTokenSuccess(String accelerateSuccess) {
                        Logger2.e(TAG, "号码认证首次初始化1 onTokenSuccess：" + accelerateSuccess);
                    }

                    @Override
                    public void onTokenFailed(String accelerateError, String errorCode) {
                        Logger2.e(TAG, "号码认证首次初始化1 onTokenFailed：" + accelerateError);
                    }
                });
            }
        }
    }

    /**
     * Missing boolean keys read as false, and a missing needForResult_FLAG reads as 0.
     * isYouzanFrom and isNewLogin are overwritten only when their key is present, so otherwise
     * they keep their current value. A null bundle leaves every flag untouched.
     */
    private void readExtras() {
        if (this.extras != null) {
            needForResult = this.extras.getBoolean("needForResult");
            needForResultFlag = this.extras.getInt("needForResult_FLAG");
            isMallCredit = this.extras.getBoolean("isMallCredit");
            isYouzanLogin = this.extras.getBoolean("isYouzanLogin");
            if (this.extras.containsKey("isYouzanFrom")) {
                isYouzanFrom = this.extras.getBoolean("isYouzanFrom");
            }
            isAskBarLogin = this.extras.getBoolean("isAskBarLogin");
            isTopicLogin = this.extras.getBoolean("isTopicLogin");
            isRedirectLogin = this.extras.getBoolean("isRedirectLogin");
            redirect = this.extras.getString("redirect");
            isDetail = this.extras.getBoolean("isdetail");
            needLoginIntoApp = this.extras.getBoolean("need_login_into_app", false);
            if (this.extras.containsKey("isNewLogin")) {
                isNewLogin = this.extras.getBoolean("isNewLogin");
            }
        }
    }

    /**
     * Fallback used on every failure path. Bind mode opens NewRegisterActivity2 and shows
     * bindFailedTip; login mode opens NewLoginActivity, copying extras when present. Example:
     * extras with needForResult true and needForResult_FLAG 5 start the page for result with
     * request code 5 on the activity.
     */
    private void startLoginPage() {
        // Hides any spinner first, since this runs from token callbacks that may have shown one.
        dismissProgress();
        if (isBind) {
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(context, NewRegisterActivity2.class);
            context.startActivity(intent);
            ToastUtils.show(bindFailedTip);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, NewLoginActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (needForResult && activity != null) {
                activity.startActivityForResult(intent, needForResultFlag);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Sets up the SDK and starts the token request. It falls back to startLoginPage instead when
     * the key is blank, when pnvsStatus is not "1" or when getInstance returns null.
     */
    private void startOneKeyAuth() {
        // Without privacy consent the one-key SDK is not used: the login page opens, once.
        if (!ReaderApplication.getInstace().isAgreePrivacy) {
            startLoginPage();
            return;
        }
        // Created once per helper; it is used later to clear app_token and to store the login
        // result.
        if (cacheManager == null) {
            cacheManager = CacheManager.get(ReaderApplication.applicationContext);
        }
        String pnvsAndroidEncryptNew = ReaderApplication.getInstace().pnvsAndroidEncryptNew;

        if (StringUtils.isBlank(pnvsAndroidEncryptNew) || !"1".equals(ReaderApplication.getInstace().pnvsStatus)) {
            startLoginPage();
        } else {
            // Listener handed to getInstance. requestLoginToken later reassigns the field and
            // registers its own listener before it requests the token.
            tokenListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(String ret) {
                    dismissProgress();
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(ret);
                        // Code 600001 is only logged; code 600000 stores the token and detaches
                        // this listener.
                        if ("600001".equals(tokenRet.getCode())) {
                            Logger2.debug("TAG", "唤起授权页成功：" + ret);
                        }
                        if ("600000".equals(tokenRet.getCode())) {
                            Logger2.debug("TAG", "获取token成功：" + tokenRet.getCode());
                            ToastUtils.show("获取token成功，调用一键登录的接口：" + ret);
                            token = tokenRet.getToken();
                            authHelper.setAuthListener(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTokenFailed(String ret) {
                    Logger2.e(TAG, "获取token失败：" + ret);
                    dismissProgress();
                    authHelper.hideLoginLoading();
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(ret);
                        String code = tokenRet.getCode();
                        // Code 700000 closes the activity; any other code toasts loginFailedTip
                        // and opens the fallback page.
                        if ("700000".equals(code)) {
                            activity.finish();
                        } else {
                            if (!StringUtils.isEmpty(loginFailedTip)) {
                                ToastUtils.show(loginFailedTip);
                            }

                            startLoginPage();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try, so the listener is detached even when parsing fails.
                    authHelper.setAuthListener(null);
                }
            };
            authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
            if (authHelper != null) {
                authHelper.getReporter().setLoggerEnable(false);
                authHelper.setAuthSDKInfo(pnvsAndroidEncryptNew);
                // The callbacks are empty because only the preparation itself is needed here.
                authHelper.accelerateLoginPage(3000, new PreLoginResultListener() {
                    @Override
                    public void onTokenSuccess(String accelerateSuccess) {
                    }

                    @Override
                    public void onTokenFailed(String accelerateError, String errorCode) {
                    }
                });
                // Must exist before configAuthPage below and before requestLoginToken, which calls
                // configAuthPage again.
                authPageController = AuthPageBase.newInstance(this, activity, authHelper, isBind);

                authHelper.checkEnvAvailable();
                // 关闭授权页函数回调接口
                if (!ReaderApplication.getInstace().isExistsHome) {
                    authHelper.closeAuthPageReturnBack(true);
                }
                authPageController.configAuthPage();
                // Starts the token request with a 15000 ms timeout for getLoginToken.
                requestLoginToken(15000);
            } else {
                startLoginPage();
            }
        }
    }

    /**
     * 关闭登录界面
     */
    public void finishLoginPages() {
        // Finishes the activity only when it is one of the two fallback screens; from any other
        // activity this does nothing, so hosts such as a detail page stay open.
        if (activity != null && (activity instanceof NewLoginActivity || activity instanceof NewRegisterActivity2)) {
            activity.finish();
        }
    }


    /**
     * 调用取号接口
     */
    public void requestLoginToken(int timeout) {
        // Reconfigures the auth page on each call and shows a spinner; onTokenSuccess and
        // startLoginPage dismiss it.
        authPageController.configAuthPage();
        showProgress("正在唤起授权页");
        // Flow: SDK token, then a signing base url from ColumnApi.getToken, then the signed
        // getAppDypnsUserInfo post, then decrypting and applying the account. Failures from both
        // requests are forwarded to onTokenFailed, so they share one cleanup path.
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String resultJsonStr) {
                dismissProgress();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(resultJsonStr);
                    // Code 600001 only logs and leaves the listener registered, so a later
                    // callback can still deliver the token.
                    if ("600001".equals(tokenRet.getCode())) {
                        Logger2.debug(TAG, "唤起授权页成功：" + resultJsonStr);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        token = tokenRet.getToken();
                        // A blank token goes straight to onTokenFailed("token null").
                        if (!StringUtils.isBlank(token)) {
                            showProgress(isBind ? "绑定中" : "登录中");
                            // The url delivered here feeds buildSignKey and is also passed on to
                            // postSigned.
                            ColumnApi.getInstance().getToken(new ResultCallback<String>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String url) {
                                    HashMap<String, String> commonParams = ApiUrls.getCommonParams();
                                    Account account = ReaderApplication.getInstace().getAccountInfo();
                                    String password = JsBridgeHelper.getInstance().getPassword();
                                    // With open_single_phone on, bindDataCode is taken from
                                    // extras; otherwise it stays empty and is sent as an empty
                                    // parameter.
                                    boolean open_single_phone = ReaderApplication.getInstace().configBean.FenceSetting.open_single_phone;
                                    String bindDataCode = "";
                                    if (open_single_phone) {
                                        if (extras != null) {
                                            bindDataCode = extras.getString("bindDataCode");
                                            extras.getString("code");
                                        }
                                    }

                                    String nonce = commonParams.get("nonce");
                                    String deviceId = commonParams.get("deviceID");
                                    String resVersion = commonParams.get("resVersion");
                                    // Example: bind mode with open_single_phone gives singlebind,
                                    // bind mode without it gives bind, and login mode always gives
                                    // login.
                                    String userType;
                                    if (isBind) {
                                        userType = open_single_phone ? "singlebind" : "bind";
                                    } else {
                                        userType = "login";
                                    }
                                    // With no stored account, uid stays "0".
                                    String uid = "0";
                                    if (account != null) {
                                        uid = account.getUid() + "";
                                    }
                                    // Only bind mode sends the password; login mode blanks it
                                    // before it enters the sign string and the URL.
                                    if (!isBind) {
                                        password = "";
                                    }
                                    // Clears the password stored under user_info in both modes;
                                    // the local password read above is still the one used.
                                    context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("password", "").apply();
                                    // Example: token abc in login mode with no account gives
                                    // abc1login0; in bind mode the password is appended after the
                                    // uid.
                                    String sign = token + "1" + userType + uid + password;
                                    String loginBasicInfo = null;
                                    try {
                                        // The key is built from the ColumnApi url and the endpoint
                                        // path. The payload joins tenant, nonce, timeStamp,
                                        // version, appVersion, resVersion, the sign string,
                                        // deviceID and source in that order, so reordering them
                                        // changes the signature.
                                        loginBasicInfo = SignUtils.sign(StringUtils.buildSignKey(url, "/api/getAppDypnsUserInfo"),
                                                commonParams.get("tenant") +
                                                        nonce +
                                                        commonParams.get("timeStamp") +
                                                        commonParams.get("version") +
                                                        commonParams.get("appVersion") +
                                                        resVersion +
                                                        sign +
                                                        commonParams.get("deviceID") +
                                                        commonParams.get("source"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Parameters are concatenated raw except password, which goes
                                    // through StringUtils.encode; mobile is sent empty.
                                    String uRL = ReaderApplication.getInstace().getUcUrl() + "getAppDypnsUserInfo?sid=" + commonParams.get("sid") +
                                            "&mobile=" +
                                            "&token=" + token +
                                            "&verify_mode=" + "1" +
                                            "&user_type=" + userType +
                                            "&uid=" + uid +
                                            "&password=" + StringUtils.encode(password) +
                                            "&bindDataCode=" + bindDataCode +
                                            "&deviceID=" + deviceId +
                                            "&source=" + commonParams.get("source") +
                                            "&sign=" + loginBasicInfo;
                                    // The same query is turned into a parameter map for
                                    // postSigned, which also receives the common params, nonce and
                                    // url.
                                    String cM_res = StringUtils.buildQueryString(uRL, null);
                                    ColumnApi.getInstance().postSigned(uRL,
                                            StringUtils.parseUrlParams(cM_res),
                                            commonParams, nonce, url, new ResultCallback<String>() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onSuccess(String t) {
                                                    dismissProgress();
                                                    if (!StringUtils.isEmpty(t)) {
                                                        try {
                                                            // app_token is removed before decrypting, so it is
                                                            // gone even if decryption then fails.
                                                            cacheManager.remove("app_token");
                                                            // Decrypted with this request's nonce and deviceId,
                                                            // so these must be the same values that were sent
                                                            // above.
                                                            String s = StringUtils.decryptResponse(nonce,
                                                                    deviceId,
                                                                    t);
                                                            // Stores the raw decrypted data on the application
                                                            // before it is parsed and checked.
                                                            ReaderApplication.getInstace().updateAccountInfo(s);
                                                            Account account = Account.objectFromData(s);
                                                            // Reset first so that a previous bind does not leave
                                                            // it true; only bind mode sets it again.
                                                            LoginState.thirdPartyLogin = false;
                                                            if (account != null) {
                                                                if (isBind) {
                                                                    account.setIsThirdPartyLogin(true);
                                                                    LoginState.thirdPartyLogin = true;
                                                                }

                                                                // Example: group ids 3 and 7 give userGroupIds
                                                                // "3,7"; no groups give an empty string.
                                                                if (account.getUserGroupInfo() != null && account.getUserGroupInfo().size() > 0) {
                                                                    LoginState.getInstance().userGroupIds = "";

                                                                    for (AccountBaseInfo.UserGroupInfoEntity bean : account.getUserGroupInfo()) {
                                                                        LoginState.getInstance().userGroupIds = LoginState.getInstance().userGroupIds + (StringUtils.isEmpty(LoginState.getInstance().userGroupIds) ? "" : ",") + bean.getId();
                                                                    }
                                                                } else {
                                                                    LoginState.getInstance().userGroupIds = "";
                                                                }
                                                            }

                                                            // account is dereferenced here even though the block
                                                            // above checks it for null; a null result lands in
                                                            // the catch and is reported through onFail("").
                                                            if (account.isSuccess()) {
                                                                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                                                    MaidianPresenter maidianPresenter = new MaidianPresenter();
                                                                    maidianPresenter.reportEvent("login_app", "{\"bottom_tab_name\":\"手机号密码登录\",\"is_success\":true}");
                                                                }

                                                                // Replaces the cached login entry with the new
                                                                // account as JSON, and user_id with its uid.
                                                                cacheManager.remove("login");
                                                                cacheManager.put("user_id", account.getUid() + "");
                                                                cacheManager.put("login", new Gson().toJson(account));
                                                                LoginState.isLogin = true;
                                                                LoginState.getInstance().userName = LoginState.getInstance().nickName = account.getNickName();
                                                                ToastUtils.show(context.getResources().getString(R.string.login_success));
                                                                // A first registration reports two user actions; a
                                                                // returning user reports one.
                                                                if (account.isFirstRegister()) {
                                                                    StatisticsManager.getInstance().reportUserAction("1", "0");
                                                                    StatisticsManager.getInstance().reportUserAction("2", "0");
                                                                } else {
                                                                    StatisticsManager.getInstance().reportUserAction("2", "0");
                                                                }
                                                                // Routing chain where the first true flag wins.
                                                                // Example: extras with both isYouzanLogin and
                                                                // isDetail take the Youzan branch, so no
                                                                // ArticleRefreshEvent is posted.
                                                                if (needLoginIntoApp) {
                                                                    if (!skipHome) {
                                                                        Intent intent = new Intent();
                                                                        intent.setClass(activity, ReaderApplication.getInstace().userNewHome ? HomeActivityNew.class : HomeActivity.class);
                                                                        context.startActivity(intent);
                                                                        finishLoginPages();
                                                                    }
                                                                } else if (isYouzanLogin || isYouzanFrom) {
                                                                    EventBus.getDefault().postSticky(new EventMessages.LoginRefreshEvent(true));
                                                                    Intent intent = new Intent();
                                                                    // Sets result code 17 with an empty intent but
                                                                    // leaves the activity open.
                                                                    activity.setResult(17, intent);
                                                                } else if (isAskBarLogin || isTopicLogin || isRedirectLogin) {
                                                                    EventBus.getDefault().postSticky(new EventMessages.LoginRefreshEvent(true));
                                                                    finishLoginPages();
                                                                } else if (isMallCredit || isDetail) {
                                                                    // isDetail is checked first, so with both flags set
                                                                    // only the article refresh is posted.
                                                                    if (isDetail) {
                                                                        EventBus.getDefault().postSticky(new ArticleRefreshEvent(0, 0, "from_event", "", 0, null));
                                                                        finishLoginPages();
                                                                    } else {
                                                                        CreditActivity.IS_WAKEUP_LOGIN = true;
                                                                        EventBus.getDefault().postSticky(new EventMessages.CreditLoginEvent(""));
                                                                        finishLoginPages();
                                                                    }
                                                                } else {
                                                                    Logger2.e("=====isMallCredit====" + isMallCredit, "=====isFromDetail====" + isDetail);
                                                                }

                                                                StatisticsManager.getInstance().setUserId("" + account.getUid());
                                                            } else {
                                                                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                                                    MaidianPresenter maidianPresenter = new MaidianPresenter();
                                                                    maidianPresenter.reportEvent("login_app", "{\"login_type\":\"手机号密码登录\",\"fail_reason\":\"" + account.getMsg() + "\"}");
                                                                }
                                                                // A rejected login leaves the user logged out and
                                                                // posts event 13 with the server message.
                                                                LoginState.isLogin = false;
                                                                EventBus.getDefault().post(new EventMessages(13, account.getMsg()));
                                                            }
                                                            // Runs for accepted and rejected results alike.
                                                            if (callback != null) {
                                                                callback.onResult(account.isSuccess(), account.getMsg());
                                                            }
                                                            // Quits the auth page and detaches the listener for
                                                            // every parsed result, whether accepted or rejected.
                                                            authHelper.quitLoginPage();
                                                            authHelper.setAuthListener(null);
                                                            // Host screens that extend BaseActivity rerun
                                                            // initSDKMethod and the phone-state permission check
                                                            // after the result.
                                                            if (activity != null && activity instanceof BaseActivity) {
                                                                ((BaseActivity) activity).initSDKMethod();
                                                                ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                                                            }
                                                            // Posted as sticky even when the login was rejected,
                                                            // so EventBus subscribers that register later still
                                                            // receive it.
                                                            EventBus.getDefault().postSticky(new EventMessages.LoginEvent(true));
                                                            AnalyticsTracker.getInstance().trackEvent("UserLogin", null);
                                                        } catch (Exception e) {
                                                            // onFail forwards to onTokenFailed, so a decrypt
                                                            // or parse error follows the same path as an SDK
                                                            // failure: toast, fallback login page, quit the auth
                                                            // page.
                                                            onFail("");
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // An empty response is handled the same way as a
                                                        // failure.
                                                        onFail("");
                                                    }

                                                }

                                                @Override
                                                public void onFail(String res) {
                                                    // Request failures go to onTokenFailed, so they quit
                                                    // the auth page and, except for code 700000, open
                                                    // the fallback page.
                                                    onTokenFailed(res);
                                                }
                                            });
                                }

                                @Override
                                public void onFail(String res) {
                                    onTokenFailed(res);
                                }
                            });
                        } else {
                            onTokenFailed("token null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unexpected errors while handling the token also end in the failure path.
                    onTokenFailed("");
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                // Shared failure handler for SDK errors and forwarded request errors. Non-JSON
                // reasons such as "token null" or "" still reach startLoginPage, either through
                // the catch or through the non-700000 branch.
                Logger2.e(TAG, "获取token失败：" + ret);
                authHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    String code = tokenRet.getCode();
                    if (!"700000".equals(code)) {
                        // Codes 700001 and 600009 open the fallback page without showing the
                        // toast.
                        if (!"700001".equals(code) && !"600009".equals(code) && !StringUtils.isEmpty(loginFailedTip)) {
                            ToastUtils.show(loginFailedTip);
                        }

                        startLoginPage();
                    } else if (isBind && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        ReaderApplication.getInstace().LoginOutClearCacheData(activity);
                        EventBus.getDefault().postSticky(new EventMessages.LoginEvent(true));
                        EventBus.getDefault().postSticky(new EventMessages.LogoutEvent("LoginOut"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    startLoginPage();
                }

                // Runs after every branch, so the auth page is closed and the listener detached
                // even when the fallback page has opened.
                authHelper.quitLoginPage();
                authHelper.setAuthListener(null);
            }
        };

        authHelper.setAuthListener(tokenListener);
        authHelper.getLoginToken(context, timeout);
    }

    /**
     * Posts to a Handler on the calling thread's looper, which that thread must have. Runnables
     * run in posting order, so a dismiss followed by showProgress leaves the dialog showing.
     * Without an activity nothing happens.
     */
    public void dismissProgress() {
        if (activity != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    //取消正在取号动画。
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Reuses one spinner dialog, updates its text, makes it non-cancelable, and shows it only if
     * it is not already showing and the activity is not finishing. Without an activity no dialog
     * is created.
     */
    public void showProgress(String msg) {
        if (activity != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }
                    progressDialog.setMessage(msg);
                    progressDialog.setCancelable(false);
                    if (!progressDialog.isShowing() && activity != null && !activity.isFinishing()) {
                        if (activity != null) {
                            progressDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by callers of the callback constructor to learn the login outcome; msg is the
     * account message returned by the server.
     */
    public interface LoginCallback {
        void onResult(boolean isSuccess, String msg);
    }
}
