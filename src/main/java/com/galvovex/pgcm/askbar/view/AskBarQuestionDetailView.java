/*
 * Callback through which a detail screen receives both parsed forms of one response;
 * AskBarQuestionDetailPresenter passes null for both on failure.
 */
package com.galvovex.pgcm.askbar.view;

import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.galvovex.pgcm.askbarPlus.bean.AskBarQuestionDetailBean;

public interface AskBarQuestionDetailView {
    void getAskBarPlusQuestionDetail(AskBarPlusQuestListResponse.ListEntity listItemBean, AskBarQuestionDetailBean detailBean);
}
