/*
 * Fetches the sub-columns of column attId through ColumnApi and hands them to a NewsView. start
 * shows the loading state when asked to; the callback parses the JSON into ColumnsResponse and
 * hides loading. It then passes the parent column, its sub-columns, the channels and the id of the
 * first column styled 本地 to onColumnsLoaded, and saves the list. getColumnPath searches that same
 * list, so its key depends on start having succeeded; before that it always uses index 0.
 * detachView clears the view, and each callback checks for null, so a reply arriving after the
 * page closed is dropped.
 */
package com.galvovex.pgcm.columns.presenter;

import android.app.Activity;
import android.content.Context;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.column.presenter.ColumnPathResolver;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.core.view.NewsView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the columns of the news tab (the column attId and the sub-columns that become its tabs).
 */
public class NewsColumnPresenter implements com.galvovex.pgcm.welcome.presenter.BasePresenter, ColumnPathResolver {

    private Activity activity;
    private CacheManager cache;
    private boolean showLoading;
    private Context context;
    private NewsView view;
    private int attId;
    private ReaderApplication app;
    private ArrayList<NewColumn> columns = new ArrayList<>();

    public NewsColumnPresenter(Activity activity, CacheManager cache, boolean showLoading, Context context, NewsView view, int attId,
                               ReaderApplication app) {
        this.activity = activity;
        this.cache = cache;
        this.showLoading = showLoading;
        this.context = context;
        this.view = view;
        this.attId = attId;
        this.app = app;
    }

    @Override
    public void start() {
        if (view != null && showLoading) {
            view.showLoading();
        }
        // attId goes to the API as a decimal string; the second argument is passed empty.
        ColumnApi.getInstance().getColumns(attId + "", "", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                ColumnsResponse response = ColumnsResponse.objectFromData(json);
                // Parsing already happened above; once detached, nothing reaches the view, not
                // even hideLoading.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // A missing response or parent column counts as failure and shows an empty
                // message. A missing sub-column list (columns) does not count as failure and
                // becomes an empty list below.
                if (response == null || response.column == null) {
                    view.showError("");
                    return;
                }
                columns = response.columns == null ? new ArrayList<NewColumn>() : response.columns;
                // the 本地 column's id: the view fetches its regions before it builds the tabs
                int localColumnId = 0;
                // Only the first 本地 column counts; with none, 0 is passed on.
                for (NewColumn column : columns) {
                    if ("本地".equals(column.columnStyle)) {
                        localColumnId = column.columnID;
                        break;
                    }
                }
                // The empty list, empty map and false are fixed arguments here; channel falls back
                // to an empty list so the view never receives null for it.
                view.onColumnsLoaded(response.column, columns, new ArrayList<NewColumn>(),
                        response.channel == null ? new ArrayList<ColumnsResponse.ChannelBean>() : response.channel,
                        new HashMap<Integer, ArrayList<NewColumn>>(), localColumnId, false);
                // The list is saved only after the view has built its tabs from it.
                view.saveColumnList(columns);
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(message);
                }
            }
        });
    }

    /** The key under which the column list is kept for the column named columnName (its tab index). */
    @Override
    public String getColumnPath(String columnName) {
        // Linear search for the first column whose name equals columnName exactly; columns with a
        // null name are skipped. An unknown name, or a call before start succeeded, keeps index 0
        // and so shares the first column's key. Example: attId 12 with the name at position 3
        // gives column_path_12_3.
        int index = 0;
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).columnName != null && columns.get(i).columnName.equals(columnName)) {
                index = i;
                break;
            }
        }
        return "column_path_" + attId + "_" + index;
    }

    @Override
    public void detachView() {
        // Only the reference is dropped; a request still in flight completes, and its callbacks
        // find view null and return.
        view = null;
    }
}
