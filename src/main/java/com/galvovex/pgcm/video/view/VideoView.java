/*
 * Receives the two results that VideoPresenter fetches: the article detail, which is null when the
 * fetch or parse failed, and the statistics bean, which arrives only when one was parsed.
 */
package com.galvovex.pgcm.video.view;

import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.videoPlayer.bean.VideoDetailResponse;

/**
 * 视频详情页（VideoPresenter）的视图：视频稿件详情和统计数。
 */
public interface VideoView {

    void getVideoDetailsData(VideoDetailResponse video);

    void getArticleStatCount(ArticalStatCountBean bean);
}
