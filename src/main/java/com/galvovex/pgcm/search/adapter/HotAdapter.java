/*
 * Lists hot search words from a caller's list, each prefixed with its rank. The tapped word bean
 * and the adapter's isMusic flag go to the listener.
 */
package com.galvovex.pgcm.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.search.bean.SearchHotBean;

import java.util.List;

/**
 * The hot search words, numbered; a tap searches the word.
 */
public class HotAdapter extends RecyclerView.Adapter<SearchTextHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, SearchHotBean.WordListBean wordBean, boolean isMusic);
    }

    private final List<SearchHotBean.WordListBean> words;
    private final Context context;
    private final boolean isMusic;
    private final boolean gray;
    private OnItemClickListener listener;

    public HotAdapter(List<SearchHotBean.WordListBean> words, Context context, boolean isMusic, boolean gray) {
        this.words = words;
        this.context = context;
        this.isMusic = isMusic;
        this.gray = gray;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SearchTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchTextHolder(context, gray);
    }

    @Override
    public void onBindViewHolder(final SearchTextHolder holder, int position) {
        // The rank is the bound position plus one, then two spaces, e.g. position 0 with title "x"
        // shows "1  x".
        holder.text.setText((position + 1) + "  " + words.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> {
            // The position is taken at tap time, so a moved row reports its current index; -1 is
            // skipped.
            int index = holder.getAdapterPosition();
            if (listener != null && index >= 0) {
                listener.onItemClick(index, words.get(index), isMusic);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return words == null ? 0 : words.size();
    }
}
