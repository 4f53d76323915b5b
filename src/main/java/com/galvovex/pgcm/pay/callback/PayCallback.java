package com.galvovex.pgcm.pay.callback;

/**
 * Receives the result of a WeChat appreciation payment: whether it was paid and its order number.
 */
public interface PayCallback {
    void payCallback(boolean isSuccess, String orderNo);
}
