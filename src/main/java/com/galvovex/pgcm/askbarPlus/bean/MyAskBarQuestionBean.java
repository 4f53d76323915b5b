/*
 * Maps a page of the user's own questions from JSON with Gson; objectFromData parses it, and
 * getList hands back the rows, which carry no fields of their own.
 */
package com.galvovex.pgcm.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of the questions the user asked.
 */
public class MyAskBarQuestionBean implements Serializable {
    private ArrayList<ListEntity> list;

    public static MyAskBarQuestionBean objectFromData(String str) {
        return new Gson().fromJson(str, MyAskBarQuestionBean.class);
    }

    public ArrayList<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
    }
}
