/*
 * Builds entry animations for overlays: a slide up from one own-height below, or a fade from
 * transparent to opaque. Each lasts the given milliseconds and is returned unstarted for the
 * caller to apply.
 */
package com.galvovex.pgcm.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 弹层的进入动画：从下方升起，或淡入。
 */
public class AnimationUtil {

    public static Animation getEnterAnimation(long duration) {
        // Y starts at 1 × the view's own height and ends at 0, so the view rises into place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        return animation;
    }

    public static Animation createFadeIn(long duration) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }
}
