package com.galvovex.pgcm.digital.callback;

/**
 * Result of an asynchronous call: onStart before it runs, then onSuccess or onFail with the result.
 */
public interface ResultCallback<T> {

    void onStart();

    void onSuccess(T t);

    void onFail(T t);
}
