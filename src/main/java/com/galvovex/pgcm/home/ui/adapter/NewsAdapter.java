package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;

import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The article list of a column in the plain list style (the list styles 1 and 2 take SubAdapter):
 * the same rows, pictures on the right.
 */
public class NewsAdapter extends SubAdapter {

    public NewsAdapter(Context context, ArrayList<HashMap<String, String>> dataList, int topCount, Column column) {
        super(context, null, dataList, topCount, column, 0, 0, false);
    }

    /** The column is an audio column (its rows are audio articles). */
    public void setAudioList(boolean isAudioList) {
        this.isAudioList = isAudioList;
    }
}
