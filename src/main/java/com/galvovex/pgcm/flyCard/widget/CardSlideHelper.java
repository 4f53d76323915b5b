package com.galvovex.pgcm.flyCard.widget;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.flyCard.adapter.BaseSlideAdapter;

/**
 * 叠放卡片的滑动：只有最上面的卡片能往上滑走（交给适配器的 onSwiped）；拖着卡片时锁住（onLock），松手后解锁（onUnlock），
 * 这期间页面不去移动顶部那张往下拉的卡片。
 */
public class CardSlideHelper extends ItemTouchHelper.Callback {

    private BaseSlideAdapter<?> adapter;
    private OnLockListener onLockListener;
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);

    public void attach(RecyclerView recyclerView, BaseSlideAdapter<?> adapter) {
        this.adapter = adapter;
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setOnLockListener(Context context, OnLockListener listener) {
        this.onLockListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        boolean isTop = adapter != null && viewHolder.getAdapterPosition() == adapter.getItemCount() - 1;
        return makeMovementFlags(0, isTop ? ItemTouchHelper.UP : 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (adapter != null) {
            adapter.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && onLockListener != null) {
            onLockListener.onLock();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1f);
        if (onLockListener != null) {
            onLockListener.onUnlock();
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (recyclerView.getHeight() > 0) {
            viewHolder.itemView.setAlpha(1f - Math.min(1f, Math.abs(dY) / recyclerView.getHeight()));
        }
    }

    public interface OnLockListener {
        void onLock();

        void onUnlock();
    }
}
