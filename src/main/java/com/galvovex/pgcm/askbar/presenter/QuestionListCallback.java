/*
 * Token callback that builds and sends the signed question-list request for AskBarDetailPresenter.
 * It receives the base URL from getToken and signs the common parameters together with askId, uid
 * and pageNum. It then builds the URL with the presenter's buildQuestionListUrl and enqueues
 * getQuestionList with a QuestionResponseCallback. That callback keeps this instance to report
 * failures and to reload with the same askId, uid and pageNum.
 */
package com.galvovex.pgcm.askbar.presenter;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.http.core.api.ApiFactory;
import com.galvovex.pgcm.http.core.api.ApiService;
import com.galvovex.pgcm.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class QuestionListCallback implements ResultCallback<String> {
    final AskBarDetailPresenter presenter;
    final String askId;
    final String pageNum;
    final String uid;

    QuestionListCallback(AskBarDetailPresenter askBarDetailPresenter, String askId, String uid, String pageNum) {
        this.presenter = askBarDetailPresenter;
        this.askId = askId;
        this.uid = uid;
        this.pageNum = pageNum;
    }

    @Override
    public void onStart() {
    }

    /**
     * Also reached from QuestionResponseCallback and from a signing error, both of which pass an
     * empty message.
     */
    @Override
    public void onFail(String message) {
        if (this.presenter.view != null) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(message);
        }
    }

    @Override
    public void onSuccess(String baseUrl) {
        HashMap commonParams = ApiUrls.getCommonParams();
        try {
            String nonce = (String) commonParams.get("nonce");
            String deviceId = (String) commonParams.get("deviceID");
            String resVersion = (String) commonParams.get("resVersion");
            // appVersion comes from the application config here, while submitQuestion signs the
            // appVersion from the common parameters.
            String appVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
            // The order is tenant, nonce, timeStamp, version, appVersion, resVersion, askId, uid,
            // pageNum, deviceID, source; askId comes before uid here, unlike the submit signature,
            // where uid comes before aid.
            String sign = SignUtils.sign(StringUtils.buildSignKey(baseUrl, "/api/getAskPlusQuestionListDy"), ((String) commonParams.get("tenant")) + nonce + ((String) commonParams.get("timeStamp")) + ((String) commonParams.get("version")) + appVersion + resVersion + this.askId + this.uid + this.pageNum + ((String) commonParams.get("deviceID")) + ((String) commonParams.get("source")));
            String questionListUrl = this.presenter.buildQuestionListUrl(this.askId, this.uid, this.pageNum, deviceId, (String) commonParams.get("source"), sign);
            // The query-string argument is derived from the full URL; tenant, base URL, timestamp,
            // nonce, version and user agent go along as separate arguments.
            ApiFactory.create(ApiService.class).getQuestionList(StringUtils.buildQueryString(questionListUrl, null), questionListUrl, (String) commonParams.get("tenant"), baseUrl, (String) commonParams.get("timeStamp"), nonce, (String) commonParams.get("version"), (String) commonParams.get("UserAgent")).enqueue(new QuestionResponseCallback(this));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            onFail("");
        }
    }
}
