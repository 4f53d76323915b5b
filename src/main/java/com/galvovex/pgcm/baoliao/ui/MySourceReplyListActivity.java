/*
 * Lists the signed-in user's tip-offs and their replies in a pull-to-refresh list. A refresh asks
 * from the top and replaces the rows. Load more sends the last item id and the current row count,
 * so the server continues after them. Every answer goes through finishLoading, which ends both
 * refresh and load-more animations, enables load more only while pages come back full, and shows
 * the empty view when no rows remain.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.baoliao.bean.MySourceReplyListResponse;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.adapter.MySourceReplyListAdatper;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "My tip-offs" (我的报料): the signed-in user's tip-offs with the newsroom's replies (getMyTipOffsDy), paged by the
 * last id. The title comes from "columnName".
 */
public class MySourceReplyListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    /**
     * Filled from the "columnName" argument; when it is empty, the default title string is used.
     */
    private String title = "";
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    /**
     * Owned here and shared with the adapter, which learns of each change through
     * notifyDataSetChanged.
     */
    private final ArrayList<MySourceReplyListResponse> replies = new ArrayList<>();
    private MySourceReplyListAdatper adapter;
    /**
     * Cursor for load more: the id of the last row received. Refresh requests send 0 and leave
     * this unchanged until the answer arrives.
     */
    private int lastFileId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_source_reply_list;
    }

    @Override
    protected String getTitleText() {
        return StringUtils.isEmpty(title) ? getString(R.string.my_tipoffs) : title;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        title = bundle.getString("columnName", "");
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.my_source_refresh);
        listView = findViewById(R.id.my_source_list);
        emptyView = findViewById(R.id.my_source_empty);
        adapter = new MySourceReplyListAdatper(this, this, replies);
        listView.setAdapter(adapter);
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

    private void load(final boolean refresh) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // Refresh sends 0 for both the last id and the offset. Load more sends lastFileId and the
        // number of rows held, such as 20 after one full page.
        String url = ApiUrls.getMyTipOffsUrl(params.get("sid"), params.get("uid"), refresh ? 0 : lastFileId, refresh ? 0 : replies.size(),
                params.get("deviceID"), params.get("source"), "", 0);
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Answers that arrive while the activity is finishing are dropped before they
                // touch any views.
                if (isFinishing()) {
                    return;
                }
                List<MySourceReplyListResponse> page = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "list" field reads as an empty array; any parse error leaves page
                    // null.
                    page = MySourceReplyListResponse.arrayTipoffsDiscussListResponseFromData(json.optString("list", "[]"));
                } catch (Exception e) {
                    page = null;
                }
                // On refresh the old rows are cleared even when the answer cannot be parsed, so a
                // bad answer shows the empty view.
                if (refresh) {
                    replies.clear();
                }
                if (page != null) {
                    replies.addAll(page);
                    if (!page.isEmpty()) {
                        lastFileId = page.get(page.size() - 1).getId();
                    }
                }
                adapter.notifyDataSetChanged();
                // A page of 20 or more keeps load more on; a shorter or unparsable page turns it
                // off.
                finishLoading(page != null && page.size() >= PAGE_SIZE);
            }

            @Override
            public void onFail(String msg) {
                if (!isFinishing()) {
                    // After a failure load more stays enabled so the user can try again, and the
                    // rows already shown are kept.
                    finishLoading(true);
                }
            }
        });
    }

    private void finishLoading(boolean hasMore) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(hasMore);
        // Visibility follows the rows now held, not the last page alone.
        emptyView.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
