/*
 * Error codes and default messages that TTCaptcha hands to its listener, with 1100 for a cancelled
 * dialog.
 */
package com.aliyun.TigerTally.captcha.core;

public enum TTErrorCode {

    TTErrorSuccess(0, ""),
    TTErrorParam(1001, "input param error"),
    TTErrorNetwork(1002, "no internet"),
    TTErrorJsBack(1003, "js callback data is abnormal"),
    TTErrorWebView(1004, "web view throw error"),
    TTErrorCaptcha(1005, "captcha return error"),
    TTErrorDismiss(1100, "active dismiss");

    /**
     * Both fields are public and mutable, and the core classes assign message on the shared
     * constant before reporting it.
     */
    public int code;
    public String message;

    TTErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        return "TTError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
