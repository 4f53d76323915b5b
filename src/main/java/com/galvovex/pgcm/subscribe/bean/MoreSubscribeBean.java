/*
 * Gson parses the reply into two views of the same columns: a flat subCols list, and sortSubCols,
 * where each entry pairs a category column with the columns under it.
 */
package com.galvovex.pgcm.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the "more subscriptions" request: all subscribable columns, and the same columns
 * grouped under their category columns.
 */
public class MoreSubscribeBean implements Serializable {
    public boolean success;
    public String msg;
    public List<SubColsBean> subCols = new ArrayList<>();
    public List<SortSubColsBean> sortSubCols = new ArrayList<>();

    public static MoreSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, MoreSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public List<SubColsBean> getSubCols() {
        return subCols;
    }

    public List<SortSubColsBean> getSortSubCols() {
        return sortSubCols;
    }

    /**
     * An empty subclass, so each column here carries exactly the SubColumnBean fields.
     */
    public static class SubColsBean extends SubColumnBean {
    }

    public static class SortSubColsBean implements Serializable {
        /**
         * The category itself, parsed as a column; the field name sortSubColum must match the
         * reply key exactly, because Gson maps by name.
         */
        public SubColsBean sortSubColum;
        public List<SubColsBean> subCols = new ArrayList<>();

        public SubColsBean getSortSubColum() {
            return sortSubColum;
        }

        public List<SubColsBean> getSubCols() {
            return subCols;
        }
    }
}
