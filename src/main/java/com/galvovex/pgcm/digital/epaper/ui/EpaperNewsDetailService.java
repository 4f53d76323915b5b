/*
 * Shows one e-paper article in a nested activity. A local HTML template is loaded into a WebView,
 * and the screen adds share, praise, collect, comment, pinch font zoom and sentence-by-sentence
 * speech playback around it. The outer Service has no work of its own: the activity starts it in
 * initViews and stops it in onDestroy, so its lifetime follows the screen. initData leads to
 * loadData, which asks a NewsDetailParams presenter for the article and its counts. The
 * NewsDetailView callbacks refreshView and getArticleStatCount take those results: the first
 * builds and loads the template URL, the second fills counts and flags. After each page finish,
 * the paragraph text is pulled back through the tts_text JavaScript bridge and split into
 * sentences. The synthesizer then speaks them one at a time, and its listener advances a shared
 * index and highlights the current sentence in the page.
 */
package com.galvovex.pgcm.digital.epaper.ui;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.bean.QRCodeBean;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.ArticleWebViewClient;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.common.EventMessages.MessageEvent;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.newsdetail.presenter.NewsDetailParams;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.ImageViewActivity;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.ArticleStatDyBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.bean.TtsSegment;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.tencent.smtt.sdk.TbsVideo;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service with no binder and no command handling beyond a log line. Its only role is to exist
 * while EpapaerNewsDetailActivity has started it.
 */
public class EpaperNewsDetailService extends Service {

    /**
     * Returning null means bind requests get no binder, so this service is only ever used through
     * startService and stopService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        // START_NOT_STICKY asks the system not to recreate the service if it is killed, so it is
        // not restarted on its own after the activity is gone.
        return START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Article activity. It implements NewsDetailView so a presenter attached in loadData has a
     * view to report to, and View.OnTouchListener so it can be set on the WebView. Most behaviour
     * is driven by fields shared between onClick, the WebView clients, the TtsBridge callbacks and
     * synthesizerListener.
     */
    public static class EpapaerNewsDetailActivity extends BaseActivity implements NewsDetailView, View.OnTouchListener{

        /**
         * Static, so every instance of this activity shares it. refreshView rewrites it, and the
         * Runnable posted there reads it when it finally runs, not when it was posted.
         */
        private static String templateUrl = "";
        public static int fontSizeZoomRange = 5;

