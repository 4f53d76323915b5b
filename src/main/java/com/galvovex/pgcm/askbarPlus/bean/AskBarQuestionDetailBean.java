package com.galvovex.pgcm.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Gson-mapped detail of one question: the ask bar it belongs to, its answer id and image.
 */
public class AskBarQuestionDetailBean implements Serializable {
    private int askbarID;
    private int answerID;
    private String imgUrl;

    public static AskBarQuestionDetailBean objectFromData(String str) {
        return new Gson().fromJson(str, AskBarQuestionDetailBean.class);
    }

    public int getAskbarID() {
        return askbarID;
    }

    public int getAnswerID() {
        return answerID;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
