/*
 * Stand-in for MobLink's RestoreSceneListener (com.mob.moblink), which no registry serves.
 */
package com.mob.moblink;

import android.app.Activity;

public interface RestoreSceneListener {
    Class<? extends Activity> willRestoreScene(Scene scene);

    void completeRestore(Scene scene);

    void notFoundScene(Scene scene);
}
