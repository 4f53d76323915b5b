/*
 * Handles a tap on a tag: marks it selected in the adapter, makes its id the fragment's list type
 * and starts a refresh.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.view.View;

import com.galvovex.pgcm.baoliao.adapter.ClassFilterAdapter;
import com.galvovex.pgcm.home.model.TipOffClassBean;

class TipOffItemClickListener implements ClassFilterAdapter.ItemClickListener {
    private final TipOffListCallback callback;

    TipOffItemClickListener(TipOffListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(View view, int position, TipOffClassBean item) {
        // Keeps the next onSuccess from re-collapsing the tag row while this refresh runs.
        callback.fragment.skipNextLoad = true;
        callback.fragment.classAdapter.selectedId = item.id;
        callback.fragment.classAdapter.notifyDataSetChanged();
        callback.fragment.listType = item.id;
        callback.fragment.refreshLayout.autoRefresh();
    }
}
