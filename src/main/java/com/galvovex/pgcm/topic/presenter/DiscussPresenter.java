/*
 * Sends two kinds of POST through ColumnApi. followTopic builds its body from the caller's uid and
 * the common sid, then reports success or failure to the view's followResult along with the type
 * it sent. praiseDiscuss uses the common sid and uid and hands the reply straight to the caller's
 * callback. detachView drops the view so that late follow replies are ignored.
 */
package com.galvovex.pgcm.topic.presenter;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.discuss.view.ErrorView;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * Follows or unfollows a topic (the reply goes to the view's followResult) and praises a
 * discussion. The view may be null when only praising.
 */
public class DiscussPresenter implements BasePresenter {
    private ErrorView view;

    public DiscussPresenter(ErrorView view) {
        this.view = view;
    }

    /**
     * isFollow 1 follows the topic, 0 unfollows it.
     */
    public void followTopic(String uid, String topicId, final int isFollow) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", ApiUrls.getCommonParams().get("sid"));
        params.put("uid", uid);
        params.put("topicID", topicId);
        // isFollow is sent as the type field, so 1 becomes "1".
        params.put("type", String.valueOf(isFollow));
        // TOPIC_API is package-visible in TopicDetailPresenter, so this call relies on both
        // classes staying in the same package.
        ColumnApi.getInstance().post(TopicDetailPresenter.TOPIC_API + "followTopicDy", params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    view.followResult(result, isFollow);
                }
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    // Any failure is reported as an empty result string with the same isFollow, so
                    // the view gets "" rather than a reply.
                    view.followResult("", isFollow);
                }
            }
        });
    }

    public void praiseDiscuss(int discussId, ResultCallback<String> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("sid", params.get("sid"));
        body.put("uid", params.get("uid"));
        body.put("discussID", String.valueOf(discussId));
        // The callback is passed straight through, so the caller receives onStart, onSuccess and
        // onFail exactly as ColumnApi calls them.
        ColumnApi.getInstance().post(ApiUrls.discussPraiseUrl(), body, callback);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
