/*
 * Base screen for the circle's paged lists. It owns the rows, a RecyclerView whose
 * SimpleRowAdapter is bound to the activity itself, a pull-to-refresh layout and an empty text.
 * initData and every refresh fetch the page after id "0"; load more fetches the page after the id
 * of the last row received. Each answer's "list" field is parsed with the subclass's row type and
 * either replaces the rows (refresh) or is appended. The refresh layout is then stopped, and load
 * more stays enabled only while full pages keep coming.
 */
package com.galvovex.pgcm.socialHub;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled list screen of the social circle, paged by the last id: pull to refresh, load more. Subclasses give the
 * page URL, the row type and how a row shows ({@link SimpleRowAdapter.Binder}); the answer's "list" is read.
 */
public abstract class SocialPagedListActivity<T> extends BaseActivity implements SimpleRowAdapter.Binder<T> {
    /**
     * A page with at least this many rows is taken as a sign that more may follow.
     */
    protected static final int PAGE_SIZE = 20;

    protected String title = "";
    /**
     * The adapter reads this same list, so it is cleared and refilled but never replaced by
     * another object.
     */
    protected final ArrayList<T> items = new ArrayList<>();
    protected SimpleRowAdapter<T> adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Id of the last row received, kept between load-more calls; refresh does not reset it but
     * always asks for "0".
     */
    private String lastId = "0";

    /** The URL of the page after lastId ("0" for the first page). */
    protected abstract String pageUrl(String lastId, int pageSize);

    /** The row type, for Gson. */
    protected abstract Type rowType();

    /** The id that pages after the row. */
    protected abstract String rowId(T item);

    /** The text shown when the list is empty. */
    protected String emptyText() {
        return "暂无内容";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_paged_list_activity;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        title = bundle.getString("title", "");
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.social_list_refresh);
        RecyclerView recyclerView = findViewById(R.id.social_list_recycler);
        emptyView = findViewById(R.id.social_list_empty);
        emptyView.setText(emptyText());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRowAdapter<>(items, this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                load(false);
            }
        });
    }

    @Override
    protected void initData() {
        load(true);
    }

    /** Loads the first page again. */
    protected void reload() {
        load(true);
    }

    private void load(final boolean refresh) {
        ColumnApi.getInstance().requestGet(pageUrl(refresh ? "0" : lastId, PAGE_SIZE), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // The answer can arrive after the screen is closed, and its views are left alone
                // then.
                if (isFinishing()) {
                    return;
                }
                List<T> page;
                try {
                    // A missing "list" gives "[]", an empty page; a body that is not JSON makes
                    // page null.
                    page = new Gson().fromJson(new JSONObject(result).optString("list", "[]"), rowType());
                } catch (Exception e) {
                    page = null;
                }
                // Refresh clears the rows even when the page failed to parse, so a bad first-page
                // answer leaves the list empty and the empty text shown.
                if (refresh) {
                    items.clear();
                }
                if (page != null) {
                    items.addAll(page);
                    // lastId moves only for a non-empty page whose last row has an id, so an empty
                    // page keeps the previous position. For example, 20 rows ending in id "57"
                    // make the next load more ask for the page after "57".
                    if (!page.isEmpty() && !StringUtils.isEmpty(rowId(page.get(page.size() - 1)))) {
                        lastId = rowId(page.get(page.size() - 1));
                    }
                }
                adapter.notifyDataSetChanged();
                // Load more stays on only after a full page: 20 rows enable it, while 19 rows or a
                // parse failure turn it off.
                finishLoading(page != null && page.size() >= PAGE_SIZE);
            }

            @Override
            public void onFail(String msg) {
                if (!isFinishing()) {
                    // A failed request leaves load more enabled, so the user can try again.
                    finishLoading(true);
                }
            }
        });
    }

    private void finishLoading(boolean hasMore) {
        // Both refresh and load more are finished here, so one helper closes either kind of load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(hasMore);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Parses lastId as a number (0 when it is none). */
    protected static int number(String lastId) {
        try {
            // For example, "57" gives 57 and "0" gives 0.
            return Integer.parseInt(lastId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
