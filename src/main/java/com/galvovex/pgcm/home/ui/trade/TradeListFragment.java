/*
 * Shows one column's trade rows as a list in an XRecyclerView, fed by a NewsListPresenter that
 * calls back through the NewsListView methods. readArguments reads the column and its flags from
 * the Bundle, then initViews finds the views and initColumnData creates and starts the presenter.
 * The presenter delivers the first page to getNewData, the paging cursor to setHasMoretData and
 * later pages to getNextData. Pull-to-refresh and load-more gestures reach onRefresh and
 * onLoadMore, which ask the presenter again. dataList holds the rows: a first page or refresh
 * replaces its contents, and a next page appends to it.
 */
package com.galvovex.pgcm.home.ui.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.widget.SpacingItemDecoration;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TradeListFragment extends BaseFragment3 implements NewsListView, XRecyclerView.LoadingListener {
    private boolean isRefreshing;

    XRecyclerView recyclerView;
    AVLoadingIndicatorView loadingView;

    LinearLayout emptyLayout;
    TextView emptyTextView;
    ImageView emptyImageView;
    /**
     * tradeDeposit equal to 1 selects the rating/price header labels and a group count of 1 in
     * setupAdapter; any other value selects direction/amount labels and 2.
     */
    private int tradeDeposit,tradeOnline;
    /** The presenter has a next page (setHasMoretData). */
    private boolean hasMoreData;
    /**
     * Passed unchanged to TradeAdapter as its first constructor argument.
     */
    private int parentColumnId;
    public TradeAdapter adapter = null;
    public Column column = null;

    public Column childColumn = null;

    /**
     * Paging cursor, written by setHasMoretData and sent back unchanged by requestNextPage;
     * lastSortKey starts at -1, the others at 0.
     */
    private int lastDocId = 0;
    private int lastSortKey = -1;
    private int lastTopId = 0;
    private int lastExtraId = 0;

    private boolean hideReadCount = false;
    /**
     * Cleared and refilled in place rather than replaced, so the list object given to TradeAdapter
     * is the same one the fragment later changes.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    private BasePresenter presenter;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Stays -1 when the Bundle has no TopCount entry.
     */
    private int topCount = -1;
    private int fragmentIndex;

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


    protected boolean isSwipeEnabled() {
        return true;
    }

    // the page's view (the base inflates getLayoutId(); views are looked up in getView())
    private View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.trade_list_fragment;
    }


    @Override
    protected void readArguments(Bundle extras) {
        Logger2.info("TradeListFragment", "getBundleExtras");
        column = (Column) extras.getSerializable("column");
        if (extras.containsKey("childColumn")) {
            childColumn = (Column) extras.getSerializable("childColumn");
        }
        if (extras.containsKey("TopCount")) {
            topCount = extras.getInt("TopCount");
        }
        if (extras.containsKey("fragmentIndex")) {
            fragmentIndex = extras.getInt("fragmentIndex");
        }
        if (extras.containsKey("tradeDeposit")) {
            tradeDeposit = extras.getInt("tradeDeposit");
        }
        if (extras.containsKey("tradeOnline")) {
            tradeOnline = extras.getInt("tradeOnline");
        }
        if (extras.containsKey("thisParentColumnId")) {
            parentColumnId = extras.getInt("thisParentColumnId");
        }

        // column.keyword may hold JSON such as {"hideReadCount":1}, which sets hideReadCount. Any
        // other value leaves it false, and so does any failure, whether a parse error, a missing
        // key or a null column, because the catch takes it.
        try {
            if (!StringUtils.isEmpty(column.keyword)) {
                JSONObject jObj = new JSONObject(column.keyword);
                int hideCount = jObj.getInt("hideReadCount");
                if (1 == hideCount) {
                    hideReadCount = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        if(rootView==null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.trade_list_fragment, null);
        }
        recyclerView = getView().findViewById(R.id.recyclerView_view);
        loadingView = getView().findViewById(R.id.sub_detail_loading_view);
        emptyLayout = getView().findViewById(R.id.sub_detail_empty_layout);
        emptyTextView = getView().findViewById(R.id.sub_detail_empty_textview);
        emptyImageView = getView().findViewById(R.id.sub_detail_empty_imageview);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        loadingView.setIndicatorColor(themeColor);
        recyclerView.y(themeColor, appConfig.isDarkMode);
        // Runs after the findViewById calls because initColumnData attaches a click listener to
        // emptyLayout.
        initColumnData();
        Logger2.info("TradeListFragment", "initViewsAndEvents");
    }

    @Override
    protected void onFirstUserVisible() {
        Logger2.debug(logTag, logTag + "-onFirstUserVisible-");
        Logger2.info("TradeListFragment", "onFirstUserVisible");
    }

    @Override
    protected void onUserVisible() {
        Logger2.debug(logTag, logTag + "-onUserVisible-" + column.getColumnName());
        Logger2.info("TradeListFragment", "onUserVisible");
    }

    @Override
    protected void onUserInvisible() {
        Logger2.debug(logTag, logTag + "-onUserInvisible-");
    }

    @Override
    public void getNewData(int i, ArrayList<HashMap<String, String>> dataLists, boolean  isLoadCacheDate, boolean tipEmpty, boolean readCountClose) {
        if (dataLists.size() > 0) {
            isRefreshing=false;
            dataList.clear();
            dataList.addAll(dataLists);
            if (null != emptyLayout) {
                emptyLayout.setVisibility(View.GONE);
            }
            if (null != recyclerView) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            setupAdapter();
        } else {
            //空数据显示
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            emptyTextView.setText(R.string.sub_detail_no_data);
            if (null != recyclerView)
            recyclerView.setVisibility(View.GONE);
            Logger2.debug("========", "dataLists的长度：" + dataLists.size());
            dataList.clear();
            dataList.addAll(dataLists);
            setupAdapter();
        }
        mCache.put("key_news_column_update_time_" + column.columnId, System.currentTimeMillis() + "");
        if (null != recyclerView) {
            Logger2.debug("zzz","key_news_column_update_time_");
            recyclerView.refreshComplete();

        }
        Logger2.info("TradeListFragment", "getNewData====");


    }

    @Override
    public void startLoadNetData(boolean isFirst, boolean isVisibleRefresh) {
        this.isRefreshing=isFirst;
        if (isFirst && NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(getResources().getString(R.string.network_error));
        }
        // hasMoreData is overwritten here with isVisibleRefresh until setHasMoretData sets it
        // again.
        this.hasMoreData=isVisibleRefresh;
        Logger2.info("TradeListFragment", "startLoadNetData====");
    }

    @Override
    public void setHasMoretData(boolean hasMoreData, int lastDocId, int lastSortKey, int lastTopId, int lastExtraId) {
        Logger2.debug(logTag, logTag + "-setHasMoretData-" + hasMoreData + "," + lastDocId);
        this.hasMoreData = hasMoreData;
        this.lastDocId = lastDocId;
        this.lastSortKey = lastSortKey;
        this.lastTopId = lastTopId;
        this.lastExtraId = lastExtraId;

        Logger2.info("TradeListFragment", "setHasMoretData====");

    }

    @Override
    public void getNextData(int i, ArrayList<HashMap<String, String>> dataLists) {
        if (null != recyclerView) {
            recyclerView.loadMoreComplete();
        }
        if (dataLists.size() > 0) {
            Logger2.debug(logTag, logTag + "-getNextData-" + dataLists.size());
            dataList.addAll(dataLists);
            notifyAdapterChanged();
        } else {
            Logger2.debug("getNextData", "没有更多数据");
        }
        // An empty page marks the list as having no more data. The attachment checks keep this
        // call off a fragment that is detached or being removed.
        if (null != recyclerView&&!isDetached()&&isAdded()&&!isRemoving()) {
            recyclerView.setNoMore(dataLists.size() <= 0);
        }
        Logger2.info("TradeListFragment", "getNextData====");
    }

    @Override
    public void getCurrentColumn(NewColumn column) {

    }

    @Override
    public void setSubColumn(NewColumn newColumn, ArrayList<NewColumn> subColumns) {

    }
    /**
     * --加载下一页数据
     */
    private void requestNextPage() {
        Logger2.debug(logTag, logTag + "-getNextData-thisLastdocID:" + lastDocId);
        ((NewsListPresenter) presenter).loadMoreData(false,lastDocId, lastSortKey, lastTopId, lastExtraId);
    }

    @Override
    public void showLoading() {
        // The loading indicator is shown only while the fragment is visible to the user.
        if (userVisible) {
            if (null != loadingView) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        Logger2.info("TradeListFragment", "showLoading");
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showCloseApp() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showCloseAppDialog();
        }
    }

    @Override
    public void showTenantExpireDialog(String msg) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTenantExpireDialog(msg);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug("TradeListFragment", "onDestroy");
    }



    @Override
    public void onLoadMore() {
        isRefreshing=false;
        isRefreshing = false;
        loadingMore = true;

        if (NetworkUtils.isNetworkAvailable(context)) {
            Logger2.debug(logTag, logTag + "-onLoadMore-");
            requestNextPage();
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
            setLoadingFooter(false);
        }
        Logger2.info("TradeListFragment", "onLoadMore====");
    }

    @Override
    public void onRefresh() {
        isRefreshing=true;
        if (NetworkUtils.isNetworkAvailable(context)) {
            Logger2.debug(logTag, logTag + "-onMyRefresh-");
            ((NewsListPresenter) presenter).refreshData(false);
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
        }
        Logger2.info("TradeListFragment", "onRefresh====");

    }



    /**
     * Builds the adapter once, on the first page delivered, including an empty one. It adds a
     * header row whose labels follow tradeDeposit, for example 0 gives direction/amount/time with
     * groupCount 2. Later calls only notify the existing adapter, so the header and divider
     * decoration are added just once.
     */
    private void setupAdapter() {
        if (adapter == null) {
            int  groupCount = tradeDeposit == 1 ? 1 : 2;
            View view = LayoutInflater.from(context).inflate(R.layout.trade_child_header2_layout, null);
            TextView type = view.findViewById(R.id.type);
            TextView money = view.findViewById(R.id.money);
            TextView publishTime = view.findViewById(R.id.publish_time);
            if (tradeDeposit == 1){
                type.setText("评级");
                money.setText("价格");
                publishTime.setText("发布时间");
            }else {
                type.setText("方向");
                money.setText("金额");
                publishTime.setText("时间");
            }
            recyclerView.addHeaderView(view);
            adapter = new TradeAdapter(parentColumnId,context, groupCount, dataList);
            recyclerView.setCurrentColumnID(column.getColumnId() + "");
            recyclerView.addItemDecoration(new SpacingItemDecoration(context, context.getResources().getDrawable(R.drawable.topic_discuss_image_show_divider)));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * -----刷新数据--------
     */
    private void notifyAdapterChanged() {
        // Does nothing while no page has yet created the adapter.
        Logger2.debug(logTag, logTag + "-updateAdapterView-dataLists.size-" + dataList.size());
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The presenter gets this fragment as its view, and start() begins the load whose results come
     * back through getNewData. Tapping the empty layout hides it and asks for a fresh first page.
     */
    public void initColumnData() {
        presenter = new NewsListPresenter(context, this, column, 0);

        presenter.start();

        //重新加载
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.setVisibility(View.GONE);

                ((NewsListPresenter) presenter).refreshData(false);
            }
        });
        Logger2.info("TradeListFragment", "initColumnData====");
    }



}
