package com.galvovex.pgcm.home.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the home's WeChat campaign request: the campaign pages and where their icons show.
 */
public class HomeWxResponse implements Serializable {
    private boolean success;
    private ArrayList<WxListEntity> wxList;

    public static HomeWxResponse objectFromData(String str) {
        return new Gson().fromJson(str, HomeWxResponse.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<WxListEntity> getWxList() {
        return wxList;
    }

    public static class WxListEntity implements Serializable {
        private int wxMsgID;
        private String wxMsgPageTitle;
        private String wxMsgUrl;
        private String wxMsgImg;
        private int wxMsgPos;

        public int getWxMsgID() {
            return wxMsgID;
        }

        public String getWxMsgPageTitle() {
            return wxMsgPageTitle;
        }

        public String getWxMsgUrl() {
            return wxMsgUrl;
        }

        public String getWxMsgImg() {
            return wxMsgImg;
        }

        public int getWxMsgPos() {
            return wxMsgPos;
        }
    }
}
