/*
 * Fetches the recommendation groups of a TV or radio column with a GET that carries the session
 * id, column id and type, and passes them to a TvcastSubListView. Gson parses the reply's "list"
 * field into GetSubListBean items. A parse error, an empty list or a failed request each end in
 * emptyData. detachView clears the view, and replies that arrive later are dropped.
 */
package com.galvovex.pgcm.tvplayer.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.tvcast.bean.GetSubListBean;
import com.galvovex.pgcm.tvcast.view.TvcastSubListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * 电视/广播栏目下的推荐（getRecSubList），交给 TvcastSubListView.showSubList。
 */
public class TvcastSubListPresenter {

    private final Context context;
    private TvcastSubListView view;
    private final int columnId;

    public TvcastSubListPresenter(Context context, TvcastSubListView view, int columnId) {
        this.context = context;
        this.view = view;
        this.columnId = columnId;
    }

    public void getSubList(String columnId, String type) {
        // Values are joined into the query as given, and the sid is read from ApiUrls' common
        // parameters each time a request is made.
        String url = "https://h5.newsapp.example/api/getRecSubList?sid=" + ApiUrls.getCommonParams().get("sid") + "&cid=" + columnId + "&type=" + type;
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // An answer that comes after the page's view has gone (the pager let the page go) is dropped.
                if (view == null || view instanceof Fragment && ((Fragment) view).getView() == null) {
                    return;
                }
                List<GetSubListBean> list = null;
                // If JSONObject or Gson throws, list stays null, so a malformed reply is handled
                // the same way as an empty one.
                try {
                    list = new Gson().fromJson(new JSONObject(result).optString("list"), new TypeToken<List<GetSubListBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list == null || list.isEmpty()) {
                    // An empty group list leads to emptyData, never to showSubList with nothing in
                    // it.
                    view.emptyData();
                } else {
                    view.showSubList(list);
                }
            }

            @Override
            public void onFail(String result) {
                // A failure that arrives after detachView is ignored.
                if (view != null) {
                    view.emptyData();
                }
            }
        });
    }

    public void detachView() {
        view = null;
    }
}
