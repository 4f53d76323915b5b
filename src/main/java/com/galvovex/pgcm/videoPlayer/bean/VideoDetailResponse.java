/*
 * A Gson model of a video article's detail response, parsed by objectFromData with a new Gson each
 * time. Gson fills the private fields by reflection from matching JSON keys; keys that are missing
 * leave ints at 0 and references at null. The values are read back through getters, except adv and
 * customizeFields, which are public. It implements Serializable, as does RelatedEntity.
 */
package com.galvovex.pgcm.videoPlayer.bean;

import com.galvovex.pgcm.bean.AdvBean;
import com.galvovex.pgcm.bean.CustomizeFieldsBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.smallVideo.bean.VideoBean;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 视频稿件详情（getVideoDetail）：稿件字段、视频、附件、相关稿件、广告和自定义字段。
 */
public class VideoDetailResponse implements Serializable {

    private int fileID;
    private String title;
    /**
     * "abstract" is a Java keyword, so that JSON key is mapped to abstractX.
     */
    @SerializedName("abstract")
    private String abstractX;
    private String content;
    private String author;
    private String editor;
    private String reporter;
    private String liability;
    private String source;
    private String tag;
    private String keywords;
    private String columnName;
    /**
     * Both getPic and getPic1 return this same field.
     */
    private String pic1;
    private String sharePic;
    private String contentUrl;
    private String version;
    private String publishtime;
    /**
     * The counts are Strings, so Gson accepts a JSON number or a string here; callers must convert
     * them before doing arithmetic.
     */
    private String countClick;
    private String countPraise;
    private String countDiscuss;
    /**
     * These flags are raw ints; only isForbidDownload has a boolean accessor.
     */
    private int discussClosed;
    private int shareClosed;
    private int thumbsClosed;
    private int isForbidDownload;
    /**
     * Null when the response has no videos key, so callers check before iterating.
     */
    private List<VideoBean> videos;
    private List<RelatedEntity> related;
    /**
     * Uses NewsDetailResponse's WidgetsBean type, whose ArrayBean entries VideoAttachmentAdapter
     * lists.
     */
    private NewsDetailResponse.WidgetsBean widgets;
    public List<AdvBean> adv;
    public List<CustomizeFieldsBean> customizeFields;

    public static VideoDetailResponse objectFromData(String str) {
        // Malformed JSON throws from Gson, and null or empty input returns null; VideoPresenter
        // catches the exception and passes null on.
        return new Gson().fromJson(str, VideoDetailResponse.class);
    }

    public int getFileID() { return fileID; }
    public String getTitle() { return title; }
    public String getAbstractX() { return abstractX; }
    public String getContent() { return content; }
    public String getAuthor() { return author; }
    public String getEditor() { return editor; }
    public String getReporter() { return reporter; }
    public String getLiability() { return liability; }
    public String getSource() { return source; }
    public String getTag() { return tag; }
    public String getKeywords() { return keywords; }
    public String getColumnName() { return columnName; }
    public String getPic() { return pic1; }
    public String getPic1() { return pic1; }
    public String getSharePic() { return sharePic; }
    public String getContentUrl() { return contentUrl; }
    public String getVersion() { return version; }
    public String getpublishtime() { return publishtime; }
    public String getCountClick() { return countClick; }
    public String getCountPraise() { return countPraise; }
    public String getCountDiscuss() { return countDiscuss; }
    public int getDiscussClosed() { return discussClosed; }
    public int getShareClosed() { return shareClosed; }
    public int getThumbsClosed() { return thumbsClosed; }
    /**
     * Only exactly 1 forbids downloads; any other value, including a missing key (0), allows them.
     */
    public boolean forbidDownload() { return isForbidDownload == 1; }
    public List<VideoBean> getVideos() { return videos; }
    public List<RelatedEntity> getRelated() { return related; }
    public NewsDetailResponse.WidgetsBean getWidgets() { return widgets; }
    /**
     * The only setter, which lets callers replace the attachment data after parsing.
     */
    public void setWidgets(NewsDetailResponse.WidgetsBean widgets) { this.widgets = widgets; }

    /** 相关稿件 */
    public static class RelatedEntity implements Serializable {
        /**
         * Missing keys leave these ints at 0 and the strings at null, so a related title can be
         * null.
         */
        private int relId;
        private int columnID;
        private int articleType;
        private String title;
        private String pic1;

        public int getRelId() { return relId; }
        public int getColumnID() { return columnID; }
        public int getArticleType() { return articleType; }
        public String getTitle() { return title; }
        public String getPic1() { return pic1; }
    }
}
