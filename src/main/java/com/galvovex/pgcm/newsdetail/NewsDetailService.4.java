package com.galvovex.pgcm.newsdetail;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.presenter.NewsDetailParams;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.newsdetail.tts.TtsManager;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TypefaceTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailService extends Service {

    @SuppressLint("SetJavaScriptEnabled")
    public static class NewsDetailActivity extends CommentBaseActivity implements NewsDetailView, View.OnTouchListener ,LoadView,AudioCallback{
        private static String sText = "";
        private String newsTitle;
        private int ipSwitch;
        private ArticalStatCountBean statCount;
        private String detailFlag;
        private  boolean audioShown;
        private HashMap<String, String> paramMap;
        Runnable hideTipsRunnable;
        private ValueCallback<Uri[]> fileChooserCallback;
        @BindView(R.id.blank_view1)
        View blank_view1;
        @BindView(R.id.blank_view2)
        View blank_view2;
        private ValueCallback<Uri> filePathCallback;
        public String columnFullName;
        public int columnID;
        @BindView(R.id.tv_detail_comment_num)
        public TypefaceTextView commentNumTV;
        @BindView(R.id.tv_detail_comment_num2)
        public TypefaceTextView commentNumTV2;
        @BindView(R.id.comment_publish_layout1)
        RelativeLayout comment_publish_layout1;
        @BindView(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;
        MaidianPresenter presenter;
        @BindView(R.id.icon_iv_voice)
        ImageView iconVoice;
        AnimationDrawable voiceAnimation;
        Column column;
        private AudioService.AudioBinder audioBinder;
        @BindView(R.id.ll_detail_loading_error)
        public LinearLayout layoutError;
        @BindView(R.id.layout_voice)
        LinearLayout layoutVoice;
        public RelativeLayout layout_firsttips;
        @BindView(R.id.layout_praise)
        LinearLayout layout_praise;
        private String columnUrl;
        private String extraParam;
        private View fullVideoView;
        private NewsDetailResponse detailResponse;
        private boolean fromGeTui;
        @BindView(R.id.img_detail_praise)
        public ImageButton praiseBtn;
        @BindView(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;
        @BindView(R.id.share_parent_layout)
        LinearLayout share_parent_layout;
        private int shareClosed;
        @BindView(R.id.tv_detail_share_count_num)
        TextView tv_detail_share_count_num;
        private int thumbsClosed;
        private boolean isAudio;
        @BindView(R.id.voice_btn_play_pause)
        ImageView voiceBtnPlayPause;
        private NewsDetailParams detailPresenter;
        private int newsId;
        private NewsAnalytics analytics;
        private String newsTag;
        private ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
        public String articleType = "0";
        private boolean isPraised = false;
        private int praiseCount = 0;
        private int shareCount = 0;
        /**
         * 跟帖开关
         */
        private int discussClosed = 0;
        //是否加载出错
        private boolean hasLoadError = false;
        private String articleSource = "";
        public boolean touch = true;
        private Handler handler=new Handler();
        private String ipAddress = "";
        private String ip = "";

        @Override
        public void getArticle(HashMap item) {
            // Returns early when the item is missing or the screen is closing, so no view is
            // touched after the activity has started to finish.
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
            // ipSwitch is set only when its text form is numeric; the cast still needs the stored
            // object to be an Integer, so a numeric String would fail the cast.
            if (item.get("ipSwitch") != null) {
                if (!StringUtils.isBlank(item.get("ipSwitch").toString())) {
                    if (StringUtils.isNumeric(item.get("ipSwitch").toString())) {
                        ipSwitch = (int) item.get("ipSwitch");
                    }
                }
            }
            // An empty string counts as absent, so the previous value of shareClosed is kept; a
            // non-empty value must be a boxed Integer or the cast throws ClassCastException.
            if (closeShare != null && !"".equalsIgnoreCase(closeShare.toString())) {
                shareClosed = (int) item.get("shareClosed");
            }
            if (closeThumbs != null && !"".equalsIgnoreCase(closeThumbs.toString())) {
                thumbsClosed = (int) item.get("thumbsClosed");
            }
            // discussClosed is only taken from the item while it is still 0, so once it is 1 a
            // later item can never reopen comments.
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
                commentNumTV.setText(StringUtils.formatCount(countDcuss));
                commentNumTV2.setText(StringUtils.formatCount(countDcuss));
                DrawableUtils.applyStyle(commentNumTV);
                DrawableUtils.applyStyle(commentNumTV2);
            }

            // articleType is kept as text, for example 3 becomes "3", and is turned back into an
            // int when the comment screen is opened.
            if (loadType != null && !"".equalsIgnoreCase(loadType.toString())) {
                articleType = ((Integer) loadType) + "";
            }

            // Counts how many of the share and like buttons are hidden, so the same number of
            // blank spacers can be shown to keep the bottom bar spaced.
            int closeBtnCount = 0;

            if (shareClosed == 1) {
                share_parent_layout.setVisibility(View.GONE);
                closeBtnCount++;
            }
            if (thumbsClosed == 1) {
                layout_praise.setVisibility(View.GONE);
                closeBtnCount++;
            }
            // One hidden button shows one spacer and two hidden buttons show both; with none
            // hidden, the spacers keep whatever visibility they already had.
            if (closeBtnCount == 1) {
                blank_view1.setVisibility(View.VISIBLE);
            } else if (closeBtnCount == 2) {
                blank_view1.setVisibility(View.VISIBLE);
                blank_view2.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void getArticleStatCount(ArticalStatCountBean statCount) {
            if (null != statCount) {
                this.statCount = statCount;
                praiseCount = statCount.getCountPraise();
                shareCount = statCount.getCountShare();
                isPraised = (statCount.getIsPraise() == 1) ? true : false;
                showCollectBtn(statCount.getIsCollect() == 1 ? true : false);
                // A like saved locally for this article wins over the server flag: the button
                // shows as liked and the count is raised. For a guest the server count does not
                // include the local like, so 5 becomes 6; for a logged-in user only 0 becomes 1.
                if (PraiseStore.getInstance().contains("" + newsId)) {
                    isPraised = true;
                    if (praiseCount == 0) {
                        praiseCount = 1;
                    } else if (!LoginState.isLogin) {
                        praiseCount++;
                    }
                }
                showPriseBtn(isPraised);

                // The like count is hidden when it is zero or when likes are turned off, even if
                // the count is positive.
                praiseNumTV.setVisibility((praiseCount > 0 && thumbsClosed != 1) ? View.VISIBLE : View.GONE);
                praiseNumTV.setText(StringUtils.formatCount(praiseCount));
                DrawableUtils.applyStyle(praiseNumTV);

                // For a guest, collect state comes only from the local store and replaces the
                // server value shown just above.
                if(!LoginState.isLogin){
                    showCollectBtn(CollectStore.getInstance().contains("" + newsId));
                }
                // When not liked but others have liked, the icon is tinted with the dialog colour
                // for its pressed and other states, and its normal state keeps the plain icon.
                if (!isPraised && praiseCount > 0) {
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_nomal));
                    bitmap = BitmapUtils.tintBitmap(bitmap, dialogColor);
                    Drawable oneDrawable = getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_nomal);
                    BitmapDrawable tintedDrawable = new BitmapDrawable(bitmap);

                    praiseBtn.setImageDrawable(null);
                    praiseBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, oneDrawable, tintedDrawable, tintedDrawable, tintedDrawable));
                }

                // The share count view is only made visible here and is never hidden again in this
                // method.
                if (readApp.configBean.DetailsSetting.news_details_show_share_count && shareCount > 0) {
                    tv_detail_share_count_num.setVisibility(View.VISIBLE);
                    tv_detail_share_count_num.setText(StringUtils.formatCount(shareCount));
                    DrawableUtils.applyStyle(tv_detail_share_count_num);
                }
            }
        }
        /**
         * With no event, or an event that asks for no refresh, this only checks whether the phone
         * number must be bound; otherwise it refreshes the login state.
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
        public void gotoCommentActivity(boolean isInput)
        {
            Intent intent = new Intent();
            //未登录状态下是否允许评论
            boolean isOpenNotLoggedInCommentCommit = readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment;
            // A guest is sent to login unless comments without login are allowed by config.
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
                    // sourceType is newsTag read as a number, or 0 when it is not numeric.
                    bundle.putInt("sourceType", StringUtils.isNumeric(newsTag) ? Integer.valueOf(newsTag) : 0);
                    if (detailResponse != null) {
                        // An article with both an activity start time and an end time is passed as
                        // articleType 7; if detailResponse is null, articleType is left out of the
                        // bundle.
                        if (!StringUtils.isBlank(detailResponse.活动开始时间) && !StringUtils.isBlank(detailResponse.活动结束时间)) {
                            bundle.putInt("articleType", 7);
                        } else {
                            // Integer.valueOf throws if articleType is not numeric; it stays "0"
                            // unless getArticle set it.
                            bundle.putInt("articleType", Integer.valueOf(articleType));
                        }
                    }
                    bundle.putString("columnFullName", columnFullName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
        public void hideFirstTips() {
            layout_firsttips.setVisibility(View.GONE);
            // Writes a cache flag so the first-use tips are not shown again, then drops the
            // pending hide task so it does not run after a manual hide.
            mCache.put("1", "1");
            handler.removeCallbacks(hideTipsRunnable);
        }
        @Override
        protected void initData() {
            setLoading(true);
            showContentLayout(false);
            // Points for user behaviour are only sent for non-audio articles.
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
                ActivityEventModel.getInstance().reportReadCount(newsId + "", newsTag, "0", "0", null);
            }

            loadData();
        }
        public boolean isNewVersion() {
            return detailResponse != null && "2".equals(detailResponse.editorVersion);
        }
        @Override
        public void leftMoveEvent() {
            if (discussClosed != 1 && touch) {
                gotoCommentActivity(false);
            }
        }
        public void loadData() {
            // The presenter is created once and reused, so retrying after an error does not attach
            // a new view.
            if (detailPresenter == null) {
                detailPresenter = new NewsDetailParams(columnID, newsId, columnUrl, articleSource);
                detailPresenter.attachView(this);
            }
            detailPresenter.loadDetail();
            //newsTag 为 13 或 detailFlag 为 1 时传 "1"
            detailPresenter.loadStatCount(String.valueOf(newsId), !"13".equals(newsTag) && !"1".equals(detailFlag) ? "0" : "1");
            detailPresenter.loadArticle(newsId, columnID);
        }
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request 10001 returns from the install screen; the cached apk path is installed if
            // present, whatever the result code.
            if (requestCode == 10001) {
                if (!StringUtils.isEmpty(mCache.getAsString("download_new_version_path"))) {
                    installApk(mCache.getAsString("download_new_version_path"));
                }
            } else if (resultCode == RESULT_OK) {
                // Only request 1234 is expected with RESULT_OK; any other code throws
                // IllegalStateException.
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
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            //退出页面删除本地模板中的 article.js
            String folderName = ReaderApplication.getInstace().getFilesDir() +
                    File.separator +
                    "FounderReader" +
                    File.separator +
                    "localClientTemplate/android";
            Logger2.b("folderName: ", folderName + "/article.js");
            try {
                boolean deleted = new File(folderName + "/article.js").delete();
                Logger2.b("delete", deleted + "");
            } catch (Exception ignored) {

            }
            finish();
        }
        @OnClick({R.id.ll_detail_loading_error, R.id.lldetail_back, R.id.img_right_share, R.id.img_btn_comment_publish,
                R.id.img_btn_commont_viewer, R.id.img_btn_detail_share, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle,
                R.id.img_detail_praise, R.id.img_detail_praise_cancle, 2131297502, R.id.voice_layout_controller_play_pause,
                R.id.voice_layout_controller, R.id.tv_detail_tts_play_pause_resume, R.id.voice_tv_acticletitle, R.id.icon_iv_voice,R.id.comment_publish_layout1})
        public void onClick(View view) {
            switch (view.getId()) {
                // When the config does not send users to the comment list, this opens the publish
                // dialog; otherwise it falls through to the publish case.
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
                    // When the audio player bar is in use, the tap only toggles audio playback and
                    // the TTS logic below is skipped.
                    if (audioShown) {
                        if (audioBinder != null) {
                            audioBinder.getService().togglePlay();
                        }
                        return;
                    }

                    // The icon animation is switched only when TTS is ready; the animation and the
                    // pause/play image are set to the opposite of the current state before
                    // ttsPlayController toggles playback.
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
                // This raw resource id is handled as a close button.
                case 2131297502:
                    finish();
                    break;
                case R.id.img_right_share:
                    shareShow();
                    break;
                case R.id.ll_detail_loading_error:
                    if (ClickGuard.isFastClick()) return;
                    setLoading(true);
                    hasLoadError = false;
                    layoutError.setVisibility(View.GONE);
                    loadData();
                    break;
                case R.id.lldetail_back:
                    if (ClickGuard.isFastClick()) return;
                    // When the page was opened from a push notification, it leaves through
                    // fromGetuiFinish instead of a plain finish.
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
                    // Closing the voice bar releases TTS when only TTS is in use; otherwise the
                    // audio service is closed.
                    if (!audioShown) {
                        layoutVoice.setVisibility(View.GONE);
                        TtsManager.getInstance().release();
                    } else {
                        if (audioBinder != null) {
                            audioBinder.getService().close(true);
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
                    if (audioBinder != null) {
                        if (audioBinder.getService().getCurrentArticle() != null && audioBinder.getService().getCurrentArticle() != null) {
                            // Tapping the title of the article that is already open in the player
                            // does nothing.
                            if (audioBinder.getService().getCurrentArticle().getFileId().equals("" + newsId)) {
                                return;
                            }
                        }
                    }
                    Logger2.b("voiceArticleClick ", "" + newsId);
                    // paramMap is built once from the current audio bean and reused; articleType
                    // "0" is added only when the bean has related items.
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
    }
}
