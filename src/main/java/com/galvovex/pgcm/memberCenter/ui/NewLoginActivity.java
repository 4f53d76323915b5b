/*
 * Runs the sign-in screen, offering phone-and-password login and third-party login through
 * ShareSDK (QQ, WeChat, Weibo, Facebook), and gates every login, register and third-party action
 * on the privacy checkbox. A password login builds an encrypted request and hands it to
 * AccountLoginService. A third-party login first asks the platform for the user's profile in
 * onComplete, then turns that profile into a server request. Both paths come back through
 * loginComplete, which writes the account into the cache and LoginState, then posts EventBus
 * messages that registLoginToast and other screens react to. Flags read in readArguments decide
 * whether the screen finishes, sets a result or opens home after success.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.listener.BackListener;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.jifenMall.CreditHelper;
import com.galvovex.pgcm.jifenMall.MallView;
import com.galvovex.pgcm.login.AccountLoginService;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.memberCenter.view.LoginView;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.safekeyboard.KeyboardStateListener;
import com.galvovex.pgcm.safekeyboard.KeyboardTouchListener;
import com.galvovex.pgcm.safekeyboard.SafeKeyboard;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.util.AppInstallUtils;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.ConfigUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the LoginView callback target for AccountLoginService, as the ShareSDK
 * PlatformActionListener, as the password field's editor-action listener, and as a MallView. State
 * falls into two groups: launch flags that choose where to go after login, and in-flight flags
 * (loggingIn, authorizing, the per-platform authorized flags) that block repeated requests until a
 * result or an error resets them.
 */
