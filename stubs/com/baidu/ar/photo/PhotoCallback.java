/*
 * Stand-in for Baidu DuMix AR's PhotoCallback (com.baidu.ar.photo), the AR SDK that no registry serves.
 */
package com.baidu.ar.photo;

public interface PhotoCallback {
    void onPictureTake(boolean success, String msg);
}
