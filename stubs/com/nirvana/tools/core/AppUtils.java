/*
 * Stand-in for the nirvana tools' AppUtils (com.nirvana.tools.core), a helper of Aliyun number
 * authentication that no registry serves.
 */
package com.nirvana.tools.core;

import android.content.Context;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
