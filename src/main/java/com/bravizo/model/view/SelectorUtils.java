/*
 * Builds a state-list background from four drawables, chosen by enabled, pressed and selected
 * state.
 */
package com.bravizo.model.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 用代码生成按状态切换的背景
 */
public class SelectorUtils {

    public static Drawable newSelector(Context context, Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so disabled wins over pressed and
        // pressed over selected; the empty set last matches every other state.
        selector.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{android.R.attr.state_selected}, selected);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
