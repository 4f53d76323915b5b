/*
 * Gson fills the recommendation header fields and the recSubCols list by field name. The list
 * starts empty, so it stays non-null unless the reply sends null for it.
 */
package com.galvovex.pgcm.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the recommended-subscriptions request: the recommendation's name, tag, show style and
 * its columns.
 */
public class RecSubscribeBean implements Serializable {
    /**
     * Named isSuccess, so the JSON key must also be isSuccess; the isSuccess() getter reads it.
     */
    public boolean isSuccess;
    public String msg;
    public String recName;
    public String recTag;
    /**
     * Kept as the string sent; nothing here turns it into a layout choice.
     */
    public String subShowStyle;
    public List<RecSubColsBean> recSubCols = new ArrayList<>();

    public static RecSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, RecSubscribeBean.class);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getRecName() {
        return recName;
    }

    public String getRecTag() {
        return recTag;
    }

    public String getSubShowStyle() {
        return subShowStyle;
    }

    public List<RecSubColsBean> getRecSubCols() {
        return recSubCols;
    }

    /**
     * An empty subclass, so each recommended column carries exactly the SubColumnBean fields.
     */
    public static class RecSubColsBean extends SubColumnBean {
    }
}
