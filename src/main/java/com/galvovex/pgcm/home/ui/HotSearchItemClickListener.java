/*
 * Turns a click on a marquee row into a search for the matching hot-search article, using the same
 * result bean the titles were built from.
 */
package com.galvovex.pgcm.home.ui;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.search.bean.SearchHotBean;
import com.galvovex.pgcm.widget.MarqueeView;

class HotSearchItemClickListener implements MarqueeView.OnItemClickListener {
    final HotSearchCallback callback;
    final SearchHotBean hotBean;

    HotSearchItemClickListener(HotSearchCallback callback, SearchHotBean hotBean) {
        this.callback = callback;
        this.hotBean = hotBean;
    }

    @Override
    public void onItemClick(int positon) {
        // The position indexes the article list directly, so the marquee items must keep the
        // list's order and count.
        AudioArticleBean audioArticleBean = hotBean.getArticleList().get(positon);
        callback.task.activity.openSearch(audioArticleBean);
    }
}
