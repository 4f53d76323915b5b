package com.galvovex.pgcm.pay.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.pay.PayCommentBean;

import java.util.HashMap;

/**
 * View of ArticlePayUserListPresenter: the users who paid for an article (null when the request
 * failed) and the article itself.
 */
public interface PayCallback extends BaseView {
    void getArticalPayUserListView(PayCommentBean payCommentBean);

    void getArticle(HashMap<String, String> article);
}
