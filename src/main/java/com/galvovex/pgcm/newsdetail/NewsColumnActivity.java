/*
 * Shows a special-topic page: a header with a cover image, a collapsible abstract and tab bars,
 * above a pull-to-refresh news list, with sharing and full-screen video. initData asks the
 * presenter for the topic article (answered in getArticle) and calls loadColumns. loadColumns
 * keeps the visible child columns and either pages a single child through loadArticles or asks the
 * presenter for grouped data, which returns in getSpecialData and is flattened into one list with
 * one tab per non-empty group. The callbacks share the article list `column`, the paging cursor
 * (theLastFileID, theRowNumber, fromGetui), the mode flag commentFragment and four adapter fields;
 * onMyRefresh nulls the adapters so the next column response rebuilds them, and onMyGetBootom
 * pages only in single-column mode. applyOrientation moves the active adapter's player view
 * between the list and a full-screen container, and onDestroy stops that player and cancels
 * pending calls.
 */
package com.galvovex.pgcm.newsdetail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.NewsListBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.home.ui.adapter.NewsAdapter;
import com.galvovex.pgcm.home.ui.download.ArticleDownloadTask;
import com.galvovex.pgcm.newsdetail.adapter.NewsSpecialListAdapter;
import com.galvovex.pgcm.newsdetail.adapter.SpecialRecyclerAdapter;
import com.galvovex.pgcm.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.presenter.SpecialColumnPresenter;
import com.galvovex.pgcm.newsdetail.view.SpecialView;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.WordWrapView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements SpecialView so the presenter can hand back the topic article (getArticle) and the
 * grouped topic data (getSpecialData), and ListLoadCallback so the list can ask for a refresh
 * (onMyRefresh) or the next page (onMyGetBootom).
 */
public class NewsColumnActivity extends NewsListBaseActivity implements SpecialView, NewsListBaseActivity.ListLoadCallback {
    /**
     * Full column name from the launch bundle. It is passed to the show, back and share calls and
     * to the share dialog.
     */
    public String columnFullName;
    @BindView(R.id.columnVP)
    ViewPager columnViewPager;

