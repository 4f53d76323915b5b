package com.galvovex.pgcm.socialHub.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped post (动态) of the social circle. status "1" = passed review; attachmentType "1" =
 * pictures, otherwise a video.
 */
public class DynamicSocialListBean implements Serializable {
    public String id;
    public String content;
    public String status;
    public String attachmentType;
    public String isPraise;
    public String createTime;
    public int praiseCount;
    public int commentCount;
    public UserInfo userInfo;
    public Attachements attachements;
    public CircleInfo circleInfo;
    /** set locally: the post is shown as the header of its comment list */
    public boolean isHeaderView;
    /** set locally: placeholder row of an empty list */
    public boolean nodataFlag;

    public static class UserInfo implements Serializable {
        public String uid;
        public String nickName;
        public String avatar;
        /** follow relation to the reader, "3" = following each other */
        public String relateType;
    }

    public static class Attachements implements Serializable {
        public ArrayList<Image> images;
        public VideoInfo videoInfo;
    }

    public static class Image implements Serializable {
        public String url;
    }

    public static class VideoInfo implements Serializable {
        public String url;
        public String cover;
    }

    public static class CircleInfo implements Serializable {
        public String id;
        public String title;
    }
}
