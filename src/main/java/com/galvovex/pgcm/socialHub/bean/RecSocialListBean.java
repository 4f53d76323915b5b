package com.galvovex.pgcm.socialHub.bean;

import java.io.Serializable;

/**
 * Gson-mapped social circle (社圈) as listed among the recommended circles and as the info of a
 * circle's detail.
 */
public class RecSocialListBean implements Serializable {
    public String fileID;
    public String sourceID;
    public String title;
    public String description;
    public String imageUrl;
    public String circleAvatar;
    public String countNumber;
    public String countHot;
    public String createModuleName;
    /** "1" = the reader follows the circle */
    public String isFollow;
    public String showType;
    public int listStyle;
    public String ip;
    public String ipAddress;
    public UserInfo userInfo;

    /** the circle's creator */
    public static class UserInfo implements Serializable {
        public String uid;
        public String nickName;
        public String avatar;
        /** "1" = the creator is a reporter */
        public String userTpye;
    }
}
