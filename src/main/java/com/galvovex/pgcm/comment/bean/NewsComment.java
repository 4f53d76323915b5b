/*
 * Holds one comment page as parsed by Gson: objectFromData maps the JSON's list array into
 * ListEntity items, matching fields by name. Keys missing from the JSON leave the Java defaults
 * (null, 0, false), so an absent list gives a null getList, which CommentListPresenter.parseList
 * turns into an empty list.
 */
package com.galvovex.pgcm.comment.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of comments of an article, topic discussion or social post.
 */
public class NewsComment implements Serializable {
    private ArrayList<ListEntity> list;

    /**
     * Builds a new Gson on each call; malformed JSON throws JsonSyntaxException, which
     * CommentListPresenter.parseList catches.
     */
    public static NewsComment objectFromData(String str) {
        return new Gson().fromJson(str, NewsComment.class);
    }

    public ArrayList<ListEntity> getList() {
        return list;
    }

    public void setList(ArrayList<ListEntity> list) {
        this.list = list;
    }

    /**
     * One comment; the private field names are the JSON keys Gson matches, so renaming a field
     * breaks parsing.
     */
    public static class ListEntity implements Serializable {
        /**
         * Key of the local praise record, the commentID sent on delete and the paging cursor of
         * the next page.
         */
        private int commentID;
        private int parentID;
        /**
         * Compared with the common uid to decide whether the row offers delete.
         */
        private int userID;
        private String content;
        private String userName;
        private String faceUrl;
        private String createTime;
        private String ipLocation;
        /**
         * A non-empty value makes the row show the quoted parent comment.
         */
        private String parentUserName;
        private String parentContent;
        /**
         * Server praise count; praise increments it locally, and the row shows the larger of it
         * and the local record.
         */
        private int countPraise;
        /** set locally: a comment the user just wrote, shown before the server lists it */
        private boolean customFlag;
        /** set locally: the comment came from the hot list */
        private boolean isHotComment;

        public int getCommentID() {
            return commentID;
        }

        public void setCommentID(int commentID) {
            this.commentID = commentID;
        }

        public int getParentID() {
            return parentID;
        }

        public int getUserID() {
            return userID;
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

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIpLocation() {
            return ipLocation;
        }

        public String getParentUserName() {
            return parentUserName;
        }

        public String getParentContent() {
            return parentContent;
        }

        public int getCountPraise() {
            return countPraise;
        }

        public void setCountPraise(int countPraise) {
            this.countPraise = countPraise;
        }

        public boolean isCustomFlag() {
            return customFlag;
        }

        public void setCustomFlag(boolean customFlag) {
            this.customFlag = customFlag;
        }

        public boolean isHotComment() {
            return isHotComment;
        }

        public void setIsHotComment(boolean isHotComment) {
            this.isHotComment = isHotComment;
        }
    }
}
