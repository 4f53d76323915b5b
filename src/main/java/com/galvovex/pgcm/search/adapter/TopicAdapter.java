/*
 * Lists matching topics as "#title#" rows and opens TopicDetailActivity for a tapped topic itself,
 * with no listener involved. The keyboard helper is optional; when set, the soft keyboard is
 * hidden before the new screen opens.
 */
package com.galvovex.pgcm.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.search.bean.SearchHotBean;
import com.galvovex.pgcm.topicPlus.ui.TopicDetailActivity;
import com.galvovex.pgcm.util.SoftInputManager;

import java.util.List;

/**
 * The topics that match a search ("#title#"); a tap opens the topic (the keyboard is put away first).
 */
public class TopicAdapter extends RecyclerView.Adapter<SearchTextHolder> {

    private final List<SearchHotBean.TopicListBean> topics;
    private final Context context;
    private final boolean gray;
    /**
     * Optional; without it the keyboard is left as it is when a topic opens.
     */
    private SoftInputManager keyboardHelper;

    public TopicAdapter(List<SearchHotBean.TopicListBean> topics, Context context, boolean gray) {
        this.topics = topics;
        this.context = context;
        this.gray = gray;
    }

    public void setKeyboardHelper(SoftInputManager keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
    }

    @Override
    public SearchTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchTextHolder(context, gray);
    }

    @Override
    public void onBindViewHolder(final SearchTextHolder holder, int position) {
        // e.g. a topic titled "a" shows as "#a#".
        holder.text.setText("#" + topics.get(position).getTitle() + "#");
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // The position is read at tap time; -1 means the row is gone, so nothing opens.
            if (index < 0) {
                return;
            }
            if (keyboardHelper != null) {
                keyboardHelper.hideSoftInput();
            }
            SearchHotBean.TopicListBean topic = topics.get(index);
            Intent intent = new Intent(context, TopicDetailActivity.class);
            // The topic id and title travel as the "news_id" and "news_title" extras.
            intent.putExtra("news_id", topic.getTopicID());
            intent.putExtra("news_title", topic.getTitle());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return topics == null ? 0 : topics.size();
    }
}
