/*
 * View callbacks for an audio article list, one for a refresh and one for loading more; each
 * carries a success flag, the paging values lastId and rowNumber, the articles and a message.
 */
package com.galvovex.pgcm.creation.views;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;

public interface AudioArticleListView extends BaseView {
    void onLoadMoreArticles(boolean isSuccess, int lastId, int rowNumber, ArrayList<AudioArticleBean> articles, String message);

    void onRefreshArticles(boolean isSuccess, int lastId, int rowNumber, ArrayList<AudioArticleBean> articles, String message);
}
