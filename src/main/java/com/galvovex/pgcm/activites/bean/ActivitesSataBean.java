package com.galvovex.pgcm.activites.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Gson-mapped counters of an event and whether the user praised or collected it (numbers as text).
 */
public class ActivitesSataBean implements Serializable {
    private String countPraise;
    private String countDiscuss;
    private String isPraise;
    private String isCollect;

    public static ActivitesSataBean objectFromData(String str) {
        return new Gson().fromJson(str, ActivitesSataBean.class);
    }

    public String getCountPraise() {
        return countPraise;
    }

    public String getCountDiscuss() {
        return countDiscuss;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsCollect() {
        return isCollect;
    }
}
