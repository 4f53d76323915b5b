/*
 * Shows a pageable list of ask bars in one of two modes, chosen by the "isFromMyAsk" argument: a
 * column list loaded through AskBarColumnPresenter, or the followed ask bars loaded through
 * MyAskBarPresenter. initViews wires up the list and adapter, builds both presenters and starts
 * the first load through onMyRefresh. onMyGetBootom asks for the next page. Results come back
 * through showFollowState, which sets hasMore and lastAid, and through showAskBarList or
 * getMyAskBarFollowsList. A response replaces the rows on a refresh and appends them while the
 * inherited loadingMore flag is set. askBars is the only store the adapter reads.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.askbar.presenter.AskBarColumnPresenter;
import com.galvovex.pgcm.askbar.presenter.MyAskBarPresenter;
import com.galvovex.pgcm.askbar.view.AskBarListView;
import com.galvovex.pgcm.askbar.view.MyAskBarFollowsView;
import com.galvovex.pgcm.askbarPlus.bean.MyAskBarFollowsBean;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.home.model.AskBarListResponse;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "问答+" column: the ask bars (getAskBarPlusList through AskBarColumnPresenter), paged as the
 * list reaches its end; a row opens its ask bar (AskBarPlusDetailActivity). Opened as 我的问吧 ("isFromMyAsk"), it lists
 * the ask bars that the user follows (getMyAskBarPlusFollowsDy through MyAskBarPresenter).
 */
public class AskBarPlusColumnListFragment extends BaseFragment3 implements AskBarListView, MyAskBarFollowsView, BaseFragment3.BaseFragmentCallback {

    public Column column = null;
    private ListViewOfNews askBarList;
    /**
     * The rows the adapter shows: cleared when a refresh response arrives, extended when a page
     * response arrives.
     */
    private final ArrayList<AskBarListResponse.ListEntity> askBars = new ArrayList<>();
    private final AskBarAdapter adapter = new AskBarAdapter();
    private AskBarColumnPresenter presenter;
    /**
     * Whether another page may be requested; when it is false, a pull at the bottom only ends the
     * loading state.
     */
    private boolean hasMore;
    /**
     * Sent back to loadList together with the current row count when the next column page is
     * requested.
     */
    private int lastAid;
    private boolean isFromMyAsk;
    private MyAskBarPresenter myAskBarPresenter;
    /**
     * Page index of the followed list: reset to 0 on a refresh and raised by one before each
     * further request.
     */
    private int followsPage;

    public AskBarPlusColumnListFragment() {
    }

