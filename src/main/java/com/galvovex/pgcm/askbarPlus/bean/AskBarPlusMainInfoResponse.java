/*
 * Gson mapping of an ask bar's base info: its id, title, image, begin and end times as strings,
 * publish and follow flags, counters, and the guest's id, name, title, description and face image.
 * The reply's data sits under "model"; getModel returns null when that key is missing. Only
 * getters are exposed, so values are fixed once parsed.
 */
package com.galvovex.pgcm.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Gson-mapped base info of an ask bar (问吧) and its guest.
 */
public class AskBarPlusMainInfoResponse implements Serializable {
    private ModelEntity model;

    /**
     * Unlike ColumenAdvBean, nothing is caught here, so malformed JSON throws a Gson exception to
     * the caller.
     */
    public static AskBarPlusMainInfoResponse objectFromData(String str) {
        return new Gson().fromJson(str, AskBarPlusMainInfoResponse.class);
    }

    public ModelEntity getModel() {
        return model;
    }

    public static class ModelEntity implements Serializable {
        /**
         * Fields missing from the JSON keep Java defaults: 0 for the ints, null for the strings.
         */
        private int aid;
        private String title;
        private String imgUrl;
        /**
         * Times are kept as the strings the server sends; nothing here parses them.
         */
        private String beginTime;
        private String endTime;
        private int publishStatus;
        /**
         * Kept as an int flag, read as sent without conversion.
         */
        private int isFollow;
        private int interestCount;
        private int askCount;
        private int authorID;
        private String authorName;
        private String authorTitle;
        private String authorDesc;
        private String authorFace;

        public int getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getInterestCount() {
            return interestCount;
        }

        public int getAskCount() {
            return askCount;
        }

        public int getAuthorID() {
            return authorID;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorTitle() {
            return authorTitle;
        }

        public String getAuthorDesc() {
            return authorDesc;
        }

        public String getAuthorFace() {
            return authorFace;
        }
    }
}
