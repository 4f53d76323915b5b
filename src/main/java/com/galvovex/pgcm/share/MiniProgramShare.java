/*
 * Host-supplied mini-program share: it takes the app id, page path, share link, image address and
 * texts.
 */
package com.galvovex.pgcm.share;

/**
 * 由宿主提供的小程序分享（给出分享图地址）；没有时分享弹窗用 ShareHelper.shareWxMiniProgram 带缩略图分享。
 */
public interface MiniProgramShare {

    void share(String appId, String path, String shareUrl, String text, String imageUrl, String shareText, String shareTitle);
}
