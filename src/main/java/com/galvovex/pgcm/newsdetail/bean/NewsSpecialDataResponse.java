/*
 * Parses a JSON array of special-topic sections, each pairing a ColumnEntity with its raw article
 * list. The articles stay as generic Gson values in list, so they can be written back to JSON and
 * decoded by another parser.
 */
package com.galvovex.pgcm.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题的一个子栏目和它的稿件（稿件保持服务端的原样，由 ArticleListParser 解析）。
 */
public class NewsSpecialDataResponse implements Serializable {

    private ColumnEntity column;
    /**
     * Elements are untyped Gson values: objects come back as maps, arrays as lists, and numbers as
     * Long or Double.
     */
    private List<Object> list;

    public static ArrayList<NewsSpecialDataResponse> arrayNewsSpecialDataResponseFromData(String str) {
        // whole numbers stay whole (90, not 90.0), so the articles go back to JSON as the server sent them
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        ArrayList<NewsSpecialDataResponse> result = gson.fromJson(str, new TypeToken<ArrayList<NewsSpecialDataResponse>>() {
        }.getType());
        // Gson returns null for empty input, so an empty list is returned in that case and callers
        // can always iterate.
        return result == null ? new ArrayList<NewsSpecialDataResponse>() : result;
    }

    public ColumnEntity getColumn() {
        return column;
    }

    public List<Object> getList() {
        return list;
    }

    public static class ColumnEntity implements Serializable {
        private int columnID;
        private String columnName;
        public String colLifeBg;
        /** 子栏目是否显示“更多” */
        public int bulShowMore;

        public static ColumnEntity objectFromData(String str) {
            return new Gson().fromJson(str, ColumnEntity.class);
        }

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
