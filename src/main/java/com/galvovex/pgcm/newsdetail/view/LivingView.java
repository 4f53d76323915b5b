package com.galvovex.pgcm.newsdetail.view;

import com.galvovex.pgcm.comment.bean.NewsComment;

import java.util.List;

/**
 * 竖屏直播间的视图：直播数据（DetailCallback）加直播扩展参数和直播评论。
 */
public interface LivingView extends DetailCallback, LiveExtParamsView {

    /** One page of live comments (LivingCommentPresenter). */
    default void getCommentListData(List<NewsComment.ListEntity> result) {
    }
}
