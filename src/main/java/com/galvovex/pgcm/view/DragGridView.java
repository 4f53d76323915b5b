package com.galvovex.pgcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.ColumnAdapter;

import java.util.ArrayList;

/**
 * The "my columns" grid of the column editor. A tap opens the column (DragListener); a long
 * press starts edit mode, and then an item dragged onto another place is moved there
 * (OnChangeListener.onChange) and a tap removes it. saveColumnChanges ends edit mode.
 */
public class DragGridView extends GridView {
    public boolean isEditMode;
    public boolean editing;
    /** While false the grid takes no drags (the page is not being edited). */
    public boolean touchEnabled;

    private DragListener dragListener;
    private OnChangeListener changeListener;
    private AboveColumnAdapter aboveAdapter;
    private boolean longClickEnabled;
    private int dragFrom = AdapterView.INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEditMode && aboveAdapter != null) {
                    aboveAdapter.removeColumn(position);
                } else if (dragListener != null) {
                    dragListener.OnDragGridViewItemClick(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startEdit(position);
                dragFrom = position;
                AboveColumnAdapter.dragging = true;
                if (changeListener != null) {
                    changeListener.onLongClick(true);
                }
                return true;
            }
        });
    }

    public void bindAdapters(AboveColumnAdapter aboveAdapter, ColumnAdapter underAdapter, ArrayList<NewColumn> columns) {
        this.aboveAdapter = aboveAdapter;
    }

    public void setDragGridViewItemClickListener(DragListener listener) {
        dragListener = listener;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public void setIsLongClick(boolean isLongClick) {
        longClickEnabled = isLongClick;
    }

    /** Drags are taken only while the editor is open. */
    public void setPatternTouchListener(boolean enabled) {
        touchEnabled = enabled;
    }

    public void startEdit(int position) {
        isEditMode = true;
        editing = true;
        touchEnabled = true;
        AboveColumnAdapter.isEditMode = true;
        if (aboveAdapter != null) {
            aboveAdapter.notifyDataSetChanged();
        }
    }

    public void refreshColumns() {
        if (aboveAdapter != null) {
            aboveAdapter.notifyDataSetChanged();
        }
    }

    /** Ends edit mode and lets the owner of my columns rebuild its pages from them. */
    public void saveColumnChanges() {
        isEditMode = false;
        editing = false;
        AboveColumnAdapter.isEditMode = false;
        AboveColumnAdapter.dragging = false;
        refreshColumns();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != AdapterView.INVALID_POSITION && touchEnabled
                && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            int from = dragFrom;
            dragFrom = AdapterView.INVALID_POSITION;
            AboveColumnAdapter.dragging = false;
            if (to != AdapterView.INVALID_POSITION && to != from && changeListener != null) {
                changeListener.onChange(from, to);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Told when a column of the grid is tapped outside edit mode. */
    public interface DragListener {
        void OnDragGridViewItemClick(int position);
    }

    /** Told when edit mode starts by a long press, and when a column is dragged to a new place. */
    public interface OnChangeListener {
        void onLongClick(boolean isLongClick);

        void onChange(int from, int to);
    }
}
