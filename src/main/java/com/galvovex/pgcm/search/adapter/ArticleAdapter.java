/*
 * Binds a caller's list of article beans, one title per row, into shared SearchTextHolder rows.
 * Taps go to a listener with the article and the adapter's isMusic flag. The list is held by
 * reference, so the caller's changes show after a notify.
 */
package com.galvovex.pgcm.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;

import java.util.List;

/**
 * The articles that a search found: one title per row; a tap hands the article to the page.
 */
public class ArticleAdapter extends RecyclerView.Adapter<SearchTextHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, AudioArticleBean articleBean, boolean isMusic);
    }

    private final List<AudioArticleBean> articles;
    private final Context context;
    private final boolean gray;
    private final boolean isMusic;
    private OnItemClickListener listener;

    public ArticleAdapter(List<AudioArticleBean> articles, Context context, boolean gray, boolean isMusic) {
        this.articles = articles;
        this.context = context;
        this.gray = gray;
        this.isMusic = isMusic;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SearchTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // gray sets the row's text colour, grey or dark grey.
        return new SearchTextHolder(context, gray);
    }

    @Override
    public void onBindViewHolder(final SearchTextHolder holder, int position) {
        holder.text.setText(articles.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, so a row that has moved reports its
            // current index; -1 (no position) is skipped.
            int index = holder.getAdapterPosition();
            if (listener != null && index >= 0) {
                // isMusic is fixed per adapter and passed through unchanged.
                listener.onItemClick(index, articles.get(index), isMusic);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return articles == null ? 0 : articles.size();
    }
}
