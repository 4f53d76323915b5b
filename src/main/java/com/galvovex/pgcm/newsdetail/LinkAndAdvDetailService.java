/*
 * Shows a web page for a link or advertisement article inside a WebView and adds a native bottom
 * bar for praise, collect, comment and share. The nested activity builds the page URL from its
 * launch bundle in readArguments and sets up the WebView and its clients in initWebView. initData
 * then calls loadData, which attaches the NewsDetailParams presenter and loads the page. The page
 * talks back through custom-scheme URLs caught in shouldOverrideUrlLoading, which cover login
 * checks, signed callbacks, sharing and payment, and through JavaScript functions that the
 * activity calls with loadUrl. Picked images and videos are compressed and uploaded, and the
 * resulting URLs are handed back to the page. The outer service is started in initWebView and
 * stopped in onDestroy.
 */
package com.galvovex.pgcm.newsdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtil;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.activites.upload.VideoUploader;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.common.EventMessages.LoginRefreshEvent;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.model.VoteShareParamBean;
import com.galvovex.pgcm.home.ui.WebViewBridge;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.ArticleStatDyBean;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.presenter.NewsDetailParams;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.galvovex.pgcm.wxapi.AppreciateHelper;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state and does no work apart from logging each start request; the detail activity below
 * starts it in initWebView and stops it in onDestroy.
 */
