/*
 * Parses a recommended sub-column response into groups of RecSubsBean entries. Any parse error
 * becomes null and any missing list becomes an empty one, so callers only have to test the
 * top-level result.
 */
package com.galvovex.pgcm.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题下推荐的子栏目（分组）。
 */
public class RecSubColumnsTypeBean implements Serializable {

    private boolean success;
    private List<RecSubListBean> recSubList;

    public static RecSubColumnsTypeBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, RecSubColumnsTypeBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean getSuccess() {
        return success;
    }

    public List<RecSubListBean> getRecSubList() {
        return recSubList == null ? recSubList = new ArrayList<>() : recSubList;
    }

    public static class RecSubListBean implements Serializable {
        private List<RecSubsBean> recSubs;

        public List<RecSubsBean> getRecSubs() {
            return recSubs == null ? recSubs = new ArrayList<>() : recSubs;
        }

        /** 一个推荐的子栏目 */
        public static class RecSubsBean implements Serializable {
            public int columnID;
            public String columnName;
            public String imgUrl;
            public String description;
        }
    }
}
