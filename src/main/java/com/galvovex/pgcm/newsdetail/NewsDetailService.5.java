package com.galvovex.pgcm.newsdetail;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.galvovex.common.utils.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventTracker;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.player.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.player.TtsManager;
import com.galvovex.pgcm.newsdetail.presenter.NewsDetailParams;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import java.net.URLEncoder;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

public class NewsDetailService extends Service {

    @SuppressLint("SetJavaScriptEnabled")
    public static class NewsDetailActivity extends CommentBaseActivity implements NewsDetailView, View.OnTouchListener, LoadView, AudioCallback {
        public static boolean firstInFontChangeDialog = true;
        private static String placeholderText = "";

        public String columnFullName;

        public int columnID;

        @BindView(R.id.fl_newsdetail_webview_contaner)
        FrameLayout flNewsDetailWebViewContaner;
        private boolean isAudioPlaying = false;

        private int praiseCount = 0;

        @BindView(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;

        private int readCount = 0;
        @BindView(R.id.tv_detail_comment_num)
        public TypefaceTextView commentNumTV;

        @BindView(R.id.tv_detail_comment_num2)
        public TypefaceTextView commentNumTV2;

        @BindView(R.id.audioProgressBar)
        ProgressBar audioProgressBar;

        AnimationDrawable voiceAnimation;

        private String ratio;
        float pinchFactor = 0.0F;
        private boolean isAudio;

        @BindView(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;//评论按钮
        private int discussClosed = 0;//评论是否关闭
        public String articleType = "0";//文章类型

        private boolean fromGeTui;

        @BindView(R.id.comment_publish_layout1)
        RelativeLayout comment_publish_layout1;

        public BaseWebview mWebView;
        Column column;
        long startTime;
        private String newsTag;
        private String newsTitle;
        private String newsDetailResponse;
        private int newsId;
        private int commentCursor = 0;
        private int playbackPosition;
        private int audioRatio;
        private boolean isPageLoadComplete = false;
        private boolean isSharing = false;
        private NewsAnalytics analytics;

        private AudioService.AudioBinder audioBinder;
        private ServiceConnection audioServiceConnection;

        MaidianPresenter presenter;
        private String questionStartTime = "提问开始时间";

        /**
         * Picks the detail screen for a tapped related article by its "articleType" value. A null
         * map does nothing, and an unknown type falls through every branch, so nothing opens.
         */
        public void onClickArticleTitle(HashMap<String, String> map) {
            if (null == map)
                return;
            String articleType = MapUtils.getString(map, "articleType");
            int columnId = columnID;

            String questionStartValue = map.get(questionStartTime);
            // This branch has to come before the plain "4" branch. A type-4 item with a real
            // question start time (not null, not the text "null", not empty) opens as a question.
            // Every other type-4 item opens as a link further down.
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

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // This clears what onResume set. Once the page is gone, neither player treats this
            // article's id as the selected audio.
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
            // The view-duration event is in whole seconds. For example, a start of 1000 and an end
            // of 1060 give a news_view_duration of 60.
            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                if (presenter == null) {
                    presenter = new MaidianPresenter();
                }
                long endTime = System.currentTimeMillis() / 1000;
                String opValue = "{\"news_id\":\"" + newsId + "\",\"news_view_start\":\"" + startTime + "\",\"news_view_duration_end\":\"" + endTime + "\",\"news_view_duration\":\"" + (endTime - startTime) + "\"}";
                presenter.reportEvent("news_page_view", opValue);
            }
            if (detailPresenter != null)
                detailPresenter.detachView();

            // The shared audio data is kept only while the audio bar was shown for this page. That
            // way a still-playing clip keeps its data after the page closes.
            if (!audioshow) {
                readApp.audioMapData = null;
            }

            if (mWebView != null) {
                mWebView.release();
                onDestroyWebView(flNewsDetailWebViewContaner, mWebView);
            }

            commitDataBackAnalysis(columnFullName, "" + columnID);

            // The callback is removed before unbinding so the service stops calling back into a
            // destroyed activity.
            if (audioServiceConnection != null) {
                audioBinder.getService().removeCallback(this);
                audioBinder = null;
                unbindService(audioServiceConnection);
            }
            EventBus.getDefault().unregister(this);

            // Closing the detail screen also stops the enclosing NewsDetailService.
            Intent intent=new Intent(this,NewsDetailService.class);
            stopService(intent);

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // An article opened from a GeTui push leaves through fromGetuiFinish() rather than the
            // default back handling.
            if(fromGeTui&& keyCode==KeyEvent.KEYCODE_BACK){
                fromGetuiFinish();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onPause() {

            super.onPause();
            AnalyticsTracker.getInstance().trackPageRemainTime("" + columnID,
                    column != null ? ("" + column.getColumnId()) : "",
                    column != null ? ("" + column.getColumnName()) : "",
                    newsTitle, "", pinchFactor);

        }

        @Override
        protected void onResume() {
            super.onResume();

            // The article id marks this page as the selected audio source for both players while
            // it is in front. onDestroy resets it to an empty string.
            AudioPlayerManager2.getInstance().selectedAudioURL = "" + newsId;
            TtsManager.getInstance().selectedAudioURL = "" + newsId;

            // The audio service is not started or bound while text-to-speech is speaking.
            if (!TtsManager.getInstance().isSpeaking) {
                // The service is bound only once per activity. Later resumes reuse the existing
                // binder to show the bar and refresh progress if a clip with a non-empty URL is
                // loaded.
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
                            audioBinder.getService().addCallback(NewsDetailActivity.this);
                            if (audioBinder.getService().getCurrentAudio() != null && !"".equalsIgnoreCase(audioBinder.getService().getCurrentAudio().getAudioUrl())) {
                                Logger2.debug("layoutVoice visible", "onPageFinished" + audioBinder.getService().getCurrentAudio().getAudioUrl() + "A");
                                audioshow = true;
                                audioBinder.getService().refreshProgress();
                            }
                        }
                    };
                    bindService(intent, audioServiceConnection, BIND_AUTO_CREATE);
                } else {
                    if (audioBinder != null && audioBinder.getService().getCurrentAudio() != null && !"".equalsIgnoreCase(audioBinder.getService().getCurrentAudio().getAudioUrl())) {
                        Logger2.debug("layoutVoice visible", "onPageFinished" + audioBinder.getService().getCurrentAudio().getAudioUrl() + "A");
                        audioshow = true;
                        audioBinder.getService().refreshProgress();
                    }
                }
            }


            // The WebView is resumed on every resume, whatever the audio state.
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        public void payCallback(boolean isSuccess, String transId) {
            Logger2.debug(BaseAppCompatActivity.TAG, "payCallback:" + transId);
            if (mWebView != null) {
                // The page is marked as not loaded, and the payment transaction id is passed to
                // the page's appreciateResult JavaScript function.
                isPageLoadComplete = false;
                mWebView.loadUrl("javascript: appreciateResult('" + transId + "')", WebViewUtils.getRefererHeader(mWebView.getUrl()));
            }
        }

        /**
         * Only a not-yet-praised article sends the praise event. Otherwise the user just sees the
         * "already praised" toast.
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
                        // A blank message or a "重复互动" (repeat interaction) message counts as
                        // praised, just like a success. The article is then marked as praised
                        // locally and the UI updates.
                        if (response.isSuccess() || StringUtils.isBlank(response.getMsg()) || response.getMsg().contains("重复互动")) {
                            isAudioPlaying = PraiseStore.getInstance().markPraised(mContext, newsId + "");
                            AnalyticsTracker.getInstance().trackArticleLike(columnID + "",
                                    column != null ? (column.getColumnId() + "") : "",
                                    column != null ? (column.getColumnName()) : "",
                                    newsTitle, getShareUrl(), 4);
                            ToastUtils.show(getResources().getString(R.string.prise_sucess));
                            // The server count is used when it is positive. Otherwise the local
                            // count is bumped by one, so 5 with a server count of 0 shows 6.
                            praiseNumTV.setText(StringUtils.formatCount(response.getCountPraise() > 0 ? response.getCountPraise() : (praiseCount + 1)));
                            showPriseBtn(true);
                            // The count is made visible only if it is hidden and playbackPosition
                            // is not 1.
                            if (praiseNumTV.getVisibility() != View.VISIBLE && playbackPosition != 1)
                                praiseNumTV.setVisibility(View.VISIBLE);
                            EventTracker.getInstance().trackPraise(newsTitle, columnFullName, newsId + "");
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(EventResponse response) {

                    }
                });

                // Praise analytics are reported as soon as the request is sent, before the server
                // replies.
                if (analytics != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                    analytics.reportPraise();
                }

            } else {
                ToastUtils.show(getResources().getString(R.string.had_prise));
            }
        }

        private boolean audioshow;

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

        @Override
        public void setAudioProgressBar(int progress) {

            // Progress updates are ignored until the audio bar has been shown for this page.
            if (audioshow)
                audioProgressBar.setProgress(progress);
        }

        /**
         * Builds the local template URL for this article and loads it into the WebView on the UI
         * thread.
         */
        @Override
        public void refreshView(Object object) {
            String TEMPLATE_URL = "file://" + ReaderApplication.getInstace().getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
            // Types "65" and "70" use their own templates and get none of the news_detail query
            // parameters below.
            if (!StringUtils.isEmpty(articleType) && articleType.equals("65")) {
                TEMPLATE_URL += "food_template.html";
            } else if (!StringUtils.isEmpty(articleType) && articleType.equals("70")) {
                TEMPLATE_URL += "content_template_gift.html";
            } else {
                // User id and name are added only when an account is present. A missing full name
                // is sent as an empty uname.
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

                    // The first character is dropped, so "#FF0000" is sent as "FF0000".
                    themeColor = themeColor.substring(1, themeColor.length());
                }

                String temp_url = "https://h5.portal.example/api/";
                StringBuilder thirdType = new StringBuilder();
                thirdType.append("1").append(",").append("1");

                // Dropping "/api/" leaves the site root, which is then URL-encoded so it can sit
                // inside the query string as baseUrl.
                String base = temp_url.replace("/api/", "");
                String baseUrl = URLEncoder.encode(base);

                // When comments are closed, discussClosed becomes 1 for the page and the comment
                // button and both counters are hidden. The publish layout is hidden too if the
                // config shows the publish dialog.
                if (checkCloseAllComment()) {//是否关闭评论
                    discussClosed = 1;
                    commontBtn.setVisibility(View.INVISIBLE);
                    commentNumTV.setVisibility(View.GONE);
                    commentNumTV2.setVisibility(View.GONE);
                    if (readApp.configBean.DetailsSetting.news_details_show_publish_dialog)
                        comment_publish_layout1.setVisibility(View.GONE);
                }

                // showvoice is 1 if either the Xunfei setting or the details setting is "1".
                // fontName is added only when a font name is configured.
                TEMPLATE_URL += "news_detail.html?" + "sid=" + "xpg" + "&cid=" + columnID + "&isactive="
                        + commentCursor + "&showvoice=" + ((("1".equalsIgnoreCase(readApp.configBean.OverallSetting.XunfeiSDK.isShowSpeechTSS) || "1".equalsIgnoreCase(readApp.configBean.DetailsSetting.isShowSpeechTSS)) ? 1 : 0))
                        + "&netStatus=" + net + acString + "&deviceID=" + ApiUrls.getDeviceId()
                        + "&themeColor=" + themeColor + "&themeGray=" + themeData.themeGray + "&themeDark=" + (themeData.isDarkMode ? 1 : 0) + "&placeVoice=" + themeData.placeVoice + (StringUtils.isEmpty(readApp.configBean.OverallSetting.font_name) ? "" : "&fontName=" + readApp.configBean.OverallSetting.font_name) + "&thirdType="
                        + thirdType + "&baseUrl=" + baseUrl + "&aid=" + newsId + "&rememberAppShareLocation=" + themeData.rememberAppShareLocation + "&discussClosed=" + discussClosed + "&relPicRatio=" + StringUtils.getRelPicRatio() + "&isUserSubscribe=" + newsDetailResponse;
            }
            // The audio image scale and video button position are appended for every article type,
            // including the 65 and 70 templates.
            if (isAudio) {
                TEMPLATE_URL += "&audioImageScale=" + audioRatio;
            }
            TEMPLATE_URL += "&videoPlayBtnLocation=" + readApp.configBean.FenceSetting.video_icon_position;
            // The URL is kept in a static field so the posted Runnable can read it.
            placeholderText = TEMPLATE_URL;
            Logger2.debug("TEMPLATE_URL", "" + TEMPLATE_URL);
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        String url = mWebView.getUrl();
                        // For normal news, the template is loaded only when there is no shared
                        // WebView or the current page is blank or empty. This keeps an already
                        // loaded page. Types 65, 70 and audio articles always load.
                        if (!articleType.equals("65") && !articleType.equals("70") && !isAudio) {
                            if (null == readApp.mWebView || url.equals("about:blank") || url.equals("")) {//url处理
                                mWebView.loadUrl(placeholderText, WebViewUtils.getRefererHeader(mWebView.getUrl()));
                            }
                        } else {
                            //加载页面
                            mWebView.loadUrl(placeholderText, WebViewUtils.getRefererHeader(mWebView.getUrl()));
                        }
                    } catch (Exception e) {
                        // If checking the current URL throws, the template is loaded anyway so the
                        // page is not left empty.
                        e.printStackTrace();
                        //加载页面
                        mWebView.loadUrl(placeholderText, WebViewUtils.getRefererHeader(mWebView.getUrl()));
                    }

                }
            });

        }

        private NewsDetailParams detailPresenter;

    }

}
