/*
 * Receives each page of followed entries from MyAskBarPresenter, or a zero-size stub list on
 * failure.
 */
package com.galvovex.pgcm.askbar.view;

import com.galvovex.pgcm.askbarPlus.bean.MyAskBarFollowsBean;

import java.util.List;

public interface MyAskBarFollowsView {
    void getMyAskBarFollowsList(List<MyAskBarFollowsBean.ListEntity> paramList);
}
