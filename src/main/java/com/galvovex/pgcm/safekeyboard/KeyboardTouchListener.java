package com.galvovex.pgcm.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Opens the safe keyboard of the given type when its EditText is touched, in place of the system
 * keyboard.
 */
public class KeyboardTouchListener implements View.OnTouchListener {
    private SafeKeyboard safeKeyboard;
    private int keyboardType;

    public KeyboardTouchListener(SafeKeyboard safeKeyboard, int keyboardType) {
        this.safeKeyboard = safeKeyboard;
        this.keyboardType = keyboardType;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof EditText) {
            safeKeyboard.showKeyboard((EditText) v, keyboardType);
        }
        return false;
    }
}
