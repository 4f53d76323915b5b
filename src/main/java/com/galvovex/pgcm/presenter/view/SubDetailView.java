package com.galvovex.pgcm.presenter.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * View of a subscription column's home page: SubDetailPresenter hands it the reply (ok true) or
 * the failure reason (ok false).
 */
public interface SubDetailView extends BaseView {
    void getSubDetailViewK(boolean ok, String json);
}
