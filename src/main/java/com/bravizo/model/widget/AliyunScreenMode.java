/*
 * Two screen modes; AliyunVodPlayerView passes ordinal() to ShareView, so Small is 0.
 */
package com.bravizo.model.widget;

/**
 * 播放器的屏幕模式：小屏、全屏
 */
public enum AliyunScreenMode {
    Small, Full
}
