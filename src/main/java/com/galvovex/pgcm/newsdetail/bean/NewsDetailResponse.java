/*
 * Models a text article as Gson parses it: the body HTML, the abstract, close switches, praise
 * info, audio and event fields under Chinese keys, images, related items and attachment widgets.
 * ImagesBean covers two shapes, a nested imagearray and a single image with its own fields, and
 * callers read whichever of the two the JSON filled.
 */
package com.galvovex.pgcm.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章详情（getArticle 的返回）：正文、摘要、开关、音频、图集和附件。
 */
public class NewsDetailResponse implements Serializable {

    public int fileId;
    public int columnID;
    public String title;
    public String attAbstract;
    public String content;
    public String version;
    public String editorVersion;
    public int countPraise;
    /**
     * Int switches; a key absent from the JSON leaves each one at 0.
     */
    public int discussClosed;
    public int shareClosed;
    public int thumbsClosed;
    public String praiseAmount;
    public String praiseDescription;
    /**
     * The Chinese field names match the server's Chinese JSON keys, so Gson maps them without
     * SerializedName.
     */
    public String 音频文件;
    public String 音频标题;
    public String 活动开始时间;
    public String 活动结束时间;
    public ArrayList<ImagesBean> images;
    /**
     * Each related item is kept as a map of strings read by key, so a nested object inside an item
     * would fail to parse.
     */
    public ArrayList<HashMap<String, String>> related;
    public WidgetsBean widgets;

    public static NewsDetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, NewsDetailResponse.class);
    }

    public ArrayList<HashMap<String, String>> getRelated() {
        return related;
    }

    public WidgetsBean getWidgets() {
        return widgets;
    }

    public static class ImagesBean implements Serializable {

        public ArrayList<ImagearrayBean> imagearray;
        /** 电子报稿件的图片直接是一张图：地址、来源和说明。 */
        public String imageUrl;
        public String ref;
        public String summary;

        /** 一张图：来源、说明、标题、名称、地址和序号。 */
        public static class ImagearrayBean implements Serializable {
            public String ref;
            public String summary;
            public String title;
            public String imageName;
            public String imageUrl;
            public int index;

            /**
             * No-argument constructor for building an image and filling its fields later; Gson
             * uses it as well when it creates instances.
             */
            public ImagearrayBean() {
            }

            public ImagearrayBean(String ref, String summary, String title, String imageName, String imageUrl, int index) {
                this.ref = ref;
                this.summary = summary;
                this.title = title;
                this.imageName = imageName;
                this.imageUrl = imageUrl;
                this.index = index;
            }
        }
    }

    public static class WidgetsBean implements Serializable {

        /** 附件 */
        public ArrayList<ArrayBean> file;

        public static class ArrayBean implements Serializable {
            public String title;
            public String url;
            public String size;
        }
    }
}
