/*
 * Stand-in for Baidu DuMix AR's DuMixCallback (com.baidu.ar), the AR SDK that no registry serves.
 */
package com.baidu.ar;

public interface DuMixCallback {
    void onSetup(boolean isSuccess, DuMixInput duMixInput, DuMixOutput duMixOutput);

    void onCaseCreate(boolean isSuccess, String errorMessage, String where);

    void onCaseDestroy();

    void onError(DuMixErrorType errorType, String errorMessage, String where);

    void onRelease();
}
