/*
 * Gson model of a recommended-subscription reply: recType, the recommended columns (RecSubsBean,
 * each with its own short article list) and a separate flat list of recommended articles
 * (RecArticlesBean). Only RecSubsBean has a parse helper, and it reads a JSON array of columns.
 * The subscribed flag is the one field with a setter, so a column's state can be changed in place
 * on the bean already shown.
 */
package com.galvovex.pgcm.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recommended subscriptions: columns to subscribe to and their latest articles.
 */
public class RecSubColumn implements Serializable {

    public int recType;
    /**
     * A missing key leaves these empty lists in place, because Gson builds the object through the
     * default no-arg constructor and so keeps field initializers.
     */
    public List<RecSubsBean> recSubs = new ArrayList<>();
    public List<RecArticlesBean> recArticles = new ArrayList<>();

    public static class RecSubsBean implements Serializable {
        public int columnID;
        public String columnName;
        public String imgUrl;
        public String description;
        public String columnStyle;
        public int fileID;
        public int specialSubArticlsDisplayRule;
        public boolean isSubscribed;
        /**
         * No initializer, unlike the outer lists, so this is null when the key is absent.
         */
        public List<RecSubsArticlesBean> articles;

        /**
         * Parses a JSON array of columns; any failure yields an empty list, never an exception.
         */
        public static List<RecSubsBean> arrayRecSubsBeanFromData(String str) {
            try {
                // The TypeToken subclass keeps the List element type at runtime so Gson builds
                // RecSubsBean items rather than maps.
                return new Gson().fromJson(str, new TypeToken<List<RecSubsBean>>() {
                }.getType());
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getFileID() {
            return fileID;
        }

        /**
         * Returns the same field as isSubscribed(); the two getters always agree.
         */
        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        public boolean isSubscribed() {
            return isSubscribed;
        }

        /**
         * Changes only this bean in memory; nothing here reports the change anywhere else.
         */
        public void setIsSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }
    }

    /** An article of a recommended column. */
    public static class RecSubsArticlesBean implements Serializable {
        public int fileID;
        public String title;
        public int articleType;
        public String pic1;
        public String publishTime;
    }

    public static class RecArticlesBean implements Serializable {
        public int fileID;
        public int linkID;
        public int columnID;
        public int articleType;
        public String title;
        public String abstractX;
        public String sharePic;
        public String pic1;
        public String recommendedPic;
        public String videoUrl;
        public String contentUrl;
        public String author;
        public String editor;
        public String source;
        public String tag;
        public String version;
        public String publishTime;
        public String realPublishTime;
        /**
         * A String, unlike countDiscuss and countPraise, so it must be parsed before any
         * arithmetic or numeric comparison.
         */
        public String countClick;
        /**
         * Int counters default to 0 when the key is missing.
         */
        public int countDiscuss;
        public int countPraise;
        public int discussClosed;
        public int specialSubArticlsDisplayRule;
        @SerializedName("直播开始时间")
        public String 直播开始时间;
        @SerializedName("直播结束时间")
        public String 直播结束时间;
        @SerializedName("活动开始时间")
        public String 活动开始时间;
        @SerializedName("活动结束时间")
        public String 活动结束时间;
        @SerializedName("投票开始时间")
        public String 投票开始时间;
        @SerializedName("投票结束时间")
        public String 投票结束时间;
        @SerializedName("音频文件")
        public String 音频文件;

        public int getFileID() {
            return fileID;
        }

        public int getLinkID() {
            return linkID;
        }

        public int getColumnID() {
            return columnID;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTitle() {
            return title;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getPic1() {
            return pic1;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getTag() {
            return tag;
        }

        public String getVersion() {
            return version;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getRealPublishTime() {
            return realPublishTime;
        }

        public String getCountClick() {
            return countClick;
        }

        public int getCountDiscuss() {
            return countDiscuss;
        }

        public int getCountPraise() {
            return countPraise;
        }

        public int getDiscussClosed() {
            return discussClosed;
        }
    }
}
