/*
 * Holds live broadcast data parsed by Gson: a main MainEntity with the broadcast's article info,
 * single stream and line list, plus a list of MainEntity posts that make up the live feed. The
 * same MainEntity type serves both roles, so a post carries stream fields it may leave empty.
 * LiveStreamBean2LiveStream copies a stream from LiveExtParamsBean into this response's LiveStream
 * type, so code that takes a LiveStream can use either source. All nested types are Serializable,
 * which lets fragments receive them through Bundle arguments.
 */
package com.galvovex.pgcm.newsdetail.bean;

import com.galvovex.pgcm.newsdetail.model.LiveExtParamsBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播数据（getLiveListDy）：直播主体 main（信息、流、线路）和直播动态列表 list。
 */
public class LivingResponse implements Serializable {

    public String msg;
    private MainEntity main;
    /**
     * Null when the JSON has no list key; setList lets callers replace the feed.
     */
    private List<MainEntity> list;

    public static LivingResponse objectFromData(String str) {
        return new Gson().fromJson(str, LivingResponse.class);
    }

    /** The stream of the live extension parameters, as this response's stream type. */
    public static MainEntity.LiveStream LiveStreamBean2LiveStream(LiveExtParamsBean.LiveStreamBean bean) {
        MainEntity.LiveStream stream = new MainEntity.LiveStream();
        if (bean != null) {
            stream.streamID = bean.streamID;
            stream.title = bean.title;
            stream.rtmpUrl = bean.rtmpUrl;
            stream.hlsUrl = bean.hlsUrl;
            stream.pushUrl = bean.pushUrl;
            stream.playbackUrl = bean.playbackUrl;
            stream.liveLineImage = bean.liveLineImage;
            stream.liveLineStatus = bean.liveLineStatus;
            // The copy is field by field, so any field added to LiveStream has to be copied here
            // too, or streams built from LiveExtParamsBean keep its default value.
            stream.disabled = bean.disabled;
        }
        return stream;
    }

    /**
     * Null when the JSON has no main key.
     */
    public MainEntity getMain() {
        return main;
    }

    public List<MainEntity> getList() {
        return list;
    }

    public void setList(List<MainEntity> list) {
        this.list = list;
    }

    /** 直播主体，也是直播动态列表的一条。 */
    public static class MainEntity implements Serializable {

        /**
         * Identifies the post. DetailLivingFragment compares it to drop posts it already shows,
         * and sends the last post's value when it loads the next page.
         */
        public int fileID;
        public String title;
        public String content;
        public String userName;
        public int userType;
        public String publishTime;
        public String faceUrl;
        public String topImg169;
        public String topImg916;
        public int liveJoinCountShow;
        public int liveDateStyle;
        public ArticleInfo articleInfo;
        public LiveStream liveStream;
        /**
         * List of lines next to the single liveStream; Gson fills each element from the JSON array
         * under the same key.
         */
        public ArrayList<liveStreamArray> liveStreamArray;
        /**
         * Private and exposed only through a getter, so parsing is what fills it;
         * DetailLivingPicFragment reads its pics to find a share image.
         */
        private AttachmentsEntity attachments;
        /** 直播状态 */
        public int liveStatus;
        /** 直播中/结束后的列表排序（1 倒序） */
        public int reportType;
        public int liveOverReportType;
        public String topImgType;

        public int getLiveStatus() {
            return liveStatus;
        }

        public LiveStream getLiveStream() {
            return liveStream;
        }

        public int getFileID() {
            return fileID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public AttachmentsEntity getAttachments() {
            return attachments;
        }

        /** 直播稿件的点赞、打赏和阅读数。 */
        public static class ArticleInfo implements Serializable {
            public int praiseStatus;
            public String praiseAmount;
            public String countClick;
            /**
             * Maps the JSON key abstract, a Java keyword, onto abstractX.
             */
            @com.google.gson.annotations.SerializedName("abstract")
            public String abstractX;
            public String liveLineStyle;
            public String liveSetDisplayOrder;
            public int realTimeRefresh;
            /**
             * The Chinese field names let Gson match the server's Chinese JSON keys directly,
             * without SerializedName.
             */
            public String 直播开始时间;
            public String 直播结束时间;
        }

        /** 直播流（单路）。 */
        public static class LiveStream implements Serializable {
            public String streamID;
            public String title;
            public String rtmpUrl;
            public String hlsUrl;
            public String pushUrl;
            public String playbackUrl;
            public String liveLineImage;
            /**
             * liveLineStatus is an int while disabled is a boolean; LiveStreamBean2LiveStream
             * copies both unchanged.
             */
            public int liveLineStatus;
            public boolean disabled;
        }

        /** 直播线路（多路之一）。 */
        public static class liveStreamArray implements Serializable {
            public String liveLineID;
            public String liveLineName;
            public int liveLineSort;
            public int liveLineStatus;
            public int playStatus;
            public String rtmpUrl;
            public String hlsUrl;
            public String playbackUrl;
            public String liveLineImage;
            public String converts;
            public String defaultConvert;
            public boolean disabled;

            /**
             * Setters exist for only some fields: ID, name, status, sort, play status, RTMP,
             * playback and image. hlsUrl, converts and defaultConvert can be set only through
             * their public fields.
             */
            public void setLiveLineID(String liveLineID) {
                this.liveLineID = liveLineID;
            }

            public void setLiveLineName(String liveLineName) {
                this.liveLineName = liveLineName;
            }

            public void setLiveLineStatus(int liveLineStatus) {
                this.liveLineStatus = liveLineStatus;
            }

            public void setRtmpUrl(String rtmpUrl) {
                this.rtmpUrl = rtmpUrl;
            }

            public void setPlaybackUrl(String playbackUrl) {
                this.playbackUrl = playbackUrl;
            }

            public String getLiveLineID() {
                return liveLineID;
            }

            public int getLiveLineSort() {
                return liveLineSort;
            }

            public void setLiveLineSort(int liveLineSort) {
                this.liveLineSort = liveLineSort;
            }

            public int getLiveLineStatus() {
                return liveLineStatus;
            }

            public int getPlayStatus() {
                return playStatus;
            }

            public void setPlayStatus(int playStatus) {
                this.playStatus = playStatus;
            }

            public String getRtmpUrl() {
                return rtmpUrl;
            }

            public String getPlaybackUrl() {
                return playbackUrl;
            }

            public String getHlsUrl() {
                return hlsUrl;
            }

            public boolean isDisabled() {
                return disabled;
            }

            public void setLiveLineImage(String liveLineImage) {
                this.liveLineImage = liveLineImage;
            }
        }

        /** 动态里的图片和视频。 */
        public static class AttachmentsEntity implements Serializable {
            /**
             * All three lists stay null when the JSON lacks them, so callers check for null before
             * reading, as DetailLivingPicFragment does with pics.
             */
            private ArrayList<String> pics;
            private ArrayList<String> videos;
            private ArrayList<String> videoPics;

            public ArrayList<String> getPics() {
                return pics;
            }

            public ArrayList<String> getVideos() {
                return videos;
            }

            public ArrayList<String> getVideoPics() {
                return videoPics;
            }
        }
    }
}
