/*
 * Stand-in for AddressPicker's DialogColor (com.example.addresspicker.dialog), which no registry serves:
 * the colours of the pickers' dialog.
 */
package com.example.addresspicker.dialog;

import android.graphics.Color;

public class DialogColor {
    int cancelTextColor = Color.GRAY;
    int okTextColor = Color.BLACK;
    int topLineColor = Color.LTGRAY;
    int titleTextColor = Color.BLACK;
    int contentBackgroundColor = Color.WHITE;
    boolean dark;

    public DialogColor cancelTextColor(int color) {
        cancelTextColor = color;
        return this;
    }

    public DialogColor okTextColor(int color) {
        okTextColor = color;
        return this;
    }

    public DialogColor topLineColor(int color) {
        topLineColor = color;
        return this;
    }

    public DialogColor titleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public DialogColor contentBackgroundColor(int color) {
        contentBackgroundColor = color;
        return this;
    }

    public DialogColor isDark(boolean dark) {
        this.dark = dark;
        return this;
    }
}
