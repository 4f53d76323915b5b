package com.galvovex.pgcm.smallVideo.util;

/**
 * 短视频页的媒体辅助（页面只声明它，从不创建）。
 */
public class MediaHelper {
}
