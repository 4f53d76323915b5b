/*
 * Reports when the app as a whole enters the foreground or the background by counting activities
 * that are started but not yet stopped. getInstance creates one shared monitor and registers it
 * with the Application. The listener fires only when the count goes from 0 to 1 or from 1 to 0. It
 * is called without a null check, so setListener has to run before any activity starts.
 */
package com.galvovex.pgcm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    public int startedCount = 0;
    private ForegroundListener listener;
    private static ForegroundMonitor instance;

    /**
     * Only the first call registers callbacks; later calls return the same monitor and ignore
     * their app argument.
     */
    public static ForegroundMonitor getInstance(Application app) {
        if (instance == null) {
            instance = new ForegroundMonitor();
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // When one activity opens another, the new one starts before the old one stops, so the
        // count goes 1 to 2 to 1 and no background event fires.
        if (startedCount == 1) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    public interface ForegroundListener {
        void onBackground();

        void onForeground();
    }
}
