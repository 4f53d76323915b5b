/*
 * Receives each page of the user's questions from MyAskBarPresenter, or a zero-size stub list on
 * failure.
 */
package com.galvovex.pgcm.askbar.view;

import com.galvovex.pgcm.askbarPlus.bean.MyAskBarQuestionBean;

import java.util.List;

public interface MyAskBarQuestionView {
    void getMyAskBarQuestionList(List<MyAskBarQuestionBean.ListEntity> paramList);
}
