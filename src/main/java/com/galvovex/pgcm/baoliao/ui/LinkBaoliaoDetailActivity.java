/*
 * Shows a tip-off detail page inside an X5 WebView and wires the native toolbar, bottom bar and
 * audio bar around it. Extras read in readArguments feed initViews, which builds the page and
 * share URLs, styles the toolbar from app config, creates the WebView and installs a chrome client
 * for full-screen video and a web client that turns special in-page URLs into native actions.
 * loadData, reached from initData, asks PoliticalDetailPresenter for details and counts, which
 * come back through getPoliticalDetailsData and getPoliticalStat, and then loads the page. Flags
 * such as isPageLoaded, isLoadError and isFullScreen are shared by the web callbacks, key handling
 * and the retry tap.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.comment.ui.CommentLauncher;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.AudioPlayInfo;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.political.model.PoliticalBean;
import com.galvovex.pgcm.political.model.PoliticalCatalogResponse;
import com.galvovex.pgcm.political.model.PoliticalColumnsResponse;
import com.galvovex.pgcm.political.model.PoliticalDetailsResponse;
import com.galvovex.pgcm.political.model.PoliticalStatResponse;
import com.galvovex.pgcm.politics.presenter.PoliticalDetailPresenter;
import com.galvovex.pgcm.politicaldetail.view.ArticleStatListener;
import com.galvovex.pgcm.politics.view.PoliticalView;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.socialHub.ReporterViewPagerDetailsActivity;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussImageShowActivity;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's PoliticalView, the audio service's AudioCallback and the stat
 * listener. Of the presenter callbacks, only the details and stat results change anything on this
 * screen; the list, catalogue and network callbacks are left empty.
 */
public class LinkBaoliaoDetailActivity extends WebViewBaseActivity implements View.OnTouchListener, PoliticalView, AudioCallback, ArticleStatListener {
    @BindView(R.id.fullVieoLayout)
    RelativeLayout fullVieoLayout;
    /**
     * Column id from the extras, -1 when the extra is absent; it goes into analytics and into the
     * bundle when a linked news article opens NewsDetailActivity.
     */
    public int columnID;
    public String columnFullName;
    /**
     * Fixed to "16" in readArguments; it is turned into an int with Integer.valueOf whenever
     * comments are opened, so it must stay numeric text.
     */
    public String articleType;
    static public int fontSizeZoomRange = 5;
    @BindView(R.id.img_right_share)
    public ImageView img_right_share;

