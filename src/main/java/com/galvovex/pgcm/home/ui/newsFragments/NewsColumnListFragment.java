/*
 * Shows one news column as a pull-to-refresh list page, usually a page inside
 * NewsViewPagerFragment, fed by a NewsListPresenter that calls back into the NewsListView methods
 * here. readArguments and initViews set up the column, views and listeners. loadColumnData and
 * loadData then make the presenter and start the request. Results land in the shared articles
 * list, which refreshAdapter hands to a SubAdapter (list styles 1 and 2) or a NewsAdapter. Scroll
 * listeners collapse the host toolbar, fade the top banner, slide a floating advert and release
 * inline video, and EventBus events refresh, retarget or scroll the list.
 */
package com.galvovex.pgcm.home.ui.newsFragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.adv.bean.FloatingAdvBean;
import com.galvovex.pgcm.adv.bean.NoOneFloatingAdvBean;
import com.galvovex.pgcm.api.adv.ColumnAdvRequest;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.LocalLocationNewsListActivity;
import com.galvovex.pgcm.home.ui.LocationActivityK;
import com.galvovex.pgcm.home.ui.LocationActivityK;
import com.galvovex.pgcm.home.ui.adapter.NewsAdapter;
import com.galvovex.pgcm.home.ui.download.ArticleDownloadTask;
import com.galvovex.pgcm.jump.ColumnJumpHelper;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.newslist.callback.ScrollCallback;
import com.galvovex.pgcm.core.event.ActivityEventHub;
import com.galvovex.pgcm.location.presenter.LocationPresenter;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.provider.RecommendDao;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.scheduler.DelayUtils;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.galvovex.pgcm.widget.LocationBar;
import com.galvovex.pgcm.widget.ScrollFloatinigButton;
import com.galvovex.pgcm.widget.SearchBar;
import com.galvovex.pgcm.widget.FullScreenHelper.FullScreenCallback;
import com.galvovex.pgcm.widget.monitor.ReturnHomeMonitor;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides NewsListView it implements the base class's refresh and bottom-loading callback and
 * HomeListener. Almost all state lives in the fields below and is shared by lifecycle methods,
 * listeners and EventBus handlers on the main thread; prefetchArticles and onMyGetBootom also
 * start worker threads.
 */
