/*
 * Builds a search URL from the keyword, column, page and sort options and gives the view the
 * parsed result list along with the response's hasMore flag. The searchType field and the
 * fromEpaperSearch flag are read as each search is built, so they must be set before
 * searchArticles is called. After detachView the answer is dropped.
 */
package com.galvovex.pgcm.newssearch.presenter;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newssearch.view.SearchResultView;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Searches the articles for a keyword, one page at a time; each page goes to the view with
 * whether more pages follow.
 */
public class SearchArticlePresenter implements BasePresenter {
    private SearchResultView view;
    /** 0: all, 1: by time, 2: by title. */
    public int searchType;
    /**
     * When set, the paper flag is sent as 1 whatever searchPaper says.
     */
    private boolean fromEpaperSearch;

    public SearchArticlePresenter(SearchResultView view) {
        this.view = view;
    }

    public void setFromEpaperSearch(boolean fromEpaperSearch) {
        this.fromEpaperSearch = fromEpaperSearch;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void searchArticles(String keyword, String columnId, int page, boolean searchPaper, String colStyle, String sortMethod, int isSearchSubColumn) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String url;
        try {
            // Only the keyword is URL-encoded; the other values go in as given.
            url = "https://h5.newsapp.example/api/searchArticles?sid=" + params.get("sid") + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
                    + "&cid=" + columnId + "&page=" + page + "&searchType=" + searchType + "&isPaper=" + (searchPaper || fromEpaperSearch ? 1 : 0)
                    + "&colStyle=" + colStyle + "&sortMethod=" + sortMethod + "&isSearchSubColumn=" + isSearchSubColumn;
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this does not occur; if it did, no
            // search would be sent.
            return;
        }
        // Loading is shown only after the URL is built, so the early return leaves no spinner
        // behind.
        if (view != null) {
            view.showLoading();
        }
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                // Loading is hidden before parsing, so a parse error still hides the spinner.
                view.hideLoading();
                try {
                    // A missing hasMore gives false. If this parse throws JSONException, the view
                    // gets the message instead of any results.
                    view.loadSearchData(ItemValues.parseList(result, "list"), new JSONObject(result).optBoolean("hasMore"));
                } catch (JSONException e) {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onFail(String result) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(result);
                }
            }
        });
    }
}
