/*
 * Loads one page of the user's discussion comments or of their praises, chosen by the pageType
 * given at construction. loadData asks for the first page with zeros, and loadMore asks for
 * rowNumber items after lastFileId. Each reply is parsed into a topic string and a list of
 * MyTopicCommentBean, then sent to onTopicListLoaded or onMoreTopicListLoaded depending on whether
 * it was a first load. Failures go to showError, and detachView drops the view so late replies are
 * ignored.
 */
package com.galvovex.pgcm.topic.presenter;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.topic.view.TopicListView;
import com.galvovex.pgcm.topicPlus.bean.MyTopicCommentBean;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the user's comments on discussions (pageType 0) or the praises of them (pageType 1),
 * page by page.
 */
public class TopicCommentListPresenter implements BasePresenter {
    private int pageType;
    private TopicListView view;

    /**
     * context is accepted but not kept.
     */
    public TopicCommentListPresenter(Context context, int pageType, TopicListView view) {
        this.pageType = pageType;
        this.view = view;
    }

    @Override
    public void loadData() {
        load(0, 0, false);
    }

    /**
     * The next rowNumber items after lastFileId.
     */
    public void loadMore(int lastFileId, int rowNumber) {
        load(lastFileId, rowNumber, true);
    }

    private void load(int lastFileId, int rowNumber, final boolean isMore) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // pageType 0 picks the comments URL; any other value picks the praise URL.
        String url = pageType == 0 ? ApiUrls.getMyDiscussCommentsListUrl(params.get("sid"), params.get("uid"), rowNumber, lastFileId)
                : ApiUrls.getMyDiscussCommentPraiseListUrl(params.get("sid"), params.get("uid"), rowNumber, lastFileId);
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                // Starts empty, so a reply without a list key still reaches the view as an empty
                // list.
                ArrayList<MyTopicCommentBean> list = new ArrayList<>();
                String topic = "";
                try {
                    JSONObject json = new JSONObject(result);
                    // optString gives "" when topic is missing.
                    topic = json.optString("topic");
                    if (json.has("list")) {
                        list = new Gson().fromJson(json.getJSONArray("list").toString(), new TypeToken<ArrayList<MyTopicCommentBean>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    // A JSON error is only printed; the view still gets hideLoading and whatever
                    // was parsed before the error.
                    e.printStackTrace();
                }
                // Loading is hidden on both the success and failure paths, before the data or the
                // error is shown.
                view.hideLoading();
                // The isMore flag captured from the call picks the callback, so a first load
                // replaces the view's list and loadMore appends to it.
                if (isMore) {
                    view.onMoreTopicListLoaded(list, topic);
                } else {
                    view.onTopicListLoaded(list, topic);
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
        view = null;
    }
}
