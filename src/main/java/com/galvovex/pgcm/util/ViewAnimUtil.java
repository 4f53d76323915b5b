package com.galvovex.pgcm.util;

import android.widget.ImageView;

/**
 * Small view animations.
 */
public class ViewAnimUtil {

    /** Turns an arrow icon up (open true: 180 degrees) or back down, over duration ms. */
    public static void rotateView(ImageView view, boolean open, int duration) {
        view.animate().rotation(open ? 180f : 0f).setDuration(duration).start();
    }
}
