/*
 * Carries one discussion of a topic as Gson builds it from the server's JSON through
 * objectFromData. Gson matches JSON keys to these field names, so renaming a field silently leaves
 * it at its default. The nested AttUrlsEntity groups the picture, video and video-cover lists,
 * each entry holding a single url, and ConfigEntity holds one label string. Every type here is
 * Serializable, so a parsed discussion can travel whole in a Bundle or Intent extra. Only
 * discussID and praiseCount can be changed after parsing.
 */
package com.galvovex.pgcm.topicPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped content of one discussion of a topic.
 */
public class TopicDiscussContentResponse implements Serializable {
    private int discussID;
    private int uid;
    private String title;
    private String content;
    private String nickName;
    private String faceUrl;
    private String createTime;
    private String ipLocation;
    private String imgUrl;
    private int praiseCount;
    private int commentCount;
    /**
     * Null when the JSON has no attUrls object, and each list inside can also be null on its own,
     * so a reader needs null checks at both levels.
     */
    private AttUrlsEntity attUrls;
    private ConfigEntity config;

    /**
     * Builds a fresh Gson on each call. Keys missing from the JSON leave ints at 0 and strings and
     * lists at null, and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static TopicDiscussContentResponse objectFromData(String str) {
        return new Gson().fromJson(str, TopicDiscussContentResponse.class);
    }

    public int getDiscussID() {
        return discussID;
    }

    public void setDiscussID(int discussID) {
        this.discussID = discussID;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public AttUrlsEntity getAttUrls() {
        return attUrls;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    public static class AttUrlsEntity implements Serializable {
        private ArrayList<PicsEntity> pics;
        private ArrayList<PicsEntity> videos;
        private ArrayList<PicsEntity> videoPics;

        public ArrayList<PicsEntity> getPics() {
            return pics;
        }

        public ArrayList<PicsEntity> getVideos() {
            return videos;
        }

        public ArrayList<PicsEntity> getVideoPics() {
            return videoPics;
        }

        public static class PicsEntity implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }

    /**
     * Labels the server sets for the discussion pages.
     */
    public static class ConfigEntity implements Serializable {
        private String myTopic;

        public String getMyTopic() {
            return myTopic;
        }
    }
}
