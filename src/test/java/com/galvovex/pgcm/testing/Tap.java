package com.galvovex.pgcm.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A finger's tap on what a screen shows: the touch goes to the window at the middle of the shown text, and the views under it take it. */
public final class Tap {

    private Tap() {
    }

    /** Taps the middle of the first shown text that equals the given one; false if the screen shows no such text. */
    public static boolean text(Activity activity, String text) {
        return text(activity, activity.getWindow().getDecorView(), text);
    }

    /** Taps the middle of the first shown text under the given view (e.g. a list row) that equals the given one; false if it stands off the window. */
    public static boolean text(Activity activity, View under, String text) {
        shadowOf(Looper.getMainLooper()).idle(); // the last changes laid out
        View view = find(under, text);
        if (view == null) {
            return false;
        }
        return touch(activity.getWindow().getDecorView(), view);
    }

    /** Taps the middle of the view, as the window hands the touch down. */
    public static void view(Activity activity, View view) {
        view(activity.getWindow().getDecorView(), view);
    }

    /** Taps the middle of a dialog's view: the touch goes to the dialog's window. */
    public static void view(Dialog dialog, View view) {
        view(dialog.getWindow().getDecorView(), view);
    }

    private static void view(View root, View view) {
        if (!touch(root, view)) {
            throw new AssertionError("no finger reaches " + view + ": it stands off the window");
        }
    }

    private static boolean touch(View root, View view) {
        shadowOf(Looper.getMainLooper()).idle(); // the last changes laid out
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            return false; // off the window: no finger reaches it
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getWidth() > 0 && view.getHeight() > 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
