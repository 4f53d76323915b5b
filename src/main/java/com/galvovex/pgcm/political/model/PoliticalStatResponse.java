/*
 * Turns a JSON reply into praise, discussion and share-click counters plus two int flags for the
 * user's own praise and collect. Gson sets the private fields by name through reflection, and
 * callers read them only through the getters.
 */
package com.galvovex.pgcm.political.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Gson-mapped counters of a political question and whether the user praised or collected it.
 */
public class PoliticalStatResponse implements Serializable {
    private int countPraise;
    private int countDiscuss;
    private int countShareClick;
    private int isPraise;
    private int isCollect;

    /**
     * Any key missing from the reply leaves its field at 0. A null or empty string gives null
     * rather than an object.
     */
    public static PoliticalStatResponse objectFromData(String str) {
        return new Gson().fromJson(str, PoliticalStatResponse.class);
    }

    public int getCountPraise() {
        return countPraise;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getCountShareClick() {
        return countShareClick;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getIsCollect() {
        return isCollect;
    }
}
