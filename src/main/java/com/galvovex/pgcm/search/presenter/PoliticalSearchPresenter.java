/*
 * Posts a keyword search for political questions and hands each page of results to a
 * PoliticalSearchView. Paging uses a cursor: the caller passes the number of rows it already holds
 * as offset, together with the file id of its last item. The view gets back the next offset and
 * last id to send on the following call. detachView drops the view, and every callback checks for
 * that, so replies that arrive after detaching are ignored.
 */
package com.galvovex.pgcm.search.presenter;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.political.model.PoliticalBean;
import com.galvovex.pgcm.search.view.PoliticalSearchView;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the political questions by keyword, one page after the cursor offset/lastFileId.
 */
public class PoliticalSearchPresenter implements BasePresenter {
    private static final int PAGE_SIZE = 20;
    private PoliticalSearchView view;

    public PoliticalSearchPresenter(Context context, PoliticalSearchView view) {
        this.view = view;
    }

    public void getSearchData(String keyword, final int offset, int lastFileId, final boolean isRefresh) {
        // Only sid and uid are copied from the common parameters into the posted body. No other
        // common parameter is sent.
        HashMap<String, String> params = ApiUrls.getCommonParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("sid", params.get("sid"));
        body.put("uid", params.get("uid"));
        body.put("keyword", keyword);
        body.put("lastFileID", String.valueOf(lastFileId));
        body.put("rowNumber", String.valueOf(offset));
        body.put("pageSize", String.valueOf(PAGE_SIZE));
        ColumnApi.getInstance().post(ApiUrls.politicsSearchUrl(), body, new ResultCallback<String>() {
            @Override
            public void onStart() {
                // Only a refresh shows the loading state. Later pages load without it, although
                // hideLoading still runs on every reply.
                if (view != null && isRefresh) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                PoliticalBean bean = PoliticalBean.objectFromData(result);
                // A null bean or a null list counts as an empty page.
                ArrayList<PoliticalBean.PoliticalListchildBean> list = bean != null && bean.getList() != null ? bean.getList()
                        : new ArrayList<PoliticalBean.PoliticalListchildBean>();
                // The new cursor is the file id of the page's last item, or 0 when the page is
                // empty.
                int lastId = list.isEmpty() ? 0 : list.get(list.size() - 1).getFileID();
                view.hideLoading();
                // hasMore is true only for a full page. With PAGE_SIZE 20, a page of 20 at offset
                // 40 gives hasMore true and next offset 60. A page of 7 at offset 40 gives false
                // and 47.
                view.loadSearchDataView(list.size() >= PAGE_SIZE, offset + list.size(), lastId, list, isRefresh);
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(msg);
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }
}
