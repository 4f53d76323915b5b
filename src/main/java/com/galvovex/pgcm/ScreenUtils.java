/*
 * Small static helpers for a view's on-screen position and an activity's requested orientation.
 */
package com.galvovex.pgcm;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

public class ScreenUtils {
    /**
     * @param view
     * @return (int[])[0]:left
     * (int[])[1]:top
     */
    public static int[] getScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Checks only the requested orientation against the plain landscape constant, so sensor or
     * reverse landscape, or an unspecified request, return false even when the screen is wide.
     */
    public static boolean isLandscape(Activity context) {
        return context.getRequestedOrientation() ==
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
