/*
 * Serializable holder for one playable entry, with its title, play and image addresses, column id
 * and live flag.
 */
package com.galvovex.pgcm.tvcast.bean;

import java.io.Serializable;

/**
 * 播放列表里的一项（频道或节目）：名称、播放地址、封面、所属栏目。
 */
public class CastPlayerDataBean implements Serializable {

    public String title;
    public String playUrl;
    public String imageUrl;
    public int columnId;
    public boolean isLive;
}
