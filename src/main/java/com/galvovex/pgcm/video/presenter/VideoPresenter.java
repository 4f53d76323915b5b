/*
 * Loads the data for a video article page through two independent GET requests started back to
 * back: the detail JSON from the url stored by setUrl, and the statistics for an article id.
 * Either response can arrive first. Results are delivered only while a view is attached; after
 * detachView, late callbacks are dropped. attachView swaps in a new view, which then receives any
 * responses still pending.
 */
package com.galvovex.pgcm.video.presenter;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.video.view.VideoView;
import com.galvovex.pgcm.videoPlayer.bean.VideoDetailResponse;

import java.util.HashMap;

/**
 * 视频详情页的 presenter：取视频稿件详情（setUrl 给的地址）和统计数。
 */
public class VideoPresenter {

    private VideoView view;
    private String url;

    public VideoPresenter(VideoView view) {
        this.view = view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void attachView(VideoView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** 先取详情交给 getVideoDetailsData（失败时为 null），再取统计数 */
    public void getArticleStat(final String articleId) {
        // The detail request uses whatever url setUrl last stored. A failed request and an
        // unparsable response both reach the view as null, so the view must handle a null detail.
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                VideoDetailResponse detail = null;
                try {
                    // A parse exception is only logged, and detail stays null for the view.
                    detail = VideoDetailResponse.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (view != null) {
                    view.getVideoDetailsData(detail);
                }
            }

            @Override
            public void onFail(String result) {
                if (view != null) {
                    view.getVideoDetailsData(null);
                }
            }
        });
        // The statistics address is built from the common params sid, uid and deviceID plus
        // articleId, by plain string concatenation with no URL encoding.
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String statUrl = "https://h5.newsapp.example/api/getArticleStatDy?sid=" + params.get("sid") + "&aid=" + articleId
                + "&type=0&uid=" + params.get("uid") + "&deviceID=" + params.get("deviceID");
        ColumnApi.getInstance().requestGet(statUrl, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    ArticalStatCountBean bean = ArticalStatCountBean.objectFromData(result);
                    // Unlike the detail request, a failed, unparsable or null statistics result is
                    // never reported to the view.
                    if (view != null && bean != null) {
                        view.getArticleStatCount(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }
}
