/*
 * Gson builds the whole tree from the reply: a list of SublistBean, each holding one SubColumnBean
 * and the article rows under it. Both lists start empty, so a reply that omits them still yields
 * lists. sublistSize is read as sent and is not counted from sublist.
 */
package com.galvovex.pgcm.subscribe.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the subscribe home list: for each followed column, the column and its latest
 * articles.
 */
public class HomeSubscribeBean implements Serializable {
    public boolean isSuccess;
    public int sublistSize;
    /**
     * sublistSize and the length of this list are separate values; nothing here checks that they
     * agree.
     */
    public List<SublistBean> sublist = new ArrayList<>();

    public static HomeSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, HomeSubscribeBean.class);
    }

    public List<SublistBean> getSublist() {
        return sublist;
    }

    public static class SublistBean implements Serializable {
        public SubColumnBean subcolumn;
        public List<SubArticallistBean> subArticallist = new ArrayList<>();

        public SubColumnBean getSubcolumn() {
            return subcolumn;
        }

        public List<SubArticallistBean> getSubArticallist() {
            return subArticallist;
        }

        public static class SubArticallistBean implements Serializable {
            /**
             * fileID is parsed as a number, so a non-numeric value in the reply makes Gson fail
             * the whole parse.
             */
            public int fileID;
            public String title;
            // what the row shows and opens its article with, as the server sends it
            public String columnID, linkID, articleType, version, tag, pic1, pic2, pic3, picCount, sharePic, contentUrl;
            /**
             * Kept as the strings sent, even where they hold counts or times, so no number parsing
             * happens for them here.
             */
            public String videoUrl, audioUrl, publishTime, countClick, countDiscuss, countPraise, discussClosed, specialSubArticlsDisplayRule;
            /**
             * abstract is a Java keyword, so SerializedName maps the reply's abstract key onto
             * abstractX.
             */
            @SerializedName("abstract")
            public String abstractX;

            public int getFileID() {
                return fileID;
            }
        }
    }
}
