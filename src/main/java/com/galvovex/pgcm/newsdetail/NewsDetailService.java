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
import android.webkit.ValueCallback;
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
import com.galvovex.pgcm.newsdetail.tts.TtsManager;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.util.StatisticsUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.m;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds NewsDetailActivity as a static nested class and provides getArticleUrl; the service itself
 * does no work beyond logging start requests.
 */
public class NewsDetailService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service or
        // redeliver the intent.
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
        return new StringBuffer()
                .append("https://h5.portal.example/api/getArticle?sid=xpg")
                .append("&aid=" + id)
                .toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    static public class NewsDetailActivity extends CommentBaseActivity implements NewsDetailView, View.OnTouchListener, LoadView, AudioCallback {
        private ValueCallback<Uri[]> fileChooserCallback;
        private ValueCallback<Uri> filePathCallback;
        @BindView(R.id.adv_layout)
        LinearLayout adv_layout;

        Pattern amountPattern;
        private int newsId;

        @BindView(R.id.av_loading_newdetail)
        AVLoadingIndicatorView nfProgressBar;
        @BindView(R.id.layout_error)
        public LinearLayout layoutError;
        @BindView(R.id.iv_error)
        ImageView errorIv;
        @BindView(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;
        public BaseWebview mWebView;
        private String newsTitle;
        private String newsAbstract;
        private String logoUrl;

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
        long startTime;
        public String columnFullName;
        public int columnID;
        private String shareUrl;
        private String mediaUrl;
        private int playbackPosition;
        private int audioDuration;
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
        private NewsDetailResponse detailResponse;
        private boolean fromGeTui;
        private int adNewsId;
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
        public static boolean firstInFontChangeDialog = true;
        public static int fontSizeZoomRange = 5;
        @BindView(R.id.mLeftIv)
        ImageView mLeftIv;
        @BindView(R.id.top_toolbar)
        View topToolbar;

        public static final int REQUEST_CODE = 1234;
        boolean isInited;
        private boolean isLiked = false;
        private String newsTag;

        /**
         * fontSizeLabels and fontSizeKeys are parallel arrays, so index i in one matches index i
         * in the other. The default index 1 is the "md" key.
         */
        private String[] fontSizeLabels = {"小", "中", "大", "超大"};//字体标签
        private String[] fontSizeKeys = {"sm", "md", "lg", "hg"};
        private int fontSizeIndex = 1;
        View bottomView;
        private NewsSimpleDetail newsDetail;
        private ArticalStatCountBean statCountBean;
        private int discussClosed;
        private boolean isFullscreen;
        boolean isCommentShown = false;
        boolean audioListState = false;

        float pinchFactor = 0;
        float touchStartY;

        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

        private HashMap<String, String> paramMap;

        private Uri cameraImageUri;
        private Bitmap shareBitmap;
        private View customVideoView;

        @BindView(R.id.lldetail_back)
        public LinearLayout backBtn;
        @BindView(R.id.blank_view1)
        View blank_view1;
        @BindView(R.id.blank_view2)
        View blank_view2;
        private NewsDetailParams detailPresenter;
        private DetailManager detailManager;

        private ServiceConnection audioServiceConnection;
        private AudioService.AudioBinder audioBinder;
        private boolean isAudioPlaying = false;
        private boolean isPlaying = false;
        private int praiseCount = 0;
        private int readCount = 0;
        private int commentCount = 0;
        private Handler delayHandler = new Handler();
        Handler uiHandler = new Handler();
        Runnable hideTipsRunnable;
        private boolean forceStopVoice = false;
        private String payAmount = "0.66";
        private String praiseDescription = "觉得不错，赞赏一下~！";
        private boolean isPaylistEnabled = true;
        private List<String> ttsTextList = new ArrayList<>();
        /**
         * This string starts with a comma because loadTtsText appends it to a CSS selector, which
         * turns it into a selector list of more elements to strip.
         */
        public String jsTag = ",link,mate,style,script,.article-tag__list";
        private int commentCursor = 0;
        private boolean isPageRendered = false;
        private boolean isFirstLoad = true;
        private static String placeholderText = "";
        private int discussions_num = 0;
        private int lastScrollY;
        private boolean hasLoadError = false;
        private String articleSource = "";
        private String audioNewsTitle = "";
        private String imgPath = "";
        private String audioImageUrl = "";
        private String pageTag = "NewsDetailActivity";
        public boolean touch = true;
        private boolean isAudio2 = false;

        private double getPinchDistance(MotionEvent event) {
            // Reads pointers 0 and 1, so the event must carry at least two pointers.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            // Straight-line distance between the two touch points; for example, offsets of 3 and 4
            // give 5.
            return Math.sqrt(x * x + y * y);
        }

        private double pinchStartDistance = 0;
        private double pinchEndDistance = 0;

        private ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        public String articleType = "0";

        // 解析详情数据，摘要为空时用标题和默认文案补齐分享内容
        private void parseDetailResponse(String json) {
            try {
                // The detail is parsed only once. After detailResponse is set, later calls are
                // ignored, even when the new json differs.
                if (json != null && detailResponse == null) {
                    NewsDetailResponse response = NewsDetailResponse.objectFromData(json);
                    detailResponse = response;
                    // Praise amount and description are overwritten from every non-null response,
                    // even when they are null in it.
                    if (response != null) {
                        payAmount = response.praiseAmount;
                        praiseDescription = response.praiseDescription;
                        // The title and abstract come from the response only when no abstract is
                        // already set. A caller-supplied abstract keeps the caller's title as
                        // well.
                        if (StringUtils.isEmpty(newsAbstract)) {
                            if (detailResponse != null) {
                                String attAbstract = detailResponse.attAbstract;
                                newsAbstract = attAbstract;
                                if (attAbstract == null || attAbstract.toString().equals("")) {
                                    // An empty or missing abstract falls back to the
                                    // share_left_text and share_right_text resources around a
                                    // fixed phrase.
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

        private void openAdDetail(int id, String link, String title) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("news_title", title);
            // article_type travels as the string "8", not as an int.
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
            if (isAudio) {
                // The ratio segment is 1 when the configured ratio string contains "1.3",
                // otherwise 2.
                int threeArticalRatio = ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio.contains("1.3") ? 1 : 2;
                String baseUrl = "https://h5.portal.example/api/".replace("api/", "");

                return baseUrl + "audioInfo/" + newsId + "_" + columnID + "_" + threeArticalRatio + "_xpg.html";
            } else {
                // Non-audio links carry isUserSubscribe as is, so a null value appears as the text
                // "null".
                return ServerConfig.getInstance().getServerUrl() + "/news_detail?newsid=" + newsId + "_xpg&isUserSubscribe=" + isUserSubscribe;
            }
        }

        /**
         * Completes a multi-file chooser request from the WebView. fileChooserCallback must be
         * non-null on entry.
         */
        private void handleFileChooserResult(int resultCode, Intent intent) {
            if (Activity.RESULT_OK == resultCode) {
                scanMediaFile();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        Uri[] uris = new Uri[]{uri};
                        // The array holds the single returned Uri; strUri is built but not used.
                        for (int i = 0, len = uris.length; i < len; i++) {
                            Uri tempUri = uris[i];
                            String strUri = "系统返回URI：" + tempUri.toString();
                        }
                        // The WebView expects exactly one onReceiveValue call per request. A null
                        // value means "nothing chosen" and still ends the request.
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
            // Cleared after the single delivery so a later chooser request starts from a fresh
            // callback.
            fileChooserCallback = null;
        }

        /**
         * Single-Uri variant of handleFileChooserResult, with the same rules: filePathCallback
         * must be non-null, it gets exactly one value, and it is cleared afterwards.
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
            // Cleared so the callback is never answered twice.
            filePathCallback = null;
        }

        //字体设置及效果传值

        private void applyTextZoom(String value) {
            // Null or unknown keys fall back to 110, the same value as "md".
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
            // setTextZoom takes a percentage, so 125 draws text at 1.25 times its normal size.
            mWebView.getSettings().setTextZoom(fontSize);
        }

        /**
         * type "6" adds a collect and "7" removes one. A success reply for any other type shows
         * nothing.
         */
        private void toggleCollect(String type) {
            ActivityEventModel.getInstance().postEvent(newsId + "", newsTag, type, "0", new ResultCallback<EventResponse>() {
                @Override
                public void onSuccess(EventResponse response) {
                    // For "6", the button state and toast follow the server's success flag. For
                    // "7", the button is reset without checking it.
                    boolean succ = response.isSuccess();
                    if ("6".equalsIgnoreCase(type)) {
                        StatisticsUtils.getInstance().trackArticleCollect(
                                true
                                , columnID + ""
                                , column == null ? "" : column.getColumnId() + ""
                                , column == null ? "" : column.getColumnName()
                                , newsTitle
                                , getShareUrl()
                                , 4);
                        showCollectBtn(succ);
                        AnalyticsTracker.getInstance().trackArticleCollected(newsTitle, columnFullName,
                                getShareUrl(), newsId + "");

                        // m.j is called with the toast text.
                        m.j(succ ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                    } else if ("7".equalsIgnoreCase(type)) {
                        StatisticsUtils.getInstance().trackArticleCollect(
                                false
                                , columnID + ""
                                , column == null ? "" : column.getColumnId() + ""
                                , column == null ? "" : column.getColumnName()
                                , newsTitle
                                , getShareUrl()
                                , 4);
                        showCollectBtn(false);
                        m.j(getResources().getString(R.string.collect_cancle));
                    }
                }

                @Override
                public void onFailure(EventResponse response) {
                    m.j(getResources().getString(R.string.collect_fail));
                }

                @Override
                public void onStart() {

                }
            });

        }

        Column column;

        // 从网页正文中提取文字交给 tts_text 接口
        private void loadTtsText() {
            // The script clones the content node, removes the video box and the selectors in
            // jsTag, and then splits the text at each Chinese full stop. The result goes to the
            // tts_text bridge. The 150 ms delay runs inside the page.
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
            // evaluateJavascript exists from KitKat on. Older versions have to run the script
            // through a javascript: URL.
            if (DeviceUtils.isAtLeastKitKat()) {
                mWebView.evaluateJavascript(js, null);
            } else {
                // Each script injected through loadUrl clears isPageRendered first; the other
                // loadUrl calls below do the same.
                isPageRendered = false;
                mWebView.loadUrl("javascript:" + js, WebViewUtils.getRefererHeader(mWebView.getUrl()));
            }


        }

        private void refreshTtsView() {
            // ttsReady stays false while the view is refreshed and text extraction is started, and
            // it is set back to true at the end.
            TtsManager.getInstance().ttsReady = false;
            if (TtsManager.getInstance().ttsOpened) {
                // The TTS bar is hidden in both branches; only the open state triggers text
                // extraction.
                llDetailTTS.setVisibility(View.GONE);
                loadTtsText();
            } else {
                llDetailTTS.setVisibility(View.GONE);
            }
            TtsManager.getInstance().ttsReady = true;
        }

        private void refreshLoginState() {
            Account accountInfo = getAccountInfo();
            if (accountInfo != null) {
                // 转义后再拼入 js 字符串
                String userName = StringUtils.isEmpty(accountInfo.getFullName()) ? "" : accountInfo.getFullName().replace("\\", "\\\\").replace("'", "\\'");
                String mobile = accountInfo.getMobile();
                int uid = accountInfo.getUid();
                // loadUrl is posted to the UI thread, while syncAccount below runs on the calling
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isPageRendered = false;
                        Logger2.info("newsdetail runOnUiThread:", userName + " : " + mobile + " : " + uid);
                        mWebView.loadUrl("javascript: clientCallHtml('" + userName + "','" + mobile + "','" + uid + "')", WebViewUtils.getRefererHeader(mWebView.getUrl()));

                    }
                });
                isPageRendered = false;
                JsBridgeHelper.getInstance().syncAccount(this, mWebView, null, null, false);
            }
        }


        //音频或者视频 通知js
        private void loadAudioDuration(AudioDurationEvent bean) {
            // Runs on the UI thread so the caller may be on any thread. Nothing is injected when
            // the WebView has no page loaded.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Logger2.info("loadHtmlAudioTime", "load start");
                    if (mWebView != null && mWebView.getUrl() != null) {
                        // isDestroyed exists only from API 17, so older devices skip the destroyed
                        // check and inject directly.
                        if (DeviceUtils.isAtLeastJellyBeanMr1()) {
                            if (isDestroyed()) return;

                            isPageRendered = false;
                            // The event is serialized into a single-quoted JS argument for the
                            // page's audioContrl function.
                            mWebView.loadUrl("javascript: audioContrl('" + AudioDurationEvent.objectToString(bean) + "')", WebViewUtils.getRefererHeader(mWebView.getUrl()));
                            Logger2.info("loadHtmlAudioTime", "load end");
                        } else {
                            isPageRendered = false;
                            mWebView.loadUrl("javascript: audioContrl('" + AudioDurationEvent.objectToString(bean) + "')", WebViewUtils.getRefererHeader(mWebView.getUrl()));
                            Logger2.info("loadHtmlAudioTime", "load end");
                        }
                    }

                }
            });
        }
    }
}
