/*
 * Shows a column's articles as a stack of swipeable cards, with one pager page per child column, a
 * tab bar on top and an action bar below for like, comment, read-aloud or play, and share.
 * initViews creates the handler and calls loadColumns, whose filtered list feeds initTabs and then
 * initViewPager. Tab, pager and gallery listeners share the scroll flags in FlyCardUtil and
 * positions such as currentViewPagerPosition, and they route data requests through
 * requestColumnData, often deferred by FlyCardHandler until scrolling settles. The presenter
 * answers through getNewData and getNextData, which post updatePageData to fill the matching
 * page's SlideAdapter. The last item of a stack's data list is the top card; it drives
 * updateBottomViewData, which can start sentence-by-sentence speech synthesis.
 */
package com.galvovex.pgcm.flyCard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.ui.CommentLauncher;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.flyCard.adapter.BaseSlideAdapter;
import com.galvovex.pgcm.flyCard.adapter.GalleryLayoutManager2;
import com.galvovex.pgcm.flyCard.adapter.GalleryTransformer;
import com.galvovex.pgcm.flyCard.adapter.SlideAdapter;
import com.galvovex.pgcm.flyCard.adapter.TabAdapter;
import com.galvovex.pgcm.flyCard.adapterniubility.SimpleIndicatorView;
import com.galvovex.pgcm.flyCard.adapterniubility.ViewPagerHolder;
import com.galvovex.pgcm.flyCard.adapterniubility.ViewPagerLoopAdapter;
import com.galvovex.pgcm.flyCard.widget.CardSlideHelper;
import com.galvovex.pgcm.flyCard.widget.SlideRootView;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.audioplay.listener.AudioEventCenter;
import com.galvovex.pgcm.audioplay.listener.AudioPlayerListener;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.player.TtsManager;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements NewsListView so the NewsListPresenter built in requestColumnData can deliver list
 * pages, paging state and errors back here. Implements AudioPlayerListener so the audio event
 * center registered in initViews can switch the bottom audio icon through start and pause. Most of
 * the other callbacks of both interfaces are left empty.
 */