    /** The home's form with its scrolling header; this list does not hide the header, so the views are not kept. */
    public AskBarPlusColumnListFragment(Toolbar toolbar, LinearLayout subTabLayout, View spacerView, LinearLayout unusedLayout, View unusedView, int mode, View hiddenBar) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_column_list_fragment;
    }

    /** The home hands the column as a Column, an article's column link (NewsDetailService) as a NewColumn. */
    @Override
    protected void readArguments(Bundle arguments) {
        Serializable given = arguments.getSerializable("column");
        // A NewColumn is converted through ExchangeColumnBean; anything else is cast, so a missing
        // "column" stays null and any other type throws ClassCastException.
        column = given instanceof NewColumn ? ExchangeColumnBean.exchangeNewColumn((NewColumn) given) : (Column) given;
        // A missing key reads as false, which selects the column mode.
        isFromMyAsk = arguments.getBoolean("isFromMyAsk");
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
    protected void initViews() {
        super.initViews();
        askBarList = getView().findViewById(R.id.topic_list_fragment);
        setup(askBarList, this);
        askBarList.setLoadingColor(themeColor);
        askBarList.setAdapter(adapter);
        askBarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items that are ask bars open a detail page; a position whose item is of
                // another type, such as a header or footer row, is ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof AskBarListResponse.ListEntity) {
                    AskBarListResponse.ListEntity askBar = (AskBarListResponse.ListEntity) item;
                    Intent intent = new Intent(context, AskBarPlusDetailActivity.class);
                    intent.putExtra("news_id", askBar.getAid());
                    intent.putExtra("news_title", askBar.getTitle());
                    startActivity(intent);
                }
            }
        });
        // Both presenters must exist before onMyRefresh, because it calls one of them at once.
        presenter = new AskBarColumnPresenter(this);
        myAskBarPresenter = new MyAskBarPresenter(context, this);
        onMyRefresh();
    }

    private String uid() {
        // Without an account the uid is sent as an empty string.
        return getAccountInfo() != null ? "" + getAccountInfo().getUid() : "";
    }

    @Override
    public void onMyRefresh() {
        if (isFromMyAsk) {
            // The assignment inside the argument resets the page, so a refresh always asks for
            // page "0".
            myAskBarPresenter.loadFollows("" + (followsPage = 0), uid());
        } else {
            // The first column page starts at offset 0 with lastAid 0.
            presenter.loadList(uid(), 0, 0);
        }
    }

    @Override
    public void onMyGetBootom() {
        if (hasMore && isFromMyAsk) {
            // The pre-increment means the first page after a refresh is requested as "1", then
            // "2", and so on.
            myAskBarPresenter.loadFollows("" + ++followsPage, uid());
        } else if (hasMore) {
            // The offset is the number of rows already held. For example, with 20 rows and a
            // lastAid of 57 the call is loadList(uid, 20, 57).
            presenter.loadList(uid(), askBars.size(), lastAid);
        } else {
            // There is nothing more to fetch, so this only stops the list's loading indicator.
            askBarList.onRefreshComplete();
        }
    }

    @Override
    public void showFollowState(boolean hasMore, int lastAid, int listType, int columnId) {
        this.hasMore = hasMore;
        this.lastAid = lastAid;
    }

    @Override
    public void showAskBarList(ArrayList<AskBarListResponse.ListEntity> list, int listType) {
        // askBarList is nulled in onDestroyView, so a response that arrives after the view is gone
        // is dropped.
        if (askBarList == null) {
            return;
        }
        // A refresh replaces the rows; a page load (loadingMore set) keeps them and appends the
        // new ones.
        if (!loadingMore) {
            askBars.clear();
        }
        if (list != null) {
            askBars.addAll(list);
        }
        adapter.notifyDataSetChanged();
        askBarList.onRefreshComplete();
        // Cleared after every response, so the next response counts as a refresh unless a page
        // load sets the flag again.
        loadingMore = false;
    }

    /** A page of the followed ask bars, paged as the ask-bar list is (a page of 10 or more rows may have more). */
    @Override
    public void getMyAskBarFollowsList(List<MyAskBarFollowsBean.ListEntity> list) {
        // A full page of 10 or more rows allows another request: 10 rows gives true, 9 gives
        // false, and null gives false.
        hasMore = list != null && list.size() >= 10;
        // The follow rows subclass AskBarListResponse.ListEntity, so they are copied into a list
        // of the parent type and go through the same display path.
        showAskBarList(list != null ? new ArrayList<AskBarListResponse.ListEntity>(list) : null, 0);
    }

    @Override
    public void followResult(String result, int type) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        // The toast is shown only while the fragment is attached and the message is not empty.
        if (isAdded() && !StringUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void onDestroyView() {
        // Both presenters are created together in initViews, so this single null check covers both
        // of them.
        if (presenter != null) {
            presenter.cancelRequests();
            myAskBarPresenter.detach();
        }
        askBarList = null;
        super.onDestroyView();
    }

    /** A row: the ask bar's picture, title, tag and the time it takes questions. */
    private class AskBarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return askBars.size();
        }

        @Override
        public Object getItem(int position) {
            return askBars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when one is given; otherwise a new one is inflated
            // from common_list_item.
            View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false);
            AskBarListResponse.ListEntity askBar = askBars.get(position);
            ((TextView) row.findViewById(R.id.item_title)).setText(askBar.getTitle());
            ((TextView) row.findViewById(R.id.item_desc)).setText(askBar.getTag());
            ((TextView) row.findViewById(R.id.item_time)).setText(StringUtils.safe(askBar.getBeginTime()) + " ~ " + StringUtils.safe(askBar.getEndTime()));
            Glide.with(context).load(askBar.getImgUrl()).into((ImageView) row.findViewById(R.id.item_image));
            return row;
        }
    }
}
