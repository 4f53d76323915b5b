/*
 * A LinearLayoutManager plus a LinearSnapHelper that turn a RecyclerView into a centered, snapping
 * tab strip. attach has to run first: it installs this manager and the snap helper, sets the
 * initial position and registers the scroll listener. That listener reports selection changes and
 * runs the ItemTransformer on every scroll. lastSelectedPosition holds the item the strip last
 * settled on, and fromUser records whether the current scroll began with a drag. onLayoutCompleted
 * pads the strip so the end items can also reach the center.
 */
package com.galvovex.pgcm.flyCard.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊式的横向标签栏：当前项停在正中（滑动后吸附），两旁的项由 ItemTransformer 按离中心的远近变形。
 * 用户拖动后停下、中间换了一项时回调 onItemSelected（flag 为 true 表示往回选了前一项）；滑动中回调 onItemScrolled。
 * selectedIndex 由使用者记下当前选中的项。
 */
public class GalleryLayoutManager2 extends LinearLayoutManager {

    public static final int INITIAL_POSITION = 0;

    public int selectedIndex;
    /**
     * Used only to clamp the starting position in attach.
     */
    private final int itemCount;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private OnScrollListener onScrollListener;
    private boolean fromUser;
    private int lastSelectedPosition;

    public GalleryLayoutManager2(int orientation, int itemCount) {
        super(null, orientation, false);
        this.itemCount = itemCount;
    }

    public void attach(final RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        // Clamps the position into the valid range. Example: with itemCount 5, position 7 becomes
        // 4 and -2 becomes 0; with itemCount 0 the result is 0.
        lastSelectedPosition = Math.max(0, Math.min(position, itemCount - 1));
        selectedIndex = lastSelectedPosition;
        scrollToPosition(lastSelectedPosition);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Marks the scroll as user-driven; fling and snap follow while this stays true
                    // until the strip is idle.
                    fromUser = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the strip is idle, the snap view is the centered item. Selection fires
                    // only if it changed, the scroll began with a drag and a listener is set. flag
                    // is true when the new index is lower. Example: last 3, settles on 2 gives
                    // flag true.
                    View item = getCurrentItemView();
                    if (item != null) {
                        int position = getPosition(item);
                        if (position != lastSelectedPosition && fromUser && onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(rv, item, position, position < lastSelectedPosition);
                        }
                        // Updated after programmatic scrolls too, so the next drag is compared
                        // with where the strip actually rests.
                        lastSelectedPosition = position;
                    }
                    fromUser = false;
                }
                // Every state change is forwarded, including the idle state right after the
                // selection callback.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onScrollStateChanged(rv, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                transformItems();
                View item = getCurrentItemView();
                if (onItemSelectedListener != null && item != null) {
                    // The fraction is scaled to a whole number from -100 to 100. Example: a center
                    // 30 px right of the strip's center on a 100 px item gives 30.
                    onItemSelectedListener.onItemScrolled(rv, item, (int) (getFraction(item) * 100), dx, fromUser);
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrolled(rv.getScrollState(), dx);
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** 当前停在正中的项。 */
    public View getCurrentItemView() {
        // The snap helper picks the child nearest the center; the callers here check for null.
        return snapHelper.findSnapView(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // 首项与末项也要能停在正中：左右留出半个栏宽减去半个项宽
        if (recyclerView != null && getChildCount() > 0 && recyclerView.getPaddingLeft() == 0) {
            final int padding = (getWidth() - getChildAt(0).getWidth()) / 2;
            if (padding > 0) {
                recyclerView.setClipToPadding(false);
                // The padding change is posted, so it runs after the current layout pass ends.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setPadding(padding, 0, padding, 0);
                        // Scrolls again so the last selected item is centered with the new
                        // padding.
                        scrollToPosition(lastSelectedPosition);
                    }
                });
            }
        }
        // Also transforms after every layout, so items are already scaled before any scroll
        // happens.
        transformItems();
    }

    /** 项中心离栏中心的距离，以项宽为单位（-1 到 1）。 */
    private float getFraction(View item) {
        // Example: decorated left 500, right 700, strip width 1080 and item width 200 give center
        // 600, parent center 540, fraction (600 - 540) / 200 = 0.3.
        float center = (getDecoratedLeft(item) + getDecoratedRight(item)) / 2f;
        float parentCenter = getWidth() / 2f;
        // At least 1 keeps an unmeasured item from dividing by zero.
        float width = Math.max(1, item.getWidth());
        return Math.max(-1f, Math.min(1f, (center - parentCenter) / width));
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(this, child, getFraction(child));
        }
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager2 layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position, boolean flag);

        void onItemScrolled(RecyclerView recyclerView, View item, int fraction, int dx, boolean fromUser);

        void onScrollStateChanged(RecyclerView recyclerView, int state);
    }

    public interface OnScrollListener {
        void onScrolled(int state, int dx);
    }
}
