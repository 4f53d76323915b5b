/*
 * Stand-in for RichText's OnUrlClickListener (com.zzhoujay.richtext.callback; the app calls it also under
 * its minified name com.zzhoujay.richtext.h.k with a(url)), which no registry serves.
 * Answering true means the click was handled; false lets the link open as usual.
 */
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
