/*
 * Requests a column's sub-columns from ColumnApi and hands the parsed ColumnsResponse to the
 * ColumnsView. The loading indicator is shown on the view before the call and hidden when any
 * reply arrives. destroy cancels the calls that getColumns returned and clears the view, and every
 * callback checks the view for null, so replies arriving after destroy are ignored.
 */
package com.galvovex.pgcm.core.presenter;

import com.galvovex.pgcm.core.view.ColumnsView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;

import retrofit2.Call;

/**
 * Loads a column and the columns under it (getColumnsDy) for a ColumnsView.
 */
public class ColumnListPresenter {

    private ColumnsView view;
    /**
     * Calls from the latest loadColumns only; a second load replaces the array, so destroy cancels
     * just those.
     */
    private Call[] calls;

    public ColumnListPresenter(ColumnsView view) {
        this.view = view;
    }

    public void loadColumns(int columnId) {
        if (view != null) {
            view.showLoading();
        }
        calls = ColumnApi.getInstance().getColumns(columnId + "", "", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                ColumnsResponse response = ColumnsResponse.objectFromData(json);
                // A reply that does not parse is shown as an error with an empty message.
                if (response == null) {
                    view.showError("");
                } else {
                    view.onColumnsLoaded(response);
                }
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

    /** Cancels what is in flight and lets the view go. */
    public void destroy() {
        if (calls != null) {
            for (Call call : calls) {
                // Entries of the returned array may be null and are skipped.
                if (call != null) {
                    call.cancel();
                }
            }
        }
        // Clearing the view is what turns later callbacks into no-ops.
        view = null;
    }
}
