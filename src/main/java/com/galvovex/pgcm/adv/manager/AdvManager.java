package com.galvovex.pgcm.adv.manager;

import android.app.Activity;
import android.content.Context;

import java.util.WeakHashMap;

/**
 * One AdvController per page (activity).
 */
public class AdvManager {

    private static final WeakHashMap<Activity, AdvController> controllers = new WeakHashMap<>();

    public static AdvController getController(Context context, Activity activity) {
        AdvController controller = controllers.get(activity);
        if (controller == null) {
            controller = new AdvController(context, activity);
            controllers.put(activity, controller);
        }
        return controller;
    }
}
