/*
 * Fetches a special column's data for a SpecialView. loadSpecialData gets the sub-columns with
 * their articles, loadRecSubColumns passes the recommended sub-columns on as raw text, and
 * loadArticle turns the special's own article into a map. The view given to the constructor is the
 * shared state: after detachView, loadSpecialData and loadArticle drop their answers.
 * loadSpecialData and loadRecSubColumns also drop answers for a Fragment whose view is gone.
 * loadSpecialData can deliver to another SpecialView passed as target.
 */
package com.galvovex.pgcm.newsdetail.presenter;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.view.SpecialView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 专题/专栏的 presenter：专题的子栏目和各子栏目的稿件、推荐的子栏目、专题稿件本身。
 */
public class SpecialColumnPresenter {

    /**
     * Base of the special-column endpoints; each method appends its own path and query.
     */
    private static final String API = "https://h5.newsapp.example/api/";
    private SpecialView view;

    public SpecialColumnPresenter(SpecialView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * 专题的子栏目和各自的稿件，交给 getSpecialData：
     * "parentColumn" 为专题栏目的 JSON，"columnDataList" 为 [{column, list}] 的 JSON。
     */
    public void loadSpecialData(int displayRule, String linkId, int topCountType, final SpecialView target) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // linkId is sent as cid; none of the query values are URL-encoded.
        String url = API + "getSpecialColumnsDy?sid=" + params.get("sid") + "&cid=" + linkId + "&displayRule=" + displayRule
                + "&topCountType=" + topCountType + "&deviceID=" + params.get("deviceID");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Only the two top-level parts are kept, each as its JSON text. A missing key
                // gives an empty string, and a response that is not JSON gives an empty map rather
                // than null.
                HashMap<String, String> data = new HashMap<>();
                try {
                    JSONObject object = new JSONObject(result);
                    data.put("parentColumn", object.optString("parentColumn"));
                    data.put("columnDataList", object.optString("columnDataList"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A target passed in takes the answer; without one, the presenter's own view does.
                SpecialView receiver = target != null ? target : view;
                // An answer that comes after the page's view has gone (the pager let the page go) is dropped.
                if (view != null && receiver != null && !(receiver instanceof Fragment && ((Fragment) receiver).getView() == null)) {
                    // Even when a separate target receives the answer, a detached presenter (view
                    // null) drops it.
                    receiver.getSpecialData(data);
                }
            }

            @Override
            public void onFail(String result) {
                // A failure hands the receiver null instead of a map, so it can tell a failure
                // from an empty answer.
                if (view != null) {
                    (target != null ? target : view).getSpecialData(null);
                }
            }
        });
    }

    /** 专题下推荐的子栏目，原文交给 callback */
    public void loadRecSubColumns(String linkId, final ResultCallback<String> callback) {
        String url = API + "getRecSubColumns?sid=" + ApiUrls.getCommonParams().get("sid") + "&cid=" + linkId;
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                // Each callback step is forwarded; only success is filtered.
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // An answer that comes after the page's view has gone (the pager let the page go) is dropped.
                if (!(view instanceof Fragment && ((Fragment) view).getView() == null)) {
                    // A detached presenter does not stop delivery here, because the check only
                    // looks at a Fragment's view.
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String result) {
                // Failure is forwarded without the page check, so the callback hears of it even
                // after the page or the presenter's view is gone.
                callback.onFail(result);
            }
        });
    }

    /** 专题稿件本身，以 map 交给 getArticle */
    public void loadArticle(int fileId, int columnId) {
        ColumnApi.getInstance().requestGet(ApiUrls.getArticleUrl(fileId, columnId, ApiUrls.getCommonParams().get("sid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // 数字保持 Integer，取值处按 int 强转
                HashMap map = new HashMap<>();
                try {
                    JSONObject object = new JSONObject(result);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, object.opt(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (view != null) {
                    view.getArticle(map);
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }
}
