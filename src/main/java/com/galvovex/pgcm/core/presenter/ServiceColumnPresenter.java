/*
 * Acts as the HomeListener of its own SubColumnsPresenter: loadColumns starts the request, and the
 * raw JSON comes back through getSunColumnsX. That reply is parsed twice, once as ColumnsResponse
 * for the column and once as ServiceBean for its categories, and both go to the ServiceColumnView.
 * An empty reply, a parse exception or showError all end in showColumns(null, null).
 */
package com.galvovex.pgcm.core.presenter;

import com.galvovex.pgcm.bean.ServiceBean;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.core.view.ServiceColumnView;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.google.gson.Gson;

/**
 * Loads a service-category column: its categories and the services under each (getSunColumns).
 */
public class ServiceColumnPresenter implements HomeListener {

    private ServiceColumnView view;
    /**
     * Built with this presenter as its listener, so its replies come back to getSunColumnsX below.
     */
    private final SubColumnsPresenter subColumnsPresenter = new SubColumnsPresenter(this);
    /** Page of the grid the host shows (0 on a new load). */
    public int pageIndex;

    public ServiceColumnPresenter(ServiceColumnView view) {
        this.view = view;
    }

    public void loadColumns(int columnId) {
        subColumnsPresenter.getSubColumns(columnId + "");
    }

    @Override
    public void getSunColumnsX(String result) {
        if (view == null) {
            return;
        }
        // "" is what SubColumnsPresenter passes on a failed request.
        if (StringUtils.isEmpty(result)) {
            view.showColumns(null, null);
            return;
        }
        try {
            ColumnsResponse response = ColumnsResponse.objectFromData(result);
            ServiceBean services = new Gson().fromJson(result, ServiceBean.class);
            // Either part can be null on its own, for example when only one of the two parses
            // yields an object.
            view.showColumns(response == null ? null : response.column, services == null ? null : services.columns);
        } catch (RuntimeException e) {
            view.showColumns(null, null);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        if (view != null) {
            view.showColumns(null, null);
        }
    }

    @Override
    public void showNetError() {
        // A network error is shown the same way as any other failure.
        showError("");
    }

    /**
     * Clears the view both here and in the inner presenter, so a late reply reaches neither.
     */
    public void detachView() {
        view = null;
        subColumnsPresenter.detachView();
    }
}
