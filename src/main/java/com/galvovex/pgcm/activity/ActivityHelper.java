package com.galvovex.pgcm.activity;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** Small helps for a page that must not outlive its activity: it holds the activity weakly. */
public class ActivityHelper {

    private final WeakReference<Activity> ref;

    public ActivityHelper(Activity activity) {
        this.ref = new WeakReference<>(activity);
    }

    /** The activity, or null once it is gone. */
    public Activity getActivity() {
        return ref.get();
    }

    /** The activity exists and is neither finishing nor destroyed. */
    public boolean isAlive() {
        Activity a = ref.get();
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    /** Starts intent from the activity when it is alive; false otherwise. */
    public boolean start(Intent intent) {
        Activity a = ref.get();
        if (a == null || a.isFinishing() || intent == null) {
            return false;
        }
        a.startActivity(intent);
        return true;
    }

    /** Runs on the activity's main thread when it is alive. */
    public void runOnUiThread(Runnable r) {
        Activity a = ref.get();
        if (a != null && !a.isFinishing()) {
            a.runOnUiThread(r);
        }
    }
}
