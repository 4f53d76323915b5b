/*
 * Holds one page of a column's topics as Gson maps it from JSON through objectFromData: config
 * gives the labels for the follow and participate counters, and list gives the topics in the
 * JSON's order. Both nested types are Serializable, so a whole page or a single entry can be put
 * in a Bundle.
 */
package com.galvovex.pgcm.topicPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of topics of a topic column.
 */
public class TopicListBean implements Serializable {
    private ConfigBean config;
    private ArrayList<ListBean> list;

    /**
     * Uses a new Gson on each call. A missing list key leaves getList() null rather than empty,
     * and ints absent from the JSON read as 0.
     */
    public static TopicListBean objectFromData(String str) {
        return new Gson().fromJson(str, TopicListBean.class);
    }

    public ConfigBean getConfig() {
        return config;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int topicID;
        private String title;
        private String imgUrl;
        private int isBigPic;
        private int isFollow;
        private int interestCount;
        private int topicCount;

        public int getTopicID() {
            return topicID;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsBigPic() {
            return isBigPic;
        }

        public int getIsFollow() {
            return isFollow;
        }

        /**
         * isFollow and interestCount are the only entry fields with setters, so a follow change
         * can be written into an entry that is already parsed.
         */
        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getInterestCount() {
            return interestCount;
        }

        public void setInterestCount(int interestCount) {
            this.interestCount = interestCount;
        }

        public int getTopicCount() {
            return topicCount;
        }
    }

    /**
     * Labels of the follow and participate counters.
     */
    public static class ConfigBean implements Serializable {
        private String attention;
        private String participate;

        public String getAttention() {
            return attention;
        }

        public String getParticipate() {
            return participate;
        }
    }
}
