/*
 * Gson model of one newspaper issue's layout reply: a date and a list of pages, each with its
 * names, page image URL and articles.
 */
package com.galvovex.pgcm.digital.epaper.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一期报纸的版面（getPaperLayoutsDy）：日期，各版的版次、版名、版面图和稿件。
 */
public class EPaperLayoutResponse implements Serializable {

    /**
     * Gson builds this class through its no-arg constructor, so these defaults stay when a key is
     * absent; an explicit JSON null still overwrites them.
     */
    public String date = "";
    public List<Layout> layouts = new ArrayList<>();

    public static EPaperLayoutResponse objectFromData(String str) {
        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON.
        return new Gson().fromJson(str, EPaperLayoutResponse.class);
    }

    public static class Layout implements Serializable {
        public String layoutName;
        public String name;
        public String picUrl;
        /**
         * No default here, so a page without a "list" key has a null list, unlike layouts.
         */
        public List<Article> list;
    }

    public static class Article implements Serializable {
        public int id;
        public String title;
        public String pic1;
        public String curl;
        public String version;
    }
}
