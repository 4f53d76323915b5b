package com.galvovex.pgcm.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the "my subscriptions" request: one page of the columns the user follows.
 */
public class MySubscribeBean implements Serializable {
    public boolean isSuccess;
    public String msg;
    public List<SublistBean> sublist = new ArrayList<>();

    public static MySubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, MySubscribeBean.class);
    }

    public String getMsg() {
        return msg;
    }

    public static class SublistBean extends SubColumnBean {
    }
}
