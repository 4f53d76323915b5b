package com.galvovex.pgcm.flyCard.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.flyCard.FlyCardUtil;
import com.galvovex.pgcm.flyCard.adapter.SlideAdapter;

/**
 * 飞卡页一个栏目的卡片区：RecyclerView 把最后 FlyCardUtil.maxCardCount 张卡片叠放（最后一张在最上面，
 * 下面的逐层缩小、下移），slideHelper 负责把最上面的卡片滑走。
 */
public class SlideRootView extends FrameLayout {

    public final CardSlideHelper slideHelper = new CardSlideHelper();
    private final RecyclerView recyclerView;

    public SlideRootView(Context context) {
        this(context, null);
    }

    public SlideRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new StackLayoutManager());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getSlideRecyclerview() {
        return recyclerView;
    }

    public void setAdapter(SlideAdapter adapter) {
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
            slideHelper.attach(recyclerView, adapter);
        }
    }

    /** 叠放卡片：水平居中，最上面一张不变，往下每层缩小 cardScaleStep、下移 cardSpacing。 */
    private static class StackLayoutManager extends RecyclerView.LayoutManager {

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            detachAndScrapAttachedViews(recycler);
            int count = getItemCount();
            int spacing = (int) (FlyCardUtil.cardSpacing * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            for (int position = Math.max(0, count - FlyCardUtil.maxCardCount); position < count; position++) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                int width = getDecoratedMeasuredWidth(view);
                int left = (getWidth() - width) / 2;
                layoutDecorated(view, left, getPaddingTop(), left + width, getPaddingTop() + getDecoratedMeasuredHeight(view));
                int index = count - 1 - position;
                view.setScaleX(1f - index * FlyCardUtil.cardScaleStep);
                view.setTranslationY(spacing * index);
            }
        }
    }
}
