package com.galvovex.pgcm.publish.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * View of the screen that publishes a discussion.
 */
public interface TopicPublishView extends BaseView {
    void showException(String message);
}
