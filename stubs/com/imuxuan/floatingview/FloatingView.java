/*
 * Stand-in for FloatingView (com.imuxuan.floatingview; the app calls it under its minified name
 * com.imuxuan.floatingview.a_2, with k() = get()), which no registry serves: one small view floating over
 * the activity's content, at its bottom end. The other members keep the minified names the code uses, as
 * their real ones are not known: e(context) puts the floating view on that activity (making it if there is
 * none), m() gives the view (null when there is none), p() takes it away, q() tells whether it is showing.
 */
package com.imuxuan.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();

    private FrameLayout view;

    public static FloatingView get() {
        return INSTANCE;
    }

    public void e(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (view == null) {
            view = new FrameLayout(activity.getApplicationContext());
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public FrameLayout m() {
        return view;
    }

    public void p() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public boolean q() {
        return view != null && view.isShown();
    }
}
