/*
 * Reserves room above each group's first row and draws group headers over the list after its rows.
 * A row starts a group when its header id differs from the row before. Headers are built, measured
 * and laid out once per id and reused from the cache until clearHeaderCache, so getItemOffsets and
 * onDrawOver share the same views.
 */
package com.galvovex.pgcm.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Gives each group of a list a header above its first row and keeps the header of the top group
 * pinned while its rows scroll by. Header views are made once per group and cached.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter adapter;
    /**
     * Keyed by header id, so two separate groups that share an id also share one header view.
     */
    private final HashMap<Long, View> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    public void clearHeaderCache() {
        headerCache.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            // The gap equals the cached header's measured height, which is the space onDrawOver
            // paints it into.
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible row gets a header drawn whenever it has a position, which is the
            // pinned one; other rows only when they start a group.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isFirstOfGroup(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            // Clamping to 0 pins the header at the top once its row scrolls past it.
            int top = Math.max(0, child.getTop() - header.getHeight());
            if (i == 0) {
                // The pinned header is pushed up by the next group's header.
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && isFirstOfGroup(nextPosition)) {
                        // The next group's header spans next.top - h to next.top, so the pinned
                        // one must start by next.top - 2h; e.g. h 50 and a next row top of 80 give
                        // -20, sliding it 20 px off the top. The pinned header's height is used
                        // for both.
                        top = Math.min(top, next.getTop() - 2 * header.getHeight());
                        break;
                    }
                }
            }
            canvas.save();
            // Headers are laid out at 0,0, so translating the canvas is what places them.
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isFirstOfGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerCache.get(headerId);
        if (header == null) {
            header = adapter.getHeaderView(parent, position);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            // Width is fixed to the list's full width; height is left unspecified so the header
            // takes its own wrap-content height.
            header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), parent.getWidth()),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(headerId, header);
        }
        return header;
    }

    /**
     * The list's side of the decoration: rows with the same header id form one group.
     */
    public interface StickyHeaderAdapter {
        long getHeaderId(int position);

        View getHeaderView(ViewGroup parent, int position);
    }
}