public class FlyCardHomeActivity extends BaseActivity implements NewsListView, AudioPlayerListener {
    @BindView(R.id.topTabBar)
    RecyclerView topTabBar;
    @BindView(R.id.topView)
    View topView;

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.topBarSmall)
    RecyclerView topBarSmall;
    @BindView(R.id.pic)
    public ImageView pic;
    @BindView(R.id.like_icon)
    ImageView like_icon;
    @BindView(R.id.comment_icon)
    ImageView comment_icon;
    @BindView(R.id.like_layout)
    View like_layout;
    @BindView(R.id.comment_layout)
    View comment_layout;
    @BindView(R.id.audio_layout)
    RelativeLayout audio_layout;
    @BindView(R.id.share_layout)
    View share_layout;
    @BindView(R.id.share_icon)
    ImageView share_icon;
    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.home_icon)
    ImageView home_icon;
    @BindView(R.id.home_layout)
    public RelativeLayout home_layout;
    @BindView(R.id.parent_layout)
    View parent_layout;
    @BindView(R.id.layout1)
    public RelativeLayout layout1;
    @BindView(R.id.layout2)
    public RelativeLayout layout2;
    @BindView(R.id.like_count)
    TextView like_count;
    @BindView(R.id.comment_count)
    TextView comment_count;
    @BindView(R.id.audio_icon)
    ImageView audio_icon;
    @BindView(R.id.viewPager)
    ViewPagerSlide viewPager;
    @BindView(R.id.indicator)
    SimpleIndicatorView simpleIndicatorView;

    @BindView(R.id.shadow_layout_child)
    RelativeLayout shadow_layout_child;
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;

    @BindView(R.id.center_icon_parent_layout)
    public RelativeLayout center_icon_parent_layout;
    @BindView(R.id.black_bg)
    public RelativeLayout black_bg;
    @BindView(R.id.ratioFrameLayout)
    public RatioFrameLayout ratioFrameLayout;
    @BindView(R.id.slide_item_bottom_layout)
    public RelativeLayout slide_item_bottom_layout;


    @BindView(R.id.video_play_icon)
    public ImageView video_play_icon;


    @BindView(R.id.living_status_layout)
    public View living_status_layout;
    @BindView(R.id.living_status_tv)
    public TextView living_status_tv;


    @BindView(R.id.fly_audio_parent_layout)
    View fly_audio_parent_layout;
    @BindView(R.id.fly_audio_start)
    ImageView fly_audio_start;
    @BindView(R.id.fly_audio_title)
    TextView fly_audio_title;
    @BindView(R.id.fly_audio_close)
    TextView fly_audio_close;


    /**
     * Created only when there are three or more columns, so it stays null with the small tab bar;
     * the handler and pager callbacks check it for null before using it.
     */
    private GalleryLayoutManager2 galleryLayoutManager;
    private BasePresenter presenter;
    /**
     * Columns kept by loadColumns, in server order. Their indexes are the pager positions and also
     * the keys of pageAdapters and pageRootViews, so every lookup by page index depends on this
     * order.
     */
    private ArrayList<NewColumn> columns = new ArrayList<>();
    /**
     * Column whose cards are requested. It is set to the first kept column on load, and afterwards
     * re-read from columns at currentViewPagerPosition whenever a tab or page change settles.
     */
    NewColumn currentColumn;
    private TabAdapter tabAdapter;
    private TabAdapter smallTabAdapter;
    private ViewPagerLoopAdapter<NewColumn> pagerAdapter;
    /**
     * Parent column id read from the launch bundle, "-1" when absent; it is sent with the column
     * request and also becomes part of the audio share address.
     */
    String cid;
    /**
     * Paging state that the presenter reports through setHasMoretData and that is passed back
     * unchanged on the next loadMoreData call. A dataOffset of -1 or a lastFileId of 0 or less
     * makes requestColumnData derive the value from dataList instead.
     */
    private int currentPage = 0;
    private int dataOffset = -1;//上拉加载更多时记录的当前数据个数
    private boolean hasMoreData;//是否还有数据可以加载
    private int lastFileId = 0;
    int pageCount = 0;
    /**
     * Column id of the last request actually sent; requestColumnData skips a new request for this
     * same id unless isColumnChanged or a load-more asks for one.
     */
    private int currentColumnId;
    /**
     * Items of the most recently loaded column: getNewData replaces the contents, getNextData
     * appends to them, and a load-more reads the size and the last item's fileID from here as its
     * offsets.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    private boolean isColumnChanged = false;//是否是切换了栏目，用来标示是否要重新请求数据
    /**
     * topViewHeight stays 0 until the first moveTopView call sizes the top view to one card.
     * topViewMargin holds its current top margin, from -topViewHeight, parked above the stack, up
     * to 0, fully shown.
     */
    private int topViewHeight, topViewMargin;
    /**
     * topView是否固定
     */
    private boolean isScrollLocked;

    /**
     * True when the last vertical drag moved the finger down, pulling the previous card back in.
     * The ACTION_UP handler uses it to choose between the two end-of-content toasts.
     */
    private boolean isUpScroll = true;

    private boolean isTabClicked = false;//tab是点击设置当前tab位置的
    /**
     * Last positionOffset seen in onPageScrolled; an identical offset in the next callback sends
     * no further tab-bar scroll message.
     */
    private float lastScrollViewPagerXOffset = 0;
    /**
     * Start item handed to the gallery when it attaches; each gallery selection overwrites it with
     * the selected column index.
     */
    private int initialItem = GalleryLayoutManager2.INITIAL_POSITION;

    private boolean isSingleColumn = false;//栏目少于3个时使用小标签栏
    /**
     * Pager scrollX recorded when a tab drag starts or a gallery item is selected. If the gallery
     * later settles on a misaligned offset, the delayed check in onItemScrolled scrolls the pager
     * back to this value.
     */
    private int lastScrollX = 0;
    private boolean isFirstTabTouch = true;
    /**
     * Pager item and gallery selectedIndex recorded at the start of a drag, both -1 before the
     * first one. On idle they tell a real page change from a drag that came back to the same page.
     */
    private long lastViewPagerIndex = -1;
    private long lastGalleryIndex = -1;
    /**
     * One SlideAdapter and one SlideRootView per pager position; onBindView replaces both entries
     * every time that position is bound again.
     */
    private HashMap<Integer, SlideAdapter> pageAdapters = new HashMap<>();
    private HashMap<Integer, SlideRootView> pageRootViews = new HashMap<>();

    private FlyCardHandler uiHandler;

    /**
     * Index into columns of the visible page. syncCurrentPosition writes it from the indicator,
     * and the small-tab click and the first page selection set it directly; volatile makes each
     * write visible to other threads.
     */
    public volatile int currentViewPagerPosition = 0;//记录当前viewpager的pos
    /**
     * Lets only the first onPageSelected call load its page directly; later selections only move
     * the tab bar.
     */
    private boolean isFirstSelect = true;
    /**
     * fileID of the article picked for reading aloud, kept as text; loadAudioContent parses it
     * with Integer.valueOf, so it must hold a number.
     */
    private String currentFileId = "0";
    /**
     * 语音合成
     */
    private SpeechSynthesizer speechSynthesizer;
    private String voiceName;
    /**
     * isPlaying tracks whether speech is audible now and decides what toggleSpeech does;
     * isSpeaking is true from onSpeakBegin until onCompleted or stopSpeech.
     */
    private boolean isPlaying, isSpeaking;
    /**
     * Set after the last sentence has been spoken, so the next resume fetches the article again
     * and starts over from its first sentence instead of resuming a finished synthesis.
     */
    private boolean audioNeedsLoad;
    /**
     * Reports a failed synthesizer start-up by appending the numeric error code to the toast text;
     * a successful start is only logged.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logger2.info(TAG, "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                ToastUtils.show(getResources().getString(R.string.live_init_error) + code);
            }
        }
    };
    private String engineType = "cloud";
    /**
     * Callbacks for the sentence being synthesized: they swap the reading panel's start and pause
     * icons, mirror the state in the bottom audio icon, record the buffer and speaking progress,
     * and on completion chain on to the next sentence.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            fly_audio_start.setImageDrawable(getResources().getDrawable(R.drawable.fly_audio_pause_icon));
            isSpeaking = true;
            isPlaying = true;
            setVideoPlayIcon(true);
        }

        @Override
        public void onSpeakPaused() {
            fly_audio_start.setImageDrawable(getResources().getDrawable(R.drawable.fly_audio_start_icon));
            setVideoPlayIcon(false);
            isPlaying = false;
        }

        @Override
        public void onSpeakResumed() {
            fly_audio_start.setImageDrawable(getResources().getDrawable(R.drawable.fly_audio_pause_icon));
            setVideoPlayIcon(true);
            isPlaying = true;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            bufferPercent = percent;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            speakPercent = percent;
            Logger2.verbose(TAG, TAG + "--tts -onSpeakProgress,percent:" + percent + ",beginPos:" + beginPos + ",endPos:" + endPos);
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A clean finish moves straight to the next sentence, so an article plays as a chain
            // of one-sentence syntheses; an error shows its description and the chain stops there.
            if (error == null) {
                isPlaying = false;
                playNextSentence();
            } else {
                ToastUtils.show(error.getPlainDescription(true));
            }
            isSpeaking = false;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    /**
     * Does nothing when no synthesizer has been created, which also leaves isPlaying unchanged.
     */
    private void pauseSpeech() {
        if (speechSynthesizer != null) {
            speechSynthesizer.pauseSpeaking();
            isPlaying = false;
        }
    }
    /**
     * The sentence is turned from HTML into plain text before synthesis. The panel's start button
     * receives its toggle listener only when startSpeaking returns 0, meaning success; without a
     * synthesizer the cannot-play toast is shown instead.
     */
    private void startSpeech(String text) {
        if (speechSynthesizer != null) {
            if (speechSynthesizer.startSpeaking(Html.fromHtml(text).toString(), synthesizerListener) == 0) {
                fly_audio_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSpeech();
                    }
                });
            }
        } else {
            ToastUtils.show(getResources().getString(R.string.detail_notsuccess_playvoice));
        }
    }

    /**
     * Index of the sentence being spoken, -1 before the first. playNextSentence increments it
     * before reading, so -1 leads to sentence 0.
     */
    private int sentenceIndex = -1;
    /**
     * 缓冲进度
     */
    private int bufferPercent = 0;
    private int speakPercent = 0;
    private ArrayList<String> speechSentences = new ArrayList<>();

    /**
     * After the last sentence (audioNeedsLoad set) a resume reloads the article from the start
     * rather than resuming the synthesizer; either way isPlaying turns true.
     */
    private void resumeSpeech() {
        if (speechSynthesizer != null) {
            if (audioNeedsLoad) {
                loadAudioContent();
            } else {
                speechSynthesizer.resumeSpeaking();
            }
            isPlaying = true;
        }
    }

    /**
     * Requests the child columns of cid and keeps only those that are not hidden and whose style
     * is one of the listed news, live, audio, activity or video styles. Example: five returned
     * columns, one hidden and one of another style, leave three, so initTabs builds the large tab
     * bar. An empty list from the server hides the four action buttons and builds no tabs; a
     * failed request is ignored.
     */
    private void loadColumns() {
        ColumnApi.getInstance().getColumns(cid + "", "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (json != null && json.length() > 0) {
                    //解析后台传过来的json数据
                    ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(json);
                    // Cleared before refilling so that a repeated load cannot duplicate tabs or
                    // pages.
                    columns.clear();
                    List<NewColumn> columnList = columnsResponse.columns;
                    if (columnList.size() > 0) {
                        for (int i = 0; i < columnsResponse.columns.size(); i++) {
                            NewColumn columnBean = columnsResponse.columns.get(i);
                            String columnTyle = columnBean.columnStyle;
                            boolean isValid = columnTyle.equals("新闻") || columnTyle.equals("新闻icon") ||
                                    columnTyle.equals("直播") || columnTyle.equals("音频") ||
                                    columnTyle.equals("活动") || columnTyle.equals("小视频") ||
                                    columnTyle.equals("视频");
                            //只保留未隐藏的新闻、直播、音频、活动、视频类栏目
                            if (columnBean.isHide == 0
                                    && isValid) {
                                // Only the first kept column becomes current, and only when none
                                // has been chosen yet.
                                if (currentColumn == null) {
                                    currentColumn = columnBean;
                                }
                                columns.add(columnBean);
                            }

                        }
                        initTabs();
                    } else {
                        like_layout.setVisibility(View.GONE);
                        comment_layout.setVisibility(View.GONE);
                        audio_layout.setVisibility(View.GONE);
                        share_layout.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onFail(String err) {

            }

            @Override
            public void onStart() {

            }
        });
    }


    private boolean isBottomBound = false;

    /**
     * Runs the activity's timed UI steps on the main looper. It holds the activity through a
     * WeakReference so queued messages do not keep a closed activity alive, and skips any message
     * once the activity is gone. Codes: 1 scrolls the tab bar along with the pager, 2 settles on
     * the indicator's page and requests it, 3 schedules 2 after a tab drag is released, 4 realigns
     * the tab bar, and 5 selects a small-bar tab and its page.
     */
    private static class FlyCardHandler extends Handler {
        private final WeakReference<FlyCardHomeActivity> activityWeakReference;

        public FlyCardHandler(FlyCardHomeActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FlyCardHomeActivity activity = activityWeakReference.get();

            if (activity != null) {

                switch (msg.what) {
                    case 1:
                        // arg2 is 0 for user-driven pager scrolls and is inverted here, so a user
                        // scroll moves the tab bar by +scrollX and any other scroll by -scrollX.
                        // Example: arg1 9 with arg2 0 gives smoothScrollBy(9, 0).
                        int isScrollRightDirection = msg.arg2;
                        if (isScrollRightDirection == 0) {
                            isScrollRightDirection = 1;
                        } else {
                            isScrollRightDirection = 0;
                        }
                        int scrollX = msg.arg1;//tabBar应该滚动的距离
                        Logger2.debug(TAG, "lastScrollViewPagerXOffset:" + activity.lastScrollViewPagerXOffset + " scrollX:" + scrollX);
                        if (scrollX != activity.lastScrollViewPagerXOffset && scrollX != 0) {
                            activity.topTabBar.smoothScrollBy(isScrollRightDirection == 0 ? -scrollX : scrollX, 0);
                        }
                        break;
                    case 2:
                        // The indicator decides the page. The tab-bar flag is cleared before the
                        // request because requestColumnData refuses to load while either scroll
                        // flag is set.
                        activity.syncCurrentPosition();
                        activity.currentColumn = activity.columns.get(activity.currentViewPagerPosition);
                        FlyCardUtil.isTabBarScrolling = false;
                        activity.requestColumnData(false);
                        Logger2.debug(TAG, "顶部tabBar请求数据:" + activity.currentColumn.columnName);
                        break;
                    case 3://释放时重新请求当前tab的数据
                        if (activity.galleryLayoutManager != null) {
                            View currentItemView = activity.galleryLayoutManager.getCurrentItemView();
                            if (currentItemView != null) {
                                int position = (Integer) currentItemView.getTag();
                                // Removing any pending 2 before scheduling a new one means several
                                // quick releases lead to a single request 10 ms later.
                                removeMessages(2);
                                sendEmptyMessageDelayed(2, 10);
                            }
                        }
                        break;
                    case 4:
                        if (activity.galleryLayoutManager == null) {
                            return;
                        }

                        // A non-zero arg1 is a tab position to scroll to directly. A 0 realigns
                        // only when the gallery's current item tag differs from selectedIndex, and
                        // then scrolls to that index.
                        int offset = activity.galleryLayoutManager.selectedIndex;

                        int ifscroll = msg.arg1;
                        if (ifscroll != 0) {//0是需要滑动对齐
                            activity.topTabBar.stopScroll();//防止打断
                            activity.topTabBar.smoothScrollToPosition(ifscroll);
                            activity.topTabBar.smoothScrollBy(2, 0);
                        } else {
                            View currentView1 = activity.galleryLayoutManager.getCurrentItemView();
                            if (currentView1 != null && offset != (int) currentView1.getTag()) {
                                activity.topTabBar.smoothScrollToPosition(offset);
                                activity.galleryLayoutManager.selectedIndex = offset;
                                activity.topTabBar.smoothScrollBy(2, 0);
                            }
                        }
                        break;
                    case 5:
                        final int position = msg.arg1;
                        // setLeft is posted so it runs after the small bar's pending layout;
                        // position 0 places the bar at smallTabLeftStart and any other position at
                        // smallTabLeftEnd.
                        activity.smallTabAdapter.selectedPosition = position;
                        activity.topBarSmall.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.topBarSmall.setLeft(position == 0 ? activity.smallTabLeftStart : activity.smallTabLeftEnd);
                                activity.smallTabAdapter.notifyDataSetChanged();
                            }
                        });

                        activity.viewPager.setCurrentItem(position);
                        break;
                }
            }
        }
    }

    /**
     * Builds the tab bar for the loaded columns, then the pager. Three or more columns use the
     * looping gallery bar, whose selections page the pager one step at a time; fewer than three
     * use the small linear bar, with smooth pager scrolling enabled. Example: two columns set
     * isSingleColumn, show topBarSmall and request the first column's cards at once.
     */
    private void initTabs() {
        isSingleColumn = columns.size() < 3 ? true : false;
        viewPager.setIsSmoothScroll(isSingleColumn);
        if (!isSingleColumn) {
            topTabBar.setVisibility(View.VISIBLE);
            topBarSmall.setVisibility(View.GONE);
            galleryLayoutManager = new GalleryLayoutManager2(LinearLayout.HORIZONTAL, columns.size());
            galleryLayoutManager.attach(topTabBar, initialItem);
            galleryLayoutManager.setItemTransformer(new GalleryTransformer());
            tabAdapter = new TabAdapter(this, columns);
            topTabBar.setAdapter(tabAdapter);
            tabAdapter.setOnTabClickListener(new TabAdapter.OnTabClickListener() {
                @Override
                public void onTabClick(View view, String position) {
                    isTabClicked = true;
                    View currentItemView = galleryLayoutManager.getCurrentItemView();
                    // The clicked tab's index arrives as text and is parsed here.
                    int index = Integer.valueOf(position);
                    if (currentItemView != null) {
                        int ltemPosition = (Integer) currentItemView.getTag();
                        int scrollNumber = 0;
                        int direction = 0;

                        // The gap between the gallery's current tag and the clicked index decides
                        // how far the pager moves: one or two pages toward the click, none for a
                        // larger gap. Example: current tag 3 and clicked index 5 give scrollNumber
                        // 2 and direction 0, so the pager steps forward twice.
                        if (ltemPosition < index) {
                            scrollNumber = index - ltemPosition;
                            direction = 0;
                        } else if (ltemPosition > index) {
                            scrollNumber = ltemPosition - index;
                            direction = 1;
                        }

                        int viewPagerItem = viewPager.getCurrentItem();
                        if (scrollNumber == 1) {
                            viewPager.setCurrentItem(direction == 0 ? viewPagerItem + 1 : viewPagerItem - 1);
                        } else if (scrollNumber == 2) {
                            viewPager.setCurrentItem(direction == 0 ? viewPagerItem + 1 : viewPagerItem - 1);
                            viewPagerItem = viewPager.getCurrentItem();
                            viewPager.setCurrentItem(direction == 0 ? viewPagerItem + 1 : viewPagerItem - 1);
                        }
                    }

                    // The new pager item becomes the baseline for onScrollStateChanged, and
                    // message 4 then scrolls the tab bar to the clicked index stored in
                    // selectedIndex.
                    lastViewPagerIndex = viewPager.getCurrentItem();
                    syncCurrentPosition();
                    currentColumn = columns.get(currentViewPagerPosition);

                    galleryLayoutManager.selectedIndex = index;
                    uiHandler.sendEmptyMessage(4);
                    requestColumnData(false);
                    Logger2.debug(TAG, "顶部tabBar 点击请求数据:" + currentColumn.columnName);
                }
            });

            galleryLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager2.OnItemSelectedListener() {
                @Override
                public void onItemSelected(RecyclerView recyclerView, View item, final int position, boolean flag) {
                    // The tab's column index.
                    int offset = position % tabAdapter.dataList.size();
                    // Gallery positions keep growing as the bar loops, so the modulo maps them
                    // back to a column: with five columns, position 7 is column 2.
                    initialItem = offset;
                    int vpItemPos = viewPager.getCurrentItem();
                    // Each gallery selection pages the pager by exactly one step: flag true moves
                    // it back one page, false forward one.
                    vpItemPos = flag ? vpItemPos - 1 : vpItemPos + 1;
                    viewPager.setCurrentItem(vpItemPos);
                    lastViewPagerIndex = vpItemPos;
                    // Forces requestColumnData to load even when the selected column's id equals
                    // the last requested one.
                    isColumnChanged = true;
                    syncCurrentPosition();
                    currentColumn = columns.get(currentViewPagerPosition);

                    galleryLayoutManager.selectedIndex = position;
                    requestColumnData(false);

                    lastScrollX = viewPager.getScrollX();

                    Logger2.info(TAG, "onItemSelected：" + lastViewPagerIndex + " lastScrollX:" + lastScrollX);
                }

                @Override
                public void onItemScrolled(RecyclerView recyclerView, View item, int fraction, int dx, boolean fromUser) {
                    // One screen width is treated as one pager page in all the scroll arithmetic
                    // below.
                    int onePageScrollValue = readApp.screenWidth;
                    Logger2.info(TAG, "isTabBarScrolling:" + FlyCardUtil.isTabBarScrolling + " isViewPagerScrolling:" + FlyCardUtil.isViewPagerScrolling);
                    if (dx == 0) {//横向只要没滑动就校正viewpager的坐标
                        // When the gallery stops, the pager offset is snapped to whole pages:
                        // below 500 pixels either way it goes to 0, otherwise it is cut toward
                        // zero to a page multiple. Example: width 1080 and scrollX 2200 give 1080
                        // * 2 = 2160.
                        int scrollValue = viewPager.getScrollX();
                        int viewPagerScroll = scrollValue % onePageScrollValue;

                        if (Math.abs(scrollValue) < 500) {
                            viewPager.scrollTo(0, 0);
                        } else {
                            final int finalScrollValue = onePageScrollValue * (Math.abs(scrollValue) / onePageScrollValue);
                            if (scrollValue < 0) {
                                viewPager.scrollTo(-finalScrollValue, 0);
                            } else {
                                viewPager.scrollTo(finalScrollValue, 0);
                            }

                            Logger2.debug(TAG, " scrollX:" + scrollValue + "  scrollX%1080=" + viewPagerScroll + "    v2:" + finalScrollValue + " lastScrollX:" + lastScrollX);
                            // After 240 ms, if the snapped offset differs in size from lastScrollX
                            // and the move came from neither a pager drag nor a tab click, the
                            // pager goes back to lastScrollX; the tab-click flag is cleared in
                            // both cases.
                            getWindow().peekDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (Math.abs(finalScrollValue) != Math.abs(lastScrollX) && !FlyCardUtil.isViewPagerDragged && !isTabClicked) {//当前位置偏移了，要滑回去
                                        Logger2.debug(TAG, "===========错位了，要往回滑动屏幕宽度的距离");
                                        viewPager.scrollTo(lastScrollX, 0);
                                    }
                                    isTabClicked = false;
                                }
                            }, 240);
                        }

                    } else {
                        // While the gallery moves, the pager scrolls with it: dx is multiplied by
                        // the integer ratio of screen width to a 25.5dp step, then divided by
                        // density. Example: width 1080, a step of 77 pixels and density 3 give
                        // ratio 14, so dx 10 scrolls the pager by 46 pixels.
                        int oneFrameDivideScrollValue = (int) (dx * (onePageScrollValue / DensityUtils.dip2px(mContext, 25.5F)) / Resources.getSystem().getDisplayMetrics().density);
                        if (fromUser) {
                            viewPager.scrollBy(oneFrameDivideScrollValue, 0);
                        } else {
                            viewPager.scrollBy(oneFrameDivideScrollValue, 0);
                        }
                    }

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int i) {

                }
            });
            // During a tab drag the tab-bar flag blocks data requests. The first touch of a
            // gesture copies the gallery's current tag into selectedIndex and clears the
            // pager-dragged flag, and release schedules message 3 after 120 ms to load the settled
            // tab. Returning false leaves the event to the RecyclerView's own scrolling.
            topTabBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        FlyCardUtil.isTabBarScrolling = true;

                        if (isFirstTabTouch) {
                            isFirstTabTouch = false;

                            View itemView = galleryLayoutManager.getCurrentItemView();
                            if (itemView != null) {
                                int galleryIndex = (int) itemView.getTag();
                                galleryLayoutManager.selectedIndex = galleryIndex;
                            }
                            FlyCardUtil.isViewPagerDragged = false;

                        }
                        // lastScrollX is captured on touch down, or on a move if it is still 0.
                        if (action == MotionEvent.ACTION_DOWN || lastScrollX == 0) {
                            lastScrollX = viewPager.getScrollX();
                        }


                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        isFirstTabTouch = true;
                        uiHandler.sendEmptyMessageDelayed(3, 120);

                    }
                    return false;
                }
            });
            topTabBar.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            galleryLayoutManager.setOnScrollListener(new GalleryLayoutManager2.OnScrollListener() {
                @Override
                public void onScrolled(int i, int dx) {
                }
            });
        } else {
            //小标签栏
            topBarSmall.setVisibility(View.VISIBLE);
            topTabBar.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            topBarSmall.setLayoutManager(layoutManager);
            smallTabAdapter = new TabAdapter(mContext, columns);
            topBarSmall.setAdapter(smallTabAdapter);
            // The small bar is shifted left from the screen centre: 27dp for the first tab, 80dp
            // for a later tab. Example: width 1080 at density 3, if the dp values convert to 81,
            // 60 and 180 pixels, gives 459 and 300.
            smallTabLeftStart = readApp.screenWidth / 2 - DensityUtils.dip2px(mContext, 27f);
            smallTabLeftEnd = readApp.screenWidth / 2 - DensityUtils.dip2px(mContext, 20f) - DensityUtils.dip2px(mContext, 60f);

            // Each layout pass resets the view's left edge, so the chosen offset is applied again
            // after every global layout for the selected tab.
            topBarSmall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout布局已完成，在此处可以计算View的位置及大小
                    float xLocation = topBarSmall.getX();
                    float yLocation = topBarSmall.getY();
                    int leftLocation = topBarSmall.getLeft();

                    topBarSmall.setLeft(smallTabAdapter.selectedPosition == 0 ? smallTabLeftStart : smallTabLeftEnd);
                }
            });
            // A small-tab click sets the page index directly and forces a reload;
            // requestColumnData then sends message 5, which moves the pager and highlights the
            // tab.
            smallTabAdapter.setOnTabClickListener(new TabAdapter.OnTabClickListener() {
                @Override
                public void onTabClick(View view, String id) {
                    int position = (int) view.getTag();
                    currentViewPagerPosition = position;
                    isColumnChanged = true;

                    currentColumn = columns.get(currentViewPagerPosition);
                    requestColumnData(false);
                }
            });
            // the first tab's cards, as the gallery of the big bar requests them when it selects its first item
            requestColumnData(false);
        }
        initViewPager();

    }

    @Override
    public void getCurrentColumn(NewColumn column) {

    }



    /**
     * Builds the looping pager with one card stack per column, attaches the touch and gesture
     * handling that drags the top view, and keeps the pager and gallery in step. Autoplay is off
     * and one offscreen page is kept, so pages get bound again as the user moves, and every new
     * binding gives its position a fresh, empty SlideAdapter.
     */
    private void initViewPager() {
        pagerAdapter = new ViewPagerLoopAdapter<NewColumn>(viewPager, simpleIndicatorView) {
            @Override
            public int getItemLayoutId(int position, NewColumn bean) {
                return R.layout.slide_recyclerview_layout;
            }

            @Override
            public void onBindView(ViewPagerHolder holder, int pos, NewColumn bean) {
                // A newly bound page starts empty, so the next requestColumnData must reload it
                // even for the same column id.
                isColumnChanged = true;

                final SlideRootView slideRootView = holder.itemView.findViewById(R.id.rvContent);
                final SlideAdapter adapter = new SlideAdapter(FlyCardHomeActivity.this.mContext, true);
                slideRootView.setAdapter(adapter);
                // The previous adapter's data is only logged; the new adapter replaces it in both
                // maps.
                SlideAdapter tempAdapter = pageAdapters.get(pos);
                if (tempAdapter != null) {
                    List<HashMap<String, String>> dataList = tempAdapter.getAllData();
                    Logger2.debug(TAG, "dataList:" + dataList.size());
                }
                pageAdapters.put(pos, adapter);
                pageRootViews.put(pos, slideRootView);
                // onLoadMore asks for the next page of the current column; onSwiped shows the
                // action bar for the card that is now on top.
                adapter.setOnSlideListener(new BaseSlideAdapter.OnSlideListener() {
                    @Override
                    public void onLoadMore(Object bean) {
                        requestColumnData(true);
                    }

                    @Override
                    public void onItemTap(Object bean) {
                    }

                    @Override
                    public void onEmpty() {

                    }

                    @Override
                    public void onSwiped(int currentPosition, Object bean) {
                        String message = "swipe:" + bean + " currentPosition:" + currentPosition;
                        if (bean != null && bean instanceof HashMap) {
                            updateBottomViewData((HashMap<String, String>) bean);
                        }
                    }

                    @Override
                    public void onSwipeCancel() {

                    }
                });

                GestureDetector gestureDetector = new GestureDetector(FlyCardHomeActivity.this.mContext, new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    // A single tap opens the last item of the data list, the card on top of the
                    // stack.
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        SubAdapter subAdapter = new SubAdapter();
                        subAdapter.mContext = FlyCardHomeActivity.this.mContext;

                        List<HashMap<String, String>> dataList = adapter.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            HashMap<String, String> articleData = dataList.get(dataList.size() - 1);
                            subAdapter.openArticle(null, articleData);
                        }
                        return false;
                    }

                    // distanceY is the previous y minus the current y, so a positive value is an
                    // upward finger move, which moves the top view up with isUpScroll false. A
                    // downward move pulls the top view down and consumes the event. Nothing moves
                    // while the card's slide helper holds the lock.
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (e1 != null && e2 != null) {
                            float y = e1.getY();
                            float y2 = e2.getY();
                            if (distanceY > 0) {
                                isUpScroll = false;
                                if (!isScrollLocked) {
                                    String message = "上滑===========   滑动距离：" + distanceY;
                                    moveTopView(false, false, Math.abs(distanceY), 0, y - y2);
                                }

                            } else {
                                isUpScroll = true;
                                if (!isScrollLocked) {
                                    String message = "下滑===========   滑动距离：" + distanceY;
                                    moveTopView(true, false, Math.abs(distanceY), 0, y - y2);
                                    return true;
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        onSlideFinished();
                        return false;
                    }
                });
                // On ACTION_UP the toast is chosen before the card settles: no earlier cards while
                // pulling down gives the no-more-new-content toast, and a single remaining card
                // while pushing up gives the no-more-content toast. Every event still reaches the
                // gesture detector.
                slideRootView.getSlideRecyclerview().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        String message = "action:" + action;
                        if (action == MotionEvent.ACTION_UP) {
                            //处理已无更多新内容的吐司
                            BaseSlideAdapter tempSlideAdapter = getCurrentPageSlideAdapter();
                            List<HashMap<String, String>> beforeUpdateData = tempSlideAdapter.getUpdateList();
                            List<HashMap<String, String>> afterUpdateData = tempSlideAdapter.getDataList();
                            if (beforeUpdateData.size() <= 0 && isUpScroll) {
                                ToastUtils.show("无更多新内容");
                            } else {
                                if (afterUpdateData.size() == 1 && !isUpScroll) {
                                    ToastUtils.show("无更多内容");
                                }
                            }
                            onSlideFinished();
                        }
                        return gestureDetector.onTouchEvent(event);
                    }
                });

                // The card's slide helper locks the top-view drag during its own swipe and unlocks
                // it afterwards.
                slideRootView.slideHelper.setOnLockListener(FlyCardHomeActivity.this.mContext, new CardSlideHelper.OnLockListener() {
                    @Override
                    public void onLock() {
                        isScrollLocked = true;
                    }

                    @Override
                    public void onUnlock() {
                        isScrollLocked = false;
                    }
                });
            }

            @Override
            public void onItemClick(ViewPagerHolder holder, int pos, NewColumn bean) {

            }

            @Override
            public void onScrollStateChanged(int state) {
                super.onScrollStateChanged(state);
                // With the large tab bar, the baseline index is taken from the pager when none has
                // been recorded yet.
                if (lastViewPagerIndex <= 0 && !isSingleColumn) {
                    lastViewPagerIndex = mViewPager.getCurrentItem();
                }
                // 1：手指拖动中；0：静止；2：松手后自动滑动
                if (state == 1) {
                    // A drag start records the pager item and the gallery index; a gallery
                    // selectedIndex of 0 is first replaced by the current item's tag.
                    FlyCardUtil.isViewPagerScrolling = true;
                    FlyCardUtil.isViewPagerDragged = true;
                    lastViewPagerIndex = mViewPager.getCurrentItem();
                    if (galleryLayoutManager != null) {
                        if (galleryLayoutManager.selectedIndex == 0) {
                            View itemView = galleryLayoutManager.getCurrentItemView();
                            if (itemView != null) {
                                int galleryIndex = (Integer) itemView.getTag();
                                galleryLayoutManager.selectedIndex = galleryIndex;
                            }
                        }
                        lastGalleryIndex = galleryLayoutManager.selectedIndex;
                    }
                } else if (state == 0 || state == 2) {
                    FlyCardUtil.isViewPagerScrolling = false;
                    // On idle, a changed page hides the reading panel, pauses speech and schedules
                    // message 2 after 120 ms, removing any pending one first. An unchanged page
                    // whose gallery index drifted gets message 4 with the drag-start index to put
                    // the tab bar back.
                    if (state == 0) {
                        int currentItem = mViewPager.getCurrentItem();
                        if (lastViewPagerIndex != currentItem) {
                            fly_audio_parent_layout.setVisibility(View.INVISIBLE);
                            pauseSpeech();
                            isPlaying = false;
                            uiHandler.removeMessages(2);
                            Logger2.debug(TAG, "viewpager state=0请求数据，也调用handler2:" + currentColumn.columnName);
                            uiHandler.sendEmptyMessageDelayed(2, 120);
                        } else if (galleryLayoutManager != null
                                && galleryLayoutManager.selectedIndex != lastGalleryIndex) {
                            Message message = new Message();
                            message.what = 4;
                            message.arg1 = (int) lastGalleryIndex;
                            uiHandler.sendMessage(message);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(ViewPagerHolder holder, int position, NewColumn column) {
                super.onPageSelected(holder, position, column);
                Logger2.debug("onPageSelected ViewPagerLoopAdapter", position + "");

                // The first selection sets the page and loads it. Later selections not caused by
                // the tab bar shift gallery selectedIndex by the pager step, then message 4
                // scrolls the bar: last item 10 and current 9 give selectedIndex = tag - 1. With
                // two columns, any change that is not backward counts as forward.
                if (isFirstSelect) {
                    currentViewPagerPosition = position;
                    currentColumn = columns.get(currentViewPagerPosition);
                    isFirstSelect = false;
                    requestColumnData(false);
                } else {
                    if (!FlyCardUtil.isTabBarScrolling) {
                        if (lastViewPagerIndex > 0) {
                            if (galleryLayoutManager != null) {
                                View currentItemView = galleryLayoutManager.getCurrentItemView();
                                if (currentItemView != null) {
                                    int galleryIndex = (int) currentItemView.getTag();
                                    int step = 0;
                                    long index = mViewPager.getCurrentItem();
                                    if (index < lastViewPagerIndex) {
                                        step = (int) (lastViewPagerIndex - index);
                                        galleryLayoutManager.selectedIndex = galleryIndex - step;
                                    } else if (index > lastViewPagerIndex || columns.size() == 2) {
                                        step = (int) (index - lastViewPagerIndex);
                                        galleryLayoutManager.selectedIndex = galleryIndex + step;
                                    }
                                    uiHandler.sendEmptyMessage(4);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2, boolean isUserInput) {
                super.onPageScrolled(arg0, arg1, arg2, isUserInput);
                Logger2.debug(TAG, "lastScrollViewPagerXOffset:" + lastScrollViewPagerXOffset + " positionOffset:" + arg1 + " positionOffsetPixels:" + arg2);
                if (FlyCardUtil.isViewPagerScrolling//viewpager is moving
                        && arg1 > 0
                        && lastScrollViewPagerXOffset != arg1) {

                    // The tab bar moves most near the middle of a page change, since offsets above
                    // 0.6 use 1 - offset. Example: offset 0.3 and a 20dp distance of 60 pixels
                    // give 18, and half of that, 9, goes out as arg1 of message 1; offset 0.8
                    // gives 12 and 6.
                    float distributePercent = arg1 > 0.6 ? 1 - arg1 : arg1;
                    float distanceTabMove = DensityUtils.dip2px(FlyCardHomeActivity.this.mContext, 20.0F);
                    distanceTabMove = distanceTabMove * distributePercent;
                    Integer speed = (int) distanceTabMove;
                    uiHandler.sendEmptyMessage(1);
                    Message message = new Message();
                    message.arg1 = speed / 2;
                    message.arg2 = isUserInput ? 0 : 1;
                    message.what = 1;

                    uiHandler.sendMessage(message);
                    lastScrollViewPagerXOffset = arg1;
                    Logger2.info(TAG, "handler一次：" + speed);
                }

                if (!FlyCardUtil.isTabBarScrolling
                        && arg1 == 0
                        && arg2 == 0) {// 手指按下滑动着不动位置了，当前位置要变为手指按下时的位置
                    // When the pager is back on its drag-start item but the gallery's tag differs
                    // from the recorded index, message 4 scrolls the bar back to a positive
                    // selectedIndex.
                    if (galleryLayoutManager != null) {
                        if (lastViewPagerIndex == arg0) {
                            View itemView = galleryLayoutManager.getCurrentItemView();
                            if (itemView != null) {
                                int tabIndex = (int) itemView.getTag();
                                if (tabIndex != lastGalleryIndex) {
                                    if (galleryLayoutManager.selectedIndex > 0) {
                                        Message m = new Message();
                                        m.what = 4;
                                        m.arg1 = galleryLayoutManager.selectedIndex;
                                        uiHandler.sendMessage(m);
                                        Logger2.info(TAG, "手指按下滑动着不动位置了，但是按下时的tab下标和当前滑动过去的tab下标不一致，还原按下时的tab下标：" + galleryLayoutManager.selectedIndex);
                                    }
                                }
                            }
                        }
                    }

                }
            }

        };
        // The adapter receives the same columns list object, so its pages follow the order of the
        // tab bars.
        pagerAdapter.setAutoPlay(false);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter.setDataList(columns);
        pagerAdapter.refreshData();
    }

    public View getTopView() {
        return topView;
    }
    /**
     * Never returns null: when the current page has no adapter, a new empty one is returned
     * without being stored, so changes made to it are lost. Synchronized on the activity.
     */
    public synchronized SlideAdapter getCurrentPageSlideAdapter() {
        SlideAdapter slideAdapter = pageAdapters.get(currentViewPagerPosition);
        if (slideAdapter == null) {
            slideAdapter = new SlideAdapter(mContext);
        }
        return slideAdapter;
    }
    /**
     * Same fallback as getCurrentPageSlideAdapter: a new, unstored SlideRootView when the current
     * page has none.
     */
    public SlideRootView getCurrentSlideRootView() {
        SlideRootView slideRootView = pageRootViews.get(currentViewPagerPosition);
        if (slideRootView == null) {
            slideRootView = new SlideRootView(this);
        }
        return slideRootView;
    }

    @Override
    public void CanPlayLast(boolean playLast) {

    }

    @Override
    public void CanPlayNext(boolean playNext) {

    }

    @Override
    public void destory() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    protected int getExtraLayoutId() {
        return 0;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    public void bufferListener(long bufferLength) {

    }

    @Override
    public void firstFrameStart(int position) {

    }

    /**
     * Handles the first page of a column. The first element is removed for a refresh and again for
     * a cached result, so both flags remove two. The update time is stored per column id, and the
     * page update is posted to the decor view so it runs on the UI thread after the current work.
     * Returns early once the activity is finishing or destroyed or the views are unbound.
     */
    @Override
    public void getNewData(int columnId, ArrayList<HashMap<String, String>> dataList, boolean isRefresh, boolean isCache, boolean firstTimeOpenColumn) {
        if (isFinishing() || mContext == null || isDestroyed() || topTabBar == null) {
            return;
        }
        boolean isNoData = false;
        if (isRefresh) {
            dataList.remove(0);
        }

        if (isCache) {
            dataList.remove(0);
        }


        // An empty result becomes one placeholder map with isHint and isNoData set to "true", and
        // the action bar is hidden; the share button later checks isNoData.
        if (dataList.size() > 0) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        } else {
            updateBottomViewData(null);
            isNoData = true;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("isHint", "true");
            hashMap.put("isNoData", "true");
            dataList.add(hashMap);

            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
        mCache.put("key_news_column_update_time_" + currentColumn.columnID, System.currentTimeMillis() + "");
        final boolean noData = isNoData;
        getWindow().peekDecorView().post(new Runnable() {
            @Override
            public void run() {
                updatePageData(columnId + "", dataList, false, noData);
            }
        });
    }

    @Override
    public void getNextData(int columnId, ArrayList<HashMap<String, String>> dataList) {
        if (dataList.size() > 0) {
            Logger2.verbose(TAG, TAG + "-getNextData-" + dataList.size());
            this.dataList.addAll(dataList);
            mCache.put("key_news_column_update_time_" + currentColumn.columnID, System.currentTimeMillis() + "");
            getWindow().peekDecorView().post(new Runnable() {
                @Override
                public void run() {
                    updatePageData(columnId + "", dataList, true, false);
                }
            });
        }
    }

    /**
     * Finds the page whose column id matches columnId. That page's adapter has the list appended
     * for a load-more, or replaced otherwise; its top card then drives the action bar and its root
     * view is reattached. Every other page that holds data only has its position reset and its
     * adapter reattached. Does nothing before initViewPager has created pagerAdapter.
     */
    private void updatePageData(String columnId, ArrayList<HashMap<String, String>> listData, boolean isLoadMoreData, boolean isNoData) {
        if (pagerAdapter != null) {
            for (int i = 0; i < columns.size(); i++) {
                if (columnId.equals(columns.get(i).columnID + "")) {
                    SlideAdapter slideAdapterCache = pageAdapters.get(i);

                    if (isLoadMoreData) {
                        slideAdapterCache.addData(listData, true);
                    } else {
                        slideAdapterCache.setData(listData, isNoData);
                    }
                    slideAdapterCache.resetPosition();
                    List<HashMap<String, String>> dataLis = slideAdapterCache.getDataList();
                    if (dataLis != null && dataLis.size() > 0) {
                        updateBottomViewData(dataLis.get(dataLis.size() - 1));
                        pageRootViews.get(i).setAdapter(slideAdapterCache);
                        slideAdapterCache.notifyDataSetChanged();
                    }
                } else {
                    SlideAdapter slideAdapterCache = pageAdapters.get(i);
                    if (slideAdapterCache != null) {
                        slideAdapterCache.resetPosition();
                        List<HashMap<String, String>> dataLis = slideAdapterCache.getAllData();
                        if (dataLis != null && dataLis.size() > 0) {
                            pageRootViews.get(i).setAdapter(slideAdapterCache);
                            slideAdapterCache.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void noMediaSource() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }
    /**
     * Takes the page from the indicator and falls back to 0 when it is past the last column:
     * selectedPosition 5 with three columns gives 0.
     */
    private void syncCurrentPosition() {
        currentViewPagerPosition = simpleIndicatorView.selectedPosition;
        if (currentViewPagerPosition > columns.size() - 1) {//防止超出
            currentViewPagerPosition = 0;
        }
    }
    /**
     * Moves the top view, which shows a card above the stack, by y pixels: isScrollTopViewUp adds
     * y to the margin, otherwise y is subtracted, and isMoveBack parks the view at -topViewHeight.
     * It acts only when y is positive and there is a card in the update list to bring back, or
     * when moving back. The remaining cards shrink and shift with the finger distance.
     */
    private void moveTopView(boolean isScrollTopViewUp, boolean isMoveBack, float y, float x1, float distance) {
        int listItemCount = getCurrentPageSlideAdapter().getUpdateList().size();
        if (y <= 0) {
            return;
        }
        if (listItemCount != 0 || isMoveBack) {
            if (getTopView() == null) {
                return;
            }
            // The next item is bound into the top view once per drag; isBottomBound stays true
            // until a move back.
            if (!isBottomBound && !isMoveBack) {
                SlideAdapter slideAdapterCache = getCurrentPageSlideAdapter();
                HashMap<String, String> articleData = (HashMap<String, String>) slideAdapterCache.getNextItem();
                if (articleData != null) {
                    FlyCardUtil.bindCardView(mContext, -1, articleData, ratioFrameLayout, slide_item_bottom_layout, title, pic, content, video_play_icon, null, living_status_layout, living_status_tv, null);
                    isBottomBound = true;
                }
            }
            if (isMoveBack) {
                isBottomBound = false;
            }
            // The first call sizes the top view to one card and parks it above the stack by its
            // own height.
            if (topViewHeight == 0) {
                topViewHeight = FlyCardUtil.cardHeight;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getTopView().getLayoutParams();
                marginLayoutParams.height = topViewHeight;
                marginLayoutParams.width = FlyCardUtil.cardWidth;
                marginLayoutParams.topMargin = -topViewHeight;
                getTopView().setLayoutParams(marginLayoutParams);
            }

            // A margin of exactly 0 counts as unset and is replaced by the height.
            if (topViewMargin == 0) {
                topViewMargin = topViewHeight;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getTopView().getLayoutParams();
            if (isScrollTopViewUp) {
                marginLayoutParams.topMargin = (int) (topViewMargin + y);
            } else {
                marginLayoutParams.topMargin = (int) (topViewMargin - y);
            }
            if (isMoveBack) {
                marginLayoutParams.topMargin = -topViewHeight;
                topViewMargin = -topViewHeight;
            }
            String message = "setTopViewMove: " + marginLayoutParams.topMargin;
            getTopView().setLayoutParams(marginLayoutParams);
            topViewMargin = marginLayoutParams.topMargin;
            try {

                // Alpha follows the margin: -height gives 0 (invisible) and 0 gives 1. Example:
                // height 1200 and margin -600 give 0.5.
                float setAlphaNum = 1 - (float) (Math.abs(topViewMargin) / (float) topViewHeight);//计算alpha
                getTopView().setAlpha(setAlphaNum);
                //处理余下卡片随手指移动
                SlideAdapter slideAdapterCache = getCurrentPageSlideAdapter();
                int maxNumber = FlyCardUtil.maxCardCount;//最多显示的卡片数

                int spacing = DensityUtils.dip2px(mContext, FlyCardUtil.cardSpacing);//间距
                int childCount = getCurrentSlideRootView().getSlideRecyclerview().getChildCount();
                // Finger distance measured against 1.5 list widths and capped at 1. Example: width
                // 1000, distance 300 and x1 0 give 0.2.
                float bili = (float) Math.hypot(x1, distance) / (float) (getCurrentSlideRootView().getSlideRecyclerview().getWidth() * 1.5);//手指滑动的比例
                if (bili > 1) {
                    bili = 1;
                }

                int slideAdapterCacheCount = slideAdapterCache.getDataList().size();
                // At most maxCardCount children are adjusted. index counts from the top card, the
                // last child, downward, so each deeper card is smaller by cardScaleStep and lower
                // by spacing per level, and both grow with bili. Example: index 1 and bili 0.2
                // give scale 1 - 1.2 * step and translation 1.2 * spacing.
                for (int i = 0; i < childCount; i++) {
                    if (slideAdapterCacheCount > maxNumber) {
                        childCount = maxNumber;
                    }

                    View itemView = getCurrentSlideRootView().getSlideRecyclerview().getChildAt(i);
                    int index = childCount - i - 1;//当前view的索引
                    itemView.setScaleX(1.0f - index * FlyCardUtil.cardScaleStep - FlyCardUtil.cardScaleStep * bili);//设置缩放
                    itemView.setTranslationY(spacing * index + spacing * bili);//修改Y轴间距(按手指移动)
                }
            } catch (Exception e) {

            }

        }

    }

    private int smallTabLeftStart;
    private int smallTabLeftEnd;
    /**
     * Sets the audio icon to a square of size dp on each side.
     */
    private void setAudioIconSize(int size) {
        ViewGroup.LayoutParams param = audio_icon.getLayoutParams();
        param.height = DensityUtils.dip2px(mContext, size);
        param.width = param.height;
        audio_icon.setLayoutParams(param);
    }
    /**
     * Applies the saved voice settings from the "tts_setting" preferences, with the resource voice
     * name and 50 for speed, pitch and volume as defaults, asks for audio focus, and writes the
     * output as wav to external storage. Does nothing without a synthesizer.
     */
    private void configTts() {
        if (speechSynthesizer != null) {
            SharedPreferences mSharedPreferences = getSharedPreferences("tts_setting", Context.MODE_PRIVATE);
            voiceName = getResources().getString(R.string.tts_voice_name);
            speechSynthesizer.setParameter("params", null);
            if (engineType.equals("cloud")) {
                speechSynthesizer.setParameter("engine_type", "cloud");
                voiceName = mSharedPreferences.getString("voice_name_preference", voiceName);
                speechSynthesizer.setParameter("voice_name", voiceName);
                speechSynthesizer.setParameter("speed", mSharedPreferences.getString("speed_preference", "50"));
                speechSynthesizer.setParameter("pitch", mSharedPreferences.getString("pitch_preference", "50"));
                speechSynthesizer.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
            } else {
                speechSynthesizer.setParameter("engine_type", "local");
                speechSynthesizer.setParameter("voice_name", "");
            }
            // 设置播放器音频流类型
            speechSynthesizer.setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));
            // 设置播放合成音频打断音乐播放
            speechSynthesizer.setParameter("request_audio_focus", "true");
            speechSynthesizer.setParameter("audio_format", "wav");
            speechSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
        }

    }

    /**
     * Pauses while speech is audible; otherwise resumes, or restarts the article when it already
     * finished, and shows the playing icon.
     */
    private void toggleSpeech() {
        if (isPlaying) {
            Logger2.verbose(TAG, TAG + "--tts - pause");
            pauseSpeech();
        } else {
            Logger2.verbose(TAG, TAG + "--tts" + " - resume");
            resumeSpeech();
            setVideoPlayIcon(true);
        }
    }

    /**
     * Fetches the article for currentFileId and reads it aloud one sentence at a time. Other
     * players are stopped first. The synthesizer is created right away once privacy is agreed, or
     * only after confirmation in the privacy dialog; then playback restarts from the first
     * sentence. A response without articleType is ignored.
     */
    private void loadAudioContent() {
        String requestUrl = NewsDetailService.getArticleUrl(Integer.valueOf(currentFileId));

        ColumnApi.getInstance().requestGet(requestUrl, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                HashMap<String, String> receivedData = JSON.parseObject(json, HashMap.class);
                if (receivedData != null && receivedData.containsKey("articleType")) {

                    fly_audio_parent_layout.setVisibility(View.VISIBLE);
                    AudioPlayerManager2.stopPlay(false, false);
                    TtsManager.stopSpeaking(false, false);
                    AudioPlayerManager.setPlaying(false);
                    String content = StringUtils.stripHtml(MapUtils.getString(receivedData, "content"));
                    // The text is split on the full-width full stop, and String.split drops
                    // trailing empty pieces, so "A。B。" gives two sentences.
                    String[] contentArr = content.split("。");
                    speechSentences.clear();
                    sentenceIndex = -1;
                    if (contentArr != null && contentArr.length > 0) {
                        for (int i = 0; i < contentArr.length; i++) {
                            speechSentences.add(contentArr[i]);
                        }
                        // Without privacy consent and without an initialised SDK, the synthesizer
                        // is created only when the dialog is confirmed.
                        if (!FlyCardHomeActivity.this.readApp.isAgreePrivacy && !FlyCardHomeActivity.this.readApp.isInitedSDK) {
                            showPrivacyDialog();
                            setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                                @Override
                                public void onPrivacyClick(boolean isConfirmed) {
                                    materialPrivacyDialog = null;
                                    if (isConfirmed) {
                                        initSDKMethod();
                                        checkReadPhoneStatusPermissions();
                                        speechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, initListener);
                                        configTts();
                                    }
                                }
                            });

                        } else if (FlyCardHomeActivity.this.readApp.isAgreePrivacy) {
                            FlyCardHomeActivity.this.readApp.initXunfeiSDK();

                            speechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, initListener);
                            configTts();
                        }
                        // Stopping first discards any earlier synthesis before reading the newly
                        // loaded sentences.
                        stopSpeech();
                        playNextSentence();
                        fly_audio_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stopSpeech();
                                fly_audio_parent_layout.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                }
            }

            @Override
            public void onFail(String err) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 请求当前栏目数据
     *
     * @param isLoadMore 是否加载更多数据
     */
    private void requestColumnData(boolean isLoadMore) {
        // A request goes out only when the column id changed, a reload is forced or more items are
        // wanted, and only while neither bar is scrolling; handler message 2 calls this again once
        // scrolling settles. A new presenter is built for each request.
        if (currentColumn != null) {
            int requestColumnId = currentColumn.columnID;
            if (requestColumnId != currentColumnId || isColumnChanged || isLoadMore) {
                if (!FlyCardUtil.isTabBarScrolling && !FlyCardUtil.isViewPagerScrolling) {
                    isColumnChanged = false;
                    currentColumnId = requestColumnId;
                    Logger2.debug(TAG, "请求的接口数据：currentColumn:" + currentColumn.columnName);
                    presenter = new NewsListPresenter(mContext, this, Column.NewColumn2ColumnBean(currentColumn), 0);
                    ((NewsListPresenter) presenter).fromType = "1";
                    // If the presenter has not reported offsets yet, they are taken from dataList.
                    // Example: 20 loaded items whose last fileID is 512 give offset 20 and
                    // lastFileId 512.
                    if (isLoadMore) {
                        if (dataOffset == -1) {
                            dataOffset = dataList.size();//记录上拉加载时的数据项数
                            if (lastFileId <= 0) {
                                lastFileId = Integer.valueOf(dataList.get(dataList.size() - 1).get("fileID"));
                            }
                        }
                        ((NewsListPresenter) presenter).loadMoreData(true, currentPage, dataOffset, lastFileId, pageCount);
                    } else {
                        // With the small tab bar, a page that already holds data is not fetched
                        // again, and message 5 is sent every time to align the tab highlight and
                        // the pager.
                        if (!isSingleColumn) {
                            presenter.loadData();
                        } else {
                            SlideAdapter tempSlideAdapter = getCurrentPageSlideAdapter();
                            if (tempSlideAdapter != null && tempSlideAdapter.getAllData().size() > 0) {
                            } else {//单栏目请求
                                presenter.loadData();
                            }
                            Message message = new Message();
                            message.what = 5;
                            message.arg1 = currentViewPagerPosition;
                            uiHandler.sendMessage(message);
                        }

                    }

                } else {
                    Logger2.debug(TAG, "正在滑动，不请求数据isTabBarScrolling：" + FlyCardUtil.isTabBarScrolling + "  isViewPagerScrolling：" + FlyCardUtil.isViewPagerScrolling);
                }
            } else {
                Logger2.debug(TAG, "请求的接口数据是当前栏目，不重新请求:" + currentColumn.columnName);
            }
        }
    }

    /**
     * If the top view ended less than half a screen height from margin 0, the last card of the
     * update list goes back on top of the stack, shows in the action bar, and the stack moves to
     * it. Example: screen height 2000 with margin -700 restores it, -1100 does not. The top view
     * is then parked again and the drag lock is cleared.
     */
    private void onSlideFinished() {
        if (Math.abs(topViewMargin) < readApp.screenHeight / 2) {
            SlideAdapter tempAdapter = getCurrentPageSlideAdapter();
            List<HashMap<String, String>> dataList = tempAdapter.getUpdateList();
            if (dataList.size() > 0) {
                HashMap<String, String> articleData = dataList.get(dataList.size() - 1);
                if (articleData != null) {
                    updateBottomViewData(articleData);
                    List<HashMap<String, String>> tempDataList = new ArrayList<>();
                    tempDataList.add(articleData);

                    getCurrentPageSlideAdapter().addData(tempDataList, true);
                    getCurrentPageSlideAdapter().resetPosition();
                    getCurrentPageSlideAdapter().moveToPosition(dataList.size() - 1);
                }
            }
        }
        isScrollLocked = false;
        topViewMargin = topViewHeight;
        // y is 1 because moveTopView ignores any y of 0 or less; setting topViewMargin first gives
        // the move-back a known starting value.
        moveTopView(false, true, 1, 0, 0);
    }

    /**
     * Advances to the next sentence and speaks it, or ends the reading once the list is used up.
     */
    private void playNextSentence() {
        sentenceIndex++;
        // Past the last sentence the index returns to -1 and audioNeedsLoad is set, so a later
        // resume reloads the article from its start.
        if (sentenceIndex > speechSentences.size() - 1) {
            sentenceIndex = -1;
            pauseSpeech();
            fly_audio_start.setImageDrawable(getResources().getDrawable(R.drawable.fly_audio_start_icon));
            isPlaying = false;
            audioNeedsLoad = true;

            setVideoPlayIcon(false);

        } else {
            String content = speechSentences.get(sentenceIndex);
            fly_audio_title.setText(content);
            startSpeech(content);
            audioNeedsLoad = false;
        }
    }

    /**
     * Stops synthesis and clears both flags; isPlaying changes only when a synthesizer exists.
     */
    private void stopSpeech() {
        isSpeaking = false;
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            isPlaying = false;
        }
    }

    @Override
    public void loadingEnd() {

    }

    @Override
    public void loadingStart() {

    }

    /**
     * Unregisters from EventBus, which initViews registered, when the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The audio player reported a pause, so the idle audio icon is shown at its 27dp size.
     */
    @Override
    public void pause() {
        setAudioIconSize(27);
        audio_icon.setImageDrawable(getResources().getDrawable(R.drawable.fly_audio_icon));
    }

    @Override
    public void playInfoListener(long position) {

    }

    @Override
    public void playingArticleData(AudioArticleBean audioArticleBean) {

    }

    public void showException(String message) {

    }

    @Override
    public void start() {
        setVideoPlayIcon(true);
    }

    @Override
    public void stop() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fly_card_home_activity_layout;
    }


    /**
     * 稿件的评论列表（bundle 的 "id"、"ti"、"ty"，isDialogActivityStyle 时以弹层显示）；sourceType 见调用处。
     */
    private void goToCommentActivity(Bundle bundle, int sourceType) {
        CommentLauncher.showCommentList(this, bundle.getBoolean("isDialogActivityStyle"), readApp, mContext, getAccountInfo(), "" + bundle.getInt("id"),
                bundle.getString("ti"), currentColumn != null ? currentColumn.columnName : "", bundle.getInt("ty"), sourceType);
    }

    /**
     * Increments a numeric field of the top card in place and redraws the action bar. The value is
     * parsed as a float, so "12" becomes "13.0" and then "13".
     */
    public void updateCurrentData(String key) {
        SlideAdapter tempAdapter = getCurrentPageSlideAdapter();
        List<HashMap<String, String>> dataList = tempAdapter.getDataList();
        if (dataList.size() > 0) {
            HashMap<String, String> articleData = dataList.get(dataList.size() - 1);
            if (articleData != null) {
                float value = Float.valueOf(articleData.get(key));
                value++;
                // Removing ".0" turns the float's text back into a whole count.
                String displayValue = (value + "").replace(".0", "");
                articleData.put(key, displayValue);
                updateBottomViewData(articleData);
            }
        }

    }

    @Override
    public void playLast() {

    }

    @Override
    public void playNext() {

    }

    /**
     * Keeps the caller's list itself as dataList, so later clear and addAll calls change that
     * list.
     */
    public void loadLocalData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;

    }



    @Override
    protected void onStop() {
        super.onStop();
        AudioEventCenter.getInstance().unregister(this);
        FlyCardUtil.release();
    }

    @Override
    protected void onPause() {
        // The shared video player is paused when the activity leaves the foreground.
        super.onPause();
        if (FlyCardUtil.videoPlayerView != null) {
            FlyCardUtil.videoPlayerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the dark overlay that the comment button and full-screen video place over the
        // page, and restores the transparent status bar.
        black_bg.setVisibility(View.GONE);
        if (DeviceUtils.isLollipopOrAbove()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns the shared video player to its small mode and consumes the
        // key; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//退出全屏
            if (FlyCardUtil.videoPlayerView != null) {
                FlyCardUtil.videoPlayerView.changeScreenMode(com.bravizo.model.widget.AliyunScreenMode.Small, true);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the shared player moves into the black overlay and the status bar turns
        // black. In portrait it moves back into the video container of the current page's top
        // card.
        boolean isPlayFromStartToEnd = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (FlyCardUtil.videoPlayerView == null) {
            return;
        }
        FlyCardUtil.videoPlayerView.updateViewState();
        if (isPlayFromStartToEnd) {//全屏
            black_bg.setBackgroundColor(Color.parseColor("#000000"));
            black_bg.setVisibility(View.VISIBLE);
            black_bg.removeAllViews();
            black_bg.addView(FlyCardUtil.videoPlayerView);
            if (DeviceUtils.isLollipopOrAbove()) {
                getWindow().setStatusBarColor(Color.BLACK);//设置状态栏颜色
            }
        } else {//不全屏
            black_bg.removeAllViews();
            black_bg.setVisibility(View.GONE);
            if (DeviceUtils.isLollipopOrAbove()) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
            }

            SlideAdapter slideAdapter = pageAdapters.get(currentViewPagerPosition);
            if (slideAdapter != null) {
                List<HashMap<String, String>> dataList = slideAdapter.getDataList();
                int lastPosition = dataList.size() - 1;
                SlideAdapter.SlideViewHolder slideViewHolder = slideAdapter.getViewHolder(lastPosition);
                if (slideViewHolder != null) {
                    slideViewHolder.videoLayout.removeAllViews();
                    slideViewHolder.videoLayout.addView(FlyCardUtil.videoPlayerView);
                }
            }
        }

    }


    /**
     * A posted comment bumps the top card's discuss count and marks the comment layer as closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentMsg msg) {
        DetailLivingFragment.isShowingComment = false;
        updateCurrentData("countDiscuss");
    }

    @Override
    protected void initData() {
    }

    /**
     * 隐藏当前页各卡片的视频容器
     */
    private void hideItemCounts() {
        // Hides the video container of every cached card holder on the current page;
        // updateBottomViewData calls this on every card change.
        SlideAdapter slideAdapter = pageAdapters.get(currentViewPagerPosition);
        if (slideAdapter != null) {
            HashMap<Integer, SlideAdapter.SlideViewHolder> viewHolderCache = slideAdapter.viewHolders;
            if (viewHolderCache != null && viewHolderCache.size() > 0) {
                Iterator iterator = viewHolderCache.keySet().iterator();
                int key = 0;
                while (iterator.hasNext()) {
                    key = (int) iterator.next();
                    SlideAdapter.SlideViewHolder slideViewHolder = viewHolderCache.get(key);
                    if (slideViewHolder != null && slideViewHolder.videoLayout != null) {
                        String keyValue = viewHolderCache.get(key).titleView.getText().toString();
                        viewHolderCache.get(key).videoLayout.setVisibility(View.GONE);

                    }

                }

            }
        }

    }

    /**
     * Rebuilds the action bar for one card; null hides all four buttons. Visibility and click
     * actions depend on articleType and the card's closed flags. Counts above 99 show as "99+",
     * and the reading panel is always hidden and speech paused at the end, so showing another card
     * stops reading aloud.
     */
    public void updateBottomViewData(HashMap<String, String> articleData) {
        if (articleData == null) {
            like_layout.setVisibility(View.GONE);
            comment_layout.setVisibility(View.GONE);
            audio_layout.setVisibility(View.GONE);
            share_layout.setVisibility(View.GONE);
        } else {
            String thumbsClosed = articleData.get("thumbsClosed");
            String discussClosed = articleData.get("discussClosed");
            String shareClosed = articleData.get("shareClosed");
            String title = articleData.get("title");
            String articleType = articleData.get("articleType");
            String fileId = articleData.get("fileID");
            String isNoData = articleData.get("isNoData");

            // Only types "0", "2", "6", "21" and "22" get the audio button. For type "6" it
            // depends on getAudioShowState: 0 hides it, 1 or 2 shows it.
            if ("0".equals(articleType) || "6".equals(articleType) || "2".equals(articleType) || "22".equals(articleType) || "21".equals(articleType)) {
                if ("6".equals(articleType)) {
                    int showAudioView = FlyCardUtil.getAudioShowState(articleData);
                    if (showAudioView == 0) {
                        audio_layout.setVisibility(View.GONE);
                    } else if (showAudioView == 1) {
                        audio_layout.setVisibility(View.VISIBLE);
                    } else if (showAudioView == 2) {
                        audio_layout.setVisibility(View.VISIBLE);
                    }

                } else {
                    audio_layout.setVisibility(View.VISIBLE);
                }
                // For types "0" and "22" the icon reflects whether the audio player is already
                // playing this fileID; other types start with the stopped icon.
                isPlaying = false;
                if ("0".equals(articleType) || "22".equals(articleType)) {

                    String playingFileID = AudioPlayerManager.currentFileId + "";
                    AudioPlayerManager.PlayState playState = AudioPlayerManager.playState;
                    if (fileId.equals(playingFileID)) {
                        if (playState == AudioPlayerManager.PlayState.Playing) {
                            setVideoPlayIcon(true);
                        } else {
                            setVideoPlayIcon(false);
                        }
                    } else {
                        setAudioIconSize(27);
                        audio_icon.setImageDrawable(getResources().getDrawable(R.drawable.fly_audio_icon));
                    }
                } else {
                    setVideoPlayIcon(false);
                }
                // While the reading panel is hidden, type "22" toggles or starts audio playback,
                // types "2", "6" and "21" toggle the shared video or press the top card's play
                // button, and type "0" reads the article aloud. While the panel is shown, a click
                // toggles speech.
                audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fly_audio_parent_layout.getVisibility() != View.VISIBLE) {
                            if ("22".equals(articleType)) {//音频文章
                                String playingFileID = AudioPlayerManager.currentFileId + "";
                                AudioPlayerManager.PlayState playState = AudioPlayerManager.playState;
                                if (fileId.equals(playingFileID)) {
                                    if (playState == AudioPlayerManager.PlayState.Playing) {
                                        setAudioIconSize(27);
                                        audio_icon.setImageDrawable(getResources().getDrawable(R.drawable.fly_audio_icon));
                                    } else {
                                        setVideoPlayIcon(true);
                                    }
                                    AudioPlayerManager.getInstance().togglePlay(false);
                                } else {//直接播放新的音频
                                    setVideoPlayIcon(true);
                                    new FlyCardUtil().playAudio(articleData);
                                }

                            } else {
                                if ("2".equals(articleType) || "6".equals(articleType) || "21".equals(articleType)) {

                                    if (FlyCardUtil.videoPlayerView != null && !FlyCardUtil.isListVideo) {
                                        if (FlyCardUtil.videoPlayerView.isPlaying()) {
                                            FlyCardUtil.videoPlayerView.pause();

                                        } else {
                                            FlyCardUtil.videoPlayerView.start();

                                        }
                                    } else {
                                        //播放当前卡片里的视频
                                        SlideAdapter slideAdapter = pageAdapters.get(currentViewPagerPosition);
                                        if (slideAdapter != null) {
                                            List<HashMap<String, String>> dataList = slideAdapter.getDataList();
                                            int lastPosition = dataList.size() - 1;
                                            SlideAdapter.SlideViewHolder slideViewHolder = slideAdapter.getViewHolder(lastPosition);

                                            slideViewHolder.playButton.performClick();
                                        }
                                    }
                                } else {
                                    //语音朗读文章内容
                                    currentFileId = fileId;
                                    // Only type "0" reaches this branch, since the other types
                                    // with an audio button are handled above.
                                    loadAudioContent();
                                }


                            }

                        } else {//朗读面板打开时切换朗读状态
                            toggleSpeech();
                        }

                    }
                });


            } else {
                fly_audio_parent_layout.setVisibility(View.INVISIBLE);
                audio_layout.setVisibility(View.GONE);
                audio_layout.setOnClickListener(null);
            }


            hideItemCounts();
            // Likes are shown unless closed or the type is "3". A locally stored like on a card
            // with a count of 0 raises the stored count to 1 so the badge is not empty.
            if ("0".equals(thumbsClosed) && !"3".equals(articleType)) {

                final float[] f = {Float.valueOf(articleData.get("countPraise"))};
                final boolean[] isPraise = {PraiseStore.getInstance().isPraised(fileId + "")};
                // One-element arrays let the values be changed through the references the listener
                // receives.
                if (isPraise[0] && f[0] == 0) {
                    f[0] = 1;
                    articleData.put("countPraise", "1");
                }
                if (f[0] == 0) {
                    like_count.setVisibility(View.GONE);
                } else {
                    like_count.setVisibility(View.VISIBLE);
                    // Example: 150 shows "99+" and 12 shows the stored text "12".
                    like_count.setText(f[0] > 99 ? "99+" : f[0] == 0 ? "" : articleData.get("countPraise"));
                }
                like_layout.setVisibility(View.VISIBLE);

                if (isPraise[0]) {
                    like_icon.setColorFilter(dialogColor);
                } else {
                    like_icon.setColorFilter(
                            readApp.isDarkMode ? getResources().getColor(R.color.white_dark) : Color.BLACK);
                }

                // The like listener receives the article's fileID and title together with the
                // shared praise state and count.
                like_layout.setOnClickListener(new LikeClickListener(this, isPraise, fileId, title, f));
            } else {
                like_layout.setVisibility(View.GONE);
            }

            // Comments follow the same rules as likes: hidden when closed or for type "3", badge
            // hidden at 0 and "99+" above 99.
            if ("0".equals(discussClosed) && !"3".equals(articleType)) {
                float f = Float.valueOf(articleData.get("countDiscuss"));
                if (f == 0) {
                    comment_count.setVisibility(View.GONE);
                } else {
                    comment_count.setVisibility(View.VISIBLE);
                    comment_count.setText(f > 99 ? "99+" : f == 0 ? "" : articleData.get("countDiscuss"));
                }
                comment_layout.setVisibility(View.VISIBLE);
                comment_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int color = Color.parseColor("#80000000");
                        if (DeviceUtils.isLollipopOrAbove()) {
                            getWindow().setStatusBarColor(color);//设置状态栏颜色
                        }
                        black_bg.setBackgroundColor(color);
                        black_bg.setVisibility(View.VISIBLE);
                        // The comment target is the fileID by default. Type "20" uses a numeric
                        // linkID with source type 10, and type "6" uses a numeric linkID with
                        // source type 1; other types use 0. The status bar and overlay are dimmed
                        // while the comment layer is shown.
                        int id = Integer.valueOf(fileId);
                        int type = 0;
                        if ("20".equals(articleType)) {
                            type = 10;
                            String linkID = (String) articleData.get("linkID");
                            if (StringUtils.isNumeric(linkID)) {
                                id = Integer.valueOf(linkID);
                            }


                        } else if ("6".equals(articleType)) {
                            String linkID = (String) articleData.get("linkID");
                            if (StringUtils.isNumeric(linkID)) {
                                id = Integer.valueOf(linkID);
                            }

                            type = 1;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("ti", title);
                        bundle.putInt("id", id);
                        bundle.putInt("ty", Integer.valueOf(articleType));
                        bundle.putBoolean("isDialogActivityStyle", true);
                        goToCommentActivity(bundle, type);
                    }
                });
            } else {
                comment_layout.setVisibility(View.GONE);
            }

            // Sharing is hidden when closed or on the no-data placeholder card.
            if ("1".equals(shareClosed) || "true".equals(isNoData)) {
                share_layout.setVisibility(View.GONE);
            } else {
                share_layout.setVisibility(View.VISIBLE);
                String  sharePic=articleData.get("sharePic");
                String  abstracts=articleData.get("abstract");
                String linkId = articleData.get("linkID");
                final String[] shareUrl = {""};
                // An empty fileID or linkID becomes "-1".
                final String finalNewsId = StringUtils.isEmpty(fileId) ? "-1" : fileId;
                final String finalLinkId = StringUtils.isEmpty(linkId) ? "-1" : linkId;

                ShareHelper shareHelper = ShareHelper.getInstance(
                        ReaderApplication.getInstace().getApplicationContext());
                share_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share address is built at click time from articleType, using the
                        // server base address or the share helper for most types, and adding
                        // fileID, linkID, cid or theme and account parameters depending on the
                        // type.
                        if ("6".equals(articleType)) {
                            shareUrl[0] = ServerConfig.getInstance()
                                    .getBaseUrl() + "/live_detail?newsid=" + finalNewsId + "_xpg";

                        } else if ("2".equals(articleType)) {
                            shareUrl[0] = shareHelper.getShareUrl(Integer.valueOf(fileId),
                                    mContext, -1, 0);
                        } else if ("3".equals(articleType)) {
                            shareUrl[0] = ServerConfig.getInstance()
                                    .getBaseUrl() + "/special_detail?newsid=" + fileId + "_xpg&columnStyle=" + readApp.configBean.DetailsSetting.selectStyle;
                        } else if ("4".equals(articleType)) {
                            shareUrl[0] = ServerConfig.getInstance().getBaseUrl() + "/link_detail?newsid=" + fileId + "_xpg";
                        } else if ("20".equals(articleType)) {
                            String activityUrl;
                            String append = "";
                            if (!StringUtils.isEmpty(fileId)) {
                                append = "?fileID=" + fileId;
                            }
                            activityUrl = "https://h5.portal.example/api/".replace("api/", "") + "activeInfo/" + finalLinkId
                                    + "_xpg.html" + append;
                            shareUrl[0] = activityUrl;
                        } else if ("21".equals(articleType)) {
                            shareUrl[0] = shareHelper.getShareUrl(Integer.parseInt(fileId),
                                    mContext, -1, 0);
                        } else if ("16".equals(articleType)) {//政务信息
                            HashMap<String, String> paramMap = ApiUrls.getCommonParams();
                            String shareUrlTemp = "https://h5.portal.example/api/";
                            String appendParam =
                                    "deviceID=" + paramMap.get("deviceID") + "&thirdType=1,1&themeColor=" + themeData.themeColor
                                            .substring(1, themeData.themeColor.length()) + "&themeGray=" + themeData.themeGray + "&themeDark=" + (readApp.isDarkMode ? 1 : 0) + "&uid=" + readApp.getAccountInfo().getUid();
                            shareUrlTemp = shareUrlTemp.replace("api/", "");
                            shareUrl[0] = shareUrlTemp + "politicsDetail/" + fileId + "_xpg.html?" + appendParam;
                        } else if ("22".equals(articleType)) {//音频新闻
                            String shareUrlTemp = "https://h5.portal.example/api/";
                            shareUrlTemp = shareUrlTemp.replace("api/", "");
                            int streamType = ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio.contains("1.3") ? 1 : 2;
                            String audioUrl = shareUrlTemp + "audioInfo/" + fileId + "_" + cid + "_" + streamType + "_xpg.html";
                            shareUrl[0] = audioUrl;
                        } else {
                            shareUrl[0] = ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + fileId + "_xpg";
                        }
                        NewShareAlertDialogRecyclerview dialog = new NewShareAlertDialogRecyclerview(mContext, title, currentColumn.columnID,
                                currentColumn.columnName,
                                abstracts, articleType, "0",
                                sharePic, shareUrl[0], fileId, fileId,
                                null, null);
                        dialog.setup(FlyCardHomeActivity.this, false, 4);
                        dialog.setShareType(articleType);
                        if ("1".equals(shareClosed)) {
                            dialog.hideShareItems();
                        }
                        dialog.show();
                    }
                });
            }

        }
        // Every card change hides the reading panel and pauses speech, so reading never continues
        // onto a different card.
        fly_audio_parent_layout.setVisibility(View.INVISIBLE);
        pauseSpeech();
        isPlaying = false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void readArguments(Bundle intent) {
        // A missing or empty cid becomes "-1".
        cid = intent.getString("cid");
        if (StringUtils.isEmpty(cid)) {
            cid = "-1";
        }
    }
    /**
     * 设置音频播放和暂停状态的图标
     *
     * @param isStartAnim :是否处于播放状态
     */
    public void setVideoPlayIcon(boolean isStartAnim) {
        // Playing shows the pause icon at 27dp, stopped shows the start icon at the larger 37dp.
        setAudioIconSize(isStartAnim == true ? 27 : 37);
        audio_icon.setImageDrawable(
                getResources().getDrawable(isStartAnim ? R.drawable.fly_audio_pause_icon : R.drawable.fly_audio_start_icon));
    }

    @Override
    protected void initViews() {
        // The parent is padded by the status bar height because the window is made immersive.
        StatusBarUtils2.setImmersive(this);
        parent_layout.setPadding(0, readApp.staBarHeight, 0, 0);
        if (readApp.isDarkMode) {
            // In dark mode the cards' GradientDrawable backgrounds are recoloured in place, and
            // the comment, share and home icons are tinted.
            GradientDrawable gradientDrawable1 = (GradientDrawable) layout1.getBackground();
            GradientDrawable gradientDrawable2 = (GradientDrawable) layout2.getBackground();
            GradientDrawable gradientDrawable3 = (GradientDrawable) shadow_layout_child.getBackground();
            GradientDrawable gradientDrawable4 = (GradientDrawable) home_layout.getBackground();
            int bgColor = getResources().getColor(R.color.card_bg_color_dark);
            gradientDrawable1.setColor(bgColor);
            gradientDrawable2.setColor(bgColor);
            gradientDrawable3.setColor(bgColor);
            gradientDrawable4.setColor(bgColor);

            layout1.setBackground(gradientDrawable1);
            layout2.setBackground(gradientDrawable2);
            shadow_layout_child.setBackground(gradientDrawable3);
            home_layout.setBackground(gradientDrawable4);


            comment_icon.setColorFilter(getResources().getColor(R.color.white_dark));
            share_icon.setColorFilter(getResources().getColor(R.color.white_dark));
            home_icon.setColorFilter(getResources().getColor(R.color.white_dark));


        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (readApp.isOneKeyGray) {

            GradientDrawable parentBg = (GradientDrawable) center_icon_parent_layout.getBackground();
            int bgColor = getResources().getColor(R.color.one_key_grey);
            parentBg.setColor(bgColor);
        }
        AudioEventCenter.getInstance().register(this);
        GradientDrawable gd_count = (GradientDrawable) like_count.getBackground();
        GradientDrawable gd_count2 = (GradientDrawable) comment_count.getBackground();
        gd_count.setColor(dialogColor);
        gd_count2.setColor(dialogColor);
        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Screens up to 1920 pixels tall get a smaller pager top margin of 85dp and a smaller
        // action bar bottom margin of 15dp.
        if (readApp.screenHeight <= 1920) {
            ViewGroup.MarginLayoutParams targetParam = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            targetParam.topMargin = DensityUtils.dip2px(mContext, 85f);
            viewPager.setLayoutParams(targetParam);


            ViewGroup.MarginLayoutParams targetParam2 = (ViewGroup.MarginLayoutParams) bottom_layout.getLayoutParams();
            targetParam2.bottomMargin = DensityUtils.dip2px(mContext, 15f);
            bottom_layout.setLayoutParams(targetParam2);
        }
        // The handler must exist before loadColumns, because the tab and pager setup that follows
        // it sends messages to it.
        uiHandler = new FlyCardHandler(this);
        loadColumns();

    }

    @Override
    public void setHasMoretData(boolean hasMoreData, int currentPage, int dataOffset, int lastFileId, int pageCount) {
        // Stored for the next load-more request, which passes these values back to the presenter.
        this.hasMoreData = hasMoreData;
        this.currentPage = currentPage;
        this.dataOffset = dataOffset;
        this.lastFileId = lastFileId;
        this.pageCount = pageCount;
    }

    @Override
    public void showError(String message) {
        // Re-reads the page from the indicator and hides the action bar, since the failed column
        // has no card to show.
        if (pagerAdapter != null) {
            syncCurrentPosition();
        }
        updateBottomViewData(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFlyCardBottomIcon(EventMessages.FlyCardBottomIconEvent event) {
        // Shows or hides the audio button only when the event's fileID matches the current card of
        // the visible page.
        if (event != null) {
            boolean isShow = event.isShow;
            SlideAdapter currentPageSlideAdapter = getCurrentPageSlideAdapter();
            if (currentPageSlideAdapter != null && currentPageSlideAdapter.getDataList() != null) {
                HashMap<String, String> currentItem = currentPageSlideAdapter.getCurrentItem();
                if (event.fileID.equals(currentItem.get("fileID"))) {
                    audio_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void articleRecall(int articleId, String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onTimingClosed() {

    }

    @Override
    public void setSubColumn(NewColumn column, ArrayList<NewColumn> list) {

    }

    @Override
    public void showCloseApp() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void startLoadNetData(boolean isRefresh, boolean isFirst) {

    }

}
