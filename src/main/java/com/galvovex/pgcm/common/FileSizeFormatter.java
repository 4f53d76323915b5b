/*
 * Turns a byte count into text: below 1024 as whole bytes, otherwise divided by 1024 up to at most
 * GB with two decimals, e.g. 1536 gives "1.50KB".
 */
package com.galvovex.pgcm.common;

import java.util.Locale;

/**
 * 文件大小的显示文字（B、KB、MB、GB）。
 */
public class FileSizeFormatter {

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", value, units[unit]);
    }
}
