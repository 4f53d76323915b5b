/*
 * Lists reporters fetched page by page through ColumnApi and appends each page to the reporters
 * list that the inner adapter draws. Pull-to-refresh starts again from 0, while load-more sends
 * the report id of the last row received as the cursor. The page type read from the arguments
 * decides what a tap does: it either posts the chosen reporter on EventBus and closes, or opens
 * that reporter's detail page.
 */
package com.galvovex.pgcm.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.ReporterViewPagerDetailsActivity;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The reporters who take tip-offs (userReport/getUserReportList, isTipoff=1). "ReporterPageType" 0: pick the reporter a
 * tip-off goes to (the pick is posted as {@link EventMessages.ReporterSelectEvent} and the screen closes; "reporter" is
 * the current pick); 2: browse them (a row opens the reporter's page).
 */
public class BaoLiaoReporterSelectListActivity extends BaseActivity {
    /**
     * Size asked of each request; a reply with fewer rows than this turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 0 is selection mode, and it is also the default when the extra is absent.
     */
    private int pageType = 0;
    /**
     * The reporter picked earlier; it gets a check mark only in selection mode.
     */
    private BaoLiaoReporterBean current;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private final ArrayList<BaoLiaoReporterBean> reporters = new ArrayList<>();
    private ReporterAdapter adapter;
    /**
     * Cursor for load-more: the report id of the last reporter received. An empty, unparsable or
     * failed page leaves it unchanged, and a refresh ignores it by sending 0.
     */
    private int lastFileId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baoliao_reporter_select_list;
    }

    @Override
    protected String getTitleText() {
        return pageType == 0 ? "选择记者" : "记者";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        pageType = bundle.getInt("ReporterPageType", 0);
        // The instanceof test covers both an absent key (null) and a value of another type, so
        // current then stays null.
        if (bundle.getSerializable("reporter") instanceof BaoLiaoReporterBean) {
            current = (BaoLiaoReporterBean) bundle.getSerializable("reporter");
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.reporter_select_refresh);
        RecyclerView recyclerView = findViewById(R.id.reporter_select_list);
        emptyView = findViewById(R.id.reporter_select_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReporterAdapter();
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

    /**
     * true replaces the list, false appends to it; both paths end in finishLoading.
     */
    private void load(final boolean refresh) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String url = ApiUrls.getUserReportListUrl(params.get("sid"), params.get("uid"), refresh ? 0 : lastFileId, PAGE_SIZE, "1",
                params.get("deviceID"), params.get("source"), "");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the screen has closed; views are not touched then.
                if (isFinishing()) {
                    return;
                }
                List<BaoLiaoReporterBean> page = null;
                try {
                    // A reply without "list" parses as an empty array. Malformed JSON leaves page
                    // null, which on a refresh still clears the old rows and turns load-more off.
                    page = new Gson().fromJson(new JSONObject(result).optString("list", "[]"),
                            new TypeToken<ArrayList<BaoLiaoReporterBean>>() {
                            }.getType());
                } catch (Exception e) {
                    page = null;
                }
                // Clearing waits for the reply, so the old rows stay visible while a refresh is in
                // flight.
                if (refresh) {
                    reporters.clear();
                }
                if (page != null) {
                    reporters.addAll(page);
                    if (!page.isEmpty()) {
                        lastFileId = page.get(page.size() - 1).getReportId();
                    }
                }
                adapter.notifyDataSetChanged();
                // Example: with PAGE_SIZE 20, a page of 20 rows keeps load-more on and a page of 7
                // turns it off.
                finishLoading(page != null && page.size() >= PAGE_SIZE);
            }

            @Override
            public void onFail(String msg) {
                if (!isFinishing()) {
                    // A failed request keeps load-more on so the user can pull again, and the rows
                    // already shown stay as they were.
                    finishLoading(true);
                }
            }
        });
    }

    /**
     * Ends both refresh and load-more because the request does not record which of the two started
     * it.
     */
    private void finishLoading(boolean hasMore) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(hasMore);
        emptyView.setVisibility(reporters.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onReporterClick(BaoLiaoReporterBean reporter) {
        if (pageType == 0) {
            // The screen that asked for a reporter learns the pick only through this event; finish
            // follows so it returns at once.
            EventBus.getDefault().post(new EventMessages.ReporterSelectEvent(reporter));
            finish();
        } else {
            Intent intent = new Intent(this, ReporterViewPagerDetailsActivity.class);
            intent.putExtra("currentReporterBean", reporter);
            startActivity(intent);
        }
    }

    private class ReporterAdapter extends RecyclerView.Adapter<ReporterHolder> {
        @NonNull
        @Override
        public ReporterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReporterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.baoliao_reporter_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReporterHolder holder, int position) {
            final BaoLiaoReporterBean reporter = reporters.get(position);
            holder.name.setText(reporter.getReportName());
            holder.des.setText(StringUtils.isEmpty(reporter.getDes()) ? "" : reporter.getDes());
            // Matches by report id rather than by object, because current comes from the intent
            // and the rows come from freshly parsed JSON.
            holder.selected.setVisibility(pageType == 0 && current != null
                    && current.getReportId() == reporter.getReportId() ? View.VISIBLE : View.GONE);
            Glide.with(holder.avatar).load(reporter.getPic()).placeholder(R.drawable.sub_normal_icon11).into(holder.avatar);
            // Set on every bind because a recycled holder may now show a different reporter.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReporterClick(reporter);
                }
            });
        }

        @Override
        public int getItemCount() {
            return reporters.size();
        }
    }

    /**
     * Caches the row's views once per inflated item, so binding avoids repeated lookups.
     */
    private static class ReporterHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView des;
        final ImageView selected;

        ReporterHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.reporter_select_avatar);
            name = view.findViewById(R.id.reporter_select_name);
            des = view.findViewById(R.id.reporter_select_des);
            selected = view.findViewById(R.id.reporter_select_checked);
        }
    }
}
