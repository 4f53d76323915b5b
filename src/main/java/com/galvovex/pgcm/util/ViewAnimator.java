/*
 * Fades a view in or out with its ViewPropertyAnimator, through one shared instance that is
 * created on first use. show makes the view visible and animates its alpha from 0 to 1; hide
 * animates the alpha to 0 and only then sets the view to GONE.
 */
package com.galvovex.pgcm.util;

import android.view.View;

/**
 * 淡入/淡出显示一个视图。
 */
public class ViewAnimator {

    private static ViewAnimator instance;

    public static ViewAnimator getInstance() {
        if (instance == null) {
            instance = new ViewAnimator();
        }
        return instance;
    }

    public void show(View view, long duration) {
        // Forcing alpha to 0 first makes the fade always start from invisible, even when the view
        // was already showing.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // setListener(null) removes any listener that earlier code attached to this view's
        // animator, so that listener does not fire for this fade.
        view.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    public void hide(final View view, long duration) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE));
    }
}
