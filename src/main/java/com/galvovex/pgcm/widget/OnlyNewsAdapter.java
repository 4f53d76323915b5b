/*
 * Binds a list of recommended article beans to rows inflated from one layout, filling the title,
 * tag and publish time. The two setters hide the tag or the time for the whole adapter and take
 * effect on the next bind. A click, unless ClickGuard reports a fast click, logs the click with
 * the article's column id, the adapter's column id and the strip name, then opens the article from
 * a map made from the bean.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.StringUtils;

import java.util.List;

/**
 * The recommended articles of a strip as plain news rows (title, tag, publish time), one under
 * the other; a tap opens the article by its type.
 */
public class OnlyNewsAdapter extends RecyclerView.Adapter<OnlyNewsAdapter.NewsHolder> {

    private final Context context;
    private final String recName;
    private final int columnId;
    /**
     * Used as given; a null list yields zero rows.
     */
    private final List<RecSubColumn.RecArticlesBean> articles;
    private final Column column;
    private boolean showTags = true;
    private boolean showPublishTime = true;

    public OnlyNewsAdapter(Context context, String recName, int columnId, List<RecSubColumn.RecArticlesBean> articles, Column column) {
        this.context = context;
        this.recName = recName;
        this.columnId = columnId;
        this.articles = articles;
        this.column = column;
    }

    /**
     * Call before binding or refresh the rows afterwards; rows already bound keep their old
     * visibility.
     */
    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    public void setShowPublishTime(boolean showPublishTime) {
        this.showPublishTime = showPublishTime;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item_nomal, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        final RecSubColumn.RecArticlesBean article = articles.get(position);
        holder.title.setText(StringUtils.formatTitle(article.getTitle(), context));
        holder.tag.setText(article.getTag());
        // The tag is shown only when tags are enabled and the article's tag is non-empty, so an
        // empty tag takes no space.
        holder.tag.setVisibility(showTags && !StringUtils.isEmpty(article.getTag()) ? View.VISIBLE : View.GONE);
        holder.time.setText(DateUtils.formatTime(article.getPublishTime()));
        holder.time.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without tracking or opening when ClickGuard reports a fast click.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The ids are made strings by concatenating them with an empty string: first the
                // article's own column, then the column this adapter was built with.
                AnalyticsTracker.getInstance().trackArticleClick("" + article.getColumnID(), "" + columnId, recName, article.getTitle());
                // The navigator takes a map, so the bean is converted to one before the article is
                // opened.
                ColumnNavigator.openArticle(context, MapUtils.objectToMap(article), column);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView tag;
        TextView time;

        NewsHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_news_item_title);
            tag = (TextView) itemView.findViewById(R.id.tv_news_item_tag);
            time = (TextView) itemView.findViewById(R.id.tv_news_item_publish_time);
        }
    }
}
