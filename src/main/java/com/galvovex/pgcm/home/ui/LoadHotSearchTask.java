/*
 * Runnable that asks for the first page of hot-search results, with pageIndex 0, and passes a
 * HotSearchCallback holding this task so the reply can reach the activity and views.
 */
package com.galvovex.pgcm.home.ui;

import android.view.View;
import android.widget.TextView;

import com.galvovex.pgcm.hotsearch.presenter.SearchHotRequest;

class LoadHotSearchTask implements Runnable {
    final HomeActivityNew activity;
    final TextView view;
    final View rootView;

    LoadHotSearchTask(HomeActivityNew activity, TextView view, View rootView) {
        this.activity = activity;
        this.view = view;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        // No request is made once the activity is finishing, and none when the placeholder view is
        // null.
        if (activity.isFinishing()) return;
        if (view != null) {
            SearchHotRequest hotRequest = new SearchHotRequest(activity.mContext, null);
            hotRequest.pageIndex = 0;
            hotRequest.loadSearchHot(new HotSearchCallback(this));
        }
    }
}
