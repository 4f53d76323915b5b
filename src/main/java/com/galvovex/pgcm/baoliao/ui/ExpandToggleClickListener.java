/*
 * Toggles the tag filter between the collapsed two-line row and the full list on each click, then
 * flips the fragment's initialized flag and swaps the arrow icon to match.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galvovex.pgcm.R;

import java.util.List;

class ExpandToggleClickListener implements View.OnClickListener {
    private final ExpandTagsRunnable runnable;
    private final List flexLines;

    ExpandToggleClickListener(ExpandTagsRunnable runnable, List flexLines) {
        this.runnable = runnable;
        this.flexLines = flexLines;
    }

    @Override
    public void onClick(View v) {
        // 已折叠时展开全部分类，否则重新折叠到两行
        if (runnable.callback.fragment.initialized) {
            // The hidden tail is appended after the visible items, which restores the original
            // order. selectedTipOffClasses is not emptied here; the next split clears it.
            runnable.classes.addAll(runnable.callback.fragment.selectedTipOffClasses);
            runnable.callback.fragment.classAdapter.refreshClasses(runnable.classes, false);
        } else {
            // Re-splits using the flex lines captured when ExpandTagsRunnable first ran.
            runnable.callback.splitPinnedItems(flexLines, runnable.classes);
        }
        runnable.callback.fragment.initialized = !runnable.callback.fragment.initialized;
        // The flag has just been flipped, so a collapsed row shows the down arrow and an expanded
        // row shows the up arrow.
        Drawable drawable = runnable.callback.fragment.getResources().getDrawable(runnable.callback.fragment.initialized ? R.drawable.btn_down_icon : R.drawable.btn_up_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        runnable.callback.fragment.classMoreText.setCompoundDrawables(null, null, drawable, null);
    }
}
