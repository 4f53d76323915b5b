/*
 * Hosts a column's H5 page on the home screen and connects it to native login, sharing, file
 * picking and media upload. The page runs either in an X5 WebView set up here or, for store URLs,
 * in a YouzanBrowser. readArguments and initViews settle the URL and pick the browser.
 * onFirstUserVisible, onResume, reloadWebView and the login and logout events reload the page as
 * visibility and login state change. The page calls native code through custom URL schemes caught
 * in PageWebViewClient and through the store_app JavaScript bridge. Picked images and videos go
 * from onActivityResult through the uploaders, with progress shown via ActivityHandler, and the
 * uploaded URLs return to the page through setSubmitFile.
 */
package com.galvovex.pgcm.home.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.upload.VideoUploader;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment4;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.core.bridge.ShareCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.model.VoteShareParamBean;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.topicPlus.ui.TopicPublishActivity;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.galvovex.pgcm.wxapi.AppreciateHelper;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;
import com.youzan.androidsdkx5.YouzanBrowser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as LoadView for the spinner and as ImageUploadCallback for the compress and upload stages
 * started by startImageUpload. webView, context, activity, themeColor, appConfig, mCache and
 * logTag are not declared here, so they are inherited from BaseFragment4.
 */
public class HomeWebViewFragment extends BaseFragment4 implements LoadView, ImageUploadCallback {
    /**
     * Set only by ProgressChromeClient when the store browser reaches 100% progress.
     */
    private boolean isDataLoaded;

