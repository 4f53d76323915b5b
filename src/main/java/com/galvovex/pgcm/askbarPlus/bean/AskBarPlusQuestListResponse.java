/*
 * Gson mapping of a page of ask-bar questions: each entry carries the question text, the asker's
 * id, name, face image, time and IP location, the answer with its author's name, face, time and
 * location, and a praise count. Both parse methods throw on malformed JSON instead of returning
 * null. The praise count is the only field with a setter.
 */
package com.galvovex.pgcm.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of the questions of an ask bar, each with its answer.
 */
public class AskBarPlusQuestListResponse implements Serializable {
    /**
     * Null when the reply has no "list" key, so callers should check before iterating.
     */
    private ArrayList<ListEntity> list;

    public static AskBarPlusQuestListResponse objectFromData(String str) {
        return new Gson().fromJson(str, AskBarPlusQuestListResponse.class);
    }

    public ArrayList<ListEntity> getList() {
        return list;
    }

    /**
     * One question: who asked, when and where, and the answer with its author.
     */
    public static class ListEntity implements Serializable {
        private int qid;
        private int uid;
        private String content;
        private String askUserName;
        private String askFaceUrl;
        private String createTime;
        /**
         * The asker's location is kept apart from answerIpLocation, the answer's location.
         */
        private String ipLocation;
        private String answerContent;
        private String answerName;
        private String answerFaceUrl;
        private String answerTime;
        private String answerIpLocation;
        /**
         * Missing from the JSON means 0.
         */
        private int praiseCount;

        /**
         * Parses one question object on its own, for JSON that is not wrapped in a page.
         */
        public static ListEntity objectFromData(String str) {
            return new Gson().fromJson(str, ListEntity.class);
        }

        public int getQid() {
            return qid;
        }

        public int getUid() {
            return uid;
        }

        public String getContent() {
            return content;
        }

        public String getAskUserName() {
            return askUserName;
        }

        public String getAskFaceUrl() {
            return askFaceUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIpLocation() {
            return ipLocation;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public String getAnswerName() {
            return answerName;
        }

        public String getAnswerFaceUrl() {
            return answerFaceUrl;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public String getAnswerIpLocation() {
            return answerIpLocation;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * Lets the count held in the entry be changed after parsing without reloading the page.
         */
        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }
    }
}
