/*
 * objectFromData parses a JSON string into this bean with a new Gson; the bean's only content is
 * the nested info object. Gson fills the private fields by name, so each field name has to match
 * its JSON key, and the getters only read the fields. Both classes are Serializable.
 */
package com.galvovex.pgcm.activites.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Gson-mapped detail of an event (活动).
 */
public class ActivitesDetailsBean implements Serializable {
    private InfoBean info;

    public static ActivitesDetailsBean objectFromData(String str) {
        // A null or empty string gives null instead of a bean, and a missing "info" key leaves
        // getInfo returning null; malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, ActivitesDetailsBean.class);
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * activeListType 1 = the event is an outside link (activeAdress); activeIsEnter 1 = the event takes sign-ups; isEnter 1 = the current user signed up; startTime/endTime (yyyy-MM-dd HH:mm:ss) bound the event; the *Closed flags (1) close comments, praise or sharing; activeType 2 = signing up costs activeIntegral points.
     */
    public static class InfoBean implements Serializable {
        /**
         * String fields stay null when their key is missing from the JSON.
         */
        private String title;
        private String activeContent;
        private String activeAdress;
        private String sharePic;
        private String pic1;
        private String activeSponsorOrBus;
        /**
         * Int fields default to 0 when their key is missing, which reads as "not set" for every
         * 1-valued flag; for example, no activeIsEnter means the event takes no sign-ups.
         */
        private int activeListType;
        private int activeIsEnter;
        private int activeType;
        private int activeIntegral;
        private int activeDiscussClosed;
        private int activeTumbsClosed;
        private int activeShareClosed;
        private int isEnter;
        /**
         * Kept as the raw text; nothing here parses the times.
         */
        private String startTime;
        private String endTime;

        public String getTitle() {
            return title;
        }

        public String getActiveContent() {
            return activeContent;
        }

        public String getActiveAdress() {
            return activeAdress;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getPic1() {
            return pic1;
        }

        public String getActiveSponsorOrBus() {
            return activeSponsorOrBus;
        }

        public int getActiveListType() {
            return activeListType;
        }

        public int getActiveIsEnter() {
            return activeIsEnter;
        }

        public int getActiveType() {
            return activeType;
        }

        public int getActiveIntegral() {
            return activeIntegral;
        }

        public int getActiveDiscussClosed() {
            return activeDiscussClosed;
        }

        public int getActiveTumbsClosed() {
            return activeTumbsClosed;
        }

        public int getActiveShareClosed() {
            return activeShareClosed;
        }

        public int getIsEnter() {
            return isEnter;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
