package com.galvovex.pgcm.presenter.view;

/**
 * A screen that follows subscription columns through SubFollowPresenter.
 */
public interface NetworkListener {
    /** Sends the follow or unfollow of the chosen column. */
    default void subColFollow() {
    }

    default void showException(String msg) {
    }
}
