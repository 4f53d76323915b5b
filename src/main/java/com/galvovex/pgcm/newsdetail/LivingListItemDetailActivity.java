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
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.widget.AliyunScreenMode;
import com.galvovex.pgcm.newsdetail.view.LivingDetailView;
import com.galvovex.pgcm.newsdetail.view.LiveExtParamsView;
import com.galvovex.pgcm.pay.view.PayView;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.UrlUtils;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.bravizo.model.tipsview.TipsView;
import com.bravizo.model.view.control.ControlView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.share.ServerConfig;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import androidx.fragment.app.FragmentManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.util.BitmapUtils;
import java.io.File;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.galvovex.pgcm.newsdetail.model.LiveExtParamsBean;
import java.util.List;
import android.view.animation.Animation;
import com.galvovex.pgcm.common.reminder.ReminderHelper;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import java.util.Collections;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import java.nio.ByteBuffer;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import butterknife.OnClick;
import com.galvovex.common.util.NetworkState;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.util.NetworkUtils;
import android.content.res.Configuration;
import android.view.KeyEvent;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import java.util.Date;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import com.bravizo.model.interfaces.ViewAction.HideType;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.core.bridge.ShareCallback;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import com.galvovex.pgcm.common.reminder.ReminderBean;
import com.galvovex.pgcm.common.reminder.ReminderManager;
import com.hjq.toast.ToastUtils;

/**
 * Detail screen for one live item: the player, the live/comment pages in a ViewPager, the pay and
 * reward panel, and picture-in-picture.
 */
