/*
 * Shows one column's article list in a pull-to-refresh RecyclerView and serves as the view for a
 * NewsListPresenter. readArguments fills the column settings from the arguments bundle. initViews
 * wires the click handlers and checks the column's user-group access; when access is allowed and
 * the parent is visible, it calls loadColumnData. For "bottom_tab" entries, loadColumnData first
 * goes through a LocationPresenter; otherwise it calls setupColumnView, which builds and starts
 * the list presenter. The presenter reports back through getCurrentColumn, setSubColumn and
 * getNewData, and getNewData updates newsItems, redraws via refreshAdapter and queues article
 * downloads.
 */
package com.galvovex.pgcm.home.ui.newsFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.ListConstants;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.api.adv.ColumnAdvRequest;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.LocationActivityK;
import com.galvovex.pgcm.home.ui.LocationActivityK;
import com.galvovex.pgcm.home.ui.adapter.NewsListAdapter;
import com.galvovex.pgcm.home.ui.download.ArticleDownloadTask;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.LocationPresenter;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.provider.RecommendDao;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.LocationBar;
import com.galvovex.pgcm.widget.SearchBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsListFragment extends BaseFragment2 implements NewsListView, HomeListener, XRecyclerView.LoadingListener {
  /**
   * Set true by the first getNewData; while it is false, setupColumnView builds a new presenter on
   * every call.
   */
  private boolean isDataLoaded;

  private String parentColumnId;
  /**
   * Sent as "cid" to LocationActivityK when showCityPlace is not 1.
   */
  private String localParentColumnId;
  private boolean floatAdvEnabled;// 是否启用悬浮广告
  private boolean homeScroll;
  private boolean isAskPolitical;
  private boolean audioList;
  private boolean searchBarEnabled;
  private Column currentColumn;
  private Column childColumn;
  private String clickFrom;
  private boolean isLocal;
  private boolean isRecommendStyle;
  /**
   * Copied from the column in readArguments; the value 1 makes the location bar pass the current
   * column's id instead of localParentColumnId.
   */
  private int showCityPlace;
  /** The page of this list in the home's pager ("fragmentIndex"). */
  private int pagePosition;
  /**
   * Starts from the "news_top_banner_bg" argument and is cleared by getCurrentColumn when the
   * column's topCount is negative; while set, setupColumnView makes the parent layout background
   * transparent (color 0).
   */
  private boolean topBannerBackground;
  /**
   * Holds the isEnd flag from getNewData and is passed to the adapter when the adapter is first
   * built.
   */
  private boolean isHasMoreData;
  private boolean isRefresh;
  private boolean fromLocalCache;
  private int imageLoadResult;
  /**
   * Set only by setSubColumn, from changes to the sub-column list or to topCount.
   */
  private boolean isColumnsChange;
  private boolean isTopCountChange;
  //广告
  ColumenAdvBean.ListBean floatAdvBean;

  private LocationPresenter newsPresenter;
  @BindView(R.id.recyclerview)
  XRecyclerView recyclerview;

  @BindView(2131296515)
  AVLoadingIndicatorView loadingIndicatorView;

  @BindView(R.id.parent_layot)
  RelativeLayout parent_layot;

  @BindView(R.id.img_Floating_home_msg) ImageView imgFloatingHomeMsg; // 悬浮广告

  @BindView(R.id.layout_column_restrict_error) LinearLayout layout_column_restrict_error;
  @BindView(R.id.restrict_error_tv) TextView restrict_error_tv; // 无权访问栏目

  private NewsListAdapter newsAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.recyclerview_list_fragment;
  }

  /**
   * The arguments are read inside one try block. If the bundle is null or a value has an
   * unexpected type, the exception is printed and every later field keeps its Java default;
   * topStyle then stays 0 instead of the default of 1 below.
   */
  @Override
  protected void readArguments(Bundle savedInstanceState) {
    try {
      parentColumnId = savedInstanceState.getString("paentcolumnID");
      localParentColumnId = savedInstanceState.getString("localColumnParentColumnID");
      floatAdvEnabled = savedInstanceState.getBoolean("isFloatAdv", false);
      homeScroll = savedInstanceState.getBoolean("isHomeScroll", false);
      // 栏目bean
      this.currentColumn = (Column) savedInstanceState.getSerializable("column");
      if (this.currentColumn != null) {
        showCityPlace = this.currentColumn.showCityPlace;
      }
      audioList = savedInstanceState.getBoolean("audioList");
      isAskPolitical = savedInstanceState.getBoolean("isAskPolitical", false);

      if (savedInstanceState.containsKey("childColumn")) {
        this.childColumn = (Column) savedInstanceState.getSerializable("childColumn");
      }
      searchBarEnabled = savedInstanceState.getBoolean("searchbar");
      topBannerBackground = savedInstanceState.getBoolean("news_top_banner_bg");
      pagePosition = savedInstanceState.getInt("fragmentIndex");
      if (savedInstanceState.containsKey("clickFrom")) {
        this.clickFrom = savedInstanceState.getString("clickFrom");
      }
      // topStyle falls back to 1 only when the key is absent, but topCountLimit stays 0 when
      // "TopCount" is absent.
      if (savedInstanceState.containsKey("topStyle")) {
        topStyle = savedInstanceState.getInt("topStyle");
      } else {
        topStyle = 1;
      }
      if (savedInstanceState.containsKey("TopCount")) {
        topCountLimit = savedInstanceState.getInt("TopCount");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onFirstUserVisible() {

  }

  @Override
  protected void onUserVisible() {

  }

  @Override
  protected void onUserInvisible() {

  }

  private int topStyle;
  private int topCountLimit;

  /**
   * The adapter receives this same list object, so refreshes clear and refill it in place and then
   * notify the adapter.
   */
  public ArrayList<HashMap<String, String>> newsItems = new ArrayList<HashMap<String, String>>();
  int pageStart = 0;
  int pageEnd = 0;
  private ArrayList<NewColumn> subColumns = new ArrayList<>();
  private NewColumn parentNewColumn = null;

  @Override
  protected void initViews() {
    // Skips all view wiring when the fragment is already detached.
    if (isDetached()) return;

    if(loadingIndicatorView != null)
      loadingIndicatorView.setIndicatorColor(themeColor);

    if(imgFloatingHomeMsg != null){
      imgFloatingHomeMsg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (floatAdvBean != null) {
            ColumnNavigator.openAdvDetail(activity, floatAdvBean);
          }
        }
      });
    }

    // Tapping the empty-state layout hides it and asks the presenter to refresh with true; a
    // pull-to-refresh passes false instead.
    layout_error.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NewsListFragment.this.layout_error.setVisibility(View.GONE);
        listPresenter.refreshData(true);
      }
    });
    // The search and location bars are created only once, so later calls keep the existing
    // instances and their click handlers.
    if(searchBar == null){
      searchBar = new SearchBar(context, topBannerBackground);
      searchBar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent it = new Intent();
          it.putExtra("columnId", "0");
          it.setClass(getContext(), SearchNewsActivity.class);
          getContext().startActivity(it);

        }
      });
    }

    if(locationBar == null) {
      locationBar = new LocationBar(context); // 地方首页title位置初始化
      locationBar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent it = new Intent();
          // Both branches open LocationActivityK. With showCityPlace 1, "cid" is the current
          // column's id; otherwise "fromNewsList" is set and "cid" is localParentColumnId.
          if (showCityPlace == 1) {
            it.setClass(context, LocationActivityK.class);
            it.putExtra("cid", "" + currentColumn.columnId); // cid : 当前点击栏目id
          } else {
            it.setClass(context, LocationActivityK.class);
            it.putExtra("fromNewsList", true);
            it.putExtra("cid", localParentColumnId);
          }
          // An empty clickFrom is sent as the literal string "null".
          it.putExtra("clickFrom", StringUtils.isEmpty(clickFrom) ? "null" : clickFrom);
          it.putExtra("selectID", childColumn == null ? 0 : childColumn.columnId);
          // Stores the selected child column id as a string in the cache, with "0" when there is
          // no child column.
          mCache.put("selectBottomID", childColumn == null ? "0" : "" + childColumn.columnId);
          context.startActivity(it);
        }
      });
    }

    // With no current column, the check is skipped and userGroupAllowed keeps the value it already
    // had.
    if(currentColumn != null)
      userGroupAllowed = ((BaseActivity)activity).checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID);

    // 栏目是否有权限查看
    if (userGroupAllowed) {
      // The data load is deferred unless the parent fragment is visible; without access, the
      // restriction message replaces the list.
      if (isFragmentVisible(getParentFragment()))
        loadColumnData();
    }else{
      toggleRestrictView(true);
    }
  }

  /**
   * Hides the restriction layout first so the list is visible, then starts the floating-ad
   * request. The column's data is then loaded either through a location lookup or directly.
   */
  private void loadColumnData() {
    toggleRestrictView(false);
    loadFloatingAd();   //加载浮动广告
    // The whole condition is true only when clickFrom is exactly "bottom_tab".
    if(clickFrom != null && !"".equals(clickFrom) && clickFrom.equals("bottom_tab")){
      // A single LocationPresenter is reused across calls, and it looks up the current column's
      // id.
      if(newsPresenter == null) {
        newsPresenter = new LocationPresenter(this);
      }
      newsPresenter.fetchLocation("" + currentColumn.columnId);
    }else{
      // 判断是否为“推荐“
      setupColumnView();
    }
  }

  private SearchBar searchBar;
  private LocationBar locationBar; // 地方栏目的title位置

  /**
   * Sets isLocal when columnStyle matches "本地", ignoring case, and isRecommendStyle when it equals
   * "推荐" exactly. It then builds the presenter if needed and attaches the header bars.
   */
  public void setupColumnView() {
    if (currentColumn != null && currentColumn.columnStyle !=null &&"本地".equalsIgnoreCase(currentColumn.columnStyle)) {
      isLocal = true;
    } else {
      isLocal = false;
    }

    if (this.currentColumn != null && this.currentColumn.columnStyle !=null && this.currentColumn.columnStyle.equals("推荐")) {
      isRecommendStyle  = true;
    }else{
      isRecommendStyle  = false;
    }

    if (listPresenter == null || !isDataLoaded) {
      // 直接加载新闻列表
      if (this.isRecommendStyle) {
        // The presenter gets the child column when that column's style is "新闻", "新闻icon" or "生活",
        // and the current column otherwise. The recommend variant also passes the device id and
        // the account uid, which is an empty string when there is no account.
        listPresenter = new NewsListPresenter(context, this, (this.childColumn != null && (this.childColumn.columnStyle.equals("新闻") || this.childColumn.columnStyle.equals("新闻icon") || this.childColumn.columnStyle.equals("生活")) ? this.childColumn : this.currentColumn), this.isRecommendStyle, ApiUrls.getDeviceId(), (getAccountInfo() != null) ? "" + getAccountInfo().getUid() : "", 0);
      } else {
        listPresenter = new NewsListPresenter(context, this, (this.childColumn != null && (this.childColumn.columnStyle.equals("新闻") || this.childColumn.columnStyle.equals("新闻icon") || this.childColumn.columnStyle.equals("生活")) ? this.childColumn : this.currentColumn), 0);
      }
      if (this.currentColumn != null) {
        // The column's top count is given to the presenter before start(), so the first load
        // already uses it.
        listPresenter.setTopCount(this.currentColumn.topCount);
      }
      listPresenter.start();
    }

    loadReadCount();

    if (topBannerBackground) {
      parent_layot.setBackgroundColor(0);
    }
    // 如果要添加到recyclerview的header中，添加头部
    if (isLocal) {
      // The bar is removed before it is added, so repeated calls do not stack duplicate headers.
      // The tag lets code holding the RecyclerView find the bar.
      recyclerview.removeHeaderView(locationBar);
      recyclerview.addHeaderView(locationBar);
      recyclerview.setTag(R.id.location_bar_id,locationBar);
    }
    if (searchBarEnabled) {
      if (searchBar != null) {
        recyclerview.removeHeaderView(searchBar);
      }
      recyclerview.addHeaderView(searchBar);
      recyclerview.setTag(R.id.search_bar_id,searchBar);
      searchBar.showDivider(false);
    }
  }

  /**
   * true shows the access message and hides the list; false does the reverse. The message is
   * column_restrict_hint2 for a logged-in user without access, and column_restrict_hint otherwise.
   */
  private void toggleRestrictView(boolean restrictOpen){
    if(restrictOpen){
      restrict_error_tv.setText(getResources().getString(!userGroupAllowed && LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
      if(layout_column_restrict_error.getVisibility() != View.VISIBLE){
        layout_column_restrict_error.setVisibility(View.VISIBLE);
        // The listener is set only when the layout goes from hidden to visible. A tap does nothing
        // for a logged-in user without access. With access and existing items, it just hides the
        // message; with access and an account, it reloads the column; in every other case, it
        // opens one-key login with "isdetail" set.
        layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          if(userGroupAllowed || !LoginState.isLogin){
              // 未登录状态，进行登录，或是没有栏目权限，点击无效
              if(LoginState.isLogin && newsItems.size() > 0){
                toggleRestrictView(false);
              }else if(LoginState.isLogin && getAccountInfo() != null){
                loadColumnData();
              }else{
                Bundle bundle = new Bundle();
                bundle.putBoolean("isdetail", true);
                new OneKeyLoginHelper(activity, context, bundle);
              }
            }
          }
        });
      }
      if(recyclerview.getVisibility() != View.GONE){
        recyclerview.setVisibility(View.GONE);
      }
    }else{
      if(layout_column_restrict_error.getVisibility() != View.GONE){
        layout_column_restrict_error.setVisibility(View.GONE);
      }
      if(recyclerview.getVisibility() != View.VISIBLE){
        recyclerview.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Creates the DAO lazily and reads count2() into readCount; on any exception, readCount keeps
   * its previous value.
   */
  private void loadReadCount() {
    try {
      if (dataProvider == null)
        dataProvider = new RecommendDao(context);
      readCount = dataProvider.count2();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private int readCount;
  private RecommendDao dataProvider;
  private NewsListPresenter listPresenter;

  private void loadFloatingAd() {
    // Returns without a request when floating ads are off or the ad image is already showing, so
    // repeated loads do not fetch again.
    if (!floatAdvEnabled || imgFloatingHomeMsg.getVisibility()==View.VISIBLE) return;

    ColumnAdvRequest columnAdvRequest = new ColumnAdvRequest();
    final String columnId = "" + currentColumn.getColumnId();
    columnAdvRequest.getColumnAdv("" + columnId, new HttpCallback<String>() {
        @Override
        public void onSuccess(String t, String requestUrl) {
          ColumenAdvBean columenAdvBean = null;
            if (t == null) return;
            columenAdvBean = ColumenAdvBean.objectFromData(t);

          if (columenAdvBean.getSuccess()) {
              List<ColumenAdvBean.ListBean> listBean = columenAdvBean.getList();
            // Only ads of type 11 are used. Each accepted one overwrites floatAdvBean and starts
            // its own image load, so when several match, the last one becomes the click target.
            for (int i = 0; i < listBean.size(); i++) {
                ColumenAdvBean.ListBean bean = listBean.get(i);
                Integer type = bean.getType(); // 广告类型
                bean.getSizeScale();
                if (type == 11) {

                  // A type-11 ad with link type 4 is skipped when the app config has
                  // userContribute set to 0.
                  if (appConfig.configresponse != null && bean.getAdLinkType() == 4 && appConfig.configresponse.userContribute == 0) {
                    // 为投稿按钮
                    continue;
                  }
                  floatAdvBean = bean;
                  String contentImage = bean.getImgUrl();
                  loadImage(contentImage, imgFloatingHomeMsg, new ResultCallback<Integer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Integer result) {
                      imageLoadResult = result;
                    }

                    @Override
                    public void onFail(Integer error) {

                    }
                  });
                }
              }
            }
        }

        @Override
        public void onFail(String errorNo, String strMsg) {
        }
      });
  }

  @Override
  public void getCurrentColumn(NewColumn column) {
    if (column != null) {
      int lastTopCount = this.currentColumn != null ? this.currentColumn.topCount : 0;
      this.currentColumn = Column.NewColumn2ColumnBean(column);
      int newTopCount = this.currentColumn.topCount;
      isTopCountChange = lastTopCount != newTopCount;
      if (topBannerBackground && newTopCount < 0) {
        topBannerBackground = false;
      }
      Fragment parentFragment = getParentFragment();
      // 首页第一个栏目根据置顶数决定顶部样式
      if (pagePosition == 0 && topBannerBackground && parentFragment instanceof NewsViewPagerFragment) {
        NewsViewPagerFragment pagerFragment = (NewsViewPagerFragment) parentFragment;
        boolean hasTopBanner = this.currentColumn.topCount > 0;
        pagerFragment.hasTopBanner = hasTopBanner;
        if (!hasTopBanner && activity instanceof HomeActivityNew) {
          ((HomeActivityNew) activity).setTopRedImgAlpha(1.0F, false);
        }
      }
    }
  }

  @Override
  public void getNewData(int total, ArrayList<HashMap<String, String>> newsItems2, boolean isTakeout,boolean isEnd, boolean isLocalCache) {
    // Returns early once the fragment is detached or has no context.
    if (isDetached() || context == null) return;
    isDataLoaded = true;

    isRefresh = isTakeout;
    isHasMoreData = isEnd;
    this.fromLocalCache = isLocalCache;
      if(topBannerBackground) {
        if (activity instanceof HomeActivityNew) {
          // The home activity's inIndex0PageNotQuick flag follows whether this batch was a takeout
          // or came from the local cache.
          if (isTakeout || isLocalCache) {
            ((HomeActivityNew) activity).inIndex0PageNotQuick = true;
          } else {
            ((HomeActivityNew) activity).inIndex0PageNotQuick = false;
          }
        }
      }

    // Ends the pull-to-refresh indicator before the list is updated.
    if (recyclerview != null) recyclerview.refreshComplete();

    loadReadCount();// 刷新阅读个数

    // A non-empty batch replaces the items. An empty batch clears the list; non-local columns show
    // the empty state directly, while local columns redraw the adapter, which shows the empty
    // state only when there are also no sub-columns.
    if (newsItems2.size() > 0) {
      this.newsItems.clear();
      this.newsItems.addAll(newsItems2);
      if (this.totalCount == 0) {
        this.totalCount = this.newsItems.size();
      }
      refreshAdapter();
      this.emptyFlag = false;

      if(layout_error != null)
        layout_error.setVisibility(View.GONE); // 文章列表有数据则layoutError不可见
    } else {
      if (!isLocal) {
        if (newsItems2.size() == 0 && layout_error!=null) {
          this.newsItems.clear();
          showError("");
        }
      } else {
        this.newsItems.clear();
        this.newsItems.addAll(newsItems2);
        refreshAdapter();
      }
    }
      // Records the update time under a key built from the column id, then checks every received
      // article for a cached copy.
      mCache.put("key_news_column_update_time_" + currentColumn.columnId, "" + System.currentTimeMillis());
      cacheArticles(newsItems2);
  }

  @Override
  public void startLoadNetData(boolean isLoadMore, boolean isAutoRefresh) {

  }

  @Override
  public void onRefresh() {
    listPresenter.refreshData(false);
  }

  @Override
  public void onLoadMore() {

  }

  @Override
  public void getNextData(int total,
      ArrayList<HashMap<String, String>> newsItems2) {
  }

  /**
   * A non-zero global ListConstants.defaultTopCount takes priority over the column's own count,
   * and the result is capped at the item count. For example, with a default of 0, a column count
   * of 5 and 3 items, the result is 3. Recommend columns always pass index 0 to the adapter.
   */
  private void refreshAdapter() {
    // 全局置顶数不为0时优先使用，否则使用栏目的置顶数
    int localTopCount = ListConstants.defaultTopCount;
    if (isLocal && this.childColumn != null) {
        localTopCount = (localTopCount != 0) ? localTopCount : this.childColumn.topCount;
    } else if (!isLocal && currentColumn != null){
      localTopCount = (localTopCount != 0) ? localTopCount : currentColumn.getColumnTopNum();
    }
      if(newsItems.size() < localTopCount){
        localTopCount = newsItems.size();
      }
    int localColumnIndex = isRecommendStyle ? 0 : localTopCount;

    // The layout manager, footer and listener are set up only when the adapter is first built.
    // Because the flags are passed by value, later changes to isRefresh, isHasMoreData or
    // fromLocalCache do not reach an existing adapter.
    if (newsAdapter == null) {
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(22);
        recyclerview.setNestedScrollingEnabled(true);
        recyclerview.setLoadingListener(this);
        FooterView footerView = new FooterView(context);
        recyclerview.y(themeColor, appConfig.isDarkMode);
        footerView.applyTheme(themeColor, appConfig.isDarkMode);
        recyclerview.setFootView(footerView);
        newsAdapter = new NewsListAdapter(context, currentColumn, newsItems, localColumnIndex, isRefresh, isHasMoreData, fromLocalCache, subColumns);
        recyclerview.setAdapter(this.newsAdapter);
        newsAdapter.notifyDataSetChanged();
    } else {
      this.newsAdapter.notifyDataSetChanged();
    }
    if(recyclerview.getVisibility() != View.VISIBLE){
      recyclerview.setVisibility(View.VISIBLE);
    }

    // Once the fragment is no longer added, it skips the empty-state check, which reads resources.
    if(!isAdded()) return;

    // The empty state is shown only when both the articles and the sub-columns are empty.
    if (subColumns.size() == 0 && newsItems.size() == 0) {
      String title ="";
      showError(title);
    }
  }

  @Override
  public void getSunColumnsX(String subColumns) {

  }

  private int pageNo = 0;// 记录当前第几页
  private int lastPageSize = 0;// 记录最后一页有多少文章
  private int totalCount = -1;//记录一共有多少文章
  private boolean emptyFlag;
  private int selectedPosition = 0;
  int scrollOffset = 0;
  private float touchStartX = 0;
  private float touchStartY = 0;
  int pageStartOffset = 0;

  /**
   * Only items with articleType "0" are checked. For column 12, file 345 and version 2, it needs
   * the cache entry "news_detail_12_345_2" to equal "true" and the file 12/article_345.js to exist
   * under the private "files" directory; otherwise it starts an ArticleDownloadTask.
   */
  private void cacheArticles(ArrayList<HashMap<String, String>> newsList){
    for (int i = 0; i < newsList.size(); i++) {
      HashMap<String, String> item = newsList.get(i);
      int fileID = MapUtils.getInt(item, "fileID");
      int columId = 0;
      // Column id 0 is used for the cache key and path when there is no current column.
      if (currentColumn != null) {
        columId = currentColumn.columnId;
      }
      String version = MapUtils.getString(item, "version");
      String contentUrlTemplate =  MapUtils.getString(item, "contentUrl");
      if(MapUtils.getString(item, "articleType").equalsIgnoreCase("0")) {
        String startTime = MapUtils.getString(item, "活动开始时间");
        int hasStartTime = 0;
        // hasStartTime is 1 only when the "活动开始时间" value is non-empty and not the text "null".
        if (startTime != null && !"null".equalsIgnoreCase(startTime) && startTime.length() > 0) {
          hasStartTime = 1;
        }
        int type = MapUtils.getInt(item, "articleType");
        String isCached = mCache.getAsString("news_detail_" + columId + "_" + fileID + "_" + version);
        String file = ReaderApplication.getInstace().getDir("files", Activity.MODE_PRIVATE).getPath() + "/" + columId + "/" + "article_" + fileID + ".js";
        boolean fileExists = (new File(file)).exists();
        if (!"true".equalsIgnoreCase(isCached) || !fileExists) {
          new ArticleDownloadTask(columId, fileID, contentUrlTemplate, version, hasStartTime, type).start();
        }
      }
    }
  }

  @Override
  public void setSubColumn(NewColumn parentNewColumn, ArrayList<NewColumn> columns) {
    if (isDetached() || context == null) return;
    int tempSubColumns = subColumns.size();
    int lastTopCount = this.currentColumn.topCount;
    this.parentNewColumn = parentNewColumn;
    this.currentColumn.topCount = parentNewColumn.topCount;
    subColumns.clear();
    for (NewColumn bean : columns) {
      if (bean.isHide == 0 && (bean.columnStyle.endsWith("新闻")||bean.columnStyle.endsWith("新闻icon")||bean.columnStyle.endsWith("外链")||bean.columnStyle.endsWith("生活")||bean.columnStyle.endsWith("专栏")||
          bean.columnStyle.endsWith("报料")|| bean.columnStyle.endsWith("关联订阅")||bean.columnStyle.endsWith("话题+")|| bean.columnStyle.endsWith("问答+")||
          bean.columnStyle.endsWith("视频") || bean.columnStyle.endsWith("电视")|| bean.columnStyle.endsWith("广播")|| bean.columnStyle.endsWith("本地")||
          bean.columnStyle.endsWith("跳转App")||bean.columnStyle.endsWith("问政")|| bean.columnStyle.endsWith("读报")|| bean.columnStyle.endsWith("订阅分类")||
          bean.columnStyle.endsWith("话题详情") || bean.columnStyle.endsWith("书架") || bean.columnStyle.endsWith("音频"))
      ) {

        subColumns.add(bean);
      }
    }

    // isColumnsChange is true only when the sub-column list goes from empty to non-empty or back.
    // For example, going from 2 to 3 sub-columns counts as no change.
    if(tempSubColumns > 0 && subColumns.size() <= 0){
      // subColumn有变化
      isColumnsChange = true;
    }else if(tempSubColumns <= 0 && subColumns.size() > 0){
      isColumnsChange = true;
    }else{
      isColumnsChange = false;
    }

    // When the sub-columns did not change, both flags are set true only if topCount crossed zero.
    // For example, 0 to 2 sets them true, and 1 to 4 leaves both false.
    if(!isColumnsChange){
    if(lastTopCount > 0 && this.currentColumn.topCount <=0){
      isColumnsChange = true;
      isTopCountChange = true;
    }else if(lastTopCount <=0 && this.currentColumn.topCount > 0){
      isColumnsChange = true;
      isTopCountChange = true;
    }else{
      isColumnsChange = false;
      isTopCountChange = false;
    }
    }
  }

  // 列表空
  @BindView(R.id.layout_error) LinearLayout layout_error; // 文章列表无文章显示layout_error
  @BindView(R.id.errorTv) TextView errorTv; // 需要提示的文字

  @Override
  public void showError(String columnName) {
    layout_error.setVisibility(View.VISIBLE);
    errorTv.setText(context.getResources().getString(R.string.sub_detail_no_data));
    if (this.newsItems.size() == 0) {
        recyclerview.setVisibility(View.GONE);
      }

  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void showNetError() {

  }

  @Override
  public void setHasMoretData(boolean hasMoreData, int lastFileId, int rowNumber, int pageSize, int total) {

  }

  @Override
  public void showCloseApp() {
    if (activity instanceof BaseActivity){
      ((BaseActivity)activity).showCloseAppDialog();
    }
  }

  @Override
  public void showTenantExpireDialog(String tipsMsg) {
    if (activity instanceof BaseActivity){
      ((BaseActivity)activity).showTenantExpireDialog(tipsMsg);
    }
  }
}
