package com.galvovex.pgcm.search.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;

/**
 * A row of the search page's lists: one line of text (grey when the theme is grey).
 */
class SearchTextHolder extends RecyclerView.ViewHolder {
    final TypefaceTextView text;

    SearchTextHolder(Context context, boolean gray) {
        super(new TypefaceTextView(context));
        text = (TypefaceTextView) itemView;
        int padding = DensityUtils.dip2px(context, 10f);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(gray ? Color.GRAY : Color.DKGRAY);
    }
}
