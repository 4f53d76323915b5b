/*
 * Fetches one question's detail with an HTTP GET and hands two parsed forms of the same response
 * to the attached view. loadDetail builds the URL from the question id, sends the request through
 * the ColumnApi singleton and keeps the returned Call in detailCall. Both callbacks check
 * detailView before using it, so once detach() has cleared it a late response is dropped. On
 * failure the view is called with two nulls, so it must treat null beans as an error.
 */
package com.galvovex.pgcm.askbar.presenter;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.askbar.view.AskBarQuestionDetailView;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.galvovex.pgcm.askbarPlus.bean.AskBarQuestionDetailBean;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import retrofit2.Call;

public class AskBarQuestionDetailPresenter implements BasePresenter {
    private AskBarQuestionDetailView detailView;
    /**
     * Set by each loadDetail call; detach() only drops the reference and does not cancel the
     * request.
     */
    private Call detailCall;

    public AskBarQuestionDetailPresenter(AskBarQuestionDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onDestroy() {

    }

    public void detach() {
        if (this.detailView != null) {
            this.detailView = null;
        }

        if (this.detailCall != null)
            this.detailCall = null;

    }

    /**
     * A second call replaces detailCall, and both responses still reach the view if it is
     * attached.
     */
    public void loadDetail(String qid) {

        this.detailCall = ColumnApi.getInstance().requestGet(buildDetailUrl(qid), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                Logger2.debug("=========", "===success==" + response);

                // An empty response body reaches neither branch that calls the view, so the view
                // gets no callback at all, not even the null pair.
                if (AskBarQuestionDetailPresenter.this.detailView != null && !StringUtils.isEmpty(response)) {
                    // The same JSON string is parsed twice, once as a list entry and once as a
                    // detail bean, so both must accept one payload shape.
                    AskBarPlusQuestListResponse.ListEntity listItemBean = AskBarPlusQuestListResponse.ListEntity.objectFromData(response);
                    AskBarQuestionDetailBean detailBean = AskBarQuestionDetailBean.objectFromData(response);

                    detailView.getAskBarPlusQuestionDetail(listItemBean, detailBean);
                }
            }

            @Override
            public void onFail(String message) {
                Logger2.debug("=========", "===fail==" + message);
                if (detailView != null)
                    detailView.getAskBarPlusQuestionDetail(null, null);
            }
        });
    }

    /**
     * qid is appended only when non-empty; for example "42" gives the base URL plus "&qid=42",
     * while null or "" leaves the base URL unchanged.
     */
    private String buildDetailUrl(String qid) {
        String url = "https://h5.portal.example/api/getAskBarPlusQuestionDetail?sid=YOUR_SITE_ID";
        if (!StringUtils.isEmpty(qid))
            url += (StringUtils.isEmpty(qid) ? "" : ("&qid=" + qid));

        Logger2.debug("====getAskBarQuestionDetailUrl====", "" + url);
        return url;
    }
}
