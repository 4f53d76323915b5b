package com.galvovex.pgcm.common;

/**
 * 投稿标题图的样式（下标即 titleImageType）：0 单图，1 大图，2 三图；视频稿件没有三图。
 */
public class ImageTypeConfig {
    public static String[] titleImageTypes = {"单图", "大图", "三图"};
    public static String[] videoTitleImageTypes = {"单图", "大图"};
}
