/*
 * Holds the playback position of one video or live item and sends the played time to the
 * statistics agent. It reports when playback completes or when the holder is released. release
 * then resets the position, so a second release reports nothing.
 */
package com.galvovex.pgcm.util;

import com.example.sdk2.statisticssdk.StatisticsAgent;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.memberCenter.beans.Account;

/**
 * 一个视频/直播的播放记录：稿件 id、总时长、已播放位置，播放结束或切换时上报播放时长（统计 SDK）。
 */
public class LiveInfoHolder {

    private int fileId;
    /** 总时长（毫秒） */
    public int duration;
    /** 已播放到的位置（毫秒） */
    public int playedTime;
    /** 开始拖动时的位置（毫秒） */
    public int seekPosition;
    /** 直播状态 */
    public int liveStatus;

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setPosition(int position) {
        playedTime = position;
    }

    /** 播放进度；completed 为播完 */
    public void updateProgress(int position, boolean completed) {
        playedTime = position;
        if (completed) {
            report();
        }
    }

    public void report() {
        if (fileId == 0 || playedTime <= 0) {
            return;
        }
        Account account = ReaderApplication.getInstace().getAccountInfo();
        // Played time is sent in whole seconds (65,432 ms gives 65). Completion is true only when
        // a duration is known and the position reached it. With no account the uid is "0".
        StatisticsAgent.newsVideoPlay(account == null ? "0" : account.getUid() + "", fileId + "", "", playedTime / 1000,
                duration > 0 && playedTime >= duration);
    }

    public void release() {
        report();
        playedTime = 0;
        seekPosition = 0;
    }
}
