package com.galvovex.pgcm.political.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Gson-mapped settings of a political column: search on (1), who may see discussions, anonymous asking and the agreement to accept.
 */
public class PoliticalColumnsResponse implements Serializable {
    private int search;
    private int allowDiscuss;
    private int anonymous;
    private int agreement;

    public static PoliticalColumnsResponse objectFromData(String str) {
        return new Gson().fromJson(str, PoliticalColumnsResponse.class);
    }

    public int getSearch() {
        return search;
    }

    public int getAllowDiscuss() {
        return allowDiscuss;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getAgreement() {
        return agreement;
    }
}
