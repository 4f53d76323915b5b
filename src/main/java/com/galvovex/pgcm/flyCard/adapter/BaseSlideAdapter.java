/*
 * Holds the state of a stack of swipeable cards in three lists, and updates them as cards are
 * swiped away or returned. setData starts a fresh stack, addData returns swiped cards to the top
 * and tucks new articles underneath, and onSwiped moves the top card into updateList and tells the
 * listener. Subclasses bind views from dataList by adapter position.
 */
package com.galvovex.pgcm.flyCard.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 叠放卡片的适配器：dataList 是还叠着的卡片（最后一项在最上面），updateList 是已经滑走的卡片（最后一项是最近滑走的，
 * 往下拉可以拿回来），allData 是载入过的全部稿件。最上面的卡片滑走时回调 onSwiped，叠着的卡片没有了时回调 onEmpty 和 onLoadMore。
 */
public abstract class BaseSlideAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final List<HashMap<String, String>> dataList = new ArrayList<>();
    protected final List<HashMap<String, String>> updateList = new ArrayList<>();
    protected final List<HashMap<String, String>> allData = new ArrayList<>();
    protected OnSlideListener onSlideListener;

    public void setOnSlideListener(OnSlideListener listener) {
        this.onSlideListener = listener;
    }

    public List<HashMap<String, String>> getDataList() {
        return dataList;
    }

    public List<HashMap<String, String>> getUpdateList() {
        return updateList;
    }

    public List<HashMap<String, String>> getAllData() {
        return allData;
    }

    /** 最上面的卡片。 */
    public HashMap<String, String> getCurrentItem() {
        // The top is the last index because setData reverses the list; an empty stack gives null.
        return dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
    }

    /** 往下拉时回来的那张（最近滑走的）卡片。 */
    public Object getNextItem() {
        // The last entry is the most recently swiped card; null when none has been swiped.
        return updateList.isEmpty() ? null : updateList.get(updateList.size() - 1);
    }

    /** 新的一组稿件：第一篇放在最上面。 */
    public void setData(List<HashMap<String, String>> list, boolean isNoData) {
        dataList.clear();
        updateList.clear();
        allData.clear();
        allData.addAll(list);
        dataList.addAll(list);
        // Example: a list [A, B, C] becomes dataList [C, B, A], so A is on top and is
        // getCurrentItem.
        Collections.reverse(dataList);
    }

    /**
     * 加入稿件：滑走过的卡片放回最上面（从 updateList 里拿走），新载入的稿件按顺序垫到最下面。
     */
    public void addData(List<HashMap<String, String>> list, boolean notify) {
        for (HashMap<String, String> item : list) {
            // List.remove uses equals, and HashMap equality compares contents, so an equal map
            // from a fresh load also counts as a returning card. Example: dataList [B], updateList
            // [A], addData([A, D]) gives dataList [D, B, A], and only D joins allData.
            if (updateList.remove(item)) {
                dataList.add(item);
            } else {
                dataList.add(0, item);
                allData.add(item);
            }
        }
        // With notify false, this method sends no adapter notification at all.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** 卡片重新按叠放的位置摆好。 */
    public void resetPosition() {
        notifyDataSetChanged();
    }

    /** 刷新指定位置的卡片（放回来的那张）。 */
    public void moveToPosition(int position) {
        // Positions outside the stack are ignored.
        if (position >= 0 && position < dataList.size()) {
            notifyItemChanged(position);
        }
    }

    /** 最上面的卡片被滑走。 */
    public void onSwiped(int position) {
        // An invalid position is reported to the listener as a cancelled swipe.
        if (position < 0 || position >= dataList.size()) {
            if (onSlideListener != null) {
                onSlideListener.onSwipeCancel();
            }
            return;
        }
        // The removed card goes onto updateList, where getNextItem and addData can find it again.
        HashMap<String, String> item = dataList.remove(position);
        updateList.add(item);
        notifyItemRemoved(position);
        if (onSlideListener != null) {
            // Passes the new top index and item; once the stack is empty these are -1 and null.
            onSlideListener.onSwiped(dataList.size() - 1, getCurrentItem());
            if (dataList.isEmpty()) {
                onSlideListener.onEmpty();
                // onLoadMore receives the card that was swiped last.
                onSlideListener.onLoadMore(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnSlideListener {
        void onLoadMore(Object bean);

        void onItemTap(Object bean);

        void onEmpty();

        void onSwiped(int currentPosition, Object bean);

        void onSwipeCancel();
    }
}
