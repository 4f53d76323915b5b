/*
 * Serializable data holder for a reply record: the submitted text and topic, the reply fields,
 * status codes, category, and an AttachmentsBean of picture and video string lists. Gson fills it
 * from a JSON array through arrayTipoffsDiscussListResponseFromData. BaoLiaoActivity reads it back
 * from the "data" extra of its launch bundle. The numeric ids and reply status are stored boxed
 * but exposed through int getters, so a field the JSON left out can fail when it is read.
 */
package com.galvovex.pgcm.baoliao.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MySourceReplyListResponse implements Serializable {
    private String createTime;
    private String replyTime;
    /**
     * id, uid and replyStatus are boxed so Gson can leave them null when the JSON omits them.
     */
    private Integer id;
    private Integer uid;
    private Integer classifyID;
    private Integer replyStatus;
    private String phone;
    private String content;
    private String replyContent;
    private String topic;
    private String replyAuth;
    private String userName;//用户名
    private String classifyName;
    /**
     * Primitive, so it defaults to 0 when absent from the JSON.
     */
    private int shStatus;

    public int getShStatus() {
        return shStatus;
    }

    public void setShStatus(int shStatus) {
        this.shStatus = shStatus;
    }

    private AttachmentsBean attachments;
    public int auditType;
    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    /**
     * Uses a TypeToken so Gson keeps ArrayList<MySourceReplyListResponse> as the element type
     * instead of producing maps. A null string yields null rather than an empty list, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static List<MySourceReplyListResponse> arrayTipoffsDiscussListResponseFromData(String str) {

        Type listType = new TypeToken<ArrayList<MySourceReplyListResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    /**
     * Unboxes the stored Integer, so this throws NullPointerException when id was never set or was
     * set to a null Integer. getUid and getReplyStatus behave the same way.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The Integer overload accepts null, which clears the id so that a later getId throws.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    /**
     * Unlike the other ids, classifyID is returned boxed, so a missing value reaches the caller as
     * null.
     */
    public Integer getClassifyID() {
        return classifyID;
    }

    public void setClassifyID(Integer classifyID) {
        this.classifyID = classifyID;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setReplyStatus(Integer replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public AttachmentsBean getAttachments() {
        return attachments;
    }

    public void setAttachments(AttachmentsBean attachments) {
        this.attachments = attachments;
    }

    public String getReplyAuth() {
        return replyAuth;
    }

    public void setReplyAuth(String replyAuth) {
        this.replyAuth = replyAuth;
    }

    /**
     * Attachment lists filled by Gson. Any of the three is null when the JSON omits it, so callers
     * check before iterating.
     */
    public static class AttachmentsBean implements Serializable {
        private ArrayList<String> pics;
        private ArrayList<String> videos;
        private ArrayList<String> videoPics;

        public ArrayList<String> getPics() {
            return pics;
        }

        public void setPics(ArrayList<String> pics) {
            this.pics = pics;
        }

        public ArrayList<String> getVideos() {
            return videos;
        }

        public void setVideos(ArrayList<String> videos) {
            this.videos = videos;
        }

        public ArrayList<String> getVideoPics() {
            return videoPics;
        }

        public void setVideoPics(ArrayList<String> videoPics) {
            this.videoPics = videoPics;
        }
    }
}
