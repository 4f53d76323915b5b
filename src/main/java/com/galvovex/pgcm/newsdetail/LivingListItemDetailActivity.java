package com.galvovex.pgcm.newsdetail;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.MediaInfo;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.ui.CommentListFragment;
import com.galvovex.pgcm.comment.ui.CommentListFragmentNew;
import com.galvovex.pgcm.comment.ui.CommentPager;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.newsdetail.adapter.ChannelAdapter;
import com.galvovex.pgcm.newsdetail.adapter.ChannelBottomAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.fragments.IntroductionFragment;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.newsdetail.presenter.DetailPresenter;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.pay.PayCommentBean;
import com.galvovex.pgcm.pay.presenter.ArticlePayUserListPresenter;
import com.galvovex.pgcm.pay.view.PayCallback;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.util.LiveInfoHolder;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TypefaceTextView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Detail screen for one live item: the player, the live/comment pages in a ViewPager, the pay and
 * reward panel, and picture-in-picture.
 */
public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.i, PayCallback, DetailCallback {

    /**
     * Pager adapter backed directly by the activity's fragments list. Count and items are read
     * live, so the list has to be filled before the pager asks for pages.
     */
    private class FragmentListAdapter extends androidx.fragment.app.k {
        public FragmentListAdapter(androidx.fragment.app.g gVar) {
            super(gVar);
        }

        @Override
        public int h() {
            return LivingListItemDetailActivity.this.fragments.size();
        }

        @Override
        public Fragment y(int i) {
            return (Fragment) LivingListItemDetailActivity.this.fragments.get(i);
        }
    }

    /**
     * This is static, so its value is shared by every instance of this activity and survives after
     * one of them finishes.
     */
    public static boolean isClickShowLiveDes = true;
    private int liveStatus;
    private LiveAlertClickListener liveAlertClickListener;
    private int headerHeight;
    private String articleId;
    IntroductionFragment introductionFragment;
    private String articleTitle;
    private DetailPresenter livePresenter;
    private String columnName;
    private ShareHelper shareHelper;
    Column currentColumn;
    private Bundle extrasBundle;
    private SeeLiving seeLiving;
    AliyunVodPlayerView playerView;
    private DetailLivingFragment livingFragment;
    private CommentListFragment commentListFragment;
    private int statusBarHeight;
    private CommentListFragmentNew commentListFragmentNew;
    private GradientDrawable selectedTabDrawable;
    private GradientDrawable normalTabDrawable;
    private String liveTitle;
    private FragmentListAdapter fragmentAdapter;
    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;
    private NewsAnalytics analyticsHelper;
    private LivingResponse livingResponse;
    private boolean isFullScreen;
    private boolean isPaused;
    private boolean isFromPush;
    LivingResponse.MainEntity.liveStreamArray currentStream;
    private int streamIndex;
    MaidianPresenter maidianPresenter;
    private LiveInfoHolder liveInfo;
    private String shareUrl;
    @BindView(R.id.alivc_error_back_small)
    ImageView alivc_error_back_small;
    @BindView(R.id.alivc_title_back_small)
    ImageView alivc_title_back_small;
    @BindView(R.id.blank_view)
    View blank_view;
    @BindView(R.id.blank_view1)
    View blank_view1;
    @BindView(R.id.bottom_img_layout)
    LinearLayout bottomImgLayout;
    @BindView(R.id.btn_refresh_start)
    TextView btnRefreshStart;
    @BindView(R.id.btn_startAlert)
    TextView btn_startAlert;
    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;
    public String columnFullName;
    @BindView(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    public boolean currentPlayState;
    private BroadcastReceiver mediaControlReceiver;
    @BindView(2131300053)
    ImageView errorIv;
    public TimerTask fc_mNewdataTask;
    public Timer fc_mTimer;
    @BindView(R.id.fl_viewpager_detail_fragment_content)
    FrameLayout flViewpagerDetailFragmentContent;
    Timer refreshTimer;
    TimerTask refreshTask;
    Pattern numberPattern;
    private Drawable placeholderDrawable;
    @BindView(R.id.img_live_order)
    ImageView imgLiveOrder;
    @BindView(R.id.img_refresh_bg)
    ImageView imgRefreshBg;
    @BindView(R.id.img_live_desc_show)
    ImageView img_live_desc_show;
    @BindView(R.id.iv_header_top)
    View ivHeaderTop;
    @BindView(R.id.iv_header_top0)
    ImageView ivHeaderTop0;
    @BindView(R.id.see_list_item_detail__living_fragment__header_bg)
    ImageView ivLiveHeader;
    @BindView(R.id.see_list_item_detail__living_fragment__header_bg0)
    ImageView ivLiveHeader0;
    @BindView(R.id.img_live_top_icon)
    ImageView ivLiveTopIcon;
    private int themeColor;
    @BindView(R.id.join_count)
    TextView join_count;
    private Bitmap coverBitmap;
    private View headerView;
    @BindView(2131297805)
    public LinearLayout layoutError;
    @BindView(R.id.layout_live_refresh)
    RelativeLayout layoutLiveRefresh;
    @BindView(R.id.layout_living)
    public LinearLayout layoutLiving;
    @BindView(R.id.layout_living_content)
    public LinearLayout layoutLivingContent;
    @BindView(R.id.layout_des)
    LinearLayout layout_des;
    @BindView(R.id.layout_live_notstart)
    RelativeLayout layout_live_notstart;
    @BindView(R.id.live_bottom_ll)
    LinearLayout liveBottomLL;
    @BindView(R.id.live_state_text)
    TextView liveStateText;
    @BindView(R.id.ll_live_order)
    LinearLayout llLiveOrder;
    @BindView(R.id.ll_live_zoom)
    LinearLayout llLiveZoom;
    @BindView(R.id.loading_bar)
    MaterialProgressBar loading_bar;
    private MediaProjectionManager mediaProjectionManager;
    private int projectionResultCode;
    String liveId;
    private String imageUrl;
    RecyclerView bottomChannelRecyclerView;
    Bitmap shareBitmap;
    @BindView(R.id.pip_hint)
    TextView pip_hint;
    @BindView(R.id.player_layout)
    RelativeLayout player_layout;
    @BindView(R.id.player_parent_layout)
    RelativeLayout player_parent_layout;
    @BindView(R.id.player_parent_video_layout)
    RelativeLayout player_parent_video_layout;
    @BindView(R.id.progress_bar)
    RelativeLayout progress_barLayout;
    String liveStartTime;
    private String shareTitle;
    ChannelAdapter channelAdapter;
    private String shareImageUrl;
    @BindView(R.id.ratio_framelayout)
    RatioFrameLayout ratio_framelayout;
    @BindView(R.id.rl_live_top_info)
    RelativeLayout rlLiveTopInfo;
    ChannelBottomAdapter channelBottomAdapter;
    private String shareSummary;
    @BindView(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;
    @BindView(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;
    @BindView(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;
    @BindView(R.id.see_list_item_detail_comment)
    TextView seeListItemDetailComment;
    @BindView(R.id.see_list_item_detail_footer)
    LinearLayout seeListItemDetailFooter;
    @BindView(R.id.see_list_item_detail_fragment_content)
    FrameLayout seeListItemDetailFragmentContent;
    @BindView(R.id.see_list_item_detail_header)
    RelativeLayout seeListItemDetailHeader;
    @BindView(R.id.see_list_item_detail_iv_user)
    ImageView seeListItemDetailIvUser;
    @BindView(R.id.see_list_item_detail_lay_user)
    LinearLayout seeListItemDetailLayUser;
    @BindView(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    @BindView(R.id.see_list_item_detail_tv_pay)
    TextView seeListItemDetailTvPay;
    @BindView(R.id.see_list_item_Introduction_btn_living)
    TextView seeListItemIntroductionBtnLiving;
    @BindView(R.id.see_list_item_detail_lay)
    LinearLayout see_list_item_detail_lay;
    View channelPopupView;
    private String publishTime;
    @BindView(R.id.tran_img)
    ImageView tranImg;
    @BindView(R.id.see_list_item_detail__living_fragment__header_title)
    TextView tvLiveDescription;
    @BindView(R.id.tv_live_order)
    TextView tvLiveOrder;
    @BindView(R.id.tv_live_top_app_name)
    TextView tvLiveTopAppName;
    @BindView(R.id.tv_live_top_info_status)
    TypefaceTextView tvLiveTopInfoStatus;
    @BindView(R.id.tv_refresh_alert)
    TextView tvRefreshAlert;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    private String liveAddress;
    private String liveEndTime;
    @BindView(R.id.v_living_content)
    View vLivingContent;
    @BindView(R.id.video_line_bg)
    ImageView videoLineBg;
    @BindView(R.id.video_play_bg)
    ImageView videoPlayBg;
    @BindView(R.id.video_play_full_bg)
    ImageView videoPlayFullBg;
    @BindView(2131300054)
    TypefaceTextView view_error_tv;
    @BindView(R.id.viewpager_detail_fragment_content)
    ViewPager viewpagerDetailFragmentContent;
    private String replayUrl;
    private String shareContent;
    int headerImageHeight;
    private int discussClosed;
    @BindView(R.id.zoom_bg)
    View zoomBg;
    @BindView(R.id.zoom_context)
    TextView zoomContext;
    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<>();
    int retryCount = 0;
    boolean isFirstLoad = true;
    boolean isLoading = false;
    boolean isRefreshing = false;
    boolean hasLoaded = false;
    boolean isLivingEnded = false;
    String notice = "";
    private boolean isPlayerPrepared = false;
    private boolean isOrdered = false;
    public boolean mControlBarCanShow = false;
    private boolean isPaid = false;
    private boolean isScreenLocked = false;
    private String linkId = "";
    private boolean isShowingComment = false;
    private boolean hasCommentTab = false;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean isTabVisible = true;
    LivingResponseEvent livingResponseEvent = null;
    private boolean isStartAlertSet = false;
    private String payAmount = "0.66";
    private String rewardTip = "\u89c9\u5f97\u4e0d\u9519\uff0c\u8d5e\u8d4f\u4e00\u4e0b~\uff01";
    private boolean canShowCommentDialog = true;
    private int payUserPage = 0;
    private ArticlePayUserListPresenter payPresenter = null;
    private ArrayList<PayCommentBean.ListBean> payComments = new ArrayList<>();
    private String payTitle = "";
    public int isDesc = 0;
    private int commentCount = 0;
    private boolean isFirstResume = true;
    boolean isPlayerInited = false;
    boolean isNetworkAvailable = true;
    boolean isVideoLive = false;
    int viewCount = 0;
    public boolean realTimeRefresh = false;
    public int currentPosition = 0;
    /**
     * -1 means the living page is not among the pager's pages.
     */
    public int livingPageInPosition = -1;
    /**
     * -1 means the comment page is not among the pager's pages.
     */
    public int commentPageInPosition = -1;
    private String originalHeaderUrl = "";
    private boolean showNetworkTip = true;
    private boolean isPipClosed = false;
    private boolean isInBackground = false;
    boolean hasReported = false;
    public boolean firstIsLivingLine = false;
    private String playSource = "";
    private PictureInPictureParams.Builder pipParamsBuilder = null;
    private boolean inPictureInPicture = false;
    private boolean isPipFinished = false;
    private boolean isReceiverRegistered = false;
    private boolean ignoreNetworkWarning = false;

    // Reads the hidden ActivityInfo.isTranslucentOrFloating via reflection
    private boolean isTranslucent() {
        boolean isTranslucent = false;
        try {
            Class<?> cls = Class.forName("com.android.internal.R$styleable");
            TypedArray typedArrayObtainStyledAttributes = obtainStyledAttributes((int[]) cls.getField("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // Any failure in the lookup or the call lands in the catch, and the method then
            // returns false. If invoke throws, setAccessible(false) below is skipped.
            isTranslucent = (Boolean) method.invoke(null, typedArrayObtainStyledAttributes);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    private void reportVideoEvent(String str) {
        try {
            // Nothing is reported without a player, a non-blank play source and the item data.
            // Because of this check, the split further down always runs on a non-blank string.
            if (this.playerView == null || StringUtils.isBlank(this.playSource) || this.seeLiving == null) {
                return;
            }
            // liveInfo is created once and reused on later events. The link id is only set the
            // first time it is created.
            if (this.liveInfo == null) {
                this.liveInfo = new LiveInfoHolder();
                SeeLiving seeLiving = this.seeLiving;
                if (seeLiving != null) {
                    String linkID = seeLiving.linkID;
                    // Only a numeric linkID is stored. A digit string too large for int makes
                    // Integer.valueOf throw, and the outer catch then drops this whole report.
                    if (linkID != null && StringUtils.isNumeric(linkID)) {
                        this.liveInfo.setLinkId(Integer.valueOf(this.seeLiving.linkID));
                    }
                }
            }
            MediaInfo mediaInfo = this.playerView.getCurrentMediaInfo();
            int duration;
            // With no media info the duration is 0. The check below lets a later event fill it in.
            if (mediaInfo != null) {
                duration = mediaInfo.getDuration();
            } else {
                duration = 0;
            }
            if (this.liveInfo != null && ("play".equals(str) || "pause".equals(str) || "ended".equals(str))) {
                LiveInfoHolder liveInfoHolder = this.liveInfo;
                // The duration is recorded only while the stored value is still 0. After the first
                // non-zero value it is kept.
                if (liveInfoHolder.duration == 0) {
                    liveInfoHolder.duration = duration;
                }
                if ("ended".equals(str)) {
                    // An "ended" event resets the played position, so the next play is tracked
                    // from the start.
                    this.liveInfo.playedPosition = 0;
                }
            }
            String[] strArrSplit = this.playSource.split("\\.");
            // The format is the text after the last dot. For example, "live/a.m3u8" gives "m3u8",
            // and a source with no dot gives the whole string. The "mp4" fallback only applies
            // when split returns an empty array, as it does for a source made only of dots.
            String str3 = strArrSplit.length > 0 ? strArrSplit[strArrSplit.length - 1] : "mp4";
            String content;
            // The description comes from the first available of these: shareContent, then the
            // living fragment's content, then the item's own content.
            if (!StringUtils.isEmpty(this.shareContent)) {
                content = this.shareContent;
            } else {
                DetailLivingFragment fragment = this.livingFragment;
                content = fragment != null ? fragment.getLiveContent() : this.seeLiving.content;
            }
            SeeLiving seeLiving = this.seeLiving;
            AnalyticsTracker.getInstance().trackMediaPlay("video", seeLiving.title, seeLiving.linkID, this.playSource, str3, content, seeLiving.publishtime, str,
                    "" + (int) Math.floor(this.playerView.y * 0.001), "" + (int) Math.floor(duration * 0.001));
            // Only a "play" event restarts the timer. Pause and end events leave it as it is.
            if ("play".equals(str)) {
                resumeTimer(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enterPipMode() {
        // PiP is skipped on devices without support or when there is no player yet.
        if (!DeviceUtils.isPipSupported() || this.playerView == null) {
            return;
        }
        // The flag is set before the request is made, so the state is already marked as in-PiP
        // when the mode change arrives.
        this.inPictureInPicture = true;
        TextView textView = this.pip_hint;
        if (textView != null) {
            textView.setVisibility(0);
        }
        this.layoutLivingContent.setVisibility(8);
        // The builder is created once and reused on later PiP entries.
        if (this.pipParamsBuilder == null) {
            this.pipParamsBuilder = new PictureInPictureParams.Builder();
        }
        // Eight is taken off each video dimension before the ratio is computed. For example,
        // 1920x1080 becomes 1912x1072, a ratio of about 1.783. The same values drive both the
        // local frame ratio and the PiP aspect ratio.
        int videoWidth = this.playerView.getPlayer().getVideoWidth() - 8;
        int videoHeight = this.playerView.getPlayer().getVideoHeight() - 8;
        this.ratio_framelayout.setRatioCusCode((float) videoWidth / videoHeight);
        Rational rational = new Rational(videoWidth, videoHeight);
        Logger2.debug("PictureInPicture", "minimize=========width: " + videoWidth + "    height:" + videoHeight);
        this.pipParamsBuilder.setAspectRatio(rational).build();
        enterPictureInPictureMode(this.pipParamsBuilder.build());
        AliyunVodPlayerView view = this.playerView;
        view.P4 = true;
        view.Q4 = false;
        // The PiP action icon follows the player's current state: the pause icon is used when p0()
        // is true, and the play icon otherwise.
        updatePipActions(view.p0() ? R.drawable.pip_pause_icon : R.drawable.pip_play_icon, "pause", 2, 2);
        // The in-page live controls are hidden while the window is in PiP.
        setLivingControlsHidden(true);
    }

    /**
     * The current player is stopped before the new extras are applied, so the old stream does not
     * keep playing under the new item. The order matters: the extras are read first, then the
     * views are rebuilt, then the data is loaded.
     */
    private void handleNewIntent(Intent intent) {
        AliyunVodPlayerView view = this.playerView;
        if (view != null) {
            view.setPlayerState(3);
            this.playerView.u0();
        }
        initData2(intent.getExtras());
        initViews();
        initData();
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE. The living content view is hidden or shown together
     * with the top and bottom bars.
     */
    private void setLivingControlsHidden(boolean hidden) {
        RelativeLayout relativeLayout = this.rlLiveTopInfo;
        // Only rlLiveTopInfo is null-checked. The other two views are assumed to be bound whenever
        // it is.
        if (relativeLayout != null) {
            relativeLayout.setVisibility(hidden ? 8 : 0);
            this.liveBottomLL.setVisibility(hidden ? 8 : 0);
            this.vLivingContent.setVisibility(!hidden ? 0 : 8);
        }
    }

    private void showCommentDialog() {
        // This blocks the dialog from being opened again until the flag is set back.
        this.canShowCommentDialog = false;
        int screenHeight = readApp.screenHeight;
        // The pager is given half the screen height as its height. For example, a screen height of
        // 1920 gives 960.
        CommentPager.Builder builder = new CommentPager.Builder(this, this.seeLiving.fileId, screenHeight / 2);
        builder.setShowInput(true);
        builder.show();
    }

    private void unregisterMediaControlReceiver() {
        BroadcastReceiver receiver = this.mediaControlReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            // The reference is cleared so a second call does nothing. Unregistering the same
            // receiver twice throws IllegalArgumentException.
            this.mediaControlReceiver = null;
        }
    }
}
