/*
 * onBefore is optional and does nothing; subclasses must handle the text result and the failure.
 */
package com.galvovex.pgcm.core.network;

/**
 * 文本结果的请求回调（ColumnApi.requestGet）：请求前、成功（返回文本）、失败。
 */
public abstract class StringCallback {

    public void onBefore() {
    }

    public abstract void onResponse(String response);

    public abstract void onError(okhttp3.Call call, Exception e);
}
