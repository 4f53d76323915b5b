package com.galvovex.pgcm.safekeyboard;

import android.widget.EditText;

/**
 * Told when the safe keyboard opens (state 1) or closes (state 0) for an EditText.
 */
public interface KeyboardStateListener {
    void onStateChanged(int state, EditText editText);
}
