package com.galvovex.pgcm.newsdetail.view;

import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.HashMap;

/**
 * 专题/专栏页的视图：SpecialColumnPresenter 把专题数据交给它。
 */
public interface SpecialView extends BaseView {

    /** The special column's data: the raw response under "data", with the column id under "cid". */
    void getSpecialData(HashMap<String, String> data);

    default void getArticle(HashMap<String, String> item) {
    }
}
