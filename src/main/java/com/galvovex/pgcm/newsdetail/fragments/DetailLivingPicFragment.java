/*
 * Adds a share-image lookup. It walks the posts from newest to oldest according to isDesc and
 * returns the first picture of the first post that has one, or an empty string.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import com.galvovex.pgcm.newsdetail.bean.LivingResponse;

/**
 * 图文直播的“直播”页：同 DetailLivingFragment，分享时另取最新一条帖子的第一张图片。
 */
public class DetailLivingPicFragment extends DetailLivingFragment {

    public String getShareImageUrl() {
        for (int i = 0; i < entities.size(); i++) {
            LivingResponse.MainEntity entity = entities.get(isDesc == 1 ? i : entities.size() - 1 - i);
            if (entity.getAttachments() != null && entity.getAttachments().getPics() != null && !entity.getAttachments().getPics().isEmpty()) {
                return entity.getAttachments().getPics().get(0);
            }
        }
        return "";
    }
}
