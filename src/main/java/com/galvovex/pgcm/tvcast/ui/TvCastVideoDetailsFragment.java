/*
 * Shows a TV or broadcast column as a two-column video grid with an embedded AliyunVodPlayerView
 * above it, and plays the first loaded item automatically. NewsListPresenter fills videoItems
 * through getNewData and getNextData. Each selection (a tap, auto-advance on completion, or a
 * fresh load) first sets videoUrl, videoImgUrl and videoTitle; playVideoAt then destroys the old
 * player, and initPlayer builds a new one, wires its listeners and calls loadVideo. Visibility
 * callbacks compare the saved home tab and pager indices with the host's current ones to decide
 * whether the player is resumed, stopped or destroyed. The fragment also drives picture-in-picture
 * with broadcast-backed remote actions, landscape full screen, a collapsible home toolbar and a
 * repeating play-analytics timer.
 */
package com.galvovex.pgcm.tvcast.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Rational;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.view.control.ControlView;
import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.common.util.NetworkState;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ScreenUtils;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.player.TtsManager;
import com.galvovex.pgcm.tvcast.presenter.TvcastDetailPresenter;
import com.galvovex.pgcm.tvcast.adapter.TvVideoDetailsAdapter;
import com.galvovex.pgcm.tvcast.bean.TvcastProgrammeBean;
import com.galvovex.pgcm.tvcast.view.TvcastProgrammeView;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoListFragmentActivity;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.PreferenceUtils;
import com.galvovex.pgcm.widget.VolumeObserver;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import com.galvovex.pgcm.tvcast.bean.CastPlayerDataBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for two presenters: TvcastProgrammeView receives the channel schedule and
 * NewsListView receives the video list pages. Several callbacks of both interfaces have empty
 * bodies here.
 */
public class TvCastVideoDetailsFragment extends BaseFragment2 implements TvcastProgrammeView, NewsListView {

    @BindView(R.id.tvcast_parent_layout)
    View tvcast_parent_layout;
    //播放器
    @BindView(R.id.player_layout)
    RelativeLayout player_layout;
    //占位图
    @BindView(R.id.tv_top_bg)
    ImageView tv_top_bg;
    //返回
    @BindView(R.id.img_left_back)
    ImageView img_left_back;
    //中间图标
    @BindView(R.id.tv_top_layout)
    RelativeLayout tv_top_layout;
    //缓冲加载loading
    @BindView(R.id.loading_layout)
    LinearLayout loading_layout;
    //缓冲旋转图标
    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avloadingprogressbar;
    //没网络布局
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    //占位视频比例
    @BindView(R.id.ratio_framelayout)
    RatioFrameLayout ratio_framelayout;
    @BindView(R.id.video_list)
    XRecyclerView videoRecyclerView;

    @BindView(R.id.pip_hint)
    View pip_hint;

    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;

    /**
     * The XRecyclerView loading listener sets these flags before it asks the presenter for data;
     * getNewData clears isRefreshing once a non-empty list arrives.
     */
    public boolean isRefreshing = false;
    public boolean isLoading = false;
    public boolean isLoadingMore = false;
    /**
     * startReportTimer creates reportTask and reportTimer together and cancelReportTimer nulls
     * both. Neither a cancelled Timer nor a cancelled TimerTask can be scheduled again, so both
     * must be rebuilt as a pair.
     */
    public TimerTask reportTask;
    public Timer reportTimer;
    /**
     * 音量观察者
     */
    private VolumeObserver volumeObserver;
    private ArrayList<TvcastProgrammeBean> programmeList;
    private TvcastDetailPresenter detailPresenter;
    /**
     * The application context doubles as ThemeData. Its isWiFi flag gates playback in resumePlayer
     * and network cover loading in loadVideo; its themeGray flag turns the player and cover grey.
     */
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
    /**
     * measureScreenSize fills these once, in initViews, for the orientation at that moment;
     * setFullScreen reads them later, after the orientation has changed.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Read from the "currentIndex" argument. It is compared with event indices and the parent
     * pager position, and the collapsible-toolbar handling only runs when it is 0.
     */
    private int currentIndex = 0;
    private AliyunVodPlayerView vodPlayerView;
    /**
     * 判断是否是竖向视频
     */
    private boolean isVerticalVideo;
    boolean isHomeScroll = false;
    boolean isFloatAdv = true;
    boolean isVideoPlayer = false;

    /**
     * Stays -1 when the argument is absent, so it cannot match a real pager position in
     * PlayerSwitch, onPrepared or onResume.
     */
    private int viewPagerIndex = -1;
    // 当前播放条目位置
    private int currentPosition = 0;
    private String coverImageUrl;
    // 防止点击播放时候成功监听，重置布局
    private boolean keepTopLayoutHidden = true;
    TvVideoDetailsAdapter adapter;

    /**
     * setHasMoretData stores these paging values, and requestNextPage hands them back to the
     * presenter unchanged.
     */
    public boolean hasMoreData = false;
    private int pageSize = 0;
    private int nextCursor = -1;
    private int pageNumber = 0;
    int pageCount = 0;
    Column childColumn;
    ColumnClassifyResponse.ColumnBean column;
    /**
     * These three fields describe the item to play next. initPlayer reads them through loadVideo,
     * so every path that calls playVideoAt must assign them first.
     */
    public String videoUrl = "";
    /** 广播栏目的播放器交给 CastPlayerManager 的悬浮窗后为 true，本页不再销毁它 */
    public boolean movedToFloatingWindow;
    public String videoImgUrl = "";
    public String videoTitle = "";
    NewsListPresenter presenter;
    private Column currentColumn;
    /**
     * True only when setFullScreen itself hid HomeActivityNew's status bar. Leaving full screen
     * therefore restores the bar only if this fragment hid it.
     */
    private boolean statusBarHidden;
    // 播放完成
    private boolean playbackCompleted;
    // 当前播放进度
    private int playPosition = 0;

    /**
     * The same list instance is given to TvVideoDetailsAdapter in setupRecyclerView. It is
     * therefore cleared and refilled in place, never reassigned, and the adapter sees changes
     * after notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, String>> videoItems = new ArrayList<>();

    public TvCastVideoDetailsFragment() {
    }

    /**
     * Home-screen chrome views are stored only when a toolbar is supplied. With the no-argument
     * constructor toolbar stays null, so slideTopBars returns immediately and the
     * toolbar-collapsing branch in initViews is skipped.
     */
    public TvCastVideoDetailsFragment(Toolbar toolbar, LinearLayout contentLayout, View appBarView, LinearLayout tabLayout, View bottomBar, int dataOffset, View moreView) {
        if (toolbar != null) {
            this.tabLayout = tabLayout;
            this.contentLayout = contentLayout;
            this.appBarView = appBarView;
            this.toolbar = toolbar;
            this.bottomBar = bottomBar;
            this.dataOffset = dataOffset;
            this.moreView = moreView;
        }
    }

    /**
     * True while the list cannot scroll further up. The scroll listener updates it and
     * onUserVisible consults it.
     */
    boolean isTopVisible = true;
    int prevTouchY = 0;
    /**
     * Vertical position of the last touch, used as the reference for the next MOVE event.
     */
    int touchDownY;//记录手指按下去的位置

    int moveY;//坐标 y坐标
    int moveX;
    int dataOffset = 0;
    ObjectAnimator toolbarAnimator = null;
    ObjectAnimator layoutAnimator = null;
    LinearLayout tabLayout;
    int touchDownX;
    int prevTouchX = 0;

    LinearLayout contentLayout;
    ValueAnimator valueAnimator;
    View appBarView;
    Toolbar toolbar;
    View bottomBar;
    private float touchStartY = 0;
    private float lastTouchY = 0;
    View moreView;

