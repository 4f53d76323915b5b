/*
 * Shows a vertical, swipeable list of short videos in an AliyunListPlayerView. The list comes from
 * a list of string maps, read either from mCache or from the launch extras. SmallVideoPresenter
 * fetches article details and stat counts for the open video and returns them through getArticle
 * and getArticleStatCount, which update the list view and the per-item flags in dataMaps.
 * NetworkMonitor callbacks reach the activity through weak-reference adapters and drive a shared
 * set of flags (is4G, isUnConect, isNetConnet, isDelete, isFirstLoad) that control the prompt
 * overlay, the speed bar and pausing. The share button builds a bottom dialog from the current
 * item's map, and the lifecycle methods move the player between foreground and background, start
 * and stop network watching, and report viewing time.
 */
package com.galvovex.pgcm.smallVideo;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bravizo.model.utils.ThreadUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ShareFunctionBean;
import com.galvovex.pgcm.bean.ShareRouteBean;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.player.TtsManager;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.smallVideo.adapter.SmallVideoListAdapter;
import com.galvovex.pgcm.smallVideo.bean.SmallRelatedVideoBean;
import com.galvovex.pgcm.smallVideo.bean.VideoBean;
import com.galvovex.pgcm.smallVideo.presenter.SmallVideoPresenter;
import com.galvovex.pgcm.smallVideo.util.MediaHelper;
import com.galvovex.pgcm.smallVideo.util.NetworkMonitor;
import com.galvovex.pgcm.smallVideo.view.AliyunListPlayerView;
import com.galvovex.pgcm.smallVideo.view.SmallVideoView;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.widget.ShareFunctionHorizotalList;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.ShareRouteHorizotalList;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.NetworkState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the SmallVideoView that SmallVideoPresenter reports results to, and as a
 * Handler.Callback whose handleMessage writes speed text into the net_speed label.
 */
public class SmallVideoListPlayerActivity extends BaseActivity implements SmallVideoView, Handler.Callback {

    /**
     * Does nothing; this screen reacts to connectivity through the NetworkMonitor callbacks
     * installed in initListeners.
     */
    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    /**
     * Forwards NetworkMonitor player events to the activity through a WeakReference, so the
     * monitor that holds this listener does not keep the activity reachable; once the activity has
     * been collected, each event is dropped.
     */
    private static class PlayerCallback implements NetworkMonitor.PlayerListener {
        private WeakReference<SmallVideoListPlayerActivity> activityRef;
        public PlayerCallback(SmallVideoListPlayerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onMobileDataUse() {
            SmallVideoListPlayerActivity activity = activityRef.get();
            if(activity != null){
                activity.onMobileNetwork(activity);
            }
        }

        @Override
        public void onWifiReady() {
            SmallVideoListPlayerActivity activity = activityRef.get();
            if(activity != null){
                activity.onWifiConnected();
            }
        }

        @Override
        public void onPlayEnded() {
            SmallVideoListPlayerActivity activity = activityRef.get();
            if(activity != null){
                activity.onPlayCompleted();
            }
        }
    }

    /**
     * Same weak-reference forwarding as PlayerCallback, for connectivity changes: a restored
     * connection goes to onNetStateChanged and a lost one goes to showNetUnconnected.
     */
    private static class NetStateListener implements NetworkMonitor.NetStateCallback {
        private final WeakReference<SmallVideoListPlayerActivity> activityRef;
        public NetStateListener(SmallVideoListPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onNetStateChanged(boolean hasNetwork) {
            SmallVideoListPlayerActivity activity = activityRef.get();
            if(activity != null){
                activity.onNetStateChanged(hasNetwork);
            }
        }

        @Override
        public void onNetLost() {
            SmallVideoListPlayerActivity activity = activityRef.get();
            if(activity != null){
                activity.showNetUnconnected();
            }
        }
    }


    @BindView(R.id.list_player_view)
    AliyunListPlayerView mListPlayerView;


    @BindView(R.id.iv_share)
    ImageView share;

    ShareHelper shareHelper;

    private String columnId;

    /**
     * Index into dataMaps of the item on screen. It starts from the "currentPostion" extra and is
     * used by getArticle, the reconnect path and the share dialog to choose the item's map.
     */
    public int currentPostion;

    private String userToken;

    MediaHelper mediaHelper;

    private String articleId;

    private NetworkMonitor networkMonitor;

    /**
     * Set by showNetUnconnected and cleared at the end of onNetStateChanged; while it is true, the
     * continue button only restarts playback and does not grant mobile-data play.
     */
    public boolean isUnConect;

    /**
     * Becomes true when getArticle receives a null article map; from then on every network
     * callback keeps speedLayout hidden.
     */
    public boolean isDelete = false;

