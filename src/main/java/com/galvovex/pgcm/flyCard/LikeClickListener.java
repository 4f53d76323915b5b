/*
 * Submits a like for one article and writes the result back through the one-element arrays
 * isPraise and count. The creator shares those arrays, so it sees the new liked state and count
 * without another callback.
 */
package com.galvovex.pgcm.flyCard;

import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.hjq.toast.ToastUtils;

/**
 * 飞卡页底部的点赞：没赞过的稿件提交点赞（事件 "2"），成功后记下已赞、点赞数加一、上报统计并刷新底栏；赞过的只提示。
 */
public class LikeClickListener implements View.OnClickListener {

    private final FlyCardHomeActivity activity;
    /**
     * One-element arrays let the callback update the caller's values; only index 0 is used.
     */
    private final boolean[] isPraise;
    private final String fileId;
    private final String title;
    private final float[] count;

    public LikeClickListener(FlyCardHomeActivity activity, boolean[] isPraise, String fileId, String title, float[] count) {
        this.activity = activity;
        this.isPraise = isPraise;
        this.fileId = fileId;
        this.title = title;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        // An article already marked as liked gets only a toast, and no request is sent.
        if (isPraise[0]) {
            ToastUtils.show(activity.getResources().getString(R.string.had_prise));
            return;
        }
        // Per the class doc, the third argument "2" marks this event as a like.
        ActivityEventModel.getInstance().submitEvent(fileId, "0", "2", "0", new ResultCallback<EventResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EventResponse data) {
                // Only a non-null successful response changes anything. onStart and onFail are
                // empty, so on failure the count stays the same and nothing is shown.
                if (data != null && data.isSuccess()) {
                    // The liked flag takes savePraise's return value rather than a plain true.
                    isPraise[0] = PraiseStore.getInstance().savePraise(activity, fileId);
                    count[0]++;
                    ToastUtils.show(activity.getResources().getString(R.string.prise_sucess));
                    AnalyticsTracker.getInstance().trackArticleLike(title, "", fileId);
                    // Asks the activity to refresh its "countPraise" field for the current
                    // article.
                    activity.updateCurrentData("countPraise");
                }
            }

            @Override
            public void onFail(EventResponse data) {
            }
        });
    }
}
