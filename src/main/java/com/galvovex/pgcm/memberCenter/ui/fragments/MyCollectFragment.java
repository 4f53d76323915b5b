/*
 * Shows the user's saved items in a pull-to-refresh list with paging and an empty-state view.
 * initViews binds a CollectAdapter to the shared collectList and asks a CollectPresenter for the
 * first page. The presenter reports back through getNewData, getNextData and updatePaging, which
 * replace or extend collectList and redraw it. Pull-down and reaching the bottom arrive as
 * onMyRefresh and onMyGetBootom. The item listener classes in this package read and change
 * collectList, collectAdapter and the no-data views directly, and getCollectList gives them a
 * fresh list read from the local collect content provider.
 */
package com.galvovex.pgcm.memberCenter.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.memberCenter.adapter.CollectAdapter;
import com.galvovex.pgcm.newslist.presenter.CollectPresenter;
import com.galvovex.pgcm.memberCenter.view.NewsListView;
import com.galvovex.pgcm.provider.CollectColumns;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @see 我的--收藏
 */
public class MyCollectFragment extends BaseFragment3 implements NewsListView, BaseFragment3.BaseFragmentCallback {
    /**
     * Tag for the debug log lines this fragment and its helper classes write.
     */
    String logTag = "MyCollectFragment";

    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.lv_my_collect)
    ListViewOfNews newsListFragment;//收藏列表View

    private boolean isRefreshing;
    private boolean hasMore;
    /**
     * Gates showError: while it is false the empty-state views are left alone. initViews and
     * onMyRefresh set it to true, and onMyGetBootom stops paging while it is set.
     */
    private boolean showEmptyView;
    private boolean isLoadingMore;

    private Cursor cursor = null;
    private Uri collectUri = null;
    CollectAdapter collectAdapter = null;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Shared with the adapter and the helper classes. getNewData clears and refills this same
     * instance, and appendCollects adds to it.
     */
    ArrayList<HashMap<String, String>> collectList = new ArrayList<>();
    private CollectPresenter collectPresenter;
    /**
     * Paging state last reported by updatePaging and handed back unchanged to loadMoreData;
     * pageSize stays -1 until the first report.
     */
    private int pageIndex = 0;

    private int pageSize = -1;
    private int totalPages = 0;
    /**
     * Static, so it is shared by all instances; CollectItemListener reads it when opening an image
     * gallery.
     */
    public static int displayMode;

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.my_collect_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
    }

    protected void initPresenter() {
    }

    /**
     * Reads every stored item from the provider at collectUri, newest COLLECT_TIME first, into
     * maps keyed by the local names CollectItemListener expects when showDeleteButton is set.
     * Values are taken by column index in CollectColumns.PROJECTION, so a change to that
     * projection's order must be matched here. Column 5 fills both theUrl and theContentUrl, and
     * integer columns are stored as strings. An empty cursor gives an empty list.
     */
    final ArrayList<HashMap<String, String>> getCollectList() {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        cursor = context.getContentResolver().query(collectUri, CollectColumns.PROJECTION, null, null, "COLLECT_TIME desc");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> tmpMap = new HashMap<String, String>();
                tmpMap.put("colectID", String.valueOf(cursor.getInt(0)));
                tmpMap.put("theUrl", cursor.getString(5));
                tmpMap.put("theIcon", cursor.getString(3));
                tmpMap.put("theAbstract", cursor.getString(2));
                tmpMap.put("theTitle", cursor.getString(1));
                tmpMap.put("theNewsID", String.valueOf(cursor.getInt(7)));
                tmpMap.put("middlePicPath", cursor.getString(4));
                tmpMap.put("theShareUrl", cursor.getString(8));
                tmpMap.put("theParentColumnId", String.valueOf(cursor.getInt(9)));
                tmpMap.put("theContentUrl", cursor.getString(5));
                tmpMap.put("columnId", cursor.getString(10));
                tmpMap.put("activeTime", cursor.getString(11));
                tmpMap.put("datatype", cursor.getString(12));
                tmpMap.put("extproperty", cursor.getString(13));
                tmpMap.put("time", cursor.getString(6));
                result.add(tmpMap);
                cursor.moveToNext();
            }
        }
        Logger2.debug(logTag, logTag + "-getCollectList-" + result.toString());
        cursor.close();
        return result;
    }

    private void loadNextPage() {
        // Hands back the values last stored by updatePaging; the results arrive in getNextData.
        collectPresenter.loadMoreData(pageIndex, pageSize, totalPages);
    }

    /**
     * True only when this process or its caller holds WRITE_EXTERNAL_STORAGE.
     */
    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void setDisplayMode(int displayMode) {
        MyCollectFragment.displayMode = displayMode;
    }

    /**
     * Extends the shared list in place and redraws it; used only for later pages.
     */
    private void appendCollects(ArrayList<HashMap<String, String>> list) {
        collectList.addAll(list);
        collectAdapter.setData(collectList);
        collectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        // The grey theme uses the fixed grey colour for the loading indicator. Otherwise
        // themeColor is parsed, so it must be a string Color.parseColor accepts.
        if (themeData.themeGray == 1) {
            int colorCustom = getResources().getColor(R.color.one_key_grey);
            newsListFragment.setLoadingColor(colorCustom);
        } else {
            newsListFragment.setLoadingColor(Color.parseColor(themeData.themeColor));
        }

        // Registers the list with BaseFragment3 and passes this fragment as the callback whose
        // onMyRefresh and onMyGetBootom receive pull and bottom events.
        setup(newsListFragment, this);

        //绑定适配器
        collectAdapter = new CollectAdapter(context, collectList);
        // The adapter is built on collectList itself, and its item listener is attached before any
        // data is loaded.
        newsListFragment.setAdapter(collectAdapter);
        collectAdapter.setItemListener(new CollectItemListener(this));

        // The presenter's results are drawn through collectAdapter, so it is created and started
        // only after the adapter is in place.
        collectPresenter = new CollectPresenter(activity, 0, "", "2", this);

        collectPresenter.loadData();
        // showError only shows the no-data views once this flag is true.
        showEmptyView = true;

        // Tapping the no-data image asks the presenter to reload.
        ivNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectPresenter.refreshData();
            }
        });
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void startLoadNetData(boolean showLoadingView, boolean showEmpty) {

    }

    @Override
    public void updatePaging(boolean hasMore, int pageIndex, int pageSize, int totalPages) {
        // Only stores the paging values; nothing is loaded until onMyGetBootom.
        this.hasMore = hasMore;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.totalPages = totalPages;
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> list) {
        // Drops results that arrive after the fragment has left its activity.
        if (!isAdded()) return;

        if (newsListFragment.getVisibility() != View.VISIBLE) {
            newsListFragment.setVisibility(View.VISIBLE);
        }
        newsListFragment.onRefreshComplete(); //刷新完成

        // A refresh replaces the whole list. Null or empty input leaves the list empty and shows
        // the no-data views below.
        collectList.clear();
        if (list != null && list.size() > 0) {
            collectList.addAll(list);
        }

        if (collectList.size() > 0) {
            newsListFragment.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            ivNoData.setVisibility(View.GONE);

            // The adapter is pointed at collectList again because the provider delete path in
            // CollectDialogCallback may have given it a different list.
            collectAdapter.setData(collectList);
            collectAdapter.notifyDataSetChanged();

            // only a full first page may have more to load
            if (collectList.size() >= 20)
                setLoadingFooter(hasMore);
        } else if (collectList.size() <= 0) {
            showError("");
        }
    }

    @Override
    public void getNextData(ArrayList<HashMap<String, String>> list) {
        // Pages that arrive after detachment or without an activity are ignored. list must not be
        // null, and an empty page changes nothing.
        if (!isDetached() && activity != null) {
            if (list.size() > 0) {
                Logger2.debug(logTag, logTag + "-getNextData-" + list.size());
                appendCollects(list);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        // msg is not used: the text is always no_collect_data, and nothing is shown unless
        // showEmptyView is set.
        if (showEmptyView) {
            newsListFragment.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getResources().getString(R.string.no_collect_data));
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(ivNoData);
            }
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showCloseApp() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initViews created the presenter.
        if (collectPresenter != null) {
            collectPresenter.detachView();
        }
    }

    @Override
    public void onMyGetBootom() {
        isRefreshing = false;
        isLoadingMore = true;
        // Loading more stops, with the network-error toast and the footer hidden, when the device
        // is offline or showEmptyView is set; otherwise the next page is requested.
        if (!NetworkUtils.isNetworkAvailable(activity) || showEmptyView) {
            ToastUtils.show(getResources().getString(R.string.network_error));
            setLoadingFooter(false);
        } else {
            Logger2.debug(logTag, logTag + "---AAAA--onMyGetBootom-get-");
            loadNextPage();
        }
    }

    @Override
    public void onMyRefresh() {
        isRefreshing = true;
        isLoadingMore = false;
        // Re-arms the empty-state view so that an empty refresh can show it.
        showEmptyView = true;
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Logger2.debug(logTag, logTag + "---AAAA--onMyRefresh-");
            collectPresenter.refreshData();
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
            // When offline, ends the pull animation and shows the empty state.
            newsListFragment.onRefreshComplete(); //刷新完成
            showError("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
