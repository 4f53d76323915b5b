/*
 * Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud), the speech SDK that no registry serves.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
