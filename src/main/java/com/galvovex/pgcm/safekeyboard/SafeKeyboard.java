/*
 * Builds a KeyboardView layout from a string of key characters each time it opens, and writes
 * pressed keys into the current EditText. Configure it with the setters, calling setKeyboardView
 * before build, which registers this object as the view's key listener. showKeyboard then picks
 * the field and the key set, and onKey inserts, deletes or closes. The state listener hears 1 on
 * open and 0 on close.
 */
package com.galvovex.pgcm.safekeyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.galvovex.pgcm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An in-app keyboard for the login fields, so typed digits and passwords do not pass through the
 * system keyboard. Type 1 offers digits, other types digits and letters; with random keys the keys
 * are shuffled each time it opens. "⌫" deletes, "✓" closes it.
 */
public class SafeKeyboard implements KeyboardView.OnKeyboardActionListener {
    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    /**
     * DELETE and DONE are keys like the others. The Keyboard gives each character's key the char
     * value as its code, so onKey compares codes to these chars.
     */
    private static final char DELETE = '⌫';
    private static final char DONE = '✓';
    private Activity activity;
    private KeyboardView keyboardView;
    private EditText editText;
    private KeyboardStateListener stateListener;
    private boolean randomKeys;
    private boolean showPreview;
    private int keyboardType;
    private int passwordType;

    private SafeKeyboard(Activity activity) {
        this.activity = activity;
    }

    public static SafeKeyboard with(Activity activity) {
        return new SafeKeyboard(activity);
    }

    public SafeKeyboard setRandomKeys(boolean randomKeys) {
        this.randomKeys = randomKeys;
        return this;
    }

    public SafeKeyboard setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
        return this;
    }

    public SafeKeyboard attachEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public SafeKeyboard setKeyboardView(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        return this;
    }

    public SafeKeyboard setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
        return this;
    }

    public SafeKeyboard setPasswordType(int passwordType) {
        this.passwordType = passwordType;
        return this;
    }

    public SafeKeyboard setStateListener(KeyboardStateListener stateListener) {
        this.stateListener = stateListener;
        return this;
    }

    public SafeKeyboard build() {
        // keyboardView must already be set, because build and showKeyboard both use it.
        keyboardView.setPreviewEnabled(showPreview);
        keyboardView.setOnKeyboardActionListener(this);
        return this;
    }

    public void showKeyboard(EditText target, int type) {
        // The field and type given here replace any set earlier, so one keyboard can serve several
        // fields.
        editText = target;
        keyboardType = type;
        // Stops the system keyboard from opening when the field takes focus.
        editText.setShowSoftInputOnFocus(false);
        List<Character> keys = new ArrayList<>();
        // Type 1 gets digits only; other types get digits followed by letters. When shuffling is
        // on, it runs again on each open.
        for (char c : (type == 1 ? DIGITS : DIGITS + LETTERS).toCharArray()) {
            keys.add(c);
        }
        if (randomKeys) {
            Collections.shuffle(keys);
        }
        StringBuilder characters = new StringBuilder();
        for (Character c : keys) {
            characters.append(c);
        }
        // The two control keys always come last, after any shuffle.
        characters.append(DELETE).append(DONE);
        // The column count sets the rows. Type 1 has 12 keys in 4 columns, giving 3 rows; other
        // types have 38 keys in 10 columns, giving rows of 10, 10, 10 and 8.
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.safe_keyboard, characters, type == 1 ? 4 : 10, 0));
        keyboardView.setVisibility(View.VISIBLE);
        if (stateListener != null) {
            stateListener.onStateChanged(1, editText);
        }
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
        if (stateListener != null) {
            stateListener.onStateChanged(0, editText);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = editText.getText();
        // getSelectionStart returns -1 when the field has no cursor. The insert below then writes
        // at 0, and a delete does nothing.
        int start = editText.getSelectionStart();
        if (primaryCode == DELETE) {
            if (start > 0) {
                // Removes the one character before the cursor; at position 0 there is none to
                // remove.
                text.delete(start - 1, start);
            }
        } else if (primaryCode == DONE) {
            hideKeyboard();
        } else {
            // The key code is cast back to its character, e.g. the key for '7' inserts "7".
            text.insert(Math.max(start, 0), String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
