/*
 * Receives the hot-search result requested by LoadHotSearchTask and reaches the activity, root
 * view and placeholder text view through that task. When at least one article comes back, it hides
 * the placeholder, shows the marquee found in the root view and feeds it the article titles with a
 * click listener. A null or empty result, or a failure, leaves the screen as it was.
 */
package com.galvovex.pgcm.home.ui;

import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.search.bean.SearchHotBean;

import java.util.ArrayList;
import java.util.List;

class HotSearchCallback implements ResultCallback<SearchHotBean> {
    final LoadHotSearchTask task;

    HotSearchCallback(LoadHotSearchTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(SearchHotBean hotBean) {
        if (hotBean != null && hotBean.getArticleList() != null &&
                hotBean.getArticleList().size() > 0) {
            task.view.setVisibility(View.GONE);
            // The marquee is looked up in the task's root view and kept on the activity's
            // marqueeView field, which every later call here goes through.
            task.activity.marqueeView = task.rootView.findViewById(R.id.articleMarqueeView);
            task.activity.marqueeView.setVisibility(View.VISIBLE);
            List<String> info = new ArrayList<>();
            for (int i = 0; i < hotBean.getArticleList().size(); i++) {
                info.add(hotBean.getArticleList().get(i).getTitle());
            }
            //设置旧版大字体
            task.activity.marqueeView.setTextSize(task.activity.readApp.olderVersion ? 15 : 12);
            task.activity.marqueeView.setInterval(10000);
            // Titles are added in list order, so item i of the marquee is article i of hotBean.
            // HotSearchItemClickListener relies on that to turn a clicked position back into an
            // article.
            task.activity.marqueeView.setItems(info, 1);
            task.activity.marqueeView.setOnClickListener(task.activity.marqueeView);
            task.activity.marqueeView.setOnItemClickListener(new HotSearchItemClickListener(this,
                    hotBean));
            if (info.size() > 0) {
                task.activity.marqueeView.startScroll();
            }
        }
    }

    @Override
    public void onFail(SearchHotBean hotBean) {
    }
}
