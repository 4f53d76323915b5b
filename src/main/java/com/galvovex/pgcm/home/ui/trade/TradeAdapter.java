/*
 * Shows trade entries as rows of three equal-width centred cells built in code, reading the title,
 * abstract and publish time from each entry map. A tap opens the entry as an article and first
 * fills in the parent column id when the entry has none.
 */
package com.galvovex.pgcm.home.ui.trade;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of a trade column (TradeListFragment), under its header of three cells: the entry's title (direction or
 * rating), its abstract (amount or price) and its publish time. A tap opens the entry as an article.
 */
public class TradeAdapter extends RecyclerView.Adapter<TradeAdapter.RowHolder> {

    private final int parentColumnId;
    private final Context context;
    private final ArrayList<HashMap<String, String>> dataList;

    public TradeAdapter(int parentColumnId, Context context, int groupCount, ArrayList<HashMap<String, String>> dataList) {
        this.parentColumnId = parentColumnId;
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtils.dip2px(context, 10f);
        row.setPadding(padding, padding, padding, padding);
        TextView[] cells = new TextView[3];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.DKGRAY);
            // Each cell has width 0 and weight 1, which splits the row into thirds whatever the
            // length of the text.
            row.addView(cells[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return new RowHolder(row, cells);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final HashMap<String, String> item = dataList.get(position);
        holder.cells[0].setText(ItemValues.getString(item, "title"));
        holder.cells[1].setText(ItemValues.getString(item, "abstract"));
        holder.cells[2].setText(ItemValues.getString(item, "publishTime"));
        holder.itemView.setOnClickListener(v -> {
            // The fallback id is written into the entry map itself, so it stays for later taps and
            // for any other code reading the same list.
            if (ItemValues.getInt(item, "columnID") == 0) {
                item.put("columnID", String.valueOf(parentColumnId));
            }
            // No column object is passed, so the navigator gets only the entry map.
            ColumnNavigator.openArticle(context, item, null);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView[] cells;

        RowHolder(LinearLayout row, TextView[] cells) {
            super(row);
            this.cells = cells;
        }
    }
}
