/*
 * Pages through a user's contributed articles: each request URL is built from the common params,
 * originUid, the review status, listType and a paging cursor (rowNumber, lastFileId). refreshList
 * starts the cursor at 0/0, and loadMoreList continues from the cursor the view last received. The
 * reply's "list" array is parsed by Gson into AudioArticleBean objects. The view then gets the
 * page, a hasMore flag, the new row count and the last file ID to pass back next time. detachView
 * stops delivery.
 */
package com.galvovex.pgcm.creator.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.creation.views.AudioArticleListView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a list of creation articles, page by page: a user's own (originUid), filtered by review
 * status. listType is the list's channel ("-1" on a user's social page, "3" the subscription
 * list).
 */
public class CreationListPresenter implements BasePresenter {
    /**
     * A full page of 20 is taken to mean more may follow; a shorter page ends paging.
     */
    private static final int PAGE_SIZE = 20;
    private String originUid;
    private AudioArticleListView view;
    /**
     * Read on every load, so changing it affects the next request.
     */
    public String listType = "0";

    public CreationListPresenter(Context context, String pageType, int columnId, String originUid, AudioArticleListView view) {
        this.originUid = originUid;
        this.view = view;
    }

    public void refreshList(String status) {
        load(status, 0, 0, false);
    }

    public void loadMoreList(String status, int lastFileId, int rowNumber) {
        load(status, lastFileId, rowNumber, true);
    }

    private void load(String status, final int lastFileId, final int rowNumber, final boolean isMore) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String url = ApiUrls.getUserContributeArticleListUrl(params.get("sid"), params.get("uid"), originUid, status, rowNumber, lastFileId, listType);
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // An answer that comes after the page's view has gone (the pager let the page go) is dropped.
                if (view == null || ((Fragment) view).getView() == null) {
                    return;
                }
                // Starts empty, so a reply without "list", or JSON that fails to parse, gives an
                // empty page instead of an error.
                ArrayList<AudioArticleBean> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("list")) {
                        list = new Gson().fromJson(json.getJSONArray("list").toString(), new TypeToken<ArrayList<AudioArticleBean>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    // The JSON error is only logged; the view still gets an empty page with
                    // hasMore false.
                    e.printStackTrace();
                }
                // Cursor for the next page: the last article's file ID, or the previous one when
                // the page is empty.
                int last = list.isEmpty() ? lastFileId : list.get(list.size() - 1).getFileID();
                view.hideLoading();
                if (isMore) {
                    // Worked example: loadMoreList(status, 980, 20) receiving 15 articles that end
                    // at file ID 950 reports hasMore false, row 35 and last 950.
                    view.onLoadMoreArticles(list.size() >= PAGE_SIZE, rowNumber + list.size(), last, list, "");
                } else {
                    // On a refresh the row count is just this page's size.
                    view.onRefreshArticles(list.size() >= PAGE_SIZE, list.size(), last, list, "");
                }
            }

            @Override
            public void onFail(String msg) {
                // A failure after detach is ignored.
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
