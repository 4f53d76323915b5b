/*
 * Stand-in for the Aliyun player SDK's PlayerConfig (com.aliyun.player.nativeclass), which no registry serves:
 * the player's settings, read and written as public fields.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public String mUserAgent = "";
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public int mMaxDelayTime = 5000;
    public int mStartBufferDuration = 500;
    public int mMaxBufferDuration = 50000;
    public int mHighBufferDuration = 3000;
    public boolean mClearFrameWhenStop = false;
}
