/*
 * Tints an EditText's cursor, text selection highlight and underline with one colour, and does
 * nothing when the field is null.
 */
package com.galvovex.pgcm.util;

import android.content.res.ColorStateList;
import android.os.Build;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

/**
 * Input fields in the theme colour: cursor, selection handles and underline.
 */
public class ViewUtils {

    public static void setCursorColor(EditText editText, int color) {
        if (editText == null) {
            return;
        }
        // The cursor drawable accessor exists only from API 29, so older devices get only the
        // underline tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (editText.getTextCursorDrawable() != null) {
                editText.getTextCursorDrawable().setTint(color);
            }
            // Keeps the RGB of color and forces alpha to 0x55, so a selection shows a translucent
            // tint; for example, 0xFF3366CC becomes 0x553366CC.
            editText.setHighlightColor((color & 0x00FFFFFF) | 0x55000000);
        }
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color));
    }
}
