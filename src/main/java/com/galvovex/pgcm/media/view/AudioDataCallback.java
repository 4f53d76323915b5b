/*
 * Delivers parsed audio data; implementers may skip onFail, which ignores failures by default.
 */
package com.galvovex.pgcm.media.view;

/**
 * 音频稿件数据的回调。
 */
public interface AudioDataCallback<T> {

    void onSuccess(T data);

    default void onFail(String msg) {
    }
}
