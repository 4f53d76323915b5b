/*
 * Draws 27 index characters in equal vertical cells and maps touches to a cell; entering a new
 * cell highlights it and scrolls the attached list so that letter's first row is at the top, and
 * lifting the finger clears the highlight.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The A-Z index beside a grouped list: touching a letter marks it in the select colour and scrolls
 * the list to that letter's group (the list's adapter is a SectionIndexer keyed by letter).
 */
public class ZSideBar extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectColor = Color.BLUE;
    private int selected = -1;
    private RecyclerView recyclerView;

    public ZSideBar(Context context) {
        this(context, null);
    }

    public ZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setupWithRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (float) getHeight() / LETTERS.length();
        // Text is 70% of a cell and its baseline sits 80% down the cell, e.g. a 540 px view gives
        // 20 px cells and 14 px letters.
        paint.setTextSize(cellHeight * 0.7f);
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == selected ? selectColor : Color.GRAY);
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cellHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. height 540, touch at y 100: 100/540*27 = 5.0, index 5, 'F'; the cast truncates
        // toward zero, so a touch just above the top still maps to index 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else if (index >= 0 && index < LETTERS.length() && index != selected) {
            selected = index;
            scrollToLetter(LETTERS.charAt(index));
        }
        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void scrollToLetter(char letter) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof SectionIndexer) {
            // The char is widened to its code, so the adapter is asked for sections by character
            // code, e.g. 'A' as 65.
            int position = ((SectionIndexer) recyclerView.getAdapter()).getPositionForSection(letter);
            // A negative position skips the scroll; offset 0 puts the group's first row at the top
            // edge.
            if (position >= 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
    }
}
