/*
 * All five values are set together in the constructor, in the order icon, name, image URL, URL,
 * platform.
 */
package com.galvovex.pgcm.bean;

/**
 * 分享面板里的一个分享渠道：图标、名称、分享图、分享地址和平台名。
 */
public class ShareRouteBean {

    public int iconRes;
    public String name;
    public String imageUrl;
    public String url;
    public String platform;

    public ShareRouteBean(int iconRes, String name, String imageUrl, String url, String platform) {
        this.iconRes = iconRes;
        this.name = name;
        this.imageUrl = imageUrl;
        this.url = url;
        this.platform = platform;
    }
}
