/*
 * Plain public int and String fields with no logic; being Serializable, a whole advert can go into
 * a Bundle or an Intent extra.
 */
package com.galvovex.pgcm.bean;

import java.io.Serializable;

/**
 * An advert in a list or a detail page.
 */
public class AdvBean implements Serializable {

    public int advID;
    public int type;
    public String title;
    public int isShowTitle;
    public String imgUrl;
    public String sharePic;
    public String contentUrl;
    public int adLinkType;
    public int adArticleType;
    public int articleID;
    public int articleLinkID;
    public String adSubscript;
    public String endTime;
}
