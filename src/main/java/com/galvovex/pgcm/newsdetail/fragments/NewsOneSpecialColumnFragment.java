/*
 * Shows one special-topic page: a header with a strip of recommended sub-columns, a top image and
 * a tab bar, above a pull-to-refresh article list. On rotation it moves the list's video player
 * into a full-screen container. Loading runs as a chain: loadData calls loadRecSubColumns, whose
 * success calls loadColumns, which either pages a single sub-column through loadArticles or asks
 * SpecialColumnPresenter for grouped data that comes back through getSpecialData. In grouped mode
 * each non-empty group becomes a tab in two mirrored tab bars, and each tab's "pos" is the list
 * row where its group starts. onMyRefresh drops all adapters and restarts the chain, and onDestroy
 * stops the player, cancels pending calls and reports viewing time.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.adapter.NewsAdapter;
import com.galvovex.pgcm.home.ui.download.ArticleDownloadTask;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.adapter.NewsSpecialListAdapter;
import com.galvovex.pgcm.newsdetail.adapter.RecSpecialColumnAdapter;
import com.galvovex.pgcm.newsdetail.adapter.SpecialRecyclerAdapter;
import com.galvovex.pgcm.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.pgcm.newsdetail.bean.RecSubColumnsTypeBean;
import com.galvovex.pgcm.newsdetail.presenter.SpecialColumnPresenter;
import com.galvovex.pgcm.newsdetail.view.SpecialView;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as the presenter's view: SpecialColumnPresenter, created in initViews, answers through
 * getArticle, getSpecialData, showLoading and hideLoading. The overridden onMyRefresh and
 * onMyGetBootom are the refresh and bottom-load hooks that restart or continue the loading chain.
 */
