/*
 * Drives a detail screen for one ask-bar: loads its main info, then its question list, submits
 * questions and sends follow requests. loadDetail fetches the detail through
 * ColumnApi.requestSigned and, on success, calls loadQuestionList, which asks ColumnApi for a
 * token and hands the rest to QuestionListCallback; QuestionResponseCallback then uses retryCount
 * to reload pages that come back empty. submitQuestion also starts from a token, signs its
 * parameters and posts them through ApiService. cancelRequests clears view, and each callback here
 * that touches the view checks it for null first.
 */
package com.galvovex.pgcm.askbar.presenter;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusMainInfoResponse;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.http.core.api.ApiFactory;
import com.galvovex.pgcm.http.core.api.ApiService;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.view.AskBarDetailCallback;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskBarDetailPresenter implements BasePresenter {
    private ApiService apiService;
    private Call detailCall;
    private Call questionCall;
    /**
     * Package-private so the helper callbacks in this package can read the view and reach this
     * presenter's state.
     */
    Call submitCall;
    AskBarDetailCallback view;
    /**
     * Counts reloads of empty question pages; QuestionResponseCallback increments it and resets it
     * once a page is delivered.
     */
    public int retryCount = 0;

    public AskBarDetailPresenter(AskBarDetailCallback askBarDetailCallback) {
        this.view = askBarDetailCallback;
    }

    public void cancelRequests() {
        // Clearing the view first makes any response that still arrives skip all view updates.
        if (this.view != null) {
            this.view = null;
        }
        Call detail = this.detailCall;
        if (detail != null) {
            detail.cancel();
        }
        Call question = this.questionCall;
        if (question != null) {
            question.cancel();
        }
    }

    public void loadDetail(final String askId, String extra, final String pageNum) {
        // The uid comes from the shared common parameters; uid plus askId is what requestSigned
        // signs.
        final String uid = (String) ApiUrls.getCommonParams().get("uid");
        ColumnApi.getInstance().retryCount = 0;
        ColumnApi.getInstance().requestSigned("/api/getAskBarPlusDetailDy", buildDetailUrl(askId, uid), uid + askId, new ResultCallback<String>() {

            @Override
            public void onFail(String message) {
                if (AskBarDetailPresenter.this.view != null) {
                    // On failure the view still receives an empty response object rather than
                    // null, before loading is hidden and the error shown.
                    AskBarDetailPresenter.this.view.getAskBarPlusBaseInfo(new AskBarPlusMainInfoResponse());
                    AskBarDetailPresenter.this.view.hideLoading();
                    AskBarDetailPresenter.this.view.showError(message);
                }
            }

            @Override
            public void onStart() {
                if (AskBarDetailPresenter.this.view != null) {
                    AskBarDetailPresenter.this.view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (AskBarDetailPresenter.this.view != null && !StringUtils.isEmpty(result)) {
                    AskBarDetailCallback askBarDetailCallback = AskBarDetailPresenter.this.view;
                    askBarDetailCallback.getAskBarPlusBaseInfo(AskBarPlusMainInfoResponse.objectFromData(result));
                    // Questions are requested only after the detail has arrived and been passed to
                    // the view, so the two loads run in that order.
                    AskBarDetailPresenter.this.loadQuestionList(askId, uid, pageNum);
                }
            }
        });
    }

    public void loadQuestionList(String askId, String uid, String pageNum) {
        // The uid given to QuestionListCallback is read from the common parameters at call time.
        String currentUid = (String) ApiUrls.getCommonParams().get("uid");
        ColumnApi.getInstance().getToken(new QuestionListCallback(this, askId, currentUid, pageNum));
    }

    public void followAsk(String uid, String aid, String extra, final int type) {
        ColumnApi.getInstance().post(getFollowUrl(), buildFollowParams(uid, aid, extra, type), new ResultCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (AskBarDetailPresenter.this.view != null && !StringUtils.isEmpty(result)) {
                    AskBarDetailPresenter.this.view.followResult(result, type);
                }
            }

            @Override
            public void onFail(String message) {
                if (AskBarDetailPresenter.this.view != null) {
                    AskBarDetailPresenter.this.view.followResult("", type);
                }
            }
        });
    }

    @Override
    public void detachView() {
    }

    /**
     * An empty askId leaves out the aid parameter; e.g. askId "7" and uid "42" end the URL with
     * "&aid=7&uid=42".
     */
    private String buildDetailUrl(String askId, String uid) {
        String url = "https://h5.service.example/api/getAskBarPlusDetailDy?sid=" + "YOUR_SITE_ID";
        if (StringUtils.isEmpty(askId)) {
            url = url + "";
        } else if (!StringUtils.isEmpty(askId)) {
            url = url + "&aid=" + askId;
        }
        // The uid is read again from the common request parameters.
        return url + "&uid=" + (String) ApiUrls.getCommonParams().get("uid");
    }

    /**
     * Package-private so QuestionListCallback can build the URL. The askID and pageNum parameters
     * are added only when non-empty, while uid, deviceID, source and sign are always appended in
     * that order; e.g. askId "7", empty pageNum gives
     * "...&askID=7&uid=...&deviceID=...&source=...&sign=...".
     */
    final String buildQuestionListUrl(String askId, String uid, String pageNum, String deviceId, String source, String sign) {
        String url;
        if (StringUtils.isEmpty(askId)) {
            url = "https://h5.service.example/api/getAskPlusQuestionListDy?sid=" + "YOUR_SITE_ID";
        } else {
            url = ("https://h5.service.example/api/getAskPlusQuestionListDy?sid=" + "YOUR_SITE_ID") + "&askID=" + askId;
        }
        if (!StringUtils.isEmpty(pageNum)) {
            url = url + "&pageNum=" + pageNum;
        }
        String withUid = url + "&uid=" + uid;
        return ((withUid + "&deviceID=" + deviceId) + "&source=" + source) + "&sign=" + sign;
    }

    public void submitQuestion(final String content, final String askStatus, final String aid, final ResultCallback<String> resultCallback) {
        // The token request supplies the base URL, which both the signing key and the request
        // depend on.
        ColumnApi.getInstance().getToken(new ResultCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String baseUrl) {
                HashMap commonParams = ApiUrls.getCommonParams();
                String uid = (String) commonParams.get("uid");
                try {
                    HashMap params = AskBarDetailPresenter.this.buildSubmitParams(content, uid, askStatus, aid);
                    // deviceID and source are added after buildSubmitParams and before signing,
                    // since the signature reads them.
                    params.put("deviceID", commonParams.get("deviceID"));
                    params.put("source", commonParams.get("source"));
                    String nonce = (String) commonParams.get("nonce");
                    String deviceId = (String) commonParams.get("deviceID");
                    String resVersion = (String) commonParams.get("resVersion");
                    // The signed text joins tenant, nonce, timeStamp, version, appVersion,
                    // resVersion, uid, aid, content, deviceID and source in this fixed order with
                    // no separators; the key is derived from the base URL and the submit path.
                    params.put("sign", SignUtils.sign(StringUtils.buildSignKey(baseUrl, "/api/addAskBarPlusQuestionDy"), ((String) commonParams.get("tenant")) + nonce + ((String) commonParams.get("timeStamp")) + ((String) commonParams.get("version")) + ((String) commonParams.get("appVersion")) + resVersion + uid + params.get("aid") + params.get("content") + deviceId + ((String) commonParams.get("source"))));
                    AskBarDetailPresenter.this.apiService = ApiFactory.create(ApiService.class);
                    // The query string is built from the parameter map, and the tenant, base URL,
                    // timestamp, nonce, version and user agent from the common parameters go along
                    // as separate arguments.
                    AskBarDetailPresenter.this.submitCall = AskBarDetailPresenter.this.apiService.post(StringUtils.buildQueryString(null, params), AskBarDetailPresenter.this.getSubmitUrl(), params, (String) commonParams.get("tenant"), baseUrl, (String) commonParams.get("timeStamp"), nonce, (String) commonParams.get("version"), (String) commonParams.get("UserAgent"));
                    AskBarDetailPresenter.this.submitCall.enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            resultCallback.onFail("");
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Only a successful HTTP response reaches resultCallback, with the
                            // body turned into text by toString.
                            if (response != null && response.isSuccessful()) {
                                resultCallback.onSuccess(response.body().toString());
                            }
                        }
                    });
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {
                resultCallback.onFail(message);
            }
        });
    }

    private String getFollowUrl() {
        return "https://h5.service.example/api/submitAskBarPlusFollow";
    }

    private HashMap buildFollowParams(String uid, String aid, String extra, int type) {
        try {
            // Same scheme as the column presenter: site id, uid and aid signed in that order, type
            // unsigned, and null returned if signing throws.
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

    private HashMap buildSubmitParams(String content, String uid, String askStatus, String aid) {
        // Holds only the base fields; submitQuestion adds deviceID, source and sign to this map
        // afterwards.
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("sid", "YOUR_SITE_ID");
            hashMap.put("content", content);
            hashMap.put("uid", uid);
            hashMap.put("askStatus", askStatus);
            hashMap.put("aid", aid);
        } catch (Exception e) {
        }
        return hashMap;
    }

    private String getSubmitUrl() {
        return "https://h5.service.example/api/addAskBarPlusQuestionDy";
    }
}
