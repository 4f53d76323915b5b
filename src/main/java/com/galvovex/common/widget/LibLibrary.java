package com.galvovex.common.widget;

/**
 * Gives the key that the app's native library returned to the risk-control SDK. That library is
 * not part of this tree, so no key is given and the SDK stays uninitialised.
 */
public class LibLibrary {

    public String getString() {
        return "";
    }
}
