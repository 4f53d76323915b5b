/*
 * Response wrapper of the item-detail call: Gson fills success and data, and data stays null when
 * the response has no "data" key.
 */
package com.galvovex.pgcm.audio.bean;

import com.google.gson.Gson;
import java.io.Serializable;

/**
 * 稿件详情接口的返回：是否成功和稿件。
 */
public class AudioArticleParentBean implements Serializable {

    public boolean success;
    public AudioArticleBean data;

    public static AudioArticleParentBean objectFromData(String str) {
        return new Gson().fromJson(str, AudioArticleParentBean.class);
    }
}
