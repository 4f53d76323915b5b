package com.galvovex.pgcm.tvcast.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.ui.ActivitesDetailsActivity;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.core.presenter.SubColumnsPresenter;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.ImageViewActivity;
import com.galvovex.pgcm.newsdetail.LivingListItemDetailActivity;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.NewsSpecialActivity;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.player.TtsManager;
import com.galvovex.pgcm.smallVideo.SmallVideoListPlayerActivity;
import com.galvovex.pgcm.tvcast.adapter.AudioChannelListAdapter;
import com.galvovex.pgcm.tvcast.adapter.GlobalArticleRecListAdapter;
import com.galvovex.pgcm.tvcast.adapter.SingleColumnRecListAdapter;
import com.galvovex.pgcm.tvcast.adapter.TvChannelListAdapter;
import com.galvovex.pgcm.tvcast.bean.CastPlayerDataBean;
import com.galvovex.pgcm.tvcast.bean.GetSubListBean;
import com.galvovex.pgcm.tvcast.bean.TvcastProgrammeBean;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.tvplayer.ChannelDistanceUtils;
import com.galvovex.pgcm.tvplayer.listener.TvPlayerListener;
import com.galvovex.pgcm.tvplayer.listener.TvPlayerListenerManager;
import com.galvovex.pgcm.tvplayer.presenter.TvcastProgrammePresenter;
import com.galvovex.pgcm.tvplayer.presenter.TvcastSubListPresenter;
import com.galvovex.pgcm.tvcast.view.TvcastProgrammeView;
import com.galvovex.pgcm.tvcast.view.TvcastSubListView;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoDetailsActivity;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.widget.CenterZoomLayoutManager;
import com.galvovex.pgcm.widget.SpacingItemDecoration;
import com.lancewu.graceviewpager.GraceViewPager;
import com.wang.avi.AVLoadingIndicatorView;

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

