/*
 * Parses an event reply with Gson and exposes the success flag, message and like count through
 * getters, while toString turns the object back into JSON.
 */
package com.galvovex.pgcm.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of an article event (like, collect, share ... : eventPro): the new like count.
 */
public class EventResponse implements Serializable {

    public boolean success;
    public String msg;
    public int countPraise;

    /**
     * Any parse failure is swallowed and returned as null, so callers must check for null before
     * reading the fields.
     */
    public static EventResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, EventResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getCountPraise() {
        return countPraise;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
