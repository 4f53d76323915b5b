package com.galvovex.pgcm.presenter.view;

/**
 * View of the user's subscriptions: SubColumnPresenter hands it the reply JSON.
 */
public interface MySubView {
    void getMySubscribe(String json);
}
