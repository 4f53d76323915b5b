/*
 * Stand-in for Recovery (com.zxy.recovery.core), the crash-recovery library that no registry serves.
 * A small working replacement: the first init() puts a handler in front of the default uncaught-exception
 * handler. On a crash it reports the throwable, its stack trace, its root cause and where it was thrown to
 * the callback; then, if recovery is enabled (and, unless recoverInBackground, only while the app has a
 * started activity), it starts the main page again in a new task, and hands the crash on to the previous
 * handler. The debug, recoverStack and silent settings are kept; they shape only the real library's own
 * recovery screen, which the stand-in does not have.
 */
package com.zxy.recovery.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zxy.recovery.callback.RecoveryCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Recovery {
    private static final Recovery INSTANCE = new Recovery();

    private boolean debug;
    private boolean recoverInBackground;
    private boolean recoverStack;
    private boolean recoverEnabled = true;
    private boolean silent;
    private SilentMode silentMode = SilentMode.RECOVER_ACTIVITY_STACK;
    private Class<? extends Activity> mainPage;
    private RecoveryCallback callback;
    private Context context;
    private int startedActivities;
    private boolean installed;

    public enum SilentMode {
        RECOVER_ACTIVITY_STACK
    }

    public static Recovery getInstance() {
        return INSTANCE;
    }

    public Recovery debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        this.recoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery recoverStack(boolean recoverStack) {
        this.recoverStack = recoverStack;
        return this;
    }

    public Recovery mainPage(Class<? extends Activity> mainPage) {
        this.mainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        this.recoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery callback(RecoveryCallback callback) {
        this.callback = callback;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        this.silent = silent;
        this.silentMode = mode;
        return this;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        startedActivities = 0;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityCounter());
        }
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                report(e);
                if (recoverEnabled && mainPage != null && (recoverInBackground || startedActivities > 0)) {
                    Intent intent = new Intent(context, mainPage);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    private void report(Throwable e) {
        if (callback == null) {
            return;
        }
        StringWriter stackTrace = new StringWriter();
        e.printStackTrace(new PrintWriter(stackTrace));
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        callback.throwable(e);
        callback.stackTrace(stackTrace.toString());
        callback.cause(String.valueOf(cause.getMessage()));
        StackTraceElement[] elements = cause.getStackTrace();
        if (elements.length > 0) {
            StackTraceElement top = elements[0];
            callback.exception(cause.getClass().getName(), top.getClassName(), top.getMethodName(), top.getLineNumber());
        } else {
            callback.exception(cause.getClass().getName(), "", "", -1);
        }
    }

    /** Counts the started activities, to tell whether the app is in the foreground. */
    private class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
