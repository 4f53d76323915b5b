package com.galvovex.pgcmCommon.util;

import android.content.Context;

/**
 * Short toasts, shown through the app's toast (com.hjq.toast.ToastUtils).
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        com.hjq.toast.ToastUtils.show(text);
    }
}
