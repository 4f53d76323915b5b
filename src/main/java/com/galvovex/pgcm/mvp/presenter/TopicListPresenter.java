/*
 * Fetches one page of topics per call and reports it to the attached view; detachView clears the
 * view, so replies that arrive later are dropped.
 */
package com.galvovex.pgcm.mvp.presenter;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.mvp.view.TopicListView2;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.topicPlus.bean.TopicListBean;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

/**
 * Loads the topics of the topic column (话题+), page by page.
 */
public class TopicListPresenter implements BasePresenter {
    /**
     * Also the threshold for hasMore: a page with fewer than 20 topics is taken as the last.
     */
    private static final int PAGE_SIZE = 20;
    private TopicListView2 view;

    public TopicListPresenter(TopicListView2 view) {
        this.view = view;
    }

    /**
     * Loads page pageIndex after the loadedCount topics the list holds; type selects the list
     * (0 = all topics). The view gets the page, then hasMore and the next page's index.
     */
    public void getTopicList(String uid, int loadedCount, final int pageIndex, int type) {
        // loadedCount goes out as rowNumber alongside pageNum, so the server gets both the offset
        // and the page index.
        String url = "https://h5.newsapp.example/topicApi/getTopicListDy?sid=" + ApiUrls.getCommonParams().get("sid") + "&uid=" + uid
                + "&rowNumber=" + loadedCount + "&pageNum=" + pageIndex + "&pageSize=" + PAGE_SIZE + "&type=" + type;
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                TopicListBean bean = TopicListBean.objectFromData(result);
                view.hideLoading();
                view.onTopicListResult(bean);
                // A null bean or list counts as no more pages; a full page of 20 means more may
                // follow, while a page of 19 ends the list.
                boolean hasMore = bean != null && bean.getList() != null && bean.getList().size() >= PAGE_SIZE;
                // Called after onTopicListResult on every success, with pageIndex + 1 as the
                // second argument, so 3 after page 2.
                view.onTopicListLoaded(hasMore, pageIndex + 1, bean);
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
        view = null;
    }
}
