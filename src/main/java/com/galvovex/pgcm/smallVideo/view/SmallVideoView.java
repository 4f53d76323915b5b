/*
 * What SmallVideoPresenter loads, the article map and its stat counts, is delivered here with the
 * request's id and network flag.
 */
package com.galvovex.pgcm.smallVideo.view;

import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;

import java.util.HashMap;

/**
 * 短视频页（SmallVideoPresenter）的视图：稿件和它的统计数，带稿件 id 和取数时的联网状态。
 */
public interface SmallVideoView {

    void getArticle(HashMap<String, String> map, String fileID, boolean isNetState);

    void getArticleStatCount(ArticalStatCountBean bean, String fileID, boolean isNetState);
}
