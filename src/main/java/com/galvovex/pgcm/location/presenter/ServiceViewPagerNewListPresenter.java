/*
 * loadColumns fetches the column given by columnId through getColumns and hands the column and its
 * sub-columns to the LoadingView; start only calls loadColumns. A reply without a column is shown
 * as an error carrying the raw reply text. detachView cancels the held Calls and clears the view,
 * so late replies stop at the null check.
 */
package com.galvovex.pgcm.location.presenter;

import android.content.Context;

import com.galvovex.pgcm.core.view.LoadingView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import retrofit2.Call;

/**
 * Loads a column and its sub-columns for a page with one tab per sub-column.
 */
public class ServiceViewPagerNewListPresenter implements BasePresenter {

    private Context context;
    private String columnId;
    private LoadingView view;
    private Call[] calls;

    public ServiceViewPagerNewListPresenter(Context context, String columnId, LoadingView view) {
        this.context = context;
        this.columnId = columnId;
        this.view = view;
    }

    public void loadColumns() {
        calls = ColumnApi.getInstance().getColumns(columnId, "", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                // Parsing runs before the view check; a null response, or one with no column, goes
                // to showError with the raw JSON.
                ColumnsResponse response = ColumnsResponse.objectFromData(json);
                if (view == null) {
                    return;
                }
                if (response != null && response.column != null) {
                    view.getServiceViewPagerColumns(response.column, response.columns);
                } else {
                    view.showError(json);
                }
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    @Override
    public void start() {
        loadColumns();
    }

    @Override
    public void detachView() {
        // Each non-null Call of the last loadColumns is cancelled before the view is cleared.
        if (calls != null) {
            for (Call call : calls) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
        view = null;
    }
}