    /**
     * Set together with isUnConect when the network drops; onNetStateChanged uses it once to
     * reload the current article with getVideoArticle, then resets it to false.
     */
    public boolean isNetConnet = false;

    /**
     * True after a mobile-data callback and false after a Wi-Fi one; onResume and
     * onNetStateChanged read it to decide whether playback may continue.
     */
    public boolean is4G = false;


    @BindView(R.id.net_speed)
    TextView NetSpeed;

    private List<ShareFunctionBean> functionItems = new ArrayList<>();

    private List<ShareRouteBean> routeItems = new ArrayList<>();

    Column column;

    Column currentColumn;

    public boolean isSmallViewRecommend;

    @BindView(R.id.prompt_layout)
    public FrameLayout promptLayout;

    @BindView(R.id.speed_layout)
    public LinearLayout speedLayout;

    @BindView(R.id.play_video)
    TextView playVideo;

    @BindView(R.id.prompt_text)
    TextView prompt_text;

    boolean isSmallVideo;


    /**
     * lastFileID and rowNumber are handed to the list view as nextOffset and nextPageSize for
     * loading later pages.
     */
    public int lastFileID;

    public int rowNumber;

    SmallVideoPresenter videoPresenter;


    MaidianPresenter statPresenter;

    long viewStartTime;

    /**
     * Cleared by the first Wi-Fi or mobile callback. Only while it is still true does
     * onWifiConnected show the speed layout, so later Wi-Fi callbacks leave it hidden.
     */
    private boolean isFirstLoad = true;

    /**
     * Replaced by each non-null article map that getArticle receives for the visible item.
     */
    HashMap<String, String> currentArticle = new HashMap<>();

    /**
     * Both are reset by onRefresh before reloadList runs.
     */
    private boolean reachedEnd = false;
    private int refreshIndex = -1;

    /**
     * One map of string fields per video (videoUrl, fileID, title, shareClosed and others). Its
     * order matches adapter positions and the indexes of the correlation table.
     */
    ArrayList<HashMap<String, String>> dataMaps = new ArrayList<>();

    List<VideoBean> videoBeans = new ArrayList<>();

    /**
     * Stat beans keyed by fileID. Prefetched results are kept here too, so getVideoArticle can
     * show counts for an item before its fresh request returns.
     */
    HashMap<String, ArticalStatCountBean> statCounts = new HashMap<>();
    @BindView(R.id.iv_back)
    ImageView mBackImageView;

    private NewsAnalytics analyticsTracker;

    /**
     * Copies the launch extras into fields. initViews depends on articleId, dataMaps,
     * currentPostion and currentColumn being set here.
     */
    @Override
    protected void readArguments(Bundle paramBundle) {
        column = (Column) paramBundle.getSerializable("Column");
        userToken = paramBundle.getString("list_player_user_token");
        articleId = paramBundle.getString("aid");
        columnId = paramBundle.getString("columnID");
        // A missing int extra reads as 0, so without "currentPostion" the list opens at its first
        // item.
        currentPostion = paramBundle.getInt("currentPostion");
        isSmallViewRecommend = paramBundle.getBoolean("isSmallViewRecommend", false);

        if (paramBundle.getBoolean("isSmallVideo")) {
            isSmallVideo = true;
        } else {
            isSmallVideo = false;
        }
        // Small-video launches take the list from mCache under a fixed key, and other launches
        // take it from the bundle; either source may give null.
        if (isSmallVideo) {
            dataMaps = (ArrayList<HashMap<String, String>>) mCache.getAsObject("small_video_dataMapList");
        } else {
            dataMaps = (ArrayList<HashMap<String, String>>) paramBundle.getSerializable("dataMapList");
        }

        currentColumn = (Column) paramBundle.getSerializable("currentColumn");

        lastFileID = paramBundle.getInt("lastFileID");
        rowNumber = paramBundle.getInt("rowNumber");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aliyun_list_player;
    }

    protected int getLeftIconId() {
        return 0;
    }

