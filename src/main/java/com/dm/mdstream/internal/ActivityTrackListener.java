/*
 * Receives activity start and stop events forwarded by MediumReporter's lifecycle callbacks.
 */
package com.dm.mdstream.internal;

import android.app.Activity;

public interface ActivityTrackListener {
    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
