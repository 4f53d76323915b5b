/*
 * View callbacks for a comment list: first page, appended page, empty state and loading state,
 * which also flags whether it is a further page.
 */
package com.galvovex.pgcm.memberCenter.view;

import com.galvovex.pgcm.memberCenter.beans.MyComment;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;

public interface MyCommentView extends BaseView {

    void showMyComments(ArrayList<MyComment.ListEntity> comments);

    void showEmptyState(boolean empty);

    void setLoadingState(boolean isLoading, boolean loadMore);

    void appendComments(ArrayList<MyComment.ListEntity> comments);
}