    /**
     * Slides the toolbar and contentLayout together by 46dp. When moveY - touchDownY is negative
     * (the finger moved up), both go to -46dp and the application-wide isZoom flag becomes true.
     * Otherwise both return to 0 and isZoom clears. isZoom is shared through ReaderApplication, so
     * other pages can see whether the bars are collapsed.
     */
    private void slideTopBars(int type, int moveY, int touchDownY) {
        if (toolbar == null) {
            return;
        }

        String s = moveY + "<==========>" + touchDownY;
        // Any running animation is cancelled first, so the new ofFloat starts from the current
        // translationY. Without this, two animators would fight over the same property during
        // quick direction changes.
        if (toolbarAnimator != null && toolbarAnimator.isRunning()) {
            toolbarAnimator.cancel();
        }

        if (layoutAnimator != null && layoutAnimator.isRunning()) {
            layoutAnimator.cancel();
        }

        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }

        // Example: a move from y=300 to y=270 gives -30, which hides the bars. The toolbar only
        // gets a hide animation when isZoom is still false, that is, when it is not already
        // collapsed.
        if ((moveY - touchDownY) < 0) { //内容向上滚动，隐藏顶部栏
            if (!ReaderApplication.getInstace().isZoom) {
                toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -DensityUtils.dip2px(context, 46));

                appBarView.getLayoutParams();

                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Once the toolbar has slid away, moreView is shown and the
                        // light-status-bar flag switches the status icons to dark (API 23+).
                        moreView.setVisibility(View.VISIBLE);
                        if (DeviceUtils.isMarshmallowOrAbove()) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                });
            }

        } else {//内容向下滚动，恢复顶部栏

            appBarView.getLayoutParams();

            // The toolbar only gets a restore animation when isZoom says it is currently
            // collapsed.
            if (ReaderApplication.getInstace().isZoom) {
                toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);

                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        moreView.setVisibility(View.GONE);
                        if (DeviceUtils.isJellyBeanOrAbove()) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                });
            }
        }

        if (toolbarAnimator != null) {
            // Both animators read the same ScrollAnimatorTime resource, so the toolbar and the
            // content layout move in step.
            toolbarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
            toolbarAnimator.start();
            toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.interpolator.linear));
        }

        // isZoom is written here, after the toolbar branch above has read its old value. The
        // content layout is animated on every call, whichever direction was taken.
        if ((moveY - touchDownY) < 0) {
            ReaderApplication.getInstace().isZoom = true;

            layoutAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.getTranslationY(), -DensityUtils.dip2px(context, 46));
        } else {
            layoutAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.getTranslationY(), 0);
            ReaderApplication.getInstace().isZoom = false;
        }

        if (layoutAnimator != null) {
            layoutAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
            layoutAnimator.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.interpolator.linear));

            layoutAnimator.start();
        }

    }


    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_cast_video_details_layout;
    }

    /**
     * Reads the column and the pager indices from the arguments, and childColumn, isFloatAdv and
     * isVideoPlayer from savedInstanceState. Any exception on the way is caught and replaced with
     * an empty ColumnBean, so later code can always read column.columnID and
     * column.getColumnName().
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        try {
            if (getArguments().containsKey("column")) {
                column = (ColumnClassifyResponse.ColumnBean) getArguments().getSerializable("column");
            }
            // An absent "column" argument still leaves a non-null bean.
            if (column == null) {
                column = new ColumnClassifyResponse.ColumnBean();
            }
            if (savedInstanceState.containsKey("childColumn")) {
                childColumn = (Column) savedInstanceState.getSerializable("childColumn");
            }
            if (getArguments().containsKey("currentIndex")) {
                currentIndex = getArguments().getInt("currentIndex");
            }
            if (getArguments().containsKey("currentViewpagerIndex")) {
                viewPagerIndex = getArguments().getInt("currentViewpagerIndex");
            }
            if (getArguments().containsKey("currentPostion")) {
                currentPosition = getArguments().getInt("currentPostion");
            }
            isHomeScroll = getArguments().getBoolean("isHomeScroll", false);
            isFloatAdv = savedInstanceState.getBoolean("isFloatAdv", true);
            isVideoPlayer = savedInstanceState.getBoolean("videoPlayer", false);
        } catch (Exception e) {
            e.printStackTrace();
            column = new ColumnClassifyResponse.ColumnBean();
        }
    }

    /**
     * Measures the screen, subscribes to EventBus and styles the views. It then snapshots the home
     * tab and starts two presenters: the list presenter, whose first page reaches getNewData and
     * starts playback, and the schedule presenter, whose result reaches initTvcastProData. Touch
     * and scroll listeners that drive the collapsible home toolbar are attached last.
     */
    @Override
    protected void initViews() {
        noDataLayout.setVisibility(View.GONE);
        measureScreenSize();
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        videoRecyclerView.y(themeColor, appConfig.isDarkMode);
        roundCornerDrawable = DrawableUtils.createRoundDrawable(8, themeColor, false, 2);
        avloadingprogressbar.setIndicatorColor(themeColor);
        // Snapshot of the host's tab at creation. Later comparisons against getTabIndex tell
        // whether the user has moved to a different bottom tab.
        homeTabIndex = getTabIndex();
        currentColumn = ColumnClassifyResponse.columnColumnBean(column);
        presenter = new NewsListPresenter(context, this, currentColumn, 0);
        presenter.start();
        // The channel's schedule of today.
        detailPresenter = new TvcastDetailPresenter(context, this, column.columnID);
        // Requests today's schedule, with today formatted as yyyy-MM-dd; the result arrives in
        // initTvcastProData.
        detailPresenter.getProgrammeList(0, column.columnID, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        showTopLayout();
        setupRecyclerView();
        // On home screens with scrolling enabled, top padding keeps the first row clear of the
        // overlaid chrome. When the collapsible toolbar applies, the padding is 40dp plus the
        // toolbar top height plus the status bar; otherwise it is 46dp plus the status bar.
        if (isHomeScroll) {
            ConfigBean configBean = appConfig.configBean;
            if (configBean.FenceSetting.isScroll) {
                if (toolbar != null && currentIndex == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    videoRecyclerView.setPadding(0, DensityUtils.dip2px(context, 40) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                    // The listener only observes touches and returns false, so the RecyclerView
                    // still receives and scrolls on every event.
                    videoRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            float y = event.getY();
                            toolbar.getTranslationY();
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    touchDownY = (int) event.getY();
                                    touchDownX = (int) event.getX();
                                    lastTouchY = touchDownY;
                                    prevTouchY = touchDownY;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    moveY = (int) event.getY();
                                    moveX = (int) event.getX();
                                    String s = prevTouchY + "Action_up" + moveY + "<==========>" + (moveY - prevTouchY);
                                    //横向位移小且纵向位移大时才滑动顶部栏
                                    if (Math.abs(moveX - prevTouchX) < 20 && Math.abs(moveY - prevTouchY) > 20) {
                                        slideTopBars(0, moveY, prevTouchY);
                                    }
                                    lastTouchY = y;
                                    prevTouchY = moveY;
                                    prevTouchX = moveX;
                                    break;
                            }
                            return false;
                        }
                    });
                } else {
                    videoRecyclerView.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
                }
            }
        }
        // When the scroll state changes, isTopVisible is set to true exactly when
        // canScrollVertically(-1) is false, meaning the list sits at its top.
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                isTopVisible = !canScrollUp;
                String s = "-------> ???" + canScrollUp;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                String s = "-------> ???" + dy;
            }
        });
    }

    @Override
    public void showCloseApp() {

    }

    @Override
    public void startLoadNetData(boolean isShowLoading, boolean isError) {

    }

    /**
     * Reacts only for the "广播电视" column inside HomeActivityNew. A pause request always pauses this
     * player; a resume request only resumes it when both the pager index and the inner index match
     * this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayerSwitch(EventMessages.PlayerSwitchEvent event) {
        if (event.columnName.equals("广播电视") && activity instanceof HomeActivityNew) {
            if (event.pause) {
                pausePlayer();
            } else {
                if (viewPagerIndex == event.pagerIndex && event.index == currentIndex) {
                    resumePlayer();
                }

            }
        }
    }

    @Override
    protected void onUserVisible() {
        //顶部栏已收起时，自动往上滚46DP
        if (isHomeScroll && toolbar != null && currentIndex == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            // If another page collapsed the bars (isZoom) while this list is still at its top, the
            // list is scrolled 46dp so its content lines up with the collapsed layout. Clearing
            // isTopVisible stops a repeat until the list returns to the top.
            if (isTopVisible) {
                if (ReaderApplication.getInstace().isZoom) {
                    videoRecyclerView.scrollBy(0, DensityUtils.dip2px(context, 46));
                    isTopVisible = false;
                }
            }
        }
    }

    /**
     * Destroys the player and detaches it from player_layout. Unlike releasePlayer(true), it
     * leaves the report timer running.
     */
    public void releasePlayerView() {
        if (vodPlayerView != null) {
            vodPlayerView.onDestroy();
            player_layout.removeAllViewsInLayout();
            vodPlayerView = null;
        }
    }

    /**
     * Restarts playback with whatever videoUrl, videoImgUrl and videoTitle currently hold; the
     * item click, onCompletion and getNewData all set them before calling. The old player is
     * destroyed first, so only one player view ever sits in player_layout.
     */
    private void playVideoAt(int pos) {
        releasePlayerView();
        if (activity instanceof TvCastDetailsActivity) {
            ((TvCastDetailsActivity) activity).setTitle2(column.getColumnName());
        }
        showTopLayout();
        initPlayer();
        initVolumeListener();
    }

    /**
     * Display.getSize leaves out the navigation bar, so its height is added back. Example: a
     * reported size of 1080x2200 with a 140px navigation bar gives screenHeight 2340.
     */
    private void measureScreenSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y + StatusBarUtils2.getNavigationBarHeight(context);
    }

    private void setupRecyclerView() {
        // Two columns per row in vertical orientation; ItemSpacingDecoration places 10dp
        // horizontal and 10dp vertical gaps between the tiles.
        final GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        videoRecyclerView.setLayoutManager(manager);
        ItemSpacingDecoration itemSpacing = new ItemSpacingDecoration(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10));
        videoRecyclerView.addItemDecoration(itemSpacing);
        adapter = new TvVideoDetailsAdapter(context, videoItems, isVideoPlayer);
        videoRecyclerView.setAdapter(adapter);
        final FooterView footView = new FooterView(context);
        footView.setTextView("查看更多新闻");
        videoRecyclerView.setFootView(footView);

        // Pull-to-refresh resets pageCount and reloads; the new list replaces the old one in
        // getNewData. Load-more goes through requestNextPage, and its results are appended in
        // getNextData.
        videoRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                isLoadingMore = false;
                pageCount = 0;
                presenter.refreshData(false);
            }

            @Override
            public void onLoadMore() {
                Logger2.info("NewsColumnRvListFragment", "onLoadMore====");
                isRefreshing = false;
                isLoadingMore = true;
                requestNextPage();
            }
        });
        adapter.setOnItemClickListener(new TvVideoDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A different tile selects it, redraws the highlight, copies its URL, cover and
                // title, and rebuilds the player. Tapping the already selected tile toggles pause
                // and resume, but only in isVideoPlayer mode with a live player; in any other case
                // the tap does nothing.
                if (currentPosition != position) {
                    currentPosition = position;
                    adapter.setSelectedPosition(currentPosition);
                    adapter.notifyDataSetChanged();

                    HashMap<String, String> map = videoItems.get(position);
                    videoUrl = map.get("videoUrl");
                    videoImgUrl = map.get("videoImgUrl");
                    videoTitle = map.get("title");
                    playVideoAt(position);
                } else {
                    if (isVideoPlayer && vodPlayerView != null) {
                        if (vodPlayerView.isPlaying()) {
                            pausePlayer();
                        } else {
                            resumePlayer();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Sets the initial highlight from the argument-supplied currentPosition before any data
        // has loaded.
        adapter.setSelectedPosition(currentPosition);
    }

    public AliyunVodPlayerView getVodPlayerView() {
        return vodPlayerView;
    }

    /**
     * 展示布局
     */
    private void showTopLayout() {
        tv_top_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Null-safe, so event handlers can call it whether or not a player currently exists.
     */
    void pausePlayer() {
        if (vodPlayerView != null) {
            vodPlayerView.pause();
        }
    }

    /** 离开本栏目时释放播放器；已转到悬浮窗的播放器只放手，不销毁 */
    public void releasePlayer() {
        // With movedToFloatingWindow set, only the reference is dropped: onDestroy is not called,
        // so the floating window keeps the same player running. The report timer is not cancelled
        // on this path.
        if (movedToFloatingWindow) {
            vodPlayerView = null;
        } else {
            releasePlayer(true);
        }
    }

    /** 悬浮窗的播放列表：本页的各项（名称、地址、封面） */
    public ArrayList<CastPlayerDataBean> getPlayerDataList() {
        ArrayList<CastPlayerDataBean> list = new ArrayList<>();
        for (HashMap<String, String> map : videoItems) {
            CastPlayerDataBean bean = new CastPlayerDataBean();
            bean.title = map.get("title");
            bean.playUrl = map.get("videoUrl");
            bean.imageUrl = map.get("videoImgUrl");
            bean.columnId = column != null ? column.getColumnID() : 0;
            list.add(bean);
        }
        return list;
    }

    /**
     * Plays only on WiFi or when mobile-data playback is allowed. After a completed run, rePlay
     * starts over; otherwise start continues from the paused position.
     */
    private void resumePlayer() {
        if (vodPlayerView != null && (theme.isWiFi || NetworkState.getInstance().allowMobilePlay)) {
            if (playbackCompleted) {
                vodPlayerView.rePlay();
            } else {
                vodPlayerView.start();
            }
        }
    }

    /**
     * 进入画中画模式
     */
    private void enterPip() {
        // PictureInPictureParams and enterPictureInPictureMode(params) need API 26, so older
        // devices return here.
        if (!DeviceUtils.isOreoOrAbove()) return;
        if (vodPlayerView == null) return;
        // After 150ms, a landscape screen is forced back to portrait; in portrait the pip_hint
        // overlay is shown instead, and hidePipHint removes it later.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    if (pip_hint != null) {
                        pip_hint.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 150);

        pipParamsBuilder = new PictureInPictureParams.Builder();

        // Both video dimensions are reduced by 8 before forming the aspect ratio. Example:
        // 1928x1088 becomes 1920x1080, so both the frame ratio and the PIP Rational are 16:9
        // (about 1.778).
        int w = vodPlayerView.getPlayer().getVideoWidth() - 8;
        int h = vodPlayerView.getPlayer().getVideoHeight() - 8;

        ratio_framelayout.setRatioCusCode(w / (float) h);

        Rational aspectRatio = new Rational(w, h);

        Logger2.info("PictureInPicture", "minimize=========width: " + w + "    height:" + h);

        pipParamsBuilder.setAspectRatio(aspectRatio).build();
        activity.enterPictureInPictureMode(pipParamsBuilder.build());

        vodPlayerView.inPip = true;
        // The toggle action shows the play icon while paused and the pause icon while playing;
        // control type 2 and request code 2 identify it as the toggle action.
        updatePipActions((!vodPlayerView.isPlaying() ? R.drawable.pip_play_icon : R.drawable.pip_pause_icon), "pause", 2, 2);

        hideControls(true);
    }

    /**
     * Created in enterPip and reused by updatePipActions, which calls setActions on it.
     * updatePipActions therefore depends on enterPip having run first.
     */
    private PictureInPictureParams.Builder pipParamsBuilder = null;

    /**
     * Registered in startPipMediaControl and removed by unregisterMediaReceiver; null whenever it
     * is not registered.
     */
    private BroadcastReceiver mediaControlReceiver;

    /**
     * 退出画中画模式
     */
    private void exitPipMode() {
        // Removing the receiver stops the PIP remote buttons from acting on the player once the
        // window returns to normal size.
        unregisterMediaReceiver();
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls(false);
            }
        }, 200);
    }

    private void initVolumeListener() {
        // Routes the hardware volume keys to STREAM_MUSIC while this activity is in front. The
        // observer then marks the controls muted when the volume reaches 0 and unmuted at any
        // other level.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumeObserver = new VolumeObserver(context);
        volumeObserver.register();
        volumeObserver.setVolumeChangeListener(new VolumeObserver.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                Logger2.info("tvcast", "volume change : " + volume);
                if (vodPlayerView != null && vodPlayerView.getmControlView() != null) {
                    vodPlayerView.getmControlView().setMuted(volume == 0);
                }
            }
        });
    }

    /**
     * Acts only when passed true and both the player and its control view exist; it is used to
     * clear the controls out of the small PIP window.
     */
    private void hideControls(boolean mMustInvisible) {
        // 画中画模式，操作栏要隐藏掉
        if (mMustInvisible && vodPlayerView != null && vodPlayerView.getmControlView() != null) {
            vodPlayerView.getmControlView().hide(ViewAction.HideType.Normal);
        }
    }

    // 开始监听PIP媒体控制的广播
    private void startPipMediaControl() {
        // The receiver listens for the "media_control" action that every PendingIntent in
        // updatePipActions broadcasts, so the PIP buttons work only while it is registered. The
        // method then hides the controls, resumes the player and hides the hint. It dereferences
        // vodPlayerView directly, so a player must exist when it is called.
        mediaControlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // The player can be destroyed while the PIP window is open; broadcasts that arrive
                // then are ignored.
                if (vodPlayerView == null) return;
                if ("media_control".equals(action)) {
                    int controlTag = intent.getIntExtra("control_type", 0);
                    int type = intent.getIntExtra("type", -1);

                    int playResource = R.drawable.pip_pause_icon;
                    // Only the seek actions carry a "type" extra (11 rewinds, 22 forwards); the
                    // default of -1 marks the toggle action. Example: at position 10000ms, type 11
                    // gives -5000, which is clamped to 0, so playback restarts from the beginning.
                    if (type != -1) {
                        long curPosition = vodPlayerView.mCurrentPosition;
                        if (type == 11) {
                            // 后退15秒
                            curPosition -= 15000;
                            if (curPosition < 0) {
                                curPosition = 0;
                            }
                            vodPlayerView.seekTo((int) curPosition);
                        } else if (type == 22) {
                            // 前进15秒
                            curPosition += 15000;
                            vodPlayerView.seekTo((int) curPosition);
                        }
                        updatePipActions(playResource, "pause", 2, 2);
                        return;
                    }

                    // updatePipActions always sends control_type 2; the check also accepts 1. A
                    // completed video is replayed; otherwise the current state is flipped.
                    if (controlTag == 1 || controlTag == 2) {
                        if (playbackCompleted) {
                            vodPlayerView.rePlay();
                        } else {
                            if (vodPlayerView.isPlaying()) {
                                vodPlayerView.pause();
                            } else {
                                vodPlayerView.start();
                            }
                        }
                        // The icon is chosen from the playing state after the toggle, and the
                        // action list is rebuilt with it.
                        playResource = vodPlayerView.isPlaying() ? R.drawable.pip_play_icon : R.drawable.pip_pause_icon;
                        updatePipActions(playResource, "pause", 2, 2);
                    }
                }
            }
        };

        activity.registerReceiver(mediaControlReceiver, new IntentFilter("media_control"));

        if (vodPlayerView.getmControlView() != null) {
            vodPlayerView.getmControlView().hide(ViewAction.HideType.Normal);
        }

        getVodPlayerView().onResume();

        hidePipHint();
    }

    // 画中画页面按钮事件
    private void updatePipActions(int resId, String title, int controlType, int requestCode) {
        // Builds up to three RemoteActions in this order: rewind, toggle, forward. Rewind and
        // forward appear only for non-live media with a positive duration. Each action uses its
        // own request code (111, requestCode, 222) because PendingIntent equality ignores extras.
        // With a shared code and the same action, the three intents would collapse into one
        // PendingIntent and lose their different extras. The finished list is pushed to the
        // activity.
        if (!DeviceUtils.isOreoOrAbove()) return;
        final ArrayList<RemoteAction> actions = new ArrayList<>();

        if (!vodPlayerView.isLive && vodPlayerView.getDuration() > 0) {
            PendingIntent intent = PendingIntent.getBroadcast(activity,
                    111,
                    new Intent("media_control").putExtra("type", 11), 0);
            Icon icon = Icon.createWithResource(activity,
                    R.drawable.pip_left_icon);
            actions.add(new RemoteAction(icon, "retreat", "后退", intent));
        }

        PendingIntent intent = PendingIntent.getBroadcast(activity,
                requestCode,
                new Intent("media_control").putExtra("control_type", controlType), 0);
        Icon icon = Icon.createWithResource(activity, resId);
        actions.add(new RemoteAction(icon, title, title, intent));

        if (!vodPlayerView.isLive && vodPlayerView.getDuration() > 0) {
            PendingIntent intent2 = PendingIntent.getBroadcast(activity,
                    222,
                    new Intent("media_control").putExtra("type", 22), 0);
            Icon icon2 = Icon.createWithResource(activity,
                    R.drawable.pip_right_icon);
            actions.add(new RemoteAction(icon2, "forward", "前进", intent2));
        }

        pipParamsBuilder.setActions(actions);
        activity.setPictureInPictureParams(pipParamsBuilder.build());
    }

    // 移除画中画的媒体广播
    private void unregisterMediaReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. The
        // null check, together with clearing the field afterwards, turns repeated calls into
        // no-ops.
        if (mediaControlReceiver != null) {
            activity.unregisterReceiver(mediaControlReceiver);
            mediaControlReceiver = null;
        }
    }

    /**
     * 设置全屏
     */
    private void setFullScreen(boolean isOrientationLandscape) {

        // Immersive system-UI flags are applied here only outside HomeActivityNew and outside
        // isVideoPlayer mode; HomeActivityNew is handled in the landscape branch below.
        if (!(activity instanceof HomeActivityNew) && !isVideoPlayer) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        if (vodPlayerView != null) {
            if (activity != null) {
                // Each host type hides or shows its own chrome: tab bars, pager views or
                // full-screen flags. HomeActivityNew also needs currentIndex and viewPagerIndex to
                // find the right page.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).setTabViewVisible(!isOrientationLandscape);
                } else if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).fullScreenHideShowViews(isOrientationLandscape, currentIndex, viewPagerIndex);
                } else if (activity instanceof VideoListFragmentActivity) {
                    ((VideoListFragmentActivity) activity).changeFullFlag(isOrientationLandscape);
                    ((VideoListFragmentActivity) activity).setTabViewVisible(!isOrientationLandscape);
                }
            }

            tvcast_parent_layout.setBackgroundColor(isOrientationLandscape ? Color.BLACK : Color.WHITE);
            if (isOrientationLandscape) {
                // Uses sizes measured earlier in portrait, so the ratio is long side over short
                // side. Example: 2340/1080 gives about 2.17, passed along with the long side in
                // dp.
                float realRatio = (float) screenHeight / screenWidth;
                ratio_framelayout.setRatio(realRatio, DensityUtils.px2dip(activity, screenHeight));
                if (activity instanceof HomeActivityNew) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    StatusBarUtils2.hideSystemUI(activity.getWindow().getDecorView());
                    if (((HomeActivityNew) activity).status_bar_view.getVisibility() == View.VISIBLE) {
                        ((HomeActivityNew) activity).status_bar_view.setVisibility(View.GONE);
                        statusBarHidden = true;
                    }
                } else {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                //全屏时禁止页面滑动
                if (activity instanceof HomeActivity && ((HomeActivity) activity).getCurrentNewsViewPagerFragment() != null) {
                    ((HomeActivity) activity).getCurrentNewsViewPagerFragment().setSlideEnabled(false);
                }
            } else {
                // Portrait returns to a 16:9 frame (1.778) sized from the screen width in dp.
                ratio_framelayout.setRatio(1.778f, DensityUtils.px2dip(activity, screenWidth));
                if (activity instanceof HomeActivityNew) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    StatusBarUtils2.resetStatusBar(activity);

                    // The status bar is restored only if this fragment hid it when entering
                    // landscape.
                    if (statusBarHidden) {
                        ((HomeActivityNew) activity).status_bar_view.setVisibility(View.VISIBLE);
                    }
                    statusBarHidden = false;

                } else {
                    StatusBarUtils2.showSystemUI(activity.getWindow().getDecorView());
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                vodPlayerView.changeScreenMode(AliyunScreenMode.Small, false);

                //退出全屏时恢复页面滑动
                if (activity instanceof HomeActivity && ((HomeActivity) activity).getCurrentNewsViewPagerFragment() != null) {
                    ((HomeActivity) activity).getCurrentNewsViewPagerFragment().setSlideEnabled(true);
                }
            }

            vodPlayerView.updateViewState();
        }
    }

    /**
     * -1 until initViews records the host tab.
     */
    private int homeTabIndex = -1;

    /**
     * Returns the current tab of HomeActivity or HomeActivityNew and 0 for any other host. In
     * TvCastDetailsActivity the tab comparisons therefore always see 0 == 0.
     */
    public int getTabIndex() {
        int ret = 0;
        if (activity instanceof HomeActivity) {
            ret = ((HomeActivity) activity).currentIndex;
        } else if (activity instanceof HomeActivityNew) {
            ret = ((HomeActivityNew) activity).currentIndex;
        }
        return ret;
    }

    private GradientDrawable roundCornerDrawable;
    private int[] pipSizes = {-1, -1, -1};

    /**
     * Creates a player view, attaches it, configures it and registers every listener. loadVideo
     * runs last, so every listener is already registered when the source is handed to the player
     * with auto-play on.
     */
    public void initPlayer() {
        vodPlayerView = new AliyunVodPlayerView(context, activity, themeColor, theme.themeGray == 1, "");
        player_layout.removeAllViews();
        player_layout.addView(vodPlayerView);

        if (vodPlayerView == null) {
            return;
        }

        // From here on, setUserVisibleHint and onHiddenChanged may resume or rebuild the player
        // when the page becomes visible again.
        isPlayerAttached = true;

        vodPlayerView.getmControlView().setSourceReady(true);

        vodPlayerView.setVerticalVideo(isVerticalVideo);

        // In the dedicated details activity, the back button forwards to checkConfiguration,
        // player gestures are turned off and the player's PIP button enters picture-in-picture.
        if (activity instanceof TvCastDetailsActivity) {
            vodPlayerView.controlView.f4 = true;
            vodPlayerView.gestureEnabled = false;
            img_left_back.setVisibility(View.VISIBLE);

            img_left_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TvCastDetailsActivity) activity).checkConfiguration();
                }
            });

            vodPlayerView.setOnPIPClickListener(new ControlView.OnPIPClickListener() {
                @Override
                public void onPIPClick() {
                    enterPip();
                }
            });
        }

        // Sharing is offered only when tvAllowShare is exactly "1". The page address is a fixed
        // host followed by "svaDetail/<columnID>_xpg.html"; for columnID 25 the path ends in
        // "svaDetail/25_xpg.html".
        if (column != null && "1".equals(column.tvAllowShare)) {
            vodPlayerView.getmControlView().setShowRightMoreBtn(true);
            vodPlayerView.getmControlView().setOnShowMoreClickListener(new ControlView.OnShowMoreClickListener() {
                @Override
                public void onShowMoreClick() {
                    String url = "https://h5.mediacloud.example/api/".replace("api/", "") + "svaDetail/" + column.columnID + "_xpg.html";

                    String shareUrl = "" + column.columnID;
                    String sctype = "" + column.columnID;
                    NewShareAlertDialogRecyclerview shareDialog = new NewShareAlertDialogRecyclerview(context, column.getColumnName(), column.columnID, column.columnName, column.keyword, "0", "0", coverImageUrl, url, shareUrl, sctype, null, null);
                    shareDialog.setup(activity, false, 3);
                    shareDialog.setShareType("2");
                    shareDialog.initView();
                    shareDialog.show();
                }
            });
        }
        vodPlayerView.setKeepScreenOn(true);

        // Playback cache files go into a "video_save_cache" folder under the app cache directory.
        String savePath = DeviceUtils.getCacheDirPath(ReaderApplication.getInstace().getApplicationContext()) + "/" + "video_save_cache";

        vodPlayerView.setCacheConfig(true, savePath, 3600, 300);
        // 设置视频等比缩放模式：等比缩放适应，有黑边
        vodPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        getParentFragment();

        vodPlayerView.setAutoPlay(true);

        vodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

                Logger2.info("tvcast", "===onPrepared==");

                // Stops the article audio player, TTS and the other audio manager, so they never
                // sound over the video.
                AudioPlayerManager2.stopPlay(false, false);
                TtsManager.stopSpeaking(false, false);
                AudioPlayerManager.setPlaying(false);
                // On prepare, the surface is made visible again only for non-vertical video.
                if (vodPlayerView.getPlayerView() != null && vodPlayerView.getPlayerView().getVisibility() != View.VISIBLE) {
                    if (!isVerticalVideo) {
                        vodPlayerView.getPlayerView().setVisibility(View.VISIBLE);
                    }
                }

                // isPagePlaying ends true when the fragment is no longer the selected page: the
                // parent pager position differs from viewPagerIndex, or the home tab differs from
                // homeTabIndex. The nested TvCastParentFragment case checks the outer
                // NewsViewPagerFragment.
                boolean isPagePlaying = false;
                if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
                    if (((NewsViewPagerFragment) getParentFragment()).getCurrentPosition() != viewPagerIndex) {
                        isPagePlaying = true;
                    }
                }

                if (getParentFragment() != null && getParentFragment() instanceof TvCastParentFragment) {
                    if (getParentFragment().getParentFragment() != null && getParentFragment().getParentFragment() instanceof NewsViewPagerFragment) {
                        if (homeTabIndex != getTabIndex()) {
                            isPagePlaying = true;
                        } else {
                            if (((NewsViewPagerFragment) getParentFragment().getParentFragment()).getCurrentPosition() != viewPagerIndex) {
                                isPagePlaying = true;
                            } else {
                                isPagePlaying = false;
                            }
                        }
                    } else {
                        if (activity instanceof HomeActivity || activity instanceof HomeActivityNew) {
                            int newIndex = getTabIndex();
                            if (homeTabIndex != newIndex) {
                                isPagePlaying = true;
                            } else {
                                isPagePlaying = false;
                            }
                        }
                    }
                }

                // Playback goes ahead only when the page is user-visible and no index mismatch was
                // found. Otherwise the freshly prepared player is destroyed, so off-screen pages
                // never play sound.
                if (getUserVisibleHint() && !isPagePlaying) {
                    Logger2.info("tvcast", "===onPrepared==开始播放，但是页面可见 当前电视在viewpagerfragment的index：" + viewPagerIndex + ";当前电视在根栏目的index:" + homeTabIndex);
                    onPagePlayed();
                } else {
                    releasePlayer(true);
                    Logger2.info("tvcast", "===onPrepared==开始播放，但是页面不可见 当前电视在viewpagerfragment的index：" + viewPagerIndex + ";当前电视在根栏目的index:" + homeTabIndex);
                }

                // If the host reports PIP, the window is shrunk and the receiver is registered
                // anew. Unregistering first prevents a double registration, and the toggle icon is
                // then set to pause.
                if (((BaseActivity) activity).isPIP()) {
                    enterPip();
                    unregisterMediaReceiver();
                    startPipMediaControl();
                    updatePipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                }
            }
        });
        //设置首帧回调，第一帧开始播放
        vodPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The first rendered frame clears the completed flag and removes the cover layout.
                playbackCompleted = false;
                if (tv_top_layout != null) {
                    tv_top_layout.setVisibility(View.GONE);
                }

                // The same visibility check as in onPrepared is repeated, because the user may
                // have switched page between prepare and the first frame.
                boolean isPagePlaying = false;
                if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
                    if (((NewsViewPagerFragment) getParentFragment()).getCurrentPosition() != viewPagerIndex) {
                        isPagePlaying = true;
                    }
                }

                if (getParentFragment() != null && getParentFragment() instanceof TvCastParentFragment) {
                    if (getParentFragment().getParentFragment() != null && getParentFragment().getParentFragment() instanceof NewsViewPagerFragment) {
                        if (homeTabIndex != getTabIndex()) {
                            isPagePlaying = true;
                        } else {
                            if (((NewsViewPagerFragment) getParentFragment().getParentFragment()).getCurrentPosition() != viewPagerIndex) {
                                isPagePlaying = true;
                            } else {
                                isPagePlaying = false;
                            }
                        }
                    } else {
                        if (activity instanceof HomeActivity || activity instanceof HomeActivityNew) {
                            int newIndex = getTabIndex();
                            if (homeTabIndex != newIndex) {
                                isPagePlaying = true;
                            } else {
                                isPagePlaying = false;
                            }
                        }
                    }
                }

                if (getUserVisibleHint() && !isPagePlaying) {
                    Logger2.info("tvcast", "===onFirstFrameStart==开始播放，页面可见" + viewPagerIndex);
                } else {
                    releasePlayer(true);
                    Logger2.info("tvcast", "===onFirstFrameStart==开始播放，但是页面不可见" + viewPagerIndex);
                }
            }
        });
        //播放结束
        vodPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                playbackCompleted = true;
                vodPlayerView.showReplay();

                //判断是否自动播放下一个
                boolean autoPlayNext = Boolean.valueOf(PreferenceUtils.getString(context, "isautoplay_cache_", "true"));

                //是否全屏
                boolean isLLandscape = ScreenUtils.isLandscape(activity);

                // Advances only when a next item exists, auto-play is on and the screen is in
                // portrait. Example: with 3 items, position 1 moves to 2 (2 <= 2), while position
                // 2 stops because 3 <= 2 fails.
                if ((currentPosition + 1) <= (videoItems.size() - 1) && autoPlayNext && !isLLandscape) {
                    //播放下一个
                    currentPosition += 1;
                    HashMap<String, String> map = videoItems.get(currentPosition);
                    videoUrl = map.get("videoUrl");
                    videoImgUrl = map.get("videoImgUrl");
                    videoTitle = map.get("title");
                    adapter.setSelectedPosition(currentPosition);
                    adapter.notifyDataSetChanged();

                    playVideoAt(currentPosition);
                }
            }
        });
        //播放出错
        vodPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Net effect: the cover stays visible only when keepTopLayoutHidden is false.
                // initPlayer always passes true to loadVideo, so an error right after its load
                // leaves the cover hidden.
                if (tv_top_layout != null) {
                    tv_top_layout.setVisibility(View.VISIBLE);
                    ///防止点击播放的时候成功监听，导致的蒙层不小心出现
                    if (keepTopLayoutHidden) {
                        tv_top_layout.setVisibility(View.GONE);
                    }
                }

                Logger2.info("tvcast", tv_top_layout.getVisibility() + "===" + errorInfo.getMsg() + "----code:" + errorInfo.getCode());
            }
        });
        //网络提示出现时隐藏占位布局
        vodPlayerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowNetAlertListener() {
            @Override
            public void onShowNetAlert() {
                // The cover is hidden so the player's network alert is not covered.
                if (tv_top_layout != null) {
                    tv_top_layout.setVisibility(View.GONE);
                }
            }
        });
        vodPlayerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
            @Override
            public void onScreenBrightness(int brightness) {
                // Brightness gestures apply both to the host window and to the player's own
                // indicator.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setWindowBrightness(brightness);
                }
                if (vodPlayerView != null) {
                    vodPlayerView.setScreenBrightness(brightness);
                }
            }
        });
        vodPlayerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
            @Override
            public void onVolumeChanged(float percent) {
                // Converts a 0–100 percentage to a 0–1 fraction; 50 becomes 0.5.
                vodPlayerView.setCurrentVolume(percent / 100);
            }
        });

        // In isVideoPlayer mode, the adapter mirrors the play and pause state, the play position
        // is tracked, and tiles open the full article instead of only switching the embedded
        // video.
        if (isVideoPlayer) {
            vodPlayerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
                @Override
                public void pause() {
                    Logger2.info(logTag, "视频暂停");
                    if (adapter != null) {
                        adapter.isPlaying = false;
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void start() {
                    Logger2.info(logTag, "视频播放");
                    if (adapter != null) {
                        adapter.isPlaying = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            vodPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
                @Override
                public void onPositionChanged(long curPosition) {
                    // Positions reported beyond the media duration are ignored, so playPosition
                    // never exceeds it.
                    if (curPosition > vodPlayerView.getCurrentMediaInfo().getDuration()) {
                        return;
                    }

                    playPosition = (int) curPosition;
                }
            });

            adapter.setOnPlayListener(new TvVideoDetailsAdapter.OnPlayListener() {
                @Override
                public void onPlay(int position, boolean isFullScreen, HashMap<String, String> selectMap) {
                    // When the tapped position equals currentIndex, the tracked position goes
                    // along as currentPos (an empty string when it is 0) and seeking in the
                    // article is allowed. For any other position, customFlagNotSeekPlayPosition is
                    // set instead.
                    if (position == currentIndex) {
                        selectMap.put("currentPos", playPosition > 0 ? playPosition + "" : "");
                        currentColumn.customFlagNotSeekPlayPosition = false;
                    } else {
                        currentColumn.customFlagNotSeekPlayPosition = true;
                    }

                    //跳转到文章详情
                    ColumnNavigator.openArticle(context, selectMap, currentColumn);
                }
            });
        }
        loadVideo(videoUrl, videoImgUrl, videoImgUrl, videoTitle, true);
    }

    /**
     * 释放
     */
    public void releasePlayer(boolean destory) {
        // With destory true, the player is destroyed, detached and nulled, and the report timer
        // stops. With false and an existing player, it is resumed only if the host tab is
        // unchanged (home hosts) or the host is TvCastDetailsActivity. With false and no player, a
        // new one is built.
        if (vodPlayerView != null) {
            if (destory) {
                vodPlayerView.onDestroy();
                player_layout.removeAllViewsInLayout();
                vodPlayerView = null;
            } else {
                if (activity instanceof HomeActivity || activity instanceof HomeActivityNew) {
                    NewsViewPagerFragment pagerFragment = null;
                    if (activity instanceof HomeActivity) {
                        pagerFragment = ((HomeActivity) activity).getCurrentNewsViewPagerFragment();
                    } else if (activity instanceof HomeActivityNew) {
                        pagerFragment = ((HomeActivityNew) activity).getCurrentNewsViewPagerFragment();
                    }

                    int newIndex = getTabIndex();
                    if (homeTabIndex == newIndex) {
                        vodPlayerView.onResume();
                    }
                } else if (activity instanceof TvCastDetailsActivity) {
                    vodPlayerView.onResume();
                }

                // A player that reports state -1 or 1 at this point cannot simply resume, so it is
                // destroyed instead.
                if (vodPlayerView != null && (vodPlayerView.getPlayerState() == -1 || vodPlayerView.getPlayerState() == 1)) {
                    Logger2.info("tvcast", "暂停的时候，正在初始化，只能销毁");
                    vodPlayerView.onDestroy();
                    player_layout.removeAllViewsInLayout();
                    vodPlayerView = null;
                }
            }
        } else {
            if (!destory) {
                initPlayer();
            }
        }

        if (destory) {
            cancelReportTimer();
        }
    }

    // 获取数据成功
    @Override
    public void getNewData(int requestID, ArrayList<HashMap<String, String>> dataLists, boolean hasMore, boolean isFromCache, boolean isFiltered) {
        // Results can arrive after the fragment was detached or is being removed; they are dropped
        // then, because the views are no longer usable.
        if (isDetached() || !isAdded() || isRemoving()) {
            return;
        }
        if (dataLists == null) {
            dataLists = new ArrayList<>();
        }

        // Keeps only items whose articleType is "2"; stepping i back after a removal keeps the
        // index aligned. Example: types [2,1,2] remove index 1, i returns to 0 and then checks the
        // former third item at index 1.
        if (isVideoPlayer) {
            for (int i = 0; i < dataLists.size(); i++) {
                HashMap<String, String> map = dataLists.get(i);
                String articleType = map.get("articleType");
                if (!"2".equals(articleType)) {
                    dataLists.remove(i);
                    i--;
                }
            }
        }

        // Every full load restarts at item 0, copies its URL, cover and title, and plays it.
        currentPosition = 0;
        noDataLayout.setVisibility(View.GONE);
        if (dataLists.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.GONE);

            isRefreshing = false;

            videoItems.clear();
            videoItems.addAll(dataLists);

            HashMap<String, String> map = dataLists.get(0);
            videoUrl = map.get("videoUrl");
            videoImgUrl = map.get("videoImgUrl");
            videoTitle = map.get("title");
            playVideoAt(0);
        } else {
            // An empty result shows the no-data message and clears videoItems, so the grid shows
            // nothing.
            noDataLayout.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText("暂时还没有内容");
            Logger2.debug("========", "dataLists的长度：" + dataLists.size());
            videoItems.clear();
            videoItems.addAll(dataLists);
        }

        adapter.setSelectedPosition(currentPosition);
        adapter.notifyDataSetChanged();

        if (videoRecyclerView != null) {
            Logger2.debug("zzz", "key_news_column_update_time_");
            videoRecyclerView.refreshComplete();
        }
    }

    @Override
    public void emptyData() {

    }

    @Override
    public void getNextData(int requestID, ArrayList<HashMap<String, String>> dataLists) {
        if (isDetached() || context == null) {
            return;
        }
        if (dataLists.size() > 0) {
            Logger2.warn(logTag, logTag + "-getNextData-" + dataLists.size());

            try {
                // New items are passed through StringUtils.filterNewItems together with nextCursor
                // before they are appended.
                ArrayList<HashMap<String, String>> tempList = StringUtils.filterNewItems(videoItems, dataLists, nextCursor);

                if (tempList == null) {
                    tempList = new ArrayList<>();
                }

                // Applies the same articleType "2" filter as getNewData, so appended pages match
                // the first page in isVideoPlayer mode.
                if (isVideoPlayer) {
                    for (int i = 0; i < tempList.size(); i++) {
                        HashMap<String, String> map = tempList.get(i);
                        String articleType = map.get("articleType");
                        if (!"2".equals(articleType)) {
                            tempList.remove(i);
                            i--;
                        }
                    }
                }

                if (tempList.size() > 0) {
                    videoItems.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The list is hidden only when an empty page arrives and nothing was loaded before.
            if (videoItems.size() == 0) {
                videoRecyclerView.setVisibility(View.GONE);
            }
        }

        if (videoRecyclerView != null) {
            videoRecyclerView.loadMoreComplete();
        }

        if (videoRecyclerView != null) {
            if (!isDetached() && isAdded() && !isRemoving()) {
                // An empty page marks the end of the list, so XRecyclerView stops offering
                // load-more.
                videoRecyclerView.setNoMore(dataLists.size() > 0 ? false : true);
            }
        }

    }

    @Override
    public void setHasMoretData(boolean hasMoreData, int pageSize, int nextCursor, int pageNumber, int pageCount) {
        this.hasMoreData = hasMoreData;
        this.pageSize = pageSize;
        this.nextCursor = nextCursor;
        this.pageNumber = pageNumber;
        this.pageCount = pageCount;
    }

    @Override
    public void getCurrentColumn(NewColumn mSubColumn) {

    }

    @Override
    public void setSubColumn(NewColumn mSubColumn, ArrayList<NewColumn> columnList) {

    }

    private void requestNextPage() {
        // 请求下一页数据
        presenter.loadMoreData(true, pageSize, nextCursor, pageNumber, pageCount);
    }

    //找寻对的位置进行恢复
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.ColumnSwitchEvent s) {

        // Nothing happens unless the column actually changed. If this fragment was on the page
        // being left, it resumes or pauses depending on whether currentIndex equals the parent's
        // current position; fragments on any other page pause.
        int newPostion = s.toIndex;
        int oldPostion = s.fromIndex;
        if (newPostion != oldPostion) {
            if (viewPagerIndex == oldPostion) {
                if (getParentFragment() instanceof NewsViewPagerFragment) {
                    if (currentIndex == ((NewsViewPagerFragment) getParentFragment()).getCurrentPosition()) {
                        resumePlayer();
                    } else {
                        pausePlayer();
                    }
                }
            } else {
                pausePlayer();
            }
        }
    }

    @Override
    public void showLoading() {
        loading_layout.setVisibility(View.VISIBLE);
        avloadingprogressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Views may already be unbound when a late presenter callback arrives.
        if (avloadingprogressbar == null) {
            return;
        }
        avloadingprogressbar.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // Only the loading indicator is hidden; layout_error is not shown from here.
        avloadingprogressbar.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        avloadingprogressbar.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);
    }

    /**
     * 加载视频
     */
    public void loadVideo(String videoPath, String coverImagePath, String backupPath, String videoTitle2, boolean keepTopHidden) {

        // The old surface and controls are hidden until the new source renders, and the title is
        // handed to the control view.
        if (vodPlayerView != null && vodPlayerView.getPlayerView() != null && vodPlayerView.getmControlView() != null) {
            vodPlayerView.getPlayerView().setVisibility(View.GONE);
            vodPlayerView.getmControlView().hide(ViewAction.HideType.Normal);
            vodPlayerView.getmControlView().R("" + videoTitle2, !isVideoPlayer);
        }

        videoUrl = videoPath;
        tv_top_bg.setImageDrawable(getResources().getDrawable(R.drawable.holder_big_169));
        tv_top_layout.setVisibility(View.VISIBLE);

        // Off WiFi only the bundled placeholder is shown, so cover images are never fetched over
        // mobile data.
        if (!theme.isWiFi) {
            tv_top_bg.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_big_169));
        } else {
            // keepTopHidden selects backupPath over coverImagePath. initPlayer passes videoImgUrl
            // for both, so the result is the same there. The chosen URL is also kept for the share
            // dialog.
            coverImageUrl = keepTopHidden ? backupPath : coverImagePath;
            Glide.with(context).load(coverImageUrl).priority(Priority.IMMEDIATE).placeholder(R.drawable.holder_big_169).dontAnimate().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    tv_top_bg.setImageDrawable(drawable);
                }
            });
            if (theme.themeGray == 1) {
                ViewGrayUtils.setGray(tv_top_bg);
            }
        }

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);

        // Stored before the source is set, so an immediate error in onError already sees the new
        // value.
        keepTopLayoutHidden = keepTopHidden;

        // Without a player, only the cover is updated and no source is handed over.
        if (vodPlayerView != null) {
            //设置播放器配置，播放器将按照设置进行播放
            PlayerConfig playerConfig = vodPlayerView.getPlayerConfig();
            // 30000 ms network timeout and 5 retries per load; the user agent matches the app's
            // WebView.
            playerConfig.mNetworkTimeout = 30000; //超时时间
            playerConfig.mNetworkRetryCount = 5; //重试次数
            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            vodPlayerView.setPlayerConfig(playerConfig);

            urlSource.setTitle(videoTitle2);
            // 防止点击播放时候成功监听，重置布局
            vodPlayerView.setLocalSource(urlSource, keepTopHidden);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes reach here when the host handles configuration changes itself;
        // landscape means full screen.
        boolean isOrientationLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullScreen(isOrientationLandscape);
    }

    @Override
    public void onDestroy() {
        // Tears down what initViews and initVolumeListener set up: the report timer, the EventBus
        // subscription, the volume observer and the schedule presenter's view reference.
        super.onDestroy();
        cancelReportTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (volumeObserver != null) {
            volumeObserver.unregister();
        }

        if (detailPresenter != null)
            detailPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views go away, so later visibility callbacks no longer rebuild the
        // player.
        isPlayerAttached = false;
        if (vodPlayerView != null) {
            vodPlayerView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Hiding always destroys the player. Showing again only resumes or rebuilds it if the
        // fragment had built one before and its views still exist.
        if (isHidden) {
            releasePlayer(true);
        } else {
            if (isPlayerAttached) {
                releasePlayer(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only HomeActivityNew pauses here; other hosts rely on the visibility callbacks and
        // onResume.
        if (activity instanceof HomeActivityNew) {
            pausePlayer();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // Records PIP state globally for other code to read. Entering PIP starts remote-action
        // handling; leaving PIP removes it.
        appConfig.isInPictureInPictureMode = isInPictureInPictureMode;
        hidePipHint();
        if (isInPictureInPictureMode) {
            startPipMediaControl();
        } else {
            exitPipMode();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a player, the dedicated activity always resumes it. On home hosts it resumes only
        // if this page is still the selected tab and pager position, and otherwise stops; the
        // nested TvCastParentFragment case checks the outer pager. Without a player, hosts other
        // than the two home activities get a new one from initPlayer.
        if (vodPlayerView != null) {
            if (!(activity instanceof HomeActivity) && !(activity instanceof HomeActivityNew)) {
                if (activity instanceof TvCastDetailsActivity) {
                    vodPlayerView.onResume();
                }
            } else if (getParentFragment() instanceof TvCastParentFragment) {
                if (getParentFragment().getParentFragment() != null && getParentFragment().getParentFragment() instanceof NewsViewPagerFragment) {
                    if (homeTabIndex == getTabIndex()) {
                        if (((NewsViewPagerFragment) getParentFragment().getParentFragment()).getCurrentPosition() == viewPagerIndex) {
                            vodPlayerView.onResume();
                        } else {
                            vodPlayerView.onStop();
                        }
                    }
                } else if (homeTabIndex == getTabIndex() && vodPlayerView.getPlayerView().getVisibility() != View.VISIBLE) {
                    vodPlayerView.onResume();
                }
            } else if (getParentFragment() instanceof NewsViewPagerFragment) {
                if (homeTabIndex == getTabIndex()) {
                    if (((NewsViewPagerFragment) getParentFragment()).getCurrentPosition() == viewPagerIndex) {
                        vodPlayerView.onResume();
                    } else {
                        vodPlayerView.onStop();
                    }
                }
            } else {
                int newIndex = getTabIndex();
                if (homeTabIndex == newIndex) {
                    vodPlayerView.onResume();
                }
            }
        } else if (activity instanceof HomeActivityNew) {
            resumePlayer();
        } else {
            initPlayer();
        }
    }

    private void hidePipHint() {
        // Hides the hint after 200ms, unless the activity is finishing or destroyed by then.
        if (pip_hint != null && pip_hint.getVisibility() == View.VISIBLE) {
            activity.getWindow().peekDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }

                    if (pip_hint != null) {
                        pip_hint.setVisibility(View.GONE);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The receiver goes before the activity stops. A host that reports PIP is finished, so
        // closing the PIP window ends that activity.
        unregisterMediaReceiver();
        if (((BaseActivity) activity).isPIP()) {
            activity.finish();
        }
    }

    /**
     * Set by initPlayer and cleared by onDestroyView; it lets visibility changes rebuild a player
     * only after one has existed.
     */
    private boolean isPlayerAttached;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Losing visibility destroys the player, so pages the user is not viewing never keep
        // decoding. Regaining it resumes or rebuilds the player through releasePlayer(false) once
        // one has been attached.
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            releasePlayer(true);
        } else {
            if (isPlayerAttached) {
                releasePlayer(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoEvent(EventMessages event) {
        // Acts only in isVideoPlayer mode. For code 6190 with numeric content, the player seeks to
        // that value unless playback has completed; for example, content "45000" becomes
        // seekTo(45000).
        if (isVideoPlayer) {
            switch (event.code) {
                case 6190:
                    if (StringUtils.isNumeric(event.content)) {
                        int time = Integer.parseInt(event.content);
                        if (vodPlayerView != null && !playbackCompleted) {
                            vodPlayerView.seekTo(time);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开始上报，连续视频资源需要上报
     */
    public void startReportTimer() {
        // Runs only while the tracker is enabled and no timer exists, so repeated calls from
        // onPagePlayed do not stack timers. One report is sent immediately, then the task repeats;
        // the last argument is 3 for vertical video and 4 otherwise.
        if (AnalyticsTracker.getInstance().isTrackerEnabled()) {
            if (reportTimer == null) {
                AnalyticsTracker.getInstance().trackTvPlay("" + column.columnID, column.columnName, isVerticalVideo ? 3 : 4);
                reportTask = new TimerTask() {
                    @Override
                    public void run() {
                        AnalyticsTracker.getInstance().trackTvPlay("" + column.columnID, column.columnName, isVerticalVideo ? 3 : 4);
                    }
                };
            }
            if (reportTimer == null) {
                reportTimer = new Timer();
                //延迟后定时间隔上报
                reportTimer.schedule(reportTask, AnalyticsTracker.tvPlayInterval * 1000, AnalyticsTracker.tvPlayInterval * 1000);
            }
        }
    }

    public void cancelReportTimer() {
        // Both objects are nulled after cancelling, so the next startReportTimer builds a fresh
        // pair instead of rescheduling cancelled ones.
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
        if (reportTask != null) {
            reportTask.cancel();
            reportTask = null;
        }
    }

    @Override
    public void initTvcastProData(ArrayList<TvcastProgrammeBean> data) {
        // A successful schedule load hides the error layout and keeps the returned list.
        layout_error.setVisibility(View.GONE);

        programmeList = data;
    }

    @Override
    public void initTvcastListData(List<TvcastProgrammeBean.SvaListBean> data, int trigger) {

    }

    @Override
    public void showTenantExpireDialog(String dateInterval) {
        // Delegates to BaseActivity hosts; any other host shows nothing.
        Activity currentActivity = activity;
        if (currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).showTenantExpireDialog(dateInterval);
        }
    }

    @OnClick(R.id.layout_error)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_error:
                break;
        }
    }

    /**
     * Gives each tile half the horizontal spacing on both sides, so two neighbours add up to the
     * full gap, plus the full vertical spacing above. Example: 10dp horizontal gives 5dp per side
     * and a 10dp gap between columns; nothing is added below a tile.
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;
        int verticalSpacing;

        public ItemSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            String s = "==========>" + parent.getChildAdapterPosition(view);
            outRect.left = horizontalSpacing / 2;
            outRect.top = verticalSpacing;
            outRect.right = horizontalSpacing / 2;
        }
    }

    /**
     * Called from onPrepared once the page is confirmed visible. It resumes a player that is not
     * yet playing and starts analytics reporting; startReportTimer ignores repeat calls while its
     * timer exists.
     */
    public void onPagePlayed() {
        if (vodPlayerView != null && !vodPlayerView.isPlaying()) {
            vodPlayerView.onResume();
        }

        startReportTimer();
    }
}
