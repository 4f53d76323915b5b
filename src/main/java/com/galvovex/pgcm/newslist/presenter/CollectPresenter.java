/*
 * Loads the user's collected items page by page for a NewsListView. refreshData restarts from the
 * file id given to the constructor. Each answered page moves lastFileID to its last item's fileID
 * and adds its size to loadedCount, and both go into the next request, so loadMoreData must follow
 * a first page. The first page goes to getNewData and later pages to getNextData, each after
 * updatePaging.
 */
package com.galvovex.pgcm.newslist.presenter;

import android.app.Activity;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.view.NewsListView;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads the user's collections (activity/getCollectList) page by page: a page continues after the
 * fileID of the last item shown (rowNumber = items already loaded), and each item becomes a map of
 * its fields.
 */
public class CollectPresenter {
    /**
     * A page this full means another page may follow.
     */
    private static final int PAGE_SIZE = 20;
    private Activity activity;
    private NewsListView newsListView;
    /**
     * Starting file id, restored on each refresh.
     */
    private int firstFileID;
    private int lastFileID;
    private String sign;
    private String source;
    /**
     * Only reported back through updatePaging; the request itself is driven by loadedCount and
     * lastFileID.
     */
    private int pageIndex = 0;
    private int loadedCount = 0;

    public CollectPresenter(Activity activity, int lastFileID, String sign, String source, NewsListView newsListView) {
        this.activity = activity;
        this.firstFileID = lastFileID;
        this.lastFileID = lastFileID;
        this.sign = sign;
        this.source = source;
        this.newsListView = newsListView;
    }

    public void loadData() {
        refreshData();
    }

    public void refreshData() {
        // Resets the cursor so the first page is requested again from the start.
        pageIndex = 0;
        loadedCount = 0;
        lastFileID = firstFileID;
        requestPage(true);
    }

    public void loadMoreData(int pageIndex, int pageSize, int totalPages) {
        // The request goes on from the cursor (loadedCount, lastFileID) left by the previous
        // answered page.
        this.pageIndex = pageIndex + 1;
        requestPage(false);
    }

    private void requestPage(final boolean isFirst) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // Both cursors are read when the URL is built, so two requests sent before either answers
        // ask for the same page.
        String url = ApiUrls.getCollectListUrl(params.get("sid"), loadedCount, lastFileID, params.get("uid"), params.get("deviceID"), source, sign);
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (newsListView == null) {
                    return;
                }
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                try {
                    // A missing list gives an empty page; an item that fails to parse ends the
                    // loop, but the items before it are kept.
                    JSONArray array = new JSONObject(result).optJSONArray("list");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        Iterator<String> keys = item.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Every value becomes a string, numbers included, unlike the article
                            // loaders' maps that keep Integer values.
                            map.put(key, item.optString(key));
                        }
                        list.add(map);
                        // An item without fileID keeps the previous cursor.
                        lastFileID = item.optInt("fileID", lastFileID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: after pages of 20 and 7 items, loadedCount is 27, and the second page
                // reports no more because 7 is below 20.
                loadedCount += list.size();
                newsListView.updatePaging(list.size() >= PAGE_SIZE, pageIndex, PAGE_SIZE, pageIndex + 1);
                if (isFirst) {
                    newsListView.getNewData(list);
                } else {
                    newsListView.getNextData(list);
                }
            }

            @Override
            public void onFail(String result) {
                if (newsListView == null) {
                    return;
                }
                // A failed first page gives null, so the view can tell it from an empty list; a
                // failed later page gives an empty list and leaves the cursor unchanged.
                if (isFirst) {
                    newsListView.getNewData(null);
                } else {
                    newsListView.getNextData(new ArrayList<HashMap<String, String>>());
                }
            }
        });
    }

    public void detachView() {
        newsListView = null;
    }
}
