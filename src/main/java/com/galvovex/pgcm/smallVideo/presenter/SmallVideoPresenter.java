/*
 * Fetches a short-video article and its stat counts for a SmallVideoView, each with a GET through
 * ColumnApi. The article reply is flattened into a map of its top-level keys and string values.
 * The stat reply is parsed into ArticalStatCountBean. fileId and isNetState go back to the view
 * unchanged, so it can match each reply to its request. Failed requests deliver nothing, and
 * detachView stops any later delivery.
 */
package com.galvovex.pgcm.smallVideo.presenter;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.smallVideo.view.SmallVideoView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 短视频页的 presenter：短视频稿件（getArticle）和统计数（getArticleStatDy）。
 */
public class SmallVideoPresenter {

    private SmallVideoView view;

    public SmallVideoPresenter(SmallVideoView view) {
        this.view = view;
    }

    public void loadArticle(Context context, boolean refresh, final String fileId, final boolean isNetState) {
        int aid;
        // A non-numeric id, such as "" or "abc", returns at once with no request and no callback.
        try {
            aid = Integer.parseInt(fileId);
        } catch (NumberFormatException e) {
            return;
        }
        ColumnApi.getInstance().requestGet(ApiUrls.getArticleUrl(aid, 0, ApiUrls.getCommonParams().get("sid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // The map is created before parsing, so a reply that is not JSON still reaches the
                // view as an empty map.
                HashMap<String, String> map = new HashMap<>();
                try {
                    JSONObject object = new JSONObject(result);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString turns every value into text. For example,
                        // {"title":"A","fileID":12} gives title=A and fileID=12, and nested
                        // objects become their JSON text.
                        map.put(key, object.optString(key));
                    }
                } catch (Exception e) {
                    // On a parse failure, the keys read so far are still delivered.
                    e.printStackTrace();
                }
                if (view != null) {
                    view.getArticle(map, fileId, isNetState);
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    public void loadStatCount(final int fileId, final boolean isNetState) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // The query carries the common sid, uid and deviceID with type=0, and the article id goes
        // in as aid.
        String url = "https://h5.newsapp.example/api/getArticleStatDy?sid=" + params.get("sid") + "&aid=" + fileId
                + "&type=0&uid=" + params.get("uid") + "&deviceID=" + params.get("deviceID");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    ArticalStatCountBean bean = ArticalStatCountBean.objectFromData(result);
                    // A null bean, or an exception while parsing, delivers nothing to the view.
                    if (view != null && bean != null) {
                        view.getArticleStatCount(bean, fileId + "", isNetState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    public void detachView() {
        // Replies that arrive after this call are dropped, because both callbacks check view.
        view = null;
    }
}
