/*
 * Stand-in for RichText's ImageHolder (com.zzhoujay.richtext), which no registry serves: how images fit.
 */
package com.zzhoujay.richtext;

public class ImageHolder {

    public enum ScaleType {
        center_inside
    }
}
