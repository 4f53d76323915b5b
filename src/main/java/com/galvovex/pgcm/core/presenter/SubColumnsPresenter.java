/*
 * Builds the getSunColumns URL from the common parameters (sid, deviceID, uid, source) and the
 * column id, then sends it with ColumnApi.requestGet. The raw reply string goes to
 * HomeListener.getSunColumnsX, or "" on failure. detachView clears the listener so later replies
 * are dropped.
 */
package com.galvovex.pgcm.core.presenter;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.util.HashMap;

/**
 * 取一个栏目的子栏目（getSunColumns），原文交给 HomeListener.getSunColumnsX。
 */
public class SubColumnsPresenter {

    private HomeListener view;

    public SubColumnsPresenter(HomeListener view) {
        this.view = view;
    }

    public void getSubColumns(String columnId) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String url = ApiUrls.getSunColumnsUrl(params.get("sid"), columnId, params.get("deviceID"), params.get("uid"), params.get("source"), "");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // An answer that comes after the page's view has gone (the pager let the page go) is dropped.
                if (view != null && !(view instanceof Fragment && ((Fragment) view).getView() == null)) {
                    // A listener that is not a Fragment, such as ServiceColumnPresenter, gets
                    // every reply while it is attached.
                    view.getSunColumnsX(result);
                }
            }

            @Override
            public void onFail(String result) {
                if (view != null) {
                    // The failure message is dropped; the listener receives "" instead, with no
                    // Fragment-view check.
                    view.getSunColumnsX("");
                }
            }
        });
    }

    public void detachView() {
        view = null;
    }
}
