package com.galvovex.pgcm.util;

/**
 * Colour conversions.
 */
public class ColorUtils {

    /** "#RRGGBB" of a colour int (alpha dropped). */
    public static String toHexColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
