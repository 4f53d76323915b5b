/*
 * Drives the one-key phone login page and the QQ, WeChat and Weibo login icons placed on it, then
 * completes third-party login against the backend. configureAuthPage registers a custom layout,
 * click handling and UI settings with the PhoneNumberAuthHelper from the base class. Tapping an
 * icon runs startThirdPartyAuth, then authorize, then completeThirdPartyLogin, which builds
 * request parameters and hands them to AccountLoginService. Its LoginView callback stores the
 * account in CacheManager, updates the static LoginState flags, posts EventBus events and picks
 * where the user goes next. The bindPhone flag switches the page texts and hides the third-party
 * area.
 */
package com.galvovex.pgcm.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcmCommon.util.LogUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.login.AccountLoginService;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.memberCenter.view.LoginView;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.AppInstallUtils;
import com.galvovex.pgcm.util.CityUtils;
import com.hjq.toast.ToastUtils;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.AppUtils;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses authHelper, activity and context inherited from AuthPageBase; configureAuthPage overrides
 * the base hook that styles the auth page.
 */
public class OneKeyLoginManager extends AuthPageBase {

    /**
     * Created lazily on the first completed third-party authorization and reused afterwards, so
     * its LoginView callbacks are bound only once.
     */
    private AccountLoginService accountLogin;

    /**
     * Caller-supplied options such as needLoginIntoApp, skipHome, isMallCredit and isDetail steer
     * navigation after login; its progress is dismissed on failure, and on success unless the
     * bind-phone page opens.
     */
    private OneKeyLoginHelper loginParams;
    private OneKeyAuthSdk authSdk;
    private ExecutorService executor;
    /**
     * Cast at field initialization, so construction throws ClassCastException if the application
     * context is not a ThemeData; themeColor must be a string Color.parseColor accepts.
     */
    public ThemeData theme = (ThemeData) ReaderApplication.applicationContext;

    /**
     * Fills fly_container with the page background when the custom layout view is created.
     */
    private AuthBackgroundLoader backgroundLoader;
    /**
     * Also passed to the base class; when true the page reads as phone binding and the third-party
     * row is hidden.
     */
    public boolean bindPhone = false;

    public OneKeyLoginManager(OneKeyLoginHelper loginHelper, Activity activity, PhoneNumberAuthHelper nbAuthHelper, boolean bindPhone) {
        super(activity, nbAuthHelper, bindPhone);
        this.loginParams = loginHelper;
        this.bindPhone = bindPhone;
        // Built on the application context and handed to backgroundLoader.
        authSdk = new OneKeyAuthSdk(activity.getApplication());
        // Core and maximum size both equal the processor count, with a queue of 10 and
        // CallerRunsPolicy: with 8 processors, 8 tasks run, 10 wait, and a 19th submission runs on
        // the submitting thread instead of being rejected.
        executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
                Runtime.getRuntime().availableProcessors(),
                0L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(10),
                new ThreadPoolExecutor.CallerRunsPolicy());

