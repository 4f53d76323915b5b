/*
 * Fixed set of share targets, each carrying two string identifiers.
 */
package com.dm.mdstream.bridge.model;

public enum ShareChannel {
    QQ("qq", "QQ"),
    SINA_WEIBO("weibo", "sinaWeibo"),
    WECHAT_FRIEND("wxAppMessage", "wechatFriend"),
    WECHAT_TIMELINE("wxTimeline", "wechatTimeline");

    public String channel;
    public String name;

    /**
     * The first argument goes to name and the second to channel, so QQ has name "qq" and channel
     * "QQ".
     */
    ShareChannel(String name, String channel) {
        this.name = name;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }
}
