/*
 * Identifies which dialog button a click callback is reporting.
 */
package com.galvovex.pgcm.widget.materialdialogs;

/**
 * 对话框按钮
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
