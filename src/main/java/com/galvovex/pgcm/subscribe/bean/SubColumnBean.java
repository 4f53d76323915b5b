/*
 * The column fields shared by the subscribe replies' nested column types, which Gson fills through
 * the inherited field names.
 */
package com.galvovex.pgcm.subscribe.bean;

import java.io.Serializable;

/**
 * A subscribable column as the subscribe replies list it (recommended, searched, more, mine).
 */
public class SubColumnBean implements Serializable {
    public int columnID;
    public String columnName;
    public String imgUrl;
    public String description;
    public String columnStyle;
    /**
     * The reply carries two subscription flags, isSubscribed as a boolean and isUserSubscribe as a
     * string; they are separate keys, and nothing here keeps them in step.
     */
    public boolean isSubscribed;
    public String isUserSubscribe;
    public String userID;
    public String updateTime;
    public int flowID;
    public int isHide;

    public int getColumnID() {
        return columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getColumnStyle() {
        return columnStyle;
    }

    /**
     * This getter and isSubscribed() below return the same field.
     */
    public boolean isIsSubscribed() {
        return isSubscribed;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * The only setter, and it changes only isSubscribed; isUserSubscribe keeps the value parsed
     * from the reply.
     */
    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getIsUserSubscribe() {
        return isUserSubscribe;
    }

    public String getUserID() {
        return userID;
    }
}
