package com.galvovex.pgcm.pay.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.pay.PayCommentBean;

/**
 * View of MyPayListPresenter: one page of the user's own payments, null when the request failed.
 */
public interface MyPayListView extends BaseView {
    void getMyPayListView(PayCommentBean payBean);
}
