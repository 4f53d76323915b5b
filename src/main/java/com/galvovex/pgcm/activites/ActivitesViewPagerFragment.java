/*
 * Fragment that drives an ActivitesPresenter and renders its callbacks. initData asks for the
 * groups, and getActivitesGroup adds one tab for each group. Selecting a tab, pulling to refresh
 * or loading more then asks for a page of events for the current groupId. getNewData replaces the
 * shared items list and getNextData appends to it; both end in hideLoading, which closes the
 * refresh and load-more states and shows the empty text while items is empty. A SimpleRowAdapter
 * draws the rows and calls back here for each row's title, address, start time, picture and tap.
 */
package com.galvovex.pgcm.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.activites.bean.ActivitesDetailsBean;
import com.galvovex.pgcm.activites.bean.ActivitesGroupBean;
import com.galvovex.pgcm.activites.bean.ActivitesListBean;
import com.galvovex.pgcm.activites.bean.ActivitesSataBean;
import com.galvovex.pgcm.activites.presenter.ActivitesPresenter;
import com.galvovex.pgcm.activites.view.ActivitesView;
import com.galvovex.pgcm.adv.bean.NoOneFloatingAdvBean;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.socialHub.SimpleRowAdapter;
import com.galvovex.pgcm.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * The "活动" (events) column: the groups of events as tabs, and the chosen group's events (pull to refresh, load
 * more); a tap opens the event (ActivitesDetailsActivity). "column" is the column, "theParentColumnName" its name,
 * "activites_ismine" passed on to the event. The home's bars passed in are not moved by this page.
 */
public class ActivitesViewPagerFragment extends BaseFragment2 implements ActivitesView, SimpleRowAdapter.Binder<ActivitesListBean> {
    /**
     * Load-more is switched off when a page returns fewer than 20 events.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Kept in the same order as the tabs, so a tab's position indexes its group.
     */
    private final ArrayList<ActivitesGroupBean> groups = new ArrayList<>();
    /**
     * Shared with the adapter by reference; it is changed in place and the adapter is then
     * notified.
     */
    private final ArrayList<ActivitesListBean> items = new ArrayList<>();
    private ActivitesPresenter presenter;
    private SimpleRowAdapter<ActivitesListBean> adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private NewColumn column;
    private String columnName = "活动";
    private String isMine = "0";
    /** The chosen group; -1 (no group) lists all events. */
    private int groupId = -1;

    public ActivitesViewPagerFragment() {
    }

    /**
     * None of the arguments is stored, so the fragment ends up the same as one built by the
     * no-argument constructor.
     */
    public ActivitesViewPagerFragment(Toolbar toolbar, LinearLayout subTabLayout, View spacerView, LinearLayout unusedLayout, View unusedView, int mode, View hiddenBar) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activites_view_pager_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = (NewColumn) arguments.getSerializable("column");
        // When a key is absent, the field's own default ("活动", "0") stays.
        columnName = arguments.getString("theParentColumnName", columnName);
        isMine = arguments.getString("activites_ismine", isMine);
    }

    @Override
    protected void initViews() {
        View root = getView();
        TabLayout tabs = root.findViewById(R.id.activites_tabs);
        refreshLayout = root.findViewById(R.id.activites_refresh);
        emptyView = root.findViewById(R.id.activites_empty);
        RecyclerView list = root.findViewById(R.id.activites_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SimpleRowAdapter<>(items, this);
        list.setAdapter(adapter);
        // Without a column the presenter gets -1 as its column id.
        presenter = new ActivitesPresenter(context, this, column != null ? column.columnID : -1, appConfig);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both zeros, as in onRefresh, ask from the start rather than after a last item.
                groupId = groups.get(tab.getPosition()).getGroupID();
                presenter.loadActivitesList(groupId, 0, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.loadActivitesList(groupId, 0, 0);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Passes the last event's file id and the number already shown. For example, 20
                // loaded with last id 5123 gives (groupId, 5123, 20); with nothing loaded it sends
                // 0 and 0, like a refresh.
                presenter.loadActivitesList(groupId, items.isEmpty() ? 0 : items.get(items.size() - 1).getFileID(), items.size());
            }
        });
    }

    @Override
    protected void initData() {
        presenter.loadActivitesGroup();
    }

    /** The events page shows no floating advert: there is none to hide or show. */
    public void NoOneFloatingAdv(NoOneFloatingAdvBean advBean) {
    }

    @Override
    public void getActivitesGroup(ArrayList<ActivitesGroupBean> list) {
        // A reply that arrives after the view is gone is dropped.
        if (getView() == null) {
            return;
        }
        groups.clear(); // the page comes back with its view made again: its groups come again
        groups.addAll(list);
        TabLayout tabs = getView().findViewById(R.id.activites_tabs);
        for (ActivitesGroupBean group : groups) {
            tabs.addTab(tabs.newTab().setText(group.getGroupName())); // the first one added is selected: its events load
        }
        // With no groups no tab gets selected, so nothing else would start a load; the list is
        // requested with groupId still at -1, which lists all events.
        if (groups.isEmpty()) {
            presenter.loadActivitesList(groupId, 0, 0);
        }
    }

    @Override
    public void getNewData(ArrayList<ActivitesListBean> list) {
        // Clearing before delegating makes a fresh page replace the list instead of extending it.
        // The clear happens even when the view is already gone.
        items.clear();
        getNextData(list);
    }

    @Override
    public void getNextData(ArrayList<ActivitesListBean> list) {
        if (getView() == null) {
            return;
        }
        items.addAll(list);
        adapter.notifyDataSetChanged();
        // For example, 20 results keep load-more on, while 7 turn it off.
        refreshLayout.setEnableLoadMore(list.size() >= PAGE_SIZE);
        hideLoading();
    }

    @Override
    public void getActivitesDetailsData(ActivitesDetailsBean detailsBean) {
    }

    @Override
    public void getActivitesSataData(ActivitesSataBean sataBean) {
    }

    @Override
    public String title(ActivitesListBean item) {
        return item.getTitle();
    }

    @Override
    public String desc(ActivitesListBean item) {
        return item.getActiveAdress();
    }

    @Override
    public String note(ActivitesListBean item) {
        return item.getStartTime();
    }

    @Override
    public String image(ActivitesListBean item) {
        // Events without a picture hand the adapter null rather than an empty string.
        return StringUtils.isEmpty(item.getPic1()) ? null : item.getPic1();
    }

    @Override
    public void onClick(ActivitesListBean item, int position) {
        // The file id is sent as text, and the column is converted to the Column bean form, or
        // null when none came with the arguments.
        ColumnNavigator.openActivityDetail(context, item.getFileID() + "", item.getActiveListType(), item.getLinkID(), isMine, columnName,
                item.getSharePic(), column != null ? Column.NewColumn2ColumnBean(column) : null);
    }

    @Override
    public void showLoading() {
    }

    /** The refresh and load-more end; an empty list says so. */
    @Override
    public void hideLoading() {
        if (getView() == null) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String msg) {
        // Errors only end the loading states; the list keeps its contents and the empty text
        // follows items.
        hideLoading();
    }

    @Override
    public void showNetError() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // presenter is still null if initViews never ran, hence the check before detaching.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
