/*
 * Gson fills this bean by field name from the follow reply; each CidsBean gives one column's id,
 * whether its change succeeded, and a message.
 */
package com.galvovex.pgcm.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of subscribe/subColFollow: the follow type sent ("1" follow, "0" unfollow) and one result
 * per column id.
 */
public class FolSubscribeBean implements Serializable {
    public String type;
    /**
     * Starts as an empty list, so a reply with no cids key still leaves a list to loop over.
     */
    public List<CidsBean> cids = new ArrayList<>();

    public static FolSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, FolSubscribeBean.class);
    }

    public String getType() {
        return type;
    }

    public List<CidsBean> getCids() {
        return cids;
    }

    public static class CidsBean implements Serializable {
        public int cid;
        public boolean success;
        public String msg;

        public int getCid() {
            return cid;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }
    }
}
