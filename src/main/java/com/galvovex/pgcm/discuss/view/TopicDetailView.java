package com.galvovex.pgcm.discuss.view;

import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;

/**
 * Receives what TopicDetailPresenter loads: a topic's base info, pages of its discussions, or
 * one discussion. A screen overrides what it shows; a caller that only submits overrides nothing.
 */
public interface TopicDetailView {
    default void setTopicDetailBaseInfo(TopicDetailMainInfoResponse mainInfo) {
    }

    default void setTopicDetailDiscussListData(boolean hasMore, int pageIndex, int pageCount, TopicDetailDiscussListResponse discussList) {
    }

    default void setTopicDiscussContent(TopicDiscussContentResponse content) {
    }
}
