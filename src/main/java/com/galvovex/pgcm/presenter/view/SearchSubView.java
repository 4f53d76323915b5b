package com.galvovex.pgcm.presenter.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * View of the subscription-column search: SearchSubPresenter hands it the reply JSON (or the
 * failure text).
 */
public interface SearchSubView extends BaseView {
    void searchSubColumnsView(String json);
}
