/*
 * Shows the subscription search page's past keywords from a caller-owned list. A tap reports the
 * keyword, and a long press reports its position to the delete listener. The adapter never removes
 * items itself.
 */
package com.galvovex.pgcm.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The subscription search page's keywords searched before: a tap searches again, a long press deletes one.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchTextHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String keyword);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    private final List<String> keywords;
    private final Context context;
    private OnItemClickListener listener;
    private OnItemDeleteListener deleteListener;

    public SearchHistoryAdapter(List<String> keywords, Context context) {
        this.keywords = keywords;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public SearchTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchTextHolder(context, false);
    }

    @Override
    public void onBindViewHolder(final SearchTextHolder holder, int position) {
        holder.text.setText(keywords.get(position));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // The position is read at tap time; -1 means the row has left the adapter, so nothing
            // is reported.
            if (listener != null && index >= 0) {
                listener.onItemClick(v, index, keywords.get(index));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (deleteListener != null && index >= 0) {
                // Only the position is passed on; the listener changes the list and notifies the
                // adapter.
                deleteListener.onItemDelete(v, index);
            }
            // Returning true consumes the long press, so it does not also fire the tap.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return keywords == null ? 0 : keywords.size();
    }
}
