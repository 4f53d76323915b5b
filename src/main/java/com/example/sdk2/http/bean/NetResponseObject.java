/*
 * Generic wrapper for an API reply: isNetOk() is true only when rs equals 200, and data carries
 * the typed payload. The success hook does nothing in this class.
 */
package com.example.sdk2.http.bean;

/**
 * 接口返回的外层结构：rs 为状态码（200 成功），error 为错误信息，data 为数据
 */
public class NetResponseObject<T> {
    private int rs;
    private String error;
    private T data;

    public boolean isNetOk() {
        return rs == 200;
    }

    /**
     * 成功后的附加处理，子类按需覆盖
     */
    public void whenSucdoOthers(NetResponseObject<T> response) {
    }

    public int getRs() {
        return rs;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
