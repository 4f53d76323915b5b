/*
 * Wraps one EditText and shows or hides the keyboard for it, fetching the input method manager
 * from the field's context on each call.
 */
package com.galvovex.pgcm.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public class SoftInputManager {

    private final EditText editText;

    private SoftInputManager(EditText editText) {
        this.editText = editText;
    }

    public static SoftInputManager from(EditText editText) {
        return new SoftInputManager(editText);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the field and opens the keyboard. */
    public void showSoftInput() {
        // The field is made focusable in touch mode before requestFocus, which fails otherwise,
        // and showSoftInput needs the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = imm();
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = imm();
        if (imm != null) {
            // Hiding goes through the field's window token, so it has no effect while the field is
            // not attached to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