        @BindView(R.id.ll_detail_tts)
        LinearLayout llDetailTTS;
        @BindView(R.id.tv_detail_tts_play_pause_resume)
        TextView tvDetailTTSPlayPauseResume;
        @BindView(R.id.icon_iv_voice)
        ImageView iconVoice;
        @BindView(R.id.voice_btn_play_pause)
        ImageView voiceBtnPlayPause;
        @BindView(R.id.voice_tv_acticletitle)
        public TypefaceTextView voiceArticleTitle;
        @BindView(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;
        @BindView(R.id.img_btn_detail_share)
        public ImageButton shareBtn;
        @BindView(R.id.img_right_share)
        ImageView img_right_share;
        @BindView(R.id.lldetail_back)
        public LinearLayout backBtn;
        @BindView(R.id.img_detail_praise)
        public ImageButton praiseBtn;
        @BindView(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;
        @BindView(R.id.img_btn_detail_collect)
        public ImageButton collectBtn;
        @BindView(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;
        @BindView(R.id.layout_error)
        public LinearLayout layoutError;
        @BindView(R.id.error_iv)
        ImageView errorIv;
        @BindView(R.id.layout_voice)
        LinearLayout layoutVoice;

        @BindView(R.id.layout_firstshow)
        public ViewStub firtshowTipsLayout;

        /**
         * Assigned only in initViews, when the first-show ViewStub is inflated because cache key
         * "1" is not yet "1". hideFirstTips is only scheduled under that same condition.
         */
        public RelativeLayout layout_firsttips;
        @BindView(R.id.layout_praise)
        public LinearLayout layout_praise;

        @BindView(R.id.nf_pb_progress)
        public AVLoadingIndicatorView nfProgressBar;

        @BindView(R.id.img_btn_commont_viewer)
        ImageButton imgBtnCommontViewer;
        @BindView(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;
        @BindView(R.id.tv_detail_comment_num)
        public TypefaceTextView commentNumTV;
        @BindView(R.id.tv_detail_share_count_num)
        public TextView tv_detail_share_count_num;

        @BindView(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;
        @BindView(R.id.webview_detail)
        public BaseWebview mWebView;


        @BindView(R.id.top_toolbar)
        View topToolbar;

        @BindView(R.id.tv_home_title)
        TextView tv_title;

        @BindView(R.id.tv_home_img)
        ImageView tvHomeImg;

        @BindView(2131297502)
        ImageView mLeftIv;


        @BindView(R.id.share_parent_layout)
        public LinearLayout share_parent_layout;

        @BindView(R.id.collect_parent_layout)
        FrameLayout collectParentLayout;

        @BindView(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;

        /**
         * Top padding of this view is set to the status bar height at the end of setContentView.
         */
        @BindView(R.id.v_digital_news_detail_content)
        View vDigitalNewsDetailContent;//根布局，处理沉浸式状态栏
        /**
         * Created in initData only when MaidianSDK.use_news_analytics is on. shareShow,
         * priseOperator and onDestroy test the same flag before calling it.
         */
        private NewsAnalytics analyticsHelper;

        MaidianPresenter statsPresenter;
        /**
         * Seconds since the epoch, taken in initViews. onDestroy subtracts it from the exit time
         * to report how long the page was viewed.
         */
        long pageStartTime;
        /**
         * Re-read from iconVoice before every start or stop, so it always drives the drawable
         * currently shown in the voice bar.
         */
        AnimationDrawable voiceAnimation;

        /**
         * Fraction of the page scrolled, from 0 to 1, cut to at most four characters in the scroll
         * listener and passed to onPageExit in onPause.
         */
        float scrollProgress;
        /**
         * Largest scroll offset in pixels: content height times WebView scale, minus the visible
         * height. It is recomputed on every scroll event.
         */
        float maxScrollY;
        /**
         * Kept in a field so hideFirstTips can remove the delayed auto-hide when the tips are
         * closed some other way.
         */
        Runnable hideTipsTask;

        public String articleType;
        private ArrayList<HashMap<String, String>> paragraphMaps;
        private String paperId;
        /**
         * Restored from saved state. When true, refreshStatsView hides the share area whatever the
         * article or stats flags say.
         */
        private boolean parentCloseShare;

        private String newsUrl;//加载到webView的地址
        private int newsId;

        private String newsTitle;
        private String leftImageUrl;
        private String sharePicUrl;

        /**
         * Whether the current user is shown as having praised. It is set from stats and from
         * PraiseStore, and the praise click only acts while it is false.
         */
        private boolean hasPraised;
        private int praiseCount;
        private int columnId;

        private String columnFullName;
        private String articleVersion;
        /**
         * Distance between the two fingers when the second one lands; compared with
         * touchEndDistance in dispatchTouchEvent.
         */
        private double touchStartDistance;
        private double touchEndDistance;

        /**
         * Parallel to fontSizeKeys: the same index gives the label toasted to the user and the key
         * passed to setWebTextZoom. The index (0 to 3) is what mCache stores under
         * "detailFontSize".
         */
        private String[] fontSizeLabels;
        private String[] fontSizeKeys;

        /**
         * Set by refreshView and by parseNewsJson. The speech buttons do nothing while it is null.
         */
        private NewsDetailResponse newsDetail;

        NewsDetailParams newsDetailPresenter;
        Column column;
        /**
         * Latest stats from getArticleStatCount. refreshStatsView and refreshView read its share
         * closure and comment count, and it is passed to ImageViewActivity.
         */
        private ArticalStatCountBean articleStatCount;

        /**
         * Created only after a clientplayvoice link is tapped with privacy consent; every speech
         * method checks it for null first.
         */
        private SpeechSynthesizer ttsSynthesizer;
        private SharedPreferences ttsPreferences;
        /**
         * Created in the constructor, so it is bound to the Looper of the thread building the
         * activity; used to post and remove the first-tips auto-hide.
         */
        private Handler uiHandler;

        //TTS相关参数
        private boolean ttsEnabled;
        /**
         * False while parseTtsParagraphs runs and true afterwards; the play controls ignore taps
         * while it is false.
         */
        private boolean ttsReady;
        /**
         * True from the start of a speech session until stopTts. It stays true while paused, which
         * is what lets a tap resume instead of restarting.
         */
        private boolean ttsPlaying;
        /**
         * True only while audio is actually being produced. It turns false on pause, so ttsPlaying
         * with !ttsSpeaking means paused.
         */
        private boolean ttsSpeaking;
        private String voiceName;
        private int ttsBufferPercent;
        private int ttsSpeakPercent;
        private String ttsEngineType;
        /**
         * Whole paragraph texts in page order, used by highlightTtsText to find the character
         * range of the current sentence.
         */
        private List<String> paragraphTexts;
        /**
         * Sentences to speak, in order; currentSegmentIndex indexes into it.
         */
        private List<String> ttsSegments;
        /**
         * Same length and order as ttsSegments, each entry also recording the index of the
         * paragraph the sentence came from, so an index is valid in both lists.
         */
        private List<TtsSegment> ttsSegmentBeans;
        private String currentTtsSegment;
        /**
         * Index of the sentence being spoken. It is moved forward by
         * synthesizerListener.onCompleted and reset to 0 by stopTts and by each fresh start.
         */
        private int currentSegmentIndex;
        /**
         * Index of the p element inside doc-content-div that the highlight script wraps.
         */
        private int currentParagraphIndex;
        private int fromGetui;
        /**
         * Paragraph and sentence positions where the last highlight match was found. The next
         * search starts there, so a sentence repeated in the text matches its later occurrence
         * instead of the first one.
         */
        private int searchParagraphIndex;
        private int searchSegmentIndex;
        private boolean initTTSSETIing;
        private int btnClickCount;
        private int ttsAllValue;
        private int scrollHeight;

        private String shareAbstract;
        /**
         * For praiseHidden, shareHidden and commentHidden, 1 means the control is hidden. They are
         * set from article flags and config overrides in parseNewsJson and applied in
         * refreshStatsView.
         */
        private int praiseHidden;
        private int shareHidden;
        private int commentHidden;
        private int commentCount;
        public boolean isLoginReturn;//webview从登录返回

        /**
         * Screenshot used as the image of the share dialog. It is recycled by distroyWxBitmap,
         * together with shareRootView whose drawing cache produced it.
         */
        private Bitmap shareBitmap;
        private View shareRootView;
        /**
         * Set in onPageFinished; shareShow refuses to take a screenshot, or open the dialog,
         * before the page has loaded once.
         */
        private boolean pageLoaded;
        private int shareCount;
        /**
         * Raw praise count from the server, without the local adjustments applied to praiseCount;
         * showPriseBtn uses it to decide whether the number should appear.
         */
        private int cachedPraiseCount;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves every touch to the WebView's own handling; pinch zoom is
            // handled in dispatchTouchEvent instead.
            return false;
        }

        @Override
        public void onNetConnected(NetworkUtils.NetType type) {

        }

        @Override
        public void onNetDisConnect() {

        }

        public void onItemClick(View view) {

        }

        @Override
        protected boolean isTranslucent() {
            return false;
        }

        @Override
        protected boolean isToolbarEnabled() {
            return true;
        }

        protected boolean isImmersiveMode() {
            return true;
        }

        /**
         * Reports a non-zero initialisation code from the speech synthesizer as a toast; code 0
         * passes silently.
         */
        private InitListener initListener = new InitListener() {

            @Override
            public void onInit(int code) {
                Logger2.e(TAG, "InitListener init() code = " + code);
                if (code != 0) {
                    ToastUtils.show("初始化失败,错误码：" + code);
                }
            }
        };

        /**
         * Drives playback sentence by sentence: each completed sentence advances
         * currentSegmentIndex and starts the next, and begin, pause and resume keep the two state
         * flags and the button text in step.
         */
        private SynthesizerListener synthesizerListener = new SynthesizerListener() {

            @Override
            public void onSpeakBegin() {
                Logger2.debug(TAG, TAG + "--tts - start - play-mTtsListener");
                // A sentence starting sets both flags, which moves the play controls into the
                // pause position.
                ttsPlaying = true;
                ttsSpeaking = true;
                setPlayButtonText(getResources().getString(R.string.detail_pause));
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos,
                                         String info) {
                // Stored only; nothing in this activity reads the buffer percentage.
                ttsBufferPercent = percent;
            }

            @Override
            public void onCompleted(SpeechError error) {

                // A null error means the sentence finished normally; the old highlight is removed
                // before the next sentence gets its own.
                if (error == null) {
                    Logger2.debug(TAG, TAG + ",onCompleted-currentIndexP:" + currentSegmentIndex + " ,sum: " + (paragraphTexts.size() - 1));
                    clearTtsHighlight();
                    //播放下一个段落
                    if (++currentSegmentIndex <= ttsSegments.size() - 1) {
                        playNextTtsSegment();
                    } else {
                        ttsPlaying = false;
                        // Resetting the search positions lets a later session highlight from the
                        // first paragraph again.
                        searchSegmentIndex = 0;
                        searchParagraphIndex = 0;
                        setPlayButtonText(getResources().getString(R.string.detail_playing));
                        layoutVoice.setVisibility(View.GONE);
                        stopTts();
                    }
                } else {
                    //播放失败
                    ToastUtils.show(error.getPlainDescription(true));
                }
                // Cleared after both branches, including the one that just started the next
                // sentence; onSpeakBegin for that sentence sets it back to true.
                ttsPlaying = false;
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }

            @Override
            public void onSpeakPaused() {
                Logger2.debug(TAG, TAG + "--tts - start - pause-mTtsListener");
                // Leaves ttsPlaying alone, so the session is kept and the next tap resumes.
                ttsSpeaking = false;
                setPlayButtonText(getResources().getString(R.string.detail_going));
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {

                // Stored only; highlighting is per sentence, not per percent of progress.
                ttsSpeakPercent = percent;
                Logger2.debug(TAG, TAG + "--tts -onSpeakProgress,percent:" + percent + ",beginPos:" + beginPos + ",endPos:" + endPos);
            }

            @Override
            public void onSpeakResumed() {
                Logger2.debug(TAG, TAG + "--tts - start - resume-mTtsListener");
                ttsSpeaking = true;
                setPlayButtonText(getResources().getString(R.string.detail_pause));
            }
        };


        /**
         * Restores article identity and share data from the saved bundle, then lets a
         * magic_window_id intent extra replace newsId.
         */
        @Override
        protected void readArguments(Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                parentCloseShare = savedInstanceState.getBoolean("parent_close_share");

                paperId = savedInstanceState.getString("paperID");
                newsTitle = savedInstanceState.getString("news_title");
                columnId = savedInstanceState.getInt("column_id");
                newsId = savedInstanceState.getInt("news_id");
                leftImageUrl = savedInstanceState.getString("leftImageUrl");
                shareAbstract = savedInstanceState.getString("news_abstract");
                praiseCount = savedInstanceState.getInt("countPraise");
                columnUrl = savedInstanceState.getString("column_url");
                articleVersion = savedInstanceState.getString("article_version");
                // Only overwritten when the key exists, so the constructor's empty default
                // survives otherwise.
                if (savedInstanceState.containsKey("columnFullName"))
                    columnFullName = savedInstanceState.getString("columnFullName");
                // Defaults to an empty string, so the isEmpty checks fall back to leftImageUrl for
                // the share image.
                sharePicUrl = savedInstanceState.getString("share_pic", "");
            }

            Intent intent = getIntent();
            try {
                column = (Column) savedInstanceState.getSerializable("Column");
                // Used only when present, not the literal text "null" (any case) and not empty;
                // parseInt throws on non-numeric text, and the catch below absorbs it, leaving
                // newsId as it was.
                String magicWindowId = intent.getStringExtra("magic_window_id");
                if (magicWindowId != null && !magicWindowId.equalsIgnoreCase("null") && magicWindowId.length() > 0) {
                    newsId = Integer.parseInt(magicWindowId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String columnUrl;

        /**
         * Registered on the WebView under the name tts_text in initViews, which is the name the
         * script in requestTtsText calls. Both methods move their work to the UI thread with
         * runOnUiThread before touching fields or views.
         */
        public class TtsBridge {

            @JavascriptInterface
            public void getTTSText(final String ttsText) {
                EpapaerNewsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores calls unless the WebView shows the local template or a page
                        // under the server base URL, so other pages loaded in the same WebView
                        // cannot feed it text.
                        if (!isArticlePage()) {
                            return;
                        }
                        Logger2.debug(TAG, TAG + "-get Js TTS Text-" + ttsText);
                        String wer = ttsText;
                        // Paragraphs arrive joined with "&&" by the page script; sentences are
                        // then cut at the Chinese and ASCII stop, question and exclamation marks
                        // and at semicolons.
                        Pattern patternToBreak = Pattern.compile("[;。？！?!]");
                        String regex = "&&";
                        String[] strTTS = wer.split(regex);
                        if (strTTS != null && strTTS.length > 0) {
                            for (int i = 0; i < strTTS.length; i++) {
                                String strtts = strTTS[i];

                                // The matcher walks the same paragraph, so the j-th delimiter it
                                // finds is appended to the j-th piece. For example "Hi! Ok?"
                                // splits to "Hi" and " Ok", which become "Hi!" and " Ok?".
                                Matcher matcher = patternToBreak.matcher(strtts);
                                String[] strtsSingle = patternToBreak.split(strtts);
                                //把断句符号补回到每个句子末尾
                                if (strtsSingle.length > 0) {
                                    for (int j = 0; j < strtsSingle.length; j++) {
                                        if(matcher.find()){
                                            strtsSingle[j] = strtsSingle[j] + matcher.group();
                                        }
                                    }
                                }
                                if (strtsSingle.length > 0) {
                                    for (int j = 0; j < strtsSingle.length; j++) {
                                        String sttsS = null;
                                        // Pieces are trimmed and blank ones skipped. Each kept
                                        // sentence is added to both lists at the same position,
                                        // with the loop index i recorded as its paragraph index in
                                        // string form.
                                        if(strtsSingle[j]!=null) sttsS = strtsSingle[j].trim();
                                        if (sttsS != null && !StringUtils.isEmpty(sttsS.trim())) {
                                            Logger2.debug(TAG, TAG + "-strttsSingle:" + sttsS);
                                            TtsSegment aBean = new TtsSegment(i+"",sttsS);
                                            ttsSegments.add(sttsS);
                                            ttsSegmentBeans.add(aBean);
                                        }
                                    }
                                }

                                Logger2.debug(TAG, TAG + "-strtts:" + strtts);
                                // The untrimmed paragraph is kept too, because highlightTtsText
                                // searches these texts for each sentence.
                                paragraphTexts.add(strtts);
                            }
                        }
                    }
                });
            }

            @JavascriptInterface
            public void getJsonStr(final String resultStr) {

                // Blank payloads are dropped here, before posting, so parseNewsJson never sees
                // them.
                if (StringUtils.isBlank(resultStr))
                    return;

                EpapaerNewsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isArticlePage()) {
                            return;
                        }
                        parseNewsJson(resultStr);
                    }
                });
            }

        }

        /**
         * Returns false when there is no WebView or no URL yet. Otherwise it checks the URL prefix
         * against the same template directory refreshView builds and against the server base URL.
         */
        private boolean isArticlePage() {
            if (mWebView == null) {
                return false;
            }
            String url = mWebView.getUrl();
            if (url == null) {
                return false;
            }
            String templateDir = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
            String serverBase = ServerConfig.getInstance().getBaseUrl() + "/";
            return url.startsWith(templateDir) || url.startsWith(serverBase);
        }

        /**
         * Injects a script that reads innerText from every p inside doc-content-div, joins the
         * texts with "&&" and hands the result to tts_text.getTTSText. The reply arrives later
         * through TtsBridge, not as a return value here.
         */
        private void requestTtsText() {

            if (DeviceUtils.isKitKatOrAbove()) {
                String jsonStr = new StringBuilder().append("function doGetTTSText(){\nvar pTextArr = new Array();\nvar doc_content_div_element = document.getElementById('doc-content-div');\nvar paras = doc_content_div_element.getElementsByTagName('p');")
                        .append("for (var i=0;i< paras.length;i++){var pText = paras[i].innerText;if(pText != null){pTextArr.push(pText);}}\nvar wer = pTextArr.join('&&');\ntts_text.getTTSText(wer)\n}doGetTTSText()")
                        .toString();
                mWebView.evaluateJavascript(jsonStr, null);
            } else {
                String jsonStr = new StringBuilder().append("javascript:")
                        .append("function doGetTTSText(){\nvar pTextArr = new Array();\nvar doc_content_div_element = document.getElementById('doc-content-div');\nvar paras = doc_content_div_element.getElementsByTagName('p');")
                        .append("for (var i=0;i< paras.length;i++){var pText = paras[i].innerText;if(pText != null){pTextArr.push(pText);}}\nvar wer = pTextArr.join('&&');\ntts_text.getTTSText(wer)\n}doGetTTSText()")
                        .toString();
                // Before KitKat there is no evaluateJavascript, so the script is run as a
                // javascript: URL, with the same referer headers as the current page.
                mWebView.loadUrl(jsonStr, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }
        }


        /**
         * ttsReady is false only while this runs, so the play controls wait until the paragraph
         * lists have been requested and built.
         */
        private void parseTtsParagraphs() {
            ttsReady = false;
            if (this.ttsEnabled) {
                llDetailTTS.setVisibility(View.GONE);
                //请求页面中的段落文本
                requestTtsText();
                // When the article body is present, and not the literal "null", it is converted
                // from HTML to plain text and split into paragraphs. The result replaces
                // paragraphTexts as a new list; the bridge reply from requestTtsText arrives
                // later, posted through runOnUiThread.
                if (newsDetail != null && newsDetail.content != null && (!newsDetail.content.equalsIgnoreCase("null"))) {
                    this.paragraphTexts = StringUtils.splitParagraphs(Html.fromHtml(newsDetail.content).toString(),null);
                }
            } else {
                llDetailTTS.setVisibility(View.GONE);
            }
            ttsReady = true;
        }

        /**
         * Opens the link-style detail screen for the ad article chosen in
         * shouldOverrideUrlLoading, with article type "8", comments closed, and the image and
         * title fields that branch just set.
         */
        private void openNewsDetailActivity(){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("news_title", newsTitle);
            bundle.putString("article_type", "8");
            bundle.putInt("news_id", newsId);
            bundle.putString("leftImageUrl", leftImageUrl);
            bundle.putInt("discussClosed", 1);
            bundle.putString("share_pic", sharePicUrl);
            intent.putExtras(bundle);
            intent.setClass(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
            mContext.startActivity(intent);
        }

        //页面加载完成后设置字体大小
        private void applySavedFontSize() {
            Logger2.debug(TAG, TAG + "-onProgressChanged-");
            Logger2.info("init data ", "" + mCache.getAsString("detailFontSize"));
            // A numeric cached value is taken as an index and clamped to the last key: a stored 7
            // becomes 3, giving "hg" and a text zoom of 150.
            if (StringUtils.isNumeric(mCache.getAsString("detailFontSize"))) {
                int fontSize = Integer.parseInt(mCache.getAsString("detailFontSize"));
                int index = (fontSize >= fontSizeKeys.length) ? (fontSizeKeys.length - 1) : fontSize;
                setWebTextZoom(fontSizeKeys[index]);
            } else {
                // Without a cached value the config's normal font index is applied and written to
                // the cache, so later pinches and the share dialog start from it.
                int fontSize = ReaderApplication.getInstace().configBean.FenceSetting.font_size_normal_size;
                setWebTextZoom(fontSizeKeys[fontSize]);
                mCache.put("detailFontSize", fontSize + "");
            }
        }

        /**
         * Maps the size key to a WebView text zoom percentage: sm 100, md 110, lg 125, hg 150. Any
         * other key keeps the 110 default.
         */
        private void setWebTextZoom(String fontSize) {
            int intFontSize = 110;
            if ("sm".equals(fontSize)) {
                intFontSize = 100;
            } else if ("md".equals(fontSize)) {
                intFontSize = 110;
            } else if ("lg".equals(fontSize)) {
                intFontSize = 125;
            } else if ("hg".equals(fontSize)) {
                intFontSize = 150;
            }

            mWebView.getSettings().setTextZoom(intFontSize);
        }

        /**
         * Sets every default before onCreate. uiHandler is created here, so it posts to the thread
         * constructing the activity.
         */
        public EpapaerNewsDetailActivity() {
            scrollProgress = 0.0f;
            paragraphMaps = new ArrayList<>();

            hasPraised = false;
            praiseCount = 0;
            articleVersion = "";
            touchStartDistance = 0;
            touchEndDistance = 0;
            fontSizeLabels = new String[]{"小", "中", "大", "超大"};
            fontSizeKeys = new String[]{"sm", "md", "lg", "hg"};

            uiHandler = new Handler();

            ttsEnabled = false;
            ttsReady = false;
            ttsPlaying = false;
            ttsSpeaking = false;

            // Replaced in initViews by the tts_voice_name resource, and again in configTtsParams
            // by the voice_name_preference setting when present.
            voiceName = "vixm";

            ttsBufferPercent = 0;
            ttsSpeakPercent = 0;

            // Compared in configTtsParams; "cloud" selects the cloud branch that reads voice,
            // speed, pitch and volume from preferences.
            ttsEngineType = "cloud";
            paragraphTexts = new ArrayList<>();
            ttsSegments = new ArrayList<>();
            ttsSegmentBeans = new ArrayList<>();
            currentTtsSegment = null;
            currentSegmentIndex = 0;
            currentParagraphIndex = 0;
            fromGetui = 0;

            searchParagraphIndex = 0;
            searchSegmentIndex = 0;
            initTTSSETIing = false;
            btnClickCount = 0;
            ttsAllValue = 100;
            scrollHeight = 0;

            shareAbstract = "";
            columnFullName = "";
            praiseHidden = 0;
            shareHidden = 0;
            commentHidden = 0;
            commentCount = 0;
            isLoginReturn = false;
            pageLoaded = false;
            shareCount = 0;
            cachedPraiseCount = 0;
        }

        /**
         * One handler for all bottom bar, toolbar, error and voice bar taps. Most cases first ask
         * ClickGuard.isFastClick and drop a tap that comes too soon after the last one.
         */
        @OnClick({R.id.voice_layout_controller, R.id.tv_detail_tts_play_pause_resume, R.id.lldetail_back, R.id.img_right_share, R.id.img_btn_detail_share, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.layout_error,R.id.img_btn_comment_publish,R.id.img_btn_commont_viewer,R.id.voice_layout_controller_play_pause,R.id.icon_iv_voice, 2131297502})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_btn_commont_viewer:
                    if (ClickGuard.isFastClick())
                        return;
                    gotoCommentActivity(false);
                    break;

                case R.id.img_btn_comment_publish:
                    if (ClickGuard.isFastClick())
                        return;
                    gotoCommentActivity(true);
                    break;
                case R.id.img_btn_detail_share:
                    if (ClickGuard.isFastClick())
                        return;
                    shareShow();
                    break;
                case R.id.img_btn_detail_collect:
                    if (ClickGuard.isFastClick())
                        return;
                    collectOperator(true);
                    break;
                case R.id.img_btn_detail_collect_cancle:
                    if (ClickGuard.isFastClick())
                        return;
                    collectOperator(false);
                    break;
                case R.id.img_detail_praise:
                    if (ClickGuard.isFastClick())
                        return;
                    // A praise tap only sends a request while the user is not yet shown as having
                    // praised.
                    if (!hasPraised) {
                        priseOperator(true);
                    }
                    break;
                case R.id.img_detail_praise_cancle:
                    if (ClickGuard.isFastClick())
                        return;
                    priseOperator(false);
                    break;
                case R.id.lldetail_back:
                    if (ClickGuard.isFastClick())
                        return;
                    finish();
                    break;
                // The toolbar back icon finishes without the fast-click guard.
                case 2131297502:
                    finish();
                    break;
                case R.id.img_right_share:
                    shareShow();
                    break;

                case R.id.layout_error:
                    if (ClickGuard.isFastClick())
                        return;
                    // Tapping the error layout retries the full load, which shows the error again
                    // if columnUrl is still empty.
                    loadData();
                    break;
                // Three-state toggle: playing and speaking pauses, playing but paused resumes, not
                // playing starts from the first sentence.
                case R.id.tv_detail_tts_play_pause_resume:
                    if(newsDetail == null || !ttsReady){
                        return;
                    }
                    if (ttsPlaying) {
                        if (ttsSpeaking) {
                            Logger2.debug(TAG, TAG + "--tts - pause");
                            pauseTts();
                        } else {
                            Logger2.debug(TAG, TAG + "--tts - resume");
                            resumeTts();
                        }
                    } else {
                        Logger2.debug(TAG, TAG + "--tts - start paly");
                        currentSegmentIndex = 0;
                        // The first test is always true, so this reduces to "at least one sentence
                        // was collected"; with none, the voice bar closes and a toast says there
                        // is nothing to play.
                        if(0 <= ttsSegments.size() && ttsSegments.size()>0){
                            Logger2.debug(TAG, TAG + ",currentTTSContent:" + currentTtsSegment);
                            playNextTtsSegment();
                        }else{
                            layoutVoice.setVisibility(View.GONE);
                            stopTts();
                            ToastUtils.show(getResources().getString(R.string.detail_nothave_playcontent));
                            return;
                        }
                    }
                    break;
                case R.id.icon_iv_voice:
                    // The icon animation is switched from the state before the toggle: if it was
                    // speaking, the animation stops and the play image shows, because
                    // ttsPlayController is about to pause.
                    if(newsDetail != null && ttsReady && ttsPlaying) {
                        if (ttsSpeaking) {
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
                case R.id.voice_layout_controller_play_pause:
                    if(newsDetail != null && ttsReady && ttsPlaying) {
                        if (ttsSpeaking) {
                            voiceAnimation= (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.stop();
                            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                        } else {
                            voiceAnimation= (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.start();
                            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                        }
                    }
                    ttsPlayController();
                    break;
                // Closing the voice bar ends the session completely rather than pausing it.
                case R.id.voice_layout_controller:
                    if (ClickGuard.isFastClick())
                        return;
                    layoutVoice.setVisibility(View.GONE);
                    stopTts();
                    break;
                default:
                    break;
            }
        }

        /**
         * Same three-state logic as the text button case in onClick. It is used by the voice bar
         * icons and by the clientplayvoice link, which first sets ttsPlaying to false so this call
         * always starts from the first sentence.
         */
        public void ttsPlayController(){
            if(newsDetail == null || !ttsReady){
                return;
            }
            if (ttsPlaying) {
                if (ttsSpeaking) {
                    Logger2.debug(TAG, TAG + "--tts - pause");
                    pauseTts();
                } else {
                    Logger2.debug(TAG, TAG + "--tts - resume");
                    resumeTts();
                }
            } else {
                Logger2.debug(TAG, TAG + "--tts - start paly");
                currentSegmentIndex = 0;
                if(0 <= ttsSegments.size() && ttsSegments.size()>0){
                    Logger2.debug(TAG, TAG + ",currentTTSContent:" + currentTtsSegment);
                    playNextTtsSegment();
                }else{
                    layoutVoice.setVisibility(View.GONE);
                    stopTts();
                    ToastUtils.show(getResources().getString(R.string.detail_nothave_playcontent));
                    return;
                }
            }
        }

        /**
         * Hides the first-show tips, stores "1" under cache key "1" so initViews never inflates
         * them again, and cancels the pending auto-hide.
         */
        public void hideFirstTips() {
            layout_firsttips.setVisibility(View.GONE);
            mCache.put("1", "1");
            uiHandler.removeCallbacks(hideTipsTask);
        }

        /**
         * Goes through runOnUiThread, which runs at once when already on the UI thread and posts
         * otherwise, so the listener callbacks can call it.
         */
        private void setPlayButtonText(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvDetailTTSPlayPauseResume.setText(text);
                }
            });

        }

        // 开始播放文本
        private void startTtsSpeaking(String paragraphText) {

            // Without a synthesizer (no clientplayvoice tap with consent yet) nothing is spoken
            // and a toast reports it.
            if (null != ttsSynthesizer) {
                //删除字符串中的html 标签
                if(ttsSynthesizer.startSpeaking(Html.fromHtml(paragraphText).toString(),synthesizerListener) == 0){
                    // The highlight runs only when startSpeaking returns 0, so a rejected sentence
                    // leaves the page unmarked.
                    highlightTtsText();
                }
            } else {
                ToastUtils.show(getResources().getString(R.string.detail_notsuccess_playvoice));
            }

        }
        //播放下一段
        private void playNextTtsSegment(){

            // currentSegmentIndex must already point at the sentence to play; callers set it to 0
            // or advance it first.
            if (currentSegmentIndex <= ttsSegments.size() - 1) {
                currentTtsSegment = ttsSegments.get(currentSegmentIndex);

                // Whitespace-only sentences are skipped by advancing and recursing, so a run of
                // blanks at the end reaches the else branch and ends the session with a toast.
                if(currentTtsSegment!=null && StringUtils.isEmpty(currentTtsSegment.trim())){
                    currentSegmentIndex++;
                    playNextTtsSegment();
                }else{
                    Logger2.debug(TAG, TAG + "-TTS-Play-Text:" + currentTtsSegment);
                    startTtsSpeaking(currentTtsSegment);
                }
            } else {
                // Past the last sentence: closes the voice bar and resets the session.
                layoutVoice.setVisibility(View.GONE);
                stopTts();
                ToastUtils.show(getResources().getString(R.string.detail_nothave_playcontent));
            }
        }
        //暂停播放文本
        private void pauseTts() {
            // Pausing keeps ttsPlaying true, which is what makes the next toggle call resumeTts.
            if (null != ttsSynthesizer) {
                ttsSynthesizer.pauseSpeaking();
                ttsSpeaking = false;
                setPlayButtonText(getResources().getString(R.string.detail_playing));
            }
        }
        //继续播放文本
        private void resumeTts() {
            if (null != ttsSynthesizer) {
                ttsSynthesizer.resumeSpeaking();
                ttsSpeaking = true;
                setPlayButtonText(getResources().getString(R.string.detail_pause));
            }
        }

        /**
         * Watches two-finger gestures at activity level, before the WebView sees them, to step the
         * font size; the event is always passed on afterwards.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {

            int action = ev.getAction();
            // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
            // whichever finger changed.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN://一个手指按下
                    // On POINTER_DOWN the count already includes the new finger, so 2 means the
                    // second finger just landed. On POINTER_UP it still includes the lifting
                    // finger, so 2 means one of two is lifting.
                    if (ev.getPointerCount() == 2) {
                        touchStartDistance = getFingerDistance(ev);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP://一个手指抬起
                    if (ev.getPointerCount() == 2) {
                        touchEndDistance = getFingerDistance(ev);
                        Logger2.info("ACTION_POINTER_UP", touchStartDistance + " : "
                                + touchEndDistance + " :"
                                + (touchEndDistance - touchStartDistance));
                        String cacheValue = mCache.getAsString("detailFontSize");
                        // A missing or non-numeric cache value is treated as index 1 ("md").
                        int fontSize = Integer.parseInt(StringUtils.isNumeric(cacheValue) ? cacheValue : "1");

                        //根据手指距离控制字体的大小
                        if (touchEndDistance - touchStartDistance > 100) {
                            // Fingers spreading more than 100 pixels steps up one size. For
                            // example, starting at index 1 with distances 200 then 350 gives +150,
                            // so "lg" (zoom 125) is applied and 2 is cached. At index 3 only a
                            // toast appears.
                            if (fontSize < 3) {
                                setWebTextZoom(fontSizeKeys[fontSize + 1]);
                                ToastUtils.show(getString(R.string.base_font_size)
                                        + fontSizeLabels[fontSize + 1]);
                                mCache.put("detailFontSize", (fontSize + 1) + "");
                            } else if (fontSize == 3) {
                                ToastUtils.show(getString(R.string.base_font_big));
                            }
                        } else if (touchEndDistance - touchStartDistance < -100) {
                            // Fingers closing more than 100 pixels steps down one size, with a
                            // toast at index 0. Changes within ±100 pixels leave the size alone.
                            if (fontSize > 0) {
                                setWebTextZoom(fontSizeKeys[fontSize - 1]);
                                ToastUtils.show(getString(R.string.base_font_size)
                                        + fontSizeLabels[fontSize - 1]);
                                mCache.put("detailFontSize", (fontSize - 1) + "");
                            } else if (fontSize == 0) {
                                ToastUtils.show(getString(R.string.base_font_small));

                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        //分享结束后销毁截图bitmap
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void distroyWxBitmap(MessageEvent messageEvent) {
            // EventBus subscriber on the main thread, also called directly by shareShow with an
            // empty message to drop the previous screenshot before taking a new one.
            if (null == messageEvent)
                return;
            // Only acts when a screenshot exists. It releases the drawing cache, recycles the
            // bitmap and nulls it, then shows any non-empty message.
            if (null != shareRootView && null != shareBitmap) {
                shareRootView.destroyDrawingCache();
                shareRootView.setDrawingCacheEnabled(false);
                if (null != shareBitmap && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                if (!StringUtils.isEmpty(messageEvent.message))
                    ToastUtils.show(messageEvent.message);
            }
        }

        /**
         * Straight-line distance between pointers 0 and 1. Points (0,0) and (300,400) give 500.
         */
        private double getFingerDistance(MotionEvent ev) {

            float x = ev.getX(0) - ev.getX(1);
            float y = ev.getY(0) - ev.getY(1);
            return Math.sqrt(x * x + y * y);
        }

        /**
         * Configures the WebView, its clients and the JavaScript bridge. initData, which starts
         * the load, relies on this setup.
         */
        @Override
        protected void initViews() {

            // A global comment closure is applied here already, before the article's own flags
            // arrive in parseNewsJson.
            if(checkCloseAllComment()){
                commentHidden = 1;

            }

            //进入时间
            pageStartTime = System.currentTimeMillis() / 1000;
            // Starts the outer service for the lifetime of this screen; onDestroy stops it.
            startService(new Intent(this, EpaperNewsDetailService.class));
            // Guarded so that a second pass through initViews does not register the same instance
            // twice, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mWebView.setOnTouchListener(this);
            if (!readApp.isDarkMode) {
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.setScrollbarFadingEnabled(false);
            }
            // View.setOnScrollChangeListener needs Marshmallow, so on older devices scrollProgress
            // stays 0.
            if (DeviceUtils.isMarshmallowOrAbove()) {
                mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int x, int y, int oldx, int oldy) {
                        //可滚动的最大距离
                        maxScrollY = (mWebView.getContentHeight() * mWebView.getScale()) - mWebView.getHeight();

                        // Within 100 pixels of the bottom counts as fully read. With content 3000
                        // at scale 1 and a 1000 pixel view, maxScrollY is 2000: y = 500 gives
                        // 0.25, and y = 1950 gives 1.0.
                        if(y+100 > maxScrollY){
                            scrollProgress = 1.0f;
                        }else{
                            scrollProgress = y/maxScrollY;
                        }

                        // Cuts the decimal text to four characters, e.g. 0.33333334 becomes
                        // "0.33", so at most two decimals are reported.
                        if(String.valueOf(scrollProgress).length()>4){
                            String scrollProgress2 = String.valueOf(scrollProgress).substring(0,4);
                            scrollProgress = Float.valueOf(scrollProgress2);
                        }

                    }
                });
            }
            // 根据dpi信息设置缩放比例
            int mDensity = getResources().getDisplayMetrics().densityDpi;
            // Low-density screens get CLOSE, high-density get FAR, and every other density
            // (including xhdpi and above) gets MEDIUM.
            WebSettings.ZoomDensity mDensityDPI = WebSettings.ZoomDensity.MEDIUM;
            switch (mDensity) {
                case DisplayMetrics.DENSITY_LOW:
                    mDensityDPI = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    mDensityDPI = WebSettings.ZoomDensity.FAR;
                    break;
                default:
                    mDensityDPI = WebSettings.ZoomDensity.MEDIUM;
                    break;

            }
            WebSettings webSetting = mWebView.getSettings();



            // File pages may read other file URLs, or any origin, only in dark mode.
            webSetting.setAllowFileAccessFromFileURLs(readApp.isDarkMode);
            webSetting.setAllowUniversalAccessFromFileURLs(readApp.isDarkMode);
            if (readApp.isDarkMode){
                mWebView.setBackgroundColor(getResources().getColor( R.color.card_bg_color_dark));
            }

            webSetting.setJavaScriptEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setDefaultZoom(mDensityDPI);
            webSetting.setAllowFileAccess(true);
            webSetting.setAllowContentAccess(true);
            // LOAD_NO_CACHE makes every load go to the network or file, so counts and comments in
            // the page are never served stale from the HTTP cache.
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setDomStorageEnabled(true);

            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mWebView.getSettings().setDatabaseEnabled(true);
            // The same folder under the app's files directory serves as both the Web SQL database
            // path and the app cache path.
            String databasePath = getFilesDir().getAbsolutePath() + "/webcache";
            Logger2.debug("cachePath", databasePath);

            mWebView.getSettings().setDatabasePath(databasePath);
            //设置  Application Caches 缓存目录
            mWebView.getSettings().setAppCachePath(databasePath);
            //开启 Application Caches 功能
            mWebView.getSettings().setAppCacheEnabled(true);
            webSetting.setUserAgentString(WebViewUtils.getUserAgent());

            // MIXED_CONTENT_COMPATIBILITY_MODE lets an HTTPS page load some HTTP subresources; the
            // platform class is named in full because the WebSettings import is the one from the
            // X5 SDK.
            if (DeviceUtils.isLollipopOrAbove()) {
                mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWebView.setLongClickable(true);
            // Long presses are consumed for every hit type except UNKNOWN_TYPE. On an image, the
            // image URL is sent to the server QR scan when the config enables it.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    WebView.HitTestResult result = mWebView.getHitTestResult();
                    if (null == result) {
                        return false;
                    }
                    int type = result.getType();
                    if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    }
                    // 如果是长按图片，识别其中的二维码
                    if (type == WebView.HitTestResult.IMAGE_TYPE) {
                        // With page QR scanning disabled, the press is still consumed, so no
                        // default image menu appears.
                        if (!ReaderApplication.getInstace().configBean.DetailsSetting.isOpenPageScanQrCode) {
                            return true;
                        }

                        String imageUrl = result.getExtra();
                        Logger2.info("qrcode", "获取到的URL:=" + imageUrl);

                        ScanQrUrlData("xpg", imageUrl, "1", new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The dialog opens only when the scan result parses into at least
                                // one entry; a chosen non-empty result opens as a web page without
                                // a share button.
                                List<QRCodeBean.ListBean> mList = getScanQrJson2Str(result);
                                if (mList != null && mList.size() > 0) {
                                    showScanDialog(mContext, mList, new BaseActivity.ScanResultCallback() {
                                        @Override
                                        public void onScanResult(String data) {
                                            Logger2.info("qrcode", "ScanQrResult data:" + data);
                                            if (!StringUtils.isEmpty(data)) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", data);
                                                bundle.putString("title", "");
                                                bundle.putBoolean("isShowShare", false);
                                                // 打开指定地址的外部连接
                                                ColumnNavigator.openWebPage(EpapaerNewsDetailActivity.this, bundle);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                Logger2.info("qrcode", "onFail：" + error);
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                        return true;
                    }
                    return true;
                }
            });

            // These three interface names are removed so page script cannot reach objects under
            // them.
            webSetting.setSavePassword(false);
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");
            Logger2.debug("databasepath", mWebView.getSettings().getDatabasePath());

            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSetting.setUseWideViewPort(true);

            webSetting.setSaveFormData(true);

            // At progress 100 the saved font size is applied, so each newly loaded page gets the
            // user's zoom.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int i) {
                    super.onProgressChanged(view, i);
                    if (i == 100) {
                        Logger2.debug(TAG, TAG + "-onProgressChanged-");
                        applySavedFontSize();
                    }
                }
            });

