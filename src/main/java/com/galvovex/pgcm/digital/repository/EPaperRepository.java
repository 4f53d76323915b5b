/*
 * Fetches the paper list and an issue's layouts over GET, parses them with each bean's
 * objectFromData, and reports through ResultCallback. Both loaders call the caller's onStart
 * synchronously. They call onSuccess only with a non-null list; otherwise they call onFail with
 * the partial response or null. The last good paper list is cached for getPaperResponse.
 */
package com.galvovex.pgcm.digital.repository;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.pgcm.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.pgcm.network.api.service.ColumnApi;

/**
 * 读报的数据：报纸列表（保留最近一次的结果）和某份报纸某一期的版面。
 */
public class EPaperRepository {

    private static EPaperRepository instance;
    private EPaperResponse paperResponse;

    public static EPaperRepository getInstance() {
        // Created on first use, so every caller shares the one cached paper list.
        if (instance == null) {
            instance = new EPaperRepository();
        }
        return instance;
    }

    public EPaperResponse getPaperResponse() {
        return paperResponse;
    }

    /** 报纸列表；date 为空时取各报最新一期 */
    public void loadPaperList(final ResultCallback<EPaperResponse> callback, String date) {
        callback.onStart();
        ColumnApi.getInstance().requestGet(ApiUrls.getPapersUrl(ApiUrls.getCommonParams().get("sid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                EPaperResponse response = null;
                try {
                    response = EPaperResponse.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that fails to parse or lacks papers counts as a failure, so onSuccess
                // can rely on response.papers being non-null.
                if (response == null || response.papers == null) {
                    callback.onFail(response);
                    return;
                }
                // Cached before onSuccess so that a callback re-reading getPaperResponse, as
                // EpaperPageFragment2.refreshPage does on retry, sees this list instead of
                // requesting again.
                paperResponse = response;
                callback.onSuccess(response);
            }

            @Override
            public void onFail(String result) {
                // Network failures pass null, so onFail handlers must accept it.
                callback.onFail(null);
            }
        });
    }

    /** 报纸 paperId 在 date（空为最新一期）的各版面 */
    public void loadPaperLayouts(String paperId, String date, final ResultCallback<EPaperLayoutResponse> callback) {
        callback.onStart();
        String url = "https://h5.newsapp.example/api/getPaperLayoutsDy?sid=" + ApiUrls.getCommonParams().get("sid") + "&id=" + paperId
                + "&date=" + (date == null ? "" : date);
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                EPaperLayoutResponse response = null;
                try {
                    response = EPaperLayoutResponse.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same rule as the list: onSuccess always gets non-null layouts.
                if (response == null || response.layouts == null) {
                    callback.onFail(response);
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String result) {
                callback.onFail(null);
            }
        });
    }
}
