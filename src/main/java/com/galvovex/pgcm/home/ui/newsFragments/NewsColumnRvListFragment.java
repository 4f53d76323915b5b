/*
 * Shows one news column as a pull-to-refresh, load-more list whose rows come from a
 * NewsListPresenter and are kept in the shared dataList that the RvNewsAdapter renders, including
 * inline video rows. The presenter calls back through the NewsListView methods: getNewData
 * replaces the rows, getNextData appends a page, and setHasMoretData stores the paging cursor that
 * loadNextData sends back on the next load-more. Scroll listeners choose which row should
 * auto-play, slide the floating column ad out and back, move the home toolbar and tab strip, and
 * report scroll direction to ActivityEventHub. Lifecycle callbacks, visibility hints and EventBus
 * events start, pause, stop or release the adapter's player, and an orientation change moves that
 * player into or out of full screen. When the column's access rules exclude the user, a
 * restriction prompt replaces the list until login or group membership allows loading.
 */
package com.galvovex.pgcm.home.ui.newsFragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ScreenUtils;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.adv.bean.FloatingAdvBean;
import com.galvovex.pgcm.adv.bean.NoOneFloatingAdvBean;
import com.galvovex.pgcm.api.adv.ColumnAdvRequest;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.core.event.ActivityEventHub;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.adapter.RvNewsAdapter;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.subscribe.ui.NewSubDetailActivityK;
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoListFragmentActivity;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.FullScreenHelper.FullScreenCallback;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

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
 * Serves both as the presenter's NewsListView and as the XRecyclerView's refresh and load-more
 * listener. The two constructors differ only in whether the home header views used by
 * animateHeader are supplied.
 */
public class NewsColumnRvListFragment extends BaseFragment3 implements NewsListView, XRecyclerView.LoadingListener {
    /**
     * Set by the first getNewData; for columns with accessType 0, onUserVisible starts the
     * presenter only while this is still false.
     */
    private boolean isDataLoaded;
    private boolean isRefreshing;
    /** The presenter has a next page (setHasMoretData). */
    private boolean hasMore;
    /** The loading view may show (showLoading). */
    private boolean isLoading = true;
    // the page of this list in the news tab, and the home tab that holds the news tab
    private int fragmentIndex;
    private int tabIndex;

    /**
     * Visible while the player is in the list and gone while it is shown full screen;
     * updateFullScreen switches it.
     */
    @BindView(R.id.fl_newslist_fragment)
    FrameLayout fl_newslist_fragment;
    @BindView(R.id.rvlist_linearlayout)
    LinearLayout rvlist_linearlayout;
    @BindView(R.id.video_layout)
    RelativeLayout video_layout;

    /**
     * Looked up in initViews. Its adapter positions are one ahead of dataList indices because of
     * the refresh header, which is why the play-selection code converts with plus or minus one.
     */
    XRecyclerView recyclerView;
    TextView emptyText;
    LinearLayout emptyLayout;

    ImageView topImage;
    AVLoadingIndicatorView loadingView;
    private LinearLayout restrictLayout;
    private TextView restrictText;
    /**
     * Shows the floating ad image; the idle and scrolling branches of the scroll listener slide it
     * right and back along translationX.
     */
    ImageView floatingAdvView;
    String parentColumnName;
    /**
     * The ad of type 11 picked by loadFloatingAdv; a non-null value enables the slide logic and
     * the click handler.
     */
    ColumenAdvBean.ListBean floatingAdv;
    /**
     * From the "isHomeScroll" argument; together with the config scroll flag it turns on the top
     * padding and the touch-driven header animation.
     */
    boolean isHomeScroll;
    /**
     * Holds the Integer reported by loadImage's success callback and stays 0 until then. The slide
     * distance is half of it plus the right-margin dimension, so a value of 120 with a 16 px
     * margin slides the ad 76 px.
     */
    int floatAdvWidth = 0;
    /**
     * Read by loadFloatingAdv. Starts from the "isFloatAdv" argument and is switched by
     * NoOneFloatingAdv when the parent is a NewsViewPagerFragment.
     */
    boolean isFloatAdvEnabled = true;
    /**
     * True while the ad rests in place; cleared as soon as scrolling starts and set again by the
     * delayed task after the list goes idle.
     */
    boolean advVisible = true;
    /**
     * Marks a pending slide. If scrolling resumes while the ad is still hidden, this is cleared so
     * the 100 ms return task, which checks it, does nothing.
     */
    boolean advAnimating = false;

    /**
     * Recomputed on each scroll-state change from canScrollVertically(-1); the 46 dp header shifts
     * in onUserVisible and onUserInvisible apply only when it is true.
     */
    boolean isAtTop = true;
    /**
     * Records that this list has been scrolled by 46 dp to match a collapsed header, so that shift
     * is applied once and undone once.
     */
    boolean isZoomedOut = false;
    /**
     * When true, scroll handling only releases the player once its row leaves view, instead of
     * choosing a new row to auto-play.
     */
    private boolean isSubPage;
    Toolbar toolbar;
    /**
     * Passed through the header constructor; animateHeader translates tabLayout together with the
     * toolbar.
     */
    LinearLayout tabLayout, headerLayout;
    View headerView;
    /**
     * Touch coordinates recorded by the header touch listener.
     */
    int downY, downX, moveY, moveX;
    View headerDivider;
    View bottomView;
    ValueAnimator toolbarAnimator;
    /**
     * Created by initPresenter. onRefresh, onLoadMore, loadNextData, the empty-view click and
     * refreshColumn cast it to NewsListPresenter, so initPresenter must have run before them.
     */
    private BasePresenter presenter;
    /**
     * A null value makes the next updateAdapter build and attach a new adapter; initViews,
     * olderVersionSwitch and refreshColumn reset it that way.
     */
    public RvNewsAdapter adapter = null;
    public Column column = null;
    public Column childColumn = null;

    /**
     * Together with listFlag, pageFlag and pageNum, this paging cursor is copied from
     * setHasMoretData and handed back unchanged to loadMoreData by loadNextData.
     */
    private int lastDocId = 0;

    private int listFlag = -1;

    private int pageFlag = 0;
    int pageNum = 0;
    /**
     * Shared with the adapter through its constructor and setData. getNewData replaces its
     * contents, getNextData appends, refreshColumn clears it and refreshList edits entries in
     * place.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Filled by setSubColumn and handed to the adapter on each updateAdapter and refreshAdapter
     * call.
     */
    private ArrayList<NewColumn> subColumns = new ArrayList<>();
    /**
     * Stays -1 unless the "TopCount" argument is present; only the value 0 on a video column
     * selects the adapter constructor that also receives the RecyclerView.
     */
    private int topCount = -1;

    /**
     * From the "videoPlayer" argument. It gates autoplay toggling, PlayerSwitch and
     * listenerColumSwitch, and isParentListVisible reads it from the pager's current page.
     */
    private Boolean isVideoColumn = false;

    private boolean isListReady = false;
    /**
     * 0 means no pending choice. onScrolled sets 2 when dy is positive and 1 when negative once
     * the playing row is half hidden; the next idle state consumes it and resets it to 0.
     */
    private int scrollDirection = 0;
    /**
     * Set by updatePlayState through setPlayEnabled; onScrolled and the idle autoplay branch do
     * nothing while it is false.
     */
    private boolean isPlayEnabled = false;
    /**
     * Index in dataList of the item that plays (the adapter sets it when it starts one). The scroll
     * handler first stores an adapter position here, offset by one from dataList because of the
     * refresh header, so startPlay receives playingIndex - 1.
     */
    public int playingIndex = -1;

    /**
     * Last value passed to setUserVisibleHint; updatePlayState decides between starting and
     * stopping playback from it.
     */
    public boolean isUserVisible = false;
    /**
     * Set by NoOneFloatingAdv; like a loaded floatingAdv, it keeps the ad slide logic in the
     * scroll listener active.
     */
    boolean isNoOneAdv = false;
    /**
     * Given by the header constructor; the touch-driven header and the 46 dp shifts run only when
     * it is 0.
     */
    int toolbarMode = 0;

