package com.galvovex.pgcm.home.model;

import com.google.gson.Gson;

/**
 * What a web page (vote or campaign) asks to share: title, text, picture and link.
 */
public class VoteShareParamBean {
    private String title;
    private String des;
    private String picUrl;
    private String shareUrl;

    public static VoteShareParamBean objectFromData(String str) {
        return new Gson().fromJson(str, VoteShareParamBean.class);
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
