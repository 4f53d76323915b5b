package com.galvovex.pgcm.newsdetail.view;

import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusMainInfoResponse;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * View of an ask bar's detail: its base info, pages of its questions, the follow result and the
 * result of asking a question.
 */
public interface AskBarDetailCallback extends BaseView {
    void getAskBarPlusBaseInfo(AskBarPlusMainInfoResponse mainInfo);

    void getAskBarPlusQuestionListData(boolean hasMore, int rowNumber, int lastFileId, AskBarPlusQuestListResponse questListResponse);

    void followResult(String response, int followType);

    void commitAnswerSucess();
}
