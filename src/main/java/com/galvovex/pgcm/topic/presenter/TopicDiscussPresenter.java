/*
 * Builds the GET address for one page of the discussions a user started, sends it through
 * ColumnApi and passes either the parsed page or the error text to the attached view, hiding its
 * loading state in both cases. The view stays held until detachView clears it. Each callback
 * checks for null first, so a reply that arrives after detaching is dropped.
 */
package com.galvovex.pgcm.topic.presenter;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.topic.view.TopicDiscussView2;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

/**
 * Loads the discussions a user started, page by page.
 */
public class TopicDiscussPresenter implements BasePresenter {
    private TopicDiscussView2 view;

    public TopicDiscussPresenter(Context context, TopicDiscussView2 view) {
        this.view = view;
    }

    /**
     * topicId narrows the list to one topic; null lists all the user's discussions.
     */
    public void loadDiscussList(String uid, String pageIndex, String topicId) {
        // The query holds the shared sid, uid, the page number as given and
        // TopicDetailPresenter.PAGE_SIZE; topicID is added only when it is non-null, so topicId
        // "12" appends "&topicID=12" and null leaves it out.
        String url = TopicDetailPresenter.TOPIC_API + "getMyDiscussListDy?sid=" + ApiUrls.getCommonParams().get("sid") + "&uid=" + uid
                + "&pageNum=" + pageIndex + "&pageSize=" + TopicDetailPresenter.PAGE_SIZE + (topicId != null ? "&topicID=" + topicId : "");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // The null check covers a reply that comes in after detachView has run.
                if (view != null) {
                    view.hideLoading();
                    view.getTopicDiscussList(TopicDetailDiscussListResponse.objectFromData(result));
                }
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(msg);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // Clearing the reference means later replies no longer reach a screen that has closed.
        view = null;
    }
}
