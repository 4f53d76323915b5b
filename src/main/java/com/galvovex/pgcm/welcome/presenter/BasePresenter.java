package com.galvovex.pgcm.welcome.presenter;

/**
 * Base of the presenters: start and loadData begin the first load, onDestroy and detachView let
 * the presenter drop its view. Each presenter overrides only what it does.
 */
public interface BasePresenter {

    default void start() {
    }

    default void loadData() {
    }

    default void onDestroy() {
    }

    default void detachView() {
    }
}