public class LinkAndAdvDetailService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * START_NOT_STICKY means the system does not recreate this service after killing its process,
     * so a start request lasts only as long as the process that sent it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Returning null makes the service start-only; a caller of bindService gets no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hosts one link or advertisement page with a top toolbar styled from readApp.configBean and a
     * bottom bar whose buttons send events through ActivityEventModel. Much of its state is set by
     * the web page itself, through URLs intercepted by the WebViewClient and through JavaScript
     * functions such as userLogout, appreciateResult and setSubmitFile that the activity calls on
     * the page.
     */
    public static class LinkNewsDetailActivity extends WebViewBaseActivity implements NewsDetailView, View.OnTouchListener,
            LoadView, com.luck.picture.lib.basic.IBridgePictureBehavior, ImageUploadCallback {

        /**
         * Kept weak so that a finished activity can still be collected; onCreate overwrites it
         * each time, so finishLinkAdvActivity can only reach the instance created last.
         */
        private static WeakReference<LinkNewsDetailActivity> instanceRef;

        /**
         * Most cases first ask ClickGuard.isFastClick and drop the tap when it returns true, so a
         * quick double tap can't send two praise or collect events. The back view and the view
         * with the numeric id follow the same exit rule: a fromGetui page leaves through
         * fromGetuiFinish; otherwise WebView history goes back one step at a time, and the
         * activity finishes only when no history is left. The numeric-id case skips the fast-click
         * check.
         */
        @OnClick({R.id.errorLayout, R.id.lldetail_back, R.id.img_btn_detail_share, R.id.img_btn_detail_collect,
                R.id.img_btn_detail_collect_cancle, R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, 2131297502,
                R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_close})
        public void onClick(View view) {
            switch (view.getId()) {
                // The flags are reset before loadData so that the next onPageFinished can mark the
                // page as loaded again; if loadFailed stayed true, pageLoaded would stay false and
                // the error layout would come straight back.
                case R.id.errorLayout:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    loadFailed = false;
                    pageLoaded = false;
                    setLoading(true);
                    hasError = false;
                    layoutError.setVisibility(View.GONE);
                    loadData();
                    break;
                case R.id.lldetail_back:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else
                            finish();
                    }
                    break;
                case 2131297502:
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else
                            finish();
                    }
                    break;
                case R.id.img_btn_comment_publish:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    gotoCommentActivity(true);
                    break;
                case R.id.img_btn_commont_viewer:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    gotoCommentActivity(false);
                    break;
                case R.id.img_btn_detail_share:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    shareShow();
                    break;
                // A praise event is sent only when the article is not already praised;
                // priseOperator(false), which the cancel button below reaches, only shows a toast,
                // so a praise can't be withdrawn from this screen.
                case R.id.img_detail_praise:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (!isPraised)
                        priseOperator(true);
                    break;
                case R.id.img_detail_praise_cancle:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    priseOperator(false);
                    break;
                // collectOperator opens login when the user is signed out; otherwise it sends
                // event type 6 to collect or type 7 to cancel.
                case R.id.img_btn_detail_collect:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    collectOperator(true);
                    break;
                case R.id.img_btn_detail_collect_cancle:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    collectOperator(false);
                    break;
                // Finishes at once and skips WebView history; onProgressChanged makes img_close
                // visible only when the page can go back.
                case R.id.img_close:
                    finish();
                    break;
                default:
                    break;
            }
        }

        /**
         * vLinkAndAdvDetailContent is the middle content area: onShowCustomView hides it during
         * fullscreen video, and applyToolbarStyle pushes it down by the status bar height when the
         * toolbar is not topped.
         */
        @BindView(R.id.v_link_and_adv_detail_content)
        public View vLinkAndAdvDetailContent;
        @BindView(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;
        @BindView(R.id.lldetail_back)
        public LinearLayout backBtn;
        @BindView(R.id.img_btn_detail_share)
        public ImageButton shareBtn;
        /**
         * praiseBtn and praiseCancleBtn form a pair that showPriseBtn shows one at a time;
         * collectBtn and collectCancleBtn form a second pair that showCollectBtn toggles the same
         * way.
         */
        @BindView(R.id.img_detail_praise)
        public ImageButton praiseBtn;
        @BindView(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;
        @BindView(R.id.img_btn_detail_collect)
        public ImageButton collectBtn;
        @BindView(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;
        @BindView(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;
        @BindView(R.id.img_btn_commont_viewer)
        ImageButton imgBtnCommontViewer;
        @BindView(R.id.tv_detail_comment_num)
        public TypefaceTextView commentNumTV;
        @BindView(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;
        @BindView(R.id.tv_detail_share_count_num)
        public TextView tv_detail_share_count_num;
        @BindView(R.id.tv_home_title)
        TextView tv_home_title;
        @BindView(R.id.tv_home_img)
        ImageView tvHomeImg;
        /**
         * The loading spinner; setLoading(boolean) shows or hides it and tints it with dialogColor
         * on each call.
         */
        @BindView(2131296515)
        AVLoadingIndicatorView nfProgressBar;

        /**
         * Runs the base setup first, then applies this page's policy: credit behaviour for the
         * column, comment visibility, the toolbar style, WebView settings, and the chrome and view
         * clients that handle loading progress, fullscreen video and URL interception. It ends by
         * adding webView to mLayoutNewDetal and tinting the comment and share icons.
         */
        @Override
        public void initWebView() {
            super.initWebView();
            if (column != null) {
                readApp.commitColumnJiFenBehavior(column.columnId + "", column.columnName);  //统计积分
            }
            // This runs after readArguments has set discussClosed from the bundle, so
            // checkCloseAllComment can only turn comments off here; this method never sets the
            // value back to 0.
            if (checkCloseAllComment()) {
                discussClosed = 1; //评论都隐藏
            }

            // Stored in seconds; onDestroy subtracts it from its own seconds clock to get the
            // news_page_view duration.
            startTime = System.currentTimeMillis() / 1000;
            setSwipeBackEnable(false);
            // Paired with the stopService call in onDestroy.
            startService(new Intent(LinkNewsDetailActivity.this, LinkAndAdvDetailService.class));
            applyToolbarStyle();  //应用top_toolbar的style
            if (hideBottomButtons) {
                content_botom.setVisibility(View.GONE);  //都隐藏
            }
            if (discussClosed == 1) {//不允许评论  预览隐藏按钮
                commontBtn.setVisibility(View.INVISIBLE);
                commentNumTV.setVisibility(View.INVISIBLE);
            } else {
                commontBtn.setVisibility(View.VISIBLE);
                if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount)) {//显示评论数
                    commentNumTV.setVisibility(View.VISIBLE);
                } else {
                    commentNumTV.setVisibility(View.GONE);
                }
            }

            // Article type 8 and vote pages hide praise, comment and collect and show both blank
            // spacer views in their place; every other type shows the praise layout.
            if ("8".equalsIgnoreCase(articleType) || isVote) { //广告和投票详情 ，不显示赞
                layout_praise.setVisibility(View.GONE);
                commontBtn.setVisibility(View.INVISIBLE);
                commentNumTV.setVisibility(View.INVISIBLE);
                collect_parent_layout.setVisibility(View.GONE);
                blank_view1.setVisibility(View.VISIBLE);
                blank_view2.setVisibility(View.VISIBLE);
            } else {
                layout_praise.setVisibility(View.VISIBLE);
            }

            // The check stops a second call from registering the same subscriber twice, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(2); // 兼容模式，允许https和http混用
            }
            WebSettings webSettings = webView.getSettings();
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL); //容错处理
            // With caching turned off, every load goes back to the network, including retries
            // started from the error layout.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
            webSettings.setJavaScriptEnabled(true);//启用js脚本
            webSettings.setDomStorageEnabled(true);//开启DOM存储功能
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 23
                // 滚动事件，记录阅读进度
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        // contentHeight is the scrollable distance in screen pixels. Example:
                        // content 2000 at scale 1.0 in a view 800 high gives 1200; scrollY 600
                        // then gives 600 / 1200 = 0.5, while scrollY 1150 passes the 100 offset
                        // test (1250 > 1200) and counts as 1. When the page is shorter than the
                        // view, contentHeight is negative and any scroll gives 1.
                        contentHeight = webView.getContentHeight() * webView.getScale() - webView.getHeight();
                        if (scrollY + 100 > contentHeight) {// 加100 偏移量
                            scrollProgress = 1;
                        } else {
                            scrollProgress = scrollY / contentHeight;
                        }
                        // Truncates the float's text form to four characters, which leaves two
                        // decimals for values below 1. Example: 0.33333334 becomes "0.33", and 0.5
                        // stays "0.5" because its text is only three characters.
                        if (String.valueOf(scrollProgress).length() > 4) {
                            String newProgress = String.valueOf(scrollProgress).substring(0, 4);
                            scrollProgress = Float.valueOf(newProgress);
                        }
                    }
                });
            }
            // Progress, fullscreen video, console output and permission prompts from the page all
            // arrive through this client.
            webView.setWebChromeClient(new BaseWebChromeClient(this) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // setLoading(int) only restyles the status bar; the spinner follows the
                    // setLoading(boolean) calls below, hidden at 100 and shown for every other
                    // value.
                    setLoading(newProgress);
                    if (newProgress == 100) {
                        setLoading(false); //隐藏webview的加载指示器progress
                        if (layout_content.getVisibility() != View.VISIBLE) {
                            layout_content.setVisibility(View.VISIBLE);
                        }
                        // Only the first page to reach 100 is checked for the vote markers; once
                        // isVoteTopic is set, it stays set for later pages.
                        if (isFirstProgress) {
                            isFirstProgress = false;
                            String url = view.getUrl();
                            if (url.contains("voteTopicDetail") || url.toLowerCase().contains("h5vote")) {
                                isVoteTopic = true;
                            }
                        }
                        // On vote pages img_close keeps whatever visibility it had; on every other
                        // page it appears as soon as the WebView has history to go back to.
                        if (!isVote && !isVoteTopic) {
                            if (view.canGoBack()) { //能后退
                                img_close.setVisibility(View.VISIBLE); //关闭按钮显示
                            } else {
                                img_close.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        setLoading(true);
                    }

                }

                @Override
                public void onHideCustomView() {//先处理，再回调
                    super.onHideCustomView();
                    if (isFullscreen) {
                        if (DeviceUtils.isOrientationAdjustable()) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        if (fullscreenView == null) {
                            return;
                        }
                        fullscreenView.setVisibility(View.GONE);

                        fullVieoLayout.removeView(fullscreenView);//必须先删除View，否则退出全屏会黑屏
                        fullscreenView = null;
                        fullVieoLayout.setVisibility(View.GONE);

                        top_parent_layout.setVisibility(View.VISIBLE);
                        vLinkAndAdvDetailContent.setVisibility(View.VISIBLE);
                        // isFullscreen is cleared last; onKeyDown checks it together with
                        // fullscreenView to send Back here instead of into WebView history.
                        isFullscreen = false;
                        // onShowCustomView hid topToolbar, and only applyToolbarStyle shows it
                        // again, which happens only when the toolbar is topped.
                        if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                            applyToolbarStyle();
                        }
                        StatusBarUtils2.showSystemUI(getWindow().getDecorView());  //显示状态栏
                    }
                }

                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                    super.onShowCustomView(view, customViewCallback);
                    if (DeviceUtils.isOrientationAdjustable()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    if (fullscreenView != null) {
                        customViewCallback.onCustomViewHidden();
                        return;
                    }
                    if (fullVieoLayout.getVisibility() == View.GONE) {
                        fullVieoLayout.setVisibility(View.VISIBLE);
                    }
                    fullVieoLayout.addView(view);
                    fullscreenView = view;
                    top_parent_layout.setVisibility(View.GONE);
                    topToolbar.setVisibility(View.GONE);
                    vLinkAndAdvDetailContent.setVisibility(View.GONE);  //隐藏中部的内容
                    isFullscreen = true;
                    if (!DeviceUtil.hasNavigationBar(LinkNewsDetailActivity.this)) {
                        View decorView = getWindow().getDecorView();
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        );
                    }

                    // Hide the status bar.
                    StatusBarUtils2.hideSystemUI(getWindow().getDecorView());
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Logger2.debug("console", "[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() +
                            "(" + consoleMessage.sourceId() + ":"
                            + consoleMessage.lineNumber() + ")");
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onPermissionRequest(final PermissionRequest request) {
                    Logger2.info(BaseAppCompatActivity.TAG, "onPermissionRequest ... 通知主机应用程序Web内容请求访问指定资源的权限，并且当前未授予或拒绝权限 ");
                    super.onPermissionRequest(request); //必须有
                    if (isFinishing() || isDestroyed()) {
                        request.deny();
                        return;
                    }
                    // 由用户确认是否授予网页请求的权限
                    new AlertDialog.Builder(LinkNewsDetailActivity.this)
                            .setMessage(request.getOrigin() + " 请求使用设备权限（如相机、麦克风），是否允许？")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    request.grant(request.getResources());
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    request.deny();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    request.deny();
                                }
                            })
                            .show();
                }

            });

            // The client is created with the application context, this activity and newsId; the
            // overrides below decide the error layout, history clearing and what each intercepted
            // URL does.
            webView.setWebViewClient(new CustomWebViewClient(ReaderApplication.getInstace().getApplicationContext(), this, newsId) {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    updateBottomLayout(s);
                    if (!pageLoaded && !loadFailed) {
                        pageLoaded = true;
                    }
                    // handleCheckUserLogin sets this flag, so once the signed callback page
                    // finishes loading, the pages before it drop out of history and Back can't
                    // return to them. The flag is never cleared, so history is also cleared after
                    // every later page.
                    if (shouldClearHistory) {
                        LinkNewsDetailActivity.this.webView.clearHistory();
                    }
                    try {
                        if (pageLoaded) {
                            layoutError.setVisibility(View.GONE);
                            LinkNewsDetailActivity.this.webView.setVisibility(View.VISIBLE);
                            showContentLayout(true);
                        } else {
                            showError();
                        }
                    } catch (Exception e) {
                    }
                    commitDataShowAnalysis(columnFullName, columnId + "", newsId + "", false, newsTitle, 12);  //统计

                }

                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    super.onReceivedError(webView, i, s, s1);
                    showError();
                    if (i == ERROR_TIMEOUT || i == ERROR_HOST_LOOKUP || i == ERROR_CONNECT) {
                        loadFailed = true;
                    }
                    Logger2.info("onReceivedError1 ", i + " : " + s1);
                }

                @Override
                public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String s) {
                    super.shouldOverrideUrlLoading(view, s);
                    Logger2.info("shouldOverrideUrlLoading", "LinkAndAd : " + s);
                    String currentLoadUrl = LinkNewsDetailActivity.this.webView.getUrl();  //跳转前的url
                    currentUrl = s;
                    // Only the first intercepted URL is checked for the marker that sends it to
                    // CreditActivity, and the flag is cleared in both cases; onTouch and the plain
                    // checkuserlogin branch also change this flag.
                    if (isFirstLoadUrl) {
                        isFirstLoadUrl = false;
                        if (s.toLowerCase().contains("duiba")) {
                            Intent intent = new Intent(LinkNewsDetailActivity.this.mContext, CreditActivity.class);
                            intent.putExtra("fromLinkAdv", true);
                            intent.putExtra("url", s);
                            LinkNewsDetailActivity.this.mContext.startActivity(intent);
                            return true;
                        }
                    }

                    // An empty URL is consumed with no action, so the current page stays.
                    if (StringUtils.isEmpty(s)) {
                        return true;
                    } else if (!StringUtils.isEmpty(s) && UrlUtils.isExternalScheme(UrlUtils.getScheme(s))) {
                        Uri uri = Uri.parse(s);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (!StringUtils.isEmpty(s) && (s.startsWith("http") || s.startsWith("https"))) {
                        if (!isFirstLoadUrl) { //第二次跳转不需要登录
                            isLoginReturn = false;
                            // A link that carries xky_newpage=0 stays in this WebView instead of
                            // opening a new page, and the current URL is sent as its Referer.
                            if (s.contains("xky_newpage=0")) { //广告的html返回按钮逻辑处理
                                LinkNewsDetailActivity.this.webView.loadUrl(s, WebViewUtils.getRefererHeaders(LinkNewsDetailActivity.this.webView.getUrl()));
                                return true;
                            }

                            /* 此处判断是点击还是系统自动跳转 */
                            WebView.HitTestResult hit = view.getHitTestResult();
                            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-BaseFragment-hit-" + hit);
                            if (hit != null) {
                                int hitType = hit.getType();
                                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-BaseFragment-hitType-" + hitType);
                                // 7: SRC_ANCHOR_TYPE, 8: SRC_IMAGE_ANCHOR_TYPE
                                if (hitType == 7 || hitType == 8) {
                                    if (!StringUtils.isEmpty(s) && (s.startsWith("http://") || s.startsWith("https://"))) {
                                        Bundle data = new Bundle();
                                        data.putString("url", s);
                                        data.putString("columnName", newsTitle);
                                        ColumnNavigator.openWebPage(LinkNewsDetailActivity.this.mContext, data);
                                    }
                                    return true;
                                } else if (hitType == 0) {//自动跳转
                                    if (!s.equals(currentLoadUrl)) {
                                        view.loadUrl(s, WebViewUtils.getRefererHeaders(view.getUrl()));
                                        return true;
                                    }
                                    return super.shouldOverrideUrlLoading(view, s);
                                } else {
                                    return false;//不过滤长按 弹出复制选项
                                }
                            } else {
                                view.loadUrl(s, WebViewUtils.getRefererHeaders(view.getUrl()));
                                return true;
                            }
                        }

                        //常规的进行直接授权登录
                        Account bean = getAccountInfo();
                        if (bean != null) {
                            if (!s.contains("?")) {
                                s = s + "?";
                            }
                            s = s + "&uid=" + bean.getUid();
                        }
                        LinkNewsDetailActivity.this.webView.loadUrl(s, WebViewUtils.getRefererHeaders(LinkNewsDetailActivity.this.webView.getUrl()));
                    } else if (s.toLowerCase().startsWith("xkyvote://checkuserlogin")) {
                        handleCheckUserLogin(s);
                        return true;
                    } else if (s.toLowerCase().startsWith("xkyvote://envcheck")) { //外部分享时是否拿到用户登录信息
                        handleEnvCheck(s);
                        return true;
                    } else if (s.toLowerCase().startsWith("checkuserlogin")) {
                        if (!StringUtils.isLocalUrl(currentLoadUrl) && !StringUtils.isAppLink(currentLoadUrl)) {
                            return true; //只为本站及商城页面校验登录
                        }
                        if (getAccountInfo() == null) {
                            isLoginReturn = true; //让onResume()后才调用
                            Bundle data = new Bundle();
                            data.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(LinkNewsDetailActivity.this, LinkNewsDetailActivity.this.mContext, data);
                        } else {
                            if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile())) {
                                if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                                    Bundle data = new Bundle();
                                    data.putBoolean("isBingPhone", true);
                                    data.putBoolean("isChangePhone", false);
                                    new OneKeyLoginHelper(LinkNewsDetailActivity.this, LinkNewsDetailActivity.this.mContext, data, true);
                                }

                            }
                            // Resetting the flag means the next intercepted URL is checked again
                            // for the CreditActivity marker.
                            isFirstLoadUrl = true; //直接走已登录
                            isLoginReturn = true; //让onResume()后才调用
                            postUserInfoToHtml();
                        }
                        Logger2.info("shouldOverrideUrlLoading", "LinkAndAd -1-: " + s);
                    } else if (s.contains("goappreciate://")) {//微信和支付宝支付 点击行为限制
                        if (ClickGuard.isFastClick()) {
                            return true;
                        }
                        new AppreciateHelper(LinkNewsDetailActivity.this, findViewById(R.id.linkandadvdetail_ll), LinkNewsDetailActivity.this).handleUrl(s);
                    } else if (s.contains("jumpAPP=1")) {// 关闭当前页面
                        finish();
                    } else if (s.contains("xkyvote://optionShare?")) {
                        try {
                            String[] url = s.split("\\?");
                            if (url != null && url.length >= 2) {
                                String params = url[url.length - 1];
                                String[] urlParams = params.split("&");
                                if (urlParams != null && urlParams.length > 0) {
                                    HashMap<String, String> map = new HashMap<>();
                                    for (int i = 0; i < urlParams.length; i++) {
                                        String itemPram = urlParams[i];
                                        if (StringUtils.isBlank(itemPram)) {
                                            continue;
                                        }
                                        String[] itemPramArry = itemPram.split("=");
                                        if (itemPramArry != null && itemPramArry.length == 2) {
                                            //防止参数含有%
                                            itemPramArry[1] = itemPramArry[1].replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                                            itemPramArry[1] = URLDecoder.decode(itemPramArry[1], "UTF-8");
                                            map.put(itemPramArry[0], itemPramArry[1]);
                                        }
                                    }
                                    if (map.size() > 0) {
                                        String shareTitle = StringUtils.isBlank(map.get("xky_ti")) ? "" : map.get("xky_ti");
                                        String shareUrl = StringUtils.isBlank(map.get("xky_url")) ? "" : map.get("xky_url");
                                        String shareDes = StringUtils.isBlank(map.get("xky_des")) ? "" : map.get("xky_des");
                                        String shareImg = StringUtils.isBlank(map.get("xky_img")) ? "" : map.get("xky_img");

                                        ShareHelper.showShareDialog(LinkNewsDetailActivity.this, shareTitle, shareUrl, shareDes, "" + newsId, columnId, shareImg, columnFullName);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    return true;
                }

            });

            // The WebView is added only after both clients are set, and onDestroy later passes
            // this same container to onDestroyWebView.
            mLayoutNewDetal.addView(webView);

            // Each icon gets a selector built from the plain drawable and a copy tinted with
            // dialogColor, so the comment and share buttons follow the column color.
            Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal)), dialogColor);
            @SuppressWarnings("deprecation")
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            commontBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal),
                    drawable, drawable, drawable));
            Bitmap shareBitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal)), dialogColor);
            @SuppressWarnings("deprecation")
            BitmapDrawable shareDrawable = new BitmapDrawable(shareBitmap);
            shareBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal), shareDrawable, shareDrawable, shareDrawable));

        }

        @BindView(R.id.top_toolbar)
        View topToolbar;
        @BindView(R.id.blank_view1)
        View blank_view1;
        @BindView(R.id.blank_view2)
        View blank_view2;
        @BindView(R.id.img_close)
        ImageView img_close;
        @BindView(2131297502)
        ImageView mLeftIv;
        @BindView(R.id.fl_web_view)
        FrameLayout mLayoutNewDetal;
        @BindView(R.id.share_parent_layout)
        LinearLayout share_parent_layout;
        @BindView(R.id.parent_layout)
        LinearLayout top_parent_layout;
        @BindView(R.id.layout_praise)
        LinearLayout layout_praise;
        @BindView(R.id.collect_parent_layout)
        FrameLayout collect_parent_layout;
        @BindView(R.id.content_botom)
        LinearLayout content_botom;
        @BindView(R.id.layout_content)
        RelativeLayout layout_content;
        @BindView(R.id.fullVieoLayout)
        RelativeLayout fullVieoLayout;
        @BindView(2131297805)
        public LinearLayout layoutError;
        @BindView(2131300053)
        ImageView errorIv;

        /**
         * Styles the top bar and status bar from the DetailTopSetting config. When the toolbar is
         * topped, the colors come from the detail toolbar color, the theme color, the jrnsh
         * setting or the grey theme, in that order of override. When it is not topped, the toolbar
         * is hidden, the floating back button is shown and the content moves below the status bar.
         * onHideCustomView calls this again to restore the bar after fullscreen video.
         */
        private void applyToolbarStyle() {
            if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                //修改top_toolbar的样式
                topToolbar.setVisibility(View.VISIBLE);
                tvHomeImg.setVisibility(View.VISIBLE);
                tv_home_title.setVisibility(View.GONE);
                backBtn.setVisibility(View.INVISIBLE);
                if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                    if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor) {
                        tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    }
                    mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                }
                GradientDrawable pressDrawable = new GradientDrawable();
                GradientDrawable nomalDrawable = new GradientDrawable();
                boolean showStatudActivityVH = false; //是否特殊处理
                // When toolbar_bg is the theme color, the normal drawable and the default status
                // bar use dialogColor; the else branch falls back to the literal toolbar_bg color
                // instead.
                if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                    nomalDrawable.setColor(dialogColor);
                    int detailToolbarColor = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                    // Color.parseColor returns 0 only for fully transparent black such as
                    // "#00000000", so that value counts as no configured color, just as
                    // isOpenToolbarColr being false does.
                    if (detailToolbarColor != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) { //配置了颜色
                        mToolbar.setBackgroundColor(detailToolbarColor); //设置toolbar背景色
                        mLineV.setBackgroundColor(detailToolbarColor);
                        // With the jrnsh setting on, the status bar keeps dialogColor even when a
                        // toolbar color is set.
                        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                            StatusBarUtils2.setStatusBarColor(LinkNewsDetailActivity.this, dialogColor); //设置状态栏的颜色
                        } else if (detailToolbarColor == Color.parseColor("#ffffff") && !readApp.isDarkMode) {
                            StatusBarUtils2.setLightMode(this);
                            showStatudActivityVH = true;
                        } else {
                            StatusBarUtils2.setStatusBarColor(LinkNewsDetailActivity.this, detailToolbarColor);
                        }

                    } else { //主题色，融合状态栏
                        StatusBarUtils2.setStatusBarColor(LinkNewsDetailActivity.this, dialogColor); //设置状态栏的颜色
                        mToolbar.setBackgroundColor(dialogColor); //设置toolbar背景色
                    }
                } else {
                    int detailToolbarColor = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                    boolean bottomColorStatusBar = false;//背景色覆盖状态栏上
                    if (detailToolbarColor != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) { //配置了颜色
                        mToolbar.setBackgroundColor(detailToolbarColor); //设置toolbar背景色
                        mLineV.setBackgroundColor(detailToolbarColor);
                        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                            StatusBarUtils2.setStatusBarColor(LinkNewsDetailActivity.this, dialogColor); //设置状态栏的颜色
                        } else {
                            bottomColorStatusBar = true;
                            StatusBarUtils2.setStatusBarColor(LinkNewsDetailActivity.this, detailToolbarColor); //设置状态栏的颜色
                        }
                    } else { //没配置颜色，默认取主题色
                        nomalDrawable.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                        mToolbar.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                    }
                    // The empty branch keeps the jrnsh status bar color set above. Otherwise,
                    // toolbar_bg is applied to the status bar unless a configured toolbar color
                    // has already colored it.
                    if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                    } else if (!bottomColorStatusBar) { //没设置背景色，融合状态
                        StatusBarUtils2.setStatusBarColor(LinkNewsDetailActivity.this, Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg)); //设置状态栏的颜色
                    }
                    // The grey theme overrides both the drawable and the status bar with the
                    // column color, whatever was chosen above.
                    if (themeData.themeGray == 1) {
                        nomalDrawable.setColor(dialogColor); //置灰为当前栏目色
                        StatusBarUtils2.setStatusBarColor(LinkNewsDetailActivity.this, dialogColor); //设置状态栏的颜色
                    }
                }
                pressDrawable.setColor(getResources().getColor(R.color.icon_selector_press));
                // In the grey theme the back and logo icons turn white on a grey toolbar and line,
                // replacing any tint applied earlier; otherwise the back icon gets the configured
                // image color or a neutral grey.
                if (themeData.themeGray == 1) {
                    mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.white)));
                    tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), mContext.getResources().getColor(R.color.white)));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                    mLineV.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                } else {
                    if (mLeftIv != null) {
                        int menuColor = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg);
                        int nomalColor = getResources().getColor(R.color.white);
                        if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                            if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor) {
                                tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                            }

                            mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));//改变所有图片颜色
                        } else {
                            mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.gray_888888)));
                        }
                    }
                }
                // With fitsSystemWindows off, the toolbar draws up to the top edge instead of
                // being padded below the status bar.
                topToolbar.setFitsSystemWindows(false); //到达顶部
                if (readApp.configBean.DetailsSetting.DetailTopSetting.isShowImageView) {
                    tvHomeImg.setVisibility(View.VISIBLE);
                } else {
                    tvHomeImg.setVisibility(View.GONE);
                }
                if (showStatudActivityVH) {
                    DensityUtils.setTopMargin(vLinkAndAdvDetailContent, readApp.staBarHeight);
                }
            } else {
                // Without a topped toolbar, the page runs under a translucent, light-mode status
                // bar, so the content is pushed down by readApp.staBarHeight to keep it clear.
                topToolbar.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                StatusBarUtils2.setImmersive(this);
                StatusBarUtils2.setLightMode(this);
                DensityUtils.setTopMargin(vLinkAndAdvDetailContent, readApp.staBarHeight);
            }
        }

        @Override
        public void setLoading(boolean isLoading) {
            // The color is set again on each call because dialogColor is read fresh every time the
            // spinner is shown or hidden.
            nfProgressBar.setIndicatorColor(dialogColor);
            nfProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        // 未置顶工具栏时，按加载进度切换状态栏样式
        public void setLoading(int progress) {
            // onProgressChanged calls this on every tick: from 10 percent upward the status bar
            // turns white, and below 10 it is put into light mode. A topped toolbar keeps its own
            // status bar styling.
            if (!readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                if (progress >= 10) {
                    StatusBarUtils2.setStatusBarColorRes(this, R.color.white);
                } else {
                    StatusBarUtils2.setLightMode(this);
                }
            }
        }

        @Override
        protected String getTitleText() {
            return null;
        }

        /**
         * Passes msg to the page's appreciateResult JavaScript function, with the current URL as
         * Referer; the boolean is not read, and nothing happens once webView is gone.
         */
        public void payCallback(boolean param, String msg) {
            Logger2.info("newsdetail onWxPayResult:", msg);
            if (webView != null) {
                webView.loadUrl("javascript: appreciateResult('" + msg + "')", WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        }

        @Override
        public void getArticleStatCount(ArticalStatCountBean bean) {
            if (bean != null) {
                countPraise = bean.getCountPraise();
                shareCount = bean.getCountShare();
                isPraised = (bean.getIsPraise() == 1) ? true : false;
                if (bean.getIsCollect() == 1) {
                    showCollectBtn(true);
                } else {
                    showCollectBtn(false);
                }
                // A praise saved locally wins over the server flag. The shown count becomes at
                // least 1, and for a signed-out user it goes up by one. Example: server count 5
                // while signed out gives 6; server count 0 gives 1 whether signed in or not.
                if (PraiseStore.getInstance().isPraised(newsId + "")) {
                    isPraised = true;
                    if (countPraise == 0) {
                        countPraise = 1;
                    } else {
                        if (!LoginState.isLogin) {
                            countPraise = countPraise + 1;
                        }
                    }
                }
                showPriseBtn(isPraised);
                if (discussClosed == 1) { //不允许评论  预览隐藏按钮
                    commontBtn.setVisibility(View.INVISIBLE);
                    commentNumTV.setVisibility(View.INVISIBLE);
                } else {
                    boolean isShowDiscussCount = "1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount);
                    if (isShowDiscussCount && bean.getCountDiscuss() > 0) {
                        commentNumTV.setVisibility(View.VISIBLE);
                    } else {
                        commentNumTV.setVisibility(View.GONE);
                    }
                    // When others have praised but this user has not, the praise button drops its
                    // image and uses a selector background tinted with dialogColor.
                    if (!isPraised && bean.getCountPraise() > 0) {

                        praiseBtn.setImageDrawable(null);

                        Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_nomal)), dialogColor);
                        @SuppressWarnings("deprecation")
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        praiseBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_nomal),
                                drawable, drawable, drawable));
                    }


                    // Ad pages (type 8) don't show praise or comment counts, so their text views
                    // are left as they were.
                    if (!"8".equalsIgnoreCase(articleType)) {
                        praiseNumTV.setVisibility(bean.getCountPraise() > 0 ? View.VISIBLE : View.GONE);
                        commentNumTV.setText(StringUtils.formatCount(Float.valueOf(bean.getCountDiscuss())));
                        praiseNumTV.setText(StringUtils.formatCount(Float.valueOf(bean.getCountPraise())));
                    }
                }
                DrawableUtils.applyNumberFont(praiseNumTV);
                DrawableUtils.applyNumberFont(commentNumTV);
                // The share count appears only when the config allows it and the count is above
                // zero; otherwise the view keeps its layout visibility.
                if (readApp.configBean.DetailsSetting.news_details_show_share_count && shareCount > 0) {
                    tv_detail_share_count_num.setVisibility(View.VISIBLE);
                    tv_detail_share_count_num.setText(StringUtils.formatCount(Float.valueOf(shareCount)));
                    DrawableUtils.applyNumberFont(tv_detail_share_count_num);
                }


            }
        }

        public void getArticleStatDy(ArticleStatDyBean bean) {

        }

        /* 登录后回调这里
         * */
        @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
        public void getData(ArticleRefreshEvent event) {
            if ((getAccountInfo() != null) && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()))
                if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle data = new Bundle();
                    data.putBoolean("isBingPhone", true);
                    data.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(this, mContext, data, true);
                }


        }

        @Override
        public void getArticle(HashMap article) {
            if (article != null) {
                if (article.get("shareClosed") != null && !"".equalsIgnoreCase(article.get("shareClosed").toString())) {
                    shareClosed = (Integer) article.get("shareClosed");
                }
                if (article.get("thumbsClosed") != null && !"".equalsIgnoreCase(article.get("thumbsClosed").toString())) {
                    thumbsClosed = (Integer) article.get("thumbsClosed");
                }
                int count = 0;
                if (shareClosed == 1) {
                    share_parent_layout.setVisibility(View.GONE);
                    count++;
                }

                if (readApp.configBean.DetailsSetting.news_details_hide_all_like_button) {
                    thumbsClosed = 1;
                }

                if (thumbsClosed == 1) {
                    layout_praise.setVisibility(View.GONE);
                    count++;
                }
                // Example: share closed and thumbs open gives count 1, so only blank_view1
                // appears; both closed gives 2 and both spacers appear.
                if (count == 1)
                    blank_view1.setVisibility(View.VISIBLE);
                else if (count == 2) {
                    blank_view1.setVisibility(View.VISIBLE);
                    blank_view2.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * The effective praise state for this article: server flag, local PraiseStore record and
         * the result of the last praise request, as set by getArticleStatCount and priseOperator.
         */
        private boolean isPraised = false;
        VoteShareParamBean shareParam;
        private int countPraise = 0;
        private int countComment = 0;
        /**
         * Kept as a string and parsed with Integer where a number is needed; readArguments
         * replaces the "0" default with the bundle id or with magic_window_id.
         */
        private String newsId = "0";
        private String queryString = "";
        /**
         * The last URL that shouldOverrideUrlLoading saw; refreshLoginInfo reloads it after a
         * login.
         */
        String currentUrl;
        private int columnId = 0;
        Column column;
        private String newsAbstract;
        public String articleType;
        public String columnFullName;
        private String sharePic;
        private ArrayList<HashMap<String, String>> listData = new ArrayList<>();

        private int shareClosed;//是否允许分享,0为允许分享,1为不允许分享
        private int thumbsClosed;//是否允许赞,0为允许赞,1为不允许赞
        private int discussClosed = 0;// 是否允许评论,0为允许评论,1为不允许评论
        private boolean hasError = false;// 是否load出错
        private boolean isFirstLoadUrl = true;  //是否是第一次加载Url
        private boolean pageLoaded = false;// 页面加载完成为true
        private boolean loadFailed = false;// 页面load失败为true
        public boolean isLoginReturn = false;// 是否登录页面返回,需要重置授权,默认false
        private int shareCount = 0;
        /**
         * Set from isFromGeTui; when true, every Back route calls fromGetuiFinish instead of
         * walking WebView history.
         */
        private boolean fromGetui;

        /**
         * onSelectFinish reads it to choose video (909) or image (188) handling, and sendFileToWeb
         * echoes it back to the page as acceptType.
         */
        public String acceptTypeT;

        /**
         * Query pairs taken from the last login-check callback URL; signAndLoadUrl appends siteID,
         * uid and deviceID to this same list before sorting it.
         */
        private ArrayList<String> paramList;

        @Override
        protected void initData() {
            setLoading(true);
            praiseNumTV.setText(isPraised ? "" + (countPraise + 1) : "" + countPraise);
            if (newsId != null && !newsId.equalsIgnoreCase("null") && !"".equals(newsId)) {
                try {
                    commitJifenUserBehavior(Integer.parseInt(newsId));
                } catch (Exception e) {
                }
            }
            // markReadStatus receives the parsed newsId; readArguments stores it as the int
            // "news_id" or as magic_window_id.
            markReadStatus(Integer.parseInt(newsId));
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                String uid = ApiUrls.getCommonParams().get("uid");
                analyticsHelper = NewsAnalytics.getInstance(mContext);
                // The share URL comes from getShareUrl at this point, before the page has had a
                // chance to send its own share parameters.
                analyticsHelper.setBaseInfo(uid, "", "", "", "" + newsId, getShareUrl(),
                        readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
                analyticsHelper.reportComeIn();
            }
            loadData();
            if (countComment > 0) {
                commentNumTV.setText("" + countComment);
            }
        }

        /**
         * Loads the page and hooks it up: the presenter that fetches article and stat data, cookie
         * sync, OSS setup, the upload dialog handler and the JavaScript bridge. The error-layout
         * retry calls this again, so each step besides the presenter runs once per call.
         */
        public void loadData() {
            // The presenter is created only once, so a retry reloads the page but does not fetch
            // the article or its counts again; vote pages never fetch them.
            if (commentRepo == null) {
                commentRepo = new NewsDetailParams(columnId, Integer.valueOf(newsId), "", "");
                commentRepo.attachView(this);
                if (!isVote) {
                    commentRepo.loadArticle(Integer.valueOf(newsId), 0);
                    commentRepo.loadStatCount(newsId, columnId + "");
                }
            }
            if (hasNoNewsLink) {
                WebViewUtils.syncUserCookies(newsUrl, webView, null);
            }
            initOSS();
            // uiHandler is created here, so showUploadingDialog and dimissMdDialog depend on
            // loadData having run first.
            uiHandler = new DialogHandler(this);
            // The page reports its share parameters as JSON through this listener; a parse failure
            // clears shareParam so that shareShow falls back to the native title, picture and
            // summary.
            new WebViewBridge(this, null, webView, null).addJavascriptInterfaces(new WebViewBridge.VoteShareListener() {
                @Override
                public void onShareInfo(String param) {
                    try {
                        shareParam = VoteShareParamBean.objectFromData(param);
                    } catch (Exception ex) {
                        shareParam = null;
                        ex.printStackTrace();
                    }
                }
            });
            webView.loadUrl(newsUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
            // For a signed-out visitor the page's userLogout function receives the value
            // Account.userLogout builds from the cached user_id, and any pending login-return post
            // is cancelled.
            if (getAccountInfo() == null || !LoginState.isLogin) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoginReturn = false;
                        String userId = mCache.getAsString("user_id");
                        webView.loadUrl("javascript: userLogout('" + Account.userLogout(userId) + "')",
                                WebViewUtils.getRefererHeaders(webView.getUrl()));
                    }
                });
            }
        }

        public void onItemClick(View view) {
        }

        /**
         * Latches isFxElecBook to true the first time an e-book URL is seen; a blank URL changes
         * nothing.
         */
        private void updateBottomLayout(String url) {
            if (StringUtils.isBlank(url))
                return;

            if (!isFxElecBook) {
                if (StringUtils.isElecBookUrl(url)) {
                    isFxElecBook = true;
                }
            } else {
                if (layoutBottom != null) {
                    layoutBottom.getVisibility();
                }
            }
        }

        /**
         * The page that loadData opens first; readArguments may replace the bundle's newsLink with
         * a link_detail or adv_detail URL and then appends the user parameters.
         */
        private String newsUrl;
        private boolean fromColumnAdv; // 是否从栏目Adv穿透而来
        private String leftImageUrl;
        private String newsTitle;

        private boolean hideBottomButtons = false;

        /**
         * A vote page skips the article and stat requests in loadData and hides the praise,
         * comment and collect controls in initWebView.
         */
        private boolean isVote;

        /**
         * Set from the first fully loaded URL in onProgressChanged; together with isVote it stops
         * onProgressChanged from toggling img_close.
         */
        private boolean isVoteTopic = false;

        private boolean isFirstProgress = true;
        long startTime;

        @Override
        protected void readArguments(Bundle data) {
            if (data != null) {
                if (data.containsKey("Column")) {
                    column = (Column) data.get("Column");
                }
                if (data.containsKey("column_id")) {
                    columnId = data.getInt("column_id");
                }
                hideBottomButtons = data.getBoolean("hideAllBottomButton", false);
                isFxElecBook = data.getBoolean("isFxElecBookUrl", false);
                countPraise = data.getInt("countPraise");
                countComment = data.getInt("countComment");
                newsTitle = data.getString("news_title");
                newsAbstract = data.getString("news_abstract");
                // getInt returns 0 for a missing key, so the id becomes the string "0", which the
                // URL generation below treats as having no id.
                newsId = data.getInt("news_id") + "";
                leftImageUrl = data.getString("leftImageUrl");
                sharePic = data.getString("share_pic", "");
                discussClosed = data.getInt("discussClosed");
                articleType = data.getString("article_type");
                columnFullName = data.getString("columnFullName");
                fromColumnAdv = data.getBoolean("from_column_adv_dialog");
                isVote = data.getBoolean("isVote", false); //不是投票
                // A missing, empty or "null" type becomes 4, the plain link type.
                if (articleType == null || "".equals(articleType) || articleType.equalsIgnoreCase("null")) {
                    articleType = String.valueOf(4);
                }
                String magicWindowId = data.getString("magic_window_id");
                // A non-empty magic_window_id, other than the text "null", replaces the numeric
                // news id.
                if (magicWindowId != null && !magicWindowId.equalsIgnoreCase("null") && magicWindowId.length() > 0) {
                    newsId = magicWindowId;
                }
                newsUrl = data.getString("newsLink");
                // With no newsLink, loadData syncs the user cookies into the WebView for newsUrl;
                // with one, the link is checked for the e-book marker at once.
                if (StringUtils.isEmpty(newsUrl)) {
                    hasNoNewsLink = true;
                } else {
                    updateBottomLayout(newsUrl);
                }
                // Only non-vote articles with an id get a generated URL, built on the fixed base
                // with its trailing "api/" removed. Example: id 123 with type 8 gives
                // "adv_detail?newsid=123_xpg", and type 4 gives "link_detail?newsid=123_xpg"
                // followed by the device id and uid from the common params; any other type keeps
                // the bundle link.
                if (!isVote && !"0".equals(newsId) && !"".equals(newsId)) {  //不是投票时且有newsId，加新的url
                    if (8 == Integer.parseInt(articleType)) {//广告详情
                        newsUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "adv_detail?newsid=" + newsId + "_xpg";
                    } else if (4 == Integer.parseInt(articleType)) {//链接
                        HashMap<String, String> map = ApiUrls.getCommonParams();
                        newsUrl = "https://h5.newsapp.example/api/".replace("api/", "") + "link_detail?newsid=" + newsId + "_xpg&xky_deviceid=" + map.get("deviceID") + "&uid=" + map.get("uid");
                    }
                }
                // Resetting this means the first intercepted URL is checked again for the
                // CreditActivity marker.
                isFirstLoadUrl = true;
                newsUrl = WebViewBridge.appendUserParams(newsUrl);
                Logger2.info("newsUrl", "" + newsUrl);
                fromGetui = data.getBoolean("isFromGeTui", false);
            }

        }

        private boolean isFxElecBook = false;

        /**
         * Sends event type 2 for the article. On success, it stores the praise in PraiseStore,
         * updates the button and count, and reports to both trackers. An unsuccessful response, or
         * an exception in the success path, goes to onFail.
         */
        public void priseOperator(final boolean isPraiseOperator) {
            if (isPraiseOperator) {
                ActivityEventModel.getInstance().submitEvent(newsId + "", "0", "2", "0", new ResultCallback<EventResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(EventResponse data) {
                        if (data != null && data.isSuccess()) {
                            isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackPraise(columnId + "", column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() : "", newsTitle, newsUrl, 4);
                            showPriseBtn(true);
                            ToastUtils.show(getResources().getString(R.string.prise_sucess));
                            try {
                                int coutPrase = data.getCountPraise();
                                // When the server returns 0, the count shown is the local count
                                // plus one. Example: countPraise 4 and a server count of 0 shows
                                // 5; a server count of 9 shows 9.
                                int praiseNum = coutPrase == 0 ? countPraise + 1 : coutPrase;
                                praiseNumTV.setText(StringUtils.formatCount(praiseNum));
                                if (praiseNumTV.getVisibility() != View.VISIBLE)
                                    praiseNumTV.setVisibility(View.VISIBLE);

                                AnalyticsTracker.getInstance().onPraise(newsTitle, columnFullName, "" + newsId);
                                if (analyticsHelper != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                                    analyticsHelper.reportPraise();
                                }
                            } catch (Exception e) {
                                onFail(null);
                            }
                        } else {
                            onFail(null);
                        }

                    }

                    @Override
                    public void onFail(EventResponse data) {
                        isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                        showPriseBtn(isPraised);
                        ToastUtils.show(getResources().getString(R.string.prise_sucess));
                        praiseNumTV.setText("" + ++countPraise);
                    }
                });
            } else {
                ToastUtils.show("您已经点过赞了");
            }
        }

        /**
         * Swaps the praise pair and gives the cancel button a press icon tinted with dialogColor,
         * rebuilt on each call.
         */
        public void showPriseBtn(boolean isPraised) {
            praiseBtn.setVisibility(isPraised ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isPraised ? View.VISIBLE : View.GONE);
            Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_press)), dialogColor);
            @SuppressWarnings("deprecation")
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            praiseCancleBtn.setBackgroundDrawable(drawable);
        }

        /**
         * Same swap for the collect pair; the tinted press icon is rebuilt on each call.
         */
        public void showCollectBtn(boolean isCollect) {
            collectBtn.setVisibility(isCollect ? View.GONE : View.VISIBLE);
            collectCancleBtn.setVisibility(isCollect ? View.VISIBLE : View.GONE);
            Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_press)), dialogColor);
            @SuppressWarnings("deprecation")
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            collectCancleBtn.setBackgroundDrawable(drawable);
        }

        /**
         * Collecting needs a signed-in user; otherwise the one-key login flow opens and no event
         * is sent.
         */
        public void collectOperator(final boolean isCollect) {
            if (LoginState.isLogin) {
                if (isCollect)
                    collectNews("6");
                else
                    collectNews("7");
            } else {
                new OneKeyLoginHelper(this, mContext, null);
            }
        }

        private void collectNews(final String collectType) {
            ActivityEventModel.getInstance().submitEvent(newsId + "", "0", collectType, "0", new ResultCallback<EventResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(EventResponse data) {
                    // For a collect (type 6) the button follows isSuccess, and the toast shows
                    // success or failure. A cancel (type 7) always shows the uncollected button.
                    boolean isSuccess = data.isSuccess();
                    if ("6".equalsIgnoreCase(collectType)) {
                        com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackCollect(true, columnId + "", column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() : getShareUrl(), newsTitle, getShareUrl(), 4);
                        showCollectBtn(isSuccess);
                        AnalyticsTracker.getInstance().onCollect(newsTitle, columnFullName, getShareUrl(), "" + newsId);
                        ToastUtils.show(isSuccess ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                    } else if ("7".equalsIgnoreCase(collectType)) {//取消收藏
                        com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackCollect(false, columnId + "", column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() : "", newsTitle, getShareUrl(), 4);
                        showCollectBtn(false);
                        ToastUtils.show(getResources().getString(R.string.collect_cancle));
                    }

                }

                @Override
                public void onFail(EventResponse data) {
                    ToastUtils.show(getResources().getString(R.string.collect_fail));
                }
            });
        }

        /**
         * Opens CommentActivity unless login is required first, or a signed-in account with a
         * positive uType and no mobile number must bind a phone. needInputFocus tells
         * CommentActivity whether to start with the input focused; a newsId or articleType that
         * doesn't parse is left out of the bundle.
         */
        public void gotoCommentActivity(boolean needInputFocus) {
            Intent intent = new Intent();
            if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                Bundle data_ = new Bundle();
                data_.putBoolean("isdetail", true);
                data_.putBoolean("isRedirectLogin", true);//返回不关闭
                new OneKeyLoginHelper(this, mContext, data_);
            } else {
                if ((getAccountInfo() != null) && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile())
                        && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle data = new Bundle();
                    data.putBoolean("isBingPhone", true);
                    data.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(this, mContext, data, true);
                } else {
                    intent.setClass(mContext, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInput", needInputFocus);

                    if (newsId != null && !newsId.equalsIgnoreCase("null") && !"".equals(newsId)) {
                        try {
                            bundle.putInt("newsid", Integer.parseInt(newsId));
                        } catch (Exception e) {
                        }
                    }

                    bundle.putString("topic", newsTitle);
                    bundle.putSerializable("Column", column);
                    bundle.putInt("sourceType", 0);
                    bundle.putString("columnFullName", columnFullName);
                    try {
                        bundle.putInt("articleType", Integer.parseInt(articleType));
                    } catch (Exception e) {

                    }

                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }


        }

        /**
         * Builds share content from the native fields and lets the page's shareParam override each
         * non-blank field. When the title or URL ends up empty, no dialog opens.
         */
        public void shareShow() {
            if (newsTitle == null || "".equals(newsTitle) || newsTitle.equalsIgnoreCase("null")) {
                newsTitle = webView.getTitle();
            }

            String url = getShareUrl();
            String title = newsTitle;
            String picUrl = sharePic;
            String summary = readApp.configBean.ShareSetting.link_share_content;
            // With priority 0 the abstract is used when present, else the configured link content.
            // With any other value the configured content is used unless it is empty, and then the
            // abstract.
            if (readApp.configBean.ShareSetting.share_abs_content_priority == 0) {//0摘要 1自定义，默认走摘要
                if (!StringUtils.isEmpty(this.newsAbstract)) {
                    summary = this.newsAbstract;
                }
            } else {
                if (StringUtils.isEmpty(summary)) {
                    summary = this.newsAbstract;
                }
            }
            if (shareParam != null) {
                if (!StringUtils.isBlank(shareParam.getTitle())) {
                    title = shareParam.getTitle();
                }
                if (!StringUtils.isBlank(shareParam.getPicUrl())) {
                    picUrl = shareParam.getPicUrl();
                }
                if (!StringUtils.isBlank(shareParam.getDes())) {
                    summary = shareParam.getDes();
                }
            }
            if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url)) {
                return;
            }
            // This local value shadows the field and is -1 when no Column was passed.
            int columnId = -1;
            if (this.column != null) {
                columnId = this.column.columnId;
            }
            NewShareAlertDialogRecyclerview shareNewsDialog = new NewShareAlertDialogRecyclerview(this.mContext,
                    title, columnId, this.columnFullName, summary, "0", "-1", StringUtils.isEmpty(picUrl) ? this.leftImageUrl : picUrl, url, newsId + "",
                    newsId + "", null, null);
            shareNewsDialog.setup(this, false, 4);
            shareNewsDialog.setShareType(this.articleType);
            shareNewsDialog.initView();
            shareNewsDialog.show();
            // analyticsHelper exists only when initData ran with the same config flag on.
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                analyticsHelper.reportForward();
            }
        }

        /**
         * Type 8 uses adv_detail and type 4 uses link_detail on the ServerConfig base; any other
         * type gives "", so shareShow returns without a dialog unless the page supplied its own
         * share URL, which always takes priority.
         */
        private String getShareUrl() {
            String url = 8 == Integer.parseInt(articleType)
                    ? ServerConfig.getInstance().getBaseUrl() + "/adv_detail?newsid=" + newsId + "_xpg"
                    : 4 == Integer.parseInt(articleType)
                    ? ServerConfig.getInstance().getBaseUrl() + "/link_detail?newsid=" + newsId + "_xpg" : "";
            return shareParam != null && !StringUtils.isBlank(shareParam.getShareUrl()) ? shareParam.getShareUrl() : url;
        }

        /**
         * Hands one uploaded file to the page's setSubmitFile function as JSON with acceptType and
         * url keys, for example {"acceptType":acceptTypeT,"url":filePath}. When DeviceUtils says
         * so, the load is posted to the UI thread because upload callbacks may arrive on other
         * threads.
         */
        private void sendFileToWeb(String filePath) {
            JSONObject fileJson = new JSONObject();
            try {
                fileJson.put("acceptType", acceptTypeT);
                fileJson.put("url", filePath);

                final String jsonData = "javascript: setSubmitFile(" + fileJson.toString() + ")";
                if (DeviceUtils.needRunOnUiThread()) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(jsonData, WebViewUtils.getRefererHeaders(webView.getUrl()));
                        }
                    });
                } else {
                    webView.loadUrl(jsonData, WebViewUtils.getRefererHeaders(webView.getUrl()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        /**
         * Posts message 2 to uiHandler; the dialog is dismissed only when isjoin is true and the
         * activity is still alive.
         */
        public void dimissMdDialog(boolean isjoin) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            msg.obj = isjoin;
            uiHandler.sendMessage(msg);
        }

        /**
         * Parses the callbackurl out of the intercepted URL, keeps its query pairs in paramList,
         * and loads the signed callback when both the current page and the callback are local.
         * When not_login=1 and the user is signed out, it opens login instead and leaves
         * pendingLoginReturn for onResume. Example: a callback that decodes to page?a=1&b=2 gives
         * queryString "page?a=1&b=2" and paramList ["a=1","b=2"]; without a '?', the whole
         * callback becomes the single entry.
         */
        private void handleCheckUserLogin(String params) {
            /*
             * 参数not_login=1时需要登录后再回调；callbackurl为登录校验后要加载的页面
             */
            try {
                // Set before any check, so history is cleared after the next page finishes even
                // when no signed URL is loaded.
                shouldClearHistory = true;
                needsLogin = params.contains("not_login=1");
                String[] cbUrl = params.split("callbackurl=");
                String cb = "";
                queryString = "";
                if (cbUrl != null && cbUrl.length > 0) {
                    cb = cbUrl[cbUrl.length - 1];
                }
                if (!StringUtils.isBlank(cb)) {
                    queryString = URLDecoder.decode(cb, "UTF-8"); //含有参数
                }
                String[] queryStrings = queryString.split("\\?");
                String queryStr = "";
                if (queryStrings != null && queryStrings.length > 0) {
                    queryStr = queryStrings[queryStrings.length - 1];
                }
                paramList = new ArrayList<String>(Arrays.asList((queryStr).split("&")));
                if (paramList != null && paramList.size() > 0 && StringUtils.isLocalUrl(webView.getUrl()) && StringUtils.isLocalUrl(queryString)) { //只为本站页面签名
                    if (needsLogin) {
                        if (LoginState.isLogin) {
                            signAndLoadUrl();
                        } else {
                            pendingLoginReturn = true; //让onResume()后才调用
                            Bundle data = new Bundle();
                            data.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(this, mContext, data);
                        }
                    } else {
                        signAndLoadUrl();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private boolean shouldClearHistory; //页面加载完后清除历史记录
        private boolean needsLogin; //是否需要登录
        private boolean pendingLoginReturn; //true:如果是需要登录的跳转登录返回后需要添加pageSign签名

        /**
         * Adds siteID, uid and deviceID to paramList, sorts the list, joins it with '&' and
         * digests it together with the sign secret; the digest is loaded as pageSign and also
         * returned. paramList must already hold the query pairs from handleCheckUserLogin.
         */
        private String signAndLoadUrl() {
            HashMap<String, String> map = ApiUrls.getCommonParams();
            String uid = map.get("uid");
            paramList.add("siteID=" + WebViewUtils.getSiteId());
            paramList.add("uid=" + uid);
            paramList.add("deviceID=" + map.get("deviceID"));
            // Only the first character is compared, and Collections.sort is stable, so ties keep
            // their order. Example: ["b=2","a=1","siteID=..","uid=..","deviceID=.."] becomes
            // ["a=1","b=2","deviceID=..","siteID=..","uid=.."]; an uppercase first letter sorts
            // before any lowercase one.
            Collections.sort(paramList, new Comparator<String>() { //升序
                @Override
                public int compare(String o1, String o2) {
                    return Character.compare(o1.charAt(0), o2.charAt(0));
                }
            });

            String inputParameter = ""; //输入参数
            for (int i = 0; i < paramList.size(); i++) {
                String item = paramList.get(i);
                inputParameter += (i == 0 ? "" : "&") + item;
            }
            String sign = WebViewUtils.digest(inputParameter + WebViewUtils.getSignSecret());
            loadSignedUrl(sign);
            return sign;

        }

        /**
         * Strips "uid=0" and uid="" fragments from the callback, then appends siteID, uid,
         * deviceID and pageSign. This load passes no Referer header, unlike the other loads here.
         */
        private void loadSignedUrl(String sign) {
            HashMap<String, String> map = ApiUrls.getCommonParams();
            String uid = map.get("uid");
            String deviceID = map.get("deviceID");
            queryString = queryString.replace("uid=0", "");
            queryString = queryString.replace("uid=\"\"", "");
            queryString = queryString + "&siteID=" + WebViewUtils.getSiteId() + "&uid=" + uid + "&deviceID=" + deviceID + "&pageSign=" + sign;
            webView.loadUrl(queryString);
        }

        /**
         * Uses needsLogin from the latest handleCheckUserLogin, which is false until one has run.
         * A signed-in user with baseInfo, or any case without needsLogin, is answered at once
         * through evaluateUserInfoCallback. Otherwise login opens, and on return onResume runs
         * signAndLoadUrl with the current paramList.
         */
        private void handleEnvCheck(String params) {
            try {
                if (needsLogin) {
                    if (LoginState.isLogin && LoginState.baseInfo != null) {  //直接回调登录信息，不需要登录界面
                        WebViewUtils.evaluateUserInfoCallback(true, params, null, webView);
                    } else { //走登录流程,然后回调登录信息
                        pendingLoginReturn = true; //让onResume()后才调用
                        Bundle data = new Bundle();
                        data.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(this, mContext, data);
                    }
                } else { //不需要强行拿用户信息，直接回调
                    WebViewUtils.evaluateUserInfoCallback(false, params, null, webView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hides both the WebView and its container and shows the error layout; in the grey theme
         * the error image is shown with zero saturation. The retry tap on errorLayout undoes this
         * through loadData.
         */
        public void showError() {
            hasError = true;
            layoutError.setVisibility(View.VISIBLE);
            if (themeData.themeGray == 1) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
                errorIv.setColorFilter(cmcf);
            }
            webView.setVisibility(View.GONE);
            mLayoutNewDetal.setVisibility(View.GONE);
        }

        private boolean hasNoNewsLink = false;//没有传newsLink过来

        /**
         * Runs from 0 to 1 with at most two decimals, set by the scroll listener in initWebView
         * and reported by onPause.
         */
        float scrollProgress = 0;//网页内容滑动多少
        float contentHeight;

        @Override
        public void showContentLayout(boolean isshow) {
            mLayoutNewDetal.setVisibility((isshow) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void leftMoveEvent() {

        }

        @Override
        public void rightMoveEvent() {

        }

        @Override
        public void onNetConnected(NetworkUtils.NetType type) {

        }

        /**
         * The presenter's variant only toggles the error layout and leaves the WebView visible,
         * unlike showError() above.
         */
        @Override
        public void showError(boolean isError, Throwable error) {
            layoutError.setVisibility((isError) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void refreshView(Object obj) {

        }

        @Override
        public void showToast(String str) {
            ToastUtils.show(str);
        }

        @Override
        public void onNetDisConnect() {

        }

        @Override
        protected boolean isSwipeBackEnabled() {
            return false;
        }

        private NewsDetailParams commentRepo;
        private NewsAnalytics analyticsHelper;
        MaidianPresenter presenter;

        /**
         * Finishes only the instance stored by the last onCreate, and does nothing once that
         * instance has been collected.
         */
        public static void finishLinkAdvActivity() {
            if (instanceRef != null && instanceRef.get() != null) {
                instanceRef.get().finish();
            }
        }

        /**
         * Returns every value for each key after the first '?', decoded as UTF-8. Example:
         * "p?a=1&a=2&b" gives {a:["1","2"], b:[""]}; "a=b=c" keeps only "b", and a URL without '?'
         * gives an empty map. Any exception is rethrown as an AssertionError.
         */
        public static Map<String, List<String>> getQueryParams(String url) {
            try {
                Map<String, List<String>> params = new HashMap<>();
                String[] urlParts = url.split("\\?");
                if (urlParts.length > 1) {
                    String[] pairs = urlParts[1].split("&");
                    for (String param : pairs) {
                        String[] pair = param.split("=");
                        String key = URLDecoder.decode(pair[0], "UTF-8");
                        String value = "";
                        if (pair.length > 1) {
                            value = URLDecoder.decode(pair[1], "UTF-8");
                        }
                        List<String> values = params.get(key);
                        if (values == null) {
                            values = new ArrayList<>();
                            params.put(key, values);
                        }
                        values.add(value);
                    }
                }
                return params;
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Stores this instance for finishLinkAdvActivity.
            instanceRef = new WeakReference<>(this);
        }

        @Override
        protected void onDestroy() {
            if (analyticsHelper != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                analyticsHelper.reportLeave();
            }
            this.onDestroyWebView(this.mLayoutNewDetal, this.webView);
            super.onDestroy();
            commitDataShowAnalysis(columnFullName, columnId + "", newsId + "", true, newsTitle, 12);  //统计
            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                if (presenter == null) {
                    presenter = new MaidianPresenter();
                }
                long endTime = System.currentTimeMillis() / 1000;
                // Times are in seconds. Example: startTime 1000 and endTime 1075 give
                // news_view_duration "75".
                presenter.reportEvent("news_page_view", "{\"news_id\":\"" + newsId + "\",\"news_view_start\":\"" + startTime + "\",\"news_view_duration_end\":\"" + endTime + "\",\"news_view_duration\":\"" + (endTime - startTime) + "\"}");
            }
            commitDataBackAnalysis(columnFullName, newsId + "");

            EventBus.getDefault().unregister(this);
            stopService(new Intent(LinkNewsDetailActivity.this, LinkAndAdvDetailService.class));
        }


        @Override
        protected void onPause() {
            super.onPause();
            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackPageRemainTime(columnId + "", column != null ? column.getColumnId() + "" : "", column != null ? "" + column.getColumnName() : ""
                    , newsTitle, newsUrl, scrollProgress);
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (isLoginReturn) {
                postUserInfoToHtml();
                isLoginReturn = false;
            } else if (pendingLoginReturn) {
                pendingLoginReturn = false;
                signAndLoadUrl();
            }
            webView.onResume();
            webView.resumeTimers();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            if (fromGetui) {
                fromGetuiFinish();
            } else {
                finish();
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (webView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                isFirstLoadUrl = false;
                Logger2.info("onTouch", "isFirstLoadUrl: " + isFirstLoadUrl);
            }
            return false;
        }

        /**
         * Always clears isLoginReturn, but posts the user info to the page only while signed in;
         * hasNoNewsLink is passed on to JsBridgeHelper.
         */
        private void postUserInfoToHtml() {
            isLoginReturn = false;
            if (LoginState.isLogin) {
                JsBridgeHelper.getInstance().postUserInfo(this, null, webView, null, hasNoNewsLink);
            }
        }

        @Override
        public void onUploadImagesProgress(final int progress) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUploadingDialog(LinkNewsDetailActivity.this.getResources().getString(R.string.upload_ing_hint2, "图片") + progress + "%");
                    if (progress == 100) {
                        dimissMdDialog(true);
                    }
                }
            });
        }

        @Override
        public void onCompressImagesProgress(final int progress) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUploadingDialog(LinkNewsDetailActivity.this.getResources().getString(R.string.upload_ing_hint, "图片") + progress + "%");
                }
            });
        }

        /**
         * Upload state: onActivityResult fills the path lists from the picker result,
         * initImageUpload and startVideoUpload read them, and the uploaders are kept so their
         * callbacks can reach this activity.
         */
        private ArrayList<LocalMedia> selectedImages;
        private ArrayList<LocalMedia> selectedMedia;
        private ArrayList<String> imagePaths = new ArrayList<>();
        private ArrayList<String> videoPaths = new ArrayList<>();
        private ImageUploader imageUploader;
        private VideoUploader videoUploader;

        @Override
        public void onStartCompressImages() {
            showUploadingDialog(getResources().getString(R.string.upload_compress_start_hint, "图片"));
        }

        @Override
        public void onEndCompressImages(LinkedHashMap<String, String> comPressImagePaths) {
            // The compressed paths go straight into the upload step; onEndUploadedImages then
            // sends each resulting URL to the page.
            imageUploader.uploadImages("activity", "pic", comPressImagePaths);
        }

        @Override
        public void onStartUploadedImages() {
            showUploadingDialog(getResources().getString(R.string.upload_start_hint, "图片"));
        }

        @Override
        public void onEndUploadedImages(HashMap<String, String> imageFullUrlHashMap) {
            ArrayList<String> images = new ArrayList<>();
            for (Map.Entry<String, String> entry : imageFullUrlHashMap.entrySet()) {
                images.add(entry.getValue());
                if (webView != null) {
                    sendFileToWeb(entry.getValue());
                }
            }

            Logger2.info(BaseAppCompatActivity.TAG, "oss图片地址：" + images.toString());

        }

        /**
         * Posts message 1 so that DialogHandler creates or updates the single loading dialog on
         * the handler's thread; it is ignored once the activity is finishing or destroyed.
         */
        public void showUploadingDialog(String msg) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            Message msg2 = uiHandler.obtainMessage();
            msg2.obj = msg;
            msg2.what = 1;
            uiHandler.sendMessage(msg2);
        }

        /**
         * A new ImageUploader is made for each selection, with empty result callbacks; each path
         * is both key and value of the map passed to compression.
         */
        private void initImageUpload() {
            imageUploader = new ImageUploader(mContext, this, new ResultCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data) {

                }

                @Override
                public void onFail(Boolean data) {

                }
            });

            HashMap<String, String> imagePathHashMap = new HashMap<>();
            for (int i = 0; i < imagePaths.size(); i++) {
                imagePathHashMap.put(imagePaths.get(i), imagePaths.get(i));
            }
            imageUploader.compressImages(imagePathHashMap);
        }

        /**
         * Uploads only the first selected video. The compressed output always goes to the same
         * file name in AppPaths.videoDir, and the directory is created when it is missing.
         */
        private void startVideoUpload() {
            String videoPath = videoPaths.get(0);//（视频）压缩原路径
            String videoCompressDir = AppPaths.videoDir; //（视频）输出压缩目录
            String videoOutputFileName = "VID_thrid" + ".mp4";
            File file = new File(videoCompressDir);
            // 确保目录存在
            if (!file.exists()) {
                file.mkdirs();
            }
            String videoOutputPath = new File(file, videoOutputFileName).getAbsolutePath();
            showUploadingDialog("正在初始化");
            // The uploader and its listeners are set up only once; later calls reuse the same
            // instance with the paths given at creation.
            if (videoUploader == null) { //防止重复点击上传

                videoUploader = new VideoUploader(mContext, videoPath, videoOutputPath, "activites_cache_") {
                    @Override
                    public boolean compressWithBgColor() {
                        return true;
                    }

                };
                videoUploader.setOnCompressProgressListener(new VideoUploader.OnCompressProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        LinkNewsDetailActivity.this.showUploadingDialog(LinkNewsDetailActivity.this.getResources().getString(R.string.upload_ing_hint, "视频") + progress + "%");
                    }
                });
                videoUploader.setOnUploadProgressListener(new VideoUploader.OnUploadProgressListener() {
                    @Override
                    public void onProgress(long progress) {
                        LinkNewsDetailActivity.this.showUploadingDialog(LinkNewsDetailActivity.this.getResources().getString(R.string.upload_ing_hint2, "视频") + progress + "%");
                    }
                });

                videoUploader.setOnCompleteListener(new VideoUploader.OnCompleteListener() {
                    @Override
                    public void onComplete(boolean success, String url) {
                        dimissMdDialog(true);
                        if (success) {
                            if (!StringUtils.isEmpty(url)) {
                                if (webView != null) {
                                    sendFileToWeb(url);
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
            // start is called before compress on every call, including calls that reuse the
            // existing uploader.
            videoUploader.start();//开启
            videoUploader.compress(); //压缩
        }

        @Override
        public void onSelectFinish(com.luck.picture.lib.basic.PictureCommonFragment.SelectorResult result) {
            // 909: 视频, 188: 图片
            onActivityResult((acceptTypeT.contains("video")) ? 909 : 188, RESULT_OK, result.mResultData);
        }

        /**
         * Returns null until DialogHandler has built the dialog for the first message 1.
         */
        public MaterialDialog getDialog() {
            return loadingDialog;
        }

        @Override
        protected int getDarkThemeRes() {
            return R.style.TopicDetailTheme_Dark;
        }

        @Override
        protected int getThemeRes() {
            return R.style.TopicDetailTheme;
        }

        @Override
        protected boolean isToolbarEnabled() {
            return true;
        }

        protected boolean isLightStatusBar() {
            return true;
        }

        @Override
        public void setContentView(int layoutResId) {
            // The theme must be set before super inflates the layout, or the inflated views would
            // not pick up EdgeEffectTheme.
            setTheme(R.style.EdgeEffectTheme); //必须
            super.setContentView(layoutResId);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_ad;
        }

        @Override
        protected boolean isTranslucent() {
            return false;
        }

        @Override
        protected int getMenuResId() {
            return R.layout.activity_ad_older;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 188) { // 图片
                if (data != null) {
                    selectedImages = com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
                    imagePaths.clear();
                    for (LocalMedia media : selectedImages) {
                        String path = "";
                        if (DeviceUtils.isAndroidQOrAbove()) {
                            path = media.getRealPath();
                        } else {
                            path = media.getPath();
                        }
                        imagePaths.add(path);
                    }
                    initImageUpload();
                }
            } else if (requestCode == 909) { // 视频
                if (data != null) {
                    selectedMedia = com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
                    if (selectedMedia != null && selectedMedia.size() > 0) {
                        videoPaths.clear();
                        LocalMedia media = selectedMedia.get(0);
                        String videopath = "";
                        if (DeviceUtils.isAndroidQOrAbove()) {
                            videopath = media.getRealPath();
                        } else {
                            videopath = media.getPath();
                        }
                        videoPaths.add(videopath);
                        // 100 * 1024 * 1024 = 104857600 bytes; the toast divides by 1024 * 1024
                        // again to show "100". This early return also skips the super call at the
                        // end.
                        int videoSize = 100 * 1024 * 1024; //最大100M
                        if (media.getSize() > videoSize) {
                            ToastUtils.show("视频不能大于" + (videoSize / (1024 * 1024)) + "MB,请重新选择");
                            return;
                        }
                        startVideoUpload();
                    } else {
                        ToastUtils.show("视频选择失败,请重试");
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        public static int fontSizeZoomRange = 5;// 缩放的级别
        private MaterialDialog loadingDialog;

        View fullscreenView;//全屏播放时的视图
        boolean isFullscreen;//当前是否全屏
        private DialogHandler uiHandler;

        /**
         * Serialises dialog work on the handler's thread: message 1 creates or updates the loading
         * dialog with msg.obj as its text, and message 2 dismisses it when msg.obj is true. It
         * does nothing once the weakly held activity is gone.
         */
        private class DialogHandler extends Handler {
            WeakReference<Activity> activityRef = null;

            DialogHandler(Activity activity) {
                activityRef = new WeakReference<Activity>(activity);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Activity activity = activityRef.get();
                if (activity == null || mContext == null) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        String message = (String) msg.obj;
                        // The first message builds and shows a non-cancelable progress dialog
                        // tinted with dialogColor. Later messages only replace the text and show
                        // the dialog again if it was dismissed.
                        if (loadingDialog == null) {
                            loadingDialog = new MaterialDialog.MaterialDialogBuilder(mContext)
                                    .content(message)
                                    .cancelable(false).widgetColor(dialogColor).progress(true, 0)
                                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                                    .show();
                            loadingDialog.setCancelable(false);
                        } else {
                            loadingDialog.setContent(message);
                            if (!loadingDialog.isShowing() && !isDestroyed()) {
                                loadingDialog.show(activityRef.get());
                            }
                        }
                        break;
                    case 2:
                        boolean isjoin = (Boolean) msg.obj;
                        if (!isDestroyed() && !isFinishing()) {
                            if (loadingDialog != null && isjoin) {
                                loadingDialog.dismiss();
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && isFullscreen && fullscreenView != null) {
                webView.getWebChromeClient().onHideCustomView();
                webView.reload();// 解决视频退全屏后无法播放的问题
                return true;
            }


            if (fromGetui && keyCode == KeyEvent.KEYCODE_BACK) {
                fromGetuiFinish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 回退上一级界面
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//粘性事件
        public void refreshLoginInfo(LoginRefreshEvent event) {
            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-refreshLoginInfo-0:" + event.message);

            if (webView != null) {
                webView.loadUrl(currentUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
                EventBus.getDefault().removeStickyEvent(event); // 移除粘性事件
            }
        }

    }

}
