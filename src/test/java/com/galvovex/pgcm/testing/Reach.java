package com.galvovex.pgcm.testing;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** What a finger reaches on a screen: each shown control (a view that answers a tap) has a size, stands in the window, and a touch at its middle comes to it. */
public final class Reach {

    private Reach() {
    }

    /**
     * The shown controls under the window's root that no finger reaches: 0 px, off the window, or under another view
     * that takes the touch at their middle; and the shown ones without a word or picture. A control that its list,
     * pager or scroll view has scrolled out of sight is left out: the user scrolls to it.
     */
    public static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        check(root, root, out);
        return out;
    }

    private static void check(View root, View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners() && view.isEnabled()) {
            Rect shown = new Rect();
            if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
                if (!scrolledOut(view)) {
                    out.add(name(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px or off the window");
                }
            } else if (shown.exactCenterX() >= root.getWidth() || shown.exactCenterY() >= root.getHeight()) {
                out.add(name(view) + " stands off the window at " + shown);
            } else {
                View hit = hit(root, shown.exactCenterX(), shown.exactCenterY());
                if (hit != null && !within(hit, view) && !within(view, hit)) {
                    out.add(name(view) + " is under " + name(hit) + " at " + shown);
                }
                if (bare(view)) {
                    out.add(name(view) + " shows no word or picture");
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view that takes a touch at the window's point: the topmost clickable view there, as the window hands a touch down. */
    private static View hit(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean scrolledOut(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return false; // 0 px wherever it is scrolled to
        }
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof AbsListView || parent instanceof RecyclerView || parent instanceof ViewPager
                    || parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof android.widget.HorizontalScrollView) {
                return ((View) parent).getWidth() > 0 && ((View) parent).getHeight() > 0;
            }
        }
        return false;
    }

    private static boolean within(View inner, View outer) {
        for (Object v = inner; v instanceof View; v = ((View) v).getParent()) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** A control with nothing to see: no text, no picture, no background, no shown child. */
    private static boolean bare(View view) {
        if (view.getBackground() != null) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().toString().trim().isEmpty() && text.getCompoundPaddingLeft() == text.getPaddingLeft()
                    && text.getCompoundPaddingTop() == text.getPaddingTop() && text.getCompoundPaddingRight() == text.getPaddingRight();
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() == null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && child.getHeight() > 0 && !bare(child)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** The view's class and id, as a reader names it. */
    public static String name(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            id = String.valueOf(view.getId()); // an id that code made
        }
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id);
    }

    /** Each shown view under the root with its place in the window and its size, one a line, indented by depth: for a reader of a screen. */
    public static String places(View root) {
        StringBuilder out = new StringBuilder();
        places(root, "", out);
        return out.toString();
    }

    private static void places(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        out.append(indent).append(name(view)).append(" at ").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                places(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
