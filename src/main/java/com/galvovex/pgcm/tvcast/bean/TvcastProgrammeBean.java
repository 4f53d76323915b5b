/*
 * Serializable holder that Gson fills from the "list" array of the programme-list reply, for one
 * day of a channel's schedule: the date string and that day's programmes. Each programme carries
 * an id, title, start and end times, a play address, status and type codes, and two other
 * addresses, and the nested getters return those public fields as they are.
 */
package com.galvovex.pgcm.tvcast.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电视/广播频道一天的节目单：日期和节目（节目 id、名称、起止时间、播放地址）。
 */
public class TvcastProgrammeBean implements Serializable {

    public String date;
    public List<SvaListBean> svaList;

    /**
     * TvMeunDialogActivity reads status from this class and treats 1 as live when it posts the
     * channel update.
     */
    public static class SvaListBean implements Serializable {
        public int id;
        public String title;
        public String startTime;
        public String endTime;
        /** 节目的回看/直播地址 */
        public String playUrl;
        /** 0 已播，1 直播中，2 未播 */
        public int status;
        /** 2 = 回看用发布地址 publishUrl，否则用 svaAddress */
        public int type;
        public String publishUrl;
        public String svaAddress;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getPublishUrl() {
            return publishUrl;
        }

        public String getSvaAddress() {
            return svaAddress;
        }
    }
}
