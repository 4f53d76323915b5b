package com.galvovex.pgcm.newsdetail;

import android.annotation.SuppressLint;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.galvovex.common.log.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.common.MessageEvent;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.bean.NewsSimpleDetail;
import com.galvovex.pgcm.newsdetail.model.AudioDurationEvent;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailService extends Service {
    /**
     * 文章详情页
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static class NewsDetailActivity extends CommentBaseActivity implements NewsDetailView
            , View.OnTouchListener, LoadView, AudioCallback {

        @BindView(R.id.lldetail_back)
        public LinearLayout backBtn;
        @BindView(R.id.img_btn_detail_collect)
        public ImageButton collectBtn;
        @BindView(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;
        
        @BindView(R.id.top_toolbar)
        View topToolbar;
        @BindView(R.id.v_news_detail_content)
        View vNewsDetailContent;
        @BindView(R.id.img_right_share)
        ImageView img_right_share;

        @BindView(R.id.tv_home_title)
        TextView tv_title;
        @BindView(R.id.tv_home_img)
        ImageView tvHomeImg;

        @BindView(R.id.comment_publish_layout1)
        RelativeLayout comment_publish_layout1;
        @BindView(R.id.img_back)
        ImageView img_back;

        @BindView(2131297502)
        ImageView mLeftIv;

        @BindView(2131300053)
        ImageView errorIv;
        @BindView(2131297805)
        public LinearLayout layoutError;
        @BindView(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;
        @BindView(2131296515)
        AVLoadingIndicatorView nfProgressBar;

        @BindView(R.id.icon_iv_voice)
        ImageView iconVoice;
        @BindView(R.id.voice_tv_acticletitle)
        public TypefaceTextView voiceArticleTitle;
        @BindView(R.id.voice_btn_play_pause)
        ImageView voiceBtnPlayPause;

        /**
         * Copied from the article in setNewsSimpleDetail and passed on to the share dialog.
         */
        public int columnID;//文章的columnID属性
        public String columnFullName;//文章的columnFullName属性
        public String articleType = "0";

        private NewsSimpleDetail newsDetail;
        private String newsTitle, newsAbstract;
        private String mediaUrl;
        private int newsId;
        private int audioDuration;
        private String audioUrl2;
        private ArrayList<HashMap<String, String>> itemList = new ArrayList<>();

        private String newsTag;
        private Bitmap shareBitmap;
        private View fullVideoView;

        private NewsAnalytics analytics;

        /**
         * Font size keys passed to applyTextZoom. The persisted and listener indices point into
         * this array.
         */
        private String[] fontSizeKeys = new String[]{"sm", "md", "lg", "hg"};
        /**
         * Index 1, which is "md", is the starting size.
         */
        private int fontSizeIndex = 1;

        AnimationDrawable voiceAnimation;
        private AudioService.AudioBinder audioBinder;
        private boolean audioShown;
        /**
         * Starts true, so the play state is assumed until setPlayerPause reports otherwise.
         */
        private boolean isPlaying = true;
        private boolean isMuted = false;
        private boolean isAudio;

        @Override
        public void setContentView(int layoutResID) {

            // The theme has to be set before super.setContentView so the inflated views pick it
            // up. Changing it afterwards has no effect on views already inflated.
            setTheme(R.style.EdgeEffectTheme);
            super.setContentView(layoutResID);

            // Falls back to the application object, which must implement ThemeData for this cast
            // to succeed.
            if (themeData == null) {
                themeData = (ThemeData) ReaderApplication.applicationContext;
            }
            if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                img_right_share.setVisibility(View.VISIBLE);
                if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                    if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor) {
                        tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.detail_top_img),
                                Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    }
                    mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                            Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    img_right_share.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.share_img),
                            Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                }
                GradientDrawable drawable = new GradientDrawable();
                GradientDrawable pressDrawable = new GradientDrawable();
                if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                    drawable.setColor(dialogColor);
                    int detail = Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarColor);

                    // Color.parseColor yields 0 only for fully transparent black such as
                    // "#00000000". A transparent configured color therefore counts as "no custom
                    // color", just like the switch being off.
                    if (detail != 0 && readApp.configBean.DetailsSetting.DetailTopSetting.isOpenToolbarColr) {
                        mToolbar.setBackgroundColor(detail);
                        mLineV.setBackgroundColor(detail);
                        // With this setting open, the status bar keeps the theme color even though
                        // the toolbar and divider take the custom detail color.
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
                    // This status bar color is overwritten below when the gray theme is active, so
                    // the order of these two calls matters.
                    StatusBarUtils2.setStatusBarColor(this, Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                    if (themeData.themeGray == 1) {
                        drawable.setColor(dialogColor);
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                    }
                }
                pressDrawable.setColor(getResources().getColor(R.color.icon_selector_press));
                // The gray theme runs last and overrides every tint applied above: icons become
                // white and the toolbar and divider become grey.
                if (themeData.themeGray == 1) {
                    mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.new_title_imagebtn_back), context.getResources().getColor(R.color.white)));
                    img_right_share.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.share_img), context.getResources().getColor(R.color.white)));
                    tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.detail_top_img), context.getResources().getColor(R.color.white)));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                    mLineV.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                } else if (mLeftIv != null) {
                    int backColor = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg);
                    int tintColor = getResources().getColor(R.color.white);
                    if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
                        if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeLogoImageColor) {
                            tvHomeImg.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.detail_top_img),
                                    Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                        }
                        mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                                Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                        img_right_share.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.share_img),
                                Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
                    } else {
                        mLeftIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.new_title_imagebtn_back), context.getResources().getColor(R.color.gray_888888)));
                        img_right_share.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.share_img), context.getResources().getColor(R.color.gray_888888)));
                    }
                }

                // The pinned toolbar replaces the inline back button and title, so those two are
                // hidden while the toolbar is shown.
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

                // Without the pinned toolbar, content draws under a translucent status bar with
                // dark icons.
                StatusBarUtils2.setTranslucent(this);
                StatusBarUtils2.setLightMode(this);
            }

            if (readApp.configBean.DetailsSetting.news_details_show_publish_dialog) {
                ViewGroup.LayoutParams layoutParams = comment_publish_layout1.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    // Removes the left gap when the back button sits beside the comment box;
                    // otherwise an 8 dp gap is added.
                    params.leftMargin = (backBtn.getVisibility() == View.VISIBLE) ? 0 : DensityUtils.dp2px(context, 8);
                    params.rightMargin = DensityUtils.dp2px(context, 4);
                    params.weight = 2.5f;
                    // The margins and weight are applied only when the parent is a LinearLayout.
                    // Any other parent keeps its layout unchanged.
                    comment_publish_layout1.setLayoutParams(layoutParams);
                }
                ViewGroup.LayoutParams layoutParams_img = img_back.getLayoutParams();
                layoutParams_img.width = layoutParams_img.height = DensityUtils.dp2px(context, 24);
                img_back.setPadding(DensityUtils.dp2px(context, 5), 0, 0, 0);
                img_back.setLayoutParams(layoutParams_img);
            }
            // Pushes the content down by the status bar height stored on the application, so it
            // does not sit under the bar.
            DensityUtils.setTopMargin(vNewsDetailContent, readApp.staBarHeight);
        }

        @Override
        public void setLoading(final boolean flag) {
            // When loading ends and there is no pinned toolbar, the status bar returns to white.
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
                    // As in setContentView, the gray theme is applied last so it wins over the
                    // colors chosen above.
                    if (themeData.themeGray == 1) {
                        StatusBarUtils2.setStatusBarColor(this, dialogColor);
                        mToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                        mLineV.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                    }
                }
            }
            // The progress indicator is updated on the UI thread, so callers may invoke this from
            // a background thread. Its color follows dialogColor each time.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nfProgressBar.setIndicatorColor(dialogColor);
                    nfProgressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            });
        }

        public void setNewsSimpleDetail(NewsSimpleDetail newsDetail) {
            this.newsDetail = newsDetail;
            // A null detail clears newsDetail but leaves the title, ids and audio address from the
            // previous call in place.
            if (newsDetail != null) {
                newsTitle = newsDetail.title;
                // The audio address comes from pic1. It is used as the share media link when
                // mediaUrl is empty.
                audioUrl2 = newsDetail.pic1;
                newsId = newsDetail.fileID;
                columnID = newsDetail.columnID;
            }
        }

        public void showCollectBtn(boolean isCollectioned) {
            // Exactly one of the two collect buttons is visible at a time.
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
            // Guests are sent to login unless guest comments are enabled in config.
            if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment){
                //未登录并且不开启游客评论
                new OneKeyLoginHelper(this,context,null);
            }else if (getAccountInfo()!=null&& getAccountInfo().getuType()>0&&StringUtils.isEmpty(getAccountInfo().getMobile())&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone){
                //部分登录手机号为空，需要去绑定手机号，之后才能发评论
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBingPhone",true);
                bundle.putBoolean("isChangePhone",false);
                new OneKeyLoginHelper(this,context,bundle,true);
            }else {
                showCommentComit(false);
                // The bottom sheet may not exist yet, so it is opened only when present.
                if (mMyBottomSheetDialog!=null){
                    mMyBottomSheetDialog.showDialog();
                }
            }
        }

        @Override
        public void showAudio(String newsTitle, String mediaUrl) {
            // mediaUrl is not stored here. Only the title is shown, and the audio bar is marked as
            // shown.
            audioShown = true;
            voiceArticleTitle.setText(newsTitle);
        }

        @Override
        public void setPlayerPause(boolean isPlayer) {
            audioShown = true;
            if (isPlayer) {
                // iconVoice must hold an AnimationDrawable, or this cast throws
                // ClassCastException.
                voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                voiceAnimation.start();
                isPlaying = true;
                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                audioDurationEvent.flag = 1;
                // When the service is playing a different article, this page reports duration "0"
                // and not-current. With no binder, the article is treated as current and the
                // service's shared duration is used.
                if (audioBinder != null && !audioBinder.getService().getPlayingItem().getFileId().equals("" + newsId)) {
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
                // In the pause branch the comparison is inverted: the same article reports "0",
                // and any other article, or a missing binder, reports the shared duration.
                if (audioBinder != null && audioBinder.getService().getPlayingItem().getFileId().equals("" + newsId)) {
                    audioDurationEvent.duration = "0";
                } else {
                    audioDurationEvent.duration = AudioService.currentDuration;
                }
                loadAudioDuration(audioDurationEvent);
                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
            }
        }

        public void shareShow() {
            if (newsTitle != null && !newsTitle.equals("")) {
                if (readApp.configBean.ShareSetting.isShowWxMinProgram) {
                    // With the mini-program share option on, a fresh capture is taken only when
                    // isMuted is set. Otherwise the method returns here and no share dialog opens.
                    if (isMuted) {
                        distroyWxBitmap(new MessageEvent(false,""));
                    } else {
                        return;
                    }
                    // The bitmap allocated here is replaced two lines later. The value that
                    // reaches the dialog is the decor view's drawing cache, so drawing cache must
                    // be enabled and built before it is read.
                    shareBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(),
                            getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
                    fullVideoView = getWindow().getDecorView().getRootView();
                    fullVideoView.setDrawingCacheEnabled(true);
                    fullVideoView.buildDrawingCache();
                    shareBitmap = fullVideoView.getDrawingCache();
                }
                String shareUrl = getShareUrl();
                // Crop offset for the share image: the captured height minus the status bar
                // height. For example, a 2000 px capture with a 60 px status bar gives 1940.
                // Without a capture it falls back to 0.
                int statusBarHeight = shareBitmap != null ? shareBitmap.getHeight() - getStatusBarHeight() : 0;
                NewShareAlertDialogRecyclerview dialog=null;
                dialog = new NewShareAlertDialogRecyclerview(context, newsTitle, columnID, columnFullName, newsAbstract, newsTag, "0"
                        , !StringUtils.isEmpty(mediaUrl) ? mediaUrl : audioUrl2, shareUrl, newsId + "", newsId + ""
                        , BitmapUtils.compressBitmap(BitmapUtils.cropBitmap(shareBitmap, statusBarHeight, true)), null);
                dialog.init(this, false, 4);
                dialog.setFontSizeOption(true, isNewVersion(), new NewShareAlertDialogRecyclerview.OnFontSizeChangedListener() {
                    @Override
                    public void onFontSizeChanged(int fontSize) {
                        Logger2.log("init data ", fontSize + "");
                        // Indices past the end are clamped to the last key. For example, 5 becomes
                        // 3, which selects "hg". Values inside 0..3 pass through unchanged.
                        if (fontSize >= fontSizeKeys.length)
                            fontSize = fontSizeKeys.length - 1;
                        applyTextZoom(fontSizeKeys[fontSize]);
                        fontSizeIndex = fontSize;
                        // Stored as a string under "detailFontSize", so any reader has to parse it
                        // back to an int index into fontSizeKeys.
                        mCache.put("detailFontSize", fontSize + "");
                    }
                });
                // Audio articles always report type "22" to the share dialog, whatever articleType
                // holds.
                dialog.setArticleType(isAudio ? "22" : articleType);
                // An audioDuration of exactly 1 switches the dialog to its simple mode. Any other
                // value keeps the full layout.
                if (audioDuration == 1)
                    dialog.setSimpleMode();
                dialog.show();
                // The forward is counted only after the dialog has been shown, and only when news
                // analytics is enabled in config.
                if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                    analytics.reportForward();
                }
            }
        }

        @Override
        public void showError(final boolean isError, Throwable error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutError.setVisibility(isError ? View.VISIBLE : View.GONE);
                    if (isError && themeData.themeGray == 1) {
                        // Saturation 0 renders the error image in grayscale for the gray theme.
                        // The filter is not cleared when the error is hidden again.
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                        errorIv.setColorFilter(filter);
                    }
                }
            });
        }

        @Override
        public void showContentLayout(boolean isShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutNewDetal.setVisibility(View.VISIBLE);
                }
            });
        }

    }
}