public class NewsColumnListFragment extends BaseFragment3 implements NewsListView, BaseFragment3.BaseFragmentCallback, HomeListener {
    /**
     * Set by startLoadNetData; showError only reacts while a network load was requested.
     */
    private boolean loadingRequested;
    /**
     * Latest x of a move in the home-scroll touch listener, compared with lastTouchX to tell
     * vertical drags from sideways ones.
     */
    int touchX;
    /**
     * Taken from the column arguments and passed to the presenter; any value above 0 also marks
     * the presenter as having a header bar.
     */
    private int labelId;
    private String columnName;
    private int columnId;
    /** The presenter has a next page (setHasMoretData). */
    private boolean hasMoreData;
    /** The loading view may show (showLoading). */
    private boolean loadingAllowed = true;
    /**
     * Found only for columns with style "关注". Besides showing the tag bar, its presence lets the
     * first pull-up in loadNextPage seed the paging count, and lets refreshClassTagList act.
     */
    private LinearLayout tagLayout;
    /**
     * Created once in initViews; runs the delayed first load, the search bar auto-hide and the
     * return-home monitor reset.
     */
    private ActivityHandler handler;
    /**
     * Set through setScrollCallback; scroll events reach it only while a SubAdapter exists.
     */
    private ScrollCallback scrollCallback;
    /**
     * Offset from the previous onScroll call, compared with the new one to tell scrolling up from
     * scrolling down in the banner fade.
     */
    private int lastScrollOffset;
    private SearchBar searchBar;
    /**
     * Copied from onScroll while a top banner is shown; the banner touch listener stretches the
     * banner image only while it is 0.
     */
    private int firstVisibleItem;
    private LocationBar locationBar;
    /**
     * Opacity for the home activity's top image, worked out in onScroll; values under 0.1 are not
     * applied.
     */
    private float bannerAlpha;
    /**
     * True only while a finger drags the list (SCROLL_STATE_TOUCH_SCROLL), false when idle or
     * flinging; gates showing and hiding of the search bar.
     */
    private boolean isListScrolling;
    /**
     * Chosen by loadFloatingAdv from the items of type 11; stays null until one arrives, and taps
     * on the floating button do nothing meanwhile.
     */
    ColumenAdvBean.ListBean floatingAdvBean;
    /**
     * Cancelled together with the toolbar and header animators before a new toolbar animation
     * starts.
     */
    ValueAnimator zoomAnimator;
    private String userToken;
    /**
     * Local record store that loadCachedPage pages through for recommend columns; made lazily by
     * initCache.
     */
    private RecommendDao newsCache;
    /**
     * Number of stored records not yet shown, taken from newsCache.count2(); loadCachedPage counts
     * it down towards 0.
     */
    private int cacheIndex;
    private String userId;
    /**
     * When it equals "bottom_tab", loadColumnData asks LocationPresenter for the location instead
     * of scheduling the load directly.
     */
    private String clickFrom;
    /**
     * Set when getSunColumnsX matches a sub column by saved id or city name; nothing here clears
     * it, so later responses skip the fallback scan.
     */
    boolean hasMatchedColumn;
    ListViewOfNews newsListView;
    AVLoadingIndicatorView loadingView;
    LinearLayout emptyLayout;
    TextView emptyText;
    ImageView errorImage;
    View parentLayout;
    /**
     * Argument forwarded to both adapters.
     */
    public boolean audioList;
    public boolean isAskPolitical;
    /**
     * Made by loadData, always as a NewsListPresenter; refresh, paging and retry code casts it and
     * expects loadData to have run first.
     */
    private BasePresenter presenter;
    /**
     * Made once on the first "bottom_tab" load and reused.
     */
    private LocationPresenter localPresenter;
    @BindView(2131297798)
    LinearLayout layout_column_restrict_error;
    String parentColumnId;
    String localParentColumnId;
    /**
     * Container of the floating advert image; its side and click come from floatingAdvBean.
     */
    ScrollFloatinigButton floatingButton;
    ImageView floatingMsgImage;
    FrameLayout listContainer;
    RelativeLayout videoContainer;
    /**
     * Player view moved into videoContainer while a NewsAdapter video is full screen; other paths
     * pause or restart it, and onDestroy destroys it.
     */
    private AliyunVodPlayerView fullScreenPlayer;
    @BindView(2131298700)
    TextView restrict_error_tv;
    /**
     * hasNext, hasPrevious and isRefresh hold the flags from the last getNewData call and are
     * passed to SubAdapter.setLoadState.
     */
    public boolean hasNext;
    public boolean hasPrevious;
    int downY;
    public boolean isRefresh;
    int downX;
    int moveY;
    /**
     * Copied from the column; 1 makes the location bar open LocationActivityK with this column's
     * id, any other value with localParentColumnId.
     */
    private int showCityPlace;
    /**
     * True when the advert's displayLocation is 1; the slide out and back on scroll runs only for
     * an advert on the left.
     */
    private boolean isFloatAtRight = false;
    /**
     * Width reported when the advert image loads; half of it plus the right margin is how far the
     * advert slides out.
     */
    int floatAdvWidth = 0;
    /**
     * Whether the left floating advert is slid in; any non-idle scroll sets it false and the idle
     * timer sets it true again.
     */
    boolean floatAdvShown = true;
    boolean floatAdvAnimating = false;
    /**
     * First visible index from the previous onScroll, so a change of index can collapse or expand
     * the toolbar.
     */
    int lastFirstVisible = 0;
    /**
     * True when the list rests at its very top, that is when the first row's top equals the top
     * padding (40dp plus the home toolbar top height plus the status bar).
     */
    boolean atTop = true;
    /**
     * Lets onUserVisible scroll an expanded list back to 0 only once; onUserInvisible clears it.
     */
    boolean scrolledToTop = false;
    /**
     * Allows one automatic next-page load after a first page with 10 or more pinned items;
     * onMyRefresh sets it again.
     */
    boolean needTopLoad = true;
    /**
     * Used when listStyle is neither 1 nor 2. Set to null when the view is rebuilt or the sub
     * column changes, so refreshAdapter makes a new one.
     */
    public NewsAdapter newsAdapter = null;
    /**
     * 子栏目适配器
     */
    public SubAdapter subAdapter = null;
    /**
     * Argument; together with isAskPolitical being false it turns on the toolbar-collapse or
     * banner-stretch touch handling in initViews.
     */
    boolean isHomeScroll = false;
    /**
     * Argument; floating adverts are fetched only while it is true, and NoOneFloatingAdv switches
     * it inside a pager.
     */
    boolean isFloatAdv = false;
    boolean isOneFloatingAdv = false;
    /**
     * Column this page shows: from arguments, replaced by getCurrentColumn and restored in
     * onCreate. Most methods read it without a null check.
     */
    public Column column = null;
    /**
     * Column actually requested when its style is "新闻", "新闻icon" or "生活". readArguments falls back
     * to column, and getSunColumnsX and refreshColumn retarget it.
     */
    public Column childColumn = null;
    private int extraCount = 0;
    /**
     * lastDocId, lastCount, lastFileId and nextPage form the paging cursor: setHasMoretData stores
     * what the presenter returns and loadNextPage sends it back. A lastCount of -1 marks a cursor
     * not yet seeded.
     */
    private int lastDocId = 0;
    private int lastCount = -1;
    private int lastFileId = 0;
    int nextPage = 0;
    /**
     * 列表数据
     */
    public ArrayList<HashMap<String, String>> articles = new ArrayList<HashMap<String, String>>();
    private float startY = 0.0F;
    private float lastY = 0.0F;
    int lastTouchY = 0;
    int lastTouchX = 0;
    /**
     * Visible sub columns kept by setSubColumn; handed to both adapters and cleared by
     * refreshColumn.
     */
    private ArrayList<NewColumn> subColumns = new ArrayList<NewColumn>();
    /**
     * Last column reported by setSubColumn, passed to SubAdapter.setLoadState.
     */
    private NewColumn subColumn = null;
    boolean showFlag = true;
    int lastPosition = -1;
    /**
     * Argument "searchbar"; when true loadData adds the search bar header and onScroll hides and
     * shows it.
     */
    private boolean hasSearchBar = false;
    // the page of this list in the news tab, and the home tab that holds the news tab
    private int fragmentIndex;
    private int homeIndex;
    /**
     * Set by getNewData; while false, loadData makes a new presenter and asks for the first page
     * again.
     */
    private boolean dataLoaded;
    /**
     * Worked out in loadData from the column style "本地"; local columns get the location bar header
     * and keep the list through empty results.
     */
    private boolean isLocalColumn = false;
    /**
     * Set in readArguments when the column style is "本地"; forces isLocalColumn in loadData.
     */
    private boolean isLocalStyle = false;
    /**
     * Kept so the next animateToolbar call can cancel a running slide.
     */
    ObjectAnimator toolbarAnimator = null;
    ObjectAnimator headerAnimator = null;
    /**
     * Set by loadData for style "推荐"; such columns page from the local store and never pin items.
     */
    private boolean isRecommendColumn = false;
    boolean hasSubColumnMatch = false;
    /**
     * Defaults to 1 when the argument is absent; passed to a new SubAdapter.
     */
    private int topStyle = 0;
    /**
     * 1 or 2 selects SubAdapter, anything else NewsAdapter; from arguments or else the app's news
     * list setting.
     */
    private int listStyle = 0;
    /**
     * The "TopCount" argument, -1 when absent; only 0 has an effect, forcing the adapters to pin
     * nothing.
     */
    private int topCount = -1;
    /**
     * Argument; reporter lists keep their column in getCurrentColumn and show load errors in the
     * empty notice.
     */
    private boolean isReporterList = false;
    /**
     * Set by setSubColumn when sub columns or pinned items appear or vanish; makes refreshAdapter
     * rebuild the SubAdapter.
     */
    private boolean columnChanged = false;
    /**
     * Set when the pinned count changes; also makes refreshAdapter rebuild the SubAdapter.
     */
    private boolean topChanged = false;
    /**
     * Argument "news_top_banner_bg"; switches on banner stretching and fading, and
     * getCurrentColumn turns it off for a negative pinned count.
     */
    private boolean hasTopBanner = false;
    /**
     * Posted by loadColumnData. It loads only if the page is still visible to the user when it
     * runs, so a page swiped past before the delay ends does not load; onFirstUserVisible removes
     * it before loading directly.
     */
    private Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            if (userVisible && isFragmentVisible(getParentFragment())) {
                loadData();
            }
        }
    };
    /**
     * Set when pauseVideos pauses a full-screen player, so the next onConfigurationChanged is
     * ignored once; onUserVisible also clears it.
     */
    public boolean skipConfigChange = false;
    private boolean initFlag = false;
    /**
     * Set by login, logout and image-setting events; makes the next refreshAdapter rebuild the
     * SubAdapter, which then clears it.
     */
    private boolean forceRefresh = false;
    /**
     * Message of the last logout event that caused a refresh, so identical repeats are skipped.
     */
    private String lastLoginState = "";
    LinearLayout unusedLayout;
    LinearLayout subTabLayout;
    View spacerView;
    /**
     * Toolbar, sub tab bar, spacer and hidden bar come from the host through the constructors that
     * take them; with the no-argument constructor they stay null and toolbar animation is skipped.
     */
    Toolbar toolbar;
    View unusedView;
    /**
     * Mode from the host; only 0 enables the collapsing toolbar header.
     */
    int toolbarMode;
    View hiddenBar;
    FrameLayout extraContainer;

    /**
     * Used by the framework when it recreates the fragment; the host's header views are then null.
     */
    public NewsColumnListFragment() {
    }

    /**
     * Collapses or expands the host toolbar and sub tab bar by comparing newY with oldY: a smaller
     * newY slides them up by 46dp and marks the app zoomed, a larger one slides them back to 0.
     * The toolbar moves only when the shared isZoom flag is not already in that state, while the
     * sub tab bar animates every time. Callers pass fixed pairs, (1, 2) to collapse and (2, 1) to
     * expand.
     */
    private void animateToolbar(int scene, int newY, int oldY) {
        if (toolbar != null) {
            String msg = newY + "<==========>" + oldY;
            // Running slides are cancelled first so the new one starts from the view's current
            // translation.
            if (toolbarAnimator != null && toolbarAnimator.isRunning()) toolbarAnimator.cancel();
            if (headerAnimator != null && headerAnimator.isRunning()) headerAnimator.cancel();
            if (zoomAnimator != null && zoomAnimator.isRunning()) zoomAnimator.cancel();

            if (newY - oldY < 0) {
                if (!ReaderApplication.getInstace().isZoom) {
                    // Collapse only when not already collapsed; at the end the hidden bar shows
                    // and, from Marshmallow on, the status bar gets dark icons.
                    toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -DensityUtils.dip2px(context, 46.0F));
                    ViewGroup.LayoutParams layoutParams = spacerView.getLayoutParams();

                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            hiddenBar.setVisibility(View.VISIBLE);
                            if (DeviceUtils.isMarshmallowOrAbove()) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        }
                    });
                }
            } else {
                ViewGroup.LayoutParams layoutParams = spacerView.getLayoutParams();
                // Expand only when collapsed; at the end the hidden bar goes and the status bar
                // icons follow whether the configured toolbar colour is white.
                if (ReaderApplication.getInstace().isZoom) {
                    toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            hiddenBar.setVisibility(View.GONE);
                            if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white)) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            } else {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }
                        }
                    });

                }
            }
            // Duration comes from the ScrollAnimatorTime resource, shared with the sub tab bar
            // slide below.
            if (toolbarAnimator != null) {
                toolbarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                toolbarAnimator.start();
                toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
            }

            // isZoom is app-wide, so the next call's branch above and other pages' onUserVisible
            // and onUserInvisible see this new state.
            if (newY - oldY < 0) {
                ReaderApplication.getInstace().isZoom = true;
                headerAnimator = ObjectAnimator.ofFloat(subTabLayout, "translationY", subTabLayout.getTranslationY(), -DensityUtils.dip2px(context, 46.0F));

            } else {
                headerAnimator = ObjectAnimator.ofFloat(subTabLayout, "translationY", subTabLayout.getTranslationY(), 0);
                ReaderApplication.getInstace().isZoom = false;

            }
            if (headerAnimator != null) {
                headerAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                headerAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
                headerAnimator.start();
            }
        }

    }

    /**
     * Downloads article bodies in the background. On a new thread it walks the given list; for
     * each article with articleType "0" it builds a cache key and file path from column id, file
     * id and version, e.g. column 12, file 345, version 2 give "news_detail_12_345_2" and
     * files/12/article_345.js in the app's private dir. A download task starts when the cache does
     * not hold "true" for that key or the file is missing.
     */
    private void prefetchArticles(final ArrayList<HashMap<String, String>> articles) {
        new Thread(new Runnable() {
            public void run() {
                List<String> cacheKeyList = new ArrayList<String>();
                for (int i = 0; i < articles.size(); i++) {
                    int columnId;
                    // With no column the id falls back to 0, so keys and paths use 0.
                    if (column != null) {
                        columnId = column.columnId;//栏目ID
                    } else {
                        columnId = 0;
                    }
                    HashMap<String, String> map = articles.get(i);
                    int fileId = MapUtils.getInt(map, "fileID");
                    String version = MapUtils.getString(map, "version");
                    String contentUrl = MapUtils.getString(map, "contentUrl");
                    String articleType = MapUtils.getString(map, "articleType");
                    if (articleType.equalsIgnoreCase("0")) {
                        String activityTime = MapUtils.getString(map, "活动开始时间");

                        boolean isActivity = false;
                        // An article counts as an activity when its start-time field is present,
                        // not the text "null" and not empty; the flag goes to the task as 1 or 0.
                        if (activityTime != null && !"null".equalsIgnoreCase(activityTime)
                                && activityTime.length() > 0) {
                            isActivity = true;
                        }
                        int articleTypeValue = MapUtils.getInt(map, "articleType");

                        String url = contentUrl;

                        String sContentId = String.valueOf(fileId);
                        String cacheKey = "news_detail_" + columnId + "_" + sContentId + "_" + String.valueOf(version);
                        String isCached = mCache.getAsString(cacheKey);
                        String articlePath = ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath() + "/" + columnId + "/article_" + fileId + ".js";
                        boolean isExist = new File(articlePath).exists();


                        if (!"true".equalsIgnoreCase(isCached) || !isExist) {
                            ArticleDownloadTask task = new ArticleDownloadTask(columnId, fileId, url, version, isActivity ? 1 : 0, articleTypeValue);
                            task.start();
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Asks the presenter for the page after the current cursor. On the first pull (lastCount
        // still -1), and only when the tag bar exists, the count is seeded from the loaded
        // articles and, if no file id is known, from the last article's fileID; otherwise the
        // cursor from setHasMoretData is sent unchanged. Called on a worker thread by
        // onMyGetBootom and directly by getNewData.
        Logger2.debug(logTag, logTag + "-getNextData-thisLastdocID:" + lastDocId);

        if (lastCount == -1) {
            //首次上拉
            if (tagLayout != null) {
                lastCount = articles.size();
                if (lastFileId <= 0) {
                    // Needs at least one loaded article, since it reads the last one.
                    lastFileId = Integer.valueOf(articles.get(articles.size() - 1).get("fileID"));
                }
            }
        }

        ((NewsListPresenter) presenter).loadMoreData(true, lastDocId, lastCount, lastFileId, nextPage);
    }

    /**
     * Pull-up paging for recommend columns: instead of the network it reads the next older record
     * from newsCache, counting cacheIndex down. Example: with count2() returning 3, three pulls
     * read records 2, 1 and 0, and the fourth turns the loading footer off.
     */
    private void loadCachedPage() {
        if (cacheIndex >= 1) {
            cacheIndex--;
            String cachedJson = newsCache.getRecordData(cacheIndex);

            //获取下一页后上拉加载状态改变
            setLoadingFooter(true);

            // The record is wrapped in the same map shape the parser takes from the network, with
            // version "0" and hasMore true.
            HashMap<String, Object> response = new HashMap<String, Object>();
            response.put("version", "0");
            response.put("hasMore", true);
            // Records of two characters or fewer, such as an empty JSON array, are left out, so
            // the parse yields no articles.
            if (cachedJson != null && cachedJson.length() > 2) {
                response.put("articles", cachedJson);
            }
            // Needs column to be set; its pinned count goes to the parser as for network pages.
            ArrayList<HashMap<String, String>> articles = ArticleListParser.parseArticles(response, column.getColumnTopNum());
            int size = articles.size();
            if (size > 0) {
                HashMap<String, String> lastArticle = articles.get(size - 1);
                if (lastArticle != null && lastArticle.containsKey("fileID")) {
                    lastDocId = Integer.parseInt(lastArticle.get("fileID"));
                }
            } else {
                // An empty page ends paging through the same cursor path the presenter uses,
                // keeping lastDocId.
                setHasMoretData(false, lastDocId, 0, 0, nextPage);
            }
            // Appends through the same path as network pages, with the child column's id as the
            // first argument.
            getNextData(childColumn.columnId, articles);

            hideLoading();
        } else {
            setLoadingFooter(false);
        }
    }

    /**
     * Puts the articles list into the active adapter, making one when needed, and sets how many
     * leading items are pinned. The count is ArticleListParser.defaultTopCount whenever that is
     * non-zero, otherwise the column's own count (childColumn for local columns). Example: default
     * 0, column count 3 and 2 loaded articles give 2; recommend columns always give 0.
     */
    private void refreshAdapter() {
        int topCount;
        if (isLocalColumn) {
            if (childColumn != null) {
                if (childColumn.topCount == 0) {
                    topCount = ArticleListParser.defaultTopCount;
                } else {
                    topCount = childColumn.topCount;
                    if (ArticleListParser.defaultTopCount != 0) {
                        topCount = ArticleListParser.defaultTopCount;
                    }
                }
            } else {
                topCount = ArticleListParser.defaultTopCount;
            }
        } else {
            if (column != null && column.getColumnTopNum() != 0) {
                topCount = column.getColumnTopNum();
                if (ArticleListParser.defaultTopCount != 0) {
                    topCount = ArticleListParser.defaultTopCount;
                }
            } else {
                topCount = ArticleListParser.defaultTopCount;
            }
        }
        Logger2.info("ReaderHelper.topCount", "topCount:" + topCount);
        // Never pin more items than are loaded.
        if (articles.size() < topCount) {
            topCount = articles.size();
        }

        if (isRecommendColumn) {
            topCount = 0;
        }

        if (listStyle == 1 || listStyle == 2) {
            // The SubAdapter is rebuilt when sub columns or pinned state changed or a login,
            // logout or setting event forced it; forceRefresh is used up here.
            if (subAdapter == null || columnChanged || topChanged || forceRefresh) {
                forceRefresh = false;
                // A TopCount argument of 0 overrides the computed count, here and in the other
                // adapter branches.
                subAdapter = new SubAdapter(context, this, articles, this.topCount == 0 ? 0 : topCount, column, topStyle, listStyle, false);
                subAdapter.hasTopBanner = hasTopBanner;
                subAdapter.columnId = column.getColumnId();
                newsListView.setAdapter(subAdapter);
                subAdapter.setLoadState(audioList, isRefresh, hasNext, hasPrevious, subColumns, subColumn);
                newsListView.setDivider(null);
                newsListView.setDividerHeight(0);
                newsListView.setDateByColumnId(column.getColumnId() + "");
            } else {
                subAdapter.hasTopBanner = hasTopBanner;
                if (this.topCount == 0) {
                    subAdapter.setTopCount(0);
                } else {
                    subAdapter.setTopCount(topCount);
                }
                subAdapter.setData(articles);

                subAdapter.setLoadState(audioList, isRefresh, hasNext, hasPrevious, subColumns, subColumn);
                subAdapter.notifyDataSetChanged();
            }
        } else {
            if (newsAdapter == null) {
                if (this.topCount == 0) {
                    newsAdapter = new NewsAdapter(context, articles, 0, column);
                } else {
                    newsAdapter = new NewsAdapter(context, articles, topCount, column);
                }
                newsAdapter.columnId = column.getColumnId();
                newsAdapter.subColumns = subColumns;
                newsListView.setAdapter(newsAdapter);
                newsAdapter.setAudioList(audioList);
                newsListView.setDivider(null);
                newsListView.setDividerHeight(0);
                newsListView.setDateByColumnId(column.getColumnId() + "");
            } else {
                newsAdapter.subColumns = subColumns;
                if (this.topCount == 0) {
                    newsAdapter.setTopCount(0);
                } else {
                    newsAdapter.setTopCount(topCount);
                    newsAdapter.setAudioList(audioList);
                }
                newsAdapter.setData(articles);
                newsAdapter.notifyDataSetChanged();
            }
        }
        // getNewData or getNextData may have hidden the list for an empty result; filling the
        // adapter shows it again.
        if (newsListView != null && newsListView.getVisibility() != View.VISIBLE) {
            newsListView.setVisibility(View.VISIBLE);
        }

        // The footer text below needs resources, which need the fragment attached.
        if (!isAdded()) return;

        // The footer goes to state 0, then to state 2 when there are neither sub columns nor
        // articles and the list does not have exactly one footer.
        updateFooter(0, getResources().getString(R.string.map_no_data), 100);

        if ((subColumns.size() == 0) && articles.size() == 0 && newsListView.getFooterViewsCount() != 1) {
            updateFooter(2, getResources().getString(R.string.map_no_data), 100);
        }

    }


    /**
     * 页面加载完成后获取内容数据
     */
    private void loadColumnData() {
        // Starts loading once the page may show: hides the restriction notice, asks for the
        // floating advert, then either fetches the location first (when opened from "bottom_tab")
        // or schedules delayedLoadTask, 50ms later on a fast device and 600ms otherwise.
        showRestrictError(false);
        loadFloatingAdv();
        if (clickFrom != null && !clickFrom.equals("") && clickFrom.equals("bottom_tab")) {
            if (localPresenter == null) {
                localPresenter = new LocationPresenter(this);
            }
            localPresenter.fetchLocation("" + column.columnId);
        } else {
            handler.postDelayed(delayedLoadTask, DeviceUtils.isFastDevice() ? 50L : 600L);
        }


    }

    /**
     * Hooks the list's scroll detector. Inside NewsViewPagerFragment it also hides the pager's
     * home location view on offset and release events and shows it on start and position events,
     * but only while the pager is at its home location. Each event reaches scrollCallback only
     * while a SubAdapter exists, and ActivityEventHub every time.
     */
    private void setScrollListeners() {
        if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
            final NewsViewPagerFragment pager = (NewsViewPagerFragment) getParentFragment();
            newsListView.setOnDetectScrollListener(new ListViewOfNews.OnDetectScrollListener() {

                @Override
                public void onScrollOffset(int releaseY) {
                    if (pager != null && pager.atHomeLocation) {
                        pager.setHomeLocationVisible(false);
                    }
                    if (subAdapter != null && scrollCallback != null)
                        scrollCallback.onScrollOffset(releaseY);
                    ActivityEventHub.getInstance().onScrollOffset(releaseY);
                }

                @Override
                public void onScrollStarted() {
                    if (pager != null && pager.atHomeLocation) {
                        pager.setHomeLocationVisible(true);
                    }
                    if (subAdapter != null && scrollCallback != null)
                        scrollCallback.onScrollStarted();
                    ActivityEventHub.getInstance().onScrollStarted();
                }

                @Override
                public void onScrollReleased() {
                    if (pager != null && pager.atHomeLocation) {
                        pager.setHomeLocationVisible(false);
                    }
                    if (subAdapter != null && scrollCallback != null)
                        scrollCallback.onScrollReleased();

                    ActivityEventHub.getInstance().onScrollReleased();
                }

                @Override
                public void onScrollPosition(int scrollY) {
                    if (pager != null && pager.atHomeLocation) {
                        pager.setHomeLocationVisible(true);
                    }
                    if (subAdapter != null && scrollCallback != null)
                        scrollCallback.onScrollPosition(scrollY);
                    ActivityEventHub.getInstance().onScrollPosition(scrollY);
                }
            });

        } else {
            if (newsListView != null) {
                newsListView.setOnDetectScrollListener(new ListViewOfNews.OnDetectScrollListener() {

                    @Override
                    public void onScrollOffset(int releaseY) {
                        if (subAdapter != null && scrollCallback != null)
                            scrollCallback.onScrollOffset(releaseY);

                        ActivityEventHub.getInstance().onScrollOffset(releaseY);
                    }

                    @Override
                    public void onScrollStarted() {
                        if (subAdapter != null && scrollCallback != null)
                            scrollCallback.onScrollStarted();
                        ActivityEventHub.getInstance().onScrollStarted();
                    }

                    @Override
                    public void onScrollReleased() {
                        if (subAdapter != null && scrollCallback != null)
                            scrollCallback.onScrollReleased();
                        ActivityEventHub.getInstance().onScrollReleased();
                    }

                    @Override
                    public void onScrollPosition(int scrollY) {
                        if (subAdapter != null && scrollCallback != null)
                            scrollCallback.onScrollPosition(scrollY);
                        ActivityEventHub.getInstance().onScrollPosition(scrollY);
                    }
                });
            }
        }

    }


    /**
     * Makes the store once and resets cacheIndex to its record count, so each first page or
     * refresh starts cached paging again from the newest record. A failure is printed and leaves
     * cacheIndex as it was.
     */
    private void initCache() {
        try {
            if (newsCache == null) {
                newsCache = new RecommendDao(context);
            }
            cacheIndex = newsCache.count2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示栏目限制栏
     */

    private void showRestrictError(boolean isError) {
        // With true it shows the access notice and hides the list; with false, the reverse. The
        // hint says the user's group lacks access when logged in but not allowed, and otherwise
        // uses the general hint.
        if (isError) {
            restrict_error_tv.setText(getResources().getString(!userGroupAllowed && LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (layout_column_restrict_error != null && layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                // The click listener is set only when the notice turns visible. A click does
                // nothing for a logged-in user whose group lacks access; otherwise it hides the
                // notice when articles exist, reloads for a logged-in user with account info, or
                // opens one-key login with "isdetail" set.
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userGroupAllowed || !LoginState.isLogin) {
                            if (LoginState.isLogin && articles.size() > 0) {
                                showRestrictError(false);
                            } else if (LoginState.isLogin && getAccountInfo() != null) {
                                loadColumnData();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new OneKeyLoginHelper(activity, context, bundle);
                            }
                        }
                    }
                });
            }
            if (listContainer != null && listContainer.getVisibility() != View.GONE) {
                listContainer.setVisibility(View.GONE);
            }
        } else {
            if (layout_column_restrict_error != null && layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }
            if (listContainer != null && listContainer.getVisibility() != View.VISIBLE) {
                listContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Fetches the column's adverts by column id while floating adverts are on and none is showing.
     * Each item of type 11 becomes floatingAdvBean, so the last one wins, except link type 4 items
     * while the config's userContribute is 0. The chosen advert sets the button's side
     * (displayLocation 1 is right), and its image load reports the width used for the slide.
     */
    private void loadFloatingAdv() {
        if (isFloatAdv) {
            if (floatingMsgImage != null && floatingMsgImage.getVisibility() != View.VISIBLE) {
                ColumnAdvRequest columnAdvRequest = new ColumnAdvRequest();
                String siteKey = "" + column.getColumnId();
                columnAdvRequest.getColumnAdv("" + siteKey, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String strData, String strMsg) {
                        // A null body is ignored, and failures do nothing.
                        if (strData != null) {
                            ColumenAdvBean columenAdvBean = ColumenAdvBean.objectFromData(strData);
                            if (columenAdvBean.getSuccess()) {
                                List<ColumenAdvBean.ListBean> listBeans = columenAdvBean.getList();
                                for (int i = 0; i < listBeans.size(); i++) {
                                    ColumenAdvBean.ListBean listBean = listBeans.get(i);
                                    Integer adType = listBean.getType();
                                    Integer adDisplayStyle = listBean.getSizeScale();
                                    if (adType == 11) {
                                        if (appConfig.configresponse != null && listBean.getAdLinkType() == 4 && appConfig.configresponse.userContribute == 0) {
                                            continue;
                                        }
                                        floatingAdvBean = listBean;
                                        isFloatAtRight = floatingAdvBean.displayLocation == 1;
                                        String avPath = floatingAdvBean.getImgUrl();
                                        floatingButton.floatAtRight = isFloatAtRight;
                                        floatingButton.setAdsorb(false);
                                        floatingButton.attachScroll(getParentFragment(), null);
                                        loadImage(avPath, floatingMsgImage, new ResultCallback<Integer>() {

                                            @Override
                                            public void onSuccess(Integer s) {
                                                floatAdvWidth = s;
                                            }

                                            @Override
                                            public void onFail(Integer s) {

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


                    public void onFailure(String strError, String strMsg) {

                    }
                });
            }
        }
    }

    /**
     * Stops inline video on pause and replay events. A player not in full screen is released; a
     * full-screen one is only paused, together with fullScreenPlayer, and skipConfigChange is set
     * so the next onConfigurationChanged leaves the mode alone. With no SubAdapter player, a
     * full-screen fullScreenPlayer is still paused.
     */
    private void pauseVideos() {
        if (newsAdapter != null) {
            AliyunVodPlayerView playerView = newsAdapter.getPlayerView();
            if (playerView != null) {
                boolean isFullScreen = playerView.getScreenMode() == AliyunScreenMode.Full;
                if (!isFullScreen) {
                    newsAdapter.releaseVideo();
                } else {
                    AliyunVodPlayerView player = fullScreenPlayer;
                    if (player != null) {
                        fullScreenPlayer.pause();
                        skipConfigChange = true;
                    }

                    if (playerView != null) {
                        playerView.pause();
                        skipConfigChange = true;
                    }
                }
            }
        }

        if (subAdapter != null) {
            if (subAdapter.getPlayerView() != null) {
                boolean isFullScreen = subAdapter.getPlayerView().getScreenMode() == AliyunScreenMode.Full;
                if (!isFullScreen) {
                    subAdapter.releaseVideo();
                } else {
                    AliyunVodPlayerView playerView = subAdapter.getPlayerView();
                    AliyunVodPlayerView player = fullScreenPlayer;
                    if (player != null) {
                        fullScreenPlayer.pause();
                        skipConfigChange = true;
                    }

                    if (playerView != null) {
                        playerView.pause();
                        skipConfigChange = true;
                    }
                }
            } else if (fullScreenPlayer != null) {
                if (fullScreenPlayer.getScreenMode() == AliyunScreenMode.Full) {
                    fullScreenPlayer.pause();
                    skipConfigChange = true;
                }

            }
        }
    }

    /**
     * Pushes the grown articles list and the sub columns into the active adapter without
     * rebuilding it; used after a further page is appended. Nothing happens if that adapter does
     * not exist yet.
     */
    private void notifyAdapterData() {
        Logger2.debug(logTag, logTag + "-updateAdapterView-dataLists.size-" + articles.size());

        if (listStyle == 1 || listStyle == 2) {
            if (subAdapter != null) {
                // On SubAdapter the field named topChanged is the one that takes the sub column
                // list.
                subAdapter.topChanged = subColumns;
                subAdapter.refreshColumns(false);
                subAdapter.setData(articles);
                subAdapter.notifyDataSetChanged();
            }
        } else {
            if (newsAdapter != null) {
                newsAdapter.subColumns = subColumns;
                newsAdapter.setData(articles);
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves the playing inline video between its row and full screen. The argument is true in
     * portrait (orientation 1 from onConfigurationChanged), meaning back to the small inline
     * player, and false otherwise, meaning full screen. Example: rotating to landscape passes
     * false, so the NewsAdapter player leaves its row, goes into videoContainer on black, and the
     * list is hidden.
     */
    private void switchFullScreen(boolean fullScreen) {
        boolean transverse = true;
        if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
            NewsViewPagerFragment viewPagerFragment = (NewsViewPagerFragment) getParentFragment();
            // The pager can be swiped only in portrait.
            viewPagerFragment.setSlideEnabled(fullScreen);
            // transverse is true only when this page is the pager's current page and, in
            // HomeActivityNew, its home tab is the current tab; outside a pager it stays true.
            // Only the SubAdapter path checks it.
            transverse = fragmentIndex == viewPagerFragment.currentPosition2 && !(activity instanceof HomeActivityNew && homeIndex != ((HomeActivityNew) activity).currentIndex);
        }

        if (newsAdapter != null) {
            if (newsAdapter.getPlayerView() != null) {
                if (fullScreen) {
                    // Coming back, the player held in videoContainer is returned to its row.
                    if (videoContainer.getChildCount() > 0) {
                        videoContainer.removeAllViews();
                        newsAdapter.restorePlayerView(fullScreenPlayer);
                    }
                    if (activity instanceof HomeActivityNew) {
                        StatusBarUtils2.hideSystemUI(activity.getWindow().getDecorView());
                    }
                } else {
                    AliyunVodPlayerView videoView = newsAdapter.getPlayerView();
                    ((ViewGroup) videoView.getParent()).removeAllViews();
                    fullScreenPlayer = videoView;

                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView);
                    videoContainer.setBackgroundColor(Color.BLACK);
                }
                listContainer.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
                videoContainer.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
                if (tagLayout != null) {
                    tagLayout.setVisibility(videoContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                newsAdapter.getPlayerView().setScreenMode(fullScreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                newsAdapter.getPlayerView().getmControlView().setScreenModeStatus(fullScreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                newsAdapter.getPlayerView().updateViewState();
                newsAdapter.getPlayerView().setOpenGesture(!fullScreen);

                // Keeps the video container above the list.
                videoContainer.bringToFront();
            }
        }

        if (subAdapter != null && transverse) {
            if (subAdapter.getPlayerView() != null) {
                if (fullScreen) {
                    if (videoContainer.getChildCount() > 0) {
                        videoContainer.removeAllViews();
                        subAdapter.restorePlayerView(fullScreenPlayer);
                    }
                    if (activity instanceof HomeActivityNew) {
                        StatusBarUtils2.hideSystemUI(activity.getWindow().getDecorView());
                    }
                } else {
                    ((ViewGroup) subAdapter.getPlayerView().getParent()).removeAllViews();
                    StatusBarUtils2.showSystemUI(activity.getWindow().getDecorView());
                }
                // SubAdapter video goes full screen through the activity; the callback returns the
                // player view to its row and, in HomeActivityNew, hides the system UI again.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showFullScreenVideo(fullScreen, subAdapter.getPlayerView(), new FullScreenCallback() {

                        public void onPlayerViewReturned(AliyunVodPlayerView playerView) {
                            if (playerView != null) {
                                subAdapter.restorePlayerView(playerView);
                                if (activity instanceof HomeActivityNew) {
                                    StatusBarUtils2.hideSystemUI(activity.getWindow().getDecorView());
                                }
                            }
                        }
                    });
                }

                listContainer.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
                subAdapter.getPlayerView().setScreenMode(fullScreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                subAdapter.getPlayerView().getmControlView().setScreenModeStatus(fullScreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                subAdapter.getPlayerView().updateViewState();
                subAdapter.getPlayerView().setOpenGesture(!fullScreen);
            } else if (fullScreenPlayer != null) {
                fullScreenPlayer.start();
            }
        }

    }

    /**
     * The sticky event is removed at once so pages made later do not receive it. When the page is
     * visible and the event names the child column, the list scrolls to the top and a title
     * refresh is posted with the parent column id and the child column name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListLocationViewToTop(EventMessages.ListLocationEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null && event.columnId != null && childColumn != null) {
            if (isVisible() && newsListView != null && event.columnId.equals("" + childColumn.columnId)) {
                newsListView.scrollToTop();
                EventBus.getDefault().post(new EventMessages.RefreshHomeTitleEvent(column.columnId, childColumn.getColumnName()));
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Receives each ListLocationEvent as well as ListLocationViewToTop does, but matches the
     * parent column id, ignoring case, and only scrolls to the top. Expects column and
     * event.columnId to be set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(EventMessages.ListLocationEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Logger2.debug(logTag, logTag + "-ListViewToTop-currentColumn-0-" + column.getColumnId() + "-isVisible()-" + isVisible());
        Logger2.debug(logTag, logTag + "-ListViewToTop-currentColumn-1-" + column.getColumnId() + "-isHidden()-" + isHidden());
        Logger2.debug(logTag, logTag + "-ListViewToTop-currentColumn-2-" + column.getColumnId() + "," + event.columnId);

        if (isVisible() && newsListView != null && event.columnId.equalsIgnoreCase("" + column.columnId)) {
            Logger2.debug(logTag, logTag + "-ListViewToTop-" + event.location);
            newsListView.scrollToTop();
        }
    }


    /**
     * Hides the floating advert when isVs is true and shows it again otherwise, if one was loaded.
     * Inside a pager it also turns isFloatAdv off or on, which loadFloatingAdv and the scroll
     * slide check.
     */
    public void NoOneFloatingAdv(NoOneFloatingAdvBean event) {
        if (event != null) {
            if (event.isVs()) {
                if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
                    isFloatAdv = false;
                }
                isOneFloatingAdv = true;
                if (floatingMsgImage != null) {
                    floatingMsgImage.setVisibility(View.GONE);
                }
            } else {
                if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
                    isFloatAdv = true;
                }
                isOneFloatingAdv = false;
                if (floatingAdvBean != null && floatingMsgImage != null) {
                    floatingMsgImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reads the page setup from the fragment arguments. The body is one try block, so with no
     * column the read of column.columnStyle throws and every later field keeps its default.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        try {
            //搜索所需
            parentColumnId = arguments.getString("paentcolumnID");
            localParentColumnId = arguments.getString("localColumnParentColumnID");

            isFloatAdv = arguments.getBoolean("isFloatAdv", false);
            fragmentIndex = arguments.getInt("fragmentIndex");
            homeIndex = arguments.getInt("currentIndex");
            isHomeScroll = arguments.getBoolean("isHomeScroll", false);

            column = (Column) arguments.getSerializable("column");

            if (column != null) {
                showCityPlace = column.showCityPlace;
                isLocalStyle = "本地".equals(column.columnStyle);
                columnName = column.columnName;
                columnId = column.columnId;
                labelId = column.labelID;
            }

            audioList = arguments.getBoolean("audioList");
            isAskPolitical = arguments.getBoolean("isAskPolitical", false);

            if (arguments.containsKey("childColumn")) {
                childColumn = (Column) arguments.getSerializable("childColumn");
            }

            // A column without a style is treated as "新闻".
            if (column.columnStyle == null) {
                column.columnStyle = "新闻";
            }

            // With no child column, or one with id 0 and a blank style, the page requests the
            // parent column itself.
            if (childColumn == null || (childColumn.columnId == 0 && StringUtils.isBlank(childColumn.columnStyle))) {
                childColumn = column;
            }


            hasSearchBar = arguments.getBoolean("searchbar");
            hasTopBanner = arguments.getBoolean("news_top_banner_bg");
            if (arguments.containsKey("clickFrom")) {
                clickFrom = arguments.getString("clickFrom");
            }
            // topStyle defaults to 1 and listStyle to the app's news list setting when the
            // arguments lack them.
            if (arguments.containsKey("topStyle")) {
                topStyle = arguments.getInt("topStyle");
            } else {
                topStyle = 1;
            }
            if (arguments.containsKey("listStyle")) {
                listStyle = arguments.getInt("listStyle");
            } else {
                listStyle = ReaderApplication.getInstace().configBean.NewsListSetting.news_list_style;
            }

            if (arguments.containsKey("TopCount")) {
                topCount = arguments.getInt("TopCount");
            }
            isReporterList = arguments.getBoolean("isReporterList", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广播电视播放视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayerSwitch(EventMessages.PlayerSwitchEvent playerSwitchEvent) {
        // Only events for the column name "广播电视" act, and only while this page's home tab is
        // current in HomeActivityNew. A pause stops the NewsAdapter player; a resume restarts it
        // only on the page whose fragmentIndex equals the event index.
        if (playerSwitchEvent.columnName.equals("广播电视")) {
            boolean inCurrentPage = activity instanceof HomeActivityNew && homeIndex == ((HomeActivityNew) activity).currentIndex;
            if (inCurrentPage && newsAdapter != null && newsAdapter.getPlayerView() != null) {
                if (playerSwitchEvent.pause) {
                    newsAdapter.getPlayerView().onStop();
                } else if (fragmentIndex == playerSwitchEvent.index) {
                    newsAdapter.getPlayerView().onResume();
                }
            }
        }

    }


    /**
     * Finds views, wires touch, scroll and click listeners, and starts the first load when the
     * user's group may see the column and the parent is visible; otherwise the access notice
     * shows. It runs again whenever the pager remakes the view, so registration and one-off
     * objects are guarded.
     */
    @Override
    protected void initViews() {
        super.initViews();

        if (isDetached()) return;

        // Guarded so a second run does not register again, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A pager keeps the page while it makes its view again: the new list has no adapter, so the
        // data is asked for again and its adapter built anew, as on a restored page.
        dataLoaded = false;
        newsAdapter = null;
        subAdapter = null;
        // The lookups below read getView(); rootView is only inflated once and kept.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.news_column_list_fragment, null);
        }

        floatingMsgImage = (ImageView) getView().findViewById(R.id.img_Floating_home_msg);

        floatingButton = (ScrollFloatinigButton) getView().findViewById(R.id.adv_layout);

        newsListView = (ListViewOfNews) getView().findViewById(R.id.newslist_fragment);

        listContainer = (FrameLayout) getView().findViewById(R.id.fl_newslist_fragment);

        videoContainer = (RelativeLayout) getView().findViewById(R.id.video_container);
        loadingView = (AVLoadingIndicatorView) getView().findViewById(R.id.avi_newslist_loading);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_layout);
        emptyText = (TextView) getView().findViewById(R.id.empty_text);
        parentLayout = (LinearLayout) getView().findViewById(R.id.parent_layout);
        errorImage = (ImageView) getView().findViewById(R.id.img_Error_Layout);
        // Follow-style columns get the tag bar in the theme colour; tapping it opens column
        // editing for this column.
        if (column != null && "关注".equals(column.columnStyle)) {
            tagLayout = (LinearLayout) getView().findViewById(R.id.tag_layout);
            TextView tagName = (TextView) getView().findViewById(R.id.tag_tv);
            ImageView tagImg = (ImageView) getView().findViewById(R.id.tag_icon);
            tagName.setTextColor(themeColor);
            tagImg.setColorFilter(themeColor);

            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColumnJumpHelper.getInstance().openColumnEdit(activity, column.columnId, 1, LoginState.isLogin);
                        }
                    }
            );
        }
        // When the top setting follows the banner, the page and list header are transparent so the
        // banner behind shows through.
        if (appConfig.configBean.TopNewSetting.follow_banner_change) {
            parentLayout.setBackgroundColor(Color.TRANSPARENT);
            if (newsListView != null) {
                newsListView.setHeaderBgColor(Color.TRANSPARENT);
            }
        }

        if (loadingView != null)
            loadingView.setIndicatorColor(themeColor);

        if (newsListView != null)
            newsListView.setLoadingColor(themeColor);

        showLoading();

        //浮窗广告
        if (floatingMsgImage != null) {
            floatingButton.floatAtRight = false;
            floatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (floatingAdvBean != null) {
                        ColumnNavigator.openAdvDetail(activity, floatingAdvBean);
                    }
                }
            });
        }

        // Home-scroll pages either collapse the toolbar on drag or, with a top banner, stretch the
        // banner image.
        if (!isAskPolitical && isHomeScroll) {
            ConfigBean configBean = appConfig.configBean;
            if (configBean.FenceSetting.isScroll) {
                // Top padding leaves room for the host header: 40dp plus the toolbar top height
                // plus the status bar.
                if (toolbar != null && toolbarMode == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    newsListView.setPadding(0, DensityUtils.dip2px(context, 40.0F) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                    newsListView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            float y = event.getY();
                            float translationY = toolbar.getTranslationY();
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    downY = (int) event.getY();
                                    downX = (int) event.getX();
                                    lastY = downY;
                                    lastTouchY = downY;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    moveY = (int) event.getY();
                                    touchX = (int) event.getX();

                                    Logger2.verbose("xinwa", lastTouchY + "Action_up" + moveY + "<==========>" + (moveY - lastTouchY));
                                    // Drags move the toolbar only with more than 6 articles loaded
                                    // and a move of over 5px vertically and under 5px sideways
                                    // since the last move; moving up collapses, moving down
                                    // expands.
                                    if (articles.size() > 6) {
                                        if (Math.abs(touchX - lastTouchX) < 5 && Math.abs(moveY - lastTouchY) > 5) {
                                            animateToolbar(0, moveY, lastTouchY);
                                        }
                                    }
                                    lastY = y;
                                    lastTouchY = moveY;
                                    lastTouchX = touchX;
                                    break;
                                case MotionEvent.ACTION_UP:
                                    Logger2.verbose("xinwa", "Action_up");
                                    break;
                            }

                            // Returning false lets the list handle the touch and scroll as usual.
                            return false;
                        }
                    });

                } else {
                    // Without the collapsing header, only the fixed 46dp bar and the status bar
                    // are padded.
                    newsListView.setPadding(0, DensityUtils.dip2px(context, 46.0F) + appConfig.staBarHeight, 0, 0);
                }
            } else if (hasTopBanner) {
                newsListView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        float y = event.getY();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = (int) event.getY();
                                downX = (int) event.getX();
                                lastY = downY;
                                lastTouchY = downY;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                moveY = (int) event.getY();
                                touchX = (int) event.getX();
                                // A move with no recorded down, since release sets downY to 0,
                                // starts from the move point.
                                if (downY == 0) {
                                    downY = moveY;
                                }
                                lastY = y;
                                lastTouchY = moveY;
                                lastTouchX = touchX;

                                // While the first row shows, the banner image grows by half the
                                // drag: a 100px pull down adds 50px, and releasing restores the
                                // dimen height.
                                if (firstVisibleItem == 0) {
                                    int tfloatTopHeight = (int) context.getResources().getDimension(R.dimen.top_banner_bg_img_height);
                                    if (activity instanceof HomeActivityNew) {
                                        ((HomeActivityNew) activity).setTopBigBgImgWH(tfloatTopHeight + (moveY - downY) / 2);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if (firstVisibleItem == 0 && activity instanceof HomeActivityNew) {
                                    int tfloatTopHeight = (int) context.getResources().getDimension(R.dimen.top_banner_bg_img_height);
                                    ((HomeActivityNew) activity).setTopBigBgImgWH(tfloatTopHeight);
                                }
                                downY = 0;
                                break;
                        }
                        return false;
                    }
                });
            }

        }

        setScrollListeners();
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // At rest at position 0, atTop comes from comparing the first row's top with the
                // padding sum; at the top the toolbar is expanded.
                if (scrollState == SCROLL_STATE_IDLE && newsListView.getFirstVisiblePosition() == 0) {
                    View itemView = newsListView.getChildAt(0);
                    if (itemView != null && (itemView.getTop() == (Math.abs(DensityUtils.dip2px(context, 40.0F) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight)))) {
                        atTop = true;
                        String msg = itemView.getTop() + "===============>" + atTop;
                        animateToolbar(0, 2, 1);
                    } else if (itemView != null) {
                        atTop = false;
                        String msg = itemView.getTop() + "===============>" + atTop;
                    }
                }

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        isListScrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isListScrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        isListScrolling = false;
                        break;
                }

                if (column != null) {
                    // For the listed column styles, when an advert is loaded or floating adverts
                    // are off, a left-side advert slides out while the list moves and back 100ms
                    // after it stops.
                    if (column.columnStyle != null && (column.columnStyle.equals("新闻") || column.columnStyle.equals("新闻icon") || column.columnStyle.equals("直播") || column.columnStyle.equals("地方") || column.columnStyle.equals("视频") || column.columnStyle.equals("生活") || column.columnStyle.equals("活动")) && (floatingAdvBean != null || !isFloatAdv)) {

                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            if (!floatAdvShown && !isFloatAtRight) {
                                floatAdvAnimating = true;
                                // The Timer task runs on its own thread, so the slide is posted to
                                // the image view. A sticky FloatingAdvBean is posted with false
                                // when sliding back in and with true when sliding out.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (floatAdvAnimating) {
                                            floatAdvAnimating = true;
                                            floatAdvShown = true;
                                            EventBus.getDefault().postSticky(new FloatingAdvBean(false));

                                            floatingMsgImage.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Slides from half the advert width plus the right
                                                    // margin back to 0 over 500ms.
                                                    ObjectAnimator toolbarAnimator = ObjectAnimator.ofFloat(floatingMsgImage, "translationX", floatAdvWidth / 2 + getResources().getDimension(R.dimen.float_adv_margin_right_size), 0);
                                                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            super.onAnimationEnd(animation);
                                                        }
                                                    });

                                                    toolbarAnimator.setDuration(500);
                                                    toolbarAnimator.start();
                                                    toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext, android.R.interpolator.linear));

                                                }
                                            });
                                        }

                                    }
                                }, 100);
                            }
                        } else {
                            if (floatAdvShown && !isFloatAtRight) {
                                floatAdvAnimating = true;

                                newsListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().postSticky(new FloatingAdvBean(true));

                                        floatingMsgImage.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ObjectAnimator toolbarAnimator = ObjectAnimator.ofFloat(floatingMsgImage, "translationX", 0, floatAdvWidth / 2 + getResources().getDimension(R.dimen.float_adv_margin_right_size));
                                                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                    }
                                                });
                                                toolbarAnimator.setDuration(500);
                                                toolbarAnimator.start();
                                                toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext, android.R.interpolator.linear));

                                            }
                                        });
                                    }
                                });
                            } else {
                                if (floatAdvAnimating) {
                                    floatAdvAnimating = false;
                                }
                            }
                            // Any non-idle scroll state marks the advert as slid out.
                            floatAdvShown = false;

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With a top banner on a visible pager page, the home activity's top image opacity
                // follows the scroll.
                if (hasTopBanner) {
                    if (getParentFragment() instanceof NewsViewPagerFragment) {
                        NewsColumnListFragment.this.firstVisibleItem = firstVisibleItem;
                        if (isFragmentVisible(getParentFragment())) {
                            int currentScrollOffset = Math.abs(getScrollOffset());
                            int lastOffset = Math.abs(lastScrollOffset);
                            int height = Math.abs(appConfig.bannerBottomOnScreenY);
                            int bannerHeight = Math.abs(appConfig.bannerHeight);

                            if (activity instanceof HomeActivityNew) {
                                // Example with the banner bottom at 300px: scrolling up to offset
                                // 450 on item 1 gives (450 - 300) / 300 = 0.5; at offset 150 the
                                // result is negative, under 0.1, and not applied. Past the third
                                // item it is fully opaque.
                                if (currentScrollOffset > lastScrollOffset) {//向上滑动
                                    if ((currentScrollOffset < height && firstVisibleItem > 1) || firstVisibleItem > 2) {
                                        bannerAlpha = 1;
                                    } else {
                                        bannerAlpha = (float) (currentScrollOffset - height) / (float) (height);
                                    }
                                } else if (lastOffset > currentScrollOffset) {//向下滑动
                                    // Scrolling down stays fully opaque past the third item or at
                                    // any offset from 1 up to the banner bottom.
                                    if (firstVisibleItem > 2) {
                                        bannerAlpha = 1;
                                    } else {
                                        if (currentScrollOffset > 0 && currentScrollOffset <= height) {
                                            bannerAlpha = 1;
                                        } else {
                                            bannerAlpha = (float) (currentScrollOffset - height) / (float) (height);
                                        }
                                    }
                                }
                                if (bannerAlpha >= 0.1) {
                                    ((HomeActivityNew) activity).setTopRedImgAlpha(bannerAlpha, true);
                                    // While a big top image is set and one of the first two rows
                                    // shows, the columns bar keeps its last opacity instead of
                                    // following.
                                    if (!StringUtils.isBlank(((HomeActivityNew) activity).topBigImgUrl) && firstVisibleItem <= 1) {
                                        ((HomeActivityNew) activity).setTopColumnsBgAlpha(((HomeActivityNew) activity).lastColumnsBgAlpha, true);
                                    } else {
                                        ((HomeActivityNew) activity).setTopColumnsBgAlpha(bannerAlpha, true);
                                    }
                                }
                                lastScrollOffset = currentScrollOffset;


                                //当前列表第一项完全显示时 banner全部（00）状态

                                if (newsListView.getFirstVisiblePosition() == 0) {
                                    // At the first row the top image is clear (0), unless the page
                                    // is flagged inIndex0PageNotQuick or there is no big top
                                    // image, when it is opaque.
                                    bannerAlpha = 0;
                                    boolean inIndex0PageNotQuick = ((HomeActivityNew) activity).inIndex0PageNotQuick;
                                    String topBigImgUrl = ((HomeActivityNew) activity).topBigImgUrl;

                                    if (inIndex0PageNotQuick || StringUtils.isBlank(topBigImgUrl)) {
                                        bannerAlpha = 1;

                                    }
                                    ((HomeActivityNew) activity).setTopRedImgAlpha(bannerAlpha, true);
                                }

                            }
                        }

                    }
                } else {
                    // 向上滑动
                    if (firstVisibleItem > lastFirstVisible) {
                        // Without a banner the toolbar collapses when the first visible index
                        // grows and expands when it shrinks.
                        animateToolbar(0, 1, 2);
                        // 向下滑动
                    } else if (firstVisibleItem < lastFirstVisible) {
                        animateToolbar(0, 2, 1);
                    }
                }
                lastFirstVisible = firstVisibleItem;
                int scrolloffset = getScrollOffset();
                // atTop holds only when the first row shows and the estimated offset equals the
                // padding sum, the same test as in onScrollStateChanged.
                if (firstVisibleItem == 0 && Math.abs(DensityUtils.dip2px(context, 40.0F) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight) == Math.abs(scrolloffset)) {
                    atTop = true;
                } else {
                    atTop = false;
                }
                // Once the first row is scrolled away, inline video is released when the first
                // video row sits at or above the window top or below the screen, or when the last
                // one is below the screen.
                if (firstVisibleItem >= 1) {
                    if (newsAdapter != null && newsAdapter.hasVideo()) {
                        View fView = newsAdapter.getFirstVideoView();
                        if (fView != null) {
                            int[] location = new int[2];
                            fView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                            if (location[1] <= 0 || location[1] >= appConfig.screenHeight) {
                                newsAdapter.releaseVideo();
                                Logger2.info("newsColumnListFragment adapter onScroll", "向上滑动 不可见了，将其正在播放的视频关闭掉");
                            }
                        }

                        View lView = newsAdapter.getLastVideoView();
                        if (lView != null) {
                            int[] location = new int[2];
                            lView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                            if (location[1] >= appConfig.screenHeight) {
                                newsAdapter.releaseVideo();
                                Logger2.info("newsColumnListFragment adapter onScroll", "向下滑动 不可见了，将其正在播放的视频关闭掉");
                            }
                        }

                    }
                    if (subAdapter != null && subAdapter.hasVideo()) {
                        View fView = subAdapter.getFirstVideoView();
                        if (fView != null) {
                            int[] location = new int[2];
                            fView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                            if (location[1] <= 0 || location[1] >= appConfig.screenHeight) {
                                subAdapter.releaseVideo();
                                Logger2.info("newsColumnListFragment subAdapter onScroll", "向上滑动 不可见了，将其正在播放的视频关闭掉");
                            }
                        }

                        View lView = subAdapter.getLastVideoView();
                        if (lView != null) {
                            int[] location = new int[2];
                            lView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                            if (location[1] >= appConfig.screenHeight) {
                                subAdapter.releaseVideo();
                                Logger2.info("newsColumnListFragment subAdapter onScroll", "向下滑动 不可见了，将其正在播放的视频关闭掉");
                            }
                        }

                    }
                }

                if (firstVisibleItem >= 1) {
                    // The search bar hides once past the first row, but not mid-drag; clearing its
                    // tag makes this run once until it is shown again.
                    if (!isListScrolling && hasSearchBar && newsListView.getTag(R.id.search_bar_id) != null) {
                        Logger2.info("====NewsColumnListF==111===", newsListView.getHeaderViewsCount() + "");
                        searchBar.setBarVisible(false);
                        Logger2.info("====NewsColumnListF==666===", newsListView.getHeaderViewsCount() + "");
                        newsListView.setTag(R.id.search_bar_id, null);
                        Logger2.info("onScroll", "GONE 3 : " + firstVisibleItem);
                    }


                    // The location bar header is turned visible once after the first row scrolls
                    // away.
                    if (isLocalColumn && newsListView.getTag(R.id.location_bar_id) != null) {
                        locationBar.setBarVisible(true);
                        newsListView.setTag(R.id.location_bar_id, null);
                    }
                } else {

                    // Dragging back to the first row shows the search bar and tags it so it can
                    // hide again.
                    if (isListScrolling && hasSearchBar) {
                        Logger2.info("====NewsColumnListF==222===", newsListView.getHeaderViewsCount() + "");
                        searchBar.setBarVisible(true);
                        newsListView.setTag(R.id.search_bar_id, searchBar);
                    }
                }
            }
        });

        //空数据提示重试
        emptyLayout.setOnClickListener(view -> {
            // Tapping the empty notice hides it and asks the presenter to refresh, so it needs the
            // presenter made by loadData.
            emptyLayout.setVisibility(View.GONE);
            ((NewsListPresenter) presenter).refreshData(true);
        });

        // Hands the list and this page, as the base class's refresh and bottom-loading callback,
        // to the base class.
        setup(newsListView, this);
        newsListView.setHeaderDividersEnabled(false);
        // Made once and kept across view rebuilds; taps open SearchNewsActivity with column id
        // "0".
        if (searchBar == null) {
            searchBar = new SearchBar(context, hasTopBanner);

            searchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent searchIntent = new Intent();
                    searchIntent.putExtra("columnId", "0");
                    searchIntent.setClass(getContext(), SearchNewsActivity.class);
                    getContext().startActivity(searchIntent);
                }
            });
        }
        if (locationBar == null) {
            locationBar = new LocationBar(context);
            locationBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Both branches open LocationActivityK: showCityPlace 1 passes this column's
                    // id, others pass localParentColumnId and mark the call as from the news list.
                    // The selected child id is also saved as "selectBottomID", which
                    // getSunColumnsX reads back.
                    if (showCityPlace == 1) {
                        intent.setClass(context, LocationActivityK.class);
                        intent.putExtra("cid", "" + column.columnId);
                    } else {
                        intent.setClass(context, LocationActivityK.class);
                        intent.putExtra("fromNewsList", true);
                        intent.putExtra("cid", localParentColumnId);
                    }

                    intent.putExtra("clickFrom", StringUtils.isEmpty(clickFrom) ? "null" : clickFrom);
                    intent.putExtra("selectID", childColumn == null ? 0 : childColumn.columnId);
                    mCache.put("selectBottomID", childColumn == null ? "0" : ("" + childColumn.columnId));
                    context.startActivity(intent);
                }
            });
        }

        if (handler == null) {
            handler = new ActivityHandler(activity);
        }
        if (column != null) {
            // activity must be a BaseActivity here.
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }
        // Loading waits for a visible parent; a hidden page loads later from onFirstUserVisible or
        // onUserVisible.
        if (userGroupAllowed) {
            //选中
            if (isFragmentVisible(getParentFragment())) {
                loadColumnData();
            }
        } else {
            showRestrictError(true);
        }
    }

    /**
     * 暂停播放中的视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VideoRePlayMessageEvent(EventMessages.VideoRePlayEvent videoRePlayEvent) {
        // Only events with replay set pause video.
        if (videoRePlayEvent == null || !videoRePlayEvent.replay) {
            return;
        }
        pauseVideos();

    }

    /**
     * Pull to refresh and bottom loading are both always on for this page.
     */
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

    @Override
    protected void onFirstUserVisible() {
        // A logTag holding the text "null" is replaced with the class name.
        if ("null".equals(logTag)) {
            logTag = NewsColumnListFragment.class.getSimpleName();
        }
        Logger2.debug(logTag, logTag + "-onFirstUserVisible-" + "====index:" + fragmentIndex);
        // A page made beside the shown one found itself hidden when its first load was due: it loads now.
        if (userGroupAllowed && handler != null && presenter == null && isFragmentVisible(getParentFragment())) {
            handler.removeCallbacks(delayedLoadTask);
            loadColumnData();
        }
    }

    @Override
    protected void onUserInvisible() {
        Logger2.debug(logTag, logTag + "-onUserInvisible-" + "====index:" + fragmentIndex);
        // Leaving a page whose toolbar is collapsed at the top, the list is scrolled by 46dp and
        // scrolledToTop is cleared so onUserVisible may restore it once.
        if (toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1") && atTop && ReaderApplication.getInstace().isZoom) {
            newsListView.scrollTo(0, DensityUtils.dip2px(context, 46.0F));
            scrolledToTop = false;
        }
        if (newsAdapter != null) {
            newsAdapter.pauseVideo();
        }

        if (subAdapter != null) {
            subAdapter.pauseVideo();
        }
    }

    @Override
    protected void onUserVisible() {
        Logger2.debug(logTag, logTag + "-onUserVisible-" + "====index:" + fragmentIndex);

        // If the shared toolbar state changed while away: collapsed keeps the list scrolled by
        // 46dp, expanded scrolls it back to 0 once.
        if (isHomeScroll && !isAskPolitical && articles.size() > 0 && toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            boolean isZoom = ReaderApplication.getInstace().isZoom;
            if (isZoom && atTop) {
                newsListView.scrollTo(0, DensityUtils.dip2px(context, 46.0F));
            } else if (!isZoom && atTop) {
                if (!scrolledToTop) {
                    newsListView.scrollTo(0, 0);
                    Logger2.debug(logTag, atTop + "-onUserInvisible之行到此-" + ReaderApplication.getInstace().isZoom);
                    scrolledToTop = true;
                }
            }
        }

        if (newsAdapter != null) {
            newsAdapter.resumeVideo();
        }

        if (subAdapter != null) {
            subAdapter.resumeVideo();
        }
        // Any skip left by pauseVideos is dropped, so the next rotation switches modes again.
        if (skipConfigChange) {
            skipConfigChange = false;
        }

        // Columns with an access type are checked again each time the page shows: allowed and
        // logged in hides the notice or loads an empty page, otherwise the notice shows. Open
        // columns call loadColumnData whenever the parent is visible, and loadData makes no new
        // request once data has arrived.
        if (column != null && column.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {
                if (LoginState.isLogin) {
                    if (articles.size() > 0) {
                        showRestrictError(false);
                    } else if (isFragmentVisible(getParentFragment())) {
                        loadColumnData();
                    }
                } else {
                    showRestrictError(true);
                }
            } else {
                showRestrictError(true);
            }
        } else if (isFragmentVisible(getParentFragment())) {
            loadColumnData();
        }
        if (column != null) {
            // Reports each showing of the column through appConfig.commitColumnJiFenBehavior with
            // its id and name.
            appConfig.commitColumnJiFenBehavior("" + column.columnId, column.columnName);
        }
    }

    /**
     * Presenter callback with the column as the server describes it; reporter lists keep their
     * own. topChanged records a change of pinned count for refreshAdapter. A negative count turns
     * the top banner off, otherwise the list header turns transparent. On the first page, the
     * pager's banner auto-scroll runs only with at least one pinned item, and without one the home
     * top image is made opaque.
     */
    @Override
    public void getCurrentColumn(NewColumn newsColumn) {
        if (newsColumn != null && !isReporterList) {
            int preTopCount = column != null ? column.topCount : 0;

            column = Column.NewColumn2ColumnBean(newsColumn);
            topChanged = preTopCount != column.topCount;
            if (hasTopBanner && column.topCount < 0) {
                hasTopBanner = false;
            } else {
                newsListView.setHeaderBgColor(Color.TRANSPARENT);
            }
            Fragment pFragment = getParentFragment();
            if (fragmentIndex == 0) {
                if (hasTopBanner && pFragment != null && pFragment instanceof NewsViewPagerFragment) {
                    NewsViewPagerFragment pagerFragment = (NewsViewPagerFragment) pFragment;
                    pagerFragment.autoScrollEnabled = column.topCount > 0 ? true : false;
                    if (!pagerFragment.autoScrollEnabled) {
                        if (activity instanceof HomeActivityNew) {
                            ((HomeActivityNew) activity).setTopRedImgAlpha(1.0F, false);
                        }
                    }

                }
            }
        }
    }

    /**
     * Presenter callback with a first page or a refresh. It replaces articles, fills the adapter
     * and marks data loaded so loadData does not start again. An empty result shows the empty
     * notice and hides the list for ordinary columns, while local columns still go through
     * refreshAdapter with the empty list.
     */
    @Override
    public void getNewData(int optype, ArrayList<HashMap<String, String>> articles, boolean hasNext, boolean hasPrevious, boolean isRefresh) {
        if (isDetached() || context == null) return;

        dataLoaded = true;
        this.hasNext = hasNext;
        this.hasPrevious = hasPrevious;
        this.isRefresh = isRefresh;

        // inIndex0PageNotQuick is false only with neither a next page nor a refresh; onScroll
        // reads it for the banner opacity.
        if (hasTopBanner && activity instanceof HomeActivityNew) {
            if (!hasNext && !isRefresh) {
                ((HomeActivityNew) activity).inIndex0PageNotQuick = false;
            } else {
                ((HomeActivityNew) activity).inIndex0PageNotQuick = true;
            }
        } else if (activity instanceof LocalLocationNewsListActivity) {
            if (articles != null && articles.size() > 0)
                ((LocalLocationNewsListActivity) activity).layout_error.setVisibility(View.GONE);
        }
        if (newsListView != null)
            newsListView.onRefreshComplete();
        // Each first page restarts cached paging from the newest record.
        initCache();

        if (articles.size() > 0) {
            // 更新数据
            this.articles.clear();
            this.articles.addAll(articles);
            // A cursor count of 0 is seeded with the page size.
            if (lastCount == 0) {
                lastCount = this.articles.size();
            }
            refreshAdapter();
            this.loadingRequested = false;
            if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
        } else {
            if (!isLocalColumn) {
                if (articles.size() == 0 && emptyLayout != null) {
                    this.articles.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(context.getResources().getString(R.string.sub_detail_no_data));
                    if (this.articles.size() == 0) {
                        newsListView.setVisibility(View.GONE);
                    }
                }
            } else {
                this.articles.clear();
                this.articles.addAll(articles);
                refreshAdapter();
            }

        }
        if (column != null) {
            // The load time is stored per column under a key checkColumnUpdate reads.
            mCache.put("key_news_column_update_time_" + column.columnId, "" + System.currentTimeMillis());
            // With 10 or more pinned items the next page is fetched right away, once per refresh.
            if (column.topCount >= 10 && needTopLoad) {
                loadNextPage();
                needTopLoad = false;
            }
        }

        // 预加载文章
        prefetchArticles(articles);

        // With return-home monitoring on, the monitor is disabled, recreated with the configured
        // time and started, then 500ms later enabled again and cancelled.
        if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
            ReturnHomeMonitor.enabled = false;
            ReturnHomeMonitor.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReturnHomeMonitor.enabled = true;
                    ReturnHomeMonitor.cancel();
                }
            }, 500);
        }
    }

    /**
     * Presenter callback with a further page: appends it to articles, prefetches its bodies and
     * updates the adapter in place. An empty page leaves the list alone unless nothing was ever
     * loaded, in which case the list is hidden.
     */
    @Override
    public void getNextData(int optype, ArrayList<HashMap<String, String>> articles) {
        if (isDetached() || context == null) return;

        if (articles.size() > 0) {

            Logger2.debug(logTag, logTag + "-getNextData-" + articles.size());

            try {
                if (articles.size() > 0) {
                    this.articles.addAll(articles);
                    try {
                        // 预加载文章
                        prefetchArticles(articles);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyAdapterData();
                } else {
                    updateFooter(0, getResources().getString(R.string.map_no_data), 100);
                    updateFooter(1, getResources().getString(R.string.map_no_data), 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((this.articles.size() == 0)) {
            newsListView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks which sub column a local column shows from the column tree JSON, then posts the title
     * and calls loadData. Only visible sub columns with style "新闻", "新闻icon" or "生活" count. With a
     * saved "selectBottomID" the one with that id is chosen; without it, one whose name occurs in
     * the current city name. A later match overwrites an earlier one.
     */
    @Override
    public void getSunColumnsX(String response) {
        String newColumnName = "";
        if (response != null && !response.equals("")) {
            ColumnClassifyResponse columnClassResponse = ColumnClassifyResponse.objectFromData(response);
            if (columnClassResponse != null) {
                if (columnClassResponse.getColumn() != null && columnClassResponse.getColumn().getHasSubColumn() > 0) {
                    if (columnClassResponse.getColumns().size() > 0) {
                        String currentSelectedSubColumnID = null;
                        for (int i = 0; i < columnClassResponse.getColumns().size(); i++) {
                            if (columnClassResponse.getColumns().get(i).getIsHide() == 0 && columnClassResponse.getColumns().get(i).getColumns() != null) {
                                if (columnClassResponse.getColumns().get(i).getColumns().size() > 0) {
                                    for (int j = 0; j < columnClassResponse.getColumns().get(i).getColumns().size(); j++) {
                                        // The saved id is read again for each sub column; whether
                                        // it exists decides between id and city matching for that
                                        // entry.
                                        currentSelectedSubColumnID = mCache.getAsString("selectBottomID");
                                        if (currentSelectedSubColumnID != null && columnClassResponse.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && ("新闻".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "生活".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                            if (currentSelectedSubColumnID.equals("" + columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnID())) {
                                                hasMatchedColumn = true;
                                                hasSubColumnMatch = true;
                                                if (childColumn == null) {
                                                    childColumn = new Column();
                                                }
                                                childColumn.setColumnStyle(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                                childColumn.setColumnId(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnID());
                                                childColumn.setColumnName(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnName());
                                                childColumn.setColumnImgUrl(columnClassResponse.getColumns().get(i).getColumns().get(j).getImgUrl());
                                                childColumn.setFullNodeName(columnClassResponse.getColumns().get(i).getColumns().get(j).getFullColumn());
                                                childColumn.hasSubColumn = columnClassResponse.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                                childColumn.topCount = columnClassResponse.getColumns().get(i).getColumns().get(j).getTopCount();
                                                childColumn.setDescription(columnClassResponse.getColumns().get(i).getColumns().get(j).getDescription());
                                                newColumnName = columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnName();
                                            }
                                        } else if (columnClassResponse.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && ("新闻".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "生活".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {

                                            if (CityUtils.getCityName().indexOf(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnName()) != -1) {
                                                hasMatchedColumn = true;
                                                hasSubColumnMatch = true;
                                                if (childColumn == null) {
                                                    childColumn = new Column();
                                                }
                                                childColumn.setColumnStyle(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                                childColumn.setColumnId(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnID());
                                                childColumn.setColumnName(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnName());
                                                childColumn.setColumnImgUrl(columnClassResponse.getColumns().get(i).getColumns().get(j).getImgUrl());
                                                childColumn.setFullNodeName(columnClassResponse.getColumns().get(i).getColumns().get(j).getFullColumn());
                                                childColumn.hasSubColumn = columnClassResponse.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                                childColumn.topCount = columnClassResponse.getColumns().get(i).getColumns().get(j).getTopCount();
                                                childColumn.setDescription(columnClassResponse.getColumns().get(i).getColumns().get(j).getDescription());
                                                newColumnName = columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnName();
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        // Fallback: walking backwards and overwriting each time leaves the first
                        // eligible sub column in forward order. Example: groups A[a1, a2] and
                        // B[b1] assign b1, then a2, then a1, so a1 is shown.
                        if (!hasMatchedColumn) {
                            for (int i = columnClassResponse.getColumns().size() - 1; i >= 0; i--) {
                                if (columnClassResponse.getColumns().get(i).getIsHide() == 0 && columnClassResponse.getColumns().get(i).getColumns() != null) {
                                    if (columnClassResponse.getColumns().get(i).getColumns().size() > 0) {
                                        for (int j = columnClassResponse.getColumns().get(i).getColumns().size() - 1; j >= 0; j--) {
                                            if (columnClassResponse.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && !hasSubColumnMatch && ("新闻".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "生活".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                                if (childColumn == null) {
                                                    childColumn = new Column();
                                                }
                                                childColumn.columnStyle = columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle();
                                                childColumn.columnId = columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnID();
                                                childColumn.setColumnName(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnName());
                                                childColumn.setColumnImgUrl(columnClassResponse.getColumns().get(i).getColumns().get(j).getImgUrl());
                                                childColumn.setFullNodeName(columnClassResponse.getColumns().get(i).getColumns().get(j).getFullColumn());
                                                childColumn.hasSubColumn = columnClassResponse.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                                childColumn.topCount = columnClassResponse.getColumns().get(i).getColumns().get(j).getTopCount();
                                                childColumn.setDescription(columnClassResponse.getColumns().get(i).getColumns().get(j).getDescription());
                                                newColumnName = columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnName();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The parsed tree is cached as "localTabBean" for refreshColumn.
                        EventBus.getDefault().post(new EventMessages.RefreshHomeTitleEvent(column.columnId, newColumnName));

                        mCache.put("localTabBean", columnClassResponse);

                    } else {
                        // With no groups the column itself becomes the child column.
                        if (childColumn == null) {
                            childColumn = new Column();
                        }
                        childColumn.columnStyle = columnClassResponse.getColumn().getColumnStyle();
                        childColumn.columnId = columnClassResponse.getColumn().getColumnID();
                        childColumn.setColumnName(columnClassResponse.getColumn().getColumnName());
                        childColumn.setColumnImgUrl(columnClassResponse.getColumn().getImgUrl());
                        childColumn.setFullNodeName(columnClassResponse.getColumn().getFullColumn());
                        childColumn.hasSubColumn = columnClassResponse.getColumn().getHasSubColumn();
                        childColumn.topCount = columnClassResponse.getColumn().getTopCount();
                        childColumn.setDescription(columnClassResponse.getColumn().getDescription());
                        newColumnName = columnClassResponse.getColumn().getColumnName();
                    }

                } else {
                    // Without sub columns the column itself becomes the child column.
                    if (childColumn == null) {
                        childColumn = new Column();
                    }

                    childColumn.columnStyle = columnClassResponse.getColumn().getColumnStyle();
                    childColumn.columnId = columnClassResponse.getColumn().getColumnID();
                    childColumn.setColumnName(columnClassResponse.getColumn().getColumnName());
                    childColumn.setColumnImgUrl(columnClassResponse.getColumn().getImgUrl());
                    childColumn.setFullNodeName(columnClassResponse.getColumn().getFullColumn());
                    childColumn.hasSubColumn = columnClassResponse.getColumn().getHasSubColumn();
                    childColumn.topCount = columnClassResponse.getColumn().getTopCount();
                    childColumn.setDescription(columnClassResponse.getColumn().getDescription());
                    newColumnName = columnClassResponse.getColumn().getColumnName();

                }
                // In the sub column case this posts the title event a second time.
                EventBus.getDefault().post(new EventMessages.RefreshHomeTitleEvent(column.columnId, newColumnName));
                loadData();
            }


        }
    }

    @Override//关闭加载动画
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Estimates how far the list has scrolled as the first visible position times the first row's
     * height minus that row's top, so it assumes equal row heights. Example: position 3, row
     * height 200 and top -50 give 650. An empty list gives 0.
     */
    public int getScrollOffset() {
        View topChild = newsListView.getChildAt(0);
        if (topChild == null) {
            return 0;
        }
        final int firstVisiblePosition = newsListView.getFirstVisiblePosition();
        return -topChild.getTop() + firstVisiblePosition * topChild.getHeight();
    }

    /**
     * Decides whether the column is local or recommend and, when there is no presenter or no data
     * has arrived yet, makes a NewsListPresenter and starts it. The child column is requested when
     * its style is "新闻", "新闻icon" or "生活", else the parent column. It then restarts cached paging
     * and puts the location and search headers on the list.
     */
    public void loadData() {

        if (isLocalStyle) {
            isLocalColumn = true;
        } else {
            if (column != null && column.columnStyle != null && "本地".equalsIgnoreCase(column.columnStyle)) {
                isLocalColumn = true;
            } else {
                isLocalColumn = false;
            }
        }
        if (column != null && column.columnStyle != null && column.columnStyle.equals("推荐")) {
            isRecommendColumn = true;
        } else {
            isRecommendColumn = false;
        }

        // Device id and user id (empty when logged out) go to the recommend presenter.
        userToken = ApiUrls.getDeviceId();
        userId = getAccountInfo() != null ? "" + getAccountInfo().getUid() : "";

        if (presenter == null || !dataLoaded) {
            if (isRecommendColumn) {
                presenter = new NewsListPresenter(context, this, childColumn != null && (childColumn.columnStyle.equals("新闻") || childColumn.columnStyle.equals("新闻icon") || childColumn.columnStyle.equals("生活")) ? childColumn : column, isRecommendColumn, userToken, userId, labelId);
            } else {
                presenter = new NewsListPresenter(context, this, childColumn != null && (childColumn.columnStyle.equals("新闻") || childColumn.columnStyle.equals("新闻icon") || childColumn.columnStyle.equals("生活")) ? childColumn : column, labelId);
            }

            if (column != null) {
                ((NewsListPresenter) presenter).setTopCount(column.topCount);
            }

            if (tagLayout != null || labelId > 0) {
                ((NewsListPresenter) presenter).hasHeaderBar = true;
            }
            //[启动]News列表网络请求
            Runnable requestDataRunnable = new Runnable() {
                @Override
                public void run() {
                    presenter.start();
                }
            };
            // Starts through DelayUtils when its handler exists; otherwise it runs at once, but
            // only while the page is visible to the user.
            if (DelayUtils.getHandler() != null) {
                DelayUtils.post(requestDataRunnable, 1);
            } else {
                if (userVisible) {
                    requestDataRunnable.run();
                }
            }
        }

        initCache();
        if (hasTopBanner) {
            newsListView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Headers are removed before being added so repeated loads do not stack copies; the view
        // tags tell onScroll which header is present.
        if (isLocalColumn) {
            newsListView.removeHeaderView(locationBar);
            newsListView.addHeaderView(locationBar);
            newsListView.setTag(R.id.location_bar_id, locationBar);
        }
        if (hasSearchBar) {
            Logger2.info("====NewsColumnListF==333===", newsListView.getHeaderViewsCount() + "");

            if (searchBar != null) {
                newsListView.removeHeaderView(searchBar);
            }
            newsListView.addHeaderView(searchBar);
            Logger2.info("====NewsColumnListF==555===", newsListView.getHeaderViewsCount() + "");

            newsListView.setTag(R.id.search_bar_id, searchBar);
            // The search bar hides itself 2 seconds later unless onScroll already did; a page no
            // longer attached is skipped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || isDetached())
                        return;
                    if (newsListView != null && newsListView.getTag(R.id.search_bar_id) != null) {
                        searchBar.setBarVisible(false);
                        newsListView.setTag(R.id.search_bar_id, null);
                    }
                }
            }, 2000);
        }
    }

    /**
     * On a home tab switch, a visible pager page resumes its inline player when its tab is the
     * target and releases it otherwise; outside a pager the player is always released. Hidden
     * pager pages keep theirs as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.ColumnSwitchEvent event) {
        if (event.fromIndex != event.toIndex && newsAdapter != null && newsAdapter.getPlayerView() != null) {
            if ((getParentFragment() instanceof NewsViewPagerFragment)) {
                if (isFragmentVisible(getParentFragment())) {
                    if (homeIndex == event.toIndex) {
                        newsAdapter.getPlayerView().onResume();
                    } else {
                        newsAdapter.releaseVideo();
                    }
                }

            } else {
                newsAdapter.releaseVideo();
                Logger2.info("bravizo", "adapter bravizo 直接销毁");
            }
        }

        if (event.fromIndex != event.toIndex && subAdapter != null && subAdapter.getPlayerView() != null) {
            if ((getParentFragment() instanceof NewsViewPagerFragment)) {
                if (isFragmentVisible(getParentFragment())) {
                    if (homeIndex == event.toIndex) {
                        subAdapter.getPlayerView().onResume();
                    } else {
                        subAdapter.releaseVideo();
                    }
                }

            } else {
                subAdapter.releaseVideo();
                Logger2.info("bravizo", "adapter bravizo 直接销毁");
            }
        }
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Dropping the SubAdapter makes the refresh rebuild it for the new display mode; the search
     * bar switches style too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.OlderVersionEvent event) {
        boolean older = appConfig.olderVersion;
        subAdapter = null;
        onMyRefresh();
        if (hasSearchBar && searchBar != null) {
            searchBar.setOlderView(older);
        }
    }

    /**
     * Ignores one change after pauseVideos paused a full-screen player; otherwise switches video
     * mode, with orientation 1 being portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger2.info("newsColumnListFragment", "onConfigurationChanged");
        if (skipConfigChange) {
            skipConfigChange = false;
            return;
        }
        super.onConfigurationChanged(newConfig);
        switchFullScreen(newConfig.orientation == 1);
    }

    /**
     * On restore, the indexes and column saved by onSaveInstanceState come back and dataLoaded is
     * cleared so data is requested again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dataLoaded = false;
            homeIndex = savedInstanceState.getInt("inHomeCurrentIndex");
            fragmentIndex = savedInstanceState.getInt("inFragmentCurrentIndex");
            Serializable serializable = savedInstanceState.getSerializable("currentColumn");
            if (serializable != null) {
                column = (Column) serializable;
            }
        }
    }


    /**
     * Destroys any full-screen player, releases the presenter and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fullScreenPlayer != null) {
            if (fullScreenPlayer.getPlayerView() != null)
                fullScreenPlayer.getPlayerView().setVisibility(View.GONE);
            fullScreenPlayer.onDestroy();
            fullScreenPlayer = null;
        }
        if (presenter != null && (presenter instanceof NewsListPresenter)) {
            ((NewsListPresenter) presenter).release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug(logTag, logTag + "-onHiddenChanged-" + hidden + "====index:" + fragmentIndex);
    }

    /**
     * Bottom-reached callback. Recommend columns read the next cached page 500ms later on the main
     * handler; others ask the presenter on a new thread. Offline, a toast shows and the loading
     * footer is turned off.
     */
    @Override
    public void onMyGetBootom() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (isRecommendColumn) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadCachedPage();
                    }
                }, 500);
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        loadNextPage();
                    }
                }).start();
            }
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
            setLoadingFooter(false);
        }
    }

    /**
     * Pull-to-refresh callback: resets the page number and the pinned-page reload, pauses video
     * and restarts cached paging. It calls refreshData(true), then refreshData(false) when online;
     * offline it shows a toast and ends the refresh animation. Does nothing before loadData has
     * made a presenter.
     */
    @Override
    public void onMyRefresh() {
        nextPage = 0;
        if (presenter != null) {
            ((NewsListPresenter) presenter).refreshData(true);

            needTopLoad = true;

            if (newsAdapter != null) {
                newsAdapter.pauseVideo();
            }
            if (subAdapter != null) {
                subAdapter.pauseVideo();
            }

            initCache();

            if (NetworkUtils.isNetworkAvailable(context)) {
                //新闻列表刷新
                Logger2.debug(logTag, logTag + "-onMyRefresh-");

                if (presenter != null)
                    ((NewsListPresenter) presenter).refreshData(false);
            } else {
                ToastUtils.show(getResources().getString(R.string.network_error));
                newsListView.onRefreshComplete();
            }
        }
    }

    /**
     * Pausing stops or releases inline video; onResume and onStop resume and pause the adapters'
     * video.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger2.info("newsColumnListFragment", "onPause");
        pauseVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(logTag, logTag + "-onResume-" + fragmentIndex);
        if (newsAdapter != null) {
            newsAdapter.resumeVideo();
        }

        if (subAdapter != null) {
            subAdapter.resumeVideo();
        }
    }

    /**
     * Keys match those read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("inHomeCurrentIndex", homeIndex);
        outState.putInt("inFragmentCurrentIndex", fragmentIndex);
        if (column != null) {
            outState.putSerializable("currentColumn", column);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (newsAdapter != null) {
            newsAdapter.pauseVideo();
        }
        if (subAdapter != null) {
            subAdapter.pauseVideo();
        }
    }

    /**
     * Only the "refresh_0" action acts, and only on a visible follow-style page with its tag bar.
     * This subscriber has no thread mode, unlike the others.
     */
    @Subscribe
    public void refreshClassTagList(EventMessages.RefreshClassTagEvent event) {
        if (event == null || !"refresh_0".equals(event.action))
            return;
        if (tagLayout != null && isFragmentVisible(this)) {
            newsListView.scrollToTop();
            onRefresh();
        }
    }

    /**
     * When the bottom tab picks another sub column, finds it by id in the cached "localTabBean"
     * tree and, if its style is one of the three news styles, points childColumn at it. It then
     * clears sub columns, adapter lists and articles, drops both adapters so refreshAdapter builds
     * new ones, and asks the presenter for the first page with a zero cursor. Needs the presenter
     * made by loadData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshColumn(EventMessages.RefreshColumnEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null && mCache.getAsObject("localTabBean") != null) {
            if (event.from.equals("bottom_tab")) {
                ColumnClassifyResponse columnClassResponse = (ColumnClassifyResponse) mCache.getAsObject("localTabBean");

                for (int i = 0; i < columnClassResponse.getColumns().size(); i++) {
                    for (int j = 0; j < columnClassResponse.getColumns().get(i).getColumns().size(); j++) {

                        if (("" + columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnID()).equals(event.columnId)) {

                            if ("新闻".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "生活".equalsIgnoreCase(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle())) {
                                if (childColumn == null) {
                                    childColumn = new Column();
                                }
                                childColumn.columnStyle = columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnStyle();
                                childColumn.columnId = columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnID();
                                childColumn.setColumnName(columnClassResponse.getColumns().get(i).getColumns().get(j).getColumnName());
                                childColumn.setColumnImgUrl(columnClassResponse.getColumns().get(i).getColumns().get(j).getImgUrl());
                                childColumn.setFullNodeName(columnClassResponse.getColumns().get(i).getColumns().get(j).getFullColumn());
                                childColumn.hasSubColumn = columnClassResponse.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                childColumn.topCount = columnClassResponse.getColumns().get(i).getColumns().get(j).getTopCount();
                                childColumn.setDescription(columnClassResponse.getColumns().get(i).getColumns().get(j).getDescription());
                            }

                        }
                    }
                }
                if (subColumns != null) {
                    subColumns.clear();
                }
                if (listStyle == 1 || listStyle == 2) {
                    if (subAdapter != null) {
                        if (subAdapter.topChanged != null) {
                            subAdapter.topChanged.clear();
                        }
                    }
                } else if (newsAdapter != null) {
                    if (newsAdapter.subColumns != null) {
                        newsAdapter.subColumns.clear();
                    }
                }
                if (articles != null) {
                    articles.clear();
                }
                updateFooter(0, getResources().getString(R.string.sub_detail_no_data), 100);
                newsAdapter = null;
                subAdapter = null;
                if (newsListView != null) {
                    nextPage = 0;
                    ((NewsListPresenter) presenter).loadMoreData(true, 0, 0, 0, 0);
                }

            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Login forces a SubAdapter rebuild and refreshes the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogin(EventMessages.LoginEvent event) {
        if (event == null) return;
        EventBus.getDefault().removeStickyEvent(event);
        forceRefresh = true;
        if (newsListView != null) {
            newsListView.onRefreshComplete();
        }
        onMyRefresh();

        Logger2.info("=====NewsColumnListFragment====", "refreshListLogin");
    }

    /**
     * Refreshes only when the logout message differs from the last one or contains "其他设备", so
     * identical repeated events cause one refresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogout(EventMessages.LogoutEvent event) {
        if (event == null) return;
        EventBus.getDefault().removeStickyEvent(event);
        // 避免和上次状态一样时连续刷新
        if (!lastLoginState.equals(event.message) || event.message.contains("其他设备")) {
            forceRefresh = true;
            if (newsListView != null) {
                newsListView.onRefreshComplete();
            }
            onMyRefresh();
            lastLoginState = event.message;
        }
        Logger2.info("=====NewsColumnListFragment====", "refreshListLogout");
    }

    /**
     * Stores the cursor the presenter returns; loadNextPage sends it back on the next pull-up.
     */
    @Override
    public void setHasMoretData(boolean hasMoreData, int docId, int count, int maxFileId, int intendpage) {
        Logger2.debug(logTag, logTag + "-setHasMoretData-" + hasMoreData + "," + docId);
        this.hasMoreData = hasMoreData;
        this.lastDocId = docId;
        this.lastCount = count;
        this.lastFileId = maxFileId;
        this.nextPage = intendpage;

        //获取下一页后上拉加载状态改变
        setLoadingFooter(hasMoreData);
    }

    /**
     * Presenter callback with the column's sub columns. It keeps visible sub columns whose style
     * ends with one of the listed styles and copies the pinned count. columnChanged turns true
     * when sub columns appear or disappear; if not, it and topChanged follow whether pinned items
     * appear or disappear. Example: no sub columns before or after and a pinned count going from 0
     * to 3 set both true.
     */
    @Override
    public void setSubColumn(NewColumn column, ArrayList<NewColumn> newsSubColumns) {
        if (isDetached() || context == null) return;

        int preTopCount;
        int preSubCount;
        preSubCount = subColumns.size();
        // Needs column set; the old pinned count is read before it is overwritten.
        preTopCount = this.column.topCount;
        // 更新是否有子栏目及置顶新闻个数
        subColumn = column;
        this.column.topCount = column.topCount;

        //更新子栏目
        {
            subColumns.clear();
            for (NewColumn subColumn : newsSubColumns) {
                if (subColumn.isHide == 0) {
                    if (subColumn.columnStyle.endsWith("新闻")
                            || subColumn.columnStyle.endsWith("新闻icon")
                            || subColumn.columnStyle.endsWith("外链")
                            || subColumn.columnStyle.endsWith("小视频")
                            || subColumn.columnStyle.endsWith("生活")
                            || subColumn.columnStyle.endsWith("专栏")
                            || subColumn.columnStyle.endsWith("报料")
                            || subColumn.columnStyle.endsWith("关联订阅")
                            || subColumn.columnStyle.endsWith("话题+")
                            || subColumn.columnStyle.endsWith("问答+")
                            || subColumn.columnStyle.endsWith("视频")
                            || subColumn.columnStyle.endsWith("电视")
                            || subColumn.columnStyle.endsWith("广播")
                            || subColumn.columnStyle.endsWith("本地")
                            || subColumn.columnStyle.endsWith("跳转App")
                            || subColumn.columnStyle.endsWith("问政")
                            || subColumn.columnStyle.endsWith("读报")
                            || subColumn.columnStyle.endsWith("订阅分类")
                            || subColumn.columnStyle.endsWith("话题详情")
                            || subColumn.columnStyle.endsWith("书架")
                            || subColumn.columnStyle.endsWith("服务")
                            || subColumn.columnStyle.endsWith("服务分类")
                            || subColumn.columnStyle.endsWith("音频")) {
                        subColumns.add(subColumn);
                    }
                }
            }
            if (preSubCount > 0 && subColumns.size() <= 0) {
                columnChanged = true;
            } else if (preSubCount <= 0 && subColumns.size() > 0) {
                columnChanged = true;
            } else {
                columnChanged = false;
            }

            // When sub columns changed, topChanged keeps its previous value.
            if (!columnChanged) {
                if (preTopCount > 0 && this.column.topCount <= 0) {
                    columnChanged = true;
                } else if (preTopCount <= 0 && this.column.topCount > 0) {
                    columnChanged = true;
                } else {
                    columnChanged = false;
                }
                if (preTopCount > 0 && this.column.topCount <= 0) {
                    topChanged = true;
                } else if (preTopCount <= 0 && this.column.topCount > 0) {
                    topChanged = true;
                } else {
                    topChanged = false;
                }
            }
        }
    }

    /**
     * A page the pager hides releases its inline players.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.debug(logTag, logTag + "-setUserVisibleHint-" + isVisibleToUser + "====index:" + fragmentIndex);
        if (!isVisibleToUser) {
            if (newsAdapter != null && newsAdapter.getPlayerView() != null) {
                newsAdapter.releaseVideo();
            }

            if (subAdapter != null && subAdapter.getPlayerView() != null) {
                subAdapter.releaseVideo();
            }
        }
    }

    @Override
    public void showCloseApp() {
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).showCloseAppDialog();
    }

    /**
     * Load errors reach the screen only after a network load was requested, and the message shows
     * only for reporter lists and follow-style columns.
     */
    @Override
    public void showError(String errorMsg) {
        if (newsListView != null && loadingRequested) {
            newsListView.onRefreshComplete();
            if (column != null && (isReporterList || "关注".equals(column.columnStyle))) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("" + errorMsg);
            }
        }
    }

    @Override
    public void showLoading() {
        if (loadingAllowed && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showTenantExpireDialog(String messageId) {
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).showTenantExpireDialog(messageId);
    }

    /**
     * Records whether the presenter loads from the network; when it does and the device is online,
     * the list starts its refresh animation. hasMore is stored as given.
     */
    @Override
    public void startLoadNetData(boolean IsLoadNet, boolean hasMore) {
        loadingRequested = IsLoadNet;
        if (IsLoadNet && NetworkUtils.isNetworkAvailable(context)) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                newsListView.startRefresh();
            } else {
                //网络异常, 请检查网络设置
                ToastUtils.show(getResources().getString(R.string.network_error));
            }
        }
        this.hasMoreData = hasMore;
    }

    /**
     * Changing the network image setting forces an adapter rebuild and refreshes the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void switchNetLoadImg(EventMessages.NetImageEvent event) {
        if (event == null) return;
        EventBus.getDefault().removeStickyEvent(event);
        forceRefresh = true;
        newsListView.onRefreshComplete();
        onMyRefresh();

        Logger2.info("=====NewsColumnListFragment====", "切换网络加载图片开关，刷新栏目");
    }

    /**
     * Returns when this column has no stored load time. When the app's monitor timer has finished,
     * scrolls to the top and refreshes 550ms later, then clears the flag so this happens once per
     * finished timer.
     */
    public void checkColumnUpdate() {
        Long strTime = System.currentTimeMillis();
        String longTime = mCache.getAsString("key_news_column_update_time_" + column.columnId);
        if (StringUtils.isEmpty(longTime)) {
            return;
        }
        Long preTime = Long.valueOf(longTime);

        if (appConfig.isMonitorTimerFinished) {
            Logger2.debug(logTag, logTag + "-updateDataRefresh-" + "new-column-list-updata-");
            newsListView.scrollToTop();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newsListView.onRefreshComplete();
                    onMyRefresh();
                }
            }, 550);
        }
        if (appConfig.isMonitorTimerFinished) {
            appConfig.isMonitorTimerFinished = false;
        }

    }

    /**
     * Keeps the host's header views only when a toolbar is given; the second form also keeps
     * extraContainer. When the framework recreates the fragment it uses the no-argument
     * constructor, so these views are then null.
     */
    public NewsColumnListFragment(Toolbar toolbar, LinearLayout subTabLayout, View spacerView, LinearLayout unusedLayout, View unusedView, int mode, View hiddenBar) {
        if (toolbar != null) {
            this.unusedLayout = unusedLayout;
            this.subTabLayout = subTabLayout;
            this.spacerView = spacerView;
            this.toolbar = toolbar;
            this.unusedView = unusedView;
            this.toolbarMode = mode;
            this.hiddenBar = hiddenBar;
        }
    }

    public NewsColumnListFragment(Toolbar toolbar, LinearLayout subTabLayout, View spacerView, LinearLayout unusedLayout, View unusedView, int mode, View hiddenBar, FrameLayout extraContainer) {
        if (toolbar != null) {
            this.extraContainer = extraContainer;
            this.unusedLayout = unusedLayout;
            this.subTabLayout = subTabLayout;
            this.spacerView = spacerView;
            this.toolbar = toolbar;
            this.unusedView = unusedView;
            this.toolbarMode = mode;
            this.hiddenBar = hiddenBar;
        }
    }


    protected boolean isSwipeEnabled() {
        return true;
    }

    // the page's view (the base inflates getLayoutId(); views are looked up in getView())
    private View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    /**
     * Handler made on the main thread for delayed posts; it holds the activity only through a weak
     * reference, so pending posts do not keep the activity reachable.
     */
    private class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef = null;

        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityRef.get() != null) {
                Context context = NewsColumnListFragment.this.context;
            }
        }
    }

}
