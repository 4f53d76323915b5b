/*
 * Models a photo gallery article parsed by Gson: the title, the adv list, one close switch per
 * feature and the list of image entries. getImages replaces a missing list with an empty one, so
 * callers can iterate without a null check.
 */
package com.galvovex.pgcm.newsdetail.bean;

import com.galvovex.pgcm.bean.AdvBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图集稿件详情：图片（含说明）和插在末尾的广告。
 */
public class ImageViewDetailResponse implements Serializable {

    public int fileID;
    public String title;
    public List<AdvBean> adv;
    private ArrayList<ImagesEntity> images;
    /** 1 = 关闭评论、分享、点赞 */
    private int discussClosed;
    /**
     * Read the same way as discussClosed; a key absent from the JSON leaves it at 0.
     */
    private int shareClosed;
    private int thumbsClosed;

    public static ImageViewDetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, ImageViewDetailResponse.class);
    }

    public String getTitle() {
        return title;
    }

    public int getDiscussClosed() {
        return discussClosed;
    }

    public int getShareClosed() {
        return shareClosed;
    }

    public int getThumbsClosed() {
        return thumbsClosed;
    }

    public List<ImagesEntity> getImages() {
        // The first time Gson has left the field null, creates and stores an empty list, so later
        // calls and any additions share that one list.
        return images == null ? images = new ArrayList<>() : images;
    }

    /** 一张图片；imageType 1 为广告页 */
    public static class ImagesEntity implements Serializable {
        private String imageUrl;
        private String summary;
        /**
         * sharePic has a getter but no setter, so only parsing fills it.
         */
        private String sharePic;
        /**
         * The ad fields that follow sit on the same entry as the image fields, so one list holds
         * both picture pages and ad pages.
         */
        public int imageType;
        public String advTitle;
        public int advID;
        public String contentUrl;
        public String type;
        public String adSubscript;
        public int adArticleType;
        public int adLinkType;
        public int articleID;
        public int articleLinkID;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSharePic() {
            return sharePic;
        }
    }
}
