package com.galvovex.pgcm.newsdetail.view;

import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.ArticleStatDyBean;
import com.galvovex.pgcm.newsdetail.bean.ImageViewDetailResponse;
import com.galvovex.pgcm.newsdetail.bean.NewsSimpleDetail;

import java.util.HashMap;

/**
 * 文章详情页的 MVP 视图：详情、统计数和页面状态由 presenter 回调到这里。
 * Screens that show only part of it keep the default (nothing) for the rest.
 */
public interface NewsDetailView {

    /** The article, as the map parsed from the detail response. */
    default void getArticle(HashMap<String, String> item) {
    }

    /** Praise, comment, share and collect counts of the article. */
    void getArticleStatCount(ArticalStatCountBean statCount);

    default void getArticleStatDy(ArticleStatDyBean bean) {
    }

    default void setNewsSimpleDetail(NewsSimpleDetail newsDetail) {
    }

    /** The whole detail response object. */
    default void refreshView(Object object) {
    }

    default void setLoading(boolean flag) {
    }

    default void showError(boolean isError, Throwable error) {
    }

    default void showContentLayout(boolean isShow) {
    }

    default void showCollectBtn(boolean isCollectioned) {
    }

    default void showPriseBtn(boolean isPrise) {
    }

    default void showToast(String content) {
    }

    /** The photo-gallery article (images and trailing ads). */
    default void getImageViewData(ImageViewDetailResponse data) {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showError(String msg) {
    }

    default void showNetError() {
    }
}
