/*
 * Shows one government-affairs item in an embedded X5 WebView, with a native bottom bar for
 * praise, collect, share and comments. readArguments copies the launch extras into fields.
 * initViews then colours the toolbar, builds the page URL and installs a chrome client and a web
 * client; the web client intercepts every link the page tries to open. initData and loadData start
 * the presenter's detail and stat requests and the page load, and the presenter reports back
 * through getPoliticalDetailsData and getPoliticalStat. An AudioService is started and bound on
 * the first audio link, and its callbacks drive the voice bar. onDestroy reports the viewing time,
 * releases audio and unregisters from EventBus.
 */
package com.galvovex.pgcm.political.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import android.view.MotionEvent;
import android.view.View;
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
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.comment.ui.CommentLauncher;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.AudioPlayInfo;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.political.model.PoliticalBean;
import com.galvovex.pgcm.political.model.PoliticalCatalogResponse;
import com.galvovex.pgcm.political.model.PoliticalColumnsResponse;
import com.galvovex.pgcm.political.model.PoliticalDetailsResponse;
import com.galvovex.pgcm.political.model.PoliticalStatResponse;
import com.galvovex.pgcm.politics.presenter.PoliticalDetailPresenter;
import com.galvovex.pgcm.politicaldetail.view.ArticleStatListener;
import com.galvovex.pgcm.politics.view.PoliticalView;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussImageShowActivity;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  政务详情页  继承自 WebViewBaseActivity
 * */
