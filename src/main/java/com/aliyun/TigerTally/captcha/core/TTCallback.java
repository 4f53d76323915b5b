/*
 * Outcome hooks that CaptchaWebView and TTJsBridge call and TTCaptcha implements.
 */
package com.aliyun.TigerTally.captcha.core;

public interface TTCallback {
    void error(TTErrorCode error);

    void failed(String traceId);

    void success(String sessionId, String nc, String token);
}
