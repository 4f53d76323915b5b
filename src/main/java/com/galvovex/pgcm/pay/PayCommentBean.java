/*
 * Gson fills the success flag and the rows straight from a JSON page; objectFromData is the only
 * factory shown, and the getters only read what Gson set. Fields the JSON leaves out keep Java
 * defaults: null for the list and strings, false and 0 otherwise.
 */
package com.galvovex.pgcm.pay;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * One page of payApi/getMyPayList or payApi/getArticalPayUserList: the rows of appreciation
 * payments, amounts in cents.
 */
public class PayCommentBean implements Serializable {
    private boolean success;
    private List<ListBean> list;

    /**
     * A null str gives null, and malformed JSON throws Gson's JsonSyntaxException, so callers must
     * handle both before reading rows.
     */
    public static PayCommentBean objectFromData(String str) {
        return new Gson().fromJson(str, PayCommentBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String nickName;
        private String faceUrl;
        private String articalTitle;
        private String payTime;
        /**
         * Cents as an int, so 1250 means 12.50; a missing amount reads as 0.
         */
        private int payAmount;
        private int payStatus;

        public String getNickName() {
            return nickName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getArticalTitle() {
            return articalTitle;
        }

        public String getPayTime() {
            return payTime;
        }

        public int getPayAmount() {
            return payAmount;
        }

        public int getPayStatus() {
            return payStatus;
        }
    }
}
