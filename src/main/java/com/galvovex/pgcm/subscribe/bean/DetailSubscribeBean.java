/*
 * Gson maps the reply text onto this bean by field name. The column extends SubColumnBean, so it
 * carries the shared column fields plus the home-page extras declared below.
 */
package com.galvovex.pgcm.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of the subscription column detail: the column shown at the top of its home page.
 */
public class DetailSubscribeBean implements Serializable {
    /**
     * Private and without a setter, so only Gson fills it; it stays false when the reply lacks the
     * key.
     */
    private boolean isSuccess;
    public SubcolumnBean subcolumn;

    /**
     * Gson returns null for empty input and throws JsonSyntaxException on malformed JSON, so a
     * caller must handle both.
     */
    public static DetailSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, DetailSubscribeBean.class);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public static class SubcolumnBean extends SubColumnBean {
        public String imgBigUrl;
        public String linkUrl;
        public String keyword;
        public String fullColumn;
        public int channelType;
        public int colSubCount;
        public int topCount;
        public String showColRead;
        public String showColPubTime;

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getFullColumn() {
            return fullColumn;
        }

        public int getChannelType() {
            return channelType;
        }

        public int getColSubCount() {
            return colSubCount;
        }

        public int getTopCount() {
            return topCount;
        }
    }
}
