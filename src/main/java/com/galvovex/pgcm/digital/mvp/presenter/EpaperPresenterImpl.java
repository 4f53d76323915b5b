/*
 * Forwards loadData straight to the attached listener, key first and flag second; nothing is
 * loaded, and calls after detachView do nothing.
 */
package com.galvovex.pgcm.digital.mvp.presenter;

import com.galvovex.pgcm.digital.mvp.view.EpaperFlagListener;

public class EpaperPresenterImpl implements EpaperPresenter {

    private EpaperFlagListener view;

    @Override
    public void attachView(EpaperFlagListener view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadData(int flag, String layoutIdAndDate) {
        if (view != null) {
            view.onFlagChanged(layoutIdAndDate, flag);
        }
    }
}
