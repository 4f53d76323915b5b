/*
 * Stand-in for RichText's Callback (com.zzhoujay.richtext.callback; the app calls it also under its
 * minified name com.zzhoujay.richtext.h.b_2 with a(done)), which no registry serves: told when the text is shown.
 */
package com.zzhoujay.richtext.callback;

public interface Callback {
    void done(boolean success);
}
