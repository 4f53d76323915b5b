/*
 * Plain holder with one public field, read and written directly.
 */
package com.galvovex.common.bean;

/**
 * 直播线路：播放器的线路列表显示它的名称
 */
public class ChannelBean {
    public String ChannelName;
}
