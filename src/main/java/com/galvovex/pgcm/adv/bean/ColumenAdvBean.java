/*
 * Gson mapping of a column's advert reply: a success flag and a list of adverts, each with its
 * type, title, image and content addresses, link type, article id and topic data. AdvController
 * shows only the first entry of the list.
 */
package com.galvovex.pgcm.adv.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Adverts of a column (getColumnAdv): banner, list, floating and pop-up adverts.
 */
public class ColumenAdvBean implements Serializable {

    public boolean success;
    public List<ListBean> list;

    /**
     * Any parse exception yields null instead of being thrown, so callers must check for null.
     */
    public static ColumenAdvBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ColumenAdvBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean getSuccess() {
        return success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        public int advID;
        public int type;
        public String title;
        public String imgUrl;
        public String contentUrl;
        public int adLinkType;
        public int articleID;
        /**
         * Boxed, unlike the other numbers, so a field missing from the JSON stays null instead of
         * becoming 0.
         */
        public Integer sizeScale;
        public Integer adTopicType;
        public String adTopicIDs;
        public int displayLocation;

        public int getType() {
            return type;
        }

        public int getAdLinkType() {
            return adLinkType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public int getArticleID() {
            return articleID;
        }

        public Integer getSizeScale() {
            return sizeScale;
        }

        public Integer getAdTopicType() {
            return adTopicType;
        }

        public String getAdTopicIDs() {
            return adTopicIDs;
        }

        public String getTitle() {
            return title;
        }
    }
}