    //顶部栏
    @BindView(R.id.top_toolbar)
    View topToolbar;
    @BindView(R.id.tv_home_img)
    ImageView tvHomeImg;
    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.audioProgressBar)
    ProgressBar audioProgressBar;
    /**
     * Seconds since the epoch, taken in initViews; onDestroy subtracts it from the exit time to
     * report the viewing duration, e.g. a start of 1000 and an exit of 1075 report 75.
     */
    long startShowTime;//开始展示时间
    @BindView(R.id.share_parent_layout)
    public LinearLayout share_parent_layout;
    @BindView(2131297502)
    ImageView mLeftIv;
    @BindView(2131300053)
    ImageView errorIv;
    @BindView(2131296515)
    AVLoadingIndicatorView nfProgressBar;
    @BindView(R.id.img_btn_detail_share)
    public ImageButton shareBtn;
    @BindView(R.id.lldetail_back)
    public LinearLayout backBtn;
    @BindView(R.id.img_btn_commont_viewer)
    ImageButton imgBtnCommontViewer;
    @BindView(R.id.v_link_and_adv_detail_content)
    public View vLinkAndAdvDetailContent;

    /**
     * Holds the full-screen video view between onShowCustomView and onHideCustomView; onKeyDown
     * needs both this and isFullScreen before it treats Back as leaving full-screen video.
     */
    View customVideoView;//全屏视频容器
    boolean isFullScreen;//全屏显示视频标志
    MaidianPresenter maidianPresenter;

    /**
     * Read from the extras with a default of 0; updateShareLayoutVisibility hides the bottom share
     * area for 0 and shows it for any other value, while the top share icon appears only for
     * exactly 1.
     */
    int stopShare = 0;//0:停止分享 1 开启分享
    Column column;
    AnimationDrawable voiceAnimation;
    @BindView(R.id.icon_iv_voice)
    ImageView iconVoice;//语音播放大图标

    /**
     * Distance between the first two fingers, recorded by dispatchTouchEvent at the moment a
     * second pointer goes down.
     */
    private double pointerDistanceStart = 0;//双指距离
    private double pointerDistanceEnd = 0;
    private String[] fontSizeNames = {"小", "中", "大", "超大"};
    private String[] fontSizeKeys = {"sm", "md", "lg", "hg"};
    //音频阅读服务参数
    private ServiceConnection audioServiceConnection;
    /**
     * Filled in onServiceConnected, so it stays null between bindService and the connection
     * callback; every use in this class checks it for null first.
     */
    private AudioService.AudioBinder audioBinder;
    private String leftImageUrl;
    private ArrayList<HashMap<String, String>> audioList = new ArrayList<>();
    /**
     * Set from PraiseStore when stats arrive or after a praise request; once true, taps on the
     * praise button are ignored.
     */
    private boolean isPraised = false;//是否已赞

    private int countPraise = 0;
    private int countComment = 0;
    private int currentStatus;
    /**
     * Kept as text; built from the int extra news_id, so a missing extra gives "-1" and a null
     * bundle leaves "0". Several places parse it back to an int, and an adv_detail link overwrites
     * it before openLinkNewsDetail.
     */
    private String newsId = "0";
    @BindView(R.id.tv_detail_comment_num)
    public TypefaceTextView commentNumTV;
    @BindView(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;
    @BindView(R.id.layout_praise)
    public LinearLayout layoutPraise;
    @BindView(R.id.img_btn_detail_collect)
    public ImageButton collectBtn;
    @BindView(R.id.img_btn_detail_collect_cancle)
    public ImageButton collectCancleBtn;
    @BindView(R.id.img_btn_comment_publish)
    public ImageButton commontBtn;//通用评论
    @BindView(R.id.img_detail_praise)
    public ImageButton praiseBtn;
    @BindView(R.id.img_detail_praise_cancle)
    public ImageButton praiseCancleBtn;

    @BindView(R.id.voice_tv_acticletitle)
    TypefaceTextView voiceArticleTitle;
    @BindView(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;
    @BindView(R.id.layout_voice)
    LinearLayout layoutVoice;
    @BindView(R.id.layout_detail_bottom)
    public RelativeLayout layoutBottom;
    @BindView(R.id.fl_web_view)
    FrameLayout mLayoutNewDetal;
    @BindView(2131297805)
    public LinearLayout layoutError;
    private String newsUrl;
    /**
     * Starts empty, so initViews always derives the share URL from newsId.
     */
    String shareUrl = "";
    private String newsTitle;
    private String newsAbstract;
    private String createTime;
    /**
     * A value of 1 hides the comment button and comment count; it comes from the extras or is
     * forced to 1 when checkCloseAllComment returns true.
     */
    private int discussClosed = 0;
    private boolean isShowingError = false;
    private boolean isFirstLoadUrl = true;
    /**
     * isPageLoaded latches true on the first onPageFinished that is not preceded by a recorded
     * load error; isLoadError is set only for three specific error codes in onReceivedError. The
     * retry tap resets both before reloading.
     */
    private boolean isPageLoaded = false;
    private boolean isLoadError = false;
    /**
     * Target article id parsed from an intercepted article link; 0 means nothing usable was found
     * and the jump is abandoned.
     */
    private int linkArticleId;//defined in webview shouldOverrideUrlLoading method
    /**
     * Replaced by a new instance on each loadData call, including every retry.
     */
    private PoliticalDetailPresenter politicalPresenter;

    @BindView(R.id.comment_parent_layout)
    LinearLayout comment_parent_layout;
    @BindView(R.id.collect_parent_layout)
    FrameLayout collect_parent_layout;
    @BindView(R.id.praise_layout)
    RelativeLayout praise_layout;
    @BindView(R.id.content_botom)
    LinearLayout content_botom;


    private boolean isMyPolitical;
    /**
     * Preferred share image; shareShow falls back to leftImageUrl when this is empty.
     */
    private String sharePic;//分享图片url
    private boolean isFromGeTui;// 是否来自个推

    /**
     * When true, onResume posts user info to the page once and clears it; sendUserInfoToH5 and
     * postUserInfoToHtml also clear it.
     */
    public boolean isLoginReturn = false;

    /**
     * Copies the launch extras into fields. With a null bundle every field keeps its initial
     * value; with a bundle the defaults are column_id -1, news_id -1 (so newsId becomes "-1"),
     * stopShare 0, share_pic empty and isFromGeTui false.
     */
    @Override
    protected void readArguments(Bundle extras) {
        if (extras != null) {
            // Column stays null when the extra is missing; the collect analytics and shareShow
            // check it for null before reading its id or name.
            column = (Column) extras.getSerializable("Column");
            stopShare = extras.getInt("stopShare", 0);
            columnID = extras.getInt("column_id", -1);

            countPraise = extras.getInt("countPraise");
            countComment = extras.getInt("countComment");
            newsTitle = extras.getString("news_title");
            newsAbstract = extras.getString("news_abstract");
            newsId = extras.getInt("news_id", -1) + "";
            leftImageUrl = extras.getString("leftImageUrl");
            discussClosed = extras.getInt("discussClosed");
            articleType = "16";
            columnFullName = extras.getString("columnFullName");

            isMyPolitical = extras.getBoolean("isMyPolitical", false);
            newsUrl = extras.getString("newsUrl");
            sharePic = extras.getString("share_pic", "");
            isFromGeTui = extras.getBoolean("isFromGeTui", false);
        }
    }

    /**
     * loadData uses the WebView created here, so this must run before initData. Hides the comment,
     * praise and collect containers, chooses between the pinned top toolbar and the older bottom
     * title bar from config, builds the page and share URLs, creates and configures the WebView,
     * and tints the bottom icons with dialogColor.
     */
    @Override
    protected void initViews() {
        super.initViews();
        //判断“关闭评论”文章，设置 discussClosed
        if (checkCloseAllComment()) {
            discussClosed = 1;
        }

        comment_parent_layout.setVisibility(View.GONE);
        praise_layout.setVisibility(View.GONE);
        collect_parent_layout.setVisibility(View.GONE);
        startShowTime = System.currentTimeMillis() / 1000;

        updateShareLayoutVisibility();
        setSwipeBackEnable(false);
        HashMap<String, String> hashMap = ApiUrls.getCommonParams();
        // Pinned-toolbar mode: the bottom content bar and the back layout are hidden and the top
        // toolbar with its own back and share icons takes over.
        if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {//置顶顶部栏
            content_botom.setVisibility(View.GONE);
            topToolbar.setVisibility(View.VISIBLE);
            tvHomeImg.setVisibility(View.VISIBLE);
            tv_home_title.setVisibility(View.GONE);
            // The right-hand share icon shows only for stopShare exactly 1, whereas the bottom
            // share area shows for any non-zero value.
            if (stopShare == 1) {
                img_right_share.setVisibility(View.VISIBLE);
            }
            backBtn.setVisibility(View.INVISIBLE);
            if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor) {
                    tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                }
                mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
            }
            GradientDrawable myGrad = new GradientDrawable();
            GradientDrawable myGrad1 = new GradientDrawable();
            // Themed toolbar: the configured detail toolbar colour is used unless one-key gray is
            // on or it equals iconColor, in which case dialogColor replaces it. A colour of 0, or
            // isOpenToolbarColr false, falls back to dialogColor for both toolbar and status bar.
            if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                myGrad.setColor(dialogColor);
                // Color.parseColor throws IllegalArgumentException on text it cannot parse, so
                // every config colour string read in this method must hold valid colour text.
                int tagColor = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                if (readApp.isOneKeyGray || tagColor == iconColor) {
                    tagColor = dialogColor;
                }
                if (tagColor != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                    mToolbar.setBackgroundColor(tagColor);
                    mLineV.setBackgroundColor(tagColor);
                    // With open_jrnsh_config on, the status bar keeps dialogColor even when the
                    // toolbar takes the configured colour.
                    if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                        StatusBarUtils2.setStatusBarColor(LinkBaoliaoDetailActivity.this, dialogColor);
                    }else {
                        StatusBarUtils2.setStatusBarColor(LinkBaoliaoDetailActivity.this, tagColor);
                    }
                } else {
                    StatusBarUtils2.setStatusBarColor(LinkBaoliaoDetailActivity.this, dialogColor);
                    mToolbar.setBackgroundColor(dialogColor);
                }
            } else {
                // Non-themed toolbar: the configured colour when enabled and non-zero, otherwise
                // toolbar_bg. The status bar follows toolbar_bg unless open_jrnsh_config is on,
                // and gray mode then overrides it with dialogColor.
                int tagColor = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                if (tagColor != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                    mToolbar.setBackgroundColor(tagColor);
                    mLineV.setBackgroundColor(tagColor);
                    if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                        StatusBarUtils2.setStatusBarColor(LinkBaoliaoDetailActivity.this, dialogColor);
                    }else {
                        StatusBarUtils2.setStatusBarColor(LinkBaoliaoDetailActivity.this, tagColor);
                    }
                } else {//顶部栏颜色
                    myGrad.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                    mToolbar.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                }
                if(!readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                    StatusBarUtils2.setStatusBarColor(LinkBaoliaoDetailActivity.this, Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                }
                if (themeData.themeGray == 1) {//一键去灰
                    myGrad.setColor(dialogColor);
                    StatusBarUtils2.setStatusBarColor(LinkBaoliaoDetailActivity.this, dialogColor);
                }
            }
            myGrad1.setColor(getResources().getColor(R.color.icon_selector_press));
            // Gray mode wins over every tint applied above: back and logo icons turn white and the
            // toolbar plus its divider take one_key_grey.
            if (themeData.themeGray == 1) {//一键去灰
                mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.white)));
                tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), mContext.getResources().getColor(R.color.white)));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                mLineV.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
            } else {
                // Outside gray mode the icons are tinted again with the configured image colour,
                // or the back icon falls back to gray_888888 when config tinting is off.
                if (mLeftIv != null) {
                    if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                        if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor) {
                            tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                        }
                        mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    } else {
                        mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.gray_888888)));
                    }

                }
            }
            // With fitsSystemWindows off, the toolbar receives no padding from the system window
            // insets.
            topToolbar.setFitsSystemWindows(false);
            if (readApp.configBean.DetailsSetting.DetailTopSetting.isShowImageView) {
                tvHomeImg.setVisibility(View.VISIBLE);
            } else {
                tvHomeImg.setVisibility(View.GONE);
            }
        } else {//老的title
            // Older layout: top toolbar hidden, back layout shown, status bar made immersive and
            // reset, and the content given a top margin of the status bar height so it starts
            // below it.
            topToolbar.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            content_botom.setVisibility(View.VISIBLE);
            StatusBarUtils2.setImmersive(LinkBaoliaoDetailActivity.this);
            StatusBarUtils2.resetStatusBar(LinkBaoliaoDetailActivity.this);
            DensityUtils.setTopMargin(vLinkAndAdvDetailContent, readApp.staBarHeight);
        }
        // Sent as the thirdType query value; the comma is placed in the URL as it is, without
        // encoding.
        String param = "1" + "," + "1";
        // The base URL loses its trailing "api/" and gains tipOff_detail/<id>_xpg.html, e.g.
        // newsId 42 gives .../tipOff_detail/42_xpg.html.
        if (shareUrl == null || shareUrl.equals("")) {
            String api_url = "https://h5.newsapp.example/api/";
            api_url = api_url.replace("api/", "");
            shareUrl = api_url + "tipOff_detail/" + newsId + "_xpg.html";
        }
        // Only when no newsUrl extra was given: the same page plus device id, thirdType, the theme
        // colour without its first character (#1a2b3c is sent as 1a2b3c), themeGray, and dark mode
        // as 1 or 0.
        if (newsUrl == null || newsUrl.equals("")) {
            String api_url = "https://h5.newsapp.example/api/".replace("api/", "");
            newsUrl = api_url + "tipOff_detail/" + newsId + "_xpg.html?deviceID=" + hashMap.get("deviceID") + "&thirdType=" + param +
                    "&themeColor=" + themeData.themeColor.substring(1, themeData.themeColor.length()) +
                    "&themeGray=" + themeData.themeGray +
                    "&themeDark=" + (readApp.isDarkMode ? 1 : 0);
        }
        // A logged-in user with account info gets their uid appended to the page URL after an '&'.
        if (LoginState.isLogin) {
            if (readApp.getAccountInfo() != null) {
                newsUrl += "&uid=" + readApp.getAccountInfo().getUid();
            }
        }
        // Vote topic pages also receive the device id and uid from the common params, joined with
        // '&' when the URL already has a query and with '?' when it does not.
        if (newsUrl != null && newsUrl.contains("voteTopicDetail")) {
            HashMap<String, String> map = ApiUrls.getCommonParams();
            if (newsUrl.contains("?")) {
                newsUrl += "&xky_deviceid=" + map.get("deviceID") + "&uid=" + map.get("uid");
            } else {
                newsUrl += "?xky_deviceid=" + map.get("deviceID") + "&uid=" + map.get("uid");
            }

        }
        // Cleared by onTouch at the first finger-down.
        isFirstLoadUrl = true;
        Logger2.debug("newsUrl", "" + newsUrl);
        // The WebView is built in code rather than taken from the layout, and is added to
        // mLayoutNewDetal only after both of its clients are set.
        webView = new WebView(this);
        // Scrollbars are turned off only in light mode; the X5 extension is checked for null
        // before it is used.
        if (!readApp.isDarkMode) {
            webView.setScrollbarFadingEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            if (webView.getX5WebViewExtension() != null) {
                webView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
            }
        }
        // Closed comments hide the comment button and count; open comments show the count only
        // when config isShowDiscussCount is "1".
        if (discussClosed == 1) {
            commontBtn.setVisibility(View.INVISIBLE);//不能发表评论
            commentNumTV.setVisibility(View.INVISIBLE);
        } else {
            commontBtn.setVisibility(View.VISIBLE);//可以发表评论
            if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount)) {
                commentNumTV.setVisibility(View.VISIBLE);
            } else {
                commentNumTV.setVisibility(View.GONE);
            }

        }

        // Type "8" hides praise and comment controls; any other type shows the praise area.
        if ("8".equalsIgnoreCase(articleType)) {
            layoutPraise.setVisibility(View.GONE);
            commontBtn.setVisibility(View.INVISIBLE);
            commentNumTV.setVisibility(View.INVISIBLE);
        } else {
            layoutPraise.setVisibility(View.VISIBLE);
        }

        // The guard avoids the exception EventBus throws when the same subscriber registers twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //设置不使用缓存，只从网络获取数据.
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // With no cache, every load and reload fetches the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes ReporterJsBridge to page scripts as the global object tts_text.
        webView.addJavascriptInterface(new ReporterJsBridge(), "tts_text");

        // Handles load progress and HTML5 full-screen video by moving the player view into
        // fullVieoLayout and hiding the rest of the screen.
        webView.setWebChromeClient(new BaseWebChromeClient(this) {
            //视频处理
            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Acts only while full screen is showing: restores portrait where the device
                // allows it, re-enables swipe-back, removes and drops the video view, and brings
                // the bars back, the bottom bar only in the older layout.
                if (isFullScreen) {
                    if (DeviceUtils.isOrientationAdjustable()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    setSwipeBackEnable(true);
                    if (customVideoView == null)
                        return;
                    // Hide the custom view.
                    customVideoView.setVisibility(View.GONE);
                    // Remove the custom view from its container.
                    fullVieoLayout.removeView(customVideoView);
                    customVideoView = null;
                    fullVieoLayout.setVisibility(View.GONE);
                    content_botom.setVisibility(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping ? View.GONE
                            : View.VISIBLE);

                    vLinkAndAdvDetailContent.setVisibility(View.VISIBLE);
                    topToolbar.setVisibility(View.VISIBLE);
                    isFullScreen = false;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The int overload recolours the status bar once progress reaches 10; the boolean
                // overload then shows the spinner for every value except exactly 100.
                setLoading(newProgress);
                if (newProgress == 100) {
                    setLoading(false);
                } else {
                    setLoading(true);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (DeviceUtils.isOrientationAdjustable()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // A second full-screen request while one is already shown is refused by telling
                // the caller its view was hidden.
                if (customVideoView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                setSwipeBackEnable(false);
                if (fullVieoLayout.getVisibility() == View.GONE) {
                    fullVieoLayout.setVisibility(View.VISIBLE);//显示全屏布局
                }
                // Sized with screenHeight as width and screenWidth as height, matching the
                // landscape orientation requested above.
                view.setLayoutParams(new ViewGroup.LayoutParams(readApp.screenHeight, readApp.screenWidth));
                fullVieoLayout.addView(view);
                customVideoView = view;
                fullVieoLayout.setVisibility(View.VISIBLE);
                content_botom.setVisibility(View.GONE);
                vLinkAndAdvDetailContent.setVisibility(View.GONE);
                topToolbar.setVisibility(View.GONE);
                isFullScreen = true;
            }
        });
        // Intercepts navigation: every branch of shouldOverrideUrlLoading returns true, so the
        // WebView never follows a link by itself; only the xky_newpage=0 case loads inside this
        // WebView, through an explicit loadUrl.
        webView.setWebViewClient(new CustomWebViewClient(ReaderApplication.getInstace().getApplicationContext(), this, newsId) {

            // Kept so the video branch can stop the same service that the audio branch started.
            private Intent audioIntent;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // isPageLoaded is never cleared here, so after one good load later finishes keep
                // showing content; when isLoadError was set first, every finish shows the error
                // view until the retry tap resets both flags.
                if (!isPageLoaded && !isLoadError) {
                    isPageLoaded = true;
                }
                try {
                    if (isPageLoaded) {
                        layoutBottom.setVisibility(View.VISIBLE);
                        layoutError.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        showContentLayout(true);
                    } else {
                        showError();
                    }
                } catch (Exception e) {
                }
                // Runs on each page finish, whether content or the error view was shown.
                commitDataShowAnalysis(columnFullName, columnID + "", newsId + "", false, newsTitle, 6);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error view appears for any error code, but only these three codes also set
                // isLoadError, which stops a later onPageFinished from replacing the error with
                // content before the page has loaded once.
                showError();
                if (errorCode == -6 || errorCode == -8 || errorCode == -2) {
                    isLoadError = true;
                }
                Logger2.debug("onReceivedError1 ", errorCode + " : " + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);

                Logger2.debug("shouldOverrideUrlLoading", "political : " + url);

                // Image links are split on '='; the second piece, cut at '&', is the start index
                // and the third piece goes to PoliticalAttachFromData. For ...image?index=2&data=X
                // the pieces are "...image?index", "2&data" and "X", giving start index 2.
                if (url.contains("image") && url.contains("index")) {//拦截指定图片
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    String value = "";
                    String[] imgArray = url.split("=");
                    if (imgArray != null && imgArray.length >= 2) {
                        value = imgArray[1];
                        String[] pos = imgArray[1].split("&");
                        if (pos.length > 0) {
                            value = pos[0];//位置索引
                        }
                        //跳转到图片展示页面
                        ArrayList<PoliticalDetailsResponse.AttachmentBean> attachmentBeans = PoliticalDetailsResponse.AttachmentBean.PoliticalAttachFromData(imgArray[2]);
                        ArrayList<String> priviewList = new ArrayList<>();
                        int len = attachmentBeans.size();
                        // Each attachment URL becomes one preview entry in attachment order; the
                        // ImagearrayBean is built here only to read its imageUrl back.
                        for (int i = 0; i < len; i++) {
                            NewsDetailResponse.ImagesBean.ImagearrayBean imagearrayBean;
                            PoliticalDetailsResponse.AttachmentBean item = attachmentBeans.get(i);
                            imagearrayBean = new NewsDetailResponse.ImagesBean.ImagearrayBean("", "", "", "", item.getUrl(), i + 1);
                            priviewList.add(imagearrayBean.imageUrl);
                        }
                        Intent intent = new Intent(mContext, TopicDiscussImageShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("topic_discuss_images_list", priviewList);
                        // Integer.valueOf throws NumberFormatException when the index piece is not
                        // a number.
                        bundle.putInt("current_image_positon", Integer.valueOf(value));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                } else if (url.contains("clientplayaudio") && url.contains("url=")) { //此处控制音频播放
                    String[] strs = url.split("=");
                    if (strs != null && strs.length >= 2) {
                        String audioUrl = strs[1];
                        if (audioServiceConnection == null) {
                            audioIntent = new Intent(mContext, AudioService.class);
                            startService(audioIntent);
                            audioServiceConnection = new ServiceConnection() {
                                @Override
                                public void onServiceConnected(ComponentName name, final IBinder service) {
                                    audioBinder = (AudioService.AudioBinder) service;
                                    audioBinder.getService().addAudioCallback(LinkBaoliaoDetailActivity.this);
                                    AudioPlayInfo audioPlayInfo = new AudioPlayInfo(String.valueOf(newsId), newsTitle, audioUrl, leftImageUrl);
                                    audioBinder.getService().setAudioInfo(audioPlayInfo);
                                    audioBinder.getService().startPlay(newsId + "");
                                }

                                @Override
                                public void onServiceDisconnected(ComponentName name) {
                                }
                            };

                            bindService(audioIntent, audioServiceConnection, Context.BIND_AUTO_CREATE);
                        } else if (audioBinder != null) {
                            if (audioBinder.getService().getAudioInfo() != null && audioBinder.getService().getAudioInfo().getFileId()
                                    .equals(newsId + "")) {
                                audioBinder.getService().togglePlay();
                            } else {
                                AudioPlayInfo audioPlayInfo = new AudioPlayInfo(String.valueOf(newsId), newsTitle, audioUrl, leftImageUrl);
                                audioBinder.getService().setAudioInfo(audioPlayInfo);
                                audioBinder.getService().startPlay(newsId + "");
                            }
                        }
                    }
                } else if (url.contains("video") && url.contains("url=")) { //此处控制视频播放
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    if (audioServiceConnection != null && audioBinder != null && audioBinder.getService() != null) {
                        audioBinder.getService().stopPlay(true);
                        audioBinder.getService().removeAudioCallback(LinkBaoliaoDetailActivity.this);
                        audioBinder.getService().release();
                        audioBinder = null;
                        if (audioIntent != null) {
                            stopService(audioIntent);
                        }
                        unbindService(audioServiceConnection);
                        audioServiceConnection = null;
                    }
                    String videoUrl = "";
                    String[] strs = url.split("=");
                    if (strs != null && strs.length >= 2) {
                        videoUrl = strs[1];
                        Logger2.debug("video", videoUrl);
                        Logger2.debug("video", videoUrl.substring(videoUrl.indexOf("http")));
                        Intent intent = new Intent();
                        intent.setClass(mContext, VideoBraviZoViewActivity.class);
                        intent.putExtra("url", videoUrl);
                        startActivity(intent);
                    }
                } else if (url.contains("checkUserLogin") && url.contains("url=")) {//判断是否登录
                    if (!StringUtils.isLocalUrl(webView.getUrl()) && !StringUtils.isAppLink(webView.getUrl())) {
                        return true; //只为本站及商城页面校验登录
                    }
                    if (!LoginState.isLogin) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(LinkBaoliaoDetailActivity.this, mContext, bundle);
                    } else {
                        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            //必须绑定手机号
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBingPhone", true);
                            bundle.putBoolean("isChangePhone", false);
                            new OneKeyLoginHelper(LinkBaoliaoDetailActivity.this, mContext, bundle, true);
                        }
                    }
                    sendUserInfoToH5();
                } else if (url.contains("downfile")) {
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    String[] array = url.split("http:");
                    if (array != null && array.length >= 2) {
                        Logger2.debug("downfile", "downfile：" + array[1]);
                        try {
                            Uri uri = Uri.parse("http:" + array[1]);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    } else {
                        array = url.split("https:");
                        if (array != null && array.length >= 2) {
                            Logger2.debug("downfile", "downfile：" + array[1]);
                            try {
                                Uri uri = Uri.parse("https:" + array[1]);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }
                } else if (url.contains("showCommentPage")) {//跳转到评论页面,
                    // Opens comments in the mode the view button uses; the publish button passes
                    // true as the second argument instead of false.
                    CommentLauncher.showComment(LinkBaoliaoDetailActivity.this,
                            false, readApp, mContext, getAccountInfo(), newsId, newsTitle, columnFullName, Integer.valueOf(articleType), 9);
                } else {
                    // Every remaining link is debounced and its query parsed into a map for the
                    // article cases below.
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    HashMap<String, String> hashMap = StringUtils.parseUrlParams(url);
                    Logger2.debug(TAG, TAG + "-0000000-");
                    // Article links take their id from aid, or from the part of newsid before the
                    // first '_' when aid is empty, e.g. newsid=123_4 gives 123; a newsid that does
                    // not parse gives 0.
                    if (url.contains("news_detail") || url.contains("special_detail") || url.contains("live_detail") || url.contains("link_detail")) {
                        if (StringUtils.isEmpty(hashMap.get("aid"))) {
                            if (!StringUtils.isEmpty(hashMap.get("newsid"))) {
                                try {
                                    //对文章地址中后台小编手动添加的id进行处理
                                    String linkNewsId = MapUtils.getString(hashMap, "newsid");
                                    String[] keys = linkNewsId.split("_");
                                    linkArticleId = Integer.valueOf(keys[0]);
                                } catch (Exception e) {
                                    linkArticleId = 0;
                                }
                            }
                        } else {
                            linkArticleId = MapUtils.getInt(hashMap, "aid");
                        }
                        if (linkArticleId == 0) return true;//id为0时不能执行跳转
                        // The article type is fetched first because the screen to open depends on
                        // it.
                        ColumnApi.getInstance().requestGet(NewsDetailService.getArticleUrl(linkArticleId), new ResultCallback<String>() {
                            @Override
                            public void onStart() {
                                Logger2.debug("articleJump", "获取文章类型Start");
                            }

                            @Override
                            public void onSuccess(String responseBody) {
                                Logger2.debug("articleJump", "-newsID-" + newsId);
                                // parseObject with HashMap.class gives an untyped map, and a
                                // response without articleType is ignored. The local articleType
                                // declared here hides the field of the same name.
                                HashMap<String, String> result = JSON.parseObject(responseBody, HashMap.class);
                                if (result == null || !result.containsKey("articleType")) return;
                                String articleType = MapUtils.getString(result, "articleType");
                                // For news_detail links, types "2" and "1" go through
                                // ColumnNavigator helpers and any other type opens
                                // NewsDetailActivity with the linked id and this screen's column
                                // id.
                                if (url.contains("news_detail")) {
                                    if (articleType.equalsIgnoreCase("2")) {
                                        ColumnNavigator.openArticle(mContext, result, column);
                                    } else if (articleType.equalsIgnoreCase("1")) {
                                        ColumnNavigator.openImageDetail(mContext, result, 0);
                                    } else {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        intent.setClass(LinkBaoliaoDetailActivity.this, NewsDetailService.NewsDetailActivity.class);
                                        bundle.putInt("news_id", linkArticleId);
                                        bundle.putInt("column_id", columnID);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } else if (url.contains("special_detail")) {
                                    ColumnNavigator.openSpecialDetail(mContext, result);
                                } else if (url.contains("link_detail")) {
                                    ColumnNavigator.openLinkDetail(mContext, result, articleType, null);
                                } else if (url.contains("live_detail")) {
                                    ColumnNavigator.openLiveDetail(mContext, result, null);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                Logger2.debug("articleJump", "获取文章类型onFail");
                            }
                        });
                    } else if (url.contains("adv_detail")) {//链接和广告详情页面
                        // Overwrites this screen's newsId, image and title with the link's values
                        // before opening the link detail screen, so later share, praise, collect
                        // and analytics calls on this screen use the new id.
                        newsId = MapUtils.getInt(hashMap, "aid") + "";
                        leftImageUrl = MapUtils.getString(hashMap, "imgUrl");
                        newsTitle = MapUtils.getString(hashMap, "title");
                        openLinkNewsDetail();
                    } else if (!url.contains("xkyapp://appShare?")) {

                        Logger2.debug(TAG, TAG + "-2222222-");

                        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                            if (url.contains("xky_newpage=0")) {
                                webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                            } else {
                                Logger2.debug(TAG, TAG + "-3333333-");

                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("columnName", newsTitle);
                                // Integer.valueOf(newsId) needs newsId to be numeric text, which
                                // holds when it comes from the int extra or from MapUtils.getInt.
                                bundle.putInt("fileId", Integer.valueOf(newsId).intValue());
                                bundle.putBoolean("isShowShare", true);// 正文页跳转的网页详情都显示分享按钮
                                bundle.putString("imageUrl", leftImageUrl);
                                bundle.putString("newsAbstract", newsAbstract);

                                ColumnNavigator.openWebPage(mContext, bundle);
                            }
                        }
                    }
                }
                return true;
            }
        });
        // In dark mode the web container starts hidden and is shown by showContentLayout once a
        // page load succeeds.
        if (readApp.isDarkMode) {
            mLayoutNewDetal.setVisibility(View.GONE);
        }
        mLayoutNewDetal.addView(webView);
        commentNumTV.setTextColor(dialogColor);
        praiseNumTV.setTextColor(dialogColor);
        // The comment and share backgrounds are selectors built from the plain icon and a copy of
        // it tinted with dialogColor.
        Bitmap normalImg = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal));
        Bitmap map = BitmapUtils.tintBitmap(normalImg, dialogColor);
        BitmapDrawable normalD = new BitmapDrawable(map);
        commontBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources()
                        .getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal),
                normalD, normalD, normalD));
        Bitmap normalImg2 = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal));
        Bitmap map2 = BitmapUtils.tintBitmap(normalImg2, dialogColor);
        BitmapDrawable normalD2 = new BitmapDrawable(map2);
        shareBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal),
                normalD2, normalD2, normalD2));
    }

    private void updateShareLayoutVisibility() {

        // Any non-zero stopShare shows the share area, not only 1.
        if (stopShare == 0) {
            share_parent_layout.setVisibility(View.GONE);
        } else {
            share_parent_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For every ArticleRefreshEvent, delivered on the main thread, repeats the phone-binding check
     * used by the checkUserLogin link; the event's content is not read.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getData(ArticleRefreshEvent event) {
        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
            //必须绑定手机号
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBingPhone", true);
            bundle.putBoolean("isChangePhone", false);
            new OneKeyLoginHelper(LinkBaoliaoDetailActivity.this, mContext, bundle, true);
        }
    }

    /**
     * Counts shown on this screen come through getPoliticalStat; this callback does nothing.
     */
    @Override
    public void getArticleStatCount(ArticalStatCountBean statCountBean) {
    }

    @Override
    public void getPoliticalCatalogList(PoliticalCatalogResponse.ListBean listBean) {

    }

    @Override
    public void getPoliticalColumnsData(PoliticalColumnsResponse politicalColumnsResponse) {

    }

    /**
     * Result of requestDetails; the server title replaces the title from the extras, so later
     * share and analytics calls use it. A null response leaves every field as it was.
     */
    @Override
    public void getPoliticalDetailsData(PoliticalDetailsResponse politicalDetailsResponse) {
        if (politicalDetailsResponse != null) {
            createTime = politicalDetailsResponse.getCreateTime();
            newsTitle = politicalDetailsResponse.getTitle();
            currentStatus = politicalDetailsResponse.getCurrentStatus();
        }
    }

    /**
     * The list, catalogue and column callbacks of PoliticalView do nothing on this screen.
     */
    @Override
    public void getPoliticalList(boolean b, int page, int pageSize, ArrayList<PoliticalBean.PoliticalListchildBean> result) {
    }

    @Override
    public void getMyPoliticalList(boolean b, int page, int pageSize, ArrayList<PoliticalBean.PoliticalListchildBean> result) {

    }

    /**
     * Applies the result of requestStat. The comment count shows only when comments are open,
     * config isShowDiscussCount is "1" and the count is above 0. A praise saved in PraiseStore
     * forces isPraised and lifts a zero praise count to 1, so a praised article never shows 0.
     */
    @Override
    public void getPoliticalStat(PoliticalStatResponse bPoliticalStatResponse) {
        if (bPoliticalStatResponse != null) {
            countPraise = bPoliticalStatResponse.getCountPraise();
            countComment = bPoliticalStatResponse.getCountDiscuss();


            // 是否关闭评论
            if (discussClosed == 1) {
                commontBtn.setVisibility(View.INVISIBLE);//不能发表评论
                commentNumTV.setVisibility(View.INVISIBLE);
            } else {
                commontBtn.setVisibility(View.VISIBLE);//可以发表评论
                if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount) && bPoliticalStatResponse.getCountDiscuss() > 0) {
                    commentNumTV.setText(StringUtils.formatCount(Float.valueOf(bPoliticalStatResponse.getCountDiscuss())));
                    commentNumTV.setVisibility(View.VISIBLE);
                } else {
                    commentNumTV.setVisibility(View.GONE);
                }
            }
            if (PraiseStore.getInstance().isPraised(newsId + "")) {//赞过
                isPraised = true;
                if (countPraise == 0) {
                    countPraise = 1;
                }
            }
            showPriseBtn(isPraised);
            if (countPraise > 0) {
                praiseNumTV.setText(StringUtils.formatCount(Float.valueOf(countPraise)));
                praiseNumTV.setVisibility(View.VISIBLE);
            } else {
                praiseNumTV.setVisibility(View.GONE);
            }
        }

    }

    public void evaluatePolitical(boolean isEvaluated) {

    }

    @Override
    public void initAudioList(boolean commontBtn, ArrayList<HashMap<String, String>> audioList) {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    protected void initData() {
        // Shows the spinner, restores the collect buttons from CollectStore and marks the article
        // read before loading; Integer.parseInt throws if newsId is not numeric. The comment count
        // from the extras shows until a stat result replaces it.
        setLoading(true);
        showCollectBtn(CollectStore.getInstance().isCollected(newsId + ""));
        markReadStatus(Integer.parseInt(newsId));

        loadData();
        if (countComment > 0) {
            commentNumTV.setText(countComment + "");
            commentNumTV.setVisibility(View.VISIBLE);
        } else {
            commentNumTV.setVisibility(View.GONE);
        }
    }

    public class ReporterJsBridge {
        @JavascriptInterface
        public void jumpReportDetail(String reportJson) {
            // Blank JSON is ignored, and a parse or launch failure is caught and printed, so a bad
            // payload changes nothing on screen.
            if (!StringUtils.isBlank(reportJson)) {
                BaoLiaoReporterBean item = null;
                try {
                    item = BaoLiaoReporterBean.objectFromData(reportJson);
                    Intent intent = new Intent();
                    intent.putExtra("currentReporterBean", item);
                    intent.setClass(mContext, ReporterViewPagerDetailsActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void showException(String msg) {
    }

    /**
     * Sets the error flag, shows layoutError with its image desaturated in gray mode through a
     * zero-saturation ColorMatrix, and hides both the WebView and its container; the retry tap on
     * layoutError undoes this.
     */
    public void showError() {
        isShowingError = true;
        layoutError.setVisibility(View.VISIBLE);
        if (themeData.themeGray == 1) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
            errorIv.setColorFilter(colorMatrixColorFilter);
        }
        webView.setVisibility(View.GONE);
        mLayoutNewDetal.setVisibility(View.GONE);

    }


    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_political;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_political_older;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isStatusBarLightMode() {
        return false;
    }

    public void loadData() {
        // A fresh presenter is created on each call, so a retry re-requests details and stats
        // before reloading newsUrl with referer headers built from the WebView's current URL.
        politicalPresenter = new PoliticalDetailPresenter(mContext, this);
        politicalPresenter.setStatListener(this);
        politicalPresenter.requestDetails(newsId);
        politicalPresenter.requestStat(newsId);
        webView.loadUrl(newsUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //双指操作
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            if (event.getPointerCount() == 2) {
                pointerDistanceStart = getPointerDistance(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Euclidean distance between pointers 0 and 1, e.g. (0,0) and (3,4) give 5; the event must
     * carry at least two pointers.
     */
    private double getPointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The theme is set before inflation because theme attributes are resolved when the layout
        // is inflated.
        setTheme(R.style.EdgeEffectTheme);
        super.setContentView(layoutResID);
    }

    /**
     * The numeric ids 2131297502 and 2131297805 are the ones bound to mLeftIv and layoutError
     * above; the other clicks are told apart by their R.id values, and most actions are debounced
     * with ClickGuard.
     */
    @OnClick({2131297805, 2131298027, 2131297475, 2131297471, 2131297472, 2131297469, 2131297470, 2131297502,
            2131297489, 2131297490, 2131297533, 2131300084, 2131297421, 2131300085})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_iv_voice:
                if (audioBinder != null) {
                    audioBinder.getService().togglePlay();
                }
                break;
            case R.id.img_btn_comment_publish:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                //发表评论
                CommentLauncher.showComment(this, true, readApp, mContext, getAccountInfo(), newsId, newsTitle, columnFullName,
                        Integer.valueOf(articleType), 9);
                break;
            case R.id.img_btn_commont_viewer:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                //查看评论
                CommentLauncher.showComment(this, false, readApp, mContext, getAccountInfo(), newsId, newsTitle, columnFullName,
                        Integer.valueOf(articleType), 9);
                break;
            case R.id.img_btn_detail_collect:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                //收藏
                collectOperator(true);
                break;
            case R.id.img_btn_detail_collect_cancle:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                //取消收藏
                collectOperator(false);
                break;
            case R.id.img_btn_detail_share:
            case R.id.img_right_share:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                //分享
                shareShow();
                break;
            case R.id.img_detail_praise:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Taps after a praise are ignored here; the separate praiseCancleBtn calls
                // priseOperator(false), which only shows a message.
                if (!isPraised) {//未点赞
                    //点赞
                    priseOperator(true);

                }
                break;
            case R.id.img_detail_praise_cancle:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                //取消点赞
                priseOperator(false);
                break;
            // The top-toolbar back icon and the older back layout both close the screen.
            case 2131297502:
            case R.id.lldetail_back:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                finish();
                break;
            case 2131297805:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Retry clears both load flags before loadData, so the next onPageFinished can
                // latch isPageLoaded again.
                isLoadError = false;
                isPageLoaded = false;
                setLoading(true);
                isShowingError = false;
                layoutError.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.voice_layout_controller:
                if (audioBinder != null) {
                    audioBinder.getService().stopPlay(true);
                }
                break;
            case R.id.voice_layout_controller_play_pause:
                if (audioBinder != null) {
                    audioBinder.getService().togglePlay();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Hands the newsId, title and image just taken from an adv_detail link to the link detail
     * screen as a type "8" article with comments open; the image also serves as the share picture.
     */
    private void openLinkNewsDetail() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("news_title", newsTitle);
        bundle.putString("article_type", String.valueOf(8));
        bundle.putInt("news_id", Integer.valueOf(newsId));
        bundle.putString("leftImageUrl", leftImageUrl);
        bundle.putString("share_pic", leftImageUrl);
        bundle.putInt("discussClosed", 0);

        intent.putExtras(bundle);
        intent.setClass(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Calls the page's clientCallHtml with nickname, phone and uid as single-quoted arguments,
     * each text value passed through escapeJsString. A null nickname becomes empty, and a null
     * phone becomes the text "null" through String.valueOf. User info is also forwarded through
     * JsBridgeHelper, and isLoginReturn is cleared.
     */
    private void sendUserInfoToH5() {
        Account accountInfo = getAccountInfo();
        if (accountInfo == null) {
            return;
        }
        String nickName = StringUtils.isEmpty(accountInfo.getFullName()) ? "" : accountInfo.getFullName();
        String phone = accountInfo.getMobile();
        int id = accountInfo.getUid();
        final String finalNickName = nickName;
        // Posted to the UI thread because WebView methods such as loadUrl must run there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("newsdetail runOnUiThread:", finalNickName + " : " + phone + " : " + id);
                webView.loadUrl("javascript: clientCallHtml('" + escapeJsString(finalNickName) + "','" + escapeJsString(phone) + "','" + id + "')", WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        });
        isLoginReturn = false;
        JsBridgeHelper.getInstance().postUserInfo(this, null, webView, null, false);
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Passes the follow status to the page's userReportChangeFollow as a raw, unquoted argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateH5FollowStatus(EventMessages.FollowStatusEvent event) {
        if (event != null) {
            webView.loadUrl("javascript: userReportChangeFollow(" + event.followStatus + ")", WebViewUtils.getRefererHeaders(webView.getUrl()));
        }
    }

    /**
     * Action "6" collects and "7" uncollects, both under event type "9". For "6" the collected
     * state shows only if the server reports success, while "7" always shows the uncollected
     * state; a failed request only shows a message and leaves the buttons as they were.
     */
    private void sendCollectRequest(String actionId) {
        ActivityEventModel.getInstance().submitEvent(newsId + "", "9", actionId, "0", new ResultCallback<EventResponse>() {
            @Override
            public void onSuccess(EventResponse eventResponse) {
                boolean success = eventResponse.isSuccess();//收藏、取消收藏成功还是失败
                if ("6".equalsIgnoreCase(actionId)) {//收藏
                    AnalyticsTracker.getInstance().trackCollect(true,
                            "" + columnID, column != null ? "" + column.getColumnId() : "", column != null ? column.getColumnName() : "", newsTitle, shareUrl, 6);
                    showCollectBtn(success);//显示是否已收藏
                    com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleCollected(newsTitle, columnFullName, shareUrl, newsId + "");
                    ToastUtils.show(success ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                } else if ("7".equalsIgnoreCase(actionId)) {//取消收藏
                    AnalyticsTracker.getInstance().trackCollect(false,
                            "" + columnID, column != null ? "" + column.getColumnId() : "", column != null ? column.getColumnName() : "", newsTitle, shareUrl, 6);
                    showCollectBtn(false);
                    ToastUtils.show(getResources().getString(R.string.collect_cancle));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(EventResponse eventResponse) {
                ToastUtils.show(getResources().getString(R.string.collect_fail));
            }
        });
    }

    public void collectOperator(boolean isCollect) {
        // Logged-out users are sent to one-key login instead, and nothing is queued to run after
        // the login.
        if (LoginState.isLogin) {
            if (isCollect) {//收藏
                sendCollectRequest("6");
            } else {//取消收藏
                sendCollectRequest("7");
            }
        } else {
            new OneKeyLoginHelper(this, mContext, null);
        }
    }

    public void showContentLayout(final boolean isShow) {
        // Posted to the UI thread, so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            public void run() {
                mLayoutNewDetal.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void priseOperator(boolean isPrise) {
        // Sends event "2" under type "9". On a successful response the praise is saved in
        // PraiseStore and the server's countPraise is shown.
        if (isPrise) {//点赞
            ActivityEventModel.getInstance().submitEvent(newsId + "", "9", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onSuccess(EventResponse eventResponse) {
                    if (eventResponse != null && eventResponse.isSuccess()) {
                        isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                        showPriseBtn(isPraised);
                        ToastUtils.show(getResources().getString(R.string.prise_sucess));
                        try {
                            // This local countPraise hides the field, so the field keeps its old
                            // value here.
                            int countPraise = eventResponse.getCountPraise();
                            praiseNumTV.setText(countPraise + "");
                            if (praiseNumTV.getVisibility() != View.VISIBLE) {
                                praiseNumTV.setVisibility(View.VISIBLE);
                            }
                            com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleLike(newsTitle, columnFullName, newsId + "");
                        } catch (Exception e) {
                            onFail(null);
                        }
                    } else {
                        onFail(null);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFail(EventResponse eventResponse) {
                    isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                    showPriseBtn(isPraised);
                    ToastUtils.show(getResources().getString(R.string.prise_sucess));
                    praiseNumTV.setText((++countPraise) + "");
                    if (praiseNumTV.getVisibility() != View.VISIBLE) {
                        praiseNumTV.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // priseOperator(false) never removes a praise; it only shows the already-praised
            // message.
            ToastUtils.show("您已经点过赞了");
        }

    }

    public void showPriseBtn(boolean isPrise) {
        // Swaps the two praise buttons and re-tints the pressed icon with dialogColor on each
        // call; showCollectBtn does the same for the collect buttons.
        praiseBtn.setVisibility(isPrise ? View.GONE : View.VISIBLE);
        praiseCancleBtn.setVisibility(isPrise ? View.VISIBLE : View.GONE);
        Bitmap map = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_press)), dialogColor);
        BitmapDrawable pressD = new BitmapDrawable(map);
        praiseCancleBtn.setBackgroundDrawable(pressD);
    }

    public void shareShow() {
        // A missing title, or the text "null", is replaced by the WebView's page title. The dialog
        // opens only when both the title and newsUrl are non-empty; the share image prefers
        // sharePic over leftImageUrl, and the column id is -1 without a column.
        if (newsTitle == null || "".equals(newsTitle) || newsTitle.equalsIgnoreCase("null")) {
            newsTitle = webView.getTitle();
        }
        if (!StringUtils.isEmpty(newsTitle) && !StringUtils.isEmpty(newsUrl)) {
            String logoUrl = leftImageUrl;
            if (!StringUtils.isEmpty(newsTitle) && !StringUtils.isEmpty(newsUrl)) {
                NewShareAlertDialogRecyclerview dialog = new NewShareAlertDialogRecyclerview(mContext, newsTitle,
                        column != null ? column.columnId : -1, columnFullName, newsAbstract, "9", "-1", StringUtils.isEmpty(sharePic) ? logoUrl : sharePic, shareUrl, newsId + "", newsId + "", null, null);
                dialog.setup(this, false, 6);
                dialog.initView();
                dialog.initView();
                dialog.show();
            }
        }

    }

    public void showCollectBtn(boolean isCollect) {
        collectBtn.setVisibility(isCollect ? View.GONE : View.VISIBLE);
        collectCancleBtn.setVisibility(isCollect ? View.VISIBLE : View.GONE);
        Bitmap map2 = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_press)), dialogColor);
        BitmapDrawable pressD2 = new BitmapDrawable(map2);
        collectCancleBtn.setBackgroundDrawable(pressD2);
    }

    // 进度达到 10 后状态栏设为白色，否则恢复默认
    public void setLoading(int progress) {
        // Only the older layout recolours the status bar here; the pinned toolbar keeps the
        // colours set in initViews.
        if (!readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
            if (progress >= 10) {
                StatusBarUtils2.setStatusBarColorRes(this, R.color.white);
            } else {
                StatusBarUtils2.resetStatusBar(this);
            }
        }
    }

    public void setLoading(final boolean isLoading) {
        // The status bar turns white when loading ends and is reset while loading; the spinner
        // update is posted to the UI thread and runs in either toolbar mode.
        if (!readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
            if (!isLoading) {
                StatusBarUtils2.setStatusBarColorRes(this, R.color.white);
            } else {
                StatusBarUtils2.resetStatusBar(this);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nfProgressBar.setIndicatorColor(dialogColor);
                nfProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a return from login, user info is posted once; the WebView and its timers are
        // resumed on every resume.
        if (isLoginReturn) {
            postUserInfoToHtml();
            isLoginReturn = false;
        }
        webView.onResume();

        webView.resumeTimers();
    }


    private void postUserInfoToHtml() {
        isLoginReturn = false;
        // Only a logged-in user's info is posted, and the flag is cleared either way.
        if (LoginState.isLogin) {//有账号信息
            JsBridgeHelper.getInstance().postUserInfo(this, null, webView, null, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: leave full-screen video and reload the page, then call
        // fromGetuiFinish for isFromGeTui launches, then step back in WebView history, and only
        // then fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen && customVideoView != null) {
            webView.getWebChromeClient().onHideCustomView();
            webView.reload();
            return true;
        }
        if (isFromGeTui && keyCode == KeyEvent.KEYCODE_BACK) {
            fromGetuiFinish();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /*******************************音频播放*****************************/
    @Override
    public void stopandKillAudio() {
        // AudioService callbacks: the voice bar hides when audio is stopped and shows with the
        // given title when audio starts, with the icon grayed in gray mode.
        layoutVoice.setVisibility(View.GONE);
    }

    @Override
    public void showAudio(String columnName, String audioUrl) {
        voiceArticleTitle.setText(columnName);
        if (iconVoice != null && themeData.themeGray == 1)
            ViewGrayUtils.setGray(iconVoice);
        layoutVoice.setVisibility(View.VISIBLE);
    }

    /**
     * The voice icon's drawable must be an AnimationDrawable or the cast throws; true starts the
     * animation and shows the pause icon, false stops it and shows the play icon.
     */
    @Override
    public void setPlayerPause(boolean isPlay) {

        if (isPlay) {
            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
            voiceAnimation.start();
            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
        } else {
            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
            voiceAnimation.stop();
            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
        }
    }

    @Override
    public void setAudioProgressBarMax(int max) {
        audioProgressBar.setMax(max);
    }

    @Override
    public void setAudioProgressBar(int process) {
        audioProgressBar.setProgress(process);
    }


    @Override
    protected void onDestroy() {
        // Tears down the WebView first, then reports the show and back analytics. When MaidianSDK
        // isOpenForce is set, a news_page_view event carries the start, end and duration in
        // seconds; bound audio is unbound and stopped, and EventBus is unregistered last.
        onDestroyWebView(mLayoutNewDetal, webView);
        super.onDestroy();
        commitDataShowAnalysis(columnFullName, columnID + "", newsId + "", true, newsTitle, 6);
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (maidianPresenter == null) maidianPresenter = new MaidianPresenter();
            long aT = System.currentTimeMillis() / 1000;
            // Hand-built JSON with every value as a string, e.g. a start of 1000 and an end of
            // 1075 give news_view_duration "75".
            maidianPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + newsId + "\""
                    + ",\"news_view_start\":\"" + startShowTime
                    + "\",\"news_view_duration_end\":\"" + aT
                    + "\",\"news_view_duration\":\"" + (aT - startShowTime)
                    + "" + "\"}");
        }
        if (audioServiceConnection != null && audioBinder != null && audioBinder.getService() != null) {
            unbindService(audioServiceConnection);
            audioBinder.getService().stopPlay(true);
            audioBinder.getService().removeAudioCallback(LinkBaoliaoDetailActivity.this);
            audioBinder = null;
        }

        commitDataBackAnalysis(columnFullName, newsId + "");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (webView != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isFirstLoadUrl = false;
                Logger2.debug("onTouch", "isFirstLoadUrl: " + isFirstLoadUrl);
            }
        }
        return false;
    }

}
