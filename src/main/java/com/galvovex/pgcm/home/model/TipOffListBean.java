package com.galvovex.pgcm.home.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of public tip-offs (报料) of a column.
 */
public class TipOffListBean implements Serializable {
    private ArrayList<TipOffList> list;

    public static TipOffListBean objectFromData(String str) {
        return new Gson().fromJson(str, TipOffListBean.class);
    }

    public ArrayList<TipOffList> getList() {
        return list;
    }

    /**
     * One tip-off. emptyData marks the placeholder row that shows emptyDataHint instead of a
     * tip-off.
     */
    public static class TipOffList implements Serializable {
        private int id;
        public int fileID;
        public String title;
        public String content;
        public String createTime;
        public String userName;
        public String classifyName;
        public String pic1;
        public boolean emptyData;
        public String emptyDataHint;

        public int getId() {
            return id;
        }
    }
}
