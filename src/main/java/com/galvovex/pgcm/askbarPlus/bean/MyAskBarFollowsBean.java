package com.galvovex.pgcm.askbarPlus.bean;

import com.galvovex.pgcm.home.model.AskBarListResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-mapped page of the ask bars the user follows.
 */
public class MyAskBarFollowsBean implements Serializable {
    private ArrayList<ListEntity> list;

    public static MyAskBarFollowsBean objectFromData(String str) {
        return new Gson().fromJson(str, MyAskBarFollowsBean.class);
    }

    public ArrayList<ListEntity> getList() {
        return list;
    }

    /** A followed ask bar: the same fields as a row of the ask-bar list. */
    public static class ListEntity extends AskBarListResponse.ListEntity implements Serializable {
    }
}
