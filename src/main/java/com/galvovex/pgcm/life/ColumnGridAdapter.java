/*
 * Feeds a grid with NewColumn entries and shows either a collapsed prefix of them or an expanded
 * number of rows. getCount caps the visible entries by collapsedCount or by expandedRowCount times
 * columnsPerRow, and setExpanded switches between the two and refreshes the grid. getView sizes
 * each image by columnsPerRow: square icons with optional titles for three or more per row, 2:1
 * tiles for two, and a 4:1 banner for one. The image is loaded through Glide only when the theme
 * reports Wi-Fi.
 */
package com.galvovex.pgcm.life;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseListAdapter;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.widget.RoundImageView;
import com.galvovex.common.util.ViewGrayUtils;

import java.util.ArrayList;

/**
 * 宫格普通模式Adapter
 */
public class ColumnGridAdapter extends BaseListAdapter {
    private Context context;
    private boolean expanded = false;
    private int expandedRowCount = 1;
    private int collapsedCount = 1;
    private int columnsPerRow = 1;
    private ArrayList<NewColumn> columns;
    /**
     * The constructor always replaces this with its theme argument, so the cast application
     * context is only the initial value.
     */
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
    private int screenWidth;
    private boolean showTitle;

    public ColumnGridAdapter(ArrayList<NewColumn> columns, Context context, int collapsedCnt, int columnsPerRow, boolean showTitle, ThemeData theme) {
        this.columns = columns;
        this.context = context;
        this.collapsedCount = collapsedCnt;
        this.columnsPerRow = columnsPerRow;
        this.theme = theme;
        this.showTitle = showTitle;
        this.screenWidth = StatusBarUtils2.getScreenWidth(context);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setCollapsedCount(int collapsedCount) {
        this.collapsedCount = collapsedCount;
    }

    public void setExpandedRowCount(int rows) {
        expandedRowCount = rows;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The grid is refreshed immediately, so getCount is asked again for the new number of
        // visible items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 10 columns, 4 per row and 2 expanded rows give 8 items; collapsed with
        // collapsedCount 4 gives 4; either count is capped at columns.size().
        return expanded ? (expandedRowCount * columnsPerRow > columns.size() ? columns.size() : expandedRowCount * columnsPerRow) : (collapsedCount > columns.size() ? columns.size() : collapsedCount);
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        // Items are reused: a new view stores its holder as a tag, and a recycled view reads it
        // back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.more_item_layout, null);
            holder = new GridItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        NewColumn column = columns.get(position);
        boolean importItem = false;
        importItem = theme.olderVersion;
        int resID = R.drawable.holder_41;
        // Titles are shown only with three or more items per row and showTitle set.
        if (columnsPerRow == 1 || columnsPerRow == 2 || (columnsPerRow >= 3 && !showTitle)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(column.columnName);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, importItem ? context.getResources().getDimension(R.dimen.life_item_textsize_older) : context.getResources().getDimension(R.dimen.life_item_textsize));

        }
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        if (columnsPerRow >= 3) {
            //1x1
            int dimension = ReaderApplication.getInstace().configBean.NewsListSetting.life_normal_item_width_height;
            int wXh = DensityUtils.dip2px(context, importItem ? dimension + 10 : dimension);
            params.width = params.height = wXh;
            resID = R.drawable.holder_11;
            //上下间距
            switch (Math.abs(ReaderApplication.getInstace().configBean.NewsListSetting.life_normal_img_margin)) {
                case 8:
                    break;
                default:
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.title.getLayoutParams();
                    lp.topMargin = DensityUtils.dip2px(context, ReaderApplication.getInstace().configBean.NewsListSetting.life_normal_img_margin);
                    holder.title.setLayoutParams(lp);
                    break;
            }
        } else if (columnsPerRow == 2) {
            //2x1
            params.width = (screenWidth - DensityUtils.dip2px(context, 10 * 3 + 13)) / 2;
            params.height = (params.width / 2) + DensityUtils.dip2px(context, 10);
            resID = R.drawable.holder_big_21;
        } else {
            //4x1
            params.width = screenWidth - DensityUtils.dip2px(context, 10 * 2 + 8);
            params.height = params.width / 4;
        }
        holder.image.setLayoutParams(params);
        // Without Wi-Fi only the local placeholder for this shape is shown, and no Glide request
        // is made.
        if (!theme.isWiFi) {
            holder.image.setImageResource(resID);
        } else {
            if (columnsPerRow >= 3) {
                holder.image.setType(1);
            } else {
                holder.image.setType(1);
            }

            ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(column.imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .placeholder(resID))
                    .into(holder.image);
            // The background is cleared once the image request is set up.
            holder.image.setBackground(null);
            // A themeGray value of 1 turns the image gray.
            if (theme.themeGray == 1) {
                ViewGrayUtils.setGray(holder.image);
            }
        }
        return convertView;
    }

    static class GridItemHolder {
        RoundImageView image;
        TextView title;

        GridItemHolder(View v) {
            image = (RoundImageView) v.findViewById(R.id.imageview);
            title = (TextView) v.findViewById(R.id.title);
        }
    }

}
