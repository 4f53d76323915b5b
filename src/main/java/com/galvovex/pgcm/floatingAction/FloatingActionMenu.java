package com.galvovex.pgcm.floatingAction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of FloatingActionButtons: the last child is the menu button, the others show only
 * while the menu is open.
 */
public class FloatingActionMenu extends LinearLayout {
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(true);
                }
            });
        }
        showItems();
    }

    /** Opens a closed menu and closes an open one. */
    public void toggle(boolean animate) {
        opened = !opened;
        showItems();
    }

    private void showItems() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(opened ? VISIBLE : GONE);
        }
    }
}
