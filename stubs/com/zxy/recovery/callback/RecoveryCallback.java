/*
 * Stand-in for Recovery's RecoveryCallback (com.zxy.recovery.callback; the app calls it under its minified
 * name com.zxy.recovery.a.b_2), which no registry serves: what Recovery reports of a crash.
 */
package com.zxy.recovery.callback;

public interface RecoveryCallback {
    void stackTrace(String stackTrace);

    void cause(String cause);

    void exception(String throwExceptionType, String throwClassName, String throwMethodName, int throwLineNumber);

    void throwable(Throwable throwable);
}