    @BindView(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    /**
     * Column link id from the bundle. A non-empty magic_window_id extra replaces it, and both
     * loadColumns and loadSpecialData query with it.
     */
    private String linkId;
    /**
     * Topic article id, kept as text. initData parses it with Integer.valueOf, so it must hold a
     * decimal integer. shareShow also writes it into the share link.
     */
    private String fileId;
    private String specialTitle;
    private String abstractText;
    private int thumbsClosedStatic;
    /**
     * Set only from getArticle when the article carries the field. A value of 1 makes both share
     * buttons invisible.
     */
    private int shareClosedStatic;

    int pendingIndex;

    /**
     * Display rule sent to every loadSpecialData call. It keeps 0 unless getArticle stored a value
     * before the column response arrived, and getArticle stores one only on API 24 and above.
     */
    private int displayRule = 0;

    /**
     * Rows of the single column being paged. loadArticles appends each page here and empties the
     * list on refresh. The adapters built for single-column mode hold this same list object, so
     * clearing and filling it affects what they show.
     */
    private ArrayList<HashMap<String, String>> column = new ArrayList<>();
    /**
     * True while the list pages one child column through loadArticles. onMyGetBootom loads more
     * only when it is set. Refresh resets it, and so does a grouped response with several tabs.
     */
    private boolean commentFragment = false;
    /**
     * Holds recLastID from the newest article page, or 0 when the page has none. onMyGetBootom
     * passes it back as loadArticles' first argument, and onMyRefresh resets it to 0.
     */
    int fromGetui = 0;
    private int subColumnStyle = 1;
    /**
     * List layout from configuration, read in initViews. A value of 1 or 2 selects SubAdapter; any
     * other value selects NewsAdapter.
     */
    private int newsListStyle = 0;
    public boolean isTop = false;

    int lastSelectedTab = -1;

    /**
     * Paging cursor: fileID and rowNumber of the last row of the newest page. The next
     * loadArticles call continues after them.
     */
    public int theLastFileID = 0;
    public int theRowNumber = 0;

    /**
     * Becomes true when the parent column's keyword JSON has hideReadCount 1. The code never sets
     * it back to false, and each adapter built afterwards receives it.
     */
    private boolean hideReadCount = false;
    /**
     * The application context cast to ThemeData. It supplies the Wi-Fi state, the gray-theme
     * switch and the placeholder setting.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Full formatted abstract. The collapsed text is cut from it, and expanding restores it from
     * here.
     */
    private StringBuffer descriptionText;
    NewsAdapter newsAdapter;
    /**
     * Calls returned by the latest column and article requests. onDestroy cancels the first
     * element of each array.
     */
    private Call[] columnCalls;
    private Call[] articleCalls;
    /**
     * Header view inflated in initViews; it holds the cover, abstract, header tabs and sub-column
     * name. Every adapter setup removes it and then adds it again, so the list never carries two
     * copies.
     */
    private View channelListShown;
    private WordWrapView vgSubColumn;
    /**
     * Starts from the bundle's Column and is replaced by the converted parent column in
     * getSpecialData. Its id names the download cache key and folder, and it also feeds the share
     * dialog and the pause analytics.
     */
    Column currentColumn;
    private TextView abstractTextView;
    private TextView abstractShowButton;
    private ImageView pageRecyclerView;
    private LinearLayout pageTypes;
    private TextView subColumnNameView;
    /**
     * Horizontal strip of sub-columns inside the header. getSpecialData gives it an adapter over
     * tabItems.
     */
    public RecyclerView recyclerViewSpecialSubColumn;
    SpecialRecyclerAdapter specialRecyclerAdapter;
    private NewsSpecialListAdapter specialListAdapter;
    /**
     * Tab bar inside the list header. topTabLayout is the bar in the activity layout, and both
     * bars' handlers select the same index on each.
     */
    public XTabLayout tabLayout;
    @BindView(R.id.lv_special)
    ListViewOfNews lvSpecial;
    List<Integer> positionList = new ArrayList<>();
    private int selectedIndex = 0;
    int lastPosition = -1;
    private boolean resumeOnReturn = false;
    private boolean abstractExpanded = false;
    /**
     * Cleared by the tab handlers right before they jump the list to a group.
     */
    public boolean isScroll = true;
    private int pageIndex = 0;
    /**
     * Index of the tab last chosen on either bar.
     */
    int currentTabIndex = 0;
    int lastFirstItemTop;
    int extraCount = 0;
    public boolean isFirstB = false;
    public int isFirst = 0;
    /**
     * "1" selects pager mode when several tabs exist: the list is hidden and the header tabs are
     * tied to the view pager. Any other value shows every group inside the list.
     */
    String displayMode = "1";

    /**
     * 设置二级栏目名
     */
    private void setSubColumnName(String columnName) {
        subColumnNameView.setText(columnName);
    }

    private void bindSubColumnName(NewColumn column) {
        subColumnNameView.setText(column.columnName);
    }

    /**
     * 加载文章列表
     */
    private void loadArticles(int bRefresh, String columnId, int lastFileId, int lastRowNumber) {
        // Resets retryCount on the shared ColumnApi so this request starts from zero. It then asks
        // for the page of columnId after lastFileId/lastRowNumber. On success the callback parses
        // the rows, queues background downloads, moves the cursor, sets the footer and rebinds the
        // adapter. On failure the callback does nothing, so the spinner stays.
        ColumnApi.getInstance().retryCount = 0;
        // The returned calls are stored so onDestroy can cancel the request if it is still
        // pending.
        articleCalls = ColumnApi.getInstance().getColumnArticles(this, 0, bRefresh,
                columnId, lastFileId, lastRowNumber,
                new ResultCallback<String>() {

                    @Override
                    public void onSuccess(String json) {
                        try {
                            ArrayList<HashMap<String, String>> articles = new ArrayList<>();
                            HashMap<String, Object> listData = new HashMap<>();
                            // listData is filled only for a non-empty response that contains
                            // "list". Otherwise it stays empty and still goes to the parser.
                            if (!StringUtils.isEmpty(json)) {
                                if (json.contains("list")) {
                                    JSONObject jsonObject = new JSONObject(json.toString());
                                    String articlesJson = jsonObject.getString("list");
                                    // rowNumber is read with getInt. A response that has list but
                                    // no rowNumber throws here, and the outer catch skips
                                    // everything up to the progress-bar lines after it.
                                    Integer rowNumber = jsonObject.getInt("rowNumber");
                                    if (!StringUtils.isEmpty(articlesJson)) {
                                        // The parser reads version, hasMore and articles. These
                                        // keys are set only when the list text is non-empty, while
                                        // rowNumber is stored whenever "list" is present.
                                        listData.put("version", "0");
                                        listData.put("hasMore", true);
                                        listData.put("articles", articlesJson);

                                    }
                                    listData.put("rowNumber", rowNumber);
                                }

                            }
                            // 下拉刷新的时候清空将原来集合改为新的
                            if (isRefresh) {
                                column.clear();
                            }
                            // The second argument 0 matches the other ArticleListParser calls in
                            // this page.
                            articles = ArticleListParser.parseArticles(listData, 0);

                            // The response is parsed a second time to read recLastID. For an empty
                            // response this constructor throws, the catch ends the handler, and
                            // the lists are left as they were.
                            JSONObject jsonObject = new JSONObject(json);
                            // 如果json里没有recLastID字段，默认为0
                            if (!jsonObject.isNull("recLastID")) {
                                fromGetui = jsonObject.optInt("recLastID", 0);
                            } else {
                                fromGetui = 0;
                            }

                            // A null or empty page leaves `column` unchanged, apart from a refresh
                            // clear, and only turns the footer off.
                            if (articles != null && articles.size() > 0) {
                                column.addAll(articles);


                                // Failures while scheduling downloads are caught here, so the page
                                // is still shown and the cursor still advances.
                                try {
                                    int fileId;
                                    int columnId;
                                    String version;
                                    String downloadUrl;
                                    int hasActivity, articleStyle;
                                    for (int i = 0; i < articles.size(); i++) {
                                        HashMap<String, String> articleItem = articles.get(i);
                                        fileId = MapUtils.getInt(articleItem, "fileID");
                                        // The cache key and folder use the current column's id, or
                                        // 0 when there is none. They do not use the columnId asked
                                        // for.
                                        columnId = 0;
                                        if (currentColumn != null)
                                            columnId = currentColumn.columnId;
                                        version = MapUtils.getString(articleItem, "version");
                                        downloadUrl = MapUtils.getString(articleItem, "contentUrl");
                                        String kind = MapUtils.getString(articleItem, "articleType");
                                        // Only rows whose articleType is "0" are checked for a
                                        // background download.
                                        if (kind.equalsIgnoreCase("0")) {
                                            // 当前是新闻，本地没有这个版本时进行后台下载
                                            String startTime = MapUtils.getString(articleItem, "活动开始时间");
                                            // hasActivity is 1 when the start field holds text
                                            // other than "null"; an empty, missing or "null" value
                                            // gives 0.
                                            if (startTime == null || "null".equalsIgnoreCase(startTime)
                                                    || startTime.length() <= 0) {
                                                hasActivity = 0;
                                            } else
                                                hasActivity = 1;
                                            articleStyle = MapUtils.getInt(articleItem, "articleType");
                                            // Example: column 12, article 345 and version 7 read
                                            // the cache key news_detail_12_345_7 and check for
                                            // article_345.js in folder 12 under the directory
                                            // getDir returns.
                                            String fileDownloaded = mCache.getAsString("news_detail_" + columnId + "_"
                                                    + fileId + "_" + version);
                                            Logger2.info("=======getNewsJsonFromServer=hasDownThisVersion=", fileDownloaded + "");
                                            String storePath = ReaderApplication.getInstace().getDir("files", 0).getPath();
                                            String filePath = storePath + "/" + columnId + "/" + "article_" + fileId + ".js";
                                            Logger2.info("=======getNewsJsonFromServer=fileDir=", filePath);
                                            File file = new File(filePath);
                                            boolean fileExits = false;
                                            if (file.exists()) {
                                                fileExits = true;
                                            }
                                            // A download starts when the cache flag is anything
                                            // but "true", or when the file is missing. A stale
                                            // flag therefore does not block fetching a deleted
                                            // file again.
                                            if (!("true".equalsIgnoreCase(fileDownloaded)) || fileExits == false)
                                                new ArticleDownloadTask(columnId, fileId, downloadUrl, version, hasActivity, articleStyle).start();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The last row becomes the cursor. Its fileID is parsed with
                                // Integer.parseInt and rowNumber comes from the response, so the
                                // next request starts after this page.
                                HashMap<String, String> item = articles.get(articles.size() - 1);
                                if (item != null && item.containsKey("fileID")) {
                                    theLastFileID = Integer.parseInt(item.get("fileID"));
                                    int curRowNumber = (int) listData.get("rowNumber");
                                    theRowNumber = curRowNumber;
                                }
                                // A page of 10 or more rows calls addFootViewForListView(true); a
                                // shorter page calls it with false. Example: 10 rows give true, 9
                                // rows give false.
                                int initCountInt = 10;
                                if (articles.size() >= initCountInt) {
                                    addFootViewForListView(true);
                                } else {
                                    addFootViewForListView(false);

                                }

                                // 根据列表样式加载数据
                                if (newsListStyle == 1
                                        || newsListStyle == 2) {
                                    subAdapter
                                            .setData(column);
                                subAdapter.notifyDataSetChanged();
                                } else {
                                    newsAdapter.setData(column);
                                    newsAdapter.notifyDataSetChanged();
                                }

                                Logger2.debug(TAG, TAG + articles.size() + " , theLastFileID:" + theLastFileID + ",theRowNumber:" + theRowNumber);


                            } else {
                                addFootViewForListView(false);

                            }
                        }catch (Exception e){

                        }
                    // Runs for every successful response, even one that could not be parsed, so
                    // the first load always reveals the list.
                    contentInitProgressbar.setVisibility(View.GONE);
                    lvSpecial.setVisibility(View.VISIBLE);
                    // Only a pull-to-refresh needs onRefreshComplete; a load-more page does not.
                    if(isRefresh){
                        lvSpecial.onRefreshComplete();
                    }


                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFail(String errorMessage) {

                    }
                });
    }

    /**
     * 加载栏目列表
     */
    private void loadColumns() {
        // Fetches the parent column and its children for linkId, and the answer picks the page
        // mode. One visible child is paged here. Several children go to the presenter and come
        // back in getSpecialData. A hidden parent or no visible child gives an empty list.
        // Failures are ignored.
        columnCalls = ColumnApi.getInstance().getColumns(linkId, "", new ResultCallback<String>() {

            @Override
            public void onSuccess(String json) {
                if (json != null && json.length() > 0) {
                    ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(json);
                    if (columnsResponse != null) {
                        NewColumn newColumn = columnsResponse.column;
                        // columns must be present in the response, because its size is read
                        // without a null check.
                        ArrayList<NewColumn> columns = columnsResponse.columns;
                        ArrayList<NewColumn> newColumnArrayList = new ArrayList<>();

                        // 只保留未隐藏的栏目
                        for (int i = 0; i < columns.size(); i++) {
                            NewColumn view = columns.get(i);
                            // Only children with isHide 0 are kept. Hidden children get no tab and
                            // no request.
                            if (view.isHide == 0) {
                                newColumnArrayList.add(view);
                            }
                        }

                        // keyword is optional JSON. A missing key or bad JSON throws, the
                        // exception is swallowed, and hideReadCount keeps its value. Example:
                        // {"hideReadCount":1} sets it to true, while 0 leaves it as it was.
                        String specialColumnKeyword = newColumn.keyword;
                        if (!StringUtils.isEmpty(specialColumnKeyword)) {
                            //获取栏目关键字
                            try {
                                JSONObject columnKeywordObject = new JSONObject(specialColumnKeyword);
                                int hideReadCountTemp = columnKeywordObject.getInt("hideReadCount");
                                if (1 == hideReadCountTemp) {
                                    hideReadCount = true;
                                }
                            } catch (Exception e) {

                            }
                        }

                        if (newColumn.isHide == 0 // 0 代表不隐藏 1 代表隐藏
                                && newColumnArrayList.size() > 0) {
                            // Exactly one visible child: the list becomes that child's paged
                            // article list, and commentFragment turns load-more on.
                            if (newColumnArrayList.size() == 1) {
                                commentFragment = true;

                                // 动态改变列表样式
                                if (newsListStyle == 1 || newsListStyle == 2) {
                                    // An adapter is built only when the field is null. That holds
                                    // on first load and after onMyRefresh nulls it; otherwise the
                                    // existing adapter keeps showing `column`.
                                    if (subAdapter == null) {
                                        try {
                                            // The header is removed before it is added, so
                                            // repeated setups never stack two copies. A failed
                                            // removal is only printed.
                                            if (channelListShown != null) {
                                                lvSpecial.removeHeaderView(channelListShown);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        lvSpecial.addHeaderView(channelListShown);
                                        // 在此修改二级栏目列表样式
                                        subAdapter = new SubAdapter(mContext, null, column, 0,
                                                ExchangeColumnBean
                                                        .exchangeNewColumn(newColumn),
                                                subColumnStyle, newsListStyle, true);

                                        // SubAdapter receives the shared `column`, the parent
                                        // column converted by ExchangeColumnBean, and the
                                        // configured sub-column and list styles. Divider height 0
                                        // applies only to this layout.
                                        lvSpecial.setAdapter(subAdapter);
                                        lvSpecial.setDividerHeight(0);
                                        subAdapter.setHideReadCount(hideReadCount);
                                    }
                                } else {
                                    if (newsAdapter == null) {
                                        try {
                                            if (channelListShown != null) {
                                                lvSpecial.removeHeaderView(channelListShown);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        lvSpecial.addHeaderView(channelListShown);
                                        // NewsAdapter also shares `column`, so later pages
                                        // appended by loadArticles reach it without a new adapter.
                                        newsAdapter = new NewsAdapter(mContext, column, 0,
                                                ExchangeColumnBean.exchangeNewColumn(newColumn));
                                        lvSpecial.setAdapter(newsAdapter);
                                        newsAdapter.setHideReadCount(hideReadCount);
                                    }
                                }

                                // livingFragment keeps the child's id as text for later load-more
                                // calls. The first page starts from cursor 0, 0.
                                livingFragment = "" + newColumnArrayList.get(0).columnID;
                                bindDescription(newColumn);
                                // The sub-column name row is hidden in this mode, although its
                                // text is set on the next lines.
                                pageTypes.setVisibility(View.GONE);

                                bindSubColumnName(newColumnArrayList.get(0));

                                loadArticles(0, livingFragment, 0, 0);
                                Logger2.debug(TAG, TAG + ",hideReadCountFromServer-0:" + hideReadCount);

                            } else if (newColumnArrayList.size() > 1) {

                                // Several visible children: the presenter fetches the grouped
                                // articles and calls getSpecialData, which builds the tabs and the
                                // list.
                                specialColumnPresenter.loadSpecialData(displayRule, linkId, readApp.configBean.ListFunctionSetting.zhuantiTopCountType, NewsColumnActivity.this);

                            } else {
                                try {
                                    if (channelListShown != null) {
                                        lvSpecial.removeHeaderView(channelListShown);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                lvSpecial.addHeaderView(channelListShown);

                                specialListAdapter = new NewsSpecialListAdapter(NewsColumnActivity.this, mContext, specialDataList);
                                specialListAdapter.setHideReadCount(hideReadCount);
                                lvSpecial.setAdapter(specialListAdapter);
                                commentFragment = false;
                                pageTypes.setVisibility(View.GONE);
                                specialColumnPresenter.loadSpecialData(displayRule, linkId, readApp.configBean.ListFunctionSetting.zhuantiTopCountType, NewsColumnActivity.this);
                                Logger2.debug(TAG, TAG + ",hideReadCountFromServer-1:" + hideReadCount);

                            }
                        } else {
                            // Hidden parent or no visible child: hideLoading hides the spinner
                            // after its delay, and the list shows the header above an empty
                            // NewsAdapter.
                            hideLoading();

                            // 无内容
                            try {
                                if (channelListShown != null) {
                                    lvSpecial.removeHeaderView(channelListShown);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            lvSpecial.addHeaderView(channelListShown);
                            newsAdapter = new NewsAdapter(mContext, new ArrayList<HashMap<String, String>>(), 0, ExchangeColumnBean.exchangeNewColumn(newColumn));
                            lvSpecial.setAdapter(newsAdapter);
                            newsAdapter.setHideReadCount(hideReadCount);
                            bindDescription(newColumn);
                            pageTypes.setVisibility(View.GONE);
                            lvSpecial.setVisibility(View.VISIBLE);
                            lvSpecial.onRefreshComplete();
                            // Nothing can be paged here, so the load-more footer is turned off.
                            addFootViewForListView(false);
                        }
                        // The listener is attached only when a NewsAdapter exists, so the
                        // SubAdapter layouts get no video check here. getSpecialData may later
                        // replace it with ScrollListener.
                        if (lvSpecial != null && newsAdapter != null) {
                            lvSpecial.setOnScrollListener(new AbsListView.OnScrollListener() {


                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    // While a video plays, stops it once it leaves the window.
                                    // Example: with screenHeight 1920, a first video at window y
                                    // -10 or y 1920 is released. A last video is released only
                                    // when its top reaches 1920 or more.
                                    if (newsAdapter != null) {
                                        View gsyVideoPlayer = null;
                                        if (newsAdapter.isPlaying()) {
                                            gsyVideoPlayer = newsAdapter.getFirstVideoView();
                                            if (gsyVideoPlayer != null) {
                                                int[] outLocation = new int[2];
                                                gsyVideoPlayer.getLocationInWindow(outLocation);
                                                if (outLocation[1] <= 0 || outLocation[1] >= screenHeight) {//上滑时
                                                    newsAdapter.releaseVideo();
                                                    Logger2.info("newsColumnListFragment adapter onScroll", "向上滑动 不可见了，将其正在播放的视频关闭掉");
                                                }
                                            }

                                            gsyVideoPlayer = newsAdapter.getLastVideoView();
                                            if (gsyVideoPlayer != null) {
                                                int[] outLocation = new int[2];
                                                gsyVideoPlayer.getLocationInWindow(outLocation);
                                                if (outLocation[1] >= screenHeight) {//向下滑动
                                                    newsAdapter.releaseVideo();
                                                    Logger2.info("newsColumnListFragment adapter onScroll", "向下滑动 不可见了，将其正在播放的视频关闭掉");
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String errorMessage) {

            }
        });
    }

    /**
     * Fills the header from a column: the abstract with a two-line collapse and its toggles, then
     * the cover image. It also stores columnImageUrl for shareShow.
     */
    private void bindDescription(final NewColumn column) {
        // A null or blank description hides the abstract block through the else branch at the end.
        if (column.description != null && !column.description.trim().equals("")) {
            abstractLayout.setVisibility(View.VISIBLE);
            abstractTextView.setVisibility(View.VISIBLE);
            // formatText can reduce the description to nothing. The abstract layout is then
            // hidden, although the listener and click handlers are still installed below.
            if (!(StringUtils.formatText(column.description, mContext).equals(""))) {
                abstractTextView.setText(StringUtils.formatText(column.description, mContext));
            } else {
                abstractLayout.setVisibility(View.GONE);
            }
            descriptionText = new StringBuffer(StringUtils.formatText(column.description, mContext));
            // The line count is known only after layout, so the check runs in a global layout
            // listener that removes itself first and therefore runs once.
            abstractTextView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ViewTreeObserver obs = abstractTextView.getViewTreeObserver();
                            obs.removeGlobalOnLayoutListener(this);
                            int lineCount = abstractTextView.getLineCount();
                            int showMaxLines = 2;
                            // Example: five laid-out lines with the second line ending at offset
                            // 60. The older layout keeps the first 58 characters plus "...", the
                            // regular layout 56. Two lines or fewer show no toggle.
                            if (lineCount > showMaxLines) {
                                int endPosition = abstractTextView.getLayout().getLineEnd(showMaxLines - 1);
                                int add = readApp.olderVersion ? 2 : 4;
                                String str = descriptionText.subSequence(0, endPosition - add) + "...";
                                abstractTextView.setText(str);
                                abstractShowButton.setText(getResources().getString(R.string.special_abstract_show));
                                // The text button stays hidden; the switch image and its layout
                                // are the visible toggles.
                                abstractShowButton.setVisibility(View.GONE);

                                abstractSwitchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                                abstractSwitchImage.setVisibility(View.VISIBLE);
                                abstractSwitchLayout.setVisibility(View.VISIBLE);
                            } else {
                                abstractShowButton.setVisibility(View.GONE);
                                abstractSwitchImage.setVisibility(View.GONE);
                                abstractSwitchLayout.setVisibility(View.GONE);
                            }
                        }
                    });

            // All three toggles share abstractExpanded, so expanding with one and collapsing with
            // another stays in step. ClickGuard drops rapid repeat taps.
            abstractShowButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                            if (!abstractExpanded) {
                                // Expand: the full text is measured, then measured again with a
                                // two-character probe appended. If the probe needs an extra line,
                                // the last line is nearly full and a trailing newline is added,
                                // which gives one empty line at the end.
                                abstractTextView.setText(descriptionText);
                                int abstractLine = abstractTextView.getLineCount();
                                String str = descriptionText + "你好";
                                abstractTextView.setText(str);
                                int abstractNeedFixLine = abstractTextView.getLineCount();
                                if (abstractLine < abstractNeedFixLine) {
                                    abstractTextView.setText(descriptionText + "\n");
                                } else
                                    abstractTextView.setText(descriptionText);
                                abstractShowButton.setText(getResources().getString(R.string.special_abstract_hide));
                            } else {
                                // This collapse path cuts at the end of the third laid-out line
                                // (index 2) of the expanded text, minus 2 or 4 characters, then
                                // adds "...".
                                int endPosition = abstractTextView.getLayout().getLineEnd(2);
                                int add = readApp.olderVersion ? 2 : 4;
                                String str = descriptionText.subSequence(0, endPosition - add) + "...";
                                abstractTextView.setText(str);
                                abstractShowButton.setText(getResources().getString(R.string.special_abstract_show));
                            }
                        abstractExpanded = !abstractExpanded;
                    }
                }
            });

            abstractSwitchLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                            if (!abstractExpanded) {
                                abstractTextView.setText(descriptionText);
                                int abstractLine = abstractTextView.getLineCount();
                                String str = descriptionText + "你好";
                                abstractTextView.setText(str);
                                int abstractNeedFixLine = abstractTextView.getLineCount();
                                if (abstractLine < abstractNeedFixLine) {
                                    abstractTextView.setText(descriptionText + "\n");
                                } else
                                    abstractTextView.setText(descriptionText);

                                //动态换色
                                Drawable drawable = getResources().getDrawable(R.drawable.special_top);
                                // The expanded state shows the top arrow tinted with dialogColor;
                                // collapsing puts back the untinted bottom arrow.
                                ColorStateList csl = ColorStateList.valueOf(dialogColor);
                                Drawable tintDrawable = tintDrawable(drawable, csl);
                                abstractSwitchImage.setBackgroundDrawable(tintDrawable);
                            } else {
                                // Collapse measures the expanded layout: the end of its second
                                // line minus 2 (older layout) or 4 characters, then "...".
                                int endPosition = abstractTextView.getLayout().getLineEnd(1);
                                int add = readApp.olderVersion ? 2 : 4;
                                String str = descriptionText.subSequence(0, endPosition - add) + "...";
                                abstractTextView.setText(str);
                                abstractSwitchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                            }
                        abstractExpanded = !abstractExpanded;
                    }
                }
            });

            // Same toggle as the switch layout, so tapping the image or the row around it behaves
            // the same.
            abstractSwitchImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                            if (!abstractExpanded) {
                                abstractTextView.setText(descriptionText);
                                int abstractLine = abstractTextView.getLineCount();
                                String str = descriptionText + "你好";
                                abstractTextView.setText(str);
                                int abstractNeedFixLine = abstractTextView.getLineCount();
                                if (abstractLine < abstractNeedFixLine) {
                                    abstractTextView.setText(descriptionText + "\n");
                                } else
                                    abstractTextView.setText(descriptionText);

                                //动态换色
                                Drawable drawable = getResources().getDrawable(R.drawable.special_top);
                                ColorStateList csl = ColorStateList.valueOf(dialogColor);
                                Drawable tintDrawable = tintDrawable(drawable, csl);
                                abstractSwitchImage.setBackgroundDrawable(tintDrawable);
                            } else {
                                int endPosition = abstractTextView.getLayout().getLineEnd(1);
                                int add = readApp.olderVersion ? 2 : 4;
                                String str = descriptionText.subSequence(0, endPosition - add) + "...";
                                abstractTextView.setText(str);
                                abstractSwitchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                            }
                        abstractExpanded = !abstractExpanded;
                    }
                }
            });

        } else {
            abstractTextView.setVisibility(View.GONE);
            abstractLayout.setVisibility(View.GONE);
        }

        // Kept for shareShow, which falls back to it when no title image was passed in.
        columnImageUrl = column.imgUrl;
        // The column image is fetched only on Wi-Fi. Otherwise the local holder_31 drawable is
        // loaded and the remote image is never requested.
        if (themeData.isWiFi) {
            // Glide request with a center crop, the decoded resource cached on disk, and
            // placeholderDrawable shown until the image arrives.
            RequestBuilder imageCacheRequest =
                    (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide
                            .with(ReaderApplication.getInstace())
                            .load(column.imgUrl)
                            .centerCrop())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .placeholder(placeholderDrawable);
            imageCacheRequest.into(
                    pageRecyclerView);
            // In the gray theme the cover view is desaturated through ViewGrayUtils.
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(pageRecyclerView);
            }

        } else {

            RequestBuilder imageCacheRequest =
                    (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide
                            .with(ReaderApplication.getInstace())
                            .load(R.drawable.holder_31)
                            .centerCrop())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .placeholder(placeholderDrawable);
            imageCacheRequest.into(
                    pageRecyclerView);
        }


    }


    /**
     * Id, as text, of the column paged in single-column mode. loadColumns or getSpecialData sets
     * it, and onMyGetBootom reuses it.
     */
    private String livingFragment;

    /**
     * Rows of all non-empty groups in response order, each tagged with its group number. The
     * grouped adapters display this list.
     */
    private ArrayList<HashMap<String, String>> specialArticles = new ArrayList<HashMap<String, String>>();
    /**
     * Tab descriptors, one per non-empty group. Each is a map with title and pos, where pos is the
     * list position at which the group starts.
     */
    private ArrayList<HashMap<String, Object>> seeLiving = new ArrayList<HashMap<String, Object>>();
    /**
     * specialNewsAdapter and specialSubAdapter show the grouped rows; newsAdapter and subAdapter
     * show the single-column rows. newsListStyle decides which of each pair is built.
     */
    private NewsAdapter specialNewsAdapter;

    private SubAdapter subAdapter;
    private SubAdapter specialSubAdapter;

    LinearLayout abstractSwitchLayout;
    FrameLayout abstractLayout;
    ImageView abstractSwitchImage;


    private RelativeLayout videoContainer;
    /**
     * Player view moved into videoContainer in landscape. It is handed back to the adapter in
     * portrait and is the one stopped in onDestroy.
     */
    private AliyunVodPlayerView viewStatPresenter;
    /**
     * Placeholder for the cover image: the cached bitmap_md31.png file when the theme sets a
     * placeholder, otherwise holder_31.
     */
    private Drawable placeholderDrawable;
    @BindView(R.id.img_layout)
    RatioFrameLayout img_layout;
    @BindView(R.id.special_titile)
    TextView specialTitile;
    @BindView(R.id.top_tabLayout)
    XTabLayout topTabLayout;
    @BindView(R.id.top_tabLayoutParent)
    LinearLayout top_tabLayoutParent;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_special_back)
    ImageView imgSpecialBack;
    @BindView(R.id.img_special_share)
    ImageView imgSpecialShare;
    @BindView(R.id.toolbar_layout)
    LinearLayout toolbarLayout;


    private SpecialColumnPresenter specialColumnPresenter;

    /**
     * Taken from the bundle's columnID when present, else 0. It is sent to loadArticle and to the
     * analytics calls.
     */
    private int specialColumnId;

    //存储本次点击获取的三级分类数据
    ArrayList<HashMap<String, String>> currentSpecialArticles;
    private LinearLayout specialTopLayout;


    /**
     * Working copy of seeLiving that both tab bars and the strip adapter read. Choosing an entry
     * with pos -1 refills it from seeLiving.
     */
    ArrayList<HashMap<String, Object>> tabItems = new ArrayList<>();
    MaidianPresenter maidianPresenterOnService;

    /**
     * Presenter callback with the grouped topic data: the parentColumn and columnDataList JSON
     * strings. It rebuilds the flattened rows, the tab list and both tab bars. It then picks
     * single-column paging when only one group has rows, and the grouped view or pager otherwise.
     * A null map skips straight to the footer and refresh handling at the end.
     */
    @Override
    public void getSpecialData(HashMap<String, String> specialDataHM) {
        Logger2.debug(TAG, TAG + "-getSpecialData-" + specialDataHM);
        if (specialDataHM != null) {
            if (specialDataHM != null && specialDataHM.size() > 0) {
                String mListSpecialJson = specialDataHM.get("parentColumn");
                String columnDataList = specialDataHM.get("columnDataList");

                // The parent column is parsed as NewColumn and, converted to Column, becomes
                // currentColumn.
                NewColumn column = NewColumn.objectFromData(mListSpecialJson);
                // 数据结构交换一下
                currentColumn = ExchangeColumnBean.exchangeNewColumn(column);

                // The old list is cleared and then replaced by a newly parsed one, so any adapter
                // holding the old list sees it empty.
                specialDataList.clear();
                specialDataList = NewsSpecialDataResponse
                        .arrayNewsSpecialDataResponseFromData(columnDataList);

                // These lists are cleared in place rather than replaced, so the adapters and the
                // strip that already hold them see the new contents.
                if (specialArticles != null)
                    specialArticles.clear();
                if (seeLiving != null)
                    seeLiving.clear();
                if (tabItems != null)
                    tabItems.clear();

                HashMap<String, String> specialColumnHM = new HashMap<>();

                // subCount counts non-empty groups, and position is the list index where the next
                // group starts, beginning at 2. Example: groups of 3, 0 and 5 rows give two tabs
                // with pos 2 and 5 and subCount 2, and position ends at 10.
                int subCount=0;
                int position = 2;
                for (int i = 0; i < specialDataList.size(); i++) {
                    // Each group's column and article list are serialized back to JSON so they can
                    // go through the same ArticleListParser as a server page.
                    Gson gson = new Gson();
                    String specialToJson = gson.toJson(specialDataList.get(i).getColumn());
                    String columnsJson = gson.toJson(specialDataList.get(i).getList());
                    String title = specialDataList.get(i).getColumn().getColumnName();

                    HashMap<String, Object> listData = new HashMap<>();

                    if (!StringUtils.isEmpty(columnsJson)) {
                        listData.put("version", "0");
                        listData.put("hasMore", true);
                        listData.put("articles", columnsJson);
                        listData.put("title", specialDataList.get(i).getColumn().getColumnName());
                        listData.put("special", specialToJson);
                    }
                    currentSpecialArticles = ArticleListParser.parseArticles(listData, 0);

                    // An empty group gets no rows and no tab, and position does not move.
                    if (currentSpecialArticles != null
                            && currentSpecialArticles.size() > 0) {
                        subCount++;
                        // The group is parsed again with specialsub set to its 1-based number, so
                        // every row carries that number.
                        listData.put("specialsub", subCount +"");
                        currentSpecialArticles =ArticleListParser.parseArticles(listData, 0);
                        // Every group's rows are added to specialArticles, a one-article group's
                        // too, so each tab's pos is where its group starts.
                        if (currentSpecialArticles.size() > 0) {

                            NewsSpecialDataResponse.ColumnEntity.objectFromData(specialToJson);

                            // Only the last row of each group is marked with isflag "3".
                            for (int nj = 0; nj < currentSpecialArticles.size(); nj++) {

                                if (nj == currentSpecialArticles.size() - 1) {
                                    currentSpecialArticles.get(nj).put("isflag", "3");
                                }
                            }

                            specialArticles.addAll(currentSpecialArticles);
                        }
                        HashMap<String, Object> titlehashmap = new HashMap<>();
                        titlehashmap.put("title", title);
                        titlehashmap.put("pos", position);
                        seeLiving.add(titlehashmap);

                        // Advances position by the rows just added, so the next tab's pos points
                        // past this group.
                        position += +currentSpecialArticles.size();

                    }
                }

                if (seeLiving != null)
                    tabItems.addAll(seeLiving);

                /**
                 * 如果只有一个tab 直接加载二级栏目
                 */
                if (tabItems != null && tabItems.size() == 1) {
                    // commentFragment is still false when loadColumns did not take the
                    // single-child path, so the single-column adapter over `column` is built here,
                    // and only once.
                    if (commentFragment == false) {
                        commentFragment = true;

                        // 动态改变列表样式
                        if (newsListStyle == 1 || newsListStyle == 2) {
                            if (subAdapter == null) {
                                try {
                                    if (channelListShown != null) {
                                        lvSpecial.removeHeaderView(channelListShown);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                lvSpecial.addHeaderView(channelListShown);
                                // 在此修改二级栏目列表样式
                                subAdapter = new SubAdapter(mContext, null, this.column,
                                        0, ExchangeColumnBean.exchangeNewColumn(column),

                                        subColumnStyle, newsListStyle, true);
                                lvSpecial.setAdapter(subAdapter);
                                lvSpecial.setDividerHeight(0);
                                subAdapter.setHideReadCount(hideReadCount);
                            }
                        } else {
                            if (newsAdapter == null) {
                                try {
                                    if (channelListShown != null) {
                                        lvSpecial.removeHeaderView(channelListShown);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                lvSpecial.addHeaderView(channelListShown);
                                newsAdapter = new NewsAdapter(mContext, this.column, 0,
                                        ExchangeColumnBean.exchangeNewColumn(column));
                                lvSpecial.setAdapter(newsAdapter);
                                newsAdapter.setHideReadCount(hideReadCount);
                            }
                        }

                    // Runs when the response had several groups but only one with rows. The
                    // response's first group is then paged through loadArticles, starting from
                    // cursor 0, 0.
                    if(specialDataList!=null&&specialDataList.size()>1) {
                        NewsSpecialDataResponse.ColumnEntity column1 = NewsSpecialDataResponse.ColumnEntity.objectFromData(new Gson().toJson(specialDataList.get(0).getColumn()));


                        livingFragment = column1.getColumnID() + "";

                        bindDescription(column);
                        pageTypes.setVisibility(View.GONE);
                        setSubColumnName(column1.getColumnName());
                        loadArticles(0, livingFragment, 0, 0);
                    }

                    }
                } else {
                    // Two or more tabs, or none: load-more is off, because the grouped rows arrive
                    // whole in this response.
                    commentFragment = false;
                    new ArrayList<>();
                    // Pager mode hides the list and ties the header tab bar to the view pager; the
                    // page listener only toasts the selected index.
                    if(displayMode.equals("1")){
                    lvSpecial.setVisibility(View.GONE);
                    for(int i=0;i<tabItems.size();i++){

                    }
                        tabLayout.setupWithViewPager(columnViewPager);
                        columnViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        ToastUtils.show(i+"");
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                }else{
                        // List mode: the grouped rows in specialArticles go into a grouped
                        // adapter, built once per refresh.
                        bindDescription(column);
                        if (newsListStyle == 1 || newsListStyle == 2) {
                            if (specialSubAdapter == null) {
                                try {
                                    if (channelListShown != null) {
                                        lvSpecial.removeHeaderView(channelListShown);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                lvSpecial.addHeaderView(channelListShown);
                                // 在此修改二级栏目列表样式
                                specialSubAdapter = new SubAdapter(mContext, null, specialArticles,
                                        0, ExchangeColumnBean.exchangeNewColumn(column),

                                        subColumnStyle, newsListStyle, true);
                                lvSpecial.setAdapter(specialSubAdapter);
                                lvSpecial.setDividerHeight(0);
                                specialSubAdapter.setHideReadCount(hideReadCount);
                            }
                        } else {
                            if (specialNewsAdapter == null) {
                                try {
                                    if (channelListShown != null) {
                                        lvSpecial.removeHeaderView(channelListShown);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                lvSpecial.addHeaderView(channelListShown);
                                specialNewsAdapter = new NewsAdapter(mContext, specialArticles, 0,
                                        ExchangeColumnBean.exchangeNewColumn(column));
                                lvSpecial.setAdapter(specialNewsAdapter);
                                specialNewsAdapter.setHideReadCount(hideReadCount);
                            }
                        }
                        pageTypes.setVisibility(View.GONE);
                    }

                }


                // Pushes the grouped rows and the group count into whichever grouped adapter
                // exists, together with an empty column map.
                if (newsListStyle == 1 || newsListStyle == 2) {
                    if (specialSubAdapter != null) {
                        specialSubAdapter.setSpecialData(
                                specialArticles,

                                subCount);
                        specialSubAdapter.setSpecialColumn(specialColumnHM);
                        specialSubAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (specialNewsAdapter != null) {
                        specialNewsAdapter.setSpecialData(specialArticles, subCount);
                        specialNewsAdapter.setSpecialColumn(specialColumnHM);
                        specialNewsAdapter.notifyDataSetChanged();
                    }
                }

                // Both tab bars are rebuilt from tabItems on every response. The header bar hides
                // for exactly one tab and shows otherwise, even with zero tabs.
                if (tabLayout != null)
                tabLayout.removeAllTabs();
                if(tabItems!=null&&tabItems.size()==1){
                        tabLayout.setVisibility(View.GONE);
                }else{
                    if(tabItems==null){
                        tabLayout.setVisibility(View.GONE);
                    }else{
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Each tab gets a custom view whose TextView shows the title. The handlers later
                // find a tab's entry by comparing that text with the tabItems titles.
                for (int i = 0; i < tabItems.size(); i++) {

                    final XTabLayout.Tab tab = tabLayout
                            .newTab();
                    String tabStr = tabItems.get(i).get("title").toString();
                    // Style 0: plain text tab, dialogColor when checked or selected and gray
                    // otherwise, underlined by the bar's indicator.
                    if (selectStyle == 0) {
                        View view=LayoutInflater.from(mContext).inflate(readApp.olderVersion?R.layout.widget_choose_icon_tab_bg_older:R.layout.widget_choose_icon_tab_bg, tabLayout, false);
                        TextView textView = view.findViewById(R.id.choose_icon_tab_tv);
                        textView.setText(tabStr);
                         tab.setCustomView(view);
                        ColorStateList colorStateList = new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_selected},
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{-android.R.attr.state_selected}
                                }, new int[]{
                                dialogColor,dialogColor,
                                getResources().getColor(R.color.gray_999999),
                                getResources().getColor(R.color.gray_999999)
                        });
                        textView.setTextColor(colorStateList);
                        tabLayout.addTab(tab);
                    } else if (selectStyle == 1) {

                        // Style 1: filled pill with all four corners at 20dp. Selected tabs use
                        // dialogColor with white text; the rest use the special colour with gray
                        // text.
                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(dialogColor);
                        shape.setStroke(DensityUtils.dip2px(mContext, 1), dialogColor);
                        float[] corners = {DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20)}; // 四角全部圆角
                        shape.setCornerRadii(corners);

                        GradientDrawable btnNormal = new GradientDrawable();
                        btnNormal.setCornerRadii(corners);
                        btnNormal.setColor(mContext.getResources().getColor(R.color.special));
                        btnNormal.setStroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.special));


                        StateListDrawable stateListDrawable = new StateListDrawable();
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shape); // 选中状态显示的图片
                        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, shape); // 选中状态显示的图片
                        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, btnNormal); //非选中状态显示的图片
                        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, btnNormal); //非选中状态显示的图片
                        ColorStateList colorStates = new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_selected},
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{-android.R.attr.state_selected}
                                }, new int[]{
                                getResources().getColor(R.color.white),
                                getResources().getColor(R.color.white),
                                getResources().getColor(R.color.gray_999999),
                                getResources().getColor(R.color.gray_999999)
                        });
                        View view=LayoutInflater.from(mContext).inflate(readApp.olderVersion?R.layout.widget_choose_icon_tab_bg_older:R.layout.widget_choose_icon_tab_bg, tabLayout, false);
                        TextView textView = view.findViewById(R.id.choose_icon_tab_tv);
                        textView.setText(tabStr);
                        textView.setTextColor(colorStates);
                        textView.setBackground(stateListDrawable);
                        tab.setCustomView(view);
                        tabLayout.addTab(tab);
                    } else if (selectStyle == 2) {
                        // Style 2: white pill outlined in the accent colour when selected and in
                        // gray otherwise. In the gray theme the accent is special4d instead of
                        // dialogColor.
                        int color = dialogColor;
                        if (themeData.themeGray == 1) {
                            color = getResources().getColor(R.color.special4d);
                        }

                        ColorStateList colorStates = new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_selected},
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{-android.R.attr.state_selected}
                                }, new int[]{
                                color,color,
                                getResources().getColor(R.color.gray_999999),
                                getResources().getColor(R.color.gray_999999)
                        });

                        GradientDrawable checked = new GradientDrawable();
                        checked.setColor(mContext.getResources().getColor(R.color.white));
                        checked.setStroke(DensityUtils.dip2px(mContext, 1), color);
                        float[] corners = {DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20)}; // 四角全部圆角
                        checked.setCornerRadii(corners);

                        GradientDrawable unchecked = new GradientDrawable();
                        unchecked.setCornerRadii(corners);
                        unchecked.setColor(mContext.getResources().getColor(R.color.white));
                        unchecked.setStroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.gray_999999));

                        StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(new int[]{android.R.attr.state_checked}, checked); // 选中状态显示的图片
                        drawable.addState(new int[]{android.R.attr.state_selected}, checked); // 选中状态显示的图片
                        drawable.addState(new int[]{-android.R.attr.state_checked}, unchecked); //非选中状态显示的图片
                        drawable.addState(new int[]{-android.R.attr.state_selected}, unchecked); //非选中状态显示的图片

                        View view=LayoutInflater.from(mContext).inflate(readApp.olderVersion?R.layout.widget_choose_icon_tab_bg_older:R.layout.widget_choose_icon_tab_bg, tabLayout, false);
                        TextView textView = view.findViewById(R.id.choose_icon_tab_tv);
                        textView.setText(tabStr);
                        textView.setTextColor(colorStates);
                        textView.setBackground(drawable);



                        tab.setCustomView(view);
                        tabLayout.addTab(tab);
                    }


                }
                tabLayout.setSelectedTabIndicatorColor(dialogColor);
                // Pill styles get 13dp by 30dp dividers, no indicator and 10dp side padding. Style
                // 0 has no divider and keeps the indicator, with only a 2dp bottom padding.
                if (selectStyle != 0) {
                    tabLayout.setDividerSize(DensityUtils.dip2px(mContext, 13), DensityUtils.dip2px(mContext, 30));
                    tabLayout.setSelectedTabIndicatorHeight(0);
                    tabLayout.setPadding(DensityUtils.dip2px(mContext, 10), 0, DensityUtils.dip2px(mContext, 10), 0);

                } else {
                    tabLayout.setDividerSize(0, 0);
                    tabLayout.setPadding(DensityUtils.dip2px(mContext, 0), 0, DensityUtils.dip2px(mContext, 0), DensityUtils.dip2px(mContext, 2));

                }
                tabLayout.setTabMode(0);
                tabLayout.setTabTextColors(getResources().getColor(R.color.gray_999999), dialogColor);
                tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabUnselected(final XTabLayout.Tab tab) {

                    }