            // The share image passed to the client is sharePicUrl when set, otherwise
            // leftImageUrl, the same rule shareShow uses.
            ArticleWebViewClient webViewClient = new ArticleWebViewClient(StringUtils.isEmpty(sharePicUrl) ? leftImageUrl : sharePicUrl, this.column, this.shareAbstract,
                    newsId + "", columnId + "", newsTitle, ReaderApplication.getInstace().getApplicationContext(), this) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Unlocks the screenshot step of shareShow.
                    pageLoaded = true;
                    layoutBottom.setVisibility(View.VISIBLE);
                    EpapaerNewsDetailActivity.this.setLoading(false);
                    EpapaerNewsDetailActivity.this.showContentLayout(true);
                    Logger2.debug(TAG, TAG + "-onPageFinished-");
                    // Runs after every finished page load, so the sentence lists are requested
                    // again each time.
                    parseTtsParagraphs();
                    if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                        mWebView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    // When the first-show tips have never been dismissed, they hide themselves
                    // after 2000 ms.
                    if (!"1".equals(mCache.getAsString("1"))) {
                        hideTipsTask = new Runnable() {
                            @Override
                            public void run() {
                                hideFirstTips();
                            }
                        };
                        uiHandler.postDelayed(hideTipsTask, 2000);
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Logger2.debug(TAG, TAG + "-onReceivedError-");
                }

