package com.galvovex.pgcm.newsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import com.tencent.smtt.sdk.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.BindView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.manager.DetailManager;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.bean.NewsSimpleDetail;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.AudioDurationEvent;
import com.galvovex.pgcm.newsdetail.presenter.NewsDetailParams;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.newsdetail.player.TtsManager;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.newsdetail.view.AudioPlayView;
import com.galvovex.pgcm.pay.view.PayView;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import android.view.Gravity;
import android.widget.PopupWindow;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.pay.ui.UserListPopWindow;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.tencent.smtt.sdk.DownloadListener;
import android.webkit.URLUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.common.util.DeviceUtil;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListActivity;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailActivity;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.audio.ui.AudioListActivity;
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bean.QRCodeBean;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.ArticleWebViewClient;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.reminder.ReminderManager;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.digital.epaper.helper.ArticleDigitalHelper;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.ActivityViewCaseActivity;
import com.galvovex.pgcm.home.ui.HomePoliticalActivity;
import com.galvovex.pgcm.home.ui.HomeServiceActivity;
import com.galvovex.pgcm.home.ui.HomeServiceBookCaseActivity;
import com.galvovex.pgcm.home.ui.NewsAgentActivity;
import com.galvovex.pgcm.home.ui.NewsListActivity;
import com.galvovex.pgcm.home.ui.service.HomeServiceViewPagerNewsListActivity;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.AudioPlayInfo;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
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
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoListFragmentActivity;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.wxapi.AppreciateHelper;
import com.iflytek.cloud.SpeechSynthesizer;
import org.greenrobot.eventbus.EventBus;
import android.widget.Toast;
import butterknife.OnClick;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.util.DrawableUtils;
import java.io.File;
import android.view.KeyEvent;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.util.NetworkUtils;
import com.hjq.toast.ToastUtils;
import java.net.URLEncoder;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.common.EventMessages.MessageEvent;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import butterknife.OnTouch;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.home.ui.ReportActivity;
import com.galvovex.pgcm.newsdetail.bean.ArticleStatDyBean;
import com.galvovex.pgcm.newsdetail.bean.TtsSegment;
import com.galvovex.pgcm.socialHub.ReporterViewPagerDetailsActivity;
import com.galvovex.pgcm.socialHub.ShareHelper;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import java.math.BigDecimal;
import java.util.regex.Matcher;

/**
 * Does no work of its own: it has no binder, keeps no state and only logs each start. Each detail
 * screen starts it in initViews and stops it in onDestroy, so the first screen to close stops it
 * even if another detail screen is still open.
 */
