/*
 * Stand-in for RichText (com.zzhoujay.richtext; the app calls it also under its minified name
 * com.zzhoujay.richtext.d_2, with g(html) = from(html)), which no registry serves. A small working
 * replacement: the HTML is shown as styled text in the TextView (Android's own HTML parser; images are not
 * fetched), its links are clickable and go first to the url-click listener, and the done callback is told
 * once the text is set. The builder's calls are described in RichTextConfig.
 */
package com.zzhoujay.richtext;

public class RichText {

    public static RichTextConfig.RichTextConfigBuild from(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }
}
