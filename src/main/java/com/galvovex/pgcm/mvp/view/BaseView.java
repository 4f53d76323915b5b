package com.galvovex.pgcm.mvp.view;

/**
 * The view side of a presenter: loading and error states.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);

    void showNetError();
}
