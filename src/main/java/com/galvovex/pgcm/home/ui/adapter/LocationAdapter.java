package com.galvovex.pgcm.home.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local columns to choose from: group titles ("type" "0") over their columns ("type" "1",
 * the chosen one ("state" "1") in the theme colour). A tap on a column tells the listener.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ItemHolder> {

    public interface OnLocationItemClickListener {
        void OnLocationItemClick(View view, int position, String columnId, String columnName);
    }

    private final ArrayList<HashMap<String, String>> dataList;
    private OnLocationItemClickListener listener;

    public LocationAdapter(ArrayList<HashMap<String, String>> dataList, OnLocationItemClickListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    public void setListener(OnLocationItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return "0".equals(dataList.get(position).get("type")) ? 0 : 1;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypefaceTextView text = new TypefaceTextView(parent.getContext());
        int padding = DensityUtils.dip2px(parent.getContext(), 10f);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(viewType == 0 ? Gravity.START : Gravity.CENTER);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(text);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final HashMap<String, String> item = dataList.get(position);
        holder.text.setText(item.get("columnName"));
        boolean column = getItemViewType(position) == 1;
        holder.text.setTextColor(column && "1".equals(item.get("state")) ? ReaderApplication.getInstace().dialogColor
                : column ? Color.DKGRAY : Color.GRAY);
        holder.text.setOnClickListener(column ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnLocationItemClick(v, holder.getAdapterPosition(), item.get("columnID"), item.get("columnName"));
                }
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final TypefaceTextView text;

        ItemHolder(TypefaceTextView text) {
            super(text);
            this.text = text;
        }
    }
}
