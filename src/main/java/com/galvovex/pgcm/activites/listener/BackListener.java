package com.galvovex.pgcm.activites.listener;

/**
 * Called when the title bar's back button is tapped, in place of finishing the activity.
 */
public interface BackListener {
    void onBack();
}
