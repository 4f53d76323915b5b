/*
 * Holds one audio or article item, filled by Gson from JSON whose keys match the field names.
 * objectFromData does the parsing, and every private field then has a plain getter and setter.
 * Missing keys leave int fields at 0 and object fields null. Nothing in the class checks or
 * converts values. The class and its nested labelsBean are Serializable, so a whole instance can
 * travel in an Intent extra or a Bundle.
 */
package com.galvovex.pgcm.audio.bean;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;

/**
 * 音频/文章稿件详情（音频详情页、搜索、话题等列表条目共用）。
 */
public class AudioArticleBean implements Serializable {

    /**
     * Public, with no accessor pair, yet Gson still maps it from a "titleImageType" key like any
     * other non-transient field; it stays 0 when that key is absent.
     */
    public int titleImageType;
    private int fileID;
    private String title;
    private String content;
    private int linkID;
    private int articleType;
    /**
     * The three picture strings are kept independently; each one is null when its key is missing.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    /**
     * These int values are stored exactly as received, and each one reads as 0 when its key is
     * absent.
     */
    private int bigPic;
    private int isThreeArticleImg;
    private int isTripleGraph;
    private String topicName;
    private int countClick;
    /**
     * The three int values for share, discuss and thumbs are kept as received, with 0 when a key
     * is missing.
     */
    private int shareClosed;
    private int discussClosed;
    private int thumbsClosed;
    private String videoUrl;
    private String videoImgUrl;
    /**
     * The local-path fields have setters, so code can fill them after parsing as well as from
     * JSON.
     */
    private String videoUrlLocalPath;
    private String videoImgUrlLocalPath;
    /**
     * Durations and times stay as text; no parsing or formatting happens in this class.
     */
    private String audioTime;
    private String editor;
    private String reporter;
    private String startTime;
    private String endTime;
    private String liveSetDisplayOrder;
    private String praiseDescription;
    /**
     * Kept as a String, so any count it holds has to be parsed by the caller.
     */
    private String total;
    /**
     * Null when the JSON has no "labels" key; getLabels returns the field as it is, without
     * replacing null with an empty list.
     */
    private List<labelsBean> labels;
    private String audioUrl;
    private String author;
    private String audioPoster;
    private int countDiscuss;
    private int columnID;
    private String sharePic;
    private String contentUrl;
    private String version;
    private String publishTime;

    /**
     * Creates a new Gson instance on every call; malformed JSON makes Gson throw
     * JsonSyntaxException, and null input gives null.
     */
    public static AudioArticleBean objectFromData(String str) {
        return new Gson().fromJson(str, AudioArticleBean.class);
    }

    public int getFileID() {
        return fileID;
    }

    public void setFileID(int fileID) {
        this.fileID = fileID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLinkID() {
        return linkID;
    }

    public void setLinkID(int linkID) {
        this.linkID = linkID;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public int getBigPic() {
        return bigPic;
    }

    public void setBigPic(int bigPic) {
        this.bigPic = bigPic;
    }

    public int getIsThreeArticleImg() {
        return isThreeArticleImg;
    }

    public void setIsThreeArticleImg(int isThreeArticleImg) {
        this.isThreeArticleImg = isThreeArticleImg;
    }

    public int getIsTripleGraph() {
        return isTripleGraph;
    }

    public void setIsTripleGraph(int isTripleGraph) {
        this.isTripleGraph = isTripleGraph;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getCountClick() {
        return countClick;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public int getShareClosed() {
        return shareClosed;
    }

    public void setShareClosed(int shareClosed) {
        this.shareClosed = shareClosed;
    }

    public int getDiscussClosed() {
        return discussClosed;
    }

    public void setDiscussClosed(int discussClosed) {
        this.discussClosed = discussClosed;
    }

    public int getThumbsClosed() {
        return thumbsClosed;
    }

    public void setThumbsClosed(int thumbsClosed) {
        this.thumbsClosed = thumbsClosed;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getVideoUrlLocalPath() {
        return videoUrlLocalPath;
    }

    public void setVideoUrlLocalPath(String videoUrlLocalPath) {
        this.videoUrlLocalPath = videoUrlLocalPath;
    }

    public String getVideoImgUrlLocalPath() {
        return videoImgUrlLocalPath;
    }

    public void setVideoImgUrlLocalPath(String videoImgUrlLocalPath) {
        this.videoImgUrlLocalPath = videoImgUrlLocalPath;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLiveSetDisplayOrder() {
        return liveSetDisplayOrder;
    }

    public void setLiveSetDisplayOrder(String liveSetDisplayOrder) {
        this.liveSetDisplayOrder = liveSetDisplayOrder;
    }

    public String getPraiseDescription() {
        return praiseDescription;
    }

    public void setPraiseDescription(String praiseDescription) {
        this.praiseDescription = praiseDescription;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<labelsBean> getLabels() {
        return labels;
    }

    public void setLabels(List<labelsBean> labels) {
        this.labels = labels;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAudioPoster() {
        return audioPoster;
    }

    public void setAudioPoster(String audioPoster) {
        this.audioPoster = audioPoster;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public int getColumnID() {
        return columnID;
    }

    public void setColumnID(int columnID) {
        this.columnID = columnID;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Also Serializable, because serializing the outer bean writes every label; an element that is
     * not serializable would make that throw NotSerializableException.
     */
    public static class labelsBean implements Serializable {
        public int labelID;
        public String labelName;
    }
}
