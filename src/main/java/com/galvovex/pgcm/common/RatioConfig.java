package com.galvovex.pgcm.common;

/**
 * 图片与视频区域的宽高比，按比例编号取：1 为 1:1，2 为 4:3，3 为 3:2，4 为 2:1，5 为 16:9。
 */
public class RatioConfig {
    private static final float[] RATIOS = {1f, 1f, 4f / 3f, 3f / 2f, 2f, 16f / 9f};
    private static final RatioConfig INSTANCE = new RatioConfig();

    public static RatioConfig getInstance() {
        return INSTANCE;
    }

    /** width / height of ratio code; an unknown code gives 16:9. */
    public float getRatio(int code) {
        return code > 0 && code < RATIOS.length ? RATIOS[code] : RATIOS[5];
    }
}