                    // Finds the tabItems entry whose title equals the tab's text and selects that
                    // index on both bars. It then jumps the list so the group's first row sits
                    // below the pinned bar: a 40dp offset for style 0 and 44dp otherwise, the
                    // header tab heights set in initViews. Entries with equal titles all match,
                    // and the last match sets the final position.
                    @Override
                    public void onTabSelected(XTabLayout.Tab tab) {
                        for (int j = 0; j < tabItems.size(); j++) {
                            lastTouchTime = System.currentTimeMillis() / 1000;
                            String title = tabItems.get(j).get("title").toString();
                            // The custom view's root must be a LinearLayout whose first child is
                            // the title TextView; any other layout makes this cast throw.
                            if (title.equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
                                HashMap<String, Object> temp = tabItems.get(j);
                                // An entry with pos -1 restores the full tab list from seeLiving
                                // and refreshes the strip adapter instead of scrolling.
                                if ((int) temp.get("pos") == -1) {
                                    tabItems.clear();
                                    tabItems.addAll(seeLiving);

                                    // 动态刷新适配器 刷新RecyclerView
                                        specialRecyclerAdapter
                                                .notifyDataSetChanged();
                                } else {
                                    try {
                                        // Selecting the index on both bars keeps the header tabs
                                        // and the pinned tabs in step. Failures such as a missing
                                        // tab are only printed.
                                        currentTabIndex = j;
                                        tabLayout.getTabAt(j).select();
                                        topTabLayout.getTabAt(j).select();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    isScroll = false;
                                    if (selectStyle == 0) {
                                        lvSpecial.setSelectionFromTop((int) tabItems.get(j).get("pos"), DensityUtils.dip2px(mContext, 40));
                                    } else {
                                        lvSpecial.setSelectionFromTop((int) tabItems.get(j).get("pos"), DensityUtils.dip2px(mContext, 44));
                                    }


                                }

                            }
                        }
                    }

                    // Tapping the current tab again scrolls both bars to keep it in view, then
                    // jumps the list to its group with a 40dp offset for every style.
                    @Override
                    public void onTabReselected(XTabLayout.Tab tab) {

                        isScroll = false;

                        lastTouchTime = System.currentTimeMillis() / 1000;
                        for (int j = 0; j < tabItems.size(); j++) {
                            String title = tabItems.get(j).get("title").toString();

                            if (title.equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
                                HashMap<String, Object> temp = tabItems.get(j);
                                if ((int) temp.get("pos") == -1) {
                                    tabItems.clear();
                                    tabItems.addAll(seeLiving);

                                } else {

                                    // Scroll targets: the last tab scrolls to index j-1 with
                                    // offset j, the first to 0 with offset 0, and a middle tab to
                                    // j with offset 1. Example with five tabs: j = 4 gives (3, 4),
                                    // j = 0 gives (0, 0), j = 2 gives (2, 1).
                                    if (j == tabItems.size() - 1) {
                                        topTabLayout.setScrollPosition(j - 1 < 0 ? 0 : j - 1, j, true);
                                        tabLayout.setScrollPosition(j - 1 < 0 ? 0 : j - 1, j, true);
                                    } else if (j == 0) {
                                        topTabLayout.setScrollPosition(j - 1 < 0 ? 0 : j - 1, 0, true);
                                        tabLayout.setScrollPosition(j - 1 < 0 ? 0 : j - 1, 0, true);
                                    } else {
                                        long currentTime = System.currentTimeMillis() / 1000;
                                        topTabLayout.setScrollPosition(j - 1 < 0 ? 0 : j , 1, true);
                                        tabLayout.setScrollPosition(j - 1 < 0 ? 0 : j , 1, true);
                                    }
                                    lvSpecial.setSelectionFromTop((int) tabItems.get(j).get("pos"), DensityUtils.dip2px(mContext, 40));

                                }

                            }
                        }
                    }
                });
                // The pinned bar is rebuilt the same way as the header bar; its own heights come
                // from initViews.
                if (topTabLayout != null)
                topTabLayout.removeAllTabs();
                for (int i = 0; i < tabItems.size(); i++) {

                    final XTabLayout.Tab tab = topTabLayout
                            .newTab();
                    String tabStr = tabItems.get(i).get("title").toString();
                    if ( selectStyle == 0) {
                        View view=LayoutInflater.from(mContext).inflate(readApp.olderVersion?R.layout.widget_choose_icon_tab_bg_older:R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
                        TextView textView = view.findViewById(R.id.choose_icon_tab_tv);
                        textView.setText(tabStr);
                        tab.setCustomView(view);
                        ColorStateList colorStateList = new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_selected},
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{-android.R.attr.state_selected}
                                }, new int[]{
                                dialogColor,dialogColor,
                                getResources().getColor(R.color.gray_999999),
                                getResources().getColor(R.color.gray_999999)
                        });
                        textView.setTextColor(colorStateList);
                        topTabLayout.addTab(tab);
                    } else if ( selectStyle == 1) {

                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(dialogColor);
                        float[] corners = {DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20)}; // 四角全部圆角
                        shape.setCornerRadii(corners);
                        shape.setStroke(DensityUtils.dip2px(mContext, 1), dialogColor);

                        GradientDrawable btnNormal = new GradientDrawable();
                        btnNormal.setCornerRadii(corners);
                        btnNormal.setColor(mContext.getResources().getColor(R.color.special));
                        btnNormal.setStroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.special));


                        StateListDrawable stateListDrawable = new StateListDrawable();
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shape); // 选中状态显示的图片
                        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, shape); // 选中状态显示的图片
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shape); // 选中状态显示的图片
                        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, shape); // 选中状态显示的图片

                        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, btnNormal); //非选中状态显示的图片
                        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, btnNormal); //非选中状态显示的图片
                        ColorStateList colorStates = new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_selected},
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{-android.R.attr.state_selected}
                                }, new int[]{
                                getResources().getColor(R.color.white),
                                getResources().getColor(R.color.white),
                                getResources().getColor(R.color.gray_999999),
                                getResources().getColor(R.color.gray_999999)
                        });
                        View view=LayoutInflater.from(mContext).inflate( readApp.olderVersion?R.layout.widget_choose_icon_tab_bg_older:R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
                        TextView textView = view.findViewById(R.id.choose_icon_tab_tv);
                        textView.setText(tabStr);
                        textView.setTextColor(colorStates);
                        textView.setBackground(stateListDrawable);
                        tab.setCustomView(view);
                        topTabLayout.addTab(tab);
                    } else if ( selectStyle == 2) {
                        int color = dialogColor;
                        if (themeData.themeGray == 1) {
                            color = getResources().getColor(R.color.special4d);
                        }

                        ColorStateList colorStates = new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_selected},
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{-android.R.attr.state_selected}
                                }, new int[]{
                                color,color,
                                getResources().getColor(R.color.gray_999999),
                                getResources().getColor(R.color.gray_999999)
                        });

                        GradientDrawable checked = new GradientDrawable();
                        checked.setColor(mContext.getResources().getColor(R.color.white));
                        checked.setStroke(DensityUtils.dip2px(mContext, 1), color);
                        float[] corners = {DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20)}; // 四角全部圆角
                        checked.setCornerRadii(corners);

                        GradientDrawable unchecked = new GradientDrawable();
                        unchecked.setCornerRadii(corners);
                        unchecked.setColor(mContext.getResources().getColor(R.color.white));
                        unchecked.setStroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.gray_999999));

                        StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(new int[]{android.R.attr.state_checked}, checked); // 选中状态显示的图片
                        drawable.addState(new int[]{android.R.attr.state_selected}, checked); // 选中状态显示的图片
                        drawable.addState(new int[]{-android.R.attr.state_checked}, unchecked); //非选中状态显示的图片
                        drawable.addState(new int[]{-android.R.attr.state_selected}, unchecked); //非选中状态显示的图片

                        View view=LayoutInflater.from(mContext).inflate(readApp.olderVersion?R.layout.widget_choose_icon_tab_bg_older:R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
                        TextView textView = view.findViewById(R.id.choose_icon_tab_tv);
                        textView.setText(tabStr);
                        textView.setTextColor(colorStates);
                        textView.setBackground(drawable);



                        tab.setCustomView(view);
                        topTabLayout.addTab(tab);
                    }


                }
                topTabLayout.setSelectedTabIndicatorColor(dialogColor);
                if ( selectStyle != 0) {
                    topTabLayout.setDividerSize(DensityUtils.dip2px(mContext, 13), DensityUtils.dip2px(mContext, 30));
                    topTabLayout.setSelectedTabIndicatorHeight(0);
                    topTabLayout.setPadding(DensityUtils.dip2px(mContext, 10), 0, DensityUtils.dip2px(mContext, 10), 0);

                } else {
                    topTabLayout.setDividerSize(0, 0);
                    topTabLayout.setPadding(DensityUtils.dip2px(mContext, 0), 0, DensityUtils.dip2px(mContext, 0), DensityUtils.dip2px(mContext, 2));

                }
                topTabLayout.setTabMode(0);
                topTabLayout.setTabTextColors(getResources().getColor(R.color.gray_999999), dialogColor);
                // Same handling as the header bar, so whichever bar is tapped, both follow and the
                // list jumps.
                topTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabUnselected(final XTabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabSelected(XTabLayout.Tab tab) {
                        lastTouchTime = System.currentTimeMillis() / 1000;
                        for (int j = 0; j < tabItems.size(); j++) {
                            String title = tabItems.get(j).get("title").toString();
                            if (title.equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
                                HashMap<String, Object> temp = tabItems.get(j);
                                if ((int) temp.get("pos") == -1) {
                                    tabItems.clear();
                                    tabItems.addAll(seeLiving);

                                    // 动态刷新适配器 刷新RecyclerView
                                        specialRecyclerAdapter
                                                .notifyDataSetChanged();
                                } else {
                                    try {
                                        currentTabIndex = j;
                                        tabLayout.getTabAt(j).select();
                                        topTabLayout.getTabAt(j).select();
                                        tabItems.size();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    isScroll = false;
                                    if (selectStyle == 0) {
                                        lvSpecial.setSelectionFromTop((int) tabItems.get(j).get("pos"), DensityUtils.dip2px(mContext, 40));
                                    } else {
                                        lvSpecial.setSelectionFromTop((int) tabItems.get(j).get("pos"), DensityUtils.dip2px(mContext, 44));
                                    }


                                }

                            }
                        }
                    }

                    @Override
                    public void onTabReselected(XTabLayout.Tab tab) {

                        isScroll = false;

                        lastTouchTime = System.currentTimeMillis() / 1000;
                        for (int j = 0; j < tabItems.size(); j++) {
                            String title = tabItems.get(j).get("title").toString();

                            if (title.equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
                                HashMap<String, Object> temp = tabItems.get(j);
                                if ((int) temp.get("pos") == -1) {
                                    tabItems.clear();
                                    tabItems.addAll(seeLiving);

                                } else {
                                    // Unlike the header bar, re-tapping here also records
                                    // currentTabIndex.
                                    currentTabIndex = j;

                                    if (j == tabItems.size() - 1) {
                                        topTabLayout.setScrollPosition(j - 1 < 0 ? 0 : j - 1, j, true);
                                        tabLayout.setScrollPosition(j - 1 < 0 ? 0 : j - 1, j, true);
                                    } else if (j == 0) {
                                        topTabLayout.setScrollPosition(j - 1 < 0 ? 0 : j - 1, 0, true);
                                        tabLayout.setScrollPosition(j - 1 < 0 ? 0 : j - 1, 0, true);
                                    } else {
                                        long currentTime = System.currentTimeMillis() / 1000;


                                        topTabLayout.setScrollPosition(j - 1 < 0 ? 0 : j , 1, true);
                                        tabLayout.setScrollPosition(j - 1 < 0 ? 0 : j , 1, true);
                                    }
                                    lvSpecial.setSelectionFromTop((int) tabItems.get(j).get("pos"), DensityUtils.dip2px(mContext, 40));

                                }

                            }
                        }
                    }
                });
                // The pinned bar and its parent hide for exactly one tab and show otherwise.
                if (tabItems != null && tabItems.size() == 1) {
                    topTabLayout.setVisibility(View.GONE);
                    top_tabLayoutParent.setVisibility(View.GONE);
                } else {
                    if (tabItems == null) {
                        topTabLayout.setVisibility(View.GONE);
                        top_tabLayoutParent.setVisibility(View.GONE);
                    } else {
                        topTabLayout.setVisibility(View.VISIBLE);
                        top_tabLayoutParent.setVisibility(View.VISIBLE);
                    }
                }



            // A list holds one scroll listener, so ScrollListener replaces any video-release
            // listener that loadColumns attached earlier.
            lvSpecial.setOnScrollListener(new ScrollListener(this));
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerViewSpecialSubColumn.setLayoutManager(linearLayoutManager);
                // The horizontal strip ends up hidden on every branch. It still gets an adapter
                // over tabItems whose clicks jump the list to a group's start.
                if (tabItems != null && tabItems.size() == 1) {
                    recyclerViewSpecialSubColumn.setVisibility(View.GONE);
                } else {
                    if (tabItems == null) {
                        recyclerViewSpecialSubColumn.setVisibility(View.GONE);
                    } else {
                        recyclerViewSpecialSubColumn.setVisibility(View.GONE);
                    }
                }

                specialRecyclerAdapter = new SpecialRecyclerAdapter(this,
                        tabItems);
                recyclerViewSpecialSubColumn.setAdapter(specialRecyclerAdapter);
                    specialRecyclerAdapter
                            .setOnItemClickListener(new SpecialRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {

                                    // Follows the same pos rule as the tab bars, but jumps with
                                    // setSelection and no bar offset.
                                    HashMap<String, Object> temp = tabItems
                                            .get(position);
                                    if ((int) temp.get("pos") == -1) {
                                        tabItems.clear();
                                        tabItems.addAll(seeLiving);
                                        // 动态刷新适配器 刷新RecyclerView
                                            specialRecyclerAdapter
                                                    .notifyDataSetChanged();
                                    } else {
                                        lvSpecial.setSelection((int) tabItems
                                                .get(position).get("pos"));
                                    }
                                }
                            });
            // An empty map leaves the spinner as it is.
            if (specialDataHM.size() > 0) {
                contentInitProgressbar.setVisibility(View.GONE);
                lvSpecial.setVisibility(View.VISIBLE);
            }
            }
        }
        // Always turns the footer off, since grouped data arrives whole. In single-column mode,
        // loadArticles sets the footer again when its page arrives.
        addFootViewForListView(false);
        // After a pull-to-refresh the list returns to the top and the refresh indicator ends.
        if(isRefresh){
            listViewOfNews.setSelection(0);
            lvSpecial.onRefreshComplete();
        }
    }

    /**
     * Presenter callback with the topic article's fields: the share and thumbs switches, the
     * abstract used by sharing, and the sub-article display rule.
     */
    @Override
    public void getArticle(HashMap itemMap) {
        if (itemMap != null) {
            Object shareClosed = itemMap.get("shareClosed");
            Object thumbsClosed = itemMap.get("thumbsClosed");

            // When present, the value must be an Integer because of the cast. An absent or empty
            // value keeps the previous setting.
            if (shareClosed != null && !"".equalsIgnoreCase(shareClosed.toString())) {

                shareClosedStatic = (int) itemMap.get("shareClosed");

            }
            if (thumbsClosed != null && !"".equalsIgnoreCase(thumbsClosed.toString())) {

                thumbsClosedStatic = (int) itemMap.get("thumbsClosed");
            }

            if (itemMap.get("abstract") != null) {
                abstractText = itemMap.get("abstract").toString();
            }
            // INVISIBLE keeps the buttons' space, so the rest of the toolbar does not shift.
            if (shareClosedStatic == 1) {
                imgShare.setVisibility(View.INVISIBLE);
                imgSpecialShare.setVisibility(View.INVISIBLE);
            }

            // Map.getOrDefault exists only from API 24, hence the Nougat check; on older devices
            // displayRule stays 0. loadSpecialData reads the rule, so it applies only if this
            // callback arrived before the column response.
            if (itemMap.get("specialSubArticlsDisplayRule") != null && DeviceUtils.isNougatOrAbove()) {
                displayRule = (int) itemMap.getOrDefault("specialSubArticlsDisplayRule", 1);
            }
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.special_title);
    }

    /**
     * Copies the launch arguments into fields. A non-empty magic_window_id extra other than "null"
     * overrides both linkId and fileId with the same value, and any failure here is only printed.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        currentColumn = (Column) bundle.getSerializable("Column");
        linkId = bundle.getString("linkID");
        fileId = bundle.getString("fileID");
        specialTitle = bundle.getString("specialTitle");
        abstractText = bundle.getString("abstract");
        resumeOnReturn = bundle.getBoolean("isFromGeTui");
        this.titleImageUrl = bundle.getString("titleImageUrl");
        this.sharePic = bundle.getString("share_pic");
        this.columnFullName = bundle.getString("columnFullName");

        try {
            // specialColumnId stays 0 when columnID is absent.
            if (bundle.containsKey("columnID")) {
                specialColumnId = bundle.getInt("columnID");
            }

            Intent aIntent = getIntent();
            String magic_window_id = aIntent.getStringExtra("magic_window_id");
            if (magic_window_id != null && !magic_window_id.equalsIgnoreCase("null") && magic_window_id.length() > 0) {
                linkId = magic_window_id;
                fileId = magic_window_id;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Sets the toolbar colours, the tab heights and the list header before any data loads.
     * initData depends on the specialColumnPresenter created here.
     */
    @Override
    protected void initViews() {

        // The header ratio is a float string from configuration; a value that is not a number
        // throws NumberFormatException.
        img_layout.setRatioCusCode(Float.valueOf(readApp.configBean.DetailsSetting.special_top_img));

        // Records the open time in seconds; onDestroy reports the view duration from it.
        payPresenter = System.currentTimeMillis() / 1000;
        selectStyle = StringUtils.toInt(readApp.configBean.DetailsSetting.selectStyle);
        // Pinned tab bar height: 40dp (45dp in the older layout) for style 0, and 42dp (47dp) for
        // the pill styles.
        if (selectStyle == 0) {
            ViewGroup.LayoutParams para;
            para = topTabLayout.getLayoutParams();

            para.height = DensityUtils.dip2px(mContext, readApp.olderVersion ? 45 : 40);

            topTabLayout.setLayoutParams(para);
        } else {
            ViewGroup.LayoutParams para;
            para = topTabLayout.getLayoutParams();

            para.height = DensityUtils.dip2px(mContext, readApp.olderVersion ? 47 : 42);

            topTabLayout.setLayoutParams(para);
        }

        // Lets the content draw under the status bar.
        if (DeviceUtils.isJellyBeanOrAbove()) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }

        if (themeData == null)
            themeData = (ThemeData) ReaderApplication.applicationContext;
        try {
            String themeColors = readApp.configresponse.theme.themeColor;
            if (themeColors != null) {
                themeData.themeColor = themeColors;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A toolbar colour equal to the theme colour is replaced by dialogColor, and the gray
        // theme always paints the toolbar with dialogColor.
        int toolbarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
        int color_theme_color = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        if (toolbarColor == color_theme_color)
            toolbarColor = dialogColor;
        if (themeData.themeGray == 1)
            toolbarLayout.setBackgroundColor(dialogColor);
        else
            toolbarLayout.setBackgroundColor(toolbarColor);

        // Icons and title start out white, and the branch below recolours them.
        imgBack.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(getResources().getColor(R.color.white))));

        imgShare.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.share_img), ColorStateList.valueOf(getResources().getColor(R.color.white))));
        specialTitile.setTextColor(getResources().getColor(R.color.white));
        int color2 = getResources().getColor(R.color.white);
        if (toolbarColor == getResources().getColor(R.color.white)) {
            color2 = Color.parseColor(readApp.configBean.TopOldSetting.toolbar_news_nomal_font_bg1);
        }
        // Example: toolbar equals dialogColor and is not white → icons and title stay white. Both
        // are white → the configured font colour is used. Toolbar white while dialogColor is not →
        // icons and title take dialogColor.
        if (toolbarColor == dialogColor) {
            imgBack.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(color2)));
            imgShare.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.share_img), ColorStateList.valueOf(color2)));
            specialTitile.setTextColor(color2);
        } else {
            imgBack.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(dialogColor)));
            imgShare.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.share_img), ColorStateList.valueOf(dialogColor)));
            specialTitile.setTextColor(dialogColor);
        }


        setStatusBarMode(1);
        screenHeight = readApp.screenHeight;
        // The spinner takes the toolbar colour here; showLoading later switches it to dialogColor.
        contentInitProgressbar.setIndicatorColor(toolbarColor);
        // 动态改变列表样式
        newsListStyle = ReaderApplication.getInstace().configBean.NewsListSetting.news_list_style;
        contentInitProgressbar.setVisibility(View.VISIBLE);

        specialColumnPresenter = new SpecialColumnPresenter(this);
        // The header is inflated without a parent because it becomes a list header later, so its
        // views are looked up here once.
        channelListShown = LayoutInflater.from(mContext).inflate((readApp.olderVersion ? R.layout.news_special_top_older : R.layout.news_special_top), null);
        RatioFrameLayout img_top = channelListShown.findViewById(R.id.ratioFrameLayout);
        abstractTextView = (TextView) channelListShown.findViewById(R.id.tv_special_abstract);
        abstractShowButton = (TextView) channelListShown.findViewById(R.id.tv_special_abstract_show);
        abstractSwitchImage = (ImageView) channelListShown.findViewById(R.id.special_img_switch);
        pageRecyclerView = (ImageView) channelListShown.findViewById(R.id.img_special_top);
        recyclerViewSpecialSubColumn = (RecyclerView) channelListShown.findViewById(R.id.recyclerView_special_sub_column);
        tabLayout = (XTabLayout) channelListShown.findViewById(R.id.tabLayout);
        img_top.setRatioCusCode(Float.valueOf(readApp.configBean.DetailsSetting.special_top_img));

        // Header tab bar height: 40dp for style 0 and 44dp otherwise. onTabSelected uses the same
        // values as list offsets.
        if ( selectStyle == 0) {
            ViewGroup.LayoutParams para;
            para = tabLayout.getLayoutParams();

            para.height = DensityUtils.dip2px(mContext, 40);

            tabLayout.setLayoutParams(para);
        } else {
            ViewGroup.LayoutParams para;
            para = tabLayout.getLayoutParams();

            para.height = DensityUtils.dip2px(mContext, 44);

            tabLayout.setLayoutParams(para);
        }
        vgSubColumn = (WordWrapView) channelListShown.findViewById(R.id.vg_special_sub_column);
        pageTypes = (LinearLayout) channelListShown.findViewById(R.id.ll_newlist_top_column_name);
        subColumnNameView = (TextView) channelListShown.findViewById(R.id.tv_special_sub_column_name);
        abstractLayout = (FrameLayout) channelListShown.findViewById(R.id.special_abstract_layout);
        abstractSwitchLayout = (LinearLayout) channelListShown.findViewById(R.id.img_switch_layout);
        specialTopLayout = (LinearLayout) findViewById(R.id.special_top_layout);
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        // Hands lvSpecial and this callback to setListView; refresh and load-more then come back
        // through onMyRefresh and onMyGetBootom.
        setListView(lvSpecial, this);
        abstractShowButton.setTextColor(dialogColor);
        lvSpecial.setLoadingColor(dialogColor);

        // The list stays hidden until the first page or the grouped data arrives.
        lvSpecial.setVisibility(View.GONE);

        // The placeholder file on disk is used only when the theme names a placeholder image and
        // the file exists; otherwise holder_31 is used.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)) {
            if (new File(AppPaths.rootPath + "/bitmap_md31.png").exists()) {
                placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md31.png"));
            } else {
                placeholderDrawable = mContext.getResources().getDrawable(R.drawable.holder_31);
            }

        } else {
            placeholderDrawable = mContext.getResources().getDrawable(R.drawable.holder_31);
        }
    }

    /**
     * 处理横竖屏切换后的布局调整
     * @param isPortrait true-竖屏，false-横屏
     */
    private void applyOrientation(boolean isPortrait) {
        // Acts on the first adapter that has a player view, checked in the order subAdapter,
        // newsAdapter, specialNewsAdapter, specialSubAdapter; the others are left alone.
        if (this.subAdapter != null && subAdapter.getPlayerView()!=null) {
            if (isPortrait) {
                // Portrait: if the player sits in the full-screen container, it is removed there
                // and restored into the list through the adapter.
                if (videoContainer.getChildCount() > 0) {
                    videoContainer.removeAllViews();
                    subAdapter.restorePlayerView(viewStatPresenter);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Window window = getWindow();
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    // Recomputes the toolbar colour as initViews does. A white bar on Marshmallow
                    // and above gets the light status bar flag.
                    int toolbarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                    int color_theme_color = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
                    if (toolbarColor == color_theme_color)
                        toolbarColor = dialogColor;
                    if (toolbarColor == getResources().getColor(R.color.white)) {
                        if (DeviceUtils.isMarshmallowOrAbove()) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    } else {
                        if (DeviceUtils.isJellyBeanOrAbove()) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                    window.setStatusBarColor(toolbarColor);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    StatusBarUtils2.applyImmersive(this
                            .getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this
                            , 0, 0xFF);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Window window = getWindow();
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.setStatusBarColor(getResources().getColor(R.color.black));
                } else {
                    StatusBarUtils2.applyImmersive(this
                            .getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this
                            , 0, 0xFF);
                }
                // Landscape: the window goes full screen and the player leaves its list parent,
                // where removeAllViews empties that whole parent. It is then placed in
                // videoContainer and remembered in viewStatPresenter.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                AliyunVodPlayerView videoPlayer = subAdapter.getPlayerView();
                ViewGroup pt = (ViewGroup) videoPlayer.getParent();
                pt.removeAllViews();
                viewStatPresenter = videoPlayer;
                videoContainer.removeAllViews();
                videoContainer.addView(videoPlayer);

            }

            // In landscape the header area hides and the video container shows; in portrait it is
            // the reverse.
            specialTopLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
            videoContainer.setVisibility(isPortrait ? View.GONE : View.VISIBLE);

            subAdapter.getPlayerView().setScreenMode(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            subAdapter.getPlayerView().getmControlView().setScreenModeStatus(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            subAdapter.getPlayerView().updateViewState();
            if (isPortrait) {
                // 竖屏时，禁用手势滑动
                subAdapter.getPlayerView().setOpenGesture(false);
            } else {
                // 横屏时，启用手势滑动
                subAdapter.getPlayerView().setOpenGesture(true);
            }
        } else {
            if (newsAdapter != null && newsAdapter.getPlayerView() != null) {
                if (isPortrait) {
                    if (videoContainer.getChildCount() > 0) {
                        videoContainer.removeAllViews();
                        newsAdapter.restorePlayerView(viewStatPresenter);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Window window = getWindow();
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                        // This branch colours the portrait status bar with dialogColor directly,
                        // without the toolbar colour check.
                        window.setStatusBarColor(dialogColor);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    } else {
                        StatusBarUtils2.applyImmersive(this
                                .getWindow().getDecorView());
                        StatusBarUtils2.setStatusBarColor(this
                                , 0, 0xFF);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Window window = getWindow();
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        window.setStatusBarColor(getResources().getColor(R.color.black));
                    } else {
                        StatusBarUtils2.applyImmersive(this
                                .getWindow().getDecorView());
                        StatusBarUtils2.setStatusBarColor(this
                                , 0, 0xFF);
                    }
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    AliyunVodPlayerView videoPlayer = newsAdapter.getPlayerView();
                    ViewGroup pt = (ViewGroup) videoPlayer.getParent();
                    pt.removeAllViews();
                    viewStatPresenter = videoPlayer;
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoPlayer);

                }

                specialTopLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
                videoContainer.setVisibility(isPortrait ? View.GONE : View.VISIBLE);

                newsAdapter.getPlayerView().setScreenMode(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                newsAdapter.getPlayerView().getmControlView().setScreenModeStatus(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                newsAdapter.getPlayerView().updateViewState();
                if (isPortrait) {
                    // 竖屏时，禁用手势滑动
                    newsAdapter.getPlayerView().setOpenGesture(false);
                } else {
                    // 横屏时，启用手势滑动
                    newsAdapter.getPlayerView().setOpenGesture(true);
                }
            } else if (specialNewsAdapter != null && specialNewsAdapter.getPlayerView() != null) {
                if (isPortrait) {
                    if (videoContainer.getChildCount() > 0) {
                        videoContainer.removeAllViews();
                        specialNewsAdapter.restorePlayerView(viewStatPresenter);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Window window = getWindow();
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                        window.setStatusBarColor(dialogColor);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    } else {
                        StatusBarUtils2.applyImmersive(this
                                .getWindow().getDecorView());
                        StatusBarUtils2.setStatusBarColor(this
                                , 0, 0xFF);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Window window = getWindow();
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        window.setStatusBarColor(getResources().getColor(R.color.black));
                    } else {
                        StatusBarUtils2.applyImmersive(this
                                .getWindow().getDecorView());
                        StatusBarUtils2.setStatusBarColor(this
                                , 0, 0xFF);
                    }
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    AliyunVodPlayerView videoPlayer = specialNewsAdapter.getPlayerView();
                    ViewGroup pt = (ViewGroup) videoPlayer.getParent();
                    pt.removeAllViews();
                    viewStatPresenter = videoPlayer;
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoPlayer);

                }

                specialTopLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
                videoContainer.setVisibility(isPortrait ? View.GONE : View.VISIBLE);

                specialNewsAdapter.getPlayerView().setScreenMode(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                specialNewsAdapter.getPlayerView().getmControlView().setScreenModeStatus(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                specialNewsAdapter.getPlayerView().updateViewState();
                if (isPortrait) {
                    // 竖屏时，禁用手势滑动
                    specialNewsAdapter.getPlayerView().setOpenGesture(false);
                } else {
                    // 横屏时，启用手势滑动
                    specialNewsAdapter.getPlayerView().setOpenGesture(true);
                }
            } else if (specialSubAdapter != null && specialSubAdapter.getPlayerView() != null) {
                if (isPortrait) {
                    if (videoContainer.getChildCount() > 0) {
                        videoContainer.removeAllViews();
                        specialSubAdapter.restorePlayerView(viewStatPresenter);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Window window = getWindow();
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                        window.setStatusBarColor(dialogColor);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    } else {
                        StatusBarUtils2.applyImmersive(this
                                .getWindow().getDecorView());
                        StatusBarUtils2.setStatusBarColor(this
                                , 0, 0xFF);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Window window = getWindow();
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        window.setStatusBarColor(getResources().getColor(R.color.black));
                    } else {
                        StatusBarUtils2.applyImmersive(this
                                .getWindow().getDecorView());
                        StatusBarUtils2.setStatusBarColor(this
                                , 0, 0xFF);
                    }
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    AliyunVodPlayerView videoPlayer = specialSubAdapter.getPlayerView();
                    ViewGroup pt = (ViewGroup) videoPlayer.getParent();
                    pt.removeAllViews();
                    viewStatPresenter = videoPlayer;
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoPlayer);

                }

                specialTopLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
                videoContainer.setVisibility(isPortrait ? View.GONE : View.VISIBLE);

                specialSubAdapter.getPlayerView().setScreenMode(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                specialSubAdapter.getPlayerView().getmControlView().setScreenModeStatus(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                specialSubAdapter.getPlayerView().updateViewState();
                if (isPortrait) {
                    // 竖屏时，禁用手势滑动
                    specialSubAdapter.getPlayerView().setOpenGesture(false);
                } else {
                    // 横屏时，启用手势滑动
                    specialSubAdapter.getPlayerView().setOpenGesture(true);
                }
            }
        }
    }

    /**
     * Only ORIENTATION_PORTRAIT counts as portrait; any other orientation takes the full-screen
     * path.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Wraps the drawable with DrawableCompat so a tint list can be applied, and returns the
     * wrapped drawable.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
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
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_columns_activity;
    }

    private ArrayList<NewsSpecialDataResponse> specialDataList = new ArrayList<NewsSpecialDataResponse>();
    /**
     * Narrows each tab of a material TabLayout to its text width, with the same margin on both
     * sides. The work is posted so the tabs exist first. It reads the private fields
     * slidingTabIndicator and textView by reflection. If a field is absent, the exception is
     * printed and the remaining tabs stay unchanged.
     */
    public void setIndicatorWidth(final TabLayout tabLayout, final int margin) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // 1. 通过反射 获取tabLayout的 slidingTabIndicator 属性
                try {
                    Field tabStrip = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    // 2,开启访问权限
                    tabStrip.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) tabStrip.get(tabLayout);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //3.获取tabView 的 textView属性
                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);

                        // 字体所占的宽度
                        int width = mTextView.getWidth();
                        // Before layout the width is 0, so the text is measured unconstrained.
                        // Example: text 120px and margin 16 → a tab 120px wide with 16px each
                        // side, 152px in all.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = (mTextView.getMeasuredWidth());
                        }
                        // 距离左右间距相等
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;

                        params.leftMargin = params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Starts loading: first the topic article, then the columns, and both answer asynchronously.
     * It then sends the points, read-status, activity-event and show-analysis reports for fileId.
     */
    @Override
    protected void initData() {
        // fileId must parse as an integer here and in the two calls below.
        specialColumnPresenter.loadArticle(Integer.valueOf(fileId), specialColumnId);

        // 加载栏目数据
        loadColumns();

        commitJifenUserBehavior(Integer.valueOf(fileId));
        markReadStatus(Integer.valueOf(fileId));

        ActivityEventModel.getInstance().submitEvent(fileId + "", "0", "0", "0", null);

        commitDataShowAnalysis(columnFullName, "" + specialColumnId, fileId, false, specialTitle, 1);
    }


    /**
     * In landscape any key first returns the screen to portrait and is consumed. Key code 4 is
     * KEYCODE_BACK; pages opened with isFromGeTui finish through fromGetuiFinish.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        if (resumeOnReturn && 4 == paramInt) {
            fromGetuiFinish();
            return true;
        }

        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    /**
     * Load-more from the list. It runs only in single-column mode and continues after
     * theLastFileID/theRowNumber, with fromGetui from the previous page; grouped mode ignores it.
     */
    @Override
    public void onMyGetBootom() {
        // With isRefresh false, loadArticles appends instead of clearing and does not call
        // onRefreshComplete.
        isRefresh = false;
        if (commentFragment) {

            loadArticles(fromGetui, livingFragment, theLastFileID,theRowNumber);
        }
    }

    /**
     * Pull-to-refresh: resets the paging value and the mode, then drops all four adapters so the
     * next column response builds fresh ones. It hides the pinned tabs and reloads the columns.
     * isRefresh makes loadArticles clear `column` and makes getSpecialData scroll to the top.
     */
    @Override
    public void onMyRefresh() {
        fromGetui = 0;
        isFirstB = true;
        isRefresh = true;
        commentFragment = false;
        specialSubAdapter = null;
        newsAdapter=null;
        subAdapter=null;
        specialNewsAdapter=null;
        if (topTabLayout != null)
             topTabLayout.setVisibility(View.GONE);

        loadColumns();
        lvSpecial.scrollBy(0, 0);

        isFirst=2;

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType mType) {

    }

    @Override
    public void onNetDisConnect() {

    }


    /**
     * Both back buttons finish, through fromGetuiFinish for isFromGeTui launches; both share
     * buttons open shareShow.
     */
    @OnClick({R.id.img_special_back, R.id.img_special_share, R.id.img_back, R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_special_back:
                if (resumeOnReturn) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
                break;
            case R.id.img_back:
                if (resumeOnReturn) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
                break;
            case R.id.img_special_share:
                shareShow();
                break;
            case R.id.img_share:
                shareShow();
                break;


        }
    }


    private String titleImageUrl;
    private String columnImageUrl;
    private String sharePic;

    private Bitmap bitmap;
    private View rootView;

    /**
     * EventBus subscriber on the main thread, also called directly by shareShow. It releases the
     * window drawing cache and recycles the screenshot, then toasts a non-empty message. It does
     * nothing unless both a root view and a bitmap are held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (rootView != null && bitmap != null) {
                rootView.destroyDrawingCache();
                rootView.setDrawingCacheEnabled(false);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }

                if (!StringUtils.isEmpty(messageEvent.message)) {
                    ToastUtils.show(messageEvent.message);
                }
            }
        }
    }

    /**
     * Builds the share image URL and the page link and shows the share dialog. The dialog is
     * created on the first call only; later calls show it again with the title, link and
     * screenshot captured then.
     */
    public void shareShow() {
        {
            String imgUrlShare;
            // Image priority: share_pic, then titleImageUrl, then columnImageUrl, else empty.
            // Example: only columnImageUrl set → it is used; with share_pic set, share_pic wins.
            if (!StringUtils.isEmpty(titleImageUrl)) {
                imgUrlShare = titleImageUrl;
            } else if (!StringUtils.isEmpty(columnImageUrl)) {
                imgUrlShare = columnImageUrl;
            } else {
                imgUrlShare = "";
            }
            if (!StringUtils.isEmpty(sharePic)) {
                imgUrlShare = sharePic;
            }

            String urlStatic = ServerConfig.getInstance().getServerUrl();
            // Example: fileId 88 and selectStyle 1 give
            // <server>/special_detail?newsid=88_xpg&columnStyle=1.
            String linkUrl = urlStatic + "/special_detail?newsid=" + fileId + "_xpg&columnStyle=" + selectStyle;

            // With the mini-program share on, the previous capture is released first. The window's
            // drawing cache then becomes the screenshot passed to the dialog.
            if (readApp.configBean.ShareSetting.isShowWxMinProgram) {
                distroyWxBitmap(new EventMessages.MessageEvent(false, ""));
                bitmap = Bitmap.createBitmap(
                        getWindow().getDecorView().getRootView().getWidth(),
                        getWindow().getDecorView().getRootView().getHeight(),
                        Bitmap.Config.ARGB_8888);
                rootView = getWindow().getDecorView().getRootView();
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                bitmap = rootView.getDrawingCache();


            }
            if (shareAlertDialog == null) {
                // The screenshot is cropped to its height minus the status bar, then compressed.
                // Without a capture, the bitmap is null and a height of 0 is passed.
                shareAlertDialog = new NewShareAlertDialogRecyclerview(mContext,
                        specialTitle,
                        currentColumn != null ? currentColumn.columnId : -1,
                        columnFullName, abstractText, "0", "3",
                        imgUrlShare,

                        linkUrl, "" + fileId, "" + fileId,
                        BitmapUtils.compressBitmap(BitmapUtils.cropBitmap(bitmap, bitmap != null ? bitmap.getHeight() - getStatusBarHeight() : 0, true)), null);
                shareAlertDialog.setup(NewsColumnActivity.this, false, 1);

                // Hides share item "3" when posters are turned off.
                if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                    shareAlertDialog.hideShareItem("3");
                }
                shareAlertDialog.initView();
                shareAlertDialog.show();

            } else {
                shareAlertDialog.show();
            }

        }

    }

    /**
     * Swipe gesture handled like the back buttons.
     */
    @Override
    public void rightMoveEvent() {
        if (resumeOnReturn) {
            fromGetuiFinish();
        } else {
            finish();
        }

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void showLoading() {
        // Re-tints the spinner with dialogColor each time it is shown.
        this.contentInitProgressbar.setIndicatorColor(dialogColor);
        this.contentInitProgressbar.setVisibility(View.VISIBLE);

    }

    public void showException(String msg) {

    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Time in seconds of the latest tab tap; every tab handler updates it.
     */
    long lastTouchTime = 0;
    /**
     * Open time in seconds, set in initViews and used for the duration report in onDestroy.
     */
    long payPresenter;

    /**
     * Hides the spinner 700 ms later. TimerTask runs on the timer's own thread, so the view change
     * goes through runOnUiThread; each call starts a new Timer.
     */
    @Override
    public void hideLoading() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentInitProgressbar.setVisibility(View.GONE);
                    }
                });

            }
        };
        timer.schedule(timerTask, 700);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Tab look from configuration: 0 for text tabs, 1 for filled pills, 2 for outlined pills. Any
     * other value adds no tabs.
     */
    int selectStyle;

    /**
     * Reports the end of the view. When forced reporting is on, it also sends a news_page_view
     * event with start, end and duration in seconds. Example: opened at 1000 and closed at 1090 →
     * duration 90.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        commitDataShowAnalysis(columnFullName, "" + specialColumnId, fileId, true, specialTitle, 1);

        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (maidianPresenterOnService == null) {
                maidianPresenterOnService = new MaidianPresenter()
                ;
            }
            long time = System.currentTimeMillis() / 1000;
            String value = "{\"news_id\":\"" + fileId + "\",\"news_view_start\":\"" + payPresenter + "\",\"news_view_duration_end\":\"" + time + "\",\"news_view_duration\":\"" + (time - payPresenter) + "\"}";

            maidianPresenterOnService.reportEvent("news_page_view", value);
        }

        // Stops and destroys at most one player, picked in the order subAdapter,
        // specialSubAdapter, newsAdapter, specialNewsAdapter.
        if (subAdapter != null && subAdapter.getPlayerView() != null) {
            viewStatPresenter = subAdapter.getPlayerView();
        } else if (specialSubAdapter != null && specialSubAdapter.getPlayerView() != null) {
            viewStatPresenter = specialSubAdapter.getPlayerView();
        } else if (newsAdapter != null && newsAdapter.getPlayerView() != null) {
            viewStatPresenter = newsAdapter.getPlayerView();
        } else if (specialNewsAdapter != null && specialNewsAdapter.getPlayerView() != null) {
            viewStatPresenter = specialNewsAdapter.getPlayerView();
        }
        if (viewStatPresenter != null) {
            viewStatPresenter.stop();
            viewStatPresenter.onDestroy();
            viewStatPresenter = null;
        }


        // Only the first call of each array is cancelled, then the array is dropped.
        if (columnCalls != null && columnCalls.length > 0 && columnCalls[0] != null) {
            columnCalls[0].cancel();
            columnCalls = null;
        }
        if (articleCalls != null && articleCalls.length > 0 && articleCalls[0] != null) {
            articleCalls[0].cancel();
            articleCalls = null;
        }


        commitDataBackAnalysis(columnFullName, fileId);


        // The view is detached from the presenter as the last step.
        if (this.specialColumnPresenter!= null) {
            this.specialColumnPresenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the remain-time record with the topic and current column ids, using empty strings
        // when currentColumn is null.
        AnalyticsTracker.getInstance().trackPageRemainTime(specialColumnId + "", currentColumn != null ? currentColumn.getColumnId() + "" : "", currentColumn != null ? currentColumn.getColumnName() + "" : "", specialTitle, "", 1.0f);
    }

    /**
     * Screen height from the application; the video check in loadColumns compares window positions
     * against it.
     */
    int screenHeight;

    @Override
    protected void onResume() {
        super.onResume();
        lvSpecial.scrollBy(0, 0);
    }

}
