/*
 * Gson maps a JSON page of questions onto list, and each element becomes a PoliticalListchildBean.
 * objectFromData parses a page and the getters only read what Gson filled. A page without a list
 * key leaves list null, so callers check it before handing rows to the adapter.
 */
package com.galvovex.pgcm.political.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of political questions (问政).
 */
public class PoliticalBean implements Serializable {
    private ArrayList<PoliticalListchildBean> list;

    public static PoliticalBean objectFromData(String str) {
        return new Gson().fromJson(str, PoliticalBean.class);
    }

    public ArrayList<PoliticalListchildBean> getList() {
        return list;
    }

    /**
     * One question: its title, when it was asked and whether it has been answered (currentStatus).
     */
    public static class PoliticalListchildBean implements Serializable {
        /**
         * The adapter sends this as news_id when a row opens the detail page.
         */
        private int fileID;
        private String title;
        private String content;
        private String createTime;
        /**
         * A value of 1 means answered in the list rows; a missing value reads as 0, which shows as
         * awaiting a reply.
         */
        private int currentStatus;
        private String groupName;

        public int getFileID() {
            return fileID;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getCurrentStatus() {
            return currentStatus;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
