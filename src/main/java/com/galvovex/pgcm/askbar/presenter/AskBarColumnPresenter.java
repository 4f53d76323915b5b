/*
 * Loads ask-bar lists for a list view from two sources and sends follow requests. loadList fetches
 * a page from the ask-bar list endpoint and reports it with source flag 0. loadColumnList fetches
 * a column's articles through ColumnApi, maps each JSON item into a ListEntity and reports them
 * with flag 1 and the column id. Both list paths call showFollowState with a has-more flag and
 * cursor before showAskBarList. followAsk posts signed parameters and hands the raw reply to
 * followResult. Pending Call handles are kept in fields so cancelRequests can abort them.
 */
package com.galvovex.pgcm.askbar.presenter;

import android.app.Activity;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.askbar.view.AskBarListView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.model.AskBarListResponse;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AskBarColumnPresenter implements BasePresenter {
    /**
     * Holds the handles returned by getColumnArticles; cancelRequests cancels and clears only the
     * first element.
     */
    private Call[] followCalls;
    private Call followCall;
    private Call refreshCall;
    private AskBarListView view;

    public AskBarColumnPresenter(AskBarListView askBarListView) {
        this.view = askBarListView;
    }

    /**
     * Each held call is cancelled and its field cleared, so a second call finds nothing left to
     * cancel.
     */
    public void cancelRequests() {
        Call call = this.refreshCall;
        if (call != null) {
            call.cancel();
            this.refreshCall = null;
        }
        Call[] calls = this.followCalls;
        if (calls != null && calls.length > 0 && calls[0] != null) {
            calls[0].cancel();
            this.followCalls[0] = null;
        }
        Call pendingFollowCall = this.followCall;
        if (pendingFollowCall != null) {
            pendingFollowCall.cancel();
            this.followCall = null;
        }
    }

    @Override
    public void detachView() {
    }

    /**
     * The call is stored in refreshCall so cancelRequests can abort it; showLoading runs in
     * onStart, and both the success and failure paths end in hideLoading.
     */
    public void loadList(String uid, int rowNumber, int lastId) {
        Logger2.debug("AskBarColumnPresenterIml", "AskBarColumnPresenterIml-onMyRefresh-get-rowNumber+" + rowNumber);
        this.refreshCall = ColumnApi.getInstance().requestGet(buildListUrl(uid, rowNumber, lastId), new ResultCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isEmpty(result)) {
                    AskBarListResponse response = AskBarListResponse.objectFromData(result);
                    // Covers an unparsable body, a missing list and an empty list alike: no more
                    // pages, cursor 0, and an empty list.
                    if (response == null || response.getList() == null || response.getList().size() <= 0) {
                        AskBarColumnPresenter.this.view.showFollowState(false, 0, 0, 0);
                        AskBarColumnPresenter.this.view.showAskBarList(null, 0);
                    } else {
                        // Ten or more items count as a full page, so more may follow, and the last
                        // item's aid becomes the next cursor; e.g. ten items whose last aid is 532
                        // give showFollowState(true, 532, 0, 0).
                        AskBarColumnPresenter.this.view.showFollowState(response.getList().size() >= 10, response.getList().get(response.getList().size() - 1).getAid(), 0, 0);
                        AskBarColumnPresenter.this.view.showAskBarList(response.getList(), 0);
                    }
                } else {
                    AskBarColumnPresenter.this.view.showAskBarList(null, 0);
                }
                AskBarColumnPresenter.this.view.hideLoading();
            }

            @Override
            public void onFail(String message) {
                AskBarColumnPresenter.this.view.showAskBarList(null, 0);
                AskBarColumnPresenter.this.view.hideLoading();
                AskBarColumnPresenter.this.view.showError(message);
            }

            @Override
            public void onStart() {
                AskBarColumnPresenter.this.view.showLoading();
            }
        });
    }

    /**
     * The uid must not be null because it is trimmed; a blank uid drops the parameter. E.g. uid
     * "42", rowNumber 10, lastId 0 ends the URL with "&rowNumber=10&lastID=0&uid=42".
     */
    private String buildListUrl(String uid, int rowNumber, int lastId) {
        String url = "https://h5.service.example/api/getAskBarPlusList?sid=" + "YOUR_SITE_ID";
        if (!StringUtils.isEmpty(uid.trim())) {
            uid = "&uid=" + uid;
        } else {
            uid = "";
        }
        return (url + "&rowNumber=" + rowNumber) + "&lastID=" + lastId + uid;
    }

    public void loadColumnList(Activity activity, final int columnId, String keyword, int lastFileId, int rowNumber) {
        // Resets the retry counter shared on the ColumnApi singleton before this request starts.
        ColumnApi.getInstance().retryCount = 0;
        this.followCalls = ColumnApi.getInstance().getColumnArticles(activity, 0, columnId, keyword, lastFileId, rowNumber, new ResultCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // This is a substring test on the raw body, not a JSON check; a body lacking
                    // the text "list" is reported as an empty column list.
                    if (StringUtils.isEmpty(result) || !result.contains("list")) {
                        AskBarColumnPresenter.this.view.showFollowState(false, 0, 1, columnId);
                        AskBarColumnPresenter.this.view.showAskBarList(null, 1);
                        return;
                    }
                    new HashMap<>();
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("list");
                    ArrayList<AskBarListResponse.ListEntity> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AskBarListResponse.ListEntity listEntity = new AskBarListResponse.ListEntity();
                        // fileID becomes the entry's aid; optInt yields 0 when the key is absent.
                        listEntity.setAid(jsonObject.optInt("fileID"));
                        listEntity.setTitle(jsonObject.optString("title"));
                        // Tag and image are set only when non-empty, so an entity keeps its own
                        // defaults for missing values.
                        if (!StringUtils.isEmpty(jsonObject.optString("tag"))) {
                            listEntity.setTag(jsonObject.optString("tag"));
                        }
                        if (!StringUtils.isEmpty(jsonObject.optString("pic1"))) {
                            listEntity.setImgUrl(jsonObject.optString("pic1"));
                        }
                        if (!StringUtils.isEmpty(jsonObject.optString("提问开始时间"))) {
                            // The start and end time values get ":00" appended as seconds, e.g.
                            // "10:30" becomes "10:30:00".
                            listEntity.setBeginTime(jsonObject.optString("提问开始时间") + ":00");
                        }
                        if (!StringUtils.isEmpty(jsonObject.optString("提问结束时间"))) {
                            listEntity.setEndTime(jsonObject.optString("提问结束时间") + ":00");
                        }
                        // Type 1 marks entries that came from the column source.
                        listEntity.setAskbarType(1);
                        list.add(listEntity);
                    }
                    if (list.size() > 0) {
                        // The same ten-item rule as loadList decides whether more pages exist,
                        // here with source 1 and the column id.
                        AskBarColumnPresenter.this.view.showFollowState(list.size() >= 10, list.get(list.size() - 1).getAid(), 1, columnId);
                        AskBarColumnPresenter.this.view.showAskBarList(list, 1);
                        return;
                    }
                    AskBarColumnPresenter.this.view.showFollowState(false, 0, 1, columnId);
                    AskBarColumnPresenter.this.view.showAskBarList(null, 1);
                } catch (Exception e) {
                    Logger2.debug("JSON", "JSON:" + e.getMessage());
                    AskBarColumnPresenter.this.view.showFollowState(false, 0, 1, columnId);
                    AskBarColumnPresenter.this.view.showAskBarList(null, 1);
                }
            }

            @Override
            public void onFail(String message) {
                // Failure shows an empty column list only; no error message or loading change is
                // sent.
                AskBarColumnPresenter.this.view.showAskBarList(null, 1);
            }

            @Override
            public void onStart() {
            }
        });
    }

    public void followAsk(String uid, String aid, String extra, final int type) {
        // The type is sent to the server and passed back unchanged to followResult with the reply.
        this.followCall = ColumnApi.getInstance().post(getFollowUrl(), buildFollowParams(uid, aid, extra, type), new ResultCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // An empty success body produces no callback; a failure reports an empty
                    // string with the same type.
                    AskBarColumnPresenter.this.view.followResult(result, type);
                }
            }

            @Override
            public void onFail(String message) {
                AskBarColumnPresenter.this.view.followResult("", type);
            }
        });
    }

    private HashMap buildFollowParams(String uid, String aid, String extra, int type) {
        try {
            // The signature covers the site id, uid and aid concatenated in that order; type is
            // sent but not signed. Any exception while signing makes this method return null.
            String sign = SignUtils.sign("YOUR_SIGN_KEY", "YOUR_SITE_ID" + uid + aid);
            HashMap hashMap = new HashMap();
            hashMap.put("sid", "YOUR_SITE_ID");
            hashMap.put("aid", aid);
            hashMap.put("uid", uid);
            hashMap.put("sign", sign);
            hashMap.put("type", "" + type);
            Logger2.debug("getFollowAskHashMap", "getFollowAskHashMap-hashMap:" + hashMap);
            return hashMap;
        } catch (Exception e) {
            return null;
        }
    }

    private String getFollowUrl() {
        return "https://h5.service.example/api/submitAskBarPlusFollow";
    }
}
