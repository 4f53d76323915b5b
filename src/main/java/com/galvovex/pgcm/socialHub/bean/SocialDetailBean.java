package com.galvovex.pgcm.socialHub.bean;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped detail of a social circle (社圈): its info, its notices and the articles linked to it.
 */
public class SocialDetailBean implements Serializable {
    /** the circle itself; also handed on as the "RecSocialListBean" extra */
    public RecSocialListBean info;
    public ArrayList<Notice> noticeList;
    public ArrayList<AudioArticleBean> relArticle;

    public static class Notice implements Serializable {
        public String noticeID;
        public String title;
        public String content;
        public String createTime;
        public String uid;
    }
}
