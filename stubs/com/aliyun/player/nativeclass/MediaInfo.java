/*
 * Stand-in for the Aliyun player SDK's MediaInfo (com.aliyun.player.nativeclass), which no registry serves.
 */
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private int duration;

    public int getDuration() {
        return duration;
    }
}
