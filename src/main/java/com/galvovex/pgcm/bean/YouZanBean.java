package com.galvovex.pgcm.bean;

import com.google.gson.Gson;

/**
 * Reply of the Youzan shop login: the shop's access token and the cookie to set in the browser.
 */
public class YouZanBean {
    private boolean success;
    private String msg;
    private DataBean data;

    public YouZanBean objectFromData(String str) {
        return new Gson().fromJson(str, YouZanBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        private String cookie_key;
        private String cookie_value;

        public String getAccess_token() {
            return access_token;
        }

        public String getCookie_key() {
            return cookie_key;
        }

        public String getCookie_value() {
            return cookie_value;
        }
    }
}
