/*
 * Parses the audio-column response with Gson into the current column, its list of audio items, and
 * its child columns. getColumns and ColumnBean.getList never return null: on the first read of an
 * absent list they store a new empty list in the field and return it, so callers can iterate
 * without checks. getColumn has no such guard and can return null. ListBean is the item type that
 * DownloadQueeActivity receives through the shared cache and queues for download; every nested
 * type is Serializable so whole instances can be cached or passed along.
 */
package com.galvovex.pgcm.audio.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音频栏目接口的返回：当前栏目（含置顶音频列表）和它的子栏目。
 */
public class AudioColumnsBean implements Serializable {

    private ColumnBean column;
    private ArrayList<ColumnsBean> columns;

    public static AudioColumnsBean objectFromData(String str) {
        return new Gson().fromJson(str, AudioColumnsBean.class);
    }

    public ColumnBean getColumn() { return column; }

    /**
     * Lazily replaces a missing list with an empty one. The first call therefore changes the bean,
     * and every later call returns that same list.
     */
    public ArrayList<ColumnsBean> getColumns() { return columns == null ? columns = new ArrayList<>() : columns; }

    /** 栏目信息和它的音频 */
    public static class ColumnBean implements Serializable {
        private int columnID;
        private int parentID;
        private String columnName;
        private String colLifeBg;
        private String imgUrl;
        private String description;
        private String keyword;
        /**
         * The ints topCount, singleChildNum and childColumnRadio are kept as received and read 0
         * when their keys are absent.
         */
        private int topCount;
        private int singleChildNum;
        private int childColumnRadio;
        private int showColRead;
        private int showColPubTime;
        private String total;
        private ArrayList<ListBean> list;

        public int getColumnID() { return columnID; }
        public int getParentID() { return parentID; }
        public String getColumnName() { return columnName; }
        public String getColLifeBg() { return colLifeBg; }
        public String getImgUrl() { return imgUrl; }
        public String getDescription() { return description; }
        public String getKeyword() { return keyword; }
        public int getTopCount() { return topCount; }
        public int getSingleChildNum() { return singleChildNum; }
        public int getChildColumnRadio() { return childColumnRadio; }
        public int getShowColRead() { return showColRead; }
        /**
         * The only setter on ColumnBean, so showColRead is the one column value that can be
         * changed after parsing.
         */
        public void setShowColRead(int showColRead) { this.showColRead = showColRead; }
        public int getShowColPubTime() { return showColPubTime; }
        public String getTotal() { return total; }
        /**
         * Same lazy empty-list rule as getColumns, so a column with no audio gives an empty,
         * mutable list.
         */
        public ArrayList<ListBean> getList() { return list == null ? list = new ArrayList<>() : list; }

        /** 一条音频稿件 */
        public static class ListBean implements Serializable {
            private int fileID;
            private int columnID;
            private int articleType;
            private String title;
            /**
             * The JSON key "abstract" is a Java keyword, so the field gets another name and the
             * annotation maps the key onto it.
             */
            @SerializedName("abstract")
            private String abstractX;
            private String audioUrl;
            /**
             * Kept as text; DownloadQueeActivity parses it with Long.valueOf whenever it is not
             * empty, so a value that reaches that screen must be digits only.
             */
            private String audioTime;
            /**
             * Kept as text; DownloadQueeActivity formats it as a file size only when it is
             * numeric, and otherwise shows it as given.
             */
            private String audioSize;
            private String audioPoster;
            private String pic1;
            private String sharePic;
            private String contentUrl;
            private String version;
            private String publishTime;
            private String originColumnName;
            private String author;
            private String editor;
            private String reporter;
            private int countClick;
            private int countDiscuss;
            private int thumbsClosed;
            private int shareClosed;
            private int discussClosed;
            /**
             * Reads false when the key is absent.
             */
            private boolean recall;

            public int getFileID() { return fileID; }
            public void setFileID(int fileID) { this.fileID = fileID; }
            public int getColumnID() { return columnID; }
            public void setColumnID(int columnID) { this.columnID = columnID; }
            public int getArticleType() { return articleType; }
            public void setArticleType(int articleType) { this.articleType = articleType; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            /**
             * abstractX, audioSize, originColumnName and countClick have getters but no setters,
             * so they keep their parsed values.
             */
            public String getAbstractX() { return abstractX; }
            public String getAudioUrl() { return audioUrl; }
            public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
            public String getAudioTime() { return audioTime; }
            public void setAudioTime(String audioTime) { this.audioTime = audioTime; }
            public String getAudioSize() { return audioSize; }
            public String getAudioPoster() { return audioPoster; }
            public void setAudioPoster(String audioPoster) { this.audioPoster = audioPoster; }
            public String getPic1() { return pic1; }
            public void setPic1(String pic1) { this.pic1 = pic1; }
            public String getSharePic() { return sharePic; }
            public void setSharePic(String sharePic) { this.sharePic = sharePic; }
            public String getContentUrl() { return contentUrl; }
            public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
            public String getVersion() { return version; }
            public void setVersion(String version) { this.version = version; }
            public String getPublishTime() { return publishTime; }
            public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
            public String getOriginColumnName() { return originColumnName; }
            public String getAuthor() { return author; }
            public void setAuthor(String author) { this.author = author; }
            public String getEditor() { return editor; }
            public void setEditor(String editor) { this.editor = editor; }
            public String getReporter() { return reporter; }
            public void setReporter(String reporter) { this.reporter = reporter; }
            public int getCountClick() { return countClick; }
            public int getCountDiscuss() { return countDiscuss; }
            public void setCountDiscuss(int countDiscuss) { this.countDiscuss = countDiscuss; }
            public int getThumbsClosed() { return thumbsClosed; }
            public void setThumbsClosed(int thumbsClosed) { this.thumbsClosed = thumbsClosed; }
            public int getShareClosed() { return shareClosed; }
            public void setShareClosed(int shareClosed) { this.shareClosed = shareClosed; }
            public int getDiscussClosed() { return discussClosed; }
            public void setDiscussClosed(int discussClosed) { this.discussClosed = discussClosed; }
            public boolean isRecall() { return recall; }
            public void setRecall(boolean recall) { this.recall = recall; }
        }
    }

    /** 子栏目 */
    public static class ColumnsBean implements Serializable {
        /**
         * Child-column data is read-only after parsing; every field has only a getter.
         */
        private int columnID;
        private String columnName;
        private String imgUrl;
        private String description;
        private String total;
        private String publishTime;
        private int countClick;

        public int getColumnID() { return columnID; }
        public String getColumnName() { return columnName; }
        public String getImgUrl() { return imgUrl; }
        public String getDescription() { return description; }
        public String getTotal() { return total; }
        public String getPublishTime() { return publishTime; }
        public int getCountClick() { return countClick; }
    }
}
