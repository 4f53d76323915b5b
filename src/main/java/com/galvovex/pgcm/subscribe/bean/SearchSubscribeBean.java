/*
 * Gson fills success, msg and the matched columns by field name. subCols starts empty, and each
 * entry is a plain SubColumnBean under its own nested type.
 */
package com.galvovex.pgcm.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the subscription search: the columns whose name matches the keyword.
 */
public class SearchSubscribeBean implements Serializable {
    public boolean success;
    public String msg;
    public List<SubColsBean> subCols = new ArrayList<>();

    public static SearchSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, SearchSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public static class SubColsBean extends SubColumnBean {
    }
}