public class LinkPoliticalDetailActivity extends WebViewBaseActivity implements View.OnTouchListener,
        PoliticalView, AudioCallback, ArticleStatListener {

    // 点赞按钮
    @BindView(R.id.img_detail_praise)
    public ImageButton praiseBtn;
    //点赞动画按钮
    @BindView(R.id.img_detail_praise_cancle)
    public ImageButton praiseCancleBtn;
    //收藏按钮
    @BindView(R.id.img_btn_detail_collect)
    public ImageButton collectBtn;
    //取消收藏按钮
    @BindView(R.id.img_btn_detail_collect_cancle)
    public ImageButton collectCancleBtn;
    //分享按钮
    @BindView(R.id.img_btn_detail_share)
    public ImageButton shareBtn;
    //评论按钮
    @BindView(R.id.img_btn_comment_publish)
    public ImageButton commontBtn;
    //查看跟贴按钮
    @BindView(R.id.img_btn_commont_viewer)
    ImageButton imgBtnCommontViewer;
    //顶部返回按钮
    @BindView(R.id.lldetail_back)
    public LinearLayout backBtn;
    //文章标题名称栏目名称
    public String  columnFullName;

    /**
     * Set to "16" by readArguments and handed to CommentLauncher through Integer.valueOf, so it
     * must stay a numeric string.
     */
    public String articleType;


    /**
     * Distance in pixels between the first two pointers, recorded by dispatchTouchEvent when a
     * second finger goes down.
     */
    private double pinchDistance = 0;

    private double pinchScale = 0;

    // 显示栏目ID
    public int columnID;
    //新闻Id
    private String newsId;
    //新闻标题
    private String newsTitle;

    /**
     * Either taken from the extras or composed in initViews. Query suffixes such as uid are
     * appended to it there, and it is later used as the share link and for collect tracking.
     */
    private String newsUrl;

    /**
     * Image from the "leftImageUrl" extra; shareShow uses it only when sharePic is blank. An
     * intercepted adv_detail link also overwrites it.
     */
    private String imageUrl;
    /**
     * Share image from the extras, defaulting to "". A non-blank value wins over imageUrl when
     * sharing.
     */
    private String sharePic;
    /**放大水平*/
    public static int fontSizeZoomRange = 5;

    private ArrayList<HashMap<String, String>> audioList = new ArrayList<HashMap<String, String>>();


    /**
     * Rebuilt on every loadData call, so a retry from the error layout gets a fresh presenter with
     * this activity as its stat listener.
     */
    private PoliticalDetailPresenter detailPresenter;
    /**
     * Index-aligned with fontSizeCodes: the label at position i pairs with the code at the same
     * position, for four entries in each array.
     */
    private String [] fontSizeLabels = {"小", "中", "大", "超大"};
    private String [] fontSizeCodes = {"sm", "md", "lg", "hg"};
    
    /**
     * Share-click count from the stat response. It is displayed only when config enables share
     * counts and the value is above zero.
     */
    private int shareCount = 0;
    
    /**
     * Target article id parsed from an intercepted detail link. 0 means no usable id, and that
     * link is swallowed.
     */
    private int articleId;
    private String createTime;

    /**
     * True when the server reports a praise or PraiseStore has a local one. While true, clicks on
     * the praise button do not resubmit.
     */
    private boolean isPraised = false;

    //点赞数
    private int praiseCount = 0;
    /**
     * Starts from the "countComment" extra so initData can show a count at once; getPoliticalStat
     * replaces it with the server's discussion count.
     */
    private int commentCount = 0;

    //跟贴关闭
    private int discussClosed = 0;
    /**
     * Set by showError and cleared when the error layout is tapped to retry.
     */
    private boolean isErrorShown = false;

    private String newsAbstract;
    /**
     * Set true in initViews and cleared by the first touch-down in onTouch.
     */
    private boolean isFirstLoadUrl = true;
    /**
     * Set by onPageFinished only when no fatal load error was recorded. Together with isLoadFailed
     * it decides between the content view and the error view.
     */
    private boolean isPageLoaded = false;
    /**
     * Set by onReceivedError only for connect, timeout and host-lookup errors; reset before each
     * retry.
     */
    private boolean isLoadFailed = false;
    /**
     * When true, onResume pushes the account to the page through postUserInfoToHtml and then
     * clears the flag.
     */
    public boolean isLoginReturn = false;
    private boolean isMyPolitical;//从我的政务进入
    /**
     * Status value copied from the details response.
     */
    private int currentStatus;

    @BindView(R.id.tv_detail_comment_num)
    public TypefaceTextView commentNumTV;

    @BindView(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;

    @BindView(R.id.tv_detail_share_count_num)
    public TextView tv_detail_share_count_num;

    @BindView(R.id.audioProgressBar)
    ProgressBar audioProgressBar;

    @BindView(R.id.layout_praise)
    public LinearLayout layoutPraise;

    @BindView(R.id.layout_detail_bottom)
    public RelativeLayout layoutBottom;

    @BindView(R.id.collect_parent_layout)
    public FrameLayout collectParentLayout;

    @BindView(R.id.share_parent_layout)
    public LinearLayout share_parent_layout;

    @BindView(R.id.voice_tv_acticletitle)
    TypefaceTextView voiceArticleTitle;

    @BindView(R.id.icon_iv_voice)
    ImageView iconVoice;

    @BindView(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;

    @BindView(R.id.tv_home_img)
    ImageView tvHomeImg;

    @BindView(R.id.tv_home_title)
    TextView tv_home_title;

    /**
     * Container that initViews adds the configured webView to. Dark mode, showError and
     * showContentLayout toggle its visibility.
     */
    @BindView(R.id.fl_web_view)
    FrameLayout mLayoutNewDetal;

    @BindView(R.id.left_menu)
    ImageView mLeftIv;

    /**
     * Loading indicator shown and hidden by setLoading(boolean), which re-tints it with
     * dialogColor on every call.
     */
    @BindView(2131296515)
    AVLoadingIndicatorView nfProgressBar;

    @BindView(R.id.layout_voice)
    LinearLayout layoutVoice;

    @BindView(R.id.top_toolbar)
    View topToolbar;

    /**
     * Content root that receives a top padding of the status-bar height when the top toolbar is
     * not used.
     */
    @BindView(R.id.v_link_and_adv_detail_content)
    public View vLinkAndAdvDetailContent;

    /**
     * Taken from iconVoice's drawable in setPlayerPause, so that drawable must be an
     * AnimationDrawable or the cast fails.
     */
    AnimationDrawable voiceAnimation;

    @BindView(R.id.fl_error)
    public LinearLayout layoutError;

    @BindView(R.id.error_iv)
    ImageView errorIv;

    /**
     * Created lazily in onDestroy, and only when forced event reporting is switched on in config.
     */
    MaidianPresenter maidianPresenter;
    /**
     * Seconds since the epoch when initViews ran. onDestroy subtracts it from the current second
     * to get the viewing duration.
     */
    long viewStartTime;
    /**
     * Set in onServiceConnected. It stays null between bindService and that callback, so audio
     * clicks in that gap are ignored.
     */
    private AudioService.AudioBinder audioBinder;
    /**
     * Non-null once the audio service has been started and bound. Cleared when a video link
     * releases the service.
     */
    private ServiceConnection audioConnection;
    /*==============================================================================================
---------------------------------------------------------------------------------------------
-------------------------生命周期 部分---------------------------------------------
--------------------------------------------------------------------------------------------
===============================================================================================*/
    @Override
    public void setContentView(int layoutResID) {
        // The theme has to be applied before super inflates the layout, or the inflated views
        // would not pick up its attributes.
        setTheme(R.style.EdgeEffectTheme);
        super.setContentView(layoutResID);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            columnID = bundle.getInt("column_id", -1);

            // The praise and comment counts from the extras are provisional; getPoliticalStat
            // overwrites both.
            praiseCount = bundle.getInt("countPraise");
            commentCount = bundle.getInt("countComment");
            newsTitle = bundle.getString("news_title");
            newsAbstract=bundle.getString("news_abstract");
            newsId = bundle.getInt("news_id", -1) + "";
            //leftImageUrl
            imageUrl = bundle.getString("leftImageUrl");

            discussClosed = bundle.getInt("discussClosed");
            // Fixed here no matter what the extras carry.
            articleType = "16";
            columnFullName = bundle.getString("columnFullName");

            // True when opened from the user's own government-affairs list; defaults to false.
            isMyPolitical= bundle.getBoolean("isMyPolitical", false);
            newsUrl = bundle.getString("newsUrl");
            sharePic = bundle.getString("share_pic", "");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 是否关闭跟贴
        if (checkCloseAllComment()) {
            discussClosed = 1;
        }
        viewStartTime = System.currentTimeMillis() / 1000;
        setSwipeBackEnable(false);
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // Config decides the header layout. Either a visible top toolbar with a home image, or no
        // toolbar with an immersive status bar and padded content.
        if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
            topToolbar.setVisibility(View.VISIBLE);
            tvHomeImg.setVisibility(View.VISIBLE);
            tv_home_title.setVisibility(View.GONE);
            backBtn.setVisibility(View.INVISIBLE);//左边返回箭头

            // Icons are tinted with the configured imgColor; the home logo is tinted only when the
            // logo flag is also set.
            if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor)
                    tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
            }
            GradientDrawable drawable = new GradientDrawable();
            GradientDrawable drawable2 = new GradientDrawable();
            // The branch depends on whether the old toolbar background counts as a theme colour:
            // theme-coloured headers fall back to dialogColor, plain ones to toolbar_bg.
            if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) { //判断是否是彩色背景
                //是彩色背景
                drawable.setColor(dialogColor);

                // detailToolbarColor must be a string Color.parseColor accepts, such as "#RRGGBB",
                // or parseColor throws IllegalArgumentException.
                int color = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);

                //一键去色
                if (readApp.isOneKeyGray || color == iconColor)
                    color = dialogColor;
                // A parsed value of 0 (for example "#00000000") is treated as no custom colour,
                // the same as the switch being off.
                if (color != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                    mToolbar.setBackgroundColor(color);
                    mLineV.setBackgroundColor(color);

                        // With the jrnsh config open, the status bar keeps dialogColor rather than
                        // following the toolbar colour.
                        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                            StatusBarUtils2.setStatusBarColor(this, dialogColor);
                        }else {
                            StatusBarUtils2.setStatusBarColor(this, color);
                        }
                } else {
                    //  改回原来的    黑白
                    if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                    }else {
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                    }
                    mToolbar.setBackgroundColor(dialogColor);

                }
            } else {  //不是彩色背景

                // Plain-background path: the custom colour is used when it is set and enabled,
                // otherwise toolbar_bg.
                int color = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                if (color != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                    mToolbar.setBackgroundColor(color);
                    mLineV.setBackgroundColor(color);

                        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                            StatusBarUtils2.setStatusBarColor(this, dialogColor);
                        }else {
                            StatusBarUtils2.setStatusBarColor(this, color);
                        }
                } else {
                    drawable.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                    mToolbar.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                }

                // Outside the jrnsh config, the status bar ends up with toolbar_bg even when a
                // custom toolbar colour was applied above.
                if (!readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                    StatusBarUtils2.setStatusBarColor(this, Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                }

                // Gray theme wins over the previous choices and forces the status bar to
                // dialogColor.
                if (themeData.themeGray == 1) {
                    drawable.setColor(dialogColor);
                    StatusBarUtils2.setStatusBarColor(this, dialogColor);
                }
            }
            drawable2.setColor(getResources().getColor(R.color.icon_selector_press));

            // Runs after all the colour choices above, so in gray theme it overrides them: white
            // icons on a one_key_grey toolbar and line.
            if (themeData.themeGray == 1) {
                mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.white)));
                tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), mContext.getResources().getColor(R.color.white)));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                mLineV.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
            } else {
                // Outside gray theme, the back icon is tinted with imgColor when enabled,
                // otherwise with the fixed gray_888888 resource.
                if (mLeftIv != null) {
                    if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                        if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor)
                            tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                        mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    } else {
                        mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.gray_888888)));
                    }


                }

            }
            topToolbar.setFitsSystemWindows(false);

            // isShowImageView has the final say on the home image and undoes the VISIBLE set at
            // the start of this branch when it is false.
            if (readApp.configBean.DetailsSetting.DetailTopSetting.isShowImageView) {
                tvHomeImg.setVisibility(View.VISIBLE);

            } else {
                tvHomeImg.setVisibility(View.GONE);

            }

        } else {
            // Without the top toolbar, the content is pushed down by readApp.staBarHeight so it
            // does not sit under the immersive status bar.
            topToolbar.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            StatusBarUtils2.setLightMode(this);
            StatusBarUtils2.setImmersive(this);
            DensityUtils.setTopPadding(vLinkAndAdvDetailContent, readApp.staBarHeight);
        }
        String isPraiseReading="1";
        String isOpenVote="1";

        // Gives "1,1", which is sent as the thirdType query value.
        String val = new StringBuilder().append(isPraiseReading).append(",").append(isOpenVote).toString();

        // When no URL was passed in, one is composed from the fixed base with its "api/" segment
        // removed, then "politicsDetail/<newsId>_xpg.html" and the device and theme query values.
        if (newsUrl == null || newsUrl.equals("")) {
            String url = null;
            url = "https://h5.newsapp.example/api/".replace("api/", "") + "politicsDetail/" + newsId + "_xpg.html";
            url += "?deviceID=" + params.get("deviceID");

            url += "&thirdType=" + val;
            // themeColor must start with one character such as '#', which is dropped. For example
            // "#D32F2F" is sent as "D32F2F".
            url += "&themeColor=" + themeData.themeColor.substring(1, themeData.themeColor.length());
            url += "&themeGray=" + themeData.themeGray;
            // Dark mode is sent as 1, light mode as 0.
            url += "&themeDark=" + (readApp.isDarkMode ? 1 : 0);
            newsUrl = url;
        }

        // Appends "&uid=" only when a user is logged in and an account is available.
        if (LoginState.isLogin && readApp.getAccountInfo() != null) {

            newsUrl += "&uid=" + readApp.getAccountInfo().getUid();
        }

        // Vote topic pages also get the device id and uid. The joiner is '&' when a query string
        // already exists and '?' otherwise.
        if (newsUrl != null && newsUrl.contains("voteTopicDetail")) {
            HashMap<String, String> params_vote = ApiUrls.getCommonParams();
            if (newsUrl.contains("?")) {
                newsUrl += "&xky_deviceid=" + params_vote.get("deviceID") + "&uid=" + params_vote.get("uid");
            } else {
                newsUrl += "?xky_deviceid=" + params_vote.get("deviceID") + "&uid=" + params_vote.get("uid");
            }
        }

        isFirstLoadUrl = true;
        Logger2.debug("newsUrl", newsUrl + "");
        // In dark mode the web container is hidden. Otherwise all scrollbars are turned off,
        // including the X5 extension's fading when that extension is present.
        if (readApp.isDarkMode) {
            mLayoutNewDetal.setVisibility(View.GONE);
        } else {
            webView.setScrollbarFadingEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            if (webView.getX5WebViewExtension() != null)
                webView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }


        // INVISIBLE rather than GONE keeps the bottom bar's layout stable when comments are
        // closed.
        if (discussClosed == 1) {
            commontBtn.setVisibility(View.INVISIBLE);
            commentNumTV.setVisibility(View.INVISIBLE);//评论数目
        } else {
            commontBtn.setVisibility(View.VISIBLE);

            // Even with comments open, the count is shown only when the config value is exactly
            // "1".
            if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount))
                commentNumTV.setVisibility(View.VISIBLE);
            else
                commentNumTV.setVisibility(View.GONE);
        }

        // articleType is fixed to "16" in readArguments, so the praise layout is made visible
        // here.
        if ("8".equalsIgnoreCase(articleType)) {
            layoutPraise.setVisibility(View.GONE);
            commontBtn.setVisibility(View.INVISIBLE);//跟帖按钮
            commentNumTV.setVisibility(View.INVISIBLE);
        } else {
            layoutPraise.setVisibility(View.VISIBLE);
        }
        // EventBus throws if a subscriber registers twice, hence the check. This pairs with the
        // unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // LOAD_NO_CACHE makes each load fetch the page from the network rather than from the
        // cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置WebChromeClient类
        webView.setWebChromeClient(new BaseWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                setLoading(newProgress);
                if (newProgress == 100) {
                    setLoading(false);
                } else {
                    setLoading(true);
                }
            }
        });

        //设置WebViewClient类
        webView.setWebViewClient(new CustomWebViewClient(ReaderApplication.getInstace().getApplicationContext(), this) {
            // Kept on the client so the video branch can stop the same service this client
            // started.
            private Intent serviceIntent;
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isPageLoaded && !isLoadFailed) {
                    isPageLoaded = true;
                }

                // Exceptions from these view updates are swallowed so the analytics call below
                // still runs.
                try {
                    if (isPageLoaded) {
                        //按钮的显示隐藏
                        layoutBottom.setVisibility(View.VISIBLE);
                        layoutError.setVisibility(View.GONE);//加载的状态
                        webView.setVisibility(View.VISIBLE);

                        showContentLayout(true);
                    } else {
                        showError();
                    }
                } catch (Exception e) {

                }
                //用户行为
                commitDataShowAnalysis(columnFullName, columnID + "", newsId + "", false, newsTitle, 7);

            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, final String description, String failingUrl) {
                // 在6.0版本以下的执行这个方法

                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载显示失败的界面
                showError();
                // These codes match WebViewClient's connect, timeout and host-lookup errors. Only
                // these mark the load as failed for good until the user retries.
                if (errorCode == -6 || errorCode == -8 || errorCode == -2) {
                    isLoadFailed = true;
                }
                Logger2.debug("onReceivedError1 ", errorCode + " : " + failingUrl);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                super.shouldOverrideUrlLoading(view, s);
                final String url = s;
                Logger2.debug("shouldOverrideUrlLoading", "political : " + url);
                // For "x?index=2&att=DATA", split("=") gives ["x?index", "2&att", "DATA"]. The
                // position becomes the part of element 1 before '&' ("2"), and the attachment data
                // is element 2.
                if (url.contains("image") && url.contains("index")) {  //点击查看图片
                    // ClickGuard debounces repeated taps, and a swallowed repeat still returns
                    // true.
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }

                    String[] strPictures = url.split("=");
                    if (strPictures == null || strPictures.length < 2) {
                        return true;
                    }
                    String position = strPictures[1];
                    String[] strNewPicture = strPictures[1].split("&");
                    if (strNewPicture.length > 0)
                        position = strNewPicture[0];

                    String attachments = strPictures[2];
                    ArrayList<PoliticalDetailsResponse.AttachmentBean> attachmentBeanList = PoliticalDetailsResponse.AttachmentBean.PoliticalAttachFromData(attachments);
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < attachmentBeanList.size(); index++) {
                        PoliticalDetailsResponse.AttachmentBean attachmentBean = attachmentBeanList.get(index);
                        // Each attachment is numbered from 1, but only its image URL goes into the
                        // list for the image viewer.
                        NewsDetailResponse.ImagesBean.ImagearrayBean imagearrayBean = new NewsDetailResponse.ImagesBean.ImagearrayBean("", "", "", "", attachmentBean.getUrl(), index + 1);
                        list.add(imagearrayBean.imageUrl);
                    }


                    //把值传递过去

                    Intent intent = new Intent(mContext, TopicDiscussImageShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("topic_discuss_images_list", list);
                    // The position must be a decimal number, because Integer.valueOf parses it.
                    bundle.putInt("current_image_positon", Integer.valueOf(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    return true;
                } else if (url.contains("clientplayaudio") && url.contains("url=")) {
                    //播放中间广播，停止中间广播
                    AudioPlayerManager.setPlaying(false);
                    String[] strPictures = url.split("=");
                    if (strPictures == null || strPictures.length < 2) {
                        return true;
                    }
                    String audioUrl = strPictures[1];
                    // The first audio link starts and binds the service, and playback begins in
                    // onServiceConnected. Later links toggle play for the same newsId or replace
                    // the track for another one.
                    if (audioConnection == null) {
                        //启动
                        serviceIntent = new Intent(mContext, AudioService.class);
                        startService(serviceIntent);
                        audioConnection = new ServiceConnection() {
                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {
                                audioBinder = (AudioService.AudioBinder) service;
                                audioBinder.getService().addAudioCallback(LinkPoliticalDetailActivity.this);
                                AudioPlayInfo audioPlayInfo = new AudioPlayInfo(newsId + "", newsTitle, audioUrl, imageUrl);

                                audioBinder.getService().setAudioInfo(audioPlayInfo);
                                audioBinder.getService().startPlay(newsId + "");
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                            }
                        };

                        bindService(serviceIntent, audioConnection, Context.BIND_AUTO_CREATE);
                    } else {
                        // Between bindService and onServiceConnected the binder is still null, so
                        // the tap is ignored.
                        if (audioBinder == null)
                            return true;
                        // The service's current fileId is compared with this page's newsId to
                        // decide between toggling and starting over.
                        if (audioBinder.getService().getAudioInfo() != null && audioBinder.getService().getAudioInfo().getFileId().equals(newsId + "")) {
                            audioBinder.getService().togglePlay();
                        } else {
                            AudioPlayInfo audioPlayInfo = new AudioPlayInfo(newsId + "", newsTitle, audioUrl, imageUrl);
                            audioBinder.getService().setAudioInfo(audioPlayInfo);
                            audioBinder.getService().startPlay(newsId + "");
                        }
                    }
                    return true;
                } else if (url.contains("video") && url.contains("url=")) {
                    //播放中间广播，停止中间广播
                    AudioPlayerManager.setPlaying(false);

                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    if (audioConnection != null && audioBinder != null && audioBinder.getService() != null) {
                        audioBinder.getService().stopPlay(true);
                        audioBinder.getService().removeAudioCallback(LinkPoliticalDetailActivity.this);
                        audioBinder.getService().release();
                        audioBinder = null;
                        if (serviceIntent != null)
                            stopService(serviceIntent);
                        unbindService(audioConnection);
                        audioConnection = null;
                    }

                    String[] strVideo = url.split("=");
                    if (strVideo == null || strVideo.length < 2) {
                        return true;
                    }
                    String videoUrl = strVideo[1];
                    Logger2.debug("video", videoUrl);
                    // mUrl is only logged; the player intent carries videoUrl as split.
                    String mUrl = videoUrl.substring(videoUrl.indexOf("http"));

                    Logger2.debug("video", mUrl);

                    Intent intentvideo = new Intent();
                    intentvideo.setClass(mContext, VideoBraviZoViewActivity.class);
                    intentvideo.putExtra("url", videoUrl);
                    startActivity(intentvideo);
                    return true;
                } else if (url.contains("checkUserLogin") && url.contains("url=")) {  // 检查登录状态
                    if (!StringUtils.isLocalUrl(webView.getUrl()) && !StringUtils.isAppLink(webView.getUrl())) {
                        return true; //只为本站及商城页面校验登录
                    }
                    if (!LoginState.isLogin) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(LinkPoliticalDetailActivity.this, mContext, bundle);
                    } else  {
                        // uType above zero with a blank mobile means no phone is bound. The prompt
                        // appears only if config makes binding mandatory.
                        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isBlank(getAccountInfo().getMobile())) {
                            if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isBingPhone", true);//绑定手机 无dialog  Activity
                                bundle.putBoolean("isChangePhone", false);
                                new OneKeyLoginHelper(LinkPoliticalDetailActivity.this, mContext, bundle, true);
                            }
                        }
                    }
                    // 告知js 用户信息
                    sendUserInfoToHtml();
                    return true;
                }
                else if (url.contains("downfile")) {  // 下载文件
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }

                    String[] strPictures = url.split("http:");
                    if (strPictures != null && strPictures.length >= 2) {
                        Logger2.debug("downfile", "downfile：" + strPictures[1]);
                        try {
                            Uri uri = Uri.parse("http:" + strPictures[1]);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Failures such as no app handling the URI are swallowed.
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        strPictures = url.split("https:");
                        if (strPictures != null && strPictures.length >= 2) {
                            Logger2.debug("downfile", "downfile：" + strPictures[1]);
                            try {
                                Uri uri = Uri.parse("https:" + strPictures[1]);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                    return true;
                } else if (url.contains("showCommentPage")) {  // 跳转评论条
                    // The false flag opens comments in viewing mode, the same call as the
                    // comment-viewer button.
                    CommentLauncher.showComment(LinkPoliticalDetailActivity.this, false, readApp, mContext, getAccountInfo(), newsId, newsTitle, columnFullName, Integer.valueOf(articleType), 9);

                } else {
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    // The remaining links are parsed into a parameter map for the detail or ad
                    // routing below.
                    HashMap paramsMap = StringUtils.parseUrlParams(url);

                    Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-0000000-");
                    // Links that are not one of the four detail kinds are either ads, share links
                    // or plain web pages.
                    if (!url.contains("news_detail") && !url.contains("special_detail") && !url.contains("live_detail") && !url.contains("link_detail")) {
                        if (url.contains("adv_detail")) {  //广告详情
                            // These assignments replace this page's own newsId, imageUrl and
                            // newsTitle, which the later share, praise and onDestroy reporting
                            // read.
                            newsId = MapUtils.getInt(paramsMap, "aid") + "";
                            imageUrl = MapUtils.getString(paramsMap, "imgUrl");
                            newsTitle = MapUtils.getString(paramsMap, "title");
                            openNewsDetail();
                        } else if (url.contains("xkyapp://appShare?")){
                            // 分享链接不在此处理
                        } else {
                            Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-2222222-");
                            // Only http(s) links are handled. "xky_newpage=0" loads the link in
                            // this WebView with a referer header; anything else opens a separate
                            // web page screen.
                            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                                if (url.contains("xky_newpage=0")) { // 本页
                                    webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                                    return true;
                                }
                                Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-3333333-");
                                //跳转到另一个Activity
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("columnName", newsTitle);
                                // newsId must be numeric here, because Integer.valueOf parses it.
                                bundle.putInt("fileId", Integer.valueOf(newsId));
                                bundle.putBoolean("isShowShare", true);
                                bundle.putString("imageUrl", imageUrl);
                                bundle.putString("newsAbstract", newsAbstract);
                                ColumnNavigator.openWebPage(mContext, bundle);
                            }
                        }
                    } else {

                        // aid wins. Otherwise the part of newsid before '_' is used, so "456_x"
                        // gives 456, and a parse failure gives 0. With neither parameter present,
                        // articleId keeps the value an earlier link set.
                        if (!StringUtils.isBlank((String) paramsMap.get("aid"))) {
                            articleId = MapUtils.getInt(paramsMap, "aid");
                        } else if (!StringUtils.isBlank((String) paramsMap.get("newsid"))) {
                            try {
                                String[] newsid = MapUtils.getString(paramsMap, "newsid").split("_");
                                articleId = Integer.valueOf(newsid[0]);
                            } catch (Exception e) {
                                articleId = 0;
                            }
                        }
                        if (articleId == 0) {
                            return true;
                        } else {
                            // The article's type is unknown from the link alone, so its metadata
                            // is fetched first and the screen is chosen in onSuccess.
                            ColumnApi.getInstance().requestGet(NewsDetailService.getArticleUrl(articleId), new ResultCallback<String>() {
                                @Override
                                public void onFail(String s) {
                                    Logger2.info("detailjump", "获取文章类型onFail");
                                }

                                @Override
                                public void onSuccess(String s) {
                                    Logger2.info("detailjump", "-newsID-" + newsId);
                                    HashMap objetcMap = JSON.parseObject(s, HashMap.class);
                                    if (objetcMap != null && objetcMap.containsKey("articleType")) {
                                        // This local articleType shadows the field and comes from
                                        // the fetched metadata.
                                        String articleType = MapUtils.getString(objetcMap, "articleType");
                                        if (url.contains("news_detail")) {
                                            // For news_detail links, type "2" opens a video, "1"
                                            // opens an image gallery, and any other type opens the
                                            // native news detail with this column id.
                                            if (articleType.equalsIgnoreCase("2")) {
                                                ColumnNavigator.openVideoDetail(mContext, objetcMap, null);
                                            } else if (articleType.equalsIgnoreCase("1")) {
                                                ColumnNavigator.openImageDetail(mContext, objetcMap, 0);
                                            } else {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                intent.setClass(LinkPoliticalDetailActivity.this, NewsDetailService.NewsDetailActivity.class);
                                                bundle.putInt("news_id", articleId);
                                                bundle.putInt("column_id", columnID);
                                                intent.putExtras(bundle);
                                                LinkPoliticalDetailActivity.this.startActivity(intent);
                                            }
                                        } else if (url.contains("special_detail")) {
                                            ColumnNavigator.openSpecialDetail(mContext, objetcMap);
                                        } else if (url.contains("link_detail")) {
                                            ColumnNavigator.openLinkDetail(mContext, objetcMap, articleType, null);
                                        } else if (url.contains("live_detail")) {
                                            ColumnNavigator.openLiveDetail(mContext, objetcMap, null);
                                        }
                                    }
                                }

                                @Override
                                public void onStart() {
                                    Logger2.info("detailjump", "获取文章类型Start");
                                }
                            });
                        }
                    }
                }
                return true;
            }
        });

        // The webView is attached only after both clients are installed, so its first load is
        // already intercepted.
        mLayoutNewDetal.addView(webView);

        //跟帖、分享按钮着色

        Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal)), dialogColor);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        commontBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal), drawable, drawable, drawable));

        Bitmap bitmap_share = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal)), dialogColor);
        BitmapDrawable drawable_share = new BitmapDrawable(bitmap_share);
        shareBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal), drawable_share, drawable_share, drawable_share));



    }

    /*==============================================================================================
---------------------------------------------------------------------------------------------
-------------------------初始化数据 部分---------------------------------------------
--------------------------------------------------------------------------------------------
===============================================================================================*/
    @Override
    protected void initData() {
        // Logged-out users get their collect state from the local CollectStore; logged-in users
        // get it later from the stat response.
        setLoading(true);
        if (!LoginState.isLogin){
            showCollectBtn(CollectStore.getInstance().isCollected(newsId + ""));
        }

        // The points behaviour is recorded only for a real id, not for null, "null" or "". Parse
        // failures are ignored.
        if (newsId != null && !newsId.equalsIgnoreCase("null") && !"".equals(newsId)) {
            try {
                commitJifenUserBehavior(Integer.parseInt(newsId));//积分系统记录浏览行为
            } catch (Exception e) {
            }
        }

        markReadStatus(Integer.parseInt(newsId));
        loadData();
        // Shows the count from the extras until getPoliticalStat replaces it. Zero hides the
        // label.
        if (commentCount > 0) {
            commentNumTV.setText(commentCount + "");
            commentNumTV.setVisibility(View.VISIBLE);
        } else {
            commentNumTV.setVisibility(View.GONE);
        }
    }

    /**
     * Each call makes a new presenter, requests details and stats, and reloads newsUrl. The
     * referer comes from whatever URL the WebView currently holds.
     */
    public void loadData() {
        detailPresenter = new PoliticalDetailPresenter(mContext, this);
        detailPresenter.setStatListener(this);
        detailPresenter.loadDetails(newsId);
        detailPresenter.loadStat(newsId);
        webView.loadUrl(newsUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));


    }


    /*==============================================================================================
---------------------------------------------------------------------------------------------
-------------------------事件监听 部分---------------------------------------------
--------------------------------------------------------------------------------------------
===============================================================================================*/

    //将消息推送至主线程执行
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getData(ArticleRefreshEvent event) {
        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isBlank(getAccountInfo().getMobile())) {
            if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBingPhone", true);//绑定手机 无dialog  弹框 有dialog  Activity
                bundle.putBoolean("isChangePhone", false);
                new OneKeyLoginHelper(LinkPoliticalDetailActivity.this, mContext, bundle, true);
            }
        }

    }
    /**
     * 网页检查登录时调用，把当前用户信息传给网页
     */

    private void sendUserInfoToHtml() {
        Account account = getAccountInfo();
        if (null != account) {
            // A blank full name is sent as "".
            final String fullname = StringUtils.isBlank(account.getFullName()) ? "" : account.getFullName();
            final String mobile = account.getMobile();
            final int uid = account.getUid();
            final String name = fullname;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug("newsdetail runOnUiThread:", "" + name +
                            " : " + mobile + " : " + uid);
                    webView.loadUrl("javascript: clientCallHtml('" + escapeJs(name)
                                    + "','" + escapeJs(mobile) + "','" + uid + "')",
                            WebViewUtils.getRefererHeaders(webView.getUrl()));

                }
            });

            JsBridgeHelper.getInstance().postUserInfo(this, null, webView, null, false);
        }
    }

    // 转义后再拼入 js 字符串，避免单引号等字符破坏脚本
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Opens the link/ad detail screen with article type 8 and discussion open, reusing imageUrl as
     * the share picture.
     */
    private void openNewsDetail() {
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("news_title",newsTitle);
        bundle.putString("article_type",String.valueOf(8));
        bundle.putInt("news_id", Integer.valueOf(newsId));
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("share_pic", imageUrl);
        bundle.putInt("discussClosed", 0);
        intent.putExtras(bundle);
        intent.setClass(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * 从登录页返回后，同步用户信息给网页
     */
    private void postUserInfoToHtml() {
        Account account = getAccountInfo();
        if (null != account) {
            account.userID = account.getUid() + "";
        }
        isLoginReturn = false;
        JsBridgeHelper.getInstance().postUserInfo(this, null, webView, null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login-return sync runs before the WebView and its timers resume.
        if (isLoginReturn) {
            postUserInfoToHtml();
            isLoginReturn = false;
        }
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * Only records the pinch start distance; the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            if (ev.getPointerCount() == 2) {
                pinchDistance = distanceBetweenPointers(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //两点放大缩小
    private double distanceBetweenPointers(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }
    /*==============================================================================================
---------------------------------------------------------------------------------------------
-------------------------按钮事件 部分---------------------------------------------
--------------------------------------------------------------------------------------------
===============================================================================================*/
    public void evaluatePolitical(boolean isEva) {

    }

    @OnClick({R.id.fl_error, R.id.img_detail_praise, R.id.lldetail_back, R.id.left_menu,
            R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.img_btn_detail_share,
            R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_detail_praise_cancle, R.id.icon_iv_voice,
            R.id.voice_layout_controller, R.id.voice_layout_controller_play_pause})
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry clears both load flags first, so onPageFinished can mark the new load as
            // successful.
            case R.id.fl_error://发起一次起新的网络请求
                if (ClickGuard.isFastClick()) {
                    return;
                }
                isLoadFailed = false;
                isPageLoaded = false;
                setLoading(true);
                isErrorShown = false;
                layoutError.setVisibility(View.GONE);
                loadData();
                break;

            case R.id.left_menu:
            case R.id.lldetail_back:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.img_detail_praise://点击点赞
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // A praise is submitted only when none is recorded yet.
                if (!isPraised) {
                    priseOperator(true);
                }
                break;
            case R.id.img_detail_praise_cancle:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Passing false makes priseOperator only show the "already praised" toast.
                priseOperator(false);
                break;
            case R.id.img_btn_comment_publish:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                CommentLauncher.showComment(LinkPoliticalDetailActivity.this, true, readApp, mContext, getAccountInfo(), newsId, newsTitle, columnFullName, Integer.valueOf(articleType), 9);
                break;
            case R.id.img_btn_commont_viewer://点击可以直接进入跟贴页面
                if (ClickGuard.isFastClick()) {
                    return;
                }
                CommentLauncher.showComment(LinkPoliticalDetailActivity.this, false, readApp, mContext, getAccountInfo(), newsId, newsTitle, columnFullName, Integer.valueOf(articleType), 9);
                break;
            case R.id.img_btn_detail_share:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                shareShow();
                break;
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
            //播放暂停
            case R.id.voice_layout_controller_play_pause:

                if (audioBinder != null) {
                    audioBinder.getService().togglePlay();
                }
                break;
            case R.id.icon_iv_voice: //播放暂停
                if (audioBinder != null) {
                    audioBinder.getService().togglePlay();
                }
                break;
            case R.id.voice_layout_controller:
                if (audioBinder != null) {
                    audioBinder.getService().stopPlay(true);
                }
                break;
        }
    }

    /**
     * Submits the praise event and records it locally in both outcomes. On success the count shown
     * is the server's, or praiseCount + 1 when the server returns 0. Either way the praiseCount
     * field is not incremented. On failure, or on an unsuccessful response, the field is
     * incremented and shown: 4 becomes "5".
     */
    public void priseOperator(boolean isPraise) {

        if (isPraise) {
            ActivityEventModel.getInstance().submitEvent(newsId + "", "9", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onFail(EventResponse response) {

                    isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                    showPriseBtn(isPraised);
                    ToastUtils.show(getResources().getString(R.string.prise_sucess));
                    praiseCount++;
                    praiseNumTV.setText(praiseCount + "");// 点赞数量界面回响应
                    DrawableUtils.applyNumberFont(praiseNumTV);
                    if (praiseNumTV.getVisibility() != View.VISIBLE)
                        praiseNumTV.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(EventResponse response) {
                    if (response != null && response.isSuccess()) {
                        isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                        showPriseBtn(isPraised);
                        ToastUtils.show(getResources().getString(R.string.prise_sucess));
                        try {
                            int countPraise = response.getCountPraise();
                            if (countPraise == 0) {
                                countPraise = praiseCount + 1;
                            }
                            praiseNumTV.setText(StringUtils.formatCount(countPraise));
                            if (praiseNumTV.getVisibility() != View.VISIBLE) {
                                praiseNumTV.setVisibility(View.VISIBLE);
                            }

                            DrawableUtils.applyNumberFont(praiseNumTV);
                            AnalyticsTracker.getInstance().trackPraise(newsTitle, columnFullName, newsId + "");
                        } catch (Exception ex) {
                            // An exception while updating the count falls back to the failure
                            // path, which increments the count once more.
                            onFail(null);

                        }
                    } else {
                        onFail(null);
                    }
                }

                @Override
                public void onStart() {
                }
            });


        } else {
            ToastUtils.show("您已经点过赞了");
        }
    }

    /**
     * Collecting needs a login; "6" collects and "7" cancels. Logged-out users are sent to one-key
     * login instead.
     */
    public void collectOperator(boolean isCollect) {
        if (LoginState.isLogin) {
            if (isCollect) {//收藏
                collectArticle("6");
            } else {//取消收藏
                collectArticle("7");
            }
        } else {
            new OneKeyLoginHelper(LinkPoliticalDetailActivity.this, mContext, null);
        }
    }

    private void collectArticle(final String type) {
        ActivityEventModel.getInstance().submitEvent(newsId + "", "9", type, "0", new ResultCallback<EventResponse>() {
            @Override
            public void onFail(EventResponse response) {
                ToastUtils.show(getResources().getString(R.string.collect_fail));
            }

            @Override
            public void onSuccess(EventResponse response) {
                // For "6", the button follows isSuccess. For "7", the collected state is cleared
                // whatever the response says.
                boolean isSuccess = response.isSuccess();
                if ("6".equalsIgnoreCase(type)) {
                    showCollectBtn(isSuccess);
                    AnalyticsTracker.getInstance().trackCollect(newsTitle, columnFullName, newsUrl, newsId + "");
                    ToastUtils.show(isSuccess ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                } else if ("7".equalsIgnoreCase(type)) {
                    showCollectBtn(false);
                    ToastUtils.show(getResources().getString(R.string.collect_cancle));
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * A missing or "null" title falls back to the WebView's page title. The dialog opens only when
     * both title and URL are non-blank.
     */
    public void shareShow() {

        if (newsTitle == null || "".equals(newsTitle) || newsTitle.equalsIgnoreCase("null")) {
            newsTitle = webView.getTitle();
        }
        if (!StringUtils.isBlank(newsTitle) && !StringUtils.isBlank(newsUrl)) {
            if (!StringUtils.isBlank(newsTitle) && !StringUtils.isBlank(newsUrl)) {
                NewShareAlertDialogRecyclerview dialogHorizontalScrollview = new NewShareAlertDialogRecyclerview(mContext, newsTitle, -1, columnFullName,
                        newsAbstract, "9", "-1", !StringUtils.isBlank(sharePic) ? sharePic : imageUrl,
                        newsUrl, newsId + "", newsId + "", null, null);
                // Share type "16" matches the articleType set in readArguments.
                dialogHorizontalScrollview.setup(this, false, 7);
                dialogHorizontalScrollview.setShareType("16");
                dialogHorizontalScrollview.initView();
                dialogHorizontalScrollview.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base destroy runs.
        onDestroyWebView(mLayoutNewDetal, webView);

        super.onDestroy();

        // Leave analytics use true as the "leaving" flag, the opposite of the page-show call in
        // onPageFinished.
        commitDataShowAnalysis(columnFullName, columnID + "", newsId + "", true, newsTitle, 7);

        // Sends the viewing time as a JSON string. Start 1000 and end 1060 give
        // {"news_id":"123","news_view_start":"1000","news_view_duration_end":"1060","news_view_duration":"60"}
        // for newsId 123.
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (maidianPresenter == null)
                maidianPresenter = new MaidianPresenter();
            long nowDate = System.currentTimeMillis() / 1000;
            String exrts = "{\"news_id\":\"";
            exrts += newsId;
            exrts += "\",\"news_view_start\":\"";
            exrts += viewStartTime;
            exrts += "\",\"news_view_duration_end\":\"";
            exrts += nowDate;
            exrts += "\",\"news_view_duration\":\"";
            exrts += (nowDate - viewStartTime);
            exrts += "\"}";
            maidianPresenter.reportEvent("news_page_view", exrts);
        }

        // Audio is cleaned up only when a connection and a live binder both exist; the service is
        // unbound, playback stopped and this callback removed.
        if (audioConnection != null && audioBinder != null && audioBinder.getService() != null) {
            unbindService(audioConnection);
            audioBinder.getService().stopPlay(true);
            audioBinder.getService().removeAudioCallback(this);
            audioBinder = null;
        }
        commitDataBackAnalysis(columnFullName, newsId + "");
        // Pairs with the guarded register in initViews.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    public void showException(String message) {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (webView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            isFirstLoadUrl = false;
            Logger2.debug("onTouch", "isFirstLoadUrl: " + isFirstLoadUrl);
        }
        return false;
    }

    @Override
    public void getMyPoliticalList(boolean isLast, int listCount, int nodeCount,
                                   ArrayList<PoliticalBean.PoliticalListchildBean> childlist) {

    }

    @Override
    public void getPoliticalList(boolean isLast, int listCount, int nodeCount,
                                 ArrayList<PoliticalBean.PoliticalListchildBean> childlist) {

    }


    @Override
    public void getPoliticalDetailsData(PoliticalDetailsResponse detailsResponse) {
        if (detailsResponse != null) {
            createTime = detailsResponse.getCreateTime();
            newsTitle = detailsResponse.getTitle();
            currentStatus = detailsResponse.getCurrentStatus();
        }
    }

    @Override
    public void getPoliticalStat(PoliticalStatResponse data) {
        if (data != null) {
            praiseCount = data.getCountPraise();
            commentCount = data.getCountDiscuss();
            shareCount = data.getCountShareClick();
            if (discussClosed == 1) {
                commontBtn.setVisibility(View.INVISIBLE);
                commentNumTV.setVisibility(View.INVISIBLE);//评论数目
            } else {
                commontBtn.setVisibility(View.VISIBLE);
                // The count appears only when config allows it and it is above zero; formatCount
                // formats it.
                if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount) && Float.valueOf(data.getCountDiscuss()) > 0) {
                    commentNumTV.setText(StringUtils.formatCount(Float.valueOf(data.getCountDiscuss())));
                    commentNumTV.setVisibility(View.VISIBLE);
                } else
                    commentNumTV.setVisibility(View.GONE);
            }
            // 是否已经点过赞
            isPraised = data.getIsPraise() != 0;
            if (PraiseStore.getInstance().isPraised(newsId + "")) {
                isPraised = true;
                if (praiseCount == 0) {
                    praiseCount = 1;
                } else if (!LoginState.isLogin) {
                    praiseCount++;
                }
            }
            showPriseBtn(isPraised);
            if (praiseCount > 0) {
                praiseNumTV.setText(StringUtils.formatCount(praiseCount));
                praiseNumTV.setVisibility(View.VISIBLE);
                DrawableUtils.applyNumberFont(praiseNumTV);
            } else {
                praiseNumTV.setVisibility(View.GONE);
            }

            if (LoginState.isLogin)
                showCollectBtn(data.getIsCollect() == 1);

            DrawableUtils.applyNumberFont(commentNumTV);
            // The share count appears only when config enables it and it is above zero. Otherwise
            // the label keeps whatever visibility it had.
            if (readApp.configBean.DetailsSetting.news_details_show_share_count) {
                if (shareCount > 0) {
                    tv_detail_share_count_num.setVisibility(View.VISIBLE);
                    tv_detail_share_count_num.setText(StringUtils.formatCount(Float.valueOf(shareCount)));
                    DrawableUtils.applyNumberFont(tv_detail_share_count_num);
                }
            }
        }
    }


    @Override
    public void getPoliticalCatalogList(PoliticalCatalogResponse.ListBean data) {


    }

    @Override
    public void getPoliticalColumnsData(PoliticalColumnsResponse data) {

    }

    /**
     * Shows exactly one of the two collect buttons, and re-tints the collected-state background
     * with dialogColor on every call.
     */
    public void showCollectBtn(boolean isCollect) {
        collectBtn.setVisibility(isCollect ? View.GONE : View.VISIBLE);
        collectCancleBtn.setVisibility(isCollect ? View.VISIBLE : View.GONE);

        Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_press)), dialogColor);
        BitmapDrawable drawable_like = new BitmapDrawable(bitmap);
        collectCancleBtn.setBackgroundDrawable(drawable_like);


    }


    /**
     * Same pairing for praise: the tinted "praised" button replaces the plain one when isPrised is
     * true.
     */
    public void showPriseBtn(boolean isPrised) {
        praiseBtn.setVisibility(isPrised ? View.GONE : View.VISIBLE);
        praiseCancleBtn.setVisibility(isPrised ? View.VISIBLE : View.GONE);
        Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_press)), dialogColor);
        BitmapDrawable drawable_like = new BitmapDrawable(bitmap);
        praiseCancleBtn.setBackgroundDrawable(drawable_like);


    }


    @Override
    public void getArticleStatCount(ArticalStatCountBean data) {

    }
    /*==============================================================================================
---------------------------------------------------------------------------------------------
-------------------------界面 部分---------------------------------------------
--------------------------------------------------------------------------------------------
===============================================================================================*/
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    public void showLoading() {
    }

    /**
     * In gray theme the error image is desaturated with a colour matrix at saturation 0. Both the
     * WebView and its container are hidden.
     */
    public void showError() {
        isErrorShown = true;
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

    @Override
    public void showError(String errorkey) {
    }

    @Override
    public void initAudioList(boolean flag, ArrayList<HashMap<String, String>> list) {
    }
    @Override
    public void showNetError() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Status-bar changes apply only without the top toolbar: immersive while loading and white
     * when done. The indicator update is posted to the UI thread.
     */
    public void setLoading(final boolean loading) {
        if (!readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
            if (loading == false) {
                StatusBarUtils2.setStatusBarColorRes(this, R.color.white);
            } else {
                StatusBarUtils2.setImmersive(this);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nfProgressBar.setIndicatorColor(dialogColor);
                nfProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Progress 9 keeps the status bar immersive; progress 10 or more turns it white, but only
     * without the top toolbar.
     */
    public void setLoading(int newProgress) {
        if (!readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) { //从顶部开始
            int maxProgress = 10;//切换状态栏的进度阈值
            if (newProgress >= maxProgress) {
                StatusBarUtils2.setStatusBarColorRes(this, R.color.white);
            } else {
                StatusBarUtils2.setImmersive(this);
            }
        }
    }

    @Override
    public void setPlayerPause(boolean isPause) {
        // True starts the voice animation and shows the pause icon; false stops it and shows the
        // play icon.
        if (isPause) {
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
    public void setAudioProgressBar(int progress) {
        // Progress and max come from the audio service through the AudioCallback interface.
        audioProgressBar.setProgress(progress);
    }


    @Override
    public void setAudioProgressBarMax(int maxProgress) {
        audioProgressBar.setMax(maxProgress);
    }


    public void showContentLayout(final boolean isContentLayout) {
        // Posted to the UI thread, so WebView callbacks may call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLayoutNewDetal.setVisibility(isContentLayout ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showAudio(String channelName, String content) {
        voiceArticleTitle.setText(channelName);
        if (iconVoice != null && themeData.themeGray == 1) {
            ViewGrayUtils.setGray(iconVoice);
        }
        layoutVoice.setVisibility(View.VISIBLE);
    }


    @Override
    public void stopandKillAudio() {
        layoutVoice.setVisibility(View.GONE);
    }
    /*==============================================================================================
---------------------------------------------------------------------------------------------
-------------------------配置 部分---------------------------------------------
--------------------------------------------------------------------------------------------
===============================================================================================*/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_political;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_political_older;
    }

    @Override
    protected boolean isTranslucent() {
        return false;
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

    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
