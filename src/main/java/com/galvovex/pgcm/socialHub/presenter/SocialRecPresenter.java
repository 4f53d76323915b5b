/*
 * Wraps the circle requests of the social screens: two list loaders that parse a reply's "list"
 * array into circles, and four follow toggles that send "1" to follow and "0" to leave. List
 * results go to the SocialHubView or to a callback the caller passes, while follow replies go to
 * the SocialReturnCallBack. Each constructor fills only its own half of the state, so list results
 * reach a view only with the first constructor and follow replies reach a caller only with the
 * second; with the other constructor those fields stay null or 0 and their results are dropped.
 */
package com.galvovex.pgcm.socialHub.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.bean.RecSocialListBean;
import com.galvovex.pgcm.socialHub.bean.SocialRecPageInfo;
import com.galvovex.pgcm.socialHub.view.SocialHubView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Social circles (社圈): the recommended ones, the ones the reader follows, and following or
 * leaving a circle and its creator. The feed screens use the first constructor, a circle's
 * detail page the second.
 */
public class SocialRecPresenter {
    /**
     * Rows asked for per page of circles in loadRecSocialList.
     */
    private static final int PAGE_SIZE = 20;
    private SocialHubView view;
    private int isMyFollow;
    private SocialReturnCallBack returnCallBack;

    /** Result of a follow request: onPageLoadFinish follows every reply. */
    public interface SocialReturnCallBack {
        void onPageLoadSuccess(SocialRecPageInfo page);

        /**
         * Gets a VolleyError that carries either the transport message or the server's msg.
         */
        void onPageLoadFailure(VolleyError volleyError);

        void onTokenExpiredFailure();

        void onPageLoadFinish();
    }

    /**
     * Only isMyFollow and the view are kept; returnCallBack stays null, so follow replies from
     * this instance reach no one.
     */
    public SocialRecPresenter(Context context, int isMine, int isMyFollow, SocialHubView view) {
        this.isMyFollow = isMyFollow;
        this.view = view;
    }

    /**
     * Only the follow callback is kept; view stays null and isMyFollow 0, so a list loaded from
     * this instance has no view to go to.
     */
    public SocialRecPresenter(Context context, SocialReturnCallBack returnCallBack) {
        this.returnCallBack = returnCallBack;
    }

    /** The recommended circles, for the feed's header. */
    public void loadRecSocialData() {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // A failure reaches the view the same way as a success, but with the null that loadList
        // passes, so getRecSocialListData must accept a null list.
        loadList(ApiUrls.getRecommendCircleUrl(params.get("sid"), params.get("uid")), new ResultCallback<ArrayList<RecSocialListBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<RecSocialListBean> list) {
                if (view != null) {
                    view.getRecSocialListData(list);
                }
            }

            @Override
            public void onFail(ArrayList<RecSocialListBean> list) {
                if (view != null) {
                    view.getRecSocialListData(list);
                }
            }
        });
    }

    /** A page of circles: those the reader follows when isMyFollow is 1. */
    public void loadRecSocialList(int rowNumber, int lastFileId, ResultCallback<ArrayList<RecSocialListBean>> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // rowNumber and lastFileId are the caller's paging cursor; isMyFollow is the value fixed
        // by the first constructor, 0 with the second.
        loadList(ApiUrls.getSocialCircleListUrl(params.get("sid"), params.get("uid"), rowNumber, lastFileId, PAGE_SIZE, 0, isMyFollow), callback);
    }

    /**
     * Shared by both loaders: the callback sees onStart, then onSuccess with a list that is empty
     * when the body lacks "list" or is not JSON, or onFail with null when the request fails.
     */
    private void loadList(String url, final ResultCallback<ArrayList<RecSocialListBean>> callback) {
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<RecSocialListBean> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("list")) {
                        list = new Gson().fromJson(json.getJSONArray("list").toString(), new TypeToken<ArrayList<RecSocialListBean>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a JSON error too, so a malformed reply looks to the caller like an
                // empty page.
                callback.onSuccess(list);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(null);
            }
        });
    }

    /** Joins circle aid; sourceId and token identify the reader to the circle's source. */
    public void follow(String aid, String sourceId, String token) {
        // The request carries only aid, the status "1" and the common sid and uid.
        followCircle(aid, "1");
    }

    public void cancelFollow(String aid, String sourceId) {
        followCircle(aid, "0");
    }

    public void followUser(String uid) {
        followCreator(uid, "1");
    }

    public void cancelUserFollow(String uid) {
        followCreator(uid, "0");
    }

    /**
     * A circle is followed with a GET that puts the status in the URL, while a creator is followed
     * with a form POST.
     */
    private void followCircle(String aid, String status) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.followSocialCircleUrl(params.get("sid"), aid, status, params.get("uid")), new FollowCallback());
    }

    private void followCreator(String uid, String type) {
        // sid and uid are copied into a new map instead of adding toUid and type to the map that
        // getCommonParams returns.
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", ApiUrls.getCommonParams().get("sid"));
        params.put("uid", ApiUrls.getCommonParams().get("uid"));
        params.put("toUid", uid);
        params.put("type", type);
        ColumnApi.getInstance().post(ApiUrls.userFollowUrl(), params, new FollowCallback());
    }

    /**
     * One instance per request: it maps the reply onto SocialRecPageInfo, reports success only
     * when success is true and failure otherwise, then calls onPageLoadFinish after either.
     */
    private class FollowCallback implements ResultCallback<String> {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            if (returnCallBack == null) {
                return;
            }
            // Gson returns null for an empty body, which is reported as a failure with an empty
            // message.
            SocialRecPageInfo page = new Gson().fromJson(result, SocialRecPageInfo.class);
            if (page != null && page.success) {
                returnCallBack.onPageLoadSuccess(page);
            } else {
                returnCallBack.onPageLoadFailure(new VolleyError(page != null ? page.msg : ""));
            }
            returnCallBack.onPageLoadFinish();
        }

        @Override
        public void onFail(String msg) {
            // Without a follow callback a transport failure is dropped without notice.
            if (returnCallBack != null) {
                returnCallBack.onPageLoadFailure(new VolleyError(msg));
                returnCallBack.onPageLoadFinish();
            }
        }
    }
}
