package com.galvovex.pgcm.widget.materialdialogs;

/**
 * Light or dark look of a MaterialDialog.
 */
public enum Theme {
    LIGHT, DARK
}
