/*
 * Contract for loading the paper list into an EPaperView: attach a view, call start, then detach.
 */
package com.galvovex.pgcm.digital.mvp.presenter;

import com.galvovex.pgcm.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.pgcm.digital.mvp.view.EPaperView;

/**
 * 往期报纸页的 presenter：取报纸列表。
 */
public interface EPaperPresenter {

    void attachView(EPaperView<EPaperResponse> view);

    void detachView();

    void start();
}
