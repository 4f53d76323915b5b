package com.galvovex.pgcm.pay.view;

/**
 * A page that opens the appreciation payment (AppreciateHelper) and may hand its result to the
 * web page; pages that do not pass the result on keep the empty default.
 */
public interface LoadView {
    default void payCallback(boolean isSuccess, String transId) {
    }
}