public class TvCastBannerFragment extends BaseFragment2 implements TvcastSubListView, HomeListener, TvcastProgrammeView, TvPlayerListener {
    /**
     * Created by startRefreshTimer to send playback reports at a fixed interval and cleared by
     * cancelRefreshTimer; while it is non-null, further startRefreshTimer calls add no second
     * timer.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;
    /**
     * Index into columns of the channel treated as current. In TV mode it is the pager page that
     * bindItemView gives the player; in audio mode it counts the placeholder entries at the start
     * of the strip, so the first real channel is at paddingCount.
     */
    int currentPosition = 0;
    boolean homeScroll;
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView loadingView;
    @BindView(2131297805)
    LinearLayout layout_error;
    @BindView(R.id.viewpager)
    GraceViewPager viewpager;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.child_layout)
    LinearLayout child_layout;
    @BindView(R.id.tv_list_recyclerview)
    RecyclerView tv_list_recyclerview;
    @BindView(R.id.playing_name)
    TextView playing_name;
    @BindView(R.id.playing_list_name)
    TextView playing_list_name;
    @BindView(R.id.full_video_layout)
    RelativeLayout full_video_layout;
    @BindView(R.id.parent_layout)
    RelativeLayout parent_layout;
    @BindView(R.id.top_tv_parent_layout)
    LinearLayout top_tv_parent_layout;
    @BindView(R.id.right_menu_tv)
    TextView right_menu_tv;
    @BindView(R.id.audio_right_menu_tv)
    TextView audio_right_menu_tv;
    @BindView(R.id.audio_parent_layout)
    View audio_parent_layout;

    @BindView(R.id.audio_bg)
    ImageView audio_bg;
    @BindView(R.id.audio_playing_name)
    TextView audio_playing_name;
    @BindView(R.id.audio_playing_list_name)
    TextView audio_playing_list_name;
    @BindView(R.id.audio_recyclerview)
    RecyclerView audio_recyclerview;
    private TvcastProgrammePresenter tvcastPresenter;
    private AudioChannelListAdapter audioAdapter;
    @BindView(R.id.test_layout)
    LinearLayout test_layout;
    /**
     * Created only in TV mode (displayType 0), so every audio-mode path sees null here, which is
     * why the callers check it before refreshing.
     */
    private ColumnPagerAdapter pagerAdapter;
    /**
     * 播放器的主容器
     */
    private RelativeLayout playerContainer;
    /**
     * Adapter for the horizontal channel list under the pager in TV mode; bindItemView moves its
     * selectedPosition to currentPosition, and olderVersionSwitch rebuilds it so new text sizes
     * take effect.
     */
    private TvChannelListAdapter channelListAdapter;
    private String currentDate;
    /**
     * Set by listenerTvChannelUpdate when a programme is picked for the playing channel; while
     * true, the next player start uses switchedLiveAddress instead of the channel's own live
     * address. Swipes, channel-list taps and scrollToPlayingItem clear it.
     */
    private boolean channelSwitched;
    private SubColumnsPresenter channelPresenter;
    private boolean hasPlayingList;
    private NewColumn column;
    private int fragmentIndex;
    /**
     * -1 when the arguments don't carry it. It is compared with the home activity's currentIndex
     * in isHomeTabSelected and PlayerSwitch, and with ColumnSwitchEvent.toIndex, to tell whether
     * this fragment's tab is the one shown.
     */
    private int activityIndex;
    /**
     * Set once a non-blank channel response arrives; onUserVisible then only restarts the player
     * instead of requesting the channels again.
     */
    private boolean isDataLoaded;
    /**
     * 频道展示模式 0-电视 1-音频
     */
    private int displayType;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;

    /**
     * 音频频道列表的中心X坐标
     */
    private int audioCenterX;
    /**
     * Set by the strip's touch listener and cleared when scrolling settles, so only drags made by
     * the user trigger the snap-to-nearest logic, not the strip's own smoothScrollBy.
     */
    private boolean touchedAudioList;
    private int savedPlayPosition;
    private ArrayList<TvcastProgrammeBean.SvaListBean> playingList;
    private String playingDate = "";
    /**
     * Menu id and date of the programme picked in the menu dialog, passed back to the dialog by
     * onClick; 0 and the empty string mean no programme was picked, and channel changes reset them
     * to those values.
     */
    private int playingMenuId = 0;
    /**
     * Number of placeholder entries inserted at each end of columns in audio mode, so that the
     * first and last real channels can still scroll to the centre. It stays 0 until the strip has
     * been laid out.
     */
    private int paddingCount = 0;
    private List<Integer> positions = new ArrayList<>();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private List<ChannelDistanceUtils.ChannelDistance> channelDistances = new ArrayList<>();
    /**
     * Strip index of the audio channel most recently selected; a tap on this index toggles pause
     * and resume instead of restarting, and scrollToPlayingItem only calls initPlayer when the
     * target differs from it (or a switch or missing player forces it).
     */
    private int lastSelectedIndex = 0;
    /**
     * Bounds the window of candidates checked when a drag settles, and is added to
     * CastPlayerManager.playPosition in playLast and playNext before the result is used as an
     * index into columns.
     */
    private int visibleCount = 2;
    /**
     * Counts delayed retries in scrollToPlayingItem while the target item has no view yet. Up to
     * the fourth retry it simply waits; after that the strip is jumped to the position before each
     * wait. Any successful scroll resets it to 0.
     */
    private int scrollRetryCount = 0;
    /**
     * Kept so that olderVersionSwitch can rebuild the recommendation sections with new text sizes
     * without another request.
     */
    private List<GetSubListBean> subListData = new ArrayList<>();
    /**
     * Space from the menu button's top to the bottom of the screen, measured once after layout and
     * passed to the menu dialog as its height; 0 means not yet measured.
     */
    private int menuDialogHeight;

    /**
     * Page that the pager reports in onPageScrolled, the left page of the pair being scrolled
     * between, used as the base for the channel handlePageOffset picks.
     */
    private int currentPageIndex;
    /**
     * Two opposite latches that make handlePageOffset switch channel once per crossing: past 0.6
     * arms the back latch, below 0.4 arms the forward latch, so offsets between 0.4 and 0.6 change
     * nothing.
     */
    private boolean swipeForwardReady = false;
    private boolean swipeBackReady = true;
    /**
     * Pixel offset from the previous onPageScrolled call; a larger new value counts as a swipe
     * towards the next page. -1 makes the first scroll event count as forward.
     */
    private int lastPageOffsetPos = -1;
    /**
     * True from a channel-list tap until the pager goes idle, so the programmatic page change
     * doesn't also run the swipe-threshold logic in handlePageOffset.
     */
    private boolean pageSwitching = false;
    private int columnId = -1;
    /**
     * Column id of the channel the player was last started for; listenerTvChannelUpdate ignores
     * programme picks for any other channel.
     */
    private int playingColumnId = -1;
    /**
     * Channels from the last response, shared by the pager, the channel list and the audio strip;
     * in audio mode it also holds the placeholder entries with customFlag set at both ends.
     */
    private ArrayList<ColumnClassifyResponse.ColumnsBean> columns = new ArrayList<>();
    /**
     * Kept opposite to testLayoutRotated by the two rotation methods, so that each of the two
     * animations only runs when the layout is in the other pose.
     */
    private boolean testLayoutReset = true;
    private boolean testLayoutRotated = false;
    /**
     * Programme lists keyed by channel column id, filled by initTvcastListData; loadProgrammes
     * answers from here without a new request.
     */
    private HashMap<Integer, List<TvcastProgrammeBean.SvaListBean>> programmeCache = new HashMap<>();
    /**
     * Stream address of the programme picked in the menu dialog, used in place of the channel's
     * live address while channelSwitched is true.
     */
    private String switchedLiveAddress;
    /**
     * 菜单弹窗是否自动选中当前时间所在菜单
     */
    private boolean autoCheckCurrentTimeMenu = true;
    TvcastSubListPresenter programmePresenter;

    @Override
    public void firstFrameStart(int i) {

    }

    @Override
    public void playInfoListener(long i) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void bufferListener(long i) {

    }

    @Override
    public void emptyData() {

    }

    @Override
    public void loadingStart() {

    }

    @Override
    public void loadingEnd() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void noMediaSource() {

    }

    @Override
    public void initTvcastProData(ArrayList<TvcastProgrammeBean> programList) {

    }

    /**
     * Outside a NewsViewPagerFragment, this fragment always counts as current. Inside, it is current
     * once the news pager has made it its shown page (its user-visible hint, set before
     * startPlayer binds the player), which comes before onPageSelected sets currentPosition2.
     */
    private boolean isCurrentFragment() {
        if (getParentFragment() instanceof NewsViewPagerFragment) {
            if (getUserVisibleHint()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvcast_banner_fragment_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Without a column argument, column stays null, the access check in initViews is skipped
        // and startPlayer does nothing.
        if (getArguments().containsKey("column")) {
            column = (NewColumn) getArguments().getSerializable("column");
            fragmentIndex = getArguments().getInt("currentIndexFragment", -1);
            activityIndex = getArguments().getInt("currentIndexActivity", -1);
            columnId = column.getColumnID();
            // Only the exact TV style string selects TV mode; any other style, including null,
            // selects audio mode.
            displayType = "电视".equals(column.columnStyle) ? 0 : 1;
            homeScroll = bundle.getBoolean("isHomeScroll", false);
        }
    }

    @Override
    protected void initViews() {
        // Guarded because initViews can run again on the same instance when its view is rebuilt,
        // and a second register call would throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        updateTextSizes();
        loadingView.setIndicatorColor(themeColor);
        // The content stays hidden behind the loading indicator until getSunColumnsX shows it
        // after a non-blank response.
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        parent_layout.setBackgroundColor(appConfig.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : Color.parseColor("#F6F6F6"));

        if (isDetached() || audio_recyclerview == null)
            return;

        // userGroupAllowed is inherited; when column is null it keeps whatever value it had
        // before.
        if (column != null) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }
        if (userGroupAllowed) {
            // Channels load here only when the parent fragment is visible; otherwise onUserVisible
            // requests them the first time the page is shown.
            if (isFragmentVisible(getParentFragment())) { //频道列表
                loadChannelData();
            }
        } else {
            showRestrictError(true);
        }
    }

    /**
     * Once the data is loaded, or when this fragment itself doesn't count as visible, only the
     * player is restarted; otherwise the channels are requested and the player starts later from
     * their callback.
     */
    @Override
    protected void onUserVisible() {
        Logger2.info("test55", "onUserVisible:" + (column != null ? column.columnName : ""));
        if (isDataLoaded || !isFragmentVisible(this)) {
            startPlayer();
        } else {
            loadChannelData();
        }
    }

    @Override
    protected void onUserInvisible() {
        Logger2.info("test55", "onUserInvisible:" + (column != null ? column.columnName : ""));
        if (!isDetached()) {
            pausePlayer();
        }
    }

    private void resetTestLayout() {
        // Skips the animation when the layout is already upright, so repeated start calls don't
        // replay it.
        if (testLayoutReset)
            return;
        // Rotates back from -20 to 0 degrees about the layout's top-right corner (pivot at 100% of
        // its width and 0% of its height) over 500 ms.
        RotateAnimation rotateAnimation =
                new RotateAnimation(-20f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        // 动画持续时间
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true); // 保持动画状态
        test_layout.startAnimation(rotateAnimation);
        testLayoutReset = true;
        testLayoutRotated = false;
    }

    private void loadChannelData() {
        // A column id of 0 requests nothing, leaving the loading indicator up; the answer
        // otherwise arrives in getSunColumnsX.
        if (columnId != 0) {
            if (channelPresenter == null)
                channelPresenter = new SubColumnsPresenter(this);
            channelPresenter.getSubColumns(columnId + "");
        }
    }

    @Override
    public void getSunColumnsX(String result) {
        // A blank response changes nothing, so the loading indicator stays visible and
        // isDataLoaded stays false.
        if (!StringUtils.isBlank(result)) {
            // Set before parsing, so even a response that parses to null counts as loaded and
            // onUserVisible will not ask again.
            isDataLoaded = true;
            ColumnClassifyResponse response = ColumnClassifyResponse.objectFromData(result);
            if (response == null)
                return;
            // The channels replace those of an earlier load: when the news pager brings the page
            // back, its view is made again and initViews loads them again.
            columns.clear();
            columns.addAll(response.columns);
            if (columns != null && columns.size() > 0) {
                GradientDrawable drawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(context, 20f),
                        appConfig.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.parseColor("#DDDDDD"), false, DensityUtils.dip2px(context, 1f));
                right_menu_tv.setBackground(drawable);
                // mutate gives this button its own copy of the icon, so the dark-mode colour
                // filter does not tint other users of the same drawable.
                Drawable drawableRight = getResources().getDrawable(R.drawable.small_menu_icon).mutate();
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                //修改drawableRight的颜色
                if (appConfig.isDarkMode) {
                    drawableRight.setColorFilter(getResources().getColor(R.color.title_text_color_dark), PorterDuff.Mode.SRC_IN);
                }

                right_menu_tv.setCompoundDrawables(null, null, drawableRight, null);
                if (displayType == 0) { //电视频道，显示顶部列表
                    audio_parent_layout.setVisibility(View.GONE);
                    Drawable topBackground = getResources().getDrawable(appConfig.isDarkMode ? R.drawable.bottom_round_white_dark_bg : R.drawable.bottom_round_white_light_bg);
                    top_tv_parent_layout.setBackground(topBackground);
                    top_tv_parent_layout.setVisibility(View.VISIBLE);
                    pagerAdapter = new ColumnPagerAdapter(columns);
                    viewpager.setGraceAdapter(pagerAdapter);
                    // A negative page margin of 5 dp lets neighbouring pages overlap slightly
                    // under the page transformer.
                    viewpager.setGracePageMargin(DensityUtils.dip2px(context, -5f));
                    viewpager.setPageTransformer(false, new TvCastPageTransformer());
                    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // An offset of 0 means the pager rests on a page; then only
                            // lastPageOffsetPos is updated and no channel change is considered.
                            if (positionOffset != 0) {
                                currentPageIndex = position;
                                boolean isRightSwipe;
                                if (lastPageOffsetPos < positionOffsetPixels)
                                    isRightSwipe = true;
                                else
                                    isRightSwipe = false;
                                handlePageOffset(positionOffset, isRightSwipe);
                            }
                            lastPageOffsetPos = positionOffsetPixels;
                        }

                        @Override
                        public void onPageSelected(int position) {
                            Logger2.info("tvplayer", "onPageSelected() called with: position = [" + position + "]");
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            Logger2.info("tvplayer", "onPageScrollStateChanged() state:" + state + "   originIndex:" + currentPosition + "   mCurrent:" +
                                    currentPageIndex);
                            // State 0 is the idle state: it ends the suppression a channel-list
                            // tap started, so later drags are tracked again.
                            if (state == 0)
                                pageSwitching = false;
                        }
                    });
                    tv_list_recyclerview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    //选择的频道列表
                    setupChannelList();

                    // Refreshes the pager 260 ms later so bindItemView can attach the player to
                    // the laid-out current page, and only if the fragment is still attached and
                    // current.
                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached() && context != null && isCurrentFragment())
                                pagerAdapter.notifyDataSetChanged();
                        }
                    }, 260);
                } else {
                    //如果是音频流，则显示选择菜单
                    if (isDetached() || audio_recyclerview == null)
                        return;
                    if (appConfig.isOneKeyGray) {
                        ViewGrayUtils.setGray(audio_bg);
                    }
                    top_tv_parent_layout.setVisibility(View.GONE);
                    audio_parent_layout.setVisibility(View.VISIBLE);
                    // Fixed item width of 80 dp used to work out how many placeholders fit on each
                    // side.
                    int width = DensityUtils.dip2px(context, 80f);
                    audio_recyclerview.setLayoutManager(new CenterZoomLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    // The strip's width is 0 until it has been laid out, so the centre, padding
                    // and adapter are set up in the first layout callback; removing the listener
                    // there keeps the placeholders from being inserted again.
                    audio_recyclerview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (!isDetached() && audio_recyclerview != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    audio_recyclerview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                //获取recyclerview展示控件的最中间
                                audioCenterX = audio_recyclerview.getWidth() / 2;
                                int realItemWidth = width;
                                // Half the items that fit across, rounded up: a 1080 px strip with
                                // 240 px items fits 1080/240 = 4, giving (4+1)/2 = 2 placeholders
                                // on each side.
                                paddingCount = (audio_recyclerview.getWidth() / realItemWidth + 1) / 2;
                                // Placeholders go in at the front and at the back, shifting every
                                // real channel's index up by paddingCount.
                                for (int i = 0; i < paddingCount; i++) {
                                    ColumnClassifyResponse.ColumnsBean padding = new ColumnClassifyResponse.ColumnsBean();
                                    padding.customFlag = true;
                                    columns.add(0, padding);
                                }
                                for (int i = 0; i < paddingCount; i++) {
                                    ColumnClassifyResponse.ColumnsBean padding = new ColumnClassifyResponse.ColumnsBean();
                                    padding.customFlag = true;
                                    columns.add(padding);
                                }
                                audioAdapter = new AudioChannelListAdapter(columns, themeColor, context);
                                audio_recyclerview.setAdapter(audioAdapter);
                                audioAdapter.setOnItemClickListener(new AudioChannelListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(ColumnClassifyResponse.ColumnsBean item, int position) {
                                        //当在正在播放的频道上再次点击时
                                        if (position == lastSelectedIndex) { //则执行对当前频道的正在播放的暂停播放,或者开始播放操作
                                            // A repeated tap on the playing channel pauses or
                                            // resumes the player and tilts or straightens the
                                            // layout to match; with no player yet it starts the
                                            // channel as a normal selection.
                                            AliyunVodPlayerView aliyunVodPlayerView = CastPlayerManager.getInstance().getPlayerView();
                                            if (aliyunVodPlayerView != null) {
                                                if (aliyunVodPlayerView.isPlaying()) {
                                                    rotateTestLayoutForward();
                                                    CastPlayerManager.getInstance().pause();
                                                } else {
                                                    resetTestLayout();
                                                    CastPlayerManager.getInstance().resume();
                                                }
                                            } else {
                                                scrollToPlayingItem(position, false);
                                            }
                                        } else {
                                            scrollToPlayingItem(position, false);
                                        }
                                        lastSelectedIndex = position;
                                    }
                                });
                                audio_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) { //列表滑动松开后,计算当前频道
                                        super.onScrollStateChanged(recyclerView, newState);
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                            //计算当前可视的第一处与最后一处下标
                                            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                            int firstVisibleItem = manager.findFirstVisibleItemPosition();
                                            int lashVisibleItem = manager.findLastVisibleItemPosition();
                                            // Only a drag by the user triggers snapping; the flag
                                            // is cleared first so the snap's own scroll does not
                                            // snap again.
                                            if (touchedAudioList) { //手动滑动产生的滑动动作
                                                touchedAudioList = false; //计算滑动距离中点距离
                                                // Midpoint of the visible range: items 3 to 7
                                                // visible gives 3 + 4/2 = 5.
                                                int centerPosition = firstVisibleItem + (lashVisibleItem - firstVisibleItem) / 2;
                                                //需要先清空
                                                channelDistances.clear();
                                                // For candidates from centre-1 up to
                                                // centre+visibleCount-1 (three items), stores how
                                                // far each item's centre is from the strip's centre.
                                                // With audioCenterX 540, an item at left 460 and
                                                // width 160 has centre 540 and distance 0.
                                                if (centerPosition != 0) {
                                                    for (int i = (centerPosition - 1); i < centerPosition + visibleCount; i++) {
                                                        View childAt = recyclerView.getLayoutManager().findViewByPosition(i);
                                                        int left = childAt.getLeft();
                                                        int centerChild = left + childAt.getWidth() / 2; //当前控件的将中位置距离左侧的位置
                                                        channelDistances.add(new ChannelDistanceUtils.ChannelDistance(i, Math.abs(audioCenterX - centerChild)));
                                                    }

                                                    // The position returned by findNearest becomes the
                                                    // channel to snap to and start.
                                                    ChannelDistanceUtils.ChannelDistance min = ChannelDistanceUtils.findNearest(channelDistances);
                                                    centerPosition = min.position;
                                                }
                                                scrollToPlayingItem(centerPosition, false);
                                                resetTestLayout();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        // Redraws each visible child on every scroll step so that
                                        // their look follows their current position.
                                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                            View view = recyclerView.getChildAt(i);
                                            view.invalidate();
                                        }
                                    }
                                });
                                audio_recyclerview.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        // Returning false lets the strip still handle the touch as
                                        // a normal scroll or click.
                                        touchedAudioList = true;
                                        return false;
                                    }
                                });
                            }
                        }
                    });
                    // Centres the first real channel after 100 ms; if the layout callback has not
                    // created audioAdapter by then, scrollToPlayingItem returns without doing
                    // anything.
                    audio_recyclerview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPlayingItem(paddingCount, false);
                        }
                    }, 100);
                }
                View v = displayType == 0 ? right_menu_tv : audio_right_menu_tv;
                // Measured once: with a screen height of 2340 px and the button's top at 900 px,
                // the menu dialog is given 1440 px.
                if (menuDialogHeight == 0 && v != null) {
                    v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            int viewX = location[0];
                            int viewY = location[1];
                            menuDialogHeight = appConfig.screenHeight - viewY;

                        }
                    });
                }
                // The layout listener that adds audio placeholders runs on a later layout pass, so
                // index 0 here is the first channel from the response.
                loadProgrammes(columns.get(0).columnID);

            } else {
                top_tv_parent_layout.setVisibility(View.GONE);
                audio_parent_layout.setVisibility(View.GONE);
            }

            // The recommendation sections are requested whenever the response is non-blank, even
            // when it holds no channels.
            programmePresenter = new TvcastSubListPresenter(context, this, columnId);
            programmePresenter.getSubList("" + columnId, "1");
            scrollView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void loadProgrammes(int columnID) {
        // A cached list is replayed straight into initTvcastListData; otherwise a new presenter
        // asks for today's list, formatted as year-month-day, with this fragment as its view.
        if (programmeCache.get(columnID) == null) {
            tvcastPresenter = new TvcastProgrammePresenter(context, this, columnID, ReaderApplication.getInstace());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); //日期
            Date now = new Date();
            currentDate = format.format(now);
            tvcastPresenter.getProgrammeList(0, columnID, currentDate);
        } else {
            initTvcastListData(programmeCache.get(columnID), columnID);
        }
    }

    private void updateTextSizes() {
        playing_name.setTextSize(appConfig.olderVersion ? 19 : 15);
        playing_list_name.setTextSize(appConfig.olderVersion ? 16 : 13);
        right_menu_tv.setTextSize(appConfig.olderVersion ? 16 : 13);
        audio_playing_name.setTextSize(appConfig.olderVersion ? 18 : 15);
        audio_playing_list_name.setTextSize(appConfig.olderVersion ? 18 : 15);

    }

    @Override
    public void initTvcastListData(List<TvcastProgrammeBean.SvaListBean> svaListBeans, int columnId) {
        // Stores the list under the given channel id each time, including when it came from the
        // cache, so later calls for the same channel skip the request.
        programmeCache.put(columnId, svaListBeans);
        // -1 means no programme in the list is playing now; both the TV and audio labels then show
        // nothing.
        int position = CastPlayerManager.getInstance().getPlayingIndex(true, svaListBeans);
        if (position != -1) {
            hasPlayingList = true;
            String name = svaListBeans.get(position).getTitle();
            playing_list_name.setText(name);
            audio_playing_list_name.setText(name);
        } else {
            hasPlayingList = false;
            playing_list_name.setText("");
            audio_playing_list_name.setText("");
        }
    }

    private void setupChannelList() {
        channelListAdapter = new TvChannelListAdapter(columns, context);
        channelListAdapter.setOnItemClickListener(new TvChannelListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps on the channel already current do nothing. Otherwise the page is switched
                // and the programme menu state is reset, as a swipe does.
                if (viewpager != null && currentPosition != position) {
                    // Blocks handlePageOffset while setCurrentItem scrolls the pager, since the
                    // target channel is already set directly here.
                    pageSwitching = true;
                    channelSwitched = false;
                    playingMenuId = 0;
                    playingDate = "";
                    // currentPosition is set before the refresh so that bindItemView gives the
                    // player to the tapped channel's page.
                    viewpager.setCurrentItem(position);
                    currentPageIndex = position;
                    currentPosition = position;
                    pagerAdapter.notifyDataSetChanged();
                    //然后需要加载节目列表数据
                    ArrayList<ColumnClassifyResponse.ColumnsBean> channelBeanList = columns;
                    loadProgrammes(channelBeanList.get(position).columnID);
                }
            }
        });
        tv_list_recyclerview.setAdapter(channelListAdapter);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showSubList(List<GetSubListBean> subList) {
        // Kept even when null or empty, which makes olderVersionSwitch skip the rebuild.
        subListData = subList;
        if (subList != null && subList.size() > 0) {
            int until = child_layout.getChildCount();
            // The first three children of child_layout are fixed content; everything after them is
            // a section from an earlier call and is removed before rebuilding.
            child_layout.removeViews(3, until - 3);
            for (int i = 0; i < subList.size(); i++) {
                GetSubListBean subListBean = subList.get(i);
                int recType = subListBean.recType;
                List<RecSubColumn.RecArticlesBean> recArticles = subListBean.recArticles;
                List<RecSubColumn.RecSubsBean> recSubs = subListBean.recSubs;
                View itemView = null;
                TextView recTitleView = null;
                View conentView = null;
                int displayMode = 0;
                // Type 14 is shown as a grid of one column's articles; a type with no articles
                // adds no section.
                if (recType == 14 && recArticles.size() > 0) {
                    itemView = LayoutInflater.from(context)
                            .inflate(R.layout.single_column_rec_layout, null);
                    recTitleView = itemView.findViewById(R.id.rec_title);
                    conentView = itemView.findViewById(R.id.parent_layout);
                    String columnStyle = "";
                    if (recSubs.size() > 0) {
                        columnStyle = recSubs.get(0).columnStyle;
                        // Audio columns keep only articles of type 22 and video columns only type
                        // 2. The list inside the bean is filtered in place, so a later rebuild
                        // from subListData sees the already filtered list.
                        if ("音频".equals(columnStyle)) {
                            displayMode = 1;
                            List<RecSubColumn.RecArticlesBean> audios = new ArrayList<>();
                            for (int j = 0; j < recArticles.size(); j++) {
                                if (recArticles.get(j).articleType == 22)
                                    audios.add(recArticles.get(j));
                            }
                            recArticles.clear();
                            recArticles.addAll(audios);
                        } else if ("视频".equals(columnStyle)) {
                            List<RecSubColumn.RecArticlesBean> videos = new ArrayList<>();
                            for (int j = 0; j < recArticles.size(); j++) {
                                if (recArticles.get(j).articleType == 2)
                                    videos.add(recArticles.get(j));

                            }
                            recArticles.clear();
                            recArticles.addAll(videos);
                        }
                    }
                    RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

                    // Three cells per row for audio, two otherwise; vertical scrolling is turned
                    // off because the grid sits inside the outer ScrollView.
                    GridLayoutManager layoutManager = new GridLayoutManager(context, "音频".equals(columnStyle) ? 3 : 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    // Audio grids get no right padding, the others 15 dp on both sides.
                    if (recSubs.size() > 0)
                        recyclerView.setPadding(DensityUtils.dip2px(context, 15f),
                                0, DensityUtils.dip2px(context, displayMode == 1 ? 0f : 15f)
                                , 0);
                    SingleColumnRecListAdapter adapter = new SingleColumnRecListAdapter(displayMode, recArticles, themeColor, context);
                    recyclerView.setLayoutManager(layoutManager);
                    GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.transparent_splite_line_view);
                    if ((displayMode == 1)) {
                        drawable.setSize(DensityUtils.dip2px(context, 20f),
                                DensityUtils.dip2px(context, 20f));
                    }
                    recyclerView.addItemDecoration(new SpacingItemDecoration(context, drawable));
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new SingleColumnRecListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecSubColumn.RecArticlesBean item, int position) {
                            openArticle(item);
                        }
                    });
                } else if (recType == 5 && recArticles.size() > 0) {
                    // Type 5 is shown as a single horizontal row of articles.
                    itemView = LayoutInflater.from(context)
                            .inflate(R.layout.single_column_rec_layout, null);
                    conentView = itemView.findViewById(R.id.parent_layout);
                    recTitleView = itemView.findViewById(R.id.rec_title);
                    RecyclerView globalArticleRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    GlobalArticleRecListAdapter articleRecListAdapter = new GlobalArticleRecListAdapter(recArticles, themeColor, context);
                    globalArticleRecyclerView.setLayoutManager(linearLayoutManager);
                    globalArticleRecyclerView.setAdapter(articleRecListAdapter);
                    globalArticleRecyclerView.setPadding(DensityUtils.dip2px(context, 15f),
                            0, 0, 0);
                    articleRecListAdapter.setOnItemClickListener(new GlobalArticleRecListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecSubColumn.RecArticlesBean item, int position) {
                            openArticle(item);
                        }
                    });

                }
                // Only the two handled types produce a view; other types are skipped without a
                // section.
                if (itemView != null) {
                    recTitleView.setText(subListBean.recName);
                    recTitleView.setTextSize(appConfig.olderVersion ? 19 : 16);
                    conentView.setBackground(getResources().getDrawable(appConfig.isDarkMode
                            ? R.drawable.top_round_white_gradient_dark_bg : R.drawable.top_round_white_gradient_light_bg));
                    child_layout.addView(itemView);
                }
            }
        }
    }

    @OnClick({R.id.right_menu_tv, R.id.audio_right_menu_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_menu_tv:
            case R.id.audio_right_menu_tv:
                // Both menu buttons open the same dialog for the current channel, passing the
                // measured height and the programme already picked so the dialog can mark it.
                Intent intent = new Intent(context, TvMeunDialogActivity.class);
                intent.putExtra("dialogHeight", menuDialogHeight);
                // In audio mode currentPosition counts the placeholders, and so it indexes the
                // padded list directly.
                intent.putExtra("columnID", columns.get(currentPosition).columnID);
                intent.putExtra("autoCheckToCurrentTimeMenu", autoCheckCurrentTimeMenu);
                intent.putExtra("currentPlayingMuenID", playingMenuId);
                intent.putExtra("currentPlayingDate", playingDate);
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void listenerTvChannelUpdate(EventMessages.TvChannelUpdateEvent message) {
        if (message != null && message.programme != null) {
            // Picks for channels other than the one playing are ignored.
            if (playingColumnId == message.columnId) {
                channelSwitched = true;
                playingDate = message.date;
                playingMenuId = message.menuId;
                savedPlayPosition = message.playPosition;
                // A live pick goes back to the channel's live address; otherwise type 2 programmes
                // play from their publish URL and all others from their sva address.
                if (message.isLive) {
                    switchedLiveAddress = columns.get(currentPosition).liveAddress;
                } else {
                    if (message.programme.getType() == 2)
                        switchedLiveAddress = message.programme.getPublishUrl();
                    else
                        switchedLiveAddress = message.programme.getSvaAddress();
                }
                playing_list_name.setText(message.programme.getTitle());
                audio_playing_list_name.setText(message.programme.getTitle());
                playingList = message.programmeList;
                // The player is started again on the picked programme, as startPlayer does.
                if (displayType == 0) {
                    // Refreshing the pager lets bindItemView restart the player on
                    // switchedLiveAddress; in audio mode channelSwitched forces
                    // scrollToPlayingItem to restart even on the same index and to load the
                    // programme list at savedPlayPosition.
                    if (pagerAdapter != null)
                        pagerAdapter.notifyDataSetChanged();
                } else {
                    scrollToPlayingItem(lastSelectedIndex, false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.ColumnSwitchEvent message) {
        // Only real tab changes matter: moving to another tab pauses this one, and moving to this
        // tab re-attaches or re-centres the player after 350 ms if the fragment is current.
        if (message.fromIndex != message.toIndex) {
            if (activityIndex != message.toIndex) {
                pausePlayer();
            } else {
                if (isCurrentFragment()) {
                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (displayType == 0) {
                                if (pagerAdapter != null)
                                    pagerAdapter.notifyDataSetChanged();
                            } else {
                                scrollToPlayingItem(currentPosition, false);
                            }
                        }
                    }, 350);

                }
            }
        }
    }

    public void startRefreshTimer(String columnId, String columnName, boolean isTvProgram) {
        // Does nothing while tracking is disabled.
        if (!AnalyticsTracker.getInstance().isTrackerEnabled()) return;
        // The first call sends one report at once and prepares the repeating task; isTvProgram
        // true reports type 3, false type 4.
        if (refreshTimer == null) {
            AnalyticsTracker.getInstance().trackTvPlay(columnId, columnName, isTvProgram ? 3 : 4);
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    AnalyticsTracker.getInstance().trackTvPlay(columnId, columnName, isTvProgram ? 3 : 4);
                }
            };
        }
        // With an interval of 30 seconds the first repeat comes 30000 ms later and then every
        // 30000 ms; bindItemView cancels first, so each bind restarts the reports for its channel.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(refreshTask, AnalyticsTracker.tvPlayInterval * 1000, AnalyticsTracker.tvPlayInterval * 1000);
        }
    }

    public void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only audio mode adds this fragment as a player listener (in scrollToPlayingItem), so
        // only then is it removed.
        if (displayType == 1)
            TvPlayerListenerManager.getInstance().removeListener(this);

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Does nothing before bindItemView has set playerContainer or while there is no player.
        if (playerContainer != null && CastPlayerManager.getInstance().getPlayerView() != null) {
            AliyunVodPlayerView player = CastPlayerManager.getInstance().getPlayerView();
            // Landscape moves the player from its page into the full-screen layout and has
            // HomeActivityNew hide its surrounding views; portrait moves it back. Both containers
            // are cleared first so the player has no parent when it is added again.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerContainer.removeAllViews();
                full_video_layout.removeAllViews();
                full_video_layout.addView(player);
                full_video_layout.setVisibility(View.VISIBLE);
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).fullScreenHideShowViews(true, fragmentIndex, activityIndex);
                }

            } else {
                full_video_layout.removeAllViews();
                playerContainer.removeAllViews();
                playerContainer.addView(player);
                full_video_layout.setVisibility(View.GONE);
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).fullScreenHideShowViews(false, fragmentIndex, activityIndex);
                }

            }
            player.updateViewState();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.OlderVersionEvent message) {
        updateTextSizes();
        // Rebuilt so the channel list picks up the new text sizes; it stays null in audio mode and
        // is not created there.
        if (channelListAdapter != null) {
            channelListAdapter = null;
            setupChannelList();
        }
        // Rebuilding removes the earlier sections first, so the refreshed ones replace them.
        if (subListData != null && subListData.size() > 0) {
            showSubList(subListData);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pausePlayer();
        } else {
            startPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void handlePageOffset(float v, boolean isRightSwipe) {
        // Ignored while a channel-list tap drives the pager.
        if (pageSwitching) {
            return;
        }
        // Going back under 0.4 reverts to the left page. Example: dragging from page 2 towards 3
        // gives position 2 with a rising offset; at 0.65 the channel becomes 3 and its programmes
        // load, and dragging back under 0.4 returns it to 2.
        if (v <= 0.4 && !swipeBackReady) {
            swipeBackReady = true;
            swipeForwardReady = false;
            Logger2.info("tvplayer", "setIndiactorView1 滑动一半  " + "右滑动：" + !isRightSwipe + "  目标Index:" + currentPosition);
            currentPosition = currentPageIndex;
            pagerAdapter.notifyDataSetChanged();
            loadProgrammes(columns.get(currentPosition).columnID);
        } else if (v > 0.6 && !swipeForwardReady) {
            // Past 0.6 the channel becomes the neighbour in the swipe direction, and the pager is
            // refreshed and programmes loaded only if that changes the channel.
            int nextCurrent = currentPageIndex;
            if (isRightSwipe) {
                nextCurrent += 1;
            } else {
                nextCurrent -= 1;
            }
            swipeForwardReady = true;
            swipeBackReady = false;
            Logger2.info("tvplayer", "setIndiactorView2 滑动一半  " + "左滑动：" + isRightSwipe + "  目标Index:" + currentPosition);
            if (currentPosition != nextCurrent) {
                currentPosition = nextCurrent;
                pagerAdapter.notifyDataSetChanged();
                loadProgrammes(columns.get(currentPosition).columnID);
            }
        }
        // Every scroll step that is not suppressed drops any picked programme, so the new channel
        // starts on its live stream.
        channelSwitched = false;
        playingMenuId = 0;
        playingDate = "";
    }

    private void showRestrictError(boolean isShow) {
        // Allowed users and logged-out users get the first hint; logged-in users outside the group
        // get the second.
        if (isShow) {
            restrict_error_tv.setText(getResources().getString(
                    userGroupAllowed ? R.string.column_restrict_hint : (LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint)
            ));
            // The click listener is set only when the error layout becomes visible, so repeated
            // calls don't replace it.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(view -> {
                    // Logged-in users outside the group get no action on click.
                    if (userGroupAllowed || !LoginState.isLogin) {
                        // With no session or no channels yet, a logged-out user or one without
                        // account info is sent to one-key login, while a logged-in user with
                        // account info hides the error and reloads the channels; a logged-in user
                        // with channels just hides it.
                        if (!LoginState.isLogin || columns == null || columns.size() <= 0) {
                            if (!LoginState.isLogin || getAccountInfo() == null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                OneKeyLoginHelper oneKeyLogin = new OneKeyLoginHelper(activity, context, bundle);
                            } else {
                                showRestrictError(false);
                                loadChannelData();
                            }

                        } else {
                            showRestrictError(false);
                        }
                    }
                });
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE)
                layout_column_restrict_error.setVisibility(View.GONE);
        }

    }

    @Override
    public void pause() {
        // Only in audio mode, where audioAdapter exists, and only when this fragment's home tab is
        // selected, does a pause tilt the layout.
        if (audioAdapter != null && isHomeTabSelected()) {
            rotateTestLayoutForward();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayerSwitch(EventMessages.PlayerSwitchEvent event) {
        // Reacts only to this column name inside either home activity, and pauses only when this
        // fragment's tab is the selected one.
        if (event.columnName.equals("广播电视") && (getActivity() instanceof HomeActivity || getActivity() instanceof HomeActivityNew)) {
            int currentIndex = 0;
            if (getActivity() instanceof HomeActivity) {
                currentIndex = ((HomeActivity) getActivity()).currentIndex;
            } else if (getActivity() instanceof HomeActivityNew) {
                currentIndex = ((HomeActivityNew) getActivity()).currentIndex;
            }
            // Uses the plain equality of tab indexes, so an activityIndex of -1 never matches a
            // real tab.
            if (activityIndex == currentIndex) {
                pausePlayer();
            }
        }
    }

    private void rotateTestLayoutForward() {
        if (testLayoutRotated)
            return;
        // Tilts from 0 to -20 degrees about the top-right corner over 500 ms and keeps the end
        // pose.
        RotateAnimation rotateAnimation =
                new RotateAnimation(0f, -20f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true); // 保持动画状态
        test_layout.startAnimation(rotateAnimation);
        testLayoutReset = false;
        testLayoutRotated = true;
    }

    @Override
    public void start() {
        if (audioAdapter != null && isHomeTabSelected()) {
            resetTestLayout();
        }
    }

    @Override
    public void playLast() {
        // In audio mode on a live channel, the strip follows the player's new position with isNext
        // true, so it is recentred and relabelled without a new initPlayer call; on a programme
        // only the playing menu id is recorded for the dialog.
        if (audioAdapter != null && displayType == 1) {
            if (!CastPlayerManager.getInstance().isProgrammePlaying) {
                int playPosition = CastPlayerManager.getInstance().playPosition;
                // lastSelectedIndex is set to the same shifted index, so a tap there next toggles
                // pause.
                scrollToPlayingItem(playPosition + visibleCount, true);
                lastSelectedIndex = playPosition + visibleCount;

            } else {
                playingMenuId = CastPlayerManager.getInstance().getPlayingProgramme().getId();
            }
        }
    }

    @Override
    public void playNext() {
        if (audioAdapter != null && displayType == 1) {
            if (!CastPlayerManager.getInstance().isProgrammePlaying) {
                // The player's position is shifted by visibleCount into the strip's index space
                // before use.
                int playPosition = CastPlayerManager.getInstance().playPosition + visibleCount;
                // Wraps past the end: with 9 entries and position 8, 8 + 2 = 10 exceeds 9, so the
                // strip goes back to index 2; indexes up to 9 are left to the clamp in
                // scrollToPlayingItem.
                if (playPosition > columns.size()) {
                    playPosition = visibleCount;
                }
                scrollToPlayingItem(playPosition, true);
                lastSelectedIndex = playPosition;
            } else {
                playingMenuId = CastPlayerManager.getInstance().getPlayingProgramme().getId();
            }
        }
    }

    @Override
    public void fromListClickPlay() {
        playNext();
    }

    private void scrollToPlayingItem(final int index, final boolean isNext) {
        // Does nothing before the strip and its adapter exist or while there are no channels.
        if (isDetached() || audio_recyclerview == null || audioAdapter == null || columns.size() == 0)
            return;
        int position = index;
        Logger2.info("test55", "当前位置" + (index - paddingCount));
        // Keeps the target on a real channel: with 9 entries and 2 placeholders on each side, the
        // range is 2 to 6, so 0 becomes 2 and 8 becomes 6.
        if (position < paddingCount) {
            position = paddingCount;
        }
        if (position >= (columns.size() - paddingCount - 1)) {
            position = columns.size() - paddingCount - 1;
        }
        // Null while the item has not been laid out, which decides between waiting and scrolling.
        View childView = ((LinearLayoutManager) audio_recyclerview.getLayoutManager()).findViewByPosition(position);
        String currentCenter = "滑动后中间View的索引: " + position;
        // The first retries only wait 300 ms each, and always start the player on retry (isNext
        // false).
        if (childView == null && scrollRetryCount <= 3 && activity != null && !activity.isFinishing()) { //测量未完成
            scrollRetryCount++;
            int targetPosition = position;
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (audio_recyclerview == null || activity == null || activity.isFinishing() || isDetached())
                        return;
                    scrollToPlayingItem(targetPosition, false);
                }
            }, 300);
        } else if (childView != null) {
            scrollRetryCount = 0;
            int halfChildWidth = childView.getWidth() / 2;
            int currentChildLeft = childView.getLeft(); //子view距离左侧距离
            // Distance that brings the item's centre to the strip's centre: left 100 and width 200
            // with audioCenterX 540 gives 100 - 540 + 100 = -340, scrolling so the item centre
            // moves from 200 to 540.
            int deltaX = currentChildLeft -
                    audioCenterX + halfChildWidth;
            currentCenter = "\n居中位置距离左部距离: " + audioCenterX
                    + "\n当前居中控件距离左部距离: " + currentChildLeft
                    + "\n当前居中控件的一半高度: " + halfChildWidth
                    + "\n滑动后再次移动距离: " + deltaX;
            audio_recyclerview.smoothScrollBy(deltaX, 0, decelerateInterpolator);
            currentCenter = "当前选中:" + (position);
            currentPosition = position;
            ColumnClassifyResponse.ColumnsBean columnsBean = columns.get(position);
            playingColumnId = columnsBean.columnID;
            String liveAddress = columnsBean.liveAddress;
            // After a programme pick, the picked address is used, and in audio mode the picked
            // list is loaded into CastPlayerManager at the saved position; otherwise the picked
            // menu id is dropped.
            if (channelSwitched) {
                liveAddress = switchedLiveAddress;
                if (displayType == 1) {
                    ArrayList<CastPlayerDataBean> dataBeans = CastPlayerManager.getInstance().toPlayerDataList(playingList);
                    CastPlayerManager.getInstance().setPlayerDataList(dataBeans);
                    CastPlayerManager.getInstance().playPosition = savedPlayPosition;
                }
            } else
                playingMenuId = 0;
            // Starts the player only for a selection that is not a follow-up of the player's own
            // next or previous, and only when the channel changed, a programme was picked or no
            // player exists yet.
            if (!isNext && (lastSelectedIndex != position || channelSwitched || CastPlayerManager.getInstance().getPlayerView() == null)) {
                // Registers this fragment once so that repeated selections don't add duplicate
                // listeners.
                if (!TvPlayerListenerManager.getInstance().contains(this)) {
                    TvPlayerListenerManager.getInstance().addListener(this);
                }
                CastPlayerManager.getInstance().initPlayer(context, activity, this, liveAddress, position, columns, true, channelSwitched);
            }
            // Cleared after use so that later selections go back to the channels' live addresses.
            channelSwitched = false;
            audio_playing_name.setText(columnsBean.columnName);

            resetTestLayout();

            // Loads the programme list for the newly centred channel, from the cache when it is
            // there.
            loadProgrammes(playingColumnId);
        } else { //再次检测是否有空
            // Once the waits run out, or when the activity is not available, the strip is jumped
            // to the position so its view gets created, then the whole method runs again after 350
            // ms with the same isNext.
            audio_recyclerview.scrollToPosition(position);
            int targetPosition = position;
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    audio_recyclerview.scrollToPosition(targetPosition);
                    scrollToPlayingItem(targetPosition, isNext);
                }
            }, 350);
        }
        // Updated once the item is selected, not on the retry paths, so the retry still starts
        // the chosen item and a later tap on the same index counts as a tap on the playing item.
        if (childView != null) lastSelectedIndex = position;
    }

    /**
     * The pager's visibility hint drives playback: hidden pauses and shown starts; both methods
     * tolerate being called before the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            pausePlayer();
        } else {
            startPlayer();
        }
    }

    private boolean isHomeTabSelected() {
        // True only inside HomeActivityNew when its selected tab matches this fragment's index; in
        // HomeActivity or with an index of -1 it is always false.
        if (activityIndex != -1 && activity instanceof HomeActivityNew && ((HomeActivityNew) activity).currentIndex == activityIndex)
            return true;
        return false;
    }

    public void startPlayer() {
        if (column != null) {
            Logger2.info("test55", "startPlayer:" + column.columnName);
            // Other audio sources (both audio players and text-to-speech) are stopped before any
            // cast playback starts.
            AudioPlayerManager.setPlaying(false);
            AudioPlayerManager2.stopPlay(false, false);
            TtsManager.stopSpeaking(false, false);
            // With an existing player in TV mode, a manual pause is cleared and the pager
            // refreshed so bindItemView starts it again on the current channel.
            if (null != CastPlayerManager.getInstance().getPlayerView()) {
                if (isHomeTabSelected() && pagerAdapter != null && displayType == 0) {
                    if (CastPlayerManager.isManualPaused()) {
                        CastPlayerManager.setManualPaused(false);
                    }
                    pagerAdapter.notifyDataSetChanged();
                } else if (isHomeTabSelected() && displayType == 1) {
                    // In audio mode a manual pause is kept: only a pending programme pick restarts
                    // the channel, and a player still playing just has its layout straightened.
                    // Without a manual pause the strip re-centres, which restarts only if needed.
                    if (CastPlayerManager.isManualPaused()) {
                        if (channelSwitched) {
                            scrollToPlayingItem(lastSelectedIndex, false);
                        } else if (CastPlayerManager.isPlaying()) {
                            resetTestLayout();
                        }
                    } else {
                        scrollToPlayingItem(lastSelectedIndex, false);
                    }
                }
            } else {
                // Without any player, TV mode clears a manual pause and refreshes the pager to
                // create one; audio mode starts the selected channel unless the user paused.
                if (isHomeTabSelected() && pagerAdapter != null && displayType == 0) {
                    if (CastPlayerManager.isManualPaused()) {
                        CastPlayerManager.setManualPaused(false);
                    }
                    pagerAdapter.notifyDataSetChanged();

                } else if (column != null && displayType == 1) {
                    // Audio mode starts the channel here only when this tab is selected and the
                    // user did not pause it.
                    if (isHomeTabSelected() && displayType == 1 && !CastPlayerManager.isManualPaused()) {
                        scrollToPlayingItem(lastSelectedIndex, false);
                    }

                }
            }
        }
    }

    public void pausePlayer() {
        if (column != null) Logger2.info("test55", "pausePlayer:" + column.columnName);
        // TV mode tears down the player view unless the user paused it manually; audio mode leaves
        // the player running and only the reports stop.
        if (CastPlayerManager.getInstance().getPlayerView() != null && displayType == 0) {
            if (!CastPlayerManager.isManualPaused())
                CastPlayerManager.getInstance().getPlayerView().onDestroy();
        }
        // The analytics reports stop in both modes.
        cancelRefreshTimer();
    }

    public void openArticle(RecSubColumn.RecArticlesBean articlesBean) {
        int articleType = articlesBean.articleType;
        Class<?> targetClass = null;
        Intent intent = null;
        Bundle data = new Bundle();

        // Chooses the target screen by article type: 0 news detail, 2 video detail, 22 audio
        // dialog, 21 small-video list, 1 image viewer, 3 special, 6 live detail, 20 activity
        // detail. Any other type opens nothing.
        if (articleType == 0) {
            targetClass = NewsDetailService.NewsDetailActivity.class;
            intent = new Intent(context, targetClass);
            data.putInt("news_id", articlesBean.fileID);
            data.putInt("column_id", 0);
            data.putString("news_title", articlesBean.title);
            data.putString("activites_sharePic", articlesBean.sharePic);

        } else if (articleType == 2) {
            targetClass = VideoDetailsActivity.class;
            intent = new Intent(context, targetClass);
            data.putInt("news_id", articlesBean.fileID);
            data.putInt("column_id", articlesBean.columnID);
            data.putString("news_title", articlesBean.title);
            data.putString("activites_sharePic", articlesBean.sharePic);

        } else if (articleType == 22) {
            targetClass = AudioDialogActivity.class;
            intent = new Intent(context, targetClass);
            data.putInt("playingID", articlesBean.fileID);
            data.putBoolean("isLinkInto", true);
            data.putString("columnID", articlesBean.columnID + "");
            data.putString("activites_sharePic", articlesBean.sharePic);

        } else if (articleType == 21) { //小视频
            targetClass = SmallVideoListPlayerActivity.class;
            intent = new Intent(context, targetClass);
            data.putString("aid", articlesBean.fileID + "");
            data.putString("activites_sharePic", articlesBean.sharePic);

            // The small-video screen receives a one-item list holding this article, starting at
            // index 0.
            ArrayList<HashMap<String, Object>> dataMapList = new ArrayList<>();
            HashMap<String, Object> map = new HashMap<String, Object>();

            map.put("videoImgUrl", articlesBean.videoUrl);
            map.put("fileID", articlesBean.fileID + "");
            map.put("title", articlesBean.title);
            map.put("author", articlesBean.author);
            map.put("editor", articlesBean.editor);
            // The share, like and comment flags are all passed as "0".
            map.put("shareClosed", "0");//分享
            map.put("thumbsClosed", "0");//点赞
            map.put("discussClosed", "0");// 评论
            map.put("source", articlesBean.source);
            map.put("publishTime", articlesBean.publishTime);
            map.put("countClick", articlesBean.countClick + "");

            dataMapList.add(map);
            data.putSerializable("dataMapList", dataMapList);
            data.putInt("currentPostion", 0);
            data.putString("columnID", articlesBean.columnID + "");

        } else if (articleType == 1) {
            targetClass = ImageViewActivity.class;
            intent = new Intent(context, targetClass);
            data.putInt("news_id", articlesBean.fileID);
            data.putInt("column_id", articlesBean.columnID);
            data.putString("news_title", articlesBean.title);
            data.putString("activites_sharePic", articlesBean.sharePic);

        } else if (articleType == 3) {
            targetClass = NewsSpecialActivity.class;
            intent = new Intent(context, targetClass);
            data.putString("linkID", articlesBean.linkID + "");
            data.putString("fileID", articlesBean.fileID + "");
            data.putString("specialTitle", articlesBean.title);
            data.putInt("specialSubArticlsDisplayRule", articlesBean.specialSubArticlsDisplayRule);
            data.putString("activites_sharePic", articlesBean.sharePic);

        } else if (articleType == 6) {
            targetClass = LivingListItemDetailActivity.class;
            intent = new Intent(context, targetClass);
            SeeLiving seeLiving = new SeeLiving();
            seeLiving.fileId = articlesBean.fileID + "";
            seeLiving.linkID = articlesBean.linkID + "";
            seeLiving.title = articlesBean.title;
            data.putSerializable("seeLiving", seeLiving);
            data.putString("aid", articlesBean.fileID + "");

        } else if (articleType == 20) {
            targetClass = ActivitesDetailsActivity.class;
            intent = new Intent(context, targetClass);
            data.putString("activites_sharePic", articlesBean.sharePic);
            // A non-zero link id is preferred over the file id as the activity's id.
            data.putString("activites_fileid", articlesBean.linkID != 0 ? articlesBean.linkID + "" : articlesBean.fileID + "");
            data.putString("activites_ismine", "0");
            data.putString("activites_columnName", articlesBean.title);
            data.putInt("activites_activeListType", 0);

        }
        if (intent != null) {
            intent.putExtras(data);
            context.startActivity(intent);
        }
    }


    /**
     * One page per channel in columns; only the current page holds the player, and the others are
     * emptied on each bind.
     */
    public class ColumnPagerAdapter extends com.lancewu.graceviewpager.GracePagerAdapter<ColumnClassifyResponse.ColumnsBean> {

        public ColumnPagerAdapter(List<ColumnClassifyResponse.ColumnsBean> newsRecommend) {
            super(newsRecommend);
        }

        @Override
        protected void bindItemView(View view, ColumnClassifyResponse.ColumnsBean item, int position, boolean isCentre) {
            RelativeLayout demoPlayerView = view.findViewById(R.id.player_layout);
            ImageView coverView = view.findViewById(R.id.cover);
            Logger2.info("test55", "bindItemView:" + position);
            // Only the page at currentPosition, and only while this fragment is current, gets the
            // player; every other page is emptied so the single player view has one parent.
            if (position == currentPosition && isCurrentFragment()) {
                // The report timer is cancelled first so it restarts for this page's channel; a
                // style of 广播 reports as a programme.
                cancelRefreshTimer();
                startRefreshTimer("" + item.columnID, item.columnName, "广播".equals(item.columnStyle));
                CastPlayerManager playerManager = CastPlayerManager.getInstance();
                // Uses the picked programme's address while channelSwitched is true, otherwise the
                // channel's live address.
                AliyunVodPlayerView demoNative = playerManager.initPlayer(context, activity, TvCastBannerFragment.this, channelSwitched ?
                                switchedLiveAddress : item.liveAddress,
                        position, null, position == currentPosition, false);

                demoNative.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
                    @Override
                    public void onScreenBrightness(int brightness) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).setWindowBrightness(brightness);
                        }
                        if (demoNative != null)
                            demoNative.setScreenBrightness(brightness);
                    }
                });
                demoNative.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
                    @Override
                    public void onVolumeChanged(float percent) {
                        // The volume arrives as a percentage and is passed on as a fraction: 50
                        // becomes 0.5.
                        demoNative.setCurrentVolume(percent / 100f);
                    }
                });
                // The page container is cleared before the player is added; playerContainer keeps
                // it for orientation changes.
                demoPlayerView.removeAllViews();
                demoPlayerView.addView(demoNative);
                playerContainer = demoPlayerView;
                // Marks the current channel in the list below the pager.
                if (channelListAdapter != null) {
                    channelListAdapter.selectedPosition = currentPosition;
                    channelListAdapter.notifyDataSetChanged();
                }
                // Recorded so that programme picks from the menu dialog are matched to this
                // channel.
                playingColumnId = item.columnID;
                if (playing_name != null) {
                    playing_name.setText(item.columnName);
                    audio_playing_name.setText(item.columnName);
                }
            } else {
                // Pages that are not current lose their player view.
                demoPlayerView.removeAllViews();
            }

        }

        @Override
        protected View z(ViewGroup parent, ColumnClassifyResponse.ColumnsBean model, int position) {
            // The page is inflated without attaching it to the parent, leaving that to the pager.
            return getLayoutInflater().inflate(R.layout.player_holder, parent, false);
        }
    }

}
