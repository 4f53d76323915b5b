/*
 * Fetches one article for an attached NewsDetailView, using three separate requests. loadDetail
 * goes through ArticleTemplateModel and gives the view the parsed detail objects along with the
 * loading, error and content states. loadArticle turns the article JSON into a flat map for
 * getArticle, and loadStatCount fetches the praise, comment, share and collect counts. The view
 * field is the only shared state: attachView must come before a load for results to reach a
 * screen, and after detachView each answer is dropped. The constructor's ids and detailUrl decide
 * what loadDetail and loadArticle() load.
 */
package com.galvovex.pgcm.newsdetail.presenter;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.bean.NewsSimpleDetail;
import com.galvovex.pgcm.newsdetail.model.ArticleTemplateModel;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.util.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 文章详情页的 presenter：取稿件（getArticle）、详情页地址的数据和点赞/评论/分享/收藏数，回调给 NewsDetailView。
 */
public class NewsDetailParams {

    public int columnId;
    public int newsId;
    /** 稿件详情的数据地址（为空时用 getArticle） */
    public String detailUrl;
    public String source;
    private NewsDetailView view;

    public NewsDetailParams(int columnId, int newsId, String detailUrl, String source) {
        this.columnId = columnId;
        this.newsId = newsId;
        this.detailUrl = detailUrl;
        this.source = source;
    }

    public void attachView(NewsDetailView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** 详情数据：存成模板读的 article_<newsId>.js，再把标题、图片等简要信息交给页面并刷新 */
    public void loadDetail() {
        // A non-empty detailUrl wins; otherwise the standard article URL is built from newsId,
        // columnId and the shared sid parameter.
        String url = StringUtils.isEmpty(detailUrl) ? ApiUrls.getArticleUrl(newsId, columnId, ApiUrls.getCommonParams().get("sid")) : detailUrl;
        if (view != null) {
            view.setLoading(true);
        }
        ArticleTemplateModel.getInstance().loadArticle(url, columnId, newsId, source, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // If the view was detached before the answer came, nothing is shown and the
                // loading state is left as it was.
                if (view == null) {
                    return;
                }
                NewsSimpleDetail detail = null;
                NewsDetailResponse response = null;
                // Both parses read the same text, and the view is refreshed even if one throws. If
                // Gson throws, both values stay null; if only objectFromData throws, the simple
                // detail is still given and the response is null.
                try {
                    detail = new com.google.gson.Gson().fromJson(result, NewsSimpleDetail.class);
                    response = NewsDetailResponse.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The view moves from loading to content in this order: loading off, error hidden,
                // detail and full response given, then the content layout shown.
                view.setLoading(false);
                view.showError(false, null);
                view.setNewsSimpleDetail(detail);
                view.refreshView(response);
                view.showContentLayout(true);
            }

            @Override
            public void onFail(String result) {
                // A failure ends loading and shows an error built from the failure text; the
                // content layout is left unchanged.
                if (view != null) {
                    view.setLoading(false);
                    view.showError(true, new Exception(result));
                }
            }
        });
    }

    /**
     * Uses the newsId and columnId given to the constructor.
     */
    public void loadArticle() {
        loadArticle(newsId, columnId);
    }

    /** 稿件的字段，以 map 交给 getArticle */
    public void loadArticle(int newsId, int columnId) {
        ColumnApi.getInstance().requestGet(ApiUrls.getArticleUrl(newsId, columnId, ApiUrls.getCommonParams().get("sid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // 数字保持 Integer，取值处按 int 强转
                HashMap map = new HashMap<>();
                try {
                    JSONObject object = new JSONObject(result);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, object.opt(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (view != null) {
                    // An empty or unparsable response leaves the map empty, and the view then
                    // receives null, the same as for a failed request.
                    view.getArticle(map.isEmpty() ? null : map);
                }
            }

            @Override
            public void onFail(String result) {
                if (view != null) {
                    view.getArticle(null);
                }
            }
        });
    }

    /** 点赞、评论、分享、收藏数 */
    public void loadStatCount(String articleId, String type) {
        // The counts request carries sid, uid and deviceID from the common parameters next to the
        // article id and type; none of the values are URL-encoded.
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String url = "https://h5.newsapp.example/api/getArticleStatDy?sid=" + params.get("sid") + "&aid=" + articleId
                + "&type=" + type + "&uid=" + params.get("uid") + "&deviceID=" + params.get("deviceID");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ArticalStatCountBean bean = null;
                try {
                    bean = ArticalStatCountBean.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A bean that fails to parse, or a failed request, never reaches the view, so the
                // view keeps the counts it already had.
                if (view != null && bean != null) {
                    view.getArticleStatCount(bean);
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }
}
