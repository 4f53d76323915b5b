/*
 * Builds each card in code as a vertical layout of an image above a two-line title, both as wide
 * as cardWidth, which subclasses override to resize the cards. Binding chooses the picture, greys
 * titles found in the read record, and sets a click handler. The click handler records the read,
 * greys the title at once, and opens the article through ColumnNavigator with a map built from the
 * article's fields.
 */
package com.galvovex.pgcm.home.ui.trade;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The articles of a recommendation in a horizontal row (SingleSpecialHorizotalList): a card per article, its picture
 * (recommendedPic, else pic1) over its title, read ones grey; titleType 4 (the league style) shows the titles alone.
 * A tap opens the article as one of the recommendation recName.
 */
public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.CardHolder> {

    protected final Context context;
    private final int titleType;
    private final String recName;
    /**
     * Fallback column id used when an article has columnID 0; may be null.
     */
    private final Integer columnId;
    private final List<RecSubColumn.RecArticlesBean> articles;
    private final Column column;

    public ColumnAdapter(int titleType, String recName, Integer columnId, Context context, List<RecSubColumn.RecArticlesBean> articles,
                         Column column) {
        this.titleType = titleType;
        this.recName = recName;
        this.columnId = columnId;
        this.context = context;
        this.articles = articles;
        this.column = column;
    }

    /** The width of a card, px. */
    protected int cardWidth() {
        return DensityUtils.dip2px(context, 140f);
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dip2px(context, 5f);
        card.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image keeps a 16:9 ratio of the card width. If dip2px gives 280 px, the height is
        // 280 * 9 / 16 = 157 px after integer division.
        card.addView(image, new LinearLayout.LayoutParams(cardWidth(), cardWidth() * 9 / 16));
        TextView title = new TextView(context);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(title, new LinearLayout.LayoutParams(cardWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(card, image, title);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        final RecSubColumn.RecArticlesBean article = articles.get(position);
        // recommendedPic is used when it is non-empty; otherwise pic1 is used, which may itself be
        // empty.
        String pic = TextUtils.isEmpty(article.recommendedPic) ? article.pic1 : article.recommendedPic;
        // Visibility is set in both branches because a recycled holder keeps the image state of
        // its last article.
        if (titleType == 4 || TextUtils.isEmpty(pic)) {
            holder.image.setVisibility(android.view.View.GONE);
        } else {
            holder.image.setVisibility(android.view.View.VISIBLE);
            Glide.with(context).load(pic).into(holder.image);
        }
        holder.title.setText(article.title);
        // Read state comes from ReadRecord, keyed by fileID, and is checked on every bind.
        holder.title.setTextColor(ReadRecord.hasRecord(context, article.fileID) ? Color.GRAY : Color.DKGRAY);
        holder.itemView.setOnClickListener(v -> {
            ReadRecord.addRecord(context, article.fileID);
            // Greys the title at once, so the card shows as read without waiting for a rebind.
            holder.title.setTextColor(Color.GRAY);
            HashMap<String, String> map = MapUtils.objectToMap(article);
            // The recommendation name goes under columnFullColumn and replaces any value the
            // article map already holds there.
            map.put("columnFullColumn", recName);
            // An article without its own column id (0) takes the adapter's columnId, when one was
            // given.
            if (article.columnID == 0 && columnId != null) {
                map.put("columnID", String.valueOf(columnId));
            }
            ColumnNavigator.openArticle(context, map, column);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return articles == null ? 0 : articles.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        CardHolder(LinearLayout card, ImageView image, TextView title) {
            super(card);
            this.image = image;
            this.title = title;
        }
    }
}
