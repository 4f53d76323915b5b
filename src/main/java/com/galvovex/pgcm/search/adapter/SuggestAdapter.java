package com.galvovex.pgcm.search.adapter;

import android.content.Context;

import java.util.List;

/**
 * Keywords suggested while typing, shown and tapped as the search history is.
 */
public class SuggestAdapter extends HistoryAdapter {

    public SuggestAdapter(List<String> keywords, Context context) {
        super(keywords, context);
    }
}
