/*
 * Stand-in for Baidu DuMix AR's RecordCallback (com.baidu.ar.record), the AR SDK that no registry serves.
 */
package com.baidu.ar.record;

public interface RecordCallback {
    void onRecorderStart(boolean success);

    void onRecorderProcess(int duration);

    void onRecorderComplete(boolean success, String msg);
}
