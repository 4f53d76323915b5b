/*
 * Process-wide singleton that ties the SDK together: it holds the Tracker, the stream builder, the
 * ServiceProvider, the current ActivityContext and the two app key flags that other classes read.
 * Once enableAutoActivityReports registers its lifecycle callbacks, every activity start and stop
 * in the application is forwarded to each registered ActivityTrackListener.
 * ServiceProvider.verifyAppKey writes the verified flag and ServiceProvider.streamingListData
 * reads it, so verification has to finish before content can be fetched.
 */
package com.dm.mdstream.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dm.mdstream.MdStream;
import com.dm.mdstream.ui.ActivityContext;

import java.util.HashSet;
import java.util.Set;

public class MediumReporter {
    public static MediumReporter sInstance;
    public MdStream.Builder streamBuilder;
    public Tracker tracker;
    /**
     * A set, so adding the same listener twice still delivers each event to it once.
     */
    public Set<ActivityTrackListener> activityTrackListeners = new HashSet<>();
    public ServiceProvider serviceProvider;
    public ActivityContext activityContext;
    public boolean appKeyChecked;
    public boolean appVerified;

    public MediumReporter() {
        serviceProvider = new ServiceProvider();
    }

    /**
     * Double-checked lock: the unlocked test skips synchronization once the instance exists, and
     * the inner test stops two threads that both saw null from building two instances.
     */
    public static MediumReporter getInstance() {
        if (sInstance == null) {
            synchronized (MediumReporter.class) {
                if (sInstance == null) {
                    sInstance = new MediumReporter();
                }
            }
        }
        return sInstance;
    }

    public void addActivityTrackListener(ActivityTrackListener trackListener) {
        activityTrackListeners.add(trackListener);
    }

    /**
     * Registers a new callbacks object on each call; those callbacks only forward start and stop
     * events to the listeners.
     */
    public void enableAutoActivityReports(Application application) {
        application.registerActivityLifecycleCallbacks(new MediumActivityCallbacks());
    }

    public ActivityContext getActivityContext() {
        return activityContext;
    }

    /**
     * Returns an empty string until a Tracker is set; a set Tracker can still return null if no
     * key was stored in it.
     */
    public String getAppKey() {
        if (tracker == null) {
            return "";
        }
        return tracker.getAppKey();
    }

    public ServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    public MdStream.Builder getStreamBuilder() {
        return streamBuilder;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public boolean isAppKeyChecked() {
        return appKeyChecked;
    }

    public boolean isAppVerified() {
        return appVerified;
    }

    public void notifyActivityStarted(Activity activity) {
        for (ActivityTrackListener listener : activityTrackListeners) {
            listener.onActivityStarted(activity);
        }
    }

    public void notifyActivityStopped(Activity activity) {
        for (ActivityTrackListener listener : activityTrackListeners) {
            listener.onActivityStopped(activity);
        }
    }

    public void removeActivityTrackListener(ActivityTrackListener trackListener) {
        activityTrackListeners.remove(trackListener);
    }

    public void setActivityContext(ActivityContext activityContext) {
        this.activityContext = activityContext;
    }

    public void setAppKeyChecked(boolean appKeyChecked) {
        this.appKeyChecked = appKeyChecked;
    }

    public void setAppVerified(boolean appVerified) {
        this.appVerified = appVerified;
    }

    public void setStreamBuilder(MdStream.Builder streamBuilder) {
        this.streamBuilder = streamBuilder;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Only the started and stopped hooks do any work, by handing the activity to the notify
     * methods; the other hooks are empty.
     */
    public class MediumActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            notifyActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            notifyActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
