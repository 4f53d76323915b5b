/*
 * Builds the post-list URL from the common sid and uid plus the filters fixed at construction,
 * sends a GET through ColumnApi and turns the reply's "list" array into posts with Gson. loadData
 * starts from an empty cursor and hands the page to onDataLoaded, while loadMoreData takes the
 * cursor from the caller and hands the page to onMoreDataLoaded. Both paths share the lastId and
 * loadedCount fields, which the reply callback reads again, so a reply is reported against
 * whatever cursor was set last. After detachView clears the view, replies are dropped.
 */
package com.galvovex.pgcm.socialHub.presenter;

import android.content.Context;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.MemberGroupBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;
import com.galvovex.pgcm.socialHub.view.SocialHubView;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a social feed page by page: a circle's posts (aid), a user's posts (originUid), the
 * reader's own (isMine 1) or those of whom he follows (isMyFollow 1), of one category.
 * lastId/loadedCount is the cursor of the next page.
 */
public class SocialListPresenter implements BasePresenter {
    /**
     * A page counts as full, and so as having more behind it, when it brings at least this many
     * posts; the size itself is not part of the request.
     */
    private static final int PAGE_SIZE = 20;
    private String originUid;
    private String aid;
    private SocialHubView view;
    private int isMine;
    private int isMyFollow;
    private int listType;
    /**
     * Public so the screen can read the filter and the cursor: lastId is the id of the last post
     * received and loadedCount the number of rows already shown, both 0 before the first page.
     */
    public int categoryId;
    public int lastId;
    public int loadedCount;

    public SocialListPresenter(Context context, String originUid, String aid, SocialHubView view, int isMine, int isMyFollow,
                               int listType, int categoryId) {
        this.originUid = originUid;
        this.aid = aid;
        this.view = view;
        this.isMine = isMine;
        this.isMyFollow = isMyFollow;
        this.listType = listType;
        this.categoryId = categoryId;
    }

    @Override
    public void loadData() {
        // Both fields are reset before load so the request asks for the first page, whatever an
        // earlier loadMoreData left in them.
        lastId = 0;
        loadedCount = 0;
        load(false);
    }

    public void loadMoreData(int lastId, int loadedCount) {
        this.lastId = lastId;
        this.loadedCount = loadedCount;
        load(true);
    }

    /**
     * isMore only chooses which view method gets the page; the request differs only by the cursor
     * fields.
     */
    private void load(final boolean isMore) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String url = ApiUrls.getPostListUrl(params.get("sid"), params.get("uid"), originUid, aid, loadedCount, lastId, listType,
                isMine, isMine, isMyFollow, categoryId);
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A reply that arrives after detachView is dropped without touching the view.
                if (view == null) {
                    return;
                }
                ArrayList<DynamicSocialListBean> posts = new ArrayList<>();
                // If the body is not JSON, total stays at the cursor count and posts stays empty.
                int total = loadedCount;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("list")) {
                        posts = new Gson().fromJson(json.getJSONArray("list").toString(), new TypeToken<ArrayList<DynamicSocialListBean>>() {
                        }.getType());
                    }
                    // rowNumber is the server's total; without it the total is estimated as the
                    // rows loaded before plus this page, e.g. loadedCount 20 and 15 new posts give
                    // 35.
                    total = json.optInt("rowNumber", loadedCount + posts.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The next cursor is the id of the last post in this page, which parseInt expects
                // as numeric text; an empty page keeps the current lastId.
                int last = posts.isEmpty() ? lastId : Integer.parseInt(posts.get(posts.size() - 1).id);
                view.hideLoading();
                if (isMore) {
                    // hasMore is true only for a full page: 20 posts report more, 19 report the
                    // end. The empty article and group lists only fill the view's signature.
                    view.onMoreDataLoaded(posts.size() >= PAGE_SIZE, total, last, posts, new ArrayList<AudioArticleBean>(), new ArrayList<MemberGroupBean>());
                } else {
                    view.onDataLoaded(posts.size() >= PAGE_SIZE, total, last, posts, new ArrayList<AudioArticleBean>(), new ArrayList<MemberGroupBean>());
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
        // Pending callbacks check view for null, so after this call a late reply neither hides the
        // loading state nor shows an error.
        view = null;
    }
}
