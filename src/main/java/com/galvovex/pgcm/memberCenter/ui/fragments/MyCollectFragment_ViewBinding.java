/*
 * Binds MyCollectFragment's list, empty-state text and image fields to views in the given root by
 * id, and clears them again on unbind. Each lookup fails with an error naming the field when the
 * id is absent or the view has another type.
 */
package com.galvovex.pgcm.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ListViewOfNews;

public class MyCollectFragment_ViewBinding implements Unbinder {
    private MyCollectFragment target;

    
    public MyCollectFragment_ViewBinding(MyCollectFragment target, View source) {
        this.target = target;
        
        target.newsListFragment = Utils.findRequiredViewAsType(source, R.id.lv_my_collect,
                "field 'newsListFragment'", ListViewOfNews.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data,
                "field 'tvNoData'", TextView.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data,
                "field 'ivNoData'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyCollectFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.newsListFragment = null;
        target.tvNoData = null;
        target.ivNoData = null;
        
    }
}
