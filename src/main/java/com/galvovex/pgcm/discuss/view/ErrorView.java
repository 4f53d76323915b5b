package com.galvovex.pgcm.discuss.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * View of the topic screens that follow or unfollow a topic: the server's reply and the follow
 * state that was asked for (1 = follow).
 */
public interface ErrorView extends BaseView {
    void followResult(String result, int isFollow);
}
