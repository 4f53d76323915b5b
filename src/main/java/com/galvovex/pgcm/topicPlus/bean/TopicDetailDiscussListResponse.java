/*
 * Gson-mapped page of discussions: a config block of labels and a list of ListEntity. Each entry
 * holds ids, author, text, time, counters and an attachment block with lists of picture, video and
 * video-cover URLs. objectFromData parses a raw JSON reply in one step. Fields missing from the
 * JSON stay null, or 0 for numbers. After parsing, only the praise and comment counters can be
 * changed.
 */
package com.galvovex.pgcm.topicPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of the discussions of a topic (话题+).
 */
public class TopicDetailDiscussListResponse implements Serializable {
    /**
     * The type comes from TopicDiscussContentResponse, so this reply and that one share the same
     * label fields.
     */
    private TopicDiscussContentResponse.ConfigEntity config;
    private ArrayList<ListEntity> list;

    /**
     * A new Gson is made on each call; malformed JSON raises Gson's JsonSyntaxException.
     */
    public static TopicDetailDiscussListResponse objectFromData(String str) {
        return new Gson().fromJson(str, TopicDetailDiscussListResponse.class);
    }

    public TopicDiscussContentResponse.ConfigEntity getConfig() {
        return config;
    }

    public ArrayList<ListEntity> getList() {
        return list;
    }

    /**
     * One discussion: author, text, attached pictures or video, and its counters.
     */
    public static class ListEntity implements Serializable {
        /**
         * discussID and topicID are 0 when the reply leaves them out.
         */
        private int discussID;
        private int topicID;
        private String title;
        private String content;
        private String nickName;
        private String faceUrl;
        private String createTime;
        private String imgUrl;
        private int praiseCount;
        private int commentCount;
        /**
         * attUrls and each of its lists may be null, so readers check every level, as the hasPic
         * test in MyTopicDiscussListAdatper does.
         */
        private AttUrlsEntity attUrls;

        public int getDiscussID() {
            return discussID;
        }

        public int getTopicID() {
            return topicID;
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

        public String getImgUrl() {
            return imgUrl;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * After a praise, the count can be updated on the same entry without reloading the page.
         */
        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public AttUrlsEntity getAttUrls() {
            return attUrls;
        }

        /**
         * Every nested class is Serializable, because Java serialization of an entry needs it for
         * each field type as well.
         */
        public static class AttUrlsEntity implements Serializable {
            /**
             * All three lists use PicsEntity, which holds only a url, so a video entry carries
             * just its address.
             */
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
    }
}
