package com.galvovex.pgcm.topic.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.discuss.view.TopicDetailView;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter of a topic (话题+): its base info and pages of its discussions, one discussion's
 * content, the topic's column ads, and posting or editing a discussion.
 */
public class TopicDetailPresenter implements BasePresenter {
    static final String TOPIC_API = "https://h5.newsapp.example/topicApi/";
    static final int PAGE_SIZE = 20;
    private TopicDetailView view;
    /** when not empty, submitDiscuss edits this discussion instead of posting a new one */
    public String discussId = "";

    public TopicDetailPresenter(TopicDetailView view) {
        this.view = view;
    }

    /**
     * Loads the topic's base info, then the discussions of page pageIndex.
     */
    public void loadDiscussList(String topicId, String uid, String pageIndex) {
        String sid = ApiUrls.getCommonParams().get("sid");
        ColumnApi.getInstance().requestGet(TOPIC_API + "getTopicDetailDy?sid=" + sid + "&topicID=" + topicId + "&uid=" + uid, new Callback() {
            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    // A refusal ({"success":false,"msg":"话题不存在"}) parses to an info without the config that the page
                    // reads from every topic: it goes to the page as null, a topic that is gone.
                    TopicDetailMainInfoResponse info = TopicDetailMainInfoResponse.objectFromData(result);
                    view.setTopicDetailBaseInfo(info != null && info.getConfig() != null ? info : null);
                }
            }
        });
        loadMoreDiscussList(topicId, uid, pageIndex);
    }

    /**
     * Loads the discussions of page pageIndex (0 = the newest PAGE_SIZE).
     */
    public void loadMoreDiscussList(String topicId, String uid, final String pageIndex) {
        String sid = ApiUrls.getCommonParams().get("sid");
        ColumnApi.getInstance().requestGet(TOPIC_API + "getDiscussListDy?sid=" + sid + "&topicID=" + topicId + "&uid=" + uid
                + "&pageNum=" + pageIndex + "&pageSize=" + PAGE_SIZE, new Callback() {
            @Override
            public void onSuccess(String result) {
                TopicDetailDiscussListResponse response = TopicDetailDiscussListResponse.objectFromData(result);
                if (view != null && response != null) {
                    boolean hasMore = response.getList() != null && response.getList().size() >= PAGE_SIZE;
                    view.setTopicDetailDiscussListData(hasMore, Integer.parseInt(pageIndex), PAGE_SIZE, response);
                }
            }
        });
    }

    public void loadDiscussContent(String discussId) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(TOPIC_API + "getDiscussContentDy?sid=" + params.get("sid") + "&discussID=" + discussId
                + "&uid=" + params.get("uid"), new Callback() {
            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    view.setTopicDiscussContent(TopicDiscussContentResponse.objectFromData(result));
                }
            }
        });
    }

    /**
     * The ads of the topic's column; the callback gets an empty list when there are none.
     */
    public void loadColumnAdv(String cid, final ResultCallback<List<ColumenAdvBean.ListBean>> callback) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        ColumnApi.getInstance().requestGet(ApiUrls.getTopicAdvUrl(params.get("uid"), params.get("sid"), cid), new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                ColumenAdvBean bean = ColumenAdvBean.objectFromData(result);
                callback.onSuccess(bean != null && bean.getList() != null ? bean.getList() : new ArrayList<ColumenAdvBean.ListBean>());
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(new ArrayList<ColumenAdvBean.ListBean>());
            }
        });
    }

    /**
     * Posts a discussion to the topic, or edits discussId; images are the uploaded files' names
     * and imgTextStatus the publish status. The callback gets the server's reply.
     */
    public void submitDiscuss(Context context, String content, String uid, String imgTextStatus, String topicId,
                              ArrayList<String> images, ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", ApiUrls.getCommonParams().get("sid"));
        params.put("uid", uid);
        params.put("topicID", topicId);
        params.put("content", content);
        params.put("imgTextStatus", imgTextStatus);
        params.put("attUrls", TextUtils.join(",", images));
        if (!TextUtils.isEmpty(discussId)) {
            params.put("discussID", discussId);
            ColumnApi.getInstance().post(ApiUrls.modifyDiscussUrl(), params, callback);
        } else {
            ColumnApi.getInstance().post(ApiUrls.insertDiscussUrl(), params, callback);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    /** A request whose start and failure need nothing from the view. */
    abstract static class Callback implements ResultCallback<String> {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(String msg) {
        }
    }
}
