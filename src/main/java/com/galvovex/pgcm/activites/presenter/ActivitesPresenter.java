/*
 * Network half of the event screens. Each load method builds its request from
 * ApiUrls.getCommonParams() and hands the parsed reply to the attached ActivitesView; signUp and
 * cancelSignUp instead report to a caller-supplied callback and never touch the view. The view can
 * be null, either from the start or after detachView, so every view callback checks it first.
 * Event lists are paged by the last fileID already shown, and pageIndex counts the pages delivered
 * since the last first-page load.
 */
package com.galvovex.pgcm.activites.presenter;

import android.content.Context;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.bean.ActivitesDetailsBean;
import com.galvovex.pgcm.activites.bean.ActivitesGroupBean;
import com.galvovex.pgcm.activites.bean.ActivitesListBean;
import com.galvovex.pgcm.activites.bean.ActivitesSataBean;
import com.galvovex.pgcm.activites.view.ActivitesView;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter of the event (活动) screens: the groups of events and a group's events, an event's
 * detail and counters, and cancelling the user's sign-up. pageIndex is the page of an event list.
 */
public class ActivitesPresenter implements BasePresenter {
    /**
     * Cleared by detachView; replies that arrive afterwards are dropped, not delivered.
     */
    private ActivitesView view;
    /**
     * Set only in loadActivitesList's success callback, so it moves when a page arrives, not when
     * it is requested.
     */
    public int pageIndex;

    public ActivitesPresenter(Context context, ActivitesView view, int columnId, ReaderApplication readApp) {
        // The view may be null (the sign-up form passes null because it only uses signUp).
        this.view = view;
    }

    public void loadActivitesDetails(String aid) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // The trailing empty argument and the common sid/uid/deviceID/source fill the URL; aid
        // selects the event.
        ColumnApi.getInstance().requestGet(ApiUrls.getActiveInfoUrl(params.get("sid"), aid, params.get("uid"), params.get("deviceID"), params.get("source"), ""),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (view != null) {
                            // A refusal (活动不存在) has no info: it goes to the page as null, no event to show.
                            ActivitesDetailsBean bean = ActivitesDetailsBean.objectFromData(result);
                            view.getActivitesDetailsData(bean != null && bean.getInfo() != null ? bean : null);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (view != null) {
                            // Failures reach the screen as the network layer's message, unchanged.
                            view.showError(msg);
                        }
                    }
                });
    }

    public void loadActivitesSata(String aid) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.getActiveSataUrl(params.get("sid"), aid, params.get("uid"), params.get("deviceID"), params.get("source"), ""),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (view != null) {
                            // A refusal (活动不存在) has no counts: it goes to the page as null, no counts to show.
                            ActivitesSataBean sata = ActivitesSataBean.objectFromData(result);
                            // A reply is treated as valid only when countPraise is present; the
                            // other counters may still be null.
                            view.getActivitesSataData(sata != null && sata.getCountPraise() != null ? sata : null);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }

    /** The groups of events (activity/getGroup): the events page's tabs. */
    public void loadActivitesGroup() {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.getGroupUrl(params.get("deviceID"), params.get("source"), params.get("sid"), ""),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (view != null) {
                            // listOf never returns null, so the view gets an empty list rather
                            // than null when the reply is broken.
                            ArrayList<ActivitesGroupBean> groups = listOf(result, new TypeToken<ArrayList<ActivitesGroupBean>>() {
                            }.getType());
                            view.getActivitesGroup(groups);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (view != null) {
                            view.showError(msg);
                        }
                    }
                });
    }

    /**
     * The events of a group (activity/getActiveList, the group as its columnID; -1 for all), after lastFileId with
     * rowNumber events loaded: the first page (lastFileId 0) goes to getNewData, the next ones to getNextData.
     */
    public void loadActivitesList(int groupId, final int lastFileId, int rowNumber) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // rowNumber is both the page size and the count already loaded; the third argument 0 asks
        // for all events rather than the user's own.
        ColumnApi.getInstance().requestGet(ApiUrls.getActiveListUrl(params.get("sid"), rowNumber, 0, params.get("uid"), groupId, lastFileId,
                params.get("deviceID"), params.get("source"), ""), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                ArrayList<ActivitesListBean> list = listOf(result, new TypeToken<ArrayList<ActivitesListBean>>() {
                }.getType());
                // Example: a first page (lastFileId 0) sets pageIndex to 1; the next call, with
                // the last row's fileID such as 57, raises it to 2.
                pageIndex = lastFileId == 0 ? 1 : pageIndex + 1;
                if (lastFileId == 0) {
                    view.getNewData(list);
                } else {
                    view.getNextData(list);
                }
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }
        });
    }

    /** The reply's "list", empty when it has none. */
    private static <T> ArrayList<T> listOf(String result, Type type) {
        try {
            // optString turns a "list" array back into JSON text for Gson; a missing key gives
            // "[]", which parses to an empty list.
            ArrayList<T> list = new Gson().fromJson(new JSONObject(result).optString("list", "[]"), type);
            // Gson returns null for empty input, for example "list":"", so that case is mapped to
            // an empty list too.
            return list != null ? list : new ArrayList<T>();
        } catch (Exception e) {
            // Catches both a body that is not a JSON object and a list that does not match the row
            // type.
            return new ArrayList<T>();
        }
    }

    /**
     * Cancels the user's sign-up; the callback gets the server's message, through onSuccess when
     * the server accepted it.
     */
    public void cancelSignUp(String aid, final ResultCallback<String> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.cancelActiveUrl(params.get("sid"), aid, params.get("uid"), params.get("deviceID"), params.get("source"), ""),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        // callback must not be null: every path, including onStart, forwards to
                        // it.
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing or non-boolean "success" counts as a refusal, so the
                            // server's msg goes to onFail.
                            if (json.optBoolean("success")) {
                                callback.onSuccess(json.optString("msg"));
                            } else {
                                callback.onFail(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // An unreadable body fails with an empty message; callers supply their
                            // own fallback text.
                            callback.onFail("");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onFail(msg);
                    }
                });
    }

    /**
     * Signs the user up for the event (activity/enterActive, posted: aid, uid, userName, mobile, remark); the callback
     * gets the server's message, through onSuccess when the server accepted it.
     */
    public void signUp(String aid, String userName, String mobile, String remark, final ResultCallback<String> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("aid", aid);
        // Copies uid under the name userID, so it has to run after getCommonParams has filled uid.
        params.put("userID", params.get("uid"));
        params.put("userName", userName);
        params.put("mobile", mobile);
        params.put("remark", remark);
        // Posted as a form built from the common params plus the sign-up fields; unlike the other
        // calls, nothing goes through ApiUrls.
        ColumnApi.getInstance().post("https://h5.newsapp.example/activity/enterActive", params,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optBoolean("success")) {
                                callback.onSuccess(json.optString("msg"));
                            } else {
                                callback.onFail(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            callback.onFail("");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onFail(msg);
                    }
                });
    }

    @Override
    public void detachView() {
        // Only the view is dropped; signUp and cancelSignUp still report to their own callbacks
        // after this.
        view = null;
    }
}
