/*
 * A vertical scroller of equal-height text rows whose selection is the row that settles in the
 * middle. setItemsStringData rebuilds the rows with offset blank rows at both ends; lifting the
 * finger schedules a snap to the nearest row, and snapping, setSeletion and setItemsStringData all
 * end in select, which recolours the rows and notifies the listener.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the items scroll vertically and the one in the middle row is chosen. "offset"
 * empty rows stand above and below the items, so the first and the last item can reach the
 * middle; the listener gets the index counted with the empty rows above (index - offset is the
 * item's own index).
 */
public class WheelView extends ScrollView {

    private final LinearLayout itemsLayout;
    private final int itemHeight;
    /**
     * Read when the rows are built, so setOffset only takes effect at the next setItemsStringData
     * call.
     */
    private int offset = 1;
    private List<String> items = new ArrayList<>();
    private OnWheelViewListener listener;

    private final Runnable snapTask = new Runnable() {
        @Override
        public void run() {
            // Rounds to the nearest whole row, e.g. with 120 px rows a scroll of 190 px gives
            // 1.58, rounded to 2, so the wheel settles at 240 px and item 2 sits in the middle as
            // child index 2 + offset.
            int index = Math.round(getScrollY() / (float) itemHeight);
            smoothScrollTo(0, index * itemHeight);
            select(index + offset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = DensityUtils.dip2px(context, 40);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItemsStringData(List<String> items) {
        // A null list is treated as empty; the child count becomes the item count plus twice the
        // offset.
        this.items = items == null ? new ArrayList<String>() : items;
        itemsLayout.removeAllViews();
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItem(""));
        }
        for (String item : this.items) {
            itemsLayout.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItem(""));
        }
        // Only a minimum: the wheel asks for room for the middle row plus offset rows above and
        // below it.
        setMinimumHeight(itemHeight * (offset * 2 + 1));
        // Starts with the first item highlighted and, when the list is non-empty and a listener is
        // set, reports it.
        select(offset);
    }

    private TextView createItem(String text) {
        TextView view = new TypefaceTextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return view;
    }

    /** Scrolls so that the item of this index (without the empty rows) stands in the middle. */
    public void setSeletion(final int position) {
        // The scroll is posted so it runs after pending layout, while the highlight and the
        // callback happen at once.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
        select(position + offset);
    }

    private void select(int index) {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ((TextView) itemsLayout.getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
        // Blank rows map outside the list, so they are recoloured but never reported; e.g. with
        // offset 1, child index 1 reports item 0 with selectedIndex 1.
        int item = index - offset;
        if (listener != null && item >= 0 && item < items.size()) {
            listener.onSelected(index, items.get(item));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Dropping a pending snap first means quick successive lifts produce a single snap,
            // 200 ms after the last one.
            removeCallbacks(snapTask);
            postDelayed(snapTask, 200);
        }
        return handled;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
