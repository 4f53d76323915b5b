/*
 * Gson maps the nested JSON into list, then type, then id and name pairs, so a reader calls
 * getList().getType(). Either level is null when its key is absent.
 */
package com.galvovex.pgcm.political.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped catalog of a political column: the regions (or departments) a question can go to.
 */
public class PoliticalCatalogResponse implements Serializable {
    private ListBean list;

    public static PoliticalCatalogResponse objectFromData(String str) {
        return new Gson().fromJson(str, PoliticalCatalogResponse.class);
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private ArrayList<TypeBean> type;

        public ArrayList<TypeBean> getType() {
            return type;
        }
    }

    public static class TypeBean implements Serializable {
        /**
         * A missing id reads as 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
