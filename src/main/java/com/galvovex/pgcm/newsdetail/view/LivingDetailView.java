/*
 * Receives a live item's article details as a map of fields.
 */
package com.galvovex.pgcm.newsdetail.view;

import java.util.HashMap;

/**
 * 直播详情页的视图：直播稿件详情。
 */
public interface LivingDetailView {

    void getArticle(HashMap<String, String> resultMap);
}