public class NewsDetailService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns no binder, so a bindService call against this class cannot connect; the activity
     * only uses startService and stopService on it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Logs the start id and the intent, then returns START_NOT_STICKY: if the process is killed,
     * the system does not recreate the service unless a new start request arrives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * 文章详情接口
     */
    public static String getArticleUrl(int id) {
        // Concatenates the fixed query, the site id xpg and the given id as aid; for id 42 the
        // result ends in '&aid=42'. The link router below requests this address for adNewsId and
        // reads articleType from the reply to decide which screen to open.
        return new StringBuffer()
                .append("https://h5.portal.example/api/getArticle?sid=xpg")
                .append("&aid=" + id)
                .toString();
    }

    /**
     * Article screen built on CommentBaseActivity. It receives presenter results through
     * NewsDetailView and audio-service updates through AudioCallback and AudioPlayView. Most state
     * is kept in fields because WebView callbacks, JS bridge calls, EventBus events and the audio
     * service all read and write the same values, such as newsId, audioShown and isPageRendered.
     */
    @SuppressLint("SetJavaScriptEnabled")
    static public class NewsDetailActivity extends CommentBaseActivity implements NewsDetailView, View.OnTouchListener, LoadView, AudioCallback, PayView, AudioPlayView {
        /**
         * Multi-file chooser callback. handleFileChooserResult, or the cancel branch of
         * onActivityResult, answers it once and sets it back to null; onActivityResult tries
         * filePathCallback first when both are set.
         */
        private ValueCallback<Uri[]> fileChooserCallback;
        /**
         * Single-file chooser callback, answered the same way by handleSingleFileResult, which
         * onActivityResult tries before the multi-file callback.
         */
        private ValueCallback<Uri> filePathCallback;
        @BindView(R.id.adv_layout)
        LinearLayout adv_layout;

        /**
         * Pattern that accepts only digits and dots. The pay dialog's input filter compiles it
         * again on every keystroke and uses it only once the amount already holds a dot.
         */
        Pattern amountPattern;
        /**
         * Article id. It comes from the news_id extra and is replaced by a numeric magic_window_id
         * in readArguments, or by setNewsSimpleDetail. It keys every request, share address, read
         * record and JS call on this screen.
         */
        private int newsId;

        @BindView(R.id.av_loading_newdetail)
        AVLoadingIndicatorView nfProgressBar;
        @BindView(R.id.layout_error)
        public LinearLayout layoutError;
        @BindView(R.id.iv_error)
        ImageView errorIv;
        @BindView(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;
        /**
         * Built in initViews on the application context and placed in flNewsDetailWebViewContaner.
         * onPageFinished also stores it as ReaderApplication.mWebView, and onDestroy destroys that
         * copy before releasing this field.
         */
        public BaseWebview mWebView;
        private String newsTitle;
        /**
         * Share summary. readArguments takes it from news_abstract; parseDetailResponse fills it
         * from attAbstract, or from a fixed resource text, when it is still empty.
         */
        private String newsAbstract;
        private String logoUrl = "";

        /**
         * Appended unchanged to the non-audio share address as isUserSubscribe; when it is null,
         * the query carries the text 'null'.
         */
        private String isUserSubscribe;
        @BindView(R.id.tv_detail_comment_num)
        public TypefaceTextView commentNumTV;
        @BindView(R.id.tv_detail_comment_num2)
        public TypefaceTextView commentNumTV2;
        @BindView(R.id.img_btn_detail_share)
        public ImageButton shareBtn;
        @BindView(R.id.blank_view)
        View blank_view;
        @BindView(R.id.share_parent_layout)
        LinearLayout share_parent_layout;
        @BindView(R.id.comment_parent_layout)
        LinearLayout comment_parent_layout;
        @BindView(R.id.comment_publish_layout1)
        RelativeLayout comment_publish_layout1;
        @BindView(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;
        @BindView(R.id.img_btn_commont_viewer)
        ImageButton imgBtnCommontViewer;
        @BindView(R.id.img_btn_detail_collect)
        public ImageButton collectBtn;
        @BindView(R.id.tv_detail_share_count_num)
        TextView tv_detail_share_count_num;
        @BindView(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;
        @BindView(R.id.img_detail_praise)
        public ImageButton praiseBtn;
        @BindView(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;
        @BindView(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;
        @BindView(R.id.layout_praise)
        LinearLayout layout_praise;
        /**
         * Entry time in whole seconds, set in initViews. onDestroy subtracts it from the exit
         * time, so entering at 1000 and leaving at 1060 reports a duration of 60.
         */
        long startTime;
        public String columnFullName;
        public int columnID;
        private String shareUrl;
        private String mediaUrl;
        /**
         * Read only in priseOperator: after a like, the count label is made visible unless this
         * value equals 1.
         */
        private int playbackPosition;
        /**
         * Read only in shareShow, where a value of 1 hides items in the share dialog.
         */
        private int audioDuration;
        /**
         * From the isAudio extra. It switches the share address to the audio form, adds
         * audioImageScale to the template address, sets share type 22 and skips the points report
         * in initData.
         */
        private boolean isAudio;
        private String audioUrl;
        @BindView(R.id.voice_tv_acticletitle)
        public TypefaceTextView voiceArticleTitle;
        @BindView(R.id.voice_btn_play_pause)
        ImageView voiceBtnPlayPause;
        @BindView(R.id.layout_voice)
        LinearLayout layoutVoice;
        @BindView(R.id.audioProgressBar)
        ProgressBar audioProgressBar;
        /**
         * True while AudioService rather than TTS owns the voice controls. clientplayaudio,
         * showAudio and setPlayerPause set it; clientplayvoice and stopandKillAudio clear it. The
         * voice buttons, the full-screen video hook and the page's pause call all branch on it.
         */
        private boolean audioShown;
        @BindView(R.id.layout_firstshow)
        public ViewStub firtshowTipsLayout;
        public RelativeLayout layout_firsttips;
        @BindView(R.id.tv_home_img)
        ImageView tvHomeImg;
        @BindView(R.id.tv_home_title)
        TextView tv_title;
        @BindView(R.id.img_back)
        ImageView img_back;
        @BindView(R.id.img_right_share)
        ImageView img_right_share;
        @BindView(R.id.fullVieoLayout)
        RelativeLayout fullVieoLayout;
        /**
         * Parsed page payload. parseDetailResponse fills it only once, so later getJsonStr calls
         * are ignored. Until then it is null, which keeps isNewVersion false and leaves the audio
         * title and file empty for clientplayaudio.
         */
        private NewsDetailResponse detailResponse;
        /**
         * From isFromGeTui. When true, the back button, the back key and a right swipe call
         * fromGetuiFinish instead of a plain finish.
         */
        private boolean fromGeTui;
        /**
         * Target article id taken from a tapped link; a value of 0 stops the router before it
         * requests the article type.
         */
        private int adNewsId;
        /**
         * Map key that onClickArticleTitle reads to tell a question article from a link article
         * when articleType is 4.
         */
        private String questionStartTime = "提问开始时间";
        MaidianPresenter maidianPresenter;
        @BindView(R.id.content_botom)
        LinearLayout content_botom;
        @BindView(R.id.icon_iv_voice)
        ImageView iconVoice;
        AnimationDrawable voiceAnimation;
        @BindView(R.id.fl_newsdetail_webview_contaner)
        FrameLayout flNewsDetailWebViewContaner;
        @BindView(R.id.v_news_detail_content)
        View vNewsDetailContent;
        @BindView(R.id.tv_detail_tts_play_pause_resume)
        TextView tvDetailTTSPlayPauseResume;
        @BindView(R.id.ll_detail_tts)
        LinearLayout llDetailTTS;
        @BindView(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;
        /**
         * Shared by all instances. A pinch on a new-version article sets it to false, and
         * onDestroy sets it back to true.
         */
        public static boolean firstInFontChangeDialog = true;
        public static int fontSizeZoomRange = 5;
        @BindView(R.id.mLeftIv)
        ImageView mLeftIv;
        @BindView(R.id.top_toolbar)
        View topToolbar;

        /**
         * Request code matched by case 1234 in onActivityResult, where file chooser results are
         * delivered.
         */
        public static final int REQUEST_CODE = 1234;
        boolean isInited;
        private boolean isLiked = false;
        private String newsTag;

        /**
         * Labels for font index 0 to 3, shown in the pinch toast; they line up with fontSizeKeys
         * by index.
         */
        private String[] fontSizeLabels = {"小", "中", "大", "超大"};//字体标签
        /**
         * Keys for applyTextZoom by index: 0 is sm at 100%, 1 md at 110%, 2 lg at 125% and 3 hg at
         * 150%. Index 3 is the cap used by the pinch handler and by the clamps in
         * onProgressChanged and shareShow.
         */
        private String[] fontSizeKeys = {"sm", "md", "lg", "hg"};
        /**
         * Current font index for new-version articles, starting at md. The pinch handler reads it
         * instead of the cached value when isNewVersion is true.
         */
        private int fontSizeIndex = 1;
        /**
         * The custom full-screen video view while one is showing. onShowCustomView refuses a
         * second view while this is set, and onHideCustomView removes it and clears the field.
         */
        View bottomView;
        private NewsSimpleDetail newsDetail;
        private ArticalStatCountBean statCountBean;
        private int discussClosed;
        private boolean isFullscreen;
        boolean isCommentShown = false;
        boolean audioListState = false;

        /**
         * Reading-position fraction from 0 to 1, cut to at most four characters by the scroll
         * listener and reported with the page time in onPause.
         */
        float pinchFactor = 0;
        float touchStartY;

        /**
         * Audio playlist from the dataList extra, passed to AudioService.play together with
         * audioListState.
         */
        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

        /**
         * Navigation map for the playing audio item, built once from AudioService.currentAudioBean
         * when the voice title is tapped.
         */
        private HashMap<String, String> paramMap;

        /**
         * Camera output address. It is returned to the chooser callbacks when the result intent is
         * null, and it is sent to the media scanner on every successful result.
         */
        private Uri cameraImageUri;
        /**
         * Window screenshot taken in shareShow for the share dialog; distroyWxBitmap recycles it
         * and clears the field.
         */
        private Bitmap shareBitmap;
        private View customVideoView;

        @BindView(R.id.lldetail_back)
        public LinearLayout backBtn;
        @BindView(R.id.blank_view1)
        View blank_view1;
        @BindView(R.id.blank_view2)
        View blank_view2;
        /**
         * Created on the first loadData call and reused by later retries. The router also sets its
         * detailUrl and newsId before opening another article.
         */
        private NewsDetailParams detailPresenter;
        private DetailManager detailManager;

        /**
         * Created once, by onResume or by the clientplayaudio link, whichever comes first. The
         * null check in both places limits the activity to a single binding, which onDestroy
         * undoes.
         */
        private ServiceConnection audioServiceConnection;
        /**
         * Set only when the service connects. Between bindService and onServiceConnected it is
         * still null, so the audio branches check it before use.
         */
        private AudioService.AudioBinder audioBinder;
        private boolean isAudioPlaying = false;
        private boolean isPlaying = false;
        private int praiseCount = 0;
        private int readCount = 0;
        private int commentCount = 0;
        private Handler delayHandler = new Handler();
        Handler uiHandler = new Handler();
        Runnable hideTipsRunnable;
        /**
         * Set by the page's pauseTtsPlay so that pauseVoicePlayback pauses even when TtsManager
         * does not report started-and-playing; that pause clears it again.
         */
        private boolean forceStopVoice = false;
        /**
         * Reward amount as text. It is replaced by praiseAmount from the parsed payload and by the
         * amount the user confirms in the pay dialog.
         */
        private String payAmount = "0.66";
        private String praiseDescription = "觉得不错，赞赏一下~！";
        /**
         * Cleared while the paid-users popup is open and set again when it is dismissed, so
         * repeated apparticalpaylist links open only one popup.
         */
        private boolean isPaylistEnabled = true;
        /**
         * Sentences sent back through getTTSTextNew. clientplayvoice refuses to start while the
         * list is empty and passes it to TtsManager.preparePlayer.
         */
        private List<String> ttsTextList = new ArrayList<>();
        /**
         * Selector text appended to '.new-detail-video-box' in loadTtsText. With the default
         * value, that box and the link, mate, style, script and .article-tag__list nodes are
         * removed before the text is read; the page can replace the value through getJsTag.
         */
        public String jsTag = ",link,mate,style,script,.article-tag__list";
        /**
         * From the isactive extra; sent to the template as the isactive parameter.
         */
        private int commentCursor = 0;
        /**
         * When false, the next 100% progress callback reapplies the text zoom. Most javascript:
         * loads clear it first, and clientplayvoice sets it to true.
         */
        private boolean isPageRendered = false;
        private boolean isFirstLoad = true;
        /**
         * Full template address built by refreshView and read by the Runnable it posts. Because it
         * is static, the last screen to call refreshView sets it.
         */
        private static String placeholderText = "";
        private int discussions_num = 0;
        private int lastScrollY;
        private boolean hasLoadError = false;
        private String articleSource = "";
        private String audioNewsTitle = "";
        private String imgPath = "";
        private String audioImageUrl = "";
        private String pageTag = "NewsDetailActivity";
        /**
         * Cleared while the page reports a touch on its own element through androidTouch;
         * leftMoveEvent opens the comments only while it is true.
         */
        public boolean touch = true;
        private boolean isAudio2 = false;

        /**
         * Straight-line distance between the first two pointers; pointers at (0,0) and (300,400)
         * give 500. The caller checks that two pointers are down, since getX(1) needs a second
         * pointer.
         */
        private double getPinchDistance(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }

        /**
         * Start and end distances of a two-finger gesture, recorded on pointer down and pointer up
         * in dispatchTouchEvent.
         */
        private double pinchStartDistance = 0;
        private double pinchEndDistance = 0;

        private ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        /**
         * Article type as text, default 0. getArticle overwrites it; refreshView picks the food or
         * gift template for 65 or 70; otherwise it serves as the share type and as the comment
         * articleType.
         */
        public String articleType = "0";

        // 解析详情数据，摘要为空时用标题和默认文案补齐分享内容
        private void parseDetailResponse(String json) {
            // Only the first non-null payload is parsed: once detailResponse is set, later calls
            // return without any change. If parsing throws, the field stays null and the next
            // payload is tried again.
            try {
                if (json != null && detailResponse == null) {
                    NewsDetailResponse response = NewsDetailResponse.objectFromData(json);
                    detailResponse = response;
                    if (response != null) {
                        // The reward amount and description are copied straight from the response,
                        // replacing the defaults set on the fields.
                        payAmount = response.praiseAmount;
                        praiseDescription = response.praiseDescription;
                        if (StringUtils.isEmpty(newsAbstract)) {
                            if (detailResponse != null) {
                                String attAbstract = detailResponse.attAbstract;
                                newsAbstract = attAbstract;
                                if (attAbstract == null || attAbstract.toString().equals("")) {
                                    // With no attAbstract, the summary becomes the two share
                                    // resource strings around a fixed name. The title is taken
                                    // from the response only inside this empty-summary path.
                                    newsAbstract = getResources().getString(R.string.share_left_text) + "示例资讯"
                                            + getResources().getString(R.string.share_right_text);
                                }
                                newsTitle = detailResponse.title;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens an ad target in LinkNewsDetailActivity as article type 8 with comments open; the
         * image address is passed as leftImageUrl. Used for adv_detail links whose adLinkType is
         * 1.
         */
        private void openAdDetail(int id, String link, String title) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("news_title", title);
            bundle.putString("article_type", String.valueOf(8));
            bundle.putInt("news_id", id);
            bundle.putString("leftImageUrl", link);
            bundle.putInt("discussClosed", 0);
            intent.putExtras(bundle);
            intent.setClass(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
            mContext.startActivity(intent);
        }

        // 音频文章与普通文章的分享地址不同
        private String getShareUrl() {
            // Audio articles get a static audioInfo page and all other articles get the server's
            // news_detail page. The share, collect and like analytics all report this address.
            if (isAudio) {
                // The ratio part is 1 when the configured three-image ratio text contains 1.3, and
                // 2 otherwise.
                int threeArticalRatio = ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio.contains("1.3") ? 1 : 2;
                String baseUrl = "https://h5.portal.example/api/".replace("api/", "");

                // For newsId 12, columnID 5 and ratio 1, the path ends in
                // 'audioInfo/12_5_1_xpg.html'. The router's audioInfo branch splits the same form
                // back apart on '_'.
                return baseUrl + "audioInfo/" + newsId + "_" + columnID + "_" + threeArticalRatio + "_xpg.html";
            } else {
                // For newsId 12 the query is 'newsid=12_xpg&isUserSubscribe=' followed by the
                // field's value.
                return ServerConfig.getInstance().getServerUrl() + "/news_detail?newsid=" + newsId + "_xpg&isUserSubscribe=" + isUserSubscribe;
            }
        }

        /**
         * Answers the multi-file callback with one of three results: the result intent's data as a
         * one-element array, cameraImageUri when the intent is null (a camera capture), or null on
         * cancel or missing data. The callback is cleared at the end so the next chooser request
         * starts fresh.
         */
        private void handleFileChooserResult(int resultCode, Intent intent) {
            if (Activity.RESULT_OK == resultCode) {
                // The media scan runs on every successful result and always scans cameraImageUri,
                // even when the file came from the picker.
                scanMediaFile();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        Uri[] uris = new Uri[]{uri};
                        for (int i = 0, len = uris.length; i < len; i++) {
                            Uri tempUri = uris[i];
                            String strUri = "系统返回URI：" + tempUri.toString();
                        }
                        fileChooserCallback.onReceiveValue(uris);
                    } else {
                        fileChooserCallback.onReceiveValue(null);
                    }
                } else { //相机回调
                    String strUri = "自定义结果：" + cameraImageUri.toString();
                    fileChooserCallback.onReceiveValue(new Uri[]{cameraImageUri});
                }
            } else {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = null;
        }

        /**
         * Single-file version of the same flow: the data from the intent, cameraImageUri for a
         * camera capture, or null otherwise; the callback is then cleared.
         */
        private void handleSingleFileResult(int resultCode, Intent intent) {
            if (Activity.RESULT_OK == resultCode) {
                scanMediaFile();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String strUri = "系统返回URI：" + uri.toString();
                        filePathCallback.onReceiveValue(uri);
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                } else { //相机回调
                    String strUri = "自定义结果：" + cameraImageUri.toString();
                    filePathCallback.onReceiveValue(cameraImageUri);
                }
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        }

        //字体设置及效果传值

        private void applyTextZoom(String value) {
            // Maps a size key to a WebView text zoom percent; an unknown key keeps 110. For
            // example, lg sets 125%, so 16px text renders at 20px.
            int fontSize = 110;
            if ("sm".equals(value)) {
                fontSize = 100; //小号
            } else if ("md".equals(value)) {
                fontSize = 110; //中号
            } else if ("lg".equals(value)) {
                fontSize = 125; //大号
            } else if ("hg".equals(value)) {
                fontSize = 150; //超大号
            }
            mWebView.getSettings().setTextZoom(fontSize);
        }

        /**
         * Sends collect (type 6) or uncollect (type 7) as an article event. On a reply, type 6
         * shows the collected state only if the server reported success, records both analytics
         * events and toasts success or failure. Type 7 shows the uncollected state and toasts
         * without checking the success flag. A failed request toasts failure and leaves the
         * buttons unchanged.
         */
        private void toggleCollect(String type) {
            ActivityEventModel.getInstance().submitEvent(newsId + "", newsTag, type, "0", new ResultCallback<EventResponse>() {
                @Override
                public void onSuccess(EventResponse response) {
                    boolean succ = response.isSuccess();
                    if ("6".equalsIgnoreCase(type)) {
                        com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleCollect(
                                true
                                , columnID + ""
                                , column == null ? "" : column.getColumnId() + ""
                                , column == null ? "" : column.getColumnName()
                                , newsTitle
                                , getShareUrl()
                                , 4);
                        // succ decides which button shows, so a server refusal leaves the collect
                        // button in place.
                        showCollectBtn(succ);
                        AnalyticsTracker.getInstance().trackArticleCollected(newsTitle, columnFullName,
                                getShareUrl(), newsId + "");

                        ToastUtils.show(succ ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                    } else if ("7".equalsIgnoreCase(type)) {
                        com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleCollect(
                                false
                                , columnID + ""
                                , column == null ? "" : column.getColumnId() + ""
                                , column == null ? "" : column.getColumnName()
                                , newsTitle
                                , getShareUrl()
                                , 4);
                        showCollectBtn(false);
                        ToastUtils.show(getResources().getString(R.string.collect_cancle));
                    }
                }

                @Override
                public void onFail(EventResponse response) {
                    ToastUtils.show(getResources().getString(R.string.collect_fail));
                }

                @Override
                public void onStart() {

                }
            });

        }

        /**
         * Column from the Column extra. It may be null, so the analytics calls test it before
         * reading the id and name.
         */
        Column column;

        // 从网页正文中提取文字交给 tts_text 接口
        private void loadTtsText() {
            // The script clones #doc-content-div, removes the video box and the jsTag selectors,
            // splits the remaining text on '。' and passes the array to tts_text.getTTSTextNew
            // after 150 ms; if it throws, it passes null. It uses the page's $ helper with
            // jQuery-style calls, so the template must provide that helper.
            String js = "function doGetTTSTextNew() {\n" +
                    "    try {\n" +
                    "        setTimeout(function () {\n" +
                    "            var wer = $('#doc-content-div').clone().find('.new-detail-video-box" + jsTag + "').remove().end().text().split('。');\n" +
                    "            tts_text.getTTSTextNew(wer || null);\n" +
                    "        }, 150)\n" +
                    "    } catch (e) {\n" +
                    "        tts_text.getTTSTextNew(null)\n" +
                    "    }\n" +
                    "}\n" +
                    "doGetTTSTextNew();";
            // KitKat and later run the script with evaluateJavascript. Older versions load it as a
            // javascript: address, which counts as a load and so clears isPageRendered.
            if (DeviceUtils.isKitKatOrAbove()) {
                mWebView.evaluateJavascript(js, null);
            } else {
                isPageRendered = false;
                mWebView.loadUrl("javascript:" + js, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }


        }

        private void refreshTtsView() {
            // ttsReady is false while the text request is issued and true again afterwards; the
            // text itself arrives later through getTTSTextNew.
            TtsManager.getInstance().ttsReady = false;
            if (TtsManager.getInstance().ttsEnabled) {
                // The TTS bar is hidden in both branches; only the read-aloud switch triggers text
                // extraction.
                llDetailTTS.setVisibility(View.GONE);
                loadTtsText();
            } else {
                llDetailTTS.setVisibility(View.GONE);
            }
            TtsManager.getInstance().ttsReady = true;
        }

        /**
         * Pushes the signed-in user to the page: clientCallHtml with name, mobile and uid, then
         * JsBridgeHelper.postUserInfo. Nothing happens for a guest. Called after the
         * checkuserlogin link and when an ArticleRefreshEvent asks for a refresh.
         */
        private void refreshLoginState() {
            Account accountInfo = getAccountInfo();
            if (accountInfo != null) {
                // 转义后再拼入 js 字符串
                String userName = StringUtils.isEmpty(accountInfo.getFullName()) ? "" : accountInfo.getFullName().replace("\\", "\\\\").replace("'", "\\'");
                String mobile = accountInfo.getMobile();
                int uid = accountInfo.getUid();
                // The JS call is posted to the UI thread, while the helper call below runs at once
                // on the caller's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isPageRendered = false;
                        Logger2.info("newsdetail runOnUiThread:", userName + " : " + mobile + " : " + uid);
                        mWebView.loadUrl("javascript: clientCallHtml('" + userName + "','" + mobile + "','" + uid + "')", WebViewUtils.getRefererHeaders(mWebView.getUrl()));

                    }
                });
                isPageRendered = false;
                JsBridgeHelper.getInstance().postUserInfo(this, mWebView, null, null, false);
            }
        }


        //音频或者视频 通知js
        private void loadAudioDuration(AudioDurationEvent bean) {
            // Sends the event to the page as audioContrl('...'), using the text from
            // AudioDurationEvent.objectToString. It runs on the UI thread and only once the page
            // has an address. On Jelly Bean MR1 and later a destroyed activity is skipped first;
            // older versions cannot check this, so they always load.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Logger2.info("loadHtmlAudioTime", "load start");
                    if (mWebView != null && mWebView.getUrl() != null) {
                        if (DeviceUtils.isJellyBeanMr1OrAbove()) {
                            if (isDestroyed()) return;

                            isPageRendered = false;
                            mWebView.loadUrl("javascript: audioContrl('" + AudioDurationEvent.objectToString(bean) + "')", WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                            Logger2.info("loadHtmlAudioTime", "load end");
                        } else {
                            isPageRendered = false;
                            mWebView.loadUrl("javascript: audioContrl('" + AudioDurationEvent.objectToString(bean) + "')", WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                            Logger2.info("loadHtmlAudioTime", "load end");
                        }
                    }

                }
            });
        }
            private String columnUrl;
        private String newsDetailResponse;
        boolean fromVoice;
        View detailView;
        private View fullVideoView;
        private int audioRatio;
        private String audioUrl2;

        /**
         * Calls the page's videoAudioPlayOne(1) before native playback starts; the voice, audio
         * and play/pause paths all call it.
         */
        private void playWebVideoAudio() {
            if (mWebView != null) {
                mWebView.loadUrl("javascript: videoAudioPlayOne(1)", WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }
        }

        // 停止TTS语音播放
        private void pauseVoicePlayback() {
            // Pauses TTS and resets the voice icon only when TtsManager is both started and
            // playing, or when the page has set forceStopVoice. Any exception, such as a
            // ClassCastException when the icon drawable is not an AnimationDrawable, is printed
            // and ignored.
            try {
                if ((TtsManager.getInstance().isStarted && TtsManager.getInstance().isPlaying) || forceStopVoice) {
                    forceStopVoice = false;
                    TtsManager.getInstance().pause();
                    voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                    voiceAnimation.stop();
                    voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Opens the paid-users popup anchored to the bottom centre of newsdetail_rl, sized from
         * the app's stored screen height.
         */
        private void showPayPopup() {
            isPaylistEnabled = false;
            UserListPopWindow menuWindow = new UserListPopWindow(NewsDetailActivity.this, readApp.screenHeight, newsId + "");
            menuWindow.showAtLocation((View) findViewById(R.id.newsdetail_rl),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    isPaylistEnabled = true;
                }
            });
        }

        /**
         * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for cameraImageUri so that a new photo appears
         * in media listings.
         */
        private void scanMediaFile() {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(cameraImageUri);
            sendBroadcast(scanIntent);

        }

        private boolean audioDetailsInto;

        /**
         * Copies the launch extras into fields; with a null bundle every field keeps its declared
         * default. The isUserSubscribe extra is stored in newsDetailResponse, and the image
         * address from leftImageUrl in audioUrl2.
         */
        @Override
        protected void readArguments(Bundle commitBundle) {
            if (commitBundle != null) {
                column = (Column) commitBundle.getSerializable("Column");
                columnID = commitBundle.getInt("column_id");
                columnUrl = commitBundle.getString("column_url");
                newsTag = commitBundle.getString("type", "0");
                newsId = commitBundle.getInt("news_id");
                newsTitle = commitBundle.getString("news_title");
                newsAbstract = commitBundle.getString("news_abstract");
                audioUrl2 = commitBundle.getString("leftImageUrl");
                praiseCount = commitBundle.getInt("countPraise");
                commentCount = commitBundle.getInt("countComment");
                discussClosed = commitBundle.getInt("discussClosed");
                articleSource = commitBundle.getString("article_version");
                commentCursor = commitBundle.getInt("isactive");
                audioUrl = commitBundle.getString("article_audiourl");
                columnFullName = commitBundle.getString("columnFullName");
                logoUrl = commitBundle.getString("logourl");
                newsDetailResponse = commitBundle.getString("isUserSubscribe", "0");
                fromGeTui = commitBundle.getBoolean("isFromGeTui", false);
                audioListState = commitBundle.getBoolean("audioListState");
                dataList = (ArrayList<HashMap<String, String>>) commitBundle.getSerializable("dataList");
                mediaUrl = commitBundle.getString("share_pic", "");
                isAudio = commitBundle.getBoolean("isAudio");
                audioRatio = commitBundle.getInt("audioRatio", 1);
                audioDetailsInto = commitBundle.getBoolean("isAudioDetailsInto", false);

            }
            // A magic_window_id extra replaces the article id when it is non-empty and not the
            // text 'null': '305' gives newsId 305. A non-numeric value throws
            // NumberFormatException, which is caught, so the news_id value stays.
            try {
                String magicWindowId = getIntent().getStringExtra("magic_window_id");
                if (magicWindowId != null && !magicWindowId.equalsIgnoreCase("null") && magicWindowId.length() > 0) {
                    newsId = Integer.parseInt(magicWindowId);
                }
                // The bundle is kept and the resolved id is written back under newsid. With a null
                // bundle the put throws and is caught, after the field assignment has already run.
                this.commitBundle = commitBundle;
                commitBundle.putInt("newsid", newsId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Guests get the one-key login flow and nothing is collected; signed-in users send type 6
         * to collect or type 7 to uncollect.
         */
        public void collectOperator(boolean operation) {
            if (LoginState.isLogin) {
                if (operation) {
                    toggleCollect("6");
                } else {
                    toggleCollect("7");
                }
            } else {
                new OneKeyLoginHelper(NewsDetailActivity.this, mContext, null);
            }
        }

        /**
         * Turns a two-finger pinch into a one-step font change and always passes the event on, so
         * the WebView still scrolls and receives clicks. Pointer down with two fingers stores the
         * start distance; pointer up with two fingers stores the end distance and compares the
         * two.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    break;
                //有手指离开屏幕,但屏幕还有触点
                case MotionEvent.ACTION_POINTER_UP:
                    // On ACTION_POINTER_UP the lifting finger is still counted, so a count of two
                    // means a two-finger gesture is ending.
                    if (ev.getPointerCount() == 2) {
                        pinchEndDistance = getPinchDistance(ev);
                        Logger2.debug("ACTION_POINTER_UP", pinchStartDistance + " : " + pinchEndDistance + " :" + (pinchEndDistance - pinchStartDistance));
                        // Old-version articles use the cached index, falling back to 1 when it is
                        // missing or not numeric. New-version articles use fontSizeIndex and mark
                        // the font dialog as no longer first.
                        String fontsize = mCache.getAsString("detailFontSize");
                        if (isNewVersion()) {
                            firstInFontChangeDialog = false;
                            fontsize = fontSizeIndex + "";
                        } else if (!StringUtils.isNumeric(fontsize)) {
                            fontsize = "1";
                        }
                        int fontSize = Integer.parseInt(fontsize);
                        // The change must exceed 100 px: a start of 300 and an end of 450 give
                        // +150, so index 1 becomes 2 (lg, 125%). A change between -100 and 100
                        // does nothing.
                        if (pinchEndDistance - pinchStartDistance > 100) { //手指张开，放大

                            // Index 3 is the top, and a pinch there only shows the largest-size
                            // toast. Otherwise the new index is cached and fontSizeIndex moves up
                            // by one.
                            if (fontSize < 3) {
                                fontSize += 1;
                                applyTextZoom(fontSizeKeys[fontSize]);
                                ToastUtils.show(getResources().getString(R.string.detail_cur_fontsize) + fontSizeLabels[fontSize]);
                                mCache.put("detailFontSize", fontSize + "");
                                fontSizeIndex += 1;
                            } else if (fontSize == 3) {
                                ToastUtils.show(getResources().getString(R.string.detail_cur_fontsize_big));
                            }
                            // The page's swiperUpdateTranslate runs after every pinch past the
                            // threshold, including one that hit the limit.
                            mWebView.loadUrl("javascript: swiperUpdateTranslate()", WebViewUtils.getRefererHeaders(mWebView.getUrl()));

                        } else if (pinchEndDistance - pinchStartDistance < -100) { //手指收缩，缩小
                            // Index 0 is the bottom, and a pinch-in there only shows the
                            // smallest-size toast.
                            if (fontSize > 0) {
                                fontSize -= 1;
                                applyTextZoom(fontSizeKeys[fontSize]);
                                ToastUtils.show(getResources().getString(R.string.detail_cur_fontsize) + fontSizeLabels[fontSize]);
                                mCache.put("detailFontSize", fontSize + "");
                                fontSizeIndex -= 1;
                            } else if (fontSize == 0) {
                                ToastUtils.show(getResources().getString(R.string.detail_cur_fontsize_smaill));
                            }
                            mWebView.loadUrl("javascript: swiperUpdateTranslate()", WebViewUtils.getRefererHeaders(mWebView.getUrl()));

                        }
                    }

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (ev.getPointerCount() == 2) {
                        pinchStartDistance = getPinchDistance(ev);
                    }
            }
            return super.dispatchTouchEvent(ev);
        }

        /**
         * Frees the share screenshot: it clears and disables the drawing cache of the captured
         * root view, recycles the bitmap and shows the event text if there is any. Nothing happens
         * unless both the view and the bitmap are set. shareShow also calls it directly before
         * taking a new screenshot.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void distroyWxBitmap(EventMessages.MessageEvent message) {
            if (message == null) {
                return;
            }
            if (fullVideoView != null && shareBitmap != null) {
                fullVideoView.destroyDrawingCache();
                fullVideoView.setDrawingCacheEnabled(false);
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                if (!StringUtils.isEmpty(message.message)) {
                    ToastUtils.show(message.message);
                }
            }
        }

        /**
         * Fallback user id for openSubColumnDetail links that carry no &userID= part.
         */
        private String defaultUserId;
        private boolean isPageFinished = false;

        private Handler handler = new Handler();
        /**
         * Region data from the article map in getArticle. onProgressChanged sends these three
         * fields to the page's sendTerritoryIP each time loading reaches 100%.
         */
        private int ipSwitch;
        private String ipAddress = "";
        private String ip = "";
        private ArticalStatCountBean articalStatCountBean;
        /**
         * Scrollable distance in pixels, computed by the scroll listener as content height times
         * scale minus view height.
         */
        float contentScrollRange;
        MaidianPresenter presenter;

        /**
         * Builds the screen in this order: the bottom bar layout from config, the TTS switch and
         * EventBus registration, then the WebView with its settings, chrome client, link router
         * and JS bridge, then the first-use tip and the tinted comment and share icons. These
         * WebView clients stay in place for the activity's whole life, and refreshView and the JS
         * calls depend on this method having run.
         */
        @Override
        @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
        protected void initViews() {


        // With the publish-box layout, the blank spacer is hidden and the inline comment box shows
        // when comments are open. The box loses its border and gets a fill for the theme, the
        // bottom buttons are aligned left, and the box gets a 15 dp right margin.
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
            // mutate gives this view its own drawable state, so changing the stroke and colour
            // does not affect other views that use the same background.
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

            // Gravity is set only when the collect buttons sit in a FrameLayout; any other parent
            // type keeps its layout.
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
            marginLayoutParams.rightMargin= DensityUtils.dip2px(mContext,15);
            comment_publish_layout1.setLayoutParams(marginLayoutParams);
        }
            if (!readApp.configBean.DetailsSetting.news_details_show_publish_button) {
                comment_parent_layout.setVisibility(View.GONE);
            }

            vNewsDetailContent.setVisibility(View.GONE);
            startTime = System.currentTimeMillis() / 1000;

            startTime = System.currentTimeMillis() / 1000;
            // NewsDetailService is started here and stopped in onDestroy.
            startService(new Intent(NewsDetailActivity.this, NewsDetailService.class));


            // Read-aloud is on when either the global speech flag or the detail-page flag is 1.
            // The value is stored on the TtsManager singleton, so other screens see it as well.
            if ("1".equalsIgnoreCase(readApp.configBean.OverallSetting.XunfeiSDK.isShowSpeechTSS) || "1".equalsIgnoreCase(readApp.configBean.DetailsSetting.isShowSpeechTSS)) {
                TtsManager.getInstance().ttsEnabled = true;
            } else {
                TtsManager.getInstance().ttsEnabled = false;
            }

            layoutVoice.setVisibility(View.GONE);
            // Registering only when not already registered avoids the error EventBus raises on a
            // second registration.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);

            // The view is built on the application context rather than on this activity.
            mWebView = new BaseWebview(ReaderApplication.applicationContext);

            // QR text scanned from the page is resolved for site xpg. When the reply lists codes,
            // the user picks one in a dialog, and a non-empty choice opens as a web page without a
            // share button; a failure is only logged.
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
                                            ColumnNavigator.openWebPage(mContext, bundle);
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

            // The view is detached from any earlier parent before it goes into the container,
            // because a view that already has a parent cannot be added again.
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
            // onTouch in this class returns false, so the WebView still receives every touch.
            mWebView.setOnTouchListener(this);
            // The scroll listener API exists from Marshmallow on; on older devices pinchFactor
            // stays 0.
            if (DeviceUtils.isMarshmallowOrAbove()) {

        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Content of 2000 px at scale 1.5 in a 1000 px view gives a range of 2000, and
                // scrollY 500 then gives 0.25. Within 100 px of the end the fraction is forced to
                // 1, which also covers pages that do not scroll at all.
                contentScrollRange = (mWebView.getContentHeight() * mWebView.getScale())
                        - mWebView.getHeight();
                if (scrollY + 100 > contentScrollRange) {
                    pinchFactor = 1;
                } else {
                    pinchFactor = scrollY / contentScrollRange;
                }
                String s = String.valueOf(pinchFactor);
                // The fraction is cut to four characters, so 0.3333333 becomes 0.33.
                if (s.length() > 4) {
                    s = String.valueOf(pinchFactor).substring(0, 4);
                    pinchFactor = Float.valueOf(s);
                }
            }
        });
}

            // Default zoom by screen density: low density is CLOSE and high density is FAR. Every
            // other density, including medium and all the extra-high ones, stays MEDIUM.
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
            // JavaScript is required: the template, the tts_text bridge and every javascript: call
            // depend on it.
            webSettings.setJavaScriptEnabled(true);

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setDefaultZoom(mDefaultZoom);

            webSettings.setAllowFileAccess(true);

            webSettings.setAllowContentAccess(true);

            // Cross-file and universal access from file pages is switched on only in dark mode and
            // off otherwise.
            if (readApp.isDarkMode) {
                webSettings.setAllowFileAccessFromFileURLs(true);
                webSettings.setAllowUniversalAccessFromFileURLs(true);
            } else {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            // LOAD_NO_CACHE makes each load go to the network instead of using the HTTP cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setDomStorageEnabled(true);
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            mWebView.getSettings().setDatabaseEnabled(true);
            // The database and the app cache share one folder, files/webcache.
            String cachePath = getFilesDir().getAbsolutePath() + "/webcache";
            Logger2.info("cachePath", cachePath);
            mWebView.getSettings().setDatabasePath(cachePath);
            mWebView.getSettings().setAppCachePath(cachePath);
            mWebView.getSettings().setAppCacheEnabled(true);

            mWebView.getSettings().getUserAgentString();
            // The user agent comes from WebViewUtils; the getUserAgentString call just before it
            // only reads the default value.
            mWebView.getSettings().setUserAgentString(WebViewUtils.buildUserAgent());
            Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + ",UserAgen:" + mWebView.getSettings().getUserAgentString());

            Logger2.info("databasepath", mWebView.getSettings().getDatabasePath());
            WebView.setWebContentsDebuggingEnabled(false);

            if (DeviceUtils.isLollipopOrAbove()) {
                // From Lollipop on, mixed http and https content is allowed on one page.
                mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // The three named script interfaces are removed from the view, so only the interfaces
            // added here remain.
            webSettings.setSavePassword(false);
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setSaveFormData(true);

            if (readApp.isDarkMode) {
                // In dark mode the view background takes the dark card colour.
                mWebView.setBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
            }

            // Downloads are not fetched here; the address goes to whichever app handles
            // ACTION_VIEW.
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
                // Leaves full-screen video, but only when isFullscreen is set and a custom view is
                // held. It removes that view, restores the bottom bar, clears FLAG_FULLSCREEN,
                // shows the system bars and recolours the status bar. Swipe-back is turned on
                // again before the null check.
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
                            // With the detail toolbar on top, the status bar colour depends on two
                            // things: whether the toolbar background is the theme colour, and
                            // whether a custom toolbar colour is switched on. A parsed colour of 0
                            // counts as off.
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


                // Runs on each progress step but acts only at 100. It unblocks network images,
                // reapplies the text zoom unless isPageRendered is set, and sends the region data
                // to the page.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        mWebView.getSettings().setBlockNetworkImage(false);

                        Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onProgressChanged-");
                        if (!isPageRendered) {
                            if (isNewVersion()) {
                                // New-version articles take the configured default index, clamped
                                // to 3, so a configured 5 becomes hg; a negative value leaves the
                                // zoom unchanged.
                                int font_size_index = ReaderApplication.getInstace().configBean.FenceSetting.font_size_normal_size;

                                if (font_size_index >= 0) {
                                    if (font_size_index >= fontSizeKeys.length) {
                                        font_size_index = fontSizeKeys.length - 1;
                                    }
                                    applyTextZoom(fontSizeKeys[font_size_index]);
                                    fontSizeIndex = font_size_index;
                                }

                            } else {

                                // Old-version articles reuse the cached index, clamped to 3. With
                                // no numeric value cached, the view gets sm while 1 is cached, so
                                // the pinch handler next starts from md.
                                String mFontSizePre = mCache.getAsString("detailFontSize");
                                Logger2.debug("init data ", "" + mFontSizePre);
                                if (StringUtils.isNumeric(mFontSizePre)) {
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

                // Enters full-screen video. It first pauses whichever player is active: the audio
                // service when audioShown is set, otherwise TTS. If a custom view is already
                // showing, it tells the new one to hide and stops. Otherwise the view goes into
                // fullVieoLayout, the bottom bar hides and the window goes full screen.
                @Override
                public void onShowCustomView(View view, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);

                    if (audioShown) {
                        if (audioBinder != null) {
                            audioBinder.getService().togglePlay();
                        }
                    }else {
                        pauseVoicePlayback();
                    }
                    AudioPlayerManager.setPlaying(false);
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
                    // Devices that support FLAG_FULLSCREEN get that flag, and from Lollipop on a
                    // landscape screen also gets a black navigation bar 500 ms later. Other
                    // devices get the layout-fullscreen and light-status-bar UI flags plus
                    // FLAG_FULLSCREEN.
                    if (DeviceUtil.supportsFullScreenFlag(NewsDetailActivity.this)) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        if (DeviceUtils.isLollipopOrAbove())
                            new Handler().postDelayed(new Runnable() {

                                @Override

                                public void run() {

                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                        NewsDetailActivity.this.getWindow().setNavigationBarColor(Color.BLACK);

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
                // The router is an ArticleWebViewClient given the share image (mediaUrl, or
                // audioUrl2 when that is empty), the column, summary, ids and title as they stand
                // at this point. onPageFinished marks the page finished, shows the bottom bar and
                // content, and hides the error and loading views. It then stores the view on
                // ReaderApplication, reports the page view and starts TTS text extraction.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    isPageFinished = true;
                    layoutBottom.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);

                showContentLayout(true);
                    setLoading(false);
                    mWebView.setVisibility(View.VISIBLE);
                    Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onPageFinished-url-" + url);
                    ReaderApplication.getInstace().mWebView = mWebView;

                            commitDataShowAnalysis(columnFullName,columnID+"",newsId+"",false,newsTitle, 4);

                    refreshTtsView();
                    // While the first-use tip has not been dismissed (cache key 1 is not 1),
                    // hideFirstTips hides it automatically after 2 s.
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

                // Any error other than ERROR_UNKNOWN replaces the page with the error layout,
                // greyed in the grey theme; ERROR_UNKNOWN is passed to the parent client.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onReceivedError-errorCode:" + errorCode);
                    Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onReceivedError-description:" + description);
                    Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onReceivedError-failingUrl:" + failingUrl);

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
                // Routes every link the page opens and always returns true, so the WebView never
                // navigates on its own; only links with xky_newpage=0 are loaded back into this
                // view. The parent's handler runs first, but its result is ignored. Branches are
                // tried in this order: mall, in-app links, image viewer, video, login check,
                // downloads, TTS, audio, reward, payment, paid list, comments, subscription
                // column, then the general parser.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-shouldOverrideUrlLoading-url-" + url.toString());

                    // Mall links: before the link opens, its address is stored in
                    // preparLoadMaileJifenUrl, and for a guest fromMaileJiFenLoginLoad is also
                    // set.
                    if (StringUtils.isMallUrl(url)) {

                        StringUtils.openAppLink(url, NewsDetailActivity.this, true, new ResultCallback<String>() {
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
                    } else if (StringUtils.handleInnerUrl(url, mContext, true)) {

                    } else if (url.contains("image") && url.contains("index")) {

                        // The text between the first and second '=' is parsed as the picture
                        // index, so a link ending in '=3' with no other '=' opens the viewer at
                        // picture 3. A sticky ArticleRefreshEvent with that index is posted before
                        // ImageViewActivity starts.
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
                            EventBus.getDefault().postSticky(new ArticleRefreshEvent(NewsDetailActivity.this.newsId, columnID, "from_event", newsTitle, Integer.parseInt(url1),null));
                            intent.putExtras(bundle);
                            intent.setClass(mContext, ImageViewActivity.class);
                            mContext.startActivity(intent);
                        }

                    } else if (url.contains("video") && url.contains("url=")) {

                        // Only the text between the first and second '=' is passed to the player
                        // as url; anything after a later '=' is cut off. vid is computed for the
                        // log only.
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
                        // Login is checked only when the current page is a local or app link;
                        // otherwise the link is swallowed. A guest gets the login flow, and a
                        // third-party account (uType above 0) without a mobile gets the bind-phone
                        // flow when binding is required. Every path past the first check then
                        // pushes the user info to the page.
                        if (!StringUtils.isLocalUrl(mWebView.getUrl()) && !StringUtils.isAppLink(mWebView.getUrl())) {
                            return true; //只为本站及商城页面校验登录
                        }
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

                        // E-book addresses drop the downfile prefix and open in
                        // LinkNewsDetailActivity. Other downfile links are split on 'http:', then
                        // on 'https:'; the part after the first match is put back behind that
                        // scheme and opened with ACTION_VIEW. Failures are ignored, and the link
                        // is always consumed.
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

                        // Starts read-aloud. With no sentences collected yet it only shows a
                        // toast. isSameNews compares this article with TtsManager.playingNewsId.
                        if (ClickGuard.isFastClick())
                            return true;

                        if (ttsTextList.size() == 0) {
                            ToastUtils.show("正在获取播报文本，请稍后重试");
                            return true;
                        } else {
                            String newsid = TtsManager.getInstance().playingNewsId;

                            boolean isSameNews = ("" + newsId).equals(newsid);

                            // If privacy is agreed or the SDK is already set up, setup continues
                            // here: a cast player for another article is stopped, the speech SDK
                            // is initialised and, when TTS is enabled, a synthesizer is created.
                            // Otherwise the privacy dialog opens and the link returns. On
                            // agreement the same setup runs, plus SDK init and the phone-state
                            // permission check, and the user must tap play again to start.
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

                            // Audio type 1 marks TTS as the current player. AudioPlayerManager is
                            // stopped, and AudioPlayerManager2 only when another article was
                            // playing.
                            ReaderApplication.getInstace().currentPlayingAudioType = 1;

                            AudioPlayerManager.setPlaying(false);
                            Logger2.debug("clientplayvoice", "clientplayvoice");

                            if (!isSameNews) {
                                AudioPlayerManager2.stopPlay(false, false);
                            }

                            final boolean lastState = TtsManager.getInstance().lastPlayState;

                            // The player is prepared with the collected sentences and the previous
                            // play state. The floating view and the play state are then set twice:
                            // once through post (play state only when no article was recorded) and
                            // again after 350 ms. setPlaying receives true unless this is the same
                            // article and it was last playing: the same article while playing
                            // gives false, another article gives true.
                            TtsManager.getInstance().preparePlayer(mContext, lastState, newsTitle, audioUrl2, ttsTextList);

                            getWindow().peekDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!com.imuxuan.floatingview.FloatingView.get().q()) {

                                        TtsManager.getInstance().showFloatingView();
                                    }
                                    TtsManager.getInstance().setPlaying(!isSameNews || !lastState);
                                }
                            }, 350);

                            getWindow().peekDecorView().post(new Runnable() {
                                @Override
                                public void run() {

                                    if (!com.imuxuan.floatingview.FloatingView.get().q()) {
                                        TtsManager.getInstance().showFloatingView();
                                    }
                                    if(StringUtils.isBlank(newsid)){

                                        TtsManager.getInstance().setPlaying(!isSameNews || !lastState);
                                    }

                                }
                            });
                            // Setting audioShown to false hands the voice controls to TTS, and
                            // setting isPageRendered to true keeps the next 100% progress callback
                            // from resetting the zoom.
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

                            // The audio service is paused, then ttsPlayController starts, pauses
                            // or resumes TTS; for another article isPaused is cleared first. The
                            // article is recorded as playingNewsId afterwards.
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

                        // Plays the article's audio through AudioService. Cast players stop, audio
                        // type 2 is set, AudioPlayerManager stops unless the service already holds
                        // this article, and TTS is stopped. The progress bar appears, with a grey
                        // drawable in the grey theme. Nothing further happens while
                        // ColumnManager.audioDisabled is set.
                        CastPlayerManager.stopAll(false, !com.imuxuan.floatingview.FloatingView.get().q());
                        ReaderApplication.getInstace().currentPlayingAudioType = 2;
                        if (audioBinder == null || (audioBinder.getService().getAudioInfo() == null || !audioBinder.getService().getAudioInfo().getFileId().equals(String.valueOf(newsId)))) {

                            AudioPlayerManager.setPlaying(false);
                        }

                        TtsManager.stopSpeaking(false, false);

                        TtsManager.getInstance().stopSpeaking();

                        audioShown = true;

                        playWebVideoAudio();
                        audioProgressBar.setVisibility(View.VISIBLE);
                        if(themeData.themeGray==1) {
                            audioProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.video_list_seekbar_gray));
                        }
                        if (ColumnManager.getInstance().audioDisabled) {

                        } else {

                            // The title and file come from the payload's audio fields; before the
                            // payload arrives, both are empty.
                            String audioTitle = "";
                            String audioUrl = "";
                            if(detailResponse!=null){
                                audioTitle=detailResponse.音频标题;
                            }
                            if(detailResponse!=null){
                                audioUrl=detailResponse.音频文件;
                            }
                            // The first use starts and binds the service; once connected, it
                            // registers this activity for callbacks, sets the audio info and
                            // plays. Later taps toggle play when the service holds this article,
                            // or load and play this article otherwise. A tap between bind and
                            // connect starts nothing new.
                            if (audioServiceConnection == null) {

                                Intent intent = new Intent(mContext, AudioService.class);
                                AudioService.start(mContext, intent);
                                final String connectTitle = audioTitle;
                                final String connectUrl = audioUrl;
                                audioServiceConnection = new ServiceConnection() {
                                    @Override
                                    public void onServiceConnected(ComponentName name, IBinder service) {
                                        if (ColumnManager.getInstance().audioDisabled) {

                                        } else {

                                            audioBinder = (AudioService.AudioBinder) service;
                                            audioBinder.getService().addAudioCallback(NewsDetailActivity.this);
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
                                    if (audioBinder.getService().getAudioInfo() != null && audioBinder.getService().getAudioInfo().getFileId().equals(String.valueOf(newsId))) {
                                        audioBinder.getService().togglePlay();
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
                        // Reward links are handed to AppreciateHelper, which is anchored on
                        // newsdetail_rl.
                        if (ClickGuard.isFastClick())
                            return true;
                        AppreciateHelper appreciateHelper;
                        appreciateHelper = new AppreciateHelper(NewsDetailActivity.this, findViewById(R.id.newsdetail_rl), NewsDetailActivity.this);
                        appreciateHelper.handleUrl(url);
                    } else if (url.contains("apppayment://")) {
                        // Payment links: a guest gets the login flow with redirect flags. A
                        // signed-in user may get the bind-phone flow when binding is required, and
                        // the pay dialog opens in either case.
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
                        // Opens the paid-users popup unless one is already open.
                        if (ClickGuard.isFastClick())
                            return true;
                        if (isPaylistEnabled) {
                            showPayPopup();
                        }
                    } else if (url.contains("showCommentPage")) {

                        gotoCommentActivity(false);
                    }else if(url.contains("openSubColumnDetail".toLowerCase())){
                        // The test uses the lowercase text 'opensubcolumndetail', so the link must
                        // carry exactly that case. Subscribe_style 0 picks SubDetailActivityK. The
                        // user id is the text after the last '&userID=' up to the next '&':
                        // '...&userID=77&x=1' gives 77. Without the marker, defaultUserId is sent.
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
                        // General links: a fast repeat tap is swallowed, then the query is parsed
                        // into a map.
                        if (ClickGuard.isFastClick()) {
                            return true;
                        }

                        HashMap<String, String> map = StringUtils.parseUrlParams(url);
                        Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-0000000-");
                        if (url.contains("adv_detail")) {
                            // adLinkType 1 opens the ad page. adLinkType 2 builds a link-type
                            // bundle: id is articleLinkID for ad types 6 and 3, and aid is
                            // articleLinkID for type 20; otherwise both use articleID. Type 3 with
                            // articleID 10 and articleLinkID 20 gives id 20 and aid 10. Other
                            // values do nothing.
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
                            // Site article links: each branch below either opens a screen and
                            // returns, or leaves adNewsId for the type lookup further down.
                            int len;
                            int _index;

                            // Topic links open TopicDetailActivity with topicDetailType (default
                            // 2), and with aid as news_id when that value is non-empty.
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

                                // Column links request the column by cid and route by columnStyle
                                // when the reply arrives; an empty reply or a failure does
                                // nothing.
                                String columnid = "0";
                                if (map.containsKey("cid")) {
                                    columnid = map.get("cid");
                                }
                                String columnIds = "0";
                                if (map.containsKey("sid")) {
                                    columnIds = map.get("sid");
                                }
                                ColumnApi.getInstance().getColumns(columnid, "", new ResultCallback<String>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String data) {

                                        if (data != null && data.length() > 0) {
                                            NewColumn column = ColumnsResponse.objectFromData(data).column;
                                            column.getColumnStyle();

                                            // The radio and TV styles ('广播', '电视') go to
                                            // openRadioTvColumn; every other style is handled in
                                            // this branch.
                                            if (!column.columnStyle.equalsIgnoreCase("广播") &&
                                                    !column.columnStyle.equalsIgnoreCase("电视")) {

                                                // External-link columns: mall addresses go back
                                                // through shouldOverrideUrlLoading and in-app links
                                                // are handled. Addresses carrying the marker tested
                                                // below open CreditActivity with the user's uid
                                                // appended, and anything else opens as a web page.
                                                if ("外链".equalsIgnoreCase(column.columnStyle)) {
                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    if (StringUtils.isMallUrl(column.linkUrl)) {

                                                        shouldOverrideUrlLoading(view, column.linkUrl);
                                                    } else if (StringUtils.handleInnerUrl(column.linkUrl, mContext, true)) {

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
                                                            ColumnNavigator.openWebPage(mContext, bundle);
                                                        }
                                                    }

                                                } else if ("小视频".equalsIgnoreCase(column.columnStyle)) {
                                                    // Short-video columns open SmallVideoActivity with
                                                    // the column object.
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

                                                    // This branch is taken for styles other than '直播'
                                                    // and '生活' that are either not a news style or have
                                                    // subcolumns. '读报' opens the digital paper. Non-news
                                                    // styles, and news styles without subcolumns, go
                                                    // through the style list below; news styles with
                                                    // subcolumns open a pager list for top-level columns
                                                    // and a plain list otherwise.
                                                    if ("读报".equalsIgnoreCase(column.columnStyle)) {

                                                        new ArticleDigitalHelper(NewsDetailActivity.this.mContext).openPaper("0", null);
                                                    } else if (!"新闻".equalsIgnoreCase(column.columnStyle)
                                                            && !"新闻icon".equalsIgnoreCase(column.columnStyle)
                                                            || column.hasSubColumn <= 0) {

                                                        if ("报料".equalsIgnoreCase(column.columnStyle)) {

                                                            // Tip-off columns of type 1 open the submit screen
                                                            // after a login check, unless an upload is still
                                                            // running; other types open the tip-off list.
                                                            if (column.getTipOffType() == 1) {
                                                                if (ReminderManager.getInstance().isUploading()) {
                                                                    ToastUtils.show(NewsDetailActivity.this.mContext.getResources().getString(R.string.baoliao_uploading_waiting));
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

                                                            // Video columns are copied field by field into a
                                                            // Column, the type VideoListFragmentActivity is
                                                            // given here; channelType is converted with
                                                            // StringUtils.toInt.
                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            Column column2 = new Column();
                                                            column2.setColumnStyle(column.columnStyle);
                                                            column2.setColumnType(StringUtils.toInt(column.channelType));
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
                                                            // Styles other than the two service styles are
                                                            // matched one by one; a style not listed here opens
                                                            // nothing.
                                                            if ("订阅".equals(column.columnStyle)) {
                                                                // Subscription columns are converted to a Column
                                                                // whose id is colSubRelID parsed as an integer.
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
                                                                    // When forced event reporting is on, a
                                                                    // news_page_click event carrying this screen's
                                                                    // columnID is sent before the audio list opens.
                                                                    if (presenter == null) {
                                                                        presenter = new MaidianPresenter();
                                                                    }
                                                                    presenter.reportEvent("news_page_click", "{\"news_id\":\""+columnID+"\",\"category_column_source\":\"音频\",\"section_source\":\"新闻图文列表栏\"}");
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
                                                            // Both service styles open HomeServiceActivity.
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
                                                        // News style with subcolumns: a top-level column
                                                        // (parentID 0) opens the pager list, and any other
                                                        // column opens the plain news list.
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

                                                    // Live, life and news styles without subcolumns open
                                                    // the plain news list.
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
                                // The id is the text between 'activeInfo/' (11 characters) and the
                                // next '_': 'activeInfo/88_1' gives 88, and a non-numeric id
                                // becomes 0.
                                _index = url.indexOf("activeInfo/");

                                len = 11;

                                String news_id = url.substring(_index + len, url.indexOf("_", _index + len));

                                ColumnNavigator.openActivityDetail(mContext, newsId + "", -1, StringUtils.isNumeric(news_id) ?
                                                news_id : "0", "2", columnFullName, mediaUrl,
                                        NewsDetailActivity.this.column);
                                return true;
                            } else if (url.contains("audioInfo")) {

                                // The part between 'audioInfo/' (10 characters) and '_xpg' is
                                // split on '_': the first piece becomes aid and the second id. For
                                // 'audioInfo/12_5_1_xpg', as built by getShareUrl, aid is 12 and
                                // id is 5. Non-numeric pieces stay 0, and the link type is 22.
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

                                // Same parsing after 'detailsvd/': the first piece becomes id, the
                                // second is only checked, and the link type is 21.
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

                                // Other site links take aid from the query, or else the part of
                                // newsid before '_': '345_xpg' gives 345, and a parse failure
                                // gives 0.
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
                            // With adNewsId at 0 there is nothing to look up, and the link is
                            // consumed.
                            if (adNewsId == 0)

                                return true;

                            // The article is fetched to learn its type and then routed by the kind
                            // of link. news_detail opens video (2), image (1) or another
                            // NewsDetailActivity; special, link and live detail use their
                            // navigators; and a mall contentUrl on a link detail is routed again
                            // through this method.
                            ColumnApi.getInstance().requestGet(getArticleUrl(adNewsId), new ResultCallback<String>() {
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

                                                // detailPresenter is pointed at the new id before a
                                                // fresh NewsDetailActivity starts with the current
                                                // columnID.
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
                            // Addresses carrying this marker open CreditActivity, with '&uid=' and
                            // the user's id appended when the user is signed in.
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
                            // Share-scheme links are ignored; only http and https links go
                            // further.
                            Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-2222222-");

                            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                                // xky_newpage=0 loads the link inside this WebView, sending the
                                // current address as the referer.
                                if (url.contains("xky_newpage=0")) {
                                    isPageRendered = false;
                                    mWebView.loadUrl(url, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                                } else {

                                    // Non-external schemes open in the app. With
                                    // isOpenIntentActivity, Q&A and topic links get native screens
                                    // and everything else a web page with sharing enabled.
                                    // External schemes go to ACTION_VIEW.
                                    if (StringUtils.isEmpty(url)
                                            || !UrlUtils.isExternalScheme(UrlUtils.getScheme(url))) {
                                        if (readApp.configBean.ListFunctionSetting.isOpenIntentActivity) {

                                            if (url.contains("askPlusColumn")) {
                                                // The id is the text after 'askPlusColumn?', with
                                                // any '?version' tail and the 'newsid=' prefix
                                                // removed, up to the first '_':
                                                // '...askPlusColumn?newsid=51_xpg' gives 51. Any
                                                // parse failure opens the link as a web page
                                                // instead.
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

                                                    Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-3333333-");

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("url", url);
                                                    bundle.putString("columnName", newsTitle);
                                                    bundle.putInt("fileId", NewsDetailActivity.this.newsId);
                                                    bundle.putBoolean("isShowShare", true);
                                                    bundle.putString("imageUrl", audioUrl2);
                                                    bundle.putString("newsAbstract",
                                                            newsAbstract);
                                                    ColumnNavigator.openWebPage(mContext, bundle);

                                                }
                                            } else if (url.contains("topicColumn")) {

                                                // url1 is the link with every '?' removed; it is
                                                // used as the column link and as the fallback page.
                                                String url1 = url;
                                                url1 = url1.replace("?", "");

                                                // topicDetailType is read after '?topicDetailType='
                                                // up to '&', default 1. The path after
                                                // 'topicColumn/' is split on '/'. With three or more
                                                // parts, part 1 is the topic id and part 2 the
                                                // discussion id, so '/a/9/14' opens discussion 14 of
                                                // topic 9; otherwise topic 9 opens as a column with
                                                // keyword '{topicDetailID:9}'. Parse failures open
                                                // url1 as a web page.
                                                try {
                                                    String murl = url.contains("?version") ? url.split("\\?version")[0] : url;
                                                    String s = "";
                                                    int topicDetailType = 1;
                                                    if (murl.contains("?topicDetailType")) {
                                                        s = murl.split("\\?topicDetailType=")[0];

                                                        String topicDetailType1 = murl.split("\\?topicDetailType=")[1];

                                                        if (topicDetailType1.contains("&")) {
                                                            topicDetailType1 = topicDetailType1.split("&")[0];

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
                                                    Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-3333333-");

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("url", url1);
                                                    bundle.putString("columnName", newsTitle);
                                                    bundle.putInt("fileId", NewsDetailActivity.this.newsId);

                                                    bundle.putBoolean("isShowShare", true);
                                                    bundle.putString("imageUrl", audioUrl2);
                                                    bundle.putString("newsAbstract",
                                                            newsAbstract);
                                                    ColumnNavigator.openWebPage(mContext, bundle);

                                                }

                                            } else {

                                                Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-3333333-");

                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", url);
                                                bundle.putString("columnName", newsTitle);
                                                bundle.putInt("fileId", NewsDetailActivity.this.newsId);
                                                bundle.putBoolean("isShowShare", true);
                                                bundle.putString("imageUrl", audioUrl2);
                                                bundle.putString("newsAbstract",
                                                        newsAbstract);
                                                ColumnNavigator.openWebPage(mContext, bundle);
                                            }
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("columnName", newsTitle);
                                            bundle.putInt("fileId", NewsDetailActivity.this.newsId);
                                            bundle.putBoolean("isShowShare", true);
                                            bundle.putString("imageUrl", audioUrl2);
                                            bundle.putString("newsAbstract",
                                                    newsAbstract);
                                            ColumnNavigator.openWebPage(mContext, bundle);
                                        }


                                    } else {
                                        // External schemes are handed to the system with
                                        // ACTION_VIEW.
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                }
                            }

                        }
                    }

                    // Every path ends with the link consumed, so the WebView never follows a link
                    // itself.
                    return true;
                }


            });

            // The first-use tip is inflated only until it has been dismissed once. A tap hides it
            // and stores 1 under cache key 1, the same mark hideFirstTips writes.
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


            // TTS settings come from the tts_setting preferences and the voice name resource, both
            // stored on the shared TtsManager.
            TtsManager.getInstance().ttsPreferences = getSharedPreferences("tts_setting", Context.MODE_PRIVATE);
            TtsManager.getInstance().voiceName = getResources().getString(R.string.tts_voice_name);
           // The bridge is exposed as tts_text, the name the extraction script calls; the page
           // reaches every JsBridge method through that name.
           mWebView.addJavascriptInterface(new NewsDetailActivity.JsBridge(), "tts_text");

                // Makes sure the app's config response has a theme with a colour, filling a
                // missing colour from OverallSetting.theme_color.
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

            // The comment and share buttons get selectors built from the plain icon and a copy
            // tinted with dialogColor.
            Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal)), dialogColor);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            commontBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal), bitmapDrawable, bitmapDrawable, bitmapDrawable));
            Bitmap bitmap1 = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(
                    R.drawable.ic_img_detail_bottom_share_nomal)), dialogColor);
            BitmapDrawable bitmapDrawable1 = new BitmapDrawable(bitmap1);
            shareBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(
                    R.drawable.ic_img_detail_bottom_share_nomal), bitmapDrawable1, bitmapDrawable1, bitmapDrawable1));

        }

        private static String sText = "";
        /**
         * Most recent stat counts from the presenter.
         */
        private ArticalStatCountBean statCount;
        /**
         * Passed on by loadData: a value of 1 here, like newsTag 13, makes loadStatCount send 1
         * instead of 0.
         */
        private String detailFlag;
        private String extraParam;
        /**
         * Share and like switches from the article map; 1 hides the button, and config can force
         * likes off.
         */
        private int shareClosed;
        private int thumbsClosed;
        /**
         * News analytics client, created in initData only when use_news_analytics is on; every use
         * checks that flag again.
         */
        private NewsAnalytics analytics;
        /**
         * Liked state from the server, forced to true by a local PraiseStore record; the like
         * click is ignored while it is set.
         */
        private boolean isPraised = false;
        private int shareCount = 0;

        /**
         * Applies article settings from the presenter's map and returns early for a null map or a
         * closing screen. Values are cast to int, so they must arrive as Integers; ipSwitch is
         * cast only when its text is numeric.
         */
        @Override
        public void getArticle(HashMap item) {
            if (item == null || isFinishing() || mContext == null) {
                return;
            }
            AnalyticsTracker.getInstance().putArticleInfo(1, item);

            Object closeShare = item.get("shareClosed");
            Object closeThumbs = item.get("thumbsClosed");
            Object loadType = item.get("articleType");
            Object discussClosedObj = item.get("discussClosed");
            Object countDiscuss = item.get("countDiscuss");

            ipAddress = (String) item.get("ipAddress");
            ip = (String) item.get("ip");
            if (item.get("ipSwitch") != null) {
                if (!StringUtils.isBlank(item.get("ipSwitch").toString())) {
                    if (StringUtils.isNumeric(item.get("ipSwitch").toString())) {
                        ipSwitch = (int) item.get("ipSwitch");
                    }
                }
            }
            if (closeShare != null && !"".equalsIgnoreCase(closeShare.toString())) {
                shareClosed = (int) item.get("shareClosed");
            }
            if (closeThumbs != null && !"".equalsIgnoreCase(closeThumbs.toString())) {
                thumbsClosed = (int) item.get("thumbsClosed");
            }
            // discussClosed is taken from the article only while the extra left it at 0, so a
            // closed extra cannot be reopened here. The global close-all check and the
            // hide-all-likes setting then override both switches.
            if (discussClosedObj != null && !"".equalsIgnoreCase(discussClosedObj.toString()) && discussClosed == 0) {
                discussClosed = (int) item.get("discussClosed");
            }

            int countDcuss = 0;
            if (countDiscuss != null && !"".equalsIgnoreCase(countDiscuss.toString())) {
                countDcuss = (int) item.get("countDiscuss");
            }
            //关闭全部留言
            if (checkCloseAllComment()) {
                discussClosed = 1;
            }
            //是否关闭全部点赞
            if (readApp.configBean.DetailsSetting.news_details_hide_all_like_button) {
                thumbsClosed = 1;
            }
            // 跟帖开关为关则隐藏评论控件
            if (discussClosed == 1) {
                commontBtn.setVisibility(View.INVISIBLE);
                commentNumTV.setVisibility(View.GONE);
                commentNumTV2.setVisibility(View.GONE);
                if (readApp.configBean.DetailsSetting.news_details_show_publish_dialog) {
                    comment_publish_layout1.setVisibility(View.GONE);
                }
            } else {
                //开关为开且有评论数，则显示评论数
                if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount) && countDcuss > 0) {
                    commentNumTV.setVisibility(View.VISIBLE);
                    if (readApp.configBean.FenceSetting.detail_bottom_large_comment_count) {
                        commentNumTV2.setVisibility(View.VISIBLE);
                    }
                } else {
                    commentNumTV.setVisibility(View.GONE);
                    commentNumTV2.setVisibility(View.GONE);
                }
                // The count text is set even while hidden, formatted by StringUtils.formatCount.
                commentNumTV.setText(StringUtils.formatCount(countDcuss));
                commentNumTV2.setText(StringUtils.formatCount(countDcuss));
                DrawableUtils.applyNumberFont(commentNumTV);
                DrawableUtils.applyNumberFont(commentNumTV2);
            }

            if (loadType != null && !"".equalsIgnoreCase(loadType.toString())) {
                articleType = ((Integer) loadType) + "";
            }

            // Each hidden button adds one spacer: one closed button shows blank_view1, and two
            // closed buttons show blank_view1 and blank_view2.
            int closeBtnCount = 0;

            if (shareClosed == 1) {
                share_parent_layout.setVisibility(View.GONE);
                closeBtnCount++;
            }
            if (thumbsClosed == 1) {
                layout_praise.setVisibility(View.GONE);
                closeBtnCount++;
            }
            if (closeBtnCount == 1) {
                blank_view1.setVisibility(View.VISIBLE);
            } else if (closeBtnCount == 2) {
                blank_view1.setVisibility(View.VISIBLE);
                blank_view2.setVisibility(View.VISIBLE);
            }
        }
        /**
         * Applies the stat counts. The like state is true when the server says so or when
         * PraiseStore has a local record for this article. With that record, a server count of 0
         * shows 1, and for a guest the count is raised by one, so 7 shows 8. Guests also take the
         * collect state from CollectStore instead of the server.
         */
        @Override
        public void getArticleStatCount(ArticalStatCountBean statCount) {
            if (null != statCount) {
                this.statCount = statCount;
                praiseCount = statCount.getCountPraise();
                shareCount = statCount.getCountShare();
                isPraised = (statCount.getIsPraise() == 1) ? true : false;
                showCollectBtn(statCount.getIsCollect() == 1 ? true : false);
                if (PraiseStore.getInstance().isPraised("" + newsId)) {
                    isPraised = true;
                    if (praiseCount == 0) {
                        praiseCount = 1;
                    } else if (!LoginState.isLogin) {
                        praiseCount++;
                    }
                }
                showPriseBtn(isPraised);

                // The like count shows only when it is above 0 and likes are not closed.
                praiseNumTV.setVisibility((praiseCount > 0 && thumbsClosed != 1) ? View.VISIBLE : View.GONE);
                praiseNumTV.setText(StringUtils.formatCount(praiseCount));
                DrawableUtils.applyNumberFont(praiseNumTV);

                if(!LoginState.isLogin){
                    showCollectBtn(CollectStore.getInstance().isCollected("" + newsId));
                }
                // An article that is not yet liked but has likes gets a selector of the plain icon
                // and a dialogColor-tinted copy, replacing its image.
                if (!isPraised && praiseCount > 0) {
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_nomal));
                    bitmap = BitmapUtils.tintBitmap(bitmap, dialogColor);
                    Drawable oneDrawable = getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_nomal);
                    BitmapDrawable tintedDrawable = new BitmapDrawable(bitmap);

                    praiseBtn.setImageDrawable(null);
                    praiseBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, oneDrawable, tintedDrawable, tintedDrawable, tintedDrawable));
                }

                // The share count shows only when configured and above 0; this method never hides
                // it again.
                if (readApp.configBean.DetailsSetting.news_details_show_share_count && shareCount > 0) {
                    tv_detail_share_count_num.setVisibility(View.VISIBLE);
                    tv_detail_share_count_num.setText(StringUtils.formatCount(shareCount));
                    DrawableUtils.applyNumberFont(tv_detail_share_count_num);
                }
            }
        }
        /**
         * Handles ArticleRefreshEvent. A null event, or one without needRefresh, only checks
         * whether a third-party account must bind a phone and opens that flow. needRefresh pushes
         * the user info to the page.
         */
        @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
        public void getData(ArticleRefreshEvent mEvents) {
            if (mEvents == null || !mEvents.needRefresh) {
                Account account = getAccountInfo();
                if (account != null && account.getuType() > 0) //需强制绑定时，提示绑定手机号
                {
                    if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone && StringUtils.isEmpty(account.getMobile())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBingPhone", true);
                        bundle.putBoolean("isChangePhone", false);
                        new OneKeyLoginHelper(this, mContext, bundle, true);
                    }
                }
            } else {
                refreshLoginState();
            }

        }
        /**
         * Opens the comment screen, or login when guests may not comment, or phone binding when it
         * is required and missing. sourceType is newsTag when numeric, else 0. articleType is 7
         * when the payload has both activity times, else the parsed articleType, and is left out
         * while no payload has arrived.
         */
        public void gotoCommentActivity(boolean isInput)
        {
            Intent intent = new Intent();
            //未登录状态下是否允许评论
            boolean isOpenNotLoggedInCommentCommit = readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment;
            if (!LoginState.isLogin && !isOpenNotLoggedInCommentCommit) {
                new OneKeyLoginHelper(this, mContext, null);
            } else {
                Account account = getAccountInfo();
                //需强制绑定且未绑定手机号时，提示绑定手机号
                if (account != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile())
                        && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", true);
                    bundle.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(this, mContext, bundle, true);
                } else {
                    intent.setClass(mContext, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInput", isInput);
                    bundle.putInt("newsid", newsId);
                    bundle.putString("topic", newsTitle);
                    bundle.putSerializable("Column", column);
                    bundle.putInt("sourceType", StringUtils.isNumeric(newsTag) ? Integer.valueOf(newsTag) : 0);
                    if (detailResponse != null) {
                        if (!StringUtils.isBlank(detailResponse.活动开始时间) && !StringUtils.isBlank(detailResponse.活动结束时间)) {
                            bundle.putInt("articleType", 7);
                        } else {
                            bundle.putInt("articleType", Integer.valueOf(articleType));
                        }
                    }
                    bundle.putString("columnFullName", columnFullName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
        /**
         * Hides the first-use tip, records it as seen and cancels the pending auto-hide.
         * layout_firsttips exists only when the stub was inflated in initViews.
         */
        public void hideFirstTips() {
            layout_firsttips.setVisibility(View.GONE);
            mCache.put("1", "1");
            handler.removeCallbacks(hideTipsRunnable);
        }
        /**
         * Starts loading: shows the spinner, reports points activity for non-audio articles, marks
         * the article read, opens a news-analytics session when configured, submits a read event
         * and then calls loadData.
         */
        @Override
        protected void initData() {
            setLoading(true);
            showContentLayout(false);
            if (!isAudio) commitJifenUserBehavior(newsId);
            markReadStatus(newsId);
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                Account account = getAccountInfo();
                String userId = (LoginState.isLogin && account != null) ? String.valueOf(account.getUid()) : "";
                String pageUrl = ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + newsId + "_xpg";
                analytics = NewsAnalytics.getInstance(mContext);
                analytics.setBaseInfo(userId, "", "", "", String.valueOf(newsId),
                        StringUtils.isEmpty(pageUrl) ? "" : pageUrl,
                        readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
                analytics.reportComeIn();
            }

            //首次阅读或配置为每次累加时上报阅读量
            if (!ReadRecord.hasRecord(mContext, Integer.valueOf(newsId))
                    || readApp.configBean.DetailsSetting.news_details_every_add_count
            ) {
                // The read event (type 0, no callback) is sent on a first visit according to
                // ReadRecord, or on every visit when news_details_every_add_count is set.
                ActivityEventModel.getInstance().submitEvent(newsId + "", newsTag, "0", "0", null);
            }

            loadData();
        }
        /**
         * True only for a loaded payload whose editorVersion is 2; it makes font sizing use the
         * configured default instead of the cached index.
         */
        public boolean isNewVersion() {
            return detailResponse != null && "2".equals(detailResponse.editorVersion);
        }
        /**
         * A left swipe opens the comment list unless comments are closed or the page has claimed
         * the touch.
         */
        @Override
        public void leftMoveEvent() {
            if (discussClosed != 1 && touch) {
                gotoCommentActivity(false);
            }
        }
        public void loadData() {
            // The presenter is created once and reused, so the error-layout retry repeats the
            // three requests on the same instance.
            if (detailPresenter == null) {
                detailPresenter = new NewsDetailParams(columnID, newsId, columnUrl, articleSource);
                detailPresenter.attachView(this);
            }
            detailPresenter.loadDetail();
            //newsTag 为 13 或 detailFlag 为 1 时传 "1"
            detailPresenter.loadStatCount(String.valueOf(newsId), !"13".equals(newsTag) && !"1".equals(detailFlag) ? "0" : "1");
            detailPresenter.loadArticle(newsId, columnID);
        }
        /**
         * Code 10001 installs the downloaded package from the cached path, when one is cached,
         * whatever the result. Successful chooser results (code 1234) go to the single-file
         * callback first, then the multi-file one; any other code with RESULT_OK throws
         * IllegalStateException. A cancelled result answers both callbacks with null and clears
         * them, so the page's chooser is not left waiting.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 10001) {
                if (!StringUtils.isEmpty(mCache.getAsString("download_new_version_path"))) {
                    installApk(mCache.getAsString("download_new_version_path"));
                }
            } else if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1234:
                        if (null != filePathCallback) {
                            handleSingleFileResult(resultCode, data);
                        } else if (null != fileChooserCallback) {
                            handleFileChooserResult(resultCode, data);
                        } else {
                            Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + requestCode);
                }
            } else if (resultCode != RESULT_OK) {
                if (null != fileChooserCallback) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
        /**
         * After the normal back handling, deletes article.js from the local template folder,
         * ignores a failed delete, then calls finish.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            //退出页面删除本地模板中的 article.js
            String folderName = ReaderApplication.getInstace().getFilesDir() +
                    File.separator +
                    "FounderReader" +
                    File.separator +
                    "localClientTemplate/android";
            Logger2.debug("folderName: ", folderName + "/article.js");
            try {
                boolean deleted = new File(folderName + "/article.js").delete();
                Logger2.debug("delete", deleted + "");
            } catch (Exception ignored) {

            }
            finish();
        }
        /**
         * Handles the bottom bar, toolbar and voice controls; most cases first drop a fast repeat
         * tap. The raw id in the list finishes the screen. The publish box falls through to the
         * comment-input case when it is configured to open the comment list.
         */
        @OnClick({R.id.ll_detail_loading_error, R.id.lldetail_back, R.id.img_right_share, R.id.img_btn_comment_publish,
                R.id.img_btn_commont_viewer, R.id.img_btn_detail_share, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle,
                R.id.img_detail_praise, R.id.img_detail_praise_cancle, 2131297502, R.id.voice_layout_controller_play_pause,
                R.id.voice_layout_controller, R.id.tv_detail_tts_play_pause_resume, R.id.voice_tv_acticletitle, R.id.icon_iv_voice,R.id.comment_publish_layout1})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.comment_publish_layout1:
                    if (!readApp.configBean.DetailsSetting.news_details_publish_dialog_goto_comment_list) {
                        showCommitDialog();
                        break;
                    }
                    //配置为跳转评论列表时，按发布评论处理
                case R.id.img_btn_comment_publish:
                    if (ClickGuard.isFastClick()) return;
                    gotoCommentActivity(true);
                    break;
                case R.id.icon_iv_voice:
                    if (ClickGuard.isFastClick()) return;
                    // With the audio service active, the icon only toggles it. Otherwise the icon
                    // animation follows the TTS state when the payload, engine and text are all
                    // ready, and ttsPlayController then acts in either case.
                    if (audioShown) {
                        if (audioBinder != null) {
                            audioBinder.getService().togglePlay();
                        }
                        return;
                    }

                    if (detailResponse != null && TtsManager.getInstance().ttsInitialized && TtsManager.getInstance().textReady) {
                        if (TtsManager.getInstance().isPlaying) { //播放时暂停
                            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.stop();
                            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                        } else {
                            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.start();
                            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                        }
                    }
                    ttsPlayController();
                    break;
                case R.id.img_btn_commont_viewer:
                    if (ClickGuard.isFastClick()) return;
                    gotoCommentActivity(false);
                    break;
                case R.id.img_btn_detail_collect:
                    if (ClickGuard.isFastClick()) return;
                    collectOperator(true);
                    break;
                case R.id.img_btn_detail_collect_cancle:
                    if (ClickGuard.isFastClick()) return;
                    collectOperator(false);
                    break;
                case R.id.img_btn_detail_share:
                    if (ClickGuard.isFastClick()) return;
                    shareShow();
                    break;
                case R.id.img_detail_praise:
                    if (ClickGuard.isFastClick()) return;
                    //点赞
                    if (!isPraised)
                        priseOperator(true);
                    break;
                case R.id.img_detail_praise_cancle:
                    if (ClickGuard.isFastClick()) return;

                    //取消点赞
                    priseOperator(false);
                    break;
                case 2131297502:
                    finish();
                    break;
                case R.id.img_right_share:
                    shareShow();
                    break;
                case R.id.ll_detail_loading_error:
                    if (ClickGuard.isFastClick()) return;
                    setLoading(true);
                    // Retry clears the error flag, hides the error layout and repeats loadData.
                    hasLoadError = false;
                    layoutError.setVisibility(View.GONE);
                    loadData();
                    break;
                case R.id.lldetail_back:
                    if (ClickGuard.isFastClick()) return;
                    if (fromGeTui) {
                        fromGetuiFinish();
                        break;
                    }
                    finish();
                    break;
                case R.id.tv_detail_tts_play_pause_resume:
                    if (ClickGuard.isFastClick()) return;
                    ttsPlayController();
                    break;
                case R.id.voice_layout_controller:
                    //声音控制区域
                    if (ClickGuard.isFastClick()) return;
                    // Closing the voice bar releases TTS when TTS is in use; with the audio
                    // service active, it calls the service's stopPlay(true) instead.
                    if (!audioShown) {
                        layoutVoice.setVisibility(View.GONE);
                        TtsManager.getInstance().release();
                    } else {
                        if (audioBinder != null) {
                            audioBinder.getService().stopPlay(true);
                        }
                    }
                    break;
                case R.id.voice_layout_controller_play_pause:
                    if (ClickGuard.isFastClick()) return;
                    playWebVideoAudio();
                    if (audioShown) {
                        if (audioBinder != null) {
                            audioBinder.getService().togglePlay();
                        }
                        return;
                    }
                    if (detailResponse != null && TtsManager.getInstance().ttsInitialized && TtsManager.getInstance().textReady) {
                        if (TtsManager.getInstance().isPlaying) { //播放时暂停
                            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.stop();
                            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                        } else {
                            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.start();
                            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                        }
                    }
                    ttsPlayController();
                    break;
                case R.id.voice_tv_acticletitle:
                    if (ClickGuard.isFastClick()) return;
                    // Tapping the title does nothing when the service is playing this article.
                    // Otherwise it opens the playing item, built once from
                    // AudioService.currentAudioBean. articleType 0 is set only when the bean has
                    // related items, so without them onClickArticleTitle receives no type.
                    if (audioBinder != null) {
                        if (audioBinder.getService().getAudioInfo() != null && audioBinder.getService().getAudioInfo() != null) {
                            if (audioBinder.getService().getAudioInfo().getFileId().equals("" + newsId)) {
                                return;
                            }
                        }
                    }
                    Logger2.debug("voiceArticleClick ", "" + newsId);
                    if (paramMap == null && AudioService.currentAudioBean != null) {
                        paramMap = new HashMap<>();
                        paramMap.put("fileID", "" + AudioService.currentAudioBean.fileId);
                        paramMap.put("title", "" + AudioService.currentAudioBean.title);
                        paramMap.put("abstract", "" + AudioService.currentAudioBean.attAbstract);
                        paramMap.put("version", "" + AudioService.currentAudioBean.version);
                        paramMap.put("countPraise", "" + AudioService.currentAudioBean.countPraise);
                        paramMap.put("音频文件", "" + AudioService.currentAudioBean.音频文件);
                        paramMap.put("voiceTitle", "" + AudioService.currentAudioBean.音频标题);
                        if (AudioService.currentAudioBean.getRelated() != null) {
                            paramMap.put("articleType", "0");
                        }
                    }
                    onClickArticleTitle(paramMap);
                    break;
                default:
                    break;
            }

        }

        private String ratio;
        private boolean isPageLoadComplete = false;
        private boolean isSharing = false;

        /**
         * Opens a related article by type. Type 4 with a question start time opens the question
         * detail, and type 4 otherwise the link detail. Types 0 and 7 open news, 1 image, 2 video,
         * 3 special, 6 live and 8 link; any other type opens nothing.
         */
        public void onClickArticleTitle(HashMap<String, String> map) {
            if (null == map)
                return;
            String articleType = MapUtils.getString(map, "articleType");
            int columnId = columnID;

            String questionStartValue = map.get(questionStartTime);
            if (articleType.equalsIgnoreCase("4") && questionStartValue != null && !"null".equalsIgnoreCase(questionStartValue) && questionStartValue.length() > 0) {
                ColumnNavigator.openQuestionDetail(mContext, map);
            } else if (articleType.equalsIgnoreCase("0")) {
                ColumnNavigator.openNewsDetail(mContext, map, columnId);
            } else if (articleType.equalsIgnoreCase("2")) {
                ColumnNavigator.openVideoDetail(mContext, map, column);
            } else if (articleType.equalsIgnoreCase("1")) {
                ColumnNavigator.openImageDetail(mContext, map, columnId);
            } else if (articleType.equalsIgnoreCase("3")) {
                ColumnNavigator.openSpecialDetail(mContext, map);
            } else if (articleType.equalsIgnoreCase("4")) {
                ColumnNavigator.openLinkDetail(mContext, map, articleType, column);
            } else if (articleType.equalsIgnoreCase("6")) {
                ColumnNavigator.openLiveDetail(mContext, map, column);
            } else if (articleType.equals("7")) {
                ColumnNavigator.openNewsDetail(mContext, map, columnId);
            } else if (articleType.equals("8")) {
                ColumnNavigator.openLinkDetail(mContext, map, articleType, column);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            int orientation = newConfig.orientation;
        }

        /**
         * Ends the screen. It clears the selected-audio marks and reports the leave, show-end,
         * page-view-duration and back analytics. It also destroys the WebView held on
         * ReaderApplication and releases this one, detaches the presenter, unbinds the audio
         * service, unregisters from EventBus and stops NewsDetailService. readApp.audioMapData is
         * cleared only when onResume saw no service audio.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            AudioPlayerManager2.getInstance().selectedAudioURL = "";
            TtsManager.getInstance().selectedAudioURL = "";

            if (analytics != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                analytics.reportLeave();
            }

            commitDataShowAnalysis(columnFullName, "" + columnID, "" + newsId, true, newsTitle, 4);
            if (ReaderApplication.getInstace().mWebView != null) {
                ReaderApplication.getInstace().mWebView.removeAllViews();
                ReaderApplication.getInstace().mWebView.destroy();
                ReaderApplication.getInstace().mWebView = null;
            }
            firstInFontChangeDialog = true;
            Logger2.debug("newsDetailService", "newsDetailService:" + isSharing);
            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                if (presenter == null) {
                    presenter = new MaidianPresenter();
                }
                long endTime = System.currentTimeMillis() / 1000;
                // opValue carries the start time, the end time and their difference, for example
                // 1000, 1060 and 60.
                String opValue = "{\"news_id\":\"" + newsId + "\",\"news_view_start\":\"" + startTime + "\",\"news_view_duration_end\":\"" + endTime + "\",\"news_view_duration\":\"" + (endTime - startTime) + "\"}";
                presenter.reportEvent("news_page_view", opValue);
            }
            if (detailPresenter != null)
                detailPresenter.detachView();

            if (!audioshow) {
                readApp.audioMapData = null;
            }

            if (mWebView != null) {
                mWebView.release();
                onDestroyWebView(flNewsDetailWebViewContaner, mWebView);
            }

            commitDataBackAnalysis(columnFullName, "" + columnID);

            if (audioServiceConnection != null) {
                audioBinder.getService().removeAudioCallback(this);
                audioBinder = null;
                unbindService(audioServiceConnection);
            }
            EventBus.getDefault().unregister(this);

            Intent intent=new Intent(this,NewsDetailService.class);
            stopService(intent);

        }

        /**
         * With fromGeTui set, the back key is consumed and fromGetuiFinish runs instead.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if(fromGeTui&& keyCode==KeyEvent.KEYCODE_BACK){
                fromGetuiFinish();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        /**
         * Reports the time on the page with the column and the reading fraction pinchFactor.
         */
        @Override
        protected void onPause() {

            super.onPause();
            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackPageRemainTime("" + columnID,
                    column != null ? ("" + column.getColumnId()) : "",
                    column != null ? ("" + column.getColumnName()) : "",
                    newsTitle, "", pinchFactor);

        }

        /**
         * Marks this article as selected in both players. If TTS is not speaking, it binds
         * AudioService once or, when already bound, refreshes the progress. audioshow becomes true
         * when the service holds a non-empty audio address, which lets setAudioProgressBar move
         * the bar. The WebView and its timers resume last.
         */
        @Override
        protected void onResume() {
            super.onResume();

            AudioPlayerManager2.getInstance().selectedAudioURL = "" + newsId;
            TtsManager.getInstance().selectedAudioURL = "" + newsId;

            if (!TtsManager.getInstance().isSpeaking) {
                if (audioServiceConnection == null) {
                    final Intent intent = new Intent(mContext, AudioService.class);
                    AudioService.start(mContext, intent);
                    audioServiceConnection = new ServiceConnection() {
                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }

                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            audioBinder = (AudioService.AudioBinder) service;
                            audioBinder.getService().addAudioCallback(NewsDetailActivity.this);
                            if (audioBinder.getService().getAudioInfo() != null && !"".equalsIgnoreCase(audioBinder.getService().getAudioInfo().getAudioUrl())) {
                                Logger2.debug("layoutVoice visible", "onPageFinished" + audioBinder.getService().getAudioInfo().getAudioUrl() + "A");
                                audioshow = true;
                                audioBinder.getService().refreshProgress();
                            }
                        }
                    };
                    bindService(intent, audioServiceConnection, BIND_AUTO_CREATE);
                } else {
                    if (audioBinder != null && audioBinder.getService().getAudioInfo() != null && !"".equalsIgnoreCase(audioBinder.getService().getAudioInfo().getAudioUrl())) {
                        Logger2.debug("layoutVoice visible", "onPageFinished" + audioBinder.getService().getAudioInfo().getAudioUrl() + "A");
                        audioshow = true;
                        audioBinder.getService().refreshProgress();
                    }
                }
            }


            mWebView.onResume();
            mWebView.resumeTimers();
        }

        /**
         * Passes the transaction id to the page's appreciateResult.
         */
        public void payCallback(boolean isSuccess, String transId) {
            Logger2.debug(BaseAppCompatActivity.TAG, "payCallback:" + transId);
            if (mWebView != null) {
                isPageLoadComplete = false;
                mWebView.loadUrl("javascript: appreciateResult('" + transId + "')", WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }
        }

        /**
         * Passing true sends a like (event type 2). A success flag, a blank message or a message
         * containing '重复互动' all count as liked: the like is stored in PraiseStore, tracked and
         * shown. The count shown is the server's when above 0, else praiseCount plus 1, so 4
         * becomes 5. Other messages are shown as toasts. Passing false only shows a toast that the
         * article is already liked.
         */
        public void priseOperator(boolean isPraised) {
            if (isPraised) {
                ActivityEventModel.getInstance().submitEvent(newsId + "", newsTag, "2", "0", new ResultCallback<EventResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(EventResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess() || StringUtils.isBlank(response.getMsg()) || response.getMsg().contains("重复互动")) {
                            isAudioPlaying = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleLike(columnID + "",
                                    column != null ? (column.getColumnId() + "") : "",
                                    column != null ? (column.getColumnName()) : "",
                                    newsTitle, getShareUrl(), 4);
                            ToastUtils.show(getResources().getString(R.string.prise_sucess));
                            praiseNumTV.setText(StringUtils.formatCount(response.getCountPraise() > 0 ? response.getCountPraise() : (praiseCount + 1)));
                            showPriseBtn(true);
                            if (praiseNumTV.getVisibility() != View.VISIBLE && playbackPosition != 1)
                                praiseNumTV.setVisibility(View.VISIBLE);
                            AnalyticsTracker.getInstance().trackArticleLike(newsTitle, columnFullName, newsId + "");
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(EventResponse response) {

                    }
                });

                // The like is reported to news analytics as soon as the request is sent, before
                // any reply.
                if (analytics != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                    analytics.reportPraise();
                }

            } else {
                ToastUtils.show(getResources().getString(R.string.had_prise));
            }
        }

        private boolean audioshow;

        /**
         * A right swipe leaves the screen.
         */
        @Override
        public void rightMoveEvent() {
            if (fromGeTui) {
                fromGetuiFinish();
            } else {
                finish();
            }
        }

        @Override
        public void setAudioProgressBarMax(int max) {
            audioProgressBar.setMax(max);
        }

        /**
         * Progress is applied only after onResume has seen service audio.
         */
        @Override
        public void setAudioProgressBar(int progress) {

            if (audioshow)
                audioProgressBar.setProgress(progress);
        }

        /**
         * Builds the template address. Types 65 and 70 use the food and gift templates; any other
         * type uses news_detail.html with a query carrying the site, column, user, device, theme,
         * font and comment settings. themeColor drops its first character, so '#E53935' becomes
         * 'E53935'. Audio articles add audioImageScale, and every address gets
         * videoPlayBtnLocation.
         */
        @Override
        public void refreshView(Object object) {
            String TEMPLATE_URL = "file://" + ReaderApplication.getInstace().getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
            if (!StringUtils.isEmpty(articleType) && articleType.equals("65")) {
                TEMPLATE_URL += "food_template.html";
            } else if (!StringUtils.isEmpty(articleType) && articleType.equals("70")) {
                TEMPLATE_URL += "content_template_gift.html";
            } else {
                Account ac = getAccountInfo();
                String acString = "";
                if (ac != null) {
                    acString += ("&uid=" + ac.getUid());
                    acString += ("&uname=" + (StringUtils.isEmpty(ac.getFullName()) ? "" : ac.getFullName()));
                }

                String net = NetworkUtils.isWifiConnected(mContext) ? "WIFI" : "no";

                String themeColor = "";
                if (themeData.themeColor != null && !themeData.themeColor.equals("")) {

                    themeColor = themeData.themeColor;

                    themeColor = themeColor.substring(1, themeColor.length());
                }

                String temp_url = "https://h5.portal.example/api/";
                StringBuilder thirdType = new StringBuilder();
                thirdType.append("1").append(",").append("1");

                String base = temp_url.replace("/api/", "");
                String baseUrl = URLEncoder.encode(base);

                // The close-all setting also hides the comment controls here and is sent to the
                // page as discussClosed.
                if (checkCloseAllComment()) {//是否关闭评论
                    discussClosed = 1;
                    commontBtn.setVisibility(View.INVISIBLE);
                    commentNumTV.setVisibility(View.GONE);
                    commentNumTV2.setVisibility(View.GONE);
                    if (readApp.configBean.DetailsSetting.news_details_show_publish_dialog)
                        comment_publish_layout1.setVisibility(View.GONE);
                }

                TEMPLATE_URL += "news_detail.html?" + "sid=" + "xpg" + "&cid=" + columnID + "&isactive="
                        + commentCursor + "&showvoice=" + ((("1".equalsIgnoreCase(readApp.configBean.OverallSetting.XunfeiSDK.isShowSpeechTSS) || "1".equalsIgnoreCase(readApp.configBean.DetailsSetting.isShowSpeechTSS)) ? 1 : 0))
                        + "&netStatus=" + net + acString + "&deviceID=" + ApiUrls.getDeviceId()
                        + "&themeColor=" + themeColor + "&themeGray=" + themeData.themeGray + "&themeDark=" + (themeData.isDarkMode ? 1 : 0) + "&placeVoice=" + themeData.placeVoice + (StringUtils.isEmpty(readApp.configBean.OverallSetting.font_name) ? "" : "&fontName=" + readApp.configBean.OverallSetting.font_name) + "&thirdType="
                        + thirdType + "&baseUrl=" + baseUrl + "&aid=" + newsId + "&rememberAppShareLocation=" + themeData.rememberAppShareLocation + "&discussClosed=" + discussClosed + "&relPicRatio=" + StringUtils.getRelPicRatio() + "&isUserSubscribe=" + newsDetailResponse;
            }
            if (isAudio) {
                TEMPLATE_URL += "&audioImageScale=" + audioRatio;
            }
            TEMPLATE_URL += "&videoPlayBtnLocation=" + readApp.configBean.FenceSetting.video_icon_position;
            placeholderText = TEMPLATE_URL;
            Logger2.debug("TEMPLATE_URL", "" + TEMPLATE_URL);
            // Loading is posted to the view. Regular articles load only when the app holds no
            // WebView or the current address is blank, so a repeated refreshView does not reload a
            // page already shown; types 65 and 70 and audio articles always load. Any exception,
            // such as a null current address, falls back to loading.
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        String url = mWebView.getUrl();
                        if (!articleType.equals("65") && !articleType.equals("70") && !isAudio) {
                            if (null == readApp.mWebView || url.equals("about:blank") || url.equals("")) {//url处理
                                mWebView.loadUrl(placeholderText, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                            }
                        } else {
                            //加载页面
                            mWebView.loadUrl(placeholderText, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        //加载页面
                        mWebView.loadUrl(placeholderText, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                    }

                }
            });

        }
        private boolean isMuted = false;

        /**
         * Applies EdgeEffectTheme before inflating, then styles the top area. With the detail
         * toolbar on top, the icons are tinted, the toolbar and status bar are coloured by the
         * theme, custom-colour and grey settings, and the back button and title are hidden.
         * Otherwise the toolbar is hidden and the status bar becomes immersive and light. The
         * content view is pushed down by the status bar height.
         */
        @Override
        public void setContentView(int layoutResID) {

            setTheme(R.style.EdgeEffectTheme);
            super.setContentView(layoutResID);

            if (themeData == null) {
                themeData = (ThemeData) ReaderApplication.applicationContext;
            }
            if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                img_right_share.setVisibility(View.VISIBLE);
                if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                    if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor) {
                        tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img),
                                Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    }
                    mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                            Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img),
                            Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                }
                GradientDrawable drawable = new GradientDrawable();
                GradientDrawable pressDrawable = new GradientDrawable();
                // When the toolbar background is the theme colour, a custom detail colour wins if
                // it is switched on and non-zero; the status bar then follows it, unless
                // open_jrnsh_config keeps dialogColor.
                if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                    drawable.setColor(dialogColor);
                    int detail = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);

                    if (detail != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                        mToolbar.setBackgroundColor(detail);
                        mLineV.setBackgroundColor(detail);
                        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                            StatusBarUtils2.setStatusBarColor(this,dialogColor);
                        }else {
                            StatusBarUtils2.setStatusBarColor(this,detail);
                        }
                    } else {
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                        mToolbar.setBackgroundColor(dialogColor);
                    }
                } else {
                    int detail = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                    if (detail != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                        mToolbar.setBackgroundColor(detail);
                        mLineV.setBackgroundColor(detail);
                        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                            StatusBarUtils2.setStatusBarColor(this,dialogColor);
                        }else {
                            StatusBarUtils2.setStatusBarColor(this,detail);
                        }

                    } else {
                        drawable.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                        mToolbar.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                    }
                    StatusBarUtils2.setStatusBarColor(this, Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                    if (themeData.themeGray == 1) {
                        drawable.setColor(dialogColor);
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                    }
                }
                pressDrawable.setColor(getResources().getColor(R.color.icon_selector_press));
                if (themeData.themeGray == 1) {
                    mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.white)));
                    img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), mContext.getResources().getColor(R.color.white)));
                    tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), mContext.getResources().getColor(R.color.white)));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                    mLineV.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                } else if (mLeftIv != null) {
                    int backColor = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg);
                    int tintColor = getResources().getColor(R.color.white);
                    if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                        if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor) {
                            tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img),
                                    Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                        }
                        mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                                Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                        img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img),
                                Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    } else {
                        mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.gray_888888)));
                        img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), mContext.getResources().getColor(R.color.gray_888888)));
                    }
                }

                topToolbar.setFitsSystemWindows(false);
                topToolbar.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.GONE);
                tv_title.setVisibility(View.GONE);
                if (readApp.configBean.DetailsSetting.DetailTopSetting.isShowImageView) {
                    tvHomeImg.setVisibility(View.VISIBLE);
                } else {
                    tvHomeImg.setVisibility(View.GONE);
                }

            } else {
                topToolbar.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
                tvHomeImg.setVisibility(View.GONE);

                StatusBarUtils2.setImmersive(this);
                StatusBarUtils2.setLightMode(this);
            }

            // With the publish box, the box gets weight 2.5 and margins that depend on whether the
            // back button is visible, and the back image shrinks to 24 dp.
            if (readApp.configBean.DetailsSetting.news_details_show_publish_dialog) {
                ViewGroup.LayoutParams layoutParams = comment_publish_layout1.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    params.leftMargin = (backBtn.getVisibility() == View.VISIBLE) ? 0 : DensityUtils.dip2px(mContext, 8);
                    params.rightMargin = DensityUtils.dip2px(mContext, 4);
                    params.weight = 2.5f;
                    comment_publish_layout1.setLayoutParams(layoutParams);
                }
                ViewGroup.LayoutParams layoutParams_img = img_back.getLayoutParams();
                layoutParams_img.width = layoutParams_img.height = DensityUtils.dip2px(mContext, 24);
                img_back.setPadding(DensityUtils.dip2px(mContext, 5), 0, 0, 0);
                img_back.setLayoutParams(layoutParams_img);
            }
            DensityUtils.setTopMargin(vNewsDetailContent, readApp.staBarHeight);
        }

        /**
         * When loading is done, the status bar turns white if the toolbar is not on top. When
         * loading starts, the status bar goes light and the toolbar is recoloured as in
         * setContentView. The spinner, tinted with dialogColor, is shown or hidden on the UI
         * thread.
         */
        @Override
        public void setLoading(final boolean flag) {
            if (!flag) {
                if (!readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                    StatusBarUtils2.setStatusBarColorRes(this, R.color.white);
                }
            } else {
                StatusBarUtils2.setLightMode(this);
                if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                    if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                        int detail = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                        if (detail != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                            mToolbar.setBackgroundColor(detail);
                            mLineV.setBackgroundColor(detail);
                            StatusBarUtils2.setStatusBarColor(this, detail);
                        } else {
                            StatusBarUtils2.setStatusBarColor(this, dialogColor);
                            mToolbar.setBackgroundColor(dialogColor);
                            mLineV.setBackgroundColor(dialogColor);
                        }

                    } else {
                        int detail = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                        if (detail != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                            mToolbar.setBackgroundColor(detail);
                            mLineV.setBackgroundColor(detail);
                            StatusBarUtils2.setStatusBarColor(this, detail);
                        } else {
                            StatusBarUtils2.setStatusBarColor(this, Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                            mToolbar.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                            mLineV.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                        }
                    }
                    if (themeData.themeGray == 1) {
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                        mToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                        mLineV.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                    }
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nfProgressBar.setIndicatorColor(dialogColor);
                    nfProgressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            });
        }

        /**
         * Takes the title, image, id and column from a simple detail when one is given; a null
         * argument leaves the fields unchanged.
         */
        public void setNewsSimpleDetail(NewsSimpleDetail newsDetail) {
            this.newsDetail = newsDetail;
            if (newsDetail != null) {
                newsTitle = newsDetail.title;
                audioUrl2 = newsDetail.pic1;
                newsId = newsDetail.fileID;
                columnID = newsDetail.columnID;
            }
        }

        /**
         * Shows exactly one of the collect and uncollect buttons and gives the uncollect button a
         * dialogColor-tinted pressed icon.
         */
        public void showCollectBtn(boolean isCollectioned) {
            collectBtn.setVisibility(!isCollectioned ? View.VISIBLE : View.GONE);
            collectCancleBtn.setVisibility(!isCollectioned ? View.GONE : View.VISIBLE);
            //收藏背景切换
            Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_press)), dialogColor);
            BitmapDrawable bkgDrawable = new BitmapDrawable(bitmap);//转换成drawable
            collectCancleBtn.setBackgroundDrawable(bkgDrawable);
        }

        /**
         *  显示评论输入框
         */
        public void showCommitDialog() {
            // Guests who may not comment get the login flow, and accounts that need a phone get
            // the binding flow. Everyone else gets the comment sheet, shown only if the base class
            // created it.
            if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment){
                //未登录并且不开启游客评论
                new OneKeyLoginHelper(this,mContext,null);
            }else if (getAccountInfo()!=null&& getAccountInfo().getuType()>0&&StringUtils.isEmpty(getAccountInfo().getMobile())&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone){
                //部分登录手机号为空，需要去绑定手机号，之后才能发评论
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBingPhone",true);
                bundle.putBoolean("isChangePhone",false);
                new OneKeyLoginHelper(this,mContext,bundle,true);
            }else {
                showCommentComit(false);
                if (mMyBottomSheetDialog!=null){
                    mMyBottomSheetDialog.showDialog();
                }
            }
        }

        /**
         * The audio service reports a track: it takes over the voice controls and its title is
         * shown.
         */
        @Override
        public void showAudio(String newsTitle, String mediaUrl) {
            audioShown = true;
            voiceArticleTitle.setText(newsTitle);
        }

        /**
         * Updates the voice icon and informs the page through audioContrl with flag 1. Playing
         * this article, or playing with no binder, sends isCurPlaying true and
         * AudioService.currentDuration; playing another article sends false and 0. Pausing sends
         * false, with 0 for this article and the current duration for another.
         */
        @Override
        public void setPlayerPause(boolean isPlayer) {
            audioShown = true;
            if (isPlayer) {
                voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                voiceAnimation.start();
                isPlaying = true;
                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                audioDurationEvent.flag = 1;
                if (audioBinder != null && !audioBinder.getService().getAudioInfo().getFileId().equals("" + newsId)) {
                    audioDurationEvent.isCurPlaying = false;
                    audioDurationEvent.duration = "0";
                } else {
                    audioDurationEvent.isCurPlaying = true;
                    audioDurationEvent.duration = AudioService.currentDuration;
                }
                loadAudioDuration(audioDurationEvent);
                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);

            } else {
                voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                voiceAnimation.stop();
                isPlaying = false;
                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                audioDurationEvent.flag = 1;
                audioDurationEvent.isCurPlaying = false;
                if (audioBinder != null && audioBinder.getService().getAudioInfo().getFileId().equals("" + newsId)) {
                    audioDurationEvent.duration = "0";
                } else {
                    audioDurationEvent.duration = AudioService.currentDuration;
                }
                loadAudioDuration(audioDurationEvent);
                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
            }
        }

        /**
         * Opens the share dialog when a title exists. With mini-program sharing on, it continues
         * only while isMuted is true; it then frees the old screenshot and captures the window's
         * drawing cache. The crop height is the bitmap height minus the status bar, for example
         * 2400 - 80 = 2320. The dialog's font option applies, stores and caches a new index,
         * clamped to 3.
         */
        public void shareShow() {
            if (newsTitle != null && !newsTitle.equals("")) {
                if (readApp.configBean.ShareSetting.isShowWxMinProgram) {
                    if (isMuted) {
                        distroyWxBitmap(new MessageEvent(false,""));
                    } else {
                        return;
                    }
                    shareBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(),
                            getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
                    fullVideoView = getWindow().getDecorView().getRootView();
                    fullVideoView.setDrawingCacheEnabled(true);
                    fullVideoView.buildDrawingCache();
                    shareBitmap = fullVideoView.getDrawingCache();
                }
                String shareUrl = getShareUrl();
                int statusBarHeight = shareBitmap != null ? shareBitmap.getHeight() - getStatusBarHeight() : 0;
                NewShareAlertDialogRecyclerview dialog=null;
                dialog = new NewShareAlertDialogRecyclerview(mContext, newsTitle, columnID, columnFullName, newsAbstract, newsTag, "0"
                        , !StringUtils.isEmpty(mediaUrl) ? mediaUrl : audioUrl2, shareUrl, newsId + "", newsId + ""
                        , BitmapUtils.compressBitmap(BitmapUtils.cropBitmap(shareBitmap, statusBarHeight, true)), null);
                dialog.setup(this, false, 4);
                dialog.setFontSizeOption(true, isNewVersion(), new NewShareAlertDialogRecyclerview.OnFontSizeChangedListener() {
                    @Override
                    public void onFontSizeChanged(int fontSize) {
                        Logger2.debug("init data ", fontSize + "");
                        if (fontSize >= fontSizeKeys.length)
                            fontSize = fontSizeKeys.length - 1;
                        applyTextZoom(fontSizeKeys[fontSize]);
                        fontSizeIndex = fontSize;
                        mCache.put("detailFontSize", fontSize + "");
                    }
                });
                dialog.setShareType(isAudio ? "22" : articleType);
                if (audioDuration == 1)
                    dialog.hideShareItems();
                dialog.show();
                if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                    analytics.reportForward();
                }
            }
        }

        /**
         * Shows or hides the error layout on the UI thread and desaturates its image in the grey
         * theme.
         */
        @Override
        public void showError(final boolean isError, Throwable error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutError.setVisibility(isError ? View.VISIBLE : View.GONE);
                    if (isError && themeData.themeGray == 1) {
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                        errorIv.setColorFilter(filter);
                    }
                }
            });
        }

        /**
         * Shows the content on the UI thread whatever isShow is, so the false call in initData
         * does not hide it.
         */
        @Override
        public void showContentLayout(boolean isShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutNewDetal.setVisibility(View.VISIBLE);
                }
            });
        }


        /**
         * Reward dialog: the amount is shown rounded half-up to two places, so 0.666 shows as
         * 0.67. The input filter limits entry to digits and one dot, two decimals, ten characters
         * and a value of at most 10000.
         */
        public void showPayDialog() {
            final MaterialDialog builder = new MaterialDialog.MaterialDialogBuilder(mContext)
                    .customView(R.layout.home_pay_view2, false)
                    .cancelable(false)
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();
            // With no loaded response the amount stays the field's (default 0.66).
            payAmount = detailResponse != null ? detailResponse.praiseAmount : payAmount;
            if (builder.getWindow() != null) {
                builder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));
            }
            View dialogView = builder.getCustomView();
            if (dialogView != null) {
                ImageView iv = dialogView.findViewById(R.id.pay_view_iv);
                EditText editText2 = dialogView.findViewById(R.id.pay_view_amount_tv2);
                final EditText editText = dialogView.findViewById(R.id.pay_view_amount_tv);
                Double tempAmount = Double.parseDouble(payAmount);
                // 保留两位小数，四舍五入
                editText.setText(new BigDecimal(tempAmount).setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                editText.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Returns the text to insert: an empty string drops the input,
                        // dest.subSequence(dstart, dend) keeps the replaced range unchanged, and
                        // the last line accepts. A deletion (empty source) is passed through.
                        String sourceText = source.toString();
                        String destText = dest.toString();

                        //验证删除等按键
                        if (TextUtils.isEmpty(sourceText)) {
                            return "";
                        }
                        amountPattern = Pattern.compile("([0-9]|\\.)*");
                        Matcher matcher = amountPattern.matcher(source);

                        //若为小数点
                        if (destText.contains(".")) {
                            // Once the amount holds a dot, non-digit input and a second dot are
                            // refused, as is anything that pushes the value above 10000.
                            if (!matcher.matches()) {
                                return "";
                            } else {
                                if (".".equals(source)) {
                                    return "";
                                }
                            }
                            //金额带小数点的
                            if (Double.parseDouble(destText + sourceText) > 10000.00) {
                                return dest.subSequence(dstart, dend);
                            }

                            //验证小数点精度，保证小数点后2位
                            int index = destText.indexOf(".");

                            // An insertion in the whole-number part is refused if the result
                            // exceeds 10000. An insertion after the dot is refused once two
                            // decimals exist, so '12.35' takes no more digits.
                            int len = dend - index;
                            if(dest.toString() != null && dest.toString().length() > 0 && dest.toString().contains(".")){
                                String result[] = dest.toString().split("\\.");
                                if(dstart <= dest.toString().indexOf(".")){

                                    if(dend > 0){
                                        if (Double.parseDouble(result[0].substring(0, dend - 1) + sourceText + result[0].substring(dend - 1, result[0].length())) > 10000.00) {
                                            return "";
                                        }
                                    }
                                }else{
                                    if(result.length > 1 && result[result.length-1].length() >= 2){

                                        return "";
                                    }
                                }
                            }
                            if (len > 10) {
                                return dest.subSequence(dstart, dend);
                            }
                        } else {
                            //如果第一个字符是小数点的情况
                            if(source.equals(".") && dest.toString().length() == 0){
                                // When the source equals '.' and the field is empty, '0.' is
                                // inserted instead.
                                return "0.";
                            }

                            if(dest.toString() != null && dest.toString().length() > 0 && Double.parseDouble(dest.toString()) > 10000.00){
                                return "";
                            }

                            String result[] = dest.toString().split("\\.");
                            if(dstart <= dest.toString().indexOf(".")){
                                if(dest.toString() != null && dest.toString().length() > 0 && Double.parseDouble(dest.toString()) > 10000.00){
                                    return dest.subSequence(dstart, dend);
                                }
                            }else{
                                if(result.length > 1 && result[result.length-1].length() >= 2){
                                    return "";
                                }else{
                                    // A dot that would leave more than two digits after it is
                                    // refused: in '12345' with the cursor after the 1, four digits
                                    // would follow.
                                    if(source.equals(".") && dest.toString().length() - dstart > 2){

                                        return "";
                                    }
                                }
                            }
                        }
                        // Final checks: more than ten characters, or a value above 10000, keeps
                        // the old text, so '10000' plus '1' is refused.
                        if ((destText + sourceText).length() > 10) {
                            return dest.subSequence(dstart, dend);
                        }
                        if (Double.parseDouble(destText + sourceText) > 10000.00) {
                            return dest.subSequence(dstart, dend);
                        }
                        return dest.subSequence(dstart, dend) + sourceText;
                    }
                }});
                ImageView close = dialogView.findViewById(R.id.pay_view_close_iv);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                final TextView sure = dialogView.findViewById(R.id.pay_view_sure_tv);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Commas are removed by splitting and joining. An amount of zero or less
                        // shows a toast. An amount up to 9999.99 closes the dialog and asks a
                        // guest to log in. 10000 leaves the dialog open without a message.
                        String amount = editText.getText().toString().trim();
                        if (!StringUtils.isEmpty(amount)) {
                            payAmount = amount;
                            if (payAmount.contains(",")) {
                                payAmount.replaceAll("\\,", "");
                                String[] sourceArray = payAmount.split("\\,");
                                String str = "";
                                for (String aSourceArray : sourceArray) {
                                    str += aSourceArray;
                                }
                                payAmount = str;
                            }
                            double praiseAmount = Double.valueOf(payAmount);
                            if (praiseAmount <= 0) {
                                ToastUtils.show(mContext.getResources().getString(R.string.pay_no_amount_tip));
                            } else if (praiseAmount > 0 && praiseAmount <= 9999.99) {
                                builder.dismiss();

                                if (getAccountInfo()== null) {
                                    Bundle b = new Bundle();
                                    b.putBoolean("isdetail", true);
                                    b.putBoolean("isRedirectLogin", true);
                                    new OneKeyLoginHelper(NewsDetailActivity.this, mContext, b);
                                }
                            }
                        } else {
                            ToastUtils.show(mContext.getResources().getString(R.string.pay_no_amount_tip));
                        }
                    }
                });
                TextView cancel = dialogView.findViewById(R.id.pay_view_cancel_tv);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                if (themeData.themeGray == 1) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    iv.setColorFilter(new ColorMatrixColorFilter(cm));
                    editText.setTextColor(mContext.getResources().getColor(R.color.one_key_grey));
                    editText2.setTextColor(mContext.getResources().getColor(R.color.one_key_grey));
                }
                cancel.setTextColor(dialogColor);
                sure.setTextColor(dialogColor);
            }
            // The key listener returns false for every key, so every key gets the dialog's default
            // handling.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (event.getRepeatCount() == 0) {

                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Shows exactly one of the like and unlike buttons and gives the unlike button a
         * dialogColor-tinted pressed icon.
         */
        public void showPriseBtn(boolean isPrise) {
            praiseBtn.setVisibility(isPrise ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isPrise ? View.VISIBLE : View.GONE);

            Bitmap bm = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_press));
            bm = BitmapUtils.tintBitmap(bm, dialogColor);

            final BitmapDrawable mAccessoryBmpDrawable = new BitmapDrawable(bm);

            praiseCancleBtn.setBackgroundDrawable(mAccessoryBmpDrawable);
        }

        /**
         * Methods the page calls through the tts_text name; those that touch views or TTS state
         * post their work to the UI thread.
         */
        public class JsBridge {

            /**
             * Passes the page's detail JSON to parseDetailResponse; blank input is ignored.
             */
            @JavascriptInterface
            public void getJsonStr(final String str) {
                if (StringUtils.isBlank(str)) {
                    return;
                }
                parseDetailResponse(str);
            }

            /**
             * The page reports touches on its own element; while it does, the left swipe to
             * comments is turned off.
             */
            @JavascriptInterface
            public void androidTouch(boolean isTouch) {
                touch = !isTouch;
            }

            /**
             * Older text path. The text is split into paragraphs on '&&', each paragraph into
             * sentences on ; 。 ？ ！ ? !, and each punctuation mark found is added back to its
             * sentence in order. 'A。B！&&C' gives sentences 'A。' and 'B！' in paragraph 0 and 'C' in
             * paragraph 1. Non-empty trimmed sentences go to sentenceList and segmentList, and
             * paragraphs to contentList; all three lists are appended to, not cleared.
             */
            @JavascriptInterface
            public void getTTSText(final String text) {

                runOnUiThread(new Runnable() {  //在主线程中刷新UI
                    @Override
                    public void run() {

                        Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-get Js TTS Text-" + text);

                        String jsText = text;
                        Pattern pattern = Pattern.compile("[;。？！?!]");

                        //string数组
                        TtsManager.getInstance().paragraphs = jsText.split("&&");
                        for (int p = 0; p < TtsManager.getInstance().paragraphs.length; p++) {
                            String str = TtsManager.getInstance().paragraphs[p];
                            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-str---------tts:" + str);
                            String str2 = str;
                            Matcher matcher = pattern.matcher(str2);
                            String[] strs = pattern.split(str2);
                            if (strs.length > 0) {
                                for (int j = 0; j < strs.length; j++) {
                                    if (matcher.find()) {
                                        strs[j] += matcher.group();
                                    }
                                }
                            }
                            for (int i = 0; i < strs.length; i++) {
                                String strSingle = null;
                                if (strs[i] != null) {
                                    strSingle = strs[i].trim();
                                }

                                if (strSingle != null && (!StringUtils.isEmpty(strSingle.trim()))) {
                                    Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-strttsSingle------:" + strSingle.trim());
                                    TtsSegment segment = new TtsSegment(p + "", strSingle.trim());
                                    TtsManager.getInstance().sentenceList.add(strSingle.trim());
                                    TtsManager.getInstance().segmentList.add(segment);
                                }
                            }
                            if (!StringUtils.isEmpty(str)) {
                                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-strtts:" + str);
                                TtsManager.getInstance().contentList.add(str);
                            }
                        }
                        for (String segStr : TtsManager.getInstance().contentList) {
                            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-tts-content:" + segStr);
                        }
                    }
                });
            }

            /**
             * Receives the sentence array from the extraction script. Every piece is appended to
             * ttsTextList on each call. contentList is filled only while its size differs from the
             * array length: an empty list and three pieces end with three entries, and a second
             * call with three pieces adds none.
             */
            @JavascriptInterface
            public void getTTSTextNew(final String[] text) {

                runOnUiThread(new Runnable() {  //在主线程中刷新UI
                    @Override
                    public void run() {

                        Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-get Js TTS Text-" + text);

                        if (text != null && text.length > 0) {
                            for (int pp = 0; pp < text.length; pp++) {
                                if (TtsManager.getInstance().contentList.size() != text.length) {  //表示还未添加过到集合
                                    TtsManager.getInstance().contentList.add(text[pp]);
                                }
                                ttsTextList.add(text[pp]);

                            }
                        }

                    }
                });
            }

            /**
             * Replaces jsTag with the page's selector list for the next extraction; blank input is
             * ignored.
             */
            @JavascriptInterface
            public void getJsTag(String jsTag) {
                if (StringUtils.isBlank(jsTag)) {
                    return;
                }
                NewsDetailActivity.this.jsTag = jsTag;
            }

            /**
             * The page asks to stop playback: AudioPlayerManager stops, forceStopVoice is set, and
             * either the audio service or TTS is paused.
             */
            @JavascriptInterface
            public void pauseTtsPlay() {

                runOnUiThread(new Runnable() {  //在主线程中刷新UI
                    @Override
                    public void run() {

                        AudioPlayerManager.setPlaying(false); //暂停音频

                        forceStopVoice = true;
                        if (audioShown) {
                            if (audioBinder != null) {
                                audioBinder.getService().pause();
                            }
                        } else {
                            pauseVoicePlayback();
                        }
                    }
                });

            }

            /**
             * Opens the reporter details for the page's JSON; a parse failure is printed and
             * nothing opens.
             */
            @JavascriptInterface
            public void jumpReportDetail(String str) {
                if (StringUtils.isBlank(str)) {
                    return;
                }
                try {
                    BaoLiaoReporterBean currentReporterBean = BaoLiaoReporterBean.objectFromData(str);
                    Intent intent = new Intent();
                    intent.putExtra("currentReporterBean", currentReporterBean);
                    intent.setClass(mContext, ReporterViewPagerDetailsActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Type 0 opens the user's home page; any other type opens a report on that user unless
             * it is the current user. userID falls back to the current uid from the common
             * parameters, so a missing id with a type other than 0 does nothing.
             */
            @JavascriptInterface
            public void jumpIndexOrReport(final String type, final String str) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap<String, String> params = ApiUrls.getCommonParams();
                            org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                            String account = jsonObject.optString("userID", params.get("uid"));
                            if ("0".equals(type)) {
                                ShareHelper.openUserHome(NewsDetailActivity.this.mContext, account, 4, 0);
                            } else {
                                if (account.equals(params.get("uid"))) {
                                    return;
                                }
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("target", "1");
                                bundle.putString("targetID", account);
                                bundle.putString("targetType", "0");
                                bundle.putString("columnID", "0");
                                bundle.putString("reportTitle", "");
                                intent.putExtras(bundle);
                                intent.setClass(NewsDetailActivity.this.mContext, ReportActivity.class);
                                NewsDetailActivity.this.mContext.startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

        /**
         * This screen opens without login.
         */
        protected boolean needsLogin() {
            return false;
        }

        @Override
        public void showToast(String content) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(content);
                }
            });
        }

        @Override
        public void stopandKillAudio() {
            audioShown = false;
            layoutVoice.setVisibility(View.GONE);
        }

        @Override
        public void initAudioList(boolean glideLoad, ArrayList<HashMap<String, String>> arrayList) {
        }

        /**
         * Consumes touches on tv_text_shoutu so they do not pass through to the views beneath.
         */
        @OnTouch(R.id.tv_text_shoutu)
        public boolean onTouchEvent(View v) {
            return true;
        }

        public void getArticleStatDy(ArticleStatDyBean bean) {

        }

        /**
         * Returns false so the WebView keeps handling touches; the pinch logic lives in
         * dispatchTouchEvent.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        public void onItemClick(View v) {

        }

        /**
         * Passes the new follow status to the page's userReportChangeFollow.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void updateH5FollowStatus(com.galvovex.pgcm.common.EventMessages.FollowStatusEvent event) {
            if (event != null) {
                String h5FollowStatus = "javascript: userReportChangeFollow(" + event.followStatus + ")";
                mWebView.loadUrl(h5FollowStatus, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }
        }

        /**
         * Sticky, so an event posted before this screen registered is still delivered; only an
         * event with refresh true calls the page's subChangeTog.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void subFreshH5(com.galvovex.pgcm.common.EventMessages.SubFreshEvent event) {
            if (!event.refresh)
                return;

            if (mWebView != null) {
                isPageRendered = false;
                mWebView.loadUrl("javascript: subChangeTog()", WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }
        }

        // 朗读按钮：未开始则从头播放，播放中暂停，暂停中继续
        public void ttsPlayController() {
            // Does nothing before the engine is initialized. Once started, it toggles between
            // pause and resume based on isSpeaking. Otherwise it starts from sentence 0, or, with
            // no sentences, hides the voice bar, stops and shows a toast.
            if (TtsManager.getInstance().isInitialized) {
                if (TtsManager.getInstance().isStarted) {
                    if (TtsManager.getInstance().isSpeaking) {
                        Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "--tts - pause");
                        TtsManager.getInstance().pause();
                    } else {
                        Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "--tts - resume");
                        TtsManager.getInstance().resume();
                    }
                } else {
                    Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "--tts - start paly");
                    TtsManager.getInstance().currentIndex = 0;
                    if (TtsManager.getInstance().currentIndex <= TtsManager.getInstance().sentenceList.size()
                            && TtsManager.getInstance().sentenceList.size() > 0) {
                        Logger2.debug(BaseAppCompatActivity.TAG,
                                BaseAppCompatActivity.TAG + ",currentTTSContent:" + TtsManager.getInstance().currentTtsContent);
                        TtsManager.getInstance().startSpeaking();
                    } else {
                        layoutVoice.setVisibility(View.GONE);
                        TtsManager.getInstance().stop();
                        ToastUtils.show(getResources().getString(R.string.detail_nothave_playcontent));
                    }
                }
            }
        }

        /**
         * These view callbacks are empty; loading, errors and network changes are shown through
         * setLoading, showError(boolean, Throwable) and the WebView client instead.
         */
        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showNetError() {
        }

        @Override
        public void showException(String msg) {
        }

        @Override
        public void showError(String errorMsg) {
        }

        @Override
        public void onNetConnected(NetworkUtils.NetType type) {
        }

        @Override
        public void onNetDisConnect() {
        }

        @Override
        protected void initData2(Bundle bundle) {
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
        protected boolean useEventBus() {
            return true;
        }

        @Override
        protected boolean isTranslucent() {
            return true;
        }

        protected boolean isApplyKitKatTranslucency() {
            return false;
        }

        @Override
        protected String getTitleText() {
            return null;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_newdetail;
        }

        @Override
        protected int getOlderLayoutId() {
            return R.layout.activity_newdetail_older;
        }
}
}
