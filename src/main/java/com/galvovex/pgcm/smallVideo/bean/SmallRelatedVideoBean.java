/*
 * Related-news items for a short video, with public fields that Gson fills from a JSON array.
 */
package com.galvovex.pgcm.smallVideo.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 短视频关联的新闻（"related"）：稿件 id、类型、标题、图片、所属栏目。
 */
public class SmallRelatedVideoBean implements Serializable {

    public int fileID;
    public int linkID;
    public int columnID;
    public int articleType;
    public String title;
    public String pic1;
    public String contentUrl;

    public String getTitle() {
        return title;
    }

    public static List<SmallRelatedVideoBean> arraySmallRelatedBeanFromData(String str) {
        List<SmallRelatedVideoBean> list = new Gson().fromJson(str, new TypeToken<List<SmallRelatedVideoBean>>() {
        }.getType());
        // Gson returns null for a null or empty string. An empty list is returned instead, so
        // callers need no null check.
        return list == null ? new ArrayList<SmallRelatedVideoBean>() : list;
    }
}
