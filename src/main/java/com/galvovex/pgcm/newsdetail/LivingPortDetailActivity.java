/*
 * Runs the portrait live-broadcast detail screen. An Aliyun player area sits under a floating
 * layer that holds the title, status pill, schedule line and a tab bar, and the tabs switch
 * between an introduction scroll view, a live report list and a chat-room comment list. Presenters
 * started in initPresenters answer through the LivingView and DetailCallback callbacks.
 * getReportListData and getLiveExtParamsData set the stream line, getArticleData rebuilds the tabs
 * from a comma-separated order string, and getCommentListData appends chat rows. updateLiveStream
 * picks the play URL behind a Wi-Fi gate and rebuilds the player through initBraviZo only when
 * that URL changes. Sharing grabs a screenshot through MediaProjection on API 21+ or the decor
 * view's drawing cache below it, and onDestroy reports view time and releases the player and
 * presenters.
 */
package com.galvovex.pgcm.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.AudioArticleParentBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.adapter.LivePortListRecyclerAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.player.TtsManager;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.LiveExtParamsBean;
import com.galvovex.pgcm.newsdetail.presenter.DetailPresenter;
import com.galvovex.pgcm.newsdetail.presenter.LivingCommentPresenter;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.newsdetail.view.LivingView;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.core.bridge.ShareCallback;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewAnimator;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.hjq.toast.ToastUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivingPortDetailActivity extends CommentBaseActivity implements LivingView, DetailCallback {
    /**
     * Translucent black (alpha 0x50) used as the fill of the round tab, description,
     * comment-button, share and status-pill backgrounds.
     */
    public static String iconBgColor = "#50000000";
    /**
     * Corner radius in dp; it is passed through DensityUtils.dip2px before use.
     */
    public static int borderRadius = 15;
    /**
     * Set by updateLiveStream: true for a recorded line (status 3), false for live (2) and paused
     * (4). initBraviZo reads it to choose between the ad-style live player and the playback
     * player, which has only a centre play icon and wider margins.
     */
    public boolean isPlayBack;
    /**
     * Set by the player error listener and cleared again when the first frame renders.
     */
    boolean hasPlayerError = false;
    /**
     * Backing list of commentAdapter. Rows are appended in place on every non-empty comment batch,
     * so notifyDataSetChanged sees them without swapping the list.
     */
    ArrayList<LivingResponse.MainEntity> commentList = new ArrayList<>();
    /**
     * The touch fields below are written only by dispatchTouchEvent to detect a quick horizontal
     * swipe.
     */
    float touchDownX;
    float touchDownY;
    float touchUpX;
    float touchUpY;
    int deltaX;
    int deltaY;
    long touchDownTime;
    long touchUpTime;
    /**
     * Becomes true when the user taps the refresh button on the not-on-Wi-Fi overlay. After that,
     * updateLiveStream and onNetConnected let playback run on mobile data.
     */
    public boolean agree4GPlay = false;
    /**
     * liveStreamBean comes from the ext params and holds the isPlayBack permission. liveStream is
     * the line whose status and URLs drive updateLiveStream, taken either from the report data or
     * converted from the bean.
     */
    LiveExtParamsBean.LiveStreamBean liveStreamBean;
    LivingResponse.MainEntity.LiveStream liveStream;
    @BindView(R.id.des_tv)
    TextView des_tv;
    @BindView(2131297843)
    ImageView left_back;
    @BindView(R.id.left_red)
    TextView left_red;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.top_live_join)
    TextView top_live_join;
    @BindView(R.id.top_live_status)
    TextView top_live_status;
    @BindView(R.id.start_time_tv)
    TextView start_time_tv;
    @BindView(R.id.btn_refresh_start)
    TextView btnRefreshStart;
    @BindView(R.id.tv_refresh_alert)
    TextView tvRefreshAlert;
    @BindView(R.id.see_list_item_detail_comment)
    TextView see_list_item_detail_comment;
    @BindView(R.id.page_layout)
    RelativeLayout page_layout;
    @BindView(R.id.floating_layout)
    RelativeLayout floating_layout;
    @BindView(R.id.layout_live_refresh)
    RelativeLayout layoutLiveRefresh;
    @BindView(R.id.parent_layout)
    RelativeLayout parent_layout;
    @BindView(R.id.player_layout)
    RelativeLayout player_layout;
    @BindView(R.id.loading_bar)
    MaterialProgressBar loading_bar;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.floating_hide_show)
    ImageView floating_hide_show;
    @BindView(R.id.normal_bg_img)
    ImageView normal_bg_img;
    @BindView(R.id.player_bg_img)
    ImageView player_bg_img;
    @BindView(R.id.bottom_type_btn_layout)
    RadioGroup bottom_type_btn_layout;
    @BindView(R.id.bottom_parent_layout)
    LinearLayout bottom_parent_layout;
    @BindView(R.id.des_scrollview)
    ScrollView des_scrollview;
    @BindView(R.id.living_recyclerview)
    RecyclerView living_recyclerview;
    @BindView(R.id.comment_recyclerview)
    RecyclerView comment_recyclerview;
    /**
     * Built in initData and shareShow as the server base URL plus "/live_detail?newsid=" plus
     * fileId plus "_xpg".
     */
    private String shareUrl;// 分享url new
    /**
     * shareArg1 to shareArg7 keep the ShareCallback arguments so onActivityResult can still pass
     * them once the screen-capture permission comes back.
     */
    private String shareArg1;
    private String shareArg2;
    private String shareArg3;
    private String shareArg4;
    private String shareArg5;
    private String shareArg6;
    private String shareArg7;
    /**
     * Schedule strings in "yyyy-MM-dd HH:mm". updateLiveStatus rewrites them in place to the 年月日
     * pattern when liveDateStyle is 1.
     */
    private String startTime;
    private String endTime;
    /**
     * Last order string applied by getArticleData; the tab bar is rebuilt only when a new
     * non-empty string differs from it.
     */
    private String displayOrder;
    /**
     * Tells what the next floating_hide_show click does: true hides the floating layer, false
     * shows it. onClick flips it after each toggle.
     */
    private boolean isFloatingHidden = true;
    private DetailPresenter livePresenter;
    private LivingCommentPresenter commentPresenter;
    private LivePortListRecyclerAdapter livingAdapter;
    private LivePortListRecyclerAdapter commentAdapter;
    private NewsAnalytics analytics;
    private int selectedTab;
    /**
     * screenBitmap and drawingRootView hold the pre-API-21 drawing-cache capture until
     * distroyWxBitmap frees it.
     */
    private Bitmap screenBitmap;
    private View drawingRootView;
    private int liveDateStyle = 0;// 0:默认显示，1：直播内容单独显示年月日
    private Bundle extras;
    private String sharePic;
    private SeeLiving liveInfo;
    private boolean isFromGeTui;
    private boolean isMyComment;
    /**
     * Copied into the comment extras as "realTimeRefresh".
     */
    private boolean realTimeRefresh = true; // 设置直播刷新
    private boolean playerReady = false;
    private int duration;
    /**
     * Current player source, seeded from the "liveVidoUrl" extra. An empty value means no stream:
     * the cover image is shown and player_layout is hidden.
     */
    private String playUrl = "";
    private String coverUrl;
    private LivingResponse responseData;
    private int commentType = 0;// 直播评论
    /**
     * Backing list of livingAdapter; report batches are appended in place.
     */
    private ArrayList<LivingResponse.MainEntity> livingList = new ArrayList<>();
    private AliyunVodPlayerView playerView;
    private String columnFullName;
    /**
     * Set on a player I/O error. It makes a status-3 line go through the playback-URL choice in
     * updateLiveStream even when firstIsLivingLine is true.
     */
    private boolean livePlayError;
    private boolean isCommentLoaded = false;
    private boolean isRenderStarted = false; // 是否在画面渲染中
    public boolean mControlBarCanShow = false;
    private int columnId;
    private MediaProjectionManager projectionManager;
    private boolean isPlaybackCompleted = false;
    /**
     * Only the first report batch is reversed before it is appended.
     */
    private boolean isFirstReport = true;
    /**
     * From the "discussClosed" extra; a value of 1 drops the chat-room tab and blocks the comment
     * button.
     */
    private int discussClosed;
    /**
     * Set when onStop or a login dialog pauses a playing player; onResume restarts playback if it
     * is set and the device is on Wi-Fi.
     */
    private boolean isPausedByDialog;
    /**
     * These three flags let each round background be built only once across repeated
     * getArticleData calls.
     */
    private boolean isDesBgSet = false;
    private boolean isCommentBgSet = false;
    private boolean isShareBgSet = false;
    /**
     * Starts true; the first getArticleData call with data makes floating_layout visible and
     * clears it, so the reveal happens once.
     */
    private boolean isFloatingShown = true;
    /**
     * True until the first updateLiveStream call clears it. While it is true, agree4GPlay alone
     * cannot get past the Wi-Fi gate.
     */
    private boolean needsNetworkCheck = true;
    /**
     * Read only by the status-3 branch of updateLiveStream. When it is true and no play error has
     * occurred, the current playUrl is kept as the target.
     */
    public boolean firstIsLivingLine = false;
    /**
     * While a flag is true, the matching scroll-to-end is posted with a 500 ms delay; when it is
     * false, the scroll runs at once. The live flag is cleared the first time the user opens the
     * live tab.
     */
    private boolean autoScrollLiving = true;
    private boolean autoScrollComment = true;
    private MaidianPresenter statsPresenter;

    /**
     * Periodic play-report timer and task; resumeTimer creates them and resetTimer cancels them.
     */
    public Timer fc_mTimer;
    public TimerTask fc_mNewdataTask;

    /**
     * Builds one tab button whose id is its index in the order string. Text is white when checked
     * and light grey otherwise, there is no radio circle, and the background is round and
     * translucent. The button is added to bottom_type_btn_layout. The label text decides which
     * panel a click opens.
     */
    private RadioButton createTypeButton(int id, String strText) {
        RadioButton RadioButton1 = new RadioButton(mContext);
        RadioButton1.setId(id);
        RadioButton1.setTextSize(13);

        // ColorStateList takes the first state set that matches, so the checked set must come
        // before the empty set, which matches every state.
        int[] colors = new int[]{Color.WHITE, Color.parseColor("#c5c5c5")};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);

        RadioButton1.setTextColor(colorList);
        RadioButton1.setButtonDrawable(null);
        RadioButton1.setGravity(Gravity.CENTER);
        RadioButton1.setText(strText);
        int padding1 = DensityUtils.dip2px(mContext, 10);
        int padding2 = DensityUtils.dip2px(mContext, 2);
        RadioButton1.setPadding(padding1, padding2, padding1, padding2);

        RadioGroup.LayoutParams params = createButtonParams();
        RadioButton1.setLayoutParams(params);
        RadioButton1.setMinWidth(DensityUtils.dip2px(mContext, 65));
        Drawable selector = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, borderRadius), Color.parseColor(iconBgColor), true, 0);
        RadioButton1.setBackgroundDrawable(selector);
        RadioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTab holds the id of the tab last opened by a click, or -1 right after a
                // rebuild, so taps on the tab already open are ignored.
                if (selectedTab == RadioButton1.getId()) {
                    return;
                }
                if ("简介".equals(strText)) {
                    showTab(1);
                } else if ("直播".equals(strText)) {
                    // Opening the live tab scrolls to the newest report and then turns off the
                    // delayed scroll for later updates.
                    showTab(2);
                    scrollLivingToEnd();
                    autoScrollLiving = false;
                } else if ("聊天室".equals(strText)) {
                    showTab(3);
                    scrollCommentToEnd();
                }
                selectedTab = RadioButton1.getId();
            }
        });

        // Index 0 is the first entry of the order string, so that button starts checked;
        // getArticleData separately shows the matching panel.
        if (RadioButton1.getId() == 0) {
            RadioButton1.setChecked(true);
        }

        bottom_type_btn_layout.addView(RadioButton1, params);

        return RadioButton1;
    }

    /**
     * Tab buttons are 25 dp tall and have a 5 dp gap to their right.
     */
    private RadioGroup.LayoutParams createButtonParams() {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 25));
        params.rightMargin = DensityUtils.dip2px(mContext, 5);
        return params;
    }

    /**
     * Destroys any existing player, builds a new AliyunVodPlayerView inside player_layout, wires
     * its callbacks and loads playUrl. updateLiveStream calls it after setting playUrl and
     * isPlayBack, and both are read here. The loading bar, tinted to dialogColor, stays up until
     * the first frame or an error.
     */
    private void initBraviZo() {
        Logger2.debug("living", "===initAliPlayer==start");
        releasePlayer();
        Logger2.debug("living", "===initAliPlayer==end");
        loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
        normal_bg_img.setVisibility(View.GONE);
        player_bg_img.setVisibility(View.GONE);
        if (loading_bar.getVisibility() != View.VISIBLE) {
            loading_bar.setVisibility(View.VISIBLE);
        }
        // 当播放器位于其它任何生命周期时，每次都需要销毁重建
        boolean showVideoTitle = themeData.themeGray == 1;
        playerView = new AliyunVodPlayerView(mContext, this, dialogColor, showVideoTitle, "", null, 0);
        player_layout.removeAllViews();
        player_layout.addView(playerView);
        if (player_layout.getVisibility() != View.VISIBLE) {
            player_layout.setVisibility(View.VISIBLE);
        }

        // Live mode uses the ad player. Playback mode pushes the bottom layout down 44 dp and
        // lifts the control bar's bottom to 55 dp.
        boolean isAdvPlayer = !isPlayBack;
        playerView.setAdvPlayer(isAdvPlayer);
        playerView.setOnlyShowCenterPlayIcon(isPlayBack);
        if (isPlayBack) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bottom_parent_layout.getLayoutParams();
            mlp.topMargin = DensityUtils.dip2px(mContext, 44);
            bottom_parent_layout.setLayoutParams(mlp);

            if (playerView != null && playerView.getmControlView() != null) {
                playerView.getmControlView().setBottomLayoutMargin(DensityUtils.dip2px(mContext, 55));
            }
        }
        // Controls stay disabled until the first frame or an error turns them on.
        playerView.setControlBarCanShow(false);

        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() { // 设置首帧显示事件监听
            @Override
            public void onRenderingStart() {
                Logger2.debug("living", "===onRenderingStart==");
                // The callback can arrive after the activity has started finishing, so it does
                // nothing in that case.
                if (isDestroyed() || isFinishing() || mContext == null) {
                    return;
                }
                // Playback shows its control bar on the first frame; a live stream does not.
                if (isPlayBack && playerView != null && playerView.controlView != null) {
                    playerView.controlView.show();
                }
                isRenderStarted = true;
                mControlBarCanShow = true;
                loading_bar.setVisibility(View.GONE);
                playerView.setControlBarCanShow(true);
                hasPlayerError = false;
                // Without mobile-data consent, checkWifiForPlay pauses playback and shows the
                // refresh overlay when the device is not on Wi-Fi.
                if (!agree4GPlay && !checkWifiForPlay()) {// 检测移动网络
                    agree4GPlay = false;
                }
                // Duration is saved for the play reports sent by resumeTimer.
                if (playerView.getCurrentMediaInfo() != null) {
                    duration = playerView.getCurrentMediaInfo().getDuration();
                }
                // Starts periodic play reporting. resumeTimer does nothing while a timer exists,
                // so repeated first-frame events do not stack timers.
                resumeTimer(false);
            }
        });
        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                isPlaybackCompleted = true;
                // The replay control is shown when the stream ends.
                playerView.showReplay();
            }
        });
        playerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
            @Override
            public void onPositionChanged(long currPos) {
                Logger2.debug("test55", "mOutPlayerInfoListener currPos:" + currPos);
            }
        });
        playerView.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                InfoCode infoCode = infoBean.getCode();
                Logger2.debug("test55 ", "onInfo name :" +
                        infoCode.name() + "   getValue : " + infoCode.ordinal() + "  " + infoBean.toString());
            }
        });

        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                playerView.setControlBarCanShow(true);
                hasPlayerError = true;
                loading_bar.setVisibility(View.GONE);
                if (errorInfo != null) {
                    Logger2.debug("test55", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                    ErrorCode errorCode = errorInfo.getCode();
                    String msg = errorInfo.getMsg();
                    // An I/O failure is recognised by either the EIO code or the message text. The
                    // data is then reloaded; the answer returns through getReportListData, and
                    // with livePlayError set, updateLiveStream can move a status-3 line to its
                    // playback URL.
                    if (errorCode == ErrorCode.ERROR_GENERAL_EIO
                            || (!StringUtils.isEmpty(msg) && msg.contains("I/O error"))) {
                        livePlayError = true;
                        livePresenter.loadLiving(true, liveInfo.linkID, liveInfo.fileId, null);
                    }
                }
            }
        });

        playerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowNetAlertListener() {
            @Override
            public void onShowNetAlert() {

            }
        });

        // API levels above 25 use setPlaySource, which also caps the delay and hides the inner
        // view and controls. Older levels use setPlaySources.
        if (Build.VERSION.SDK_INT > 25) {
            setPlaySource(playUrl, liveInfo.title);
        } else {
            setPlaySources(playUrl, liveInfo.title);
        }
        // With no URL, the cover image stands in for the video.
        if (StringUtils.isEmpty(playUrl)) {
            Glide.with(mContext).load(coverUrl).into(player_bg_img);
            player_bg_img.setVisibility(View.VISIBLE);
        }
    }

    float moveX, moveY;

    /**
     * Sees every touch before child views and always passes it on through super, so the swipe
     * check never consumes events. Example: down at x=100 and up at x=350 within 400 ms gives
     * deltaX=250, at least 200, so isFloatingHidden becomes true and the simulated click hides the
     * layer. The same swipe leftward gives a negative deltaX, false, and the click shows the
     * layer.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                deltaX = 0;
                deltaY = 0;
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                deltaX = (int) (moveX - touchDownX);
                deltaY = (int) (moveY - touchDownY);
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = ev.getRawX();
                touchUpY = ev.getRawY();
                touchUpTime = System.currentTimeMillis();
                // ACTION_UP recomputes the deltas, so values left by ACTION_MOVE do not affect the
                // swipe decision.
                deltaX = (int) (touchUpX - touchDownX);
                deltaY = (int) (touchUpY - touchDownY);
                long downTime = touchUpTime - touchDownTime;
                // 快速横向滑动：向右滑隐藏浮层，向左滑显示浮层
                if (downTime <= 500 && Math.abs(deltaX) >= 200) {
                    isFloatingHidden = deltaX > 0;
                    // performClick goes through onClick, so ClickGuard can drop a swipe that comes
                    // right after another click.
                    floating_hide_show.performClick();
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * EventBus handler on the main thread. On API 21+ captures use MediaProjection and nothing is
     * kept here, so it returns at once. Below that, it frees the drawing cache and recycles the
     * saved bitmap, then shows any message. shareShow also calls it directly to clear a previous
     * capture before taking a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.MessageEvent event) {
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        if (event != null && drawingRootView != null && screenBitmap != null) {
            drawingRootView.destroyDrawingCache();
            drawingRootView.setDrawingCacheEnabled(false);

            if (!screenBitmap.isRecycled()) {
                screenBitmap.recycle();
                screenBitmap = null;
            }
            if (!StringUtils.isEmpty(event.message)) {
                ToastUtils.show(event.message);
            }
        }
    }

    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StatusBarUtils2.setImmersive(this);
        // Stop audio playback
        AudioPlayerManager2.stopPlay(false, false);
        TtsManager.stopSpeaking(false, false);
        AudioPlayerManager.setPlaying(false);

        int top = StatusBarUtils2.getStatusBarHeight(mContext);
        floating_layout.setPadding(0, top, 0, 0);
        left_back.setPadding(DensityUtils.dip2px(mContext, 12), top + DensityUtils.dip2px(mContext, 10), 0, 0);
        ViewGroup.LayoutParams pageParams = page_layout.getLayoutParams();
        // page_layout takes a quarter of the screen height, e.g. 2400 px becomes 600 px.
        pageParams.height = readApp.screenHeight / 4;
        page_layout.setLayoutParams(pageParams);

        //评论presenter
        commitCommentPresenterIml = new CommitCommentPresenter(this, this);
        initPresenters();
    }

    @Override
    public void getArticleData(AudioArticleParentBean result) {
        if (result != null && result.data != null) {
            if (isFloatingShown) {
                isFloatingShown = false;
                floating_layout.setVisibility(View.VISIBLE);
            }
            AudioArticleBean data = result.data;
            String liveSetDisplayOrder = data.getLiveSetDisplayOrder();
            if (!TextUtils.isEmpty(liveSetDisplayOrder) && !liveSetDisplayOrder.equals(displayOrder)) {
                // Resetting selectedTab to -1 lets the first tap on any rebuilt tab take effect.
                selectedTab = -1;
                displayOrder = liveSetDisplayOrder;
                // split ,
                String[] orderArray = liveSetDisplayOrder.split("\\,");
                // A string made only of separators, such as ",", splits into zero entries, so the
                // bar is just cleared.
                if (orderArray.length == 0) {
                    bottom_type_btn_layout.removeAllViews();
                } else {
                    bottom_type_btn_layout.removeAllViews();
                    for (int i = 0; i < orderArray.length; ++i) {
                        if (orderArray[i].equals("1")/*显示简介*/) {
                            createTypeButton(i, "简介");
                            if (!isDesBgSet) {
                                isDesBgSet = true;
                                GradientDrawable bg = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, borderRadius), Color.parseColor(iconBgColor), true, 0);
                                des_scrollview.setBackground(bg);
                            }
                        } else if (orderArray[i].equals("2")/*显示直播讨论区*/) {
                            createTypeButton(i, "直播");
                        } else if (orderArray[i].equals("3")/*显示观众讨论区*/) {
                            if (discussClosed != 1) {
                                createTypeButton(i, "聊天室");
                                see_list_item_detail_comment.setVisibility(View.VISIBLE);
                                if (!isCommentBgSet) {
                                    isCommentBgSet = true;
                                    GradientDrawable bg1 = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, borderRadius), Color.parseColor(iconBgColor), true, 0);
                                    see_list_item_detail_comment.setBackground(bg1);
                                }
                            } else {
                                see_list_item_detail_comment.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    // The raw string is searched for the character, so any '3' anywhere in it
                    // keeps the comment button.
                    if (!liveSetDisplayOrder.contains("3")) { // 取消评论
                        see_list_item_detail_comment.setVisibility(View.INVISIBLE);
                    }
                    // 默认显示第一项
                    if (orderArray[0].equals("1")/*显示简介*/) {
                        showTab(1);
                    } else if (orderArray[0].equals("2")/*显示直播讨论区*/) {
                        showTab(2);
                    } else if (orderArray[0].equals("3")/*显示观众讨论区*/) {
                        showTab(3);
                    }
                }
            }

            // With sharing closed, the share icon is removed and the comment button moves 25 dp
            // from the right edge.
            if (data.getShareClosed() == 1) {
                share.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) see_list_item_detail_comment.getLayoutParams();
                mlp.rightMargin = DensityUtils.dip2px(mContext, 25);
                see_list_item_detail_comment.setLayoutParams(mlp);
            }
            if (!isShareBgSet) {
                isShareBgSet = true;
                // One drawable instance serves as the background of both the share and
                // floating-toggle buttons.
                GradientDrawable bg3 = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 50), Color.parseColor(iconBgColor), true, 0);
                share.setBackground(bg3);
                floating_hide_show.setBackground(bg3);
            }

            if (!top_title.getText().toString().equals(data.getTitle())) {
                top_title.setText(data.getTitle());
                // Once the new title is laid out, a title that wraps to more than one line is
                // left-aligned. The listener removes itself, so the check runs once per title
                // change.
                top_title.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                top_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (top_title.getLineCount() > 1) {
                                    top_title.setGravity(Gravity.LEFT);
                                }
                            }
                        });
            }
            top_live_join.setText("参与人数：" + data.getCountClick() + "人");
            // The schedule is replaced only when a start time is present; otherwise the previous
            // times stay in place.
            if (data.getStartTime() != null) {
                startTime = data.getStartTime();
                endTime = data.getEndTime();
            }
            updateLiveStatus();

            String content = data.getContent();
            // The description is reset only when its text changes. HTML is stripped, and empty
            // content shows a placeholder in dimmed white (alpha 0x60).
            if (!des_tv.getText().toString().equals(content)) {
                if (!StringUtils.isEmpty(content)) {
                    String spanned = StringUtils.stripHtml(content);
                    des_tv.setText(spanned);
                    des_tv.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    des_tv.setText("暂无简介");
                    des_tv.setTextColor(Color.parseColor("#60ffffff"));
                }
            }
        }
    }

    @Override
    public void getCommentListData(List<NewsComment.ListEntity> result) {
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); ++i) {
                LivingResponse.MainEntity entity = new LivingResponse.MainEntity();
                entity.setContent(result.get(i).getContent());
                entity.setUserName(result.get(i).getUserName());
                entity.setUserType(-2);
                commentList.add(entity);
            }
            if (commentAdapter == null) {
                commentAdapter = new LivePortListRecyclerAdapter(mContext, commentList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                comment_recyclerview.setLayoutManager(layoutManager);
                comment_recyclerview.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
            scrollCommentToEnd();
        }
    }

    @Override
    public void getLiveExtParamsData(LiveExtParamsBean result) {
        if (result != null) {
            liveStreamBean = result.liveStream;
            liveStream = LivingResponse.LiveStreamBean2LiveStream(liveStreamBean);
            updateLiveStream();
        }
    }

    /**
     * These three LivingView deliveries are ignored here; live content arrives through
     * getReportListData.
     */
    @Override
    public void getLivingData(LivingResponse result, int newdataCount) {

    }

    @Override
    public void getLivingDataFromRealTime(LivingResponse result) {

    }

    @Override
    public void getLivingDataFromRealTimeRefresh(LivingResponse responseData) {

    }

    @Override
    public void getReportListData(LivingResponse data) {
        if (data != null) {
            responseData = data;
            LivingResponse.MainEntity liveInfo = data.getMain();
            if (liveInfo != null) {
                if (liveInfo.getFileID() != 0) {
                    if (1 == liveInfo.liveJoinCountShow) {
                        top_live_join.setVisibility(View.VISIBLE);
                        left_red.setVisibility(View.VISIBLE);
                    } else {
                        top_live_join.setVisibility(View.GONE);
                        left_red.setVisibility(View.GONE);
                    }
                    liveDateStyle = liveInfo.liveDateStyle;
                    updateLiveStatus();
                }
                // coverUrl uses topImg916 when that is non-empty, else topImg169, but only when
                // topImg169 is non-null; a response with only topImg916 leaves coverUrl unchanged.
                if (null != liveInfo.topImg169) {
                    if (StringUtils.isEmpty(liveInfo.topImg916)) {
                        coverUrl = liveInfo.topImg169;
                    } else {
                        coverUrl = liveInfo.topImg916;
                    }
                }
                if (StringUtils.isEmpty(playUrl)) {
                    Glide.with(mContext).load(coverUrl).into(player_bg_img);
                    player_bg_img.setVisibility(View.VISIBLE);
                }

                if (liveInfo.liveStream != null) {
                    liveStream = liveInfo.liveStream;
                    updateLiveStream();
                }
            }

            List<LivingResponse.MainEntity> reportList = data.getList();
            if (reportList != null && reportList.size() > 0) {
                if (isFirstReport) {
                    // The first batch is reversed before it is appended, e.g. [c, b, a] becomes
                    // [a, b, c]; later batches keep the order they arrive in.
                    Collections.reverse(reportList);
                    isFirstReport = false;
                }
                livingList.addAll(reportList);
                if (livingAdapter == null) {
                    livingAdapter = new LivePortListRecyclerAdapter(mContext, livingList);
                    LinearLayoutManager list = new LinearLayoutManager(mContext);
                    living_recyclerview.setLayoutManager(list);
                    living_recyclerview.setAdapter(livingAdapter);
                } else {
                    livingAdapter.notifyDataSetChanged();
                }
                scrollLivingToEnd();
            }
        } else {
            livePresenter.loadLiving(true, liveInfo.linkID, liveInfo.fileId, null);
        }
    }

    /**
     * Scrolls the chat list to its last row, after 500 ms while autoScrollComment is true.
     */
    private void scrollCommentToEnd() {
        if (autoScrollComment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    comment_recyclerview.smoothScrollToPosition(commentList.size() - 1);
                }
            }, 500);
        } else {
            comment_recyclerview.smoothScrollToPosition(commentList.size() - 1);
        }
    }

    /**
     * Scrolls the report list to its last row, after 500 ms while autoScrollLiving is true.
     */
    private void scrollLivingToEnd() {
        if (autoScrollLiving) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    living_recyclerview.smoothScrollToPosition(livingList.size() - 1);
                }
            }, 500);
        } else {
            living_recyclerview.smoothScrollToPosition(livingList.size() - 1);
        }
    }

    /**
     * Decides what the player should show for liveStream. The gate passes on Wi-Fi, or on consent
     * once needsNetworkCheck is already false; the first call therefore needs Wi-Fi. Because
     * checkWifiForPlay runs first, a call off Wi-Fi pauses and shows the overlay even when consent
     * then lets it continue.
     */
    private void updateLiveStream() {
        if (checkWifiForPlay() || (agree4GPlay && !needsNetworkCheck)) {
            needsNetworkCheck = false;
        } else {
            needsNetworkCheck = false;
            return;
        }

        if (liveStream != null) {
            // A disabled line pauses the player and shows the pause message without a refresh
            // button. player_layout becomes INVISIBLE, so it keeps its space.
            if (liveStream.disabled) { // 禁用直播线路，隐藏视频 并显示提示图片
                if (playerView != null) {
                    playerView.pause();
                }
                btnRefreshStart.setVisibility(View.GONE);
                tvRefreshAlert.setText(getResources().getString(R.string.special_alert_pause));
                btnRefreshStart.setText(getResources().getString(R.string.live_click_refresh));
                layoutLiveRefresh.setVisibility(View.VISIBLE);
                if (player_layout.getVisibility() != View.INVISIBLE) {
                    player_layout.setVisibility(View.INVISIBLE);
                }
            } else {
                layoutLiveRefresh.setVisibility(View.GONE);
                if (player_layout.getVisibility() != View.VISIBLE) {
                    player_layout.setVisibility(View.VISIBLE);
                }
                String toPlayUrl = "";
                // Status 2 plays rtmpUrl, and status 3 goes through the playback choice. Status 4
                // and any other value leave toPlayUrl empty. Example: status 4 while playUrl is
                // set makes the URLs differ, so the player is rebuilt with an empty source, then
                // the cover shows and player_layout is hidden.
                int liveStatus = liveStream.liveLineStatus;
                if (liveStatus == 2/*直播*/) {
                    toPlayUrl = liveStream.rtmpUrl;
                    isPlayBack = false;
                } else if (liveStatus == 3/*录播*/) {
                    // A status-3 line with no ext-params bean also ends with an empty target.
                    if (liveStreamBean != null) {
                        // After a play error, or when the first line isn't live, the target
                        // depends on playback permission. If playback is allowed, the target is
                        // playbackUrl, or the cover when that is empty. If it is not allowed,
                        // playUrl is cleared and the cover shows. In every other case the current
                        // playUrl is kept, so the player is not rebuilt.
                        if (livePlayError || !firstIsLivingLine) {
                            if (liveStreamBean.isPlayBack == 1) {// 可以回看
                                if (StringUtils.isEmpty(liveStream.playbackUrl)) {
                                    isPlayBack = true;
                                    if (StringUtils.isEmpty(playUrl)) {
                                        Glide.with(mContext).load(coverUrl).into(player_bg_img);
                                        player_bg_img.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    toPlayUrl = liveStream.playbackUrl;
                                    isPlayBack = true;
                                }
                            } else {
                                isPlayBack = true;
                                playUrl = "";
                                Glide.with(mContext).load(coverUrl).into(player_bg_img);
                                player_bg_img.setVisibility(View.VISIBLE);
                            }
                        } else {
                            toPlayUrl = playUrl;
                        }
                    }
                } else if (liveStatus == 4/*暂停*/) {
                    isPlayBack = false;
                }
                // The player is rebuilt only when the URL changes. With the same URL, an existing
                // player is restarted only for a live status-2 line, e.g. once the network gate
                // passes again.
                if (!playUrl.equals(toPlayUrl)) {
                    playUrl = toPlayUrl;
                    initBraviZo();
                } else if (playerView != null) {
                    if (!isPlayBack
                            && liveStatus == 2) {
                        playerView.start();
                    }
                }
                // With no URL, the player area is removed from layout entirely (GONE).
                if (StringUtils.isEmpty(playUrl)) {
                    player_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the status pill text and icon, the background images and the schedule line from
     * startTime, endTime and the current minute. Example with both times on the same day, 19:00 to
     * 21:00: at 18:00 it shows the prepare text and cover, at 20:00 the going text with a tinted
     * icon, and at 22:00 an ended text.
     */
    private void updateLiveStatus() {
        String timeFormat = "yyyy-MM-dd HH:mm";
        if (liveDateStyle == 1) {
            if (startTime != null && endTime != null) {
                try {
                    // The fields themselves are rewritten, and the parse pattern switches to the
                    // 年月日 form for the rest of this call.
                    startTime = DateUtils.convertFormat(startTime, "yyyy-MM-dd HH:mm",
                            "yyyy年MM月dd日 HH:mm");
                    endTime = DateUtils.convertFormat(endTime, "yyyy-MM-dd HH:mm",
                            "yyyy年MM月dd日 HH:mm");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timeFormat = "yyyy年MM月dd日 HH:mm";
            }
        }

        Date dateStart = null;
        Date dateEnd = null;
        String strStart = null;
        String strEnd = null;

        if (startTime != null && !startTime.equalsIgnoreCase("null")) {
            dateStart = DateUtils.parseDate(startTime, timeFormat);
            if (dateStart != null) {
                strStart = DateUtils.formatLiveDate(dateStart, timeFormat, false, liveDateStyle);
            }
        }// start time

        // The current time goes through the same pattern, so it is cut to the minute and can equal
        // the start exactly.
        String timeNow = DateUtils.getCurrentTime(timeFormat);
        Date dateNow = DateUtils.parseDate(timeNow, timeFormat);

        if (endTime != null && !endTime.equalsIgnoreCase("null")) {
            dateEnd = DateUtils.parseDate(endTime, timeFormat);
            if (dateEnd != null) {
                strEnd = DateUtils.formatLiveDate(dateEnd, "HH:mm", false, 0);
            }
        } // end time

        if (dateStart != null && dateEnd != null) {
            long start = dateStart.getTime();
            long now = dateNow.getTime();

            // If the end is not after the start, the pill and the dot background are left
            // unchanged.
            if (dateEnd.after(dateStart)) {
                Drawable drawable = null;

                if (dateNow.before(dateStart)) { // 直播未开始
                    top_live_status.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
                    Glide.with(mContext).load(coverUrl).into(normal_bg_img);
                    normal_bg_img.setVisibility(View.VISIBLE);
                    start_time_tv.setVisibility(View.VISIBLE);
                } else if ((dateNow.after(dateStart) && dateNow.before(dateEnd))
                        || start == now) {// 直播进行中
                    top_live_status.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                    drawable = getResources().getDrawable(R.drawable.live_left_status_icon);
                    // The going icon is tinted grey in one-key grey mode, otherwise dialogColor.
                    int alertTextColor = readApp.isOneKeyGray ? getResources().getColor(R.color.gray) : dialogColor;
                    drawable.setColorFilter(new PorterDuffColorFilter(alertTextColor, PorterDuff.Mode.SRC_IN));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    start_time_tv.setVisibility(View.GONE);
                } else if (dateNow.after(dateEnd)) { // 直播结束
                    // After the end, the text is live_gone only when the line has a playbackUrl
                    // and the bean allows playback; otherwise it is live_end. The local isPlayBack
                    // shadows the field.
                    if (liveStream != null) {
                        if (!TextUtils.isEmpty(liveStream.playbackUrl)) {
                            boolean isPlayBack = liveStreamBean != null && liveStreamBean.isPlayBack == 1;
                            String value = ReaderApplication.getInstace().getResources()
                                    .getString(isPlayBack ? R.string.live_gone : R.string.live_end);
                            top_live_status.setText(value);
                        } else {
                            top_live_status.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_end));
                        }
                    } else {
                        top_live_status.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_end));
                    }
                    start_time_tv.setVisibility(View.GONE);
                } else {
                    // Reached when now equals the end minute but not the start, since neither
                    // strict comparison holds.
                    top_live_status.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                    start_time_tv.setVisibility(View.GONE);
                }
                GradientDrawable bg2 = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20), Color.parseColor(iconBgColor), 0, 0);
                top_live_status.setBackground(bg2);
                top_live_status.setCompoundDrawables(drawable, null, null, null);

                // The red dot turns grey under the grey theme, otherwise dialogColor.
                int color = themeData.themeGray == 1 ? Color.GRAY : dialogColor;
                GradientDrawable bg = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 50), color, 0, 0);
                left_red.setBackground(bg);
            }
        }

        if (start_time_tv != null) {
            // Builds the schedule text from live_alert_time and the start. When both times fall on
            // the same calendar day only the end time is added, e.g. "… - 21:00"; otherwise the
            // full formatted end date is added. The text is set only while the start is still in
            // the future, so a start time that has passed leaves start_time_tv as it was.
            if (strStart != null && strStart.length() > 0 && !strStart.equalsIgnoreCase("null")) {
                int yearStart = dateStart.getYear();
                int monthStart = dateStart.getMonth();
                int dayStart = dateStart.getDate();

                int yearEnd = dateEnd.getYear();
                int monthEnd = dateEnd.getMonth();
                int dayEnd = dateEnd.getDate();

                strStart = String.format(getResources().getString(R.string.live_alert_time), strStart);

                if (strEnd != null && !strEnd.equalsIgnoreCase("null")) {
                    // 同一天只显示结束时间，否则显示完整结束日期
                    if (yearStart == yearEnd && monthStart == monthEnd && dayStart == dayEnd) {
                        strStart = strStart + " - " + strEnd;
                    } else {
                        strStart = strStart + " - " + DateUtils.formatLiveDate(dateEnd, timeFormat, true, liveDateStyle);
                    }
                }

                try { // 如果预计时间已经过了，则不显示
                    Long smillis = Long.valueOf(DateUtils.toMillis(startTime, timeFormat));
                    Long cmillis = System.currentTimeMillis();

                    if (smillis > cmillis) {
                        start_time_tv.setText(strStart);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Hides all three panels and shows the one for key 1, 2 or 3; any other key leaves all three
     * hidden.
     */
    private void showTab(int key) {
        des_scrollview.setVisibility(View.GONE);
        living_recyclerview.setVisibility(View.GONE);
        comment_recyclerview.setVisibility(View.GONE);

        if (key == 1) {
            des_scrollview.setVisibility(View.VISIBLE);
        } else if (key == 2) {
            living_recyclerview.setVisibility(View.VISIBLE);

        } else if (key == 3) {
            comment_recyclerview.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns whether the device is on Wi-Fi. When it is not, the check pauses the player, shows
     * the overlay with the not-Wi-Fi text and a refresh button, and makes player_layout INVISIBLE,
     * so every caller gets these side effects.
     */
    private boolean checkWifiForPlay() {
        boolean isWifi = isWifi();
        if (!isWifi) {
            if (playerView != null) {
                playerView.pause();
            }

            btnRefreshStart.setVisibility(View.VISIBLE);
            tvRefreshAlert.setText(getResources().getString(R.string.special_not_wifi));
            btnRefreshStart.setText(getResources().getString(R.string.live_click_refresh));

            layoutLiveRefresh.setVisibility(View.VISIBLE);
            if (player_layout.getVisibility() != View.INVISIBLE) {
                player_layout.setVisibility(View.INVISIBLE);
            }
        }
        return isWifi;
    }

    /**
     * Creates the DetailPresenter once, giving it the display size, then resets its page to 0 and
     * requests the live data. A new comment presenter is created on each call and loads comments
     * with commentType 0. Both loads read liveInfo.linkID and fileId, so initData2 must have
     * filled liveInfo first.
     */
    private void initPresenters() {
        if (livePresenter == null) {
            livePresenter = new DetailPresenter(this);
            livePresenter.start();
            Display disp = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            livePresenter.setScreenSize(size);
        }

        livePresenter.pageIndex = 0;
        livePresenter.loadLiving(true, liveInfo.linkID, liveInfo.fileId, null);
        commentPresenter = new LivingCommentPresenter(this);
        commentPresenter.context = mContext;
        commentPresenter.columnId = columnId;
        commentPresenter.loadComments(liveInfo.linkID, liveInfo.fileId, commentType);

        if (livePresenter == null) {
            livePresenter = new DetailPresenter(this);
            livePresenter.start();
            Display disp = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            livePresenter.setScreenSize(size);
            commentPresenter.seeLiving = liveInfo;
            commentPresenter.detailPresenter = livePresenter;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.living_port_detail_activity;
    }

    @Override
    protected void initData2(Bundle bundle) {
        extras = bundle;
        parentColumn = (Column) extras.getSerializable("Column");
        liveInfo = (SeeLiving) extras.getSerializable("seeLiving");
        if (liveInfo == null) {
            liveInfo = new SeeLiving();
        }

        try {
            Intent intent = getIntent();
            if (extras.containsKey("column_id")) {
                columnId = extras.getInt("column_id");
            }

            String id = intent.getStringExtra("magic_window_id");
            // The literal text "null" counts as no id.
            if (id != null && !id.equalsIgnoreCase("null") && id.length() > 0) {
                liveInfo.linkID = id;
                liveInfo.fileId = id;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        isMyComment = extras.getBoolean("isMyComment");
        isFromGeTui = extras.getBoolean("isFromGeTui");
        columnFullName = extras.getString("columnFullName");
        playUrl = extras.getString("liveVidoUrl", "");
        discussClosed = extras.getInt("discussClosed", 0);
        sharePic = extras.getString("share_pic", "");
    }

    @Override
    protected void initData() {
        commitJifenUserBehavior(Integer.valueOf(liveInfo.fileId));
        markReadStatus(Integer.valueOf(liveInfo.fileId));

        // The analytics SDK is set up only when the config enables it. uid stays empty unless the
        // user is logged in and account info exists. reportComeIn pairs with reportLeave in
        // onDestroy.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            Account user = getAccountInfo();
            String uid = "";
            if (LoginState.isLogin && user != null) uid = String.valueOf(user.getUid());
            shareUrl = ServerConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + liveInfo.fileId + "_xpg";
            analytics = NewsAnalytics.getInstance(mContext);
            analytics.setBaseInfo(
                    uid,
                    "",
                    "",
                    "",
                    String.valueOf(liveInfo.fileId),
                    StringUtils.isEmpty(shareUrl) ? "" : shareUrl,
                    readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            analytics.reportComeIn();
        }
        ActivityEventModel.getInstance().submitEvent(liveInfo.fileId + "", "0", "0", "0", null);
        // The false flag marks entry; onDestroy sends the same call with true.
        commitDataShowAnalysis(columnFullName, "" + columnId, liveInfo.fileId, false, newsTitle, 2);

    }


    public boolean isWifi() {
        return NetworkUtils.isWifiConnected(mContext);
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType netType) {
        // Losing Wi-Fi without consent pauses playback through checkWifiForPlay; getting Wi-Fi
        // back does not restart it here.
        if (!(netType == NetworkUtils.NetType.WIFI) && !agree4GPlay) {
            checkWifiForPlay();
        }
    }

    @OnClick({R.id.floating_hide_show, R.id.see_list_item_detail_comment, R.id.share, R.id.btn_refresh_start, R.id.left_back})
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.share:
                shareShow();
                break;
            case R.id.see_list_item_detail_comment:
                // The comment button does nothing while discussion is closed or the button is not
                // visible.
                if (discussClosed == 1) {
                    return;
                }
                if (see_list_item_detail_comment.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The extras bundle is updated in place with the comment-sheet parameters; linkID
                // is parsed as an int for "newsid".
                extras.putBoolean("showSubmitFrame", true);
                extras.putBoolean("isLivingPage", true);
                extras.putBoolean("canReply", false);
                extras.putInt("newsid", Integer.valueOf(liveInfo.linkID));
                extras.putString("livingaid", liveInfo.fileId);
                extras.putInt("sourceType", 1);
                extras.putInt("articleType", 6);
                extras.putString("topic", liveInfo.title);
                extras.putString("columnFullName", columnFullName);
                extras.putBoolean("isLive", true);
                extras.putBoolean("realTimeRefresh", realTimeRefresh);

                // Logged-out users without anonymous commenting get one-key login, and users with
                // uType above 0 and no mobile number get the bind-phone flow when binding is
                // required. Both flows pause a playing video and mark it for onResume; everyone
                // else gets the comment sheet.
                if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                    new OneKeyLoginHelper(LivingPortDetailActivity.this, mContext, null);
                    if (playerView != null && playerView.isPlaying()) {
                        playerView.pause();
                        isPausedByDialog = true;
                    }
                } else if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", true);
                    bundle.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(LivingPortDetailActivity.this, mContext, bundle, true);
                    if (playerView != null && playerView.isPlaying()) {
                        playerView.pause();
                        isPausedByDialog = true;
                    }
                } else {
                    showCommentComit(false);
                    if (mMyBottomSheetDialog != null) {
                        mMyBottomSheetDialog.show();
                    }
                }
                break;
            case R.id.floating_hide_show:
                // Animates the floating layer out or in over 200 ms and swaps the toggle icon to
                // match.
                if (isFloatingHidden) {
                    ViewAnimator.getInstance().hide(floating_layout, 200);
                    floating_hide_show.setImageDrawable(getResources().getDrawable(R.drawable.live_clear_icon2));
                } else {
                    ViewAnimator.getInstance().show(floating_layout, 200);
                    floating_hide_show.setImageDrawable(getResources().getDrawable(R.drawable.live_clear_icon));
                }
                isFloatingHidden = !isFloatingHidden;
                break;
            case R.id.btn_refresh_start:
                // Records mobile-data consent, restarts an existing player and removes the
                // overlay; the player is not rebuilt here.
                agree4GPlay = true;
                if (playerView != null) {
                    playerView.start();
                }
                layoutLiveRefresh.setVisibility(View.GONE);
                if (player_layout.getVisibility() != View.VISIBLE) {
                    player_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.left_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Destroys the player and clears the field, so later null checks skip it. initBraviZo and
     * onDestroy both call it.
     */
    private void releasePlayer() {
        if (playerView != null) {
            playerView.onDestroy();
            player_layout.removeAllViewsInLayout();
            playerView = null;
        }
    }

    /**
     * Fixed settings for the base activity: no navigation-bar offset and no light status bar.
     */
    protected int getNavBarHeight() {
        return 0;
    }

    protected boolean useLightStatusBar() {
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

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
            isPausedByDialog = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPausedByDialog) {
            if (playerView != null && isWifi()) {
                playerView.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analytics.reportLeave();
        }

        commitDataShowAnalysis(columnFullName, "" + columnId, liveInfo.fileId, true, newsTitle, 2);
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) { //埋点上报
            if (statsPresenter == null) {
                statsPresenter = new MaidianPresenter();
            }
            String newsID = "0";
            if (liveInfo != null) {
                newsID = liveInfo.fileId;
            }
            long time = System.currentTimeMillis() / 1000;
            // super.startTime is the base-class entry time, not this class's schedule string.
            // Example: entry at 1000 and now at 1090 seconds give "news_view_duration" of 90.
            long timeDif = time - super.startTime;
            StringBuilder builder = new StringBuilder();
            builder.append("{\"news_id\":\"");
            builder.append(newsID);
            builder.append("\"");

            builder.append(",\"news_view_start\":\"");
            builder.append(super.startTime);
            builder.append("\"");

            builder.append(",\"news_view_duration_end\":\"");
            builder.append(time);
            builder.append("\"");

            builder.append(",\"news_view_duration\":\"");
            builder.append(timeDif);
            builder.append("\"");

            builder.append("}");
            statsPresenter.reportEvent("news_page_view", builder.toString());
        }

        resetTimer();

        // After resetTimer, the timer is null, so this sends one final play report with isEnd true
        // and schedules nothing.
        resumeTimer(true);

        EventBus.getDefault().unregister(this);
        commitDataBackAnalysis(columnFullName, liveInfo.fileId + "");
        releasePlayer();

        if (commentPresenter != null) {
            commentPresenter.release();
            commentPresenter = null;
        }
    }

    /**
     * Cancels and clears the report timer and its task so that a later resumeTimer can start
     * fresh.
     */
    public void resetTimer() {
        if (fc_mTimer != null) {
            fc_mTimer.cancel();
            fc_mTimer = null;
        }
        if (fc_mNewdataTask != null) {
            fc_mNewdataTask.cancel();
            fc_mNewdataTask = null;
        }
    }

    /**
     * Works only while the tracker is enabled. With no timer, it sends a report at once; when not
     * ending, it also schedules the same report every livePlayInterval seconds, first after one
     * interval, e.g. 30 gives a delay and period of 30000 ms. The task fixes the id and title when
     * it is made, but reads duration from the field on each run.
     */
    public void resumeTimer(boolean isEnd) {
        if (AnalyticsTracker.getInstance().isEnabled()) {
            if (fc_mTimer == null) {
                String newsID = "0";
                String newsTitle = "";
                if (liveInfo != null) {
                    newsID = liveInfo.linkID + "";
                }
                if (liveInfo != null) {
                    newsTitle = liveInfo.title + "";
                }
                AnalyticsTracker.getInstance().reportPlay(newsID, newsTitle, 1, duration, isEnd);
                if (!isEnd) {
                    String taskNewsID = newsID;
                    String taskNewsTitle = newsTitle;
                    fc_mNewdataTask = new TimerTask() {
                        @Override
                        public void run() {
                            AnalyticsTracker.getInstance().reportPlay(taskNewsID, taskNewsTitle, 1, duration, isEnd);
                        }
                    };
                }
            }
            if (fc_mTimer == null && !isEnd) {
                fc_mTimer = new Timer();
                fc_mTimer.schedule(fc_mNewdataTask, AnalyticsTracker.livePlayInterval * 1000, AnalyticsTracker.livePlayInterval * 1000);
            }
        }
    }

    /**
     * Sets playUrl even when no player exists. The player is configured with a 30 s network
     * timeout, 5 retries, a 1000 ms max delay and the web view user agent. The titled source is
     * loaded and the control view is marked ready, then the inner view and control bar are hidden
     * until the first-frame listener acts.
     */
    public void setPlaySource(String url, String title) {
        UrlSource urlSource = new UrlSource();
        playUrl = url;
        urlSource.setUri(url);
        if (playerView != null) {
            PlayerConfig playerConfig = playerView.getPlayerConfig();
            playerConfig.mNetworkTimeout = 30000;
            //当mNetworkRetryCount>0时， mNetworkTimeout才有效
            playerConfig.mMaxDelayTime = 1000;
            playerConfig.mNetworkRetryCount = 5;
            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            playerView.setPlayerConfig(playerConfig);

            urlSource.setTitle(title);
            //设置视频源
            playerView.setLocalSource(urlSource, false);
            playerView.getmControlView().setSourceReady(true);
            playerView.getmControlView().setTitleTxt(title);
        }
        if (playerView != null && playerView.getPlayerView() != null) {
            if (playerView != null && playerView.getmControlView() != null) {
                playerView.getPlayerView().setVisibility(View.GONE);
                playerView.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }
    }

    /**
     * Same as setPlaySource for older API levels, but without the max-delay setting and without
     * hiding the view or controls.
     */
    public void setPlaySources(String url, String title) {
        playUrl = url;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        if (playerView != null) {
            PlayerConfig playerConfig = playerView.getPlayerConfig();
            playerConfig.mNetworkTimeout = 30000;
            //当mNetworkRetryCount>0时， mNetworkTimeout才有效
            playerConfig.mNetworkRetryCount = 5;
            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            playerView.setPlayerConfig(playerConfig);

            urlSource.setTitle(title);
            //设置视频源
            playerView.setLocalSource(urlSource, false);
            playerView.getmControlView().setSourceReady(true);
            playerView.getmControlView().setTitleTxt(title);
        }
    }

    /**
     * Opens the share sheet. The description is the shown text, or liveInfo.content when that is
     * empty, and the image is sharePic, or the cover when sharePic is empty. The dialog is built
     * once with these values and only re-shown on later calls. Each open reports a forward when
     * analytics is enabled.
     */
    public void shareShow() {
        shareUrl = ServerConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + liveInfo.fileId + "_xpg";
        String desc = des_tv.getText().toString().trim();
        if (StringUtils.isEmpty(desc)) {
            desc = liveInfo.content;
        }
        String url = coverUrl;
        if (!StringUtils.isEmpty(sharePic)) {
            url = sharePic;
        }

        if (shareAlertDialog == null) {
            shareAlertDialog = new NewShareAlertDialogRecyclerview(
                    mContext,
                    liveInfo.title, parentColumn != null ? parentColumn.columnId : -1,
                    columnFullName, desc, "2", "10", url, shareUrl, liveInfo.fileId + "", liveInfo.linkID + "", null, null);
            shareAlertDialog.setShareCallback(new ShareCallback() {
                        @Override
                        public void onShare(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7) {
                            // The share arguments are saved first so that the asynchronous capture
                            // path can use them.
                            shareArg1 = arg1;
                            shareArg2 = arg2;
                            shareArg3 = arg3;
                            shareArg4 = arg4;
                            shareArg5 = arg5;
                            shareArg6 = arg6;
                            shareArg7 = arg7;

                            // API 21+ asks for screen-capture permission with request code 221 and
                            // continues in onActivityResult. Older levels clear the previous
                            // capture and share the decor view's drawing cache as the mini-program
                            // image.
                            if (Build.VERSION.SDK_INT >= 21) {
                                projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                                startActivityForResult(projectionManager.createScreenCaptureIntent(), 221);
                            } else {
                                distroyWxBitmap(new EventMessages.MessageEvent(false, ""));
                                int w = getWindow().getDecorView().getRootView().getWidth();
                                int h = getWindow().getDecorView().getRootView().getHeight();
                                screenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                drawingRootView = getWindow().getDecorView().getRootView();
                                drawingRootView.setDrawingCacheEnabled(true);
                                drawingRootView.buildDrawingCache();
                                screenBitmap = drawingRootView.getDrawingCache();
                                ShareHelper.shareWxMiniProgram(
                                        mContext,
                                        arg1,
                                        arg2,
                                        arg3,
                                        arg4,
                                        arg5,
                                        BitmapUtils.compressForShare(screenBitmap),
                                        arg6,
                                        arg7,
                                        parentColumn,
                                        columnId + "");
                            }
                        }
                    });
            shareAlertDialog.setup(this, false, 2);
            shareAlertDialog.setShareType("6");
            if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                shareAlertDialog.hidePosterButton();
            }
            shareAlertDialog.show();
        } else {
            shareAlertDialog.show();
        }
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analytics.reportForward();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 221 is the screen capture asked for in shareShow: the capture goes to the
        // mini program with the saved share args, or the app icon when the user declines.
        if (requestCode == 221) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.show("正在截屏分享，请稍后");
                // The reader matches the app's screen size in RGBA_8888 and holds at most 2
                // images.
                ImageReader imageReader = ImageReader.newInstance(readApp.screenWidth, readApp.screenHeight, PixelFormat.RGBA_8888, 2);
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                mediaProjection.createVirtualDisplay("ScreenCapture", readApp.screenWidth, readApp.screenHeight, getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
                // The capture waits 300 ms for the virtual display's first frame.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Image image = imageReader.acquireLatestImage();
                        // If no frame has arrived yet, the share is dropped.
                        if (image == null) {
                            return;
                        }
                        int width = image.getWidth();
                        int height = image.getHeight();
                        Image.Plane plane = image.getPlanes()[0];
                        // The row stride may hold padding; the bitmap is cut back to the captured width.
                        Bitmap bitmap = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(plane.getBuffer());
                        image.close();
                        ShareHelper.shareWxMiniProgram(mContext, shareArg1, shareArg2, shareArg3, shareArg4, shareArg5,
                                BitmapUtils.compressForShare(Bitmap.createBitmap(bitmap, 0, 0, width, height)), shareArg6, shareArg7, parentColumn, columnId + "");
                    }
                }, 300);
            } else {
                Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                // When the user declines, the config flag picks the newer share icon over the
                // default app icon.
                if (readApp.configBean.ShareSetting.isShareImageUseNewShareIcon) defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.new_share_icon);
                ShareHelper.shareWxMiniProgram(mContext, shareArg1, shareArg2, shareArg3, shareArg4, shareArg5,
                        BitmapUtils.compressForShare(defaultBmp), shareArg6, shareArg7, parentColumn, columnId + "");
            }
        }
    }

    /**
     * These loading and error callbacks are left empty; this screen shows its own loading bar and
     * overlays instead.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void showException(String s) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNetError() {

    }
}
