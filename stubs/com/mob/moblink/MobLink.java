/*
 * Stand-in for MobLink (com.mob.moblink), MobTech's deep-link SDK, which no registry serves.
 * Scenes come only from MobTech's link server, which is not reached: no scene is ever restored, so the
 * listener is kept but never called.
 */
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;

public class MobLink {
    private static RestoreSceneListener restoreSceneListener;

    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        restoreSceneListener = listener;
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
    }
}
