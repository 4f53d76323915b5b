package com.galvovex.pgcm.share;

/**
 * 分享弹窗选了“截图分享”时把分享信息交回页面，由页面截屏后再分享。
 */
public interface ShareInfoCallback {

    void onShareInfo(String title, String content, String imageUrl, String shareUrl, String articleId, String columnId, String platform);
}
