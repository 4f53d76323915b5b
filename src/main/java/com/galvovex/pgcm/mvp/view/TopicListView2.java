package com.galvovex.pgcm.mvp.view;

import com.galvovex.pgcm.topicPlus.bean.TopicListBean;

/**
 * Receives pages of a topic column: onTopicListResult with the first page, onTopicListLoaded with
 * each further one (hasMore and how many topics remain).
 */
public interface TopicListView2 extends BaseView {
    void onTopicListResult(TopicListBean topicListBean);

    void onTopicListLoaded(boolean hasMore, int remainCount, TopicListBean topicListBean);
}
