package com.galvovex.pgcm.sub.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * View of the subscribable columns by category: SubColsPresenter hands it the reply JSON.
 */
public interface NetworkStateListener extends BaseView {
    void getSubColumnsView(String json);
}