    /**
     * Created by setupStoreBridge, which initViews calls only in the jrnsh configuration; while it
     * is null, every JavascriptBridge method does nothing.
     */
    public ShareCallback shareCallback;
    @BindView(R.id.reload_tv)
    ImageView errorIv;
    @BindView(R.id.imgbtn_webview_back)
    ImageView imgbtnWebviewBack;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.newslist_pro)
    AVLoadingIndicatorView proNewslist;
    @BindView(R.id.layout_H5_error)
    LinearLayout layoutError;
    @BindView(R.id.fl_home_webview)
    FrameLayout flHomeWebview;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.layout_content)
    RelativeLayout layout_content;
    /**
     * Looked up only for the standard layout and null under the jrnsh layout, so every use is
     * null-checked.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    View statusBarView;
    Column column;
    /**
     * Filled from the page through the VoteShareListener; a parse failure resets it to null. When
     * set, its non-empty fields override the share button's defaults.
     */
    VoteShareParamBean voteShareParam;
    /**
     * Both listeners are kept so the close button can attach the same instances to the rebuilt
     * WebView.
     */
    private WebViewBridge.VoteShareListener voteShareListener;
    private ScrollWebViewX5.ScrollViewListener scrollViewListener;
    /**
     * 为 true 时页面加载完成后隐藏出错界面
     */
    private boolean hasLoadError = false;
    /**
     * 是否出现网络错误
     */
    private boolean hasNetError = false;
    private String parentColumnName;// 父栏目名称
    private String description;// 当前对象摘要描述
    private int fragmentIndex;// 父Fragment中的索引位置：是指当前fragment在父Fragment的listFragment中的索引位置
    private String originalUrl;// 原始的URL
    /**
     * Current page URL. urlLoadCallback and onFirstUserVisible may set it to an empty string, and
     * reloadWebView puts originalUrl back when it is empty and the user is logged in.
     */
    private String url;
    /**
     * 回调链接是否带有 not_login=1
     */
    private boolean notLogin;
    /**
     * 判断是否正在刷新
     */
    private boolean isRefreshing = false;
    /**
     * True once initViews has chosen the YouzanBrowser. webView is then never configured or added,
     * and most handlers branch to youzanBrowser instead.
     */
    private boolean isYouzanPage = false;
    /**
     * Set when the page asks checkuserlogin; onResume then calls reloadYouzanPage once, after the
     * login screen returns.
     */
    private boolean needLoginCheck = false;
    /**
     * Query pieces of the decoded callback URL from checkLoginCallback; loadSignedUrl adds siteID,
     * uid and deviceID to this same list before sorting it.
     */
    private ArrayList<String> queryParams;
    /**
     * Once a login callback has been handled, every later onPageFinished clears the WebView
     * history.
     */
    private boolean hasCallbackUrl;
    /**
     * Set when a login screen opens for a not_login request; the next onResume clears it and calls
     * loadSignedUrl.
     */
    private boolean pendingLoginRedirect;
    /**
     * Built by ActivityHandler on the first message 1 and reused for every later message.
     */
    private MaterialDialog loadingDialog;
    /**
     * Created in initViews only on the non-store path; showLoadingMessage and dismissLoadingDialog
     * expect it to be non-null.
     */
    private ActivityHandler handler;
    /**
     * Starts true; readArguments may turn it off, and initViews uses it for the share button's
     * visibility.
     */
    private boolean showShare = true;
    private boolean isYouZan;

    /**
     * 是否需要重新加载
     */
    private boolean needsReload = true;
    /**
     * Created only for store URLs and null otherwise; goBackInWebView uses it without a null
     * check.
     */
    private YouzanBrowser youzanBrowser;
    /**
     * Views handed in by the toolbar constructor; of these, only toolbar is read in this class, by
     * the header padding in onPageFinished.
     */
    LinearLayout toolbarLayoutA;
    View toolbarView;
    LinearLayout toolbarLayoutB;
    Toolbar toolbar;
    View extraViewA;
    View extraViewB;
    /**
     * Set for URLs that StringUtils.isHideBackUrl matches; both progress clients then keep the
     * back and close buttons hidden.
     */
    private boolean hideBackButton = false;
    /**
     * Picker results. The image list is cleared for each result, and the video list holds only the
     * first picked item.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    private ArrayList<String> selectedVideoPaths = new ArrayList<>();
    private ArrayList<LocalMedia> selectedMedia;
    private ArrayList<LocalMedia> selectedImages;
    /**
     * videoUploader is created once and reused, so its listeners are attached only on the first
     * video upload.
     */
    private ImageUploader imageUploader;
    private VideoUploader videoUploader;
    /**
     * The platform recreates fragments with this no-argument constructor, so after recreation the
     * toolbar fields stay null.
     */
    public HomeWebViewFragment() {
    }
    /**
     * Stores the views and index only when toolbar is non-null. With a null toolbar the fragment
     * behaves as if it had been built with the no-argument constructor, and readArguments still
     * sets currentIndex from the arguments.
     */
    public HomeWebViewFragment(Toolbar toolbar, LinearLayout toolbarLayoutB, View toolbarView, LinearLayout toolbarLayoutA, View extraViewA, int currentIndex, View extraViewB) {
        if(toolbar != null) {
            this.toolbarLayoutA = toolbarLayoutA;
            this.toolbarLayoutB = toolbarLayoutB;
            this.toolbarView = toolbarView;
            this.toolbar = toolbar;
            this.extraViewA = extraViewA;
            this.currentIndex = currentIndex;
            this.extraViewB = extraViewB;
        }
    }
    /**
     * Serialises loading-dialog updates. Message 1 carries a String and shows or updates the
     * dialog; message 2 carries a Boolean and dismisses the dialog only when that value is true.
     * It is built with the no-argument Handler constructor in initViews, so messages are handled
     * on that thread's looper. The activity is held weakly, and messages are dropped once it or
     * the context is gone.
     */
    private class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef = null;
        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity theActivity = activityRef.get();
            if (theActivity == null || context == null) return;
            switch (msg.what) {
                case 1:
                    String message = (String) msg.obj;
                    // The first message builds and shows the dialog. Later messages only change
                    // its text, and show it again if it is hidden and the activity is not
                    // destroyed.
                    if (null == loadingDialog) {
                        loadingDialog = new MaterialDialog.MaterialDialogBuilder(context)
                                .content(message)
                                .cancelable(false)
                                .widgetColor(themeColor)
                                .progress(true, 0)
                                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                                .show();
                        loadingDialog.setCancelable(false);
                    } else {
                        loadingDialog.setContent(message);
                        if (!loadingDialog.isShowing() && !theActivity.isDestroyed())
                            loadingDialog.show(activityRef.get());
                    }
                    break;
                case 2:
                    boolean isSuccess = (boolean) msg.obj;
                    if (null != loadingDialog && isSuccess)
                        loadingDialog.dismiss();
                    break;
            }
        }
    }

    private void checkLoginCallback(String loginUrl) {
        try {
            hasCallbackUrl = true;
            notLogin = loginUrl.contains("not_login=1");
            String callbackParam = "";
            // When callbackurl= is absent, split returns the whole string, so the entire login URL
            // is treated as the callback.
            String[] callback = loginUrl.split("callbackurl=");
            if (callback != null && callback.length > 0) {
                callbackParam = callback[callback.length - 1];
            }
            if (!StringUtils.isEmpty(callbackParam)) {
                callbackParam = URLDecoder.decode(callbackParam, "UTF-8");
            } else {
                callbackParam = "";
            }
            callbackUrl = callbackParam;
            String queryString = "";
            // Without a '?', the whole callback URL becomes the only query string.
            String[] query = callbackParam.split("\\?");
            if (query != null && query.length > 0) {
                queryString = query[query.length - 1];
            }
            // The list is copied into an ArrayList because Arrays.asList is fixed-size and
            // loadSignedUrl adds to this list.
            queryParams = new ArrayList<>(Arrays.asList(queryString.split("&")));
            if (queryParams != null && queryParams.size() > 0 && StringUtils.isLocalUrl(webView.getUrl()) && StringUtils.isLocalUrl(callbackUrl)) { //只为本站页面签名
                if (notLogin) {
                    if (LoginState.isLogin) {
                        loadSignedUrl();
                    } else {
                        pendingLoginRedirect = true;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(activity, context, bundle);
                    }
                } else {
                    loadSignedUrl();
                }
            }
        } catch (Exception e) {
            // A failure such as a decoding error is only printed; callbackUrl and the flags set
            // before it keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * Set only by ProgressChromeClient, which serves the store browser. showColumnRestrictError
     * and onFirstUserVisible read it to skip reloading.
     */
    private boolean pageLoadedOnce = false;

    private void initYouzanView() {
        youzanBrowser.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        youzanBrowser.requestFocus();
    }

    /**
     * 未登录时通知 h5 页面执行退出登录
     */
    private void notifyUserLogout() {
        // Acts only when no account is cached or the login flag is off. It sets needsReload so a
        // remote page may prompt login again. On the UI thread it syncs cookies for signed URLs,
        // then calls the page's userLogout function with the value Account.userLogout builds from
        // the cached user_id.
        if (getAccountInfo() == null || !LoginState.isLogin) {
            needsReload = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    needLoginCheck = false;
                    String userid = mCache.getAsString("user_id");
                    if (needsSignedUrl) {
                        WebViewUtils.syncUserCookies(url, webView, null);
                    }
                    webView.loadUrl("javascript: userLogout('"
                                    + Account.userLogout(userid) + "')",
                            WebViewUtils.getRefererHeaders(webView.getUrl()));
                }
            });
        }
    }

    /**
     * Clears needLoginCheck and, only when logged in, posts the user info to webView through
     * JsBridgeHelper, passing needsSignedUrl along.
     */
    private void reloadYouzanPage() {
        needLoginCheck = false;
        if (LoginState.isLogin) {
            JsBridgeHelper.getInstance().postUserInfo(activity, null, webView, null, needsSignedUrl);
        }
    }


    /**
     * Returns the same configuration flag that getLayoutId and initViews use to choose the jrnsh
     * layout and the store_app bridge.
     */
    public boolean useJrnshLayout() {
        if(appConfig.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
            return true;
        } else {
            return false;
        }
    }

    protected void onFirstShow() {
    }


    protected void onFirstHide() {
    }

    @Override
    protected int getLayoutId() {
        // The jrnsh layout has a status bar spacer and no swipe-refresh view, so initViews looks
        // up a different view for each layout.
        if(appConfig.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
            return R.layout.home_webview_fragment_jrnsh;
        } else {
            return R.layout.home_webview_fragment;
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // All these statements share one try block, so a failure on any line skips the lines after
        // it. The usual failure is a missing or malformed isYouZan JSON string, which leaves
        // isYouZan false. User parameters are appended here and again in initViews.
        try {
            column = (Column) bundle.getSerializable("Column");
            url = bundle.getString("url");
            parentColumnName = bundle.getString("theParentColumnName");
            description = bundle.getString("description");
            fragmentIndex = bundle.getInt("fragmentIndex");
            currentIndex = bundle.getInt("currentIndex");
            url = WebViewBridge.appendUserParams(url);
            attId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
            String isYouZan_json = bundle.getString("isYouZan");
            JSONObject obj = new JSONObject(isYouZan_json);
            this.isYouZan = obj.getInt("isYouZan") == 1;
        } catch (Exception e) {
            this.isYouZan = false;
        }
        // Sharing is turned off for store pages and for URLs StringUtils marks as no-share. Signed
        // URLs also turn sharing off and set needsSignedUrl, so later loads sync user cookies
        // first.
        showShare = bundle.getBoolean("isShowShare", true);

        isRemoteUrl = StringUtils.isRemoteUrl(url);

        if (isYouZan || isYouzanPage || StringUtils.isNoShareUrl(url)) {

            this.showShare = false;
        } else if (StringUtils.isSignedUrl(url)) {
            this.showShare = false;
            needsSignedUrl = true;
        }
    }

    @Override
    public boolean isHardwareAccelerated() {
        return true;
    }

    @Override
    protected void initViews() {
        // The order of steps matters here. The URL is finalised before either browser is created,
        // originalUrl is captured after the store host rewrite, and clients and bridges are
        // attached before the first load through reloadWebView or openAppLink.
        Logger2.info(logTag, logTag + "-initViewsAndEvents-m_url:" + url);
        if (StringUtils.isHideBackUrl(url)) {
            hideBackButton = true;
            imgbtnWebviewBack.setVisibility(View.GONE);
            img_close.setVisibility(View.GONE);
        }
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // A non-remote column URL is replaced by the column link detail page, built from the
        // column id.
        if (!isRemoteUrl) {
            if (column != null)
                url = "https://h5.reader-app.example/api/".replace("api/", "")
                        + "columnLink_detail?newsid=" + column.columnId + "_xpg";
        }
        url = WebViewBridge.appendUserParams(url);
        // Under jrnsh, the spacer gets the status bar height only inside HomeActivity; otherwise
        // the swipe-refresh view is looked up instead.
        if(appConfig.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
            statusBarView = getView().findViewById(R.id.status_bar_view);

            if (isHomeActivity()) {
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                layoutParams.height = StatusBarUtils2.getStatusBarHeight(context);
                statusBarView.setLayoutParams(layoutParams);
            }
        } else {
            swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefresh_webview);
        }
        proNewslist.setIndicatorColor(themeColor);
        // The store browser is used when the URL contains either store host name or the arguments
        // flagged it. The first host name is rewritten to the second before loading. Because &&
        // binds tighter than ||, each host test carries its own blank check.
        if (!StringUtils.isBlank(url) && url.contains("koudaitong.com") || !StringUtils.isBlank(url) && url.contains("youzan.com") || isYouZan) {
            url = url.replace("koudaitong.com", "youzan.com");
            youzanBrowser = new YouzanBrowser(context);
            youzanBrowser.loadUrl(url,WebViewUtils.getRefererHeaders(youzanBrowser.getUrl()));
            isYouzanPage = true;
            initYouzanView();
            flHomeWebview.addView(youzanBrowser);
            youzanBrowser.setWebChromeClient(new ProgressChromeClient());
        } else {
            super.initViews();
        }
        originalUrl = url;
        if (!isYouzanPage) {
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.requestFocus();
            webView.setWebViewClient(new PageWebViewClient());
            webView.setWebChromeClient(new FileChooserChromeClient());
            flHomeWebview.addView(webView);
            // userGroupAllowed decides below whether the page loads or the restriction view is
            // shown.
            if (column != null)
                userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(this.column.accessType, column.allowUserGroupID);
            if(appConfig.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                // The store_app bridge and its callback exist only in the jrnsh configuration.
                webView.addJavascriptInterface(new JavascriptBridge(), "store_app");
                setupStoreBridge();
            }
            ((BaseActivity) activity).initOSS();
            // The handler is created here, once the activity is known; showLoadingMessage relies
            // on it.
            handler = new ActivityHandler(activity);
            WebViewBridge bridge = new WebViewBridge(activity, this, webView, null);
            bridge.addJavascriptInterfaces(voteShareListener = new WebViewBridge.VoteShareListener() {
                @Override
                public void onShareInfo(String param) {
                    try {
                        voteShareParam = VoteShareParamBean.objectFromData(param);
                    } catch (Exception e) {
                        voteShareParam = null;
                        e.printStackTrace();
                    }
                }
            });
            // Remote links are resolved through openAppLink, which reports the final URL to
            // urlLoadCallback, and only when this is the visible tab. Local pages load directly
            // when the parent fragment is visible.
            if (userGroupAllowed) {
                if (isRemoteUrl || StringUtils.isRemoteUrl(url)) {
                    isRemoteUrl = true;
                    if (isCurrentTab())
                        StringUtils.openAppLink(url, activity, false, urlLoadCallback);
                } else {
                    if (isFragmentVisible(getParentFragment()))
                        reloadWebView();
                }
            } else {
                isRemoteUrl = false;
                showColumnRestrictError(true);
            }
            // Under jrnsh, a logged-out start tells the page to log out right away.
            if (appConfig.configBean.FenceSetting.jrnshSetting.open_jrnsh_config
                    && !LoginState.isLogin) {
                notifyUserLogout();
            }
        }
        // With a scrolling header, the container is padded by 46dp plus the status bar height;
        // onPageFinished adds matching top padding to the page body.
        if (appConfig.configBean.FenceSetting.isScroll){
            flHomeWebview.setPadding(0, DensityUtils.dip2px(context, 46) +  appConfig.staBarHeight,0,0);
        }
        if (webView != null) {
            if (swipeRefreshLayout != null) {
                // The tag mirrors whether refresh is enabled, so the scroll listener calls
                // setEnabled only when the state changes between top and scrolled.
                swipeRefreshLayout.setTag(true);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // When logged in, the current page reloads. When logged out with a remote
                        // URL, the original link is resolved again. The spinner is stopped right
                        // away rather than when loading ends.
                        isRefreshing = true;
                        if (LoginState.isLogin && !StringUtils.isEmpty(webView.getUrl())) {
                            webView.loadUrl(webView.getUrl(),WebViewUtils.getRefererHeaders(webView.getUrl()));
                        } else if(!LoginState.isLogin && isRemoteUrl){
                            StringUtils.openAppLink(originalUrl, activity, false, urlLoadCallback);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(themeData.themeColor),Color.parseColor(themeData.themeColor));

                webView.setScrollViewListener(scrollViewListener = new ScrollWebViewX5.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(WebView webview, int x, int y, int old_x, int old_y) {
                        Logger2.debug("onScrollChanged", "onScrollChanged-ScrollWebView-y-" + y);
                        // Refresh is allowed only at the very top. For example, scrolling to y=120
                        // disables it, and scrolling back to y=0 enables it again.
                        if (y == 0) {
                            if (!Boolean.valueOf(swipeRefreshLayout.getTag().toString())) {
                                swipeRefreshLayout.setEnabled(true);
                                swipeRefreshLayout.setTag(true);
                            }

                        } else {
                            if (Boolean.valueOf(swipeRefreshLayout.getTag().toString())) {
                                swipeRefreshLayout.setEnabled(false);
                                swipeRefreshLayout.setTag(false);
                            }

                        }
                    }
                });
            }
        }

        // layout_content is hidden for URLs containing rcb and for remote links; showErrorView
        // applies the same rule when it restores the view.
        if(url.contains("rcb") || isRemoteUrl) {
            layout_content.setVisibility(View.GONE);
        } else {
            layout_content.setVisibility(View.VISIBLE);
        }
        // jrnsh 布局下没有下拉刷新控件
        if (swipeRefreshLayout != null) {
            // Refresh starts disabled whatever was set above; the scroll listener enables it the
            // first time a scroll reports y == 0.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setTag(false);
        }
        if (showShare){
            img_share.setVisibility(View.VISIBLE);
            // When the home activity has bottom hump entries, layout_content gets a 20dp bottom
            // margin; the cast expects its parent to be a LinearLayout.
            if(activity != null && activity instanceof HomeActivity && ((HomeActivity) activity).bottomHumpIndexs.size() > 0) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
                linearParams.bottomMargin = DensityUtils.dip2px(context, 20);
                layout_content.setLayoutParams(linearParams);
            }
        } else {

            img_share.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the four bound views: retry on the error layout, back, close and share.
     */
    @OnClick({R.id.imgbtn_webview_back,R.id.img_close, R.id.layout_H5_error, R.id.img_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_H5_error:
                // Retry clears both error flags and reloads the stored url. showErrorView(false)
                // posts VISIBLE for the container, and the INVISIBLE posted after it runs later in
                // the same queue. The container therefore stays hidden until onPageFinished shows
                // it.
                if (ClickGuard.isFastClick()) return;
                showErrorView(false);
                hasNetError = hasLoadError = false;
                isRefreshing = true;
                layoutError.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutError.setVisibility(View.GONE);
                    }
                }, 0);

                flHomeWebview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flHomeWebview.setVisibility(View.INVISIBLE);
                    }
                }, 0);
                webView.loadUrl(url,WebViewUtils.getRefererHeaders(webView.getUrl()));
                break;
            case R.id.imgbtn_webview_back:
                // Back navigates only inside the active browser and never leaves the fragment.
                if(!isYouzanPage) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                } else {
                    if (youzanBrowser.canGoBack())
                        youzanBrowser.goBack();
                }
                break;
            case R.id.img_close:
                // Close throws away the history by destroying the WebView and building a new one.
                // It re-attaches the same clients, bridges and stored listeners, then loads url.
                // The store browser just reloads url in place.
                if(!isYouzanPage) {
                    if (activity != null && activity instanceof BaseActivity) {
                        ((BaseActivity)activity).onDestroyWebView(flHomeWebview, webView);
                        super.initViews();
                        webView.setWebViewClient(new PageWebViewClient());
                        webView.setWebChromeClient(new FileChooserChromeClient());
                        flHomeWebview.addView(webView);
                        if(appConfig.configBean.FenceSetting.jrnshSetting.open_jrnsh_config)
                            webView.addJavascriptInterface(new JavascriptBridge(), "store_app");
                        new WebViewBridge(activity, this, webView, null).addJavascriptInterfaces(voteShareListener);
                        webView.setScrollViewListener(scrollViewListener);
                        webView.loadUrl(url,WebViewUtils.getRefererHeaders(webView.getUrl()));
                    }
                } else {
                    youzanBrowser.loadUrl(url);
                }
                break;
            case R.id.img_share:
                String shareDescri = description;
                ConfigBean.ShareSettingBean sahreSetting = appConfig.configBean.ShareSetting;
                String des = sahreSetting.link_share_content;
                // With priority 0, the fragment's own description wins and the configured link
                // text is the fallback; with any other value, the configured text wins.
                if(sahreSetting.share_abs_content_priority == 0) {
                    if(!StringUtils.isBlank(shareDescri)) {
                        shareDescri = shareDescri;
                    } else {
                        shareDescri = des;
                    }
                } else {
                    if(!StringUtils.isBlank(des)) {
                        shareDescri = des;
                    } else if(!StringUtils.isBlank(shareDescri)) {
                        shareDescri = shareDescri;
                    } else {
                        shareDescri = shareDescri;
                    }
                }

                String theParentColumnName = this.parentColumnName;
                String picture = "";
                String theUrl = this.url;
                // Values pushed by the page override the title, picture, share URL and description
                // one at a time, each only when non-empty.
                if (voteShareParam != null) {
                    theParentColumnName = !StringUtils.isEmpty(voteShareParam.getTitle()) ? voteShareParam.getTitle() : theParentColumnName;
                    picture = !StringUtils.isEmpty(voteShareParam.getPicUrl()) ? voteShareParam.getPicUrl() : picture;
                    theUrl = !StringUtils.isEmpty(voteShareParam.getShareUrl()) ? voteShareParam.getShareUrl() : theUrl;
                    //分享描述,如果不做处理,存在分享描述“null”
                    shareDescri = !StringUtils.isEmpty(voteShareParam.getDes()) ? voteShareParam.getDes() : shareDescri;
                }
                // The share event is submitted even when the dialog below is not shown.
                ActivityEventModel.getInstance().submitEvent("", "0", "3", "", null);
                // The dialog needs both a title and a URL; attId is passed as text in two argument
                // positions.
                if (!StringUtils.isBlank(theParentColumnName) && !StringUtils.isBlank(theUrl)){
                    NewShareAlertDialogRecyclerview shareDialog = new NewShareAlertDialogRecyclerview(context, theParentColumnName,
                            column != null ? column.columnId : -1,
                            this.parentColumnName, shareDescri,
                            "0", "-1",
                            picture,
                            theUrl,
                            attId + "", attId + "", null, null);
                    shareDialog.setup(activity, false, 12);
                    shareDialog.setShareType("4");
                    shareDialog.initView();
                    shareDialog.show();
                }
                break;
        }
    }

    /**
     * Attached only to the store browser. At 100% it records that a page has loaded, hides the
     * spinner, shows back and close only when there is history, and stops the refresh spinner.
     * Below 100% it shows the spinner, and starts the refresh indicator only for a refresh the
     * user asked for.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!isAdded()) return;
            if (newProgress == 100) {
                pageLoadedOnce = true;
                isDataLoaded = true;
                proNewslist.setVisibility(View.GONE);
                if (!hideBackButton && view != null && view.canGoBack()) {
                    imgbtnWebviewBack.setVisibility(View.VISIBLE);
                    img_close.setVisibility(View.VISIBLE);
                } else {
                    imgbtnWebviewBack.setVisibility(View.GONE);
                    img_close.setVisibility(View.GONE);
                }
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            } else { // Loading
                proNewslist.setVisibility(View.VISIBLE);
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing() && isRefreshing) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // When configured, a page title becomes the share title unless it is empty or looks
            // like a link.
            if (appConfig.configBean.ShareSetting.webview_title_type && !StringUtils.isEmpty(title) && !StringUtils
                    .isLinkUrl(title)) {
                parentColumnName = title;
            }
        }
    }

    /**
     * Attached to webView for non-store pages. It tracks load and network errors for the error
     * view, sets the header padding after each load, and routes custom schemes and links.
     */
    private class PageWebViewClient extends CustomWebViewClient {

        /**
         * 是否首次加载
         */
        private boolean p_firstLoad = true;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String urlStr) {
            // Only the first finished load per client instance checks login. The close button
            // creates a new client, so the check runs again after it.
            if (p_firstLoad) {
                p_firstLoad = false;
                // h5 首次加载并且处于未登录状态时, 通知页面退出登录
                if (!LoginState.isLogin) {
                    notifyUserLogout();
                }
            }
            // If neither flag is set, hasLoadError becomes true and the error view is hidden. If
            // onReceivedError set hasNetError first (code -2, -6 or -8), hasLoadError stays false
            // and the error view is shown. Once true, hasLoadError stays true until the retry tap
            // clears it.
            if (!hasLoadError && !hasNetError) {
                hasLoadError = true;
            }
            if (hasCallbackUrl) {
                webView.clearHistory();
            }
            if (hasLoadError) {
                showErrorView(false);
                isRefreshing = false;
            } else {
                showErrorView(true);
            }
            // For example, if px2dip turns the status bar height into 24, the body padding becomes
            // 110px when the toolbar header shows on the first home tab, and 70px otherwise.
            int paddingTop = DensityUtils.px2dip(context, appConfig.staBarHeight);
            if (appConfig.configBean.FenceSetting.isScroll) {
                if(toolbar != null && currentIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    webView.loadUrl("javascript:document.body.style.paddingTop=\"" + (paddingTop + 86) + "px\"; void 0");
                } else {
                    webView.loadUrl("javascript:document.body.style.paddingTop=\"" + (paddingTop + 46) + "px\"; void 0");
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any received error shows the error view at once. Only codes -6, -8 and -2 also set
            // hasNetError, which keeps the error view shown after onPageFinished.
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorView(true);
            if (errorCode == -6 || errorCode == -8 || errorCode == -2)
                hasNetError = true;
            Logger2.e("onReceivedError1 ", String.valueOf(errorCode) + " : " + failingUrl);
        }

        /**
         * Reads the fragment's activity when constructed, so the client must be built after the
         * activity is available.
         */
        private PageWebViewClient() {
            super(ReaderApplication.getInstace().getApplicationContext(), HomeWebViewFragment.this.activity);
        }

        /**
         * Returning true means the app handled or dropped the URL; returning false lets the
         * WebView load it itself. Branches are tested in order, so custom schemes match before the
         * generic link and http branches, and a URL that matches nothing is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // finalUrl is the page currently shown. It limits login checks to local or app-link
            // pages and avoids reloading the same page.
            String finalUrl = webView.getUrl();

            Logger2.debug(logTag, logTag + "-shouldOverrideUrlLoading-url-" + url);

            if (StringUtils.isBlank(url))
                return true;
            String nativeUrl = UrlUtils.getScheme(url);
            // External schemes are handed to another app through ACTION_VIEW.
            if (!StringUtils.isBlank(url) && UrlUtils.isExternalScheme(nativeUrl)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            } else if (url.toLowerCase().startsWith("jointopicdiscuss".toLowerCase())) {
                // jointopicdiscuss opens the topic publish screen with the first topicID value, or
                // the login screen when logged out; a URL without topicID is ignored.
                if (!LoginState.isLogin) {
                    // 未登录
                    new OneKeyLoginHelper(activity, context, null);
                } else {
                    if (!url.contains("topicID"))
                        return true;
                    Map childmap = LinkAndAdvDetailService.LinkNewsDetailActivity.getQueryParams(url);
                    List<String> childlist = (List<String>) childmap.get("topicID");
                    Intent intent = new Intent();
                    intent.setClass(context, TopicPublishActivity.class);
                    intent.putExtra("topicid", childlist.get(0).toString());
                    startActivity(intent);
                }
                return true;

            } else if (url.toLowerCase().startsWith("checkuserlogin") && (StringUtils.isLocalUrl(finalUrl) || StringUtils.isAppLink(finalUrl))) { //只为本站及商城页面校验登录

                // With an account already cached, the user info is posted right away; otherwise
                // login opens, and needLoginCheck makes onResume post the info afterwards.
                needLoginCheck = true;
                if (getAccountInfo() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    new OneKeyLoginHelper(activity, context, bundle);
                } else {
                    reloadYouzanPage();
                }
                return true;

            } else if (url.toLowerCase().startsWith("xkyvote://checkuserlogin")) {
                // Both xkyvote checks are answered by the helpers below and never loaded.
                checkLoginCallback(url);
                return true;
            } else if (url.toLowerCase().startsWith("xkyvote://envcheck")) {
                handleEnvCheck(url);
                return true;
            } else if (url.contains("goappreciate://")) {
                // The fast-click guard drops repeated taps; the helper gets the activity's detail
                // layout and this fragment.
                if (ClickGuard.isFastClick()) return true;
                AppreciateHelper appreciateHelper = new AppreciateHelper(activity, activity.findViewById(R.id.linkandadvdetail_ll), HomeWebViewFragment.this);
                appreciateHelper.handleUrl(url);
                return true;
            } else if (StringUtils.isLinkUrl(url)) {
                // xky_newpage=0 forces the link to load in this WebView, whatever the hit type.
                if (url.contains("xky_newpage=0")) {
                    webView.loadUrl(url,WebViewUtils.getRefererHeaders(webView.getUrl()));
                    return true;
                }
                if (!StringUtils.isBlank(url)) {
                    // For app links, hit type 0 or missing hit information loads the link here
                    // with a referer header; any other hit type returns false so the WebView loads
                    // it itself.
                    WebView.HitTestResult hit = view.getHitTestResult();
                    Logger2.debug(logTag, logTag + "-BaseFragment-hit-" + hit);
                    if (hit != null) {
                        int hitType = hit.getType();
                        Logger2.debug(logTag, logTag + "-BaseFragment-hitType-" + hitType);
                        if (hitType == 0) {
                            view.loadUrl(url,WebViewUtils.getRefererHeaders(view.getUrl()));
                        } else {
                            return false;
                        }
                    } else {
                        view.loadUrl(url,WebViewUtils.getRefererHeaders(view.getUrl()));
                    }
                }
                return true;
            } else if (!StringUtils.isBlank(url) && (url.startsWith("http") || url.startsWith("https"))) {
                // The same xky_newpage=0 override applies to plain web links.
                if (url.contains("xky_newpage=0")) {
                    webView.loadUrl(url,WebViewUtils.getRefererHeaders(webView.getUrl()));
                    return true;
                }
                WebView.HitTestResult hit = view.getHitTestResult();
                Logger2.debug(logTag, logTag + "-BaseFragment-hit-" + hit);
                if (hit != null) {
                    int hitType = hit.getType();
                    Logger2.debug(logTag, logTag + "-BaseFragment-hitType-" + hitType);
                    // 点击的是图片链接
                    if (hitType == 7 || hitType == 8) {
                        // Hit types 7 and 8 open an http or https URL in a separate web page
                        // screen that carries the column name, instead of navigating here.
                        if (!StringUtils.isBlank(url)) {
                            if (url.startsWith("http://") ||
                                    url.startsWith("https://")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("columnName", parentColumnName);
                                ColumnNavigator.openWebPage(context, bundle);
                            }
                        }
                        return true;
                    }
                    // Hit type 0 loads a different URL here; a URL equal to the current page is
                    // left to the base client.
                    if (hitType == 0) {
                        if (!url.equals(finalUrl)) {
                            view.loadUrl(url,WebViewUtils.getRefererHeaders(view.getUrl()));
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        return true;
                    }
                    // Other hit types let the WebView handle the navigation itself.
                    return false;
                } else
                    view.loadUrl(url,WebViewUtils.getRefererHeaders(view.getUrl()));
                return true;
            } else
                return true;

        }

    }

    /**
     * Answers an envcheck request using notLogin from the last checkLoginCallback. With not_login
     * set, a logged-in user with base info gets a positive user-info callback, and anyone else is
     * sent to login with signing deferred to onResume. Otherwise the page gets the negative
     * callback.
     */
    private void handleEnvCheck(String url) {

        try {
            if (notLogin) {
                if (LoginState.isLogin && LoginState.baseInfo != null) {
                    WebViewUtils.evaluateUserInfoCallback(true, url, webView, null);
                } else {
                    pendingLoginRedirect = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    new OneKeyLoginHelper(activity, context, bundle);
                }
            } else {
                WebViewUtils.evaluateUserInfoCallback(false, url, webView, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the page signature. siteID, uid and deviceID are added to the callback's query
     * pieces, the pieces are sorted by first character only and joined with '&', and the signing
     * secret is appended before digesting. For example, [b=2, a=1] becomes
     * a=1&b=2&deviceID=…&siteID=…&uid=…. Collections.sort is stable, so pieces sharing a first
     * character keep their order, and upper-case letters sort before lower-case ones. Requires
     * queryParams from checkLoginCallback.
     */
    private String loadSignedUrl() {
        HashMap<String, String> commomMap = ApiUrls.getCommonParams();
        String uid = commomMap.get("uid");
        queryParams.add("siteID=" + WebViewUtils.getSiteId());
        queryParams.add("uid=" + uid);
        queryParams.add("deviceID=" + commomMap.get("deviceID"));
        Collections.sort(queryParams, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return Character.compare(s1.charAt(0), s2.charAt(0));
            }
        });
        String paramString = "";
        for (int index = 0; index < queryParams.size(); index++) {
            paramString += ((index == 0) ? "" : "&") + queryParams.get(index);
        }
        String pageSign = WebViewUtils.digest(paramString + WebViewUtils.getSignSecret());
        loadUrlWithSign(pageSign);
        return pageSign;
    }
    /**
     * Set in readArguments for signed URLs; load paths then sync user cookies into the WebView
     * before loading.
     */
    private boolean needsSignedUrl;

    /**
     * Removes the exact substrings uid=0 and uid="" from callbackUrl, appends siteID, uid,
     * deviceID and pageSign, and loads the result without a referer header. The result is stored
     * back into callbackUrl, so each call builds on the previous value.
     */
    private void loadUrlWithSign(String pageSign) {
        HashMap<String, String> commomMap = ApiUrls.getCommonParams();
        String uid = commomMap.get("uid");
        String deviceID = commomMap.get("deviceID");
        callbackUrl = callbackUrl.replace("uid=0", "").replace("uid=\"\"", "");
        callbackUrl = callbackUrl + "&siteID=" + WebViewUtils.getSiteId() + "&uid=" + uid + "&deviceID=" + deviceID + "&pageSign=" + pageSign;
        webView.loadUrl(callbackUrl);
    }

    /**
     * Creates the native side of the store_app bridge; JavascriptBridge forwards page calls here
     * on the WebView's thread.
     */
    private void setupStoreBridge() {
        shareCallback = new ShareCallback() {

            @Override
            public void showShareDialog(String title, String webUrl, String description, String picture) {

                // The share request is ignored unless the page supplies both a title and a URL.
                if (StringUtils.isBlank(title) || StringUtils.isBlank(webUrl)) {
                    return ;
                }
                // 调用分享
                NewShareAlertDialogRecyclerview alertDialog = new NewShareAlertDialogRecyclerview(context, title, column != null ? column.columnId : -1,
                        parentColumnName, description,
                        "0", "-1",
                        picture,
                        webUrl,
                        attId + "", String.valueOf(attId), null, null);
                alertDialog.setup(activity, false, 12);
                alertDialog.setShareType("4");
                alertDialog.initView();
                alertDialog.show();
            }

            @Override
            public void checkIsLogin(WebView webview) {
                Logger2.e("store", "checkIsLogin");
                // Replies by calling the page's checkIsLogin function with 'true' only when logged
                // in with a cached account.
                if(LoginState.isLogin && !(getAccountInfo() == null)){
                    //已登录的状态
                    webview.loadUrl("javascript: checkIsLogin('true')", WebViewUtils.getRefererHeaders(webview.getUrl()));
                } else {
                    //未登录的状态
                    webview.loadUrl("javascript: checkIsLogin('false')", WebViewUtils.getRefererHeaders(webview.getUrl()));
                }
            }

            @Override
            public void setBottomColumnsVisiable(WebView webview, boolean isVisiable) {
                Logger2.e("store", "setBottomColumnsVisiable");
                // Only the two home activities can show or hide the bottom columns; in any other
                // activity the call is ignored.
                if(isHomeActivity()) {
                    ((HomeActivity)activity).setBottomColumnShowOrHide(isVisiable);
                } else if(activity instanceof HomeActivityNew) {
                    ((HomeActivityNew)activity).setBottomColumnShowOrHide(isVisiable);
                }
            }

            @Override
            public void webviewGoBack(WebView webview) {
                // 首页中返回首页栏目，否则通知关闭并结束当前页面
                Logger2.e("store", "webviewGoBack");
                if(isHomeActivity()) {
                    ((HomeActivity)activity).goToHome(0);
                } else if(activity instanceof HomeActivityNew) {
                    ((HomeActivityNew)activity).goToHome(0);
                } else {
                    // 回退
                    EventBus.getDefault().post(new EventMessages.CloseWebViewEvent(true));
                    // CloseWebViewEvent is posted before the activity finishes.
                    activity.finish();
                }
            }

            @Override
            public void setTitleVisiable(WebView webview, boolean isTitleVisiable, String currentColumnName) {
                Logger2.e("store", "setTitleVisiable");
                if(isHomeActivity()) {
                    ((HomeActivity)activity).setCurrentColumnName(webview, isTitleVisiable, currentColumnName);
                } else if(activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).setCurrentColumnName(webview, isTitleVisiable, currentColumnName);
                }
            }

            @Override
            public void onWebViewHide(WebView webview) {
            }

        };
    }

    public boolean isHomeActivity() {
        return activity != null && activity instanceof HomeActivity;
    }

    public class JavascriptBridge {
        @JavascriptInterface
        public void checkIsLogin() {
            if(!isYouzanPage && shareCallback != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareCallback.checkIsLogin(webView);
                    }
                });
            }
        }
        @JavascriptInterface
        public void setBottomColumnsVisiable(boolean isVisiable) {
            if(!isYouzanPage && shareCallback != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareCallback.setBottomColumnsVisiable(webView, isVisiable);
                    }
                });
            }
        }

        @JavascriptInterface
        public void setTitleVisiable(boolean isVisiable, String currentColumnName) {
            if(!isYouzanPage && shareCallback != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareCallback.setTitleVisiable(webView, isVisiable, currentColumnName);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showShareDialog(String title, String webUrl, String description, String picture) {
            if(!isYouzanPage && shareCallback != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareCallback.showShareDialog(title, webUrl, description, picture);
                    }
                });
            }

        }

        @JavascriptInterface
        public void webviewGoBack() {
            if(!isYouzanPage && shareCallback != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareCallback.webviewGoBack(webView);
                    }
                });
            }
        }
    }

    /**
     * 判断当前tab是否在第一显示页面
     */
    private boolean isCurrentTab() {
        // True unless the parent is a NewsViewPagerFragment showing a different position. For
        // example, fragmentIndex 2 with the pager on position 0 gives false.
        boolean isValid = false;
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null || !(parentFragment instanceof NewsViewPagerFragment) ||
                ((NewsViewPagerFragment) parentFragment).getCurrentPosition() == fragmentIndex) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Receives the final URL from every openAppLink call in this class.
     */
    ResultCallback urlLoadCallback = new ResultCallback<String>() {

        @Override
        public void onStart() {
            // Clears url and marks the page as remote. A logged-out user also has needsReload
            // cleared, so onFirstUserVisible will not open login for this load.
            url = "";
            isRemoteUrl = true;
            if (!LoginState.isLogin) {
                needsReload = false;
            }
        }

        @Override
        public void onFail(String msg) {
        }

        @Override
        public void onSuccess(String msg) {
            // url is cleared before the comparison, so any non-empty result counts as new. It
            // becomes url, urlChangedFromServer is set so reloadWebView later reuses the loaded
            // page's URL, and it is loaded.
            url = "";
            if (!url.equals(msg)) {
                url = msg;
                isRemoteUrl = true;
                urlChangedFromServer = true;
                webView.loadUrl(url,WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        }
    };


    /**
     * The spinner stays hidden during a user refresh, which has its own indicator.
     */
    public void showLoading() {
        if (!isRefreshing)
            proNewslist.setVisibility(View.VISIBLE);
    }


    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);

    }

    /**
     * 是否远程链接
     */
    private boolean isRemoteUrl = false;
    /**
     * 是否已经从服务端拿回了带签名的新链接
     */
    private boolean urlChangedFromServer = false;


    /**
     * Load errors only hide the spinner; the error layout is driven by showErrorView.
     */
    public void showError(String msg) {
        proNewslist.setVisibility(View.GONE);
    }


    public void showNetError() {
        proNewslist.setVisibility(View.GONE);
    }
    /**
     * 无权限
     */
    private void showColumnRestrictError(boolean isShow) {
        // Shows the 'no permission' hint when logged in but not in an allowed group, and the login
        // hint otherwise. The click listener is set only when the layout turns visible. On click,
        // a disallowed logged-in user gets nothing, a logged-in user with a loaded page just hides
        // the view, one with a cached account hides it and reloads, and anyone else goes to login.
        if (isShow) {
            restrict_error_tv.setText(getResources()
                    .getString(
                            !this.userGroupAllowed && LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 已登录，没有权限
                        if (!userGroupAllowed && LoginState.isLogin)
                            return;
                        if (LoginState.isLogin && pageLoadedOnce) {
                            showColumnRestrictError(false);
                        } else if (LoginState.isLogin && getAccountInfo() != null) {
                            showColumnRestrictError(false);
                            reloadWebView();
                        }
                        // 未登录
                        else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(activity, context, bundle);
                        }
                    }
                });
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE)
                layout_column_restrict_error.setVisibility(View.GONE);
        }
    }

    /**
     * 登录成功后的处理逻辑
     */
    private void onLoginSuccess() {
        // Handles request 16 returning OK by calling getAccountInfo; the returned value is not
        // used.
        getAccountInfo();
    }

    /**
     * 通知用户已登录状态,并尝试加载此页面(非远程:local url/远程:remote url）
     */
    private void reloadWebView() {
        // For remote links, isSameURL is taken before url is restored from originalUrl. The link
        // is resolved only when it differs from the page shown and this is the current tab. The
        // link sent is the loaded page's URL when logged in and urlChangedFromServer is set, url
        // when logged in otherwise, and originalUrl when logged out. Local pages sync cookies for
        // signed URLs and load url directly; the store browser just reloads.
        if (!isYouzanPage) {
            if (isRemoteUrl) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                String currentUrl = webView.getUrl();
                boolean isSameURL = url.equals(currentUrl);
                if (LoginState.isLogin && StringUtils.isEmpty(url))
                    url = originalUrl;
                if (!isSameURL && isCurrentTab()) {
                    String loginurl = "";
                    if (LoginState.isLogin)
                        loginurl = urlChangedFromServer ? currentUrl : url;
                    else
                        loginurl = originalUrl;
                    StringUtils.openAppLink(loginurl, activity, false, urlLoadCallback);
                }
            } else {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                if (needsSignedUrl) {
                    WebViewUtils.syncUserCookies(url, webView, null);
                }
                webView.loadUrl(url,WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        } else{
            youzanBrowser.loadUrl(url,WebViewUtils.getRefererHeaders(youzanBrowser.getUrl()));
        }
    }

    /**
     * Switching home tabs loads this local page when the target tab is the store page index, and
     * blanks a non-store WebView otherwise. The local currentIndex shadows the field and holds the
     * target tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.ColumnSwitchEvent event) {
        if (isHomeActivity()) {
            int preIndex = event.fromIndex;
            int currentIndex = event.toIndex;
            if (preIndex != currentIndex) {
                if (activity != null && activity instanceof HomeActivity) {

                    if (!isYouzanPage && currentIndex == ((HomeActivity) activity).storePageIndex && !isRemoteUrl) {
                        webView.loadUrl(url,WebViewUtils.getRefererHeaders(webView.getUrl()));
                    } else if (!isYouzanPage) {
                        webView.loadUrl("about:blank");
                    }
                }
            }
        }
    }

    int currentIndex = 0; // 当前Fragment在首页中的索引
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerHomeSelectFinish(EventMessages.SelectFinishEvent event) {
        // Home-screen picker results go to onActivityResult: 909 when the pending accept type
        // contains video, 188 otherwise. Without a pending type the event is ignored.
        if(event != null && event.data != null && !StringUtils.isEmpty(acceptType)) {
            onActivityResult(acceptType.contains("video") ? 909 : 188, Activity.RESULT_OK, event.data);
            return;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(EventMessages.LogoutEvent event) {
        // The sticky event is removed first so it is not delivered again; the page is then told to
        // log out, and signed pages reload.
        EventBus.getDefault().removeStickyEvent(event);
        notifyUserLogout();
        if (StringUtils.isSignedUrl(url)) {
            reloadWebView();
        }
    }

    ObjectAnimator showAnimator = null;
    ObjectAnimator hideAnimator = null;

    /**
     * 是否在此Webivew里面显示出错页面（例如：无网络），true － 显示；false - 不显示
     *
     * @param isShowError 表示显示错误，否则表示正常
     */
    public void showErrorView(boolean isShowError) {
        Logger2.debug(logTag, logTag + "-showError-isShowError-" + isShowError);
        // Does nothing once the fragment is detached, removed or not added. Every visibility
        // change is posted, so it runs after changes already queued, in the order posted.
        if (isDetached() || !isAdded() || isRemoving()) {
            return;
        }
        if (isShowError) {
            layoutError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }, 0);
            flHomeWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flHomeWebview.setVisibility(View.GONE);
                }
            }, 0);

            layout_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout_content.setVisibility(View.GONE);
                }
            }, 0);

        } else {
            layoutError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutError.setVisibility(View.GONE);
                }
            }, 0);
            flHomeWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flHomeWebview.setVisibility(View.VISIBLE);
                }
            }, 0);

            // Restoring keeps layout_content hidden under the same rcb and remote rule as
            // initViews.
            if(url.contains("rcb") || isRemoteUrl) {

            } else {
                layout_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout_content.setVisibility(View.VISIBLE);
                    }
                }, 0);
            }

        }
    }

    /**
     * Loading text goes through the handler, so callers on upload threads update the dialog on the
     * handler's thread. Nothing is sent once the activity is destroyed or finishing.
     */
    public void showLoadingMessage(String message) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = message;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Only a true value dismisses the dialog; false leaves it showing.
     */
    public void dismissLoadingDialog(boolean dismiss) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = dismiss;
        handler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the base class tears down, and EventBus is unregistered
        // afterwards.
        releaseWebView(null, webView);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }

    public YouzanBrowser getYouzanBrowser() {
        return youzanBrowser;
    }

    /**
     * Tries the store browser's pageGoBack first and calls goBack only when that fails; the
     * returned flag reports only the first attempt.
     */
    public boolean goBackInWebView() {
        boolean canGoBack = youzanBrowser.pageGoBack();
        Logger2.debug(logTag,logTag+"-onWebViewBackPressed-youzan-isCanGoBack-"+ canGoBack);
        if (!canGoBack) {
            youzanBrowser.goBack();
        }
        return canGoBack;
    }

    /**
     * Calls the page's setSubmitFile with a JSON object holding the keys acceptType and url. It
     * runs on the UI thread when DeviceUtils says it is needed, then clears acceptType.
     */
    private void sendSubmitFile(String path) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("acceptType", acceptType);
            obj.put("url", path);
            String url =  "javascript: setSubmitFile("
                    + obj.toString() + ")";
            if(DeviceUtils.needRunOnUiThread()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                    }
                });
            } else {
                webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));

            }
            acceptType = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Attached to webView. Both legacy openFileChooser variants and onShowFileChooser store the
     * page's callback and open the camera or album chooser. Returning true from onShowFileChooser
     * commits to answering the callback later, which handleFileChooserResult or the permission
     * refusal does.
     */
    private class FileChooserChromeClient extends BaseWebChromeClient {

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Requested resources are granted only to origins that StringUtils treats as local;
            // all others are denied.
            Logger2.e(logTag, "onPermissionRequest ... 通知主机应用程序Web内容请求访问指定资源的权限，并且当前未授予或拒绝权限 ");
            super.onPermissionRequest(request);
            if (StringUtils.isLocalUrl(String.valueOf(request.getOrigin()))) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            super.openFileChooser(uploadMsg, acceptType);
            fileCallback = uploadMsg;
            openCameraOrGallery();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            super.openFileChooser(uploadMsg, acceptType, capture);
            fileCallback = uploadMsg;
            openCameraOrGallery();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // handleFileChooserResult answers fileChooserCallback.
            uploadCallbacks = filePathCallback;
            fileChooserCallback = filePathCallback;
            openCameraOrGallery();
            return true;
        }

        public FileChooserChromeClient() {
            super(HomeWebViewFragment.this);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Applies the same back and close rule as the store client, without touching the
            // refresh indicator or pageLoadedOnce.
            if (!isDetached() && !isRemoving() && isAdded() && context != null) {
                if (newProgress == 100) {
                    proNewslist.setVisibility(View.GONE);
                    if (!hideBackButton && view != null && view.canGoBack()) {
                        imgbtnWebviewBack.setVisibility(View.VISIBLE);
                        img_close.setVisibility(View.VISIBLE);
                    } else {
                        imgbtnWebviewBack.setVisibility(View.GONE);
                        img_close.setVisibility(View.GONE);
                    }
                } else { // Loading
                    proNewslist.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * fileCallback holds the legacy single-URI callback and fileChooserCallback the array
     * callback; each is set to null once answered.
     */
    private ValueCallback<Uri> fileCallback;
    ValueCallback<Uri[]> uploadCallbacks;
    private Uri cameraImageUri;
    /**
     * Read when routing picker results to 909 or 188, and sent with the next submitted file;
     * sendSubmitFile clears it.
     */
    public String acceptType;
    private ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Asks for camera and storage permission, with a rationale chosen by isAuthorityDenied. On
     * refusal, any pending callback gets null, because a WebView file chooser stays blocked until
     * its callback is called, and the settings prompt opens. On approval, a timestamped JPEG file
     * is created, the camera intent is pointed at it, and a chooser offering album plus camera
     * starts with request code 1234.
     */
    private void openCameraOrGallery() {
        String rationale = "";
        if(appConfig.configBean.OverallSetting.isAuthorityDenied) {
            rationale = context.getResources().getString(R.string.permission_camera_rationale);
        } else {
            rationale = String.format(context.getResources().getString(R.string.permission_camera_rationale_denied),
                    "掌上阅读");
        }
        final String finalRationale = rationale;
        ((BaseActivity)activity).showPermissionDialog(rationale, new ResultCallback<Boolean>() {
            @Override
            public void onFail(Boolean aBoolean) {
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                ((BaseActivity)activity).onPermissionsGoSetting(finalRationale);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                //Create image file
                File file = AppPaths.createFile(DeviceUtils.getImageDir(context), "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg");
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //Control of different phone model
                if (Build.VERSION.SDK_INT > 23) {
                    cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cameraImageUri = FileProvider.getUriForFile(activity, "com.galvovex.pgcm.fileprovider", file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                } else {
                    cameraImageUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                }

                // Invoke system album
                Intent chooseAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Create a Selector to import pictures from the album and capture photos from the camera
                Intent chooserIntent = Intent.createChooser(chooseAlbumIntent, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
                startActivityForResult(chooserIntent, 1234);
            }

            @Override
            public void onStart() {

            }
        }, Manifest.permission.CAMERA , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Any OK result broadcasts a media scan for the camera file. An intent with data means an
     * album pick, and that URI is returned. An intent without data returns null. No intent means
     * the camera wrote to cameraImageUri, which is returned. A cancel returns null. Requires
     * fileChooserCallback, which onActivityResult checks.
     */
    private void handleFileChooserResult(final int resultCode, Intent intent) {
        Uri result=null;
        String description="";
        if (Activity.RESULT_OK == resultCode) {
            Intent data = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            data.setData(cameraImageUri);
            activity.sendBroadcast(data);
            if (intent != null) {
                Uri mResult = intent.getData();
                if (mResult != null) {
                    result = mResult;
                    description = "系统返回URI：" + result.toString();
                    fileChooserCallback.onReceiveValue(new Uri[]{result});
                } else {
                    fileChooserCallback.onReceiveValue(null);
                }
            } else {
                result = cameraImageUri;
                description = "自定义结果："+result.toString();
                fileChooserCallback.onReceiveValue(new Uri[]{result});
            }
        } else {
            fileChooserCallback.onReceiveValue(null);
        }
        fileChooserCallback = null;
    }


    private float touchStartX = 0;

    private float touchStartY = 0;

    int scrollY = 0;

    private String callbackUrl = "";

    protected Boolean isTrue = Boolean.TRUE;

    private int maxProgressFlag = 100;

    /**
     * Read from thisAttID, or 0 when absent; passed to the share dialogs as text.
     */
    private int attId = 0;

    /**
     * Routes by request code. 16 runs onLoginSuccess on OK and goBackInWebView otherwise, 1234
     * answers the file chooser, 188 and 909 take images and video from the picker, and any other
     * code goes to the store browser's file handling. The base class is called afterwards in every
     * case except an oversized video, which returns early.
     */
    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        switch (requestCode) {
            case 16:
                Logger2.debug(logTag,logTag+"-youzan-onActivityResult-1-");
                if (resultCode == Activity.RESULT_OK) {
                    Logger2.debug(logTag,logTag+"-youzan-onActivityResult-2-");
                    onLoginSuccess();
                } else {
                    Logger2.debug(logTag,logTag+"-youzan-onActivityResult-3-");
                    goBackInWebView();
                }
                break;
            case 1234:
                if(fileChooserCallback != null) {
                    handleFileChooserResult(resultCode, intent);
                }
                break;
            case 188:
                if(intent != null) {
                    selectedImages = PictureSelector.obtainSelectorList(intent);
                    selectedImagePaths.clear();
                    for (LocalMedia media : selectedImages) {
                        String path = "";
                        // From Android Q the real path is used instead of getPath.
                        if (DeviceUtils.isAndroidQOrAbove()) {
                            path = media.getRealPath();
                        } else {
                            path = media.getPath();
                        }
                        selectedImagePaths.add(path);
                    }
                    startImageUpload();
                }
            break;
            case 909:
                if(intent != null) {
                    selectedMedia = PictureSelector.obtainSelectorList(intent);
                        if(selectedMedia != null && selectedMedia.size() > 0) {
                            selectedVideoPaths.clear();
                            LocalMedia media = selectedMedia.get(0);
                            String path = "";
                            if (DeviceUtils.isAndroidQOrAbove()) {
                                path = media.getRealPath();
                            } else {
                                path = media.getPath();
                            }
                            selectedVideoPaths.add(path);

                            // 100 * 1024 * 1024 is 104,857,600 bytes. A larger video is rejected
                            // after its path has already been recorded, and no upload starts.
                            if(media.getSize() > (100 * 1024 * 1024)) {
                                ToastUtils.show("视频不能大于" + 100 + "MB,请重新选择");
                                return;
                            }
                            startVideoUpload();
                        } else {
                            ToastUtils.show("视频选择失败,请重试");
                        }
                }
            break;
            default:
                Logger2.debug(logTag,logTag+"-youzan-onActivityResult-4-");
                if(youzanBrowser != null)
                    youzanBrowser.isReceiveFileForWebView(requestCode, intent);
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Each path is used as both key and value, so duplicate paths collapse to one entry.
     * compressImages then drives the callbacks below in order: compress start, compress progress,
     * and compress end, which starts the upload and its own start, progress and end callbacks.
     */
    private void startImageUpload() {
        imageUploader = new ImageUploader(context, this, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean response) {
            }

            @Override
            public void onFail(Boolean msg) {
            }

        });

        HashMap<String, String> map = new HashMap<String, String>();
        for (int k = 0; k<  selectedImagePaths.size(); k++) {
            map.put(selectedImagePaths.get(k), selectedImagePaths.get(k));
        }
        imageUploader.compressImages(map);
    }

    /**
     * Compresses the first selected video into a fixed file name in the video directory, so each
     * run overwrites the previous output, and then uploads it. Progress text updates the loading
     * dialog. Completion dismisses the dialog and hands a non-empty URL to the page; any failure
     * releases the uploader.
     */
    private void startVideoUpload() {
        String submitUrl = selectedVideoPaths.get(0);
        File f = new File(AppPaths.videoDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        File videoFile = new File(f, "VID_" + "thrid" + ".mp4");
        String compressFilePath = videoFile.getAbsolutePath();
        showLoadingMessage("正在初始化");
        if (videoUploader == null) {
            //视频压缩,上传
            videoUploader = new VideoUploader(context, submitUrl, compressFilePath, "activites_cache_") {
                @Override
                public boolean isNeedCompress() {
                    return true;
                }
            };
            videoUploader.setOnCompressProgressListener(new VideoUploader.OnCompressProgressListener() {
                @Override
                public void onProgress(int progress) {
                    showLoadingMessage(getResources().getString(R.string.upload_ing_hint, "视频") + progress + "%");
                }
            });
            videoUploader.setOnUploadProgressListener(new VideoUploader.OnUploadProgressListener() {
                @Override
                public void onProgress(long progress) {
                    showLoadingMessage(getResources().getString(R.string.upload_ing_hint2, "视频") + progress + "%");
                }
            });
            videoUploader.setOnCompleteListener(new VideoUploader.OnCompleteListener() {
                @Override
                public void onComplete(boolean isUploadSuccess, String videoUrl) {
                    dismissLoadingDialog(true);
                    if (isUploadSuccess) {
                        if (!StringUtils.isBlank(videoUrl)) {

                            if (webView != null) {
                                sendSubmitFile(videoUrl);
                            }
                        } else {
                            videoUploader.release();
                        }
                    } else {
                        videoUploader.release();
                    }
                }
            });
        }
        // prepare and start run on every call, including reuse of an existing uploader.
        videoUploader.prepare();
        videoUploader.start();
    }

    @Override
    public void onStartCompressImages() {
        showLoadingMessage(getResources().getString(R.string.upload_compress_start_hint, "图片"));
    }

    @Override
    public void onCompressImagesProgress(int percent) {
        // Progress callbacks may arrive off the UI thread, so the text update is posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int realPercent = percent;
                showLoadingMessage(getResources().getString(R.string.upload_ing_hint, "图片") + realPercent + "%");
            }
        });

    }

    @Override
    public void onEndCompressImages(LinkedHashMap<String, String> headImages) {
        // The compressed images are uploaded with the fixed arguments activity and pic.
        imageUploader.uploadImages("activity", "pic", headImages);

    }

    @Override
    public void onStartUploadedImages() {
        showLoadingMessage(getResources().getString(R.string.upload_start_hint, "图片"));
    }

    @Override
    public void onUploadImagesProgress(int percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int realPercent = percent;
                showLoadingMessage(getResources().getString(R.string.upload_ing_hint2, "图片") +
                        realPercent + "%");
                // At 100 percent the dialog is dismissed; onEndUploadedImages then submits each
                // URL.
                if (percent == 100) {
                    dismissLoadingDialog(true);
                }
            }
        });
    }

    @Override
    public void onEndUploadedImages(HashMap<String, String> imagesPath) {
        // Each uploaded URL is sent to the page separately, in the map's iteration order.
        ArrayList<String> imageRealPath = new ArrayList<>();
        for (Map.Entry<String, String> entry : imagesPath.entrySet()) {
            imageRealPath.add(entry.getValue());
            if (webView != null) {
                sendSubmitFile(entry.getValue());
            }
        }

        Logger2.e(logTag, "oss图片地址：" + imageRealPath.toString());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming unhidden runs the visibility logic again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onFirstUserVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending login check takes precedence over a pending signed redirect. The redirect runs
        // on the next resume whatever the login outcome was.
        if (needLoginCheck) {
            reloadYouzanPage();
            needLoginCheck = false;
        } else if (pendingLoginRedirect) {
            pendingLoginRedirect = false;
            loadSignedUrl();
        }
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        // onFirstUserVisible runs on every resume and every unhide, not only the first.
        onFirstUserVisible();
    }

    @Override
    protected void onFirstUserVisible() {
        // For remote links: when logged in, reload. When logged out with needsReload set and this
        // tab current, open login once, after the parent pager and the home activity index confirm
        // that this fragment is really on screen. When logged out otherwise, clear url and load it
        // empty.
        if(isRemoteUrl) {
            if (LoginState.isLogin) {
                reloadWebView();
            } else if (needsReload && getParentFragment() != null && isCurrentTab()) {
                if (ClickGuard.isFastClick()) return;
                if (getParentFragment() != null){
                    if (getParentFragment()instanceof NewsViewPagerFragment && ((NewsViewPagerFragment) getParentFragment()).getCurrentPosition() != fragmentIndex) return;
                    if(activity != null && activity instanceof HomeActivity){
                        if (((HomeActivity) activity).currentIndex != currentIndex) return;
                    } else if(activity instanceof HomeActivityNew) {
                        if(((HomeActivityNew)activity).currentIndex != currentIndex) return;
                    }

                }
                if(getParentFragment() == null) {
                    if(activity != null && activity instanceof HomeActivity){
                        if (((HomeActivity) activity).currentIndex != currentIndex) return;
                    } else if(activity instanceof HomeActivityNew) {
                        if(((HomeActivityNew)activity).currentIndex != currentIndex) return;
                    }
                }
                needsReload = false;
                new OneKeyLoginHelper(activity, context, null);
            } else if (!LoginState.isLogin) {
                url = "";
                if (needsSignedUrl) {
                    WebViewUtils.syncUserCookies(url, webView, null);
                }
                webView.loadUrl(url,WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        } else {
            // For local pages, a column with a nonzero access type is checked against the user's
            // groups. Allowed and logged in hides the restriction view and reloads, unless a page
            // has already loaded or the URL is signed; every other case shows the restriction
            // view. Columns with access type 0, or no column, reload unsigned URLs when the parent
            // is visible.
            if (column != null) {
                int accessType = column.accessType;
                if (accessType != 0) {
                    userGroupAllowed = ((BaseActivity)activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
                    if (userGroupAllowed) {
                        if (LoginState.isLogin) {
                            showColumnRestrictError(false);

                            if (pageLoadedOnce || StringUtils.isSignedUrl(url)) {
                                return;
                            } else{
                                if(isFragmentVisible(getParentFragment()))
                                reloadWebView();
                            }


                        } else {
                            showColumnRestrictError(true);
                        }
                    } else {
                        showColumnRestrictError(true);
                    }
                    return;
                }
            }
            if(!StringUtils.isSignedUrl(url)) {
                if(isFragmentVisible(getParentFragment()))
                reloadWebView();
            }
        }
    }

    /**
     * The sticky login event is removed so it is handled once. Only signed URLs reload, and
     * reloadWebView syncs the new user cookies for them first.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(EventMessages.LoginEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (StringUtils.isSignedUrl(url)) {
            reloadWebView();
        }
    }
}
