/*
 * Shows past search keywords from a caller-owned list. A tap reports the keyword, and a long press
 * reports its position for deletion. Removing a keyword is left to the delete listener, since the
 * adapter never changes the list itself. SuggestAdapter reuses all of this for suggestions.
 */
package com.galvovex.pgcm.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The keywords searched before (a tag cloud): a tap searches again, a long press deletes one.
 */
public class HistoryAdapter extends RecyclerView.Adapter<SearchTextHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String keyword);
    }

    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }

    private final List<String> keywords;
    private final Context context;
    /**
     * Public, so it can be set directly as well as through the setter.
     */
    public OnItemClickListener onItemClickListener;
    private OnDeleteListener deleteListener;

    public HistoryAdapter(List<String> keywords, Context context) {
        this.keywords = keywords;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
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
            // The position is taken at tap time; -1 means the row is no longer in the adapter, so
            // nothing is reported.
            int index = holder.getAdapterPosition();
            if (onItemClickListener != null && index >= 0) {
                onItemClickListener.onItemClick(v, index, keywords.get(index));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (deleteListener != null && index >= 0) {
                // Only the position is passed on; the listener removes the keyword and notifies
                // the adapter.
                deleteListener.onDelete(v, index);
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
