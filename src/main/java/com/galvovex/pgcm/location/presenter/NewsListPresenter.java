/*
 * start fetches the column with getColumns and then moves on to refreshData, unless the view is
 * gone or the server asks to close the app. refreshData and loadMoreData both go through request,
 * which calls getColumnArticles and reports to the NewsListView. Each new fetch first cancels the
 * Calls still held in calls, so a newer fetch replaces the older one. Callbacks that arrive after
 * release find the view null and stop. Each reply hands the view the next page's cursor together
 * with page + 1, which the view passes back into loadMoreData.
 */
package com.galvovex.pgcm.location.presenter;

import android.app.Activity;
import android.content.Context;

import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * Loads the article list of a column: first the column and its sub-columns, then the first page;
 * later pages go on from the cursor that the last page gave (lastIDRec, rowNumber, lastFileID).
 */
public class NewsListPresenter implements BasePresenter {

    private Context context;
    private NewsListView view;
    private Column column;
    private boolean isRecommend;
    private String userToken;
    private String userId;
    private int labelId;
    /**
     * How many leading articles of a first page are marked isTop; 0 marks none.
     */
    private int topCount;
    /**
     * Page index reported back to the view as page + 1; 0 after a refresh.
     */
    private int page;
    /**
     * The Calls of the current fetch, from getColumns or getColumnArticles, cancelled together by
     * cancel.
     */
    private Call[] calls;

    /** The list is shown under a header bar of the host (kept for the host). */
    public boolean hasHeaderBar;
    /** Where the list is shown from: "1" the fly-card reader. */
    public String fromType;

    public NewsListPresenter(Context context, NewsListView view, Column column, int labelId) {
        this.context = context;
        this.view = view;
        this.column = column;
        this.labelId = labelId;
    }

    public NewsListPresenter(Context context, NewsListView view, Column column, boolean isRecommend, String userToken,
                             String userId, int labelId) {
        this(context, view, column, labelId);
        this.isRecommend = isRecommend;
        this.userToken = userToken;
        this.userId = userId;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    /** The column (with its sub-columns), then the first page. */
    @Override
    public void start() {
        if (column == null) {
            return;
        }
        // Cancels any fetch still in flight so its reply cannot land after the new column data.
        cancel();
        calls = ColumnApi.getInstance().getColumns(column.columnId + "", "", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                ColumnsResponse response = ColumnsResponse.objectFromData(json);
                if (view == null) {
                    return;
                }
                // closeApp "1" stops here: the view shows the close-app notice and no page is
                // loaded.
                if (response != null && "1".equals(response.closeApp)) {
                    view.showCloseApp();
                    return;
                }
                if (response != null && response.column != null) {
                    view.getCurrentColumn(response.column);
                    view.setSubColumn(response.column, response.columns);
                }
                refreshData(true);
            }

            @Override
            public void onFail(String message) {
                // A failed column fetch still loads the first page with the column already held.
                refreshData(true);
            }
        });
    }

    @Override
    public void loadData() {
        start();
    }

    /** The first page again (a refresh); a refresh in flight gives way to it. */
    public void refreshData(boolean showLoading) {
        // A refresh resets page to 0, so the view gets 1 back; the all-zero cursor makes request
        // show the loading view and mark top items.
        page = 0;
        request(false, 0, 0, 0);
    }

    /** The page after the one that gave the cursor (lastIDRec, rowNumber, lastFileID, page). */
    public void loadMoreData(boolean isLoadMore, int lastIDRec, int rowNumber, int lastFileID, int page) {
        this.page = page;
        // An all-zero cursor counts as a first page: loadMoreData(true, 0, 0, 0, 3) shows loading
        // and calls getNewData, with page kept at 3. Any non-zero part, such as lastFileID 120,
        // makes it a next page.
        request(lastIDRec != 0 || rowNumber != 0 || lastFileID != 0, lastIDRec, rowNumber, lastFileID);
    }

    private void request(final boolean nextPage, int lastIDRec, int rowNumber, int lastFileID) {
        if (column == null || view == null) {
            return;
        }
        // cancel comes first, so an older refresh or next-page fetch cannot deliver after this
        // one.
        cancel();
        if (!nextPage) {
            view.showLoading();
        }
        // getColumnArticles gets the Activity only when the context is one, else null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        calls = ColumnApi.getInstance().getColumnArticles(activity, 0, lastIDRec, column.columnId + "", lastFileID, rowNumber,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        try {
                            JSONObject reply = new JSONObject(json);
                            ArrayList<HashMap<String, String>> articles = ItemValues.parseList(json, "list");
                            if (!nextPage) {
                                // Only first pages get top marks: with topCount 2 and 5 articles,
                                // items 0 and 1 get isTop "1"; with fewer articles than topCount,
                                // every article is marked.
                                for (int i = 0; i < articles.size() && i < topCount; i++) {
                                    articles.get(i).put("isTop", "1");
                                }
                            }
                            // Without hasMore in the reply, a non-empty page means more may
                            // follow.
                            boolean hasMore = reply.optBoolean("hasMore", articles.size() > 0);
                            // Without lastFileID in the reply, the fileID of the last article is
                            // the cursor; an empty page gives 0.
                            int lastFileID = reply.optInt("lastFileID", articles.isEmpty() ? 0
                                    : ItemValues.getInt(articles.get(articles.size() - 1), "fileID"));
                            // The view gets the arguments for its next loadMoreData call:
                            // recLastID maps to lastIDRec, and page + 1 to page.
                            view.setHasMoretData(hasMore, reply.optInt("recLastID"), reply.optInt("rowNumber"), lastFileID, page + 1);
                            if (nextPage) {
                                view.getNextData(column.columnId, articles);
                            } else {
                                // the fly-card reader (fromType "1") reads the third argument as a refresh whose
                                // first item is no article: this list has none
                                view.getNewData(column.columnId, articles, !"1".equals(fromType) && hasMore, false, true);
                            }
                        } catch (Exception e) {
                            // A parse error is shown as an error; the loading view was already
                            // hidden above.
                            view.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // A message containing 404 or 405 anywhere opens the tenant-expired dialog
                        // instead of an error; an empty message goes to showError.
                        if (!StringUtils.isEmpty(message) && (message.contains("404") || message.contains("405"))) {
                            view.showTenantExpireDialog(message);
                        } else {
                            view.showError(message);
                        }
                    }
                });
    }

    /**
     * Cancels every held Call, skipping null slots, and drops the array so a second cancel does
     * nothing.
     */
    private void cancel() {
        if (calls != null) {
            for (Call call : calls) {
                if (call != null) {
                    call.cancel();
                }
            }
            calls = null;
        }
    }

    /** Cancels what is in flight and lets the view go. */
    public void release() {
        // Cancel runs before the view is cleared; a reply that still arrives sees the null view
        // and returns.
        cancel();
        view = null;
    }

    @Override
    public void detachView() {
        release();
    }
}