                // Routes page links by substring. It returns true on every path, so the WebView
                // never navigates by itself; the only navigations are explicit loadUrl calls made
                // here.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    Logger2.info(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);
                    // Image link: the part after the first "=" is the image index, so
                    // "...image?index=3" gives "3". Integer.parseInt requires that part to be a
                    // plain integer.
                    if (url.contains("image") && url.contains("index")) {
                        if (ClickGuard.isFastClick())
                            return true;
                        String[] array = url.split("=");
                        if (array == null || array.length < 2) {
                            return true;
                        }
                        String imgIndex = array[1];

                        Intent intent = new Intent();
                        ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> detailImgBeanArray = new ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean>();
                        detailImgBeanArray.clear();
                        // Builds a fresh image list from the article's images, skipping null
                        // entries.
                        if (newsDetail != null && newsDetail.images != null && newsDetail.images.size() > 0) {
                            for (int i = 0; i < newsDetail.images.size(); i++) {
                                if (newsDetail.images.get(i) != null) {
                                    NewsDetailResponse.ImagesBean.ImagearrayBean imgBean = new NewsDetailResponse.ImagesBean.ImagearrayBean();
                                    imgBean.imageUrl = newsDetail.images.get(i).imageUrl + "";
                                    imgBean.ref = newsDetail.images.get(i).ref + "";
                                    imgBean.summary = newsDetail.images.get(i).summary + "";
                                    detailImgBeanArray.add(imgBean);
                                }
                            }
                        }
                        int curIndex = Integer.parseInt(imgIndex);
                        // The refresh event is posted before the activity starts. This instance
                        // also receives it through getData, which does nothing with it.
                        EventBus.getDefault().post(new ArticleRefreshEvent(EpapaerNewsDetailActivity.this.newsId, 0, "from_epaper", newsTitle, curIndex, detailImgBeanArray));
                        intent.putExtra("columnFullName", columnFullName);
                        intent.putExtra("news_id", newsId);
                        intent.putExtra("articalStatCountBean", articleStatCount);
                        intent.putExtra("detailImgBeanArray", detailImgBeanArray);
                        intent.putExtra("isNewDetailStr", "from_epaper");
                        intent.setClass(mContext, ImageViewActivity.class);
                        mContext.startActivity(intent);
                        return true;
                    } else if (url.contains("video") && url.contains("url=")) {
                        if (ClickGuard.isFastClick())
                            return true;
                        // Video link: the part after the first "=" is the video address, so any
                        // later "=" cuts the address short.
                        String[] videoUrlArray = url.split("=");
                        if (videoUrlArray == null || videoUrlArray.length < 2) {
                            return true;
                        }
                        String videoUrl = videoUrlArray[1];
                        Logger2.info("video", videoUrl);
                        try {
                            // The X5 player opens only when canUseTbsPlayer is true. An exception
                            // from it switches to VideoBraviZoViewActivity; a false check simply
                            // opens nothing.
                            if (TbsVideo.canUseTbsPlayer(mContext)) {
                                TbsVideo.openVideo(mContext, videoUrl);
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, VideoBraviZoViewActivity.class);
                            intent.putExtra("url", videoUrl);
                            startActivity(intent);
                        }
                        return true;
                    } else if (url.contains("clientplayvoice")) {
                        if (ClickGuard.isFastClick())
                            return true;
                        boolean isAgreePrivacy = readApp.isAgreePrivacy;
                        // Without consent and before SDK init, only the privacy dialog is shown.
                        // Agreeing runs the same setup as the branch below, but nothing is read
                        // until the link is tapped again.
                        if (!isAgreePrivacy && !readApp.isInitedSDK) {
                            showPrivacyDialog();
                            setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {

                                @Override
                                public void onPrivacyClick(boolean isAgree) {
                                    materialPrivacyDialog = null;
                                    if (isAgree) {
                                        CastPlayerManager.setPlayEnabled(false);

                                        initSDKMethod();
                                        checkReadPhoneStatusPermissions();
                                        if (ttsEnabled) {
                                            tvDetailTTSPlayPauseResume.setAlpha(0.8f);
                                            ttsSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, initListener);
                                            configTtsParams();
                                        }
                                    }
                                }
                            });
                            return true;
                        } else {
                            if (isAgreePrivacy) {
                                CastPlayerManager.setPlayEnabled(false);

                                // With consent, the speech SDK is initialised and a new
                                // synthesizer is created and configured on each tap, provided
                                // speech is enabled in config.
                                readApp.initXunfeiSDK();
                                //初始化朗读实例
                                if (ttsEnabled) {
                                    tvDetailTTSPlayPauseResume.setAlpha(0.8f);
                                    ttsSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, initListener);
                                    configTtsParams();
                                }
                            }
                        }

                        // Marks speech as the current audio type and stops both audio players, so
                        // the reading does not overlap other playback.
                        ReaderApplication.getInstace().currentPlayingAudioType = 1;
                        AudioPlayerManager2.stopPlay(false, false);
                        //关闭已有音频播放
                        AudioPlayerManager.setPlaying(false);

                        voiceArticleTitle.setText(newsTitle);
                        voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                        voiceAnimation.start();
                        voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                        if (iconVoice != null && themeData.themeGray == 1) {
                            ViewGrayUtils.setGray(iconVoice);
                        }
                        layoutVoice.setVisibility(View.VISIBLE);
                        // While a sentence is being spoken the tap only shows the bar. Otherwise
                        // ttsPlaying is forced false so ttsPlayController starts over from
                        // sentence 0, even after a pause.
                        if (!ttsSpeaking) {

                            ttsPlaying = false;
                            ttsPlayController();
                        }

                    } else if (url.toLowerCase().contains("checkuserlogin")) {

                        // Login checks apply only while the WebView shows a local or app page; on
                        // any other page the link is ignored.
                        if (!StringUtils.isLocalUrl(mWebView.getUrl()) && !StringUtils.isAppLink(mWebView.getUrl())) {
                            return true; //只为本站及商城页面校验登录
                        }
                        // Not logged in: sets isLoginReturn and starts the one-tap login helper
                        // with isdetail set.
                        if (getAccountInfo() == null) {
                            isLoginReturn = true;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(EpapaerNewsDetailActivity.this, mContext, bundle);
                            return true;
                        } else {
                            isLoginReturn = true;

                            //登录成功后拼接到url后面
                            Account account = getAccountInfo();
                            // Logged in: "&uid=" plus the user id is appended to newsUrl, the
                            // result is loaded, and user info is posted to the page. Each pass
                            // appends again.
                            String post_str = "&uid=" + account.getUid();
                            newsUrl = newsUrl + post_str;
                            mWebView.loadUrl(newsUrl, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                            postUserInfoToHtml();
                        }
                    } else {
                        if (ClickGuard.isFastClick())
                            return true;
                        // Any other link: its query parameters are parsed into a map for the ad
                        // branch below.
                        HashMap<String, String> stringMap = StringUtils.parseUrlParams(url);
                        if (url.contains("adv_detail")) {
                            int adLinkType = MapUtils.getInt(stringMap, "adLinkType");

                            // An article ad replaces this screen's newsId, leftImageUrl and
                            // newsTitle with the ad's values before opening the link detail
                            // screen, so later share or collect actions here use the ad article.
                            if (adLinkType == 1) {//文章
                                EpapaerNewsDetailActivity.this.newsId = MapUtils.getInt(stringMap, "aid");
                                leftImageUrl = MapUtils.getString(stringMap, "imgUrl");
                                EpapaerNewsDetailActivity.this.newsTitle = MapUtils.getString(stringMap, "title");
                                openNewsDetailActivity();
                            } else if (adLinkType == 2) {
                                int adArticleType = MapUtils.getInt(stringMap, "adArticleType");
                                int articleID = MapUtils.getInt(stringMap, "articleID");
                                int articleLinkID = MapUtils.getInt(stringMap, "articleLinkID");


                                //跳转详情页
                                Bundle intent2 = new Bundle();
                                // For types 6 and 3 the id is the link id; for type 20 the aid is
                                // the link id. With type 6, articleID 10 and articleLinkID 20, id
                                // is 20 and aid is 10.
                                intent2.putInt("id", adArticleType == 6 || adArticleType == 3 ? articleLinkID : articleID);
                                intent2.putInt("aid", adArticleType == 20 ? articleLinkID : articleID);
                                intent2.putString("ti", MapUtils.getString(stringMap, "title"));
                                intent2.putInt("ty", adArticleType);
                                intent2.putString("link", url); //文章外链
                                // getActivityFromLinkType may yield null, and then nothing opens.
                                Intent intent = getActivityFromLinkType(intent2);
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            }
                            return true;
                        } else if (!url.contains("xkyapp://appShare?") && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {

                            // Plain http(s) links, other than app share links, open in a new web
                            // page unless they carry xky_newpage=0, which loads them in place
                            // here.
                            if (url.contains("xky_newpage=0")) {
                                mWebView.loadUrl(url, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                                return true;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("columnName", newsTitle);
                            // 打开指定地址的外部连接
                            ColumnNavigator.openWebPage(EpapaerNewsDetailActivity.this, bundle);


                        }
                        return true;
                    }
                    return true;
                }
            };

            mWebView.setWebViewClient(webViewClient);

            // The tips ViewStub is inflated only while the dismissal flag is absent; a tap on it
            // dismisses it and stores the flag.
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

            // Speech is on when either the XunfeiSDK setting or the details setting has
            // isShowSpeechTSS equal to "1", in any case.
            if ("1".equalsIgnoreCase(ReaderApplication.getInstace().configBean.OverallSetting.XunfeiSDK.isShowSpeechTSS) || "1".equalsIgnoreCase(ReaderApplication.getInstace().configBean.DetailsSetting.isShowSpeechTSS)) {
                ttsEnabled = true;
            } else {
                ttsEnabled = false;
            }
            // Holds the voice, speed, pitch, volume and stream settings that configTtsParams
            // reads.
            ttsPreferences = getSharedPreferences("tts_setting", MODE_PRIVATE);

            voiceName = getResources().getString(R.string.tts_voice_name);

            //注册供页面调用的js方法
            mWebView.addJavascriptInterface(new TtsBridge(), "tts_text");

            //设置评论、分享、收藏图标颜色
            Bitmap darkenBitmapBack = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal)), dialogColor);
            // Each bottom icon gets a selector built from its normal drawable and a copy tinted
            // with dialogColor.
            BitmapDrawable drawableBck = new BitmapDrawable(darkenBitmapBack);
            commontBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal), drawableBck, drawableBck, drawableBck));
            Bitmap darkenBitmapBack3 = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal)), dialogColor);
            BitmapDrawable drawableBcl = new BitmapDrawable(darkenBitmapBack3);
            shareBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal), drawableBcl, drawableBcl, drawableBcl));
            Bitmap darkenBitmapBack2 = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_nomal)), dialogColor);
            BitmapDrawable drawableBrn = new BitmapDrawable(darkenBitmapBack2);
            collectBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_nomal), drawableBrn, drawableBrn, drawableBrn));

        }
        /**
         * Applies engine settings to the current synthesizer. It does nothing while the
         * synthesizer is null and must run after each createSynthesizer.
         */
        private void configTtsParams() {
            if (ttsSynthesizer != null) {
                // Passing null for "params" clears earlier settings before new ones are applied.
                ttsSynthesizer.setParameter("params", null);
                // The cloud branch reads voice, speed, pitch and volume from preferences, with
                // "50" as the default for the last three.
                if (ttsEngineType.equals("cloud")) {
                    ttsSynthesizer.setParameter("engine_type", "cloud");
                    voiceName = ttsPreferences.getString("voice_name_preference", voiceName);
                    Logger2.debug(TAG, TAG + "-voicer:" + voiceName);
                    ttsSynthesizer.setParameter("voice_name", voiceName);
                    //语速
                    ttsSynthesizer.setParameter("speed", ttsPreferences.getString("speed_preference", "50"));
                    //音调
                    ttsSynthesizer.setParameter("pitch", ttsPreferences.getString("pitch_preference", "50"));
                    //音量
                    ttsSynthesizer.setParameter("volume", ttsPreferences.getString("volume_preference", "50"));
                } else {
                    // The local engine uses an empty voice name.
                    ttsSynthesizer.setParameter("engine_type", "local");
                    ttsSynthesizer.setParameter("voice_name", "");
                }

                //设置播放器音频流类型
                ttsSynthesizer.setParameter("stream_type", ttsPreferences.getString("stream_preference", "3"));

                //播放合成音频时请求音频焦点
                ttsSynthesizer.setParameter("request_audio_focus", "true");

                //设置音频保存格式
                ttsSynthesizer.setParameter("audio_format", "wav");

                //合成音频存储路径
                ttsSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
            }

        }

        //在页面中高亮正在朗读的句子
        private void highlightTtsText() {

            // start and end stay 0 when no match is found, which makes the script wrap an empty
            // range, and currentParagraphIndex keeps its previous value.
            int start = 0;
            int end = 0;
            if (ttsSegments != null && ttsSegments.size() > 0) {
                boolean found = false;
                // Starts from searchSegmentIndex and looks for a sentence whose text equals the
                // trimmed current sentence; its recorded paragraph index becomes the highlight
                // target.
                for (int i = searchSegmentIndex; i < ttsSegments.size(); i++) {
                    TtsSegment TTSContentBean = ttsSegmentBeans.get(i);
                    Logger2.debug(TAG, TAG + ",changeWebViewFontColor-TTSContentBean,currentContent:" + currentTtsSegment);
                    Logger2.debug(TAG, TAG + ",changeWebViewFontColor-TTSContentBean,currentIndexP:" + TTSContentBean.getParagraphIndex() + ",content:" + TTSContentBean.getContent());
                    String currentTTSContent = null;
                    String currentIndexPStr = null;
                    if (currentTtsSegment != null) {
                        // A non-matching sentence yields "", which the isEmpty test below skips.
                        currentIndexPStr = (TTSContentBean.getContent().equals(currentTtsSegment.trim())) ? TTSContentBean.getParagraphIndex() : "";
                    }
                    Logger2.debug(TAG, TAG + ",changeWebViewFontColor-indexPStr:" + currentIndexPStr);

                    if (!StringUtils.isEmpty(currentIndexPStr) && paragraphTexts != null) {
                        for (int j = searchParagraphIndex; j < paragraphTexts.size(); j++) {
                            if (paragraphTexts.get(j) != null) {
                                currentTTSContent = paragraphTexts.get(j).trim();
                            }
                            // Finds the first paragraph, from searchParagraphIndex on, that
                            // contains the sentence. For paragraph "Hi! Ok?" and sentence "Ok?",
                            // start is 4 and end is 7.
                            if (!StringUtils.isEmpty(currentTTSContent) && currentTTSContent.indexOf(currentTtsSegment) != -1 && !found) {
                                currentParagraphIndex = Integer.valueOf(currentIndexPStr);

                                Logger2.debug(TAG, TAG + ",changeWebViewFontColor-currentIndexPTemp-after:" + currentParagraphIndex + ",currentIndexP:" + currentSegmentIndex);
                                Logger2.debug(TAG, TAG + ",changeWebViewFontColor-currentIndexPTemp-currentPStr:" + currentTTSContent);
                                Logger2.debug(TAG, TAG + ",changeWebViewFontColor-currentIndexPTemp-currentTTSContent:" + currentTtsSegment);
                                start = currentTTSContent.indexOf(currentTtsSegment);
                                end = start + currentTtsSegment.length();
                                // Saving both positions makes the next search begin here instead
                                // of at the top.
                                searchParagraphIndex = j;
                                searchSegmentIndex = i;
                                Logger2.debug(TAG, TAG + ",changeWebViewFontColor-start-end:" + start + ",end:" + end);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        break;
                    }
                }
            }
            Logger2.debug(TAG, TAG + ",changeWebViewFontColor-start:" + start + ",end:" + end);
            // The script reads innerText of the target paragraph, takes the start to end
            // substring, and writes innerHTML with the first occurrence of that text wrapped in a
            // speaker element with id speakingSpan. Any inline markup inside that paragraph is
            // replaced by plain text.
            String jsonStr2 = "function doChangeTTSText(){\n                            var doc_content_div_element = document.getElementById('doc-content-div');\n" +
                    "                            var textEle = doc_content_div_element.getElementsByTagName('p')[" + currentParagraphIndex + "];\n" +
                    "                            var text = textEle.innerText;\n" +
                    "                            var befText = text.substring(" + start + ", " + end + ");\n" +
                    "                            var aftText ='<speaker id=\\\"speakingSpan\\\" style = \\\"background:#0de9d7;padding-top:4px;padding-bottom:4px;\\\">'+befText+'</speaker>';\n" +
                    "                            textEle.innerHTML = text.replace(befText, aftText);}\n" +
                    "                            doChangeTTSText()";
            if (DeviceUtils.isKitKatOrAbove()) {

                mWebView.evaluateJavascript(jsonStr2, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger2.debug(TAG, TAG + ",changeWebViewFontColor:" + value);
                    }
                });
            } else {
                mWebView.loadUrl("javascript:" + jsonStr2, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }
            // Scrolling is requested right after the highlight script, so it relies on
            // speakingSpan already being in the page.
            scrollToSpeakingSpan();
        }

        /**
         * Uses the page's $ function to animate html and body to 30 pixels above speakingSpan over
         * 1000 ms.
         */
        private void scrollToSpeakingSpan() {
            if (DeviceUtils.isKitKatOrAbove()) {
                String jsonStr = new StringBuilder().append("function webviewAutoScroll(){\n" +
                        "                    $('html, body').animate({\n" +
                        "                     scrollTop: $('#speakingSpan').offset().top - 30\n" +
                        "                     },1000);\n" +
                        "                     }\n" +
                        "                     webviewAutoScroll()")
                        .toString();
                mWebView.evaluateJavascript(jsonStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger2.debug(TAG, TAG + ",webViewAutoScroll:" + value);
                    }
                });
            } else {
                String jsonStr = new StringBuilder().append("javascript:")
                        .append("function webviewAutoScroll(){\n" +
                                "                    $('html, body').animate({\n" +
                                "                     scrollTop: $('#speakingSpan').offset().top - 30\n" +
                                "                     },1000);\n" +
                                "                     }\n" +
                                "                     webviewAutoScroll()")
                        .toString();
                mWebView.loadUrl(jsonStr, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }
        }

        /**
         * Removes every opening and closing speaker tag from the whole content div, leaving the
         * sentence text in place.
         */
        private void clearTtsHighlight() {
            if (DeviceUtils.isKitKatOrAbove()) {
                String jsonStr = new StringBuilder().append("function doClearTTSText(){\n" +
                        "var contentElement = document.getElementById('doc-content-div');\n" +
                        "var contentHTML = contentElement.innerHTML;\n" +
                        "contentElement.innerHTML = contentHTML.replace(/<\\/?speaker[^>]*>/gi,'')};\n" +
                        "doClearTTSText()")
                        .toString();
                mWebView.evaluateJavascript(jsonStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger2.debug(TAG, TAG + ",changeWebViewFontColor:" + value);
                    }
                });
            } else {
                String jsonStr2 = new StringBuilder().append("javascript:")
                        .append("function doClearTTSText(){\n" +
                                "var contentElement = document.getElementById('doc-content-div');\n" +
                                "var contentHTML = contentElement.innerHTML;\n" +
                                "contentElement.innerHTML = contentHTML.replace(/<\\/?speaker[^>]*>/gi,'')};\n" +
                                "doClearTTSText()")
                        .toString();
                mWebView.loadUrl(jsonStr2, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
            }
        }

        /**
         * Ends the session: indexes and search positions go back to 0 and the highlight is cleared
         * even without a synthesizer. The button text is reset only when a synthesizer exists.
         */
        private void stopTts() {
            ttsPlaying = false;
            currentSegmentIndex = 0;
            currentParagraphIndex = 0;

            searchParagraphIndex = 0;
            searchSegmentIndex = 0;
            clearTtsHighlight();
            if (null != ttsSynthesizer) {
                ttsSynthesizer.stopSpeaking();
                ttsSpeaking = false;
                setPlayButtonText(getResources().getString(R.string.detail_playing));
            }
        }

        /**
         * true means loading: the progress bar shows and, with a pinned top toolbar, the toolbar,
         * divider and status bar take their colors. false means done: the progress bar hides and,
         * without a pinned toolbar, the status bar turns white.
         */
        @Override
        public void setLoading(boolean pullToRefresh) {
            if (!pullToRefresh) {//加载完成
                if (!readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                    StatusBarUtils2.setStatusBarColorRes(this, R.color.white);
                }
            } else {//加载中
                StatusBarUtils2.setLightMode(this);
                if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                    if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                        // Color.parseColor throws IllegalArgumentException on text it cannot
                        // parse, so these config color strings must be valid.
                        int detailColorInt = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                        // The detail toolbar color is used only when it parses to a non-zero value
                        // and isOpenToolbarColr is on; otherwise the theme or toolbar_bg color is
                        // used.
                        if (detailColorInt != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                            mToolbar.setBackgroundColor(detailColorInt);
                            mLineV.setBackgroundColor(detailColorInt);
                            StatusBarUtils2.setStatusBarColor(this, detailColorInt);
                        } else {
                            StatusBarUtils2.setStatusBarColor(this, dialogColor);

                            mToolbar.setBackgroundColor(dialogColor);
                            mLineV.setBackgroundColor(dialogColor);
                        }

                    } else {
                        int detailColorInt = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                        if (detailColorInt != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                            mToolbar.setBackgroundColor(detailColorInt);
                            mLineV.setBackgroundColor(detailColorInt);
                            StatusBarUtils2.setStatusBarColor(this, detailColorInt);
                        } else {
                            StatusBarUtils2.setStatusBarColor(this, Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                            mToolbar.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                            mLineV.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));

                        }
                    }


                    // A gray theme overrides whichever colors were just chosen.
                    if(themeData.themeGray == 1){
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                        mToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                        mLineV.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                    }


                }
            }
            // Runs for both states, so the indicator always matches dialogColor.
            nfProgressBar.setIndicatorColor(dialogColor);
            nfProgressBar.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows loading with the content hidden, marks the article read, reports a view, sets up
         * analytics, builds newsUrl and starts loading.
         */
        @Override
        protected void initData() {
            setLoading(true);
            showContentLayout(false);

            // Without login the collect state comes from the local CollectStore; with login it is
            // set later from the stats in getArticleStatCount.
            if(!LoginState.isLogin)
            showCollectBtn(CollectStore.getInstance().isCollected(newsId + ""));
            if (commentCount > 0) {
                commentNumTV.setText(commentCount + "");
            }
            // The comment count shows only when positive and when isShowDiscussCount is "1".
            int visibility = commentCount > 0&&"1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount) ? View.VISIBLE : View.GONE;
            commentNumTV.setVisibility(visibility);


            markReadStatus(newsId);
            //新闻浏览统计
            ActivityEventModel.getInstance().submitEvent(newsId + "", "3", "0", "0", null);


            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                Account account = getAccountInfo();
                String userid = "";
                if (LoginState.isLogin && account != null) {
                    userid = String.valueOf(account.getUid());
                }

                // The analytics page address joins newsId and "xpg" with an underscore, e.g.
                // newsid=123_xpg.
                String url = ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + this.newsId + "_" + "xpg";

                analyticsHelper = NewsAnalytics.getInstance(this.mContext);
                analyticsHelper.setBaseInfo(userid, "", "", "", String.valueOf(this.newsId), StringUtils.isEmpty(url) ? "" : url, readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
                analyticsHelper.reportComeIn();
            }

            // Same address shape as getShareUrl. The checkuserlogin branch appends the user id to
            // it.
            newsUrl = ServerConfig.getInstance().getBaseUrl() + "/epaper_detail?newsid=" + newsId + "_" + "xpg";
            Logger2.info("newsUrl", "epaperNewsDetailService: " + newsUrl);
            loadData();
        }

        @Override
        public void leftMoveEvent() {
            // Left and right swipes open the comments and close the screen.
            gotoCommentActivity(false);
        }

        @Override
        public void rightMoveEvent() {
            finish();
        }

        /**
         * Optionally takes a screenshot, then shows the share dialog, building it on first use,
         * and reports the forward.
         */
        public void shareShow() {
            Logger2.info("EpaperDetailShareShow", newsTitle + newsUrl);
            String shareLink = getShareUrl();
            if (ReaderApplication.getInstace().configBean.ShareSetting.isShowWxMinProgram) {
                // With the mini program share on, nothing happens at all until the first page has
                // finished loading.
                if (!pageLoaded){
                    return;
                }

                // The previous screenshot is released before a new one is taken.
                distroyWxBitmap(new MessageEvent(false, ""));
                shareBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
                shareRootView = getWindow().getDecorView().getRootView();
                shareRootView.setDrawingCacheEnabled(true);
                shareRootView.buildDrawingCache();
                shareBitmap = shareRootView.getDrawingCache();
            }

            // The dialog, and the screenshot passed into it, are created once; later calls reuse
            // that dialog.
            if (shareAlertDialog == null) {

                // The screenshot is cropped using its height minus the status bar height; with no
                // screenshot, 0 is passed.
                shareAlertDialog = new NewShareAlertDialogRecyclerview(mContext, newsTitle, column != null ? column.columnId : -1, columnFullName, shareAbstract,
                        "3", "6", StringUtils.isEmpty(sharePicUrl) ? leftImageUrl : sharePicUrl, shareLink, newsId + "", newsId + "",
                        BitmapUtils.compressBitmap(BitmapUtils.cropBitmap(shareBitmap, (shareBitmap != null ? shareBitmap.getHeight() - getStatusBarHeight() : 0), true)), null);

                shareAlertDialog.setup(EpapaerNewsDetailActivity.this, false,4);
                if (shareHidden == 1) {
                    shareAlertDialog.hideShareItems();
                }
                // The dialog's font picker clamps its index to the last key, applies the zoom and
                // caches the index, the same cache that pinch zoom uses.
                shareAlertDialog.setFontSizeOption(false, false, new NewShareAlertDialogRecyclerview.OnFontSizeChangedListener() {

                    @Override
                    public void onFontSizeChanged(int textZoom) {
                        Logger2.info("init data ", "" + textZoom);
                        if (textZoom >= fontSizeKeys.length) {
                            textZoom = fontSizeKeys.length - 1;
                        }
                        setWebTextZoom(fontSizeKeys[textZoom]);
                        mCache.put("detailFontSize", "" + textZoom);
                    }
                });

                shareAlertDialog.setShareType("99");
                if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                    shareAlertDialog.hidePosterButton();
                }
                if (shareHidden == 1) {
                    shareAlertDialog.hideShareItems();
                }
                shareAlertDialog.show();
            } else {
                shareAlertDialog.show();
            }

            // The forward is reported each time the dialog is shown, not on an actual share.
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                analyticsHelper.reportForward();
            }
        }

        /**
         * Returns the article address, e.g. .../epaper_detail?newsid=123_xpg. As a side effect, it
         * fills shareAbstract with default text when empty.
         */
        private String getShareUrl() {
            String newsepaperUrl = ServerConfig.getInstance().getBaseUrl() + "/epaper_detail?newsid=" + newsId + "_" + "xpg";
            if (null == shareAbstract || shareAbstract.toString().equals("")) {
                shareAbstract = getResources().getString(R.string.share_left_text) + "示例报" + getResources().getString(R.string.share_right_text);
            }
            return newsepaperUrl;
        }

        /**
         * Clears isLoginReturn and, when logged in, pushes the user info into the current page.
         */
        private void postUserInfoToHtml() {

            isLoginReturn = false;
            if (LoginState.isLogin) {

                JsBridgeHelper.getInstance().postUserInfo(this, mWebView, null, null, false);
            }

        }

        /**
         * Handles the article JSON sent by the page through getJsonStr. It stores the parsed
         * detail, fills share text and title, applies closure flags and refreshes the bottom bar.
         * Parse exceptions are caught and printed.
         */
        private void parseNewsJson(String jsonStr) {

            try {
                if (jsonStr != null) {
                    newsDetail = NewsDetailResponse.objectFromData(jsonStr);
                    if (newsDetail == null) {
                        return;
                    }

                    // Abstract and title come from the article only when no abstract was passed
                    // in; an empty article abstract falls back to the default share text.
                    if (StringUtils.isEmpty(shareAbstract) && (newsDetail != null)) {
                        shareAbstract = newsDetail.attAbstract;
                        if (null == shareAbstract || shareAbstract.toString().equals("")) {
                            shareAbstract = getResources().getString(R.string.share_left_text) + "示例报" + getResources().getString(R.string.share_right_text);
                        }

                        if (newsDetail != null)
                            newsTitle = newsDetail.title;

                    }

                    // The article's own closure flags come first; config switches can then force
                    // praise, comments or share to hidden, but never show them.
                    commentHidden = newsDetail.discussClosed;
                    shareHidden = newsDetail.shareClosed;
                    praiseHidden = newsDetail.thumbsClosed;

                    if (readApp.configBean.DetailsSetting.news_details_hide_all_like_button) {
                        praiseHidden = 1;
                    }
                    // 判断评论是否关闭
                    if (checkCloseAllComment()) {
                        commentHidden = 1;
                    }

                    if (readApp.configBean.EpaperSetting.epaper_details_hide_share_button) {
                        shareHidden = 1;
                    }

                    //设置点赞、评论、分享、收藏栏子控件是否显示
                    refreshStatsView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Posted to the decor view so it runs on the UI thread after the current work. It is
         * called both when the article JSON arrives and when stats arrive, and it reads whichever
         * values are present at that moment.
         */
        private void refreshStatsView() {

            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Share hides when the article, the stats or the saved parent flag closes it,
                    // and shareHidden is set to 1 so later passes agree.
                    if ((shareHidden == 1) || (articleStatCount != null && articleStatCount.getCloseShare() == 1) || parentCloseShare) {
                        shareHidden = 1;
                        share_parent_layout.setVisibility(View.GONE);
                    }

                    //commentHidden = 1讨论关闭（隐藏）
                    if (commentHidden == 1) {
                        // INVISIBLE keeps the space of the comment button, so the other bottom
                        // icons do not shift.
                        commontBtn.setVisibility(View.INVISIBLE);
                        commentNumTV.setVisibility(View.INVISIBLE);
                    } else {
                        // The comment number shows only when discussion is open,
                        // isShowDiscussCount is "1" and the stats report a positive count.
                        if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount) && articleStatCount != null && articleStatCount.getCountDiscuss() > 0) {
                            commentNumTV.setVisibility(View.VISIBLE);
                            commentNumTV.setText(StringUtils.formatCount(Float.valueOf(articleStatCount.getCountDiscuss())));
                        } else {
                            commentNumTV.setVisibility(View.GONE);
                        }
                    }
                    if (shareHidden == 1||parentCloseShare) {
                        share_parent_layout.setVisibility(View.GONE);
                    }

                    if (praiseHidden == 1) {
                        layout_praise.setVisibility(View.GONE);
                    } else {
                        // The praise number is visible only for a positive count, and is formatted
                        // with StringUtils.formatCount.
                        showPriseBtn(hasPraised);
                        int pariseCountVer = praiseCount > 0 && praiseHidden != 1 ? View.VISIBLE : View.GONE;
                        praiseNumTV.setVisibility(pariseCountVer);
                        praiseNumTV.setText(StringUtils.formatCount(Float.valueOf(praiseCount)));

                    }
                }
            });

        }

        /**
         * UI弹出toast
         *
         * @param str
         */
        @Override
        public void showToast(String str) {
            ToastUtils.show(str);
        }

        /**
         * 显示或隐藏正文布局
         *
         */
        @Override
        public void showContentLayout(boolean isShow) {
            // Shows or hides the whole article container; it is hidden in initData and shown in
            // onPageFinished.
            int isShowVer = isShow ? View.VISIBLE : View.GONE;
            mLayoutNewDetal.setVisibility(isShowVer);
        }


        /**
         * 拼接模板地址并加载正文
         *
         */
        @Override
        public void refreshView(Object newsDetailBean) {
            // Builds the template URL for the received article and loads it on the WebView's
            // thread. Article types 65 and 70 use their own template files without query
            // parameters.
            String templateType = "1";
            String newsFontName = "";

            // The cast requires the presenter to pass a NewsDetailResponse.
            this.newsDetail = (NewsDetailResponse) newsDetailBean;
            String FakeURL = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";

            if (articleType != null && articleType.equals("65")) {
                templateUrl = FakeURL + "food_template.html";
            } else if (articleType != null && articleType.equals("70")) {
                templateUrl = FakeURL + "content_template_gift.html";
            } else {

                boolean showVoice = false;
                String uid = "";
                String thirdStr = "";
                // A configured font name starts the query string as ?fontName=...; without it, the
                // query starts with type=... directly after news_detail.html.
                if (!StringUtils.isEmpty(readApp.configBean.OverallSetting.font_name)) {
                    newsFontName = "?fontName=" + readApp.configBean.OverallSetting.font_name;
                }

                Account account = getAccountInfo();
                // When logged in, the user id and name are passed to the template; otherwise these
                // parameters are left out.
                if (account != null)
                    uid = "&uid=" + account.getUid() + "&uname=" + LoginState.getInstance().userName;

                // The template receives "WIFI" or "no" as the network state.
                String netStatus = NetworkUtils.isWifiConnected(mContext) ? "WIFI" : "no";


                String themeColor2 = "";
                // The theme color is passed without its first character, e.g. "#D32F2F" becomes
                // "D32F2F"; with a gray theme it is empty.
                if (themeData != null && themeData.themeGray == 0) {
                    themeColor2 = themeData.themeColor;
                    themeColor2 = themeColor2.substring(1, themeColor2.length());
                }

                thirdStr = 1 + "," + 1;

                // A fixed base address, with its /api/ part removed and URL-encoded, is passed as
                // baseUrl.
                String baseUrl = URLEncoder.encode("https://h5.reader.example/api/".replace("/api/", ""));
                showVoice = "1".equalsIgnoreCase(readApp.configBean.OverallSetting.XunfeiSDK.isShowSpeechTSS) || "1".equalsIgnoreCase(readApp.configBean.DetailsSetting.isShowSpeechTSS);
                // showvoice uses the same two config flags as ttsEnabled, given as 1 or 0.
                templateUrl = FakeURL + "news_detail.html?type=" + templateType + "&sid=" + "xpg" + "&showvoice=" + (showVoice?1:0) +
                        "&netStatus=" + netStatus + uid + "&themeColor=" + themeColor2 + "&themeGray=" + themeData.themeGray + "&themeDark=" + (themeData.isDarkMode?1:0)+"&placeVoice="+themeData.placeVoice
                        + newsFontName + "&baseUrl=" + baseUrl + "&paperID=" + paperId + "&thirdType=" + thirdStr + "&aid=" + newsId;
            }
            Logger2.debug(TAG, TAG + "-TEMPLATE_URL-" + templateUrl);

            // Share closure from the stats is appended once, and only if stats arrived before this
            // call.
            if (!templateUrl.contains("closeEpaperShare") && articleStatCount != null) {
                templateUrl += "&closeEpaperShare=" + articleStatCount.getCloseShare();
            }

            if(mWebView!=null && !StringUtils.isEmpty(templateUrl)){
                // Skips the load once the activity is destroyed; isDestroyed needs API 17, so
                // older devices always post.
                if (DeviceUtils.isJellyBeanMr1OrAbove()&&isDestroyed())return;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(templateUrl, WebViewUtils.getRefererHeaders(mWebView.getUrl()));
                    }
                });
            }

        }

        /**
         * 显示错误界面，同时也是点击刷新的控制器
         *
         */
        @Override
        public void showError(boolean visible, Throwable e) {
            // Only toggles the error layout; in a gray theme its image is grayed too.
            int isShowVer = visible ? View.VISIBLE : View.GONE;
            layoutError.setVisibility(isShowVer);
            if (visible && themeData.themeGray == 1) {
                ViewGrayUtils.setGray(errorIv);
            }
        }

        /**
         * 刷新收藏状态
         *
         */
        public void showCollectBtn(boolean isCollect) {
            // Exactly one of the collect and uncollect buttons is visible, and the uncollect one
            // gets the pressed icon tinted with dialogColor.
            int visible1 = !isCollect ? View.VISIBLE : View.GONE;
            collectBtn.setVisibility(visible1);
            int visible2 = isCollect ? View.VISIBLE : View.GONE;
            collectCancleBtn.setVisibility(visible2);
            Bitmap darkenBitmapBack2 = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_press)), dialogColor);
            BitmapDrawable drawableBck2 = new BitmapDrawable(darkenBitmapBack2);
            collectCancleBtn.setBackgroundDrawable(drawableBck2);
        }

        /**
         * 刷新点赞状态
         *
         */
        public void showPriseBtn(boolean isPrise) {
            // Reveals a hidden praise number when there is a server count or the user has praised,
            // unless praise is hidden; it never hides the number.
            if (praiseNumTV.getVisibility() != View.VISIBLE) {
                if ((cachedPraiseCount > 0 || isPrise) && praiseHidden != 1) {
                    praiseNumTV.setVisibility(View.VISIBLE);
                }
            }
            praiseBtn.setVisibility(!isPrise ? View.VISIBLE : View.GONE);
            praiseCancleBtn.setVisibility(!isPrise ? View.GONE : View.VISIBLE);

            //设置点赞图标颜色
            Bitmap darkenBitmapBack2 = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_press)), dialogColor);
            BitmapDrawable drawableBck2 = new BitmapDrawable(darkenBitmapBack2);
            praiseCancleBtn.setBackgroundDrawable(drawableBck2);
        }

        /**
         * Needs columnUrl; without it, only the error layout shows. The presenter is created and
         * attached once and reused by every retry.
         */
        public void loadData() {

            if (StringUtils.isEmpty(columnUrl)) {
                showError(true, null);
                return;
            }

            if (newsDetailPresenter == null) {
                newsDetailPresenter = new NewsDetailParams(columnId, newsId, columnUrl, articleVersion);
                newsDetailPresenter.attachView(this);
            }
            newsDetailPresenter.loadDetail();
            // A logged-out user is sent as uid "0".
            String uid = getAccountInfo() != null ? getAccountInfo().getUid() + "" : "0";
            newsDetailPresenter.loadStatCount(String.valueOf(newsId), uid);
        }

        @Override
        public void onBackPressed() {
            // Any history handling in the parent runs first; finish is then called explicitly.
            super.onBackPressed();
            finish();
        }

        @Override
        protected boolean isSwipeBackEnabled() {
            return false;
        }

        @Override
        protected void onPause() {
            super.onPause();
            // Reports the page exit with the column details, or empty strings without a column,
            // and the current scroll fraction.
            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().onPageExit(columnId + "", column == null ? "" : column.getColumnId() + ""
                    , column == null ? "" : column.getColumnName() + "", newsTitle, "", scrollProgress);
            // Pauses speech that is still producing sound and shows the play icon; onResume undoes
            // exactly this state.
            if (ttsPlaying && ttsSpeaking) {
                pauseTts();
                voiceAnimation= (AnimationDrawable) iconVoice.getDrawable();
                voiceAnimation.stop();
                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
            }

        }

        @Override
        protected void onResume() {
            super.onResume();
            // Only a paused session is resumed, so speech that was stopped does not start again.
            if (ttsPlaying && !ttsSpeaking) {
                resumeTts();
                voiceAnimation= (AnimationDrawable) iconVoice.getDrawable();
                voiceAnimation.start();
                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
            }
            // Resumes the WebView and its timers each time the screen returns.
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        @Override
        public void setContentView(int layoutResID) {
            // The theme is set before the layout is inflated, so the layout is styled by it.
            setTheme(R.style.EdgeEffectTheme);
            super.setContentView(layoutResID);
            vDigitalNewsDetailContent.setVisibility(View.GONE);
            // With a pinned top toolbar: the top share icon shows and the back, share and logo
            // icons may be tinted. Otherwise the toolbar hides and the bar with the back button
            // and title shows under an immersive, light status bar.
            if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                img_right_share.setVisibility(View.VISIBLE);
                ConfigBean.DetailsSettingBean.DetailTopSettingBean DetailTopSetting = readApp.configBean.DetailsSetting.DetailTopSetting;
                if (DetailTopSetting.isChangeImageColor) {

                    if (DetailTopSetting.isChangeLogoImageColor) {
                        tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    }
                    mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));

                }

                GradientDrawable mDrawablePlay = new GradientDrawable();
                GradientDrawable mDrawablePlayPause = new GradientDrawable();

                // When the toolbar uses the theme color, the play background takes dialogColor,
                // and the status bar takes the detail color when that is enabled or dialogColor
                // otherwise.
                if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                    mDrawablePlay.setColor(dialogColor);
                    int detailColorInt = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                    if (detailColorInt != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                        mToolbar.setBackgroundColor(detailColorInt);
                        mLineV.setBackgroundColor(detailColorInt);
                        StatusBarUtils2.setStatusBarColor(this, detailColorInt);
                    } else {
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                    }

                } else {
                    int detailColorInt = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);
                    if (detailColorInt != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                        mToolbar.setBackgroundColor(detailColorInt);
                        mLineV.setBackgroundColor(detailColorInt);
                        StatusBarUtils2.setStatusBarColor(this, detailColorInt);
                    } else {
                        mDrawablePlay.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                    }
                    // This call comes after the detail-color branch, so any status bar color set
                    // there is replaced by toolbar_bg; a gray theme then replaces it again with
                    // dialogColor.
                    StatusBarUtils2.setStatusBarColor(this, Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                    if(themeData.themeGray == 1) {
                        mDrawablePlay.setColor(dialogColor);
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                    }
                }

                mDrawablePlayPause.setColor(getResources().getColor(R.color.icon_selector_press));

                // A gray theme forces white icons; otherwise they use the configured image color
                // or gray.
                if(themeData.themeGray == 1){
                    mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.white)));
                    img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), mContext.getResources().getColor(R.color.white)));
                    tvHomeImg.setImageDrawable((BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), mContext.getResources().getColor(R.color.white))));
                }else{
                    if (mLeftIv != null) {

                        int detailToolbarColor = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg);
                        int detailLogoColor = getResources().getColor(R.color.white);
                        if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                            if (DetailTopSetting.isChangeLogoImageColor) {
                                tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.detail_top_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                            }
                            mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                            img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                        } else {

                            mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.gray_888888)));
                            img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), mContext.getResources().getColor(R.color.gray_888888)));
                        }
                    }
                }

                topToolbar.setFitsSystemWindows(false);
                topToolbar.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.INVISIBLE);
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
            // Adds the status bar height as top padding so content starts below the status bar in
            // immersive mode.
            if (readApp.staBarHeight > 0)
                DensityUtils.setTopPadding(vDigitalNewsDetailContent, readApp.staBarHeight);

        }


        @Override
        public void getArticle(HashMap data) {

        }

        /**
         * 获取文章信息返回值
         *
         */
        public void getArticleStatDy(ArticleStatDyBean data) {
        }

        /**
         * 获取统计信息的返回值
         *
         */
        @Override
        public void getArticleStatCount(ArticalStatCountBean data) {
            // Stores the stats and derives the praise state. A null result changes nothing.
            if (data != null) {
                this.articleStatCount = data;
                this.praiseCount = data.getCountPraise();
                cachedPraiseCount = data.getCountPraise();
                // Praise counts as done when the reported count is exactly 1.
                hasPraised = data.getCountPraise() == 1;

                //若本地有点赞缓存，UI上则显示已点赞
                if (PraiseStore.getInstance().isPraised(newsId + "")) {
                    hasPraised = true;
                    if (praiseCount == 0) {
                        praiseCount = 1;
                    } else {
                        if (!LoginState.isLogin) {
                            praiseCount = praiseCount + 1;//若未登录点赞数为该稿的点赞数+1;
                        }
                    }
                }
                // Only logged-in users take their collect state from the server.
                if(LoginState.isLogin) {
                    this.showCollectBtn(data.getIsCollect() == 0 ? false : true);
                }
                DrawableUtils.applyNumberFont(praiseNumTV);
                DrawableUtils.applyNumberFont(commentNumTV);
                this.shareCount = data.getCountShare();
                // The share count shows only when the config allows it and it is positive.
                if (readApp.configBean.DetailsSetting.news_details_show_share_count && shareCount > 0) {
                    tv_detail_share_count_num.setVisibility(View.VISIBLE);
                    tv_detail_share_count_num.setText(StringUtils.formatCount(Float.valueOf(shareCount)));
                    DrawableUtils.applyNumberFont(tv_detail_share_count_num);
                }
                refreshStatsView();
            }
        }

        /**
         * Sends collect ("6") or uncollect ("7") for this article and updates the buttons, the
         * local store and analytics. Logged-out users are sent to login instead.
         */
        private void collectNews(final String collectEvent) {
            if(LoginState.isLogin) {
                ActivityEventModel.getInstance().submitEvent(newsId + "", "3", collectEvent, "0", new ResultCallback<EventResponse>() {
                    @Override
                    public void onSuccess(EventResponse result) {

                        boolean collectState = false;
                        collectState = result.isSuccess();
                        // On collect, the shown state follows result.isSuccess, but the local
                        // store is added to either way.
                        if ("6".equalsIgnoreCase(collectEvent)) {
                            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().onCollect(true, columnId + "", (column == null ? columnId : column.getColumnId()) + "", column == null ? "数字报" : column.getColumnName(), newsTitle, getShareUrl(), 4);
                            CollectStore.getInstance().addCollect(newsTitle, columnId, leftImageUrl, newsId + "", "99", columnUrl);
                            showCollectBtn(collectState);
                            AnalyticsTracker.getInstance().onCollect(newsTitle, columnFullName, getShareUrl(), newsId + "");
                            ToastUtils.show(collectState ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));

                        } else if ("7".equalsIgnoreCase(collectEvent)) {
                            // Uncollect updates the button and the local store as soon as the
                            // request answers, whatever the result says.
                            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().onCollect(false, columnId + "", (column == null ? columnId : column.getColumnId()) + "", column == null ? "数字报" : column.getColumnName(), newsTitle, getShareUrl(), 4);
                            showCollectBtn(false);
                            CollectStore.getInstance().removeCollect(newsId + "");
                            ToastUtils.show(getResources().getString(R.string.collect_cancle));
                        }
                    }

                    @Override
                    public void onFail(EventResponse response) {
                        // A failed request leaves the buttons unchanged and shows a toast.
                        ToastUtils.show(getResources().getString(R.string.collect_fail));
                    }

                    @Override
                    public void onStart() {

                    }
                });

            }else{
                new OneKeyLoginHelper(EpapaerNewsDetailActivity.this, mContext, null);
            }
        }

        /**
         * Checks login before collectNews too, so a logged-out tap always goes straight to login.
         */
        public void collectOperator(boolean isCollect) {
            if (isCollect) {
                if(LoginState.isLogin) {
                    collectNews("6");
                }else{
                    new OneKeyLoginHelper(EpapaerNewsDetailActivity.this, EpapaerNewsDetailActivity.this.mContext, null);
                }
            } else {
                if(LoginState.isLogin) {
                    collectNews("7");
                }else{
                    new OneKeyLoginHelper(EpapaerNewsDetailActivity.this, EpapaerNewsDetailActivity.this.mContext, null);
                }
            }
        }

        /**
         * 点赞
         *
         * @param isPrise true为点赞，false时只提示
         */
        public void priseOperator(boolean isPrise) {
            // Only true sends a praise request; false just shows the praise hint.
            if (isPrise) {
                ActivityEventModel.getInstance().submitEvent(newsId + "", "3", "2", "0", new ResultCallback<EventResponse>() {
                    @Override
                    public void onFail(EventResponse response) {

                        // A failed request still saves the praise locally, shows the praised
                        // button and raises the shown count by one.
                        hasPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                        showPriseBtn(hasPraised);
                        praiseCount = praiseCount + 1;
                        praiseNumTV.setText(praiseCount + "");
                        ToastUtils.show(getResources().getString(R.string.prise_sucess));

                    }

                    @Override
                    public void onSuccess(EventResponse result) {
                        if (result != null && result.isSuccess()) {
                            hasPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                            ToastUtils.show(getResources().getString(R.string.prise_sucess));
                            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().onPraise(columnId + "", (column == null ? columnId : column.getColumnId()) + "", column == null ? "数字报" : column.getColumnName(), newsTitle, getShareUrl(), 4);
                            try {
                                float praiseCountFloat = Float.valueOf(result.getCountPraise());
                                // A server count of 0 is replaced by the local count plus one,
                                // e.g. 4 becomes 5.
                                praiseCountFloat = praiseCountFloat == 0 ? (praiseCount + 1) : praiseCountFloat;
                                praiseNumTV.setText(StringUtils.formatCount(praiseCountFloat));
                                showPriseBtn(true);
                                AnalyticsTracker.getInstance().onPraise(newsTitle, columnFullName, newsId + "");
                                if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                                    analyticsHelper.reportPraise();
                                }
                            } catch (Exception e) {
                                // Any exception while formatting the count falls back to onFail,
                                // which adds one to the local count instead.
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
                ToastUtils.show(getString(R.string.comment_dianzan_des));
            }
        }

        /**
         * Opens the comment list, or the input when isInput is true, once the login and phone
         * rules pass.
         */
        public void gotoCommentActivity(final boolean isInput) {
            Intent intent = new Intent();
            // Logged-out users go to login unless config allows comments without login.
            if (!LoginState.isLogin&&!readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                new OneKeyLoginHelper(EpapaerNewsDetailActivity.this, mContext, null);
            } else {
                // Accounts with a positive uType and no phone must bind one first when
                // isMustBingPhone is set.
                if (getAccountInfo()!=null&&getAccountInfo().getuType()>0) {
                    String mobile = getAccountInfo().getMobile();
                    if (StringUtils.isEmpty(mobile)&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone){
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBingPhone", true);
                        bundle.putBoolean("isChangePhone", false);
                        new OneKeyLoginHelper(EpapaerNewsDetailActivity.this, mContext, bundle,true);
                        return;
                    }
                }
                // Passes the article id, title and fixed source and article types to
                // CommentActivity.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInput", isInput);
                bundle.putInt("newsid", newsId);
                bundle.putString("topic", newsTitle);
                bundle.putInt("sourceType", 3);
                bundle.putInt("articleType", 99);
                intent.putExtras(bundle);
                intent.setClass(mContext, CommentActivity.class);
                startActivity(intent);
            }
        }


        /**
         * Reports the view duration and analytics leave, releases the WebView, detaches the
         * presenter, stops and destroys the synthesizer, unregisters from EventBus and stops the
         * outer service.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce){
                if(statsPresenter == null)
                    statsPresenter = new MaidianPresenter();
                long pageEndTime  = System.currentTimeMillis() / 1000;
                // The event JSON carries start, end and their difference in seconds: a start of
                // 1000 and an end of 1090 give a duration of 90.
                statsPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + newsId + "\",\"news_view_start\":\"" + pageStartTime + "\",\"news_view_duration_end\":\"" + pageEndTime + "\",\"news_view_duration\":\"" + (pageEndTime - pageStartTime) + "\"}");
            }
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                analyticsHelper.reportLeave();
            }
            if (mWebView != null) {
                mWebView.release();
                onDestroyWebView(null, mWebView);
            }

            if (newsDetailPresenter != null) {
                newsDetailPresenter.detachView();
            }

            if (null != ttsSynthesizer) {
                ttsSynthesizer.stopSpeaking();
                ttsSynthesizer.destroy();
            }

            // Matches the registration in initViews, so the EventBus subscribers stop receiving
            // events for a destroyed screen.
            EventBus.getDefault().unregister(this);
            stopService(new Intent(this, EpaperNewsDetailService.class));

        }

        @Override
        protected String getTitleText() {
            return null;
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
        protected int getMenuResId() {
            // Returns a layout resource id; the base class decides how it is used.
            return R.layout.activity_digital_newdetail_older;
        }


        @Override
        protected int getLayoutId() {
            return R.layout.activity_digital_newdetail;
        }

        /**
         * Receives every ArticleRefreshEvent on the main thread, including the one this screen
         * posts for image links, and ignores it.
         */
        @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
        public void getData(ArticleRefreshEvent event) {

        }
    }


}
