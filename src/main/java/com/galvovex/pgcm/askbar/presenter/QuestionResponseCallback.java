/*
 * Handles the question-list HTTP reply for a QuestionListCallback. It reads the paging fields and
 * decides whether to hand the page to the detail view or to request it again. Failures go back
 * through the same QuestionListCallback.
 */
package com.galvovex.pgcm.askbar.presenter;

import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.galvovex.pgcm.newsdetail.view.AskBarDetailCallback;
import com.galvovex.pgcm.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QuestionResponseCallback implements Callback {
    final QuestionListCallback listCallback;

    QuestionResponseCallback(QuestionListCallback questionListCallback) {
        this.listCallback = questionListCallback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        this.listCallback.onFail("");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response == null || !response.isSuccessful()) {
                // A null or non-2xx reply takes the same path as a network failure and ends in
                // onFail with an empty message.
                onFailure(null, null);
                return;
            }
            String body = response.body().toString();
            // An empty body delivers nothing to the view.
            if (!StringUtils.isEmpty(body) && body != null && body.length() > 0) {
                JSONObject jsonObject = new JSONObject(body);
                // Missing fields default to haveMore true, rowNumber -1 and lastFileID -1; a
                // missing rowNumber or lastFileID alone therefore makes the check below deliver
                // the page.
                boolean haveMore = jsonObject.optBoolean("haveMore", true);
                int rowNumber = jsonObject.optInt("rowNumber", -1);
                int lastFileId = jsonObject.optInt("lastFileID", -1);
                if (this.listCallback.presenter.view != null) {
                    AskBarPlusQuestListResponse questListResponse = AskBarPlusQuestListResponse.objectFromData(body);
                    // Reload up to three times while the server reports more data but returns an empty page.
                    if (this.listCallback.presenter.retryCount >= 3 || !haveMore || rowNumber <= 0 || lastFileId <= 0 || questListResponse == null || questListResponse.getList().size() != 0) {
                        // Delivering resets the counter. E.g. haveMore true, rowNumber 10,
                        // lastFileID 55 and an empty list with retryCount 0 starts a reload and
                        // sets retryCount to 1; after three such reloads the fourth empty reply is
                        // delivered as is.
                        this.listCallback.presenter.retryCount = 0;
                        AskBarDetailCallback askBarDetailCallback = this.listCallback.presenter.view;
                        askBarDetailCallback.getAskBarPlusQuestionListData(haveMore, rowNumber, lastFileId, questListResponse);
                        return;
                    }
                    QuestionListCallback questionListCallback = this.listCallback;
                    // The reload goes back through loadQuestionList, so it fetches a fresh token
                    // and a new signature for the same askId and pageNum.
                    questionListCallback.presenter.loadQuestionList(questionListCallback.askId, questionListCallback.uid, questionListCallback.pageNum);
                    this.listCallback.presenter.retryCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // JSON errors and anything else thrown while handling the reply are reported as a
            // failure with an empty message.
            this.listCallback.onFail("");
        }
    }
}
