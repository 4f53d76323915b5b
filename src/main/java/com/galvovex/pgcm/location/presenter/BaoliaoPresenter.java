/*
 * Builds a GET URL for one page of tip-offs and hands the parsed page, its next-page cursor and a
 * message to the list fragment through onTipOffLoaded; a second request fetches the tip-off
 * classes for any ResultCallback. Every page request first goes through reset, which raises
 * requestId and cancels the held Call. The reply then compares the id it captured with the current
 * one, so only the latest page request reaches the view. After detachView, late replies stop at
 * the null view check.
 */
package com.galvovex.pgcm.location.presenter;

import com.galvovex.pgcm.baoliao.ui.BaoliaoListFragment;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.model.TipOffClassBean;
import com.galvovex.pgcm.home.model.TipOffListBean;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Loads the pages of public tip-offs (of all, or of one reporter) for the tip-off list, and the
 * tip-off classes.
 */
public class BaoliaoPresenter implements BasePresenter {

    private BaoliaoListFragment view;
    private int reporterId;
    /**
     * The Call of the latest page request, kept so reset can cancel it; the class request is not
     * stored here.
     */
    private Call call;
    /** Counts the page requests; the reply of one that was dropped since is ignored. */
    private int requestId;

    public BaoliaoPresenter(BaoliaoListFragment view, int reporterId) {
        this.view = view;
        this.reporterId = reporterId;
    }

    /** The page after the cursor (lastTipOffId, rowNumber); "0", "0" is the first page. */
    public void loadList(int listType, String lastTipOffId, String rowNumber) {
        // The reporterId given at construction goes into every page URL, with the cursor sent as
        // lastFileID and rowNumber; sid comes from the common parameters.
        String url = ColumnApi.BASE_URL + "getTipOffListDy?sid=" + ApiUrls.getCommonParams().get("sid") + "&type=" + listType
                + "&reporterID=" + reporterId + "&lastFileID=" + lastTipOffId + "&rowNumber=" + rowNumber;
        // reset must run before the id is captured: if requestId was 3, reset makes it 4 and this
        // callback keeps 4; a later loadList or detachView makes it 5 and this reply is ignored.
        reset();
        final int request = requestId;
        call = ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                if (view == null || request != requestId) {
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(json);
                    TipOffListBean bean = TipOffListBean.objectFromData(json);
                    // Cursor and hasMore are read from the top level of the reply, a missing key
                    // giving 0 or false; an empty list still reaches the view with the no-more
                    // text as message, and an absent list is passed as a null bean.
                    boolean empty = bean == null || bean.getList() == null || bean.getList().isEmpty();
                    view.onTipOffLoaded(reply.optInt("rowNumber"), reply.optInt("lastFileID"), reply.optBoolean("hasMore"),
                            bean == null || bean.getList() == null ? null : bean, empty ? "暂无更多报料" : null);
                } catch (Exception e) {
                    // Malformed JSON ends the list: zero cursor, no more pages, and the exception
                    // message as the error.
                    view.onTipOffLoaded(0, 0, false, null, e.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                // A stale or detached request is dropped here just as on success.
                if (view != null && request == requestId) {
                    view.onTipOffLoaded(0, 0, false, null, message);
                }
            }
        });
    }

    /** The classes a tip-off can be filed under (type "1" the list's filter, "2" the submit page). */
    public void loadTipOffClasses(String type, final ResultCallback<ArrayList<TipOffClassBean>> callback) {
        // Unlike page loads, this request is neither stored nor cancelled, and the callback is
        // still called after detachView.
        String url = ColumnApi.BASE_URL + "getTipOffClassDy?sid=" + ApiUrls.getCommonParams().get("sid") + "&type=" + type;
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String json) {
                ArrayList<TipOffClassBean> classes = null;
                try {
                    classes = new Gson().fromJson(new JSONObject(json).optString("list", "[]"),
                            new TypeToken<ArrayList<TipOffClassBean>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse error and a null Gson result both go to onFail with an empty list, so
                // the caller never receives null.
                if (classes == null) {
                    callback.onFail(new ArrayList<TipOffClassBean>());
                } else {
                    callback.onSuccess(classes);
                }
            }

            @Override
            public void onFail(String message) {
                callback.onFail(new ArrayList<TipOffClassBean>());
            }
        });
    }

    /** Drops the page request in flight (a refresh starts over). */
    public void reset() {
        requestId++;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    @Override
    public void detachView() {
        reset();
        view = null;
    }
}
