/*
 * Shows a Youzan mall page in a YouzanBrowser under a themed toolbar. initViews takes the url from
 * cached config, and initData loads it. bindYouzanEvents subscribes handlers for auth, file
 * chooser, page state and share. The auth handler fetches a user token when logged in, an
 * anonymous token when not, or starts login when the page demands it, and syncs the token into the
 * browser. onActivityResult feeds results back: cancelled choosers call syncNot, and other results
 * install a fresh auth handler and reload. Pull-to-refresh stays disabled until the first
 * page-state event.
 */
package com.galvovex.pgcm.home.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.account.callback.LoginCallback;
import com.galvovex.pgcm.location.presenter.LoginRequest;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.YouZanBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.hjq.toast.ToastUtils;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

/**
 * 有赞商城
 */
public class YouZanBasicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Starts as the literal "url" and is replaced only when the cache and a config response exist.
     * initData loads whatever value it holds, as long as that is not empty.
     */
    public String url = "url";

    YouzanBrowser browser;
    SwipeRefreshLayout swipeLayout;
    RelativeLayout titleLayout;

    private int themeColorValue;
    /**
     * The shared application object, so the themeGray change made in initViews is visible to every
     * other reader of it.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        // Dark mode uses the same style as the light theme.
        return R.style.MyAppTheme;
    }


    protected void onPreInit(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }


    protected String getTitleText() {
        // Reads a user-centre config entry, so configBean and its nested settings must be non-null
        // when this screen opens.
        return ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        // The translucent status flag is added and then cleared, leaving it off while system bar
        // backgrounds are drawn.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // When themeGray is 0 but no themeColor is set, it is moved to 2, so the branch below uses
        // the configured theme_color rather than passing an empty string to Color.parseColor,
        // which throws on it.
        if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {
            themeData.themeGray = 2;
        }
        //判断theme
        if (themeData.themeGray == 1) {
            // 1 uses the grey resource, 0 parses themeColor, and any other value parses the
            // overall config theme_color.
            themeColorValue = getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColorValue = Color.parseColor(themeData.themeColor);
        } else {
            themeColorValue = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
        if (mToolbar != null) mToolbar.setBackgroundColor(themeColorValue);

        //绑定层
        browser = (YouzanBrowser) findViewById(R.id.view);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);

        titleLayout = (RelativeLayout) findViewById(R.id.youzan_title_lay);
        titleLayout.setVisibility(View.VISIBLE);

        swipeLayout.setOnRefreshListener(this);
        // 下面的颜色可以修改为自己的
        swipeLayout.setColorSchemeColors(Color.BLUE, Color.RED);
        // The refresh gesture stays off until the state event in bindYouzanEvents enables it.
        swipeLayout.setEnabled(false);

        String configCache = mCache.getAsString("cache_config");
        // The cache must be non-null, non-empty and not the text "null". The config already parsed
        // on the application object is preferred; the cached JSON is parsed only when that is
        // null.
        if (configCache != null && !"null".equalsIgnoreCase(configCache) && configCache.length() > 0) {
            ConfigResponse configResponse = themeData.configResponse;
            if (configResponse == null) {
                configResponse = ConfigResponse.objectFromData(configCache);
            }
            if (configResponse != null) {
                url = configResponse.youZanMallUrl;
            }
        }
    }

    @Override
    protected void initData() {
        // With an empty url no page loads and no event handlers are subscribed.
        if (!StringUtils.isEmpty(url)) {
            // browser.getUrl() is read before this first load, so the Referer is built from
            // whatever the browser held before this load.
            browser.loadUrl(url, WebViewUtils.getRefererHeaders(browser.getUrl()));
            bindYouzanEvents();
        }
    }

    private void bindYouzanEvents() {
        // The same privacy-plus-switch condition gates debug mode here and every YouzanSDK.sync
        // call below.
        if (readApp.isAgreePrivacy && readApp.configBean.OverallSetting.OthersSDK.youzan_sdk_init_switch) {
            //调试模式
            YouzanSDK.isDebug(true);
        }
        //设置授权事件
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(final Context context, boolean needLogin) {
                // Logged in: request a user token for the stored account. needLogin is not
                // consulted on this path.
                if (LoginState.isLogin) {
                    LoginCallback loginCallback2 = new LoginCallback() {
                        @Override
                        public void onAnonymousToken(String isLogin) {
                        }

                        @Override
                        public void onUserToken(String isLogin) {
                            if (isLogin != null) {
                                YouZanBean youZanBean = new YouZanBean();
                                youZanBean = youZanBean.objectFromData(isLogin);
                                // A successful response builds a token from the access token,
                                // cookie key and cookie value. It is synced into the browser, and
                                // into the SDK only under the privacy check. A failure toasts its
                                // msg, or an empty string when there is none.
                                if (youZanBean != null && youZanBean.isSuccess()) {
                                    YouzanToken token = new YouzanToken();
                                    token.setAccessToken(youZanBean.getData().getAccess_token());//获取token唯一必填字段，未退出前检测有效，有效使用，反之重新获取 access_token 字段。
                                    token.setCookieValue(youZanBean.getData().getCookie_value());//获取token唯一必填字段，未退出前检测有效，有效使用，反之重新获取
                                    token.setCookieKey(youZanBean.getData().getCookie_key());
                                    if (readApp.isAgreePrivacy && readApp.configBean.OverallSetting.OthersSDK.youzan_sdk_init_switch) {
                                        //同步会员信息
                                        YouzanSDK.sync(context, token);
                                    }
                                    //同步token至webview，常用于离线购物车的同步动作
                                    browser.sync(token);
                                } else {
                                    ToastUtils.show(youZanBean != null && !StringUtils.isEmpty(youZanBean.getMsg()) ? youZanBean.getMsg() : "");
                                }
                            }
                        }
                    };

                    Account account = getAccountInfo();
                    LoginRequest loginRequest2 = new LoginRequest(mContext, this, loginCallback2);
                    // With no stored account no request is sent, so the page gets no token.
                    if (account != null) {
                        loginRequest2.requestUserToken("xpg", String.valueOf(account.getUid()),
                                ApiUrls.getDeviceId());
                    }
                } else {
                    // Not logged in and login required: open the login flow with result flag 17,
                    // which onActivityResult routes to its reload branch whatever the result code.
                    if (needLogin) {
                        //未授权时，必须要有授权操作，跳转到授权页
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isRedirectLogin", true);
                        bundle.putBoolean("needForResult", true);
                        bundle.putBoolean("isYouzanLogin", true);
                        bundle.putBoolean("isYouzanFrom", true);
                        bundle.putInt("needForResult_FLAG", 17);
                        new OneKeyLoginHelper(YouZanBasicActivity.this, mContext, bundle);

                    } else {
                        // Not logged in and login optional: fetch an anonymous token. Success is
                        // judged by msg equal to "success" instead of isSuccess, and a failure
                        // shows nothing.
                        LoginCallback loginCallback = new LoginCallback() {
                            @Override
                            public void onAnonymousToken(String isLogin) {
                                if (isLogin != null) {
                                    YouZanBean youZanBean = new YouZanBean();
                                    youZanBean = youZanBean.objectFromData(isLogin);
                                    if (youZanBean != null && youZanBean.getMsg().equals("success")) {
                                        YouzanToken token = new YouzanToken();
                                        token.setAccessToken(youZanBean.getData().getAccess_token());//获取token唯一必填字段，未退出前检测有效，有效使用，反之重新获取 access_token 字段。
                                        token.setCookieValue(youZanBean.getData().getCookie_value());//获取token唯一必填字段，未退出前检测有效，有效使用，反之重新获取
                                        token.setCookieKey(youZanBean.getData().getCookie_key());
                                        if (readApp.isAgreePrivacy && readApp.configBean.OverallSetting.OthersSDK.youzan_sdk_init_switch) {
                                            //同步会员信息
                                            YouzanSDK.sync(context, token);
                                        }
                                        //同步token至webview，常用于离线购物车的同步动作
                                        browser.sync(token);
                                    }
                                }
                            }

                            @Override
                            public void onUserToken(String isLogin) {

                            }
                        };
                        new LoginRequest(mContext, this, loginCallback).requestAnonymousToken("xpg", ApiUrls.getDeviceId());
                    }
                }
            }
        });
        //设置拍照事件
        browser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(final Context context, Intent intent, int i) throws ActivityNotFoundException {

                // Passes the chooser intent on with the SDK-supplied request code, so the result
                // comes back through onActivityResult.
                startActivityForResult(intent, i);
            }
        });
        browser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                // Each state event stops the refresh spinner and turns pull-to-refresh on.
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(true);
            }
        });
        browser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel builder) {
                String shareMsg = builder.getDesc() + builder.getLink();
                Intent share = new Intent();
                // These literals are the values of Intent.ACTION_SEND, EXTRA_TEXT and
                // EXTRA_SUBJECT, so the system share sheet handles the intent.
                share.setAction("android.intent.action.SEND");
                share.putExtra("android.intent.extra.TEXT", shareMsg);
                share.putExtra("android.intent.extra.SUBJECT", builder.getTitle());
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("text/plain");
                startActivity(share);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result with any code other than 17, such as a cancelled chooser, tells the
        // browser via syncNot that nothing was chosen. OK results, and every code-17 return, take
        // the else branch.
        if (resultCode != Activity.RESULT_OK && requestCode != 17) { //用户取消拍照或者取消选择图片
            //此处要同步消息，不可以把finish()方法写在这里
            Logger2.debug("=======onActivityResult=====","========requestCode====="+requestCode);
            browser.syncNot();
        } else {
            // The new auth handler is subscribed before reload, so it is in place when the
            // reloaded page raises its auth event.
            browser.subscribe(new AbsAuthEvent() {
                @Override
                public void call(final Context context, boolean needLogin) {
                    LoginCallback loginCallback = new LoginCallback() {
                        @Override
                        public void onAnonymousToken(String isLogin) {
                        }

                        @Override
                        public void onUserToken(String isLogin) {
                            if (isLogin != null) {
                                YouZanBean youZanBean = new YouZanBean();
                                youZanBean = youZanBean.objectFromData(isLogin);
                                if (youZanBean != null && youZanBean.isSuccess()) {
                                    YouzanToken token = new YouzanToken();
                                    token.setAccessToken(youZanBean.getData().getAccess_token());//获取token唯一必填字段，未退出前检测有效，有效使用，反之重新获取 access_token 字段。
                                    token.setCookieValue(youZanBean.getData().getCookie_value());//获取token唯一必填字段，未退出前检测有效，有效使用，反之重新获取
                                    token.setCookieKey(youZanBean.getData().getCookie_key());
                                    if (readApp.isAgreePrivacy && readApp.configBean.OverallSetting.OthersSDK.youzan_sdk_init_switch) {
                                        //同步会员信息
                                        YouzanSDK.sync(context, token);
                                    }
                                    //同步token至webview，常用于离线购物车的同步动作
                                    browser.sync(token);
                                } else {
                                    ToastUtils.show(youZanBean != null && !StringUtils.isEmpty(youZanBean.getMsg()) ? youZanBean.getMsg() : "");
                                }
                            }
                        }
                    };

                    Account account = getAccountInfo();
                    LoginRequest loginRequest = new LoginRequest(YouZanBasicActivity.this, this, loginCallback);
                    // With an account, a user token is fetched and synced. Without one, the page
                    // goes back if login was required, and the full handler set is bound again.
                    if (account != null) {
                        loginRequest.requestUserToken("xpg", String.valueOf(account.getUid()),
                                ApiUrls.getDeviceId());
                    } else {
                        Logger2.debug("=======onActivityResult=====","========else====="+needLogin);
                        if (needLogin) {
                            browser.pageGoBack();
                        }
                        bindYouzanEvents();
                    }
                }
            });
            browser.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first; the activity closes only when pageGoBack reports no
        // earlier page.
        if (!browser.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onRefresh() {
        // Reloads the current page; the next state event clears the spinner.
        browser.reload();
    }
}