    protected int getRightIconId() {
        return 0;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    protected int getFooterLayoutId() {
        return 0;
    }

    /**
     * Sets up the screen after the layout is bound. It starts the viewing clock, registers for
     * EventBus, records the read, loads dataMaps into the list player, installs listeners, then
     * requests the opened article and prefetches details for up to 15 list items.
     */
    @Override
    protected void initViews() {
        // Stored in whole seconds; onDestroy subtracts it from its own timestamp to get the
        // viewing duration.
        viewStartTime = System.currentTimeMillis() / 1000;
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setStatusBarMode(4);
        setLoading(true);
        try {
            // The event is submitted only for articles not yet in the read record. That is why
            // this runs before markArticleRead, which adds the record; in the other order
            // hasRecord would already be true and nothing would be submitted. A null or
            // non-numeric articleId makes Integer.valueOf throw, and the catch then skips the
            // submit.
            if (!ReadRecord.hasRecord(mContext, Integer.valueOf(articleId))) {
                ActivityEventModel.getInstance().submitEvent("" + articleId, "0", "0", "0", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        markArticleRead();

        this.shareHelper = ShareHelper.getInstance(ReaderApplication.getInstace()
                .getApplicationContext());
        // An empty click listener makes the prompt overlay clickable, so taps on it are consumed
        // and do not reach the list underneath.
        promptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        videoPresenter = new SmallVideoPresenter(this);

        mListPlayerView.setVideoActivity(this);

        // Gives each position a fresh random UUID registered with that item's videoUrl, and maps
        // the position to the UUID. For example, three items produce table entries 0, 1 and 2,
        // each with its own key.
        if (dataMaps != null && dataMaps.size() > 0) {
            SparseArray<String> correlationTable = new SparseArray<>();
            for (int index = 0; index < dataMaps.size(); index++) {
                String uuid = UUID.randomUUID().toString();
                mListPlayerView.addVideoUrl(dataMaps.get(index).get("videoUrl"), uuid);
                correlationTable.put(index, uuid);
                new HashMap<String, String>();
            }
            this.mListPlayerView.setData(dataMaps);
            this.mListPlayerView.setCorrelationTable(correlationTable);
            // Scrolls only after data and table are set, so the item at currentPostion already
            // exists in the view.
            this.mListPlayerView.scrollToItem(currentPostion, false);
            mListPlayerView.nextOffset = lastFileID;
            mListPlayerView.nextPageSize = rowNumber;
            // A list shorter than 20 is treated as the last page: 12 items disable further
            // loading, while 20 leave paging on.
            if (null != dataMaps && dataMaps.size() < 20)
                mListPlayerView.isNoMoreData = true;
            mListPlayerView.dataList = dataMaps;
            mListPlayerView.setCurrentColumn(currentColumn);
            if (isSmallViewRecommend)
                mListPlayerView.disableRefresh();
        }

        // Runs whether or not the block above ran, so an empty or null list is still passed to the
        // view.
        mListPlayerView.setData(dataMaps);

        initListeners();

        if (currentColumn != null) {
            mListPlayerView.setColumn(currentColumn);
        }

        // isNetState false marks these results as belonging to the open screen. The prefetch below
        // passes true, and getArticle ignores such results, so prefetched replies never overwrite
        // what is shown.
        if (!StringUtils.isBlank(articleId)) {
            videoPresenter.loadStatCount(Integer.parseInt(articleId), false);
            videoPresenter.loadArticle(mContext, true, articleId, false);
            ThreadUtils.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    // Caps the prefetch at 15. A list of 40 sends 15 requests, a list of 8 sends
                    // 8. The loop runs off the main thread.
                    int tempNum = dataMaps.size() > 15 ? 15 : dataMaps.size();
                    for (int i = 0; i < tempNum; i++) {
                        String fileId = String.valueOf(dataMaps.get(i).get("fileID"));
                        videoPresenter.loadArticle(mContext, true, fileId, true);
                    }
                }
            });
        }
    }


    /**
     * The monitor created here is started in onStart and stopped in onStop, and both skip it while
     * it is still null. Each listener is wrapped in a weak-reference adapter.
     */
    private void initListeners() {
        //监听手机网络状态
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setPlayerListener(new PlayerCallback(this ));
        networkMonitor.setNetStateCallback(new NetStateListener(this ));
        mListPlayerView.setOnRefreshDataListener(new RefreshListener(SmallVideoListPlayerActivity.this));
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Weak-reference bridge from the list view's pull-to-refresh to onRefresh.
     */
    private static class RefreshListener implements AliyunListPlayerView.RefreshListener {
        private WeakReference<SmallVideoListPlayerActivity> activityRef;
        public RefreshListener(SmallVideoListPlayerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onRefresh() {
            SmallVideoListPlayerActivity activity = activityRef.get();
            if(activity != null){
                activity.onRefresh();
            }
        }
    }


    /**
     * Adds the opened article to the read record when ReadRecord allows it, then logs whether the
     * record now holds it.
     */
    private void markArticleRead(){
        if (ReadRecord.canMarkRead(mContext, articleId)) {
            if (articleId != null) {
                ReadRecord.addRecord(mContext, Integer.parseInt(articleId));
                boolean isRead = ReadRecord
                        .hasRecord(mContext, Integer.parseInt(articleId));
                Logger2.debug(TAG,
                        TAG + "--isRead--"
                                + isRead);
            }
        }
    }
    /**
     * Hides the speed bar, then shows it only on the first network callback and only for an
     * article that is not deleted. If playback was paused, for example by the mobile-data prompt,
     * it resumes and hides the bar again.
     */
    private void onWifiConnected(){
        is4G = false;
        speedLayout.setVisibility(View.GONE);
        if (isFirstLoad) {
            if (isDelete) {
                speedLayout.setVisibility(View.GONE);
            } else {
                speedLayout.setVisibility(View.VISIBLE);
            }
        }
        isFirstLoad = false;
        if (mListPlayerView.isPaused) {
            mListPlayerView.resumePlayback();
            speedLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Pauses the player and turns the shared prompt overlay into a no-connection message with a
     * retry label. Setting both flags makes the next onNetStateChanged restore the item and reload
     * its article once.
     */
    private void showNetUnconnected(){
        isUnConect = true;
        isNetConnet = true;
        mListPlayerView.player.pause();

        promptLayout.setVisibility(View.VISIBLE);
        prompt_text.setText(getString(R.string.smallVideo_net_unconnect));
        playVideo.setText(getString(R.string.smallVideo_net_resert));
        speedLayout.setVisibility(View.GONE);
    }

    /**
     * The prompt stays up only on mobile data without permission to play there. After a
     * disconnect, a paused player is reattached to the current item and left paused with its
     * thumbnail and play icon visible; a playing one is moved back to its current URL. In both
     * cases the article is reloaded once.
     */
    private void onNetStateChanged(boolean isMoble){
        if (is4G && !NetworkState.getInstance().allowMobilePlay) {
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
        }
        if (isUnConect) {
            if (mListPlayerView.isPaused) {
                if (isNetConnet) {
                    getVideoArticle(currentPostion);
                    isNetConnet = false;
                }
                mListPlayerView.detachPlayer();
                mListPlayerView.attachPlayerToItem(mListPlayerView.currentPosition);
                // Keeps the item marked paused after reattaching, which matches the thumbnail and
                // play icon made visible below.
                mListPlayerView.isPaused = true;

                SmallVideoListAdapter.SmallVideoViewHolder holder =
                        (SmallVideoListAdapter.SmallVideoViewHolder)
                                mListPlayerView.recyclerView.findViewHolderForLayoutPosition(mListPlayerView.currentPosition);
                holder.getThumbImage().setVisibility(View.VISIBLE);
                holder.getPlayIcon().setVisibility(View.VISIBLE);
                mListPlayerView.playIconView.setVisibility(View.VISIBLE);
            } else {
                if (isNetConnet) {
                    getVideoArticle(currentPostion);
                    isNetConnet = false;
                }
                mListPlayerView.moveToUrl(mListPlayerView.currentUrl);
            }
        }
        // Clearing this here ensures the reconnect work above runs only for the first callback
        // after a disconnect.
        isUnConect = false;
        if (isDelete) {
            speedLayout.setVisibility(View.GONE);
        } else {
            speedLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Without mobile-data permission this shows the data-usage prompt, pauses the player and hides
     * the speed bar. With permission it shows the bar. Deleted articles and a paused player
     * override this and keep the bar hidden.
     */
    private void onMobileNetwork(SmallVideoListPlayerActivity activity){
        is4G = true;
        if (!NetworkState.getInstance().allowMobilePlay) {
            promptLayout.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.GONE);
            prompt_text.setText("您正在使用流量播放");
            playVideo.setText("继续播放");
            mListPlayerView.player.pause();
            isFirstLoad = false;
        } else {
            speedLayout.setVisibility(View.VISIBLE);
            if (isFirstLoad) {
                if (isDelete) {
                    speedLayout.setVisibility(View.GONE);
                } else {
                    speedLayout.setVisibility(View.VISIBLE);
                }
            }
            isFirstLoad = false;
        }
        if (isDelete)
            speedLayout.setVisibility(View.GONE);

        if (mListPlayerView.isPaused)
            speedLayout.setVisibility(View.GONE);

        // The listener is replaced on every mobile callback and reads isUnConect at click time. A
        // normal continue sets the process-wide NetworkState.allowMobilePlay, so later mobile
        // callbacks no longer pause; a continue after a disconnect only restarts the player.
        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUnConect) {
                    promptLayout.setVisibility(View.GONE);
                    NetworkState.getInstance().allowMobilePlay = true;
                    mListPlayerView.player.start();
                    mListPlayerView.isPaused = false;
                    mListPlayerView.playIconView.setVisibility(View.GONE);
                } else {
                    mListPlayerView.player.start();
                    mListPlayerView.isPaused = false;
                    mListPlayerView.playIconView.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * Play-end events from NetworkMonitor arrive here and change nothing.
     */
    private void onPlayCompleted(){

    }

    /**
     * Only calls setLoading(false), whose body is empty, so a refresh leaves dataMaps and the
     * player unchanged.
     */
    private void reloadList() {

        setLoading(false);
    }

    /**
     * Resets the end-of-list marker and refresh index before reloading.
     */
    private void onRefresh() {
        reachedEnd = false;
        refreshIndex = -1;
        reloadList();
    }

    private void setLoading(boolean isLoading) {

    }

    /**
     * Presenter callback for article details. Results with isNetState true are prefetches and are
     * ignored. Otherwise audio and TTS playback are stopped first. A non-null map is applied to
     * the visible item; a null map marks that item deleted, shows its delete overlay, hides
     * sharing and detaches the player.
     */
    @Override
    public void getArticle(HashMap<String, String> map, String fileID, boolean isNetState) {
        if (!isNetState) {
            AudioPlayerManager2.stopPlay(false, false);
            TtsManager.stopSpeaking(false, false);
            AudioPlayerManager.setPlaying(false);
            if (map != null) {
                // When checkCloseAllComment returns true, comments are forced closed ("1")
                // whatever the server sent.
                if (checkCloseAllComment()) {
                    map.put("discussClosed", "1");
                }
                share.setVisibility(View.VISIBLE);
                HashMap<String, Boolean> maps = new HashMap<String, Boolean>();
                maps.put(fileID, false);
                mListPlayerView.setAritleDelete(maps);
                // findViewHolderForLayoutPosition returns null when the item is not laid out; the
                // catch absorbs the resulting exception and leaves the overlay as it was.
                try {
                    SmallVideoListAdapter.SmallVideoViewHolder holder =
                            (SmallVideoListAdapter.SmallVideoViewHolder)
                                    mListPlayerView.recyclerView.findViewHolderForLayoutPosition(mListPlayerView.currentPosition);
                    holder.getDeleteLayout().setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                currentArticle = map;
                mListPlayerView.setDataMap(map);
                HashMap<String, List<SmallRelatedVideoBean>> relatedVideoMap = new HashMap<String, List<SmallRelatedVideoBean>>();
                if (map.containsKey("related")) {
                    List<SmallRelatedVideoBean> list = SmallRelatedVideoBean.arraySmallRelatedBeanFromData(map.get("related")); // the map holds the reply's JSON text
                    mListPlayerView.setRelatedData(list);
                    relatedVideoMap.put(fileID, list);
                    mListPlayerView.setRelatedListData(relatedVideoMap);
                }
                if (map.containsKey("editor")) {
                    mListPlayerView.setEditorData(map.get("editor"));
                }
                if (null != dataMaps && dataMaps.size() > 0) {
                    HashMap<String, String> tempMap = dataMaps.get(currentPostion);
                    // String.valueOf turns a missing key into the text "null". For example, a
                    // reply without shareClosed stores "null", the "0" test in onClick fails, and
                    // the share routes are hidden.
                    tempMap.put("shareClosed", String.valueOf(map.get("shareClosed")));
                    tempMap.put("thumbsClosed", String.valueOf(map.get("thumbsClosed")));
                    tempMap.put("discussClosed", checkCloseAllComment() ? "1" : String.valueOf(map.get("discussClosed")));
                    dataMaps.set(currentPostion, tempMap);
                    mListPlayerView.setData(dataMaps);
                }
                mListPlayerView.setColumnID(columnId);
                mListPlayerView.setAid(fileID);
                // Without a column the screen holds a single article, so the list is replaced by
                // this map alone. Its playable URL is taken from the first entry of its "videos"
                // data and the player moves straight to it.
                if (currentColumn == null) {
                    dataMaps.clear();
                    dataMaps.add(map);
                    if (dataMaps != null && dataMaps.size() > 0) {
                        SparseArray<String> correlationTable = new SparseArray<>();
                        for (int index = 0; index < dataMaps.size(); index++) {
                            String uuid = UUID.randomUUID().toString();
                            List<VideoBean> list = VideoBean.arrayRecSubsBeanFromData(dataMaps.get(index).get("videos"));
                            // An article whose videos list is empty gets no URL and no table
                            // entry, so correlationTable.get(0) below yields null.
                            if (list.size() > 0) {
                                mListPlayerView.addVideoUrl(list.get(0).getVideoUrl(), uuid);
                                correlationTable.put(index, uuid);
                                dataMaps.get(index).put("videoUrl", list.get(0).getVideoUrl());
                            }
                        }
                        this.mListPlayerView.setData(dataMaps);
                        this.mListPlayerView.setCorrelationTable(correlationTable);
                        mListPlayerView.setVideoActivity(this);
                        this.mListPlayerView.scrollToItem(currentPostion, false);
                        this.mListPlayerView.moveToUrl(correlationTable.get(0));
                    }
                    mListPlayerView.setData(dataMaps);

                }
            } else {
                HashMap<String, Boolean> maps = new HashMap<String, Boolean>();
                maps.put(fileID, true);
                share.setVisibility(View.GONE);
                isDelete = true;
                mListPlayerView.setAritleDelete(maps);
                try {
                    SmallVideoListAdapter.SmallVideoViewHolder holder =
                            (SmallVideoListAdapter.SmallVideoViewHolder)
                                    mListPlayerView.recyclerView.findViewHolderForLayoutPosition(mListPlayerView.currentPosition);
                    holder.getDeleteLayout().setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Detaching keeps the removed article's video from playing.
                mListPlayerView.detachPlayer();
            }
        }
    }

    /**
     * Caches every bean, prefetched ones included, under its fileID. The UI changes only for
     * on-screen results. Logged-in users see the server's isPraise flag (1 means praised); guests
     * see the local PraiseStore record for the same id.
     */
    @Override
    public void getArticleStatCount(ArticalStatCountBean bean,
                                    String fileID, boolean isNetState) {
        statCounts.put(fileID, bean);
        if (!isNetState) {
            mListPlayerView.setMapCountBean(statCounts);
            if (LoginState.isLogin) {
                mListPlayerView.setIsPrise(bean.getIsPraise() == 1);
            } else {
                mListPlayerView.setIsPrise(PraiseStore.getInstance().isPraised(fileID + ""));
            }
            mListPlayerView.setCommentDiscuss(bean.getCountDiscuss());
        }
    }

    /**
     * Makes the item at the given position the current article. Cached stats are shown at once,
     * and then a background thread reloads the article and its stats.
     */
    public void getVideoArticle(int postion) {
        articleId = String.valueOf(dataMaps.get(postion).get("fileID"));
        if (!StringUtils.isBlank(articleId)) {
            ArticalStatCountBean statBean = statCounts.get(articleId);
            if (statBean != null) {
                mListPlayerView.refreshItem(postion);
                if (LoginState.isLogin) {
                    mListPlayerView.setIsPrise(statBean.getIsPraise() == 1);
                } else {
                    mListPlayerView.setIsPrise(PraiseStore.getInstance().isPraised(articleId + ""));
                }
                mListPlayerView.setCommentDiscuss(statBean.getCountDiscuss());
            }
            ThreadUtils.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    // With cached stats this passes true, so getArticle treats the reply as a
                    // prefetch and skips the UI. On a first visit it passes false and the reply
                    // updates the screen. Stats always reload with false.
                    videoPresenter.loadArticle(mContext, true, articleId, statBean != null);
                    videoPresenter.loadStatCount(Integer.parseInt(articleId), false);
                }
            });
        }
    }

    /**
     * Only messages with what equal to 101010 update the speed label. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 101010) {
            String speed = (String) msg.obj;
            String result = "current net speed  = " + speed;
            NetSpeed.setText(speed);
        }
        return false;
    }

    /**
     * Builds and shows the bottom share sheet for the item at currentPostion. Share routes appear
     * only when sharing is open, praise only when thumbs are open, and collect and report are
     * always offered.
     */
    @OnClick(R.id.iv_share)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                functionItems.clear();
                routeItems.clear();
                // A missing value becomes the text "null" here, which counts as closed.
                String shareClosed = String.valueOf(dataMaps.get(currentPostion).get("shareClosed"));
                HashMap<String, String> map = dataMaps.get(currentPostion);

                if ("0".equalsIgnoreCase(shareClosed)) {
                    // Uses sharePic when it is non-blank and otherwise falls back to pic1.
                    String sharePic = map.get("pic1");
                    if (!StringUtils.isBlank(map.get("sharePic"))) {
                        sharePic = map.get("sharePic");
                    }
                    routeItems.add(new ShareRouteBean(
                            R.drawable.create_poster_icon, "生成海报", sharePic, map.get("videoUrl"), "生成海报"));
                    routeItems.add(new ShareRouteBean(
                            R.drawable.share_wechat, mContext.getResources().getString(R.string.ssdk_wechat), sharePic, map.get("videoUrl"),
                            mContext.getResources().getString(R.string.ssdk_wechat)));
                    routeItems.add(new ShareRouteBean(
                            R.drawable.share_wechatmements, mContext.getResources().getString(R.string.ssdk_wechatmoments), sharePic, map.get("videoUrl"),
                            mContext.getResources().getString(R.string.ssdk_wechatmoments)));
                    routeItems.add(new ShareRouteBean(
                            R.drawable.share_qq, mContext.getResources().getString(R.string.ssdk_qq), sharePic, map.get("videoUrl"),
                            mContext.getResources().getString(R.string.ssdk_qq)));
                    routeItems.add(new ShareRouteBean(
                            R.drawable.share_qzone, mContext.getResources().getString(R.string.ssdk_qzone), sharePic, map.get("videoUrl"),
                            mContext.getResources().getString(R.string.ssdk_qzone)));
                    routeItems.add(new ShareRouteBean(
                            R.drawable.share_sina, mContext.getResources().getString(R.string.ssdk_sinaweibo), sharePic, map.get("videoUrl"),
                            mContext.getResources().getString(R.string.ssdk_sinaweibo)));
                    routeItems.add(new ShareRouteBean(
                            R.drawable.share_message, "短信", sharePic, map.get("videoUrl"), "短信"));
                    routeItems.add(new ShareRouteBean(
                            R.drawable.dialog_email, mContext.getResources().getString(R.string.ssdk_email), sharePic, map.get("videoUrl"),
                            mContext.getResources().getString(R.string.ssdk_email)));
                    String fileId = String.valueOf(map.get("fileID"));
                    if (currentColumn == null) {
                        routeItems.add(new ShareRouteBean(
                                R.drawable.logo_share_copylink, mContext.getResources().getString(R.string.logo_share_copylink), sharePic,
                                shareHelper.getNewsDetailUrl(Integer.parseInt(fileId), mContext),
                                mContext.getResources().getString(R.string.logo_share_copylink)));
                    } else {
                        routeItems.add(new ShareRouteBean(
                                R.drawable.logo_share_copylink, mContext
                                .getResources()
                                .getString(R.string.logo_share_copylink), sharePic,
                                shareHelper.getNewsDetailUrl(
                                        Integer.valueOf(map.get("fileID")),
                                        mContext), mContext.getResources().getString(
                                R.string.logo_share_copylink)));
                    }

                    // The forward is reported to the analytics SDK only when the configuration
                    // enables it. uid stays empty unless the user is logged in and an account
                    // object exists.
                    if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                        Account mAccountInfo = getAccountInfo();
                        String uid = "";
                        if (LoginState.isLogin) {
                            if (mAccountInfo != null)
                                uid = String.valueOf(mAccountInfo.getUid());
                        }
                        analyticsTracker = NewsAnalytics.getInstance(mContext);
                        String url = map.get("videoUrl");
                        if (StringUtils.isBlank(url)) {
                            url = "";
                        }
                        analyticsTracker.setBaseInfo(uid, "", "", "", fileId,
                                url,
                                readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
                        analyticsTracker.reportForward();
                    }

                }
                // Praise is offered only when thumbsClosed is exactly "0". Collect and report are
                // added unconditionally, so functionItems always has at least two entries and the
                // get(0) call below has an element.
                if ("0".equals(String.valueOf(dataMaps.get(currentPostion).get("thumbsClosed")))) {
                    functionItems.add(new ShareFunctionBean(R.drawable.dialog_praise, "点赞", currentPostion,
                            dataMaps.get(currentPostion)));
                }

                functionItems.add(new ShareFunctionBean(R.drawable.dialog_collect_new_nor,
                        "收藏", currentPostion, dataMaps.get(currentPostion)));
                functionItems.add(new ShareFunctionBean(R.drawable.report_article_icon,
                        "举报", currentPostion, dataMaps.get(currentPostion)));

                View dialogView = LayoutInflater.from(mContext)
                        .inflate(R.layout.share_popup, null, false);
                final Dialog dialog = new Dialog(mContext,
                        ReaderApplication.getInstace().isDarkMode ? R.style.style_dialog_dark
                                : R.style.style_dialog);
                dialog.setContentView(dialogView);
                dialog.show();
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                dialog.getWindow().setBackgroundDrawableResource(
                        ReaderApplication.getInstace().isDarkMode ? R.drawable.live_circle_bg_dark
                                : R.drawable.live_circle_bg);// 设置窗口背景
                // The width is 95% of the stored screen width, so 1080 px gives 1026 px after the
                // cast truncates.
                WindowManager.LayoutParams wl = dialog.getWindow()
                        .getAttributes();
                // 调整窗口的宽度
                wl.width = (int) (readApp.screenWidth * 0.95); // 宽度
                wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wl);
                TypefaceTextView cancelTextView = (TypefaceTextView) dialogView
                        .findViewById(R.id.tv_cancle);
                View spliteLine = dialogView.findViewById(R.id.splite_line);
                LinearLayout patentLayout = (LinearLayout) dialogView
                        .findViewById(R.id.parent_layout);
                final LinearLayout shareRoutePanel = (LinearLayout) dialogView
                        .findViewById(R.id.ll_gallery_shareroute);
                final LinearLayout shareFunctionPanel = (LinearLayout) dialogView
                        .findViewById(R.id.ll_gallery_function);
                if (readApp.isDarkMode) {
                    patentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.card_bg_color_dark));
                    cancelTextView.setTextColor(mContext.getResources().getColor(R.color.title_text_color_dark));
                    spliteLine.setBackgroundColor(mContext.getResources().getColor(R.color.item_divider_color_dark));
                }

                // The route list is built even when sharing is closed. Without a column it gets
                // columnId 0 and an empty abstract; otherwise it gets the column's id and the
                // item's abstract.
                ShareRouteHorizotalList routeList;
                if (currentColumn == null) {
                    String fileid = String.valueOf(dataMaps.get(currentPostion).get("fileID"));
                    routeList = new ShareRouteHorizotalList(
                            fileid,
                            dialog, this, mContext,
                            routeItems,
                            dataMaps.get(currentPostion).get("title"),
                            shareHelper.getNewsDetailUrl(Integer.valueOf(fileid), mContext),
                            fileid, 1, 0, "", column);
                } else {

                    routeList = new ShareRouteHorizotalList(
                            dataMaps.get(currentPostion).get("fileID"),
                            dialog, this, mContext,
                            routeItems,
                            dataMaps.get(currentPostion).get("title"),
                            shareHelper.getNewsDetailUrl(
                                    Integer.valueOf(dataMaps.get(currentPostion).get("fileID")),
                                    mContext),
                            dataMaps.get(currentPostion).get("fileID"), 1, currentColumn.columnId,
                            dataMaps.get(currentPostion).get("abstract"), column);
                }

                // The routes panel is filled only when sharing is open, and hidden otherwise.
                if ("0".equalsIgnoreCase(shareClosed)) {
                    shareRoutePanel.setVisibility(View.VISIBLE);
                    shareRoutePanel.removeAllViews();
                    if (shareRoutePanel.getChildCount() < 1)
                        shareRoutePanel.addView(routeList);
                } else {
                    shareRoutePanel.setVisibility(View.GONE);
                }

                ShareFunctionHorizotalList functionList = new ShareFunctionHorizotalList(
                        this, mContext, functionItems, 1);

                if (shareFunctionPanel != null)
                    shareFunctionPanel.removeAllViews();
                if (shareFunctionPanel.getChildCount() < 1)
                    shareFunctionPanel.addView(functionList);
                // The first function item receives the dialog, which it can then dismiss.
                functionItems.get(0).setDialog(dialog);
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Window.setStatusBarColor exists only from API 21, hence the version check before clearing
     * the status bar color.
     */
    @Override
    protected void initData() {
        if (DeviceUtils.isLollipopOrAbove()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * On teardown this reports time spent on the page, unregisters from EventBus, sends a
     * view-duration event when forced reporting is on, and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.getInstance().trackPageRemainTime(columnId + "",
                column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() + "" : "", "小视频", "", 100);
        EventBus.getDefault().unregister(this);

        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (statPresenter == null) {
                statPresenter = new MaidianPresenter();
            }
            long viewEndTime = System.currentTimeMillis() / 1000;
            // For example, a start of 1000 and an end of 1075 give a duration of 75 seconds.
            long viewDruation = viewEndTime - viewStartTime;
            String msgBody = "{\"news_id\":\"" + columnId + "\",\"news_view_start\":\"" + viewStartTime + "\",\"news_view_duration_end\":\"" + viewEndTime + "\",\"news_view_duration\":\"" + viewDruation + "\"}";
            statPresenter.reportEvent("news_page_view", msgBody);

        }

        // mediaHelper is never assigned in this activity
        if (mediaHelper != null) {
            throw null;
        }
        // The player is released last, after all reporting.
        if (null != mListPlayerView) {
            mListPlayerView.releasePlayer();
        }

    }

    /**
     * onPause and onStop both tell the list view it is in the background; onStop also stops
     * network watching.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mListPlayerView != null)
            mListPlayerView.setOnStateBackground(true);
    }

    /**
     * Stops other audio sources so the video is the only sound. The list view returns to the
     * foreground on Wi-Fi, or on mobile data once mobile play is allowed; on mobile data without
     * permission it stays in the background until the user taps continue.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AudioPlayerManager2.stopPlay(false, false);
        TtsManager.stopSpeaking(false, false);
        AudioPlayerManager.setPlaying(false);


        if (is4G) {
            if (NetworkState.getInstance().allowMobilePlay) {
                if (null != mListPlayerView)
                    mListPlayerView.setOnBackground(false);
            }
        } else {
            if (null != mListPlayerView)
                mListPlayerView.setOnBackground(false);
        }

    }

    /**
     * Returns the list view to the foreground and restarts network watching, which onStop paused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (null != mListPlayerView)
            mListPlayerView.setOnBackground(false);
        if (null != networkMonitor)
            networkMonitor.startWatch();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mListPlayerView != null)
            mListPlayerView.setOnStateBackground(true);
        if (networkMonitor != null)
            networkMonitor.stopWatch();
    }

    /**
     * Delivered on the main thread while the activity is registered, from initViews until
     * onDestroy. It passes the praise value to the list view as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSmall(EventMessages.PraiseRefreshEvent event) {
        mListPlayerView.setPraise(String.valueOf(event.praise));
    }
}
