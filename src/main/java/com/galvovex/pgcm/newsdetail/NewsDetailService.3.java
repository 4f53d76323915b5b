package com.galvovex.pgcm.newsdetail;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.common.util.DeviceUtil;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListActivity;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailActivity;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.audio.ui.AudioListActivity;
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bean.QRCodeBean;
import com.galvovex.pgcm.comment.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.ArticleWebViewClient;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.common.reminder.BaoLiaoUploadManager;
import com.galvovex.pgcm.core.network.service.ColumnApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.epaper.presenter.ArticleDigitalHelper;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.ActivityViewCaseActivity;
import com.galvovex.pgcm.home.ui.HomePoliticalActivity;
import com.galvovex.pgcm.home.ui.HomeServiceActivity;
import com.galvovex.pgcm.home.ui.HomeServiceBookCaseActivity;
import com.galvovex.pgcm.home.ui.NewsAgentActivity;
import com.galvovex.pgcm.home.ui.NewsListActivity;
import com.galvovex.pgcm.home.ui.service.HomeServiceViewPagerNewsListActivity;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.AudioPlayInfo;
import com.galvovex.pgcm.newsdetail.presenter.NewsDetailParams;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.newsdetail.voice.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.voice.TtsManager;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.political.ui.MyPoliticalListActivity;
import com.galvovex.pgcm.smallVideo.SmallVideoActivity;
import com.galvovex.pgcm.subscribe.ui.NewSubDetailActivityK;
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK;
import com.galvovex.pgcm.subscribe.ui.SubListActivityK;
import com.galvovex.pgcm.topicPlus.ui.TopicDetailActivity;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailActivity;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListActivity;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoListFragmentActivity;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.wxapi.AppreciateHelper;
import com.hjq.toast.m;
import com.iflytek.cloud.SpeechSynthesizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class NewsDetailService extends Service {

    @SuppressLint("SetJavaScriptEnabled")
    public static class NewsDetailActivity extends CommentBaseActivity implements NewsDetailView,
            View.OnTouchListener,LoadView,AudioCallback{

        @BindView(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;

        @BindView(R.id.fl_newsdetail_webview_contaner)
        FrameLayout flNewsDetailWebViewContaner;

        //分享
        @BindView(R.id.img_btn_detail_share)
        public ImageButton shareBtn;

        @BindView(R.id.share_parent_layout)
        LinearLayout share_parent_layout;

        @BindView(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;



        //下方评论发布框显示
        @BindView(R.id.comment_publish_layout1)
        RelativeLayout comment_publish_layout1;
        //下方评论总数显示
        @BindView(R.id.tv_detail_comment_num2)
        public TypefaceTextView commentNumTV2;


        @BindView(R.id.img_btn_detail_collect)
        public ImageButton collectBtn;
        @BindView(R.id.blank_view)
        View blank_view;

        @BindView(R.id.layout_praise)
        LinearLayout layout_praise;

        @BindView(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;

        public BaseWebview mWebView;
        @BindView(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;
        private boolean isAudioPlaying = false;
        private int praiseCount = 0;
        @BindView(R.id.comment_parent_layout)
        LinearLayout comment_parent_layout;
        @BindView(R.id.content_botom)
        LinearLayout content_botom;

        private int readCount = 0;
        private int discussClosed = 0;

        private boolean hasLoadError = false;
        @BindView(R.id.layout_firstshow)
        public ViewStub firtshowTipsLayout;
        public RelativeLayout layout_firsttips;
        @BindView(R.id.layout_error)
        public LinearLayout layoutError;

        @BindView(2131300053)
        ImageView errorIv;

        @BindView(R.id.tv_detail_tts_play_pause_resume)
        TextView tvDetailTTSPlayPauseResume;

        private String columnUrl;

        private String newsTitle;
        private String newsAbstract;

        private String defaultUserId;
        private String logoUrl = "";
        private boolean isPageRendered = false;
        private boolean isPageFinished = false;

        private Handler handler = new Handler();

        private int newsId;
        public String columnFullName;
        public int columnID;
        private int adNewsId;
        private String mediaUrl;
        private String audioUrl2;
        private int ipSwitch;
        private String ipAddress = "";
        private String ip = "";

        @BindView(R.id.v_news_detail_content)
        View vNewsDetailContent;

        private String[] fontSizeKeys = {"sm", "md", "lg", "hg"};
        private int fontSizeIndex = 1;

        @BindView(R.id.layout_voice)
         LinearLayout layoutVoice;
        @BindView(R.id.audioProgressBar)
        ProgressBar audioProgressBar;
        AnimationDrawable voiceAnimation;
        @BindView(R.id.icon_iv_voice)
        ImageView iconVoice;
        @BindView(R.id.voice_btn_play_pause)
        ImageView voiceBtnPlayPause;
        @BindView(R.id.voice_tv_acticletitle)
        public TypefaceTextView voiceArticleTitle;

        boolean isFullscreen;
        View bottomView;
        @BindView(R.id.fullVieoLayout)
        RelativeLayout fullVieoLayout;

        Column column;
        private ArticalStatCountBean articalStatCountBean;
        private NewsDetailParams detailPresenter;
        long startTime;
        float contentScrollRange;
        private boolean isPaylistEnabled = true;

         boolean audioListState = false;
         ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
        private AudioService.AudioBinder audioBinder;
        private ServiceConnection audioServiceConnection;
        private NewsDetailResponse detailResponse;
        private boolean audioShown;
        Runnable hideTipsRunnable;
        MaidianPresenter presenter;
        float pinchFactor = 0f;

        private List<String> ttsTextList = new ArrayList<>();

        @Override
        @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
        protected void initView() {


        if (readApp.configBean.DetailsSetting.news_details_show_publish_dialog){
            blank_view.setVisibility(View.GONE);
            if(discussClosed==0)
            {
                comment_publish_layout1.setVisibility(View.VISIBLE);
                if(readApp.configBean.FenceSetting.detail_bottom_large_comment_count)
                {
                    commentNumTV2.setVisibility(View.VISIBLE);
                }
            }
            commitCommentPresenterIml = new CommitCommentPresenter(this);
            Drawable background = comment_publish_layout1.getBackground().mutate();
            if (background!=null&&background instanceof GradientDrawable){
                GradientDrawable drawable = (GradientDrawable) background;
                drawable.setStroke(0,0);
                drawable.setColor(readApp.isDarkMode ? Color.TRANSPARENT : Color.WHITE);
            }
            comment_parent_layout.setGravity(Gravity.LEFT);
            layout_praise.setGravity(Gravity.LEFT);
            share_parent_layout.setGravity(Gravity.LEFT);
            ViewGroup.LayoutParams layoutParams = collectBtn.getLayoutParams();

            if(layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams1=(FrameLayout.LayoutParams)layoutParams;
                layoutParams1.gravity=Gravity.LEFT;
                collectBtn.setLayoutParams(layoutParams);
            }

            ViewGroup.LayoutParams layoutParams2 = collectCancleBtn.getLayoutParams();

            if(layoutParams2 instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams1=(FrameLayout.LayoutParams)layoutParams2;
                layoutParams1.gravity=Gravity.LEFT;
                collectCancleBtn.setLayoutParams(layoutParams2);
            }

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)comment_publish_layout1.getLayoutParams();
            marginLayoutParams.rightMargin= DensityUtils.dp2px(mContext,15);
            comment_publish_layout1.setLayoutParams(marginLayoutParams);
        }
            if (!readApp.configBean.DetailsSetting.news_details_show_publish_button) {
                comment_parent_layout.setVisibility(View.GONE);
            }

            vNewsDetailContent.setVisibility(View.GONE);
            startTime = System.currentTimeMillis() / 1000;

            startTime = System.currentTimeMillis() / 1000;
            startService(new Intent(NewsDetailActivity.this, NewsDetailService.class));


            if ("1".equalsIgnoreCase(readApp.configBean.OverallSetting.XunfeiSDK.isShowSpeechTSS) || "1".equalsIgnoreCase(readApp.configBean.DetailsSetting.isShowSpeechTSS)) {
                TtsManager.getInstance().ttsEnabled = true;
            } else {
                TtsManager.getInstance().ttsEnabled = false;
            }

            layoutVoice.setVisibility(View.GONE);
            if (!EventBus.c().j(this))
                EventBus.c().q(this);

            mWebView = new BaseWebview(ReaderApplication.applicationContext);

            mWebView.setReturnScanQrCodeData(new BaseWebview.ScanQrCallback() {
                @Override
                public void onScanQrResult(String data, String errMsg) {
                    ScanQrUrlData("xpg", data, errMsg, new ResultCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            List<QRCodeBean.ListBean> scanQrCodes = getScanQrJson2Str(data);
                            if (scanQrCodes != null && scanQrCodes.size() > 0) {
                                showScanDialog(mContext, scanQrCodes, new BaseActivity.ScanResultCallback() {
                                    @Override
                                    public void onScanResult(String data) {
                                        Logger2.debug("qrcode", "ScanQrResult data:" + data);

                                        if (!StringUtils.isEmpty(data)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", data);
                                            bundle.putString("title", "");
                                            bundle.putBoolean("isShowShare", false);
                                            ColumnNavigator.openLinkPage(mContext, bundle);
                                        }
                                    }

                                });
                            }
                        }

                        @Override
                        public void onFail(String errMsg) {
                            Logger2.debug("qrcode", "onFail：" + errMsg);
                        }
                    });
                }
            });

            mWebView.removeAllViews();

            if (mWebView != null) {
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
            }

            flNewsDetailWebViewContaner.removeAllViews();
            flNewsDetailWebViewContaner.addView(mWebView);

            mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            mWebView.setScrollbarFadingEnabled(false);

            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setOnTouchListener(this);
            if (DeviceUtils.isAboveAndroidM()) {

        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                contentScrollRange = (mWebView.getContentHeight() * mWebView.getScale())
                        - mWebView.getHeight();
                if (scrollY + 100 > contentScrollRange) {
                    pinchFactor = 1;
                } else {
                    pinchFactor = scrollY / contentScrollRange;
                }
                String s = String.valueOf(pinchFactor);
                if (s.length() > 4) {
                    s = String.valueOf(pinchFactor).substring(0, 4);
                    pinchFactor = Float.valueOf(s);
                }
            }
        });
}

            WebSettings.ZoomDensity mDefaultZoom = WebSettings.ZoomDensity.MEDIUM;
            switch (getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    mDefaultZoom = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    mDefaultZoom = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_TV:
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    mDefaultZoom = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:

                    break;
                case DisplayMetrics.DENSITY_XXHIGH:

                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:

                    break;
            }

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setDefaultZoom(mDefaultZoom);

            webSettings.setAllowFileAccess(true);

            webSettings.setAllowContentAccess(true);

            if (readApp.isDarkMode) {
                webSettings.setAllowFileAccessFromFileURLs(true);
                webSettings.setAllowUniversalAccessFromFileURLs(true);
            } else {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setDomStorageEnabled(true);
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            mWebView.getSettings().setDatabaseEnabled(true);
            String cachePath = getFilesDir().getAbsolutePath() + "/webcache";
            Logger2.info("cachePath", cachePath);
            mWebView.getSettings().setDatabasePath(cachePath);
            mWebView.getSettings().setAppCachePath(cachePath);
            mWebView.getSettings().setAppCacheEnabled(true);

            mWebView.getSettings().getUserAgentString();
            mWebView.getSettings().setUserAgentString(WebViewUtils.buildUserAgent());
            Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + ",UserAgen:" + mWebView.getSettings().getUserAgentString());

            Logger2.info("databasepath", mWebView.getSettings().getDatabasePath());
            WebView.setWebContentsDebuggingEnabled(false);

            if (DeviceUtils.isAboveLollipop()) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webSettings.setSavePassword(false);
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setSaveFormData(true);

            if (readApp.isDarkMode) {
                mWebView.setBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
            }

            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public View getVideoLoadingProgressView() {
                    return super.getVideoLoadingProgressView();
                }
                @Override
                public void onHideCustomView() {

                    super.onHideCustomView();
                    if (isFullscreen) {
                        setSwipeBackEnable(true);
                        if (bottomView == null)
                            return;
                        bottomView.setVisibility(View.GONE);
                        fullVieoLayout.removeView(bottomView);
                        bottomView = null;
                        fullVieoLayout.setVisibility(View.GONE);
                        content_botom.setVisibility(View.VISIBLE);
                        vNewsDetailContent.setVisibility(View.GONE);
                        isFullscreen = false;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        UrlUtils.setSystemBarVisible(NewsDetailActivity.this,true);
                        StatusBarUtils2.resetStatusBar(NewsDetailActivity.this);
                        //退出全屏要还是含醒目色的沉浸式状态条

                        if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                            if (ReaderApplication.getInstace().isThemeColor(readApp.
                                    configBean.TopOldSetting.toolbar_bg)) {
                                int actColor = Color.parseColor(readApp.
                                        configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                                if (actColor == 0 || !readApp.
                                        configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                                    StatusBarUtils2.setStatusBarColor(NewsDetailActivity.this, dialogColor);
                                } else {
                                    mToolbar.setBackgroundColor(actColor);
                                    mLineV.setBackgroundColor(actColor);
                                    //同步设置状态条颜色为toolbar 颜色
                                    StatusBarUtils2.setStatusBarColor(NewsDetailActivity.this, actColor);
                                }
                            } else {
                                int actColor = Color.parseColor(readApp.
                                        configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                                if (actColor != 0 && readApp.
                                        configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                                    mToolbar.setBackgroundColor(actColor);
                                    mLineV.setBackgroundColor(actColor);
                                    //同步设置状态条颜色为toolbar 颜色
                                    StatusBarUtils2.setStatusBarColor(NewsDetailActivity.this, actColor);
                                } else {
                                    StatusBarUtils2.setStatusBarColor(NewsDetailActivity.this,
                                            Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                                }

                                //如果开启灰度模式，则状态栏使用弹窗颜色
                                if (themeData.themeGray == 1) {
                                    StatusBarUtils2.setStatusBarColor(NewsDetailActivity.this, dialogColor);
                                }

                            }
                        }

                    }

                }


                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        mWebView.getSettings().setBlockNetworkImage(false);

                        Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-onProgressChanged-");
                        if (!isPageRendered) {
                            if (isNewVersion()) {
                                int font_size_index = ReaderApplication.getInstace().configBean.FenceSetting.font_size_normal_size;

                                if (font_size_index >= 0) {
                                    if (font_size_index >= fontSizeKeys.length) {
                                        font_size_index = fontSizeKeys.length - 1;
                                    }
                                    applyTextZoom(fontSizeKeys[font_size_index]);
                                    fontSizeIndex = font_size_index;
                                }

                            } else {

                                String mFontSizePre = mCache.getAsString("detailFontSize");
                                Logger2.debug("init data ", "" + mFontSizePre);
                                if (StringUtils.isValidNumber(mFontSizePre)) {
                                    int mCurrentIndex = Integer.parseInt(mFontSizePre);
                                    int targetIndex = mCurrentIndex;
                                    if (mCurrentIndex >= fontSizeKeys.length) {
                                        targetIndex = fontSizeKeys.length - 1;
                                    }

                                    applyTextZoom(fontSizeKeys[targetIndex]);
                                } else {

                                    applyTextZoom("sm");
                                    mCache.put("detailFontSize", "1");
                                }
                            }

                        }
                        if (mWebView != null) {
                            JSONObject object = new JSONObject();
                            object.put("ipAddress", ipAddress);
                            object.put("ip", ip);
                            object.put("ipSwitch", ipSwitch);
                            // escaped so the JSON stays inside the single-quoted script argument
                            String s = object.toString().replace("\\", "\\\\").replace("'", "\\'");
                            mWebView.loadUrl("javascript:sendTerritoryIP('" + s + "')");
                        }

                    }
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);

                    if (audioShown) {
                        if (audioBinder != null) {
                            audioBinder.getService().playOrPause();
                        }
                    }else {
                        pauseVoicePlayback();
                    }
                    AudioPlayerManager.pausePlay(false);
                    if (bottomView != null) {
                        callback.onCustomViewHidden();
                        return;
                    }
                    setSwipeBackEnable(false);
                    if (fullVieoLayout.getVisibility() == View.GONE) {
                        fullVieoLayout.setVisibility(View.VISIBLE);
                    }
                    fullVieoLayout.addView(view);
                    bottomView = view;
                    fullVieoLayout.setVisibility(View.VISIBLE);
                    content_botom.setVisibility(View.GONE);
                    vNewsDetailContent.setVisibility(View.GONE);
                    isFullscreen = true;
                    if (DeviceUtil.supportsFullScreenFlag(NewsDetailActivity.this)) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        if (DeviceUtils.shouldTintStatusBar())
                            new Handler().postDelayed(new Runnable() {

                                @Override

                                public void run() {

                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                        com.luck.picture.lib.i.c_2.a(NewsDetailActivity.this, Color.BLACK);

                                }

                            }, 500);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }


                }
            });

            //关键点，客户端通过重写WebviewClient的shouldOverrideUrlLoading()方法。

            mWebView.setWebViewClient(new ArticleWebViewClient(StringUtils.isEmpty(mediaUrl) ? audioUrl2 : mediaUrl, this.column, newsAbstract, newsId + "", columnID + "", newsTitle, ReaderApplication.getInstace().getApplicationContext(), NewsDetailActivity.this) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    isPageFinished = true;
                    layoutBottom.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);

                showContentLayout(true);
                    setLoading(false);
                    mWebView.setVisibility(View.VISIBLE);
                    Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-onPageFinished-url-" + url);
                    ReaderApplication.getInstace().mWebView = mWebView;

                            commitDataShowAnalysis(columnFullName,columnID+"",newsId+"",false,newsTitle, 4);

                    refreshTtsView();
                    if (!"1".equals(mCache.getAsString("1"))) {
                        hideTipsRunnable=new Runnable() {
                            @Override
                            public void run() {

                                hideFirstTips();
                            }
                        };
                        handler.postDelayed(hideTipsRunnable ,2000);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-onReceivedError-errorCode:" + errorCode);
                    Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-onReceivedError-description:" + description);
                    Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-onReceivedError-failingUrl:" + failingUrl);

                    if (errorCode != WebViewClient.ERROR_UNKNOWN) {
                        hasLoadError = true;
                        layoutError.setVisibility(View.VISIBLE);
                        if(themeData.themeGray==1)
                        {
                            ViewGrayUtils.setGray(errorIv);
                        }
                        mWebView.setVisibility(View.GONE);
                        mLayoutNewDetal.setVisibility(View.GONE);
                    } else {

                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    Logger2.debug(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-shouldOverrideUrlLoading-url-" + url.toString());

                    if (StringUtils.isMallUrl(url)) {

                        StringUtils.openMallUrl(url, NewsDetailActivity.this, true, new ResultCallback<String>() {
                            @Override
                            public void onStart() {
                                if (!LoginState.isLogin) {
                                    ReaderApplication.getInstace().fromMaileJiFenLoginLoad = true;
                                }
                                ReaderApplication.getInstace().preparLoadMaileJifenUrl = url;
                            }

                            @Override
                            public void onSuccess(String data) {
                            }

                            @Override
                            public void onFail(String errMsg) {

                            }
                        });
                    } else if (StringUtils.handleSchemeUrl(url, mContext, true)) {

                    } else if (url.contains("image") && url.contains("index")) {

                        if (ClickGuard.isFastClick())
                            return true;

                        String[] formats = url.split("=");
                        if (formats != null && formats.length >= 2) {
                            String url1 = formats[1];
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("news_title", newsTitle);
                            bundle.putSerializable("Column", NewsDetailActivity.this.column);
                            intent.putExtra("news_id", newsId);
                            intent.putExtra("articalStatCountBean", articalStatCountBean);
                            intent.putExtra("isNewDetailStr", "from_event");
                            EventBus.c().o(new ArticleRefreshEvent(newsId, columnID, "from_event", newsTitle, Integer.parseInt(url1),null));
                            intent.putExtras(bundle);
                            intent.setClass(mContext, ImageViewActivity.class);
                            mContext.startActivity(intent);
                        }

                    } else if (url.contains("video") && url.contains("url=")) {

                        if (ClickGuard.isFastClick())
                            return true;

                        String[] strings = url.split("=");
                        if (strings != null && strings.length >= 2) {
                            String url1 = strings[1];
                            Logger2.debug("video", url1);
                            String vid = url1.substring(url1.indexOf("http"));
                            Logger2.debug("video", vid);
                            Intent intent = new Intent();
                            intent.setClass(mContext, VideoBraviZoViewActivity.class);
                            intent.putExtra("url", url1);
                            startActivity(intent);
                        }

                    } else if (url.toLowerCase().contains("checkuserlogin")) {
                        if (!LoginState.isLogin) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(NewsDetailActivity.this, mContext, bundle);
                        } else {

                            if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile())) {
                                if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isBingPhone", true);
                                    bundle.putBoolean("isChangePhone", false);
                                    new OneKeyLoginHelper(NewsDetailActivity.this, mContext, bundle, true);
                                }
                            }
                        }
                        refreshLoginState();

                    } else if (url.contains("downfile")) {

                        if (ClickGuard.isFastClick())
                            return true;

                        if (StringUtils.isElecBookUrl(url)) {
                            String newsLink = url.replace("downfile:///", "").replace("downfile://", "").replace("downfile:/", "");
                            Intent intent = new Intent(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("newsLink", newsLink);
                            bundle.putBoolean("isFxElecBookUrl", true);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            return true;
                        }
                        String[] strings = url.split("http:");
                        if (strings != null && strings.length >= 2) {
                            Logger2.debug("downfile", "downfile：" + strings[1]);
                            try {
                                Uri uri = Uri.parse("http:" + strings[1]);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        } else {
                            strings = url.split("https:");
                            if (strings != null && strings.length >= 2) {
                                Logger2.debug("downfile", "downfile：" + strings[1]);
                                try {
                                    Uri uri = Uri.parse("https:" + strings[1]);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }

                        }

                        return true;
                    } else if (url.contains("clientplayvoice")) {

                        if (ClickGuard.isFastClick())
                            return true;

                        if (ttsTextList.size() == 0) {
                            m.j("正在获取播报文本，请稍后重试");
                            return true;
                        } else {
                            String newsid = TtsManager.getInstance().playingNewsId;

                            boolean isSameNews = ("" + newsId).equals(newsid);

                            boolean isAgreePrivy = readApp.isAgreePrivacy;
                            if (isAgreePrivy || readApp.isInitedSDK) {
                                if (isAgreePrivy) {
                                    if (!isSameNews) {

                                        CastPlayerManager.stopPlay(false);
                                    }
                                    readApp.initXunfeiSDK();
                                    if (TtsManager.getInstance().ttsEnabled) {
                                        tvDetailTTSPlayPauseResume.setAlpha(0.8f);
                                        TtsManager.getInstance().speechSynthesizer = SpeechSynthesizer.createSynthesizer(NewsDetailActivity.this.mContext, TtsManager.getInstance().initListener);
                                        TtsManager.getInstance().setTtsParams();
                                    }
                                }
                            } else {
                                showPrivacyDialog();

                                setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                                    @Override
                                    public void onPrivacyClick(boolean isOk) {

                                        materialPrivacyDialog = null;
                                        if (isOk) {

                                            if (!isSameNews) {

                                                CastPlayerManager.stopPlay(false);
                                            }

                                            initSDKMethod();

                                            checkReadPhoneStatusPermissions();

                                            if (TtsManager.getInstance().ttsEnabled) {
                                                tvDetailTTSPlayPauseResume.setAlpha(0.8f);
                                                TtsManager.getInstance().speechSynthesizer = SpeechSynthesizer.createSynthesizer(NewsDetailActivity.this.mContext, TtsManager.getInstance().initListener);
                                                TtsManager.getInstance().setTtsParams();
                                            }
                                        }
                                    }
                                });
                                return true;
                            }

                            ReaderApplication.getInstace().currentPlayingAudioType = 1;

                            AudioPlayerManager.stop();
                            Logger2.debug("clientplayvoice", "clientplayvoice");

                            if (!isSameNews) {
                                AudioPlayerManager2.stopPlayer(false, false);
                            }

                            final boolean lastState = TtsManager.getInstance().lastPlayState;

                            TtsManager.getInstance().preparePlayer(mContext, lastState, newsTitle, audioUrl2, ttsTextList);

                            getWindow().peekDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!com.imuxuan.floatingview.a_2.k().q()) {

                                        TtsManager.getInstance().showFloatingView();
                                    }
                                    TtsManager.getInstance().setPlaying(!isSameNews || !lastState);
                                }
                            }, 350);

                            getWindow().peekDecorView().post(new Runnable() {
                                @Override
                                public void run() {

                                    if (!com.imuxuan.floatingview.a_2.k().q()) {
                                        TtsManager.getInstance().showFloatingView();
                                    }
                                    if(StringUtils.isBlank(newsid)){

                                        TtsManager.getInstance().setPlaying(!isSameNews || !lastState);
                                    }

                                }
                            });
                            audioShown = false;

                            isPageRendered = true;

                            playWebVideoAudio();
                            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.start();
                            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                            voiceArticleTitle.setText(newsTitle);
                            try {
                                audioProgressBar.setMax(0);
                                audioProgressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (audioBinder != null) {
                                audioBinder.getService().pause();
                            }
                            if (isSameNews) {
                                ttsPlayController();
                            }else{

                                TtsManager.getInstance().isPaused=false;
                                ttsPlayController();
                            }
                            TtsManager.getInstance().playingNewsId=newsId+"";
                        }

                    } else if (url.contains("clientplayaudio")) {

                        CastPlayerManager.stopAll(false, !com.imuxuan.floatingview.a_2.k().q());
                        ReaderApplication.getInstace().currentPlayingAudioType = 2;
                        if (audioBinder == null || (audioBinder.getService().getAudioInfo() == null || !audioBinder.getService().getAudioInfo().getNewsId().equals(String.valueOf(newsId)))) {

                            AudioPlayerManager.stop();
                        }

                        TtsManager.releaseAll(false, false);

                        TtsManager.getInstance().stopSpeaking();

                        audioShown = true;

                        playWebVideoAudio();
                        audioProgressBar.setVisibility(View.VISIBLE);
                        if(themeData.themeGray==1) {
                            audioProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.video_list_seekbar_gray));
                        }
                        if (ColumnManager.getInstance().audioDisabled) {

                        } else {

                            String audioTitle = "";
                            String audioUrl = "";
                            if(detailResponse!=null){
                                audioTitle=detailResponse.音频标题;
                            }
                            if(detailResponse!=null){
                                audioUrl=detailResponse.音频文件;
                            }
                            if (audioServiceConnection == null) {

                                Intent intent = new Intent(mContext, AudioService.class);
                                AudioService.startAudioService(mContext, intent);
                                final String connectTitle = audioTitle;
                                final String connectUrl = audioUrl;
                                audioServiceConnection = new ServiceConnection() {
                                    @Override
                                    public void onServiceConnected(ComponentName name, IBinder service) {
                                        if (ColumnManager.getInstance().audioDisabled) {

                                        } else {

                                            audioBinder = (AudioService.AudioBinder) service;
                                            audioBinder.getService().setAudioCallback(NewsDetailActivity.this);
                                            AudioPlayInfo audioPlayInfo = new AudioPlayInfo(String.valueOf(newsId), connectTitle, connectUrl, audioUrl2);
                                            audioBinder.getService().setAudioInfo(audioPlayInfo);
                                            audioBinder.getService().play(String.valueOf(newsId), audioListState, dataList);

                                        }
                                    }

                                    @Override
                                    public void onServiceDisconnected(ComponentName name) {
                                    }
                                };
                                bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
                            } else {

                                if (audioBinder != null) {
                                    if (audioBinder.getService().getAudioInfo() != null && audioBinder.getService().getAudioInfo().getNewsId().equals(String.valueOf(newsId))) {
                                        audioBinder.getService().playOrPause();
                                    } else {
                                        AudioPlayInfo audioPlayInfo1 = new AudioPlayInfo(String.valueOf(newsId),
                                                audioTitle, audioUrl, audioUrl2);
                                        audioBinder.getService().setAudioInfo(audioPlayInfo1);
                                        audioBinder.getService().play(String.valueOf(newsId), audioListState, dataList);
                                    }
                                }
                            }
                        }
                    } else if (url.contains("goappreciate://")) {
                        if (ClickGuard.isFastClick())
                            return true;
                        AppreciateHelper appreciateHelper;
                        appreciateHelper = new AppreciateHelper(NewsDetailActivity.this, findViewById(R.id.newsdetail_rl), NewsDetailActivity.this);
                        appreciateHelper.handleUrl(url);
                    } else if (url.contains("apppayment://")) {
                        if (ClickGuard.isFastClick())
                            return true;
                        if (!LoginState.isLogin) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            bundle.putBoolean("isRedirectLogin", true);
                            new OneKeyLoginHelper(NewsDetailActivity.this, mContext, bundle);
                        } else {
                            if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile())) {
                                if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isBingPhone", true);
                                    bundle.putBoolean("isChangePhone", false);
                                    new OneKeyLoginHelper(NewsDetailActivity.this, mContext, bundle, true);
                                }
                            }
                            showPayDialog();
                        }
                    } else if (url.contains("apparticalpaylist://")) {
                        if (ClickGuard.isFastClick())
                            return true;
                        if (isPaylistEnabled) {
                            showPayPopup();
                        }
                    } else if (url.contains("showCommentPage")) {

                        gotoCommentActivity(false);
                    }else if(url.contains("openSubColumnDetail".toLowerCase())){
                        Intent intent;
                        if(ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style==0)
                            intent=new Intent(mContext,SubDetailActivityK.class);
                        else
                            intent=new Intent(mContext,NewSubDetailActivityK.class);

                        intent.putExtra("click_from", "service_h5");
                        intent.putExtra("cid", detailResponse != null ? detailResponse.columnID+"" : "");
                        intent.putExtra("logourl", logoUrl);
                        String userId = defaultUserId;
                        String[] temps = url.split("&userID=");
                        if (temps != null && temps.length > 1) {
                            userId = temps[temps.length - 1];
                            temps = userId.split("&");
                            if (temps != null && temps.length > 1) {
                                userId = temps[0];
                            }
                        }
                        intent.putExtra("userID", userId);
                        startActivity(intent);

                    }else {
                        if (ClickGuard.isFastClick()) {
                            return true;
                        }

                        HashMap<String, String> map = StringUtils.parseUrlParams(url);
                        Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-0000000-");
                        if (url.contains("adv_detail")) {
                            int adLinkType = MapUtils.getInt(map, "adLinkType");

                            if (adLinkType == 1) {
                                openAdDetail(MapUtils.getInt(map, "aid"), MapUtils.getString(map, "imgUrl"),
                                        MapUtils.getString(map, "title"));

                            } else if (adLinkType == 2) {
                                int adArticleType = MapUtils.getInt(map, "adArticleType");
                                int articleID = MapUtils.getInt(map, "articleID");
                                int articleLinkID = MapUtils.getInt(map, "articleLinkID");
                                Bundle bundle = new Bundle();

                                bundle.putInt("id", adArticleType == 6 || adArticleType == 3 ? articleLinkID : articleID);

                                bundle.putInt("aid", adArticleType == 20 ? articleLinkID : articleID);
                                bundle.putString("ti", MapUtils.getString(map, "title"));
                                bundle.putInt("ty", adArticleType);
                                bundle.putString("link", url);

                                Intent intent1 = getActivityFromLinkType(bundle);
                                if (intent1 != null)
                                    startActivity(intent1);
                            }
                        } else if (url.contains("column_view") ||
                                url.contains("topicColumn") || url.contains("audioInfo") ||
                                url.contains("detailsvd") || url.contains("activeInfo")
                                || url.contains("news_detail") || url.contains("special_detail")
                                || url.contains("live_detail") || url.contains("link_detail")) {
                            int len;
                            int _index;

                            if (url.contains("topicColumn")) {

                                String topid = "2";
                                if (map.containsKey("topicDetailType")) {
                                    topid = map.get("topicDetailType");
                                }
                                String newsID = "0";
                                if (map.containsKey("aid")) {
                                    newsID = map.get("aid");
                                }
                                String column_id = "0";

                                if (map.containsKey("sid")) {
                                    column_id = map.get("sid");
                                }

                                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("topicTitle", "外链");
                                if (newsID != null && !newsID.equals(""))
                                    bundle.putInt("news_id", Integer.parseInt(newsID));
                                bundle.putInt("topicDetailType", Integer.parseInt(topid));
                                bundle.putString("news_title", "外链");
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);

                            } else if (url.contains("column_view")) {

                                String columnid = "0";
                                if (map.containsKey("cid")) {
                                    columnid = map.get("cid");
                                }
                                String columnIds = "0";
                                if (map.containsKey("sid")) {
                                    columnIds = map.get("sid");
                                }
                                ColumnApi.getInstance().getColumn(columnid, "", new ResultCallback<String>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String data) {

                                        if (data != null && data.length() > 0) {
                                            NewColumn column = ColumnsResponse.objectFromData(data).column;
                                            column.getColumnStyle();

                                            if (!column.columnStyle.equalsIgnoreCase("广播") &&
                                                    !column.columnStyle.equalsIgnoreCase("电视")) {

                                                if ("外链".equalsIgnoreCase(column.columnStyle)) {
                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    if (StringUtils.isMallUrl(column.linkUrl)) {

                                                        shouldOverrideUrlLoading(view, column.linkUrl);
                                                    } else if (StringUtils.handleSchemeUrl(column.linkUrl, mContext, true)) {

                                                    } else {
                                                        if (column.linkUrl != null && column.linkUrl.contains("duiba")) {
                                                            Account account = getAccountInfo();
                                                            String loginUrl = column.linkUrl;
                                                            if (account != null) {
                                                                loginUrl += "&uid=" + account.getUid();
                                                            }
                                                            intent.putExtra("url", loginUrl);
                                                            Logger2.debug("duiba url", loginUrl);
                                                            intent.setClass(mContext, CreditActivity.class);
                                                            mContext.startActivity(intent);
                                                        } else {
                                                            bundle.putString("url", column.linkUrl);
                                                            bundle.putString("columnName", column.columnName);
                                                            ColumnNavigator.openLinkPage(mContext, bundle);
                                                        }
                                                    }

                                                } else if ("小视频".equalsIgnoreCase(column.columnStyle)) {
                                                    Intent intent = new Intent(mContext, SmallVideoActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("column", column);
                                                    bundle.putString("columnName", column.columnName);
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                } else if (!"直播".equalsIgnoreCase(column.columnStyle)
                                                        && !"生活".equalsIgnoreCase(column.columnStyle)
                                                        && (!"新闻".equalsIgnoreCase(column.columnStyle)
                                                        && !"新闻icon".equalsIgnoreCase(column.columnStyle)
                                                        || column.hasSubColumn != 0)) {

                                                    if ("读报".equalsIgnoreCase(column.columnStyle)) {

                                                        new ArticleDigitalHelper(NewsDetailActivity.this.mContext).openPaper("0", null);
                                                    } else if (!"新闻".equalsIgnoreCase(column.columnStyle)
                                                            && !"新闻icon".equalsIgnoreCase(column.columnStyle)
                                                            || column.hasSubColumn <= 0) {

                                                        if ("报料".equalsIgnoreCase(column.columnStyle)) {

                                                            if (column.getTipOffType() == 1) {
                                                                if (BaoLiaoUploadManager.getInstance().isUploading()) {
                                                                    m.j(NewsDetailActivity.this.mContext.getResources().getString(R.string.baoliao_uploading_waiting));
                                                                } else {

                                                                    LoginManager.getInstance().checkLogin(NewsDetailActivity.this.mContext, new LoginManager.LoginCallback() {
                                                                        @Override
                                                                        public void onLoginResult(boolean success) {
                                                                            if (success) {

                                                                                Intent intent = new Intent();
                                                                                Bundle bundle = new Bundle();
                                                                                intent.setClass(mContext, BaoLiaoActivity.class);
                                                                                intent.putExtra("isHomeLeft", true);
                                                                                intent.putExtra("title", column.columnName);
                                                                                intent.putExtras(bundle);
                                                                                mContext.startActivity(intent);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            } else {
                                                                Intent intent = new Intent();
                                                                Bundle bundle = new Bundle();
                                                                intent.setClass(mContext, BaoliaoListActivity.class);
                                                                intent.putExtra("thisAttID", column.columnID);
                                                                intent.putExtras(bundle);
                                                                mContext.startActivity(intent);
                                                            }
                                                        } else if ("话题+".equals(column.columnStyle)) {

                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            intent.setClass(mContext, TopicPlusColumnListActivity.class);
                                                            bundle.putBoolean("isAddTopImage", true);
                                                            bundle.putSerializable("column", column);
                                                            intent.putExtras(bundle);
                                                            mContext.startActivity(intent);
                                                        } else if ("话题详情".equals(column.columnStyle)) {

                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            intent.setClass(mContext, TopicPlusColumnDetailActivity.class);
                                                            bundle.putString("topicID", column.columnID + "");
                                                            bundle.putSerializable("column", column);

                                                            intent.putExtras(bundle);
                                                            mContext.startActivity(intent);
                                                        } else if ("视频".equals(column.columnStyle)) {

                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            Column column2 = new Column();
                                                            column2.setColumnStyle(column.columnStyle);
                                                            column2.setColumnType(column.channelType);
                                                            column2.setColumnId(column.columnID);
                                                            column2.setColumnName(column.columnName);
                                                            column2.setDescription(column.description);
                                                            column2.setLinkUrl(column.linkUrl);
                                                            column2.setColumnImgUrl(column.imgUrl);
                                                            column2.setTopCount(column.topCount);
                                                            column2.hasSubColumn = column.hasSubColumn;
                                                            column2.setKeyword(column.keyword);
                                                            column2.setFullNodeName(column.fullColumn);
                                                            column2.showColRead = column.showColRead + "";

                                                            bundle.putSerializable("column", column2);
                                                            bundle.putString("style", column.columnStyle);
                                                            bundle.putString("thisAttID", column.columnID + "");
                                                            bundle.putString("columnName", column.columnName);
                                                            intent.putExtras(bundle);
                                                            intent.setClass(mContext, VideoListFragmentActivity.class);
                                                            mContext.startActivity(intent);
                                                        } else if ("问答+".equals(column.columnStyle)) {

                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            intent.setClass(mContext, AskBarPlusColumnListActivity.class);
                                                            bundle.putSerializable("column", column);
                                                            bundle.putBoolean("isAddTopImage", true);
                                                            bundle.putBoolean("isFromMyAskbar", true);
                                                            intent.putExtras(bundle);
                                                            mContext.startActivity(intent);
                                                        } else if ("问政".equalsIgnoreCase(column.columnStyle)) {

                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("columnName", column.columnName);
                                                            bundle.putBoolean("isMyPolitical", false);
                                                            bundle.putSerializable("column", column);
                                                            intent.putExtras(bundle);
                                                            intent.setClass(mContext, MyPoliticalListActivity.class);
                                                            mContext.startActivity(intent);
                                                        } else if (!"服务".equals(column.columnStyle) && !"服务分类".equals(column.columnStyle)) {
                                                            if ("订阅".equals(column.columnStyle)) {
                                                                Intent intent = new Intent();
                                                                Bundle bundle = new Bundle();
                                                                intent.setClass(mContext, SubListActivityK.class);
                                                                Column column1 = ColumnClassifyResponse.columnColumnsBean(column);
                                                                column1.columnId = Integer.valueOf(column.colSubRelID);
                                                                bundle.putSerializable("column", column1);
                                                                intent.putExtras(bundle);
                                                                mContext.startActivity(intent);
                                                            } else if ("人民日报推荐".equalsIgnoreCase(column.columnStyle)) {
                                                                Intent intent = new Intent();
                                                                Bundle bundle = new Bundle();
                                                                intent.setClass(mContext, NewsAgentActivity.class);
                                                                intent.putExtra("thisAttID", column.columnID);
                                                                intent.putExtra("theParentColumnName",
                                                                        column.columnName);
                                                                intent.putExtra("columnStyle", column.columnStyle);
                                                                intent.putExtras(bundle);
                                                                mContext.startActivity(intent);
                                                            } else if ("政情".equals(column.columnStyle)) {
                                                                Intent intent = new Intent();
                                                                intent.setClass(mContext, HomePoliticalActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putInt("thisAttID", column.columnID);
                                                                bundle.putString("theParentColumnName", column.columnName);
                                                                bundle.putBoolean("isLv1Column", true);
                                                                bundle.putSerializable("column", column);
                                                                intent.putExtras(bundle);
                                                                mContext.startActivity(intent);
                                                            } else if ("活动".equalsIgnoreCase(column.columnStyle)) {
                                                                Intent intent = new Intent();
                                                                intent.setClass(mContext, ActivityViewCaseActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putInt("thisAttID", column.columnID);
                                                                bundle.putSerializable("column", column);
                                                                bundle.putString("theParentColumnName", column.columnName);
                                                                bundle.putString("activites_ismine", "0");
                                                                bundle.putBoolean("isNewsViewPager", true);
                                                                intent.putExtras(bundle);
                                                                mContext.startActivity(intent);
                                                            }else if ("书架".equals(column.columnStyle)) {
                                                                Intent intent = new Intent();
                                                                Bundle bundle = new Bundle();
                                                                intent.setClass(mContext, HomeServiceBookCaseActivity.class);
                                                                intent.putExtra("thisAttID", column.columnID);
                                                                intent.putExtra("theParentColumnName", column.columnName);
                                                                bundle.putSerializable("column", column);
                                                                intent.putExtras(bundle);
                                                                mContext.startActivity(intent);
                                                            }else if ("音频".equalsIgnoreCase(column.columnStyle)) {
                                                              //请求埋点的接口
                                                                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                                                    if (presenter == null) {
                                                                        presenter = new MaidianPresenter();
                                                                    }
                                                                    presenter.report("news_page_click", "{\"news_id\":\""+columnID+"\",\"category_column_source\":\"音频\",\"section_source\":\"新闻图文列表栏\"}");
                                                                }

                                                                Intent intent = new Intent();
                                                                Bundle bundle = new Bundle();

                                                                bundle.putString("columnID", column.columnID + "");
                                                                bundle.putString("title", column.getColumnName());
                                                                intent.putExtras(bundle);
                                                                intent.setClass(mContext, AudioListActivity.class);
                                                                mContext.startActivity(intent);
                                                            }
                                                        } else {
                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            intent.setClass(mContext, HomeServiceActivity.class);
                                                            intent.putExtra("thisAttID", column.columnID);
                                                            intent.putExtra("theParentColumnName", column.columnName);
                                                            intent.putExtra("columnStyle", column.columnStyle);
                                                            intent.putExtras(bundle);
                                                            mContext.startActivity(intent);
                                                        }
                                                    } else if (column.parentID == 0) {
                                                        Intent intent = new Intent();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("thisAttID", column.columnID + "");
                                                        bundle.putString("columnName", "" + column.columnName);
                                                        bundle.putSerializable("column", column);
                                                        intent.putExtras(bundle);
                                                        intent.setClass(mContext, HomeServiceViewPagerNewsListActivity.class);
                                                        mContext.startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                                        intent.putExtras(bundle);
                                                        intent.setClass(mContext, NewsListActivity.class);
                                                        mContext.startActivity(intent);
                                                    }
                                                } else {

                                                    Intent intent = new Intent();

                                                    Bundle bundle = new Bundle();

                                                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                                    intent.putExtras(bundle);
                                                    intent.setClass(mContext, NewsListActivity.class);
                                                    mContext.startActivity(intent);
                                                }
                                            } else {
                                                ColumnClassifyResponse.ColumnBean columnBean = ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(column);
                                                ColumnNavigator.openRadioTvColumn(mContext, columnBean);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(String errMsg) {

                                    }
                                });

                            } else if (url.contains("activeInfo")) {
                                _index = url.indexOf("activeInfo/");

                                len = 11;

                                String news_id = url.substring(_index + len, url.indexOf("_", _index + len));

                                ColumnNavigator.openActivityDetail(mContext, newsId + "", -1, StringUtils.isNumeric(news_id) ?
                                                news_id : "0", "2", columnFullName, mediaUrl,
                                        NewsDetailActivity.this.column);
                                return true;
                            } else if (url.contains("audioInfo")) {

                                Bundle bundle = new Bundle();
                                _index = url.indexOf("audioInfo/");
                                len = 10;
                                String news_id = url.substring(_index + len, url.indexOf("_" + "xpg", _index + len));

                                String[] ids = news_id.split("_");
                                int newsid = 0;
                                int aid = 0;
                                if (ids.length >= 2) {
                                    if (StringUtils.isNumeric(ids[0])) {
                                        aid = Integer.valueOf(ids[0]);
                                    }
                                    if (StringUtils.isNumeric(ids[1])) {
                                        newsid = Integer.valueOf(ids[1]);
                                    }

                                }

                                bundle.putInt("ty", 22);
                                bundle.putInt("id", newsid);

                                bundle.putInt("aid", aid);

                                Intent intent1 = getActivityFromLinkType(bundle);
                                if (intent1 != null)
                                    startActivity(intent1);
                                return true;
                            } else if (url.contains("detailsvd")) {

                                Bundle bundle = new Bundle();
                                _index = url.indexOf("detailsvd/");
                                len = 10;
                                String news_id = url.substring(_index + len, url.indexOf("_" + "xpg", _index + len));

                                String[] ids = news_id.split("_");
                                int newsid = 0;
                                if (ids.length >= 2) {
                                    if (StringUtils.isNumeric(ids[0])) {
                                        newsid = Integer.valueOf(ids[0]);
                                    }
                                    if (StringUtils.isNumeric(ids[1])) {
                                        Integer.valueOf(ids[1]);
                                    }

                                }

                                bundle.putInt("ty", 21);
                                bundle.putInt("id", newsid);

                                Intent intent1 = getActivityFromLinkType(bundle);
                                if (intent1 != null)
                                    startActivity(intent1);
                                return true;
                            } else {

                                if (StringUtils.isEmpty(map.get("aid"))) {
                                    if (!StringUtils.isEmpty(map.get("newsid"))) {
                                        try {
                                            String id = MapUtils.getString(map, "newsid");
                                            String[] ids = id.split("_");
                                            adNewsId = Integer.valueOf(ids[0]);
                                        } catch (Exception e) {
                                            adNewsId = 0;
                                        }

                                    }
                                } else {
                                    adNewsId = MapUtils.getInt(map, "aid");
                                }
                            }
                            if (adNewsId == 0)

                                return true;

                            ColumnApi.getInstance().request(getArticleUrl(adNewsId), new ResultCallback<String>() {
                                @Override
                                public void onStart() {

                                    Logger2.info("detailLink", "获取文章类型Start");
                                }

                                @Override
                                public void onSuccess(String data) {
                                    Logger2.info("detailLink", "-newsID-" + newsId);
                                    HashMap<String, String> map = JSON.parseObject(data, HashMap.class);
                                    if (map != null && map.containsKey("articleType")) {
                                        String articleType = MapUtils.getString(map, "articleType");

                                        if (url.contains("news_detail")) {

                                            if (articleType.equalsIgnoreCase("2")) {
                                                ColumnNavigator.openVideoDetail(mContext, map, null);
                                            } else if (articleType.equalsIgnoreCase("1")) {
                                                ColumnNavigator.openImageDetail(mContext, map,0);
                                            } else {

                                                detailPresenter.detailUrl = "";
                                                detailPresenter.newsId = adNewsId;

                                                Intent intent1 = new Intent();
                                                Bundle bundle = new Bundle();
                                                intent1.setClass(NewsDetailActivity.this, NewsDetailActivity.class);
                                                bundle.putInt("news_id", adNewsId);
                                                bundle.putInt("column_id", columnID);
                                                intent1.putExtras(bundle);
                                                startActivity(intent1);

                                            }

                                        } else if (url.contains("special_detail")) {
                                            ColumnNavigator.openSpecialDetail(mContext, map);
                                        } else if (url.contains("link_detail")) {
                                            if (!StringUtils.isBlank(MapUtils.getString(map, "contentUrl"))
                                                    && StringUtils.isMallUrl(MapUtils.getString(map, "contentUrl"))) {
                                                shouldOverrideUrlLoading(view, MapUtils.getString(map, "contentUrl"));
                                            } else {
                                                ColumnNavigator.openLinkDetail(mContext, map, articleType, null);
                                            }
                                        } else if (url.contains("live_detail")) {
                                            ColumnNavigator.openLiveDetail(mContext, map, NewsDetailActivity.this.column);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String errMsg) {
                                    Logger2.info("detailLink", "获取文章类型onFail");
                                }
                            });

                        } else if (url.contains("duiba")) {
                            String duibaUrl = url;
                            Account accountInfo = ReaderApplication.getInstace().getAccountInfo();
                            if (accountInfo != null) {
                                duibaUrl = url + "&uid=" + accountInfo.getUid();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("url", duibaUrl);
                            Logger2.debug("duiba url", duibaUrl);
                            intent.setClass(mContext, CreditActivity.class);
                            mContext.startActivity(intent);
                        } else if (!url.contains("xkyapp://appShare?")) {
                            Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-2222222-");

                            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                                if (url.contains("xky_newpage=0")) {
                                    isPageRendered = false;
                                    mWebView.loadUrl(url, WebViewUtils.getRefererHeader(mWebView.getUrl()));
                                } else {

                                    if (StringUtils.isEmpty(url)
                                            || !UrlUtils.isExternalType(UrlUtils.parseUrlType(url))) {
                                        if (readApp.configBean.ListFunctionSetting.isOpenIntentActivity) {

                                            if (url.contains("askPlusColumn")) {
                                                try {

                                                    String murl = url.contains("?version") ? url.split("\\?version")[0] : url;
                                                    String s = murl.split("askPlusColumn\\?")[1];
                                                    s = s.replace("newsid=", "");
                                                    String[] ss = s.split("_");
                                                    s = ss[0];

                                                    Intent intent = new Intent(mContext, AskBarPlusDetailActivity.class);
                                                    Bundle bundle = new Bundle();

                                                    bundle.putInt("news_id", Integer.parseInt(s));

                                                    bundle.putString("news_title", "问答");

                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);

                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                    Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-3333333-");

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("url", url);
                                                    bundle.putString("columnName", newsTitle);
                                                    bundle.putInt("fileId", newsId);
                                                    bundle.putBoolean("isShowShare", true);
                                                    bundle.putString("imageUrl", audioUrl2);
                                                    bundle.putString("newsAbstract",
                                                            newsAbstract);
                                                    ColumnNavigator.openLinkPage(mContext, bundle);

                                                }
                                            } else if (url.contains("topicColumn")) {

                                                String url1 = url;
                                                url1 = url1.replace("?", "");

                                                try {
                                                    String murl = url1.contains("?version") ? url1.split("\\?version")[0] : url1;
                                                    String s = "";
                                                    int topicDetailType = 1;
                                                    if (murl.contains("?topicDetailType")) {
                                                        s = murl.split("\\?topicDetailType=")[0];

                                                        String topicDetailType1 = murl.split("\\?topicDetailType=")[1];

                                                        if (topicDetailType1.contains("&version")) {
                                                            topicDetailType1 = topicDetailType1.split("&version")[0];

                                                            topicDetailType = Integer.parseInt(topicDetailType1);
                                                        } else if (StringUtils.isEmpty(topicDetailType1)) {
                                                        } else {
                                                            topicDetailType = Integer.parseInt(topicDetailType1);
                                                        }

                                                    } else {
                                                        s = murl;
                                                    }
                                                    String[] strings = s.split("topicColumn/");
                                                    String topicDetailid = "";
                                                    String discussId = "";
                                                    s = strings[1];

                                                    s = s.replace("topicColumn/", "");

                                                    strings = s.split("/");
                                                    String keyword_topic = "{";
                                                    if (strings.length >= 3) {

                                                        for (int i = 0; i < strings.length; i++) {
                                                            String str1 = strings[i];
                                                            if (i == 1) {

                                                                int topicID = Integer.parseInt(strings[1]);
                                                                topicDetailid = strings[1];
                                                                keyword_topic += "topicDetailID:" + topicDetailid;
                                                            } else if (i == 2) {
                                                                int discussID = Integer.parseInt(strings[2]);
                                                                discussId = strings[2];

                                                                keyword_topic += ",discussID:" + discussId + "}";
                                                            }
                                                        }
                                                        Intent intent = new Intent(mContext, TopicDiscussDetailFragmentActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("topicTitle", "话题");
                                                        bundle.putString("topicID", topicDetailid);
                                                        bundle.putInt("discussID",
                                                                Integer.parseInt(discussId));
                                                        bundle.putString("newsTitle", "话题");
                                                        bundle.putString("columnFullName", "话题");
                                                        bundle.putBoolean("isFromTopicDetail", true);
                                                        intent.putExtras(bundle);

                                                        mContext.startActivity(intent);
                                                    } else {

                                                        for (int i = 0; i < strings.length; i++) {
                                                            String str1 = strings[i];
                                                            if (i == 1) {

                                                                int topicID = Integer.parseInt(strings[1]);
                                                                topicDetailid = strings[1];
                                                                keyword_topic += "topicDetailID:" + topicDetailid + "}";
                                                            }
                                                        }
                                                        NewColumn column = new NewColumn();
                                                        column.keyword = keyword_topic;

                                                        column.linkUrl = url1;
                                                        column.columnID = columnID;
                                                        Intent intent = new Intent(mContext, TopicPlusColumnDetailActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("column", column);
                                                        bundle.putString("topicTitle", "话题");
                                                        bundle.putInt("topicDetailType", topicDetailType);
                                                        intent.putExtras(bundle);

                                                        mContext.startActivity(intent);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-3333333-");

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("url", url1);
                                                    bundle.putString("columnName", newsTitle);
                                                    bundle.putInt("fileId", newsId);

                                                    bundle.putBoolean("isShowShare", true);
                                                    bundle.putString("imageUrl", audioUrl2);
                                                    bundle.putString("newsAbstract",
                                                            newsAbstract);
                                                    ColumnNavigator.openLinkPage(mContext, bundle);

                                                }

                                            } else {

                                                Logger2.info(BaseAppCompatActivity.LOG_TAG, BaseAppCompatActivity.LOG_TAG + "-3333333-");

                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", url);
                                                bundle.putString("columnName", newsTitle);
                                                bundle.putInt("fileId", newsId);
                                                bundle.putBoolean("isShowShare", true);
                                                bundle.putString("imageUrl", audioUrl2);
                                                bundle.putString("newsAbstract",
                                                        newsAbstract);
                                                ColumnNavigator.openLinkPage(mContext, bundle);
                                            }
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("columnName", newsTitle);
                                            bundle.putInt("fileId", newsId);
                                            bundle.putBoolean("isShowShare", true);
                                            bundle.putString("imageUrl", audioUrl2);
                                            bundle.putString("newsAbstract",
                                                    newsAbstract);
                                            ColumnNavigator.openLinkPage(mContext, bundle);
                                        }


                                    } else {
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                }
                            }

                        }
                    }

                    return true;
                }


            });

            if (!"1".equals(mCache.getAsString("1"))) {
                firtshowTipsLayout.inflate();
                layout_firsttips = (RelativeLayout) findViewById(R.id.layout_firsttips);

                layout_firsttips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_firsttips.setVisibility(View.GONE);

                        mCache.put("1", "1");
                    }
                });
            }


            TtsManager.getInstance().ttsPreferences = getSharedPreferences("tts_setting", Context.MODE_PRIVATE);
            TtsManager.getInstance().voiceName = getResources().getString(R.string.tts_voice_name);
           mWebView.addJavascriptInterface(new NewsDetailActivity.JsBridge(), "tts_text");

                if (ReaderApplication.getInstace().configresponse == null) {
                    ReaderApplication.getInstace().configresponse = new ConfigResponse();
                    ReaderApplication.getInstace().configresponse.theme = new ConfigResponse.ThemeBean();
                }
                if (ReaderApplication.getInstace().configresponse.theme == null
                        || ReaderApplication.getInstace().configresponse.theme.themeColor == null) {
                    if (ReaderApplication.getInstace().configresponse.theme == null) {
                        ReaderApplication.getInstace().configresponse.theme = new ConfigResponse.ThemeBean();
                        ReaderApplication.getInstace().configresponse.theme.themeColor = ReaderApplication.getInstace().configBean.OverallSetting.theme_color;
                    } else {
                        if (ReaderApplication.getInstace().configresponse.theme.themeColor == null)
                            ReaderApplication.getInstace().configresponse.theme.themeColor = ReaderApplication.getInstace().configBean.OverallSetting.theme_color;
                    }

                }

            Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal)), dialogColor);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            commontBtn.setBackgroundDrawable(BitmapUtils.createStateDrawable(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal), bitmapDrawable, bitmapDrawable, bitmapDrawable));
            Bitmap bitmap1 = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(
                    R.drawable.ic_img_detail_bottom_share_nomal)), dialogColor);
            BitmapDrawable bitmapDrawable1 = new BitmapDrawable(bitmap1);
            shareBtn.setBackgroundDrawable(BitmapUtils.createStateDrawable(mContext, getResources().getDrawable(
                    R.drawable.ic_img_detail_bottom_share_nomal), bitmapDrawable1, bitmapDrawable1, bitmapDrawable1));

        }

    }
}
