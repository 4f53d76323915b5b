/*
 * Stand-in for MobTech's MobSDK (com.mob), the common core of ShareSDK and MobLink, which no registry serves.
 * It starts nothing and sends nothing anywhere.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
