package com.galvovex.pgcm.home.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of ask bars (问吧) of the ask-bar column.
 */
public class AskBarListResponse implements Serializable {
    private ArrayList<ListEntity> list;

    public static AskBarListResponse objectFromData(String str) {
        return new Gson().fromJson(str, AskBarListResponse.class);
    }

    public ArrayList<ListEntity> getList() {
        return list;
    }

    /**
     * One ask bar; askbarType tells entries parsed from the ask-bar list from those built from
     * column data.
     */
    public static class ListEntity implements Serializable {
        private int aid;
        private String title;
        private String tag;
        private String imgUrl;
        private String beginTime;
        private String endTime;
        private int askbarType;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getAskbarType() {
            return askbarType;
        }

        public void setAskbarType(int askbarType) {
            this.askbarType = askbarType;
        }
    }
}
