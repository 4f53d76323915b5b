package com.galvovex.pgcm.newsdetail;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.newsdetail.voice.TtsManager;
import com.galvovex.pgcm.pay.ui.UserListPopWindow;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.m;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailService extends Service {

    @SuppressLint("SetJavaScriptEnabled")
    public static class NewsDetailActivity extends CommentBaseActivity implements NewsDetailView, View.OnTouchListener,
            LoadView, AudioCallback {

        @BindView(R.id.icon_iv_voice)
        ImageView iconVoice;
        public static boolean firstInFontChangeDialog = true;
        @BindView(R.id.voice_btn_play_pause)
        ImageView voiceBtnPlayPause;
        public BaseWebview mWebView;
        Column column;
        private String columnUrl;
        private int newsId;
        private String newsTag;
        private String newsTitle;
        private String newsAbstract;
        public String columnFullName;
        private Bitmap shareBitmap;
        private String newsDetailResponse;
        private boolean fromGeTui;
        boolean fromVoice;
        View detailView;
        private View fullVideoView;
        private Uri cameraImageUri;
        private boolean isPaylistEnabled = true;
        private boolean isAudioPlaying = false;
        private int praiseCount = 0;
        private int readCount = 0;
        private int commentCount = 0;
        public int columnID;
        private int discussClosed = 0;
        private int audioRatio;
        private String articleSource = "";
        private double pinchStartDistance = 0;
        private double pinchEndDistance = 0;
        private String[] fontSizeLabels = {"小", "中", "大", "超大"};
        private String[] fontSizeKeys = {"sm", "md", "lg", "hg"};
        private int fontSizeIndex = 1;
        private String logoUrl = "";

        private int commentCursor = 0;
        AnimationDrawable voiceAnimation;
        private boolean forceStopVoice = false;
        private String audioUrl2;
        private String audioUrl;
        private String mediaUrl;
        private boolean isAudio;

        private void playWebVideoAudio() {
            if (mWebView != null) {
                // Passing the current URL as the referer header keeps the injected script request
                // consistent with the loaded page. Calls made before the WebView exists are
                // ignored.
                mWebView.loadUrl("javascript: videoAudioPlayOne(1)", WebViewUtils.getRefererHeader(mWebView.getUrl()));
            }
        }

        // 停止TTS语音播放
        private void pauseVoicePlayback() {
            try {
                // A pending forceStopVoice request pauses playback even if the TTS engine does not
                // report that it is playing, and the flag is cleared so it applies only once.
                if ((TtsManager.getInstance().isStarted && TtsManager.getInstance().isPlaying) || forceStopVoice) {
                    forceStopVoice = false;
                    TtsManager.getInstance().pause();
                    // This assumes the voice icon holds an AnimationDrawable. A different drawable
                    // makes the cast throw, and the catch below swallows it.
                    voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                    voiceAnimation.stop();
                    voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void showPayPopup() {
            // Setting this flag to false while the popup is open lets other code see that the pay
            // list is showing. The dismiss listener restores it to true.
            isPaylistEnabled = false;
            UserListPopWindow menuWindow = new UserListPopWindow(NewsDetailActivity.this, readApp.screenHeight, newsId + "");
            menuWindow.showAtLocation(findViewById(R.id.newsdetail_rl),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    isPaylistEnabled = true;
                }
            });
        }

        /**
         * Broadcasting the scan request makes the media scanner index the captured camera image so
         * it appears in galleries.
         */
        private void scanMediaFile() {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(cameraImageUri);
            sendBroadcast(scanIntent);

        }

        private boolean audioDetailsInto;
        boolean audioListState = false;
        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

        @Override
        protected void handleIntentData(Bundle commitBundle) {
            // Keys missing from the bundle fall back to the getter defaults: 0, null or false, or
            // the explicit defaults shown ("0" for type, 1 for audioRatio).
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
            // A magic_window_id extra overrides the bundle's news_id when it is non-empty and not
            // the literal text "null". A non-numeric value throws in parseInt, and the catch below
            // keeps the earlier id.
            try {
                String magicWindowId = getIntent().getStringExtra("magic_window_id");
                if (magicWindowId != null && !magicWindowId.equalsIgnoreCase("null") && magicWindowId.length() > 0) {
                    newsId = Integer.parseInt(magicWindowId);
                }
                this.commitBundle = commitBundle;
                // If commitBundle is null, this throws and the catch swallows it, so "newsid" is
                // written only when a bundle was supplied.
                commitBundle.putInt("newsid", newsId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        public void collectOperator(boolean operation) {
            if (LoginState.isLoggedIn) {
                if (operation) {
                    // "6" is passed when collecting and "7" when cancelling. A user who is not
                    // logged in gets the one-key login flow instead, and no request is sent.
                    toggleCollect("6");
                } else {
                    toggleCollect("7");
                }
            } else {
                new OneKeyLoginHelper(NewsDetailActivity.this, CURRENT_PAGE_KEY_READER, null);
            }
        }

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
                    // Only a two-finger gesture is measured, which matches the start distance
                    // taken on ACTION_POINTER_DOWN. The event is always passed on to super
                    // afterwards, so the WebView still gets the touch.
                    if (ev.getPointerCount() == 2) {
                        pinchEndDistance = getPinchDistance(ev);
                        Logger2.log("ACTION_POINTER_UP", pinchStartDistance + " : " + pinchEndDistance + " :" + (pinchEndDistance - pinchStartDistance));
                        String fontsize = mCache.getAsString("detailFontSize");
                        // Once the new-version flow is used, the in-memory index drives the zoom
                        // and the cached value is ignored; the font-change prompt is also marked
                        // as already seen.
                        if (isNewVersion()) {
                            firstInFontChangeDialog = false;
                            fontsize = fontSizeIndex + "";
                        } else if (!StringUtils.isNumeric(fontsize)) {
                            fontsize = "1";
                        }
                        // The level must stay within 0..3, because it indexes both fontSizeLabels
                        // and fontSizeKeys; the checks below never step past either end.
                        int fontSize = Integer.parseInt(fontsize);
                        // The spread must change by more than 100 px to count as a pinch, so small
                        // jitter between two fingers leaves the size alone. For example, 180 to
                        // 320 is +140 and enlarges one step.
                        if (pinchEndDistance - pinchStartDistance > 100) { //手指张开，放大

                            if (fontSize < 3) {
                                fontSize += 1;
                                applyTextZoom(fontSizeKeys[fontSize]);
                                m.j(getResources().getString(R.string.detail_cur_fontsize) + fontSizeLabels[fontSize]);
                                mCache.put("detailFontSize", fontSize + "");
                                fontSizeIndex += 1;
                            } else if (fontSize == 3) {
                                m.j(getResources().getString(R.string.detail_cur_fontsize_big));
                            }
                            // This script runs after every qualifying pinch, even at the size
                            // limit, so the page can relayout its swiper.
                            mWebView.loadUrl("javascript: swiperUpdateTranslate()", WebViewUtils.getRefererHeader(mWebView.getUrl()));

                        } else if (pinchEndDistance - pinchStartDistance < -100) { //手指收缩，缩小
                            if (fontSize > 0) {
                                fontSize -= 1;
                                applyTextZoom(fontSizeKeys[fontSize]);
                                m.j(getResources().getString(R.string.detail_cur_fontsize) + fontSizeLabels[fontSize]);
                                mCache.put("detailFontSize", fontSize + "");
                                fontSizeIndex -= 1;
                            } else if (fontSize == 0) {
                                m.j(getResources().getString(R.string.detail_cur_fontsize_smaill));
                            }
                            mWebView.loadUrl("javascript: swiperUpdateTranslate()", WebViewUtils.getRefererHeader(mWebView.getUrl()));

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

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void distroyWxBitmap(EventMessages.MessageEvent message) {
            if (message == null) {
                return;
            }
            // The cached bitmap is released only when both the view and the bitmap exist. The
            // isRecycled check prevents a second recycle, and the field is set to null so it is
            // not reused.
            if (fullVideoView != null && shareBitmap != null) {
                fullVideoView.destroyDrawingCache();
                fullVideoView.setDrawingCacheEnabled(false);
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                // The message is shown only after cleanup actually happened, and only when it has
                // text.
                if (!StringUtils.isEmpty(message.msg)) {
                    m.j(message.msg);
                }
            }
        }


    }
}
