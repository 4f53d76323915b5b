/*
 * Detail-page view contract that takes over TopicDetailView's callbacks and restates
 * setTopicDiscussContent, which receives a discussion's loaded content.
 */
package com.galvovex.pgcm.topic.view;

import com.galvovex.pgcm.discuss.view.TopicDetailView;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;

/**
 * View of a discussion's detail page.
 */
public interface TopicDiscussView extends TopicDetailView {
    @Override
    void setTopicDiscussContent(TopicDiscussContentResponse content);
}
