/*
 * Contract that hands a flag and an issue key to the attached EpaperFlagListener.
 */
package com.galvovex.pgcm.digital.mvp.presenter;

import com.galvovex.pgcm.digital.mvp.view.EpaperFlagListener;

/**
 * 读报页的 presenter：按 flag 切到版面或列表。
 */
public interface EpaperPresenter {

    void attachView(EpaperFlagListener view);

    void detachView();

    void loadData(int flag, String layoutIdAndDate);
}
