/*
 * Keeps at most one AdvController per activity, so repeated calls for the same page share its
 * dialog state.
 */
package com.galvovex.pgcm.adv.manager;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * One AdvController per page (activity).
 */
public class AdvManager {

    /**
     * Keys and values are both weak: the map entry goes away once the activity is collected, and a
     * controller nobody else holds can be collected and later recreated.
     */
    private static final WeakHashMap<Activity, WeakReference<AdvController>> controllers = new WeakHashMap<>();

    public static AdvController getController(Context context, Activity activity) {
        WeakReference<AdvController> ref = controllers.get(activity);
        AdvController controller = ref == null ? null : ref.get();
        // The context is used only when creating a controller; a later call with another context
        // returns the existing one.
        if (controller == null) {
            controller = new AdvController(context, activity);
            controllers.put(activity, new WeakReference<>(controller));
        }
        return controller;
    }
}