    //=====toolbar=========
    ObjectAnimator toolbarTransAnimator = null;
    /**
     * animateHeader cancels this, toolbarTransAnimator and toolbarAnimator if they are running
     * before starting new ones, so a quick reversal never leaves two animations fighting over
     * translationY.
     */
    ObjectAnimator tabAnimator = null;
    private float lastTouchY = 0;
    private float prevTouchY = 0;
    /**
     * Y of the previous touch event; each move is compared with it, not with the down position.
     */
    int lastY = 0;
    //上次移动时的x坐标
    int lastX = 0;
    private AliyunVodPlayerView fullScreenPlayer;
    private boolean isFirstPlay = true;

    /**
     * Set by homeKeyReceiver when the close-system-dialogs broadcast gives the home-key reason.
     */
    public boolean isHomePressed = false;
    /**
     * Set when refreshAdapterPlay pauses a full-screen player; onConfigurationChanged then ignores
     * one landscape change and clears it.
     */
    public boolean isRotating = false;

    // the page's view (the base inflates getLayoutId(); views are looked up in getView())
    private View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_rvlist_fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Every key is optional. Any exception, such as a null bundle, is caught, so fields not
        // reached keep their defaults.
        try {
            fragmentIndex = bundle.getInt("fragmentIndex");
            tabIndex = bundle.getInt("currentIndex");

            bundle.getString("paentcolumnID");
            Logger2.info("NewsColumnRvListFragment", "getBundleExtras");
            parentColumnName = bundle.getString("thisParentColumnName", "");

            isFloatAdvEnabled=bundle.getBoolean("isFloatAdv", true);

            isHomeScroll = bundle.getBoolean("isHomeScroll", false);
            // updateAdapter, loadFloatingAdv and getNewData read column without a null check, so
            // this argument is expected.
            column = (Column) bundle.getSerializable("column");
            if (bundle.containsKey("childColumn")) {
                childColumn = (Column) bundle.getSerializable("childColumn");
            }
            if (bundle.containsKey("TopCount")) {
                topCount = bundle.getInt("TopCount");
            }
            // Reads fragmentIndex again with -1 as the default, so a missing key ends as -1 rather
            // than the 0 stored above.
            fragmentIndex = bundle.getInt("fragmentIndex", -1);
            if (bundle.containsKey("videoPlayer")) {
                isVideoColumn = bundle.getBoolean("videoPlayer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragments need a public no-argument constructor to be recreated. With it the header fields
     * stay null, so animateHeader returns at once and initViews skips the touch header setup.
     */
    public NewsColumnRvListFragment() {
    }

    /**
     * The header views are stored only when a toolbar is given; otherwise the instance behaves
     * like one built with the no-argument constructor.
     */
    public NewsColumnRvListFragment(Toolbar toolbar, LinearLayout tabLayout, View headerView, LinearLayout headerLayout, View headerDivider, int toolbarMode, View bottomView) {
        if (null != toolbar) {
            this.headerLayout = headerLayout;
            this.tabLayout = tabLayout;
            this.headerView = headerView;
            this.toolbar = toolbar;
            this.headerDivider = headerDivider;
            this.toolbarMode = toolbarMode;
            this.bottomView = bottomView;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A pager keeps the page while it makes its view again: the new list has no adapter, so the
        // adapter of the data asked for below is built anew and handed to it.
        adapter = null;
        if (null == rootView) {
            rootView = LayoutInflater.from(context).inflate(R.layout.news_column_rvlist_fragment, null);
        }
        // Lets homeKeyReceiver see the broadcast sent when system dialogs close, which carries the
        // home-key reason.
        context.registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        floatingAdvView = getView().findViewById(R.id.img_Floating_home_msg);
        recyclerView = getView().findViewById(R.id.rvlist_recycler_view);
        loadingView = getView().findViewById(R.id.loading_AVI);
        emptyLayout = getView().findViewById(R.id.empty_text_layout);
        emptyText = getView().findViewById(R.id.empty_text_tv);
        topImage = getView().findViewById(R.id.top_iv);
        restrictLayout = getView().findViewById(R.id.restrict_view_layout);
        restrictText = getView().findViewById(R.id.restrict_view_Tv);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        // The scroll code casts getLayoutManager() to LinearLayoutManager, so this must stay a
        // LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);
        // Routes pull-to-refresh to onRefresh and reaching the footer to onLoadMore.
        recyclerView.setLoadingListener(this);
        FooterView footerView = new FooterView(context);
        recyclerView.setFootView(footerView);
        loadingView.setIndicatorColor(themeColor);
        recyclerView.y(themeColor, appConfig.isDarkMode);
        footerView.applyTheme(themeColor, appConfig.isDarkMode);
        // Must run after recyclerView is found, because it adds scroll listeners to it.
        initLocationScrollListener();

        // Recomputes access from the column's accessType and allowed user-group IDs; without a
        // column the inherited userGroupAllowed value is kept.
        if (column != null) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }

        // Loading starts here only when the parent fragment is visible; otherwise onUserVisible
        // starts it later.
        if (userGroupAllowed) {
            if (isFragmentVisible(getParentFragment())) {
                initPresenter();
                loadFloatingAdv();
            }
        } else {
            showRestrictView(true);
        }
        // The header behaviour needs both the argument and the app-wide scroll setting.
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll) {
            if (null != toolbar && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                // The top padding equals 40 dp plus the home toolbar top height plus the
                // status-bar height, so the first row starts below the overlaid toolbar and tab
                // strip.
                recyclerView.setPadding(0, DensityUtils.dip2px(context, 40F) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                // Returns false, so the RecyclerView still receives every event and scrolls
                // normally while this listener only drives the header animation.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        float mCurrentTranslationY = event.getY();
                        float headerTranslationY = toolbar.getTranslationY();
                        switch (event.getAction()) {
                            // Resets lastY on each press, so the first move of a new gesture is
                            // measured from the touch-down point.
                            case MotionEvent.ACTION_DOWN:
                                downY = (int) event.getY();
                                downX = (int) event.getX();
                                prevTouchY = downY;
                                lastY = downY;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                moveY = (int) event.getY();

                                moveX = (int) event.getX();
                                String temp = lastY + "Action_up" + moveY + "<==========>" + (moveY - lastY);

                                // A move counts only if x changed by less than 20 px and y by more
                                // than 20 px since the last event. From (100,500) to (105,470), dx
                                // 5 and dy -30 collapse the header; lastY is updated on every
                                // move, so a drag of 10 px per event never triggers.
                                if (Math.abs(moveX - lastX) < 20) {
                                    if (Math.abs(moveY - lastY) > 20) {
                                        animateHeader(0, moveY, lastY);
                                    }
                                }

                                prevTouchY = mCurrentTranslationY;

                                lastY = moveY;
                                lastX = moveX;

                                break;

                            default:
                                break;

                        }
                        return false;
                    }
                });
            } else {
                // Without the header toolbar the padding is 46 dp plus the status-bar height.
                recyclerView.setPadding(0, DensityUtils.dip2px(context, 46F) + appConfig.staBarHeight, 0, 0);
            }
        }
        // The click opens the ad only after loadFloatingAdv has picked one.
        floatingAdvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != floatingAdv) {
                    ColumnNavigator.openAdvDetail(activity, floatingAdv);
                }
            }
        });
    }

    /**
     * 根据列表滑动通知定位栏和事件中心
     */
    private void initLocationScrollListener() {
        // Nothing is reported unless the list-function setting enables automatic location-column
        // checks.
        if (!appConfig.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
            return;
        }
        // Inside the news pager, scrolling also toggles the pager's home location bar; the flag
        // for that bar is read once, when the listener is added.
        if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
            final NewsViewPagerFragment viewPagerFragment = (NewsViewPagerFragment) getParentFragment();
            final boolean hasLocationBar = viewPagerFragment.atHomeLocation;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy means content moves up: the location bar hides and the hub is
                    // told to hide.
                    if (dy > 0) {
                        if (hasLocationBar) {
                            viewPagerFragment.setHomeLocationVisible(false);
                        }
                        Logger2.info("NewsColumnRvListFragment", "上滑：" + dy);
                        ActivityEventHub.getInstance().onHideScroll(dy);
                    } else {
                        if (hasLocationBar) {
                            viewPagerFragment.setHomeLocationVisible(true);
                        }
                        // When position 0 is fully visible the list is at its top, and onScrollTop
                        // is sent instead of onShowScroll.
                        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                            Logger2.info("NewsColumnRvListFragment", "滑动到顶部了");
                            ActivityEventHub.getInstance().onScrollTop();
                        } else {
                            ActivityEventHub.getInstance().onShowScroll(dy);
                        }
                        Logger2.info("NewsColumnRvListFragment", "下滑：" + dy);
                    }
                }
            });
        } else {
            // Outside the news pager the mapping is the other way round: positive dy calls
            // onShowScroll and any other dy calls onHideScroll.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        Logger2.info("NewsColumnRvListFragment", "上滑：" + dy);
                        ActivityEventHub.getInstance().onShowScroll(dy);
                    } else {
                        Logger2.info("NewsColumnRvListFragment", "下滑：" + dy);
                        ActivityEventHub.getInstance().onHideScroll(dy);
                    }
                }
            });
        }
    }

    /**
     * 显示或隐藏栏目权限提示
     */
    private void showRestrictView(boolean isShow) {
        // Logged-in users outside the allowed groups get the second hint; everyone else gets the
        // first.
        if (isShow) {
            restrictText.setText(getResources().getString(!userGroupAllowed && LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            // The click listener is set only when the prompt switches to visible, so repeated
            // calls do not replace it.
            if (restrictLayout.getVisibility() != View.VISIBLE) {
                restrictLayout.setVisibility(View.VISIBLE);
                restrictLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user outside the allowed groups gets no action from the
                        // click.
                        if (userGroupAllowed || !LoginState.isLogin) {
                            if (LoginState.isLogin) {
                                // If rows were already loaded, the prompt is simply hidden without
                                // loading again.
                                if (dataList != null && dataList.size() > 0) {
                                    showRestrictView(false);
                                    return;
                                }
                            }
                            // With a login and account info the prompt hides and loading starts;
                            // otherwise the one-key login flow opens with "isdetail" set.
                            if (LoginState.isLogin && getAccountInfo() != null) {
                                showRestrictView(false);
                                initPresenter();
                                loadFloatingAdv();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new OneKeyLoginHelper(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else if (restrictLayout.getVisibility() != View.GONE) {
            restrictLayout.setVisibility(View.GONE);
        }
    }

    public void setSubPage(boolean isSubPage) {
        this.isSubPage = isSubPage;
    }

    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }


    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 初始化列表
     */
    public void initPresenter() {
        // Each call builds a new presenter for this column with 0 as its last argument and starts
        // it; onUserVisible and the restriction prompt call this again when the list has no rows.
        presenter = new NewsListPresenter(context, this, column, 0);
        presenter.start();
        // Tapping the empty view hides it and asks the presenter for a fresh first page.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setVisibility(View.GONE);
                ((NewsListPresenter) presenter).refreshData(false);
            }
        });
    }

    /**
     * Sends back the cursor stored by the last setHasMoretData; the presenter answers through
     * getNextData.
     */
    private void loadNextData() {
        Logger2.debug(logTag, logTag + "-getNextData-thisLastdocID:" + lastDocId);
        ((NewsListPresenter) presenter).loadMoreData(true, lastDocId, listFlag, pageFlag, pageNum);
    }

    /**
     * 刷新页面
     */
    private void refreshAdapter() {
        // Used after a load-more. Unlike updateAdapter it keeps the selected position and adds no
        // listener.
        Logger2.debug(logTag, logTag + "-updateAdapterView-dataLists.size-" + dataList.size());
        if (null != adapter) {
            adapter.subColumns = subColumns;
            adapter.setData(dataList, "");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新adapter
     */
    private void updateAdapter() {
        // The adapter is created once for each view of the page and attached to its RecyclerView.
        // Later calls reset the selection to 0 and rebind the same dataList.
        if (null == adapter) {
            // Only a video column with TopCount 0 passes isVideoColumn and the RecyclerView to the
            // adapter.
            if (topCount == 0 && isVideoColumn) {

                adapter = new RvNewsAdapter(getContext(), dataList, 0, column, "", isVideoColumn, recyclerView, this, parentColumnName);

            } else {
                adapter = new RvNewsAdapter(getContext(), dataList, 0, column, "", this, parentColumnName);
            }
            // The column ID is given both to the adapter and to the RecyclerView before attaching.
            adapter.columnId = column.getColumnId();

            adapter.subColumns = subColumns;
            recyclerView.setCurrentColumnID(String.valueOf(column.getColumnId()));
            recyclerView.setAdapter(adapter);
        } else {
            // On an existing adapter the selection goes back to 0 before the rows are rebound.
            adapter.subColumns = subColumns;
            adapter.setSelectedPosition(0);
            adapter.setData(dataList, "");
            adapter.notifyDataSetChanged();

        }


        // On scroll-state change this listener slides the ad, records isAtTop and then either
        // releases the player on sub pages or picks the row to auto-play; onScrolled detects the
        // playing row being half hidden.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Ad sliding applies only when an ad was loaded or a NoOneFloatingAdvBean asked
                // for it.
                if (null != floatingAdv || isNoOneAdv) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!advVisible) {
                            advAnimating = true;
                            // java.util.Timer runs its task on its own thread, so the view work is
                            // posted back to the UI thread through floatingAdvView.post; the 100
                            // ms delay lets a quick new scroll cancel the return.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (advAnimating) {
                                        advAnimating = true;
                                        advVisible = true;
                                        // A FloatingAdvBean(false) is posted before the ad slides
                                        // back, and a FloatingAdvBean(true) when it slides out.
                                        EventBus.getDefault().post(new FloatingAdvBean(false));
                                        floatingAdvView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Animates translationX from the hidden offset back
                                                // to 0 over 500 ms.
                                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(floatingAdvView,
                                                        "translationX", new float[]{
                                                                floatAdvWidth / 2 + getResources().getDimension(R.dimen.float_adv_margin_right_size), 0});
                                                objectAnimator.addListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);

                                                    }
                                                });
                                                objectAnimator.setDuration(500);
                                                objectAnimator.start();
                                                objectAnimator.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext, android.R.interpolator.linear));
                                            }
                                        });
                                    }
                                }
                            }, 100);
                        }
                    } else {
                        // Scrolling started while the ad was in place, so it slides from 0 to half
                        // its width plus the margin.
                        if (advVisible) {
                            advAnimating = true;
                            NewsColumnRvListFragment.this.recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new FloatingAdvBean(true));
                                    floatingAdvView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(floatingAdvView,
                                                    "translationX", new float[]{
                                                            0, floatAdvWidth / 2 + getResources().getDimension(R.dimen.float_adv_margin_right_size)});
                                            objectAnimator.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);

                                                }
                                            });
                                            objectAnimator.setDuration(500);
                                            objectAnimator.start();
                                            objectAnimator.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext, android.R.interpolator.linear));
                                        }
                                    });
                                }
                            });

                        } else {
                            // Scrolling started again before the delayed return ran; clearing the
                            // flag makes that task skip.
                            if (advAnimating) {
                                advAnimating = false;
                            }
                        }
                        advVisible = false;
                    }
                }

                isAtTop = !recyclerView.canScrollVertically(-1);
                // Sub pages with a playing row only check whether that row has left the view.
                if (isSubPage && adapter.hasPlayingItem()) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter.getPlayingPosition() >= 0) {

                        // The playing position is compared with the first visible position minus
                        // one. With playing position 3 and first visible 5, 4 > 3 releases the
                        // player.
                        if (linearLayoutManager.findFirstVisibleItemPosition() - 1 > adapter.getPlayingPosition()) {
                            adapter.releasePlayer();
                        }
                        if (linearLayoutManager.findViewByPosition(adapter.getPlayingPosition()) != null) {
                            View view = linearLayoutManager.findViewByPosition(adapter.getPlayingPosition());
                            int mRecyclerPosition[] = ScreenUtils.getScreenLocation(NewsColumnRvListFragment.this.recyclerView);
                            int mViewPosition[] = ScreenUtils.getScreenLocation(view);// 相对屏幕的x轴和Y轴坐标。
                            // The y values from ScreenUtils.getScreenLocation for the list and the
                            // row are added. With 200 and 1750 on a 1920 px screen, 1950 ≥ 1920
                            // releases the player.
                            int bottomY = mRecyclerPosition[1] + mViewPosition[1];
                            if (bottomY >= StatusBarUtils2.getScreenHeight(context)) {
                                adapter.releasePlayer();

                            }
                        }
                    }
                } else if (!isSubPage && newState == RecyclerView.SCROLL_STATE_IDLE && isPlayEnabled && scrollDirection != 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // 1 is set by a downward scroll (dy < 0) and 2 by an upward one; each helper
                    // stores an adapter position in playingIndex.
                    switch (scrollDirection) {
                        case 1://下滑
                            findPlayIndexOnScrollDown(layoutManager);
                            break;
                        case 2://上滑
                            findPlayIndexOnScrollUp(layoutManager);
                            break;
                    }

                    Logger2.info("NewsColumnRvListFragment", "onScrollStateChanged:应播放的下标为： " + (playingIndex - 1));
                    if (playingIndex != -1) {
                        adapter.startPlay(playingIndex - 1);
                    }


                    if (scrollDirection != 0 && isPlayEnabled && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adapter.onScrollIdle(scrollDirection);

                    }
                    // Cleared so a later idle state does not pick a row again until another
                    // half-hide sets a direction.
                    scrollDirection = 0;


                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sub pages and lists with play disabled skip half-hide tracking.
                if (isSubPage || isSubPage) {
                    return;
                }
                if (!isPlayEnabled) {
                    return;
                }
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // playingIndex holds the adapter's data index, so plus one turns it into the row's
                // adapter position. Scrolling up checks the top edge; scrolling down checks the
                // bottom edge.
                if (dy > 0) {
                    if (isItemHalfHidden(playingIndex + 1, layoutManager, dy > 0 ? true : false, NewsColumnRvListFragment.this.recyclerView)) {
                        // Stopping here leaves the choice of the next row to the idle branch,
                        // which uses direction 2 to call findPlayIndexOnScrollUp.
                        scrollDirection = 2;
                        Logger2.verbose("NewsColumnRvListFragment", "上滑消失了一半了" + (playingIndex));
                        adapter.stopPlay();
                    }
                } else if (dy < 0) {
                    if (isItemHalfHidden(playingIndex + 1, layoutManager, dy > 0 ? true : false, NewsColumnRvListFragment.this.recyclerView)) {
                        scrollDirection = 1;
                        Logger2.verbose("NewsColumnRvListFragment", "下滑消失了一半了" + (playingIndex));

                        adapter.stopPlay();
                    }

                }

            }
        });
    }


    /**
     * 上滑
     */
    public void findPlayIndexOnScrollUp(LinearLayoutManager layoutManager) {
        // Works in adapter positions; the caller subtracts one before startPlay.
        int position = layoutManager.findFirstVisibleItemPosition();

        View child = layoutManager.findViewByPosition(position);
        int childHeight = (child.getHeight());
        // The first visible row wins if less than half of its height minus itemPadding is above
        // the top. With height 600 and padding 20 the limit is 290: top -250 keeps the row, top
        // -300 moves to the next.
        if (Math.abs(child.getTop()) < (childHeight - adapter.itemPadding) * 1.0f / 2) {
            Logger2.info("NewsColumnRvListFragment", "第一个可见,应播放的下标为:" + (position));
            playingIndex = position;
        } else {
            Logger2.info("NewsColumnRvListFragment", "第一个不可见，应播放的下标为:" + (position + 1));

            playingIndex = position + 1;
        }
        // The footer follows the last row, so the last visible position minus one equals
        // dataList.size() only when the footer is visible. With 10 rows, footer position 11 gives
        // 10, the last row's position, which then wins.
        if (layoutManager.findLastVisibleItemPosition() - 1 == dataList.size()) {
            Logger2.info("NewsColumnRvListFragment", "应该播最后一个");

            playingIndex = layoutManager.findLastVisibleItemPosition() - 1;
        } else {
            Logger2.info("NewsColumnRvListFragment", layoutManager.findLastVisibleItemPosition() + "=====" + dataList.size());

        }
    }

    /**
     * 下滑
     */
    public void findPlayIndexOnScrollDown(LinearLayoutManager layoutManager) {
        // Starts from the last visible row and steps back one if more than half of it is below the
        // list's bottom.
        int position = layoutManager.findLastVisibleItemPosition();

        if (isItemHalfHidden(position, layoutManager, false, NewsColumnRvListFragment.this.recyclerView)) {
            Logger2.verbose("NewsColumnRvListFragment", "底部的view " + "消失了一半了" + (playingIndex));

            playingIndex = position - 1;
        } else {
            playingIndex = position;
            Logger2.verbose("NewsColumnRvListFragment", "底部的view " + "可以播放，" + (playingIndex));

        }
        // First visible position 1 means the first data row is on screen. It wins if no more than
        // half of adapter.firstItemHeight is above the top: with height 500, top -200 picks it and
        // top -300 keeps the earlier choice.
        if (layoutManager.findFirstVisibleItemPosition() - 1 == 0) {
            Logger2.info("NewsColumnRvListFragment", "应该播第一个");
            if (Math.abs(layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop()) > Math.abs(adapter.firstItemHeight * 1.0f / 2)) {

                Logger2.info("NewsColumnRvListFragment", "===============没到一半" + layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop());

            } else {
                Logger2.info("NewsColumnRvListFragment", "===============到一半了啊" + layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop());
                playingIndex = layoutManager.findFirstVisibleItemPosition();
            }
        } else {
            Logger2.info("第一个", layoutManager.findFirstVisibleItemPosition() + "===");

        }
    }

    /***
     * 初始化浮动广告
     */
    private void loadFloatingAdv() {
        // Requests the ad only when ads are enabled and none is already showing.
        if (isFloatAdvEnabled && floatingAdvView.getVisibility() != View.VISIBLE) {
            ColumnAdvRequest columnAdvRequest = new ColumnAdvRequest();
            String columnID = "" + column.getColumnId();
            columnAdvRequest.getColumnAdv(columnID, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data, String ver) {
                    if (null != data) {
                        ColumenAdvBean columenAdv = ColumenAdvBean.objectFromData(data);
                        // Each type-11 ad that passes the check below overwrites floatingAdv and
                        // loads its image, so the last one in the list is kept.
                        if (columenAdv.getSuccess()) {
                            List<ColumenAdvBean.ListBean> advBeans = columenAdv.getList();
                            for (int i = 0; i < advBeans.size(); i++) {
                                ColumenAdvBean.ListBean advBean = advBeans.get(i);
                                if (advBean.getType() == 11) {
                                    // Ads with link type 4 are skipped while configresponse exists
                                    // and its userContribute is 0.
                                    if (appConfig.configresponse != null && advBean.getAdLinkType() == 4 && appConfig.configresponse.userContribute == 0) {

                                    } else {
                                        floatingAdv = advBean;
                                        String imgUrl = floatingAdv.getImgUrl();
                                        // loadImage puts the image into floatingAdvView; its
                                        // Integer result becomes floatAdvWidth, which the slide
                                        // distance uses.
                                        loadImage(imgUrl, floatingAdvView, new ResultCallback<Integer>() {
                                            @Override
                                            public void onSuccess(Integer result) {
                                                floatAdvWidth = result;
                                            }

                                            @Override
                                            public void onFail(Integer error) {

                                            }

                                            @Override
                                            public void onStart() {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg, String ver) {

                }
            });
        }
    }

    /**
     * 播放器，隐藏控制栏，对应竖屏
     */
    private void updateFullScreen(boolean isFullScreen) {
        //新闻页在拆分子页的时候播放器在SubDetailActivityK中
        if (activity instanceof SubDetailActivityK) {
            // onConfigurationChanged passes true when the new orientation is portrait, so true
            // means the small in-list player and false means full screen. In the two sub-detail
            // activities the host handles the player view and this method returns.
            if (adapter != null && adapter.getPlayerView() != null) {
                ((SubDetailActivityK) activity).hideTopView(isFullScreen, this, adapter.getPlayerView());
            }
            return;
        } else if (activity instanceof NewSubDetailActivityK) {
            if (adapter != null && adapter.getPlayerView() != null) {
                ((NewSubDetailActivityK) activity).hideTopView(isFullScreen, this, adapter.getPlayerView());
            }
            return;
        }
        //=============
        //竖屏显示TableHost
        if (getActivity() instanceof VideoListFragmentActivity) {
            ((VideoListFragmentActivity) getActivity()).setTabViewVisible(isFullScreen);
            ((VideoListFragmentActivity) getActivity()).changeFullFlag(!isFullScreen);
        }
        //竖屏显示播放器，隐藏控制栏，对应竖屏

        if (adapter != null && adapter.getPlayerView() != null) {
            // Before going full screen the player's parent is emptied so the base activity can
            // place the player view elsewhere.
            if (!isFullScreen) {
                ((ViewGroup) adapter.getPlayerView().getParent()).removeAllViews();
            }
            // The home news pager may be swiped only while the player is small.
            if (activity instanceof HomeActivity) {
                if (((HomeActivity) activity).getCurrentNewsViewPagerFragment() != null) {
                    ((HomeActivity) activity).getCurrentNewsViewPagerFragment().setSlideEnabled(isFullScreen);
                }
            } else if (activity instanceof HomeActivityNew) {
                if (((HomeActivityNew) activity).getCurrentNewsViewPagerFragment() != null) {
                    ((HomeActivityNew) activity).getCurrentNewsViewPagerFragment().setSlideEnabled(isFullScreen);
                }
            }

            // The base activity shows or ends full screen; when it hands a player view back, the
            // adapter adopts it.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showFullScreenVideo(isFullScreen,
                        adapter.getPlayerView(), new FullScreenCallback() {

                            public void onPlayerViewReturned(AliyunVodPlayerView view) {
                                if (view != null) {
                                    adapter.setPlayerView(view);

                                }
                            }
                        });
            }
            // Screen mode, control view, adapter flag and gestures are set to match; gestures are
            // on only in full screen.
            fl_newslist_fragment.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
            adapter.setFullScreen(!isFullScreen);
            adapter.getPlayerView().setScreenMode(isFullScreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            adapter.getPlayerView().getmControlView().setScreenModeStatus(isFullScreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            adapter.getPlayerView().updateViewState();
            adapter.getPlayerView().setOpenGesture(!isFullScreen);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void NoOneFloatingAdv(NoOneFloatingAdvBean noOneFloating) {
        // This is a sticky subscriber, so a previously posted state is applied when the fragment
        // registers. isVs hides the ad; ads are disabled only under the news pager.
        if (null != noOneFloating) {
            if (noOneFloating.isVs()) {
                if (null != getParentFragment() && getParentFragment() instanceof NewsViewPagerFragment) {
                    isFloatAdvEnabled = false;
                }
                isNoOneAdv = true;
                if (floatingAdvView != null) {
                    floatingAdvView.setVisibility(View.GONE);
                }
            } else {
                if (null != getParentFragment() && getParentFragment() instanceof NewsViewPagerFragment) {
                    isFloatAdvEnabled = true;
                }
                isNoOneAdv = false;
                // On the reverse state the ad view reappears only if an ad was already loaded.
                if (null != floatingAdv) {
                    if (floatingAdvView != null) {
                        floatingAdvView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    public void setPlayEnabled(boolean playEnabled) {
        isPlayEnabled = playEnabled;
    }

    /**
     * 用户是否可见的状态已经改变
     *
     * @param isVisible 用户是否可见
     */

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        // Stores the hint and re-evaluates playback at once.
        super.setUserVisibleHint(isVisible);
        Logger2.info("NewsColumnRvListFragment", "-setUserVisibleHint-" + isVisible);
        this.isUserVisible = isVisible;
        updatePlayState();
    }

    public void updatePlayState() {
        if (isDetached()) {
            return;
        }
        // Playback starts only when visible, resumed, with an adapter and rows, using playingIndex
        // or 0 when none is stored.
        if (isUserVisible && isResumed() && adapter != null && dataList.size() > 0) {
            isFirstPlay = false;
            adapter.startPlay(playingIndex != -1 ? playingIndex : 0);

            setPlayEnabled(true);
        } else if (!isUserVisible && adapter != null) {
            Logger2.verbose("NewsColumnRvListFragment", "用户切换列表页至不可见，应移除正在播放的视频");
            adapter.stopPlay();
            setPlayEnabled(false);
        }
        Logger2.info("NewsColumnRvListFragment", "play");
    }

    /**
     * True on the home screens when this page's tab is the current tab and, under the news pager,
     * its page is the current page. With tabIndex 2, currentIndex 2 and fragmentIndex 1, a pager
     * at position 1 gives true and at position 0 gives false. In VideoListFragmentActivity
     * adapter, resume state and hint are enough.
     */
    public boolean isPageActive() {
        if (null != adapter && isResumed() && getUserVisibleHint() && (getActivity() instanceof HomeActivity || getActivity() instanceof HomeActivityNew)) {
            int currentTabIndex = 0;
            if (getActivity() instanceof HomeActivity) {
                currentTabIndex = ((HomeActivity) getActivity()).currentIndex;
            } else if (getActivity() instanceof HomeActivityNew) {
                currentTabIndex = ((HomeActivityNew) getActivity()).currentIndex;

            }

            Fragment parentFragment = getParentFragment();

            if (getActivity() instanceof HomeActivity || getActivity() instanceof HomeActivityNew) {
                if (tabIndex == currentTabIndex
                        && (parentFragment == null || !(parentFragment instanceof NewsViewPagerFragment) || fragmentIndex == ((NewsViewPagerFragment) parentFragment).getCurrentPosition())) {
                    return true;
                }
            }
        } else if (null != adapter && isResumed() && getUserVisibleHint() && activity instanceof VideoListFragmentActivity) {
            return true;
        }
        return false;
    }


    /**
     * @math: item是否有消失一半。
     */
    public boolean isItemHalfHidden(int position, LinearLayoutManager layoutManager, boolean isTop, RecyclerView recyclerView) {
        // Returns false when the row at the position has no view. Upward: list top 300, row top 0,
        // height 500, padding 20 gives 300 > 240, so true. Downward: list bottom 1800, row bottom
        // 2100 gives 300 > 260, so true; padding is subtracted at the top and added at the bottom.
        int thisRvTop = 0;
        //RecyclerView离顶部的距离
        int thisRvBottom = 0;
        //RecyclerView底部的位置
        int topY = 0;
        //item离顶部的距离
        int height = 0;
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            thisRvTop = ScreenUtils.getScreenLocation(recyclerView)[1];
            thisRvBottom = thisRvTop + recyclerView.getHeight();

            int[] views = ScreenUtils.getScreenLocation(view);
            topY = views[1];
            height = view.getHeight();
            int bottomY = topY + height;
            if (isTop) {
                //上滑
                if (thisRvTop > topY && (thisRvTop - topY) > (height - adapter.itemPadding) * 1.0f / 2) {
                    //item顶部被RecyclerView顶部遮盖的部分超过了view的一半
                    return true;
                }
            } else {
                //下滑

                if (bottomY > thisRvBottom && (bottomY - thisRvBottom) > (height + adapter.itemPadding) * 1.0f / 2) {
                    //view的底部超出rv的底部的部分超过view一半
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Under the news pager this reports whether the pager's current page is a video-column list;
     * any other page type gives false, and outside the pager the answer is true.
     */
    public boolean isParentListVisible() {

        if (getParentFragment() instanceof NewsViewPagerFragment)
            if (((NewsViewPagerFragment) getParentFragment()).getCurrentFragment() instanceof NewsColumnRvListFragment) {
                return ((NewsColumnRvListFragment) ((NewsViewPagerFragment) getParentFragment()).getCurrentFragment()).isVideoColumn;
            } else {
                return false;
            }
        else {
            return true;
        }

    }

    /**
     * Only events whose columnName matches the fixed text are handled, and only by a video column
     * in the current home tab whose pager page shows a video column.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayerSwitch(EventMessages.PlayerSwitchEvent playerSwitchEvent) {
        if (playerSwitchEvent.columnName.equals("广播电视") && (getActivity() instanceof HomeActivity || getActivity() instanceof HomeActivityNew)) {
            int currentTabIndex = 0;
            if (getActivity() instanceof HomeActivity) {
                currentTabIndex = ((HomeActivity) getActivity()).currentIndex;
            } else if (getActivity() instanceof HomeActivityNew) {
                currentTabIndex = ((HomeActivityNew) getActivity()).currentIndex;
            }
            if (tabIndex == currentTabIndex && adapter != null && isVideoColumn && isParentListVisible()) {
                if (playerSwitchEvent.pause) {
                    adapter.pausePlayer();
                } else
                    adapter.resumePlayer();
            }
        }

    }

    /**
     * An event with code 100 releases the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerOnPageSelect(EventMessages eventMessages) {
        if (null != eventMessages && 100 == eventMessages.code && null != adapter) {
            adapter.releasePlayer();
        }
    }

    /**
     * The delivered event's code and content: 630
     * toggles autoplay and 640 asks for autoplay to resume at the next onResume.
     */
    @Subscribe(sticky = true)
    public void changeIsAutoPlay(EventMessages eventMessages) {

        // For code 630 autoplay is on only when the content equals the fixed text; any other
        // content turns it off.
        if (eventMessages.code == 630) {
            if (adapter != null && isVideoColumn) {
                adapter.setAutoPlay(eventMessages.content.equals("开启自动播放"));
            }
        }
        if (eventMessages.code == 640) {
            isUserVisibleAutoPlay = true;
        }
    }

    /**
     * Set by code 640 and cleared by onResume once it has resumed a player that was not playing.
     */
    public boolean isUserVisibleAutoPlay = false;

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("NewsColumnRvListFragment", "-onResume-=====" + getUserVisibleHint());
        // isPageActive guarantees the adapter exists before startPlay and resumePlayer use it.
        if (isPageActive())
            adapter.startPlay(playingIndex == -1 ? 0 : playingIndex);
        if (isPageActive() && isUserVisibleAutoPlay && !adapter.isPlaying()) {
            adapter.resumePlayer();
            isUserVisibleAutoPlay = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug("NewsColumnRvListFragment", "-onPause-");
        // Stops or pauses playback whenever the fragment loses the foreground.
        refreshAdapterPlay();
    }

    /**
     * A small-screen player is stopped. A full-screen one is only paused and isRotating is set so
     * the next landscape change is ignored. pausePlayer then runs in every case.
     */
    public void refreshAdapterPlay() {
        if (adapter != null) {
            if (adapter.isPlaying()) {
                AliyunVodPlayerView ccPlay = adapter.getPlayerView();
                boolean isFullScreen = ccPlay.getScreenMode() == AliyunScreenMode.Full;
                if (!isFullScreen) {
                    adapter.stopPlay();
                } else {
                    AliyunVodPlayerView aliPlay = adapter.getPlayerView();
                    if (fullScreenPlayer != null) {
                        fullScreenPlayer.pause();
                        isRotating = true;
                    }
                    if (aliPlay != null) {
                        aliPlay.pause();
                        isRotating = true;
                    }
                }
            }


            adapter.pausePlayer();
        }
    }

    public boolean isListReady() {
        if (isListReady) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The adapter calls this with a data index when it starts playing a row.
     */
    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }


    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * EventBus rejects registering the same subscriber twice, so registration is guarded;
     * onDestroy unregisters it.
     */
    @Override
    protected void onFirstUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger2.debug(logTag, logTag + "-onFirstUserVisible-");

        Logger2.info("NewsColumnRvListFragment", "onFirstUserVisible");


    }

    @Override
    protected void onUserVisible() {
        Logger2.debug(logTag, logTag + "-onUserVisible-" + column.getColumnName());

        Logger2.info("NewsColumnRvListFragment", "onUserVisible");
        // Resumes the adapter's player each time the page becomes visible again.
        if (adapter != null) {
            Logger2.info("NewsColumnRvListFragment", "onUserVisible");
            if (adapter != null) {
                adapter.resumePlayer();
            }
        }
        if (isHomeScroll && null != toolbar && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            // Keeps this list in step with the shared header state: collapsed while this list is
            // at its top and not shifted scrolls it by 46 dp, expanded while shifted scrolls back.
            if (isAtTop && ReaderApplication.getInstace().isZoom && !isZoomedOut) {
                recyclerView.scrollBy(0, DensityUtils.dip2px(context, 46F));
                isZoomedOut = true;
            } else if (isAtTop && !ReaderApplication.getInstace().isZoom && isZoomedOut) {
                recyclerView.scrollBy(0, -DensityUtils.dip2px(context, 46F));
                Logger2.debug(logTag, isAtTop + "-onUserInvisible之行到此-" + ReaderApplication.getInstace().isZoom);
                isZoomedOut = false;
            }
        }

        // Restricted columns recheck access on each visibility; allowed users still need to be
        // logged in, and rows are loaded only if none exist yet.
        if (column != null && column.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {
                if (LoginState.isLogin) {
                    showRestrictView(false);
                    if (dataList == null || dataList.size() <= 0) {
                        if (isFragmentVisible(getParentFragment())) {
                            initPresenter();
                            loadFloatingAdv();
                        }
                    }
                } else {
                    showRestrictView(true);
                }
            } else {
                showRestrictView(true);
            }
        } else {
            // Open columns load once, after which isDataLoaded stops further starts.
            if (!isDataLoaded) {
                if (isFragmentVisible(getParentFragment())) {
                    initPresenter();
                    loadFloatingAdv();
                }
            }
        }
    }

    @Override
    protected void onUserInvisible() {
        // Pauses rather than stops, so onUserVisible can resume the same video.
        Logger2.debug(logTag, logTag + "-onUserInvisible-");
        if (adapter != null) {
            adapter.pausePlayer();
        }
        // Unlike onUserVisible this shift does not require isHomeScroll.
        if (null != toolbar && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            if (isAtTop && ReaderApplication.getInstace().isZoom && !isZoomedOut) {
                recyclerView.scrollBy(0, DensityUtils.dip2px(context, 46F));
                isZoomedOut = true;
            }
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug("NewsColumnRvListFragment", "-onHiddenChanged-" + hidden);
        // Showing again goes through setUserVisibleHint(true), which re-runs updatePlayState;
        // hiding only stops the adapter's playback.
        if (!hidden) {
            //重新显示到最前端中
            setUserVisibleHint(true);

        } else {
            //不在最前端界面显示
            if (adapter != null) {
                adapter.stopPlay();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // With isRotating set, a landscape change is swallowed and the flag cleared; a portrait
        // change clears the flag and is handled. Otherwise updateFullScreen runs with true for
        // portrait.
        boolean isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isRotating) {
            if (isFullScreen) {
                isRotating = false;
                return;
            }
            isRotating = false;
        }
        super.onConfigurationChanged(newConfig);
        updateFullScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.verbose("NewsColumnRvListFragment", "onDestroy");
        if (null != adapter) {
            // Stops first and then releases the adapter's player.
            adapter.stopPlay();
            adapter.releasePlayer();
        }
        EventBus.getDefault().unregister(this);//反註冊EventBus
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**********************************
     * NewsListView视图需要实现的方法
     **********************************/

    @Override
    public void hideLoading() {
        // Hides the loading indicator without checking the flag used by showLoading.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // The loading indicator shows only while the flag isLoading is set.
        if (isLoading) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        Logger2.info("NewsColumnRvListFragment", "showLoading");
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void setHasMoretData(boolean hasMore, int thisLastdocID, int thisListFlag, int thisPageFlag, int thisPageNum) {
        Logger2.debug(logTag, logTag + "-setHasMoretData-" + hasMore + "," + thisLastdocID);
        // Stores the cursor that the next loadNextData sends back to the presenter.
        this.hasMore = hasMore;
        lastDocId = thisLastdocID;
        listFlag = thisListFlag;
        pageFlag = thisPageFlag;
        pageNum = thisPageNum;
    }

    @Override
    public void setSubColumn(NewColumn newColumn, ArrayList<NewColumn> newColumns) {
        // Replaces the previous list. Only sub columns with isHide 0 whose columnStyle ends with
        // one of the fixed style suffixes are kept.
        subColumns.clear();
        for (NewColumn column : newColumns) {
            if (column.isHide == 0) {
                if (!(column.columnStyle.endsWith("新闻") || column.columnStyle.endsWith("新闻icon") || column.columnStyle.endsWith("外链")
                        || column.columnStyle.endsWith("报料") || column.columnStyle.endsWith("关联订阅") || column.columnStyle.endsWith("话题+")
                        || column.columnStyle.endsWith("问答+") || column.columnStyle.endsWith("视频") || column.columnStyle.endsWith("电视") || column.columnStyle.endsWith("广播")
                        || column.columnStyle.endsWith("跳转App") || column.columnStyle.endsWith("问政") || column.columnStyle.endsWith("读报")
                        || column.columnStyle.endsWith("订阅分类") || column.columnStyle.endsWith("关联订阅") || column.columnStyle.endsWith("话题详情") || column.columnStyle.endsWith("音频"))) {
                    continue;
                }
                subColumns.add(column);
            }
        }
    }

    @Override
    public void showCloseApp() {
        // Delegates to the base activity only when the host is one.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showCloseAppDialog();
        }
    }

    @Override
    public void showTenantExpireDialog(String iconSubMessage) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTenantExpireDialog(iconSubMessage);
        }
    }


    @Override
    public void getCurrentColumn(NewColumn newColumn) {

    }

    @Override
    public void getNewData(int totalNum, ArrayList<HashMap<String, String>> dataLists, boolean isNetData, boolean isUpdate, boolean loadMoreSign) {
        // Results arriving after the fragment left its activity are dropped.
        if (context == null || isDetached() || !isAdded() || isRemoving()) {
            return;
        }
        isDataLoaded = true;
        if (dataLists.size() > 0) {
            isRefreshing = false;
            // Both branches clear dataList and rebind through updateAdapter, so an empty page
            // still builds and attaches the adapter and shows the empty text.
            dataList.clear();
            dataList.addAll(dataLists);
            updateAdapter();
            if (null != emptyLayout) {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {

            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.sub_detail_no_data);
            Logger2.verbose("========", "dataLists的长度：" + dataLists.size());
            dataList.clear();
            dataList.addAll(dataLists);
            updateAdapter();

        }

        // Stores the load time under a key ending with the column ID, for column 25
        // "key_news_column_update_time_25".
        mCache.put("key_news_column_update_time_" + column.columnId, "" + System.currentTimeMillis());
        if (null != recyclerView) {
            Logger2.verbose("zzz", "key_news_column_update_time_");
            // Ends the pull-to-refresh animation.
            recyclerView.refreshComplete();
        }
        Logger2.info("NewsColumnRvListFragment", "getNewData====");

    }

    @Override
    public void getNextData(int totalNum, ArrayList<HashMap<String, String>> dataLists) {
        final Date now = new Date(System.currentTimeMillis());
        if (null != recyclerView) {
            // Ends the footer's loading state before the rows are added.
            recyclerView.loadMoreComplete();
        }
        if (dataLists.size() > 0) {
            Logger2.debug(logTag, logTag + "-getNextData-" + dataLists.size());
            dataList.addAll(dataLists);

            //这里更新
            refreshAdapter();

        } else {
            Logger2.verbose("getNextData", "没有更多数据");
        }
        if (null != recyclerView && !isDetached() && isAdded() && !isRemoving()) {
            // An empty page switches the footer to no-more, so further load-more requests stop.
            recyclerView.setNoMore(dataLists.size() <= 0);
        }
        Logger2.info("NewsColumnRvListFragment", "getNextData====");

    }

    @Override
    public void startLoadNetData(boolean isLoadNetData, boolean isHasMore) {
        isRefreshing = isLoadNetData;

        if (isLoadNetData) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                }
            }
        }
        // Stores whether the presenter reports more pages.
        hasMore = isHasMore;
        Logger2.info("NewsColumnRvListFragment", "startLoadNetData====");
    }


    /*******************
     * XRecyclerView
     *****************/

    @Override
    public void onRefresh() {
        isRefreshing = true;

        // Offline, only a toast is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Logger2.debug(logTag, logTag + "-onMyRefresh-");
            ((NewsListPresenter) presenter).refreshData(false);
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
        }
        Logger2.info("NewsColumnRvListFragment", "onRefresh====");

    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        isRefreshing = false;
        // loadingMore is inherited; offline, setLoadingFooter(false) resets the footer instead of
        // loading.
        loadingMore = true;
        if (NetworkUtils.isNetworkAvailable(context)) {
            Logger2.debug(logTag, logTag + "-onLoadMore-");
            loadNextData();
        } else {

            ToastUtils.show(getResources().getString(R.string.network_error));

            setLoadingFooter(false);
        }
        Logger2.info("NewsColumnRvListFragment", "onLoadMore====");
    }

    /**
     * Registered in initViews for close-system-dialogs broadcasts; only the home-key reason is
     * acted on.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra(SYSTEM_REASON);

                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    Logger2.info("onReceive", "按下了home键");
                    isHomePressed = true;
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoEvent(EventMessages eventMessages) {
        // Code 6190 carries the play progress as text; an empty text is read as 0.
        if (eventMessages.code == 6190) {
            adapter.setPlayProgress(Long.valueOf(StringUtils.isEmpty(eventMessages.content) ? "0" : eventMessages.content));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.OlderVersionEvent messageEvent) {

        boolean olderVersion = appConfig.olderVersion;
        // Dropping the adapter makes the refreshed getNewData build a new one.
        adapter = null;
        onRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.ColumnSwitchEvent columnSwitchEvent) {

        // Video columns react only when the tab really changed: in the target tab the current
        // pager page resumes and other pages stop; lists in other tabs stop.
        if (columnSwitchEvent.fromIndex != columnSwitchEvent.toIndex) {
            if (adapter != null && isVideoColumn) {
                if (adapter != null) {
                    if (tabIndex == columnSwitchEvent.toIndex) {
                        if (getParentFragment() instanceof NewsViewPagerFragment) {
                            if (fragmentIndex == ((NewsViewPagerFragment) getParentFragment()).getCurrentPosition()) {
                                adapter.resumePlayer();
                            } else {
                                adapter.stopPlay();
                            }
                        }
                    } else {
                        adapter.stopPlay();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VideoRePlayMessageEvent(EventMessages.VideoRePlayEvent videoRePlayEvent) {
        // A replay request runs the same stop-or-pause logic as onPause.
        if (videoRePlayEvent != null && adapter != null && videoRePlayEvent.replay) {
            refreshAdapterPlay();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(EventMessages.ListLocationEvent listLocationEvent) {
        // Receives the same ListLocationEvent type as ListLocationViewToTop; it removes the sticky
        // copy and otherwise only logs.
        EventBus.getDefault().removeStickyEvent(listLocationEvent);
        Logger2.debug(logTag, logTag + "-ListViewToTop-currentColumn-0-" + column.getColumnId() + "-isVisible()-" + isVisible());

        Logger2.debug(logTag, logTag + "-ListViewToTop-currentColumn-1-" + column.getColumnId() + "-isHidden()-" + isHidden());

        Logger2.debug(logTag, logTag + "-ListViewToTop-currentColumn-2-" + column.getColumnId() + "," + listLocationEvent.columnId);
        if (isVisible() && recyclerView != null) {
            if (listLocationEvent.columnId.equalsIgnoreCase("" + column.columnId)) {
                Logger2.debug(logTag, logTag + "-ListViewToTop-" + listLocationEvent.location);
            }
        }
    }

    /**
     * Moving the finger up (moveY below lastY) collapses: the toolbar slides up 46 dp if not
     * already collapsed, then bottomView shows and, from Marshmallow on, a light status bar is
     * set. Moving down expands only if collapsed.
     */
    public void animateHeader(int toolbarMode, int moveY, int lastY) {
        if (toolbar == null) {
            return;
        }
        if (toolbarTransAnimator != null) {

            if (toolbarTransAnimator.isRunning()) {
                toolbarTransAnimator.cancel();
            }
        }

        if (tabAnimator != null) {
            if (tabAnimator.isRunning()) {
                tabAnimator.cancel();
            }
        }

        if (toolbarAnimator != null) {
            if (toolbarAnimator.isRunning()) {
                toolbarAnimator.cancel();
            }
        }
        // The toolbar animation is chosen from the shared isZoom flag before the tab strip updates
        // that flag.
        if (moveY - lastY < 0) {// 上滑
            if (ReaderApplication.getInstace().isZoom == false) {
                toolbarTransAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", new float[]{toolbar.getTranslationY(), -DensityUtils.dip2px(context, 46F)});
                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                toolbarTransAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomView.setVisibility(View.VISIBLE);
                        if (DeviceUtils.isMarshmallowOrAbove()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                        }
                    }
                });

            }
        } else {// 下滑
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            if (ReaderApplication.getInstace().isZoom == true) {
                toolbarTransAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", new float[]{toolbar.getTranslationY(), 0});
                toolbarTransAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomView.setVisibility(View.GONE);
                        if (DeviceUtils.isJellyBeanOrAbove()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                        }
                    }
                });

            }
        }

        if (toolbarTransAnimator != null) {
            toolbarTransAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
            toolbarTransAnimator.start();
            toolbarTransAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
        }

        // The tab strip always animates toward the matching end and records the new state in
        // ReaderApplication.isZoom, which the other lists read.
        if (moveY - lastY < 0) {// 上滑
            ReaderApplication.getInstace().isZoom = true;
            tabAnimator = ObjectAnimator.ofFloat(tabLayout, "translationY", new float[]{tabLayout.getTranslationY(), -DensityUtils.dip2px(context, 46F)});
        } else {// 下滑
            tabAnimator = ObjectAnimator.ofFloat(tabLayout, "translationY", new float[]{tabLayout.getTranslationY(), 0});
            ReaderApplication.getInstace().isZoom = false;
        }

        if (tabAnimator != null) {
            tabAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
            tabAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
            tabAnimator.start();
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListLocationViewToTop(EventMessages.ListLocationEvent listLocationEvent) {
        EventBus.getDefault().removeStickyEvent(listLocationEvent);
        // Only lists with a child column react; the list whose child column ID matches scrolls to
        // its first position.
        if (null != listLocationEvent && null != listLocationEvent.childColumnId && null != childColumn) {
            if (isVisible() && recyclerView != null) {
                if (listLocationEvent.childColumnId.equals("" + childColumn.columnId)) {
                    recyclerView.scrollToPosition(0);
                }
            }
            EventBus.getDefault().removeStickyEvent(listLocationEvent);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//在ui线程执行
    public void refreshColumn(EventMessages.RefreshColumnEvent refreshColumnEvent) {
        EventBus.getDefault().removeStickyEvent(refreshColumnEvent);
        // Handled only for events from the bottom tab while a cached tab tree exists.
        if (null != refreshColumnEvent && null != mCache.getAsObject("localTabBean")) {
            if (refreshColumnEvent.from.equals("bottom_tab")) {
                ColumnClassifyResponse columnClassify = (ColumnClassifyResponse) mCache.getAsObject("localTabBean");
                for (int i = 0; i < columnClassify.getColumns().size(); i++) {
                    for (int k = 0; k < columnClassify.getColumns().get(i).getColumns().size(); k++) {
                        // Scans every column group for the event's column ID with one of three
                        // fixed styles and copies its fields into childColumn, creating it if
                        // needed.
                        if (("" + columnClassify.getColumns().get(i).getColumns().get(k).getColumnID()).equals(refreshColumnEvent.columnId) &&
                                ("新闻".equalsIgnoreCase(columnClassify.getColumns().get(i).getColumns().get(k).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnClassify.getColumns().get(i).getColumns().get(k).getColumnStyle())
                                        || "生活".equalsIgnoreCase(columnClassify.getColumns().get(i).getColumns().get(k).getColumnStyle()))) {
                            if (null == childColumn) {
                                childColumn = new Column();
                            }
                            childColumn.columnStyle = columnClassify.getColumns().get(i).getColumns().get(k).getColumnStyle();
                            childColumn.columnId = columnClassify.getColumns().get(i).getColumns().get(k).getColumnID();
                            childColumn.setColumnName(columnClassify.getColumns().get(i).getColumns().get(k).getColumnName());
                            childColumn.setColumnImgUrl(columnClassify.getColumns().get(i).getColumns().get(k).getImgUrl());
                            childColumn.setFullNodeName(columnClassify.getColumns().get(i).getColumns().get(k).getFullColumn());
                            childColumn.hasSubColumn = columnClassify.getColumns().get(i).getColumns().get(k).getHasSubColumn();
                            childColumn.topCount = columnClassify.getColumns().get(i).getColumns().get(k).getTopCount();
                            childColumn.setDescription(columnClassify.getColumns().get(i).getColumns().get(k).getDescription());
                        }
                    }
                }
                // Clears the sub columns, the adapter's copy and the rows, then shows the empty
                // footer before reloading.
                if (null != subColumns) {
                    subColumns.clear();
                }
                if (null != adapter && (null != adapter.subColumns)) {
                    adapter.subColumns.clear();
                }
                if (null != dataList) {
                    dataList.clear();
                }
                updateFooter(0, getResources().getString(R.string.sub_detail_no_data), 100);

                // The reload goes through getNewData, which builds a new adapter because this one
                // is dropped; the zero cursor asks for the first page.
                adapter = null;
                if (null != recyclerView) {
                    ((NewsListPresenter) presenter).loadMoreData(true, 0, 0, 0, 0);
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(refreshColumnEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//在ui线程执行
    public void refreshList(EventMessages.RefreshListEvent eventMessages) {
        // Rows with both "recID" and "recSubs" hold a JSON list of recommended subscriptions. The
        // entry matching the event's column ID becomes subscribed unless the status is "0", and
        // the list is written back as JSON; with status "1" it is marked subscribed.
        if (null != eventMessages && eventMessages.needRefresh && null != dataList) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).containsKey("recID") && dataList.get(i).containsKey("recSubs")) {
                    List<RecSubColumn.RecSubsBean> recSubs = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(dataList.get(i).get("recSubs").toString());
                    List<RecSubColumn.RecSubsBean> AllrecSubs = recSubs;
                    for (int j = 0; j < recSubs.size(); j++) {
                        if (null != eventMessages.columnId && eventMessages.columnId.equals("" + recSubs.get(j).getColumnID())) {
                            recSubs.get(j).setIsSubscribed(!eventMessages.subscribeStatus.equals("0"));
                        }
                    }
                    dataList.get(i).put("recSubs", new Gson().toJson(AllrecSubs));

                }
            }
        }

    }

    /** Stops the video that plays in the list (the TV page hosting this list changes channel). */
    public void releaseVideo() {
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }
}
