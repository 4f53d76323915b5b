/*
 * Stand-in for AddressPicker's DialogHelper (com.example.addresspicker.dialog), which no registry serves:
 * the style and colours of the next pickers' dialogs. The stand-in's dialog has one look, so the style
 * number is only kept; the colours are used.
 */
package com.example.addresspicker.dialog;

import android.app.AlertDialog;
import android.view.View;

public class DialogHelper {
    private static int style;
    private static DialogColor dialogColor = new DialogColor();

    public static void setStyle(int s) {
        style = s;
    }

    public static void setDialogColor(DialogColor color) {
        dialogColor = color;
    }

    /** Colours a picker's dialog once it is shown. */
    public static void applyColors(AlertDialog dialog, View body) {
        body.setBackgroundColor(dialogColor.contentBackgroundColor);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(dialogColor.okTextColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(dialogColor.cancelTextColor);
    }
}
