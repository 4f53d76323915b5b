package com.galvovex.pgcm.digital;

/**
 * Result of an HTTP request. A caller implements either the one-value form (onStart, onSuccess(T),
 * onFail(T)) or the two-string form (result or error plus its code); the other form stays empty.
 */
public interface HttpCallback<T> {

    default void onStart() {
    }

    default void onSuccess(T t) {
    }

    default void onFail(T t) {
    }

    default void onSuccess(String result, String code) {
    }

    default void onFail(String error, String code) {
    }
}