        // Dark mode is read once here, so a later theme switch does not change the background file
        // name for this instance.
        backgroundLoader = new AuthBackgroundLoader(authSdk, executor, activity,
                "imagePath",
                ReaderApplication.getInstace().isDarkMode ? "black_bg.png" : "f6_bg.png");
    }


    /**
     * Starts a ShareSDK user-info request for plat; results arrive asynchronously in the listener,
     * whose onComplete continues into completeThirdPartyLogin.
     */
    private void authorize(final Platform plat, String type) {
        // Drops any stored authorization first, so each tap asks the platform again instead of
        // reusing saved account data.
        plat.removeAccount(true);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                // Only a cancelled user-info request shows a toast; cancellation of any other
                // action is silent.
                if (action == Platform.ACTION_USER_INFOR) {
                    ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.auth_cancel));
                }
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Resources resources = ReaderApplication.getInstace().getResources();
                if (action == Platform.ACTION_USER_INFOR) {
                    // Chooses the display name for the toast: QZone shows QQ, Weibo and WeChat use
                    // string resources, any other platform shows its raw name.
                    String app = QZone.NAME.equals(platform.getName()) ? "QQ" :
                            SinaWeibo.NAME.equals(platform.getName()) ?
                                    resources.getString(R.string.ssdk_sinaweibo)
                                    : Wechat.NAME.equals(platform.getName()) ?
                                    resources.getString(R.string.weixin) : platform.getName();
                    ToastUtils.show(resources.getString(R.string.logining, app));
                }

                // Derived from platform.toString() rather than the name checks above; an unmatched
                // platform gives an empty type, which completeThirdPartyLogin handles with empty
                // nickname, avatar and uType.
                String type;
                if (platform.toString().contains("SinaWeibo") == true) {
                    type = "SinaWeibo";
                } else if (platform.toString().contains("QZone") == true) {
                    type = "QZone";
                } else if (platform.toString().contains("Wechat") == true) {
                    type = "Wechat";
                } else if (platform.toString().contains("facebook") == true) {
                    type = "facebook";
                } else {
                    //其余平台类型暂不处理
                    type = "";
                }
                // Closes the one-key page and detaches its listener before the backend call, so
                // the page is gone while the server login runs.
                authHelper.quitLoginPage();
                authHelper.setAuthListener(null);
                // The user id stored in the platform database becomes the openid sent as code by
                // buildLoginParams.
                completeThirdPartyLogin(type, res, platform.getDb().getUserId());
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // Shows the throwable text under the error message; nothing else is reset here.
                ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.auth_error) + "\n" + t.toString());
                t.printStackTrace();
            }
        });
        plat.SSOSetting(false);
        // Requests the user profile; the outcome comes back through one of the three listener
        // methods above.
        plat.showUser(null);
    }

    /**
     * Maps a platform profile to backend fields and logs in; keys differ per platform, e.g. WeChat
     * gives nickname, headimgurl and unionid. Nothing is sent when res is null or empty.
     */
    private void completeThirdPartyLogin(String type, HashMap<String, Object> res, String userId) {
        // Both flags are raised before the server answers; showError, showNetError and the failure
        // branches of loginComplete lower them again.
        LoginState.isLogin = true;
        LoginState.isRegister = true;
        String headImage, usrId = "";
        String nickName = "";
        String uType = "";
        if (res != null && res.size() > 0) {
            if (type.equals("QZone")) {
                //QQ登录返回
                nickName = MapUtils.getString(res, "nickname");
                headImage = MapUtils.getString(res, "figureurl_qq_2");
                uType = "2";
            } else if (type.equals("SinaWeibo")) {
                //微博登录返回
                nickName = MapUtils.getString(res, "name");
                headImage = MapUtils.getString(res, "avatar_large");
                uType = "1";
            } else if (type.equals("Wechat")) {
                //微信登录返回
                nickName = MapUtils.getString(res, "nickname");
                headImage = MapUtils.getString(res, "headimgurl");
                // Only WeChat fills usrId; every other platform leaves it empty, and
                // buildLoginParams sends it only for uType 3.
                usrId = MapUtils.getString(res, "unionid");
                //微信登录拿到unionId
                JsBridgeHelper.getInstance().saveUnionId(activity, usrId);
                uType = "3";
            } else if (type.equals("facebook")) {
                //facebook登录返回
                nickName = MapUtils.getString(res, "nickname");
                headImage = MapUtils.getString(res, "headimgurl");
                uType = "4";
            } else {
                nickName = "";
                headImage = "";
            }
            // Cuts to 12 UTF-16 chars, e.g. a 15-character nickname keeps its first 12;
            // buildLoginParams applies the same cap.
            if (nickName != null && nickName.length() > 12) {
                nickName = nickName.substring(0, 12);
            }
            JsBridgeHelper.getInstance().saveUserId(userId);
            // Copied to a final local so the anonymous LoginView below can read it.
            final String loginType = uType;
            if (accountLogin == null) {
                accountLogin = new AccountLoginService(activity, new LoginView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void showError(String message) {
                        // A server-reported error undoes the optimistic flags, stops the progress
                        // and shows the message as is.
                        LoginState.isLogin = false;
                        LoginState.isRegister = false;
                        loginParams.dismissProgress();
                        ToastUtils.show(message);
                    }

                    @Override
                    public void showNetError() {
                        // Network failure undoes the flags the same way but shows a fixed
                        // connection-failed text.
                        LoginState.isLogin = false;
                        LoginState.isRegister = false;
                        loginParams.dismissProgress();
                        ToastUtils.show("网络连接失败");
                    }

                    @Override
                    public void loginComplete(Account account, boolean register) {

                        // Set when the bind-phone flow is opened below; then the progress and the
                        // one-key page are left open for that flow.
                        boolean isShowed = false;
                        try {
                            if (account != null) {
                                final CacheManager cacheManager = CacheManager.get(ReaderApplication.applicationContext);

                                // The cached app_token is removed for every non-null account,
                                // including one whose isSuccess is false.
                                cacheManager.remove("app_token");
                                LoginState.isRegister = register;
                                // Rebuilds userGroupIds as a comma list, e.g. groups 3 and 7 give
                                // "3,7"; the separator is added only once the string is non-empty.
                                if (account.getUserGroupInfo() != null && account.getUserGroupInfo().size() > 0) {
                                    LoginState.getInstance().userGroupIds = "";
                                    for (AccountBaseInfo.UserGroupInfoEntity groupInfoEntity : account.getUserGroupInfo()) {
                                        LoginState.getInstance().userGroupIds += (StringUtils.isEmpty(LoginState.getInstance().userGroupIds) ? "" : ",") + groupInfoEntity.getId();
                                    }
                                } else {
                                    LoginState.getInstance().userGroupIds = "";
                                }
                                String loginTypeName = loginType;
                                if (loginTypeName.equals("2")) {
                                    loginTypeName = "QQ";
                                } else if (loginTypeName.equals("1")) {
                                    loginTypeName = "sina";
                                } else if (loginTypeName.equals("3")) {

                                    loginTypeName = "wx";
                                } else if (loginTypeName.equals("4")) {
                                    loginTypeName = "facebook";
                                }

                                if (account.isSuccess()) {
                                    // Replaces the cached login JSON with the whole account
                                    // serialized by Gson and stores the uid as a string.
                                    cacheManager.remove("login");
                                    cacheManager.put("user_id", account.getUid() + "");
                                    cacheManager.put("login", new com.google.gson.Gson().toJson(account));
                                    LoginState.isLogin = true;
                                    // Both userName and nickName receive the account nickname.
                                    LoginState.getInstance().userName = LoginState.getInstance().nickName = account.getNickName();
                                    //通知已经登录
                                    EventBus.getDefault().post(new EventMessages.LoginEvent(account));
                                    ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.login_success));

                                    // A first registration reports type 1 and then type 2; a
                                    // returning user reports only type 2.
                                    if (account.isFirstRegister()) {
                                        //用户类型 1注册 2登录
                                        StatisticsManager.getInstance().reportUserAction("1", "0");
                                        StatisticsManager.getInstance().reportUserAction("2", "0");
                                    } else {
                                        StatisticsManager.getInstance().reportUserAction("2", "0");
                                    }

                                    // needLoginIntoApp is checked first; otherwise Youzan,
                                    // ask-bar, topic and redirect logins skip the next block,
                                    // which then tries mall credit, article detail and finally the
                                    // must-bind-phone check.
                                    if (loginParams.needLoginIntoApp) {
                                        if (loginParams.skipHome) {
                                            // Result code 1222 is left for the caller to read; no
                                            // home screen is started.
                                            activity.setResult(1222);
                                        } else {
                                            Intent intent = new Intent();
                                            // The config flag userNewHome picks which home
                                            // activity opens.
                                            intent.setClass(activity, ReaderApplication.getInstace().userNewHome ? HomeActivityNew.class :
                                                    HomeActivity.class);
                                            activity.startActivity(intent);
                                        }

                                    } else if (!loginParams.isYouzanLogin && !loginParams.isAskBarLogin && !loginParams.isTopicLogin && !loginParams.isRedirectLogin) {
                                        if (loginParams.isMallCredit) {
                                            CreditActivity.IS_WAKEUP_LOGIN = true;
                                            EventBus.getDefault().post(new EventMessages.CreditLoginEvent(""));
                                        } else if (loginParams.isDetail) {
                                            EventBus.getDefault().post(new ArticleRefreshEvent(0, 0, "from_event", "", 0, null));
                                        } else {
                                            Account accoutInfo = ReaderApplication.getInstace().getAccountInfo();
                                            if (accoutInfo != null) {
                                                // Opens the bind-phone flow only for an account with
                                                // uType above 0 and no mobile number, and only when
                                                // the config requires binding.
                                                if (accoutInfo.getuType() > 0 && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone && StringUtils.isEmpty(accoutInfo.getMobile())) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isBingPhone", true);
                                                    bundle.putBoolean("isChangePhone", false);
                                                    // Constructed for its side effects with bindPhone
                                                    // true; the instance is not kept.
                                                    new OneKeyLoginHelper(activity, context, bundle, true);
                                                    isShowed = true;
                                                }
                                                // Runs whenever account info exists, whether or not
                                                // binding was started.
                                                StatisticsManager.getInstance().setUserId("" + accoutInfo.getUid());

                                            }
                                        }
                                    }

                                    //SDK初始化
                                    if (activity != null && activity instanceof BaseActivity) {
                                        ((BaseActivity) activity).initSDKMethod();
                                        ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                                    }

                                    // Without the bind-phone flow, the progress is dismissed and
                                    // the one-key page closed with its listener detached.
                                    if (!isShowed) {
                                        loginParams.dismissProgress();
                                        authHelper.quitLoginPage();
                                        authHelper.setAuthListener(null);
                                    }
                                }

                            } else {
                                // A null account counts as failure; loginParams is null-checked
                                // before dismissing progress.
                                LoginState.isLogin = false;
                                if (loginParams != null) {
                                    loginParams.dismissProgress();
                                }
                                ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.login_fail));

                            }
                        } catch (Exception e) {
                            // Any exception in the success handling is reported as a failed login
                            // and lowers isLogin, leaving isRegister as it was.
                            e.printStackTrace();
                            LoginState.isLogin = false;
                            if (loginParams != null) {
                                loginParams.dismissProgress();
                            }
                            ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.login_fail));
                        }
                    }

                    @Override
                    public void hideLoading() {

                    }
                });
            }

            // This local HashMap hides the loginParams field for the rest of the method; the
            // LoginView above still reads the field.
            HashMap loginParams = buildLoginParams(uType, nickName, userId, usrId);
            //openid获取后后台完成对应渠道的登录
            accountLogin.thirdPartyLogin(loginParams, headImage);
        }
    }

    /**
     * Builds the backend request map; openid becomes code and is also cached under thirdCode as a
     * side effect.
     */
    private HashMap buildLoginParams(String uType, String nickName, String openid, String unionid) {
        final CacheManager cacheManager = CacheManager.get(ReaderApplication.applicationContext);

        HashMap params = new HashMap();
        params.put("sid", "xpg");//app对应ssid
        params.put("code", openid);//获取用户唯一标识
        cacheManager.put("thirdCode", openid);
        params.put("uType", uType);//用户登录类型 1：微博；2：QQ；3：微信；4：facebook
        // Repeats the 12-char cap so the limit holds for any caller of this method.
        if (nickName != null && nickName.length() > 12) {
            nickName = nickName.substring(0, 12);
        }

        // The unionid key is present only for WeChat; other types omit it entirely.
        if (uType.equals("3")) {
            params.put("unionid", unionid);
        }

        params.put("nickName", nickName);
        // Adds the current city from CityUtils to every request.
        params.put("owncity", CityUtils.getCity());
        return params;
    }


    /**
     * Handles the QQ (0), WeChat (1) and Weibo (2) icons; any other value does nothing after the
     * checks pass.
     */
    private void startThirdPartyAuth(int loginType) {
        //是否点击过于频繁
        if (ClickGuard.isFastClick() || loginParams == null) {
            return;
        }

        String mLoginType = "";
        //是否勾选使用协议
        if (!authHelper.queryCheckBoxIsChecked()) {
            ToastUtils.show("请先勾选“阅读并同意各项服务条款”");
            return;
        }

        switch (loginType) {
            case 0://qq登录
                // Each platform needs its client app installed, checked by package name; QQ alone
                // also shows an authorizing toast before starting.
                if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
                    ToastUtils.show(context.getString(R.string.open_error_not_install_qq));
                    return;
                }
                mLoginType = "isAuthorizeQQ";
                ToastUtils.show(context.getResources().getString(R.string.login_shouquanzhong));
                authorize(new QZone(), mLoginType);
                break;
            case 1://微信登录
                if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mm")) {
                    ToastUtils.show(context.getString(R.string.open_error_not_install_wechat));
                    return;
                }
                mLoginType = "isAuthorizeWechat";
                authorize(new Wechat(), mLoginType);
                break;
            case 2://新浪微博
                if (!AppInstallUtils.isAppInstalled(context, "com.sina.weibo")) {
                    ToastUtils.show(context.getString(R.string.open_error_not_install_sina));
                    return;
                }
                mLoginType = "isAuthorizeSina";
                authorize(new SinaWeibo(), mLoginType);
                break;
            default:
                break;
        }
    }

    /**
     * 个性化授权页面
     */
    @Override
    public void configureAuthPage() {
        // dialogColor tints the status bar, nav bar, privacy links, switch-account text and the
        // checked checkbox.
        int statusBarColor = ReaderApplication.getInstace().dialogColor;

        // Clears earlier registrations so repeated calls replace the custom layout and views
        // instead of adding more.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        // Sensor portrait on every level except API 26, where the page follows the orientation of
        // the activity beneath it.
        int authPageScreenOritation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            authPageScreenOritation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.authsdk_widget_custom_layout, new AbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {

                        RelativeLayout flycontainer = view.findViewById(R.id.fly_container);
                        LinearLayout thirdLayout = view.findViewById(R.id.third_layout);

                        // Third-party icons exist only in login mode; in bind mode the whole row
                        // is hidden.
                        if (!bindPhone) {
                            TextView mThridLoginTv = view.findViewById(R.id.thrid_login_tv);
                            View mLineLeftView = view.findViewById(R.id.line1);
                            View mLineRightView = view.findViewById(R.id.line2);
                            ImageView mQqLoginIv = view.findViewById(R.id.iv_newlogin_qq);
                            ImageView mWxLoginIv = view.findViewById(R.id.iv_newlogin_wx);
                            ImageView mSinaLoginIv = view.findViewById(R.id.iv_newlogin_wb);

                            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) thirdLayout.getLayoutParams();
                            // Places the icon row 15% of screen height above the bottom, e.g. a
                            // 2000 px tall screen gives a 300 px margin; the cast requires margin
                            // layout params on the row.
                            margin.bottomMargin = (int) (ReaderApplication.getInstace().screenHeight * 0.15);
                            thirdLayout.setLayoutParams(margin);
                            thirdLayout.setVisibility(View.VISIBLE);

                            // Only the divider lines change in dark mode; the icons keep their
                            // drawables.
                            if (ReaderApplication.getInstace().isDarkMode) {
                                mLineLeftView.setBackgroundColor(context.getResources().getColor(R.color.item_divider_color_dark));
                                mLineRightView.setBackgroundColor(context.getResources().getColor(R.color.item_divider_color_dark));
                            }

                            // Grays the three icons when isOneKeyGray is set, matching the gray
                            // button and logo chosen later.
                            if (ReaderApplication.getInstace().isOneKeyGray) {
                                ViewGrayUtils.setGray(mQqLoginIv);
                                ViewGrayUtils.setGray(mWxLoginIv);
                                ViewGrayUtils.setGray(mSinaLoginIv);
                            }

                            //是否显示QQ
                            boolean isShowQQLogin = ReaderApplication.getInstace().configBean.UserCenterSetting.isShowQQLogin;
                            // Each icon is shown and wired to startThirdPartyAuth only when its
                            // config flag is on; otherwise it is removed from layout with GONE.
                            if (isShowQQLogin) {
                                mQqLoginIv.setVisibility(View.VISIBLE);
                                mQqLoginIv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startThirdPartyAuth(0);
                                    }
                                });
                            } else {
                                mQqLoginIv.setVisibility(View.GONE);
                            }

                            //是否显示微信
                            boolean isShowWeiXinLogin = ReaderApplication.getInstace().configBean.UserCenterSetting.isShowWeiXinLogin;
                            if (isShowWeiXinLogin) {
                                mWxLoginIv.setVisibility(View.VISIBLE);
                                mWxLoginIv.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        startThirdPartyAuth(1);
                                    }
                                });
                            } else {
                                mWxLoginIv.setVisibility(View.GONE);
                            }

                            //是否显示微博
                            boolean isShowWeiBoLogin = ReaderApplication.getInstace().configBean.UserCenterSetting.isShowWeiBoLogin;
                            if (isShowWeiBoLogin) {
                                mSinaLoginIv.setVisibility(View.VISIBLE);
                                mSinaLoginIv.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        startThirdPartyAuth(2);
                                    }
                                });
                            } else {
                                mSinaLoginIv.setVisibility(View.GONE);
                            }

                            //三方登录方式都不显示时隐藏整个区域
                            if (!isShowQQLogin && !isShowWeiBoLogin && !isShowWeiXinLogin) {
                                thirdLayout.setVisibility(View.GONE);
                            }
                        } else {
                            thirdLayout.setVisibility(View.GONE);
                        }

                        //用app主题颜色加载背景
                        backgroundLoader.loadBackground(flycontainer, theme.themeColor);
                    }
                })
                .build());

        // Receives SDK UI events as a code string plus optional JSON data.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, final String jsonStr) {
                JSONObject jsonObj;
                try {
                    // Empty jsonStr yields null, unparsable text an empty object, on which
                    // optBoolean returns false.
                    jsonObj = !TextUtils.isEmpty(jsonStr) ? new JSONObject(jsonStr) : null;
                } catch (JSONException e) {
                    jsonObj = new JSONObject();
                }

                switch (code) {
                    // Per the log text this is the default back button: the page closes, and when
                    // login is required to enter the app, analytics logout, LoginState reset and a
                    // logout event precede exiting the app.
                    case "700000":
                        LogUtils.debug("CustomPicConfig", "点击了授权页默认返回按钮");
                        authHelper.quitLoginPage();
                        if (ReaderApplication.getInstace().configBean.UserCenterSetting.is_need_login_into_app) { // 杀死当前app进程
                            AnalyticsTracker.getInstance().onLogout();

                            LoginState.isLogin = false;
                            //统一通知退出登录
                            EventBus.getDefault().post(new EventMessages.LogoutEvent("LoginOut"));
                            ReaderApplication.getInstace().exitApp();
                        }
                        break;
                    case "700002":
                        // Only toasts here: a missing tick asks for consent, otherwise a binding
                        // or logging-in message follows bindPhone.
                        if (!jsonObj.optBoolean("isChecked")) {//检测同意协议选项勾选状态
                            ToastUtils.show("请先勾选“阅读并同意各项服务条款”");
                        } else {
                            ToastUtils.show(bindPhone ? "绑定中" : "登录中");
                        }
                        break;
                }

            }
        });


        // Passed to setPackageName in the UI config below.
        String pkgName = AppUtils.getPackageName(activity);

        //正常状态
        Drawable normalDrawable = context.getResources().getDrawable(R.drawable.login_btn_normal2);
        if (ReaderApplication.getInstace().isOneKeyGray)
            normalDrawable.setColorFilter(context.getResources().getColor(R.color.one_key_grey), PorterDuff.Mode.SRC_IN);
        else
            normalDrawable.setColorFilter(Color.parseColor(theme.themeColor), PorterDuff.Mode.SRC_IN);
        //点击
        Drawable pressDrawable = context.getResources().getDrawable(R.drawable.login_btn_press2);
        // The "#90" prefix adds alpha 0x90, 144 of 255 or about 56%, e.g. #1A2B3C becomes
        // #901A2B3C; this needs a six-digit theme color.
        if (ReaderApplication.getInstace().isOneKeyGray)
            pressDrawable.setColorFilter(Color.parseColor("#90666666"), PorterDuff.Mode.SRC_IN);
        else
            pressDrawable.setColorFilter(Color.parseColor("#90" + theme.themeColor.replace("#", "")),
                    PorterDuff.Mode.SRC_IN);
        //不可点击
        Drawable unableDrawable = context.getResources().getDrawable(R.drawable.login_btn_unable2);
        // Disabled uses alpha 0x70, 112 of 255 or about 44%, so it looks fainter than pressed.
        if (ReaderApplication.getInstace().isOneKeyGray)
            unableDrawable.setColorFilter(Color.parseColor("#90666666"), PorterDuff.Mode.SRC_IN);
        else
            unableDrawable.setColorFilter(Color.parseColor("#70" + theme.themeColor.replace("#", "")),
                    PorterDuff.Mode.SRC_IN);

        // The first matching entry wins, so pressed is tested before activation; an activated
        // button shows normal, a non-activated one the disabled look.
        StateListDrawable loginBtnStateListDrawable = new StateListDrawable();
        loginBtnStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        loginBtnStateListDrawable.addState(new int[]{-android.R.attr.state_activated}, unableDrawable);
        loginBtnStateListDrawable.addState(new int[]{android.R.attr.state_activated}, normalDrawable);

        /* 勾选框图片 */
        Drawable uncheckDrawable = activity.getResources().getDrawable(R.drawable.checkbox_normal).mutate();
        Drawable checkedDrawable = activity.getResources().getDrawable(R.drawable.checkbox_select_icon).mutate();
        checkedDrawable.setColorFilter(statusBarColor, PorterDuff.Mode.SRC_IN);
        // Privacy links point to protocol.html and privacy.html under configUrl; nav title,
        // switch-account text and button text follow bindPhone, and the logo becomes icon_gray
        // when isOneKeyGray.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《" + ReaderApplication.getInstace().getResources().getString(R.string.user_rule) + "》",
                        ReaderApplication.getInstace().configUrl + "/protocol.html")
                .setAppPrivacyTwo("《" + ReaderApplication.getInstace().getResources().getString(R.string.privacy_title_nor) + "》",
                        ReaderApplication.getInstace().configUrl + "/privacy.html")
                .setAppPrivacyColor(Color.GRAY, statusBarColor)
                .setWebNavColor(statusBarColor)
                .setWebViewStatusBarColor(statusBarColor)
                .setNavHidden(false)
                .setPrivacyTextSizeDp(14)
                .setSwitchAccTextSizeDp(15)
                .setSwitchAccTextColor(statusBarColor)
                .setSwitchOffsetY(-10)
                .setNavText(bindPhone ? "绑定手机号" : "一键登录")
                .setNavColor(statusBarColor)
                .setLogoHidden(false)
                .setHiddenLoading(false)
                .setLogBtnToastHidden(true)
                .setSloganHidden(false)
                .setPackageName(pkgName)
                .setSloganOffsetY(170)
                .setNumFieldOffsetY(210)
                .setSwitchAccHidden(false)
                .setSwitchAccText(bindPhone ? "切换手机号" : "账号密码登录")
                .setPrivacyState(false)
                .setUncheckedImgDrawable(uncheckDrawable)
                .setCheckedImgDrawable(checkedDrawable)
                .setLightColor(true)
                .setStatusBarColor(statusBarColor)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                .setNumberSizeDp(20)
                .setNumberColor(Color.parseColor(ReaderApplication.getInstace().isDarkMode ? "#CDCDCD" : "#000000"))
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath(ReaderApplication.getInstace().isOneKeyGray ? "icon_gray" : "icon")
                .setNavReturnImgDrawable(activity.getResources().getDrawable(R.drawable.new_title_imagebtn_back))
                .setLogBtnBackgroundDrawable(loginBtnStateListDrawable)
                .setLogBtnText(bindPhone ? "绑定" : "一键登录")
                .setScreenOrientation(authPageScreenOritation)
                .create());
    }
}
