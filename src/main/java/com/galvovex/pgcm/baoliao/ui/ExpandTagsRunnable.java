/*
 * Runs once the tag row has been laid out. If the tags wrap past two flex lines, it collapses them
 * to two and shows the expand toggle; otherwise it hides the toggle. The class list it holds is
 * the same one the adapter shows and the toggle edits.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galvovex.pgcm.R;
import com.google.android.flexbox.FlexLine;

import java.util.ArrayList;
import java.util.List;

class ExpandTagsRunnable implements Runnable {
    final TipOffListCallback callback;
    final ArrayList classes;

    ExpandTagsRunnable(TipOffListCallback callback, ArrayList classes) {
        this.callback = callback;
        this.classes = classes;
    }

    @Override
    public void run() {
        Activity activity = callback.fragment.activity;
        // This runs after a delay, so the activity may already be finishing or the fragment
        // detached; in that case it does nothing.
        if (activity == null || activity.isFinishing() || callback.fragment.isDetached()) {
            return;
        }
        List<FlexLine> flexLines = callback.fragment.flexLayoutManager.getFlexLines();
        if (flexLines.size() > 2) {
            callback.splitPinnedItems(flexLines, classes);
            Drawable drawable = callback.fragment.getResources().getDrawable(R.drawable.btn_down_icon);
            // setCompoundDrawables draws using the drawable's own bounds, so those are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            callback.fragment.classMoreText.setCompoundDrawables(null, null, drawable, null);
            // A true value of initialized marks the row as collapsed; the toggle listener reads
            // and flips this flag.
            callback.fragment.initialized = true;
            callback.fragment.classMoreText.setVisibility(View.VISIBLE);
            callback.fragment.classMoreText.setOnClickListener(new ExpandToggleClickListener(this, flexLines));
        } else {
            callback.fragment.classMoreText.setVisibility(View.GONE);
        }
    }
}
