package com.galvovex.pgcm.newsdetail;

import java.util.List;
import java.util.TimerTask;

/**
 * 当前直播线路结束后，定时切到线路一（列表的第一路）继续播放，切过一次即停止。
 */
public class LiveStateTimerTask extends TimerTask {

    private final LivingListItemDetailActivity activity;
    private final List<?> lines;

    public LiveStateTimerTask(LivingListItemDetailActivity activity, List<?> lines) {
        this.activity = activity;
        this.lines = lines;
    }

    @Override
    public void run() {
        // These cases return without cancelling, so a repeating schedule calls the task again.
        if (lines == null || lines.isEmpty() || activity.isFinishing()) {
            return;
        }
        // Cancelling before posting means a repeating schedule performs the switch only once.
        cancel();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.channelBottomAdapter != null) {
                    activity.channelBottomAdapter.clickChannel(0);
                }
            }
        });
    }
}
