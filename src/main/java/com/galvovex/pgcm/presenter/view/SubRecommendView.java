package com.galvovex.pgcm.presenter.view;

/**
 * View of the recommended subscription columns: SubColumnPresenter hands it the reply JSON.
 */
public interface SubRecommendView {
    void getRecSubColumns(String json);
}
