/*
 * Shows article search results in a paged list that SearchArticlePresenter fills, and opens a
 * detail screen when a row is tapped. search() and initViews() mark a first load and ask the
 * presenter for results, but only while the result list is empty, so a new keyword gets through
 * only after setClearOnNextSearch(true) or on an empty list. The presenter answers through
 * showLoading, hideLoading and loadSearchData. A first load replaces the rows and may show the
 * no-data text, and later loads append. Reaching the bottom of the list requests more rows, using
 * the number of rows already held as the offset.
 */
package com.galvovex.pgcm.subscribe.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.newssearch.presenter.SearchArticlePresenter;
import com.galvovex.pgcm.newssearch.view.SearchResultView;
import com.galvovex.pgcm.search.SearchNewsAdapter;
import com.galvovex.pgcm.search.bean.SearchHotBean;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.subscribe.ui.SubSearchNewsActivity;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchArticleFragment extends BaseFragment3 implements BaseFragment3.BaseFragmentCallback,SearchResultView {
	@BindView(R.id.lv_search_searchresult)
	ListViewOfNews lvSearchSearchresult;
	@BindView(R.id.tv_no_data)
	TextView tvNoData;
	@BindView(R.id.ll_search_loading_mask)
	LinearLayout llSearchLoadingMask;
	@BindView(R.id.search_loading_mask_pb)
	MaterialProgressBar searchLoadingPb;

	/**
	 * Created in initViews and, if still null, in search. onDestroyView detaches and nulls it, and
	 * onMyGetBootom then sends nothing until a new view is built.
	 */
	private SearchArticlePresenter searchPresenter = null;
	private boolean fromEpaperSearch;
	public SearchNewsAdapter adapter;
	/**
	 * Handed to the adapter when it is built and passed again on every update. It is cleared by a
	 * first load or a pending clear, and appended to on later pages.
	 */
	public ArrayList<HashMap<String, String>> searchResults = new ArrayList();
	/**
	 * Row offset sent to the presenter: 0 for a new search and the current row count when loading
	 * more. For example, 20 rows held gives 20.
	 */
	public int page = 0;
	/**
	 * colStyle and sortMethod default to empty text. columnId comes from the arguments, falling
	 * back to "0", and is replaced in initViews when the host is a SearchNewsActivity.
	 */
	String columnId,colStyle="",sortMethod="";
	SearchNewsActivity searchActivity;
	SubSearchNewsActivity subActivity;
	/**
	 * When true, the next search or initViews empties the list first, so the empty-list check lets
	 * a new request through. It goes back to false after one use.
	 */
	boolean clearOnNextSearch;
	String keyword;
	int isSearchSubColumn;
	/**
	 * True from the start of a request until loadSearchData runs. It decides whether showLoading
	 * tints the spinner and whether the reply replaces or extends the rows.
	 */
	boolean isFirstLoad;
	boolean hasMore;
	/** Set by the search page when it switches tabs (the tab then searches again itself). */
	public boolean needReload;
	public boolean hasLoaded;

	/**
	 * Sends the keyword to two trackers. If the JSON put throws, neither tracker call runs and the
	 * stack trace is printed.
	 */
	public void reportSearchClick() {
		JSONObject object = new JSONObject();
		try {
			object.put("search_term", keyword);
			AnalyticsTracker.getInstance().trackSearchClick(keyword);
			com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackEvent("SearchButtonClick", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the bound list field, so it must run after view binding.
	 */
	protected void initAdapter() {
		adapter = new SearchNewsAdapter(context, searchResults);
		lvSearchSearchresult.setAdapter(adapter);
	}

	/**
	 * Picks a detail screen by the row's articleType text. Types 0 and 7 open the news detail, 4
	 * and 8 the link detail, and 99 and 21 the paper article detail. Any unmatched type, such as
	 * 5, does nothing.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
			// the list has a header row, so positions are shifted by one
			HashMap<String, String> map = searchResults.get(pos - 1);
			Logger2.debug(logTag, logTag + "-onClick: " + map.toString());
			String articleType =  MapUtils.getString(map, "articleType");
			int columnID = MapUtils.getInt(map, "columnID");

			if (articleType.equalsIgnoreCase("0")) {

				ColumnNavigator.openNewsDetail(context, map, columnID);
			} else if (articleType.equalsIgnoreCase("2")) {

				ColumnNavigator.openVideoDetail(context, map, null);
			} else if (articleType.equalsIgnoreCase("1")) {

				ColumnNavigator.openImageDetail(context, map, columnID);
			} else if (articleType.equalsIgnoreCase("3")) {

				ColumnNavigator.openSpecialDetail(context, map);
			} else if (articleType.equalsIgnoreCase("4")) {

				ColumnNavigator.openLinkDetail(context, map, articleType, null);
			} else if (articleType.equalsIgnoreCase("6")) {

				ColumnNavigator.openLiveDetail(context,  map, null);
			} else if (articleType.equals("7")) {

				ColumnNavigator.openNewsDetail(context, map, columnID);
			} else if (articleType.equals("8")) {

				ColumnNavigator.openLinkDetail(context, map, articleType, null);
			} else if (articleType.equals("99")) {

				ColumnNavigator.openPaperArticleDetail(context, map, null);
			} else if (articleType.equals("21")) {

				ColumnNavigator.openPaperArticleDetail(context, map, null);
			} else if (articleType.equals("22")) {//音频
                // fileID must be a decimal integer, because Integer.parseInt throws
                // NumberFormatException otherwise. columnID is passed as text and becomes "null"
                // when absent.
                Intent audIntent = new Intent(context, AudioDialogActivity.class);
                Bundle audb = new Bundle();
                audb.putBoolean("isLinkInto", true);
                audb.putString("columnID", "" + map.get("columnID"));
                audb.putInt("playingID", Integer.parseInt(map.get("fileID")));
                audb.putBoolean("showLoading", true);
                audIntent.putExtras(audb);
                startActivity(audIntent);
			} else if (articleType.equals("20")) {
				String activeListType=map.get("activeListType");
				String fileID=map.get("fileID");
				// -1 is passed when activeListType is null or empty. A non-numeric value makes
				// Integer.valueOf throw.
				int mListType=-1;
				if(activeListType != null && !StringUtils.isEmpty(activeListType))
					mListType=Integer.valueOf(activeListType);
				ColumnNavigator.openActivityDetail(context, fileID, mListType, map.get("linkID"), "2", map.get("columnName"), map.get("sharePic"), null);
			}
		}
	}

	public void setSearchActivity(SearchNewsActivity searchActivity2) {
		this.searchActivity = searchActivity2;
	}

	/**
	 * needReport controls only the analytics call, which happens even when rows are already shown
	 * and no request is sent.
	 */
	public void search(String keyword, boolean needReport) {
		page = 0;
		if (needReport)
			reportSearchClick();
		if (clearOnNextSearch) {
			searchResults.clear();
			adapter.notifyDataSetChanged();
			clearOnNextSearch = false;
		}
		// When rows are present nothing is requested, and the keyword field keeps its old value.
		if (searchResults.size() <= 0) {
			isFirstLoad = true;
			this.keyword = keyword;
			if (searchPresenter == null) {
				searchPresenter = new SearchArticlePresenter(this);
				searchPresenter.setFromEpaperSearch(fromEpaperSearch);
				searchPresenter.searchType = 0;
			}
			// The last two calls set up the presenter, so this call needs
			// appConfig.configBean.EpaperSetting to be loaded.
			searchPresenter.searchArticles(keyword, columnId, page, appConfig.configBean.EpaperSetting.isSearchPaper.equals("1"),
					colStyle,sortMethod,isSearchSubColumn);
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSubActivity(SubSearchNewsActivity subActivity) {
		this.subActivity = subActivity;
	}

	public void setClearOnNextSearch(boolean clearOnNextSearch) {
		this.clearOnNextSearch = clearOnNextSearch;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Reads nothing when the bundle is null. columnId then stays null until initViews, and
	 * isSearchSubColumn stays 0 rather than the -1 default. The epaper flag is read under the key
	 * fromEaperSearch, so callers must store it under that key.
	 */
	@Override
	protected void readArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			colStyle = savedInstanceState.getString("colStyle", "");
			columnId = savedInstanceState.getString("cid", "0");
			isSearchSubColumn=savedInstanceState.getInt("isSearchSubColumn", -1);
			sortMethod=savedInstanceState.getString("sortMethod", "");
			fromEpaperSearch=savedInstanceState.getBoolean("fromEaperSearch", false);
		}
	}

	/**
	 * Pull-to-refresh is off and load-at-bottom is on, so more pages come only through
	 * onMyGetBootom.
	 */
	@Override
	protected boolean isRefreshEnabled() {
		return false;
	}

	@Override
	protected boolean isGetBottomEnabled() {
		return true;
	}

	@Override
	protected void initViews() {
		// Built anew on every view creation, because onDestroyView nulls the presenter.
		searchPresenter = new SearchArticlePresenter(this);
		searchPresenter.setFromEpaperSearch(fromEpaperSearch);
		searchPresenter.searchType = 0;
		lvSearchSearchresult.setLoadingColor(themeColor);
		// Under other hosts, the columnId read from the arguments stays.
		if (activity instanceof SearchNewsActivity) {
			columnId = ((SearchNewsActivity) (activity)).columnID;
		}
		setup(lvSearchSearchresult, this);
		initAdapter();
		lvSearchSearchresult.setOnItemClickListener(new ItemClickListener());
		// Repeats the first-search steps of search() for a keyword set earlier through setKeyword.
		// It skips the analytics call and leaves page unchanged.
		if (!StringUtils.isEmpty(keyword)) {
			if (clearOnNextSearch) {
				searchResults.clear();
				adapter.notifyDataSetChanged();
				clearOnNextSearch = false;
			}
			if (searchResults.size() <= 0) {
				isFirstLoad = true;
				this.keyword = keyword;
				if (searchPresenter == null) {
					searchPresenter = new SearchArticlePresenter(this);
					searchPresenter.setFromEpaperSearch(fromEpaperSearch);
					searchPresenter.searchType = 0;
				}
				searchPresenter.searchArticles(keyword, columnId, page, appConfig.configBean.EpaperSetting.isSearchPaper.equals("1"),
						colStyle,sortMethod,isSearchSubColumn);
			}
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_article;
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

	@Override
	public void showNetError() {

	}

	@Override
	public void showError(String error) {

	}

	/**
	 * Picks the spinner tint only on a first load. It is grey when themeGray is 1, themeColor when
	 * themeGray is 0 and a colour text is set (Color.parseColor throws on a malformed one), and
	 * dialogColor otherwise. The mask itself is shown on every load.
	 */
	@Override
	public void showLoading() {
		if (isFirstLoad) {
			if (themeData != null && themeData.themeGray == 1) {
				searchLoadingPb.setSupportIndeterminateTintList(
						ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
			} else if (themeData != null && themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
				searchLoadingPb.setSupportIndeterminateTintList(
						ColorStateList.valueOf(Color.parseColor(themeData.themeColor)));
			} else {
				searchLoadingPb.setSupportIndeterminateTintList(
						ColorStateList.valueOf(appConfig.dialogColor));
			}
		}
		llSearchLoadingMask.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		// Guards against a reply arriving after the view fields were unbound or while the fragment
		// is being removed.
		if (llSearchLoadingMask != null && !this.isRemoving() && !this.isDetached())
			llSearchLoadingMask.setVisibility(View.GONE);
	}

	@Override
	public void loadSearchData(ArrayList<HashMap<String, String>> newslist, boolean hasMore) {
		// Replies are dropped once the fragment is detached or being removed, or its activity is
		// finishing.
		if (this.isDetached() || this.isRemoving() || activity.isFinishing())
			return;
		this.hasMore = hasMore;

		// A first load replaces the old rows and later pages append. For example, 20 rows then a
		// page of 20 gives 40, and the next bottom request uses offset 40.
		if (isFirstLoad) {
			searchResults.clear();
		}

		if (newslist.size() > 0) {
			searchResults.addAll(newslist);
			adapter.updateData(searchResults, keyword);
			lvSearchSearchresult.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
		} else {
			// An empty later page leaves the list as it was. Only an empty first load swaps in the
			// no-data text.
			if (isFirstLoad) {
				tvNoData.setVisibility(View.VISIBLE);
				lvSearchSearchresult.setVisibility(View.GONE);
			}
		}

		if (isFirstLoad) {
			isFirstLoad = false;
		}

		// Ends the list's loading state, and hasMore decides whether the loading footer stays.
		lvSearchSearchresult.onRefreshComplete();
		setLoadingFooter(hasMore);
	}

	@Override
	public void loadHotSearchData(SearchHotBean searchHotBean) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Detaching stops the presenter from calling back into this view. Nulling it makes
		// initViews build a new one.
		if (searchPresenter != null) {
			searchPresenter.detachView();
			searchPresenter = null;
		}
	}

	@Override
	public void onMyRefresh() {
		// Resets the offset only and sends no request.
		page = 0;
	}

	@Override
	public void onMyGetBootom() {
		// isFirstLoad is already false here, so the reply is appended after the rows held.
		page = searchResults.size();
		if (searchPresenter != null) {
			searchPresenter.searchArticles(keyword, columnId, page,
					appConfig.configBean.EpaperSetting.isSearchPaper.equals("1"), colStyle,sortMethod,isSearchSubColumn);
		}
	}
}
