/*
 * Lays out the recommended articles as a horizontal row of vertical columns, filled column by
 * column, with each cell inflated from one of two layouts chosen by style. setArticles clears and
 * rebuilds every view, so it can be called again with new data. A tap on a cell passes its article
 * to the listener from setOnItemClick. That listener is read at tap time, so it may be set after
 * the cells are built.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended articles of a strip laid out in columns of a few rows each (style "1": the
 * card with the title under the picture, "2": the card of the special's items). A tap hands the
 * article to the listener.
 */
public class GlobalRecBannerView extends LinearLayout {

    private final String style;
    private final int rows;
    private final int columns;
    private List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
    private OnItemClickListener listener;

    public GlobalRecBannerView(SingleSpecialHorizotalList host, String style, Context context,
                               List<RecSubColumn.RecArticlesBean> articles, int rows, int columns) {
        super(context);
        setOrientation(HORIZONTAL);
        this.style = style;
        // At least one row, so the index c * rows + r moves forward from column to column.
        this.rows = Math.max(1, rows);
        this.columns = columns;
        setArticles(articles);
    }

    public void setArticles(List<RecSubColumn.RecArticlesBean> articles) {
        // A null list counts as empty: the columns are still added, but they hold no cells.
        this.articles = articles == null ? new ArrayList<RecSubColumn.RecArticlesBean>() : articles;
        removeAllViews();
        for (int c = 0; c < columns; c++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            // Column c takes articles c*rows up to c*rows+rows-1. Example: rows 2, columns 3 and 5
            // articles give columns 0-1, 2-3 and 4. Articles beyond rows*columns are not shown.
            for (int r = 0; r < rows && c * rows + r < this.articles.size(); r++) {
                column.addView(createItem(this.articles.get(c * rows + r)));
            }
            addView(column);
        }
    }

    private View createItem(final RecSubColumn.RecArticlesBean article) {
        // Style "2" selects the special-item layout and its bottom title view; any other style,
        // null included, uses the title-under-picture layout.
        boolean special = "2".equals(style);
        View item = View.inflate(getContext(), special ? R.layout.news_list_special_col_item_new : R.layout.news_list_special_col_item, null);
        TextView title = (TextView) item.findViewById(special ? R.id.special_col_item_bottom_tv : R.id.special_col_item_name_title);
        ImageView image = (ImageView) item.findViewById(R.id.special_col_item_iv);
        title.setText(StringUtils.formatTitle(article.getTitle(), getContext()));
        // The recommended picture is used unless it is blank, in which case pic1 is used; Glide
        // shows holder_43 until the image arrives.
        String pic = StringUtils.isBlank(article.recommendedPic) ? article.getPic1() : article.recommendedPic;
        Glide.with(getContext()).load(pic).placeholder(R.drawable.holder_43).into(image);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(article);
                }
            }
        });
        return item;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecSubColumn.RecArticlesBean article);
    }
}
