package com.galvovex.pgcm.topic.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.topicPlus.bean.MyTopicCommentBean;

import java.util.ArrayList;

/**
 * Receives the first or a further page of the user's comments (or praises) on discussions;
 * topic is the label of the list.
 */
public interface TopicListView extends BaseView {
    void onTopicListLoaded(ArrayList<MyTopicCommentBean> list, String topic);

    void onMoreTopicListLoaded(ArrayList<MyTopicCommentBean> list, String topic);
}