public class NewsOneSpecialColumnFragment extends BaseFragment3
		implements SpecialView, BaseFragment3.BaseFragmentCallback {
	/**
	 * Sub-column id that loadArticles pages in single-column mode; set by loadColumns from its one
	 * visible child, or by getSpecialData from group 0, and reused by onMyGetBootom.
	 */
	private String firstColumnId;
	public String columnFullName;
	private Drawable placeholderDrawable;
	/**
	 * Call array returned by ColumnApi.getColumns; onDestroy cancels its first element if present
	 * and then drops the array.
	 */
	private Call[] columnCalls;
	/**
	 * Call array from the latest article page request; only the most recent one is kept, and
	 * onDestroy cancels its first element.
	 */
	private Call[] newsCalls;
	/**
	 * Rows of the group currently being parsed inside getSpecialData's loop; it is overwritten for
	 * each group.
	 */
	ArrayList<HashMap<String, String>> currentArticles;
	private LinearLayout topLayout;
	/**
	 * Container in the fragment root that holds the video player while in landscape;
	 * switchFullScreen empties and fills it.
	 */
	private RelativeLayout playerContainer;
	/**
	 * Player view taken out of an adapter row for full screen and handed back with
	 * restorePlayerView; onDestroy stops and destroys whichever player it finds.
	 */
	private AliyunVodPlayerView vodPlayerView;
	LinearLayout switchLayout;
	/**
	 * Screen height copied from appConfig in initViews; the single-column scroll listener releases
	 * video whose window y falls outside 0..screenHeight.
	 */
	int screenHeight;
	/**
	 * Special id sent with every request in the chain; it comes from the "linkID" argument, but
	 * readArguments replaces it with a non-empty "magic_window_id" intent extra.
	 */
	private String linkId;
	/**
	 * Bitmap captured for sharing; distroyWxBitmap recycles it and clears the field when a
	 * MessageEvent arrives.
	 */
	private Bitmap shareBitmap;
	private String fileId;
	private View shareView;
	private String specialTitle;
	private String abstractText;
	MaidianPresenter statsPresenter;
	private SpecialColumnPresenter specialPresenter;
	/**
	 * Open time in whole seconds, set in initViews; onDestroy subtracts it from the close time to
	 * report the view duration.
	 */
	long startTime;
	/**
	 * Set from the presenter's article map in getArticle; a value of 1 makes the share button
	 * invisible.
	 */
	private int shareClosed;
	/**
	 * Header inflated once in initViews and shared by every adapter setup; each setup removes it
	 * before adding it, so rebuilding an adapter never leaves two copies in the list.
	 */
	private View headerView;
	private int thumbsClosed;
	@BindView(R.id.progressbar)
	AVLoadingIndicatorView contentInitProgressbar;
	/**
	 * Horizontal strip of recommended sub-columns in the header; when it has items, the top image
	 * frame is hidden so the two never show together.
	 */
	public RecyclerView recSubRecycler;
	/**
	 * Column id from the "columnID" argument, or 0 when absent; used only in analytics calls.
	 */
	private int columnId;
	public RecyclerView subColumnRecycler;
	/**
	 * Tab style parsed from DetailsSetting.selectStyle in initViews: 0 means text tabs with an
	 * indicator, 1 means pills filled with the theme color, and 2 means white pills with a colored
	 * outline.
	 */
	int selectStyle;
	/**
	 * True for a pull-to-refresh and false for a bottom load; loadArticles clears articleList
	 * first when it is true, so page one replaces the old rows instead of adding to them.
	 */
	private boolean isRefresh;
	private String sharePic;
	public XTabLayout tabLayout;
	Column column;
	private ImageView topImage;
	public FrameLayout imgLayout;
	RecSpecialColumnAdapter recAdapter;
	@BindView(R.id.img_special_back)
	ImageView imgSpecialBack;
	@BindView(R.id.img_special_share)
	ImageView imgSpecialShare;
	/**
	 * Adapter for subColumnRecycler, built over tabList itself, so the clear-and-addAll on tabList
	 * shows after notifyDataSetChanged.
	 */
	SpecialRecyclerAdapter specialAdapter;
	private NewsSpecialListAdapter singleAdapter;
	@BindView(R.id.view_error)
	LinearLayout layoutError;
	@BindView(R.id.lv_special)
	ListViewOfNews lvSpecial;
	private String titleImageUrl;
	private String columnLifeBg;
	/**
	 * Adapter for single-column mode over articleList, used when listStyle is neither 1 nor 2;
	 * subAdapter takes its place for list styles 1 and 2.
	 */
	NewsAdapter newsAdapter;
	/**
	 * Grouped-mode counterpart of newsAdapter over specialArticleList; subAdapterAlt plays the
	 * same role for list styles 1 and 2.
	 */
	private NewsAdapter newsAdapterAlt;
	private SubAdapter subAdapter;
	@BindView(R.id.top_tabLayout)
	XTabLayout topTabLayout;
	@BindView(R.id.top_tabLayoutParent)
	LinearLayout top_tabLayoutParent;
	private SubAdapter subAdapterAlt;
	int unusedIndex;
	@BindView(R.id.view_error_tv)
	TextView viewErrorTv;
	List<Integer> positions = new ArrayList<>();
	private int unusedCounter = 0;
	/**
	 * Groups parsed from the presenter's "columnDataList"; getSpecialData replaces the whole list
	 * on every call.
	 */
	private ArrayList<NewsSpecialDataResponse> specialDataList = new ArrayList<>();
	int lastPosition = -1;
	/**
	 * Time of the last tab tap in whole seconds, stamped by every tab listener.
	 */
	long lastTabClickTime = 0L;
	private boolean fromGeTui = false;
	private boolean pendingLoad = false;
	/**
	 * Cleared by every tab tap or reselect; ColumnScrollListener is given this fragment and can
	 * read it.
	 */
	public boolean autoScrollEnabled = true;
	private int scrollPosition = 0;
	/**
	 * Paged rows for single-column mode; loadArticles appends to this same list object that
	 * newsAdapter and subAdapter were built with.
	 */
	private ArrayList<HashMap<String, String>> articleList = new ArrayList<>();
	/**
	 * All groups' rows joined in order for grouped mode, with the last row of each group marked
	 * "isflag" = "3".
	 */
	private ArrayList<HashMap<String, String>> specialArticleList = new ArrayList<>();
	/**
	 * One entry per non-empty group, holding "title" and its starting list row "pos"; tabList is
	 * the copy that the tab bars and specialAdapter read.
	 */
	private ArrayList<HashMap<String, Object>> tabInfoList = new ArrayList<>();
	ArrayList<HashMap<String, Object>> tabList = new ArrayList<>();
	int selectedTab = 0;
	/**
	 * True when the page lists one sub-column; only then does onMyGetBootom fetch another page.
	 */
	private boolean singleColumn = false;
	/**
	 * Paging cursor from the last response's "recLastID", or 0 when it is missing or null;
	 * onMyRefresh resets it to 0.
	 */
	int recLastId = 0;
	/**
	 * FileID of the last row on the last page; sent back as the start of the next page, together
	 * with rowNumber.
	 */
	public int lastFileId = 0;
	public int rowNumber = 0;
	private int layoutMode = 1;
	private int listStyle = 0;
	public boolean loadFlag = false;
	/**
	 * Set from the column's keyword JSON when "hideReadCount" is 1; nothing in this class sets it
	 * back to false, so it holds for the fragment's life once set.
	 */
	private boolean hideReadCount = false;
	/**
	 * The application context cast to ThemeData; it supplies the Wi-Fi state, gray-theme flag,
	 * theme color and placeholder flag.
	 */
	ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
	int lastCount = 0;
	public boolean refreshing = false;
	public int refreshState = 0;
	int lastTabPosition = -1;
	/**
	 * Backing list of recAdapter; loadRecSubColumns appends to it, onMyRefresh clears it, and
	 * SpaceItemDecoration reads its size.
	 */
	List<RecSubColumnsTypeBean.RecSubListBean.RecSubsBean> recSubs = new ArrayList<>();
	public boolean canLoadMore = true;

	/**
	 * First step of the loading chain; it needs specialPresenter, recAdapter and the header views
	 * that initViews creates. onFail and onStart do nothing, so after a failed request loadColumns
	 * is never called and the chain stops here.
	 */
	private void loadRecSubColumns() {
		specialPresenter.loadRecSubColumns(linkId, new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// A null bean, a false success flag or an empty first list all hide the strip;
				// only the first entry of getRecSubList is read.
				RecSubColumnsTypeBean resultBean = RecSubColumnsTypeBean.objectFromData(result);
				if (resultBean != null) {
					if (resultBean.getSuccess()) {
						List<RecSubColumnsTypeBean.RecSubListBean.RecSubsBean> recSubs = resultBean.getRecSubList().get
								(0).getRecSubs();
						if (recSubs.size() > 0) {
							recSubRecycler.setVisibility(View.VISIBLE);
							imgLayout.setVisibility(View.GONE);
							// Qualified with the outer class because the local list has the same
							// name; this appends to the adapter's backing list, which onMyRefresh
							// clears before each reload.
							NewsOneSpecialColumnFragment.this.recSubs.addAll(recSubs);
							recAdapter.notifyDataSetChanged();
						} else {
							recSubRecycler.setVisibility(View.GONE);
						}
					} else {
						recSubRecycler.setVisibility(View.GONE);
					}
				} else {
					recSubRecycler.setVisibility(View.GONE);
				}
				// Runs after every successful reply, with or without recommendations, so the
				// column structure always loads second. bindTopImage, reached from loadColumns,
				// reads the strip's visibility set above to decide whether the image frame shows.
				loadColumns();
			}

			@Override
			public void onFail(String message) {

			}

			@Override
			public void onStart() {

			}
		});
	}

	/**
	 * Fetches one page of a sub-column's articles and hands the rows to whichever single-column
	 * adapter exists. The first page is requested as (0, id, 0, 0), and later pages pass the
	 * recLastId, lastFileId and rowNumber cursor saved from the previous reply.
	 */
	private void loadArticles(int startRecId, String subColumnId, int startFileId, int startRowNumber) {
		// Reset before each request so the API's retry count starts from zero for this page.
		ColumnApi.getInstance().retryCount = 0;
		newsCalls = ColumnApi.getInstance().getColumnArticles(activity,
				0,
				startRecId,
				subColumnId,
				startFileId,
				startRowNumber,
				new ResultCallback<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							ArrayList<HashMap<String, String>> columnArticleLists = new ArrayList<HashMap<String, String>>();
							HashMap<String, Object> listMap = new HashMap<>();
							// listMap is filled only when the reply mentions "list"; the raw list
							// string goes under "articles" for ArticleListParser, and "rowNumber"
							// is stored even if the list string is empty.
							if (!StringUtils.isEmpty(result) && result.contains("list")) {
								JSONObject jsonObject = new JSONObject(result);
								String latestListString = jsonObject.getString("list");
								Integer theRowNumber = jsonObject.getInt("rowNumber");
								if (!StringUtils.isEmpty(latestListString)) {
									listMap.put("version", "0");
									listMap.put("hasMore", true);
									listMap.put("articles", latestListString);
								}
								listMap.put("rowNumber", theRowNumber);
							}

							// Clearing here, before the new page is parsed, makes a refresh
							// replace the rows instead of appending a duplicate first page.
							if (isRefresh) {
								articleList.clear();
							}
							columnArticleLists = ArticleListParser.parseArticles(listMap, 0);

							// The reply is parsed a second time for the recommendation cursor; a
							// missing or null "recLastID" resets it to 0.
							JSONObject jsonObject = new JSONObject(result);
							if (!jsonObject.isNull("recLastID")) {
								NewsOneSpecialColumnFragment.this.recLastId = jsonObject.optInt("recLastID", 0);
							} else {
								NewsOneSpecialColumnFragment.this.recLastId = 0;
							}

							if (columnArticleLists != null && columnArticleLists.size() > 0) {
								articleList.addAll(columnArticleLists);
								try {
									// For each article of type "0", the body is downloaded when
									// either the cache flag or the local file is missing. For
									// example, column 12, fileID 345 and version "2" check the key
									// news_detail_12_345_2 and the file files/12/article_345.js.
									for (int i = 0; i < columnArticleLists.size(); i++) {
										HashMap<String, String> value = columnArticleLists.get(i);
										int articleFileID = MapUtils.getInt(value, "fileID");
										int columnId = 0;
										// The cache key and file path use the fragment's Column,
										// or 0 when it is null.
										if (column != null) {
											columnId = column.columnId;
										}
										String articleVersion = MapUtils.getString(value, "version");
										String contentUrl = MapUtils.getString(value, "contentUrl");
										String articleType = MapUtils.getString(value, "articleType");
										if (articleType.equalsIgnoreCase("0")) {
											String activityStartdateStr = MapUtils.getString(value, "活动开始时间");
											boolean isActivity = false;
											if (activityStartdateStr != null && !"null".equalsIgnoreCase(activityStartdateStr) && activityStartdateStr
													.length() > 0) {
												isActivity = true;
											}
											// Read from "articleType" again; inside this branch
											// that value is "0", so the task always receives 0
											// here.
											int isvideo = MapUtils.getInt(value, "articleType");
											String hasDownThisVersion = mCache.getAsString("news_detail_" + columnId + "_" + articleFileID + "_" + articleVersion);
											Logger2.debug("=======getNewsJsonFromServer=hasDownThisVersion=", hasDownThisVersion + "");
											String fileDir = ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath() + "/" + columnId + "/article_" + articleFileID + ".js";
											Logger2.debug("=======getNewsJsonFromServer=fileDir=", fileDir);
											boolean newsExists = new File(fileDir).exists();
											if (!"true".equalsIgnoreCase(hasDownThisVersion) || !newsExists) {
												new ArticleDownloadTask(columnId, articleFileID, contentUrl, articleVersion, isActivity ? 1 : 0, isvideo).start();
											}
										}
									}

								} catch (Exception e) {
									// A failure in the download loop is only printed; the rows
									// were already added above, so the list update below still
									// runs.
									e.printStackTrace();
								}

								// The last row gives the cursor for the next page. If it has
								// fileID 987 and the reply's rowNumber is 20, the next bottom load
								// calls loadArticles(recLastId, firstColumnId, 987, 20).
								HashMap<String, String> article = columnArticleLists.get(columnArticleLists.size() - 1);
								if (article != null && article.containsKey("fileID")) {
									lastFileId = Integer.parseInt(article.get("fileID"));
									rowNumber = (Integer) listMap.get("rowNumber");
								}
								// A full page of 10 or more rows keeps the loading footer so
								// another page can be requested; for example, a page of 7 rows
								// turns it off as the end of the list.
								if (columnArticleLists.size() >= 10) {
									setLoadingFooter(true);
								} else {
									setLoadingFooter(false);
								}
								// List styles 1 and 2 use SubAdapter and every other style uses
								// NewsAdapter, matching the adapter that loadColumns or
								// getSpecialData created.
								if (listStyle == 1 || listStyle == 2) {
									subAdapter.setData(articleList);
									subAdapter.notifyDataSetChanged();
								} else {
									newsAdapter.setData(articleList);
									newsAdapter.notifyDataSetChanged();
								}
								Logger2.info(logTag, logTag + columnArticleLists.size() + " , theLastFileID:" + lastFileId + ",theRowNumber:" + rowNumber);
							} else {
								setLoadingFooter(false);
							}
						} catch (Exception e) {
						}
						// Reached after success or after any swallowed parse error, so the spinner
						// always goes away and the list is shown once a reply arrives.
						contentInitProgressbar.setVisibility(View.GONE);
						lvSpecial.setVisibility(View.VISIBLE);
						// Ends the pull-to-refresh animation only for refresh requests; bottom
						// loads rely on setLoadingFooter above.
						if (isRefresh) {
							lvSpecial.onRefreshComplete();
						}
					}

					@Override
					public void onFail(String message) {

					}

					@Override
					public void onStart() {

					}
				});
	}

	/**
	 * Second step of the chain: fetches the special's parent column and its children, then picks
	 * the layout by counting children whose isHide is 0. Exactly one child gives single-column
	 * paging, more than one defers to the presenter's grouped data, and none, or a hidden parent,
	 * shows an empty list with the header only. onFail and onStart do nothing.
	 */
	private void loadColumns() {
		columnCalls = ColumnApi.getInstance().getColumns(linkId, "", new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (result != null && result.length() > 0) {
					ColumnsResponse response = ColumnsResponse.objectFromData(result);
					if (response != null) {
						// This local NewColumn shadows the fragment's Column field, which this
						// method leaves unchanged; getSpecialData is what replaces the field.
						NewColumn column = response.column;
						ArrayList<NewColumn> columns = response.columns;

						ArrayList<NewColumn> needKeepList = new ArrayList<>();
						for (int i = 0; i < columns.size(); i++) {
							NewColumn newColumn = columns.get(i);
							// Hidden children are dropped before counting, so a special with three
							// children of which two are hidden is handled as a single column.
							if (newColumn.isHide == 0) {
								needKeepList.add(newColumn);
							}
						}

						// The parent's keyword may hold JSON with a "hideReadCount" flag; a
						// missing key or invalid JSON is swallowed and leaves the earlier value in
						// place.
						String keyword = column.keyword;

						if (!StringUtils.isEmpty(keyword)) {
							try {
								JSONObject jsonObject = new JSONObject(keyword);
								int hideReadCountFromServer = jsonObject.getInt("hideReadCount");
								if (1 == hideReadCountFromServer) {
									hideReadCount = true;
								}

							} catch (Exception e) {
							}
						}

						// The page shows content only when the parent itself is visible and at
						// least one child remains after filtering.
						if (column.isHide == 0 && needKeepList.size() > 0) {
							layoutError.setVisibility(View.GONE);
							// Single-column path: an adapter is built only while the matching
							// field is null, which is the case on first load and after onMyRefresh
							// nulls them.
							if (needKeepList.size() == 1) {
								singleColumn = true;
								if (listStyle != 1 && listStyle != 2) {
									if (newsAdapter == null) {
										try {
											// Removing before adding keeps exactly one header when
											// the adapter is rebuilt on refresh; a failure to
											// remove is printed and the add still runs.
											if (headerView != null) {
												lvSpecial.removeHeaderView(headerView);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										lvSpecial.addHeaderView(headerView);
										newsAdapter = new NewsAdapter(context, articleList, 0, ExchangeColumnBean.exchangeNewColumn(column));
										lvSpecial.setAdapter(newsAdapter);
										newsAdapter.setHideReadCount(hideReadCount);// 隐藏已读数
									}
								} else if (subAdapter == null) {
									try {
										if (headerView != null) {
											lvSpecial.removeHeaderView(headerView);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									lvSpecial.addHeaderView(headerView);
									subAdapter = new SubAdapter(context, null, articleList, 0, ExchangeColumnBean.exchangeNewColumn(column), layoutMode,
											listStyle, true);
									lvSpecial.setAdapter(subAdapter);
									lvSpecial.setDividerHeight(0);
									subAdapter.setHideReadCount(hideReadCount);// 隐藏已读数
									subAdapter.setFromSpecial(true);
								}

								// The one remaining child is what loadArticles pages, first from
								// (0, id, 0, 0) and then through onMyGetBootom.
								firstColumnId = "" + needKeepList.get(0).columnID;
								bindTopImage(column);
								// 专栏下只有一个子栏目的时候,只显示it栏目fileID第一页的数据
								loadArticles(0, firstColumnId, 0, 0);

								Logger2.info(logTag, logTag + ",hideReadCountFromServer-0:" + hideReadCount);
							} else if (needKeepList.size() > 1) {
								// Several visible children: the presenter loads the grouped data
								// and replies through getSpecialData, which builds the adapters
								// and tabs.
								specialPresenter.loadSpecialData(0,
										linkId, appConfig.configBean.ListFunctionSetting.zhuantiTopCountType, NewsOneSpecialColumnFragment.this);
							} else {
								try {
									if (headerView != null) {
										lvSpecial.removeHeaderView(headerView);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								lvSpecial.addHeaderView(headerView);
								singleAdapter = new NewsSpecialListAdapter(getActivity(), context, specialDataList);
								singleAdapter.setHideReadCount(hideReadCount);
								lvSpecial.setAdapter(singleAdapter);
								singleColumn = false;
								specialPresenter.loadSpecialData(0,
										linkId, appConfig.configBean.ListFunctionSetting.zhuantiTopCountType, NewsOneSpecialColumnFragment.this);
								Logger2.info(logTag, logTag + ",hideReadCountFromServer-1:" + hideReadCount);
							}
						} else {
							// Empty state: the spinner hides after hideLoading's delay, and an
							// empty NewsAdapter keeps the header visible. The text placeholder
							// shows only when there is no top image to show instead.
							hideLoading();
							try {
								if (headerView != null) {
									lvSpecial.removeHeaderView(headerView);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							lvSpecial.addHeaderView(headerView);
							newsAdapter = new NewsAdapter(context, new ArrayList<HashMap<String, String>>(), 0, ExchangeColumnBean.exchangeNewColumn(column));
							lvSpecial.setAdapter(newsAdapter);
							newsAdapter.setHideReadCount(hideReadCount);// 隐藏已读数
							bindTopImage(column);
							lvSpecial.setVisibility(View.VISIBLE);
							lvSpecial.onRefreshComplete();
							setLoadingFooter(false);
							// 显示空页面占位图
							if (StringUtils.isEmpty(column.colLifeBg)) {
								// Shown only when the column has no colLifeBg image, so a special
								// with an image and no articles displays just the image.
								layoutError.setVisibility(View.VISIBLE);
								viewErrorTv.setText("暂时还没有内容");
							}
						}

						// 列表滑出屏幕检测
						if (lvSpecial != null && newsAdapter != null) {
							// Installed only when a NewsAdapter exists, that is, single-column
							// NewsAdapter mode or the empty state. getSpecialData later sets
							// ColumnScrollListener, which replaces this one because a ListView
							// keeps one scroll listener.
							lvSpecial.setOnScrollListener(new AbsListView.OnScrollListener() {
								@Override
								public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
									if (newsAdapter != null && newsAdapter.isPlaying()) {
										View videoView = newsAdapter.getFirstVideoView();
										if (videoView != null) {
											int[] location = new int[2];
											videoView.getLocationInWindow(location);
											// The first playing video is released when its top
											// edge reaches the window top or passes the screen
											// bottom. With screenHeight 1920, a y of -10 or 1950
											// releases it and a y of 600 keeps it.
											if (location[1] <= 0 || location[1] >= NewsOneSpecialColumnFragment.this.screenHeight) {
												newsAdapter.releaseVideo();
												Logger2.debug("newsColumnListFragment adapter onScroll", "向上滑动 不可见了，将其正在播放的视频关闭掉");
											}
										}
										View videoView2 = newsAdapter.getLastVideoView();
										if (videoView2 != null) {
											int[] location = new int[2];
											videoView2.getLocationInWindow(location);
											// The last video is checked only against the bottom
											// edge.
											if (location[1] >= NewsOneSpecialColumnFragment.this.screenHeight) {
												newsAdapter.releaseVideo();
												Logger2.debug("newsColumnListFragment adapter onScroll", "向下滑动 不可见了，将其正在播放的视频关闭掉");
											}
										}
									}
								}

								@Override
								public void onScrollStateChanged(AbsListView absListView, int i) {

								}
							});
						}

					}
				}
			}

			@Override
			public void onFail(String message) {

			}

			@Override
			public void onStart() {

			}
		});
	}

	/**
	 * Shows the column's colLifeBg image at full screen width, with a height taken from the
	 * configured ratio, or hides the image and its frame when there is no image. For example, a
	 * width of 1080 px and special_top_img "2.5" give a height of 432 px for both the image and
	 * the frame.
	 */
	private void bindTopImage(NewColumn column) {
		columnLifeBg = column.colLifeBg;

		if (StringUtils.isEmpty(columnLifeBg)) {
			topImage.setVisibility(View.GONE);
			if (imgLayout != null) {
				imgLayout.setVisibility(View.GONE);
			}
		} else {
			if (imgLayout != null) {
				// The frame stays hidden while the recommendation strip is visible, so
				// loadRecSubColumns must set the strip's visibility before this runs.
				if (recSubRecycler.getVisibility() == View.VISIBLE) {
					imgLayout.setVisibility(View.GONE);
				} else {
					imgLayout.setVisibility(View.VISIBLE);
				}
			}
			topImage.setVisibility(View.VISIBLE);
			Float topPicHeight = Float.valueOf(appConfig.configBean.DetailsSetting.special_top_img);
			ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
			layoutParams.height = (int) (DensityUtils.getScreenWidth(context) / (topPicHeight));
			topImage.setLayoutParams(layoutParams);

			if (imgLayout != null) {
				ViewGroup.LayoutParams layoutParams1 = imgLayout.getLayoutParams();
				layoutParams1.height = (int) (DensityUtils.getScreenWidth(context) / (topPicHeight));
				imgLayout.setLayoutParams(layoutParams1);
			}

			topImage.setVisibility(View.VISIBLE);

			// Off Wi-Fi the bundled holder_31 drawable is loaded instead of the remote image, and
			// the gray filter is applied only in the Wi-Fi branch.
			if (!themeData.isWiFi) {
				Glide.with(ReaderApplication.getInstace())
						.load(R.drawable.holder_31).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(topImage);
			} else {
				Glide.with(ReaderApplication.getInstace())
						.load(column.colLifeBg).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(topImage);
				if (themeData.themeGray == 1) {
					ViewGrayUtils.setGray(topImage);
				}
			}
		}
	}

	/**
	 * Moves the video player between its list row and playerContainer. The argument is true in
	 * portrait, which returns the player to its row in small mode, and false in landscape, which
	 * lifts it into full screen. The first adapter holding a player is used, checked in the order
	 * subAdapter, newsAdapter, newsAdapterAlt, subAdapterAlt; when none holds one, nothing
	 * changes.
	 */
	private void switchFullScreen(boolean isFullscreen) {
		// 当切换成半屏状态，从上一级容器中删除播放器视图，然后添加入竖屏界面的容器中。
		if (subAdapter != null && subAdapter.getPlayerView() != null) {
			if (isFullscreen) {
				// The player goes back to its row only when the container actually holds it, so an
				// extra portrait event with an empty container only resets the window flags and
				// modes.
				if (playerContainer.getChildCount() > 0) {
					playerContainer.removeAllViews();
					subAdapter.restorePlayerView(vodPlayerView);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

					// The toolbar status color is used unless it equals the overall theme color,
					// in which case themeColor is used. White switches to dark status-bar icons,
					// and that call replaces the layout flags set just above, because
					// setSystemUiVisibility sets the whole flag set.
					int statusColor = Color.parseColor(appConfig.configBean.TopNewSetting.toolbar_status_color);
					if (statusColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
						statusColor = themeColor;
					}
					if (statusColor == getResources().getColor(R.color.white)) {
						if (DeviceUtils.isMarshmallowOrAbove()) {
							//白色
							getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
						}
					} else {
						if (DeviceUtils.isLollipopOrAbove()) {

							getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
						}

					}

					getActivity().getWindow().setStatusBarColor(statusColor);
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					// Before Lollipop the status bar is handled by StatusBarUtils2 instead of
					// Window.setStatusBarColor.
					StatusBarUtils2.applyImmersive(getActivity().getWindow().getDecorView());
					StatusBarUtils2.setStatusBarColor(getActivity(), 0, 255);
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// Landscape path: the status bar turns black and FLAG_FULLSCREEN hides it
					// before the player is moved.
					getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.black));
				} else {
					StatusBarUtils2.applyImmersive(getActivity().getWindow().getDecorView());
					StatusBarUtils2.setStatusBarColor(getActivity(), 0, 255);
				}
				getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
				// 从列表中取回播放器时对应现在的控件
				vodPlayerView = subAdapter.getPlayerView();
				((ViewGroup) vodPlayerView.getParent()).removeAllViews();
				// The player's old parent is emptied first, since addView fails for a view that
				// still has a parent.
				playerContainer.removeAllViews();
				playerContainer.addView(vodPlayerView);
			}
			// 隐藏或者现实top栏及信息展示区域
			topLayout.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);

			// The top bar and the container swap visibility: the top bar shows in portrait, and
			// the container shows in landscape.
			playerContainer.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);

			// 更改播放器展示模式。
			subAdapter.getPlayerView().setScreenMode(isFullscreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
			// The control bar gets the same mode as the player, and gestures are enabled only in
			// full screen.
			subAdapter.getPlayerView().getmControlView()
					.setScreenModeStatus(isFullscreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
			subAdapter.getPlayerView().updateViewState();
			// 开启播放器手势控制
			subAdapter.getPlayerView().setOpenGesture(!isFullscreen);
		} else if (newsAdapter != null && newsAdapter.getPlayerView() != null) {
			// Same steps as the branch above, except that in portrait the status bar always takes
			// themeColor without the white-icon check.
			if (isFullscreen) {
				if (playerContainer.getChildCount() > 0) {
					playerContainer.removeAllViews();
					newsAdapter.restorePlayerView(vodPlayerView);
				}

				// 如果Android版本大于5，则表示可以获得状态栏的颜色并进行设置
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getActivity().getWindow().getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getActivity().getWindow().setStatusBarColor(themeColor);
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					StatusBarUtils2.applyImmersive(getActivity().getWindow().getDecorView());
					StatusBarUtils2.setStatusBarColor(getActivity(), 0, 255);
				}

			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getActivity().getWindow().getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.black));
				} else {
					StatusBarUtils2.applyImmersive(getActivity().getWindow().getDecorView());
					StatusBarUtils2.setStatusBarColor(getActivity(), 0, 255);
				}
				getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
				// 从列表中取回播放器时对应现在的控件
				vodPlayerView = newsAdapter.getPlayerView();

				((ViewGroup) vodPlayerView.getParent()).removeAllViews();
				playerContainer.removeAllViews();
				playerContainer.addView(vodPlayerView);
			}
			// 隐藏或者现实top栏及信息展示区域
			topLayout.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);

			playerContainer.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);

			// 更改播放器展示模式。
			newsAdapter.getPlayerView().setScreenMode(isFullscreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
			newsAdapter.getPlayerView().getmControlView()
					.setScreenModeStatus(isFullscreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
			newsAdapter.getPlayerView().updateViewState();
			// 开启播放器手势控制
			newsAdapter.getPlayerView().setOpenGesture(!isFullscreen);
		} else if (newsAdapterAlt != null && newsAdapterAlt.getPlayerView() != null) {
			if (isFullscreen) {
				if (playerContainer.getChildCount() > 0) {
					playerContainer.removeAllViews();
					newsAdapterAlt.restorePlayerView(vodPlayerView);
				}

				// 如果Android版本大于5，则表示可以获得状态栏的颜色并进行设置
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getActivity().getWindow().getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getActivity().getWindow().setStatusBarColor(themeColor);
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					StatusBarUtils2.applyImmersive(getActivity().getWindow().getDecorView());
					StatusBarUtils2.setStatusBarColor(getActivity(), 0, 255);
				}

			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getActivity().getWindow().getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.black));
				} else {
					StatusBarUtils2.applyImmersive(getActivity().getWindow().getDecorView());
					StatusBarUtils2.setStatusBarColor(getActivity(), 0, 255);
				}
				getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
				// 从列表中取回播放器时对应现在的控件
				vodPlayerView = newsAdapterAlt.getPlayerView();

				((ViewGroup) vodPlayerView.getParent()).removeAllViews();
				playerContainer.removeAllViews();
				playerContainer.addView(vodPlayerView);
			}
			// 隐藏或者现实top栏及信息展示区域
			topLayout.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);

			playerContainer.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);

			// 更改播放器展示模式。
			newsAdapterAlt.getPlayerView().setScreenMode(isFullscreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
			newsAdapterAlt.getPlayerView().getmControlView()
					.setScreenModeStatus(isFullscreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
			newsAdapterAlt.getPlayerView().updateViewState();
			// 开启播放器手势控制
			newsAdapterAlt.getPlayerView().setOpenGesture(!isFullscreen);
		} else if (subAdapterAlt != null && subAdapterAlt.getPlayerView() != null) {
			if (isFullscreen) {
				if (playerContainer.getChildCount() > 0) {
					playerContainer.removeAllViews();
					subAdapterAlt.restorePlayerView(vodPlayerView);
				}

				// 如果Android版本大于5，则表示可以获得状态栏的颜色并进行设置
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getActivity().getWindow().getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getActivity().getWindow().setStatusBarColor(themeColor);
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					StatusBarUtils2.applyImmersive(getActivity().getWindow().getDecorView());
					StatusBarUtils2.setStatusBarColor(getActivity(), 0, 255);
				}

			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getActivity().getWindow().getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.black));
				} else {
					StatusBarUtils2.applyImmersive(getActivity().getWindow().getDecorView());
					StatusBarUtils2.setStatusBarColor(getActivity(), 0, 255);
				}
				getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
				// 从列表中取回播放器时对应现在的控件
				vodPlayerView = subAdapterAlt.getPlayerView();

				((ViewGroup) vodPlayerView.getParent()).removeAllViews();
				playerContainer.removeAllViews();
				playerContainer.addView(vodPlayerView);
			}
			// 隐藏或者现实top栏及信息展示区域
			topLayout.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);

			playerContainer.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);

			// 更改播放器展示模式。
			subAdapterAlt.getPlayerView().setScreenMode(isFullscreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
			subAdapterAlt.getPlayerView().getmControlView()
					.setScreenModeStatus(isFullscreen ? AliyunScreenMode.Small : AliyunScreenMode.Full);
			subAdapterAlt.getPlayerView().updateViewState();
			// 开启播放器手势控制
			subAdapterAlt.getPlayerView().setOpenGesture(!isFullscreen);
		}

	}

	/**
	 * Copies the launch arguments into fields; absent keys give null, false or the field's
	 * existing default.
	 */
	@Override
	protected void readArguments(Bundle bundle) {
		column = (Column) bundle.getSerializable("Column");
		linkId = bundle.getString("linkID");
		fileId = bundle.getString("fileID");
		specialTitle = bundle.getString("specialTitle");
		abstractText = bundle.getString("abstract");
		fromGeTui = bundle.getBoolean("isFromGeTui");
		titleImageUrl = bundle.getString("titleImageUrl");
		sharePic = bundle.getString("share_pic");
		columnFullName = bundle.getString("columnFullName");
		try {
			String qrId;
			if (bundle.containsKey("columnID")) {
				columnId = bundle.getInt("columnID");
			}
			// A launch through the intent's "magic_window_id" extra, when it is non-null, not
			// "null" and not empty, points both linkId and fileId at that id. An exception here,
			// for example with no activity attached, is printed and leaves the bundle values in
			// place.
			qrId = getActivity().getIntent().getStringExtra("magic_window_id");
			// 魔窗正常启动，不能是默认值
			if (qrId != null && !qrId.equalsIgnoreCase("null") && qrId.length() > 0) {
				linkId = qrId;
				fileId = qrId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The guard avoids registering twice if initData runs again. onDestroy unregisters
		// with the same check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loadData();
	}

	/**
	 * Runs on the main thread for any MessageEvent and frees the share capture: the drawing cache
	 * is dropped and the bitmap recycled. The event's message is shown as a toast only when a
	 * share view and bitmap existed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void distroyWxBitmap(EventMessages.MessageEvent wxBitmap) {
		if (wxBitmap != null) {
			if (shareView != null && shareBitmap != null) {
				shareView.destroyDrawingCache();
				shareView.setDrawingCacheEnabled(false);
				if (!shareBitmap.isRecycled()) {
					// The field is cleared only when this call recycles the bitmap; a bitmap that
					// was already recycled stays referenced.
					shareBitmap.recycle();
					shareBitmap = null;
				}
				if (!StringUtils.isEmpty(wxBitmap.message)) {
					ToastUtils.show(wxBitmap.message);
				}
			}
		}
	}

	/**
	 * Starts the loading chain and records the page open; onDestroy sends the matching close with
	 * the flag set to true.
	 */
	protected void loadData() {

		loadRecSubColumns();
		com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleDetail(specialTitle, "" + columnId, fileId, false, columnFullName, 1);
	}

	/**
	 * Takes share and thumbs flags and the abstract from the presenter's article map. The flags
	 * are read only when present and non-empty and are expected as Integer values; a share flag of
	 * 1 makes the share button invisible while keeping its space.
	 */
	@Override
	public void getArticle(HashMap map) {
		if (map != null) {
			Object shareClosedValue = map.get("shareClosed");
			Object thumbsClosedValue = map.get("thumbsClosed");
			if (shareClosedValue != null && !"".equalsIgnoreCase(shareClosedValue.toString())) {
				shareClosed = (Integer) map.get("shareClosed");
			}
			if (thumbsClosedValue != null && !"".equalsIgnoreCase(thumbsClosedValue.toString())) {
				thumbsClosed = (Integer) map.get("thumbsClosed");
			}
			if (map.get("abstract") != null) {
				abstractText = map.get("abstract").toString();
			}
			if (shareClosed == 1) {
				imgSpecialShare.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds grouped mode from the presenter's map, whose "parentColumn" and "columnDataList" hold
	 * JSON for the parent and its groups. Each group is parsed into rows, empty groups are
	 * skipped, and the rest are joined into specialArticleList with a tab entry marking where each
	 * starts. It then picks the adapters and rebuilds both tab bars and the sub-column strip. The
	 * footer and refresh state are reset whether or not the map had data.
	 */
	@Override
	public void getSpecialData(HashMap<String, String> map) {
		Logger2.info(logTag, columnFullName + "-getSpecialData-" + map);
		if (map != null && map.size() > 0) {
			layoutError.setVisibility(View.GONE);
			String parentColumn = map.get("parentColumn");
			String columnDataList = map.get("columnDataList");
			NewColumn column = NewColumn.objectFromData(parentColumn);
			// The parent from this reply replaces the fragment's Column, so later analytics and
			// adapters see the refreshed column.
			this.column = ExchangeColumnBean.exchangeNewColumn(column);
			specialDataList.clear();
			specialDataList = NewsSpecialDataResponse.arrayNewsSpecialDataResponseFromData(columnDataList);
			if (specialArticleList != null) {
				specialArticleList.clear();
			}
			if (tabInfoList != null) {
				tabInfoList.clear();
			}
			if (tabList != null) {
				tabList.clear();
			}
			HashMap<String, String> specialSubMap = new HashMap<>();
			int groupCount = 0;
			// 列表头部占两个位置，分组从2开始计算
			int tabPosition = 2;
			// Worked example: groups A with 3 rows, B with 0 and C with 5 give tabs A at pos 2 and
			// C at pos 5. groupCount becomes 2 and specialArticleList gets 8 rows; B gets neither
			// a tab nor a group number.
			for (int i = 0; i < specialDataList.size(); i++) {
				// Each group inherits the parent's bulShowMore before it is serialized, so the
				// parsed rows carry the parent's setting.
				specialDataList.get(i).getColumn().bulShowMore = column.bulShowMore;
				Gson gson = new Gson();
				String columnJson = gson.toJson(specialDataList.get(i).getColumn());
				String articlesJson = gson.toJson(specialDataList.get(i).getList());
				String columnName = specialDataList.get(i).getColumn().getColumnName();
				HashMap<String, Object> articleMap = new HashMap<>();
				// For a group serialized as empty, articleMap stays empty and the parser's result
				// leads to the group being skipped below.
				if (!StringUtils.isEmpty(articlesJson)) {
					articleMap.put("version", "0");
					articleMap.put("hasMore", true);
					articleMap.put("articles", articlesJson);
					articleMap.put("title", specialDataList.get(i).getColumn().getColumnName());
					articleMap.put("special", columnJson);
				}
				ArrayList<HashMap<String, String>> list = ArticleListParser.parseArticles(articleMap, 0);
				currentArticles = list;
				if (list != null && list.size() > 0) {
					// Group numbers count only non-empty groups and start at 1; they are stamped
					// into each row as "specialsub".
					groupCount++;
					articleMap.put("specialsub", "" + groupCount);
					// The list is parsed again after "specialsub" is set, so each row carries its
					// group number. Every group's articles, a single article too, are appended to
					// the combined list.
					if ((currentArticles = ArticleListParser.parseArticles(articleMap, 0)).size() > 0) {
						NewsSpecialDataResponse.ColumnEntity.objectFromData(columnJson);
						for (int j = 0; j < currentArticles.size(); j++) {
							// Only the last row of each group gets "isflag" = "3", which gives the
							// adapter a mark for the group's end.
							if (j == currentArticles.size() - 1) {
								currentArticles.get(j).put("isflag", "3");
							}
						}
						specialArticleList.addAll(currentArticles);
					}
					HashMap<String, Object> tabInfo = new HashMap<>();
					tabInfo.put("title", columnName);
					tabInfo.put("pos", tabPosition);
					tabInfoList.add(tabInfo);
					// The position advances by the parsed group size, the rows the group added to
					// specialArticleList, so each stored "pos" is where its group starts.
					tabPosition += currentArticles.size();
				}
			}
			if (tabInfoList != null) {
				tabList.addAll(tabInfoList);
			}
			// Exactly one tab switches the page to single-column mode over articleList, but only
			// if it is not already single. The first page is fetched from group 0's column only
			// when more than one group came back.
			if (tabList != null && tabList.size() == 1) {
				if (!singleColumn) {
					singleColumn = true;
					if (listStyle != 1 && listStyle != 2) {
						if (newsAdapter == null) {
							try {
								if (headerView != null) {
									lvSpecial.removeHeaderView(headerView);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							lvSpecial.addHeaderView(headerView);
							newsAdapter = new NewsAdapter(context, articleList, 0, ExchangeColumnBean.exchangeNewColumn(column));
							lvSpecial.setAdapter(newsAdapter);
							newsAdapter.setHideReadCount(hideReadCount);
						}
					} else if (subAdapter == null) {
						try {
							if (headerView != null) {
								lvSpecial.removeHeaderView(headerView);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lvSpecial.addHeaderView(headerView);
						subAdapter = new SubAdapter(context, null, articleList, 0,
								ExchangeColumnBean.exchangeNewColumn(column), layoutMode, listStyle, true);
						lvSpecial.setAdapter(subAdapter);
						lvSpecial.setDividerHeight(0);
						subAdapter.setHideReadCount(hideReadCount);
						subAdapter.setFromSpecial(true);
					}
					if (specialDataList != null && specialDataList.size() > 1) {
						firstColumnId = "" + NewsSpecialDataResponse.ColumnEntity.objectFromData(new Gson()
								.toJson(specialDataList.get(0).getColumn())).getColumnID();
						bindTopImage(column);
						loadArticles(0, firstColumnId, 0, 0);
					}
				}
			} else {
				// Zero or several tabs keep grouped mode, with adapters over specialArticleList
				// that are built only while their fields are null.
				singleColumn = false;
				bindTopImage(column);
				if (listStyle != 1 && listStyle != 2) {
					if (newsAdapterAlt == null) {
						try {
							if (headerView != null) {
								lvSpecial.removeHeaderView(headerView);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lvSpecial.addHeaderView(headerView);
						newsAdapterAlt = new NewsAdapter(context, specialArticleList, 0,
								ExchangeColumnBean.exchangeNewColumn(column));
						lvSpecial.setAdapter(newsAdapterAlt);
						newsAdapterAlt.setHideReadCount(hideReadCount);
					}
				} else if (subAdapterAlt == null) {
					try {
						if (headerView != null) {
							lvSpecial.removeHeaderView(headerView);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					lvSpecial.addHeaderView(headerView);
					subAdapterAlt = new SubAdapter(context, null, specialArticleList, 0,
							ExchangeColumnBean.exchangeNewColumn(column), layoutMode, listStyle, true);
					lvSpecial.setAdapter(subAdapterAlt);
					lvSpecial.setDividerHeight(0);
					subAdapterAlt.setHideReadCount(hideReadCount);
					subAdapterAlt.setFromSpecial(true);
				}
			}
			// The grouped adapter gets the joined rows, the number of non-empty groups and
			// specialSubMap, which nothing in this method fills.
			if (listStyle != 1 && listStyle != 2) {
				if (newsAdapterAlt != null) {
					newsAdapterAlt.setSpecialData(specialArticleList, groupCount);
					newsAdapterAlt.setSpecialColumn(specialSubMap);
					newsAdapterAlt.notifyDataSetChanged();
				}
			} else {
				if (subAdapterAlt != null) {
					subAdapterAlt.setSpecialData(specialArticleList, groupCount);
					subAdapterAlt.setSpecialColumn(specialSubMap);
					subAdapterAlt.notifyDataSetChanged();
				}
			}
			// Tabs are rebuilt from scratch on every call so a refresh does not keep stale titles;
			// the header bar is hidden when there is only one tab.
			if (tabLayout != null) {
				tabLayout.removeAllTabs();
			}
			if (tabList != null && tabList.size() == 1) {
				tabLayout.setVisibility(View.GONE);
			} else if (tabList == null) {
				tabLayout.setVisibility(View.GONE);
			} else {
				tabLayout.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < tabList.size(); i++) {
				XTabLayout.Tab tab = tabLayout.newTab();
				String title = tabList.get(i).get("title").toString();
				// Style 0: plain text tabs colored themeColor when checked or selected and gray
				// otherwise; the colors array lines up with the states array entry by entry.
				if (selectStyle == 0) {
					View view = LayoutInflater.from(context)
							.inflate(appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older
									: R.layout.widget_choose_icon_tab_bg, tabLayout, false);
					TextView textView = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
					textView.setText(title);
					tab.setCustomView(view);
					int[] colors = new int[4];
					colors[1] = colors[0] = themeColor;
					colors[2] = getResources().getColor(R.color.gray_999999);
					colors[3] = getResources().getColor(R.color.gray_999999);
					int[][] states = {{android.R.attr.state_checked}, {android.R.attr.state_selected},
							{-android.R.attr.state_checked}, {-android.R.attr.state_selected}};
					textView.setTextColor(new ColorStateList(states, colors));
					tabLayout.addTab(tab);
				} else if (selectStyle == 1) {
					// Style 1: a pill filled with themeColor and rounded 20 dp at every corner
					// when selected, and a pill in the special color otherwise; the text turns
					// white on selection.
					GradientDrawable checkedDrawable = new GradientDrawable();
					checkedDrawable.setColor(themeColor);
					checkedDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), themeColor);
					float[] radii = {DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F)};
					checkedDrawable.setCornerRadii(radii);
					GradientDrawable normalDrawable = new GradientDrawable();
					normalDrawable.setCornerRadii(radii);
					normalDrawable.setColor(context.getResources().getColor(R.color.special));
					normalDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), context.getResources().getColor(R.color.special));
					StateListDrawable stateDrawable = new StateListDrawable();
					stateDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
					stateDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
					stateDrawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
					stateDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
					int[] colors = {getResources().getColor(R.color.white), getResources().getColor(R.color.white),
							getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
					int[][] states = {{android.R.attr.state_checked}, {android.R.attr.state_selected},
							{-android.R.attr.state_checked}, {-android.R.attr.state_selected}};
					ColorStateList colorStateList = new ColorStateList(states, colors);
					View view = LayoutInflater.from(context)
							.inflate(appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older
									: R.layout.widget_choose_icon_tab_bg, tabLayout, false);
					TextView textView = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
					textView.setText(title);
					textView.setTextColor(colorStateList);
					textView.setBackground(stateDrawable);
					tab.setCustomView(view);
					tabLayout.addTab(tab);
				} else if (selectStyle == 2) {
					// Style 2: a white pill outlined in the tab color when selected and in gray
					// otherwise; the gray theme swaps the tab color for special4d.
					int tabColor = themeColor;
					if (themeData.themeGray == 1) {
						tabColor = getResources().getColor(R.color.special4d);
					}
					int[][] states = {{android.R.attr.state_checked}, {android.R.attr.state_selected},
							{-android.R.attr.state_checked}, {-android.R.attr.state_selected}};
					int[] colors = {tabColor, tabColor, getResources().getColor(R.color.gray_999999),
							getResources().getColor(R.color.gray_999999)};
					ColorStateList colorStateList = new ColorStateList(states, colors);
					GradientDrawable checkedDrawable = new GradientDrawable();
					checkedDrawable.setColor(context.getResources().getColor(R.color.white));
					checkedDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), tabColor);
					float[] radii = {DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F)};
					checkedDrawable.setCornerRadii(radii);
					GradientDrawable normalDrawable = new GradientDrawable();
					normalDrawable.setCornerRadii(radii);
					normalDrawable.setColor(context.getResources().getColor(R.color.white));
					normalDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), context.getResources().getColor(R.color.gray_999999));
					StateListDrawable stateDrawable = new StateListDrawable();
					stateDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
					stateDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
					stateDrawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
					stateDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
					View view = LayoutInflater.from(context)
							.inflate(appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older
									: R.layout.widget_choose_icon_tab_bg, tabLayout, false);
					TextView textView = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
					textView.setText(title);
					textView.setTextColor(colorStateList);
					textView.setBackground(stateDrawable);
					tab.setCustomView(view);
					tabLayout.addTab(tab);
				}
			}
			tabLayout.setSelectedTabIndicatorColor(themeColor);
			// Pill styles draw the selection themselves, so the indicator height is 0; they get 13
			// by 30 dp dividers and 10 dp side padding, while style 0 has no dividers and 2 dp
			// bottom padding.
			if (selectStyle != 0) {
				tabLayout.setDividerSize(DensityUtils.dip2px(context, 13.0F), DensityUtils.dip2px(context, 30.0F));
				tabLayout.setSelectedTabIndicatorHeight(0);
				tabLayout.setPadding(DensityUtils.dip2px(context, 10.0F), 0, DensityUtils.dip2px(context, 10.0F), 0);
			} else {
				tabLayout.setDividerSize(0, 0);
				tabLayout.setPadding(DensityUtils.dip2px(context, 0.0F), 0, DensityUtils.dip2px(context, 0.0F), DensityUtils.dip2px(context, 2.0F));
			}
			tabLayout.setTabMode(0);
			tabLayout.setTabTextColors(getResources().getColor(R.color.gray_999999), themeColor);
			// A tab is matched to its tabList entry by comparing titles with the text of the first
			// child of its custom view. The list then scrolls so the group's first row sits 40 dp
			// from the top in style 0, or 44 dp in the pill styles, the same heights initViews
			// gives tabLayout.
			tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(XTabLayout.Tab tab) {
					for (int i = 0; i < tabList.size(); i++) {
						lastTabClickTime = System.currentTimeMillis() / 1000L;
						if (tabList.get(i).get("title").toString()
								.equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
							// An entry with pos -1 is not a list position; it restores tabList
							// from tabInfoList and refreshes the sub-column strip instead of
							// scrolling.
							if ((Integer) tabList.get(i).get("pos") == -1) {
								tabList.clear();
								tabList.addAll(tabInfoList);
								specialAdapter.notifyDataSetChanged();
							} else {
								try {
									selectedTab = i;
									tabList.size();
									tabLayout.setScrollPosition(i, 0F, true);
									topTabLayout.setScrollPosition(i, 0F, true);
									// With three or fewer tabs the pinned bar is scrolled back to
									// x = 0, so its tabs stay at the left edge.
									if (tabList.size() <= 3) {
										topTabLayout.scrollTo(0, 0);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Cleared before the list jumps, so ColumnScrollListener, which is
								// handed this fragment, can tell a tap-driven scroll from a user
								// scroll.
								autoScrollEnabled = false;
								if (selectStyle == 0) {
									lvSpecial.setSelectionFromTop((Integer) tabList.get(i).get("pos"),
											DensityUtils.dip2px(context, 40.0F));
								} else {
									lvSpecial.setSelectionFromTop((Integer) tabList.get(i).get("pos"),
											DensityUtils.dip2px(context, 44.0F));
								}
							}
						}
					}
				}

				@Override
				public void onTabReselected(XTabLayout.Tab tab) {
					autoScrollEnabled = false;
					lastTabClickTime = System.currentTimeMillis() / 1000L;
					for (int i = 0; i < tabList.size(); i++) {
						if (tabList.get(i).get("title").toString()
								.equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
							if ((Integer) tabList.get(i).get("pos") == -1) {
								tabList.clear();
								tabList.addAll(tabInfoList);
							} else {
								tabList.size();
								tabLayout.setScrollPosition(i, 0F, true);
								topTabLayout.setScrollPosition(i, 0F, true);
								lvSpecial.setSelectionFromTop((Integer) tabList.get(i).get("pos"),
										DensityUtils.dip2px(context, 40.0F));
								if (tabList.size() <= 3) {
									topTabLayout.scrollTo(0, 0);
								}
							}
						}
					}
				}

				@Override
				public void onTabUnselected(XTabLayout.Tab tab) {

				}
			});
			// The pinned bar outside the list gets the same tabs, styles and listeners, so both
			// bars select the same index through setScrollPosition.
			if (topTabLayout != null) {
				topTabLayout.removeAllTabs();
			}
			for (int i = 0; i < tabList.size(); i++) {
				XTabLayout.Tab tab = topTabLayout.newTab();
				String title = tabList.get(i).get("title").toString();
				if (selectStyle == 0) {
					View view = LayoutInflater.from(context)
							.inflate(appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older
									: R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
					TextView textView = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
					textView.setText(title);
					tab.setCustomView(view);
					int[] colors = new int[4];
					colors[1] = colors[0] = themeColor;
					colors[2] = getResources().getColor(R.color.gray_999999);
					colors[3] = getResources().getColor(R.color.gray_999999);
					int[][] states = {{android.R.attr.state_checked}, {android.R.attr.state_selected},
							{-android.R.attr.state_checked}, {-android.R.attr.state_selected}};
					textView.setTextColor(new ColorStateList(states, colors));
					topTabLayout.addTab(tab);
				} else if (selectStyle == 1) {
					GradientDrawable checkedDrawable = new GradientDrawable();
					checkedDrawable.setColor(themeColor);
					float[] radii = {DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F)};
					checkedDrawable.setCornerRadii(radii);
					checkedDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), themeColor);
					GradientDrawable normalDrawable = new GradientDrawable();
					normalDrawable.setCornerRadii(radii);
					normalDrawable.setColor(context.getResources().getColor(R.color.special));
					normalDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), context.getResources().getColor(R.color.special));
					StateListDrawable stateDrawable = new StateListDrawable();
					stateDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
					stateDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
					stateDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
					stateDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
					stateDrawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
					stateDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
					int[] colors = {getResources().getColor(R.color.white), getResources().getColor(R.color.white),
							getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
					int[][] states = {{android.R.attr.state_checked}, {android.R.attr.state_selected},
							{-android.R.attr.state_checked}, {-android.R.attr.state_selected}};
					ColorStateList colorStateList = new ColorStateList(states, colors);
					View view = LayoutInflater.from(context)
							.inflate(appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older
									: R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
					TextView textView = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
					textView.setText(title);
					textView.setTextColor(colorStateList);
					textView.setBackground(stateDrawable);
					tab.setCustomView(view);
					topTabLayout.addTab(tab);
				} else if (selectStyle == 2) {
					int tabColor = themeColor;
					if (themeData.themeGray == 1) {
						tabColor = getResources().getColor(R.color.special4d);
					}
					int[][] states = {{android.R.attr.state_checked}, {android.R.attr.state_selected},
							{-android.R.attr.state_checked}, {-android.R.attr.state_selected}};
					int[] colors = {tabColor, tabColor, getResources().getColor(R.color.gray_999999),
							getResources().getColor(R.color.gray_999999)};
					ColorStateList colorStateList = new ColorStateList(states, colors);
					GradientDrawable checkedDrawable = new GradientDrawable();
					checkedDrawable.setColor(context.getResources().getColor(R.color.white));
					checkedDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), tabColor);
					float[] radii = {DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F),
							DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F)};
					checkedDrawable.setCornerRadii(radii);
					GradientDrawable normalDrawable = new GradientDrawable();
					normalDrawable.setCornerRadii(radii);
					normalDrawable.setColor(context.getResources().getColor(R.color.white));
					normalDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), context.getResources().getColor(R.color.gray_999999));
					StateListDrawable stateDrawable = new StateListDrawable();
					stateDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
					stateDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
					stateDrawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
					stateDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
					View view = LayoutInflater.from(context)
							.inflate(appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older
									: R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
					TextView textView = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
					textView.setText(title);
					textView.setTextColor(colorStateList);
					textView.setBackground(stateDrawable);
					tab.setCustomView(view);
					topTabLayout.addTab(tab);
				}
			}
			topTabLayout.setSelectedTabIndicatorColor(themeColor);
			if (selectStyle != 0) {
				topTabLayout.setDividerSize(DensityUtils.dip2px(context, 13.0F), DensityUtils.dip2px(context, 30.0F));
				topTabLayout.setSelectedTabIndicatorHeight(0);
				topTabLayout.setPadding(DensityUtils.dip2px(context, 10.0F), 0, DensityUtils.dip2px(context, 10.0F), 0);
			} else {
				topTabLayout.setDividerSize(0, 0);
				topTabLayout.setPadding(DensityUtils.dip2px(context, 0.0F), 0, DensityUtils.dip2px(context, 0.0F), DensityUtils.dip2px(context, 2.0F));
			}
			topTabLayout.setTabMode(0);
			topTabLayout.setTabTextColors(getResources().getColor(R.color.gray_999999), themeColor);
			// Mirrors the header bar's listener, so a tap on either bar moves both bars and the
			// list to the same group.
			topTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(XTabLayout.Tab tab) {
					lastTabClickTime = System.currentTimeMillis() / 1000L;
					for (int i = 0; i < tabList.size(); i++) {
						if (tabList.get(i).get("title").toString()
								.equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
							if ((Integer) tabList.get(i).get("pos") == -1) {
								tabList.clear();
								tabList.addAll(tabInfoList);
								specialAdapter.notifyDataSetChanged();
							} else {
								try {
									selectedTab = i;
									tabList.size();
									tabLayout.setScrollPosition(i, 0F, true);
									topTabLayout.setScrollPosition(i, 0F, true);
									if (tabList.size() <= 3) {
										topTabLayout.scrollTo(0, 0);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								autoScrollEnabled = false;
								if (selectStyle == 0) {
									lvSpecial.setSelectionFromTop((Integer) tabList.get(i).get("pos"),
											DensityUtils.dip2px(context, 40.0F));
								} else {
									lvSpecial.setSelectionFromTop((Integer) tabList.get(i).get("pos"),
											DensityUtils.dip2px(context, 44.0F));
								}
							}
						}
					}
				}

				@Override
				public void onTabReselected(XTabLayout.Tab tab) {
					autoScrollEnabled = false;
					lastTabClickTime = System.currentTimeMillis() / 1000L;
					for (int i = 0; i < tabList.size(); i++) {
						if (tabList.get(i).get("title").toString()
								.equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
							if ((Integer) tabList.get(i).get("pos") == -1) {
								tabList.clear();
								tabList.addAll(tabInfoList);
							} else {
								// Unlike the header bar's reselect handler, this one records the
								// index in selectedTab before scrolling.
								selectedTab = i;
								tabList.size();
								tabLayout.setScrollPosition(i, 0F, true);
								topTabLayout.setScrollPosition(i, 0F, true);
								if (tabList.size() <= 3) {
									topTabLayout.scrollTo(0, 0);
								}
								lvSpecial.setSelectionFromTop((Integer) tabList.get(i).get("pos"),
										DensityUtils.dip2px(context, 40.0F));
							}
						}
					}
				}

				@Override
				public void onTabUnselected(XTabLayout.Tab tab) {

				}
			});
			// The pinned bar and its parent are hidden with a single tab, matching the header bar.
			if (tabList != null && tabList.size() == 1) {
				topTabLayout.setVisibility(View.GONE);
				top_tabLayoutParent.setVisibility(View.GONE);
			} else if (tabList == null) {
				topTabLayout.setVisibility(View.GONE);
				top_tabLayoutParent.setVisibility(View.GONE);
			} else {
				topTabLayout.setVisibility(View.VISIBLE);
				top_tabLayoutParent.setVisibility(View.VISIBLE);
			}
			// Replaces any scroll listener that loadColumns set, since a ListView keeps only one.
			lvSpecial.setOnScrollListener(new ColumnScrollListener(this));
			LinearLayoutManager manager = new LinearLayoutManager(context);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			subColumnRecycler.setLayoutManager(manager);
			// Every branch hides the strip, so it stays out of view while its adapter is still
			// rebuilt below.
			if (tabList != null && tabList.size() == 1) {
				subColumnRecycler.setVisibility(View.GONE);
			} else if (tabList == null) {
				subColumnRecycler.setVisibility(View.GONE);
			} else {
				subColumnRecycler.setVisibility(View.GONE);
			}
			// Built over tabList itself, so tab resets made by the listeners appear after
			// notifyDataSetChanged.
			specialAdapter = new SpecialRecyclerAdapter(context, tabList);
			subColumnRecycler.setAdapter(specialAdapter);
			specialAdapter.setOnItemClickListener(new SpecialRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// A strip item jumps straight to its group's starting row, with no top offset.
					if ((Integer) tabList.get(position).get("pos") == -1) {
						tabList.clear();
						tabList.addAll(tabInfoList);
						specialAdapter.notifyDataSetChanged();
					} else {
						lvSpecial.setSelection((Integer) tabList.get(position).get("pos"));
					}
				}
			});
			if (map.size() > 0) {
				contentInitProgressbar.setVisibility(View.GONE);
				lvSpecial.setVisibility(View.VISIBLE);
			}
		}
		// Runs even when the map is null or empty, so a refresh always ends its animation and
		// returns to the top.
		setLoadingFooter(false);
		if (isRefresh) {
			listView.setSelection(0);
			lvSpecial.onRefreshComplete();
		}
	}

	/**
	 * Sets up views and configuration before any request. specialPresenter, the header views,
	 * recAdapter and screenHeight are all created here, and loadRecSubColumns uses them, so this
	 * has to run before loadData.
	 */
	protected void initViews() {
		startTime = System.currentTimeMillis() / 1000L;
		// selectStyle is parsed and tested in one step. The pinned bar is 40 dp tall for style 0
		// and 42 dp for the pill styles, or 45 and 47 dp in the older layout.
		if ((selectStyle = StringUtils.toInt(appConfig.configBean.DetailsSetting.selectStyle)) == 0) {
			ViewGroup.LayoutParams layoutParams = topTabLayout.getLayoutParams();
			layoutParams.height = DensityUtils.dip2px(context, appConfig.olderVersion ? 45.0F : 40.0F);
			topTabLayout.setLayoutParams(layoutParams);
		} else {
			ViewGroup.LayoutParams layoutParams = topTabLayout.getLayoutParams();
			layoutParams.height = DensityUtils.dip2px(context, appConfig.olderVersion ? 47.0F : 42.0F);
			topTabLayout.setLayoutParams(layoutParams);
		}
		if (DeviceUtils.isLollipopOrAbove()) {
			getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		if (themeData == null) {
			themeData = (ThemeData) ReaderApplication.applicationContext;
		}
		// The configured theme color, when present, overrides the shared theme data; a missing
		// config path is printed and ignored.
		try {
			String configThemeColor = appConfig.configresponse.theme.themeColor;
			if (configThemeColor != null) {
				themeData.themeColor = configThemeColor;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same rule as in switchFullScreen: a status color equal to the overall theme color is
		// replaced by themeColor for the spinner.
		int statusColor = Color.parseColor(appConfig.configBean.TopNewSetting.toolbar_status_color);
		int indicatorColor = statusColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)
				? themeColor : statusColor;
		screenHeight = appConfig.screenHeight;
		contentInitProgressbar.setIndicatorColor(indicatorColor);
		listStyle = ReaderApplication.getInstace().configBean.NewsListSetting.news_list_style;
		contentInitProgressbar.setVisibility(View.VISIBLE);
		specialPresenter = new SpecialColumnPresenter(this);
		// Inflated without a parent because the list adds it as a header; the strip, image, frame,
		// sub-column list and header tab bar are all found inside it.
		headerView = LayoutInflater.from(context)
				.inflate(appConfig.olderVersion ? R.layout.news_special_column_top_older : R.layout.news_special_column_top,
						null);
		recSubRecycler = (RecyclerView) headerView.findViewById(R.id.rec_recyclerview);
		topImage = (ImageView) headerView.findViewById(R.id.img_special_top);
		imgLayout = (FrameLayout) headerView.findViewById(R.id.img_layout);
		subColumnRecycler = (RecyclerView) headerView.findViewById(R.id.recyclerView_special_sub_column);
		tabLayout = (XTabLayout) headerView.findViewById(R.id.tabLayout);
		// These header tab heights of 40 and 44 dp are the offsets the tab listeners pass to
		// setSelectionFromTop.
		if (selectStyle == 0) {
			ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
			layoutParams.height = DensityUtils.dip2px(context, 40.0F);
			tabLayout.setLayoutParams(layoutParams);
		} else {
			ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
			layoutParams.height = DensityUtils.dip2px(context, 44.0F);
			tabLayout.setLayoutParams(layoutParams);
		}
		switchLayout = (LinearLayout) headerView.findViewById(R.id.img_switch_layout);
		// The top bar and player container come from the fragment's root view, not the header, so
		// they stay fixed while the list scrolls.
		topLayout = (LinearLayout) getView().findViewById(R.id.special_top_layout);
		playerContainer = (RelativeLayout) getView().findViewById(2131300011);
		setup(lvSpecial, this);
		lvSpecial.setLoadingColor(themeColor);
		// The list stays hidden behind the spinner until the first reply shows it.
		lvSpecial.setVisibility(View.GONE);
		String imageDir;
		// A custom placeholder file under AppPaths.rootPath is used only when the theme names a
		// placeholder and the file exists; otherwise the bundled holder_31 drawable is used.
		if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
				&& new File((imageDir = AppPaths.rootPath) + "/bitmap_md31.png").exists()) {
			placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(imageDir + "/bitmap_md31.png"));
		} else {
			placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_31);
		}
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recSubRecycler.setLayoutManager(manager);
		recAdapter = new RecSpecialColumnAdapter(context, recSubs);
		recSubRecycler.setAdapter(recAdapter);
		// Adds end spacing only when there are more than four recommendations.
		recSubRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(context, 10.0F)));
	}

	/**
	 * Hides the spinner 700 ms later on the UI thread, and only if the activity is still alive and
	 * the fragment still attached, so a late timer cannot touch a torn-down view.
	 */
	@Override
	public void hideLoading() {
		Timer timer = new Timer();
		TimerTask timerTaskLoading = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (contentInitProgressbar != null && null != activity && !activity.isDestroyed() && !activity.isFinishing() && !isRemoving()
								&& isAdded() && !isDetached() && contentInitProgressbar != null) {
							contentInitProgressbar.setVisibility(View.GONE);
						}
					}
				});
			}
		};
		timer.schedule(timerTaskLoading, 700);    //700ms后执行
	}

	/**
	 * Switching to or from the older layout reloads the whole page through onMyRefresh, so the tab
	 * views are inflated again from the matching layouts.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void olderVersionSwitch(EventMessages.OlderVersionEvent versionEvent) {
		boolean isOldVersion = appConfig.olderVersion;

		onMyRefresh();
	}

	/**
	 * Portrait passes true and landscape passes false, which is the meaning switchFullScreen
	 * expects.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 切换全屏
		switchFullScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	/**
	 * Tears the page down: it unregisters from EventBus and sends the close analytics. When forced
	 * reporting is on, it reports a "news_page_view" event with start, end and duration in
	 * seconds; for example, a start of 1000 and an end of 1075 give a duration of 75. It then
	 * stops the player, cancels pending calls and detaches the presenter.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleDetail(specialTitle, "" + columnId, fileId, true, columnFullName, 1);
		if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
			if (statsPresenter == null) {
				statsPresenter = new MaidianPresenter();
			}
			long endTime = System.currentTimeMillis() / 1000L;
			String map = "{\"news_id\":\"" + fileId + "\",\"news_view_start\":\"" + startTime + "\",\"news_view_duration_end\":\"" + endTime + "\",\"news_view_duration\":\"" + (endTime - startTime) + "\"}";
			statsPresenter.reportEvent("news_page_view", map);
		}

		// The player is looked up in a different order here than in switchFullScreen: subAdapter,
		// subAdapterAlt, newsAdapter, newsAdapterAlt.
		if (subAdapter != null && subAdapter.getPlayerView() != null) {
			vodPlayerView = subAdapter.getPlayerView();
		} else if (subAdapterAlt != null && subAdapterAlt.getPlayerView() != null) {
			vodPlayerView = subAdapterAlt.getPlayerView();
		} else if (newsAdapter != null && newsAdapter.getPlayerView() != null) {
			vodPlayerView = newsAdapter.getPlayerView();
		} else if (newsAdapterAlt != null && newsAdapterAlt.getPlayerView() != null) {
			vodPlayerView = newsAdapterAlt.getPlayerView();
		}
		if (vodPlayerView != null) {
			// 释放播放器
			vodPlayerView.stop();
			// The field is cleared after destroy so the released player is not used again.
			vodPlayerView.onDestroy();
			vodPlayerView = null;
		}

		// Only the first call in each array is cancelled, and the array is dropped after that.
		if (columnCalls != null && columnCalls.length > 0 && columnCalls[0] != null) {
			columnCalls[0].cancel();
			columnCalls = null;
		}

		if (newsCalls != null && newsCalls.length > 0 && newsCalls[0] != null) {
			newsCalls[0].cancel();
			newsCalls = null;
		}
		com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleDetailBack(fileId, columnFullName);
		if (specialPresenter != null) {
			specialPresenter.detachView();
		}
	}

	/**
	 * Bottom load: it continues paging from the saved cursor only in single-column mode, since
	 * grouped mode has no paging.
	 */
	@Override
	public void onMyGetBootom() {
		isRefresh = false;
		if (singleColumn) {
			loadArticles(recLastId, firstColumnId, lastFileId, rowNumber);
		}
	}

	/**
	 * Resets the page to its first load. The adapter fields are nulled so loadColumns or
	 * getSpecialData builds fresh ones, recommendations are cleared so they are not appended
	 * twice, and the chain restarts from loadRecSubColumns. Only recLastId is reset; the
	 * single-column path restarts from (0, id, 0, 0) anyway.
	 */
	@Override
	public void onMyRefresh() {
		recLastId = 0;
		refreshing = true;
		isRefresh = true;
		singleColumn = false;
		subAdapterAlt = null;
		newsAdapter = null;
		subAdapter = null;
		newsAdapterAlt = null;
		if (topTabLayout != null) {
			topTabLayout.setVisibility(View.GONE);
		}
		recSubs.clear();
		loadRecSubColumns();
		lvSpecial.scrollBy(0, 0);
		refreshState = 2;
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.getInstance().trackPageRemainTime("" + columnId,
				column != null ? ("" + column.getColumnId()) : "",
				(column != null ? ("" + column.getColumnName()) : ""),
				specialTitle,
				"",
				1.0f);

	}

	@Override
	public void onResume() {
		super.onResume();
		lvSpecial.scrollBy(0, 0);
	}

	@Override
	public void showLoading() {
		// Recolors the spinner with the theme color each time, since initViews may have given it
		// the status color.
		contentInitProgressbar.setIndicatorColor(themeColor);
		contentInitProgressbar.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	protected boolean isGetBottomEnabled() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.one_special_column_fragment;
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

	protected boolean isLazyLoadEnabled() {
		return true;
	}

	@Override
	public void showError(String message) {

	}

	@Override
	public void showNetError() {

	}

	protected boolean isEventEnabled() {
		return true;
	}

	// 推荐栏目超过4个时，为首尾两项留出间距
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		/**
		 * Gap in pixels, already converted from dp by the caller.
		 */
		private int space;

		public SpaceItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// RecyclerView clears outRect before each call, so only the ends get a gap. For
			// example, with 6 items and a 10 dp gap, item 0 gets 10 dp on the left and item 5 gets
			// 10 dp on the right; with 4 or fewer items no gap is added.
			int childAdapterPosition = parent.getChildAdapterPosition(view);
			if (recSubs.size() > 4) {
				if (childAdapterPosition == 0) {
					outRect.left = space;
				}
				if (childAdapterPosition == recSubs.size() - 1) {
					outRect.right = space;
				}
			}
		}
	}
}
