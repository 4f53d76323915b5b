package com.galvovex.pgcm.topic.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;

/**
 * Receives a page of the discussions the user started.
 */
public interface TopicDiscussView2 extends BaseView {
    void getTopicDiscussList(TopicDetailDiscussListResponse data);
}
