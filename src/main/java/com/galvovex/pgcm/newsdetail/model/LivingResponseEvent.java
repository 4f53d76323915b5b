/*
 * Message object for live-detail updates: the sender fills the public fields and the receiver
 * reads them. The stream, line list and article info hold LivingResponse nested types by
 * reference, and publish starts at 1 while every other field starts at its default.
 */
package com.galvovex.pgcm.newsdetail.model;

import com.galvovex.pgcm.newsdetail.bean.LivingResponse;

import java.util.ArrayList;

/**
 * 直播数据更新事件：直播列表 fragment 取到直播主体后发给直播详情页（标题、头图、流、线路、状态）。
 */
public class LivingResponseEvent {

    public int flag;
    public String liveTitle;
    public String abstractX;
    public String headerImgUrl;
    public int liveStatus;
    /** 0 未发布（直播列表没有主体时），其余为已发布 */
    public int publish = 1;
    public int liveDateStyle;
    public int liveJoinCountShow;
    public boolean isRefresh;
    public boolean isFromFragmentRefresh;
    public LivingResponse.MainEntity.ArticleInfo articleInfo;
    public LivingResponse.MainEntity.LiveStream liveStream;
    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray;

    /**
     * Only flag, title, status and the two refresh flags are printed, for logs; article, stream
     * and line fields are left out.
     */
    @Override
    public String toString() {
        return "LivingResponseEvent{flag=" + flag + ", liveTitle=" + liveTitle + ", liveStatus=" + liveStatus
                + ", isRefresh=" + isRefresh + ", isFromFragmentRefresh=" + isFromFragmentRefresh + "}";
    }
}
