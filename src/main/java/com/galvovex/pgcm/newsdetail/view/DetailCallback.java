package com.galvovex.pgcm.newsdetail.view;

import com.galvovex.pgcm.audio.bean.AudioArticleParentBean;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;

import java.util.HashMap;

/**
 * 直播详情 presenter（DetailPresenter）的回调：直播信息、直播列表和实时刷新的数据。
 */
public interface DetailCallback {

    /** One page of the live feed; flag is the number of new items (0 on the first page). */
    void getLivingData(LivingResponse livingResponse, int flag);

    /** New items found by the timed refresh. */
    void getLivingDataFromRealTime(LivingResponse data);

    /** The whole list again after a manual refresh. */
    void getLivingDataFromRealTimeRefresh(LivingResponse data);

    /** The live item itself (article detail map). */
    default void getArticle(HashMap<String, String> resultMap) {
    }

    default void getArticleData(AudioArticleParentBean result) {
    }

    default void getReportListData(LivingResponse data) {
    }
}
