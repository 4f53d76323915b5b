/*
 * Shows a vertically paged list of short videos that all share one list player and one player
 * view, which is moved from page to page. Feed pages reach it through the NewsListView callbacks
 * getNewData and getNextData. Each item's videoUrl is registered with the player under a generated
 * uid, a position-to-uid table is rebuilt, and setData hands the list to the adapter. Listener
 * callbacks from the pager layout manager drive playback: startPlayAt moves the player view into
 * the selected item's holder and switches the player to that uid, and onPageRelease detaches it
 * and stops the player. Player callbacks update the progress bar, the owning activity's loading
 * and prompt layouts, play records and analytics. Call setVideoActivity before playback starts,
 * because several callbacks read activity fields directly.
 */
package com.galvovex.pgcm.smallVideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravizo.model.tipsview.TipsView;
import com.bravizo.model.utils.PlayerResourceInit;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.galvovex.common.util.Logger;
import com.galvovex.common.util.NetworkState;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.smallVideo.SmallVideoListPlayerActivity;
import com.galvovex.pgcm.smallVideo.listener.PagerListener;
import com.galvovex.pgcm.smallVideo.adapter.PagerLayoutManager;
import com.galvovex.pgcm.smallVideo.adapter.SmallVideoListAdapter;
import com.galvovex.pgcm.smallVideo.adapter.SmallVideoListAdapter.SmallVideoViewHolder;
import com.galvovex.pgcm.smallVideo.bean.SmallRelatedVideoBean;
import com.galvovex.pgcm.util.LiveInfoHolder;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.RandomUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AliyunListPlayerView extends FrameLayout  implements NewsListView {
    public  ImageView playIconView;
    private TextureView textureView;
    SmartRefreshLayout refreshLayout;
    TipsView tipsView;
    Column column;
    public    RecyclerView recyclerView;
    private GestureDetector gestureDetector;
    private PagerLayoutManager pagerLayoutManager;
    private SmallVideoListAdapter adapter;
    private View playerContainer;
    /**
     * Maps each adapter position to the uid under which that item's URL was added to the player;
     * getNewData and getNextData rebuild it from scratch over the whole list, so index i always
     * refers to dataList position i.
     */
    private SparseArray<String> correlationTable;
    /**当前播放的位置*/
    public int currentPosition;
    /**是否暂停了*/
    public boolean isPaused;
    SmallVideoListPlayerActivity activity;
    /**
     * The single list player shared by every page; items are not separate players but uids added
     * with addUrl and selected with moveTo.
     */
    public  com.aliyun.player.AliListPlayer player;
    MaterialProgressBar progressBar;
    private ThemeData themeData;
    String  columnId;
    HashMap<String, ArticalStatCountBean> statCountMap;
    private NewsAnalytics analyticsHelper; //统计辅助类
    private boolean isLoadingData;
    /**
     * Holds the uid taken from correlationTable for the attached item, not a media URL; onError
     * passes it back to moveTo to retry the same item.
     */
    public String currentUrl = "";
    String aid ; // 新闻 aid
    boolean isPraised;
    private com.galvovex.pgcm.smallVideo.view.refresh.AlivcSwipeRefreshLayout swipeRefreshLayout;
    private RefreshListener refreshListener;
    private TextView refreshTextView;
    private boolean isRefreshRequested; // 标志位，用于判断是否有刷新请求
    /**
     * Set when the player reports completion and cleared on prepare, error or resume;
     * resumePlayback uses it to decide whether to rewind a single finished video.
     */
    public boolean isCompleted;
    /**
     * True makes the player repeat the current video; false makes completion advance the pager
     * instead (see onCompletion).
     */
    private boolean isLooping;
    /**
     * While true, startPlayAt and attachPlayerToItem skip moveTo, and onPrepared does not start
     * playback.
     */
    private boolean isInBackground;
    /**
     * Accumulated feed items; once setData runs, videoInfoList refers to this same list object, so
     * later appends show up in both.
     */
    public ArrayList<HashMap<String, String>> dataList;
    private ArrayList<HashMap<String, String>> videoInfoList;
    /**
     * Set only when a load-more page comes back empty; onCompletion then wraps to the first item
     * instead of asking for more.
     */
    public boolean isNoMoreData;
    public ArrayList<AliListPlayer> playerList;
    /**
     * nextPage, nextPageSize, nextOffset and nextTotal are the paging cursor stored by
     * setHasMoretData and sent back unchanged by getNextData().
     */
    public int nextPage;
    public int nextPageSize;
    public int nextOffset;
    int nextTotal;
    public boolean hasMoreData;
    NewsListPresenter columnDataLoader;
    public CacheManager cacheManager;
    private StsInfo stsInfo;
    boolean isSwitching;
    /**
     * Last currentSeconds for which a pause event was sent on page switch; startPlayAt compares
     * against it so the same progress value is not reported twice.
     */
    private long lastPausedSeconds;
    public boolean isDataEmpty;
    /**
     * currentSeconds and durationSeconds are whole seconds from the latest progress tick in
     * onInfo; recordPlayEvent sends them as strings.
     */
    private long currentSeconds;
    private long durationSeconds;
    private int themeColor;
    private int pendingPosition; // 用于缓存待切换的位置
    private boolean isReleased;

    boolean isGrayTheme;
    public LiveInfoHolder playRecord;

    public AliyunListPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.themeData =(ThemeData) ReaderApplication.applicationContext;
        cacheManager = CacheManager.get(ReaderApplication.applicationContext);
        dataList = new ArrayList<HashMap<String, String>>();
        playerList = new ArrayList<>();
        nextPage = 0;
        nextPageSize = -1;
        nextOffset = 0;
        nextTotal = 0;
        hasMoreData = false;
        isSwitching = false;
        isDataEmpty = false;
        pendingPosition = -1; // 初始化待处理位置为 -1
        isReleased = false;
        themeColor =0;
        videoInfoList = new ArrayList<>();
        isLooping = true;
        lastPausedSeconds = 0L;
        isNoMoreData = false;
        // Runs last because initPlayer appends to playerList and the other init steps use the
        // lists and flags set above.
        initComponents();
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeData= (ThemeData) ReaderApplication.applicationContext;
        cacheManager =  CacheManager.get(ReaderApplication.applicationContext);
        dataList = new ArrayList<HashMap<String, String>>();
        playerList = new ArrayList<>();
        nextPage = 0;
        nextPageSize = -1;
        nextOffset = 0;
        nextTotal = 0;
        hasMoreData = false;
        isSwitching = false;
        isDataEmpty = false;
        pendingPosition = -1; // 初始化待处理位置为 -1
        isReleased = false;
        themeColor =0;
        videoInfoList = new ArrayList<>();
        isLooping = true;
        lastPausedSeconds = 0L;
        isNoMoreData = false;
        // Same field setup as the three-argument constructor; both must stay in step because
        // initComponents relies on these values.
        initComponents();
    }

    /**
     * A non-smooth jump aligns the target item's top with offset 0, while a smooth scroll lets the
     * RecyclerView animate; both paths then set stackFromEnd on the pager manager.
     */
    public static void scrollToPosition(PagerLayoutManager layoutManager, RecyclerView view, int position, boolean smooth) {
        if (!smooth){
            layoutManager.scrollToPositionWithOffset(position,0);
        } else {
            view.smoothScrollToPosition(position);
        }
        layoutManager.setStackFromEnd(true);
    }
    /**
     * Creates the shared list player, records it in playerList, applies the loop and buffer
     * settings, and wires every player callback that the rest of the class depends on.
     */
    private  void initPlayer() {
        player =   AliPlayerFactory.createAliListPlayer(getContext());
        playerList.add(player);
        // 允许硬件解码
        player.enableHardwareDecoder(true);
        // Preloads one item beyond the current one.
        player.setPreloadCount(1);
        // Looping defaults to the config's smallVideoAuto flag; a non-empty cached
        // isCustomSmallVideoAuto overrides it, with "true" turning looping off so videos
        // auto-advance, and any other value turning looping on.
        boolean smallVideoAuto =  ReaderApplication.getInstace().configBean.DetailsSetting.smallVideoAuto;

        isLooping = smallVideoAuto;

        String videoAutoplay = CacheManager.get(ReaderApplication.applicationContext).getAsString("isCustomSmallVideoAuto");
        if(!StringUtils.isEmpty(videoAutoplay)){
            if("true".equals(videoAutoplay)){ isLooping = false; }
            else{isLooping = true;}
        }
        // 设置循环播放
        player.setLoop(isLooping);
        // Buffer and delay values are in milliseconds; playback may begin once 100 ms are
        // buffered.
        PlayerConfig playerConfig = player.getConfig();
        playerConfig.mClearFrameWhenStop = true;  //停止播放时清除帧
        playerConfig.mMaxDelayTime = 30000;  // 最大延迟
        playerConfig.mMaxBufferDuration = 50000;
        playerConfig.mHighBufferDuration = 30000; //高缓冲
        playerConfig.mStartBufferDuration = 100; //起播缓冲
        player.setConfig(playerConfig);
        // 保持屏幕常亮
        setKeepScreenOn(true);
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
        @Override
            public void onLoadingBegin() {
                // Shows the activity's speed layout while buffering, except when the activity
                // flags the network as unconnected or the item as deleted.
                if (activity != null) {
                    activity.speedLayout.setVisibility(View.VISIBLE);
                    if (activity.isUnConect){
                        activity.speedLayout.setVisibility(View.GONE);
                    }
                    if (activity.isDelete){
                        activity.speedLayout.setVisibility(View.GONE);
                    }
                }
                if (tipsView != null) {
                    tipsView.showBufferLoadingTip();
                }
                }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
            }

            @Override
            public void onLoadingEnd() {
                // Buffering ended, so the speed indicator is hidden again.
                if (activity != null){
                    activity.speedLayout.setVisibility(View.GONE);
                }
                if (activity.isUnConect){
                    activity.speedLayout.setVisibility(View.GONE);
                }
            }
        });
        // 播放器状态改变回调
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStateChanged(int newState) {
                String msg = activity.isDelete + "==================>onStateChanged" + newState;
                // A deleted item must not play, so any state change pauses it through
                // pausePlayback, which also marks isPaused.
                if (activity.isDelete){
                    if (activity != null){
                        activity.speedLayout.setVisibility(View.GONE);
                    }
                    pausePlayback();
                }
                // On state 3 the speed and prompt layouts are hidden.
                if (newState == 3){
                    if (activity != null) {
                        activity.speedLayout.setVisibility(View.GONE);
                    }
                    activity.promptLayout.setVisibility(View.GONE);
                }
                if (activity.isUnConect){
                    activity.speedLayout.setVisibility(View.GONE);
                }
                // On mobile data without permission the prompt layout is shown and, by the next
                // check, playback is paused.
                if (activity.is4G && !NetworkState.getInstance().allowMobilePlay) {
                    activity.promptLayout.setVisibility(View.VISIBLE);
                }
                // Re-pauses on every state change while the user has paused, so internal state
                // transitions cannot resume a video the user stopped.
                if (isPaused||(activity.is4G && !NetworkState.getInstance().allowMobilePlay)){
                    player.pause();
                }

            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Marks the item as finished and paused before choosing what to do next, so the
                // play icon and resumePlayback logic see a stopped video.
                isPaused = true;
                isCompleted = true;
                if (isLooping) {
                    player.seekTo(0);
                } else {
                    // 判断是否接近列表末尾
                    if (!isNoMoreData && currentPosition + 1 >= dataList.size() - 3) {
                        getNextData();
                    }
                    // 没有更多数据且是最后一个视频时回到第一个
                    if (isNoMoreData && currentPosition == dataList.size() - 1) {
                        scrollToItem(0, true);
                    } else {
                        scrollToItem(currentPosition + 1,true);
                    }
                }
                playIconView.setVisibility(View.VISIBLE);
                // The ended event is recorded against the position that just finished, before page
                // selection changes currentPosition.
                recordPlayEvent("ended",currentPosition);
            }
        });
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // 准备完成触发
                isCompleted = false;
                // Starts only when neither the user nor backgrounding has paused playback, and
                // only on Wi-Fi or when mobile play is allowed; the play event and entry report
                // are still sent without the network check.
                if (!isPaused && !isInBackground){
                    if(NetworkUtils.isWifiConnected(getContext()) || NetworkState.getInstance().allowMobilePlay){
                        player.start();
                    }
                    recordPlayEvent("play",currentPosition);

                    // 数据分析埋点
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                        if (analyticsHelper == null) {
                            analyticsHelper = NewsAnalytics.getInstance(getContext());
                        }
                        // Reports entry to the current item for news analytics, building the
                        // analytics helper on first use.
                        analyticsHelper.reportComeInWithTarget(getFileId(currentPosition), getVideoUrl(currentPosition));
                    }
                }
                // Prepared media for a deleted item is paused straight away.
                if (activity.isDelete){
                    if (activity != null){
                        activity.speedLayout.setVisibility(View.GONE);
                    }
                    pausePlayback();
                }
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // 首帧显示时触发
                if (recyclerView != null) {
                    // Hides the item's loading bar at once and its cover thumbnail after a 200 ms
                    // sleep on the callback thread.
                    SmallVideoViewHolder holder = (SmallVideoViewHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);
                    holder.loadingBar.setVisibility(View.GONE);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    holder.getThumbImage().setVisibility(View.GONE);
                }
            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener()  {
            @Override
            public void onInfo(InfoBean infoBean) {
                // 视频信息回调
                if(infoBean !=null){
                // Progress ticks drive the bar, the second counters and the play record; other
                // info codes only compute messages.
                if (infoBean.getCode() == InfoCode.CurrentPosition){
                    float currentPositionMs = infoBean.getExtraValue(); //毫秒
                    long duration = player.getDuration();
                    if(progressBar !=null){
                        // The position is a float, so this is a float division; for example 15000
                        // ms of 60000 ms gives 25 percent.
                        progressBar.setProgress((int)(currentPositionMs/duration* 100));
                    }
                    // Floors milliseconds to whole seconds, so 15999 ms becomes 15.
                    currentSeconds = (int) Math.floor(currentPositionMs*0.001);
                    durationSeconds = (int) Math.floor(duration*0.001);
                    if (playRecord!=null){
                        // A tick exactly at the duration counts as the end of playback: the record
                        // gets the item's fileID, a duration if it has none, is reported, and its
                        // played time is reset.
                        if(currentPositionMs ==duration){
                            if(videoInfoList!=null&&currentPosition<videoInfoList.size()){
                                Object fileIdObj = null;
                                // A missing fileID falls back to "0"; parse failures are only
                                // printed, and the record is still reported.
                                String fileID = "0";
                                try {
                                    fileIdObj = videoInfoList.get(currentPosition).get("fileID");
                                    if(fileIdObj !=null){
                                        fileID = fileIdObj.toString();
                                    }
                                    playRecord.setFileId(Integer.valueOf(fileID));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            if (playRecord.duration == 0) {
                                playRecord.duration = (int)duration;
                            }
                            // 播放结束，上报播放记录
                            playRecord.report();
                            playRecord.playedTime = 0;
                        }else{
                            // Otherwise the record just tracks the current position in
                            // milliseconds.
                            playRecord.updateProgress((int)currentPositionMs,false);
                            playRecord.setPosition((int)currentPositionMs);
                        }
                    }
                }else if (infoBean.getCode() == InfoCode.CacheSuccess) {
                }else if (infoBean.getCode() == InfoCode.CacheError) {
                    String errorMsg = "缓存失败事件" + infoBean.getExtraMsg();
                }
                }
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo error) {
                // 播放错误触发
                isCompleted = false;
                // Retries the same item by moving to its uid again, then records an error event
                // for the current position.
                moveToUrl(currentUrl);
                String msg = error.getCode()+" --- "+error.getMsg()+"---"+error.getExtra();
                recordPlayEvent("error",currentPosition);
            }
        });
    }
    private void initPlayerView() {
        // Inflated without a parent, because this container is later moved into whichever item
        // holder is playing.
        playerContainer = View.inflate(getContext(), R.layout.layout_list_player_view, null);
        playIconView = playerContainer.findViewById(R.id.iv_play_icon);
        textureView = playerContainer.findViewById(R.id.list_player_textureview);
        progressBar = playerContainer.findViewById(R.id.progress);
        // Tints the progress bar with the theme color resolved in initComponents, so this must run
        // after that resolution.
        progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(themeColor));
        progressBar.setProgressTintList(ColorStateList.valueOf(themeColor));
        // 为TextureView设置SurfaceTextureListener
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each new SurfaceTexture is wrapped in a Surface and handed to the player, then a
                // redraw repaints the current frame.
                Surface surface1 = new Surface(surface);
                // 设置Surface到播放器
                if(player!=null){
                    player.setSurface(surface1);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if(player!=null){
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells the TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap toggles playback; double taps do not reach here.
                togglePlayPause();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming onDown is required for the detector to receive the rest of the gesture
                // and confirm the tap.
                return true;
            }
        });
        // 添加触摸事件监听器
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // All touches on the player container go through the gesture detector.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
    private void initPlayerUtils(){
        Context context = getContext();
        PlayerResourceInit playerResourceInit = new PlayerResourceInit(context);
    }

    private void initPagerLayout() {
        // The manager is built once and reused.
        if(pagerLayoutManager == null){
            pagerLayoutManager = new PagerLayoutManager(getContext());
            pagerLayoutManager.setItemPrefetchEnabled(true);
        }
        // No listener is attached when the manager reports it does not need one.
        if(!pagerLayoutManager.needsPagerListener()){
            return;
        }
        pagerLayoutManager.setOnPagerListener(new PagerListener() {
            @Override
            public void onInitComplete() {
                // 初始化完成回调
                int firstVisibleItem = pagerLayoutManager.findFirstVisibleItemPosition();
                if(firstVisibleItem!=-1){
                    currentPosition = firstVisibleItem;
                }
                // Marks a refresh as requested when fewer than five items remain from the first
                // visible one; for example 12 items with first visible 8 leaves 4.
                int visibleCount = adapter.getItemCount() - firstVisibleItem;
                if (visibleCount < 5 && !isRefreshRequested&&!isLoadingData) {
                    isRefreshRequested = true;
                }
                String s = "========================>onInitComplete"+firstVisibleItem;
                // 检查是否在切换中
                if (!isSwitching) {
                    // The initial item starts playing unless a switch is in progress; both switch
                    // markers are then cleared.
                    startPlayAt(currentPosition);
                }
                isSwitching = false;
                pendingPosition = -1;
            }

            @Override
            public void onPageSelected(int position, boolean isNext, View child) {

                String s = "========================>onPageSelected"+position;
                // With no current column set, page selection does nothing, so setCurrentColumn
                // must run before paging starts playback.
                if(column==null){
                    return;
                }
                activity.isDelete=false;
                SmallVideoViewHolder holder=
                       (SmallVideoViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
                // Reselecting the playing page is ignored, unless it was just released
                // (pendingPosition equals it), in which case it is restarted.
                if(currentPosition == position && pendingPosition != position){
                return;
                }
                // 重置进度条
                progressBar.setProgress(0);
                int totalItems = adapter.getItemCount();
                SmallVideoViewHolder holder2 =(SmallVideoViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
                holder2.playIcon.setVisibility(VISIBLE);
                // Moves the player to the new page before currentPosition is updated at the end of
                // this method.
                startPlayAt(position);
                // The activity is told about the new position and loads that item's article
                // whenever the list is idle or not computing a layout.
                if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE||
                        (!recyclerView.isComputingLayout())) {
                if(activity!=null){
                    activity.speedLayout.setVisibility(GONE);
                    activity.currentPostion = position;
                    activity.getVideoArticle(position);
                }
                }
                // The play record is reported for the previous video, because currentPosition
                // still points at it here.
                if(playRecord!=null&&playRecord.duration>0){
                    if(videoInfoList!=null&&currentPosition<videoInfoList.size()){
                        Object fileIdObj = null;
                        String fileID = "0";
                        try {
                            fileIdObj = videoInfoList.get(currentPosition).get("fileID");
                            if(fileIdObj !=null){
                                fileID = fileIdObj.toString();
                            }
                            playRecord.setFileId(Integer.valueOf(fileID));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // 切换视频时上报上一个视频的播放记录
                    playRecord.report();
                    playRecord.playedTime = 0;
                }
                // Updated only after the previous item's record has been reported.
                currentPosition = position;
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View child) {
                String s = "========================>onPageRelease"+position;
                // 释放一个item时候回调
                if(currentPosition == position){
                    SmallVideoViewHolder holder=
                            (SmallVideoViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
                    if (holder != null) {
                        holder.playIcon.setVisibility(GONE);
                        pendingPosition = position; // 更新待处理位置
                        if (!isSwitching) { // 检查是否允许切换
                            detachPlayer(); // 移除播放器
                        }
                        SmallVideoViewHolder holder1=
                        (SmallVideoViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
                        if (holder1!=null) {
                            holder1.getThumbImage().setVisibility(VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void initRefreshLayout(){
        // Inflated straight into this view; the layout supplies the refresh layout, the
        // RecyclerView, the swipe refresher and the refresh text.
        View refreshLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_player_recyclerview,this,
                true);
        this.refreshLayout = refreshLayout.findViewById(R.id.refreshLayout);
        // The column is normally still null at construction time, so both features start disabled;
        // setCurrentColumn later enables load-more, and pull-to-refresh stays off in both
        // branches.
        if(column==null){
            this.refreshLayout.setEnableRefresh(false);
            this.refreshLayout.setEnableLoadMore(false);
        }else {
            this.refreshLayout.setEnableLoadMore(true);
            this.refreshLayout.setEnableRefresh(false);
        }
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // A refresh reloads through the presenter and stamps LAST_UPDATE_TIME in the
                // ClassicsHeader preferences.
                if (columnDataLoader != null) {
                    columnDataLoader.refreshData(false);
                }
                SharedPreferences localSP = getContext().getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
                if (localSP != null) {
                    localSP.edit().putLong("LAST_UPDATE_TIME", System.currentTimeMillis()).apply();
                }
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                    // Load-more uses the presenter created by setColumn and the stored paging
                    // cursor.
                    getNextData();
            }
        });
        this.recyclerView = refreshLayout.findViewById(R.id.list_player_recyclerview);
        swipeRefreshLayout = refreshLayout.findViewById(R.id.refresh_view);
        refreshTextView = refreshLayout.findViewById(R.id.tv_refresh);
        // 设置刷新动画的颜色（可选）
        swipeRefreshLayout.setColorSchemeColors(Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED);
        // 设置刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh request flag is set only when a listener is there to handle it;
                // setData clears it again.
                if (refreshListener != null) {
                    isRefreshRequested = true;
                    refreshListener.onRefresh();  // 调用回调接口的 onRefresh 方法
                }
            }
        });
        refreshTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Tapping the refresh text shows the spinner and starts the same refresh path
                    // as swiping.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    if (refreshListener != null) {
                        isRefreshRequested = true;
                        refreshListener.onRefresh();  // 调用回调接口的 onRefresh 方法
                    }
            }
        });
        recyclerView.setHasFixedSize(true);
        // pagerLayoutManager must already exist, which is why initPagerLayout runs before this
        // method.
        recyclerView.setLayoutManager(pagerLayoutManager);
        // The adapter is built with the column as it stands now; setCurrentColumn assigns the real
        // one later.
        adapter = new SmallVideoListAdapter(getContext(),column);
        recyclerView.setAdapter(adapter);
        // Gives the adapter a reference back to this view.
        adapter.setPlayerView(AliyunListPlayerView.this);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    // 上报视频播放事件
    private void recordPlayEvent(String event,int currentPosition){
        // Gathers the item's URL, publish time, title, fileID and cover for the event; any
        // failure, such as a position outside the list or an unparsable value, is printed and the
        // event is dropped.
        try {
            String fileID = "";
            String videoURL = "";
            String publishTime = "";
            String thumbnailURL = "";
            String title = "";
            if(videoInfoList!=null){
                videoURL = getVideoUrl(currentPosition);
                publishTime = videoInfoList.get(currentPosition).get("publishtime");
                title = getTitle(currentPosition);
                fileID = getFileId(currentPosition);
                thumbnailURL = videoInfoList.get(currentPosition).get("pic1");
            }
            // fileID is parsed as an integer here, so the event is tracked only when the item's
            // fileID parses.
            playRecord.setFileId(Integer.valueOf(fileID));
            // For play, pause and ended events the record takes its duration from the player if it
            // has none, and an ended event resets the played time.
            if(playRecord!=null&&("play".equals(event)||"pause".equals(event)||"ended".equals(event))){
                if (playRecord.duration == 0&&player!=null) {
                    playRecord.duration = (int)player.getDuration();
                }
                if("ended".equals(event)){
                    playRecord.playedTime = 0;
                }
            }

            if (player != null){
                String extension = "mp4";
                // The extension is the text after the last dot, for example "clip.m3u8" gives
                // "m3u8"; it defaults to mp4 only until the split runs.
                String[] split = videoURL.split("\\.");
                if (split.length > 0) {
                    extension = split[split.length-1];
                }
                String shareTime = "";
                if(!StringUtils.isEmpty(publishTime)){
                    // The publish time is parsed in the given pattern and sent as epoch
                    // milliseconds.
                    SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = format.parse(publishTime);
                    shareTime = ""+date.getTime();
                }

                // Uses the second counters from the most recent progress tick.
                AnalyticsTracker.getInstance().trackVideoEvent("smallvideo",
                        title,fileID,
                      videoURL, extension, thumbnailURL, shareTime,event, currentSeconds+"",
                        durationSeconds+"");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getNextData() {
        // Requires setColumn to have created the presenter.
        columnDataLoader.loadMoreData(true,nextPage,nextPageSize,nextOffset,nextTotal);
    }

    /**
     * 添加视频地址到列表播放器
     */
    public void addVideoUrl(String url,String uid) {
        if (player != null){
            // The url is registered under the given uid, which correlationTable maps back to a
            // list position.
            player.addUrl(url,uid);
        }

    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
       if (player != null){
            player.stop();
            player.release();
        }
    }

    /**
     * Accepts a fileID stored as an Integer or a String; any other type gives an empty string, and
     * an out-of-range position is caught and also gives an empty string.
     */
    public String getFileId(int position) {
        try {
            Object fileIdObj = videoInfoList.get(position).get("fileID");
            String fileID = "";
            if (fileIdObj instanceof Integer) {
                fileID = fileID + (Integer)fileIdObj;
            }else if (fileIdObj instanceof String) {
                fileID = (String)fileIdObj;
            }
            return  fileID;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the item's title, or an empty string when the position lookup throws.
     */
    public String getTitle(int position) {
        try {
            return videoInfoList.get(position).get("title");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the item's videoUrl, or an empty string when the position lookup throws.
     */
    public String getVideoUrl(int position) {
        try {
            return  videoInfoList.get(position).get("videoUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resolves the theme color first, then builds the player, the player view, the pager manager
     * and the list, in an order where each step relies on the earlier ones.
     */
    public void initComponents() {
        playRecord = new LiveInfoHolder();
        try {
            if (ReaderApplication.getInstace().configresponse.theme.themeColor != null) {
                themeData.themeColor = ReaderApplication.getInstace().configresponse.theme.themeColor;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // themeGray 1 selects the grey resource, 0 parses the stored theme color, and any other
        // value or a missing stored color falls back to the config's theme_color.
        if(themeData.themeColor!=null){
            int themeGray =  themeData.themeGray;
            if(themeGray ==1){
                themeColor = getResources().getColor(R.color.one_key_grey);
            }else {
                if(themeGray ==0){
                    themeColor = Color.parseColor(themeData.themeColor);
                }else{
                    themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
                }
            }
        } else{
            themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
        isGrayTheme = themeData.themeGray==1;
        initPlayer();
        initPlayerView();
        initPagerLayout();
        initRefreshLayout();
        initPlayerUtils();
    }

    /**
     * 获取url和vid的关联表
     *
     * @return
     */
    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    /**
     * Replaces the list contents in both branches; isDataEmpty is reset only when the list already
     * had items.
     */
    @Override
    public void getNewData(int usePage, ArrayList<HashMap<String, String>> dataLists, boolean isFromCache, boolean isShowCache, boolean isLoadNew) {
        Logger.info("NewsColumnRvListFragment", "getNewData====" + new Date(System.currentTimeMillis()).toString());
        if (dataList.size() > 0){
            isDataEmpty = false;
            dataList.clear();
            dataList.addAll(dataLists);
        } else {
            Logger.d("========", "dataLists的长度：" + dataList.size());
            dataList.clear();
            dataList.addAll(dataLists);
        }
        if(dataList!=null&&dataList.size()>0){
            SparseArray<String> correlationTable = new SparseArray<>();
            String uid;
            // Each item's fileID is turned into a uid, its videoUrl is added to the player under
            // that uid, and the position-to-uid table is rebuilt; for example three items give
            // entries 0, 1 and 2.
            for (int i = 0; i < dataList.size(); i++) {
                uid = ""+dataList.get(i).get("fileID");
                uid = RandomUtils.createUid(uid);
                addVideoUrl(dataList.get(i).get("videoUrl"),uid);
                correlationTable.put(i, uid);
            }
            setData(dataList);
            setCorrelationTable(correlationTable);
        }
        adapter. notifyDataSetChanged();
        refreshLayout.finishRefresh();
        // Asks the activity for the article at the current position once the new page is shown.
        activity.getVideoArticle(currentPosition);
    }

    public void moveToUrl(String url){
        if(player!=null){
            // Takes a uid from correlationTable, matching what addVideoUrl registered.
            player.moveTo(url);
        }
    }
    public void togglePlayPause() {
        if (isPaused) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }
 public void pausePlayback() {
        // The flag is set before pausing so onStateChanged keeps the video paused through later
        // state changes.
        isPaused =true;
        playIconView.setVisibility(View.VISIBLE);
        player.pause();
     recordPlayEvent("pause",currentPosition);
    }

    /**
     * 点赞
     */
    public void praise(boolean isPraiseAble, final String aid) {
        // 文章已点赞时不再点赞
        if (isPraiseAble) {
            // 添加点赞统计
            ActivityEventModel.getInstance().submitEvent(aid + "",
                    "0", "2", "0", new ResultCallback<EventResponse>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(EventResponse response) {
                            // 1、记录文章已点赞状态
                            isPraised = PraiseStore.getInstance().savePraise(getContext(), aid + "");
                            if (response.isSuccess()) {
                                ToastUtils.show(getResources().getString(R.string.prise_sucess));
                                if(statCountMap!=null){
                                    ArticalStatCountBean itemCount = statCountMap.get(aid);
                                    itemCount.setIsPraise(1);
                                    // Keeps the larger count: with a local 5 and a server 9 it
                                    // shows 9, but with a server 5 it shows 6.
                                    if (response.getCountPraise() > itemCount.getCountPraise()) {
                                        itemCount.setCountPraise(response.getCountPraise());
                                    } else {
                                        int praiseCount = itemCount.getCountPraise() + 1;
                                        itemCount.setCountPraise(praiseCount);
                                    }
                                    adapter.setStatCountMap(statCountMap);
                                    SmallVideoViewHolder viewHolder =
                                            (SmallVideoViewHolder)recyclerView.findViewHolderForLayoutPosition(currentPosition);
                                    adapter.updateStatsView(viewHolder,aid);
                                }
                            } else {
                                ToastUtils.show(getResources().getString(R.string.prise_failed));
                            }
                        }

                        @Override
                        public void onFail(EventResponse response) {
                        }
                    });
        } else {
            ToastUtils.show(getResources().getString(R.string.had_prise));
        }
    }

    public void resumePlayback() {
        // A finished, non-looping single-item list has no next page to move to, so resuming
        // rewinds it to the start.
        if(!isLooping&&isCompleted&&currentPosition==0&&dataList.size()==1){
            player.seekTo(0);
        }
        // Clears the pause and completion flags before starting so the state callbacks do not
        // pause it again.
        isPaused = false;
        isCompleted =false;
        playIconView.setVisibility(View.GONE);
        player.start();
        recordPlayEvent("play",currentPosition);
    }

    public void disableRefresh() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    public void scrollToItem(int position,boolean smooth){
        // Only scrolls to a position below the loaded item count, and only once the list and the
        // manager exist.
        if(position<videoInfoList.size()&&recyclerView!=null&&pagerLayoutManager!=null){
            scrollToPosition(pagerLayoutManager,recyclerView,position,smooth);
        }
    }

    /**
     * Moves the player container into the item's holder and switches the player to its uid; unlike
     * startPlayAt it leaves isPaused alone and sends no pause report.
     */
    public void attachPlayerToItem(int position) {
        if (position < 0 || position > videoInfoList.size()) {
            return;
        }
        playIconView.setVisibility(View.GONE);
        SmallVideoViewHolder viewHolder = (SmallVideoViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
        ViewParent parentView = playerContainer.getParent();
        // The container is removed only from a FrameLayout parent before it is re-added.
        if (parentView instanceof FrameLayout) {
            ((ViewGroup) parentView).removeView(playerContainer);
        }
        if (viewHolder != null) {
            // Inserted at index 0 so it is drawn beneath the holder's other children.
            viewHolder.getRootViewGroup().addView(playerContainer, 0);
        }
        currentUrl = correlationTable.get(position);
        if(!isInBackground){
        player.moveTo(currentUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reports leaving the current item before the view goes away, when news analytics is on.
        if(videoInfoList!=null&&currentPosition>-1&&ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            if (analyticsHelper == null) {
                analyticsHelper = NewsAnalytics.getInstance(getContext());
            }
            analyticsHelper.reportLeaveWithTarget(getFileId(currentPosition), getVideoUrl(currentPosition));
        }
        super.onDetachedFromWindow();
    }

    /**
     * Clears isPaused so onPrepared will start the new item, then attaches the shared container
     * and moves the player to the item's uid unless the app is in the background.
     */
    public void startPlayAt(int position) {
        if (position < 0 || position > videoInfoList.size()) {
            return;
        }
        isPaused = false;
        playIconView.setVisibility(View.GONE);
        SmallVideoViewHolder viewHolder = (SmallVideoViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
        ViewParent parentView = playerContainer.getParent();
        if (parentView instanceof FrameLayout) {
            ((ViewGroup) parentView).removeView(playerContainer);
        }
        if (viewHolder != null) {
            viewHolder.getRootViewGroup().addView(playerContainer, 0);
        }
            // 获取视频的url地址
            currentUrl = correlationTable.get(position);
            if(!isInBackground){
            player.moveTo(currentUrl);

            // A pending position means a previous page was released; its pause event and leave
            // report are sent once, using the progress last received from onInfo.
            if(pendingPosition!=-1){
                // Skips zero progress and repeats: if currentSeconds is 12 and 0 was last
                // reported, it reports and stores 12, and a later switch still at 12 sends
                // nothing.
                if(currentSeconds!=0&&currentSeconds!= lastPausedSeconds) {
                    recordPlayEvent("pause", pendingPosition);
                    lastPausedSeconds = currentSeconds;
                    // 数据分析埋点
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                        if (analyticsHelper == null) {
                            analyticsHelper = NewsAnalytics.getInstance(getContext());
                        }
                        analyticsHelper.reportLeaveWithTarget(getFileId(pendingPosition), getVideoUrl(pendingPosition));
                    }

                }
            }
            }
    }


    /**
     * Removes the container from its holder, stops playback and clears the surface so the player
     * no longer draws into the released page.
     */
    public void detachPlayer() {  //移除播放布局容器
        ViewParent parentView = playerContainer.getParent();
        if (parentView instanceof FrameLayout) {
            ((FrameLayout) parentView).removeView(playerContainer);
        }
        player.stop();
        player.setSurface(null);
    }

    /**
     * The parameter shadows the field; only the given position is rebound with the current stat
     * counts.
     */
    public void refreshItem(int currentPosition) {
        if(adapter!=null){
            adapter.setStatCountMap(statCountMap);
            adapter.notifyItemChanged(currentPosition);
        }
    }

    public void setAid(String aid) {
        this.aid = aid;
}

    public void setAritleDelete(HashMap flags) {
        if(adapter!=null){
            // Hands the deletion flags to the adapter and rebinds every item.
            adapter.setDeleteFlags(flags);
            adapter. notifyDataSetChanged();
        }
    }

    public void setColumn(Column column) {
        // Only creates the data presenter for this view; the column field itself is set by
        // setCurrentColumn.
        columnDataLoader = new NewsListPresenter(getContext(),this,column,0);
    }

    public void setColumnID(String columnId) {
        this.columnId = columnId;
        if(adapter!=null){
            // Gives the adapter a column id to use as a fallback, then rebinds all items.
            adapter.setFallbackColumnId(columnId);
            adapter. notifyDataSetChanged();
        }
    }

    public void setCommentDiscuss(int listPosition) {
        if(adapter!=null){
            adapter.setListPosition(listPosition);
            adapter. notifyDataSetChanged();
        }
    }

    public void setCorrelationTable(SparseArray<String> correlationTable) {
        this.correlationTable = correlationTable;
    }

    public void setCurrentColumn(Column column) {
        // Also enables onPageSelected, which does nothing while column is null.
        this.column = column;
        if(column==null){
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
        }else {
           // Load-more is enabled for a real column; pull-to-refresh stays off either way.
           this.refreshLayout.setEnableLoadMore(true);
           this.refreshLayout.setEnableRefresh(false);
        }
        adapter.column=column;
    }

    private void onDataChanged(ArrayList<HashMap<String, String>> dataList) {
    }

    public void setData(ArrayList<HashMap<String, String>> dataList) {
        onDataChanged(dataList);
        // A data delivery ends any loading or refresh request and stops the spinner.
        isLoadingData = false;
        isRefreshRequested = false; // 重置标志位
        // 停止刷新状态
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
            if (adapter != null){
                adapter.setVideoItems(dataList);
                // 通过notifyDataSetChanged()来使更新生效
                adapter.notifyDataSetChanged();
                // Set only when the adapter exists; callers pass dataList, so both fields end up
                // referring to one list.
                videoInfoList = dataList;
            }
    }

    public void setDataMap(HashMap dataMap) {
        if(adapter!=null){
            // Passes the article info map to the adapter and rebinds all items.
            adapter.setArticleInfo(dataMap);
            adapter. notifyDataSetChanged();
        }
    }

    /**
     * 设置标记
     * @param souceTag
     */
    public void setEditorData(String souceTag) {
        if(adapter!=null){
            // Passes the source tag to the adapter and rebinds all items.
            adapter.setSourceTag(souceTag);
            adapter. notifyDataSetChanged();
        }
    }

    @Override
    public void setHasMoretData(boolean firstLoadWithCache, int usePage, int currentPage, int offset, int totalCount) {
        // Stores the presenter's values as given: usePage as nextPage, currentPage as
        // nextPageSize, plus offset and total, all sent back unchanged by getNextData().
        this.hasMoreData = firstLoadWithCache;
        this.nextPage = usePage;
        this.nextPageSize = currentPage;
        this.nextOffset = offset;
        this.nextTotal = totalCount;
    }

    public void setIsPrise(boolean isPraise) {
        this.isPraised = isPraise;
        if(adapter!=null){
            // Passes the praise state to the adapter and rebinds all items.
            adapter.setFlagIgnored(isPraise);
            adapter. notifyDataSetChanged();
        }
    }

    public void setMapCountBean(HashMap<String, ArticalStatCountBean> maps) {
        // Stored here too, because praise and setPraise update entries in this map and push it
        // back to the adapter.
        this.statCountMap = maps;
        if(adapter!=null){
            adapter.setStatCountMap(maps);
            adapter. notifyDataSetChanged();
        }
    }

    /**
     * 控制后台播放状态
     * @param isInBackground
     */
    public void setOnBackground(boolean isInBackground) {
        this.isInBackground = isInBackground;
        // Every pausing branch goes through pausePlayback, which sets isPaused; a later call with
        // false then stays paused, unlike setOnStateBackground, which pauses the player without
        // touching isPaused.
        if(isPaused){
            pausePlayback();
        }else if(isInBackground){
            pausePlayback();
        }else if(!activity.isDelete){
            resumePlayback();
        }
    }

    public void setOnRefreshDataListener(RefreshListener listener){
        refreshListener = listener;
    }

    /**
     * 控制后台播放状态
     * @param isInBackground
     */
    public void setOnStateBackground(boolean isInBackground) {
        this.isInBackground = isInBackground;
        // Pauses the player directly, so isPaused is unchanged and a later foreground call resumes
        // through resumePlayback.
        if(isPaused){
            player.pause();
        }else if(isInBackground){
            player.pause();
        }else if(!activity.isDelete){
            resumePlayback();
        }
    }

    /**
     * Adds one to the cached praise count without checking with the server, then refreshes the
     * stats on the current holder.
     */
    public void setPraise(String aid) {
         if(statCountMap!=null){
            ArticalStatCountBean mCount = statCountMap.get(aid);
            mCount.setIsPraise(1);
            int countPraise = mCount.getCountPraise() + 1;
            mCount.setCountPraise(countPraise);
            adapter.setStatCountMap(statCountMap);
        }
        SmallVideoViewHolder holder = (SmallVideoViewHolder)recyclerView.findViewHolderForLayoutPosition(currentPosition);
        adapter.updateStatsView(holder,aid);
    }

    public void setRelatedData(List<SmallRelatedVideoBean> relatedList) {
        if(adapter!=null){
            // Passes the related videos to the adapter and rebinds all items.
            adapter.setRelatedList(relatedList);
            adapter. notifyDataSetChanged();
        }
    }

    public void setRelatedListData(HashMap<String, List<SmallRelatedVideoBean>> relatedListData) {
        if(adapter!=null){
            // Passes the related-video map to the adapter and rebinds all items.
            adapter.setRelatedVideoMap(relatedListData);
            adapter. notifyDataSetChanged();
        }
    }

    public void setStsInfo(StsInfo stsInfo) {
        // Only stored; no other code here reads it.
        this.stsInfo = stsInfo;
    }

    public void setVideoActivity(SmallVideoListPlayerActivity activity) {
        // Gives the player callbacks and page listener the activity whose flags and layouts they
        // read.
        this.activity = activity;
    }

    @Override
    public void getNextData(int usePage, ArrayList<HashMap<String, String>> dataLists) {
        String uid;
        SparseArray<String> correlationTable ;
        // An empty page marks the end of the feed; a non-empty one clears that mark.
        if(dataLists.size() > 0) {
            isNoMoreData = false;
            try {
                // Only the items StringUtils.filterNewItems returns are appended, and nothing
                // changes if it returns none.
                ArrayList<HashMap<String, String>> compareDataList = StringUtils.filterNewItems(dataList, dataLists, nextPageSize);
                if (compareDataList.size() > 0) {
                    dataList.addAll(compareDataList);
                    ArrayList<HashMap<String, String>> oristinDataList = new ArrayList<>();
                    if(dataList!=null&&dataList.size()>0){
                        correlationTable = new SparseArray<>();
                        // The whole table is rebuilt and every URL is added to the player again,
                        // including items that were already registered.
                        for (int i = 0; i < dataList.size(); i++) {
                            uid = ""+dataList.get(i).get("fileID");
                            uid = RandomUtils.createUid(uid);
                            addVideoUrl(dataList.get(i).get("videoUrl"),uid);
                            correlationTable.put(i, uid);
                        }
                        setData(dataList);
                        setCorrelationTable(correlationTable);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(dataLists.size()==0){
            isNoMoreData= true;
        }
        if (refreshLayout != null) {
            // Ends the load-more state on every outcome, whether data arrived, none was new, the
            // page was empty or an error was caught.
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getCurrentColumn(NewColumn parseColumn) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setSubColumn(NewColumn rootColumn, ArrayList<NewColumn> subColumns) {

    }

    @Override
    public void showCloseApp() {

    }

    @Override
    public void showError(String obj) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showTenantExpireDialog(String message) {

    }

    @Override
    public void startLoadNetData(boolean isFirstLoadWithCache, boolean isRefresh) {

    }
}
