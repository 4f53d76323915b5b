package com.galvovex.pgcm.comment.view;

import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.List;

/**
 * Receives the hot and the latest comments of one article. The String of getNomalCommentsData
 * is the show type ("1": the latest only, without the hot ones); the values of setHasMoretData
 * are the paging cursor for the next request.
 */
public interface CommentListView extends BaseView {
    void getHotCommentsData(List<NewsComment.ListEntity> hotList);

    void getNomalCommentsData(List<NewsComment.ListEntity> list, String showType);

    void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> list);

    void setHasMoretData(boolean hasMore, String lastFileId, int offset);
}
