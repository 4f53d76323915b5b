/*
 * Builds a hot-search address from the common request parameters plus the paging, type and e-paper
 * fields set on the instance, then fetches it with one GET through ColumnApi and parses the reply
 * into a SearchHotBean. The result goes to the callback passed in; only when that is null does the
 * view receive it. detachView clears the view, so a late reply with no callback is dropped.
 * Callers set pageIndex, type and the e-paper flag before loadSearchHot, because they are read
 * when the address is built.
 */
package com.galvovex.pgcm.hotsearch.presenter;

import android.content.Context;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newssearch.view.SearchResultView;
import com.galvovex.pgcm.search.bean.SearchHotBean;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * Loads the hot searches (words, topics, articles): to the callback given, or else to the view.
 */
public class SearchHotRequest implements BasePresenter {
    private final Context context;
    private SearchResultView view;
    public int pageIndex;
    public int type;
    /**
     * Sent as isEpaper=1 when true, else isEpaper=0.
     */
    private boolean fromEpaperSearch;

    public SearchHotRequest(Context context, SearchResultView view) {
        this.context = context;
        this.view = view;
    }

    public void setFromEpaperSearch(boolean fromEpaperSearch) {
        this.fromEpaperSearch = fromEpaperSearch;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void loadSearchHot(final ResultCallback<SearchHotBean> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // The extra fields are appended as raw query text; for example pageIndex 2, type 1, not
        // from e-paper adds "&pageIndex=2&type=1&isEpaper=0".
        String url = ApiUrls.getHotSearchUrl(context.getString(R.string.post_sid), params.get("deviceID"), params.get("appVersion"),
                params.get("source"), "") + "&pageIndex=" + pageIndex + "&type=" + type + "&isEpaper=" + (fromEpaperSearch ? 1 : 0);
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                SearchHotBean bean = SearchHotBean.objectFromData(result);
                if (callback != null) {
                    callback.onSuccess(bean);
                } else if (view != null) {
                    view.loadHotSearchData(bean);
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    // The failure text is not passed on: the callback gets null, or the view gets
                    // a null bean, so both must treat null as failure.
                    callback.onFail(null);
                } else if (view != null) {
                    view.loadHotSearchData(null);
                }
            }
        });
    }
}
