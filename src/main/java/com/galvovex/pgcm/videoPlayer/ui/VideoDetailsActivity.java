/*
 * Runs the detail page for one video article. It reads the launch extras, asks presenters for the
 * article, its stats and its first comments, and binds the replies to the page: title, credit
 * line, rich-text body, related items, attachments, rotating ads and a comment fragment. A player
 * view is rebuilt for each source and its listeners feed the bottom progress bar, a per-article
 * watch tracker and play analytics through reportPlayEvent. Play and pause are driven by the
 * shared flags pausedForPip and playbackCompleted, both in the page and in picture-in-picture,
 * where a broadcast receiver turns the window's action buttons into seeks and toggles. Setup runs
 * readArguments, then initViews, then initData, and onNewIntent repeats that order;
 * releaseResources undoes timers, handlers, EventBus and the player once.
 */
package com.galvovex.pgcm.videoPlayer.ui;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Rational;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.view.control.ControlView;
import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.NetworkState;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailActivity;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.AdvBean;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.CustomizeFieldsBean;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.ui.CommentListFragment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.comments.presenter.CommentListPresenter;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.player.TtsManager;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.ArticleTemplateModel;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailActivity;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.LiveInfoHolder;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.video.presenter.VideoPresenter;
import com.galvovex.pgcm.video.view.VideoView;
import com.galvovex.pgcm.videoPlayer.adapter.RelatedAdapter;
import com.galvovex.pgcm.videoPlayer.adapter.VideoAttachmentAdapter;
import com.galvovex.pgcm.videoPlayer.bean.VideoDetailResponse;
import com.galvovex.pgcm.view.NonScrollListView;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.PosterAlertDialog;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.galvovex.pgcm.widget.monitor.ReturnHomeMonitor;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public class VideoDetailsActivity extends CommentBaseActivity implements VideoView, CommentListView {
    @BindView(R.id.adv_bottom_layout)
    LinearLayout adv_bottom_layout;
    @BindView(R.id.attachement_parent_layout)
    LinearLayout attachement_parent_layout;
    @BindView(R.id.attachement_splite_view)
    View attachement_splite_view;
    @BindView(R.id.attchments_list)
    NonScrollListView attchments_list;
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @BindView(R.id.bottom_progress_bar)
    SeekBar bottom_progress_bar;
    @BindView(R.id.btn_share_qq)
    LinearLayout btn_share_qq;
    @BindView(R.id.btn_share_sina)
    LinearLayout btn_share_sina;
    @BindView(R.id.btn_share_wechat)
    LinearLayout btn_share_wechat;
    @BindView(R.id.btn_share_wechatmoments)
    LinearLayout btn_share_wechatmoments;
    @BindView(R.id.collect_layout)
    FrameLayout collectLayout;
    /**
     * Column name used by analytics and sharing. getVideoDetailsData fills it from the article,
     * and initViews passes it to the share helper before then, so the helper gets whatever value
     * the field held at that point.
     */
    public String columnFullName;
    @BindView(R.id.comment_fragment_container)
    FrameLayout comment_fragment_container;
    @BindView(R.id.comment_list_layout)
    LinearLayout comment_list_layout;
    @BindView(R.id.commit_tv)
    TypefaceTextView commit_tv;
    @BindView(R.id.controller_stop_play2)
    ImageButton controller_stop_play2;
    @BindView(R.id.details_content)
    TextView details_content;
    @BindView(R.id.dianzan_tv)
    TypefaceTextViewInCircle dianzan_tv;
    @BindView(R.id.errorIv)
    ImageView errorIv;
    @BindView(R.id.flag_layout)
    RelativeLayout flag_layout;
    @BindView(R.id.great_layout)
    RelativeLayout great_layout;
    @BindView(R.id.img_btn_comment_publish)
    RelativeLayout imgBtnCommentPublish;
    @BindView(R.id.img_btn_commont_viewer)
    FrameLayout imgBtnCommontViewer;
    @BindView(R.id.img_btn_detail_collect)
    ImageButton imgBtnDetailCollect;
    @BindView(R.id.img_btn_detail_collect_cancle)
    ImageButton imgBtnDetailCollectCancle;
    @BindView(R.id.img_btn_detail_share)
    LinearLayout imgBtnDetailShare;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_bj)
    ImageView img_bj;
    @BindView(R.id.img_bj2)
    ImageView img_bj2;
    @BindView(R.id.img_cancel_great)
    ImageView img_cancel_great;
    @BindView(R.id.img_great_nor)
    ImageView img_great_nor;
    @BindView(R.id.img_news_item_image)
    ImageView img_news_item_image;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.like_count)
    TypefaceTextView like_count;
    @BindView(R.id.listview_related)
    NonScrollListView listview_related;
    @BindView(R.id.loading_bg)
    RelativeLayout loading_bg;
    @BindView(R.id.news_list_ad_par_lay)
    LinearLayout news_list_ad_par_lay;
    @BindView(R.id.nfProgressBar)
    AVLoadingIndicatorView nfProgressBar;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @BindView(R.id.not_data_layout)
    FrameLayout not_data_layout;
    @BindView(R.id.pip_hint)
    TextView pip_hint;
    @BindView(R.id.player_layout)
    RelativeLayout player_layout;
    @BindView(R.id.qq_img)
    ImageView qq_img;
    @BindView(R.id.ratio_framelayout)
    RatioFrameLayout ratio_framelayout;
    @BindView(R.id.related_framelayout)
    FrameLayout related_framelayout;
    @BindView(R.id.related_parent_layout)
    LinearLayout related_parent_layout;
    @BindView(R.id.related_tv)
    TypefaceTextView related_tv;
    @BindView(R.id.related_tv_nodata)
    TypefaceTextView related_tv_nodata;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.see_count)
    TypefaceTextView see_count;
    @BindView(R.id.see_progress)
    TextView see_progress;
    @BindView(R.id.share_btn_layout)
    LinearLayout share_btn_layout;
    @BindView(R.id.share_line_layout)
    LinearLayout share_line_layout;
    @BindView(R.id.sina_img)
    ImageView sina_img;
    @BindView(R.id.splite_line)
    View splite_line;
    @BindView(R.id.splite_line_big)
    View splite_line_big;
    @BindView(R.id.splite_line_big1)
    View splite_line_big1;
    @BindView(R.id.splite_line_big2)
    View splite_line_big2;
    /**
     * Starts as the launch extra news_title and is replaced by the fetched article title.
     * shareShow returns early while it is empty.
     */
    public String titleName;
    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.tv_detailed_comment_num)
    TypefaceTextView tv_detailed_comment_num;
    @BindView(R.id.tv_news_item_title)
    TypefaceTextViewInCircle tv_news_item_title;
    @BindView(R.id.tv_news_item_title_ad)
    TypefaceTextView tv_news_item_title_ad;
    @BindView(R.id.tv_no_data)
    TypefaceTextView tv_no_data;
    @BindView(R.id.v_comment_content)
    View vCommentContent;
    @BindView(R.id.video_create_time)
    TypefaceTextView video_create_time;
    @BindView(R.id.video_item_flag)
    TypefaceTextView video_item_flag;
    @BindView(R.id.video_source)
    TextView video_source;
    @BindView(R.id.video_top_bg)
    ImageView video_top_bg;

    @BindView(R.id.video_top_layout)
    RelativeLayout video_top_layout;

    @BindView(R.id.videoplayer_editor)
    TypefaceTextView videoplayer_editor;
    @BindView(R.id.videoplayer_title)
    TextView videoplayer_title;
    @BindView(R.id.view_error_tv)
    TypefaceTextView view_error_tv;
    @BindView(R.id.wechat_img)
    ImageView wechat_img;
    @BindView(R.id.wechatmoments_img)
    ImageView wechatmoments_img;
    /**
     * Rebuilt by initPlayer on every setPlaySource call. Many callbacks check it for null because
     * onNewIntent and releaseResources destroy it.
     */
    private AliyunVodPlayerView aliyunPlayerView;
    /**
     * Ads from the article response. showAdItem, startAdRotation and openAdLink all index into it
     * with adIndex.
     */
    private List<AdvBean> advList;
    /**
     * Handler built by startAdRotation on the thread that calls it. The timer thread only sends it
     * messages, so showAdItem changes views on that thread and not on the timer thread.
     */
    private Handler adHandler;

    private String abstractText;
    private int columnId;
    private int newsId;
    public CommentListFragment commentListFragment;
    /**
     * True while the comment fragment container is shown instead of the scroll view.
     * showCommentList and getNomalCommentsData set it; scrollToComments, showFragment and
     * setPlayerChromeVisible read it.
     */
    private boolean commentsShown = false;

    /**
     * 1 means comments are off for this article, either from the response or from
     * checkCloseAllComment; updateCommentCount then leaves the badge alone.
     */
    private int discussClosed;
    private String editorText;
    private String articleType;

    /**
     * Whether the user has liked the article. It is set from stats, from the local praise store
     * and by priseOperator, and read by the like click and showPriseBtn.
     */
    private boolean isPraised = false;
    /**
     * Receives the delayed scroll message sent by showFragment; releaseResources clears it and
     * sets it to null.
     */
    private RefreshHandler refreshHandler;
    /**
     * Message code shared by the ad timer task and adHandler. Only messages with this code move
     * the ad on.
     */
    private int refreshWhat = 1;
    /***
     * 广告轮播位置
     */
    private int adIndex = 0;
    /**
     * Ad rotation timer. It is replaced on each startAdRotation and cancelled by showCommentList
     * and releaseResources.
     */
    private Timer adTimer = null;

    /**
     * Epoch seconds when initViews ran. releaseResources subtracts it from the leave time to get
     * the page-view duration.
     */
    long viewStartTime;
    /**
     * Display size from initScreenSize, with the navigation bar added to the height; setFullscreen
     * derives the full-screen ratio from these two values.
     */
    private int screenHeight;
    private int screenWidth;
    private int shareClosed;
    /**
     * On-screen x and y of splite_line_big2, filled in onWindowFocusChanged and scrollToComments.
     * Index 1 is the y used as the scroll target.
     */
    private int[] splitLocation = new int[2];
    /**
     * Set from the launch extra liveVidoUrl. When it is empty, bindVideoDetail takes the first
     * video URL of the response. reportPlayEvent derives the format from it.
     */
    private String videoUrl;
    /**
     * Cover from the launch extra pic1; shareShow uses it only when sharePic is blank.
     */
    private String pic1Url;
    /**
     * Start position text from the extra currentPos. hasPosition records whether it was non-empty,
     * and onPrepared seeks to it only then.
     */
    private String currentPosition = "";
    private boolean hasPosition = false;
    private VideoDetailResponse videoDetail;
    /**
     * Application context cast to ThemeData. Its themeGray value of 1 switches images and icons to
     * gray rendering throughout the page.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private VideoPresenter videoPresenter = null;
    private CommentListPresenter newsDetailPresenter = null;
    private RelatedAdapter relatedAdapter;
    /**
     * Fixed arguments of the first normal-comments request made by requestStatData.
     */
    private int sourceType = 0;
    private String sourceId = "0";
    private int pageIndex = 0;
    /**
     * Counts kept as strings. They come first from the launch extras and are then overwritten by
     * the response and the stat callback; updatePriseCount may raise countPraise by one.
     */
    private String countClick;
    private String publishTime;
    private String countPraise;
    public Account account = null;

    /**
     * Set in readArguments from the column keyword, the global switch or the column flag. Nothing
     * in this class sets it back to false.
     */
    private boolean hideReadCount;
    private boolean hidePublishTime;
    /**
     * Config value for where the play button sits. 0 keeps the control view's play-state button; 1
     * and 2 move controller_stop_play2 to the bottom left or right in initViews.
     */
    private int iconPosition = ReaderApplication.getInstace().configBean.FenceSetting.video_icon_position;
    MaidianPresenter statPresenter;
    /**
     * From the launch extra isFromGeTui. When set, the back paths close the page through
     * fromGetuiFinish instead of finish.
     */
    private boolean fromGeTui;

    /**
     * Watch tracker for this article. It receives playback positions, seek ends and the media
     * duration, and releaseResources releases it.
     */
    private LiveInfoHolder statTracker;
    /**
     * Watch progress from the stat response, capped at 100 before it is shown.
     */
    private double statProgress;
    private NewsAnalytics analytics;
    private BroadcastReceiver mediaControlReceiver;
    /**
     * Pause state wanted by pauseOrResumePlayback: true pauses and false starts. onPause and
     * onStop set it, onResume clears it, and the picture-in-picture toggle flips it.
     */
    boolean pausedForPip = false;
    /**
     * Set on completion and cleared on prepare. While it is true, the picture-in-picture toggle
     * replays instead of flipping the pause state.
     */
    private boolean playbackCompleted = false;
    /**
     * 1 hides the like controls. It comes from the response, and the global hide-like setting can
     * force it.
     */
    private int thumbsClosed;

    /**
     * Window snapshot taken by shareShow for the share dialog, and the view whose drawing cache
     * produced it; distroyWxBitmap frees both.
     */
    private Bitmap shareBitmap;
    private View shareView;
    /**
     * Guards the single extra render that setRichText does in the gray theme, so its done callback
     * cannot loop.
     */
    private boolean richTextGrayed;
    private String sharePic;
    /**
     * Set when sharing starts from the player's own share menu. onResume then forces landscape
     * full screen once and clears it.
     */
    private boolean returnFromShare = false;
    private ShareHelper shareManager;

    /**
     * Created in enterPip. updatePipActions reuses it to publish new action buttons to the
     * picture-in-picture window.
     */
    private PictureInPictureParams.Builder pipParamsBuilder = null;
    /**
     * Set by releaseResources. A prepare callback that arrives afterwards destroys the player
     * instead of going on to play.
     */
    boolean playerReleased = false;

    /**
     * Safe to call repeatedly: the field is cleared after unregistering, so a second call does
     * nothing.
     */
    private void unregisterMediaReceiver() {
        if (mediaControlReceiver != null) {
            unregisterReceiver(mediaControlReceiver);
            mediaControlReceiver = null;
        }
    }

    /**
     * 控制评论数量变换
     *
     * @param isAdd true 新增， false 删除
     */
    private void updateCommentCount(boolean isAdd) {
        // With comments closed, the badge is left exactly as it is.
        if (discussClosed == 1) {
            return;
        }
        // The badge text itself is the count source. With '12', a delete gives 11 and the badge
        // stays shown; with '1', a delete gives 0, so the text is cleared and the badge hidden.
        String commentCount = tv_detailed_comment_num.getText().toString().trim();
        if (!StringUtils.isBlank(commentCount) && StringUtils.isNumeric(commentCount)) {
            int shownCount = Integer.valueOf(commentCount);
            if (isAdd) {
                tv_detailed_comment_num.setText(StringUtils.formatCount(shownCount + 1));
                tv_detailed_comment_num.setVisibility(View.VISIBLE);
            } else {
                shownCount = shownCount - 1;
                if (shownCount <= 0) {
                    tv_detailed_comment_num.setText("");
                    tv_detailed_comment_num.setVisibility(View.GONE);
                } else {
                    tv_detailed_comment_num.setText(StringUtils.formatCount(shownCount));
                    tv_detailed_comment_num.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Blank text, or text that is not a plain number, cannot be counted: an add shows '1',
            // and a delete just hides the badge.
            if (isAdd) {
                tv_detailed_comment_num.setText("1");
                tv_detailed_comment_num.setVisibility(View.VISIBLE);
            } else {
                tv_detailed_comment_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Publishes three picture-in-picture buttons, all broadcasting the media_control action that
     * registerMediaReceiver handles. They are rewind (type 11), a middle button carrying
     * controlMode as control_type, and forward (type 22). Only the middle icon and title change
     * between calls: enterPip passes the pause icon while the video plays, and onCompletion passes
     * the play icon with mode 1. Runs only on Oreo or later and relies on pipParamsBuilder from
     * enterPip.
     */
    private void updatePipActions(int iconResId, String actionName, int controlMode, int requestCode) {
        if (DeviceUtils.isOreoOrAbove()) {
            List<RemoteAction> actions = new ArrayList<>();
            // Each PendingIntent gets its own request code (111, requestCode, 222). Intents that
            // differ only in their extras would otherwise resolve to one PendingIntent and share
            // its extras.
            PendingIntent effectRewindMs = PendingIntent.getBroadcast(this, 111,
                    new Intent("media_control").putExtra("type", 11), 0);
            Icon icon = Icon.createWithResource(this, R.drawable.pip_left_icon);
            RemoteAction action = new RemoteAction(icon, "retreat", "后退", effectRewindMs);
            actions.add(action);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,
                    new Intent("media_control").putExtra("control_type", controlMode), 0);
            Icon iconMedia = Icon.createWithResource(this, iconResId);
            RemoteAction remoteAction = new RemoteAction(iconMedia, actionName, actionName, pendingIntent);
            actions.add(remoteAction);

            PendingIntent effectForwardMs = PendingIntent.getBroadcast(this, 222,
                    new Intent("media_control").putExtra("type", 22), 0);
            Icon iconRight = Icon.createWithResource(this, R.drawable.pip_right_icon);
            RemoteAction action1 = new RemoteAction(iconRight, "forward", "前进", effectForwardMs);
            actions.add(action1);

            pipParamsBuilder.setActions(actions);
            setPictureInPictureParams(pipParamsBuilder.build());
        }
    }

    /**
     * Switches between the landscape full-screen layout and the portrait small player;
     * onConfigurationChanged calls it. While in picture-in-picture the layout is left untouched.
     */
    private void setFullscreen(boolean fullScreen) {
        if (isPIP()) {
            return;
        }
        if (aliyunPlayerView != null) {
            bottom_layout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            if (fullScreen) {
                vCommentContent.setVisibility(View.GONE);
                // The full-screen ratio is the stored height over the stored width; for example
                // 2466 / 1080 gives about 2.28.
                float scale = (float) screenHeight / screenWidth;
                ratio_framelayout.setRatio(scale, DensityUtils.px2dip(this, screenHeight));
                StatusBarUtils2.hideSystemUI((getWindow().getDecorView()));
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (DeviceUtils.isOreoOrAbove()) {
                    // The navigation bar colour is set half a second later, and only if by then
                    // the activity is not finishing and the orientation check still passes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!VideoDetailsActivity.this.isFinishing() && VideoDetailsActivity.this.getResources().getConfiguration().orientation == 2) {
                                VideoDetailsActivity.this.getWindow().setNavigationBarColor(-16777216);
                            }
                        }
                    }, 500);
                }
                reportPlayEvent("fullscreen");
            } else {
                // Back to the small player: the fixed ratio 1.778 over the screen width in dp,
                // system UI and a black status bar restored, and the player told to leave full
                // mode.
                ratio_framelayout.setRatio(1.778f, DensityUtils.px2dip(this, screenWidth));
                StatusBarUtils2.showSystemUI(getWindow().getDecorView());
                StatusBarUtils2.setStatusBarColor(this, Color.BLACK);
                if (DeviceUtils.isOreoOrAbove()) {
                    getWindow().setNavigationBarColor(-1);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                aliyunPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
            }
            // top_layout takes the application's screenWidth as its height in full screen and
            // wraps its content otherwise.
            ViewGroup.LayoutParams layoutParams = top_layout.getLayoutParams();
            if (fullScreen) {
                layoutParams.height = readApp.screenWidth;
            } else {
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            top_layout.setLayoutParams(layoutParams);

            img_back.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            aliyunPlayerView.updateViewState();

        }
    }

    /**
     * Applies pausedForPip to the player. True sets player state 3 and pauses. False sets state 4
     * and starts, but not while the poster dialog is showing. Callers set the flag before calling.
     */
    private void pauseOrResumePlayback() {
        Logger2.debug("PictureInPicture", "PauseOrPlay=========");
        if (aliyunPlayerView != null) {
            if (pausedForPip) {
                aliyunPlayerView.setPlayerState(3);
                aliyunPlayerView.pause();
            } else if (!PosterAlertDialog.isDialogShowing) {
                aliyunPlayerView.setPlayerState(4);
                aliyunPlayerView.start();
            }
        }
    }

    /**
     * 进行收藏操作
     *
     * @param ope 6为加入收藏，7为取消收藏
     */
    private void collectNews(final String ope) {
        // Submits the collect event and lets the server reply drive the buttons. On add, the
        // buttons follow response.isSuccess(). On cancel, they always return to the uncollected
        // state. A failed request shows a toast and leaves the buttons unchanged.
        ActivityEventModel.getInstance().submitEvent(newsId + "", "0", ope, "0", new ResultCallback<EventResponse>() {
            @Override
            public void onFail(EventResponse response) {
                ToastUtils.show(getResources().getString(R.string.collect_fail));
            }

            @Override
            public void onSuccess(EventResponse response) {
                boolean result = response.isSuccess();
                // Add and cancel send the same analytics arguments except for the boolean. The
                // parent column id and name are empty strings when parentColumn is null.
                if ("6".equalsIgnoreCase(ope)) {
                    com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleCollect(true, columnId + "", parentColumn != null ? ("" + parentColumn.getColumnId()) : "", parentColumn != null ? parentColumn.getColumnName() : "", titleName, shareManager.getNewsDetailUrl(newsId, mContext), 0);
                    showCollectBtn(result);

                    AnalyticsTracker.getInstance().onCollect(newsTitle, columnFullName, shareManager.getNewsDetailUrl(newsId, mContext), newsId + "");
                    ToastUtils.show(result ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                } else if ("7".equalsIgnoreCase(ope)) {
                    com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleCollect(false, columnId + "", parentColumn != null ? ("" + parentColumn.getColumnId()) : "", parentColumn != null ? parentColumn.getColumnName() : "", titleName, shareManager.getNewsDetailUrl(newsId, mContext), 0);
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
     * Makes releaseResources run only once, whichever path calls it.
     */
    private boolean released = false;

    /**
     * Tears down everything the page started; onDestroy calls it. playerReleased is set before the
     * player is destroyed, so a prepare callback that comes later destroys the player instead of
     * starting playback.
     */
    private void releaseResources() {
        if (released) {
            return;
        }
        released = true;

        if (statTracker != null) {
            statTracker.release();
        }
        playerReleased = true;
        commitDataShowAnalysis(columnFullName, "" + columnId, "" + newsId, true, newsTitle, 0);
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (statPresenter == null) {
                statPresenter = new MaidianPresenter();
            }
            // Duration in seconds: a start of 1000 and an end of 1065 give 65. The values are put
            // into a JSON string built by hand.
            long viewEndTime = System.currentTimeMillis() / 1000;
            long duration = viewEndTime - viewStartTime;
            statPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + newsId + "\",\"news_view_start\":\"" + viewStartTime + "\",\"news_view_duration_end\":\"" + viewEndTime + "\",\"news_view_duration\":\"" + duration + "\"}");
        }
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analytics.reportLeave();
        }
        // initPlayer keeps the player at child index 1 of player_layout by removing whatever is
        // there and then appending, so removing that child detaches the player view.
        if (player_layout != null && player_layout.getChildAt(1) != null) {
            player_layout.removeViewAt(1);
        }
        // 结束播放器
        if (aliyunPlayerView != null) {
            aliyunPlayerView.onDestroy();
        }

        if (videoPresenter != null) {
            videoPresenter.detachView();
            videoPresenter = null;
        }
        commentListFragment = null;

        // The timer, both handlers and the EventBus subscription are cleared, so no ad tick,
        // delayed scroll or event reaches the closed page.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adHandler != null) {
            adHandler.removeCallbacksAndMessages(null);
            adHandler = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Listens for the media_control broadcasts sent by the picture-in-picture buttons. It is
     * registered when picture-in-picture starts, or again after a prepare in picture-in-picture,
     * and unregistered on exit and in onStop.
     */
    private void registerMediaReceiver() {
        mediaControlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (aliyunPlayerView != null && "media_control".equals(action)) {
                    int controlType = intent.getIntExtra("control_type", 0);
                    // A type extra of 11 or 22 means a seek. Without a type, a control_type of 1
                    // or 2 means the play/pause toggle.
                    int effectType = intent.getIntExtra("type", -1);
                    if (effectType != -1) {
                        long mCurrentPosition = aliyunPlayerView.mCurrentPosition;
                        if (effectType == 11) {
                            // Rewind and forward move 15000 ms. Rewind stops at 0, so a position
                            // of 10000 becomes 0; forward is not limited. After a seek,
                            // pausedForPip is cleared and the middle button shows pause.
                            long pos = mCurrentPosition - 15000;
                            if (pos < 0) {
                                pos = 0;
                            }
                            aliyunPlayerView.seekTo((int) pos);
                        } else if (effectType == 22) {
                            aliyunPlayerView.seekTo((int) (mCurrentPosition + 15000));
                        }

                        pausedForPip = false;
                        updatePipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                    } else if (controlType == 1 || controlType == 2) {
                        // After completion the toggle replays; otherwise it flips pausedForPip and
                        // applies it. The middle icon then shows play while paused and pause while
                        // playing.
                        if (playbackCompleted) {
                            aliyunPlayerView.rePlay();
                        } else {
                            pausedForPip = !pausedForPip;
                            pauseOrResumePlayback();
                        }
                        updatePipActions(pausedForPip ? R.drawable.pip_play_icon : R.drawable.pip_pause_icon, "pause",
                                2, 2);
                    }
                }
            }
        };
        registerReceiver(mediaControlReceiver, new IntentFilter("media_control"));
        // In picture-in-picture only the video surface is meant to show, so the control overlay,
        // the hint and the bottom progress bar are hidden.
        aliyunPlayerView.getmControlView().hide(ViewAction.HideType.Normal);
        hidePipHint();
        bottom_progress_bar.setVisibility(View.GONE);
    }

    /**
     * Fetches the first page of normal comments. getNomalCommentsData receives the result and
     * chooses between the comment list and the empty state.
     */
    private void requestStatData() {
        newsDetailPresenter.getNormalComments(newsId + "", sourceType, sourceId, pageIndex, 0, false, null);
    }

    /**
     * Reads the display size once. The navigation bar height is added to the height, so 2340 plus
     * 126 gives 2466.
     */
    private void initScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        screenHeight = screenHeight + StatusBarUtils2.getNavigationBarHeight(mContext);
    }

    /**
     * Hides the picture-in-picture hint 200 ms later if it is visible, and checks in the runnable
     * that the activity and the view still exist.
     */
    private void hidePipHint() {
        if (pip_hint != null && pip_hint.getVisibility() == View.VISIBLE) {
            getWindow().peekDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed() && !isFinishing() && pip_hint != null) {
                        pip_hint.setVisibility(View.GONE);
                    }
                }
            }, 200);
        }
    }

    /**
     * Rotates the ads every 3000 ms. A Timer thread only posts messages; adHandler, built on the
     * calling thread, moves adIndex on and calls showAdItem. The first tick fires at once, so with
     * three ads the shown index runs 1, 2, 0, 1 and so on. Any existing timer is cancelled first,
     * so repeated calls do not stack.
     */
    private void startAdRotation() {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == refreshWhat) {
                    adIndex++;
                    // Wraps back to 0 past the last ad: with three ads, index 2 becomes 3 and is
                    // reset to 0.
                    if (adIndex > advList.size() - 1) {
                        adIndex = 0;
                    }
                    showAdItem(adIndex);
                }

                return false;
            }
        });

        if (adTimer != null) {
            adTimer.cancel();
        }
        adTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = refreshWhat;
                adHandler.sendMessage(message);
            }
        };

        adTimer.schedule(task, 0, 3000);
    }

    /**
     * Builds a fresh player view for each source and wires all its listeners to this page. The
     * audio players and TTS are stopped first so that only the video plays. Any previous player at
     * child index 1 is removed before the new one is appended.
     */
    private void initPlayer() {
        AudioPlayerManager.setPlaying(false);
        AudioPlayerManager2.stopPlay(false, false);
        TtsManager.stopSpeaking(false, false);
        if (player_layout.getChildAt(1) != null) {
            player_layout.removeViewAt(1);
        }
        //创建player对象
        aliyunPlayerView = new AliyunVodPlayerView(mContext, this, dialogColor, themeData.themeGray == 1,
                "");
        player_layout.addView(aliyunPlayerView);
        if (aliyunPlayerView == null) {
            return;
        }
        aliyunPlayerView.setFullScreenControl(false);
        //开启保持屏幕常亮
        aliyunPlayerView.setKeepScreenOn(true);
        //设置本地缓存
        String cachePath = DeviceUtils.getCacheDirPath(ReaderApplication.getInstace().getApplicationContext()) + "/video_save_cache"; //缓存目录
        // Turns on the player's local cache in a video_save_cache folder under the app cache
        // directory.
        aliyunPlayerView.setCacheConfig(true, cachePath, 60 * 60, 300);
        // 填充模式：画面按比例完整显示
        aliyunPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        aliyunPlayerView.setAutoPlay(true);
        if (aliyunPlayerView.getmControlView() != null) {
            aliyunPlayerView.getmControlView().setQualityBtnVisible(false);
            // The control view's play-state button shows only when iconPosition is 0; other values
            // rely on controller_stop_play2.
            aliyunPlayerView.getmControlView().setPlayStateBtnVisible(iconPosition == 0);
        }
        // 开启回到主页监控
        if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
            // The return-home monitor is turned off and its timer cancelled while the video page
            // plays; onCompletion turns it back on.
            ReturnHomeMonitor.enabled = false;
            ReturnHomeMonitor.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000).cancel();
        }
        aliyunPlayerView.setShowRightMoreBtn(true);
        aliyunPlayerView.controlView.showPipBtn = true;
        aliyunPlayerView.setOnPIPClickListener(this::enterPip);
        aliyunPlayerView.setOnShareClick(new AliyunVodPlayerView.OnShareClickListener() {
            @Override
            public void onShareClick(String shareType) {
                // Marks the share so that onResume restores landscape full screen when the share
                // screen returns.
                returnFromShare = true;
                // Each platform branch shares the article abstract (abstractText when that is
                // empty), the title, sharePic (the cover when that is empty) and the article URL.
                // Nothing happens before videoDetail has loaded.
                if ("wechatMoments".equals(shareType)) {
                    if (videoDetail != null) {
                        shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(WechatMoments.NAME), newsId + "", parentColumn);
                    }
                } else if ("wechat".equals(shareType)) {
                    if (videoDetail != null) {
                        shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(Wechat.NAME), newsId + "", parentColumn);
                    }
                } else if ("qq".equals(shareType)) {
                    if (videoDetail != null) {
                        shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(QQ.NAME), newsId + "", parentColumn);
                    }
                } else if ("sina".equals(shareType)) {
                    if (videoDetail != null) {
                        shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(SinaWeibo.NAME), newsId + "", parentColumn);
                    }
                } else if ("qzone".equals(shareType)) {
                    if (videoDetail != null) {
                        shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(QZone.NAME), newsId + "", parentColumn);
                    }
                } else if ("message".equals(shareType)) {
                    if (videoDetail != null) {
                        shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(ShortMessage.NAME), newsId + "", parentColumn);
                    }
                } else if ("email".equals(shareType)) {
                    if (videoDetail != null) {
                        shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(Email.NAME), newsId + "", parentColumn);
                    }
                } else if ("copy".equals(shareType)) {
                    if (videoDetail != null) {
                        // Copy link: the title gets the configured prefix and suffix only when
                        // appShareSwitch is '1'. Prefix '[' and suffix ']' turn 'T' into '[T]'.
                        // The clipboard then holds that title, a newline and the article URL.
                        ConfigResponse.appShareBean appShare = themeData.configresponse.theme.appShare;
                        String shareTitle = titleName;
                        if (appShare != null && "1".equals(appShare.appShareSwitch)) {
                            if (!StringUtils.isBlank(appShare.titlePrefix)) {
                                shareTitle = appShare.titlePrefix + shareTitle;
                            }
                            if (!StringUtils.isBlank(appShare.titleSuffix)) {
                                shareTitle = shareTitle + appShare.titleSuffix;
                            }
                        }
                        String shareText = shareTitle + "\n" + shareManager.getNewsDetailUrl(newsId, mContext);
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("掌上资讯", shareText);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));

                        com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackShareSuccess(-1, "复制链接", newsId + "", parentColumn != null ? ("" + parentColumn.getColumnId()) : "", parentColumn != null ? parentColumn.getColumnName() : "", shareTitle, shareManager.getNewsDetailUrl(newsId, mContext));
                    }
                }
            }
        });

        aliyunPlayerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
            @Override
            public void start() {
                // Starting the video stops the other audio sources again and reports a play event.
                AudioPlayerManager2.stopPlay(false, false);
                TtsManager.stopSpeaking(false, false);
                AudioPlayerManager.setPlaying(false);
                reportPlayEvent("play");
            }

            @Override
            public void pause() {
                // A pause is reported only once media info exists, so a pause before the media has
                // loaded sends nothing.
                if (aliyunPlayerView != null && aliyunPlayerView.getCurrentMediaInfo() != null) {
                    reportPlayEvent("pause");
                }
            }
        });
        aliyunPlayerView.setAgreement4GPlayListener(new AliyunVodPlayerView.OnAgreement4GPlayListener() {
            @Override
            public void onAgree() {

            }
        });
        aliyunPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Runs when a source is ready. If releaseResources already ran, the player is
                // destroyed. Otherwise the surface hidden by setPlaySource is shown again and the
                // saved start position applied.
                playbackCompleted = false;
                if (playerReleased && aliyunPlayerView != null) {
                    aliyunPlayerView.onDestroy();
                }
                if (!isFinishing() && !isDestroyed() && mContext != null) {
                    if (aliyunPlayerView.getPlayerView() != null && aliyunPlayerView.getPlayerView().getVisibility() != View.VISIBLE) {
                        aliyunPlayerView.getPlayerView().setVisibility(View.VISIBLE);
                    }
                    // hasPosition is true only for a non-empty currentPos extra, whose text is
                    // parsed as an integer seek target.
                    if (hasPosition) {
                        aliyunPlayerView.seekTo(Integer.valueOf(currentPosition));
                    }
                    // Preparing while in picture-in-picture re-enters it. Unregistering before
                    // registering leaves one receiver, and the middle button shows pause.
                    if (isPIP()) {
                        enterPip();
                        unregisterMediaReceiver();
                        registerMediaReceiver();
                        updatePipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                    }
                }
            }
        });
        aliyunPlayerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
            @Override
            public void onSeekStart(int mCurrentPosition) {
                Logger2.debug("视频统计埋点", "触发的拖动条onSeekStart：" + mCurrentPosition);
            }

            @Override
            public void onSeekEnd(int mCurrentPosition) {
                // After a drag, the tracker gets the player's current position as a seek update
                // (second argument true) whichever branch runs. seekPosition remembers where the
                // drag ended, and reportPlayEvent resets it to 0 on end.
                long duration = aliyunPlayerView.mCurrentPosition;
                Logger2.debug("视频统计埋点", "触发的拖动条onSeekEnd：" + mCurrentPosition + "  mCurrentPosition:" + duration);
                if (statTracker != null) {
                    if (statTracker.seekPosition == 0) {
                        statTracker.updateProgress((int) duration, true);
                    } else {
                        statTracker.updateProgress((int) duration, true);
                    }
                    statTracker.seekPosition = mCurrentPosition;
                }
                if (controller_stop_play2 != null) {
                    controller_stop_play2.setVisibility(View.GONE);
                }
            }
        });

        aliyunPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The first frame is ignored when the page or the player is already gone.
                if (isDestroyed() || aliyunPlayerView == null || isFinishing() || mContext == null) {
                    return;
                }
                if (video_top_layout != null) {
                    video_top_layout.setVisibility(View.GONE);
                }
                // The bottom bar's maximum becomes the media duration, the same unit that
                // onPositionChanged writes as progress.
                int duration = aliyunPlayerView.getCurrentMediaInfo().getDuration();
                bottom_progress_bar.setMax(duration);

                reportPlayEvent("play");
            }
        });
        aliyunPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Outside picture-in-picture, the replay UI comes back along with the cover and
                // controller_stop_play2. In picture-in-picture, the middle button becomes play
                // with control mode 1 and request code 1.
                playbackCompleted = true;
                if (!isPIP()) {
                    aliyunPlayerView.showReplay();
                    if (video_top_layout != null) {
                        video_top_layout.setVisibility(View.VISIBLE);
                        controller_stop_play2.setVisibility(View.VISIBLE);
                    }
                } else {
                    updatePipActions(R.drawable.pip_play_icon, "start", 1, 1);
                }
                // 开启回到主页监控
                if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                    ReturnHomeMonitor.enabled = true;
                    ReturnHomeMonitor.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000).start();
                }
                reportPlayEvent("ended");
            }
        });
        aliyunPlayerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingEnd() {
                // Each end of buffering is reported as a MediaBuffered event.
                reportPlayEvent("MediaBuffered");
            }
        });


        aliyunPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Errors are logged, the stop button is hidden and an error event is reported;
                // nothing here retries.
                Logger2.debug("video", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                controller_stop_play2.setVisibility(View.GONE);
                reportPlayEvent("error");
            }

        });
        aliyunPlayerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
            @Override
            public void onScreenBrightness(int brightness) {
                // A brightness gesture is applied to the window and also stored in the player
                // view.
                setWindowBrightness(brightness);
                if (aliyunPlayerView != null) {
                    aliyunPlayerView.setScreenBrightness(brightness);
                }
            }
        });
        aliyunPlayerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {

            @Override
            public void onVolumeChanged(float percent) {
                // The control reports volume as a percentage and the player takes 0 to 1, so 50
                // becomes 0.5.
                aliyunPlayerView.setCurrentVolume(percent / 100f);
            }

        });

        aliyunPlayerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowNetAlertListener() {

            @Override
            public void onShowNetAlert() {
                // The cover layout is hidden when the player shows its network alert.
                if (video_top_layout != null) {
                    video_top_layout.setVisibility(View.GONE);
                }
            }

        });

        aliyunPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
            @Override
            public void onPositionChanged(long percent) {

                MediaInfo aliyunVodrender = aliyunPlayerView.getCurrentMediaInfo();

                if (aliyunVodrender != null) {
                    // The value (named percent) is used as a media position. It updates the bottom
                    // bar only while it is within the media duration. The tracker gets it only
                    // when no drag is in progress, so positions during a drag never reach the
                    // tracker.
                    int mSeekProgress = (int) percent;
                    if (mSeekProgress <= aliyunVodrender.getDuration()) {
                        bottom_progress_bar.setProgress(mSeekProgress);
                        if (!aliyunPlayerView.isSeeking) {
                            statTracker.updateProgress(mSeekProgress, false);
                            statTracker.setPosition(mSeekProgress);
                        }
                        // In picture-in-picture, the first position update while the hint shows
                        // hides the hint.
                        if (pip_hint != null && pip_hint.getVisibility() == View.VISIBLE && readApp.isInPictureInPictureMode) {
                            hidePipHint();
                        }
                    }

                }
            }
        });
        if (aliyunPlayerView != null && aliyunPlayerView.getmControlView() != null) {
            aliyunPlayerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                @Override
                public void onControlHideShow(boolean hidden) {
                    // While the cover is visible the bar is left alone. Otherwise, outside
                    // picture-in-picture, the bottom progress bar is gone when the callback passes
                    // true and visible when it passes false.
                    if (video_top_layout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (!isPIP()) {
                        bottom_progress_bar.setVisibility(hidden ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
        aliyunPlayerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back from the player: full mode drops to small. In small mode the progress is
                // posted as event 6190 unless the column opts out, and the page then closes,
                // through fromGetuiFinish when fromGeTui is set.
                if (aliyunPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                    aliyunPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
                } else if (aliyunPlayerView.getScreenMode() == AliyunScreenMode.Small) {
                    if (parentColumn != null && !parentColumn.customFlagNotSeekPlayPosition) {
                        EventBus.getDefault().post(new EventMessages(6190, "" + bottom_progress_bar.getProgress()));
                    }
                    if (fromGeTui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Shows the attachment block only for a non-empty list and tints its divider with the theme
     * colour; forbidDownload is handed to the adapter.
     */
    private void showAttachments(ArrayList<NewsDetailResponse.WidgetsBean.ArrayBean> fileList, boolean forbidDownload) {
        if (fileList != null && fileList.size() > 0) {
            attachement_parent_layout.setVisibility(View.VISIBLE);
            attachement_splite_view.setBackgroundColor(dialogColor);
            VideoAttachmentAdapter videoAttachmentAdapter = new VideoAttachmentAdapter(mContext, fileList, forbidDownload);
            attchments_list.setAdapter(videoAttachmentAdapter);
        }
    }

    /**
     * Records the article as read when ReadRecord allows it. initData calls it after its own
     * hasRecord check, so the view event for a first visit is not skipped.
     */
    private void saveReadRecord() {
        if (ReadRecord.canMarkRead(mContext, newsId + "")) {
            ReadRecord.addRecord(mContext, newsId);
        }
    }

    /***
     * 上报播放埋点数据
     * @param type
     */
    private void reportPlayEvent(String type) {
        // Sends one video analytics event for the given player state. Any failure, such as an
        // unparsable publish time or a null URL, is caught and only printed, so no event goes out.
        try {
            MediaInfo mediaInfo = aliyunPlayerView.getCurrentMediaInfo();
            int duration = 0;
            if (mediaInfo != null) {
                duration = mediaInfo.getDuration();
            }

            // 秒钟统计
            if (statTracker != null && ("play".equals(type) || "pause".equals(type) || "ended".equals(type))) {
                if (statTracker.duration == 0) {
                    statTracker.duration = duration;
                }
                if ("ended".equals(type)) {
                    statTracker.seekPosition = 0;
                }
            }

            String[] urlArray = videoUrl.split("\\.");
            String format = urlArray.length > 0 ? urlArray[urlArray.length - 1] : "mp4";
            if (videoDetail != null) {
                // The publish time must match yyyy-MM-dd HH:mm:ss and is sent as epoch
                // milliseconds. Position and duration go from milliseconds to whole seconds, so
                // 65432 ms becomes 65.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startTime = "" + formatter.parse(videoDetail.getpublishtime()).getTime();
                AnalyticsTracker.getInstance().onVideoEvent("video", videoDetail.getTitle(), newsId + "", videoUrl, format, videoDetail.getPic1(), startTime, type, "" + (int) Math.floor(aliyunPlayerView.mCurrentPosition * 0.001), "" + (int) Math.floor(duration * 0.001));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // With a network, the comment presenter starts and the video presenter is pointed at this
        // article's URL, including the common sid parameter. It is then attached and asked for
        // stats, and the first comments are requested; results come back through this class's view
        // callbacks. Without a network, the error layout shows, and a tap on it calls loadData
        // again through onViewClicked.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            newsDetailPresenter.start();
            HashMap<String, String> sidMap = ApiUrls.getCommonParams();
            videoPresenter.setUrl(ApiUrls.getArticleUrl(newsId, columnId, sidMap.get("sid")));
            videoPresenter.attachView(this);
            videoPresenter.getArticleStat(String.valueOf(newsId));
            requestStatData();
        } else {
            layoutError.setVisibility(View.VISIBLE);
            nodata_layout.setVisibility(View.VISIBLE);
            setLoading(false);
        }
    }

    private void openAdLink() {
        // Opens the ad that is currently shown: adIndex when it is in range, otherwise the first
        // ad. Link type 1 opens contentUrl, and type 2 resolves an article target through
        // getActivityFromLinkType; any other type does nothing.
        if (advList != null && advList.size() > 0) {
            int adIndex1 = 0;
            if (adIndex < advList.size()) {
                adIndex1 = adIndex;
            }

            int adLinkType = advList.get(adIndex1).adLinkType;
            if (adLinkType == 1) {
                // A contentUrl containing the checked marker (matched in lower case) goes to
                // CreditActivity, with the user's uid appended when an account exists; any other
                // link opens the link detail page with comments on.
                if (advList.get(adIndex1).contentUrl.toLowerCase().contains("duiba")) {
                    Account account = getAccountInfo();
                    String url = advList.get(adIndex1).contentUrl;
                    if (account != null) {
                        url = url + "&uid=" + account.getUid();
                    }

                    Intent intent2 = new Intent(mContext, CreditActivity.class);
                    intent2.putExtra("url", url);
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_title", titleName);
                    bundle.putString("article_type", String.valueOf(8));
                    bundle.putInt("news_id", newsId);
                    bundle.putString("leftImageUrl", advList.get(adIndex1).imgUrl);
                    bundle.putString("share_pic", advList.get(adIndex1).sharePic);
                    bundle.putInt("discussClosed", 0);//原文链接默认为开启评论
                    intent.putExtras(bundle);
                    intent.setClass(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    startActivity(intent);
                }
            } else if (adLinkType == 2) {
                int adArticleType = advList.get(adIndex1).adArticleType;
                int articleLinkID = advList.get(adIndex1).articleLinkID;
                int articleID = advList.get(adIndex1).articleID;
                String ti = advList.get(adIndex1).title;
                String link = advList.get(adIndex1).contentUrl;
                Bundle bundle = new Bundle();
                // The id key takes articleLinkID for article types 6 and 3, and the aid key takes
                // it for type 20; otherwise both use articleID. For type 6 with link 55 and
                // article 9, id is 55 and aid is 9.
                int id = adArticleType == 6 || adArticleType == 3 ? articleLinkID : articleID;
                int aid = adArticleType == 20 ? articleLinkID : articleID;
                bundle.putInt("id", id);
                bundle.putInt("aid", aid);
                bundle.putString("ti", ti);
                bundle.putInt("ty", adArticleType);
                bundle.putString("link", link);

                Intent activityIntent = super.getActivityFromLinkType(bundle);
                if (activityIntent != null) {
                    mContext.startActivity(activityIntent);
                }
            }
        }
    }

    /***
     * 进入画中画模式
     */
    private void enterPip() {
        // Enters picture-in-picture on Oreo or later. The aspect ratio comes from the video size
        // minus 8 pixels each way: 1920 x 1080 gives 1912 / 1072, about 1.78. It marks the app as
        // in picture-in-picture, publishes the action buttons (pause icon while playing) and hides
        // the status strip and page chrome. The hint appears 150 ms later.
        if (!DeviceUtils.isOreoOrAbove()) {
            return;
        }
        if (aliyunPlayerView == null) {
            return;
        }

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pip_hint != null) {
                    pip_hint.setVisibility(View.VISIBLE);
                }
            }
        }, 150);
        readApp.isInPictureInPictureMode = true;
        pipParamsBuilder = new PictureInPictureParams.Builder();
        int width = aliyunPlayerView.getPlayer().getVideoWidth() - 8;
        int height = aliyunPlayerView.getPlayer().getVideoHeight() - 8;

        float scale2 = (float) width / height;
        ratio_framelayout.setRatioCusCode(scale2);
        Rational mPictureInPictureParamsBuilderRational = new Rational(width, height);
        Logger2.debug("PictureInPicture", "minimize=========" + "width: " + width + "    " + "height:" + height);
        pipParamsBuilder.setAspectRatio(mPictureInPictureParamsBuilderRational).build();
        enterPictureInPictureMode(pipParamsBuilder.build());
        aliyunPlayerView.gestureEnabled = false;
        int iconResId = aliyunPlayerView.isPlaying() ? R.drawable.pip_pause_icon : R.drawable.pip_play_icon;
        updatePipActions(iconResId, "pause", 2, 2);
        vCommentContent.setVisibility(View.GONE);
        setPlayerChromeVisible(true);
    }

    /***
     * 退出画中画模式
     */
    private void exitPip() {
        // Leaving picture-in-picture stops the action receiver at once; the page chrome comes back
        // 200 ms later.
        unregisterMediaReceiver();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 恢复视频播放器
                setPlayerChromeVisible(false);
            }
        }, 200);
    }

    /**
     * 滑动到评论列表
     */
    private void scrollToComments() {
        // While the comment list shows, the scroll view is hidden, so a code-2003 event is posted
        // instead of scrolling.
        if (commentsShown) {
            EventBus.getDefault().post(new EventMessages(2003, "滑动"));
        } else {
            // splitLocation is filled in onWindowFocusChanged. A y of 0 means it was not measured
            // yet, or measured before layout, and it is measured here.
            if (splitLocation[1] != 0) {
                // A target below the screen height waits for the next layout pass and then scrolls
                // to the bottom; the listener removes itself so it fires only once.
                if (splitLocation[1] > StatusBarUtils2.getScreenHeight(mContext)) {

                    scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            scrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollview.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    });

                } else {
                    scrollview.smoothScrollTo(0, splitLocation[1]);
                }
            } else {
                splite_line_big2.getLocationOnScreen(splitLocation);
                scrollview.smoothScrollTo(0, splitLocation[1]);
            }
        }
    }

    /**
     * Delivers the article summary twice: directly to the comment fragment when it exists, and as
     * an EventBus event for any other subscriber.
     */
    private void postNewsInfoEvent(String columnName, String keyword, String pic1, List<VideoDetailResponse.RelatedEntity>
            relatedEntityList, List<AdvBean> advList, String countClick, String abstractX) {

        if (commentListFragment != null) {
            commentListFragment.setVideoDetailsData(
                    new EventMessages.VideoDetailEvent(columnName, keyword, pic1, relatedEntityList, advList, countClick, abstractX));
        }
        EventBus.getDefault().post(new EventMessages.VideoDetailEvent(columnName, keyword, pic1, relatedEntityList, advList, countClick, abstractX));
    }

    private void showAdItem(int adIndex2) {
        // Shows one ad. The title is blanked when isShowTitle is 1, the subscript is always set,
        // and the bottom bar is gone only when both are empty.
        AdvBean item = advList.get(adIndex2);
        tv_news_item_title.setText(item.isShowTitle == 1 ? "" : item.title);
        tv_news_item_title_ad.setText(item.adSubscript);
        if (StringUtils.isBlank(item.adSubscript) && item.isShowTitle == 1) {
            adv_bottom_layout.setVisibility(View.GONE);
        } else {
            adv_bottom_layout.setVisibility(View.VISIBLE);
        }

        if (mContext != null && !isFinishing() && !isDestroyed()) {
            // The image URL gets a resize query for 720 x 240; images that are not GIFs also ask
            // for webp.
            Glide.with(mContext).load(item.imgUrl + (item.imgUrl != null && (item.imgUrl.endsWith(".gif") || item.imgUrl.endsWith(".GIF")) ? "?" +
                    "x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1" : "?x-oss" +
                    "-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp")).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.holder_31).into(img_news_item_image);
        }
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(img_news_item_image);
        }
    }

    /**
     * 共用评论列表
     */
    private void initCommentFragment() {
        // Reuses a fragment already in the container and then does nothing more. Otherwise it
        // builds one from the article's values, with blank counts sent as '0', and commits
        // allowing state loss so that a commit after state has been saved does not throw. The
        // commit-comment presenter is only created on this path.
        FragmentManager fm = getSupportFragmentManager();
        commentListFragment = (CommentListFragment) fm.findFragmentById(R.id.comment_fragment_container);
        if (commentListFragment == null) {
            updatePriseCount();
            commentListFragment = new CommentListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", false);
            bundle.putInt("newsid", newsId);
            bundle.putString("topic", titleName);
            bundle.putString("editor", StringUtils.isEmpty(editorText) ? "" : editorText);
            bundle.putInt("sourceType", sourceType);
            bundle.putString("abstractX", videoDetail != null ? videoDetail.getContent() : abstractText);
            bundle.putString("articleType", articleType);
            bundle.putInt("shareClosed", shareClosed);
            bundle.putSerializable("attachment", (videoDetail != null && videoDetail.getWidgets() != null) ? videoDetail.getWidgets().file : null);
            bundle.putInt("discussClosed", discussClosed);
            bundle.putBoolean("forbidDownload", videoDetail != null ? videoDetail.forbidDownload() : false);
            bundle.putBoolean("isVideoDeatils", true);
            bundle.putString("countClick", StringUtils.isBlank(countClick) ? "0" : countClick);
            bundle.putString("publishTime", StringUtils.isBlank(publishTime) ? "0" : publishTime);
            bundle.putString("countPraise", StringUtils.isBlank(countPraise) ? "0" : countPraise);
            commentListFragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.comment_fragment_container, commentListFragment).commitAllowingStateLoss();
            commitCommentPresenterIml = new CommitCommentPresenter(this, this);
        }
    }

    /**
     * True, used on entering picture-in-picture, hides everything around the player: bottom bar,
     * back button, progress bar, title, flag row and the content area. False restores them. The
     * content area is the comment container when commentsShown and the scroll view otherwise.
     */
    private void setPlayerChromeVisible(boolean playing) {
        if (aliyunPlayerView == null) {
            return;
        }
        ControlView controlView = aliyunPlayerView.getmControlView();
        if (controlView != null)
            aliyunPlayerView.getmControlView().setQualityBtnVisible(false);
        aliyunPlayerView.updateViewState();
        bottom_layout.setVisibility(playing ? View.GONE : View.VISIBLE);
        img_back.setVisibility(playing ? View.GONE : View.VISIBLE);
        bottom_progress_bar.setVisibility(playing ? View.GONE : View.VISIBLE);
        videoplayer_title.setVisibility(playing ? View.GONE : View.VISIBLE);
        flag_layout.setVisibility(playing ? View.GONE : View.VISIBLE);
        int commentVisibility = playing ? View.GONE : View.VISIBLE;
        if (commentsShown) {
            comment_fragment_container.setVisibility(commentVisibility);
        } else {
            scrollview.setVisibility(commentVisibility);
        }
    }

    private void initRelatedList(List<VideoDetailResponse.RelatedEntity> relatedList) {
        relatedAdapter = new RelatedAdapter(mContext, relatedList);
        listview_related.setAdapter(relatedAdapter);

        relatedAdapter.setOnItemClickListener(new RelatedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VideoDetailResponse.RelatedEntity relatedEntity) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("news_title", relatedEntity.getTitle());
                bundle.putInt("news_id", relatedEntity.getRelId());
                bundle.putInt("column_id", relatedEntity.getColumnID());
                // Related items of article type 2 reopen this activity when the new video detail
                // setting is on; all others open the generic news detail page.
                if (relatedEntity.getArticleType() == 2 && readApp.configBean.DetailsSetting.isUseNewOriginalVideDetails) {
                    bundle.putString("article_type", String.valueOf(2));
                    intent.setClass(mContext, VideoDetailsActivity.class);
                } else {
                    intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
                }
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

    }

    /**
     * Renders article HTML into a TextView and routes its links. A fixed max-width style block is
     * removed, and every font and span tag is renamed, so '<span a>x</span>' becomes '<myspan
     * a>x</myspan>'. Links go to native pages when isOpenIntentActivity is on, and to a web page
     * otherwise.
     */
    private void setRichText(String content1, TextView contentShow) {
        if (content1.contains("<style>\n" + "    * {max-width:100%;}\n" + "</style>")) {
            content1 = content1.replace("<style>\n" + "    * {max-width:100%;}\n" + "</style>", "");
        }
        if (content1.contains("<font")) {
            content1 = content1.replaceAll("<font", "<myfont").replaceAll("/font>", "/myfont>");
        }

        if (content1.contains("<span")) {
            content1 = content1.replaceAll("<span", "<myspan").replaceAll("/span>", "/myspan>");
        }
        String content = content1;
        RichText.from(content)
                .b(true)
                .f(themeData.isOneKeyGray)
                .c(true)
                .scaleType(ImageHolder.ScaleType.center_inside)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .urlClick(new com.zzhoujay.richtext.callback.OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String urlString) {
                        String url = urlString;
                        if (readApp.configBean.ListFunctionSetting.isOpenIntentActivity) {
                            // Ask links: in '...askPlusColumn?newsid=789_ab?version=3' the version
                            // part is dropped, removing 'newsid=' leaves '789_ab', and the ask
                            // detail opens with id 789. Any parse failure falls back to the web
                            // page.
                            if (urlString.contains("askPlusColumn")) {
                                try {
                                    if (urlString.contains("?version")) {
                                        url = urlString.split("\\?version")[0];
                                    }
                                    String str = url.split("askPlusColumn\\?")[1].replace("newsid=", "");
                                    String newsId = str.split("_")[0];
                                    Intent intent = new Intent(mContext, AskBarPlusDetailActivity.class);
                                    Bundle header = new Bundle();
                                    header.putInt("news_id", Integer.parseInt(newsId));
                                    header.putString("news_title", "问答");
                                    intent.putExtras(header);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Bundle header = new Bundle();
                                    header.putString("url", urlString);
                                    header.putString("columnName", "");
                                    header.putBoolean("isShowShare", false);
                                    ColumnNavigator.openWebPage(mContext, header);
                                }
                            } else if (urlString.contains("topicColumn")) {
                                // Every "?" is stripped from urlString, while the "?version" and
                                // "?topicDetailType" checks below read the original link.
                                String originalTopicUrl = urlString;
                                urlString = urlString.replace("?", "");
                                try {
                                    // Topic link parsing:
                                    // '.../topicColumn/t/123/456?topicDetailType=2&x' gives
                                    // topicDetailType 2 and the path parts t, 123 and 456. Three
                                    // or more parts open discussion 456 of topic 123. Fewer parts
                                    // open the topic column with linkUrl set to the link with
                                    // every question mark removed. A missing or empty type stays
                                    // 1.
                                    String topicUrl = originalTopicUrl;
                                    int topicDetailType = 1;
                                    if (topicUrl.contains("?version")) {
                                        topicUrl = topicUrl.split("\\?version")[0];
                                    }
                                    if (topicUrl.contains("?topicDetailType")) {
                                        String temp[] = topicUrl.split("\\?topicDetailType=");
                                        topicUrl = temp[0];
                                        String temp2 = temp[1];
                                        if (temp2.contains("&")) {
                                            temp2 = temp2.split("&")[0];
                                            topicDetailType = Integer.parseInt(temp2);
                                        } else if (StringUtils.isEmpty(temp2)) {
                                            topicDetailType = 1;
                                        } else {
                                            topicDetailType = Integer.parseInt(temp2);
                                        }
                                    }
                                    String topicDetailStr = "{";
                                    String topicDetailID = "", discussID = "";
                                    String temp[] = topicUrl.split("topicColumn/")[1].replace("topicColumn/", "").split("/");
                                    if (temp.length < 3) {
                                        for (int i = 0; i < temp.length; i++) {
                                            String s = temp[i];
                                            if (i == 1) {
                                                // The parseInt results are not kept; a non-numeric
                                                // id throws, which sends the link to the web-page
                                                // fallback.
                                                Integer.parseInt(temp[1]);
                                                topicDetailID = temp[1];
                                                topicDetailStr = topicDetailStr + "topicDetailID:" + temp[1] + "}";
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < temp.length; i++) {
                                            String s = temp[i];
                                            if (i == 1) {
                                                Integer.parseInt(temp[1]);
                                                topicDetailID = temp[1];
                                                topicDetailStr = topicDetailStr + "topicDetailID:" + temp[1];
                                            } else if (i == 2) {
                                                Integer.parseInt(temp[2]);
                                                discussID = temp[2];
                                                topicDetailStr = topicDetailStr + ",discussID:" + temp[2] + "}";
                                            }
                                        }
                                    }
                                    NewColumn newColumn = new NewColumn();
                                    // The keyword is a brace string such as
                                    // {topicDetailID:123,discussID:456}, or {topicDetailID:123}
                                    // for a two-part path.
                                    newColumn.keyword = topicDetailStr;
                                    if (temp.length >= 3) {
                                        Intent intent = new Intent(mContext, TopicDiscussDetailFragmentActivity.class);
                                        Bundle header = new Bundle();
                                        header.putString("topicTitle", "话题");
                                        header.putString("topicID", topicDetailID);
                                        header.putInt("discussID", Integer.parseInt(discussID));
                                        header.putString("newsTitle", "话题");
                                        header.putString("columnFullName", "话题");
                                        header.putBoolean("isFromTopicDetail", true);
                                        intent.putExtras(header);
                                        mContext.startActivity(intent);
                                    } else {
                                        newColumn.linkUrl = urlString;
                                        newColumn.columnID = 0;
                                        Intent intent = new Intent(mContext, TopicPlusColumnDetailActivity.class);
                                        Bundle header = new Bundle();
                                        header.putSerializable("column", newColumn);
                                        header.putString("topicTitle", "话题");
                                        header.putInt("topicDetailType", topicDetailType);
                                        intent.putExtras(header);
                                        mContext.startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Bundle header = new Bundle();
                                    header.putString("url", urlString);
                                    header.putString("columnName", "");
                                    header.putBoolean("isShowShare", false);
                                    ColumnNavigator.openWebPage(mContext, header);
                                }
                            } else {
                                Bundle header = new Bundle();
                                header.putString("url", urlString);
                                header.putString("columnName", "");
                                header.putBoolean("isShowShare", false);

                                ColumnNavigator.openWebPage(mContext, header);
                            }
                        } else {
                            Bundle header = new Bundle();
                            header.putString("url", urlString);
                            header.putString("columnName", "");
                            header.putBoolean("isShowShare", false);
                            ColumnNavigator.openWebPage(mContext, header);
                        }
                        return true;
                    }
                }).done(new com.zzhoujay.richtext.callback.Callback() {
            @Override
            public void done(boolean done) {
                // When rendering finishes in the gray theme, the content is rendered once more;
                // richTextGrayed stops any further repeat.
                if (done && themeData.themeGray == 1 && !richTextGrayed) {
                    richTextGrayed = true;
                    setRichText(content, contentShow);
                }
            }
        }).e(contentShow, mContext);
        contentShow.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // For plain paragraph content without inline rgb colours, the shown lines
                        // are cut to two fewer than the total. The listener is never removed; it
                        // sets the limit only when it changes.
                        if (!content.contains("rgb")) {
                            if (content.contains("<p")) {
                                int total = contentShow.getLineCount();
                                int lineHeight = contentShow.getLineHeight();
                                int height = contentShow.getHeight();
                                if (total > 1 && contentShow.getMaxLines() != total - 2) { // set once: a new value lays the page out again
                                    contentShow.setMaxLines(total - 2);
                                }
                            }
                        }
                        return true;
                    }
                }
        );
    }

    private void bindVideoDetail(VideoDetailResponse videoDetailResponse) {
        // Fills the page from the response and sets the play source. A preset videoUrl wins;
        // otherwise the first video URL is used, and with none a failure toast shows and no source
        // is set. On Wi-Fi, a programmatic click on controller_stop_play2 replays right away and
        // hides the cover.
        if (StringUtils.isEmpty(videoUrl)) {
            if (videoDetailResponse == null || videoDetailResponse.getVideos() == null || videoDetailResponse.getVideos().size() == 0) {
                ToastUtils.show("播放失败");
            } else {
                videoUrl = videoDetailResponse.getVideos().get(0).getVideoUrl();
                setPlaySource(videoUrl, videoDetailResponse.getTitle());
                if (NetworkUtils.isWifiConnected(mContext)) {
                    controller_stop_play2.performClick();
                }
            }
        } else {
            setPlaySource(videoUrl, videoDetailResponse.getTitle());
            if (NetworkUtils.isWifiConnected(mContext)) {
                controller_stop_play2.performClick();
            }
        }

        String pic1 = videoDetailResponse.getPic1();
        // A trailing newline on the cover URL is cut off before the resize query is appended.
        pic1 = pic1.endsWith("\n") ? pic1.substring(0, pic1.length() - 1) : pic1;
        if (mContext != null && !isFinishing() && !isDestroyed()) {
            Glide.with(mContext).load(pic1 + (pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) ? "?x-oss" +
                    "-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1/format,webp" : "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1")).priority(Priority.IMMEDIATE).placeholder
                    (R.drawable.holder_big_169).dontAnimate().into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    video_top_bg.setImageDrawable(drawable);
                }
            });
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(video_top_bg);
            }
        }
        // Response counts replace the launch values before updatePriseCount runs, so a like kept
        // locally is applied on top of the server count.
        countClick = videoDetailResponse.getCountClick();
        publishTime = videoDetailResponse.getpublishtime();
        countPraise = videoDetailResponse.getCountPraise();
        updatePriseCount();
        abstractText = StringUtils.stripHtml(videoDetailResponse.getContent());
        postNewsInfoEvent(columnFullName, videoDetailResponse.getKeywords(), StringUtils.isBlank(sharePic) ? videoDetailResponse.getPic1() : sharePic, videoDetailResponse.getRelated(), advList, videoDetailResponse.getCountClick() + "", abstractText);
        // The like count is parsed as a float for formatting. It is hidden when thumbsClosed is 1
        // or the count is '0'.
        like_count.setText(StringUtils.formatCount(Float.valueOf(countPraise).floatValue()));
        if (thumbsClosed == 1) {
            like_count.setVisibility(View.INVISIBLE);
        } else {
            if ("0".equalsIgnoreCase(countPraise)) {
                like_count.setVisibility(View.INVISIBLE);
            } else {
                like_count.setVisibility(View.VISIBLE);
            }
        }

        videoplayer_title.setText(videoDetailResponse.getTitle());
        // Optional title font from assets/fonts; a missing font file only prints the exception.
        String font_name_title = readApp.configBean.OverallSetting.font_name_title;
        if (!StringUtils.isEmpty(font_name_title)) {
            try {
                Typeface plainTf = Typeface.createFromAsset(getAssets(), "fonts/" + font_name_title);
                videoplayer_title.setTypeface(plainTf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isEmpty(videoDetailResponse.getSource())) {
            video_source.setVisibility(View.GONE);
        } else {
            video_source.setText(videoDetailResponse.getSource());
            video_source.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(videoDetailResponse.getTag())) {
            video_item_flag.setVisibility(View.GONE);
        } else {
            video_item_flag.setText(videoDetailResponse.getTag());
            video_item_flag.setVisibility(View.VISIBLE);
            // Dark mode flattens the tag and comment-box backgrounds by recolouring their
            // GradientDrawables.
            if (readApp.isDarkMode) {
                GradientDrawable myGrad = (GradientDrawable) video_item_flag.getBackground();
                myGrad.setStroke(0, getResources().getColor(R.color.item_bg_color_dark));
                myGrad.setColor(getResources().getColor(R.color.transparent));
            }
        }
        if (readApp.isDarkMode) {
            GradientDrawable myGrad = (GradientDrawable) imgBtnCommentPublish.getBackground();
            myGrad.setStroke(0, getResources().getColor(R.color.card_bg_color_dark));
            myGrad.setColor(getResources().getColor(R.color.card_bg_color_dark));
        }

        // The read count shows only when the global switch is '1', the count is not '0' and
        // hideReadCount is false; '320' then shows as '320阅读'.
        if (ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoReadCount.equals("1")) {
            if ("0".equalsIgnoreCase(videoDetailResponse.getCountClick())) {
                see_count.setVisibility(View.GONE);
            } else {
                if (hideReadCount) {
                    see_count.setVisibility(View.GONE);
                } else {
                    see_count.setVisibility(View.VISIBLE);
                    see_count.setText(videoDetailResponse.getCountClick() + "阅读");
                }
            }
        } else {
            see_count.setVisibility(View.GONE);
        }
        if (!hidePublishTime) {
            video_create_time.setVisibility(View.VISIBLE);
            video_create_time.setText(videoDetailResponse.getpublishtime());
        } else {
            video_create_time.setVisibility(View.GONE);
        }

        if (StringUtils.isBlank(videoDetailResponse.getContent())) {
            details_content.setVisibility(View.GONE);
        } else {
            details_content.setVisibility(View.VISIBLE);
            // Escaped angle brackets are turned back into tags before rendering.
            String content = videoDetailResponse.getContent().replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            setRichText(content, details_content);
        }
        if (!StringUtils.isEmpty(editorText)) {
            videoplayer_editor.setText(editorText);
            videoplayer_editor.setVisibility(View.VISIBLE);
        } else {
            videoplayer_editor.setVisibility(View.GONE);
        }
        tv_detailed_comment_num.setVisibility(View.VISIBLE);
        tv_detailed_comment_num.setTextColor(dialogColor);
        // A comment count of '0' keeps the badge's space but hides it; other values are formatted.
        if ("0".equalsIgnoreCase(videoDetailResponse.getCountDiscuss())) {
            tv_detailed_comment_num.setVisibility(View.INVISIBLE);
        } else {
            tv_detailed_comment_num.setText(StringUtils.formatCount(Float.valueOf(videoDetailResponse.getCountDiscuss()).floatValue()));
        }

        // With no related items the whole related block and its divider are gone; the no-data text
        // is hidden in both cases.
        if (videoDetailResponse.getRelated().size() > 0) {
            initRelatedList(videoDetailResponse.getRelated());
            related_tv_nodata.setVisibility(View.GONE);
            splite_line_big.setVisibility(View.VISIBLE);
            related_parent_layout.setVisibility(View.VISIBLE);
            related_framelayout.setVisibility(View.VISIBLE);
        } else {
            related_tv_nodata.setVisibility(View.GONE);
            splite_line_big.setVisibility(View.GONE);
            related_parent_layout.setVisibility(View.GONE);
            related_framelayout.setVisibility(View.GONE);
        }
        // The loading overlay is hidden only after everything above has been bound.
        setLoading(false);
    }


    /**
     * 点击底部评论弹框
     */
    private void openCommentInput() {
        Intent intent = new Intent();
        // Opens the comment box only when it is allowed. A logged-out user without guest
        // commenting gets login. A user whose uType is above 0 and who has no mobile number gets
        // phone binding when binding is required. Everyone else gets the comment sheet.
        if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
            new OneKeyLoginHelper(this, mContext, null);
        } else if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication
                .getInstace().configBean.UserCenterSetting.isMustBingPhone) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBingPhone", true);
            bundle.putBoolean("isChangePhone", false);
            new OneKeyLoginHelper(VideoDetailsActivity.this, mContext, bundle, true);
        } else {
            setIsDetail(true);
            showCommentComit(false);
            if (mMyBottomSheetDialog != null) {
                mMyBottomSheetDialog.show();
            }
        }
    }

    private void showCommentList(boolean isShowComment) {
        // True shows the comment fragment instead of the scroll view and stops the ad timer. False
        // shows the scroll view with the video empty-comment text and image.
        if (isShowComment) {
            scrollview.setVisibility(View.GONE);
            comment_fragment_container.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.GONE);
            commentsShown = true;

            if (adTimer != null) {
                adTimer.cancel();
                adTimer = null;
            }
        } else {
            scrollview.setVisibility(View.VISIBLE);
            comment_fragment_container.setVisibility(View.GONE);
            tv_no_data.setText(getResources().getString(R.string.no_comment_data_video_list));
            iv_no_data.setImageResource(R.drawable.no_data_img_video);
            tv_no_data.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.VISIBLE);
            commentsShown = false;
        }
    }

    /**
     * Holds the activity weakly, so a delayed message does not keep a closed page in memory.
     * Message 3, sent by showFragment one second after a new comment, scrolls to the comments.
     */
    private static class RefreshHandler extends Handler {
        private final WeakReference<VideoDetailsActivity> activity;

        public RefreshHandler(VideoDetailsActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoDetailsActivity detail = activity.get();
            if (detail == null)
                return;
            if (msg.what == 3)
                detail.scrollToComments();
        }
    }

    protected String getSubTitle() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_details;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_video_details_older;
    }

    /**
     * Reads the launch extras and writes keys the comment code expects back into the same bundle,
     * which then becomes commitBundle. Integer.parseInt throws when article_type is missing or not
     * a number; the outer catch then skips every later step, so the counts, position, visibility
     * flags and commitBundle keep their earlier values.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        try {
            parentColumn = (Column) bundle.getSerializable("Column");
            newsId = bundle.getInt("news_id");
            columnId = bundle.getInt("column_id");
            articleType = bundle.getString("article_type");
            titleName = bundle.getString("news_title");
            videoUrl = bundle.getString("liveVidoUrl");
            pic1Url = bundle.getString("pic1");
            sharePic = bundle.getString("share_pic", "");
            bundle.putBoolean("isVideoDeatils", true);
            bundle.putInt("articleType", Integer.parseInt(articleType));
            bundle.putString("topic", titleName);
            bundle.putInt("newsid", newsId);
            countClick = bundle.getString("countClick");
            publishTime = bundle.getString("publishTime");
            countPraise = bundle.getString("countPraise");

            currentPosition = bundle.getString("currentPos");
            if (!StringUtils.isEmpty(currentPosition)) {
                hasPosition = true;
            } else {
                hasPosition = false;
            }
            boolean hideReadCount = false;
            // A column keyword in JSON, such as {"hideReadCount":1}, hides the read count; a
            // keyword that is not JSON is printed and ignored.
            if (parentColumn != null) {
                String columnKeyword = parentColumn.keyword;
                try {
                    JSONObject object = new JSONObject(columnKeyword);
                    if (object.has("hideReadCount")) {
                        hideReadCount = 1 == object.optInt("hideReadCount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The field turns true from the keyword, a global '0' switch or a showColRead of '1'.
            // It is never reset here, so a later launch through onNewIntent keeps it.
            if (hideReadCount || ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoReadCount
                    .equals("0") || (parentColumn != null && "1".equals(parentColumn.showColRead))) {
                this.hideReadCount = true;
            }

            // Publish time is hidden by a global '0' switch or a showColPubTime of '1', and like
            // the read count it is never reset here.
            if (ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoPublishTime.equals("0") || (parentColumn != null && "1".equals(parentColumn.showColPubTime))) {
                this.hidePublishTime = true;
            }

            this.commitBundle = bundle;
            fromGeTui = bundle.getBoolean("isFromGeTui", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行收藏或取消收藏
     *
     * @param isCollect
     */
    public void collectOperator(boolean isCollect) {
        // Only logged-in users can collect; others are sent to the login flow.
        if (LoginState.isLogin) {
            if (isCollect) {
                collectNews("6");
            } else {
                collectNews("7");
            }
        } else {
            new OneKeyLoginHelper(this, mContext, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.MessageEvent event) {
        // Frees the share snapshot when a message event arrives and shows the event's message if
        // it is not empty. shareShow also calls it directly with an empty message before taking a
        // new snapshot.
        if (event != null) {
            if (shareView != null && shareBitmap != null) {
                // 还原view的缓存设置，不然android以为你还要不断重复使用这个view呢
                shareView.destroyDrawingCache();
                shareView.setDrawingCacheEnabled(false);

                if (!shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                if (!StringUtils.isEmpty(event.message)) {
                    ToastUtils.show(event.message);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Per-visit setup: start time, refresh handler, watch tracker, screen size and EventBus
        // registration. Registration is skipped when already registered, since onNewIntent runs
        // this method again.
        viewStartTime = System.currentTimeMillis() / 1000;
        refreshHandler = new RefreshHandler(this);
        statTracker = new LiveInfoHolder();
        statTracker.setFileId(newsId);
        initScreenSize();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // shareSize counts the hidden share buttons. It starts at 1 and drops to 0 only when the
        // moments button is shown, and each other hidden button adds 1. All four hidden gives 4
        // and hides the share row; with moments shown the count reaches at most 3.
        int shareSize = 1;
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(wechat_img);
            ViewGrayUtils.setGray(wechatmoments_img);
            ViewGrayUtils.setGray(sina_img);
            ViewGrayUtils.setGray(qq_img);
        }
        // Values 1 and 2 move the stop button from the centre to the bottom left or bottom right;
        // any other value keeps the layout's placement.
        if (iconPosition == 1 || iconPosition == 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller_stop_play2.getLayoutParams();
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (iconPosition == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (iconPosition == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            controller_stop_play2.setLayoutParams(params);
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailWechatmoments) {
            btn_share_wechatmoments.setVisibility(View.GONE);
        } else {
            shareSize = 0;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailWechat) {
            btn_share_wechat.setVisibility(View.GONE);
            shareSize++;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailQQ) {
            btn_share_qq.setVisibility(View.GONE);
            shareSize++;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailSina) {
            btn_share_sina.setVisibility(View.GONE);
            shareSize++;
        }
        if (shareSize == 4) {
            share_line_layout.setVisibility(View.GONE);
        }

        setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
            @Override
            public void onPrivacyClick(boolean isAlreadyAgree) {
                materialPrivacyDialog = null;
                // After the privacy dialog, the SDKs are set up and the phone-state permission
                // checked only if the user agreed.
                if (isAlreadyAgree) {
                    initSDKMethod();//进行sdk初始化操作
                    checkReadPhoneStatusPermissions();
                }
            }
        });
        shareManager = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
        shareManager.setShareInfo(columnFullName, newsId + "", "0", "3");
    }

    @Override
    public void getArticleStatCount(ArticalStatCountBean articalStatCountBean) {
        // Applies the server stats. When logged out, the collect state comes from local storage
        // and progress is hidden. When logged in, it comes from the server, and watch progress
        // shows if video statistics are on.
        if (articalStatCountBean != null) {
            countClick = String.valueOf(articalStatCountBean.getCountClick());
            countPraise = String.valueOf(articalStatCountBean.getCountPraise());
            isPraised = articalStatCountBean.getIsPraise() == 1;
            updatePriseCount();
            if (!LoginState.isLogin) {
                showCollectBtn(CollectStore.getInstance().isCollected(newsId + ""));
                see_progress.setVisibility(View.GONE);
                if (commentListFragment != null) {
                    commentListFragment.setProgressText("");
                }
            } else {
                showCollectBtn(articalStatCountBean.getIsCollect() == 1);
                if (readApp.configBean.FenceSetting.isOpenVideoStatistics) {
                    see_progress.setVisibility(View.VISIBLE);
                    // Progress is a double capped at 100 and printed as it is, so 135 shows
                    // '观看进度:100.0%' and 0 or less shows '观看进度:0%'. The fragment gets the same
                    // text.
                    statProgress = articalStatCountBean.getStatProgress();
                    if (statProgress > 100) {
                        statProgress = 100;
                    }
                    if (statProgress <= 0) {
                        see_progress.setText("观看进度:0%");
                    } else {
                        see_progress.setText("观看进度:" + statProgress + "%");
                    }
                    if (commentListFragment != null) {
                        commentListFragment.setProgressText(see_progress.getText().toString());
                    }
                } else {
                    see_progress.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> artList) {

    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> artList, String totalsize) {
        // A non-empty first page shows the comment list; an empty or null one shows the empty
        // state.
        if (artList != null && artList.size() > 0) {
            commentsShown = true;
        } else {
            commentsShown = false;
        }
        showCommentList(commentsShown);
    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> artList) {

    }

    @Override
    public void getVideoDetailsData(final VideoDetailResponse video) {
        // Main callback for the article. A finishing page, a null response or file id 0 shows the
        // error layout, with a deleted-article message for id 0, and reports a failed show.
        if (isFinishing() || isDestroyed() || video == null || video.getFileID() == 0) {
            if (video != null && video.getFileID() == 0) {
                view_error_tv.setText("该稿件已被删除");
            }
            layoutError.setVisibility(View.VISIBLE);
            nodata_layout.setVisibility(View.VISIBLE);
            nfProgressBar.setVisibility(View.GONE);
            commitDataShowAnalysis(columnFullName, "" + columnId, "" + newsId, false, newsTitle, 0);
            return;
        }
        videoDetail = video;
        sharePic = videoDetail.getSharePic();
        // Attachments come from the response widgets. Without widgets, a cached article template
        // is fetched for contentUrl.
        if (videoDetail.getWidgets() != null) {
            showAttachments(videoDetail.getWidgets().file, videoDetail.forbidDownload());
        } else if (!StringUtils.isBlank(video.getContentUrl())) {
            String url = video.getContentUrl();
            ArticleTemplateModel.getInstance().loadArticle(url, columnId, newsId, videoDetail.getVersion(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String content) {
                    // The template file article_<newsId>.js is read once the load succeeds. The
                    // 'var gArticleJson = ' prefix is removed, and '{}', '{ }' or empty text means
                    // there is no article.
                    String destFileDir = String.valueOf(ReaderApplication.getInstace().getFilesDir()) + File.separator + "FounderReader" + File.separator + "localClientTemplate";
                    File file = new File(destFileDir + "/article_" + newsId + ".js");
                    String articleJs1 = AppPaths.readFileText(file);
                    NewsDetailResponse article;
                    if (!StringUtils.isEmpty(articleJs1)) {
                        articleJs1 = articleJs1.replace("var gArticleJson = ", "");
                        if ("{}".equalsIgnoreCase(articleJs1) || "{ }".equalsIgnoreCase(articleJs1) || StringUtils.isEmpty(articleJs1)) {
                            article = null;
                        } else {
                            article = NewsDetailResponse.objectFromData(articleJs1.trim());
                        }
                    } else {
                        article = null;
                    }

                    if (article != null) {
                        NewsDetailResponse.WidgetsBean obtain = article.getWidgets();
                        videoDetail.setWidgets(article.getWidgets());
                        showAttachments(obtain.file, video.forbidDownload());
                    }
                }

                @Override
                public void onFail(String msg) {
                }

                @Override
                public void onStart() {
                }
            });
        }


        shareClosed = video.getShareClosed();
        thumbsClosed = video.getThumbsClosed();
        discussClosed = video.getDiscussClosed();
        // checkCloseAllComment forces comments off whatever the article's own flag says.
        if (checkCloseAllComment()) {
            discussClosed = 1;
        }
        if (discussClosed == 1) {
            imgBtnCommentPublish.setVisibility(View.INVISIBLE);
            comment_list_layout.setVisibility(View.INVISIBLE);
            not_data_layout.setVisibility(View.GONE);
            commit_tv.setVisibility(View.GONE);
            img_bj2.setVisibility(View.GONE);
        }
        if (shareClosed == 1) {
            imgBtnDetailShare.setVisibility(View.GONE);
            share_line_layout.setVisibility(View.GONE);
            share_btn_layout.setVisibility(View.GONE);
        }
        // A global hide-like setting forces thumbsClosed to 1 before the like views are checked.
        if (readApp.configBean.DetailsSetting.news_details_hide_all_like_button) {
            thumbsClosed = 1;
        }
        if (thumbsClosed == 1) {
            great_layout.setVisibility(View.GONE);
            like_count.setVisibility(View.GONE);
        }

        advList = videoDetail.adv;
        columnFullName = videoDetail.getColumnName();
        titleName = videoDetail.getTitle();
        img_bj.setBackgroundColor(dialogColor);
        img_bj2.setBackgroundColor(dialogColor);
        String reporter = videoDetail.getReporter();
        String author = videoDetail.getAuthor();
        String editor = videoDetail.getEditor();
        String liability = videoDetail.getLiability();
        List<CustomizeFieldsBean> fields = videoDetail.customizeFields;
        // Each credit part is prefix + label + suffix + value. The default style gives ' 【记者】X'
        // and style 1 gives '   记者：X'.
        String prefix = " 【";
        String suffix = "】";

        StringBuilder tagBuilder = new StringBuilder("");
        int videodetails_tag_splite = readApp.configBean.DetailsSetting.videodetails_tag_splite;
        if (videodetails_tag_splite == 1) {
            prefix = "   ";
            suffix = "：";
        }

        // With fendou_video_custom_flag on, custom fields come first, blank ones included; with it
        // off, they come last and only complete name and value pairs are kept.
        if (ReaderApplication.getInstace().configBean.FenceSetting.fendou_video_custom_flag && fields != null) {
            for (CustomizeFieldsBean bean : fields) {
                tagBuilder.append(prefix + bean.getName() + suffix + bean.getValue());
            }
        }
        if (!StringUtils.isEmpty(reporter)) {
            tagBuilder.append(prefix + "记者" + suffix + reporter);
        }

        if (!StringUtils.isEmpty(author)) {
            tagBuilder.append(prefix + "作者" + suffix + author);
        }

        if (!StringUtils.isEmpty(editor)) {
            String video_editor_start_str = ReaderApplication.getInstace().configBean.FenceSetting.video_editor_start_str;
            if (StringUtils.isBlank(video_editor_start_str)) {
                video_editor_start_str = "编辑";
            }
            tagBuilder.append(prefix + video_editor_start_str + suffix + editor);
        }

        if (!StringUtils.isEmpty(liability)) {
            tagBuilder.append(prefix + "责任编辑" + suffix + liability);
        }

        if (!ReaderApplication.getInstace().configBean.FenceSetting.fendou_video_custom_flag && fields != null) {
            for (CustomizeFieldsBean bean : fields) {
                if (!StringUtils.isBlank(bean.getName()) && !StringUtils.isBlank(bean.getValue())) {
                    tagBuilder.append(prefix + bean.getName() + suffix + bean.getValue());
                }
            }
        }

        // The credit string goes through Html.fromHtml to plain text; for style 1, a leading space
        // is put back if the conversion dropped it.
        String tagStr2 = tagBuilder.toString();
        if (DeviceUtils.isNougatOrAbove()) {
            editorText = Html.fromHtml(tagStr2, Html.FROM_HTML_MODE_COMPACT).toString();
        } else {
            editorText = Html.fromHtml(tagStr2).toString();
        }
        if (videodetails_tag_splite == 1 && !editorText.startsWith(" ")) {
            editorText = " " + editorText;
        }
        // The fragment is created before bindVideoDetail, so postNewsInfoEvent can hand it the
        // summary directly.
        initCommentFragment();
        layoutError.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.VISIBLE);
        bindVideoDetail(videoDetail);
        // Ads show unless isShowVideoAdv is '0'. No ads hides the block, one ad shows without
        // rotating, and several rotate.
        if (!"0".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoAdv)) {
            if (advList == null || advList.size() == 0) {
                //无广告，隐藏整个布局
                news_list_ad_par_lay.setVisibility(View.GONE);
            } else {
                if (advList.size() == 1) {
                    showAdItem(0);
                    news_list_ad_par_lay.setVisibility(View.VISIBLE);
                    tv_news_item_title_ad.setTextColor(dialogColor);
                } else {
                    tv_news_item_title_ad.setTextColor(dialogColor);
                    startAdRotation();
                    news_list_ad_par_lay.setVisibility(View.VISIBLE);
                }
            }
        } else {
            news_list_ad_par_lay.setVisibility(View.GONE);
        }

        // A successful show is reported only after the page has been bound.
        commitDataShowAnalysis(columnFullName, "" + columnId, "" + newsId, false, newsTitle, 0);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {

    }

    @Override
    public void hideLoading() {
        ratio_framelayout.setVisibility(View.VISIBLE);
        bottom_layout.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    @Override
    protected void initData() {
        // Counts the view for a positive newsId. The view event goes out when the article has no
        // read record yet or every view should count; then points are submitted and the record is
        // saved. Exceptions here are swallowed.
        if (newsId > 0) {
            try {
                if (!ReadRecord.hasRecord(mContext, Integer.valueOf(newsId)) || readApp.configBean.DetailsSetting.news_details_every_add_count) {
                    ActivityEventModel.getInstance().submitEvent(newsId + "", "0", "0", "0", null);
                }
                commitJifenUserBehavior(newsId);
                saveReadRecord();
            } catch (Exception e) {
            }
        }

        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            // With news analytics on, the session opens with the uid when logged in and an empty
            // uid otherwise.
            String uid = "";
            Account account = getAccountInfo();
            if (LoginState.isLogin && account != null) {
                uid = String.valueOf(account.getUid());
            }

            String urlString = ServerConfig.getInstance().getBaseUrl();
            // The analytics page string is the base URL plus /news_detail?newsid=<id>_xpg.
            String topicStr = urlString + "/news_detail?newsid=" + newsId + "_xpg";
            if (StringUtils.isEmpty(topicStr)) {
                topicStr = "";
            }
            analytics = NewsAnalytics.getInstance(mContext);
            analytics.setBaseInfo(uid, "", "", "", String.valueOf(newsId), topicStr,
                    readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            analytics.reportComeIn();

        }
        // The presenters must exist before loadData, which uses both.
        videoPresenter = new VideoPresenter(this);
        newsDetailPresenter = new CommentListPresenter(this);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerShareClick(EventMessages.EventMessage messageEvent) {
        // Event code 1000 pauses and 1001 resumes the player, using states 3 and 4 as
        // pauseOrResumePlayback does.
        if (messageEvent != null && messageEvent.code == 1000 && aliyunPlayerView != null) {
            aliyunPlayerView.setPlayerState(3);
            aliyunPlayerView.pause();
            return;
        }

        if (messageEvent != null && messageEvent.code == 1001 && aliyunPlayerView != null) {
            aliyunPlayerView.setPlayerState(4);
            aliyunPlayerView.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.debug("PictureInPicture", "onConfigurationChanged=========" + newConfig.orientation);
        // Landscape switches to full screen and any other orientation switches back; setFullscreen
        // ignores this in picture-in-picture.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullscreen(isLandscape);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only asks for portrait and stays on the page. Otherwise fromGeTui
        // closes through fromGetuiFinish. Else the progress is posted as event 6190 unless the
        // column opts out, and the page finishes. The back key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (fromGeTui) {
                    fromGetuiFinish();
                } else {
                    if (parentColumn != null && !parentColumn.customFlagNotSeekPlayPosition) {
                        EventBus.getDefault().post(new EventMessages(6190, "" + bottom_progress_bar.getProgress()));
                    }
                    if (fromGeTui) {
                        fromGetuiFinish();
                    } else {
                        this.finish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Reuses this activity for a new article: the old player is destroyed, then extras,
            // views and data are set up again in the same order as on a fresh start.
            if (aliyunPlayerView != null) {
                aliyunPlayerView.setPlayerState(3);
                aliyunPlayerView.onDestroy();
            }
            readArguments(intent.getExtras());
            initViews();
            initData();
            Logger2.debug("PictureInPicture", "onNewIntent=========");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug("PictureInPicture", "onPause=========");
        // Outside picture-in-picture, leaving the foreground pauses playback; in
        // picture-in-picture playback goes on in the small window.
        if (!readApp.isInPictureInPictureMode) {
            pausedForPip = true;
            pauseOrResumePlayback();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Keeps the application's picture-in-picture flag in step. Entering registers the action
        // receiver, and leaving runs exitPip.
        readApp.isInPictureInPictureMode = isInPictureInPictureMode;
        Logger2.debug("PictureInPicture", "onPictureInPictureModeChanged 含Configuration=========" + newConfig.orientation);
        if (isInPictureInPictureMode) {
            registerMediaReceiver();
        } else {
            exitPip();
        }
    }

    @Override
    public boolean onPictureInPictureRequested() {
        Logger2.debug("PictureInPicture", "onPictureInPictureRequested=========");
        return super.onPictureInPictureRequested();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.debug("PictureInPicture", "onRestart=========");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug("PictureInPicture", "onResume=========");
        // After a share from the player's menu, the page goes back to landscape full screen once.
        if (returnFromShare) {
            returnFromShare = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            aliyunPlayerView.setScreenMode(AliyunScreenMode.Full);
            aliyunPlayerView.getmControlView().setScreenModeStatus(AliyunScreenMode.Full);
            aliyunPlayerView.updateViewState();
        }

        // Playback resumes unless the app is in picture-in-picture; pauseOrResumePlayback still
        // holds it while the poster dialog is open.
        pausedForPip = false;
        if (!readApp.isInPictureInPictureMode) {
            pauseOrResumePlayback();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Logger2.debug("PictureInPicture", "onStop=========");

        // Reports time on page, pauses playback and stops the action receiver. When stopped while
        // isPIP() is true, the activity finishes.
        com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackPageRemainTime(columnId + "", parentColumn != null ? ("" + parentColumn.getColumnId()) : "",
                parentColumn != null ? "" + parentColumn.getColumnName() : "", titleName, "", 1.0f);
        pausedForPip = true;
        pauseOrResumePlayback();
        unregisterMediaReceiver();
        if (isPIP()) {
            finish();
        }
    }

    @OnClick({2131297883, R.id.btn_share_wechatmoments, R.id.btn_share_wechat, R.id.btn_share_qq,
            R.id.btn_share_sina, R.id.img_btn_commont_viewer, R.id.img_btn_detail_share, R.id.img_btn_detail_collect,
            R.id.img_btn_detail_collect_cancle, R.id.img_btn_comment_publish, R.id.img_great_nor,
            R.id.img_cancel_great, R.id.controller_stop_play2, R.id.news_list_ad_par_lay, R.id.layout_error,
            R.id.img_back})
    public void onViewClicked(View view) {
        // Every bound click passes a fast-click guard first.
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Share buttons need the privacy agreement or already-initialised SDKs; otherwise the
        // privacy dialog shows and the click is dropped.
        if (view.getId() == R.id.btn_share_wechatmoments || view.getId() == R.id.btn_share_wechat || view.getId() == R.id.btn_share_qq || view.getId() == R.id.btn_share_sina || view.getId() == R.id.img_btn_detail_share) {
            if (!readApp.isAgreePrivacy && !readApp.isInitedSDK) {
                showPrivacyDialog();
                return;
            }
        }
        switch (view.getId()) {
            case R.id.img_back:
                if (fromGeTui) {
                    fromGetuiFinish();
                } else {
                    if (parentColumn != null && !parentColumn.customFlagNotSeekPlayPosition) {
                        EventBus.getDefault().post(new EventMessages(6190, "" + bottom_progress_bar.getProgress()));
                    }
                    finish();
                }
                break;
            // Replays and hides the cover. bindVideoDetail also clicks this button
            // programmatically on Wi-Fi.
            case R.id.controller_stop_play2:
                if (aliyunPlayerView != null) {
                    aliyunPlayerView.rePlay();
                    video_top_layout.setVisibility(View.GONE);
                    controller_stop_play2.setVisibility(View.GONE);
                }
                break;
            // Publishing scrolls to the comments first and then opens the input.
            case R.id.img_btn_comment_publish:
                scrollToComments();
                openCommentInput();
                break;
            case R.id.img_btn_commont_viewer:
                scrollToComments();
                break;
            case R.id.btn_share_wechat:
                if (videoDetail != null) {
                    shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(Wechat.NAME), newsId + "", parentColumn);
                }
                break;
            case R.id.btn_share_wechatmoments:
                if (videoDetail != null) {
                    shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(WechatMoments.NAME), newsId + "", parentColumn);
                }
                break;
            case R.id.btn_share_qq:
                if (videoDetail != null) {
                    shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(QQ.NAME), newsId + "", parentColumn);
                }
                break;
            case R.id.btn_share_sina:
                if (videoDetail != null) {
                    shareManager.shareNews(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), titleName, "", !StringUtils.isEmpty(sharePic) ? sharePic : videoDetail.getPic1(), shareManager.getNewsDetailUrl(newsId, mContext), ShareSDK.getPlatform(SinaWeibo.NAME), newsId + "", parentColumn);
                }
                break;
            case R.id.img_btn_detail_share:
                shareShow();
                break;
            case R.id.img_btn_detail_collect:
                collectOperator(true);
                break;
            case R.id.img_btn_detail_collect_cancle:
                collectOperator(false);
                break;
            // Tapping like when already liked only shows a toast.
            case R.id.img_great_nor:
                if (!isPraised) {
                    priseOperator(true);
                } else {
                    ToastUtils.show(getResources().getString(R.string.had_prise));
                }
                break;
            case R.id.img_cancel_great:
                priseOperator(false);
                break;
            case R.id.news_list_ad_par_lay:
                openAdLink();
                break;
            // Tapping the error layout retries loading.
            case R.id.layout_error:
                loadData();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus returns, the divider position is measured again for scrollToComments;
        // before layout it may read 0, which scrollToComments treats as not yet measured.
        if (hasFocus) {
            splitLocation = new int[2];
            splite_line_big2.getLocationOnScreen(splitLocation);
        }
    }

    /**
     * 进行点赞或取消点赞
     */
    public void priseOperator(boolean isZan) {
        // Liking sets isPraised at once, sends analytics and then submits the event; false only
        // shows the already-liked toast.
        if (isZan) {
            isPraised = true;
            AnalyticsTracker.getInstance().onPraise(newsTitle, columnFullName, newsId + "");
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                analytics.reportPraise();
            }
            ActivityEventModel.getInstance().submitEvent(newsId + "", "0", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onSuccess(EventResponse response) {
                    String text = getResources().getString(R.string.prise_sucess);

                    com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleLike(columnId + "", parentColumn != null ? ("" + parentColumn.getColumnId()) : "", parentColumn != null ? parentColumn.getColumnName() : "", titleName, "", 0);

                    ToastUtils.show(text);
                    if (StringUtils.isBlank(countPraise)) {
                        countPraise = "0";
                    }
                    // On success the count shows the server's value when it is above 0 and the
                    // local count plus one otherwise, so '12' with a server value of 0 shows 13.
                    // The local praise store then decides isPraised and the buttons.
                    like_count.setText(StringUtils.formatCount(response.getCountPraise() > 0 ? response.getCountPraise() : Integer.valueOf(countPraise) + 1));
                    isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                    showPriseBtn(isPraised);
                    // The count is made visible again unless comments are closed.
                    if (like_count.getVisibility() != View.VISIBLE && discussClosed != 1) {
                        like_count.setVisibility(View.VISIBLE);
                    }
                    AnalyticsTracker.getInstance().onPraise(newsTitle, columnFullName, newsId + "");
                }

                @Override
                public void onFail(EventResponse response) {
                    if (videoDetail != null) {
                        like_count.setText(videoDetail.getCountPraise() + "1");
                    }
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            ToastUtils.show(getResources().getString(R.string.had_prise));
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void setContentView(int layoutResID) {
        // After inflating, the window goes immersive and vCommentContent becomes a black strip one
        // status bar tall.
        super.setContentView(layoutResID);
        StatusBarUtils2.setImmersive(this);
        DensityUtils.setHeight(vCommentContent, readApp.staBarHeight);
        vCommentContent.setBackgroundColor(Color.parseColor("#000000"));
    }


    @Override
    protected boolean isFullScreenTheme() {
        return true;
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
    public void setHasMoretData(boolean hasMoreChildComments, String totalCountWithoutReply, int hotCount) {

    }

    public void setLoading(final boolean loading) {
        // Posted to the UI thread, so callers on any thread can use it; shows or hides the
        // indicator and its background together.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nfProgressBar.setIndicatorColor(dialogColor);
                nfProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                loading_bg.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * 设置视频播放地址
     *
     * @param playUrl 视频地址
     */
    public void setPlaySource(String playUrl, String title) {
        // Builds a new player. On API 26 and above, its surface and controls stay hidden until
        // onPrepared shows them.
        initPlayer();
        if (Build.VERSION.SDK_INT > 25) {
            if (aliyunPlayerView != null && aliyunPlayerView.getPlayerView() != null && aliyunPlayerView.getmControlView() != null) {
                aliyunPlayerView.getPlayerView().setVisibility(View.GONE);
                aliyunPlayerView.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(playUrl);
        if (aliyunPlayerView != null) {
            PlayerConfig playerConfig = aliyunPlayerView.getPlayerConfig();
            if (playerConfig != null) {
                // The source gets a 30000 ms network timeout, 5 retries and the WebView user
                // agent. Without a player config, no source is set at all.
                playerConfig.mNetworkTimeout = 30000;
                playerConfig.mNetworkRetryCount = 5;
                String userAgent = WebViewUtils.getUserAgent();
                playerConfig.mUserAgent = userAgent;
                aliyunPlayerView.setPlayerConfig(playerConfig);
                urlSource.setTitle(title);
                aliyunPlayerView.setLocalSource(urlSource, false);
            }
        }
    }

    public void shareShow() {
        // Pauses the video and opens the share dialog, returning early when the title or the share
        // URL is empty.
        if (aliyunPlayerView != null && aliyunPlayerView.isPlaying()) {
            aliyunPlayerView.pause();
        }
        String shareUrl = shareManager.getNewsDetailUrl(newsId, mContext);
        if (titleName == null || titleName.equals("") || shareUrl == null || shareUrl.equals("")) {
            return;
        }

        // With the mini-program option, the previous snapshot is freed and the whole window is
        // captured from its drawing cache.
        if (readApp.configBean.ShareSetting.isShowWxMinProgram) {
            distroyWxBitmap(new EventMessages.MessageEvent(false, ""));
            shareBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow()
                    .getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
            shareView = getWindow().getDecorView().getRootView();
            // 允许当前窗口保存缓存信息，这样在调用getDrawingCache()就可以返回当前窗口的缓存图片了
            shareView.setDrawingCacheEnabled(true);
            shareView.buildDrawingCache();
            shareBitmap = shareView.getDrawingCache();
        }

        if (StringUtils.isEmpty(titleName) || StringUtils.isEmpty(shareUrl)) {
            return;
        }

        // The dialog is created once and then shown again on later calls.
        if (shareAlertDialog != null) {
            shareAlertDialog.show();
        } else {
            if (videoDetail != null) {
                // The snapshot is cropped using its height minus the status bar height, or 0 when
                // there is no snapshot, and is then compressed for the dialog.
                shareAlertDialog = new NewShareAlertDialogRecyclerview(mContext, titleName, parentColumn != null ? parentColumn.columnId : -1, columnFullName, StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), "0", "0", StringUtils.isBlank(sharePic) ? pic1Url : sharePic, shareUrl, newsId + "", newsId + "", BitmapUtils.compressBitmap(BitmapUtils.cropBitmap(shareBitmap, shareBitmap != null ? (shareBitmap.getHeight() - getStatusBarHeight()) : 0, true)), null);
                shareAlertDialog.setup(this, false, 0);
                shareAlertDialog.setShareType("2");
                if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                    shareAlertDialog.hidePosterButton();
                }
                shareAlertDialog.show();
                if (shareAlertDialog != null) {
                    shareAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // On dismiss the video resumes unless resuming is blocked, and the
                            // dialog is dropped only in that case.
                            if (aliyunPlayerView != null && !aliyunPlayerView.isPlaying() && !ColumnManager.getInstance().blockResume) {
                                aliyunPlayerView.start();
                                shareAlertDialog = null;
                            }
                        }
                    });
                }
            }
        }

        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analytics.reportForward();
        }
    }

    /**
     * 设置是否收藏
     */
    public void showCollectBtn(boolean isCollect) {
        // Shows exactly one of the two collect buttons. The drawable is mutated before tinting, so
        // the theme tint does not change other users of the same resource.
        imgBtnDetailCollect.setVisibility(isCollect ? View.GONE : View.VISIBLE);
        imgBtnDetailCollectCancle.setVisibility(isCollect ? View.VISIBLE : View.GONE);

        Drawable collect_great_nor = getResources().getDrawable(R.drawable.btn_collect_nor_new).mutate();
        // 给Drawable对象设置颜色过滤器，着色为主题色
        collect_great_nor.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);
        imgBtnDetailCollectCancle.setImageDrawable(collect_great_nor);

    }

    @Override
    public void showError(String error) {
        // The error view replaces the player and the content; in the gray theme the error image is
        // drawn with saturation 0.
        layoutError.setVisibility(View.VISIBLE);
        ratio_framelayout.setVisibility(View.GONE);
        scrollview.setVisibility(View.GONE);
        if (themeData.themeGray == 1) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            errorIv.setColorFilter(filter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFragment(EventMessages event) {
        // A new comment (2001 '刷新') switches from the empty state to the list. If the list is
        // already shown, it scrolls there one second later instead. Either way the badge goes up
        // by one.
        if (event.code == 2001 && event.content.equals("刷新") && !commentsShown) {
            showCommentList(true);
            updateCommentCount(true);
        } else if (event.code == 2001 && event.content.equals("刷新")) {
            if (refreshHandler != null) {
                refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(3), 1000);
            }
            updateCommentCount(true);
        } else if (event.code == 2003 && event.content.equals("删除评论")) {
            updateCommentCount(false);
        }
    }

    @Override
    public void showLoading() {
        // While loading, the bottom bar, error layout and player area are hidden and the overlay
        // is shown.
        bottom_layout.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        ratio_framelayout.setVisibility(View.GONE);
        setLoading(true);
    }

    public void showPriseBtn(boolean isPraised) {

        // Shows one of the two like buttons. The liked icon, gray or normal depending on the
        // theme, is tinted with the theme colour.
        img_great_nor.setVisibility(isPraised ? View.GONE : View.VISIBLE);
        img_cancel_great.setVisibility(isPraised ? View.VISIBLE : View.GONE);
        if (isPraised) {//已点赞
            Drawable great_image_nor_current = mContext.getResources().getDrawable(
                    themeData.themeGray == 1 ? R.drawable.great_image_cancle_gray
                            : R.drawable.great_cancel_button_new);
            Drawable drawbale = BitmapUtils.tintDrawable(great_image_nor_current, dialogColor);
            img_cancel_great.setImageDrawable(drawbale);
        }
    }

    @Override
    public void showException(String error) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * 功能： 设置是否已经赞和赞数量
     */
    public void updatePriseCount() {
        // Applies a like kept locally. A count of '0' becomes '1'; otherwise it goes up by one
        // only when logged out, so '5' becomes '6'. The buttons then follow isPraised.
        if (PraiseStore.getInstance().isPraised(newsId + "")) {
            isPraised = true;
            if ("0".equals(countPraise)) {
                countPraise = "1";
            } else {
                if (!LoginState.isLogin) {
                    countPraise = (Integer.valueOf(countPraise) + 1) + "";
                }
            }
        }
        showPriseBtn(isPraised);
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // Older picture-in-picture callback: keeps the application flag in step and hides the
        // hint.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger2.debug("PictureInPicture", "onPictureInPictureModeChanged=========");
        readApp.isInPictureInPictureMode = isInPictureInPictureMode;
        hidePipHint();
    }

    @Override
    protected void onCommitResult(boolean success, int id) {

    }
}
