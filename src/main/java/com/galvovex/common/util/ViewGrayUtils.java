/*
 * Both methods set a colour filter on an ImageView and return silently on null. Each replaces any
 * filter that is already set.
 */
package com.galvovex.common.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * 图片置灰（灰色主题）与夜间模式压暗
 */
public class ViewGrayUtils {

    public static void setGray(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every pixel to its grey level.
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void setDark(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Black at alpha 0x66 (102 of 255, about 40%) drawn with SRC_ATOP, so only the image's
        // opaque pixels are darkened.
        imageView.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
    }
}
