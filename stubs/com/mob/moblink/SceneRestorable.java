/*
 * Stand-in for MobLink's SceneRestorable (com.mob.moblink), which no registry serves: an activity that
 * takes a restored deep-link scene.
 */
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
