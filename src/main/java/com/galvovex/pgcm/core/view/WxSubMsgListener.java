package com.galvovex.pgcm.core.view;

/**
 * Receives the reply of a WeChat one-time subscribe message request.
 */
public interface WxSubMsgListener {
    void sendWxSubMsgResult(String result);
}
