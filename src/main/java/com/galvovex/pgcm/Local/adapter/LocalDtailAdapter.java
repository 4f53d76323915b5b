/*
 * RecyclerView adapter with one item for each entry of the columns list. Every item uses the same
 * layout and holder, and bind switches the visibility of its parts. An item whose column has
 * columnProperty 1 fills its inner LinearLayout with a tappable text for each entry of the
 * separate subColumns list. Any other item shows the column's name and a picture loaded by Glide.
 * Taps go to ColumnNavigator.openColumn.
 */
package com.galvovex.pgcm.Local.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;

import java.util.ArrayList;

/**
 * The columns of a local column page: a row (picture and name) for each column of its own, and one
 * row with the names of the sub-columns (the row of a property 1 column). A tap opens the column.
 */
public class LocalDtailAdapter extends RecyclerView.Adapter<LocalDtailAdapter.ColumnHolder> {

    private final Context context;
    private final ArrayList<NewColumn> columns;
    /**
     * Starts empty, so a property 1 row bound before setSubColumns shows no texts instead of
     * failing.
     */
    private ArrayList<NewColumn> subColumns = new ArrayList<>();

    public LocalDtailAdapter(Context context, ArrayList<NewColumn> columns, String parentColumnName) {
        this.context = context;
        this.columns = columns;
    }

    public void setSubColumns(ArrayList<NewColumn> subColumns) {
        // null becomes an empty list, and the given list is kept as it is. Nothing is notified
        // here, so rows already bound keep their old texts until they are bound again.
        this.subColumns = subColumns == null ? new ArrayList<NewColumn>() : subColumns;
    }

    @Override
    public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnHolder(LayoutInflater.from(context).inflate(R.layout.item_local_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ColumnHolder holder, int position) {
        NewColumn column = columns.get(position);
        // A recycled holder still carries the texts from its last binding; clearing first stops
        // them from piling up.
        holder.subLayout.removeAllViews();
        if (column.columnProperty == 1) {
            holder.image.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.subLayout.setVisibility(View.VISIBLE);
            // 10 dp is converted to pixels once per bind and used on all four sides of each text.
            int padding = DensityUtils.dip2px(context, 10);
            for (NewColumn subColumn : subColumns) {
                TypefaceTextView subName = new TypefaceTextView(context);
                subName.setText(subColumn.columnName);
                subName.setPadding(padding, padding, padding, padding);
                setOpenColumn(subName, subColumn);
                holder.subLayout.addView(subName);
            }
            // A holder recycled from a normal row would still open that row's column; clearing the
            // listener leaves only the sub-column texts tappable.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.subLayout.setVisibility(View.GONE);
            holder.name.setText(column.columnName);
            Glide.with(context).load(column.imgUrl).into(holder.image);
            setOpenColumn(holder.itemView, column);
        }
    }

    private void setOpenColumn(View view, final NewColumn column) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigator gets the context cast to Activity when it is one, otherwise null,
                // together with the plain context.
                ColumnNavigator.openColumn(context instanceof Activity ? (Activity) context : null, context, column);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only columns; sub-columns sit inside one row and add no items.
        return columns.size();
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        LinearLayout subLayout;

        ColumnHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.local_item_iv);
            name = (TextView) itemView.findViewById(R.id.local_item_tv);
            subLayout = (LinearLayout) itemView.findViewById(R.id.local_item_sub_lay);
        }
    }
}
