package com.galvovex.pgcm.political.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped detail of a political question (or tip-off) shown in a detail page.
 */
public class PoliticalDetailsResponse implements Serializable {
    private String title;
    private String createTime;
    private int currentStatus;

    public static PoliticalDetailsResponse objectFromData(String str) {
        return new Gson().fromJson(str, PoliticalDetailsResponse.class);
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * One attached picture; the page hands a JSON array of them to the app when a picture is
     * tapped.
     */
    public static class AttachmentBean implements Serializable {
        private String url;

        public static ArrayList<AttachmentBean> PoliticalAttachFromData(String str) {
            return new Gson().fromJson(str, new TypeToken<ArrayList<AttachmentBean>>() {
            }.getType());
        }

        public String getUrl() {
            return url;
        }
    }
}
