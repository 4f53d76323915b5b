/*
 * Fetches a channel's programme schedule with a GET that carries the session id, column id, type
 * and date, and hands the result to a TvcastProgrammeView. Gson parses the reply's "list" field
 * into days. An empty reply, an unparsable reply or a failed request ends in emptyData. Otherwise
 * the view gets every day first, then the programmes of the day whose date equals the requested
 * one, or of the first day when none matches. detachView clears the view, and replies that arrive
 * later are dropped.
 */
package com.galvovex.pgcm.tvplayer.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.tvcast.bean.TvcastProgrammeBean;
import com.galvovex.pgcm.tvcast.view.TvcastProgrammeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 电视/广播频道的节目单（getTvProgramList，按日期），交给 TvcastProgrammeView：
 * 全部日期给 initTvcastProData，所选日期（date 为空时取第一天）的节目给 initTvcastListData。
 */
public class TvcastProgrammePresenter {

    private final Context context;
    private TvcastProgrammeView view;
    private final int columnId;

    public TvcastProgrammePresenter(Context context, TvcastProgrammeView view, int columnId, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.columnId = columnId;
    }

    public void getProgrammeList(int type, final int columnId, final String date) {
        String url = "https://h5.newsapp.example/api/getTvProgramList?sid=" + ApiUrls.getCommonParams().get("sid") + "&cid=" + columnId
                + "&type=" + type + "&date=" + (date == null ? "" : date);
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
                // Stays null when the JSONObject or Gson step throws, which sends the reply down
                // the emptyData path below.
                ArrayList<TvcastProgrammeBean> list = null;
                try {
                    list = new Gson().fromJson(new JSONObject(result).optString("list"), new TypeToken<ArrayList<TvcastProgrammeBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list == null || list.isEmpty()) {
                    view.emptyData();
                    return;
                }
                view.initTvcastProData(list);
                TvcastProgrammeBean day = list.get(0);
                // The loop does not stop at a match, so when two days share the requested date the
                // later one wins, and a null or unmatched date keeps day 0. Example: days "a", "b"
                // with date "b" select the second day.
                for (TvcastProgrammeBean bean : list) {
                    if (bean.date != null && bean.date.equals(date)) {
                        day = bean;
                    }
                }
                // A day with no programmes is passed on as an empty list rather than null, so the
                // view can iterate it.
                view.initTvcastListData(day.svaList == null ? new ArrayList<TvcastProgrammeBean.SvaListBean>() : day.svaList, columnId);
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
