/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), which no registry serves.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