public class NewLoginActivity extends BaseActivity implements LoginView, PlatformActionListener, TextView.OnEditorActionListener, MallView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;
    @BindView(R.id.edt_login_password)
    TypefaceEditText edtLoginPassword;
    @BindView(R.id.newlogin_forget_password)
    ImageView newloginForgetPassword;
    @BindView(R.id.newlogin_forget_password_tv)
    TextView newLoginForgetPasswordTv;
    @BindView(R.id.img_checkbox)
    AppCompatCheckBox imgCheckbox;
    @BindView(R.id.iv_newlogin_qq)
    ImageView ivNewLoginQq;
    @BindView(R.id.iv_newlogin_wx)
    ImageView ivNewloginWx;
    @BindView(R.id.iv_newlogin_wb)
    ImageView ivNewloginWb;
    @BindView(R.id.iv_newlogin_facebook)
    ImageView ivNewloginFacebook;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_regist)
    TextView btnRegist;
    @BindView(R.id.tv_login_userprotocol_text)
    TypefaceTextView tvLoginUserprotocolText;
    @BindView(R.id.tv_privcay_html)
    TypefaceTextView tv_privcay_html;
    @BindView(R.id.tv_protocol_html)
    TypefaceTextView tvProtocolHtml;
    @BindView(R.id.bg1)
    View bg1;
    @BindView(R.id.bg2)
    View bg2;
    @BindView(R.id.splite_line2)
    View splite_line2;
    @BindView(R.id.splite_line3)
    View splite_line3;
    @BindView(R.id.splite_line4)
    View splite_line4;
    @BindView(R.id.splite_line5)
    View splite_line5;
    @BindView(R.id.tv_login_country_code)
    TextView tvLoginCountryCode;
    @BindView(R.id.keyboardview)
    KeyboardView keyboardview;
    @BindView(R.id.country_back_iv)
    ImageView country_back_iv;
    @BindView(R.id.tv_thrid_login_top_msg)
    TextView tvThridLoginTopMsg;
    /**
     * Created and started in initData, then used by both the password path (login) and the
     * third-party path (thirdPartyLogin).
     */
    private AccountLoginService loginPresenter;
    private String mobileEmptyInfo;
    private String passwordEmptyInfo;
    private String passwordMismatchInfo;
    private String formatErrorInfo;
    private String agreeInfo;
    private String serverErrorInfo;
    private String netErrorInfo;
    private String mobile;
    private final String logTag = "NewLoginActivity";
    private String countryName;
    private String countryCode;
    private String redirectUrl;
    /**
     * Holds the uType code chosen in loginWithThirdParty ("1" to "4"); loginComplete maps it back
     * to a platform label for the stats report.
     */
    String thirdLoginType = "";
    private boolean isFromDetail;
    /**
     * Mirrors the checkbox state; every QQ, WeChat, Weibo, Facebook, register and login action
     * checks it first and shows the privacy dialog while it is false.
     */
    private boolean privacyAgreed = false;
    /**
     * The progress dialog from showMdDialog; it is closed only through dismissMdDialog, which
     * refuses while loggingIn is true.
     */
    private MaterialDialog loadingDialog;
    private CreditHelper mallPresenter;
    /**
     * These are compile-time constants, which lets registLoginToast use them as switch labels for
     * EventMessages codes; codes with no case there (for example five) cause no visible effect
     * when posted.
     */
    private final int messageCodeOne = 1;
    private final int messageCodeTwo = 2;
    private final int messageCodeThree = 3;
    private final int messageCodeFour = 4;
    private final int messageCodeFive = 5;
    private final int messageCodeSix = 6;
    private final int messageCodeSeven = 7;
    private final int messageCodeEight = 8;
    private final int messageCodeNine = 9;
    private final int messageCodeTen = 10;
    private final int messageCodeEleven = 11;
    private final int messageCodeFourteen = 14;
    private final int messageCodeFifteen = 15;
    private final int messageCodeSixteen = 16;

    /**
     * Public codes 12 and 13 sit between the private codes 11 and 14, so the success and failure
     * events never share a switch value with the prompt codes.
     */
    public static final int LOGIN_SUCCESS = 12;
    public static final int LOGIN_FAIL = 13;
    /**
     * Passed to setResult as the result code on the Youzan success path.
     */
    public static final int REQUEST_CODE_LOGIN = 17;
    /**
     * Set in onComplete from the platform's toString and kept between callbacks, so an unmatched
     * platform reuses the previous value (initially empty).
     */
    private String platformName = "";
    private HashMap<String, String> pendingParams = new HashMap<>();
    /**
     * True from the moment a password request is sent until loginComplete, showError or
     * showException clears it; while true, dismissMdDialog keeps the dialog up and onKeyDown skips
     * back handling.
     */
    private boolean loggingIn = false;
    /**
     * Each of these is set when that platform's authorization starts and makes a second tap show
     * the "waiting" toast instead of authorizing again; onError, onCancel and a null loginComplete
     * reset all four.
     */
    private boolean qqAuthorized = false;
    private boolean sinaAuthorized = false;
    private boolean wechatAuthorized = false;
    private boolean facebookAuthorized = false;
    /**
     * Gates onComplete so a profile result arriving after an error, a cancel, a back press or
     * destroy is ignored.
     */
    private boolean authorizing = false;
    private boolean enabledFlagOne = true;
    private boolean enabledFlagTwo = true;
    private boolean enabledFlagThree = true;
    public static String passWord;
    public static String userName;
    private Account previousAccount = null;

    /**
     * Set in loginComplete before any success or failure event is posted, because the
     * LOGIN_SUCCESS and LOGIN_FAIL handlers read it.
     */
    private Account currentAccount = null;

    private boolean pendingRouteFlag = false;
    private boolean isRegisterFlow = false;

    /**
     * Opened in initViews and read in initData to prefill the phone field, so it relies on
     * initViews having run first.
     */
    private SharedPreferences userPrefs = null;
    /**
     * Filled by buildPasswordLoginParams and written to preferences on a successful password
     * login.
     */
    private String encryptedPassword = null;

    private Boolean isMallCredit = false;              // 是否 跳转 积分商城
    private Boolean isYouzanLogin = false;              // 是否跳转 有赞商城
    private Boolean isYouzanFrom = false;              //  是否是 有赞跳转
    private Boolean isAskBarLogin = false;              //  是否是问吧跳转
    private Boolean isTopicLogin = false;              //  是否是话题排序跳转
    private Boolean isRedirectLogin = false;
    private Boolean isNewLogin = false;
    private MaidianPresenter statsPresenter;
    /**
     * Tracks the secure keyboard through its state listener; onKeyDown uses it so back hides the
     * keyboard before leaving the screen.
     */
    private boolean keyboardShowing = false;

    // 是否需要关闭该页面后直接进入App首页
    private boolean needLoginIntoApp = false;
    // 是否在启屏页展示
    private boolean isSplashPage = false;

    private SafeKeyboard safeKeyboard;
    /**
     * Remember which action the privacy dialog interrupted, so it can be replayed once the user
     * agrees.
     */
    private boolean pendingLoginClick = false;
    private boolean pendingRegistClick = false;
    private boolean pendingQqClick = false;
    private boolean pendingWxClick = false;
    private boolean pendingWbClick = false;

    /**
     * Built from readApp.configUrl in initProtocolUrls and opened by the protocol and privacy
     * links.
     */
    private String protocolUrl = "";
    private String privacyUrl = "";

    /**
     * 授权
     *
     * @param platform
     * @param other
     */
    private void authorizePlatform(Platform platform, String other) {
        //如果授权，则获取用户信息
        authorizing = true;
        Logger2.debug(logTag, "authorize执行了");
        Logger2.debug(logTag, "plat==" + platform.toString() + "-authorize-" + other);
        // The tag string marks which platform is now in progress; the Facebook tag is compared
        // case-insensitively, the others exactly, and an unknown tag sets no flag.
        if (other != null && other.equals("isAuthorizeQQ")) {
            qqAuthorized = true;
        } else if (other != null && other.equals("isAuthorizeSina")) {
            sinaAuthorized = true;
        } else if (other != null && other.equals("isAuthorizeWechat")) {
            wechatAuthorized = true;
        } else if (other != null && other.equalsIgnoreCase("isAuthorizeFacebook")) {
            facebookAuthorized = true;
        }

        // Dropping any stored authorization forces showUser to run a fresh authorization rather
        // than reuse a cached one.
        platform.removeAccount(true);
        // Routes the result to onComplete, onError or onCancel on this activity.
        platform.setPlatformActionListener(this);
        boolean useExtendedAuthorize = false;
        platform.SSOSetting(useExtendedAuthorize);

        // Requests the current user's profile; the result comes back as ACTION_USER_INFOR in
        // onComplete, which calls loginWithThirdParty.
        platform.showUser(null);
    }

    /**
     * 第三方登陆
     *
     * @param platform
     * @param userName
     * @param userId
     */
    private void loginWithThirdParty(String platform, HashMap<String, Object> userName, String userId) {
        // These flags are set before the profile map is checked, so they stay true even when the
        // map is null or empty and no request is sent.
        LoginState.isLogin = true;
        LoginState.thirdPartyLogin = true;
        String NICKNAME = "";
        String userPhoto = "";
        String uType = "";

        // Each known platform name picks its own profile keys and a uType code: QZone "2",
        // SinaWeibo "1", Wechat "3", facebook "4". Any other name leaves nickname, photo and uType
        // empty and still sends the request.
        if (userName != null && userName.size() > 0) {
            String code = userId;
            String unionId = "";
            if (platform.equals("QZone")) {
                //qq第三方登录
                NICKNAME = MapUtils.getString(userName, "nickname");
                userPhoto = MapUtils.getString(userName, "figureurl_qq_2");
                uType = "2";

            } else if (platform.equals("SinaWeibo")) {
                //新浪第三方登录
                NICKNAME = MapUtils.getString(userName, "name");
                userPhoto = MapUtils.getString(userName, "avatar_large");
                uType = "1";

            } else if (platform.equals("Wechat")) {
                //微信第三方登录
                NICKNAME = MapUtils.getString(userName, "nickname");
                userPhoto = MapUtils.getString(userName, "headimgurl");
                unionId = MapUtils.getString(userName, "unionid");
                // Only WeChat supplies a unionid; it is stored through JsBridgeHelper and later
                // added to the request by buildThirdLoginParams.
                JsBridgeHelper.getInstance().saveUnionId(this, unionId);

                uType = "3";
            } else if (platform.equals("facebook")) {
                //facebook第三方登录
                NICKNAME = MapUtils.getString(userName, "nickname");
                userPhoto = MapUtils.getString(userName, "headimgurl");
                uType = "4";
            }
            // Nicknames are cut to at most 12 characters; for example, a 16-character name
            // "abcdefghijklmnop" becomes "abcdefghijkl".
            if (NICKNAME != null && NICKNAME.length() > 12) {
                NICKNAME = NICKNAME.substring(0, 12);
            }
            thirdLoginType = uType;
            Logger2.debug("NewLoginActivity", "NICKNAME===" + NICKNAME + ",userPhoto===" + userPhoto + ",userId===" + userId);
            JsBridgeHelper.getInstance().saveUserId(userId);
            // The platform's user id is sent as "code", and the photo URL travels beside the
            // parameter map. The result comes back through loginComplete with thirdParty set to
            // true.
            loginPresenter.thirdPartyLogin(buildThirdLoginParams(uType, NICKNAME, code, unionId), userPhoto);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initViews() {
        // Marks the login page as open application-wide; onDestroy sets it back to false.
        readApp.currentIsLoginPage = true;
        // The page-view report goes out only when the forced analytics switch is on. Its JSON is
        // built by string concatenation from the localized title, so a title containing a quote
        // would break it.
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            MaidianPresenter presenter = new MaidianPresenter();
            String title = getResources().getString(R.string.login_left_login_name);
            String prams = "{\"page_title\":\"" + title + "\",\"page_source\":\"个人中心\"}";
            presenter.reportEvent("login_page_view", prams);
        }

        // The guard avoids registering twice. The matching unregister happens in onDestroy, and
        // the sticky subscribers (RegistToLogin, getCountryCode) receive pending events as soon as
        // this runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            // Adding and then clearing the translucent flag leaves it off; the window then draws
            // its own system-bar backgrounds, so a status-bar color can take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        setStatusBarColor();

        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so the password field never shows the copy, cut and paste menu.
        edtLoginPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {  // 禁止复制黏贴
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        ViewUtils.setCursorColor(edtLoginPhone, dialogColor);
        ViewUtils.setCursorColor(edtLoginPassword, dialogColor);
        edtLoginPassword.setOnEditorActionListener(this); // the keyboard's go / enter logs in (onEditorAction)
        // The secure keyboard uses randomized key positions with no key preview and is attached to
        // the phone field. Its state listener keeps keyboardShowing up to date.
        safeKeyboard = SafeKeyboard.with(this)
                .setRandomKeys(true)
                .setShowPreview(false)
                .attachEditText(edtLoginPhone)
                .setKeyboardView(keyboardview)
                .setKeyboardType(1)
                .setPasswordType(2)
                .setStateListener(new KeyboardStateListener() {
                    @Override
                    public void onStateChanged(int state, EditText editText) {
                        // Only state value 1 counts as showing; any other value clears the flag.
                        keyboardShowing = (state == 1);
                    }
                })
                .build();
        // The secure keyboard takes over touches on each field only when its config switch is on;
        // otherwise the field uses the system keyboard.
        if (readApp.configBean.LeakSetting.openPhoneKeywordRandom) {
            edtLoginPhone.setOnTouchListener(new KeyboardTouchListener(safeKeyboard, 1));
        }

        if (readApp.configBean.LeakSetting.openPasswordKeywordRandom) {
            edtLoginPassword.setOnTouchListener(new KeyboardTouchListener(safeKeyboard, 5));
        }

        mCache.getAsString("cache_private_where_or_not_approve");
        if (!StringUtils.isEmpty("")) {
            StringUtils.isEmpty("");
            if (!StringUtils.isEmpty("")) {
                StringUtils.isEmpty("");
            }
        } else {
            // Because the condition above tests an empty literal, this branch runs on every open:
            // consent starts unchecked and the user must agree again each time.
            Logger2.info("privacy", "没有同意隐私条款，需要取消选择同意按钮");
            privacyAgreed = false;
            imgCheckbox.setChecked(false);
        }

        initProtocolUrls();
        // Runs when the user answers the privacy dialog. It syncs privacyAgreed and the checkbox,
        // and on agreement starts the SDKs, checks the phone-state permission, and replays the
        // interrupted tap.
        setmOnPrivacyClickListener(new PrivacyClickListener() {
            @Override
            public void onPrivacyClick(boolean isPrivacyClick) {
                Logger2.info("privacy", "listener :" + isPrivacyClick);
                privacyAgreed = isPrivacyClick;
                imgCheckbox.setChecked(isPrivacyClick);
                materialPrivacyDialog = null;
                if (isPrivacyClick) {
                    initSDKMethod();
                    checkReadPhoneStatusPermissions();

                    // 同意后继续执行之前被拦截的点击
                    if (pendingQqClick) {
                        ivNewLoginQq.performClick();
                    } else if (pendingWxClick) {
                        ivNewloginWx.performClick();
                    } else if (pendingWbClick) {
                        ivNewloginWb.performClick();
                    } else if (pendingRegistClick) {
                        btnRegist.performClick();
                    } else if (pendingLoginClick) {
                        btnLogin.performClick();
                    }
                }
                // The pending flags are cleared whether the user agreed or declined, so a later
                // agreement does not replay an old tap.
                pendingQqClick = false;
                pendingWxClick = false;
                pendingWbClick = false;
                pendingRegistClick = false;
                pendingLoginClick = false;
            }
        });

        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);

        // Each third-party button is shown or removed independently, based on its own
        // UserCenterSetting switch.
        if (readApp.configBean.UserCenterSetting.isShowFacebook) {
            ivNewloginFacebook.setVisibility(View.VISIBLE);
        } else {
            ivNewloginFacebook.setVisibility(View.GONE);
        }

        if (readApp.configBean.UserCenterSetting.isShowQQLogin) {
            ivNewLoginQq.setVisibility(View.VISIBLE);
        } else {
            ivNewLoginQq.setVisibility(View.GONE);
        }


        if (readApp.configBean.UserCenterSetting.isShowWeiXinLogin) {
            ivNewloginWx.setVisibility(View.VISIBLE);
        } else {
            ivNewloginWx.setVisibility(View.GONE);
        }


        if (readApp.configBean.UserCenterSetting.isShowWeiBoLogin) {
            ivNewloginWb.setVisibility(View.VISIBLE);
        } else {
            ivNewloginWb.setVisibility(View.GONE);
        }



        if (readApp.isDarkMode) {
            splite_line2.setBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
            splite_line3.setBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
            splite_line4.setBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
            splite_line5.setBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
            bg1.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
            bg2.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
        }

        //是否显示第三方登录的方式
        if (!readApp.configBean.UserCenterSetting.isShowQQLogin &&
                !readApp.configBean.UserCenterSetting.isShowWeiXinLogin &&
                !readApp.configBean.UserCenterSetting.isShowWeiBoLogin) {
            // The "third-party login" header is hidden only when QQ, WeChat and Weibo are all off;
            // the Facebook switch does not affect it.
            tvThridLoginTopMsg.setVisibility(View.GONE);
        } else {
            tvThridLoginTopMsg.setVisibility(View.VISIBLE);
        }

        // When the gray theme is on (themeGray 1), the four platform icons are drawn gray.
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(ivNewloginFacebook);
            ViewGrayUtils.setGray(ivNewloginWb);
            ViewGrayUtils.setGray(ivNewloginWx);
            ViewGrayUtils.setGray(ivNewLoginQq);
        }

        tvThridLoginTopMsg.setTextColor(this.dialogColor);
        tvProtocolHtml.setTextColor(this.dialogColor);
        tv_privcay_html.setTextColor(this.dialogColor);
        if (readApp.isDarkMode) {
            country_back_iv.setColorFilter(getResources().getColor(R.color.gray));
        }

        // The register button gets a rounded outline filled with the card or white color plus a
        // 1-pixel stroke in the theme color; the selector uses the pressed drawable for its other
        // states.
        GradientDrawable bc = new GradientDrawable();
        bc.setColor(getResources().getColor(readApp.isDarkMode ? R.color.card_bg_color_dark : R.color.white));
        bc.setCornerRadius(15.0F);
        bc.setStroke(1, this.dialogColor);
        btnRegist.setTextColor(this.dialogColor);
        btnRegist.setBackgroundDrawable(BitmapUtils.createSelector(this, bc, R.drawable.first_quick_customize_ok_press, R.drawable.first_quick_customize_ok_press, R.drawable.first_quick_customize_ok_press));

        // The login button is filled solid with the theme color, with the same 15-pixel corners
        // and pressed drawable.
        GradientDrawable bc2 = new GradientDrawable();
        bc2.setColor(this.dialogColor);
        bc2.setCornerRadius(15.0F);
        bc2.setStroke(1, this.dialogColor);
        btnLogin.setBackgroundDrawable(BitmapUtils.createSelector(this, bc2, R.drawable.first_quick_customize_ok_press, R.drawable.first_quick_customize_ok_press, R.drawable.first_quick_customize_ok_press));

        // The forgot-password label swaps between the normal forgot-password drawable and a
        // 32-pixel rounded theme-color shape through the selector.
        GradientDrawable bc3 = new GradientDrawable();
        bc3.setColor(this.dialogColor);
        bc3.setCornerRadius(32.0F);
        bc3.setStroke(1, this.dialogColor);
        Drawable dr_prs = getResources().getDrawable(readApp.isDarkMode ? R.drawable.forgetpwd_nomal_dark : R.drawable.forgetpwd_nomal);
        newLoginForgetPasswordTv.setBackgroundDrawable(BitmapUtils.createSelector(this, dr_prs, bc3, dr_prs, dr_prs));
        // The saved country is stored as "name,code". The default covers a first launch, and a
        // value that does not split into exactly two parts falls back to name "中国" and code
        // "0086".
        String others = ConfigUtils.getSavedCountry("中国大陆,0086");

        if (!StringUtils.isEmpty(others)) {
            // 解析出countryCode
            String[] parts = others.split(",");
            // For example, "中国大陆,0086" splits into countryName "中国大陆" and countryCode "0086". If
            // the saved string were empty, countryCode would stay null and be sent as null.
            if (parts.length == 2) {
                countryName = parts[0];
                countryCode = parts[1];
            } else {
                countryName = "中国";
                countryCode = "0086";
            }

            tvLoginCountryCode.setText(countryName);
        }

        imgCheckbox.setSupportButtonTintList(BitmapUtils.createColorStateList(dialogColor, dialogColor, dialogColor, dialogColor));
        // This listener fires both on user taps and on every setChecked call that changes the
        // state, including the ones in the privacy listener and in onClick. It is what persists
        // consent to the cache and to readApp.
        imgCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // The first tint entry turns gray when unchecked; the other entries keep the theme
                // color.
                imgCheckbox.setSupportButtonTintList(BitmapUtils.createColorStateList(b ? dialogColor : Color.GRAY, dialogColor, dialogColor, dialogColor));
                // Both cache keys hold "true" or "false" strings, written on every change.
                mCache.put("cache_private_where_or_not_approve", b ? "true" : "false");
                mCache.put("cache_private_where_click", b ? "true" : "false");
                if (b) {
                    readApp.isAgreePrivacy = true;
                    initSDKMethod(); // 初始化SDK
                    checkReadPhoneStatusPermissions();
                } else {
                    readApp.isAgreePrivacy = false;
                }
            }
        });

        // If the config demands login before entering the app, or the cached account still needs a
        // bound phone, and no home screen exists, leaving here quits the app rather than returning
        // to a blank stack; onKeyDown repeats the same rule for the hardware back key.
        setLeftBackListener(new BackListener() {
            @Override
            public void onBack() {
                Account account = getAccountInfo();
                if (readApp.configBean != null &&
                        (readApp.configBean.UserCenterSetting.is_need_login_into_app || (account != null && account.isNeedBindPhone())) &&
                        !readApp.isExistsHome) {
                    finish();
                    readApp.exitApp();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // getBoolean returns false for absent keys, so each launch flag defaults to off. These
        // flags decide the post-login route in loginComplete.
        isMallCredit = savedInstanceState.getBoolean("isMallCredit");
        isYouzanLogin = savedInstanceState.getBoolean("isYouzanLogin");
        if (savedInstanceState.containsKey("isYouzanFrom")) {
            isYouzanFrom = savedInstanceState.getBoolean("isYouzanFrom");
        }
        isAskBarLogin = savedInstanceState.getBoolean("isAskBarLogin");
        isTopicLogin = savedInstanceState.getBoolean("isTopicLogin");

        isRedirectLogin = savedInstanceState.getBoolean("isRedirectLogin");
        redirectUrl = savedInstanceState.getString("redirect");

        isFromDetail = savedInstanceState.getBoolean("isdetail");
        needLoginIntoApp = savedInstanceState.getBoolean("need_login_into_app", false);
        isSplashPage = savedInstanceState.getBoolean("isSplashPage", false);

        if (savedInstanceState.containsKey("isNewLogin")) {
            isNewLogin = savedInstanceState.getBoolean("isNewLogin");
        }
    }

    /**
     * 构建第三方登录请求参数
     *
     * @param others     登录类型
     * @param headimgurl 昵称
     * @param user_id
     * @param unionId
     * @return
     */
    private HashMap buildThirdLoginParams(String others, String headimgurl, String user_id, String unionId) {
        // Builds the third-party request with a fixed sid, the platform user id as "code", the
        // uType, and the current city. The same user id is also cached as "thirdCode".
        HashMap hashMap = new HashMap();
        hashMap.put("sid", "xpg");
        hashMap.put("code", user_id);
        mCache.put("thirdCode", user_id);
        hashMap.put("uType", others);
        // The value received here is the nickname from loginWithThirdParty; it is cut to 12
        // characters again before being stored under "nickName".
        if (headimgurl != null && headimgurl.length() > 12) {
            headimgurl = headimgurl.substring(0, 12);
        }
        // unionid is added only for uType "3", the WeChat code.
        if (others.equals("3")) {
            hashMap.put("unionid", unionId);
        }
        hashMap.put("nickName", headimgurl);
        hashMap.put("owncity", CityUtils.getCity());

        return hashMap;
    }

    private void initProtocolUrls() {
        // Both links are plain pages under the configured base URL.
        protocolUrl = readApp.configUrl + "/protocol.html";
        privacyUrl = readApp.configUrl + "/privacy.html";
    }

    /**
     * openForgetPassword打开忘记密码
     */
    private void openForgetPassword() {
        // A tap too soon after the previous one is ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }

        // 清除注册流程标记
        this.isRegisterFlow = false;
        this.pendingRouteFlag = false;

        // The same registration screen is reused with mode 2, and the typed phone number is passed
        // along so it does not need retyping.
        Intent intent = new Intent(mContext, NewRegisterActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isForgetOrRegist", 2);
        bundle.putString("forgetPhone", edtLoginPhone.getText().toString().trim());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 打开注册
     */
    private void openRegister() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // The register route depends on config: when verify_base_user_sid equals "xpg", an
        // identity-check screen opens first; otherwise the registration screen opens directly in
        // mode 0. Both forward need_login_into_app.
        this.isRegisterFlow = true;
        this.pendingRouteFlag = false;

        if ("xpg".equals(readApp.configBean.FenceSetting.verify_base_user_sid)) {
            Intent intent = new Intent(mContext, UserInfoVerifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("isForgetOrRegist", 0);
            bundle.putBoolean("need_login_into_app", needLoginIntoApp);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, NewRegisterActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putInt("isForgetOrRegist", 0);
            bundle.putString("otherID", "");
            bundle.putBoolean("need_login_into_app", needLoginIntoApp);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void RegistToLogin(EventMessages.LoginCompleteEvent completeEvent) {
        //注册完成事件
        EventBus.getDefault().removeStickyEvent(completeEvent);
        if (completeEvent.success) {
            finish();
        }
    }

    /**
     * Builds the password request with the country code, the raw phone text, a fixed sid, and the
     * encrypted password.
     */
    private HashMap<String, String> buildPasswordLoginParams() {
        try {
            // The password is encrypted with a fixed key through SignUtils. If encryption throws,
            // encryptedPassword keeps its previous value (null the first time) and that value is
            // sent.
            encryptedPassword = SignUtils.encrypt("<password-encryption-key>", edtLoginPassword.getText().toString());
            // Every space in the cipher text is replaced by "+".
            encryptedPassword = encryptedPassword.replaceAll(" ", "+");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();

        String mobile = edtLoginPhone.getText().toString();
        params.put("countryCode", countryCode);
        params.put("mobile", mobile);
        params.put("password", encryptedPassword);
        params.put("sid", "xpg");

        return params;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.login_left_login_name);
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_login_activity;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.new_login_activity_older;
    }

    @Override
    protected void initData() {
        // The prompt strings are loaded once here; registLoginToast shows them by event code.
        serverErrorInfo = getResources().getString(R.string.SERVER_ERROR_INFO);
        netErrorInfo = getResources().getString(R.string.NET_ERROR_INFO);
        mobileEmptyInfo = getResources().getString(R.string.login_input_mobile);
        passwordEmptyInfo = getResources().getString(R.string.login_input_pwd);
        formatErrorInfo = getResources().getString(R.string.EMAIL_FORMATE_ERROR_INFO);
        agreeInfo = getResources().getString(R.string.login_input_agree);
        passwordMismatchInfo = getResources().getString(R.string.login_input_pwd_not);

        // 重新登录时填充上次登录信息
        String pwd = userPrefs.getString("mobile", "");
        if (!StringUtils.isEmpty(pwd)) {
            edtLoginPhone.setText(pwd);
        }

        // The presenter gets this activity both as context and as the LoginView that receives
        // loginComplete and the error callbacks.
        loginPresenter = new AccountLoginService(this, this);
        loginPresenter.start();
    }

    public void getMalllUrlInfo() {
        // Caches the current account, then asks CreditHelper for the mall URL; the MallView
        // callback getHomeMallUrl does nothing with the result.
        currentAccount = getAccountInfo();
        mallPresenter = new CreditHelper(this);
        mallPresenter.loadMallUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing authorizing makes any late ShareSDK profile result a no-op. Unregistering from
        // EventBus stops further toast and country events.
        dismissMdDialog();
        authorizing = false;
        if (mallPresenter != null) {
            mallPresenter.release();
        }
        readApp.currentIsLoginPage = false;
        EventBus.getDefault().unregister(this);

    }

    /**
     * 退出dialog
     */
    private void dismissMdDialog() {
        // The dialog stays open while a password login is marked in flight; callers that want it
        // closed must clear loggingIn first.
        if (loadingDialog != null && loadingDialog.isShowing() && !loggingIn) {
            loadingDialog.dismiss();
        }
    }

    /**
     * onEditorAction 监听编辑
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so either the IME "go" action or any Enter key event triggers
        // the login attempt, and the event is consumed.
        if (actionId == EditorInfo.IME_ACTION_GO || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            attemptPhoneLogin();
            return true;
        }
        return false;
    }

    /**
     * attemptPhoneLogin验证手机号
     */
    private void attemptPhoneLogin() {
        // Without consent the privacy dialog opens instead. No pending flag is set here, so an
        // Enter-key attempt is not replayed after agreeing.
        if (!privacyAgreed) {
            materialPrivacyDialog = null;
            showPrivacyDialog();
            return;
        }
        String mobile = edtLoginPhone.getText().toString().trim();
        // Checks run in order: empty phone shows a dialog, a phone over 11 characters shows a
        // toast, an empty password posts code 10 for a toast, and only then is the request sent.
        if (mobile.equals("")) {
            new MaterialDialog.MaterialDialogBuilder(mContext).content(getResources().getString(R.string.login_input_mobile))
                    .positiveText(getString(R.string.base_sure))
                    .positiveColor(dialogColor)
                    .onPositive(new MaterialDialog.ButtonClickCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                        }
                    }).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show();
        } else if (edtLoginPhone.getText().toString().trim().length() > 11) {

            // Only the length is checked; for example, "123456789012" (12 characters) is rejected,
            // while shorter strings pass whatever they contain.
            ToastUtils.show(getResources().getString(R.string.login_phone_error));
        } else if (edtLoginPassword.getText().toString().trim().equals("")) {
            // Code 10 reaches registLoginToast, which shows passwordEmptyInfo.
            EventBus.getDefault().post(new EventMessages(messageCodeTen, ""));
        } else {
            // loggingIn is set before the dialog opens, so dismissMdDialog cannot close the dialog
            // until a result callback clears the flag.
            loggingIn = true;
            showMdDialog(getResources().getString(R.string.ssdk_instapaper_logining));
            //服务器登录
            loginPresenter.login(buildPasswordLoginParams());
        }
    }

    /**
     * loginComplete登录完成
     *
     * @param accountExtra
     * @param thirdParty
     */
    @Override
    public void loginComplete(Account accountExtra, boolean thirdParty) {
        // A null account means the request produced no account. The branch at the end resets the
        // authorization flags and shows a generic failure.
        if (accountExtra != null) {
            CacheManager mCache = CacheManager.get(ReaderApplication.applicationContext);
            // The cached app_token is removed on every non-null result, before success or failure
            // is known.
            mCache.remove("app_token");
            currentAccount = accountExtra;
            LoginState.thirdPartyLogin = thirdParty;

            if (null != currentAccount) {
                // The group ids are joined with commas and no leading comma; for example, ids 3
                // and 7 give "" then "3" then "3,7". No groups gives an empty string.
                if (null != currentAccount.getUserGroupInfo() && currentAccount.getUserGroupInfo().size() > 0) {
                    LoginState.getInstance().userGroupIds = "";
                    for (AccountBaseInfo.UserGroupInfoEntity user : currentAccount.getUserGroupInfo()) {
                        LoginState.getInstance().userGroupIds += ((StringUtils.isEmpty(LoginState.getInstance().userGroupIds)) ? "" : ",") + user.getId();
                    }
                } else {
                    LoginState.getInstance().userGroupIds = "";
                }
            }
            // A phone login posts LOGIN_SUCCESS and lets registLoginToast finish the screen. A
            // third-party login posts LoginEvent itself and finishes at the end of its own branch.
            if (!thirdParty) {
                if (accountExtra.isSuccess()) {    //手机号
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsPresenter == null){
                            statsPresenter = new MaidianPresenter();
                        }
                        // The success report is built by string concatenation with a fixed label
                        // and is sent only when forced analytics is on.
                        String prams ="{\"bottom_tab_name\":\""+"手机号密码登录"+"\",\"is_success\":true}";
                        statsPresenter.reportEvent("login_app", prams);
                    }

                    // The account is stored as JSON under "login" along with its uid, replacing
                    // any previous entry; the read-back only feeds the debug log.
                    mCache.remove("login");
                    mCache.put("user_id", "" + accountExtra.getUid());
                    mCache.put("login", new Gson().toJson(accountExtra));
                    String s = mCache.getAsString("login");
                    Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-baseActivity-get-" + s);
                    LoginState.isLogin = true;
                    LoginState.getInstance().userName = LoginState.getInstance().nickName = accountExtra.getNickName();
                    // registLoginToast handles this code: it posts a sticky LoginEvent with
                    // currentAccount, shows a toast, dismisses the dialog, and finishes unless the
                    // mall-credit flag is set.
                    EventBus.getDefault().post(new EventMessages(LOGIN_SUCCESS, accountExtra.getMsg()));

                    //登录成功
                    if (accountExtra.isFirstRegister()) {
                        // Accounts marked as first registrations report action "1" and then "2";
                        // returning accounts report only "2".
                        StatisticsManager.getInstance().reportUserAction("1", "0");
                        StatisticsManager.getInstance().reportUserAction("2", "0");
                    } else {
                        StatisticsManager.getInstance().reportUserAction("2", "0");
                    }
                    userPrefs.edit().putString("password", encryptedPassword).apply();
                    userPrefs.edit().putString("mobile", mobile).apply();

                    // Only the first matching route runs: open home, then Youzan, then ask-bar,
                    // topic or redirect, then mall credit or article detail. With no flag set,
                    // only a log line runs here and the LOGIN_SUCCESS handler closes the screen.
                    if (needLoginIntoApp) {
                        navigateAfterLogin();
                    } else if (isYouzanLogin || isYouzanFrom) {
                        ToastUtils.show(getResources().getString(R.string.login_success));
                        EventBus.getDefault().postSticky(new EventMessages.RedirectEvent(true));
                        // The result is set but the screen is not finished here; the LOGIN_SUCCESS
                        // handler finishes it because isMallCredit is false on this route.
                        setResult(REQUEST_CODE_LOGIN, new Intent());
                    } else if (isAskBarLogin || isTopicLogin || isRedirectLogin) {
                        ToastUtils.show(getResources().getString(R.string.login_success));
                        EventBus.getDefault().postSticky(new EventMessages.RedirectEvent(true));
                        finish();
                    } else if (isMallCredit || isFromDetail) {//跳转积分商城
                        // From an article, a sticky refresh event is posted for the detail screen.
                        // For mall credit, CreditActivity is told that a wake-up login happened
                        // before this screen closes.
                        if (isFromDetail) {
                            EventBus.getDefault().postSticky(new ArticleRefreshEvent(0, 0, "from_event", "", 0, null));
                            finish();
                        } else {
                            CreditActivity.IS_WAKEUP_LOGIN = true;
                            EventBus.getDefault().postSticky(new EventMessages.WakeupLoginEvent(""));
                            dismissMdDialog();
                            finish();
                        }
                    } else {
                        Logger2.info("=====isMallCredit====" + isMallCredit, "=====isFromDetail====" + isFromDetail);
                    }

                    // The statistics user id comes from the cached account, which is read back
                    // through getAccountInfo.
                    Account account1 = getAccountInfo();
                    if (account1 != null) {
                        StatisticsManager.getInstance().setUserId("" + account1.getUid());
                    }
                } else {
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsPresenter == null){
                            statsPresenter = new MaidianPresenter();
                        }
                        String prams ="{\"login_type\":\""+"手机号密码登录"+"\",\"fail_reason\":"+"\""+accountExtra.getMsg()+"\"}";
                        statsPresenter.reportEvent("login_app", prams);
                    }
                    //失败，显示服务器返回信息
                    loggingIn = false;
                    LoginState.isLogin = false;
                    // loggingIn was cleared just above, so the LOGIN_FAIL handler's
                    // dismissMdDialog can close the progress dialog; that handler reads the
                    // message from currentAccount.
                    EventBus.getDefault().post(new EventMessages(LOGIN_FAIL, accountExtra.getMsg()));
                }
            } else {
                // Maps the stored uType back to a label for the stats report: "2" gives QQ, "1"
                // gives SinaWeibo, "3" gives Wechat, "4" gives facebook. Any other value gives an
                // empty label.
                String loginType = "";
                if (thirdLoginType.equals("2")) {
                    loginType = "QQ";
                } else if (thirdLoginType.equals("1")) {
                    loginType = "SinaWeibo";
                } else if (thirdLoginType.equals("3")) {
                    loginType = "Wechat";
                } else if (thirdLoginType.equals("4")) {
                    loginType = "facebook";
                }
                if (accountExtra.isSuccess()) {  //第三方
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if (statsPresenter == null){
                            statsPresenter = new MaidianPresenter();
                        }
                        String prams ="{\"login_type\":\""+loginType+"\",\"is_success\":true}";
                        statsPresenter.reportEvent("login_app", prams);
                    }
                    // The third-party path writes the same cache entries as the phone path, but
                    // posts LoginEvent directly because it does not go through LOGIN_SUCCESS.
                    mCache.remove("login");
                    mCache.put("user_id", "" + accountExtra.getUid());

                    mCache.put("login", new Gson().toJson(accountExtra));
                    LoginState.isLogin = true;
                    LoginState.getInstance().userName = LoginState.getInstance().nickName = accountExtra.getNickName();
                    EventBus.getDefault().postSticky(new EventMessages.LoginEvent(accountExtra));
                    ToastUtils.show(getResources().getString(R.string.login_success));

                    //登录成功
                    if (accountExtra.isFirstRegister()) {
                        StatisticsManager.getInstance().reportUserAction("1", "0");
                        StatisticsManager.getInstance().reportUserAction("2", "0");
                    } else {
                        StatisticsManager.getInstance().reportUserAction("2", "0");
                    }

                    // Only the first matching route runs. On the Youzan and redirect routes only a
                    // toast is shown, and the common finish below closes the screen.
                    if (needLoginIntoApp) {
                        navigateAfterLogin();
                    } else if (isYouzanLogin) {
                        ToastUtils.show(getResources().getString(R.string.login_success));
                    } else if (isAskBarLogin || isTopicLogin || isRedirectLogin) {
                        ToastUtils.show(getResources().getString(R.string.login_success));
                    } else if (isMallCredit) {
                        CreditActivity.IS_WAKEUP_LOGIN = true;
                        EventBus.getDefault().postSticky(new EventMessages.WakeupLoginEvent(""));
                        dismissMdDialog();
                        finish();
                    } else if (isFromDetail) {
                        StatisticsManager.getInstance().setUserId("" + accountExtra.getUid());
                        EventBus.getDefault().postSticky(new ArticleRefreshEvent(0, 0, "from_event", "", 0, null));
                    } else {
                        Account account = getAccountInfo();
                        if (account != null) {
                            int uType = account.getuType();
                            // A third-party account (uType above 0) with no mobile number, under a
                            // config that requires a bound phone, starts the phone-binding flow
                            // before this screen closes.
                            if (uType > 0 &&
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone &&
                                    StringUtils.isEmpty(account.getMobile())) {
                                // 必须绑定手机号
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isBingPhone", true);
                                bundle.putBoolean("isChangePhone", false);
                                new OneKeyLoginHelper(this, mContext, bundle, true);
                            }
                            StatisticsManager.getInstance().setUserId("" + account.getUid());
                        }
                    }
                    // 初始化SDK
                    initSDKMethod();
                    checkReadPhoneStatusPermissions();
                    // Every successful third-party login ends here, even when navigateAfterLogin
                    // or the mall branch has already called finish.
                    finish();
                }
            }
            //登录成功，修改用户登录状态
            EventBus.getDefault().postSticky(new EventMessages.UserStateEvent(true));
            // The user-state event and the login tracking run for every non-null account, whatever
            // isSuccess returned.
            AnalyticsTracker.getInstance().trackEvent("UserLogin", null);
        } else {
            // Clearing all four authorized flags lets the user try any platform again.
            qqAuthorized = false;
            sinaAuthorized = false;
            wechatAuthorized = false;
            facebookAuthorized = false;
            LoginState.isLogin = false;
            dismissMdDialog();
            ToastUtils.show(getResources().getString(R.string.login_fail));
        }

        // Runs on every outcome, so the next login attempt is not blocked.
        loggingIn = false;
    }

    /**
     * 完成登录导航
     */
    private void navigateAfterLogin() {
        // When the screen was opened from the splash page, it returns result 1222 to that page;
        // otherwise it starts the configured home activity directly. Either way a toast is shown
        // and the screen closes.
        if (isSplashPage) {
            setResult(1222);
        } else {
            Intent intentMain = new Intent();
            // readApp.userNewHome picks between the two home activity classes.
            intentMain.setClass(getApplication().getApplicationContext(), readApp.userNewHome ? HomeActivityNew.class : HomeActivity.class);
            startActivity(intentMain);
        }

        ToastUtils.show(getResources().getString(R.string.login_success));
        finish();
    }

    /**
     * toBindPhone 绑定手机
     *
     * @param account
     */
    public void toBindPhone(Account account) {
        // Starts the phone-binding helper flagged as coming from a third-party login.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBingPhone", true);
        bundle.putBoolean("isChangePhone", false);
        bundle.putBoolean("fromThirdLogin", true);
        new OneKeyLoginHelper(this, mContext, bundle, true);
    }

    @Override
    public void showError(String error) {
        // Resets both login flags and loggingIn before dismissing, so the dialog can actually
        // close, then shows the server's error text.
        LoginState.isLogin = false;
        loggingIn = false;
        LoginState.thirdPartyLogin = false;
        dismissMdDialog();

        ToastUtils.show(error);
    }

    @Override
    public void showNetError() {
        // Resets both login flags and shows the network error string; dismissMdDialog still
        // applies its loggingIn check.
        LoginState.isLogin = false;
        LoginState.thirdPartyLogin = false;
        dismissMdDialog();
        ToastUtils.show(getResources().getString(R.string.login_neterror));
    }

    public void showException(String include) {
        // Same reset as showError, then shows the given text as a toast.
        LoginState.isLogin = false;
        LoginState.thirdPartyLogin = false;
        loggingIn = false;
        dismissMdDialog();
        ToastUtils.show(include);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        // A right-move gesture closes the screen.
        finish();
    }

    public void getHomeMallUrl(String url) {

    }

    /**
     * 自定义dialog进度条
     *
     * @param string
     */
    private void showMdDialog(String string) {
        // The dialog is non-cancelable and indeterminate, so neither back nor an outside tap
        // closes it; only dismissMdDialog does.
        loadingDialog = new MaterialDialog.MaterialDialogBuilder(this)
                .content(string)
                .cancelable(false)
                .widgetColor(dialogColor)
                .progress(true, 0)
                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .show();
    }

    /**
     * 授权
     *
     * @param platform
     * @param i
     * @param hashMap
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Results are acted on only while an authorization started here is still active.
        if (authorizing) {
            // For a profile result, code 5 (which has no handler) and code 2 are posted; code 2
            // shows a "logging in with <platform>" toast, using localized names for Weibo and
            // WeChat.
            if (i == Platform.ACTION_USER_INFOR) {
                EventBus.getDefault().post(new EventMessages(messageCodeFive, getResources().getString(R.string.auth_complete)));
                String toastInfo;
                if (QZone.NAME.equals(platform.getName())) {
                    toastInfo = "QQ";
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    toastInfo = getResources().getString(R.string.ssdk_sinaweibo);
                } else if (Wechat.NAME.equals(platform.getName())) {
                    toastInfo = getResources().getString(R.string.weixin);
                } else {
                    toastInfo = platform.getName();
                }
                EventBus.getDefault().post(new EventMessages(messageCodeTwo, getResources().getString(R.string.logining, toastInfo)));
            }
            Logger2.debug(logTag, "res===" + hashMap);
            Logger2.debug(logTag, "User Name===" + platform.getDb().getUserName());
            Logger2.debug(logTag, "User ID===" + platform.getDb().getUserId());
            // The platform is identified by substring match on its toString; the first match among
            // SinaWeibo, QZone, Wechat and facebook wins.
            if (platform.toString().contains("SinaWeibo")) {
                platformName = "SinaWeibo";
            } else if (platform.toString().contains("QZone")) {
                platformName = "QZone";
            } else if (platform.toString().contains("Wechat")) {
                platformName = "Wechat";
            } else if (platform.toString().contains("facebook")) {
                platformName = "facebook";
            }
            // The raw profile map and the platform's stored user id go on to loginWithThirdParty,
            // which builds and sends the server request.
            loginWithThirdParty(platformName, hashMap, platform.getDb().getUserId());
        }
    }


    /**
     * 授权错误处理
     *
     * @param platform
     * @param i
     * @param throwable
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only a failed profile request resets authorization state and posts code 4, whose handler
        // shows an error toast and dismisses the dialog; errors from other actions are only
        // printed.
        if (i == Platform.ACTION_USER_INFOR) {
            authorizing = false;
            qqAuthorized = false;
            sinaAuthorized = false;
            wechatAuthorized = false;
            facebookAuthorized = false;
            EventBus.getDefault().post(new EventMessages(messageCodeFour, getResources().getString(R.string.auth_error)));
        }
        throwable.printStackTrace();

    }

    /**
     * 授权取消
     *
     * @param platform
     * @param i
     */
    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled profile request resets the same flags and posts code 3, whose handler shows
        // a cancel toast and dismisses the dialog.
        if (i == Platform.ACTION_USER_INFOR) {
            authorizing = false;
            qqAuthorized = false;
            sinaAuthorized = false;
            wechatAuthorized = false;
            facebookAuthorized = false;
            EventBus.getDefault().post(new EventMessages(messageCodeThree, getResources().getString(R.string.auth_cancel)));
        }
    }

    /**
     * 登录及授权过程的提示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(EventMessages event) {

        // Codes without a case, such as one, five and fourteen, are ignored.
        switch (event.code) {
            case messageCodeThree:  //回调取消
                showToast(getResources().getString(R.string.auth_cancel));
                dismissMdDialog();
                break;
            case messageCodeFour:  //回调错误
                showToast(getResources().getString(R.string.auth_error));
                dismissMdDialog();
                break;
            case messageCodeSix: //访问服务器错误
                showToast(serverErrorInfo);
                break;
            case messageCodeSeven: //网络错误
                showToast(netErrorInfo);
                break;
            case messageCodeEight: //手机号为空
                showToast(mobileEmptyInfo);
                break;
            case messageCodeNine: //手机号格式不对
                showToast(formatErrorInfo);
                break;
            case messageCodeTen: //密码为空
                showToast(passwordEmptyInfo);
                break;
            case messageCodeEleven: //用户协议未同意
                showToast(agreeInfo);
                break;
            case LOGIN_SUCCESS: //登录成功
                // currentAccount was set in loginComplete before LOGIN_SUCCESS was posted, so this
                // sticky LoginEvent carries the new account.
                EventBus.getDefault().postSticky(new EventMessages.LoginEvent(currentAccount));
                ToastUtils.show(getResources().getString(R.string.login_success));
                dismissMdDialog();

                // For mall credit, loginComplete has already closed the screen unless it also came
                // from an article; for an article, the second check finishes it here as well.
                if (!isMallCredit) {  //兼容积分特殊情况
                    finish();
                }
                if (isFromDetail) {
                    finish();
                }
                break;
            case LOGIN_FAIL: //登录失败
                // Shows the server message from currentAccount, which loginComplete set before
                // posting this code.
                ToastUtils.show(currentAccount.getMsg());
                dismissMdDialog();
                break;
            // Shows the "logging in with <platform>" text carried in the event content.
            case messageCodeTwo: //回调完成成功，显示正在登录
                showToast(event.content);
                break;
        }
    }

    /**
     * showToast 第三方登录提示
     *
     * @param info
     */
    private void showToast(String info) {
        ToastUtils.show(info);
    }

    /**
     * onKeyDown 返回事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, the same exit-app rule as the toolbar back listener applies first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Account account = getAccountInfo();
            if (readApp.configBean != null &&
                    (readApp.configBean.UserCenterSetting.is_need_login_into_app || (account != null && account.isNeedBindPhone())) &&
                    !readApp.isExistsHome) {
                finish();
                readApp.exitApp();
                return true;
            }
        }

        // While a password login is in flight, every key is reported as unhandled and the base
        // class never sees it, so back does not leave the screen.
        if (loggingIn) {
            return false;
        }

        // An open secure keyboard absorbs the back press and hides itself.
        if (keyboardShowing && safeKeyboard != null) {
            safeKeyboard.hideKeyboard();
            return true;
        }

        // Leaving during authorization clears the flag so a late onComplete is ignored.
        if (authorizing) {
            authorizing = false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.newlogin_forget_password, R.id.newlogin_forget_password_tv, R.id.img_checkbox, R.id.tv_protocol_html,
            R.id.tv_privcay_html, R.id.btn_regist, R.id.btn_login, R.id.iv_newlogin_qq, R.id.iv_newlogin_wx,
            R.id.iv_newlogin_wb, R.id.iv_newlogin_facebook, R.id.tv_login_country_code})
    public void onClick(View v) {
        // Each platform tap runs in the same order: fast-click guard, consent check (which records
        // a pending tap), client-installed check (QQ, WeChat and Weibo only), progress dialog,
        // then authorization unless one is already running for that platform.
        switch (v.getId()) {
            case R.id.iv_newlogin_qq:  // QQ
                if (ClickGuard.isFastClick()) {
                    break;
                }
                if (!privacyAgreed) {
                    pendingQqClick = true;
                    showPrivacyDialog();
                    return;
                }

                // Checks the QQ client's package name; without it a toast is shown and no dialog
                // opens.
                if (!AppInstallUtils.isAppInstalled(mContext, "com.tencent.mobileqq")) {
                    showToast(mContext.getString(R.string.open_error_not_install_qq));
                    return;
                }
                // The dialog opens even when authorization is already running; in that case only
                // the waiting toast follows.
                showMdDialog(getResources().getString(R.string.login_shouquanzhong));
                if (qqAuthorized) {
                    showToast(getResources().getString(R.string.login_waiting));
                } else {
                    QZone qZone = new QZone();
                    authorizePlatform(qZone, "isAuthorizeQQ");
                }
                break;
            case R.id.iv_newlogin_wx:  // 微信
                if (ClickGuard.isFastClick()) {
                    break;
                }
                if (!privacyAgreed) {
                    pendingWxClick = true;
                    showPrivacyDialog();
                    return;
                }

                if (!AppInstallUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                    showToast(mContext.getString(R.string.open_error_not_install_wechat));
                    return;
                }
                showMdDialog(getResources().getString(R.string.login_shouquanzhong));
                if (wechatAuthorized) {
                    showToast(getResources().getString(R.string.login_waiting));
                } else {
                    Wechat wechat = new Wechat();
                    authorizePlatform(wechat, "isAuthorizeWechat");
                }


                break;
            case R.id.iv_newlogin_wb:  // 微博
                if (ClickGuard.isFastClick()) {
                    break;
                }
                if (!privacyAgreed) {
                    pendingWbClick = true;
                    showPrivacyDialog();
                    return;
                }

                if (!AppInstallUtils.isAppInstalled(mContext, "com.sina.weibo")) {
                    showToast(mContext.getString(R.string.open_error_not_install_sina));
                    return;
                }
                showMdDialog(getResources().getString(R.string.login_shouquanzhong));

                if (sinaAuthorized) {
                    showToast(getResources().getString(R.string.login_waiting));
                } else {
                    SinaWeibo sina = new SinaWeibo();
                    authorizePlatform(sina, "isAuthorizeSina");
                }
                break;
            case R.id.iv_newlogin_facebook:  // facebook
                if (ClickGuard.isFastClick()) {
                    break;
                }
                // Facebook records no pending tap, so agreeing in the dialog does not resume it,
                // and no installed-client check is done.
                if (!privacyAgreed) {
                    showPrivacyDialog();
                    return;
                }

                showMdDialog(getResources().getString(R.string.login_shouquanzhong));
                if (facebookAuthorized) {
                    showToast(getResources().getString(R.string.login_waiting));
                } else {
                    Facebook facebook = new Facebook();
                    authorizePlatform(facebook, "isAuthorizeFacebook");
                }
                break;
            case R.id.newlogin_forget_password:  // 忘记密码
                openForgetPassword();
                break;
            case R.id.newlogin_forget_password_tv:  // 忘记密码
                openForgetPassword();
                break;
            case R.id.btn_login:  // 登录
                if (ClickGuard.isFastClick()) {
                    break;
                }

                // Without consent, the tap is remembered and the dialog opens; the privacy
                // listener replays it through performClick after agreement.
                if (!privacyAgreed) {
                    pendingLoginClick = true;
                    showPrivacyDialog();
                } else {
                    attemptPhoneLogin();
                }
                break;
            case R.id.btn_regist:  // 注册
                if (ClickGuard.isFastClick()) {
                    break;
                }
                if (!privacyAgreed) {
                    pendingRegistClick = true;
                    showPrivacyDialog();
                } else {
                    openRegister();
                }
                break;
            case R.id.tv_protocol_html: // 用户协议
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The protocol and privacy links open the configured pages in the in-app web view
                // with sharing turned off.
                Bundle bundle = new Bundle();
                bundle.putString("url", protocolUrl);
                bundle.putString("columnName", getResources().getString(R.string.user_rule));
                bundle.putBoolean("isShowShare", false);
                ColumnNavigator.openWebPage(mContext, bundle);
                break;
            case R.id.tv_privcay_html:  // 隐私政策
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", privacyUrl);
                bundle1.putString("columnName", getResources().getString(R.string.privacy_title_nor));
                bundle1.putBoolean("isShowShare", false);
                ColumnNavigator.openWebPage(mContext, bundle1);
                break;
            // The checkbox has already toggled itself by the time this click handler runs, so
            // setting the same value keeps privacyAgreed in step with it. The change also triggers
            // the checked listener, which writes the same cache key.
            case R.id.img_checkbox:
                if (!privacyAgreed) {
                    privacyAgreed = true;
                    imgCheckbox.setChecked(true);
                    mCache.put("cache_private_where_or_not_approve", "true");
                    readApp.isAgreePrivacy = true;
                } else {
                    privacyAgreed = false;
                    imgCheckbox.setChecked(false);
                    mCache.put("cache_private_where_or_not_approve", "false");
                    readApp.isAgreePrivacy = false;
                }
                break;
            case R.id.tv_login_country_code:  // 选择国家
                if (ClickGuard.isFastClick()) {
                    break;
                }
                // Opens the country picker with the current code; the choice comes back as a
                // sticky CountryChangedEvent handled by getCountryCode.
                Intent intent = new Intent(mContext, CountryCodeChoiceActivity.class);
                Bundle count = new Bundle();
                count.putString("currentCode", countryCode);
                intent.putExtras(count);
                startActivity(intent);
                break;
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCountryCode(EventMessages.CountryChangedEvent event) {
        //国家地区点击事件
        countryName = event.name;
        countryCode = event.code;
        // "中国大陆" is shown as "中国", while the code is kept exactly as received.
        if (countryName.equals("中国大陆")) {
            countryName = "中国";
        }
        tvLoginCountryCode.setText(countryName);
        // Removing the sticky event stops a later instance of this screen from receiving the same
        // choice again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isApplyThemeColor() {
        return true;
    }

    protected boolean isShowBackButton() {
        return true;
    }

    /**
     * Returning false presumably turns off the base class's network check for this screen, so the
     * two network callbacks below stay empty.
     */
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

}
