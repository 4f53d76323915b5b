/*
 * Gson-mapped base information of a topic, parsed from a JSON reply by objectFromData. It holds
 * the title, description, picture and share picture, end time, follow state, interest count, a
 * show-all flag and a nested block of button and hint labels. After parsing, only interestCount
 * can be changed.
 */
package com.galvovex.pgcm.topicPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Gson-mapped base info of a topic: title, description, picture, follow state and the labels of its buttons.
 */
public class TopicDetailMainInfoResponse implements Serializable {
    private String title;
    private String description;
    private String imgUrl;
    private String shareImg;
    private String endTime;
    /**
     * Kept as the server's int rather than a boolean; a missing field gives 0.
     */
    private int isFollow;
    private int interestCount;
    /**
     * Also an int flag, 0 when absent.
     */
    private int isShowAllTopics;
    /**
     * This is its own ConfigEntity, separate from TopicDiscussContentResponse's, with different
     * label fields.
     */
    private ConfigEntity config;

    /**
     * A new Gson is made on each call; malformed JSON raises Gson's JsonSyntaxException.
     */
    public static TopicDetailMainInfoResponse objectFromData(String str) {
        return new Gson().fromJson(str, TopicDetailMainInfoResponse.class);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getInterestCount() {
        return interestCount;
    }

    /**
     * The only setter, so the interest count can follow a follow or unfollow without parsing
     * again.
     */
    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }

    public int getIsShowAllTopics() {
        return isShowAllTopics;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    /**
     * Labels for the follow button in both states, the hint text, the discussion prompt and a
     * description, each null when the reply leaves it out.
     */
    public static class ConfigEntity implements Serializable {
        private String attention;
        private String hasAttention;
        private String hintWord;
        private String talkAbout;
        private String description;

        public String getAttention() {
            return attention;
        }

        public String getHasAttention() {
            return hasAttention;
        }

        public String getHintWord() {
            return hintWord;
        }

        public String getTalkAbout() {
            return talkAbout;
        }

        public String getDescription() {
            return description;
        }
    }
}
