package com.galvovex.pgcm.base;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters; getItemId defaults to the position.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    @Override
    public long getItemId(int position) {
        return position;
    }
}