public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PayCallback, DetailCallback, PayView, LivingDetailView, LiveExtParamsView {

    /**
     * Pager adapter backed directly by the activity's fragments list. Count and items are read
     * live, so the list has to be filled before the pager asks for pages.
     */
    private class FragmentListAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public FragmentListAdapter(androidx.fragment.app.FragmentManager gVar) {
            super(gVar);
        }

        @Override
        public int getCount() {
            return LivingListItemDetailActivity.this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return (Fragment) LivingListItemDetailActivity.this.fragments.get(i);
        }
    }

    /**
     * This is static, so its value is shared by every instance of this activity and survives after
     * one of them finishes.
     */
    public static boolean isClickShowLiveDes = true;

    private String liveStatus;  // 未开播时为2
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
    ChannelBottomAdapter channelAdapter;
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
    private boolean isTranslucentOrFloating() {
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
                        this.liveInfo.setFileId(Integer.valueOf(this.seeLiving.linkID));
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
                    this.liveInfo.playedTime = 0;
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
                content = fragment != null ? fragment.getShareContent() : this.seeLiving.content;
            }
            SeeLiving seeLiving = this.seeLiving;
            com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackMediaPlay("video", seeLiving.title, seeLiving.linkID, this.playSource, str3, content, seeLiving.publishtime, str,
                    "" + (int) Math.floor(this.playerView.mCurrentPosition * 0.001), "" + (int) Math.floor(duration * 0.001));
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
        if (!DeviceUtils.isOreoOrAbove() || this.playerView == null) {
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
        view.inPip = true;
        view.gestureEnabled = false;
        // The PiP action icon follows the player's current state: the pause icon is used when p0()
        // is true, and the play icon otherwise.
        updatePipActions(view.isPlaying() ? R.drawable.pip_pause_icon : R.drawable.pip_play_icon, "pause", 2, 2);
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
            this.playerView.onDestroy();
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

    private int controlBarHeight;


    private void updatePipActions(int icon, String playText, int newControlType, int requestCode) {
        // On devices without picture-in-picture the params are never built or set.
        if (!DeviceUtils.isOreoOrAbove()) return;

        if (playerView == null) return;

        java.util.ArrayList<RemoteAction> actions = new java.util.ArrayList<>();
        // Back and forward seek actions are added only when the stream is not live, or its
        // duration is not positive. A live stream with a known duration gets the play/pause action
        // alone. The order is back, play/pause, forward.
        if (!playerView.isLive || playerView.getDuration() <= 0) {
            // 后退
            PendingIntent leftPendingIntent = PendingIntent.getBroadcast(this, 111, new Intent("media_control").putExtra("type", 11), 0);
            Icon left = Icon.createWithResource(this, R.drawable.pip_left_icon);
            actions.add(new RemoteAction(left, "retreat", "后退", leftPendingIntent));
        }
        // 播放暂停
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, new Intent("media_control").putExtra("control_type", newControlType), 0);
        Icon play = Icon.createWithResource(this, icon);
        actions.add(new RemoteAction(play, playText, playText, pendingIntent));

        if (!playerView.isLive || playerView.getDuration() <= 0) {
            // 前进
            PendingIntent rightPendingIntent = PendingIntent.getBroadcast(this, 222, new Intent("media_control").putExtra("type", 22), 0);
            Icon right = Icon.createWithResource(this, R.drawable.pip_right_icon);
            actions.add(new RemoteAction(right, "forward", "前进", rightPendingIntent));
        }

        pipParamsBuilder.setActions(actions);
        setPictureInPictureParams(pipParamsBuilder.build());
    }

    public static String delHTMLTag(String htmlStr) {
        // Null or empty input returns "" instead of running the patterns.
        if (StringUtils.isEmpty(htmlStr)) {
            return "";
        }
        // Script and style blocks are removed together with their inner text before the generic
        // tag pass. Otherwise the tag pass would strip only the tags and leave the script or CSS
        // text behind.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
        // This pattern strips every whitespace run, not just line breaks, so words are joined:
        // "live news" becomes "livenews".
        String regEx_space = "\\s*|\t|\r|\n";//定义空格回车换行符
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        htmlStr = p_script.matcher(htmlStr).replaceAll(""); //过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        htmlStr = p_style.matcher(htmlStr).replaceAll(""); //过滤style标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        htmlStr = p_html.matcher(htmlStr).replaceAll(""); //过滤html标签
        Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
        htmlStr = p_space.matcher(htmlStr).replaceAll("");//过滤空格回车标签
        htmlStr = htmlStr.replaceAll("&nbsp;", "");
        return htmlStr.trim(); //返回文本字符串
    }


    private void setFullScreen(boolean bFull) {
        // While in picture-in-picture, layout is left untouched, and so is the fullScreen flag.
        if (isPIP()) {
            return;
        }
        fullScreen = bFull;
        if (bFull) {
            alivc_title_back_small.setVisibility(View.VISIBLE);

            if (null != playerView) {
                playerView.tipsView.setIsFull(true);
            }
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            int screenHeight = DensityUtils.getScreenHeight(mContext);
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
            layoutParams1.topMargin = DensityUtils.getScreenWidth(mContext) *(screenWidth / screenHeight);
            liveBottomLL.setLayoutParams(layoutParams1);

            if (!readApp.isDarkMode) {
                liveBottomLL.setBackgroundColor(Color.BLACK);
            }
            if (useBottomLayout) {
                if (liveBottomLL != null) {
                    // A view can have only one parent. The channel list must leave the bottom bar
                    // before it is added to the full-screen image layout.
                    liveBottomLL.removeView(bottomChannelRecyclerView);
                }
                if (bottomImgLayout != null) {
                    bottomImgLayout.addView(bottomChannelRecyclerView);
                }
                bottomChannelRecyclerView.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams bottomLittleLayoutParams = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
                bottomLittleLayoutParams.leftMargin = DensityUtils.dip2px(mContext, 60);
                channelBottomAdapter.setItemMargin(DensityUtils.dip2px(mContext, 40));
                bottomChannelRecyclerView.setLayoutParams(bottomLittleLayoutParams);
                if (channelBottomAdapter != null) {
                    channelBottomAdapter.setFullScreen(true);
                }
                channelBottomAdapter.notifyDataSetChanged();
                if (null != playerView) {
                    playerView.getmControlView().setFullScreenMode(true);
                }
            } else {
                if (channelRecyclerView != null) {
                    int screenHeight2 = DensityUtils.getScreenHeight(mContext);
                    ViewGroup.LayoutParams channelRecyclerLayoutParams = channelRecyclerView.getLayoutParams();
                    // In full screen the side channel list spans the screen height less 60 dp.
                    channelRecyclerLayoutParams.height = screenHeight2 - DensityUtils.dip2px(mContext, 60);
                    channelRecyclerView.setLayoutParams(channelRecyclerLayoutParams);
                }
                if (!channelHidden) {
                    channelRecyclerView.setVisibility(View.GONE);
                }

                if (channelAdapter != null) {
                    channelAdapter.setFullScreen(true);
                }
                if (null != playerView) {
                    playerView.getmControlView().setFullScreenMode(true);
                }
            }


        } else {
            // 恢复到非全屏时隐藏top

            alivc_error_back_small.setVisibility(View.GONE);
            alivc_title_back_small.setVisibility(View.GONE);

            if (null != playerView) {
                if (null != playerView.tipsView) {
                    playerView.tipsView.setIsFull(false);
                }
            }
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            int screenHeight = DensityUtils.getScreenHeight(mContext);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
            // This is the 16:9 player height. A 1080 px width gives 1080/16 = 67 in integer
            // division, then 67*9 = 603.
            layoutParams2.topMargin = DensityUtils.getScreenWidth(mContext) /16*9;
            liveBottomLL.setLayoutParams(layoutParams2);
            if (!readApp.isDarkMode) {
                liveBottomLL.setBackgroundColor(Color.WHITE);
            }

            if (useBottomLayout) {
                if (bottomImgLayout != null) {
                    bottomImgLayout.removeAllViews();
                }
                if (liveBottomLL != null) {
                    // On return from full screen, a RecyclerView already at index 0 is removed
                    // first, so the list is not inserted twice and is not added while it still has
                    // a parent.
                    View firstItem = liveBottomLL.getChildAt(0);
                    if (firstItem != null) {
                        if (firstItem instanceof RecyclerView) {
                            liveBottomLL.removeViewAt(0);
                        }
                    }
                    liveBottomLL.addView(bottomChannelRecyclerView, 0);
                }

                ViewGroup.MarginLayoutParams bottomLittleLayoutParams = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
                bottomLittleLayoutParams.leftMargin = DensityUtils.dip2px(mContext, 10);
                bottomChannelRecyclerView.setLayoutParams(bottomLittleLayoutParams);

                channelBottomAdapter.setItemMargin(DensityUtils.dip2px(mContext, 10));
                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                channelBottomAdapter.notifyDataSetChanged();
                if (null != channelBottomAdapter) {
                    channelBottomAdapter.setFullScreen(false);
                }

                if (null != playerView && playerView.getmControlView() != null) {
                    playerView.getmControlView().setFullScreenMode(false);
                }
            } else {
                if (null != channelAdapter) {
                    channelAdapter.setFullScreen(false);
                }
                if (null != playerView && playerView.getmControlView() != null) {
                    playerView.getmControlView().setFullScreenMode(false);
                }
                channelRecyclerView.setVisibility(View.VISIBLE);
            }

            if (channelRecyclerView != null) {
                ViewGroup.LayoutParams channelRecyclerLayoutParams = channelRecyclerView.getLayoutParams();
                // The channel list fits under the 16:9 player area. With a 1080 px width that is
                // 603 px minus 90 dp.
                channelRecyclerLayoutParams.height = DensityUtils.getScreenWidth(mContext) /16*9 - DensityUtils.dip2px(mContext, 90);
                channelRecyclerView.setLayoutParams(channelRecyclerLayoutParams);
            }

        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player_parent_layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        player_parent_layout.setLayoutParams(layoutParams);


        if (playerView != null) {
            // 全屏播放时
            seeListItemDetailFooter.setVisibility(bFull ? View.GONE : View.VISIBLE);
            seeListItemDetailHeader.setVisibility(bFull ? View.GONE : View.VISIBLE);
            vLivingContent.setVisibility(bFull ? View.GONE : View.VISIBLE);
            rlLiveTopInfo.setVisibility(bFull ? View.GONE : View.VISIBLE);
            layout_des.setVisibility(View.GONE);
            flViewpagerDetailFragmentContent.setVisibility(bFull ? View.GONE : View.VISIBLE);

            if (!readApp.isDarkMode) {
                layoutLivingContent.setBackgroundColor(bFull ? Color.BLACK : Color.WHITE);
                see_list_item_detail_lay.setBackgroundColor(bFull ? Color.BLACK : Color.WHITE);
                player_parent_layout.setBackgroundColor(Color.BLACK);
            }

            if (bFull) {
                // For liveStatusMode 1 the pay hint is hidden in full screen and shown again when
                // leaving it.
                if (liveStatusMode == 1 && seeListItemDetailTvPay.getVisibility() == View.VISIBLE) {
                    seeListItemDetailTvPay.setVisibility(View.GONE);
                }
                // In full screen the frame takes the screen height as its width and the screen
                // width as its height, so it fills a landscape display.
                ratio_framelayout.setRatio((float) readApp.screenHeight / (float) readApp.screenWidth, readApp.screenHeight);
                ViewGroup.LayoutParams playerParamsVertical = ratio_framelayout.getLayoutParams();
                playerParamsVertical.height = readApp.screenWidth;
                playerParamsVertical.width = readApp.screenHeight;
                ratio_framelayout.setLayoutParams(playerParamsVertical);


                // The fullscreen window flag and hidden system UI are set together. The else
                // branch clears both, so the two must stay paired.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                StatusBarUtils2.hideSystemUI(getWindow().getDecorView());

            } else {
                if (liveStatusMode == 1 && seeListItemDetailTvPay.getVisibility() == View.GONE) {
                    seeListItemDetailTvPay.setVisibility(View.VISIBLE);
                }
                // 1778/1000 is about 16:9, the same ratio used for the small-screen margins above.
                ratio_framelayout.setRatio(1778f/1000, DensityUtils.px2dip(LivingListItemDetailActivity.this, readApp.screenWidth));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerView.changeScreenMode(AliyunScreenMode.Small, false);
                UrlUtils.setStatusBarDarkMode(this, true);
                StatusBarUtils2.showSystemUI(getWindow().getDecorView());
            }
            playerView.updateViewState();
        }

        // This runs after the footer visibility was set above, so the discussion-closed rule wins
        // over the screen-mode default.
        if (discussClosed == 1 && currentIndex2 == 1) {
            seeListItemDetailFooter.setVisibility(View.GONE);
        }
    }


    int currentIndex2;

    boolean useBottomLayout = true;
    boolean fullScreen = false;//全屏，用来判断是不是全屏

    boolean channelHidden = false;
    int currentIndex = 0;
    private int liveStatusMode;
    private boolean isPipPlaying = false;

    /**
     * Calling this again is harmless, because playerView is nulled after the player is destroyed
     * and its views are removed.
     */
    final void releasePlayer()
    {
        if (playerView != null) {
            playerView.onDestroy();
            player_layout.removeAllViewsInLayout();
            playerView = null;
        }
    }

    /**
     * 注册画中画media回调广播
     */
    private void registerMediaReceiver() {
        // 注册画中画操作广播
        mediaControlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // 如果是用来控制画中画播放暂停的广播则执行暂停播放逻辑
                if (playerView != null && ("media_control".equals(action))) {
                    int controlType = intent.getIntExtra("control_type", 0);
                    int type = intent.getIntExtra("type", -1);
                    // Seek broadcasts carry "type" and play/pause broadcasts carry "control_type".
                    // The -1 default therefore means this is not a seek.
                    if (type != -1) {
                        long currentPosition = playerView.mCurrentPosition;
                        if (type == 11) {
                            // 点击快退后
                            int backwardTime = 15 * 1000;
                            // Seeking back from 10000 ms gives -5000, which is clamped to 0.
                            // Seeking forward has no upper clamp here.
                            currentPosition = currentPosition - backwardTime;
                            currentPosition = currentPosition < 0 ? 0 : currentPosition;
                            playerView.seekTo((int) currentPosition);
                        } else if (type == 22) {
                            // 点击快进后
                            int forwardTime = 15 * 1000;
                            currentPosition = currentPosition + forwardTime;
                            playerView.seekTo((int) currentPosition);
                        }
                        // 更新按钮状态
                        updatePipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                    } else if (controlType == 1 || controlType == 2) {
                        boolean playerStatus = playerView.isPlaying();
                        // While isPipPlaying is set, the button replays instead of toggling pause
                        // and start.
                        if (isPipPlaying) {
                            playerView.rePlay();
                        } else {
                            if (playerStatus) {
                                playerView.pause();
                                isFirstLoad = true;
                            } else {
                                playerView.start();
                                isFirstLoad = false;
                            }
                        }
                        // 更新按钮状态
                        updatePipActions(playerStatus ? R.drawable.pip_play_icon : R.drawable.pip_pause_icon, "pause", 2, 2);
                    }
                }
            }
        };
        registerReceiver(mediaControlReceiver, new IntentFilter("media_control"));
        // The normal controls are hidden while the picture-in-picture receiver takes over playback
        // control.
        playerView.getmControlView().hide(ViewAction.HideType.Normal);
        hidePipHintDelayed();
        layoutLivingContent.setVisibility(View.VISIBLE);
    }

    /**
     * 根据条件获取播放地址
     */
    private String getPlayUrl(int currentIndex) {
        String playUrl = "";
        // Status 2 plays the RTMP url. Status 3 uses the playback url only when controlBarHeight
        // is 1. Every other case returns "", so callers must handle an empty url.
        if (liveStreamArray.get(currentIndex).liveLineStatus == 2) {
            playUrl = liveStreamArray.get(currentIndex).getRtmpUrl();
        } else if (liveStreamArray.get(currentIndex).liveLineStatus == 3) {
            if (controlBarHeight == 1) {
                if (liveStreamArray.get(currentIndex).getPlaybackUrl() != null) {
                    playUrl = liveStreamArray.get(this.currentIndex).getPlaybackUrl();
                }
            }
        }
        return playUrl;
    }

    private void hidePipHintDelayed() {
        if (pip_hint != null && pip_hint.getVisibility() == View.VISIBLE) {
            // The hint is hidden 200 ms later. The check skips the view change if the activity has
            // been destroyed or is finishing in the meantime.
            getWindow().peekDecorView().postDelayed(new Runnable() {
                @Override public void run() {
                    if (!isDestroyed() && !isFinishing()) {
                        if (pip_hint != null) pip_hint.setVisibility(View.GONE);
                    }
                }
            }, 200);
        }
    }

    private ShareHelper commentPresenter;//分享

    private String clickCount;

    private String shareLink;

    boolean endedBroadcast = false;
    private boolean ioErrorOccurred = false;

    int zoomState = 0;

    Column column;

    String playUrl = "";

    private String contentHtml = "";
    boolean isDetailLoaded = false;
    private boolean fromGetui = false;
    Bitmap coverBitmap2;

    boolean firstBuffer = true;

    boolean isLandscape = false;

    private boolean isPipReady = false;


    /**
     * 直播 player初始化
     *
     * @param playerCanTouch
     */
    final void initBraviZo(boolean playerCanTouch) {
        //无需重建时不重复初始化
        if (!this.isPipReady && this.playerView != null && this.playerView.isPlaying())
            return;
        Logger2.debug("living", "===initAliPlayer==start");
        // The old player is released before a new one is built, so two players never hold the
        // layout or decoder at once.
        releasePlayer();
        Logger2.debug("living", "===initAliPlayer==end");
        loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));//设置进图色
        if (loading_bar.getVisibility() != View.VISIBLE)
            loading_bar.setVisibility(View.VISIBLE);
        mControlBarCanShow = false;
        // The view is built with the theme colour, the gray-theme flag, the click count and the
        // stream count; with a null stream list the count falls back to 0 rather than throwing.
        playerView = new AliyunVodPlayerView(mContext, LivingListItemDetailActivity.this, dialogColor, themeData.themeGray == 1, clickCount, null, liveStreamArray == null ? 0 : liveStreamArray.size());
        //设置使用播放器
        player_layout.removeAllViews();
        // The layout is emptied first, so after a rebuild it only ever holds the newest player
        // view.
        player_layout.addView(playerView);
        // The stream count is set again after the view is attached, using the same null-to-0 rule
        // as the constructor.
        if (this.playerView != null) {
            playerView.setOnChannelCount(liveStreamArray == null ? 0 : liveStreamArray.size());
        }
        if (player_layout.getVisibility() != View.VISIBLE)
            player_layout.setVisibility(View.VISIBLE);
        playerView.getmControlView().L(playerCanTouch);
        playerView.setControlBarCanShow(false);
        playerView.M0();
        playerView.setShowRightMoreBtn(true);
        playerView.setOnShareClick(new AliyunVodPlayerView.OnShareClickListener() {
            @Override
            public void onShareClick(String shareUri) {
                // This flag is set as soon as any share option is chosen, before the platform is
                // known.
                isReceiverRegistered = true;

                shareUrl = ServerConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + seeLiving.fileId + "_xpg";

                if (livingFragment != null) {
                    livingFragment.loadShareContent();
                } else {
                    String content = seeLiving.content;
                }

                // The share summary is the stored HTML content with its tags removed, so an empty
                // contentHtml yields an empty summary.
                String str = delHTMLTag(contentHtml);

                // Share text priority: an explicit shareContent first, then the fragment's share
                // text, then the item's own content.
                String shareText;
                if (!StringUtils.isEmpty(shareContent)) {
                    //外部指定分享文案
                    shareText = shareContent;
                } else if (livingFragment != null) {
                    shareText = livingFragment.getShareContent();
                } else {
                    shareText = seeLiving.content;
                }

                if ("wechatMoments".equals(shareUri)) {//微信朋友圈
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(WechatMoments.NAME), seeLiving.linkID, column);
                } else if ("wechat".equals(shareUri)) {//微信
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(Wechat.NAME), seeLiving.linkID, column);
                } else if ("qq".equals(shareUri)) {//qq好友
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(QQ.NAME), seeLiving.linkID, column);
                } else if ("sina".equals(shareUri)) {//新浪微博
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(SinaWeibo.NAME), seeLiving.linkID, column);
                } else if ("qzone".equals(shareUri)) {//qq空间
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(QZone.NAME), seeLiving.linkID, column);
                } else if ("message".equals(shareUri)) {//短信
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(ShortMessage.NAME), seeLiving.linkID, column);
                } else if ("email".equals(shareUri)) {//邮件
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(Email.NAME), seeLiving.linkID, column);
                } else if ("copy".equals(shareUri)) {//复制链接
                    // Copy link builds the text locally instead of going through the share helper,
                    // so the prefix and suffix apply only when appShareSwitch is exactly "1".
                    ConfigResponse.appShareBean appShareBean = themeData.configresponse.theme.appShare;

                    String content = seeLiving.title;
                    if (appShareBean != null && "1".equals(appShareBean.appShareSwitch)) {
                        // Blank prefixes and suffixes are skipped, so whitespace-only config
                        // values never reach the copied text.
                        if (!StringUtils.isBlank(appShareBean.titlePrefix)) {
                            content = appShareBean.titlePrefix + content;
                        }
                        if (!StringUtils.isBlank(appShareBean.titleSuffix)) {
                            content = content + appShareBean.titleSuffix;
                        }
                    }

                    // The copied text is the title line followed by the share URL on the next
                    // line.
                    String copyText = content + "\n" + shareUrl;
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("示例资讯", copyText);
                    cm.setPrimaryClip(clipData);
                    ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));

                    // The copy action is reported by hand because it never passes through the
                    // share helper. A missing column is sent as empty id and name strings.
                    AnalyticsTracker.getInstance().trackShareSuccess(2, "复制链接",
                            seeLiving.linkID + "", column != null ? column.getColumnId() + "" : "",
                            column != null ? column.getColumnName() : "",
                            content,
                            shareUrl);
                }

            }
        });
        // Only the list that matches the chosen layout is touched. In bottom mode the list stays
        // hidden while full screen.
        if (useBottomLayout) {
            if (bottomChannelRecyclerView != null) {
                if (!fullScreen) {
                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }
                bottomChannelRecyclerView.setOnClickListener(null);
            }
        } else {
            channelRecyclerView.setVisibility(View.GONE);
            channelRecyclerView.setOnClickListener(null);
        }


        // Setup stops here if the activity is already closing, so listeners are never attached to
        // a player whose screen is gone.
        if (this.playerView == null) return;
        if (isFinishing() || isDestroyed()) return;


        playerView.setVerticalVideo(false);

        // 设置开启屏幕常亮
        playerView.setKeepScreenOn(true);

        // 设置本地缓存
        String cacheFolderPath = DeviceUtils.getCacheDirPath(ReaderApplication.getInstace().getApplicationContext()) + "/video_save_cache";
        playerView.setCacheConfig(true, cacheFolderPath, 3600, 300);
        //设置缩放模式
        playerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        //设置自动播放
        playerView.setAutoPlay(false);
        // getmControlView() may return null here, so it is checked before use.
        if (playerView.getmControlView() != null) {
            playerView.getmControlView().K(false);
        }
        playerView.controlView.f4 = true;

        playerView.setOnPIPClickListener(new ControlView.OnPIPClickListener() {
            @Override
            public void onPIPClick() {
                enterPipMode();
            }
        });

        playerView.getmControlView().setOnScreenLineClickListener(new ControlView.OnScreenLineClickListener() {
            @Override
            public void onScreenLineClick(boolean open) {

                // Opening shows the active channel list and sets the control view flag. Closing
                // clears the flag first and then hides the list.
                if (open) {
                    if (useBottomLayout) {
                        if (bottomChannelRecyclerView != null)
                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                        if (playerView != null && playerView.getmControlView() != null)
                            playerView.getmControlView().channelListShowing = true;
                    } else {
                        if (channelRecyclerView != null)
                            channelRecyclerView.setVisibility(View.VISIBLE);
                        if (playerView != null && playerView.getmControlView() != null)
                            playerView.getmControlView().channelListShowing = true;
                    }
                } else {
                    if (playerView != null && playerView.getmControlView() != null)
                        playerView.getmControlView().channelListShowing = false;
                    if (useBottomLayout) {
                        if (bottomChannelRecyclerView != null)
                            bottomChannelRecyclerView.setVisibility(View.GONE);
                    } else {
                        // In right-side mode the list is hidden only while channelHidden is false.
                        // After an error sets it to true, the list stays on screen.
                        if (!channelHidden && channelRecyclerView != null)
                            channelRecyclerView.setVisibility(View.GONE);
                    }

                }

            }
        });

        playerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Logger2.debug("living", "===onPrepared==");
                // Preparing marks the player as not finished. Completion sets the same flag back
                // to true.
                isPipPlaying = false;
                if (playerView.getPlayerView() != null && playerView.getPlayerView().getVisibility() != View.VISIBLE) {
                    playerView.getPlayerView().setVisibility(View.VISIBLE);
                }

                if (isLandscape) {
                    playerView.pause();
                }

                // If picture-in-picture is already active when playback is ready, the PiP window,
                // the media receiver and the pause action are set up again for the new player.
                if (isPIP()) {
                    enterPipMode();
                    unregisterMediaControlReceiver();
                    registerMediaReceiver();
                    updatePipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                }
            }
        });

        playerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {

            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingEnd() {
                // The spinner is hidden only on the first buffer. Every buffer, first or later, is
                // still reported.
                if (firstBuffer) {
                    //首次缓冲时隐藏菊花
                    loading_bar.setVisibility(View.GONE);
                }
                firstBuffer = false;
                reportVideoEvent("MediaBuffered");
            }


        });
        playerView.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bmp, final int width, final int height) {
                // The snapshot bitmap is kept in a field and shared by both image views through
                // one drawable.
                coverBitmap2 = bmp;

                BitmapDrawable bitmapDrawable = new BitmapDrawable(coverBitmap2);
                videoLineBg.setImageDrawable(bitmapDrawable);
                videoLineBg.setVisibility(View.GONE);
                ivLiveHeader.setImageDrawable(bitmapDrawable);
                ivLiveHeader.setVisibility(View.VISIBLE);

                liveZoom();

                if (loading_bar != null)
                    loading_bar.setVisibility(View.GONE);
            }
        });

        playerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
            @Override
            public void pause() {
                // A pause is reported only when media info exists, so a pause before any media has
                // loaded sends no event.
                if (playerView != null && playerView.getCurrentMediaInfo() != null) {
                    reportVideoEvent("pause");
                }
            }

            @Override
            public void start() {
                reportVideoEvent("play");
            }
        });

        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {

            @Override
            public void onRenderingStart() {
                Logger2.debug("living", "===onRenderingStart==");
                // A late render callback after the activity has closed must not touch its views,
                // so the work is skipped then.
                if (!isDestroyed() && !isFinishing() && mContext != null) {

                    isPaused = true;
                    //准备完成可控播放
                    mControlBarCanShow = true;

                    loading_bar.setVisibility(View.GONE);

                    playerView.setControlBarCanShow(true);
                    // A successful render clears the error flag, so the right-side list can be
                    // hidden again.
                    channelHidden = false;
                    liveStateText.setText("");
                    liveStateText.setVisibility(View.GONE);
                    liveStateText.setOnClickListener(null);

                    if (isDetailLoaded) {
                        playerView.pause();
                    }

                    // For an ended broadcast or a loaded detail, the zoom background shows only
                    // when playUrl is empty. In every other case it is hidden.
                    if (endedBroadcast || isDetailLoaded) {
                        if (playUrl.equals("")) {
                            zoomBg.setVisibility(View.VISIBLE);
                        } else {
                            zoomBg.setVisibility(View.GONE);
                        }
                    } else {
                        zoomBg.setVisibility(View.GONE);
                    }

                    reportVideoEvent("play");
                }
            }
        });


        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                isPipPlaying = true;
                playerView.showReplay();
                reportVideoEvent("ended");
            }
        });


        //设置视频错误事件
        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {

            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger2.debug("living", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                playerView.setControlBarCanShow(true);
                // After an error the channel list is forced visible, unless right-side mode is
                // zoomed, so the user can switch channels.
                channelHidden = true;
                if (useBottomLayout) {
                    if (bottomChannelRecyclerView != null)
                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                } else if (zoomState == 1) {
                    channelRecyclerView.setVisibility(View.GONE);
                } else {
                    channelRecyclerView.setVisibility(View.VISIBLE);
                }
                loading_bar.setVisibility(View.GONE);
                zoomBg.setVisibility(View.GONE);

                liveStateText.setText("");
                liveStateText.setVisibility(View.GONE);
                liveStateText.setOnClickListener(null);


                ErrorCode ecode = errorInfo.getCode();
                String msg = errorInfo.getMsg();
                // An I/O error is detected either by its error code or by the message text, since
                // either one can carry it.
                if (ecode == ErrorCode.ERROR_GENERAL_EIO || !StringUtils.isBlank(msg) && msg.contains("I/O error"))
                    ioErrorOccurred = true;

                reportVideoEvent("error");

            }
        });


        //亮度设置
        playerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
            @Override
            public void onScreenBrightness(int mBrightness) {
                LivingListItemDetailActivity.this.setWindowBrightness(mBrightness * 255 / 100);
                if (playerView != null)
                    playerView.setScreenBrightness(mBrightness);
            }
        });


        //音量大小事件回调
        playerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
            @Override
            public void onVolumeChanged(float percent) {
                // The callback gives a percentage from 0 to 100, while the player takes a
                // fraction. For example, 50 becomes 0.5.
                playerView.setCurrentVolume(percent / 100.0f);
            }
        });


        //显示提示流量对话框
        playerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowNetAlertListener() {
            @Override
            public void onShowNetAlert() {

            }
        });

        //播放器状态回调
        playerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
            @Override
            public void onPositionChanged(long currentPosition) {
            }
        });

        //控制条隐藏显示事件,设置后用于控制层消失的处理
        if (playerView != null && playerView.getmControlView() != null) {
            playerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                @Override
                public void onControlHideShow(boolean show) {
                    Logger2.info("living", "OnControlHideShowListener:" + show);
                    // Visibility is handled inside a catch-all. On any exception it falls back to
                    // the same rules as the "cannot show" branch.
                    try {
                        if (mControlBarCanShow) {

                            if (useBottomLayout) {
                                if (bottomChannelRecyclerView != null) {
                                    if (!fullScreen)
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            } else if (zoomState == 1) {
                                channelRecyclerView.setVisibility(View.GONE);
                            } else {
                                //如果画面全屏就不现实频道列表
                                if (!fullScreen)
                                    channelRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            if (useBottomLayout) {
                                if (bottomChannelRecyclerView != null) {
                                    if (!fullScreen)
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (!channelHidden) {
                                    channelRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (useBottomLayout) {
                            if (bottomChannelRecyclerView != null) {
                                if (!fullScreen)
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!channelHidden) {
                                channelRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }

        //点击频道列表回调方法
        playerView.getmControlView().setOnChannelClickListener(new ControlView.OnChannelClickListener() {
            @Override
            public void onChannelClick(boolean show) {
                Logger2.info("living", "onChannelClick:" + show);
                // Only acts while the control view's child e is visible.
                if (playerView.getmControlView().e.getVisibility() == View.VISIBLE) {
                    if (!useBottomLayout) {
                        if (zoomState == 1) {
                            channelRecyclerView.setVisibility(View.GONE);
                        }
                        if (fullScreen) {
                            if (!channelHidden)
                                channelRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });


        playerView.getmControlView().setMarquee(true);

        playerView.tipsView.setOnBackClickListener(new TipsView.OnBackClickListener(){

            @Override
            public void onBackClick() {
                // Back from full screen only shrinks the player to small mode. Back from small
                // mode leaves the screen, using the push-specific exit when the screen was opened
                // from a push.
                if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                    playerView.changeScreenMode(AliyunScreenMode.Small, false);
                } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }
            }
        });

        //返回键按钮回调方法
        playerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override

            public void onBackClick() {
                if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                    playerView.changeScreenMode(AliyunScreenMode.Small, false);
                } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }

            }
        });
        // Devices above API 25 use one source setter and older devices use the other. Both receive
        // the same URL and title.
        if (Build.VERSION.SDK_INT > 25) {
            setPlaySource(playUrl, seeLiving.title);
        } else {
            setPlaySources(playUrl, seeLiving.title);
        }


    }
    private int columnId;
    TimerTask hideChannelTask;
    private DetailPresenter detailPresenter;

    private boolean isMyComment = false;
    private int page = 0;

    private void initPayPresenter() {
        // The presenter is created and its first loads sent only once; later calls do nothing.
        // fileId must parse as an integer, or Integer.valueOf throws.
        if (payPresenter == null) {
            payPresenter = new ArticlePayUserListPresenter(this);
            payPresenter.loadPayUserList(seeLiving.fileId, page + "");
            payPresenter.loadArticle(Integer.valueOf(seeLiving.fileId), columnId);
        }
    }

    /***
     * 加载直播数据
     */
    private void loadLiveData() {

        // The presenter and screen size are set up once; later calls reuse them and only restart
        // loading.
        if (null == detailPresenter) {
            detailPresenter = new DetailPresenter(this);
            detailPresenter.start();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            detailPresenter.setScreenSize(size);
        }

        // Paging is reset to the first page before every reload.
        detailPresenter.pageIndex = 0;
        detailPresenter.loadLiving(false, seeLiving.linkID, seeLiving.fileId, null);
        // realTimeRefresh is passed as 1 or 0, together with isDesc for the list order.
        detailPresenter.loadLiveList(seeLiving.linkID,0,0,seeLiving.fileId,isDesc,realTimeRefresh?1:0,false);
        detailPresenter.loadLiveChannels(seeLiving.linkID, seeLiving.fileId, null);

    }

    private void initChannelLayout() {
        if (useBottomLayout) {
            // The bottom layout gets a horizontal channel strip and a 5 dp header margin; the
            // other branch uses the vertical side list and a 10 dp margin.
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_bottom_recyclerview,null);
            View viewChild = liveBottomLL.getChildAt(0);
            // Only an existing RecyclerView in slot 0 is removed, so calling this again replaces
            // the bottom list instead of stacking a second one.
            if (viewChild != null && viewChild instanceof RecyclerView) {
                liveBottomLL.removeViewAt(0);
            }
            liveBottomLL.addView(view,0);
            bottomChannelRecyclerView = view.findViewById(R.id.channel_bottom_recyclerView);
            ViewGroup.MarginLayoutParams titleParam = (ViewGroup.MarginLayoutParams) seeListItemDetailHeader.getLayoutParams();
            titleParam.topMargin = DensityUtils.dip2px(mContext, 5.0F);
            seeListItemDetailHeader.setLayoutParams(titleParam);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bottomChannelRecyclerView.setLayoutManager(linearLayoutManager);
            ViewGroup.MarginLayoutParams adapterParam = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
            adapterParam.leftMargin = DensityUtils.dip2px(mContext, 10.0F);
            bottomChannelRecyclerView.setLayoutParams(adapterParam);
            createBottomChannelAdapter();
        } else {
            ViewGroup.MarginLayoutParams titleParam = (ViewGroup.MarginLayoutParams) seeListItemDetailHeader.getLayoutParams();
            titleParam.topMargin = DensityUtils.dip2px(mContext, 10.0F);
            seeListItemDetailHeader.setLayoutParams(titleParam);
            if (bottomChannelRecyclerView != null) {
                // The bottom strip is shown again only outside full screen.
                if (!fullScreen) {
                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            channelRecyclerView.setLayoutManager(linearLayoutManager);
            ViewGroup.LayoutParams channelParam = channelRecyclerView.getLayoutParams();
            // The height is a 16:9 area over the screen width minus 90 dp; a 1080 px wide screen
            // gives 1080/16*9 = 603 px before the dp amount is subtracted. Integer division
            // truncates before the multiply.
            channelParam.height = DensityUtils.getScreenWidth(mContext)/16*9 - DensityUtils.dip2px(mContext,90.0F);
            channelRecyclerView.setLayoutParams(channelParam);
            createChannelAdapter();
        }
    }
    @Override
    protected void initData2(Bundle extras) {
        extrasBundle = extras;
        column = (Column) extras.getSerializable("Column");

        seeLiving = (SeeLiving) extras.getSerializable("seeLiving");

        // An empty SeeLiving is used when none is passed, so later field reads do not hit a null
        // object.
        if (seeLiving == null) {
            seeLiving = new SeeLiving();
        }

        Intent intent = getIntent();
        /***设置id参数**/
        try {
            if (extras.containsKey("column_id")) {
                columnId = extras.getInt("column_id");
            }
            String windowUrl = intent.getStringExtra("magic_window_id");
            // The literal text "null" and an empty value are ignored; otherwise the extra replaces
            // both linkID and fileId.
            if (windowUrl != null && !windowUrl.equalsIgnoreCase("null") && windowUrl.length() > 0) {
                seeLiving.linkID = windowUrl;
                seeLiving.fileId = windowUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isMyComment = extras.getBoolean("isMyComment");
        fromGetui = extras.getBoolean("isFromGeTui");
        columnFullName = extras.getString("columnFullName");
        playUrl = extras.getString("liveVidoUrl");
        // Missing values fall back to 0 for discussClosed and "" for share_pic.
        discussClosed = extras.getInt("discussClosed",0);
        shareContent = extras.getString("share_pic", "");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.special_living);
    }

    /***
     * 点击直播状态时显示频道列表，5秒后再隐藏
     */
    final void bindLiveStateClick() {
        liveStateText.setVisibility(View.VISIBLE);
        liveStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelRecyclerView != null) {
                    channelRecyclerView.setVisibility(View.VISIBLE);
                }

                if (bottomChannelRecyclerView != null) {
                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }

                // The task cancels its own timer and nulls both fields after the first run, so the
                // 5000 ms period never repeats; the next click starts a fresh timer.
                hideChannelTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Visibility changes must run on the UI thread, while TimerTask.run
                        // executes on the timer's own background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The channel lists are hidden only while channelHidden is false;
                                // with it true the lists stay visible after the delay.
                                if (!channelHidden) {

                                    if (channelRecyclerView != null) {
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }

                                    String log = "============>" + channelHidden;

                                    if (bottomChannelRecyclerView != null) {
                                        bottomChannelRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                        refreshTimer.cancel();
                        refreshTimer = null;
                        hideChannelTask.cancel();
                        hideChannelTask = null;
                    }
                };

                // A new timer is started only when none is pending, so repeated clicks within 5
                // seconds do not push the hide back; the newest task object is stored but never
                // scheduled.
                if (refreshTimer == null) {
                    refreshTimer = new Timer();
                    refreshTimer.schedule(hideChannelTask, 5000L, 5000L);
                }
            }
        });
    }

	View pauseOverlayView;

	boolean lineSwitching = false;


	LivingResponseEvent livingEvent = null;//直播详情信息


	String adapterTag;



	/**
	 * Builds the bottom line-list adapter over liveStreamArray and wires its click handler; the
	 * adapter is recreated on each call, so the listener and selected index start fresh.
	 */
	public void createBottomChannelAdapter()
	{

		channelBottomAdapter = new ChannelBottomAdapter(mContext, liveStreamArray);
		channelBottomAdapter.setAdapterTag(adapterTag);

		if (bottomChannelRecyclerView != null)
		{
			bottomChannelRecyclerView.setAdapter(channelBottomAdapter);
		}
		if (fullScreen)
		{
			if (channelBottomAdapter != null)
			{
				channelBottomAdapter.setFullScreen(true);
			}
		}
		else
		{
			if (channelBottomAdapter != null)
			{
				channelBottomAdapter.setFullScreen(false);
			}
		}
		if (bottomChannelRecyclerView != null)
		{
			bottomChannelRecyclerView.setVisibility(View.VISIBLE);
		}
		channelBottomAdapter.setOnChannelClickListener(new ChannelBottomAdapter.BottomChannelClickListener()
		{
			@Override
			public void onChannelClick(final int position)
			{


				// Clicking the line that is already selected does nothing to playback, but the
				// full-screen visibility block further down still runs.
				if (position != currentIndex)
				{
					currentIndex = position;
					// playUrl is taken before the status flags are set, so every branch below sees
					// the URL of the newly chosen line.
					playUrl = getPlayUrl(position);
					channelBottomAdapter.setSelectedIndex(currentIndex);

					zoomBg.setVisibility(View.VISIBLE);
					loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));

					if(loading_bar.getVisibility()!=View.VISIBLE)
					{
						loading_bar.setVisibility(View.VISIBLE);
					}

					// This is always true here because currentIndex was just set to position.
					// Status 4 gives isDetailLoaded, 3 gives endedBroadcast, and 2 clears both.
					// Any other status leaves the flags from the previous line.
					if (position == currentIndex)
					{
						if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 4)
						{
							isDetailLoaded = true;
							endedBroadcast = false;
						}
						else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 3)
						{
							endedBroadcast = true;
							isDetailLoaded = false;
						}
						else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 2)
						{
							isDetailLoaded = false;
							endedBroadcast = false;
						}
					}

					// The branches are checked in order. A paused line (4) wins over an ended one
					// (3), and lineSwitching is only looked at when neither flag is set.
					if (isDetailLoaded)
					{
						if (playerView != null)
						{
							playerView.stop();
						}
						loading_bar.setVisibility(View.GONE);
						zoomBg.setVisibility(View.VISIBLE);
						liveStateText.setText("当前线路已暂停播放，请切换其他线路观看直播");
						bindLiveStateClick();
						if(playerView!=null)
						{
							// Clearing playingUrl makes the player treat the next play call as a
							// new source instead of the same one.
							playerView.playingUrl = "";
						}

					}
					else if (endedBroadcast)
					{

							if(playerView!=null)
							{
								playerView.playingUrl = "";
							}
							zoomBg.setVisibility(View.VISIBLE);
							// Inside this branch playerView is null, so the inner non-null check
							// never passes and initBraviZo(true) is what runs when a URL is
							// present.
							if (playerView == null)
							{
								if (!TextUtils.isEmpty(playUrl))
								{
									liveStateText.setText("");
									liveStateText.setVisibility(View.GONE);
									liveStateText.setOnClickListener(null);
									if(loading_bar.getVisibility()!=View.VISIBLE)
									{
										loading_bar.setVisibility(View.VISIBLE);
									}
									if (playerView != null)
									{

										if (zoomState == 1)
										{
											playerView.removeOverlayView(playerView.tipsView);
											playerView.removeOverlayView(pauseOverlayView);
											playerView.addOverlayView(pauseOverlayView);
										}
										playerView.startPlay(playUrl, livingEvent.liveTitle);

									}
									else
									{
										initBraviZo(true);
									}
								}
								else
								{
									//缺少播放地址，显示播放错误
									loading_bar.setVisibility(View.GONE);
									liveStateText.setText("播放错误");
									bindLiveStateClick();
									setBackVS();
									releasePlayer();
									// With no URL, tapping the background shows the bottom list
									// again and schedules it to hide after 5 seconds.
									zoomBg.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											bottomChannelRecyclerView
													.setVisibility(View.VISIBLE);

											hideChannelTask = new TimerTask()
											{
												@Override
												public void run()
												{

													// TimerTask runs on the Timer's thread, so view
													// changes are posted back to the UI thread.
													runOnUiThread(new Runnable()
													{
														@Override
														public void run()
														{
															bottomChannelRecyclerView.setVisibility(View.GONE);
														}
													});
													//关闭定时器
													refreshTimer.cancel();
													// The timer is cancelled and nulled after the first
													// run, so the 5000 ms period never fires a second
													// time. This null is also the signal that lets a
													// later tap schedule a new hide.
													refreshTimer = null;
													hideChannelTask.cancel();
													hideChannelTask = null;
												}
											};


											//如果正在刷新，将不再开启，直到该次隐藏事件执行完毕状态被清空后才能重新开启
											if (refreshTimer == null)
											{
												refreshTimer = new Timer();
												refreshTimer.schedule(hideChannelTask, 5000, 5000);
											}

										}
									});

								}
							}
							else
							{
								playerView.stop();
								loading_bar.setVisibility(View.GONE);
								if (liveStreamArray.get(currentIndex).liveLineStatus ==3)
								{


									// A null playback URL is treated the same as an empty one,
									// which means "播放错误".
									String playbackUrl = liveStreamArray.get(currentIndex).getPlaybackUrl()==null?"":liveStreamArray.get(currentIndex).getPlaybackUrl();
									if (playbackUrl.equals(""))
									{
										liveStateText.setText("播放错误");
										bindLiveStateClick();
										setBackVS();
										releasePlayer();
									}

									else
									{
										liveStateText.setText("");
										liveStateText.setVisibility(View.GONE);
										liveStateText.setVisibility(View.GONE);
										liveStateText.setOnClickListener(null);
										if(loading_bar.getVisibility()!=View.VISIBLE)
										{
											loading_bar.setVisibility(View.VISIBLE);
										}
										// playerView is known to be non-null in this else branch,
										// so the initBraviZo fallback below is not reached from
										// here.
										if (playerView != null)
										{
											if (zoomState == 1)
											{
												playerView.removeOverlayView(playerView.tipsView);
												playerView.removeOverlayView(pauseOverlayView);
												playerView.addOverlayView(pauseOverlayView);
											}
											playerView.startPlay(playbackUrl, livingEvent.liveTitle);

										} else
										{
											// Playback URLs that contain ".mp4" start the player
											// with true, and anything else starts it with false.
											if(playbackUrl.contains(".mp4"))
											{
												initBraviZo(true);
											}
											else
												initBraviZo(false);

										}
									}
								}
								else
								{
									liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
									bindLiveStateClick();

								}


							}

					}
					else if (lineSwitching)
					{
						if (playerView != null)
						{
							zoomBg.setVisibility(View.VISIBLE);
							if(loading_bar.getVisibility()!=View.VISIBLE)
							{
								loading_bar.setVisibility(View.VISIBLE);
							}

							playerView.playingUrl = "";
							// The message names line one to four from currentIndex 0 to 3. For
							// index 4 or higher the previous text is kept.
							if(currentIndex==0)
								liveStateText.setText("当前直播已删除，将自动切换\n到线路一直播");
							else if(currentIndex==1)
								liveStateText.setText("当前直播已删除，将自动切换\n到线路二直播");
							else if(currentIndex ==2)
								liveStateText.setText("当前直播已删除，将自动切换\n到线路三直播");
							else if(currentIndex==3)
								liveStateText.setText("当前直播已删除，将自动切换\n到线路四直播");

							bindLiveStateClick();
							playerView.stop();
							loading_bar.setVisibility(View.GONE);
							// In zoom state 1 the tips view is removed and pauseOverlayView is
							// re-added, so the overlay sits on top as the last child. The same
							// step appears before every play call.
							if (zoomState == 1)
							{
								playerView.removeOverlayView(playerView.tipsView);
								playerView.removeOverlayView(pauseOverlayView);
								playerView.addOverlayView(pauseOverlayView);
							}
							playerView.startPlay(playUrl, livingEvent.liveTitle);
						}
						else
						{
							initBraviZo(false);
						}
					}
					else
					{

						if(loading_bar.getVisibility()!=View.VISIBLE)
						{
							loading_bar.setVisibility(View.VISIBLE);
						}
						zoomBg.setVisibility(View.VISIBLE);


						// Clearing the text, hiding it and dropping its click listener removes any
						// earlier error or pause prompt before the new line plays.
						liveStateText.setText("");
						liveStateText.setVisibility(View.GONE);
						liveStateText.setOnClickListener(null);
						if (playerView != null)
						{


							if (zoomState == 1)
							{
								playerView.removeOverlayView(playerView.tipsView);
								playerView.removeOverlayView(pauseOverlayView);
								playerView.addOverlayView(pauseOverlayView);
							}
							playerView.startPlay(playUrl, livingEvent.liveTitle);

						}
						else
						{
							initBraviZo(false);
						}


					}

					// This hide task replaces the field on every switch. If refreshTimer is still
					// set, the new task is never scheduled, and the pending one cancels and nulls
					// whichever task the field holds by then.
					hideChannelTask = new TimerTask()
					{
						@Override
						public void run()
						{
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// Even though it is called a hide task, in bottom-layout mode
									// it makes the list visible when not full screen. Only the
									// side list is hidden, and only when it is not already marked
									// hidden.
									if (useBottomLayout)
									{
										if (bottomChannelRecyclerView != null)
										{
											if (!fullScreen)
											{
												bottomChannelRecyclerView.setVisibility(View.VISIBLE);
											}

											bottomChannelRecyclerView.setOnClickListener(null);
										}
									}
									else
									{
										if (!fullScreen)
										{
											if (!channelHidden)
											{
												channelRecyclerView.setVisibility(View.GONE);
												channelRecyclerView.setOnClickListener(null);
											}
										}
									}
								}
							});
							//关闭定时器
							refreshTimer.cancel();
							refreshTimer = null;
							hideChannelTask.cancel();
							hideChannelTask = null;


						}
					};


					//如果正在刷新，将不再开启，直到该次隐藏事件执行完毕状态被清空后才能重新开启
					if (refreshTimer == null)
					{
						refreshTimer = new Timer();
						refreshTimer.schedule(hideChannelTask, 5000, 5000);
					}
				}

				// The full-screen visibility rules run on every click, including a click on the
				// current line. They depend on currentStream, which this handler never updates.
				if(fullScreen)
				{
					if(currentStream!=null&&currentStream.liveLineStatus==3)
					{
						//回放的状态
						if(playUrl.equals(""))
						{
							//播放地址为空
							if(liveStreamArray.size()>1)
							{
								//View底部的显示
								alivc_error_back_small.setVisibility(View.VISIBLE);
								if(bottomChannelRecyclerView!=null)
								{
									bottomChannelRecyclerView.setVisibility(View.VISIBLE);
								}

								if(channelRecyclerView!=null)
								{
									channelRecyclerView.setVisibility(View.VISIBLE);

								}
								if(playerView!=null)
								{
									if(playerView.getmControlView()!=null)
									{
										playerView.getmControlView().channelSwitchEnabled = true;
									}

								}
							}
							else
							{
								//只有一条线路时隐藏除返回按钮之外的所有模块
								alivc_error_back_small.setVisibility(View.VISIBLE);
								if(bottomChannelRecyclerView!=null)
								{
									bottomChannelRecyclerView.setVisibility(View.GONE);
								}
								//右侧侧栏的隐藏
								if(channelRecyclerView!=null&&!channelHidden)
								{
									channelRecyclerView.setVisibility(View.GONE);
								}
								if(playerView!=null)
								{
									if(playerView.getmControlView()!=null)
									{
										playerView.getmControlView().channelSwitchEnabled = false;
									}

								}
							}
						}
						else
						{
							// A playback line with a URL hides only the error back button, and the
							// lists keep their current visibility.
							alivc_error_back_small.setVisibility(View.GONE);
						}
					}
					else
					{
						//非回放状态隐藏线路列表
						if(bottomChannelRecyclerView!=null)
						{
							bottomChannelRecyclerView.setVisibility(View.GONE);
						}
						//右侧侧栏的隐藏
						if(channelRecyclerView!=null&&!channelHidden)
						{
							channelRecyclerView.setVisibility(View.GONE);
						}
						if(playerView!=null)
						{
							if(playerView.getmControlView()!=null)
							{
								playerView.getmControlView().channelSwitchEnabled = false;
							}

						}
					}
				}


			}

		});



	}

    /**
     * Builds the line list adapter and wires line switching. channelAdapter is used unguarded
     * after the null checks, so the checks only cover a failing constructor that cannot happen
     * here.
     */
    public void createChannelAdapter() {
        channelAdapter = new ChannelBottomAdapter(mContext, liveStreamArray);
        channelAdapter.setAdapterTag(adapterTag);
        if (channelRecyclerView != null) {
            channelRecyclerView.setAdapter(channelAdapter);
        }
        if (fullScreen) {
            if (channelAdapter != null) {
                channelAdapter.setFullScreen(true);
            }
        } else {
            if (channelAdapter != null) {
                channelAdapter.setFullScreen(false);
            }
        }
        // Clicking the line already playing does nothing in the first block; only the full screen
        // visibility update below still runs.
        channelAdapter.setOnChannelClickListener(new ChannelBottomAdapter.BottomChannelClickListener() {
            @Override
            public void onChannelClick(int position) {

                if (position != currentIndex){
                    currentIndex = position;
                    // playUrl is set before the status check, so the live branch and the error
                    // branch below see the new line's address.
                    playUrl = getPlayUrl(position);

                    if (channelAdapter != null) {
                        channelAdapter.setSelectedIndex(currentIndex);
                    }

                    zoomBg.setVisibility(View.VISIBLE);
                    loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                    if (loading_bar.getVisibility() != View.VISIBLE)
                        loading_bar.setVisibility(View.VISIBLE);
                    //现在要播放的线路是当前显示的详情，就看当前线路的直播状态

                    if (position == currentIndex)
                        if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 4) {
                            isDetailLoaded = true;
                            endedBroadcast = false;
                        } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 3) {//当前线路默认显示回放录像
                            endedBroadcast = true;
                            isDetailLoaded = false;
                        } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 2) {
                            isDetailLoaded = false;
                            endedBroadcast = false;
                        }



                    // isDetailLoaded is true only for status 4. Clearing playingUrl makes the
                    // player treat the next start as a new address.
                    if (isDetailLoaded) {//直播状态为暂停
                        //显示暂停
                        if (playerView != null) {
                            playerView.pause();
                        }
                        loading_bar.setVisibility(View.GONE);
                        zoomBg.setVisibility(View.VISIBLE);
                        liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                        bindLiveStateClick();
                        if (playerView != null) {
                            playerView.playingUrl = "";
                        }
                    } else if (endedBroadcast) {//现在播放的是回放录像，直播状态为结束
                        if (playerView != null) {
                            //暂停
                            playerView.pause();
                            loading_bar.setVisibility(View.GONE);
                            // This status check repeats the one above; endedBroadcast is set only
                            // together with status 3, so the else message is reached only through
                            // a stale flag.
                            if (liveStreamArray.get(currentIndex).liveLineStatus == 3) {
                                String playbackUrl = "";
                                // A null playback address is treated as empty. Both cases show
                                // "播放错误" and release the player.
                                if (liveStreamArray.get(currentIndex).getPlaybackUrl() == null) {
                                    playbackUrl = "";
                                } else {
                                    playbackUrl = liveStreamArray.get(currentIndex).getPlaybackUrl();
                                }
                                if (playbackUrl.equals("")) {
                                    liveStateText.setText("播放错误");
                                    bindLiveStateClick();
                                    setBackVS();
                                    releasePlayer();
                                } else {
                                    //把暂停界面去掉
                                    liveStateText.setText("");
                                    liveStateText.setVisibility(View.GONE);
                                    liveStateText.setOnClickListener(null);
                                    if (loading_bar.getVisibility() != View.VISIBLE)
                                        loading_bar.setVisibility(View.VISIBLE);

                                    if (playerView != null) {
                                        //替换播放器上的覆盖视图
                                        if (zoomState == 1) {
                                            playerView.removeOverlayView(playerView.coverView);
                                            playerView.removeOverlayView(pauseOverlayView);
                                            playerView.addOverlayView(pauseOverlayView);
                                        }
                                        // livingEvent must be non-null here, because liveTitle is
                                        // read without a check.
                                        playerView.startPlay(playbackUrl, livingEvent.liveTitle);
                                    } else {
                                        boolean isMp4 = false;
                                        // The mp4 flag is taken from a substring match on the
                                        // address, so ".mp4" anywhere in the address counts, query
                                        // string included.
                                        if (playbackUrl.contains(".mp4")) {
                                            isMp4 = true;
                                        }
                                        initBraviZo(isMp4);
                                    }
                                }
                            } else {
                                liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
                                bindLiveStateClick();
                            }
                            // Always clears playingUrl after starting the playback, so a later
                            // click on the same address restarts it rather than being skipped as
                            // already playing.
                            if (playerView != null)
                                playerView.playingUrl = "";
                            zoomBg.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(playUrl)) {
                                liveStateText.setText("");
                                liveStateText.setVisibility(View.GONE);
                                liveStateText.setOnClickListener(null);
                                if (loading_bar.getVisibility() != View.VISIBLE)
                                    loading_bar.setVisibility(View.VISIBLE);
                                if (playerView != null) {
                                    //替换播放器上的覆盖视图
                                    if (zoomState == 1) {
                                        playerView.removeOverlayView(playerView.coverView);
                                        playerView.removeOverlayView(pauseOverlayView);
                                        playerView.addOverlayView(pauseOverlayView);
                                    }
                                    playerView.startPlay(playUrl, livingEvent.liveTitle);
                                } else {
                                    initBraviZo(true);
                                }
                            } else {
                                loading_bar.setVisibility(View.GONE);
                                liveStateText.setText("播放错误");
                                setBackVS();
                                bindLiveStateClick();
                                releasePlayer();
                                zoomBg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //显示全部可替换的线路
                                        channelRecyclerView.setVisibility(View.VISIBLE);
                                        // Hides the list after 5000 ms. The task cancels its own
                                        // timer on the first run, so the 5000 ms period never
                                        // repeats. This task is then replaced by the one built
                                        // below, which runs instead.
                                        hideChannelTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!fullScreen && !channelHidden) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                                refreshTimer.cancel();
                                                refreshTimer = null;
                                                hideChannelTask.cancel();
                                                hideChannelTask = null;
                                            }
                                        };
                                        // A timer already pending keeps its earlier task, so
                                        // repeated taps do not stack hide timers.
                                        if (refreshTimer == null) {
                                            refreshTimer = new Timer();
                                            refreshTimer.schedule(hideChannelTask, 5000, 5000);

                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (playerView != null) {
                            playerView.playingUrl = "";
                        }
                        if (loading_bar.getVisibility() != View.VISIBLE)
                            loading_bar.setVisibility(View.VISIBLE);
                        zoomBg.setVisibility(View.VISIBLE);
                        liveStateText.setText("");
                        liveStateText.setVisibility(View.GONE);
                        liveStateText.setOnClickListener(null);
                        if (playerView != null) {
                            //替换播放器上的覆盖视图
                            if (zoomState == 1) {
                                playerView.removeOverlayView(playerView.coverView);
                                playerView.removeOverlayView(pauseOverlayView);
                                playerView.addOverlayView(pauseOverlayView);
                            }
                            playerView.startPlay(playUrl, livingEvent.liveTitle);
                        } else {
                            initBraviZo(false);
                        }
                    }


                    // After any line switch, the bottom list is shown again after 5 s when not
                    // full screen, or the overlay list is hidden. If refreshTimer is still running
                    // from an earlier switch, this new task is never scheduled and only overwrites
                    // the field.
                    hideChannelTask = new TimerTask() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (useBottomLayout) {
                                        if (bottomChannelRecyclerView != null) {
                                            if (!fullScreen) {
                                                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                            }
                                            bottomChannelRecyclerView.setOnClickListener(null);
                                        }
                                    } else {
                                        if (!fullScreen && !channelHidden) {
                                            channelRecyclerView.setVisibility(View.GONE);
                                            channelRecyclerView.setOnClickListener(null);
                                        }
                                    }
                                }
                            });
                            // These calls run on the timer thread, while refreshTimer is read and
                            // set on the UI thread without synchronization.
                            refreshTimer.cancel();
                            refreshTimer = null;
                            hideChannelTask.cancel();
                            hideChannelTask = null;
                        }
                    };

                    if (refreshTimer == null) {
                        refreshTimer = new Timer();
                        refreshTimer.schedule(hideChannelTask, 5000, 5000);

                    }
                }

                // In full screen, the controls can switch lines only when the line is playback
                // with an empty address and more than one line exists. currentStream is not
                // updated by this click, so it reflects whatever was assigned elsewhere.
                if (fullScreen) {
                    if (currentStream != null && currentStream.liveLineStatus == 3) {//当前播放的就是回放录像
                        //播放地址为空，视为直播错误
                        if (playUrl.equals("")) {//直播错误
                            // A single line leaves nothing to switch to, so the lists are hidden
                            // and switching is turned off even though the error back button is
                            // shown.
                            if (liveStreamArray.size() > 1) {
                                alivc_error_back_small.setVisibility(View.VISIBLE);
                                if (bottomChannelRecyclerView != null) {
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                                if (channelRecyclerView != null) {
                                    channelRecyclerView.setVisibility(View.VISIBLE);
                                }
                                if (playerView != null && playerView.getmControlView() != null) {
                                    playerView.getmControlView().channelSwitchEnabled = true;
                                }
                            } else {
                                alivc_error_back_small.setVisibility(View.VISIBLE);
                                if (bottomChannelRecyclerView != null) {
                                    bottomChannelRecyclerView.setVisibility(View.GONE);
                                }
                                // channelHidden keeps a list that is already hidden from being
                                // touched again.
                                if (channelRecyclerView != null && !channelHidden) {
                                    channelRecyclerView.setVisibility(View.GONE);
                                }
                                if (playerView != null && playerView.getmControlView() != null) {
                                    playerView.getmControlView().channelSwitchEnabled = false;
                                }
                            }
                        } else {//有播放地址，不错误
                            alivc_error_back_small.setVisibility(View.GONE);
                        }
                    } else {
                        if (bottomChannelRecyclerView != null) {
                            bottomChannelRecyclerView.setVisibility(View.GONE);
                        }
                        if (channelRecyclerView != null && !channelHidden) {
                            channelRecyclerView.setVisibility(View.GONE);
                        }
                        if (playerView != null && playerView.getmControlView() != null) {
                            playerView.getmControlView().channelSwitchEnabled = false;
                        }
                    }
                }
            }
        });
    }

    private int currentLineStatus;
    private GradientDrawable dialogLine;
    private GradientDrawable bottomBackground;
    private FragmentListAdapter pagerAdapter;
    private int livingState;
    private String faceUrl = "";
    private View drawingView;
    private int liveShowOrder = 0;

    /**
     * 回收bitmap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.MessageEvent message) {
        // 仅在 Android 5.0 以下回收
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above the handler returns at once, so the drawing cache and cover
            // bitmap are left alone there.
            return;
        }
        if (null == message) {
            return;
        }
        if (null == drawingView) {
            return;
        }
        if (null == coverBitmap) {
            return;
        }
        // The drawing cache is released and disabled before the bitmap is recycled; with caching
        // left on, the view could rebuild a cache on its next draw.
        drawingView.destroyDrawingCache();
        drawingView.setDrawingCacheEnabled(false);

        if (!coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            // The field is cleared only when this call recycles the bitmap; a bitmap that was
            // already recycled stays referenced.
            coverBitmap = null;
        }
        // A toast is shown only when the event carries text, and only after the cleanup above has
        // run.
        if (!StringUtils.isEmpty(message.message)) {
            ToastUtils.show(message.message);
        }
    }

    @Override
    protected void initViews() {
        setProgressVisible(View.VISIBLE);
        commentPresenter = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
        // The reported link id is built by string concatenation, so it is sent as text; seeLiving
        // must already be set here, or this line throws before any view is prepared.
        commentPresenter.setShareInfo(columnFullName, "" + seeLiving.linkID, String.valueOf(0), String.valueOf(3));

        // Start time is held in whole seconds, not milliseconds.
        startTime = System.currentTimeMillis() / 1000;
        int screenW = DensityUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams params1 = zoomContext.getLayoutParams();
        params1.width = screenW / 2;
        zoomContext.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = liveStateText.getLayoutParams();
        // The state text takes the screen width minus 200dp; on a screen narrower than 200dp this
        // width is negative.
        params2.width = screenW - DensityUtils.dip2px(mContext, 200);
        liveStateText.setLayoutParams(params2);
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(ivLiveTopIcon);
        }
        tvLiveTopAppName.setTextColor(dialogColor);
        tvLiveTopAppName.setText("晨光资讯");

        seeListItemIntroductionBtnLiving.setTextColor(dialogColor);
        seeListItemDetailBtnLiving.setTextColor(this.getResources().getColor(R.color.text_color_999));
        seeListItemDetailBtnDiscussing.setTextColor(this.getResources().getColor(R.color.text_color_999));
        tvLiveOrder.setTextColor(BitmapUtils.createColorStateList(this.getResources().getColor(R.color.text_color_999),
                dialogColor, dialogColor, dialogColor));
        // mutate() gives each drawable its own state, so setting the line colour does not also
        // recolour the bottom background or other users of the same resource.
        dialogLine = (GradientDrawable) getResources().getDrawable(R.drawable.line_solid_horizontal).mutate();
        bottomBackground = (GradientDrawable) getResources().getDrawable(R.drawable.line_solid_horizontal).mutate();
        dialogLine.setColor(dialogColor);
        bottomBackground.setColor(readApp.isDarkMode ? getResources().getColor(R.color.card_bg_color_dark) : Color.WHITE);
        dialogLine.setBounds(0, 0, dialogLine.getIntrinsicWidth(),
                dialogLine.getIntrinsicHeight());
        bottomBackground.setBounds(0, 0, bottomBackground.getIntrinsicWidth(),
                bottomBackground.getIntrinsicHeight());

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(dialogColor);
        // The radius is in raw pixels, not dp, so the rounding looks smaller on denser screens.
        shape.setCornerRadius(36);//设置圆角
        btn_startAlert.setBackgroundDrawable(BitmapUtils.createSelector(mContext, shape,
                getResources().getDrawable(R.drawable.shape_live_alert_gray),
                getResources().getDrawable(R.drawable.shape_live_alert_gray),
                getResources().getDrawable(R.drawable.shape_live_alert_gray)));
        // Registration is guarded so that running initViews again cannot subscribe this activity
        // to the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commitCommentPresenterIml = new CommitCommentPresenter(this, this);
        seeListItemDetailHeader.setVisibility(View.GONE);
        ratio_framelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 切换触摸状态，状态为 0 或 1 时保持不变
                if (isShowingComment) {
                    // While a comment is showing, a touch clears the flag only when the line
                    // status is neither 0 nor 1; a touch while no comment shows always sets it.
                    // The listener returns false, so the frame's own touch handling still runs.
                    if (currentLineStatus != 0 && currentLineStatus != 1) {
                        isShowingComment = false;
                    }
                } else {
                    isShowingComment = true;
                }
                return false;
            }

        });

        // The cached placeholder file is used only when the theme names a placeholder image and
        // the file exists on disk; otherwise the bundled holder_31 drawable is used.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/bitmap_md31.png").exists()) {
            placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md31.png"));
        } else {
            placeholderDrawable = (mContext.getResources().getDrawable(R.drawable.holder_31));
        }
        loadLiveData();

    }

    @Override
    public void getArticalPayUserListView(PayCommentBean mPayCommentBean) {
        if (mPayCommentBean != null) {
            // The user row shows only for a successful result with at least one entry, and only
            // the first entry's face is loaded.
            if (mPayCommentBean.getList() != null && mPayCommentBean.getList().size() > 0 && mPayCommentBean.isSuccess()) {
                seeListItemDetailLayUser.setVisibility(View.VISIBLE);
                faceUrl = mPayCommentBean.getList().get(0).getFaceUrl();
                Glide.with(mContext).load(faceUrl).centerCrop().placeholder(R.drawable.sub_normal_icon11).diskCacheStrategy(DiskCacheStrategy.ALL).into(seeListItemDetailIvUser);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(imgRefreshBg);
                }
            } else {
                seeListItemDetailLayUser.setVisibility(View.GONE);
            }

        } else {
            seeListItemDetailLayUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void getArticle(HashMap resultMap) {
        if (resultMap.get("shareClosed") != null) {
            // Every map value is parsed with Integer.valueOf on its string form, so a non-numeric
            // value throws NumberFormatException. A missing key keeps the field's previous value
            // instead of resetting it.
            currentIndex2 = Integer.valueOf(resultMap.get("shareClosed").toString());
        }
        if (resultMap.get("liveShowOrder") != null) {
            liveShowOrder = Integer.valueOf(resultMap.get("liveShowOrder").toString());
        }
        if(resultMap.get("closeTheStory") != null){
            livingState = Integer.valueOf(resultMap.get("closeTheStory").toString());
        }
        if (resultMap.get("discussClosed") != null) {
            discussClosed = Integer.valueOf(resultMap.get("discussClosed").toString());
        }
        if (resultMap.get("sharePic") != null) {
            shareContent = resultMap.get("sharePic").toString();
        }
        // A value of 1 means sharing is closed; the share button is hidden but never shown again
        // here once hidden.
        if (currentIndex2 == 1) {
            seeListItemDetailShare.setVisibility(View.GONE);
        }

        // The global comment switch overrides the per-article setting: when it is on, comments
        // count as closed whatever the map said.
        if (checkCloseAllComment()) {
            discussClosed = 1;
        }
        // INVISIBLE rather than GONE keeps the comment box's space in the footer.
        seeListItemDetailComment.setVisibility(discussClosed == 1 ? View.INVISIBLE : View.VISIBLE);
        if (readApp.isDarkMode) {
            ((GradientDrawable) seeListItemDetailComment.getBackground()).setColor(getResources().getColor(R.color.card_bg_color_dark));
        }
        // The footer is hidden only when both comments and sharing are closed, since each would
        // otherwise still need it.
        if (discussClosed == 1 && currentIndex2 == 1) {
            seeListItemDetailFooter.setVisibility(View.GONE);
        }
        // The adapter is built only on the first article load; later loads only refresh the
        // existing adapter, so the page change listener is added only once.
        if (pagerAdapter == null) {
            // An offscreen limit of 2 keeps two pages on each side alive, so switching tabs does
            // not recreate their fragments.
            viewpagerDetailFragmentContent.setOffscreenPageLimit(2);
            viewpagerDetailFragmentContent.addOnPageChangeListener(this);
            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
            viewpagerDetailFragmentContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        if (introductionFragment != null) {
            introductionFragment.setContent(contentHtml);
        }

    }
    private boolean isMuted = false;
    // 是否有直播过
    private boolean hasLiveStream = false;
    boolean liveStarted = false;


    /**
     * This callback applies the live extra-params response. It rebuilds or patches the held line
     * list, keeps currentIndex pointing at a valid line, and drives the player and notices from
     * the selected line's status.
     */
    @Override
    public void getLiveExtParamsData(LiveExtParamsBean livingResponse) {
        if (livingResponse != null) {
            if (livingResponse.liveStream != null) {
                // controlBarHeight is taken from isPlayBack, not from any layout measurement.
                controlBarHeight = livingResponse.liveStream.isPlayBack;
            }
            // A non-empty message on a stream that is not a photo live marks it as not started
            // ("2"). The check reads liveStream without a null guard, so the message is expected
            // only when liveStream is present.
            if (!StringUtils.isEmpty(livingResponse.msg) && livingResponse.liveStream.isPhotoLive != 1) {
                liveStatus = "2";
            }
            // This branch is taken for a photo live, for a live stream with neither photo nor
            // playback, or when the line array is null or empty. In each case the held state is
            // rebuilt from scratch, setHeaderInfo is called, and the method returns.
            if (livingResponse.liveStream != null && livingResponse.liveStream.isPhotoLive == 1 || livingResponse.liveStream != null && livingResponse.liveStream.isPhotoLive == 0 && livingResponse.liveStream.isPlayBack == 0 || livingResponse.liveStream != null && livingResponse.liveStreamArray == null || livingResponse.liveStream != null && livingResponse.liveStreamArray.size() == 0) {
                hasLiveStream = true;
                LivingResponse.MainEntity.LiveStream liveStream = new LivingResponse.MainEntity.LiveStream();
                liveStream.rtmpUrl = livingResponse.liveStream.getRtmpUrl();
                liveStream.hlsUrl = livingResponse.liveStream.getHlsUrl();
                liveStream.playbackUrl = livingResponse.liveStream.getPlaybackUrl();
                liveStream.streamID = livingResponse.liveStream.getStreamID();
                liveStream.title = livingResponse.liveStream.getTitle();
                liveStream.disabled = livingResponse.liveStream.isDisabled();
                liveStream.pushUrl = livingResponse.liveStream.getPushUrl();
                liveStream.liveLineImage = livingResponse.liveStream.getLiveLineImage();
                livingEvent.liveStream = liveStream;
                ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArrays = new ArrayList<>();
                // This loop reads livingResponse.liveStreamArray.size() unconditionally, so it
                // relies on the array being non-null when this branch runs.
                for (int i = 0; i < livingResponse.liveStreamArray.size(); i++) {
                    LivingResponse.MainEntity.liveStreamArray liveStreamArray = new LivingResponse.MainEntity.liveStreamArray();
                    liveStreamArray.liveLineID = livingResponse.liveStreamArray.get(i).getLiveLineID();
                    liveStreamArray.liveLineSort = livingResponse.liveStreamArray.get(i).getLiveLineSort();
                    liveStreamArray.liveLineName = livingResponse.liveStreamArray.get(i).getLiveLineName();
                    liveStreamArray.playStatus = livingResponse.liveStreamArray.get(i).getPlayStatus();
                    liveStreamArray.rtmpUrl = livingResponse.liveStreamArray.get(i).getRtmpUrl();
                    liveStreamArray.hlsUrl = livingResponse.liveStreamArray.get(i).getHlsUrl();
                    liveStreamArray.playbackUrl = livingResponse.liveStreamArray.get(i).getPlaybackUrl();
                    liveStreamArray.converts = livingResponse.liveStreamArray.get(i).getConverts();
                    liveStreamArray.defaultConvert = livingResponse.liveStreamArray.get(i).getDefaultConvert();
                    liveStreamArray.liveLineStatus = livingResponse.liveStreamArray.get(i).getLiveLineStatus();
                    liveStreamArray.disabled = livingResponse.liveStreamArray.get(i).isDisabled();
                    liveStreamArray.liveLineImage = livingResponse.liveStreamArray.get(i).getLiveLineImage();
                    liveStreamArrays.add(liveStreamArray);
                }
                // A photo live, a line status of 1, or no lines at all gives an empty line list.
                // The lines copied in the loop above are then discarded.
                if (livingResponse.liveStreamArray == null || livingResponse.liveStreamArray.size() == 0 || livingResponse.liveStream.isPhotoLive == 1 ||livingResponse.liveStream.getLiveLineStatus() == 1) {
                    livingEvent.liveStreamArray = new ArrayList<>();
                } else {
                    livingEvent.liveStreamArray = liveStreamArrays;
                }
                // The held list is cleared and refilled rather than replaced, so anything holding
                // a reference to this list sees the new contents.
                liveStreamArray.clear();
                if (livingEvent.liveStreamArray != null) {
                    liveStreamArray.addAll(livingEvent.liveStreamArray);
                }
                setHeaderInfo(livingEvent);
                // A full rebuild always restarts from the first line.
                currentIndex = 0;
                return;
            } else if (livingResponse.liveStream != null && livingResponse.liveStream.isStartLive == 0) { //未开播
                liveStatus = "2";
                return;
            } else {
                // The rebuild is repeated only if an earlier response already went through the
                // first branch (hasLiveStream) and the stream has now started. liveStarted records
                // this transition.
                if (hasLiveStream && (livingResponse.liveStream != null && livingResponse.liveStream.isStartLive == 1)) {
                    LivingResponse.MainEntity.LiveStream liveStream = new LivingResponse.MainEntity.LiveStream();
                    liveStream.rtmpUrl = livingResponse.liveStream.getRtmpUrl();
                    liveStream.hlsUrl = livingResponse.liveStream.getHlsUrl();
                    liveStream.playbackUrl = livingResponse.liveStream.getPlaybackUrl();
                    liveStream.streamID = livingResponse.liveStream.getStreamID();
                    liveStream.title = livingResponse.liveStream.getTitle();
                    liveStream.disabled = livingResponse.liveStream.isDisabled();
                    liveStream.pushUrl = livingResponse.liveStream.getPushUrl();
                    liveStream.liveLineImage = livingResponse.liveStream.getLiveLineImage();
                    livingEvent.liveStream = liveStream;
                    ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArrays = new ArrayList<>();
                    for (int i = 0; i < livingResponse.liveStreamArray.size(); i++) {
                        LivingResponse.MainEntity.liveStreamArray liveStreamArray = new LivingResponse.MainEntity.liveStreamArray();
                        liveStreamArray.liveLineID = livingResponse.liveStreamArray.get(i).getLiveLineID();
                        liveStreamArray.liveLineSort = livingResponse.liveStreamArray.get(i).getLiveLineSort();
                        liveStreamArray.liveLineName = livingResponse.liveStreamArray.get(i).getLiveLineName();
                        liveStreamArray.playStatus = livingResponse.liveStreamArray.get(i).getPlayStatus();
                        liveStreamArray.rtmpUrl = livingResponse.liveStreamArray.get(i).getRtmpUrl();
                        liveStreamArray.hlsUrl = livingResponse.liveStreamArray.get(i).getHlsUrl();
                        liveStreamArray.playbackUrl = livingResponse.liveStreamArray.get(i).getPlaybackUrl();
                        liveStreamArray.converts = livingResponse.liveStreamArray.get(i).getConverts();
                        liveStreamArray.defaultConvert = livingResponse.liveStreamArray.get(i).getDefaultConvert();
                        liveStreamArray.liveLineStatus = livingResponse.liveStreamArray.get(i).getLiveLineStatus();
                        liveStreamArray.disabled = livingResponse.liveStreamArray.get(i).isDisabled();
                        liveStreamArray.liveLineImage = livingResponse.liveStreamArray.get(i).getLiveLineImage();
                        liveStreamArrays.add(liveStreamArray);
                    }
                    if (livingResponse.liveStreamArray == null || livingResponse.liveStreamArray.size() == 0 || livingResponse.liveStream.isPhotoLive == 1 ||livingResponse.liveStream.getLiveLineStatus() == 1) {
                        livingEvent.liveStreamArray = new ArrayList<>();
                    } else {
                        livingEvent.liveStreamArray = liveStreamArrays;
                    }
                    liveStreamArray.clear();
                    if (livingEvent.liveStreamArray != null) {
                        liveStreamArray.addAll(livingEvent.liveStreamArray);
                    }
                    setHeaderInfo(livingEvent);
                    currentIndex = 0;
                    liveStarted = true;
                }
                // Both header images are hidden once the stream is live, so they do not cover the
                // player.
                if (ivLiveHeader.getVisibility() == View.VISIBLE) {
                    ivLiveHeader.setVisibility(View.GONE);
                }
                if (ivLiveHeader0.getVisibility() == View.VISIBLE) {
                    ivLiveHeader0.setVisibility(View.GONE);
                }
                // The stream is paused: the player is stopped, a pause alert with a refresh label
                // is shown, and the method returns early. isMuted stays set until a later response
                // arrives with disabled == false.
                if (livingResponse.liveStream.disabled) { // 直播已暂停
                    isMuted = true;
                    if (playerView != null) {
                        playerView.pause();
                    }
                    btnRefreshStart.setVisibility(View.GONE);
                    tvRefreshAlert.setText(getResources().getString(R.string.special_alert_pause));
                    btnRefreshStart.setText(getResources().getString(R.string.live_click_refresh));
                    layoutLiveRefresh.setVisibility(View.VISIBLE);

                    // The player layout is made INVISIBLE rather than GONE, so it keeps its space
                    // while the refresh alert is shown.
                    if (player_layout.getVisibility() != View.INVISIBLE) {
                        player_layout.setVisibility(View.INVISIBLE);
                    }
                    // isLoading is left true on return, so later code treats the player as waiting
                    // for a reload.
                    isLoading = true;
                    return;
                } else {
                    // After a pause, the held lines are cleared. The next comparison then sees a
                    // size difference and rebuilds every line instead of trusting stale data.
                    if (isMuted) {
                        liveStreamArray.clear();
                    }
                    //直播恢复
                    if (layoutLiveRefresh.getVisibility() == View.VISIBLE && (!fullScreen)) {
                        layoutLiveRefresh.setVisibility(View.GONE);
                        livingEvent.isFromFragmentRefresh = false;
                        layoutLiveRefresh.setVisibility(View.GONE);
                        livingEvent.liveStream.disabled = false;
                        setHeaderInfo(livingEvent);
                    } else {
                        layoutLiveRefresh.setVisibility(View.GONE);
                        livingEvent.liveStream.disabled = false;
                        if (player_layout.getVisibility() == View.INVISIBLE) {
                            player_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    List<LiveExtParamsBean.LiveStreamArrayBean> list = livingResponse.getLiveStreamArray();
                    if (playerView != null) {
                        // The player is told how many lines exist. A null list counts as 0.
                        playerView.setOnChannelCount(list == null ? 0 : list.size());
                    }
                    Boolean isImage = true;
                    // isImage only changes when both lists have the same length. If the lengths
                    // differ, it stays true, and the size checks in the condition further down
                    // report the change instead.
                    if (liveStreamArray.size() == list.size()) { // 相等判断是否改变页面
                        for (int i = 0; i < liveStreamArray.size(); i++) {
                            LivingResponse.MainEntity.liveStreamArray liveStreamArray = this.liveStreamArray.get(i);
                            LiveExtParamsBean.LiveStreamArrayBean liveStreamArray1 = list.get(i);
                            // Any line whose image differs from the held copy marks the page as
                            // changed, even if every other field matches.
                            if(!liveStreamArray.liveLineImage.equals(liveStreamArray1.liveLineImage)){
                                isImage = false;
                            }
                        }
                    }

                    // The size check on liveStreamArray is always true, since a size is never
                    // negative. The real guard is list.size() > 0. The lookups at currentIndex
                    // then assume both lists have an entry at that index.
                    if (liveStreamArray.size() >= 0 &&list.size() > 0 ) {
                       Boolean isPlayStatus = liveStreamArray.get(currentIndex).playStatus == list.get(currentIndex).playStatus;
                        Boolean isRtmpUrl = list.get(currentIndex).getRtmpUrl().equals(liveStreamArray.get(currentIndex).getRtmpUrl());
                        // A null playback URL on either side is treated as "", so null and empty
                        // compare as equal and do not count as a change.
                        Boolean isPlaybackUrl = (list.get(currentIndex).getPlaybackUrl()==null? "":list.get(currentIndex).getPlaybackUrl()).equals(liveStreamArray.get(currentIndex).getPlaybackUrl()==null?"":liveStreamArray.get(currentIndex).getPlaybackUrl());
                        Boolean isliveLineStatus = liveStreamArray.get(currentIndex).getLiveLineStatus() == list.get(currentIndex).getLiveLineStatus();
                        Boolean isLiveLineSort = liveStreamArray.get(currentIndex).getLiveLineSort() == list.get(currentIndex).getLiveLineSort();
                        Boolean isLiveLineStreamArray = liveStreamArray.size() == list.size();
                        // cha repeats isLiveLineStreamArray. Both are true only when the line
                        // count is unchanged.
                        Boolean cha = liveStreamArray.size() == list.size();
                        // The empty branch is intentional: when the selected line and the image
                        // set are unchanged, nothing is redrawn and playback is not restarted. Any
                        // difference falls to the else branch, which rebuilds the line state.
                        if (isImage &&isLiveLineStreamArray&&  cha && (isPlayStatus && isRtmpUrl && isPlaybackUrl && isliveLineStatus && isLiveLineSort)) {
                        } else {
                            // Both header overlays are hidden before the line list is rebuilt, so
                            // a stale header does not sit over the player.
                            ivHeaderTop0.setVisibility(View.GONE);
                            ivHeaderTop.setVisibility(View.GONE);
                            if (liveStreamArray.size() == list.size()) {
                                // jieliuList is the same object as this.liveStreamArray, not a
                                // copy. The setters below change the held entries in place.
                                ArrayList<LivingResponse.MainEntity.liveStreamArray> jieliuList = this.liveStreamArray;
                                for (int i = 0; i < list.size(); i++) {
                                    LiveExtParamsBean.LiveStreamArrayBean liveStreamArray = list.get(i);
                                    // Entries are matched by position, not by ID. The incoming ID
                                    // is numeric, so it is concatenated with "" to compare against
                                    // the stored string ID.
                                    if (jieliuList.get(i).getLiveLineID().equals("" + liveStreamArray.getLiveLineID())) {
                                        jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                        jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                        jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                        jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                        jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                        jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                        jieliuList.get(i).setPlayStatus(liveStreamArray.getPlayStatus());
                                        jieliuList.get(i).setLiveLineSort(liveStreamArray.getLiveLineSort());
                                        if (jieliuList.get(i).getLiveLineStatus() == 4) {
                                            isDetailLoaded = true;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 3) {
                                            endedBroadcast = true;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 2) {
                                            isDetailLoaded = false;
                                            endedBroadcast = false;
                                        }
                                    } else {
                                        jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                        jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                        jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                        jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                        jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                        jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                        jieliuList.get(i).setPlayStatus(liveStreamArray.getPlayStatus());
                                        jieliuList.get(i).setLiveLineSort(liveStreamArray.getLiveLineSort());
                                        // The line at the selected index was replaced by one with
                                        // a different ID, so the selection moves to the next line.
                                        // From the last line it wraps to 0. With 3 lines and
                                        // currentIndex 2, it becomes 0.
                                        if (currentIndex == i) {
                                            if (currentIndex == list.size() - 1) {
                                                currentIndex = 0;
                                            } else {
                                                currentIndex = currentIndex + 1;
                                            }
                                        }
                                    }
                                }
                                if (list.get(currentIndex).getLiveLineStatus() == 4) {
                                    isDetailLoaded = true;
                                    endedBroadcast = false;
                                } else if (list.get(currentIndex).getLiveLineStatus() == 3) {
                                    endedBroadcast = true;
                                    isDetailLoaded = false;
                                } else if (list.get(currentIndex).getLiveLineStatus() == 2) {
                                    isDetailLoaded = false;
                                    endedBroadcast = false;
                                }
                                playUrl = getPlayUrl(currentIndex);
                                // liveStreamArray is reassigned to a new list built from
                                // jieliuList. Adapters that were given the old list object keep
                                // that object.
                                liveStreamArray = new ArrayList<>();
                                liveStreamArray.addAll(jieliuList);
                                if (channelAdapter != null) {
                                    channelAdapter.setSelectedIndex(currentIndex);
                                }
                                if (channelBottomAdapter != null) {
                                    channelBottomAdapter.setSelectedIndex(currentIndex);
                                }
                                if (useBottomLayout) {
                                    if (bottomChannelRecyclerView != null && !fullScreen) {
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!channelHidden) {
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } else if (liveStreamArray.size() > list.size()) { // 如果list比源数据少的情况
                                ArrayList<LivingResponse.MainEntity.liveStreamArray> jieliuList =this.liveStreamArray;
                                int lineNumber = -1;
                                for (int i = 0; i < list.size(); i++) {
                                    LiveExtParamsBean.LiveStreamArrayBean liveStreamArray = list.get(i);
                                    if (jieliuList.get(i).getLiveLineID().equals("" + liveStreamArray.getLiveLineID())) {
                                        jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                        jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                        jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                        jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                        jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                        jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                    } else {
                                        // Only a mismatch at the selected index matters here.
                                        // Mismatches elsewhere are overwritten but do not trigger
                                        // a line switch.
                                        if (currentIndex == i) {
                                            lineNumber = i;
                                        }
                                        jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                        jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                        jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                        jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                        jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                        jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                    }
                                    // In the shrink case the status flags always come from line 0,
                                    // because the selection is about to be reset to 0 below.
                                    if(i ==0 ) {
                                        if (jieliuList.get(i).getLiveLineStatus() == 4) {
                                            isDetailLoaded = true;
                                            endedBroadcast = false;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 3) {
                                            endedBroadcast = true;
                                            isDetailLoaded = false;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 2) {
                                            isDetailLoaded = false;
                                            endedBroadcast = false;
                                        }
                                    }
                                }
                                // Line switching is flagged when the selected line no longer
                                // exists, or when the line at the selected index now has a
                                // different ID. Either way the viewer can no longer stay on the
                                // line they chose.
                                if(currentIndex >= list.size()){
                                    lineSwitching = true;
                                }else {
                                    if(lineNumber!=-1){
                                        lineSwitching = true;
                                    }
                                }
                                // The selection resets to the first line after a shrink, since the
                                // old index may now be past the end of the shorter list.
                                currentIndex = 0;
                                // The surplus count must be taken before the loop, because
                                // removing entries changes liveStreamArray's size while the loop
                                // runs.
                                int a = liveStreamArray.size() - list.size();
                                for (int i = 0; i < a; i++) {
                                    // 删除多出的线路，列表随删除变短，始终删除 list.size() 位置
                                    jieliuList.remove(list.size());
                                }
                                playUrl = getPlayUrl(currentIndex);
                                // The adapters are rebuilt below with this new list, so they read
                                // the trimmed lines rather than the list object they held before.
                                liveStreamArray = new ArrayList<>();
                                liveStreamArray.addAll(jieliuList);
                                // The adapter is recreated rather than notified, because the list
                                // object changed. In full screen the margins are widened to 60dp
                                // and 40dp; otherwise both are 10dp.
                                if (useBottomLayout) {
                                    channelBottomAdapter = new ChannelBottomAdapter(mContext, liveStreamArray);
                                    channelBottomAdapter.setAdapterTag(adapterTag);
                                    bottomChannelRecyclerView.setAdapter(channelBottomAdapter);
                                    if (fullScreen) {
                                        channelBottomAdapter.setFullScreen(true);
                                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
                                        params.leftMargin = DensityUtils.dip2px(mContext, 60);
                                        bottomChannelRecyclerView.setLayoutParams(params);
                                        channelBottomAdapter.setItemMargin(DensityUtils.dip2px(mContext, 40));
                                    } else {
                                        channelBottomAdapter.setFullScreen(false);
                                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
                                        params.leftMargin = DensityUtils.dip2px(mContext, 10);
                                        bottomChannelRecyclerView.setLayoutParams(params);
                                        channelBottomAdapter.setItemMargin(DensityUtils.dip2px(mContext, 10));
                                    }
                                    channelBottomAdapter.setOnChannelClickListener(new ChannelBottomAdapter.BottomChannelClickListener() {
                                        @Override
                                        public void onChannelClick(int index) {
                                            // Tapping the line that is already selected does
                                            // nothing, because only a different index restarts
                                            // playback.
                                            if (index != currentIndex) {
                                                currentIndex = index;
                                                playUrl = getPlayUrl(currentIndex);
                                                if (channelBottomAdapter != null) {
                                                    channelBottomAdapter.setSelectedIndex(currentIndex);
                                                }
                                                zoomBg.setVisibility(View.VISIBLE);
                                                loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                                                if (loading_bar.getVisibility() != View.VISIBLE) {
                                                    loading_bar.setVisibility(View.VISIBLE);
                                                }
                                                // This check is always true here, because
                                                // currentIndex was just set to index. The status
                                                // flags are therefore always refreshed from the
                                                // tapped line.
                                                if (index == currentIndex) {
                                                    if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 4) {
                                                        isDetailLoaded = true;
                                                        endedBroadcast = false;
                                                    } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 3) {
                                                        endedBroadcast = true;
                                                        isDetailLoaded = false;
                                                    } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 2) {
                                                        isDetailLoaded = false;
                                                        endedBroadcast = false;
                                                    }
                                                }
                                                // A pending line switch is completed on the first
                                                // tap: the notice is shown, the player is stopped,
                                                // and the flag and notice are then cleared in the
                                                // same pass.
                                                if(lineSwitching){
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    if (loading_bar.getVisibility() != View.VISIBLE) {
                                                        loading_bar.setVisibility(View.VISIBLE);
                                                    }
                                                    if (playerView != null) {
                                                        playerView.playingUrl = "";
                                                    }
                                                    liveStateText.setText("当前线路已结束，将自动切换到线路一继续播放");
                                                    bindLiveStateClick();
                                                    if(playerView!=null){
                                                        playerView.pause();
                                                    }
                                                    loading_bar.setVisibility(View.GONE);
                                                    // When zoomState is 1, the overlay views are removed
                                                    // and pauseOverlayView is added again before
                                                    // playback starts, so the overlay is not duplicated.
                                                    if (zoomState == 1) {
                                                        playerView.removeOverlayView(playerView.controlView);
                                                        playerView.removeOverlayView(pauseOverlayView);
                                                        playerView.addOverlayView(pauseOverlayView);
                                                    }
                                                    lineSwitching = false;
                                                    liveStateText.setText("");
                                                    liveStateText.setVisibility(View.GONE);
                                                    liveStateText.setOnClickListener(null);
                                                }

                                                // Status 4 (isDetailLoaded) shows the "line paused"
                                                // notice and does not play. Status 3
                                                // (endedBroadcast) plays the playback URL if one
                                                // exists.
                                                if (isDetailLoaded) {
                                                    playerView.pause();
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    loading_bar.setVisibility(View.GONE);
                                                    playerView.playingUrl = "";
                                                    liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                                                    bindLiveStateClick();
                                                } else if (endedBroadcast) {
                                                    if (playerView != null) {
                                                        playerView.pause();
                                                        loading_bar.setVisibility(View.GONE);
                                                        if (liveStreamArray.get(currentIndex).liveLineStatus == 3) {
                                                            String playbackUrl = liveStreamArray.get(currentIndex).getPlaybackUrl() == null ? "" : liveStreamArray.get(currentIndex).getPlaybackUrl();
                                                            if (playbackUrl.equals("")) {
                                                                liveStateText.setText("播放错误");
                                                                setBackVS();
                                                                bindLiveStateClick();
                                                                releasePlayer();
                                                            } else {
                                                                liveStateText.setText("");
                                                                liveStateText.setVisibility(View.GONE);
                                                                liveStateText.setOnClickListener(null);
                                                                if (loading_bar.getVisibility() != View.VISIBLE) {
                                                                    loading_bar.setVisibility(View.VISIBLE);
                                                                }
                                                                if (playerView != null) {
                                                                    if (zoomState == 1) {
                                                                        playerView.removeOverlayView(playerView.controlView);
                                                                        playerView.removeOverlayView(pauseOverlayView);
                                                                        playerView.addOverlayView(pauseOverlayView);
                                                                    }
                                                                    playerView.startPlay(playbackUrl, livingEvent.liveTitle);
                                                                } else {
                                                                    // With no player yet, the player is created, and the
                                                                    // argument is chosen by whether the playback URL
                                                                    // names an .mp4 file.
                                                                    if (playbackUrl.contains(".mp4")) {
                                                                        initBraviZo(true);
                                                                    } else {
                                                                        initBraviZo(false);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
                                                            setBackVS();
                                                            bindLiveStateClick();
                                                        }
                                                        playerView.playingUrl = "";
                                                        zoomBg.setVisibility(View.VISIBLE);
                                                    } else {
                                                        if (!TextUtils.isEmpty(playUrl)) {
                                                            liveStateText.setText("");
                                                            liveStateText.setVisibility(View.GONE);
                                                            liveStateText.setOnClickListener(null);
                                                            if (loading_bar.getVisibility() != View.VISIBLE) {
                                                                loading_bar.setVisibility(View.VISIBLE);
                                                            }
                                                            if (playerView != null) {
                                                                if (zoomState == 1) {
                                                                    playerView.removeOverlayView(playerView.controlView);
                                                                    playerView.removeOverlayView(pauseOverlayView);
                                                                    playerView.addOverlayView(pauseOverlayView);
                                                                }
                                                                playerView.startPlay(playUrl, livingEvent.liveTitle);
                                                            } else {
                                                                initBraviZo(true);
                                                            }
                                                        } else {
                                                            loading_bar.setVisibility(View.GONE);
                                                            liveStateText.setText("播放错误");
                                                            setBackVS();
                                                            bindLiveStateClick();
                                                            releasePlayer();
                                                            // When there is no playable URL, tapping the cover
                                                            // shows the line list. A TimerTask hides the list
                                                            // again after 5000 ms, then cancels itself and
                                                            // clears both fields, so the next tap can schedule a
                                                            // new one.
                                                            zoomBg.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    channelRecyclerView.setVisibility(View.VISIBLE);
                                                                    hideChannelTask = new TimerTask() {
                                                                        @Override
                                                                        public void run() {
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (!channelHidden && !fullScreen) {
                                                                                        channelRecyclerView.setVisibility(View.GONE);
                                                                                    }
                                                                                }
                                                                            });
                                                                            refreshTimer.cancel();
                                                                            refreshTimer = null;
                                                                            hideChannelTask.cancel();
                                                                            hideChannelTask = null;
                                                                        }
                                                                    };
                                                                    // A new timer is only started when none is running,
                                                                    // so repeated taps within 5 seconds do not stack
                                                                    // timers.
                                                                    if (refreshTimer == null) {
                                                                        refreshTimer = new Timer();
                                                                        refreshTimer.schedule(hideChannelTask, 5000L, 5000L);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                } else {
                                                    if (playerView != null) {
                                                        playerView.pause();
                                                    }
                                                    if (loading_bar.getVisibility() != View.VISIBLE) {
                                                        loading_bar.setVisibility(View.VISIBLE);
                                                    }
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    if (useBottomLayout) {
                                                        if (bottomChannelRecyclerView != null && !fullScreen) {
                                                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                        }
                                                    } else {
                                                        if (!channelHidden) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    liveStateText.setText("");
                                                    liveStateText.setVisibility(View.GONE);
                                                    liveStateText.setOnClickListener(null);
                                                    if (zoomState == 1) {
                                                        playerView.removeOverlayView(playerView.controlView);
                                                        playerView.removeOverlayView(pauseOverlayView);
                                                        playerView.addOverlayView(pauseOverlayView);
                                                    }
                                                    playerView.startPlay(playUrl, livingEvent.liveTitle);
                                                }
                                            }
                                            // In full screen, an ended selected stream with no URL
                                            // shows the back button. The line lists and the
                                            // control flag a are enabled only if more than one
                                            // line exists to switch to.
                                            if (fullScreen) {
                                                if (currentStream != null && currentStream.liveLineStatus == 3) {
                                                    if (playUrl.equals("")) {
                                                        if (list.size() > 1) {
                                                            alivc_error_back_small.setVisibility(View.VISIBLE);
                                                            if (bottomChannelRecyclerView != null) {
                                                                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            if (channelRecyclerView != null) {
                                                                channelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            if (playerView != null && playerView.getmControlView() != null) {
                                                                playerView.getmControlView().channelListShowing = true;
                                                            }
                                                        } else {
                                                            alivc_error_back_small.setVisibility(View.VISIBLE);
                                                            if (bottomChannelRecyclerView != null) {
                                                                bottomChannelRecyclerView.setVisibility(View.GONE);
                                                            }
                                                            if (!channelHidden) {
                                                                if (channelRecyclerView != null) {
                                                                    channelRecyclerView.setVisibility(View.GONE);
                                                                }
                                                            }
                                                            if (playerView != null && playerView.getmControlView() != null) {
                                                                playerView.getmControlView().channelListShowing = false;
                                                            }
                                                        }
                                                    } else {
                                                        alivc_error_back_small.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    if (bottomChannelRecyclerView != null) {
                                                        bottomChannelRecyclerView.setVisibility(View.GONE);
                                                    }
                                                    if (!channelHidden) {
                                                        if (channelRecyclerView != null) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    if (playerView != null && playerView.getmControlView() != null) {
                                                        playerView.getmControlView().channelListShowing = false;
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    if (channelBottomAdapter != null) {
                                        channelBottomAdapter.setSelectedIndex(currentIndex);
                                    }
                                } else {
                                    channelAdapter = new ChannelBottomAdapter(mContext, liveStreamArray);
                                    channelAdapter.setAdapterTag(adapterTag);
                                    channelRecyclerView.setAdapter(channelAdapter);
                                    if (fullScreen) {
                                        channelAdapter.setFullScreen(true);
                                    } else {
                                        channelAdapter.setFullScreen(false);
                                    }
                                    // This listener mirrors the bottom-layout listener. Here,
                                    // though, the line-switch case is checked after the paused and
                                    // ended cases, and every player call is null-guarded.
                                    channelAdapter.setOnChannelClickListener(new ChannelBottomAdapter.BottomChannelClickListener() {
                                        @Override
                                        public void onChannelClick(int index) {
                                            if (index != currentIndex) {
                                                currentIndex = index;
                                                playUrl = getPlayUrl(currentIndex);
                                                if (channelAdapter != null) {
                                                    channelAdapter.setSelectedIndex(currentIndex);
                                                }
                                                zoomBg.setVisibility(View.VISIBLE);
                                                loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                                                if (loading_bar.getVisibility() != View.VISIBLE) {
                                                    loading_bar.setVisibility(View.VISIBLE);
                                                }

                                                if (index == currentIndex) {
                                                    if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 4) {
                                                        isDetailLoaded = true;
                                                        endedBroadcast = false;
                                                    } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 3) {
                                                        endedBroadcast = true;
                                                        isDetailLoaded = false;
                                                    } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 2) {
                                                        isDetailLoaded = false;
                                                        endedBroadcast = false;
                                                    }
                                                }

                                                if (isDetailLoaded) {
                                                    if (playerView != null) {
                                                        playerView.pause();
                                                    }
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    loading_bar.setVisibility(View.GONE);
                                                    if (playerView != null) {
                                                        playerView.playingUrl = "";
                                                    }
                                                    liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                                                    bindLiveStateClick();
                                                } else if (endedBroadcast) {
                                                    if (playerView != null) {
                                                        playerView.pause();
                                                    }
                                                    loading_bar.setVisibility(View.GONE);

                                                    if (liveStreamArray.get(currentIndex).liveLineStatus == 3) {
                                                        String playbackUrl = liveStreamArray.get(currentIndex).getPlaybackUrl() == null ? "" : liveStreamArray.get(currentIndex).getPlaybackUrl();
                                                        if (playbackUrl.equals("")) {
                                                            liveStateText.setText("播放错误");
                                                            setBackVS();
                                                            bindLiveStateClick();
                                                            releasePlayer();
                                                        } else {
                                                            if (loading_bar.getVisibility() != View.VISIBLE) {
                                                                loading_bar.setVisibility(View.VISIBLE);
                                                            }
                                                            if (playerView != null) {
                                                                if (zoomState == 1) {
                                                                    playerView.removeOverlayView(playerView.controlView);
                                                                    playerView.removeOverlayView(pauseOverlayView);
                                                                    playerView.addOverlayView(pauseOverlayView);
                                                                }
                                                                playerView.startPlay(playbackUrl, livingEvent.liveTitle);
                                                            } else {
                                                                if (playbackUrl.contains(".mp4")) {
                                                                    initBraviZo(true);
                                                                } else {
                                                                    initBraviZo(false);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
                                                        bindLiveStateClick();
                                                    }
                                                    if (playerView != null) {
                                                        playerView.playingUrl = "";
                                                    }
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                } else if (lineSwitching) {
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    if (loading_bar.getVisibility() != View.VISIBLE) {
                                                        loading_bar.setVisibility(View.VISIBLE);
                                                    }
                                                    if (playerView != null) {
                                                        playerView.playingUrl = "";
                                                    }
                                                    liveStateText.setText("当前线路已结束，将自动切换到线路一继续播放");
                                                    bindLiveStateClick();
                                                    if(playerView!=null){
                                                        playerView.pause();
                                                    }
                                                    loading_bar.setVisibility(View.GONE);
                                                    if (zoomState == 1&&playerView!=null) {
                                                        playerView.removeOverlayView(playerView.controlView);
                                                        playerView.removeOverlayView(pauseOverlayView);
                                                        playerView.addOverlayView(pauseOverlayView);
                                                    }
                                                    if(playerView!=null) {
                                                        playerView.startPlay(playUrl, livingEvent.liveTitle);
                                                    }
                                                } else {
                                                    if (loading_bar.getVisibility() != View.VISIBLE) {
                                                        loading_bar.setVisibility(View.VISIBLE);
                                                    }
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    if (useBottomLayout) {
                                                        if (bottomChannelRecyclerView != null && !fullScreen) {
                                                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                        }
                                                    } else {
                                                        if (!channelHidden) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    liveStateText.setText("");
                                                    liveStateText.setVisibility(View.GONE);
                                                    liveStateText.setOnClickListener(null);
                                                    if (zoomState == 1&&playerView!=null) {
                                                        playerView.removeOverlayView(playerView.controlView);
                                                        playerView.removeOverlayView(pauseOverlayView);
                                                        playerView.addOverlayView(pauseOverlayView);
                                                    }
                                                    if(playerView!=null) {
                                                        playerView.startPlay(playUrl, livingEvent.liveTitle);
                                                    }
                                                }
                                            }
                                            if (fullScreen) {
                                                if (currentStream != null && currentStream.liveLineStatus == 3) {
                                                    if (playUrl.equals("")) {
                                                        if (list.size() > 1) {
                                                            alivc_error_back_small.setVisibility(View.VISIBLE);
                                                            if (bottomChannelRecyclerView != null) {
                                                                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            if (channelRecyclerView != null) {
                                                                channelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            if (playerView != null && playerView.getmControlView() != null) {
                                                                playerView.getmControlView().channelListShowing = true;
                                                            }
                                                        } else {
                                                            alivc_error_back_small.setVisibility(View.VISIBLE);
                                                            if (bottomChannelRecyclerView != null) {
                                                                bottomChannelRecyclerView.setVisibility(View.GONE);
                                                            }
                                                            if (!channelHidden) {
                                                                if (channelRecyclerView != null) {
                                                                    channelRecyclerView.setVisibility(View.GONE);
                                                                }
                                                            }
                                                            if (playerView != null && playerView.getmControlView() != null) {
                                                                playerView.getmControlView().channelListShowing = false;
                                                            }
                                                        }
                                                    } else {
                                                        alivc_error_back_small.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    if (bottomChannelRecyclerView != null) {
                                                        bottomChannelRecyclerView.setVisibility(View.GONE);
                                                    }
                                                    if (!channelHidden) {
                                                        if (channelRecyclerView != null) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    if (playerView != null && playerView.getmControlView() != null) {
                                                        playerView.getmControlView().channelListShowing = false;
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    if (channelAdapter != null) {
                                        channelAdapter.setSelectedIndex(currentIndex);
                                    }
                                }
                                if (useBottomLayout) {
                                    if (bottomChannelRecyclerView != null && !fullScreen) {
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!channelHidden) {
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } else if (liveStreamArray.size() < list.size()) { // 如果list比源数据多的情况
                                ArrayList<LivingResponse.MainEntity.liveStreamArray> jieliuList = this.liveStreamArray;
                                for (int i = 0; i < list.size(); i++) {
                                    LiveExtParamsBean.LiveStreamArrayBean liveStreamArray = list.get(i);
                                        // jieliuList.size() - 1 >= i means position i already
                                        // exists. The list grows during this loop, so the bound is
                                        // read on every pass.
                                        if (jieliuList.size() - 1 >= i) {
                                            if (jieliuList.get(i).getLiveLineID().equals("" + liveStreamArray.getLiveLineID())) {
                                                jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                                jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                                jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                                jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                                jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                                jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                            } else {
                                                jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                                jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                                jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                                jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                                jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                                jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                            }
                                        } else {
                                            LivingResponse.MainEntity.liveStreamArray list1 = new LivingResponse.MainEntity.liveStreamArray();
                                            list1.setLiveLineName(liveStreamArray.getLiveLineName());
                                            list1.setRtmpUrl(liveStreamArray.getRtmpUrl());
                                            list1.setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                            list1.setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                            list1.setLiveLineID("" + liveStreamArray.getLiveLineID());
                                            jieliuList.add(list1);
                                        }

                                    // The status flags follow the line at the current selection,
                                    // which is kept unchanged in the growth case.
                                    if (i == currentIndex) {
                                        if (jieliuList.get(i).getLiveLineStatus() == 4) {
                                            isDetailLoaded = true;
                                            endedBroadcast = false;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 3) {
                                            endedBroadcast = true;
                                            isDetailLoaded = false;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 2) {
                                            isDetailLoaded = false;
                                            endedBroadcast = false;
                                        }
                                    }
                                }
                                playUrl = getPlayUrl(currentIndex);
                                liveStreamArray = new ArrayList<>();
                                liveStreamArray.addAll(jieliuList);
                                // The adapter is recreated through the helpers because
                                // liveStreamArray was replaced by a new list.
                                if (useBottomLayout) {
                                    createBottomChannelAdapter();
                                } else {
                                    createChannelAdapter();
                                }
                                if (useBottomLayout) {
                                    if (bottomChannelRecyclerView != null && !fullScreen) {
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!channelHidden) {
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Tapping the cover reveals the line list. In the side layout it is
                            // shown only when zoomState is not 1. The 5-second task puts the list
                            // back in its resting state and then tears down its own timer.
                            zoomBg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (useBottomLayout) {
                                        if (bottomChannelRecyclerView != null) {
                                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (zoomState == 1) {
                                            channelRecyclerView.setVisibility(View.GONE);
                                        } else {
                                            channelRecyclerView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    hideChannelTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (useBottomLayout) {
                                                        if (bottomChannelRecyclerView != null) {
                                                            if (!fullScreen) {
                                                                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            bottomChannelRecyclerView.setOnClickListener(null);
                                                        }
                                                    } else {
                                                        if (!channelHidden) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                        channelRecyclerView.setOnClickListener(null);
                                                    }
                                                }
                                            });
                                            refreshTimer.cancel();
                                            refreshTimer = null;
                                            hideChannelTask.cancel();
                                            hideChannelTask = null;
                                        }
                                    };
                                    if (refreshTimer == null) {
                                        refreshTimer = new Timer();
                                        refreshTimer.schedule(hideChannelTask, 5000L, 5000L);
                                    }
                                }
                            });

                            // The order matters: line switching wins over paused, which wins over
                            // ended. A switch stops the player and hands off to LiveStateTimerTask
                            // every 3000 ms, which receives the new list.
                            if (lineSwitching) {
                                loading_bar.setVisibility(View.GONE);
                                liveStateText.setText("当前线路已结束，将自动切换到线路一继续播放");
                                bindLiveStateClick();
                                if(playerView!=null) {
                                    playerView.pause();
                                }
                                zoomBg.setVisibility(View.VISIBLE);
                                if (this.playerView != null) {
                                    this.playerView.playingUrl = "";
                                }
                                hideChannelTask = new LiveStateTimerTask(this,list);
                                // The switch task is only scheduled if no timer is running. An
                                // active 5-second hide timer would block it until that timer
                                // clears itself.
                                if (refreshTimer == null) {
                                    refreshTimer = new Timer();
                                    refreshTimer.schedule(hideChannelTask, 3000L, 3000L);
                                }
                            } else if (isDetailLoaded) {
                                loading_bar.setVisibility(View.GONE);
                                liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                                bindLiveStateClick();
                                if(playerView!=null) {
                                    playerView.pause();
                                }
                                zoomBg.setVisibility(View.VISIBLE);
                                if (this.playerView != null) {
                                    this.playerView.playingUrl = "";
                                }
                            } else if (endedBroadcast) {
                                loading_bar.setVisibility(View.GONE);
                                // Status 3 is read from the server list, not the held copy. A
                                // missing playback URL ends in "play error" and the player is
                                // released.
                                if (list.get(currentIndex).getLiveLineStatus() == 3) {
                                    String playbackUrl = list.get(currentIndex).getPlaybackUrl() == null ? "" : list.get(currentIndex).getPlaybackUrl();
                                    if (playbackUrl.equals("")) {
                                        liveStateText.setText("播放错误");
                                        setBackVS();
                                        bindLiveStateClick();
                                        releasePlayer();
                                    } else {
                                        if (loading_bar.getVisibility() != View.VISIBLE) {
                                            loading_bar.setVisibility(View.VISIBLE);
                                        }
                                        if (playerView != null) {
                                            if (zoomState == 1) {
                                                playerView.removeOverlayView(playerView.controlView);
                                                playerView.removeOverlayView(pauseOverlayView);
                                                playerView.addOverlayView(pauseOverlayView);
                                            }
                                            playerView.startPlay(playbackUrl, livingEvent.liveTitle);
                                        } else {
                                            if (playbackUrl.contains(".mp4")) {
                                                initBraviZo(true);
                                            } else {
                                                initBraviZo(false);
                                            }
                                        }
                                    }
                                } else {
                                    liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
                                    bindLiveStateClick();
                                }
                                // In the ended case the player is stopped after the branch above,
                                // whatever that branch did.
                                if (this.playerView != null) {
                                    this.playerView.pause();
                                    this.playerView.playingUrl = "";
                                }
                                zoomBg.setVisibility(View.VISIBLE);
                            } else {
                                liveStateText.setText("");
                                liveStateText.setVisibility(View.GONE);
                                liveStateText.setOnClickListener(null);
                                if (playerView != null) {
                                    loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                                    loading_bar.setVisibility(View.VISIBLE);
                                    if (zoomState == 1) {
                                        playerView.removeOverlayView(playerView.controlView);
                                        playerView.removeOverlayView(pauseOverlayView);
                                        playerView.addOverlayView(pauseOverlayView);
                                    }
                                    zoomBg.setVisibility(View.GONE);
                                    if(playUrl!=null) {
                                        playerView.startPlay(playUrl, livingEvent.liveTitle);
                                    }
                                } else {
                                    initBraviZo(false);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The line count is pushed on every call that reaches the end, including when nothing
        // changed. A null list is reported as 0.
        if(playerView!=null){
            playerView.setOnChannelCount(liveStreamArray!=null?liveStreamArray.size():0);
        }
    }
    private String layoutType;

    private String headerImgUrl;
    private LiveAlertClickListener clickListener;
    private String alertTag;


    /**
     * Builds the tab fragments and tab buttons from the response, then fills a LivingResponseEvent
     * for the header. The content is shown and the progress bar hidden before the null check, so a
     * null response leaves an empty content area.
     */
    @Override
    public void getLivingData(LivingResponse livingResponse, int flag) {
        layoutLivingContent.setVisibility(View.VISIBLE);
        layoutLiving.setVisibility(View.VISIBLE);
        progress_barLayout.setVisibility(View.GONE);

        if (livingResponse != null) {
            if (livingResponse.getMain() != null && livingResponse.getMain().articleInfo != null) {
                //更换直播列表的 布局样式
                adapterTag = livingResponse.getMain().articleInfo.liveLineStyle;
                realTimeRefresh = livingResponse.getMain().articleInfo.realTimeRefresh==1;

                // Line styles "0" and "2" use the top channel bar, while "1" and "3" use the
                // bottom one. Any other value keeps the current setting, which starts as true
                // (bottom).
                if(adapterTag.equals("0")){
                    useBottomLayout = false ;
                }else if (adapterTag.equals("1")){
                    useBottomLayout = true ;
                }else if (adapterTag.equals("2")){
                    useBottomLayout = false ;

                }else if (adapterTag.equals("3")){
                    useBottomLayout = true ;
                }

                //拿到数据后重新设置频道布局
                initChannelLayout();

                //先获取顺序，如果有：1简介；2直播 3评论 按照此顺序进入 有哪个展示哪个 否则都不展示
                channelId = livingResponse.getMain().articleInfo.liveSetDisplayOrder;
                if (!TextUtils.isEmpty(channelId)) {
                    // The display order is a comma list such as "2,1,3", which gives the tabs
                    // live, introduction and comment in that order. The index i is the tab's place
                    // in this string.
                    String arr[] = channelId.split("\\,");
                    fragments.clear();
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i].equals("1")) {
                            introductionFragment = new IntroductionFragment();
                            fragments.add(introductionFragment);
                        } else if (arr[i].equals("2")) {
                            // This records the index within the order string. It is not a count of
                            // fragments added so far.
                            livingPageInPosition = i;
                            livingFragment = new DetailLivingFragment(this);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("seeLiving", seeLiving);
                            if(realTimeRefresh){//倒序实时更新
                                List<LivingResponse.MainEntity> mainEntities= livingResponse.getList();
                                // The reverse happens in place on the response's own list. The
                                // same reversed list is therefore passed to the live fragment and
                                // also kept in this.livingResponse below, and the header data
                                // reads it in reversed order.
                                Collections.reverse(mainEntities);
                                livingResponse.setList(mainEntities);
                            }
                            bundle.putSerializable("livingResponse", livingResponse);
                            bundle.putString("aid", seeLiving.fileId);
                            bundle.putBoolean("realTimeRefresh", realTimeRefresh);
                            // extrasBundle is one shared instance. The keys written here are also
                            // carried into the comment fragment's arguments, because that fragment
                            // receives the same bundle. Integer.valueOf throws if linkID is not a
                            // decimal integer.
                            extrasBundle.putInt("newsid", Integer.valueOf(seeLiving.linkID));
                            extrasBundle.putInt("sourceType", 1);
                            extrasBundle.putInt("articleType", 6);
                            extrasBundle.putString("topic", seeLiving.title);
                            livingFragment.setArguments(bundle);
                            fragments.add(livingFragment);
                        } else if (arr[i].equals("3")) {
                            // When discussion is closed (discussClosed == 1), no comment fragment
                            // is created and commentPageInPosition stays -1.
                            if (discussClosed != 1) {
                                commentPageInPosition = i;
                                // Real-time refresh selects CommentListFragmentNew. Both branches
                                // put the same keys into the shared bundle.
                                if(realTimeRefresh){
                                    commentListFragmentNew = new CommentListFragmentNew(this);
                                    extrasBundle.putBoolean("showSubmitFrame", true);
                                    extrasBundle.putBoolean("isLivingPage", true);
                                    extrasBundle.putBoolean("canReply", false);
                                    extrasBundle.putInt("newsid", Integer.valueOf(seeLiving.linkID));
                                    extrasBundle.putString("livingaid", seeLiving.fileId);
                                    extrasBundle.putInt("sourceType", 1);
                                    extrasBundle.putInt("articleType", 6);
                                    extrasBundle.putString("topic", seeLiving.title);
                                    extrasBundle.putString("columnFullName", columnFullName);
                                    extrasBundle.putBoolean("isLive", true);
                                    extrasBundle.putBoolean("realTimeRefresh", realTimeRefresh);
                                    commentListFragmentNew.setArguments(extrasBundle);
                                    fragments.add(commentListFragmentNew);
                                }else {
                                    commentListFragment = new CommentListFragment();
                                    extrasBundle.putBoolean("showSubmitFrame", true);
                                    extrasBundle.putBoolean("isLivingPage", true);
                                    extrasBundle.putBoolean("canReply", false);
                                    extrasBundle.putInt("newsid", Integer.valueOf(seeLiving.linkID));
                                    extrasBundle.putString("livingaid", seeLiving.fileId);
                                    extrasBundle.putInt("sourceType", 1);
                                    extrasBundle.putInt("articleType", 6);
                                    extrasBundle.putString("topic", seeLiving.title);
                                    extrasBundle.putString("columnFullName", columnFullName);
                                    extrasBundle.putBoolean("isLive", true);
                                    extrasBundle.putBoolean("realTimeRefresh", realTimeRefresh);

                                    commentListFragment.setArguments(extrasBundle);
                                    fragments.add(commentListFragment);
                                }

                            }
                        }
                        // Only the first three entries of the order string get a tab button. Any
                        // later entries still add a fragment but have no button.
                        if (i == 0) {
                            //第一个tab
                            blank_view.setVisibility(View.VISIBLE);
                            seeListItemIntroductionBtnLiving.setVisibility(View.VISIBLE);
                            // The first tab starts highlighted and the other two start plain.
                            setTvLineStyle(true, seeListItemIntroductionBtnLiving);
                            setTvLineStyle(false, seeListItemDetailBtnDiscussing);
                            setTvLineStyle(false, seeListItemDetailBtnLiving);
                            // The order toggle is hidden by default and shown only when the live
                            // feed is the first tab.
                            llLiveOrder.setVisibility(View.GONE);
                            if (arr[i].equals("1")) {
                                seeListItemIntroductionBtnLiving.setText(getResources().getString(R.string.now_introduction));
                            } else if (arr[i].equals("2")) {
                                seeListItemIntroductionBtnLiving.setText(getResources().getString(R.string.now_living));
                                //展示逆序/正序按钮
                                llLiveOrder.setVisibility(View.VISIBLE);
                            } else if (arr[i].equals("3")) {
                                // A first tab holding comments is given a fixed width of 70dp.
                                ViewGroup.LayoutParams lp = seeListItemIntroductionBtnLiving.getLayoutParams();
                                lp.width = DensityUtils.dip2px(mContext,70);
                                seeListItemIntroductionBtnLiving.setLayoutParams(lp);
                                if (discussClosed != 1) {
                                    seeListItemIntroductionBtnLiving.setText(getResources().getString(R.string.discuss_str));
                                } else {
                                    // When the comment tab is first but discussion is closed, both
                                    // the button and its separator are hidden.
                                    blank_view.setVisibility(View.GONE);
                                    seeListItemIntroductionBtnLiving.setVisibility(View.GONE);
                                }
                            }
                        } else if (i == 1) {
                            // The separator after the second button appears only when a third
                            // entry follows. For example, "1,2" hides it and "1,2,3" shows it.
                            if(arr.length<=2){
                                blank_view1.setVisibility(View.GONE);
                            }else {
                                blank_view1.setVisibility(View.VISIBLE);
                            }
                            seeListItemDetailBtnLiving.setVisibility(View.VISIBLE);
                            if (arr[i].equals("1")) {
                                seeListItemDetailBtnLiving.setText(getResources().getString(R.string.now_introduction));
                            } else if (arr[i].equals("2")) {
                                seeListItemDetailBtnLiving.setText(getResources().getString(R.string.now_living));
                            } else if (arr[i].equals("3")) {
                                if (discussClosed != 1) {
                                    seeListItemDetailBtnLiving.setText(getResources().getString(R.string.discuss_str));
                                } else {
                                    blank_view1.setVisibility(View.GONE);
                                    seeListItemDetailBtnLiving.setVisibility(View.GONE);
                                }
                            }
                        } else if (i == 2) {

                            seeListItemDetailBtnDiscussing.setVisibility(View.VISIBLE);
                            if (arr[i].equals("1")) {
                                seeListItemDetailBtnDiscussing.setText(getResources().getString(R.string.now_introduction));
                            } else if (arr[i].equals("2")) {
                                seeListItemDetailBtnDiscussing.setText(getResources().getString(R.string.now_living));
                            } else if (arr[i].equals("3")) {
                                if (discussClosed != 1) {
                                    seeListItemDetailBtnDiscussing.setText(getResources().getString(R.string.discuss_str));
                                } else {
                                    seeListItemDetailBtnDiscussing.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // A reload (the error view's retry) rebuilds the pages of an adapter already set.
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }

            }

           // The stored response is the same object whose list may have been reversed above.
           this.livingResponse = livingResponse ;
           LivingResponseEvent livingResponseEvent = new LivingResponseEvent();
            // A response without main takes the else branch, which sets flag -1 and the "not
            // submitted" title.
            if (livingResponse.getMain() != null) {
                livingResponseEvent.flag = 0;
                livingResponseEvent.liveStatus = livingResponse.getMain().getLiveStatus();
                livingResponseEvent.isRefresh = false;

                if (livingResponse.getMain() != null) {
                    livingResponseEvent.liveStream = livingResponse.getMain().getLiveStream();
                    livingResponseEvent.liveJoinCountShow = livingResponse.getMain().liveJoinCountShow;
                    livingResponseEvent.liveDateStyle = livingResponse.getMain().liveDateStyle;
                    livingResponseEvent.articleInfo = livingResponse.getMain().articleInfo;
                    livingResponseEvent.liveStreamArray = livingResponse.getMain().liveStreamArray;
                    // The list is cleared and refilled rather than replaced, so the adapters keep
                    // pointing at this same list. A null stream array leaves it empty.
                    liveStreamArray.clear();
                    if(livingResponse.getMain().liveStreamArray!=null) {
                        liveStreamArray.addAll(livingResponse.getMain().liveStreamArray);
                    }
                    // Only the adapter for the active layout is notified. The other adapter may
                    // never have been created.
                    if(!useBottomLayout){
                        // 更新顶部的 tabLayout
                        if(channelAdapter!=null){
                            channelAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // 更新底部的 tabLayout
                        if(channelBottomAdapter!=null){
                            channelBottomAdapter.notifyDataSetChanged();
                        }
                    }

                }
                livingResponseEvent.liveTitle = livingResponse.getMain().getContent();
                livingResponseEvent.abstractX = livingResponse.getMain().articleInfo.abstractX;

                // Once layoutType is "2" it is kept, and later responses cannot change it back.
                if (!"2".equals(layoutType)) {
                    layoutType = livingResponse.getMain().topImgType;
                }
                //存下最初的头图地址
                originalHeaderUrl = livingResponse.getMain().topImg169;
                if ("2".equals(layoutType)) {
                    //layoutType(头部样式) 为2时，取 topImg169 图片地址 。其余取之前的数据结构
                    livingResponseEvent.headerImgUrl = livingResponse.getMain().topImg169;
                    headerImgUrl = livingResponseEvent.headerImgUrl;
                } else {
                    // If there are no pictures, the event's headerImgUrl is left untouched, and
                    // the field copies whatever value the event already holds.
                    if (livingResponse.getMain().getAttachments() != null && livingResponse.getMain().getAttachments().getPics() != null && livingResponse.getMain().getAttachments().getPics().size() >= 1) {
                        String url = (String) livingResponse.getMain().getAttachments().getPics().get(0);
                        // A null or empty first picture becomes "".
                        if (url != null && !url.equals("")) {
                            livingResponseEvent.headerImgUrl = url;
                        } else {
                            livingResponseEvent.headerImgUrl = "";
                        }
                    }
                    headerImgUrl = livingResponseEvent.headerImgUrl;
                }
            } else {
                livingResponseEvent.liveTitle = getResources().getString(R.string.live_no_submit);
                livingResponseEvent.publish = 0;
                livingResponseEvent.isRefresh = false;
                livingResponseEvent.flag = -1;
            }

            // The pay presenter is set up before setHeaderInfo uses the event.
            initPayPresenter();
            setHeaderInfo(livingResponseEvent);
        }

    }


    @Override
    protected void initData() {
        // 创建渐变动画
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // This fade-in takes 500 ms.
        fadeInAnimation.setDuration(500); // 动画持续时间500毫秒

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500); // 动画持续时间500毫秒
        // The description is hidden and the arrow deselected only when the fade-out ends. Hiding
        // at the start would cut off the animation.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_live_desc_show.setSelected(false);
                tvLiveDescription.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // fileId must parse as an integer, or these calls throw NumberFormatException.
        commitJifenUserBehavior(Integer.valueOf(seeLiving.fileId));
        markReadStatus(Integer.valueOf(seeLiving.fileId));


        // 初始化页面统计
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            String userId = "";
            Account mAccount = getAccountInfo();
            // The user id stays "" unless the user is logged in and account info is present.
            if (LoginState.isLogin && mAccount != null) {
                userId = String.valueOf(mAccount.getUid());
            }
            String channelCode = "";
            String poClassId = "";
            shareUrl = ServerConfig.getInstance().getBaseUrl() + "/live_detail" + "?newsid=" + seeLiving.fileId + "_xpg";
            analyticsHelper = com.galvovex.pgcm.analytics.NewsAnalytics.getInstance(mContext);
            analyticsHelper.setBaseInfo(userId, channelCode, poClassId, "", seeLiving.fileId+"", StringUtils.isEmpty(shareUrl) ? "" : shareUrl,
                    readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            analyticsHelper.reportComeIn();
        }

        //埋点
        com.galvovex.pgcm.newsdetail.model.ActivityEventModel.getInstance().submitEvent("" + seeLiving.fileId, "0", "0", "0", null);
        // columnId is sent as a string. For example, 12 becomes "12".
        commitDataShowAnalysis(columnFullName, columnId + "", seeLiving.fileId, false, newsTitle, 2);

        // The listener receives the button itself so it can update that button's label and
        // background.
        clickListener = new LiveAlertClickListener(btn_startAlert, alertTag, seeLiving.fileId, seeLiving.linkID, seeLiving.title);
        btn_startAlert.setOnClickListener(clickListener);
        // Posting to the decor view queues this on the UI thread, so the button state is set after
        // initData returns.
        getWindow().getDecorView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When no reminder is stored for this fileId and
                                                // linkID, the button shows the set-reminder label on
                                                // dialogColor. Otherwise it shows the already-set
                                                // label on grey. Both use a corner radius of 36px.
                                                if (!ReminderHelper.hasReminder(mContext, Integer.valueOf(seeLiving.fileId), Integer.valueOf(seeLiving.linkID))) {
                                                    btn_startAlert.setText(getResources().getString(R.string.live_start_alert));
                                                    GradientDrawable drawable = new GradientDrawable();
                                                    drawable.setColor(dialogColor);
                                                    drawable.setCornerRadius(36);
                                                    btn_startAlert.setBackgroundDrawable(BitmapUtils.createSelector(mContext, drawable, getResources().getDrawable(R.drawable.shape_live_alert_gray), getResources().getDrawable(R.drawable.shape_live_alert_gray), getResources().getDrawable(R.drawable.shape_live_alert_gray)));
                                                } else {
                                                    btn_startAlert.setText(getResources().getString(R.string.live_started_alert));
                                                    GradientDrawable drawable = new GradientDrawable();
                                                    drawable.setColor(mContext.getResources().getColor(R.color.text_color_999));
                                                    drawable.setCornerRadius(36);
                                                    btn_startAlert.setBackgroundDrawable(BitmapUtils.createSelector(mContext, drawable, getResources().getDrawable(R.drawable.shape_live_alert_gray), getResources().getDrawable(R.drawable.shape_live_alert_gray), getResources().getDrawable(R.drawable.shape_live_alert_gray)));

                                                }
                                            }
                                        }
        );
    }

    RecyclerView pageRecyclerView;

    boolean channelListShown = true;
    private String shareDesc;
    private String shareAuthor;
    private String shareExtra2;
    private String isHidden;

    /**
     * 截屏分享变量
     */
    //截屏分享-截取高度
    private int cropOffset;
    private MediaProjectionManager projectionManager;



    /**
     * Switches the player between full height and half height with a 300 ms animation; zoomState 0
     * shrinks it and 1 grows it, and the state flips as soon as the animation starts, not when it
     * ends.
     */
    public void liveZoom(){

        // The pause overlay is inflated once and reused on every zoom toggle.
        if(pauseOverlayView==null){
            pauseOverlayView = LayoutInflater.from(mContext).inflate(R.layout.aliplay_pause, null);
        }
        ImageView playVideoView= (ImageView) pauseOverlayView.findViewById(R.id.play_video);
        // In the small view, tapping the overlay toggles play and pause and keeps currentPlayState
        // and the play icon in step with the player.
        pauseOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(playerView.isPlaying()){
                    playerView.pauseWithIcon(R.drawable.alivc_playstate_play);
                    currentPlayState=false;
                    playVideoView.setVisibility(View.VISIBLE);
                }else{
                    playerView.start();
                    currentPlayState=true;
                    playVideoView.setVisibility(View.GONE);
                }
            }
        });
        zoomBg.setVisibility(View.GONE);

        player_layout.setVisibility(View.GONE);

        // The play state is recorded before the player is paused below, so playback can resume
        // when the animation reaches its end size.
        if(playerView!=null){
            if(playerView.isPlaying()){
                currentPlayState=true;
            }else{
                currentPlayState=false;
            }
        }


        if(playerView!=null){
            playerView.pause();
        }


        int screenWidth = DensityUtils.getScreenWidth(mContext);

        // The full height is a 16:9 box at screen width; the integer division runs first, so a
        // width of 1080 gives 1080/16=67, times 9 = 603, not 607.5.
        final int fullHeight = screenWidth/16*9;
        ViewGroup.LayoutParams layoutParams2 = videoLineBg.getLayoutParams();
        // The line background is sized to half the full player, matching the small state.
        layoutParams2.height = (int)(fullHeight * 0.5);
        layoutParams2.width = (int)(screenWidth * 0.5);
        videoLineBg.setLayoutParams(layoutParams2);

        if(zoomState == 0){
            ValueAnimator valueAnimator = ValueAnimator.ofInt(fullHeight,(int)(fullHeight*0.5));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(channelListShown){
                        if(pageRecyclerView !=null && !fullScreen)
                            pageRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        channelRecyclerView.setVisibility(View.GONE);
                    }


                    Integer value = Integer.valueOf(animation.getAnimatedValue() + "");
                    // Within 5 px of the target the cover images are reset, since the animated
                    // integer values may skip the exact end value on some frames.
                    if((value - (int)(fullHeight*0.5))<5){
                        //视频背景恢复默认
                        videoPlayBg.setImageBitmap(coverBitmap2);
                        videoPlayBg.setVisibility(View.GONE);

                        videoPlayFullBg.setVisibility(View.GONE);
                        videoLineBg.setVisibility(View.GONE);
                        videoLineBg.setImageBitmap(null);
                        videoLineBg.setImageBitmap(coverBitmap2);
                    }

                    // This block runs once the animation reaches the half height, and on any later
                    // frames at that size.
                    if(value<=(int)(fullHeight*0.5)){
                        videoLineBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.livebg));
                        ivLiveHeader.setVisibility(View.GONE);
                        if(playerView!=null){

                            // The player's own view h and the overlay are removed first so the
                            // overlay is added only once even when this block runs on several
                            // frames.
                            playerView.removeOverlayView(playerView.controlView);
                            playerView.removeOverlayView(pauseOverlayView);

                            playerView.addOverlayView(pauseOverlayView);


                            if(playerView.isPlaying()){
                                playVideoView.setVisibility(View.VISIBLE);
                            }else{
                                playVideoView.setVisibility(View.GONE);
                            }
                            // A paused player always shows the play icon, overriding the check
                            // above.
                            if(!currentPlayState){
                                playVideoView.setVisibility(View.VISIBLE);
                            }
                        }
                        llLiveZoom.setEnabled(false);
                        // After a broadcast ends the zoom background is always shown; during a
                        // live broadcast it is shown only once the detail has loaded.
                        if(!endedBroadcast){
                            if(isDetailLoaded){
                                zoomBg.setVisibility(View.VISIBLE);
                            }else{
                                zoomBg.setVisibility(View.GONE);
                            }

                        }else{
                            zoomBg.setVisibility(View.VISIBLE);
                        }

                        player_layout.setVisibility(View.VISIBLE);
                        videoPlayBg.setVisibility(View.GONE);
                        if(currentPlayState){
                            playerView.start();
                        }

                        int screenWidth = DensityUtils.getScreenWidth(mContext);
                        ViewGroup.LayoutParams layoutParams3 = liveStateText.getLayoutParams();
                        // The status text width follows the player's scale; at the half height it
                        // is half the screen width.
                        layoutParams3.width = (int)(((float)(value)/(fullHeight)) *screenWidth);
                        liveStateText.setLayoutParams(layoutParams3);
                    }
                    // Any disable above is undone at the end of every frame, so the zoom control
                    // ends up enabled after each frame.
                    llLiveZoom.setEnabled(true);
                    ViewGroup.LayoutParams layoutParams = player_parent_layout.getLayoutParams();
                    layoutParams.height = value;
                    player_parent_layout.setLayoutParams(layoutParams);

                }
            });
            valueAnimator.setTarget(player_parent_layout);
            valueAnimator.setDuration(300).start();
            tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_bottom));
            zoomState = 1;
        }else{
            ValueAnimator valueAnimator = ValueAnimator.ofInt((int)(fullHeight*0.5),fullHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = Integer.valueOf(animation.getAnimatedValue() + "");
                    // Same 5 px tolerance as in the shrink path, here measured against the full
                    // height.
                    if((fullHeight-value)<5){
                        videoPlayBg.setVisibility(View.GONE);

                        videoPlayFullBg.setImageBitmap(coverBitmap2);
                        videoPlayFullBg.setVisibility(View.GONE);
                        videoLineBg.setVisibility(View.GONE);
                        videoLineBg.setImageBitmap(null);
                        videoLineBg.setImageBitmap(coverBitmap2);

                    }
                    if(value>=fullHeight){
                        ivLiveHeader.setVisibility(View.GONE);
                        if(playerView!=null){

                            // Restores the player's own view h and removes the overlay with its
                            // click handler, so taps no longer toggle playback at full size.
                            playerView.removeOverlayView(playerView.controlView);
                            playerView.addOverlayView(playerView.controlView);

                            playerView.removeOverlayView(pauseOverlayView);
                            pauseOverlayView.setOnClickListener(null);

                            if(playerView.isPlaying()){
                                playVideoView.setVisibility(View.VISIBLE);
                            }else{
                                playVideoView.setVisibility(View.GONE);
                            }
                        }
                        if(!endedBroadcast){
                            if(isDetailLoaded){
                                zoomBg.setVisibility(View.VISIBLE);
                            }else{
                                zoomBg.setVisibility(View.GONE);
                            }

                        }else{
                            zoomBg.setVisibility(View.VISIBLE);
                        }
                        videoLineBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.livebg));
                        player_layout.setVisibility(View.VISIBLE);

                        llLiveZoom.setEnabled(false);
                        videoPlayFullBg.setVisibility(View.GONE);

                        if(currentPlayState){
                            playerView.start();
                        }

                        int screenWidth = DensityUtils.getScreenWidth(mContext);
                        ViewGroup.LayoutParams layoutParams3 = liveStateText.getLayoutParams();
                        // At full size the status text leaves 200 dp of the screen width for the
                        // other header items.
                        layoutParams3.width = screenWidth - DensityUtils.dip2px(mContext,200);
                        liveStateText.setLayoutParams(layoutParams3);
                    }


                    llLiveZoom.setEnabled(true);

                    ViewGroup.LayoutParams layoutParams = player_parent_layout.getLayoutParams();
                    layoutParams.height = value;
                    // Width scales with the height to keep the 16:9 ratio; at the full height this
                    // is the whole screen width.
                    layoutParams.width = (int)(((float)(value)/(fullHeight)) *screenWidth);
                    player_parent_layout.setLayoutParams(layoutParams);

                    // With streams present the channel list is shown again; with none it follows
                    // the same rule as the shrink path, hidden in full screen.
                    if(liveStreamArray.size()>0){
                        if(channelListShown){
                            if(pageRecyclerView !=null){
                                pageRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            channelRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(channelListShown){
                            if(pageRecyclerView !=null && !fullScreen)
                                pageRecyclerView.setVisibility(View.VISIBLE);
                        }else{
                            channelRecyclerView.setVisibility(View.GONE);
                        }
                    }

                }
            });
            valueAnimator.setTarget(player_parent_layout);
            valueAnimator.setDuration(300).start();
            zoomState = 0;
            tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_top));
        }




    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 221 is the screen capture permission request; any other result passes
        // through to the superclass only.
        if (requestCode == 221) {
            if (resultCode == Activity.RESULT_OK) {
                if (DeviceUtils.isLollipopOrAbove()) {
                    ToastUtils.show("正在截屏分享，请稍后");
                    // The reader uses the app's recorded screen size and holds at most two images,
                    // and the virtual display below mirrors into its surface.
                    ImageReader imageReader = ImageReader.newInstance(readApp.screenWidth, readApp.screenHeight, PixelFormat.RGBA_8888, 2);
                    MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    mediaProjection.createVirtualDisplay("ScreenCapture", readApp.screenWidth, readApp.screenHeight, getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
                    Handler handler = new Handler();
                    // The capture waits 300 ms so the virtual display has a chance to deliver a
                    // frame; if no image has arrived by then the share is dropped without notice.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Image image = null;
                            Bitmap bitmap = null;
                            if (DeviceUtils.isKitKatOrAbove()) {
                                image = imageReader.acquireLatestImage();
                            }
                            // Returns without sharing when the reader has no frame yet or the
                            // device check fails, so nothing is shared in either case.
                            if (image == null) {
                                return;
                            }
                            if (DeviceUtils.isKitKatOrAbove()) {
                                int width = image.getWidth();
                                int height = image.getHeight();
                                final Image.Plane[] planes = image.getPlanes();
                                final ByteBuffer buffer = planes[0].getBuffer();
                                int pixelStride = planes[0].getPixelStride();
                                int rowStride = planes[0].getRowStride();
                                // Bytes of padding at the end of each row; it is zero when rows
                                // are tightly packed.
                                int rowPadding = rowStride - pixelStride * width;
                                // create bitmap
                                bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(buffer);
                                // Crops off the padding columns so the shared image has exactly
                                // the captured width and height.
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                                image.close();
                                if (bitmap != null) {
                                    // The bottom cropOffset pixels are cut from the capture before
                                    // compression and sharing.
                                    ShareHelper.shareWxMiniProgram(mContext, shareTitle, shareDesc, shareLink, replayUrl, shareAuthor, BitmapUtils.compressForShare(BitmapUtils.cropBitmap(bitmap, height - cropOffset,  true)), shareExtra2, isHidden, column, "" + columnId);
                                }
                            }
                        }
                    }, 300);
                }
            } else {
                // When the user declines capture, the share still goes out with the app icon, or
                // the new share icon if the config asks for it.
                Logger2.debug("share", "拒绝了权限,传默认logo");
                Bitmap defaultBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
                if (readApp.configBean.ShareSetting.isShareImageUseNewShareIcon) defaultBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.new_share_icon);
                ShareHelper.shareWxMiniProgram(mContext, shareTitle, shareDesc, shareLink, replayUrl, shareAuthor, BitmapUtils.compressForShare(defaultBmp), shareExtra2, isHidden, column, "" + columnId);
            }
        }
    }

    /**
     * One handler serves every bound view; each branch is chosen by view id, so a new clickable
     * view needs its id both here and in a branch below.
     */
    @Override
    @OnClick({R.id.see_list_item_detail_back, R.id.see_list_item_detail_btn_living, R.id.see_list_item_detail_btn_discussing, R.id.see_list_item_Introduction_btn_living,R.id.img_live_desc_show,R.id.see_list_item_detail_share
            ,R.id.see_list_item_detail_tv_pay,R.id.see_list_item_detail_comment,R.id.see_list_item_detail_lay_user,R.id.alivc_error_back_small,R.id.alivc_title_back_small,R.id.layout_error,2131297813,R.id.ll_live_zoom,R.id.ll_live_order,R.id.btn_refresh_start})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.see_list_item_detail_back) {
            // An item opened from a push notification closes through fromGetuiFinish() instead of
            // a plain finish().
            if (fromGetui) {
                fromGetuiFinish();
            } else {
                finish();
            }
        } else if (i == R.id.alivc_error_back_small) {
            // Clears the control view's showing flag before the screen mode is checked, so the
            // controls are not treated as visible after leaving full screen.
            if (playerView != null && playerView.getmControlView() != null) {
                playerView.getmControlView().showing = false;
            }
            // In full screen, back only returns to the small player; only from the small player
            // does it close the screen.
            if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                //返回按钮(点击左上角的返回按钮是当前不是竖屏显示返回到竖屏
                playerView.changeScreenMode(AliyunScreenMode.Small, false);
            } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
            }
        } else if (i == R.id.alivc_title_back_small) {
            if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                //返回按钮(点击左上角的返回按钮是当前不是竖屏显示返回到竖屏
                playerView.changeScreenMode(AliyunScreenMode.Small, false);
            } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
            }
        } else if (i==R.id.btn_refresh_start) {
            Logger2.debug(BaseAppCompatActivity.TAG,BaseAppCompatActivity.TAG+",live_refresh:"+"111111");
            try {
                // The refresh button acts only when the device is not on Wi-Fi. It records that
                // the user accepted mobile data, both on this screen and in the shared
                // NetworkState, before rebuilding the header and player.
                if (!NetworkUtils.isWifiConnected(this)){
                    ignoreNetworkWarning = true;
                    NetworkState.getInstance().allowMobilePlay = true;
                    layoutLiveRefresh.setVisibility(View.GONE);
                    setHeaderInfo(livingEvent);
                    // The player is built only for a broadcast that has not ended and whose detail
                    // has not loaded, so a repeated tap does not create a second player.
                    if (!endedBroadcast && !isDetailLoaded) {
                        initBraviZo(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (i == R.id.layout_error) {
            Logger2.debug(BaseAppCompatActivity.TAG,BaseAppCompatActivity.TAG+",live_refresh:"+"000000");
            // Both overlays are hidden and isErrorShown is reset before reloading, so a new
            // failure during loadLiveData() can show the error view again.
            layoutError.setVisibility(View.GONE);
            layoutLiveRefresh.setVisibility(View.GONE);
            isErrorShown = false;
            loadLiveData();
        } else if (i == R.id.see_list_item_Introduction_btn_living) {
            viewpagerDetailFragmentContent.setCurrentItem(0);
            // channelId is a comma-separated list with one entry per tab in tab order (0
            // introduction, 1 live, 2 discussion), for example "1,2,3". With an empty channelId
            // the page still switches, but the tab styling is left untouched.
            if(!TextUtils.isEmpty(channelId)) {
                String[] channelIdList = channelId.split("\\,");
                String dirString = channelIdList[0];
                seeListItemIntroductionBtnLiving.setSelected(true);
                seeListItemDetailBtnLiving.setSelected(false);
                seeListItemDetailBtnDiscussing.setSelected(false);
                setTvLineStyle(true, seeListItemIntroductionBtnLiving);
                setTvLineStyle(false, seeListItemDetailBtnLiving);
                setTvLineStyle(false, seeListItemDetailBtnDiscussing);
                seeListItemDetailBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
                seeListItemDetailBtnDiscussing.setTextColor(getResources().getColor(R.color.text_color_999));
                seeListItemIntroductionBtnLiving.setTextColor(dialogColor);
                // The entry for the selected tab picks the refresh: "2" reloads the live list and
                // "3" reloads comments. "1" does nothing. While realTimeRefresh is on, neither
                // refresh runs.
                if (dirString.equals("2")) {
                    if (livingFragment != null && !realTimeRefresh) {
                        livingFragment.refreshList();
                    }
                } else if (dirString.equals("1")) {
                } else if (dirString.equals("3")) {
                    if(discussClosed!=1){
                        if (!realTimeRefresh) {
                            // Only the old comment fragment is refreshed, and only when no
                            // CommentListFragmentNew exists.
                            if(commentListFragmentNew==null)
                            commentListFragment.refreshComments();
                        }
                    }
                }
                // The sort-order toggle shows only for a tab whose entry is "2", and only when
                // realTimeRefresh is off.
                if (!realTimeRefresh && dirString.equals("2")) {
                    llLiveOrder.setVisibility(View.VISIBLE);
                } else {
                    llLiveOrder.setVisibility(View.GONE);
                }
            }
        } else if (i == R.id.see_list_item_detail_btn_living) {
            viewpagerDetailFragmentContent.setCurrentItem(1);
            if(!TextUtils.isEmpty(channelId)) {
                String[] channelIdList = channelId.split("\\,");
                // Reads the second entry, so channelId must hold at least two entries when this
                // tab is tapped.
                String dirString = channelIdList[1];
                seeListItemIntroductionBtnLiving.setSelected(false);
                seeListItemDetailBtnLiving.setSelected(true);
                seeListItemDetailBtnDiscussing.setSelected(false);
                setTvLineStyle(true, seeListItemDetailBtnLiving);
                setTvLineStyle(false, seeListItemIntroductionBtnLiving);
                setTvLineStyle(false, seeListItemDetailBtnDiscussing);
                seeListItemDetailBtnLiving.setTextColor(dialogColor);
                seeListItemDetailBtnDiscussing.setTextColor(getResources().getColor(R.color.text_color_999));
                seeListItemIntroductionBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
                if (dirString.equals("2")) {
                    if (livingFragment != null && !realTimeRefresh) {
                        livingFragment.refreshList();
                    }
                } else if (dirString.equals("1")) {
                } else if (dirString.equals("3")) {
                    if(discussClosed!=1){
                        if (!realTimeRefresh) {
                            if(commentListFragmentNew==null)
                            commentListFragment.refreshComments();
                        }
                    }
                }
                if (!realTimeRefresh && dirString.equals("2")) {
                    llLiveOrder.setVisibility(View.VISIBLE);
                } else {
                    llLiveOrder.setVisibility(View.GONE);
                }
            }
        } else if (i == R.id.see_list_item_detail_btn_discussing) {
            viewpagerDetailFragmentContent.setCurrentItem(2);
            if(!TextUtils.isEmpty(channelId)) {
                String[] channelIdList = channelId.split("\\,");
                // Reads the third entry, so channelId must hold at least three entries when this
                // tab is tapped.
                String dirString = channelIdList[2];
                seeListItemDetailBtnLiving.setSelected(false);
                seeListItemDetailBtnDiscussing.setSelected(true);
                seeListItemIntroductionBtnLiving.setSelected(false);
                setTvLineStyle(true, seeListItemDetailBtnDiscussing);
                setTvLineStyle(false, seeListItemDetailBtnLiving);
                setTvLineStyle(false, seeListItemIntroductionBtnLiving);
                seeListItemDetailBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
                seeListItemDetailBtnDiscussing.setTextColor(dialogColor);
                seeListItemIntroductionBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
                if (dirString.equals("2")) {
                    if (livingFragment != null&&!realTimeRefresh) {
                        livingFragment.refreshList();
                    }
                } else if (dirString.equals("1")) {
                } else if (dirString.equals("3")) {
                    if (discussClosed != 1) {
                        if(!realTimeRefresh) {
                            if(commentListFragmentNew==null)
                                commentListFragment.refreshComments();

                        }
                    }
                }
                if (!realTimeRefresh && dirString.equals("2")) {
                    llLiveOrder.setVisibility(View.VISIBLE);
                } else {
                    llLiveOrder.setVisibility(View.GONE);
                }
            }

        } else if (i == R.id.img_live_desc_show) {
            if (tvLiveDescription.getVisibility() == View.VISIBLE) {
                // isClickShowLiveDes is cleared before the early returns below, so it records the
                // collapse even if no fade-out animation runs.
                isClickShowLiveDes = false;
                // isDestroyed() is called only where DeviceUtils reports that the check is
                // supported. Either way, collapsing stops here if there is no fade-out animation.
                if (DeviceUtils.isJellyBeanMr1OrAbove()) {
                    if (isDestroyed() || fadeOutAnimation == null) {
                        return;
                    }
                } else {
                    if (fadeOutAnimation == null) {
                        return;
                    }
                }
                tvLiveDescription.clearAnimation();
                tvLiveDescription.startAnimation(fadeOutAnimation);
                // The same HTML text is pushed to both the header and the introduction tab so they
                // stay in step whichever one the user looks at.
                tvLiveDescription.setText(contentHtml);
                if (introductionFragment != null) {
                    introductionFragment.setContent(contentHtml);
                }
                img_live_desc_show.setSelected(false);
                // DetailLivingFragment reads this static flag, so the collapsed state is shared by
                // every instance of that fragment.
                DetailLivingFragment.isDesCollapsed=true;
            } else if (tvLiveDescription.getVisibility() == View.GONE) {
                DetailLivingFragment.isDesCollapsed=false;
                isClickShowLiveDes = true;
                // Text, animation and visibility are applied together in one UI-thread block, so
                // the fade-in starts on a view that already holds the new text.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (introductionFragment != null) {
                            introductionFragment.setContent(contentHtml);
                        }
                        tvLiveDescription.setText(contentHtml);
                        tvLiveDescription.clearAnimation();
                        tvLiveDescription.startAnimation(fadeInAnimation);
                        tvLiveDescription.setVisibility(View.VISIBLE);
                    }
                });
                img_live_desc_show.setSelected(true);
            }
        } else if (i == R.id.ll_live_order) {
            if (livingFragment != null) {
                // isDesc flips between 0 and 1 on each tap; it is changed only when the live list
                // fragment exists.
                isDesc=isDesc==0?1:0;
                livingFragment.setSortOrder(isDesc);
            }
        }else if (i == R.id.see_list_item_detail_share) {
            shareShow();

        }else if (i == R.id.ll_live_zoom){
            // The pause overlay is inflated once and reused on later zoom toggles. Its click
            // listener is set again on every tap so it captures the current play icon.
            if(null==pauseOverlayView){
                pauseOverlayView = LayoutInflater.from(mContext).inflate(R.layout.aliplay_pause,null);
            }

            final ImageView playImage = (ImageView) pauseOverlayView.findViewById(R.id.play_video);
            pauseOverlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Tapping the small player toggles play and pause and keeps
                        // currentPlayState in step, because the zoom animation uses that flag to
                        // decide whether to restart playback.
                        if (playerView.isPlaying()) {
                            playerView.pauseWithIcon(R.drawable.alivc_playstate_play);
                            LivingListItemDetailActivity.this.currentPlayState = false;
                            playImage.setVisibility(View.VISIBLE);
                        } else {
                            playerView.start();
                            LivingListItemDetailActivity.this.currentPlayState = true;
                            playImage.setVisibility(View.GONE);
                        }
                }
            });

            // The player layout is left as it is when the current stream has liveLineStatus 3; for
            // any other status, or with no current stream, it is shown.
            if(null!=currentStream&&currentStream.liveLineStatus==3){

            }else{
                player_layout.setVisibility(View.VISIBLE);
            }
            // Loading and prepared count as playing, so a stream that has not started yet still
            // resumes once the zoom ends.
            if(null!=playerView){
                if(playerView.isLoading()){
                    LivingListItemDetailActivity.this.currentPlayState  = true;
                }else if(playerView.isPrepared()){
                    LivingListItemDetailActivity.this.currentPlayState  = true;
                }else if(playerView.isPlaying()){
                    LivingListItemDetailActivity.this.currentPlayState  = true;
                }else{
                    LivingListItemDetailActivity.this.currentPlayState  = false;
                }
            }

            int width = DensityUtils.getScreenWidth(mContext);
            // The player height assumes 16:9 and uses integer division before multiplying. For
            // example, a width of 1080 gives 1080/16 = 67, and 67*9 = 603, not 607.5.
            final int height =  width/16*9;

            // zoomState 0 means full size and 1 means half size; it changes as soon as the tap is
            // handled, before the animation runs.
            if (zoomState==0){
                // shrink the player to half size
                zoomState=1;
                AnimatorSet set = new AnimatorSet();
                // The bottom area's top margin animates from the full height to half of it, for
                // example from 603 to 301, while the player scales down at the same rate.
                ValueAnimator valueAnimator=ValueAnimator.ofInt(height,(int)(height*0.5));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int currentValue = Integer.parseInt(animation.getAnimatedValue() + "");

                            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
                            marginParams.topMargin=currentValue;
                            liveBottomLL.setLayoutParams(marginParams);


                            if(useBottomLayout){
                                if(null!=bottomChannelRecyclerView&&!fullScreen) {
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }else
                            {
                                // When channelHidden is set, the channel list is left as it is.
                                if(!channelHidden)
                                channelRecyclerView.setVisibility(View.GONE);
                            }

                            int editnum=Integer.valueOf(animation.getAnimatedValue()+"");
                            // Within 5 px of the half height, the cover images are hidden so they
                            // do not show through behind the shrunken player.
                            if(editnum-((int)(height*0.5))<5){
                                videoPlayBg.setImageBitmap(coverBitmap2);
                                videoPlayBg.setVisibility(View.GONE);
                                videoPlayFullBg.setVisibility(View.GONE);
                                videoLineBg.setVisibility(View.GONE);
                                videoLineBg.setImageBitmap(null);
                                videoLineBg.setImageBitmap(coverBitmap2);

                            }
                            // At the end of the shrink, the control overlay is swapped for the
                            // pause overlay. It is removed first so it is never added twice.
                            if(editnum<=(int)(height*0.5)) {
                                videoLineBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.livebg));
                                ivLiveHeader.setVisibility(View.GONE);
                                if(playerView!=null) {
                                    playerView.removeOverlayView(playerView.controlView);
                                    playerView.removeOverlayView(pauseOverlayView);
                                    playerView.addOverlayView(pauseOverlayView);
                                    if (!currentPlayState) {
                                        playImage.setVisibility(View.VISIBLE);
                                    } else {
                                        playImage.setVisibility(View.GONE);
                                    }
                                }
                                // llLiveZoom is disabled while the end state is applied and
                                // enabled again on every frame, including the last one.
                                llLiveZoom.setEnabled(false);
                                player_layout.setVisibility(View.VISIBLE);
                                videoPlayBg.setVisibility(View.GONE);
                                if (currentPlayState)
                                    playerView.start();
                                int width2 = DensityUtils.getScreenWidth(mContext);
                                ViewGroup.LayoutParams marginParams1 = liveStateText.getLayoutParams();
                                // The status text width scales with the player. For example, at
                                // 301 of 603 on a 1080 px screen it is about 539 px.
                                marginParams1.width = (int) (((float)editnum/(float)height)*(float)(width2));
                                liveStateText.setLayoutParams(marginParams1);
                                }
                            llLiveZoom.setEnabled(true);
                            }catch (Exception e) {
                            e.printStackTrace();
                        }
                        }
                });
                // The pivot is the top-right corner, so the half-size player stays pinned to the
                // top right.
                player_parent_video_layout.setPivotX(width);
                player_parent_video_layout.setPivotY(0);
                ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(player_parent_video_layout, "scaleX", 1f, 0.5f);
                objectAnimatorScaleX.setDuration(300);
                objectAnimatorScaleX.start();
                ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(player_parent_video_layout, "scaleY", 1f, 0.5f);
                objectAnimatorScaleY.setDuration(300);
                objectAnimatorScaleY.start();
                // The set's 300 ms duration and decelerate interpolator apply to all three
                // animators, replacing the timing of the scale animators started above.
                set.setDuration(300);
                set.setInterpolator(new DecelerateInterpolator());
                set.play(valueAnimator).with(objectAnimatorScaleX).with(objectAnimatorScaleY);
                set.start();
                tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_bottom));
            }else {
                // restore the player to full size
                zoomState=0;
                AnimatorSet set = new AnimatorSet();
                // Reverse of the shrink: the margin grows from half the height back to the full
                // height, for example from 301 to 603.
                ValueAnimator valueAnimator = ValueAnimator.ofInt((int) (height * 0.5), height);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = Integer.parseInt(animation.getAnimatedValue() + "");

                        ViewGroup.MarginLayoutParams marginParams2 = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
                        marginParams2.topMargin = currentValue;
                        liveBottomLL.setLayoutParams(marginParams2);


                        int editnum = Integer.valueOf(animation.getAnimatedValue() + "");
                        // Only on the final frame is the control overlay restored and the pause
                        // overlay dropped. Clearing the pause overlay's listener stops taps on it
                        // from toggling playback after the restore.
                        if (editnum >= height) {
                            ivLiveHeader.setVisibility(View.GONE);
                            if (playerView != null) {
                                playerView.removeOverlayView(playerView.controlView);
                                playerView.addOverlayView(playerView.controlView);
                                playerView.removeOverlayView(pauseOverlayView);
                                pauseOverlayView.setOnClickListener(null);
                            }
                            player_layout.setVisibility(View.VISIBLE);
                            llLiveZoom.setEnabled(false);
                            if(currentPlayState)
                            playerView.start();
                            int width2 = DensityUtils.getScreenWidth(mContext);
                            ViewGroup.LayoutParams marginParams1 = liveStateText.getLayoutParams();
                            // At full size, the status text width is the screen width minus 200
                            // dp.
                            marginParams1.width = width2 - DensityUtils.dip2px(mContext, 200f);
                            liveStateText.setLayoutParams(marginParams1);


                        }
                        llLiveZoom.setEnabled(true);
                        // After the restore, the channel list shows whenever there are streams.
                        // With none, the bottom layout shows only outside full screen, and the top
                        // list is hidden unless channelHidden is set.
                        if(liveStreamArray.size()>0){
                            if(useBottomLayout) {
                                if(null!=bottomChannelRecyclerView) {
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }else {
                                channelRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(useBottomLayout) {
                                if(null!=bottomChannelRecyclerView&&!fullScreen) {
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }else{
                                if(!channelHidden)
                                channelRecyclerView.setVisibility(View.GONE);
                            }
                        }


                    }
                });
                player_parent_video_layout.setPivotX(width);
                player_parent_video_layout.setPivotY(0);
                ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(player_parent_video_layout, "scaleX", 0.5f, 1f);
                objectAnimatorScaleX.setDuration(300);
                objectAnimatorScaleX.start();
                ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(player_parent_video_layout, "scaleY", 0.5f, 1f);
                objectAnimatorScaleY.setDuration(300);
                objectAnimatorScaleY.start();
                set.setDuration(300);
                set.setInterpolator(new DecelerateInterpolator());
                set.play(valueAnimator).with(objectAnimatorScaleX).with(objectAnimatorScaleY);
                set.start();
                tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_top));
            }
        } else if (i == R.id.see_list_item_detail_tv_pay) {
            if(LoginState.isLogin){
                // A logged-in user whose account type is above 0 and who has no mobile number is
                // asked to bind a phone when the config requires it. The pay dialog is still
                // opened right after that.
                if(null!=getAccountInfo()&&getAccountInfo().getuType()>0&&StringUtils.isEmpty(getAccountInfo().getMobile())&& ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone){
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("isBingPhone", true);
                    mBundle.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(this, mContext, mBundle,true);
                }
                showPayDialog();
            }else{
                // A logged-out user is sent to login with flags that bring them back to this
                // detail screen.
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isdetail", true);
                mBundle.putBoolean("isRedirectLogin", true);
                new OneKeyLoginHelper(this, mContext, mBundle);
            }
        }else if (i == R.id.see_list_item_detail_comment) {

            Intent mIntent = new Intent();
            // Checks run in order: a login requirement (skipped when the config allows comments
            // without login), then phone binding, and only then the comment dialog.
            if(!LoginState.isLogin&&!readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                new OneKeyLoginHelper(this, mContext, null);
            } else if (null!= getAccountInfo()&&getAccountInfo().getuType()>0&&StringUtils.isEmpty(getAccountInfo().getMobile())&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isBingPhone", true);
                mBundle.putBoolean("isChangePhone", false);
                new OneKeyLoginHelper(this, mContext, mBundle,true);
            }else {
                showCommentComit(false);
                if (mMyBottomSheetDialog!=null){
                    mMyBottomSheetDialog.showDialog();
                }
            }
        }else if (i == R.id.see_list_item_detail_lay_user) {
            showCommentDialog();
        }
    }
    String  channelId;
    private boolean isErrorShown = false;


    private CommentListFragmentNew commentFragment;
    String pageTypes;
    MaidianPresenter viewStatPresenter;


    private boolean resumeOnReturn = false;

    boolean backVisible = false;
    private boolean newIntentReceived = false;
    private boolean restoreFullScreen = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Full screen exactly when the new orientation is landscape.
        setFullScreen(!(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // API 26 throws if a translucent activity requests a fixed orientation, so there it stays
        // unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // on API 26 a translucent activity keeps an unspecified orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The orientation is requested before super.onCreate so the first layout already uses it.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analyticsHelper.reportLeave();
        }

        // seeLiving is dereferenced here and again below without a null check, so it must be set
        // by the time this activity is destroyed.
        commitDataShowAnalysis(columnFullName, columnId + "", seeLiving.fileId, true, newsTitle, 2);

        if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if(viewStatPresenter==null)
                viewStatPresenter = new MaidianPresenter();
            // Falls back to "0" when seeLiving is null; the event JSON is built by hand, so the id
            // and times are inserted as plain quoted strings.
            String columnIdT = seeLiving!=null? seeLiving.fileId : "0";
            // Seconds since the epoch, matching the unit of startTime; the duration field is the
            // difference in seconds.
            long currentTime = System.currentTimeMillis()/1000;
            viewStatPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + columnIdT
                + "\",\"news_view_start\":\""+ startTime +"\",\"news_view_duration_end\":\""+ currentTime +"\",\"news_view_duration\":\""+(currentTime-startTime)+"\"}");
        }
        EventBus.getDefault().unregister(this);
        // Cancels any running report timer first so the call below takes the fresh-timer path and
        // sends one final report without scheduling another.
        resetTimer();
        resumeTimer(true);

        commitDataBackAnalysis(columnFullName, seeLiving.fileId + "");
        if (playerView != null) {
            playerView.onDestroy();
        }

        if(payPresenter != null){
            payPresenter.cancelRequests();
            payPresenter = null;
        }
        if(detailPresenter != null){
            detailPresenter.detachView();
            detailPresenter = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            int currentOrientation = getResources().getConfiguration().orientation;
            // Back while in landscape only returns to portrait. A second back then leaves the
            // page.
            if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            else {
                // Pages opened from a push notification leave through fromGetuiFinish instead of
                // the default back handling.
                if(fromGetui && keyCode==KeyEvent.KEYCODE_BACK){
                    fromGetuiFinish();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentReceived = true;
        // getExtras() must not be null here; the intent is expected to carry the "seeLiving"
        // extra.
        SeeLiving seeLiving = (SeeLiving)intent.getExtras().getSerializable("seeLiving");
        if(seeLiving != null){
            if(this.seeLiving != null){
                // A new intent for the item already showing is ignored; any other item, or an
                // intent with no item, reloads the page.
                if(!seeLiving.linkID.equals(this.seeLiving.linkID)){
                    handleNewIntent(intent);
                }
            }else{
                handleNewIntent(intent);
            }
        }else{
            handleNewIntent(intent);
        }
        Logger2.debug("PictureInPicture","onNewIntent=========");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!TextUtils.isEmpty(pageTypes)){
            // pageTypes is a comma-separated list with one type per page, indexed by page
            // position; it must have at least as many entries as there are pages or the lookup
            // below overflows.
            String[] strArray = pageTypes.split("\\,");

            String pagetype = strArray[position];

            // The live-order bar shows only on a page of type "2" while the stream is not
            // refreshing in real time.
            if(!realTimeRefresh && pagetype.equals("2") ) {
                llLiveOrder.setVisibility(View.VISIBLE);
            }else {
                llLiveOrder.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

        // Only one fragment refreshes in real time at once: the live page polls while the comment
        // page stops, and the reverse. Any other page stops both.
        if (position == livingPageInPosition && realTimeRefresh) {
            seeListItemDetailFooter.setVisibility(View.GONE);
            if(livingFragment != null) {
                // Resets the live fragment's counter before it restarts polling.
                livingFragment.refreshCount = 0;
                livingFragment.startRealTimeRefresh();
            }
            if(commentFragment != null){
                commentFragment.stopRealTimeRefresh();
            }
        } else if (position == commentPageInPosition && realTimeRefresh) {
            seeListItemDetailFooter.setVisibility(View.VISIBLE);
            if(commentFragment != null)
                commentFragment.refreshComments();
            if(livingFragment != null)
                livingFragment.stopRealTimeRefresh();
        } else {
            seeListItemDetailFooter.setVisibility(realTimeRefresh ? View.GONE : View.VISIBLE);
            if(livingFragment != null)
                livingFragment.stopRealTimeRefresh();
            if(commentFragment != null)
                commentFragment.stopRealTimeRefresh();
        }
        // Tabs map to fixed positions: 0 is the introduction, 1 is the live feed and 2 is the
        // discussion. The selected tab gets the underline and dialogColor, and the others turn
        // grey.
        if (position == 0) {
            seeListItemIntroductionBtnLiving.setSelected(true);
            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(false);
            setTvLineStyle(true, seeListItemIntroductionBtnLiving);
            setTvLineStyle(false, seeListItemDetailBtnLiving);
            setTvLineStyle(false, seeListItemDetailBtnDiscussing);
            seeListItemDetailBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
            seeListItemDetailBtnDiscussing.setTextColor(getResources().getColor(R.color.text_color_999));
            seeListItemIntroductionBtnLiving.setTextColor(dialogColor);


        } else if (position == 1) {
            seeListItemIntroductionBtnLiving.setSelected(false);
            seeListItemDetailBtnLiving.setSelected(true);
            seeListItemDetailBtnDiscussing.setSelected(false);
            setTvLineStyle(false, seeListItemIntroductionBtnLiving);
            setTvLineStyle(true, seeListItemDetailBtnLiving);
            setTvLineStyle(false, seeListItemDetailBtnDiscussing);
            seeListItemDetailBtnLiving.setTextColor(dialogColor);
            seeListItemDetailBtnDiscussing.setTextColor(getResources().getColor(R.color.text_color_999));
            seeListItemIntroductionBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));

        } else if (position == 2) {

            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(true);
            seeListItemIntroductionBtnLiving.setSelected(false);
            setTvLineStyle(false, seeListItemIntroductionBtnLiving);
            setTvLineStyle(false, seeListItemDetailBtnLiving);
            setTvLineStyle(true, seeListItemDetailBtnDiscussing);
            seeListItemDetailBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
            seeListItemDetailBtnDiscussing.setTextColor(dialogColor);
            seeListItemIntroductionBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback keeps going while the activity is, or is about to be, in picture-in-picture;
        // otherwise it pauses and onResume restarts it.
        if(!isPIP() && !inPictureInPicture){
            if(playerView != null && playerView.isPlaying()){
                playerView.pause();
                resumeOnReturn = true;
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode){
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        inPictureInPicture = isInPictureInPictureMode;
        Logger2.debug("PictureInPicture","onPictureInPictureModeChanged=========");

        readApp.isInPictureInPictureMode = isInPictureInPictureMode;

        hidePipHintDelayed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resumeOnReturn) {
            resumeOnReturn = false;
            // Playback resumes only on a live connection or when the user has allowed playing
            // without one.
            if (
                    NetworkUtils.isNetworkAvailable(mContext) ||
                            NetworkState.getInstance().allowMobilePlay)
                if (playerView != null && !playerView.isPlaying()) {
                    // A full-screen session cut off earlier is put back into landscape full screen
                    // before playback restarts.
                    if (restoreFullScreen){
                        restoreFullScreen = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        playerView.setScreenMode(AliyunScreenMode.Full);
                        playerView.getmControlView().setScreenModeStatus(AliyunScreenMode.Full);
                        playerView.updateViewState();
                    }
                    playerView.start();
                }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clears the flag so the next onNewIntent is seen as new.
        newIntentReceived = false;

        AnalyticsTracker.getInstance().trackPageRemainTime("" + columnId, column != null ? "" + column.getColumnId() : "", column != null ? "" + column.getColumnName() : "", "直播", "", 1.0f);
        // Pauses here as well as in onPause, because with picture-in-picture onPause may skip the
        // pause.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
            resumeOnReturn = true;
        }
        unregisterMediaControlReceiver();

        // When the picture-in-picture window is closed, the activity stops, and finishing it keeps
        // a hidden copy from staying on the back stack.
        if (isPIP()) {
            finish();
        }
    }

    public void resetTimer() {
        if (fc_mTimer != null) {
            fc_mTimer.cancel();
            // Both the timer and its task are cancelled and nulled so that resumeTimer sees
            // fc_mTimer == null and builds a fresh pair; a cancelled java.util.Timer cannot be
            // scheduled again.
            fc_mTimer = null;
        }
        if (fc_mNewdataTask != null) {
            fc_mNewdataTask.cancel();
            fc_mNewdataTask = null;
        }
    }

    /**
     * Reports live-play analytics for this item. With isFirst true it sends a single report and
     * schedules nothing; with isFirst false it also starts a repeating report every
     * livePlayInterval seconds. It does nothing when tracking is off or liveInfo is null, and
     * nothing new while a timer is already running.
     */
    public void resumeTimer(boolean isFirst) {

        if(!AnalyticsTracker.getInstance().isTrackerEnabled() || liveInfo == null)
            return;

        if(fc_mTimer == null){
            // A missing seeLiving reports link "0" with an empty title. The + "" turns a null
            // linkID or title into the text "null" rather than failing.
            String linkID = seeLiving != null ? (seeLiving.linkID + "") : "0";
            String title = seeLiving != null ? (seeLiving.title + "") : "";
            AnalyticsTracker.getInstance().trackLivePlay(linkID, title,1, liveInfo.liveStatus, isFirst);
            if(!isFirst) {
                String finalLinkID = linkID;
                String finalTitle = title;
                fc_mNewdataTask = new java.util.TimerTask() {
                    @Override
                    public void run() {

                        // This runs on the Timer's background thread and reads liveInfo each time,
                        // so it reports the live status current at that tick.
                        AnalyticsTracker.getInstance().trackLivePlay(finalLinkID, finalTitle, 1, liveInfo.liveStatus, isFirst);

                    }
                };
            }
        }


        if(fc_mTimer == null && !isFirst) {

            fc_mTimer = new Timer();
            // The interval is in seconds and is scaled to milliseconds for both the first delay
            // and the period; for example an interval of 30 gives 30000 ms before the first tick
            // and between ticks.
            fc_mTimer.schedule(fc_mNewdataTask, AnalyticsTracker.livePlayInterval * 1000, AnalyticsTracker.livePlayInterval * 1000);
        }
    }

    @Override
    public void rightMoveEvent() {
        if (fromGetui) {
            fromGetuiFinish();
        } else {
            finish();
        }
    }

    public void setBackVS() {
        if (backVisible) {
            alivc_error_back_small.setVisibility(View.VISIBLE);
            if (channelListShown) {
                // The backVisible check repeats the outer one; only the relevant list is shown,
                // depending on channelListShown.
                if (backVisible && pageRecyclerView != null) {
                    pageRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (backVisible && channelRecyclerView != null)
                    channelRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        StatusBarUtils2.setImmersive(this);
        StatusBarUtils2.setImmersive(this);
        // The content is pushed below the now transparent status bar by its height.
        DensityUtils.setTopMargin(vLivingContent, readApp.staBarHeight);

    }

    private boolean isLiveOnly = true;
    private boolean firstShowCount = true;
    private boolean fromFragmentRefresh;

    /**
     * Receives the sticky LivingResponseEvent on the main thread and rebuilds the header, status
     * badge, schedule text and player area from it. A return at any branch leaves every later view
     * as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setHeaderInfo(LivingResponseEvent event) {
        // The sticky copy is removed first, so a later registration does not replay the same
        // event.
        EventBus.getDefault().removeStickyEvent(event);
        livingEvent = event;
        seeListItemDetailHeader.setVisibility(View.VISIBLE);
        fromFragmentRefresh = event.isFromFragmentRefresh;
        // This uses seeLiving before the event is checked, so seeLiving must be set before the
        // subscriber is registered.
        zoomContext.setText(seeLiving.title);//标题
        Logger2.debug("setHeaderInfo", isClickShowLiveDes + " : " + event.toString());
        // When flag is -1, only the error layout is shown and all other header state is left
        // untouched.
        if (event.flag == -1) {
            layoutError.setVisibility(View.VISIBLE);
            view_error_tv.setText(getResources().getString(R.string.str_not_data));
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(errorIv);
            }
            layoutLivingContent.setVisibility(View.GONE);
            return;
        }else {
            layoutError.setVisibility(View.GONE);
            layoutLivingContent.setVisibility(View.VISIBLE);
        }
        // When flag is 1, the only action is to fade out the description if it is showing.
        // Streams, dates and the player are not touched.
        if (event.flag == 1) {
            if (isClickShowLiveDes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable may run after the activity has started closing, so
                        // destroyed, finishing and a missing animation are checked again here.
                        if (!LivingListItemDetailActivity.this.isDestroyed() && !LivingListItemDetailActivity.this.isFinishing() && LivingListItemDetailActivity.this.fadeOutAnimation != null) {
                            LivingListItemDetailActivity.this.tvLiveDescription.clearAnimation();
                            LivingListItemDetailActivity.this.tvLiveDescription.startAnimation(LivingListItemDetailActivity.this.fadeOutAnimation);
                            LivingListItemDetailActivity.this.img_live_desc_show.setSelected(false);
                        }
                    }
                });
            }
            return;
        }
        // When publish is 0, only the header images and the fixed "not submitted" text are shown,
        // and the method stops before any stream or date handling.
        if (event.publish == 0) {
            ivLiveHeader.setVisibility(View.VISIBLE);
            ivLiveHeader0.setVisibility(View.VISIBLE);
            ivHeaderTop.setVisibility(View.GONE);
            ivHeaderTop0.setVisibility(View.GONE);
            tvLiveDescription.setVisibility(View.VISIBLE);
            layout_des.setVisibility(View.GONE);
            if (introductionFragment != null) {
                introductionFragment.setContent(getResources().getString(R.string.live_no_submit));
            }
            tvLiveDescription.setText(getResources().getString(R.string.live_no_submit));
            return;
        }
        ArrayList<LivingResponse.MainEntity.liveStreamArray> eventStreams = event.liveStreamArray;
        // currentIndex may point past the end of a shorter stream list after a refresh. The catch
        // turns that into a null currentStream, which takes the no-stream branch below.
        if (eventStreams != null && eventStreams.size() > 0) {
            try {
                currentStream = event.liveStreamArray.get(currentIndex);
            } catch (Exception e8) {
                e8.printStackTrace();
                currentStream = null;
            }
        } else {
            currentStream = null;
        }
        headerImgUrl = event.headerImgUrl ;
        // Layout type "2" always uses the stored original header image and ignores the URL in the
        // event.
        if ("2".equals(layoutType)) {
            headerImgUrl = originalHeaderUrl;
        }
        // Both server times arrive as "yyyy-MM-dd HH:mm". dateFormat must match whatever text
        // alertTag and liveEndTime hold when they are parsed below.
        String dateFormat = "yyyy-MM-dd HH:mm";
        if (event.articleInfo != null) {
            liveStatusMode = event.articleInfo.praiseStatus;
            // A status of 1 shows the pay button and payer list and keeps the amount as a string.
            // Any other value hides both.
            if (liveStatusMode == 1) {
                seeListItemDetailTvPay.setVisibility(View.VISIBLE);
                seeListItemDetailLayUser.setVisibility(View.VISIBLE);
                payAmount = "" + event.articleInfo.praiseAmount;
            } else {
                seeListItemDetailTvPay.setVisibility(View.GONE);
                seeListItemDetailLayUser.setVisibility(View.GONE);
            }
            // Concatenating with "" turns a null count into the text "null", which is why the
            // join-count check below rejects "null".
            this.clickCount = "" + event.articleInfo.countClick;
            alertTag = event.articleInfo.直播开始时间;
            if (livePresenter != null) {
                // The presenter and the click listener get the raw start time before any
                // reformatting below. The listener only gets it if it has none yet.
                livePresenter.startTime = alertTag;
            }
            if (clickListener != null && clickListener.startTime == null) {
                clickListener.setStartTime(alertTag);
            }
            liveEndTime = event.articleInfo.直播结束时间;
            if (readApp.configBean.DetailsSetting.LivingDetailShowJoinCount && join_count != null && clickCount != null && clickCount.length() > 0 && !clickCount.equalsIgnoreCase("null")) {
                join_count.setVisibility(View.VISIBLE);
                join_count.setText("参与人数：" + clickCount + "人");
            } else {
                join_count.setVisibility(View.GONE);
            }
            // Style 1 rewrites both times into the "yyyy年MM月dd日 HH:mm" pattern and switches
            // dateFormat to match, so the later parses use the new text. If the conversion throws,
            // the strings keep the old pattern while dateFormat still changes, and those parses
            // may return null.
            if (event.liveDateStyle == 1) {
                String time = "yyyy年MM月dd日 HH:mm";
                try {
                    alertTag = DateUtils.convertFormat(alertTag, "yyyy-MM-dd HH:mm", time);
                    liveEndTime = DateUtils.convertFormat(liveEndTime, "yyyy-MM-dd HH:mm", time);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                dateFormat = time;
            }
            String start_time = null;
            Date startDate = null;
            if (alertTag != null && !alertTag.equalsIgnoreCase("null")) {
                startDate = DateUtils.parseDate(alertTag, dateFormat);
                if (startDate != null) {
                    start_time = DateUtils.formatLiveDate(startDate, dateFormat, false, event.liveDateStyle);
                }
            }
            // The current time is formatted and parsed back with the same pattern, which drops the
            // seconds. The start and end comparisons then work at minute resolution.
            String curTime = DateUtils.getCurrentTime(dateFormat);
            Date curTimeDate = DateUtils.parseDate(curTime, dateFormat);
            String end_time = null;
            Date endDate = null;
            if (liveEndTime != null && !liveEndTime.equalsIgnoreCase("null")) {
                endDate = DateUtils.parseDate(liveEndTime, dateFormat);
                if (endDate != null) {
                    end_time = DateUtils.formatLiveDate(endDate, "HH:mm", false, 0);
                }
            }
            // The top info bar is hidden in full screen.
            if (!fullScreen) {
                rlLiveTopInfo.setVisibility(View.VISIBLE);
            } else {
                rlLiveTopInfo.setVisibility(View.GONE);
            }
            seeListItemDetailHeader.setVisibility(View.VISIBLE);

            // With real-time refresh on, the footer is shown only while the pager is on the
            // comment page. Otherwise it is always shown.
            if(realTimeRefresh){
                seeListItemDetailFooter.setVisibility(currentPosition == commentPageInPosition ? View.VISIBLE : View.GONE);
            }else{
                seeListItemDetailFooter.setVisibility(View.VISIBLE);
            }
            if(realTimeRefresh){
                seeListItemDetailFooter.setVisibility(currentPosition == commentPageInPosition ? View.VISIBLE : View.GONE);
            }else{
                seeListItemDetailFooter.setVisibility(View.VISIBLE);
            }

            flViewpagerDetailFragmentContent.setVisibility(View.VISIBLE);
            // A status is computed only when both times parse and the end is after the start.
            // Otherwise the badge keeps its previous text and colour.
            if(startDate != null && endDate !=null){
                String tvColor = themeData.themeColor;
                long startTime = startDate.getTime();
                long nowTime = curTimeDate.getTime();
                if (endDate.after(startDate)) {
                    // Before the start the badge reads "prepare" and the order follows reportType.
                    // From the start up to the end it reads "going", and an exact start minute
                    // also counts as going. After the end it reads "end" and the order follows
                    // liveOverReportType. The exact end minute falls through to the generic label.
                    if (curTimeDate.before(startDate)) {
                        tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
                        if(livingResponse != null && livingResponse.getMain() != null) {
                            isDesc =  livingResponse.getMain().reportType;
                        }
                        tvColor = "#00D0D2";
                    } else if ((curTimeDate.after(startDate)) && curTimeDate.before(endDate)  ||  (startTime == nowTime))  {
                        tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                        tvColor = "#0098FF";
                        if(livingResponse != null && livingResponse.getMain() != null) {
                            isDesc =  livingResponse.getMain().reportType;
                        }
                    } else if (curTimeDate.after(endDate)) {
                        if(currentStream != null){
                            if(!TextUtils.isEmpty(currentStream.playbackUrl)){
                                tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_end));
                            }else{
                                tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_end));
                            }
                        }else{
                            tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_end));
                        }
                        if(livingResponse != null && livingResponse.getMain() != null) {
                            isDesc =  livingResponse.getMain().liveOverReportType;
                        }
                        tvColor = "#FF9962";
                    } else {
                        tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                    }
                    // The grey theme overrides every status colour.
                    if (themeData.themeGray == 1) {
                        tvColor = "#999999";
                    }
                    tvLiveTopInfoStatus.setTextColor(Color.parseColor(tvColor));
                    // Inserting "30" after '#' turns #RRGGBB into an #AARRGGBB colour with alpha
                    // 0x30. For example, "#0098FF" becomes "#300098FF", about 19% opacity, used as
                    // the badge background.
                    String bgColor = tvColor.replace("#", "#30");
                    GradientDrawable drawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 4), Color.parseColor(bgColor), 0, 0);
                    tvLiveTopInfoStatus.setBackground(drawable);
                    // Runs once, because isLiveOnly is cleared. The order update waits 450 ms on
                    // the decor view, and it reads isDesc when it runs, not when it is posted.
                    if (livingFragment != null && realTimeRefresh && isLiveOnly) {
                        isLiveOnly = false;
                        this.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateLiveOrderInfo(isDesc);
                                livingFragment.setSortOrder(isDesc);
                            }
                        }, 450);
                    }
                }
            }

            if (event.isRefresh) {
                // Reloads the payer list for the current page on refresh. payPresenter must be
                // created before a refresh event arrives.
                payPresenter.loadPayUserList(seeLiving.fileId, page + "");
            }
            // startDate is non-null whenever start_time is, because start_time is only set after a
            // successful parse.
            if (tv_start_time != null && start_time != null && start_time.length() > 0 && !start_time.equalsIgnoreCase("null")) {
                int year = startDate.getYear();
                int month = startDate.getMonth();
                int day = startDate.getDate();
                // the end date may be missing; the comparison below is only used when it exists
                int endyear = endDate != null ? endDate.getYear() : -1;
                int endmonth = endDate != null ? endDate.getMonth() : -1;
                int endday = endDate != null ? endDate.getDate() : -1;
                String tip = String.format(getResources().getString(R.string.live_alert_time), start_time);
                // On the same day only the end time is appended. Otherwise the end is formatted
                // with its full date.
                if (end_time != null && !end_time.equalsIgnoreCase("null")) {
                    if (year == endyear && month == endmonth && day == endday) {
                        tip = tip + " - " + end_time;
                    } else {
                        String end_time_n = DateUtils.formatLiveDate(endDate, dateFormat, true, event.liveDateStyle);
                        tip = tip + " - " + end_time_n;
                    }
                }
                try {
                    long startMillis = Long.valueOf(DateUtils.toMillis(alertTag, dateFormat));
                    long nowMillis = System.currentTimeMillis();
                    // The schedule text is set only while the start is still in the future. The
                    // view keeps its old text otherwise.
                    if (startMillis > nowMillis) {
                        tv_start_time.setText(tip);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        // The server flag for the join count is applied only on the first event. Later events
        // leave the visibility from the config check above.
        if (firstShowCount) {
            firstShowCount = false;
            join_count.setVisibility(event.liveJoinCountShow == 0 ? View.GONE : View.VISIBLE);
        }

        // No usable stream: the player is stopped and the channel lists are hidden. hasLiveStream
        // becomes true so that a later event with a live line re-creates the player.
        if (currentStream == null) {
            llLiveZoom.setVisibility(View.GONE);
            isErrorShown = false;
            hasLiveStream = true;
            layoutLiveRefresh.setVisibility(View.GONE);
            if (channelRecyclerView != null) {
                channelRecyclerView.setVisibility(View.GONE);
            }
            if (bottomChannelRecyclerView != null) {
                bottomChannelRecyclerView.setVisibility(View.GONE);
            }
            if (playerView != null) {
                playerView.pause();
            }
            if (fullScreen) {
                int width = DensityUtils.getScreenWidth(mContext);
                int height = DensityUtils.getScreenHeight(mContext);
                if (ratio_framelayout != null) {
                    ratio_framelayout.setRatioCusCode(width / height);
                    liveBottomLL.setVisibility(View.GONE);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
                layoutParams.topMargin = DensityUtils.getScreenWidth(mContext) * (width / height);
                liveBottomLL.setLayoutParams(layoutParams);
                seeListItemDetailFooter.setVisibility(View.GONE);
            } else {
                // Layout "1" uses a 3:1 header and others use 16:9. For example, a 1080 px wide
                // screen gives a margin of 1080 / 1.7778 ≈ 607 px, minus 1 dp, so the bottom bar
                // overlaps the header by one dp.
                float ratio;
                if ("1".equals(layoutType)) {
                    ratio = (float) 3;
                } else {
                    ratio = (float) 1.7778;
                }
                if (ratio_framelayout != null) {
                    ratio_framelayout.setRatioCusCode(ratio);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();

                layoutParams.topMargin = (int) ((float) DensityUtils.getScreenWidth(mContext) / ratio - DensityUtils.dip2px(mContext, 1));
                liveBottomLL.setLayoutParams(layoutParams);
            }

            int width = DensityUtils.getScreenWidth(mContext);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) player_parent_layout.getLayoutParams();
            // Player height is width / 1.7778 for layout "2" and width × 0.333 otherwise. At 1080
            // px that is 607 px or 359 px.
            rlp.height = (int) ("2".equals(layoutType)
                    ? (float) width / (float) 1.7778
                    : (double)width * 0.333);
            rlp.width = width;
            player_parent_layout.setLayoutParams(rlp);
            // Leaving the zoomed state restores the zoom icon.
            if (zoomState == 1) {
                tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_top));
                zoomState = 0;
            }
            String titleStr = "";
            if (tvLiveDescription != null && tvLiveDescription.getText() != null) {
                titleStr = tvLiveDescription.getText().toString();
            }
            if (headerImgUrl != null && !headerImgUrl.equalsIgnoreCase("null")) {
                // The field context is filled from the activity if it is unset, because Glide
                // needs a context.
                if (mContext == null) {
                    mContext = this;
                }
                // Header image load with Glide's disk cache strategy DiskCacheStrategy.RESOURCE. Layout "1" uses the
                // prepared placeholder, and other layouts use the 16:9 holder.
                RequestBuilder load = Glide.with(mContext).load(headerImgUrl).diskCacheStrategy( DiskCacheStrategy.RESOURCE);
                if ("1".equals(layoutType)) {
                    load.placeholder(placeholderDrawable);
                } else {
                    load.placeholder(getResources().getDrawable(R.drawable.holder_big_169));
                }
                load.into( ivLiveHeader);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(ivLiveHeader);
                    ViewGrayUtils.setGray(ivLiveHeader0);
                }
            }

            // The current minute is parsed again here, and aDate is parsed from alertTag after any
            // reformatting.
            Date curTimeDate2 = DateUtils.parseDate(DateUtils.getCurrentTime(dateFormat), dateFormat);
            Date aDate = null;
            if(alertTag !=null && alertTag.length() > 0){
                aDate = DateUtils.parseDate(alertTag, dateFormat);
            }
            // Not started: the "not started" panel, the reminder button and the description are
            // shown.
            if (aDate != null && curTimeDate2.before(aDate)) {
                layout_live_notstart.setVisibility(View.VISIBLE);
                btn_startAlert.setVisibility(View.VISIBLE);
                if (event.abstractX != null) {
                    contentHtml = event.abstractX;
                }
                if (contentHtml != null && !contentHtml.equalsIgnoreCase("null") && tvLiveDescription != null && contentHtml.length() > 0) {
                    tvLiveDescription.startAnimation(fadeInAnimation);
                    tvLiveDescription.setVisibility(View.VISIBLE);
                    layout_des.setVisibility(View.GONE);
                    img_live_desc_show.setSelected(true);
                    tvLiveDescription.setText(contentHtml);
                    if (introductionFragment != null) {
                        introductionFragment.setContent(contentHtml);
                    }
                }
                player_layout.setVisibility(View.VISIBLE);
                ivLiveHeader.setVisibility(View.VISIBLE);
                ivLiveHeader0.setVisibility(View.VISIBLE);
                ivHeaderTop.setVisibility(View.VISIBLE);
                ivHeaderTop0.setVisibility(View.GONE);
            } else {
                ivLiveHeader.setVisibility(View.VISIBLE);
                ivLiveHeader0.setVisibility(View.VISIBLE);
                layout_live_notstart.setVisibility(View.GONE);
                if (event.abstractX != null) {
                    contentHtml = event.abstractX;
                }
                // Without a start time, the description replaces the player only when nothing is
                // playing and the title view is empty.
                if (aDate == null) {
                    if (!DetailLivingFragment.isPlaying && (titleStr == null || titleStr.length() <= 0)) {
                        player_layout.setVisibility(View.GONE);
                        if(contentHtml !=null && !contentHtml.equalsIgnoreCase("null") && tvLiveDescription != null && contentHtml.length() > 0) {
                            tvLiveDescription.startAnimation(fadeInAnimation);
                            tvLiveDescription.setVisibility(View.VISIBLE);
                            layout_des.setVisibility(View.GONE);
                            img_live_desc_show.setSelected(true);
                            tvLiveDescription.setText(contentHtml);
                            if( introductionFragment != null) {
                                introductionFragment.setContent(contentHtml);
                            }
                        }
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        ivLiveHeader0.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivLiveHeader.setVisibility(View.VISIBLE);
                    ivLiveHeader0.setVisibility(View.VISIBLE);
                    layout_live_notstart.setVisibility(View.GONE);
                    // In flag 0 the description is shown unless it already equals the displayed
                    // text. When there is no description, an open description is faded out. The
                    // early returns skip the header visibility lines after them.
                    if(event.flag == 0){
                        player_layout.setVisibility(View.GONE);
                        if(contentHtml !=null &&  !titleStr.equals(contentHtml) && !contentHtml.equalsIgnoreCase("null")){
                            tvLiveDescription.startAnimation(fadeInAnimation);
                            tvLiveDescription.setVisibility(View.VISIBLE);
                            layout_des.setVisibility(View.GONE);
                            img_live_desc_show.setSelected(true);
                            tvLiveDescription.setText(contentHtml);
                            if( introductionFragment != null) {
                                introductionFragment.setContent(contentHtml);
                            }
                        }
                        if ((contentHtml == null || contentHtml.length() <= 0) && isClickShowLiveDes) {
                            if (DeviceUtils.isJellyBeanMr1OrAbove()) {
                                if (isDestroyed() || fadeOutAnimation == null) {
                                    return;
                                }
                            } else if (fadeOutAnimation == null) {
                                return;
                            }
                            tvLiveDescription.clearAnimation();
                            tvLiveDescription.startAnimation(fadeOutAnimation);
                            img_live_desc_show.setSelected(false);
                        }
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        ivLiveHeader0.setVisibility(View.VISIBLE);
                    }else if(event.flag == 1){
                        if (isClickShowLiveDes) {
                            if (DeviceUtils.isJellyBeanMr1OrAbove()) {
                                if (isDestroyed() || fadeOutAnimation == null) {
                                    return;
                                }
                            } else if (fadeOutAnimation == null) {
                                return;
                            }
                            tvLiveDescription.clearAnimation();
                            tvLiveDescription.startAnimation(fadeOutAnimation);
                            img_live_desc_show.setSelected(false);
                        }
                    }
                }
            }
        } else {
            // A stream exists: the zoom overlay is shown and the player frame uses 16:9.
            llLiveZoom.setVisibility(View.VISIBLE);

            if (!fullScreen) {
                ratio_framelayout.setRatioCusCode(1.778f);
            }
            if (useBottomLayout && bottomChannelRecyclerView != null) {
                if(!fullScreen) {
                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }
                bottomChannelRecyclerView.setOnClickListener(null);
            }
            // Outside zoom the player is 16:9 of the screen width. Dividing by 16 first truncates,
            // so 1080 px gives 67 × 9 = 603 px, not 607. The bottom bar margin uses the same
            // truncated figure so the two stay aligned.
            if (zoomState == 0) {
                int screenWidth = DensityUtils.getScreenWidth(mContext);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) player_parent_layout.getLayoutParams();
                rlp.height = (screenWidth / 16) * 9;
                rlp.width = screenWidth;
                player_parent_layout.setLayoutParams(rlp);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
                layoutParams.topMargin = (DensityUtils.getScreenWidth(mContext) / 16) * 9 ;
                liveBottomLL.setLayoutParams(layoutParams);
            }
            // Unlike the branches above, this replaces contentHtml with the event value even when
            // that value is null.
            contentHtml = event.abstractX;
            // The fade-in runs only when the text actually changes, so repeated refresh events do
            // not flash it.
            if (contentHtml != null && !contentHtml.equalsIgnoreCase("null") && tvLiveDescription != null && contentHtml.length() > 0 && tvLiveDescription.getText() != null && !contentHtml.equalsIgnoreCase(tvLiveDescription.getText().toString())) {
                tvLiveDescription.startAnimation(fadeInAnimation);
                tvLiveDescription.setVisibility(View.VISIBLE);
                layout_des.setVisibility(View.GONE);
                tvLiveDescription.setText(contentHtml);
                if( introductionFragment != null) {
                    introductionFragment.setContent(contentHtml);
                }
            }
            // currentStream is non-null in this branch, so this check always passes here.
            if (currentStream != null) {
                // A disabled event-level stream stops and releases the player and shows the paused
                // panel with a refresh button. isLoading stays true and nothing else in the event
                // is applied.
                if (event.liveStream.disabled){
                    isMuted = true;
                    if (playerView != null) {
                        playerView.pause();
                    }
                    releasePlayer();
                    btnRefreshStart.setVisibility(View.GONE);
                    tvRefreshAlert.setText(getResources().getString(R.string.special_alert_pause));
                    btnRefreshStart.setText(getResources().getString(R.string.live_click_refresh));
                    layoutLiveRefresh.setVisibility(View.VISIBLE);
                    if(player_layout.getVisibility() != View.INVISIBLE) {
                        player_layout.setVisibility(View.INVISIBLE);
                    }
                    isLoading = true;
                    return;
                }

                // For a disabled or paused line, the pause overlay is shown and the channel list
                // is handled by a task about 5 s later.
                if(currentStream.disabled || currentStream.liveLineStatus == 4)  {
                    if(playerView != null) {
                        playerView.pause();
                    }
                    zoomBg.setVisibility(View.VISIBLE);
                    // The task posts the visibility change to the UI thread and then cancels its
                    // own timer, so although it is scheduled with a period, it runs once.
                    hideChannelTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (useBottomLayout) {
                                        if (bottomChannelRecyclerView != null) {
                                            if(!fullScreen) {
                                                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                            }
                                            bottomChannelRecyclerView.setOnClickListener(null);
                                        }
                                    } else {
                                        if (!fullScreen && !channelHidden) {
                                            channelRecyclerView.setVisibility(View.GONE);
                                            channelRecyclerView.setOnClickListener(null);
                                        }
                                    }

                                }
                            });
                            refreshTimer.cancel();
                            refreshTimer = null;
                            hideChannelTask.cancel();
                            hideChannelTask = null;
                        }
                    };
                    // The task is only scheduled when no timer exists. If a timer is already
                    // running, the new task is assigned but never scheduled.
                    if (refreshTimer == null) {
                        refreshTimer = new Timer();
                        refreshTimer.schedule(hideChannelTask, 5000, 5000);
                    }
                    liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                    bindLiveStateClick();
                }
                // The player is started only on Wi-Fi or after the user dismissed the network
                // warning. Otherwise the refresh panel with a blurred header is shown.
                if (NetworkUtils.isWifiConnected(this) || ignoreNetworkWarning) {
                    player_layout.setVisibility(View.VISIBLE);

                    currentLineStatus = currentStream.liveLineStatus;
                    // Line status 0 and 1 are "preparing", 2 is live, 3 is ended or playback, and
                    // 4 is paused, as this method handles them.
                    if(currentLineStatus == 0 || currentLineStatus == 1){//准备中
                        layout_live_notstart.setVisibility(View.VISIBLE);
                    }else if(currentLineStatus == 2){
                        firstIsLivingLine = true;
                        int visibility = layoutLiveRefresh.getVisibility();
                        // A pause panel left from a muted stream is cleared once the line goes
                        // live.
                        if (isMuted && visibility == View.VISIBLE){
                            layoutLiveRefresh.setVisibility(View.GONE);
                        }
                        img_live_desc_show.setSelected(false);
                        tvLiveDescription.setVisibility(View.GONE);
                        // The play URL comes from the liveStreamArray field, not the event list.
                        // Both must use the same currentIndex.
                        if(liveStreamArray != null && liveStreamArray.size()>0){
                            playUrl = liveStreamArray.get(currentIndex).rtmpUrl ;
                        }
                        layout_live_notstart.setVisibility(View.GONE);
                        if(playUrl != null && playUrl.length() > 0){

                            // The first live event after a no-stream state hides the header images
                            // and creates the player once. Clearing hasLiveStream prevents a
                            // second creation on the same pass.
                            if (hasLiveStream){
                                if (ivLiveHeader.getVisibility() == View.VISIBLE){
                                    ivLiveHeader.setVisibility(View.GONE);
                                }
                                if (ivLiveHeader0.getVisibility() == View.VISIBLE){
                                    ivLiveHeader0.setVisibility(View.GONE);
                                }
                                hasLiveStream = false;
                                initBraviZo(false);
                            }

                            // A refresh coming from the fragment does not create a player when one
                            // exists, so playback is not restarted.
                            if(!fromFragmentRefresh){
                                if (playerView == null){
                                    initBraviZo(false);
                                }
                                isErrorShown = true;
                            }

                        }else{
                            // An empty live URL releases any player and then creates a fresh one.
                            releasePlayer();
                            if(playerView == null){
                                initBraviZo(false);
                            }
                        }
                    }else if(currentLineStatus == 3){
                        // An ended line is handled if an IO error occurred or if the line was
                        // never seen live during this session.
                        if (ioErrorOccurred || !firstIsLivingLine){
                            if (controlBarHeight == 1){
                                // The playback branch runs only when controlBarHeight is exactly
                                // 1. Otherwise it falls to the error overlay below.
                                if(StringUtils.isBlank(liveStreamArray.get(currentIndex).playbackUrl)) {
                                    ivLiveHeader.setVisibility(View.VISIBLE);
                                }else{
                                    playUrl = liveStreamArray.get(currentIndex).playbackUrl == null ? "" : liveStreamArray.get(currentIndex).playbackUrl;
                                    int visibility = layoutLiveRefresh.getVisibility();
                                    if (isMuted && visibility == View.VISIBLE){
                                        layoutLiveRefresh.setVisibility(View.GONE);
                                    }
                                    img_live_desc_show.setSelected(false);
                                    tvLiveDescription.setVisibility(View.GONE);
                                    layout_live_notstart.setVisibility(View.GONE);
                                    if(!StringUtils.isBlank(playUrl)) {
                                        isErrorShown = true;
                                        try {
                                            if (ivLiveHeader.getVisibility() == View.VISIBLE){
                                                ivLiveHeader.setVisibility(View.GONE);
                                            }
                                            if (ivLiveHeader0.getVisibility() == View.VISIBLE){
                                                ivLiveHeader0.setVisibility(View.GONE);
                                            }
                                            hasLiveStream = false;
                                            // A URL containing ".mp4" starts the player with the
                                            // true flag, and other URLs use false.
                                            if (playUrl.contains(".mp4")){
                                                initBraviZo(true);
                                            }else{
                                                initBraviZo(false);
                                            }
                                        } catch (Exception e5) {
                                            e5.printStackTrace();
                                        }
                                    }else {
                                        // With a single line, tapping the error overlay briefly
                                        // shows the channel list and hides it about 5 s later.
                                        // With several lines, only the error overlay is shown.
                                        if(liveStreamArray != null && liveStreamArray.size() == 1) {
                                            zoomBg.setVisibility(View.VISIBLE);
                                            liveStateText.setText("播放错误");
                                            bindLiveStateClick();
                                            releasePlayer();
                                            zoomBg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    channelRecyclerView.setVisibility(View.VISIBLE);
                                                    hideChannelTask = new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (!channelHidden) {
                                                                        channelRecyclerView.setVisibility(View.GONE);
                                                                        channelRecyclerView.setOnClickListener(null);
                                                                    }

                                                                }
                                                            });
                                                            refreshTimer.cancel();
                                                            refreshTimer = null;
                                                            hideChannelTask.cancel();
                                                            hideChannelTask = null;
                                                        }
                                                    };
                                                    if (refreshTimer == null) {
                                                        refreshTimer = new Timer();
                                                        refreshTimer.schedule(hideChannelTask, 5000, 5000);
                                                    }
                                                }
                                            });
                                        }else if (liveStreamArray != null && liveStreamArray.size() > 1){
                                            zoomBg.setVisibility(View.VISIBLE);
                                            liveStateText.setText("播放错误");
                                            bindLiveStateClick();
                                            releasePlayer();
                                        }

                                    }
                                }
                            }else{
                                playUrl = "";
                                zoomBg.setVisibility(View.VISIBLE);
                                liveStateText.setText("播放错误");
                                bindLiveStateClick();
                                releasePlayer();

                            }
                        }

                    }else if(currentLineStatus == 4){//暂停播放
                        // For a paused line, a tap on the overlay shows the channel list, except
                        // in zoomed mode without the bottom layout. It is hidden again by the same
                        // one-shot 5 s timer.
                        zoomBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (useBottomLayout) {
                                    if (bottomChannelRecyclerView != null) {
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if(zoomState == 1){
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }else{
                                        channelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                }
                                hideChannelTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (useBottomLayout) {
                                                    if (bottomChannelRecyclerView != null) {
                                                        if(!fullScreen) {
                                                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                        }
                                                        bottomChannelRecyclerView.setOnClickListener(null);
                                                    }
                                                } else {
                                                    if (!fullScreen && !channelHidden) {
                                                        channelRecyclerView.setVisibility(View.GONE);
                                                        channelRecyclerView.setOnClickListener(null);
                                                    }
                                                }

                                            }
                                        });
                                        refreshTimer.cancel();
                                        refreshTimer = null;
                                        hideChannelTask.cancel();
                                        hideChannelTask = null;
                                    }
                                };
                                if (refreshTimer == null) {
                                    refreshTimer = new Timer();
                                    refreshTimer.schedule(hideChannelTask, 5000, 5000);
                                }
                            }
                        });
                    }
                } else {
                    btnRefreshStart.setVisibility(View.VISIBLE);
                    tvRefreshAlert.setText(getResources().getString(R.string.special_not_wifi));
                    layoutLiveRefresh.setVisibility(View.VISIBLE);
                    // Auto-play is turned off for the process so other players also wait for the
                    // user.
                    NetworkState.getInstance().allowMobilePlay = false;
                    RequestBuilder refreshBgRequest = Glide.with(mContext)
                            .load(headerImgUrl)
                            .centerCrop();
                    refreshBgRequest.into(imgRefreshBg);
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(imgRefreshBg);
                    }
                    // The header image behind the network warning is drawn at half opacity.
                    imgRefreshBg.setAlpha(0.5f);
                }
            }
        }

    }


    public void setPlaySource(String playSource) {
        UrlSource urlSource = new UrlSource();
        this.playSource = playSource;
        urlSource.setUri(playSource);
        if (this.playerView != null) {
            PlayerConfig playerConfig = this.playerView.getPlayerConfig();
            // Allow 30000 ms per network wait and up to 5 retries, with the app's WebView user
            // agent so the stream server sees the same client string.
            playerConfig.mNetworkTimeout = 30000;
            playerConfig.mNetworkRetryCount = 5;
            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            this.playerView.setPlayerConfig(playerConfig);
            urlSource.setTitle("");
            // The source is handed to the player only when the player view exists; otherwise only
            // playSource is stored.
            this.playerView.setLocalSource(urlSource, false);
        }
        if (this.playerView != null && this.playerView.getPlayerView() != null && this.playerView.getmControlView() != null) {
            // After loading, the video surface is hidden and the controls reset. In bottom-layout
            // mode the channel list is shown unless in full screen; in the other mode the list is
            // hidden unless already hidden.
            this.playerView.getPlayerView().setVisibility(View.GONE);
            this.playerView.getmControlView().hide(HideType.Normal);
            if (this.useBottomLayout) {
                if (this.bottomChannelRecyclerView != null && !this.fullScreen) {
                    this.bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (!this.channelHidden) {
                    this.channelRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setPlaySources(String str, String str2) {
        this.playSource = str;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(str);

        if (this.playerView != null) {
            PlayerConfig playerConfig = this.playerView.getPlayerConfig();
            playerConfig.mNetworkTimeout = 30000;
            // The live variant also caps the player's allowed delay at 1000 ms and shows the title
            // on the control bar.
            playerConfig.mMaxDelayTime = 1000;
            playerConfig.mNetworkRetryCount = 5;
            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            this.playerView.setPlayerConfig(playerConfig);

            urlSource.setTitle(str2);

            this.playerView.setLocalSource(urlSource, false);
            this.playerView.getmControlView().setSourceReady(true);
            this.playerView.getmControlView().setTitleTxt(str2);
        }
    }

    public void setProgressVisible(int i) {
        String str;
        // Tint and visibility change only when theme data with a colour exists. Without it the bar
        // keeps its current visibility. A gray theme overrides the theme colour.
        if (this.themeData != null && (str = this.themeData.themeColor) != null) {
            if (this.themeData.themeGray == 1) {
                this.contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
            } else {
                this.contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(str)));
            }
            this.contentInitProgressbar.setVisibility(i);
        }
    }

    public void setTvLineStyle(boolean z, TextView textView) {
        if (z) {
            textView.setCompoundDrawables(null, null, null, this.dialogLine);
        } else {
            textView.setCompoundDrawables(null, null, null, this.bottomBackground);
        }
    }

    public void shareShow() {
        // The share link is the server base URL plus the live detail path, with the item's fileId
        // and a fixed suffix as the news id.
        this.shareUrl = ServerConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + this.seeLiving.fileId + "_xpg";
        if (this.livingFragment != null) {
            this.livingFragment.loadShareContent();
        } else {
            String content = this.seeLiving.content;
        }
        String str = delHTMLTag(this.contentHtml);
        // The custom share text wins when set; otherwise the fragment's summary is used, or the
        // item's own content when there is no fragment.
        String wxContent = StringUtils.isEmpty(shareContent) ? (this.livingFragment == null ? this.seeLiving.content : this.livingFragment.getShareContent()) : shareContent;
        if (this.shareAlertDialog == null) {
            // The share dialog is built once and then reused, so later calls show it with the
            // title, summary and link captured on the first call.
            this.shareAlertDialog = new NewShareAlertDialogRecyclerview(this.mContext, this.seeLiving.title, this.column != null ? this.column.columnId : -1, this.columnFullName, str, String.valueOf(2), String.valueOf(10), wxContent, this.shareUrl, this.seeLiving.fileId + "", this.seeLiving.linkID + "", null, null);
            this.shareAlertDialog.setShareCallback(new ShareCallback() {
                @Override
                public void onShare(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
                    LivingListItemDetailActivity.this.shareTitle = str;
                    LivingListItemDetailActivity.this.shareDesc = str2;
                    LivingListItemDetailActivity.this.shareLink = str3;
                    LivingListItemDetailActivity.this.replayUrl = str4;
                    LivingListItemDetailActivity.this.shareAuthor = str5;
                    LivingListItemDetailActivity.this.shareExtra2 = str6;
                    LivingListItemDetailActivity.this.isHidden = str7;
                    // MediaProjection exists only from API 21. The capture result comes back
                    // through onActivityResult with request code 221, and sharing continues there
                    // rather than here.
                    if (Build.VERSION.SDK_INT >= 21) {
                        LivingListItemDetailActivity livingListItemDetailActivity = LivingListItemDetailActivity.this;
                        livingListItemDetailActivity.projectionManager = (MediaProjectionManager) livingListItemDetailActivity.getSystemService("media_projection");
                        livingListItemDetailActivity.startActivityForResult(livingListItemDetailActivity.projectionManager.createScreenCaptureIntent(), 221);
                        return;
                    }
                    // Older systems: capture the window from its drawing cache instead of screen projection
                    LivingListItemDetailActivity.this.distroyWxBitmap(new EventMessages.MessageEvent(false, ""));
                    int width = LivingListItemDetailActivity.this.getWindow().getDecorView().getRootView().getWidth();
                    int height = LivingListItemDetailActivity.this.getWindow().getDecorView().getRootView().getHeight();
                    LivingListItemDetailActivity livingListItemDetailActivity2 = LivingListItemDetailActivity.this;
                    // This bitmap is replaced by the drawing cache a few lines below. The cache of
                    // the decor root holds what is on screen.
                    livingListItemDetailActivity2.coverBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    LivingListItemDetailActivity livingListItemDetailActivity3 = LivingListItemDetailActivity.this;
                    livingListItemDetailActivity3.drawingView = livingListItemDetailActivity3.getWindow().getDecorView().getRootView();
                    LivingListItemDetailActivity.this.drawingView.setDrawingCacheEnabled(true);
                    LivingListItemDetailActivity.this.drawingView.buildDrawingCache();
                    LivingListItemDetailActivity livingListItemDetailActivity4 = LivingListItemDetailActivity.this;
                    livingListItemDetailActivity4.coverBitmap = livingListItemDetailActivity4.drawingView.getDrawingCache();
                    LivingListItemDetailActivity livingListItemDetailActivity5 = LivingListItemDetailActivity.this;
                    ShareHelper.shareWxMiniProgram(livingListItemDetailActivity5.mContext, livingListItemDetailActivity5.shareTitle, livingListItemDetailActivity5.shareDesc, livingListItemDetailActivity5.shareLink, livingListItemDetailActivity5.replayUrl, livingListItemDetailActivity5.shareAuthor, BitmapUtils.compressForShare(livingListItemDetailActivity5.coverBitmap), livingListItemDetailActivity5.shareExtra2, livingListItemDetailActivity5.isHidden, livingListItemDetailActivity5.column, livingListItemDetailActivity5.columnId + "");
                }
            });
            this.shareAlertDialog.setup(this, false, 2);
            this.shareAlertDialog.setShareType("6");
            // The poster option is removed when the details config turns it off.
            if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                this.shareAlertDialog.hidePosterButton();
            }
            this.shareAlertDialog.show();
        } else {
            this.shareAlertDialog.show();
        }
        // The forward is reported to analytics only when the analytics SDK is switched on in
        // config.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            this.analyticsHelper.reportForward();
        }
    }

    @Override
    public void showError(String str) {
        Logger2.debug("living", "showError" + str);
        this.layoutLivingContent.setVisibility(View.GONE);
        this.layoutError.setVisibility(View.VISIBLE);
    }

    public void showPayDialog() {
        final MaterialDialog z = new MaterialDialog.MaterialDialogBuilder(this.mContext).customView(R.layout.home_pay_view2, false).cancelable(false).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show();
        if (z.getWindow() != null) {
            z.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));
        }
        View j = z.getCustomView();
        if (j != null) {
            ImageView imageView = (ImageView) j.findViewById(R.id.pay_view_iv);
            final EditText editText = (EditText) j.findViewById(R.id.pay_view_amount_tv2);
            final EditText editText2 = (EditText) j.findViewById(R.id.pay_view_amount_tv);
            Double valueOf = Double.parseDouble(this.payAmount);
            // Round half up to two places. For example, 0.66 as a double is slightly above 0.66 in
            // binary and prints as "0.66".
            editText2.setText(new BigDecimal(valueOf.doubleValue()).setScale(2, 4) + "");
            editText2.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
                    String newVal = charSequence.toString();

                    String charTotal = spanned.toString();
                    // the text the edit leaves: the new text in place of the replaced range
                    String edited = charTotal.substring(0, i3) + newVal + charTotal.substring(i4);
                    if (TextUtils.isEmpty(newVal)) {
                        return "";
                    }
                    // Only digits and dots pass; any other character is rejected when the field
                    // already holds a dot.
                    LivingListItemDetailActivity.this.numberPattern = Pattern.compile("([0-9]|\\.)*");
                    Matcher matcher = LivingListItemDetailActivity.this.numberPattern.matcher(charSequence);
                    if (charTotal.contains(".")) {
                        if (!matcher.matches()) {
                            return "";
                        } else {
                            // A second dot is refused once one is present.
                            if (".".equals(charSequence)) {
                                return "";
                            }
                            // The text the edit leaves must keep the value at or below 10000.
                            // For example, "9" typed after "9999.9" gives 9999.99, which is allowed.
                            if (Double.parseDouble(edited) > 10000) {
                                return spanned.subSequence(i3, i4);
                            }
                        }

                        // This is the distance from the dot to the end of the replaced range.
                        // Edits more than 10 places past the dot are refused.
                        int dveIndex = (i4 - charTotal.indexOf("."));
                        if (spanned.toString() != null && spanned.toString().length() > 0 && spanned.toString().contains(".")) {
                            String[] splitedS = spanned.toString().split("\\.");
                            if (i3 <= spanned.toString().indexOf(".")) {
                                if (i4 > 0) {
                                    // An edit before the dot is tested on the text it leaves:
                                    // the new text in place of the replaced range, which may
                                    // reach past the dot. If that is above 10000, it is rejected.
                                    if ((Double.parseDouble(edited)) > 10000) {
                                        return "";
                                    }
                                }
                            } else {
                                if (splitedS.length > 1) {
                                    // After the dot, at most two decimals are kept. A third
                                    // decimal digit is refused.
                                    if (splitedS[splitedS.length - 1].length() >= 2) {
                                        return "";
                                    }
                                }
                            }
                        }
                        if (dveIndex > 10) {
                            return spanned.subSequence(i3, i4);
                        }

                    } else {  //下面是原值不带小数点的情况
                        //自动添加小数点
                        if (charSequence.equals(".") && spanned.toString().length() == 0) {
                            // A dot typed into an empty field becomes "0.".
                            return "0.";
                        }
                        if (spanned.toString() != null && spanned.toString().length() > 0 && Double.parseDouble(spanned.toString()) > 10000) {
                            return "";
                        }
                        String[] splitedS = spanned.toString().split("\\.");
                        if (i3 <= spanned.toString().indexOf(".")) {
                            if (spanned.toString() != null && spanned.toString().length() > 0 && Double.parseDouble(spanned.toString()) > 10000) {
                                return spanned.subSequence(i3, i4);
                            }
                        } else {
                            if (splitedS.length > 1) {
                                if (splitedS[splitedS.length - 1].length() >= 2) {
                                    return "";
                                }
                            }

                            // A dot inserted with more than two digits after the cursor is
                            // refused, since those digits would become more than two decimals. For
                            // example, "12345" with a dot after "12" is refused.
                            if (charSequence.equals(".") && spanned.toString().length() - i3 > 2) {
                                return "";
                            }
                        }
                    }

                    // The whole text the edit leaves is limited to 10 characters and to a value of
                    // at most 10000; a lone dot typed over the whole text reads as 0.
                    int index=edited.length();
                    if (index >10) {
                        return spanned.subSequence(i3, i4);
                    }
                    if (Double.parseDouble("0" + edited) > 10000) {
                        return spanned.subSequence(i3, i4);
                    }

                    return newVal;
                }
            }});
            ((ImageView) j.findViewById(R.id.pay_view_close_iv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    z.dismiss();
                }
            });
            TextView textView = (TextView) j.findViewById(R.id.pay_view_sure_tv);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String amount = editText2.getText().toString().trim();
                    if (!StringUtils.isEmpty(amount)) {
                        LivingListItemDetailActivity.this.payAmount = amount;
                        // Strip thousands separators from the entered amount
                        if (LivingListItemDetailActivity.this.payAmount.contains(",")) {
                            String chuL = LivingListItemDetailActivity.this.payAmount;
                            String sreturn = "";
                            chuL = chuL.replaceAll("\\,", "");
                            String[] split = LivingListItemDetailActivity.this.payAmount.split("\\,");
                            int length = split.length;
                            for (int i = 0; i < length; i++) {
                                sreturn += split[i];
                            }
                            LivingListItemDetailActivity.this.payAmount = sreturn;
                        }
                        Double d = Double.valueOf(LivingListItemDetailActivity.this.payAmount);
                        // Zero or negative amounts show the no-amount tip. Amounts above 9999.99
                        // do nothing, and the dialog stays open.
                        if (d <= 0.0d) {
                            com.galvovex.pgcmCommon.util.ToastUtils.show(LivingListItemDetailActivity.this.mContext, LivingListItemDetailActivity.this.mContext.getResources().getString(R.string.pay_no_amount_tip));
                        } else if (d > 0.0d && d <= 9999.99) {
                            z.dismiss();
                            // A user without an account is sent to one-key login, marked as coming
                            // from a detail page and asking to redirect back after login.
                            if (LivingListItemDetailActivity.this.getAccountInfo() == null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                bundle.putBoolean("isRedirectLogin", true);
                                new OneKeyLoginHelper(LivingListItemDetailActivity.this, LivingListItemDetailActivity.this.mContext, bundle);
                            }
                        }
                        return;
                    }
                    // Empty input also shows the no-amount tip.
                    com.galvovex.pgcmCommon.util.ToastUtils.show(LivingListItemDetailActivity.this.mContext, LivingListItemDetailActivity.this.mContext.getResources().getString(R.string.pay_no_amount_tip));
                }
            });
            TextView textView2 = (TextView) j.findViewById(R.id.pay_view_cancel_tv);
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    z.dismiss();
                }
            });
            // The gray theme desaturates the pay icon and greys all texts. Otherwise only the two
            // buttons take the theme colour.
            if (this.themeData.themeGray == 1) {
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0.0f);
                imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                editText2.setTextColor(this.mContext.getResources().getColor(R.color.one_key_grey));
                editText.setTextColor(this.mContext.getResources().getColor(R.color.one_key_grey));
                textView2.setTextColor(this.mContext.getResources().getColor(R.color.one_key_grey));
                textView.setTextColor(this.mContext.getResources().getColor(R.color.one_key_grey));
            } else {
                textView2.setTextColor(Color.parseColor(this.themeData.themeColor));
                textView.setTextColor(Color.parseColor(this.themeData.themeColor));
            }
        }
        // The listener always returns false, so every key, including back, gets the dialog's
        // default handling.
        z.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() != 4 || keyEvent.getRepeatCount() != 0) {
                }
                return false;
            }
        });
    }

    /**
     * order 0 shows the normal order icon; any other value shows the reversed one. The value is
     * kept in isDesc.
     */
    public void updateLiveOrderInfo(int order) {
        isDesc = order;
        tvLiveOrder.setText("");
        if(order==0){
            imgLiveOrder.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_order));
        }else{
            imgLiveOrder.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_order_flashbook));
        }
        // The label is grey in its normal state and uses dialogColor in the other three states.
        tvLiveOrder.setTextColor(BitmapUtils.createColorStateList(this.getResources().getColor(R.color.text_color_999),dialogColor,dialogColor,dialogColor));
    }
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        inPipMode = isInPictureInPictureMode;
        Logger2.debug("PictureInPicture", "onPictureInPictureModeChanged 含Configuration=========" + newConfig.orientation);
        // The flag is mirrored on the application object so code outside this activity can see the
        // mode.
        readApp.isInPictureInPictureMode = isInPictureInPictureMode;
        // Media controls are only needed while in picture-in-picture, so their receiver is
        // registered on entering that mode.
        if (isInPictureInPictureMode) {
            registerMediaReceiver();
        } else {
            unregisterMediaControlReceiver();
            // The delay lets the window settle back to full size before the live controls are
            // shown again.
            getWindow().getDecorView().postDelayed(() -> setLivingControlsHidden(false), 200);
        }
    }
    protected boolean isImmersiveEnabled() {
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

    protected boolean isTranslucentEnabled() {
        return false;
    }
    @Override
    protected int getOlderLayoutId() {
        return R.layout.living_list_item_detail_activity_land_older;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.living_list_item_detail_activity_land;
    }

    /**
     * Stores the url in playSource even when there is no player view to receive it.
     */
    public void setPlaySource(String url,String LiveName) {
        UrlSource urlSource = new UrlSource();
        playSource= url;
        urlSource.setUri(url);
        ivHeaderTop.setVisibility(8);
        if(playerView != null) {
            PlayerConfig playerConfig = playerView.getPlayerConfig();

            // Thirty second network timeout with five retries before the player reports an error.
            playerConfig.mNetworkTimeout = 30000;  // 30秒超时
            playerConfig.mNetworkRetryCount = 5;  // 重试5次

            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            playerView.setPlayerConfig(playerConfig);

            //设置视频源
            urlSource.setTitle(LiveName);
            // The second argument is false, so the source is handed over without being started
            // here.
            playerView.setLocalSource(urlSource, false);
            playerView.getmControlView().setSourceReady(true);
            // 设置视频标题。
            playerView.getmControlView().setTitleTxt(LiveName);
        }
        // The later steps need the player, its surface and its control view, so any missing one
        // stops here.
        if(playerView == null || playerView.getPlayerView()==null || playerView.getmControlView()==null){
            return;
        }
        // The video surface and controls start hidden after a new source is set.
        playerView.getPlayerView().setVisibility(View.GONE);
        playerView.getmControlView().hide(ViewAction.HideType.Normal);
        if(useBottomLayout){
            // The bottom channel list is shown only outside full screen.
            if(bottomChannelRecyclerView!=null&&!fullScreen)
                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
        }else {
            if(!channelHidden)
                channelRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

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
    public void leftMoveEvent() {

    }

    @Override
    public void getLivingDataFromRealTime(LivingResponse data) {

    }

    @Override
    public void getLivingDataFromRealTimeRefresh(LivingResponse data) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    public class LiveAlertClickListener implements View.OnClickListener{
        TextView statusView;
        String fileIdText;
        String linkIdText;
        String title;
        public Date startTime;
        public LiveAlertClickListener(TextView textView,String startTime,String fileId, String linkId,String title){
            this.statusView=textView;
            // Only minute precision is kept, so the alarm time never carries seconds.
            this.startTime= DateUtils.parseDate(startTime,"yyyy-MM-dd HH:mm");
            this.fileIdText=fileId;
            this.linkIdText=linkId;
            this.title=title;
        }
        /**
         * Lets the same listener be reused when the start time changes, without rebuilding it.
         */
        public void setStartTime(String startTime){
            this.startTime=DateUtils.parseDate(startTime,"yyyy-MM-dd HH:mm");
        }
        @Override
        public void onClick(View view) {
            ReminderBean bean =new ReminderBean();
            // Integer.valueOf throws NumberFormatException when the id text is null, empty or not
            // numeric, which ends the click before any reminder is added or removed.
            bean.setFileId(Integer.valueOf(fileIdText));
            bean.setLinkID(Integer.valueOf(linkIdText));
            bean.setTitle(title);
            // startTime is null when the text could not be parsed as "yyyy-MM-dd HH:mm"; then
            // nothing is stored and only a toast is shown.
            if(startTime!=null) {
                bean.setAlarm(startTime.getTime());
                // The reminder lookup uses the ids held on seeLiving, not the fileId and linkId
                // given to this listener, so the toggle follows whichever item seeLiving points to
                // when the click happens.
                if (!ReminderHelper.hasReminder(mContext, seeLiving.fileId, seeLiving.linkID)) {
                    ReminderManager.getInstance().addReminder(bean);
                    statusView.setText(getResources().getString(R.string.live_started_alert));
                    ToastUtils.show(getResources().getString(R.string.live_started_alert));
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setColor(mContext.getResources().getColor(R.color.text_color_999));
                    gradientDrawable2.setCornerRadius(36.0F);
                    btn_startAlert.setBackgroundDrawable(BitmapUtils.createSelector(mContext, gradientDrawable2,
                            getResources().getDrawable(R.drawable.shape_live_alert_gray),
                            getResources().getDrawable(R.drawable.shape_live_alert_gray),
                            getResources().getDrawable(R.drawable.shape_live_alert_gray)));
                    // A failure while scheduling the alarm is only printed; the reminder has
                    // already been added and the button already shows the set state.
                    try {
                        // 开播前两分钟提醒
                        ReminderHelper.addAlarm(mContext, bean, startTime.getTime() - 2 * 1000 * 60);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ReminderManager.getInstance().deleteReminder(bean);
                    ReminderHelper.cancelAlarm(mContext, bean);
                    statusView.setText(getResources().getString(R.string.live_start_alert));
                    ToastUtils.show(getResources().getString(R.string.special_cancle_alert));

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(dialogColor);
                    gradientDrawable.setCornerRadius(36.0F);
                    btn_startAlert.setBackgroundDrawable(BitmapUtils.createSelector(mContext, gradientDrawable,
                            getResources().getDrawable(R.drawable.shape_live_alert_gray),
                            getResources().getDrawable(R.drawable.shape_live_alert_gray),
                            getResources().getDrawable(R.drawable.shape_live_alert_gray)));
                }
            }else{
                ToastUtils.show(getResources().getString(R.string.special_alert_start_no));
            }
        }
    }

    boolean inPipMode=false;
}
